/*
 * Lets a signed-in user change their user ID and password. onCreate builds the helpers, wires the
 * listeners, hides the back control when a reset is forced and fills in the stored user ID, and
 * every onResume sends a token check. Submitting, by the button or by Done/Enter on the confirm
 * field, runs local checks in onResetPassword. If they pass, it posts the old and new credentials
 * with the app key and token through WebServiceManager. Both kinds of request answer into
 * onTakenWebServiceResponce, which tells them apart by the reply's ACTION field; a successful
 * reset or a failed token check clears the token and returns to LoginActivity.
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
import bd.com.cslsoft.aaa1bd.webservice.WebServiceCallBack;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceDefaultValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceManager;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 
 * reset user credential page work 
 * */
public class ResetUserCredentialActivity extends Activity 
implements WebServiceCallBack {
	
	/**
	 * The activity itself, used as the Context for toasts, dialogs, helper construction and the
	 * service URL lookup.
	 */
	private Context cxt;
	private AlertDialogManager alterDialogManager;
	private InternetConnectionManager internetConnection;
	/**
	 * Supplies the stored user ID, password, token and reset-required flag that validation,
	 * requests and navigation all read; it is written on success and logout.
	 */
	private SharedPrefsHandler saredPrefsHandler;
	/**
	 * Non-cancelable and shown only for the reset request, but dismissed in the shared callback
	 * for every reply, token checks included.
	 */
	private ProgressDialog progressDialog;
	/**
	 * One listener serves both the reset button and the back layout, dispatching on the clicked
	 * view's id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
				switch (view.getId()) {
				case R.id.ll_back:
					onBackPressed();
					break;
				case R.id.btn_reset:
					onResetPassword();
					break;
				default:
					break;
				}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initGlobalVariable must run before the later setup calls, since setBackButton and
		// setValue read saredPrefsHandler; setContentView must come first so findViewById finds
		// the fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_user_credential_activity);
		initGlobalVariable();
		setOnClickLitsener();
		setOnEditorActionListener();
		setBackButton();
		setValue();
	}
	
	/**
	 *  check the TOKEN
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Running the check on every resume re-validates the token whenever the user returns to
		// this screen; an invalid token logs them out.
		onCheckToken();
	}
	
	/**
	 * Both ID fields start with the stored user ID. Because the old ID field is made unfocusable,
	 * its value normally matches the stored ID that onResetPassword compares it against.
	 */
	private void setValue() {
		((EditText)findViewById(R.id.ed_old_userid))
		.setText(saredPrefsHandler.getUserID());
		// old user id is not editable by the user
		((EditText)findViewById(R.id.ed_old_userid))
		.setFocusable(false);
		
		((EditText)findViewById(R.id.ed_new_userid))
		.setText(saredPrefsHandler.getUserID());
	}
	/**
	 * set invisible back button when a password reset is required
	 */
	private void setBackButton() {
		
		// When a reset is required the back control is hidden, so the user can only submit or
		// leave by the system back key.
		if (saredPrefsHandler.isResetPassword()) {
			((LinearLayout)findViewById(R.id.ll_back))
			.setVisibility(View.INVISIBLE);
		} else {
			((LinearLayout)findViewById(R.id.ll_back))
			.setVisibility(View.VISIBLE);
		}
	}
	/**
	 *  back press
	 */
	@Override
	public void onBackPressed() {
		
		// When a reset is required, the activity calls finish directly instead of the default back
		// handling.
		if (!saredPrefsHandler.isResetPassword()) {
			super.onBackPressed();
		} else {
			finish();
		}
	}
	/**
	 * set on click listener
	 */
	private void setOnClickLitsener() {
		
		((Button)findViewById(R.id.btn_reset))
		.setOnClickListener(onClickListener);
		((LinearLayout)findViewById(R.id.ll_back))
		.setOnClickListener(onClickListener);
		
		
	}
	/**
	 * set editor action on password field
	 */
	private void setOnEditorActionListener() {
		
		((EditText)findViewById(R.id.ed_confirm_new_password))
		.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns true only for Done or Enter, which stops the keyboard from running its
				// own action; any other action is left unhandled.
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE 
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// hit the Enter key in Keypad

					// Hardware Enter comes here on key down and key up; only the down submits.
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
						onResetPassword();
					handled = true;
				}
				return handled;
			}
		});
		
	}
	/**
	 * to reset USerId and Password
	 */
	protected void onResetPassword() {
		EditText edOldUserID = (EditText)findViewById(R.id.ed_old_userid);
		
		EditText edNewUserID = (EditText)findViewById(R.id.ed_new_userid);
		
		EditText edOldPassword = (EditText)findViewById(R.id.ed_old_password);
		
		EditText edNewPassword = (EditText)findViewById(R.id.ed_new_password);
		
		EditText edConfirmNewPassword = (EditText)findViewById(R.id.ed_confirm_new_password);
		
		String strOldUserID = edOldUserID.getText().toString();
		
		String strNewUserID = edNewUserID.getText().toString();
		
		String strOldPassword = edOldPassword.getText().toString();
		
		String strNewPassword = edNewPassword.getText().toString();
		
		String strConfirmNewPassword = edConfirmNewPassword.getText().toString();
		
		// Each field is checked on its own and the count grows per failure, so every bad field
		// turns red in one pass. For example, an empty old password plus a confirm that differs
		// gives error 2, both highlighted, and nothing sent.
		int error = 0;
		if (strOldUserID.equals("")) {
			error++;
			edOldUserID.setBackgroundResource(R.drawable.rectangle_for_add_new_user_for_error);
		} else {
			// A non-empty old ID must equal the stored user ID exactly; a mismatch also shows a
			// toast.
			if (!strOldUserID.equals(saredPrefsHandler.getUserID())) {
				error++;
				edOldUserID.setBackgroundResource(R.drawable.rectangle_for_add_new_user_for_error);
				Toast.makeText(cxt, "Mismatch Old UserID !", Toast.LENGTH_LONG).show();
			} else {
				edOldUserID.setBackgroundResource(R.drawable.rectangle_for_add_new_user);
			}
			
		}
		
		if (strNewUserID.equals("")) {
			error++;
			edNewUserID.setBackgroundResource(R.drawable.rectangle_for_add_new_user_for_error);
		} else {
			edNewUserID.setBackgroundResource(R.drawable.rectangle_for_add_new_user);
		}
		
		if (strOldPassword.equals("")) {
			error++;
			edOldPassword.setBackgroundResource(R.drawable.rectangle_for_add_new_user_for_error);
		} else {
			// The old password is checked locally against the stored member password before any
			// request is made.
			if (!strOldPassword.equals(saredPrefsHandler.getMemberPassword())) {
				error++;
				edOldPassword.setBackgroundResource(R.drawable.rectangle_for_add_new_user_for_error);
				Toast.makeText(cxt, "Mismatch Old Password !", Toast.LENGTH_LONG).show();
			} else {
				edOldPassword.setBackgroundResource(R.drawable.rectangle_for_add_new_user);
			}
		}
		
		if (strNewPassword.equals("")) {
			error++;
			edNewPassword.setBackgroundResource(R.drawable.rectangle_for_add_new_user_for_error);
		} else {
			edNewPassword.setBackgroundResource(R.drawable.rectangle_for_add_new_user);
		}
		
		// Runs even when the new password is empty: empty new and confirm values pass here, but
		// the emptiness check above has already counted an error.
		if (!strNewPassword.equals(strConfirmNewPassword)) {
			error++;
			edConfirmNewPassword.setBackgroundResource(R.drawable.rectangle_for_add_new_user_for_error);
		} else {
			edConfirmNewPassword.setBackgroundResource(R.drawable.rectangle_for_add_new_user);
		}
		
		// The request is sent only when every check passed.
		if (error == 0) {
			System.out.println(" OK ");
			
			onSendDataToWebService(strOldUserID, 
					strNewUserID, strOldPassword, strNewPassword);
		}
	}
	private void onCheckToken() {
		// The token check runs quietly: no progress dialog, no alert when offline, and exceptions
		// are dropped.
		if ((internetConnection!=null) && internetConnection.isConnectingToInternet()) {
						try {
							WebServiceManager webServiceManager = new WebServiceManager();
							ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
							nameValuePairs.add(new BasicNameValuePair(
									WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
							nameValuePairs.add(new BasicNameValuePair(
									WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));

							// Registering this activity sends the reply to
							// onTakenWebServiceResponce, the same callback the reset request uses.
							webServiceManager.setOnResponceTakenListener(this);
							webServiceManager.setURL(
									WevServiceConnectionString.getURL(cxt)
										+WebServiceMethods.CHECK_TOKEN);
							webServiceManager.setParamList(nameValuePairs);
							webServiceManager.execute();
						} catch (Exception e) {

						}
		}
	}
	/**
	 *  send data to webService
	 * @param strOldPassword 
	 * @param strOldUserID 
	 * @param strNewUserID 
	 * @param strNewPassword 
	 */
	protected void onSendDataToWebService(String strOldUserID, String strNewUserID, String strOldPassword, String strNewPassword) {
				// When offline, an alert is shown instead of sending, and the entered values stay
				// in place.
				if ((internetConnection!=null) && internetConnection.isConnectingToInternet()) {
					
					try {
						
						// show progress Dialog
						progressDialog.setMessage("Please wait...");
						// The dialog is shown before execute, and because it cannot be cancelled
						// it blocks input until the callback dismisses it.
						progressDialog.show();
						
						WebServiceManager webServiceManager = new WebServiceManager();
						ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						// The parameter list carries the app key and current token alongside the
						// four credential values.
						nameValuePairs.add(new BasicNameValuePair(
								WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
						
						nameValuePairs.add(new BasicNameValuePair(
								WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
						
						nameValuePairs.add(new BasicNameValuePair(
								WebServiceParameters.OLD_USER_ID, strOldUserID));
						nameValuePairs.add(new BasicNameValuePair(
								WebServiceParameters.NEW_USER_ID, strNewUserID));
						nameValuePairs.add(new BasicNameValuePair(
								WebServiceParameters.OLD_PASSWORD, strOldPassword));
						nameValuePairs.add(new BasicNameValuePair(
								WebServiceParameters.NEW_PASSWORD, strNewPassword));
						
						webServiceManager.setOnResponceTakenListener(this);
						webServiceManager.setURL(
								WevServiceConnectionString.getURL(cxt)
									+WebServiceMethods.RESET_USER_CREDENTIAL);
						webServiceManager.setParamList(nameValuePairs);
						webServiceManager.execute();
					} catch (Exception e) {
						
						// Any exception while building or starting the request is shown to the
						// user as a toast with the exception text.
						Toast.makeText(cxt, "Error caught = " + 
								e.toString(), Toast.LENGTH_LONG).show();
					}
					
				} else {
					
					alterDialogManager.showAlertDialog("Internet Status Window", " Plase check your Internet Connetion", false);
				}
	}
	/**
	 * initialize global variable
	 */
	private void initGlobalVariable() {
		
		cxt = ResetUserCredentialActivity.this;
		alterDialogManager = new AlertDialogManager(cxt);
		internetConnection = new InternetConnectionManager(cxt);
		saredPrefsHandler = new SharedPrefsHandler(cxt);
		progressDialog = new ProgressDialog(cxt);
		// Turning cancellation off keeps the user from dismissing the wait dialog while a reset is
		// in flight.
		progressDialog.setCancelable(false);
	}
	@Override
	public void onTakenWebServiceResponce(String responce) {
		Log.d(LoginActivity.class.getSimpleName(), ""+responce);
		// Dismissed for every reply because both request kinds share this callback; dismissing a
		// dialog that is not showing is harmless.
		progressDialog.dismiss();
		
		// A null reply causes nothing beyond the dismissal.
		if (responce != null) {
			JSONParser jsonParser = new JSONParser();
			jsonParser.setJSONObject(responce);
			// The reply's ACTION value decides whether it answers the reset or the token check.
			if (jsonParser.getStringValueFromJsonObj(
					WebServiceParameters.ACTION) .equals(WebServiceMethods.RESET_USER_CREDENTIAL)) {
			
			
				if (jsonParser
						.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
					
					// Clearing the reset-required flag means the back control shows the next time
					// this screen opens.
					saredPrefsHandler.setIsResetPassword(false);
					clearFields();
					
					Toast.makeText(cxt, jsonParser
						.getStringValueFromJsonObj(WebServiceParameters.MESSAGE), 
						Toast.LENGTH_LONG).show();
					
					// logout if reset user id and password success
					onLogOut();
					
				} else {
					// On failure the server's message is shown in an alert, and the fields keep
					// their values so the user can correct them.
					alterDialogManager.showAlertDialog("RESET Status", jsonParser
					.getStringValueFromJsonObj(WebServiceParameters.MESSAGE), false);
				}
			} else if (jsonParser.getStringValueFromJsonObj(
					WebServiceParameters.ACTION) .equals(WebServiceMethods.CHECK_TOKEN)) {
				
				// Only a false status acts here; a valid token leaves the screen unchanged.
				if (!jsonParser
						.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
					Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
					onLogOut();
				}
			}
		}
	}
	/**
	 *  logout
	 */
	private void onLogOut() {
		// The token is cleared before login starts, and CLEAR_TOP with NEW_TASK brings up
		// LoginActivity with any copy of it above in the stack removed, then this screen finishes.
		saredPrefsHandler.setToken(null);
		Intent goTologin = new Intent(
				ResetUserCredentialActivity.this, LoginActivity.class);
		goTologin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				|Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goTologin);
		finish();
	}
	/**
	 * after successfully reset user credential clear all fields
	 */
	private void clearFields() {
		((EditText)findViewById(R.id.ed_old_userid))
		.setText("");
		
		((EditText)findViewById(R.id.ed_new_userid))
		.setText("");
		((EditText)findViewById(R.id.ed_old_password))
		.setText("");
		((EditText)findViewById(R.id.ed_new_password))
		.setText("");
		((EditText)findViewById(R.id.ed_confirm_new_password))
		.setText("");
	}
}
