/*
 * Screen for creating a user: it checks that the user name, user id and password fields are not
 * empty, then posts them with the stored token and member id to the create-user web method. On
 * each resume it also sends a token check when online. Both requests use this activity as the
 * WebServiceManager callback, so onTakenWebServiceResponce tells the replies apart by the action
 * field of the JSON. A failed token check or a token-mismatch reply clears the stored token and
 * opens the login screen; back and the back strip go to settings.
 */
package bd.com.cslsoft.aaa1bd.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.parser.JSONParser;
import bd.com.cslsoft.aaa1bd.utility.AlertDialogManager;
import bd.com.cslsoft.aaa1bd.utility.InternetConnectionManager;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.utility.StaticValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceCallBack;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceDefaultValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceManager;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddNewUserActivity extends Activity implements WebServiceCallBack {

	/**
	 * All five fields are set in initGlobalVariable, which onCreate runs before onResume, so the
	 * later methods find them created.
	 */
	private InternetConnectionManager internetConnection;
	private ProgressDialog progressDialog;
	private AlertDialogManager alterDialogManager;
	private Context cxt;
	private SharedPrefsHandler saredPrefsHandler;

	/**
	 * The fields are built before the listeners are attached, because both listeners can reach
	 * onCreateNewUser, which uses the progress dialog, connection manager and prefs handler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_user);

		initGlobalVariable();
		setOnClickLitsener();
		setOnEditorActionListener();
	}

	/**
	 * The token is checked each time the screen comes back to the front, not just on first
	 * creation.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		onCheckToken();
	}

	// Back press meathod
	@Override
	public void onBackPressed() {
		// CLEAR_TOP brings a running SettingsActivity to the front and drops the activities above
		// it; finish then removes this screen as well.
		Intent goToSettings = new Intent(AddNewUserActivity.this,
				SettingsActivity.class);
		goToSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(goToSettings);
		AddNewUserActivity.this.finish();
	}

	// setOnClickLitsener
	private void setOnClickLitsener() {
		// The button and the back strip share one listener, which dispatches on the view id.
		Button btnCreate = (Button) findViewById(R.id.btn_create);
		btnCreate.setOnClickListener(onClickListener);

		LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
		llBack.setOnClickListener(onClickListener);
	}

	// setOnEditorActionListener
	private void setOnEditorActionListener() {
		EditText edPassword = (EditText) findViewById(R.id.ed_password);
		edPassword
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Returning true consumes the action so the keyboard does not also run its
						// default Done handling.
						boolean handled = false;

						// The soft keyboard's Done arrives with a null event, while a hardware
						// Enter arrives with an event.
						if (actionId == EditorInfo.IME_ACTION_DONE
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							// Hardware Enter comes here on key down and key up; only the down submits.
							if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
								onCreateNewUser();
							handled = true;
						}

						return handled;
					}
				});
	}

	// OnClickListener
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The back strip goes through onBackPressed so both ways out lead to settings the same
			// way.
			switch (view.getId()) {
			case R.id.ll_back:
				onBackPressed();
				break;
			case R.id.btn_create:
				onCreateNewUser();
				break;
			default:
				break;
			}
		}
	};

	// on Create new User Button Click
	protected void onCreateNewUser() {
		EditText edtUserName = (EditText) findViewById(R.id.ed_user_name);
		EditText edtUserId = (EditText) findViewById(R.id.ed_user_id);
		EditText edtPassword = (EditText) findViewById(R.id.ed_password);

		String strUserName = edtUserName.getText().toString();
		String strUserID = edtUserId.getText().toString();
		String strPassword = edtPassword.getText().toString();

		// Counts empty fields. Each field is checked on its own, so every empty field turns red at
		// once and a field that has been filled returns to the normal background. For example,
		// with only the name filled, error becomes 2, two fields turn red and nothing is sent. A
		// field of only spaces counts as filled.
		int error = 0;

		if (strUserName.equals("")) {
			error++;
			edtUserName.setBackgroundResource(R.drawable.rectangle_for_add_new_user_for_error);
		} else {
			edtUserName.setBackgroundResource(R.drawable.rectangle_for_add_new_user);
		}

		if (strUserID.equals("")) {
			error++;
			edtUserId.setBackgroundResource(R.drawable.rectangle_for_add_new_user_for_error);
		} else {
			edtUserId.setBackgroundResource(R.drawable.rectangle_for_add_new_user);
		}

		if (strPassword.equals("")) {
			error++;
			edtPassword.setBackgroundResource(R.drawable.rectangle_for_add_new_user_for_error);
		} else {
			edtPassword.setBackgroundResource(R.drawable.rectangle_for_add_new_user);
		}

		if (error == 0) {
			onSendDataToWebService(strUserName, strUserID, strPassword);
		}
	}

	// onCheckToken
	private void onCheckToken() {
		// Sends only when the connection manager exists and reports a connection; offline, the
		// check is skipped and nothing is shown.
		if (internetConnection != null
				&& internetConnection.isConnectingToInternet()) {
			try {
				// Creating the web service manager
				WebServiceManager webServiceManager = new WebServiceManager();

				// Creating the name value pair
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// Token check sends just the app key and the stored token; the reply comes back
				// through onTakenWebServiceResponce.
				nameValuePairs.add(new BasicNameValuePair(
						WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));

				nameValuePairs.add(new BasicNameValuePair(
						WebServiceParameters.STR_TOKEN, saredPrefsHandler
								.getToken()));

				// Setting the response listener
				webServiceManager.setOnResponceTakenListener(this);

				// Setting the URL of  Web Method
				webServiceManager.setURL(WevServiceConnectionString
						.getURL(cxt) + WebServiceMethods.CHECK_TOKEN);
				webServiceManager.setParamList(nameValuePairs);

				// execute
				webServiceManager.execute();
			} catch (Exception e) {
			}
		}
	}

	// send the new user data to the web service
	protected void onSendDataToWebService(String strUserName,
			String strUserID, String strPassword) {

		// Unlike onCheckToken there is no null test here; this relies on initGlobalVariable having
		// run in onCreate.
		if (internetConnection.isConnectingToInternet()) {
			try {

				// displaying the progress dialog
				progressDialog.setMessage("Please wait...");
				// The dialog was made non-cancelable, so it stays until onTakenWebServiceResponce
				// dismisses it.
				progressDialog.show();

				// Creating the web service manager
				WebServiceManager webServiceManager = new WebServiceManager();

				// Creating the name value pair
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// The request carries the app key, the stored token and member id from shared
				// prefs, and the three field values.
				nameValuePairs.add(new BasicNameValuePair(
						WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));

				nameValuePairs.add(new BasicNameValuePair(
						WebServiceParameters.STR_TOKEN, saredPrefsHandler
								.getToken()));
				nameValuePairs.add(new BasicNameValuePair(
						WebServiceParameters.MEMBER_ID, saredPrefsHandler
								.getMemberID()));
				nameValuePairs.add(new BasicNameValuePair(
						WebServiceParameters.USER_ID, strUserID));
				nameValuePairs.add(new BasicNameValuePair(
						WebServiceParameters.USER_NAME, strUserName));
				nameValuePairs.add(new BasicNameValuePair(
						WebServiceParameters.PASSWORD, strPassword));

				// Setting the response listener
				webServiceManager.setOnResponceTakenListener(this);

				// Setting the URL of Create User Web Method
				webServiceManager.setURL(WevServiceConnectionString
						.getURL(cxt) + WebServiceMethods.CREATE_USER);
				webServiceManager.setParamList(nameValuePairs);

				// execute
				webServiceManager.execute();
			} catch (Exception e) {
				// A failure while building or starting the request is shown as a long toast with
				// the exception text.
				Toast.makeText(cxt, "Error caught = " + e.toString(), Toast.LENGTH_LONG)
						.show();
			}
		} else {
			// Error message
			alterDialogManager.showAlertDialog("Internet Status Window",
					" Plase check your Internet Connetion", false);
		}
	}

	// initialize all global variables
	private void initGlobalVariable() {
		cxt = AddNewUserActivity.this;
		progressDialog = new ProgressDialog(cxt);
		// Non-cancelable so the user cannot close the wait dialog while a create request runs.
		progressDialog.setCancelable(false);
		alterDialogManager = new AlertDialogManager(cxt);
		internetConnection = new InternetConnectionManager(cxt);
		saredPrefsHandler = new SharedPrefsHandler(cxt);
	}

	// Taken all response from web service
	@Override
	public void onTakenWebServiceResponce(String responce) {
		// The dialog is dismissed for every reply, including token-check replies where it was
		// never shown, since dismissing a dialog that is not showing does nothing. A null reply
		// stops after this with no message.
		Log.d("LoginActivity", "" + responce);
		// dismissing the progress bar
		progressDialog.dismiss();

		// checking the responce is ok or not
		if (responce != null) {
			// creating object of jason parser
			JSONParser jsonParser = new JSONParser();

			// setting the json object to the parser
			jsonParser.setJSONObject(responce);

			//******************************** for Create new User *******************************************************
			if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION)
					.equals(WebServiceMethods.CREATE_USER)) {

				// On success the form is cleared so another user can be entered.
				if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {

					// Success message
					alterDialogManager.showAlertDialog("Created Status",
							" Created Successfully!", true); clearFields();

				} else {
					// A failed create whose message equals TOKEN_MISMATCH is treated as an expired
					// session; any other message is shown to the user as the server sent it.
					if (jsonParser.getStringValueFromJsonObj(
							WebServiceParameters.MESSAGE).equals(
							StaticValue.TOKEN_MISMATCH)) {
						// Logs out instead of showing the alert, so the user must sign in again
						// before retrying.
						Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
						onLogOut();
					} else {
						alterDialogManager.showAlertDialog("Created Status",
								jsonParser
										.getStringValueFromJsonObj(WebServiceParameters.MESSAGE),
								false);
					}
				}// else end
			}//if end
			
			
			//******************************** for Check Token *******************************************************
			
			else if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION)
					.equals(WebServiceMethods.CHECK_TOKEN)) {
				// Only a false status acts; a valid token leaves the screen as it is.
				if (!jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {

					Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
					onLogOut();

				}
			}

		}// if end
	}// on web parsing end

	// Logout
	private void onLogOut() {
		// The token is cleared before leaving so the login screen starts with no stored session.
		new SharedPrefsHandler(cxt).setToken(null);
		Intent goTologin = new Intent(AddNewUserActivity.this,
				LoginActivity.class);
		// Same flags as the back path: an existing LoginActivity is brought forward and the
		// activities above it are dropped.
		goTologin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(goTologin);
		AddNewUserActivity.this.finish();
	}

	// clear all fields
	private void clearFields() {
		// Backgrounds are not reset here; they are already normal, because a create request is
		// only sent when all three fields passed the check.
		EditText edtUserName = (EditText) findViewById(R.id.ed_user_name);
		EditText edtUserId = (EditText) findViewById(R.id.ed_user_id);
		EditText edtPassword = (EditText) findViewById(R.id.ed_password);

		edtUserName.setText("");
		edtUserId.setText("");
		edtPassword.setText("");

	}
}// main class end
