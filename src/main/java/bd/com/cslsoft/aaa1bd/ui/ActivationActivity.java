/*
 * Runs a three-step account activation against a web service, driven by the user's button taps.
 * The user first enters a membership number to fetch that member's phone numbers, then picks one
 * from a masked list so the server texts an activation code to it, and finally submits the code
 * for validation. Every request reports back to the same onTakenWebServiceResponce, which tells
 * the replies apart by their ACTION field. memberShipNo, captured in the first step, is reused by
 * the later requests, and celValueArray links the phone reply to the picker's choice. A valid code
 * stores the user ID and opens GenerateUseridAndPassword.
 */
package bd.com.cslsoft.aaa1bd.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.parser.JSONParser;
import bd.com.cslsoft.aaa1bd.utility.AlertDialogManager;
import bd.com.cslsoft.aaa1bd.utility.Device;
import bd.com.cslsoft.aaa1bd.utility.InternetConnectionManager;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceCallBack;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceDefaultValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceManager;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;

import com.example.stringpicker.StringPickerDialog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity passes itself as the listener for view clicks, for the phone picker's result and
 * for every web service reply.
 */
public class ActivationActivity extends Activity implements View.OnClickListener, StringPickerDialog.OnClickListener, WebServiceCallBack 
{
	/**
	 * Cannot be dismissed by the user; it is shown before each request and closed at the start of
	 * the reply callback.
	 */
	private ProgressDialog progressDialog;
	private AlertDialogManager alterDialogManager;
	/**
	 * Full phone numbers from the latest phone-list reply, in the same order as the masked picker
	 * entries. It stays null until that reply arrives.
	 */
	private String[] celValueArray ;
	/**
	 * Trimmed membership number, set only when phone numbers are requested. The later requests
	 * send this value, not the field's current text, and Cancel does not reset it.
	 */
	private String memberShipNo;
	private SharedPrefsHandler saredPrefsHandler;
	/**
	 * Set to this activity in setGlobalVariable and used for toasts, dialogs and connectivity
	 * checks.
	 */
	private Context cxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activation);
		// Must run before listeners are attached, because the click handlers use the dialogs and
		// context it creates.
		setGlobalVariable();
		setOnClickListener();
	}

	/**
	 * Both text fields share one TextWatcher, so typing in either one enables or disables both
	 * action buttons.
	 */
	private void setOnClickListener() 
	{
		((EditText)findViewById(R.id.ed_membership_no)).addTextChangedListener(addTextChangedListener);
		((EditText)findViewById(R.id.ed_activation_code)).addTextChangedListener(addTextChangedListener);
		((Button)findViewById(R.id.btn_get_activation_code)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_ok)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_cancel)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.ll)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.ll_back)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.ll_back:
			onBackPressed();
			break;

		// Tapping the background layout only hides the soft keyboard.
		case R.id.ll:
			Device.hideSoftKeyboard(cxt, (EditText)findViewById(R.id.ed_activation_code));
			break;

		case R.id.btn_get_activation_code:
			Device.hideSoftKeyboard(cxt, (EditText)findViewById(R.id.ed_activation_code));
			onGetMemberAllMobileNo();
			break;

		case R.id.btn_ok:
			onValidateActivationCode();
			break;

		// Returns the screen to the first step: membership field and request button shown, code
		// entry and OK/Cancel hidden, both fields cleared. memberShipNo and celValueArray keep
		// their values.
		case R.id.btn_cancel:
			System.out.println("btn_cancel");
			((Button)findViewById(R.id.btn_get_activation_code)).setVisibility(View.VISIBLE);
			((EditText)findViewById(R.id.ed_membership_no)).setVisibility(View.VISIBLE);
			((EditText)findViewById(R.id.ed_membership_no)).setText("");
			((LinearLayout)findViewById(R.id.ll_ok_cancel)).setVisibility(View.GONE);
			((EditText)findViewById(R.id.ed_activation_code)).setVisibility(View.GONE);
			((EditText)findViewById(R.id.ed_activation_code)).setText("");
			break;

		default:
			break;
		}
	}

	/**
	 * First request: sends the app key and the membership number and expects a list of the
	 * member's phone numbers.
	 */
	protected void onGetMemberAllMobileNo() 
	{
		EditText edtMemberShipNo = (EditText) findViewById(R.id.ed_membership_no);
		memberShipNo = edtMemberShipNo.getText().toString().trim();

		// The text is already trimmed, so blank input such as "   " is rejected here.
		if(memberShipNo == null || memberShipNo.trim().isEmpty())
		{
			Toast.makeText(cxt, "Empty Field(s)!", Toast.LENGTH_LONG).show();
			return;
		}

		// Connectivity is checked before the progress dialog is shown, so a missing connection
		// never leaves that dialog open.
		InternetConnectionManager internetConnection = new InternetConnectionManager(cxt);
		if(!internetConnection.isConnectingToInternet())
		{
			alterDialogManager.showAlertDialog("Internet Status Window",
					" Plase check your Internet Connetion", false);
			return;
		}

		try 
		{
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
			// A new manager is built per request; the listener set below routes its reply to
			// onTakenWebServiceResponce.
			WebServiceManager webServiceManager = new WebServiceManager();
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
			nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.MEMBERSHIP_NO, memberShipNo));
			webServiceManager.setOnResponceTakenListener(this);
			webServiceManager.setURL(WevServiceConnectionString.getURL(cxt)+WebServiceMethods.GET_MEMBER_MOBILE_NO); 
			webServiceManager.setParamList(nameValuePairs);
			webServiceManager.execute();	
		} 
		catch (Exception e) 
		{
			Toast.makeText(cxt, "Error caught = "+e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Third request: needs memberShipNo from the first step, so it is rejected as empty if the
	 * phone numbers were never requested.
	 */
	protected void onValidateActivationCode() 
	{
		EditText edtActivationCode = (EditText) findViewById(R.id.ed_activation_code);
		// Only the emptiness check trims this value; the code is sent exactly as typed.
		String strActivationCode = edtActivationCode.getText().toString();

		if(memberShipNo == null ||memberShipNo.isEmpty() || strActivationCode == null|| strActivationCode.trim().isEmpty())
		{
			Toast.makeText(cxt, "Empty Field(s)!", Toast.LENGTH_LONG).show();
			return;
		}

		InternetConnectionManager internetConnection = new InternetConnectionManager(cxt);
		if(!internetConnection.isConnectingToInternet())
		{
			alterDialogManager.showAlertDialog("Internet Status Window",
					" Plase check your Internet Connetion", false);
			return;
		}

		try 
		{
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
			WebServiceManager webServiceManager = new WebServiceManager();
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
			nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.MEMBERSHIP_NO, memberShipNo));
			nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.ACTIVATION_CODE, strActivationCode));
			webServiceManager.setOnResponceTakenListener(this);
			webServiceManager.setURL(WevServiceConnectionString.getURL(cxt)+WebServiceMethods.VALIDATE_ACTIVATION_CODE); 
			webServiceManager.setParamList(nameValuePairs);
			webServiceManager.execute();	
		} 
		catch (Exception e) 
		{
			Toast.makeText(cxt, "Error caught = "+e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Second request, called from onPickerResponce with the unmasked phone number the user chose;
	 * the server is then asked to text the activation code to it.
	 */
	protected void onSandingCellNo(String celNoSTR) 
	{
		if(memberShipNo == null ||memberShipNo.isEmpty() || celNoSTR == null|| celNoSTR.isEmpty())
		{
			Toast.makeText(cxt, "Empty Field(s)!", Toast.LENGTH_LONG).show();
			return;
		}

		InternetConnectionManager internetConnection = new InternetConnectionManager(cxt);
		if(!internetConnection.isConnectingToInternet())
		{
			alterDialogManager.showAlertDialog("Internet Status Window",
					" Plase check your Internet Connetion", false);
			return;
		}

		try 
		{
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
			WebServiceManager webServiceManager = new WebServiceManager();
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
			nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.MEMBERSHIP_NO, memberShipNo));
			nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.CELL_NO, celNoSTR));
			webServiceManager.setOnResponceTakenListener(this);
			webServiceManager.setURL(WevServiceConnectionString.getURL(cxt)+WebServiceMethods.SENDING_CELL_NO); 
			webServiceManager.setParamList(nameValuePairs);
			webServiceManager.execute();	
		} 
		catch (Exception e) 
		{
			Toast.makeText(cxt, "Error caught = "+e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Creates the shared context, dialog helpers and preferences handler once per activity
	 * instance.
	 */
	private void setGlobalVariable() 
	{
		cxt = this;
		alterDialogManager = new AlertDialogManager(cxt);
		progressDialog = new ProgressDialog(cxt);
		progressDialog.setCancelable(false);
		saredPrefsHandler = new SharedPrefsHandler(cxt);
	}

	@Override
	public void onTakenWebServiceResponce(String responce) 
	{
		// The progress dialog is dismissed before any checks, so every reply closes it, including
		// a null one.
		Log.d("ActivationActivity ", ""+responce);
		progressDialog.dismiss();
		if(responce == null){
			Toast.makeText(cxt, "Please try again with valid input data.", Toast.LENGTH_LONG).show();
			return;
		}
		JSONParser jsonParser = new JSONParser();
		jsonParser.setJSONObject(responce);

		// Chooses the branch by comparing the reply's ACTION value with the method name that was
		// appended to the request URL. A reply matching none of the three is ignored.
		if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.GET_MEMBER_MOBILE_NO)) 
		{
			if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) 
			{
				String message = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
				// On success MESSAGE holds a JSON array of contact objects, which is parsed below.
				if(jsonParser.isValidData(message))
				{
					jsonParser.setJSONArray(message);

					if (jsonParser.getArrayLength() > 0) 
					{
						String value ;
						String stars = "*******";
						String endDigit;

						// Two parallel arrays of the same length: full numbers are kept here and
						// only masked ones are shown to the user.
						celValueArray = new String[jsonParser.getArrayLength()];

						String[] maskedValueArray = new String[jsonParser.getArrayLength()];

						for (int i = 0; i < jsonParser.getArrayLength(); i++) {
							jsonParser.setJSONObjectFromJSONArrayPosition(i);
							value = jsonParser.getStringValueFromJsonObj("ContactValue");
							int length = value.length();
							// Keeps the last four characters; for example "01712345678" (length
							// 11) gives substring(7, 11) = "5678" and the masked entry
							// "*******5678". A value shorter than four characters makes substring
							// throw.
							endDigit = value.substring(length - 4, length);
							celValueArray[i] = value;

							maskedValueArray[i] = stars + endDigit;
						}

						// The picker's values, title and button label go under keys read from
						// string resources; its choice arrives in onPickerResponce.
						Bundle bundle = new Bundle();
						bundle.putStringArray(getString(R.string.string_picker_dialog_values), maskedValueArray);
						bundle.putString(
								getString(R.string.string_picker_dialog_title),
								" Please select your active phone number. We will send you activation code through SMS. After getting activation code");
						bundle.putString(getString(R.string.string_picker_dialog_call), "Select");

						StringPickerDialog dialog = new StringPickerDialog();

						dialog.setArguments(bundle);
						dialog.show(getFragmentManager(), "ActivationActivity");


					}// end if arrayLenght > 0;
				}
			}
			else
			{
				// A false status for the phone list is treated as an unknown membership number.
				alterDialogManager.showAlertDialog("Activation Code", "Invalid Membership A/C No.", false);
			}
		}// end if statement(GET_MEMBER_MOBILE_NO)
		else if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.VALIDATE_ACTIVATION_CODE)) 
		{
			// The stored user ID comes from the membership field's current text, while the extra
			// below carries memberShipNo captured in the first step.
			if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) 
			{
				// load UserID and password activity
				saredPrefsHandler.setUserID(((EditText) findViewById(R.id.ed_membership_no)).getText().toString().trim());
				Intent goToGenerateUseridAndPassword = new Intent(this, GenerateUseridAndPassword.class);
				// CLEAR_TOP with NEW_TASK, plus finish() below, removes this screen so Back does
				// not return to activation.
				goToGenerateUseridAndPassword.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				goToGenerateUseridAndPassword.putExtra("membershipno", memberShipNo);
				startActivity(goToGenerateUseridAndPassword);
				finish();
			}
			else
			{
				alterDialogManager.showAlertDialog("Validate Activation Code",
						"Invalid Activation Code or Membership A/C No.", false);
			}
		}
		else if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.SENDING_CELL_NO)) 
		{
			// Success only confirms that the SMS was requested; the user then types the code and
			// taps OK.
			if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) 
			{
				alterDialogManager.showAlertDialog("Check Activation Code"," We will send you activation code through SMS." +
						" Please check it and put it in 'activation code' field and then click 'OK' button.");
			}
			else
			{
				alterDialogManager.showAlertDialog("Activation Code", "Activation code could not be sent. Please try again.", false);
			}
		}// end if statement(SENDING_CELL_NO)			
	}

	/**
	 * Maps the picked masked value back to a full number by comparing last four characters. For
	 * example "*******5678" matches "01712345678". The first match wins, so two numbers ending in
	 * the same four digits resolve to the earlier one.
	 */
	@Override
	public void onPickerResponce(String value) 
	{
		Log.i("ActivittionActity", value);
		String desirePhoneNo = null;
		
		for (String phoneNO : celValueArray) 
		{
			// get last 4 digit from original phone number
			int lengthOrigin = phoneNO.length();
			String endDigitOrigin = phoneNO.substring(lengthOrigin - 4, lengthOrigin);

			// get last 4 digit from value of string picker
			int lengthPars = value.length();
			String endDigitPars = value.substring(lengthPars - 4, lengthPars);

			if (endDigitPars.equals(endDigitOrigin)) 
			{
				desirePhoneNo = phoneNO;
				break;
			}
		}
		// If nothing matched, no code request is sent and only a toast is shown.
		if (desirePhoneNo != null) 
		{
			onSandingCellNo(desirePhoneNo);
		} 
		else 
		{
			Toast.makeText(cxt, "No Phone Number!", Toast.LENGTH_LONG).show();
		}
		// Whether or not a number matched, the screen switches to code entry with OK disabled, and
		// it stays disabled until text is typed and the watcher enables it.
		Log.i("ActivittionActity", "desirePhoneNo" + desirePhoneNo);

		((Button)findViewById(R.id.btn_get_activation_code)).setVisibility(View.GONE);
		((EditText)findViewById(R.id.ed_membership_no)).setVisibility(View.GONE);
		((Button)findViewById(R.id.btn_ok)).setBackgroundResource(R.drawable.button_selector_for_add_new_user_disable);
        ((Button)findViewById(R.id.btn_ok)).setEnabled(false);
		((EditText)findViewById(R.id.ed_activation_code)).setVisibility(View.VISIBLE);
		((LinearLayout)findViewById(R.id.ll_ok_cancel)).setVisibility(View.VISIBLE);
	}

	/**
	 * For whichever field changed, non-empty text enables both the request button and OK, and
	 * empty text disables both, whatever the other field holds.
	 */
	private TextWatcher addTextChangedListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			String searchValue = s.toString();
				if(searchValue != null && !searchValue.equals("") && !searchValue.isEmpty()){

					((Button)findViewById(R.id.btn_get_activation_code)).setBackgroundResource(R.drawable.button_selector_for_add_new_user);
					((Button)findViewById(R.id.btn_get_activation_code)).setEnabled(true);
					
					((Button)findViewById(R.id.btn_ok)).setBackgroundResource(R.drawable.button_selector_for_add_new_user);
					((Button)findViewById(R.id.btn_ok)).setEnabled(true);
					
				}else{

					((Button)findViewById(R.id.btn_get_activation_code)).setEnabled(false);
					((Button)findViewById(R.id.btn_get_activation_code)).setBackgroundResource(R.drawable.button_selector_for_add_new_user_disable);
					
					((Button)findViewById(R.id.btn_ok)).setEnabled(false);
					((Button)findViewById(R.id.btn_ok)).setBackgroundResource(R.drawable.button_selector_for_add_new_user_disable);
					
				}
		}

		// Left empty because only onTextChanged updates the buttons.
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		// Also left empty, as the TextWatcher interface requires it to be implemented.
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
}
