/*
 * Lets a member set a new user ID and password. Three text fields are checked locally, and if they
 * pass, the membership number from the starting intent and the new credentials are posted to the
 * web service. The activity registers itself as the response callback, so
 * onTakenWebServiceResponce closes the progress dialog and acts on the JSON reply. A successful
 * reply clears the fields, drops the stored token and restarts at the login screen with the new
 * user ID; a failed one shows the server's message. initGlobalVariable must run before the submit
 * and response paths, since both use the helpers it builds.
 */
package bd.com.cslsoft.aaa1bd.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

public class GenerateUseridAndPassword extends AppCompatActivity implements WebServiceCallBack {
    private Context cxt;
    /**
     * Shared by the send and response paths: it is shown just before the request starts and
     * dismissed when a response arrives.
     */
    private ProgressDialog progressDialog;
    private SharedPrefsHandler saredPrefsHandler;
    private AlertDialogManager alterDialogManager;
    private InternetConnectionManager internetConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_userid_and_password);
        // Runs before the listeners are attached, since a click can reach onSendDataToWebService,
        // which needs cxt, progressDialog and the managers.
        initGlobalVariable();
        setOnClickLitsener();
        setOnEditorActionListener();
        // Without this extra, memberShipNo stays null and is passed to the request unchanged.
        if (getIntent().hasExtra("membershipno"))
            memberShipNo = getIntent().getStringExtra("membershipno");
    }

    private void setOnClickLitsener() {
        ((Button) findViewById(R.id.btn_reset)).setOnClickListener(onClickListener);
        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(onClickListener);
    }

    private void setOnEditorActionListener() {
        ((EditText) findViewById(R.id.ed_confirm_new_password)).
                setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        // Lets the keyboard's Done action or a hardware Enter key submit the form,
                        // the same as tapping the reset button.
                        if (actionId == EditorInfo.IME_ACTION_DONE
                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            // Hardware Enter comes here on key down and key up; only the down submits.
                            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                                onResetPassword();
                            handled = true;
                        }
                        return handled;
                    }
                });
    }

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
            }
        }
    };


    /**
     * Kept as a field rather than a local so onLogOut can hand the entered ID to the login screen
     * after the reply arrives.
     */
    private String strNewUserID;
    private String memberShipNo;

    protected void onResetPassword() {
        EditText edNewUserID = (EditText) findViewById(R.id.ed_new_userid);
        EditText edNewPassword = (EditText) findViewById(R.id.ed_new_password);
        EditText edConfirmNewPassword = (EditText) findViewById(R.id.ed_confirm_new_password);
        // All three values are trimmed, so surrounding spaces are neither sent nor counted in the
        // checks below.
        strNewUserID = edNewUserID.getText().toString().trim();
        String strNewPassword = edNewPassword.getText().toString().trim();
        String strConfirmNewPassword = edConfirmNewPassword.getText().toString().trim();

        // Counts failed checks. Every field is checked rather than stopping at the first failure,
        // so all bad fields get the error background at once and fixed fields get the normal one
        // back.
        int error = 0;

        if (strNewUserID.equals("")) {
            error++;
            edNewUserID.setBackgroundResource(R.drawable.rectangle_for_add_new_user_for_error);
        }else{
            edNewUserID.setBackgroundResource(R.drawable.rectangle_for_add_new_user);
        }

        if (strNewPassword.equals("")) {
            error++;
            edNewPassword.setBackgroundResource(R.drawable.rectangle_for_add_new_user_for_error);
        }else{
            edNewPassword.setBackgroundResource(R.drawable.rectangle_for_add_new_user);
        }

        // Compares the trimmed values, so "abc " and "abc" match. If both passwords are empty,
        // this check passes and only the empty-password check fires, so error ends at 1 with just
        // the new-password field marked.
        if(!strNewPassword.equals(strConfirmNewPassword)){
            error++;
            edConfirmNewPassword.setBackgroundResource(R.drawable.rectangle_for_add_new_user_for_error);
        }else{
            edConfirmNewPassword.setBackgroundResource(R.drawable.rectangle_for_add_new_user);
        }


        // The request is sent only when all three checks passed.
        if(error==0){
            System.out.println(" OK ");
            onSendDataToWebService(memberShipNo, strNewUserID, strNewPassword);
        }
    }

    protected void onSendDataToWebService(String memberShipNo, String strNewUserID, String strNewPassword) {
        // Without a connection, or if the manager is null, no request is made and an alert is
        // shown instead.
        if (internetConnection != null && internetConnection.isConnectingToInternet()) {
            try {
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
                WebServiceManager webServiceManager = new WebServiceManager();
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.MEMBERSHIP_NO, memberShipNo));
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.NEW_USER_ID, strNewUserID));
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.NEW_PASSWORD, strNewPassword));
                // Registers this activity so the reply is delivered to onTakenWebServiceResponce.
                webServiceManager.setOnResponceTakenListener(this);
                webServiceManager.setURL(WevServiceConnectionString.getURL(cxt)+ WebServiceMethods.GENERATE_USERID_PASSWORD);
                webServiceManager.setParamList(nameValuePairs);
                webServiceManager.execute();
            } catch (Exception e) {
                // An exception while building or starting the request is reported as a toast.
                Toast.makeText(cxt, "Error caught = " + e.toString(), Toast.LENGTH_LONG).show();
            }
        } else {
            alterDialogManager.showAlertDialog("Internet Status Window", " Plase check your Internet Connetion", false);
        }
    }

    private void initGlobalVariable() {
        cxt= this;
        alterDialogManager=new AlertDialogManager(cxt);
        internetConnection=new InternetConnectionManager(cxt);
        saredPrefsHandler=new SharedPrefsHandler(cxt);
        progressDialog = new ProgressDialog(cxt);
        // The dialog can't be cancelled, so the user can't dismiss it while the request runs; only
        // onTakenWebServiceResponce closes it.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onTakenWebServiceResponce(String responce) {
        Log.d("LoginActivity", ""+responce);
        // Dismissed before the null check, so a null response still closes the dialog but then
        // does nothing else.
        progressDialog.dismiss();
        if (responce != null) {
            JSONParser jsonParser = new JSONParser();
            jsonParser.setJSONObject(responce);
            String action = jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION);
            // Only replies whose action names this screen's method are handled; any other action
            // is ignored without a message.
            if (action.equals(WebServiceMethods.GENERATE_USERID_PASSWORD)) {
                boolean isSuccess = jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS);
                if (isSuccess) {
                    // On success, the fields are cleared, the server message is shown briefly and
                    // the user is sent to log in again.
                    clearFields();
                    Toast.makeText(cxt, jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE), Toast.LENGTH_SHORT).show();
                    onLogOut();
                } else {
                    alterDialogManager.showAlertDialog("RESET Status", jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE), false);
                }
            }
        }
    }

    private void onLogOut() {
        // Clearing the token makes LauncherActivity route to the login screen on the next start.
        saredPrefsHandler.setToken(null);
        Intent goTologin = new Intent(this, LoginActivity.class);
        goTologin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        // Passes the new user ID to the login screen under this extra key.
        goTologin.putExtra("from_generate_user_password", strNewUserID);
        startActivity(goTologin);
        // finish() removes this screen, so pressing Back from the login screen does not return
        // here.
        finish();
    }

    private void clearFields() {
        EditText edNewUserID = (EditText) findViewById(R.id.ed_new_userid);
        EditText edNewPassword = (EditText) findViewById(R.id.ed_new_password);
        EditText edConfirmNewPassword = (EditText) findViewById(R.id.ed_confirm_new_password);

        edNewUserID.setText("");
        edNewPassword.setText("");
        edConfirmNewPassword.setText("");
    }
}
