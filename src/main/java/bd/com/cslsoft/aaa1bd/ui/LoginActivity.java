/*
 * Drives a login screen. It checks the user ID and password fields, fetches a GCM registration ID
 * in the background, and posts the credentials with that ID to the login web service. The reply
 * arrives through onTakenWebServiceResponce. On success it stores the token, member data and
 * geographic centre in SharedPrefsHandler, opens either the credential-reset screen or the home
 * screen, and finishes this one. Two CountDownTimers share the hint label: hintTimer rotates its
 * text, and callOptionTimer briefly swaps it for a tappable phone-number label. A login can't be
 * sent until the background registration has set gcmRegID.
 */
package bd.com.cslsoft.aaa1bd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.parser.JSONParser;
import bd.com.cslsoft.aaa1bd.utility.AlertDialogManager;
import bd.com.cslsoft.aaa1bd.utility.Device;
import bd.com.cslsoft.aaa1bd.utility.InternetConnectionManager;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.webservice.JSONDataKey;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceCallBack;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceDefaultValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceManager;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements WebServiceCallBack so WebServiceManager can hand back the login reply, and
 * OnClickListener so one onClick handles every view registered in setOnClickListener.
 */
public class LoginActivity extends Activity implements WebServiceCallBack, View.OnClickListener {

    private Context cxt;
    private AlertDialogManager alterDialogManager;
    private SharedPrefsHandler sharedPrefsHandler;
    /**
     * Created non-cancelable in initGlobalVariable. It is shown just before a request and
     * dismissed only in onTakenWebServiceResponce, so the screen is blocked while a login is in
     * flight.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the settings menu dialog so the list's item listener can dismiss it; it is replaced
     * each time the menu opens.
     */
    private AlertDialog alertDialog;
    private TextView tvDontHaveUserIDPassword;
    /**
     * Stays null until a background registration succeeds. onLogin refuses to submit while it is
     * null, and it is sent as DEVICE_ID.
     */
    private String gcmRegID = null;
    /**
     * Read and flipped by hintTimer.onFinish to pick the next hint text. It starts false, so the
     * first finish shows forgot_password.
     */
    private boolean countDownTimerFlag;

    /**
     * Created lazily on the background thread the first time registration runs, then reused by
     * later retries.
     */
    private GoogleCloudMessaging gcm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        initGlobalVariable();
        setFornt();
        setOnClickListener();
        setOnEditorActionListener();
        getGCMRegID();
        checkAPIURL();
        checkIntendOfGenerateUserAndPassword();
    }

    /**
     * When the screen is launched with the extra from_generate_user_password, that extra's value
     * is the user ID text itself and is copied into the user ID field.
     */
    private void checkIntendOfGenerateUserAndPassword() {
        if (getIntent().hasExtra("from_generate_user_password")) {
            ((EditText) findViewById(R.id.ed_email)).setText(getIntent().getStringExtra("from_generate_user_password"));
        }

    }

    //Set font
    private void setFornt() {
        TextView myTextView = (TextView) findViewById(R.id.tv_title);
        // Loads the bundled font from the assets folder on every call and applies it only to the
        // title label.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/garamond_classico.ttf");
        myTextView.setTypeface(typeface);

    }

    //Setting
    private void onClickSettings() {
        // Builds a one-item menu dialog. Position 0 in the switch below matches the "Settings"
        // entry added here, so any new entry needs a matching case.
        View infView = View.inflate(cxt, R.layout.manu_dialog, null);
        ListView lvManuList = (ListView) infView.findViewById(R.id.lv_manu_list);
        List<String> manuList = new ArrayList<String>();
        manuList.add("Settings");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, manuList);
        lvManuList.setAdapter(adapter);
        lvManuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the choice is handled, so it does not remain open
                // over the started activity.
                alertDialog.dismiss();
                switch (position) {

                    case 0:
                        startActivity(new Intent(cxt, SettingsPreferenceActivity.class));

                        break;
                    default:
                        break;
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(infView);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();


    }

    //Set on click listeners for Click events
    private void setOnClickListener() {
        ((ImageView) findViewById(R.id.img_settings)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_login)).setOnClickListener(this);
        // Relies on initGlobalVariable having already looked this label up; otherwise this call
        // would fail on a null field.
        tvDontHaveUserIDPassword.setOnClickListener(this);
        ((TextView) findViewById(R.id.tvDontHaveUserIdOrPassword_call)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_register)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll)).setOnClickListener(this);
    }

    // Check API address if not present it will show Toast for setting API address.
    private void checkAPIURL() {
        System.out.println(" API Address : " + WevServiceConnectionString.getURL(cxt));
        // The null test comes first so equals is never called on null, and an empty string also
        // counts as unset. This only warns: login still goes ahead with whatever getURL returns.
        if (sharedPrefsHandler.getAPIURL() == null || sharedPrefsHandler.getAPIURL().equals("")) {
            Toast.makeText(cxt, "set API Address.", Toast.LENGTH_LONG).show();
        }

    }

    //Get Device ID
    private void getGCMRegID() {
        // Registration is a blocking network call, so it runs in doInBackground, while
        // onPostExecute writes the field and prefs on the main thread. Each call starts a new
        // task, so several retries from onLogin can be in flight, and whichever finishes last sets
        // the value.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = null;

                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    msg = gcm.register("YOUR_GCM_SENDER_ID");
                } catch (IOException ex) {
                    // On IOException msg stays null, so onPostExecute leaves gcmRegID unchanged
                    // and the next login attempt triggers another try.
                    ex.printStackTrace();
                    Log.e("GCM", " GCM GET Registration ID problem!");
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String regID) {
                Log.i("GCM Reg ID", "" + regID);
                if (regID != null) {
                    sharedPrefsHandler.setGCMRegID(regID);
                    gcmRegID = regID;
                }
            }
        }.execute(null, null, null);

    }

    //Done Button Click
    private void setOnEditorActionListener() {
        ((EditText) findViewById(R.id.ed_password)).setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Accepts the soft keyboard's Done action or a hardware Enter key. Enter arrives
                // with a non-null event, while Done may arrive with none.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Hardware Enter comes here on key down and key up; only the down submits.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                        onLogin();
                    // Reported as handled for both the down and up Enter events, so the release is
                    // consumed as well as the press.
                    handled = true;
                }
                return handled;
            }
        });
    }

    //Phone Call
    private void dontHaveUserIdOrPassword() {
        // The number is read from the label's displayed text when the dialog opens and captured as
        // final for the Yes listener.
        final String contact_no = ((TextView) findViewById(R.id.tvDontHaveUserIdOrPassword_call)).getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure to call?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();

                        // An empty label gives a toast instead of a call.
                        if (contact_no.length() > 0) {
                            try {
                                Intent my_callIntent = new Intent(Intent.ACTION_CALL);
                                my_callIntent.setData(Uri.parse("tel:" + spite(contact_no)));
                                // The call starts only if CALL_PHONE is already granted. Otherwise
                                // the Yes tap ends silently and no permission request is made.
                                if (ActivityCompat.checkSelfPermission(cxt, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                                    startActivity(my_callIntent);

                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "Error in your phone call", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "no phonen no", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // Choosing No restores the hint state exactly as callOptionTimer.onFinish
                        // does: rotation restarts, the hint shows, and the number hides.
                        hintTimer.start();
                        tvDontHaveUserIDPassword.setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tvDontHaveUserIdOrPassword_call)).setVisibility(View.GONE);

                    }
                });

        builder.show();
    }

    // Takes the part after '>' when the text has exactly one, otherwise the whole text, trimmed.
    private String spite(String contact_no) {
        String strPhone = contact_no;
        // split drops trailing empty strings. "Call > 123" yields ["Call ", " 123"] and returns
        // "123". "a>b>c" has three parts, so the whole text is trimmed. "Call>" has one part and
        // returns "Call>".
        String[] array = contact_no.split(">");
        try {
            if (array.length == 2) {
                System.out.println("array[1]:" + array[1]);
                strPhone = contact_no = array[1].trim();
            } else {
                strPhone = contact_no.trim();
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
        }

        return strPhone;
    }

    private void animateLeft(TextView tvDontHaveUserIDPassword) {
    }

    private void animateRight(TextView tvDontHaveUserIDPassword) {
        // Slides the label in from the left using a platform animation. It runs only when the text
        // switches back to dont_hava_id_password.
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.slide_in_left);
        tvDontHaveUserIDPassword.startAnimation(anim);

    }

    /**
     * All three checks run before any decision, so both empty fields are highlighted together. A
     * filled field gets the normal background back, which clears any earlier error highlight.
     */
    protected void onLogin() {
        EditText edtEmail = (EditText) findViewById(R.id.ed_email);
        EditText edtPassword = (EditText) findViewById(R.id.ed_password);
        String strEmail = edtEmail.getText().toString();
        String strPassword = edtPassword.getText().toString();
        int error = 0;

        if (strEmail.equals("")) {
            error++;
            edtEmail.setBackgroundResource(R.drawable.rectangle_shap_for_error_login);
        } else {
            edtEmail.setBackgroundResource(R.drawable.rectangle_shap_for_login);
        }

        if (strPassword.equals("")) {
            error++;
            edtPassword.setBackgroundResource(R.drawable.rectangle_shap_for_error_login);
        } else {
            edtPassword.setBackgroundResource(R.drawable.rectangle_shap_for_login);
        }
        // A missing registration ID counts as an error, shows a toast and restarts registration.
        // The user must then submit again, because nothing resubmits automatically.
        if (gcmRegID == null) {
            Toast.makeText(cxt, "Device ID is not ready, Please try again after sometime.", Toast.LENGTH_LONG).show();
            error++;
            getGCMRegID();
        }

        if (error == 0) {
            onSendDataToWebService(strEmail, strPassword);
        }
    }

    //Connect to Webservice
    protected void onSendDataToWebService(String strEmail, String strPassword) {
        // Connectivity is checked first. Without it only an alert is shown and no request is
        // built.
        InternetConnectionManager internetConnection = new InternetConnectionManager(cxt);
        if (internetConnection.isConnectingToInternet()) {
            try {
                // Shown before execute and dismissed by the callback. An exception thrown after
                // this point goes to the catch below, which does not dismiss it.
                progressDialog.setMessage("Login...");
                progressDialog.show();
                WebServiceManager webServiceManager = new WebServiceManager();
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                // The app key, the credentials, the device type and the GCM registration ID make
                // up the form parameters of the login call.
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.USER_ID, strEmail));
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.PASSWORD, strPassword));
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.DEVICE_TYPE, WebServiceDefaultValue.ANDROID));
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.DEVICE_ID, gcmRegID));

                // The listener is set before execute so that the reply reaches
                // onTakenWebServiceResponce.
                webServiceManager.setOnResponceTakenListener(this);
                // The endpoint is the configured base URL with the LOGIN method path appended.
                webServiceManager.setURL(WevServiceConnectionString.getURL(cxt) + WebServiceMethods.LOGIN);
                webServiceManager.setParamList(nameValuePairs);
                webServiceManager.execute();
            } catch (Exception e) {
                Toast.makeText(cxt, "Error caught = " + e.toString(), Toast.LENGTH_LONG).show();
            }

        } else {
            alterDialogManager.showAlertDialog("Internet Status Window", " Plase check your Internet Connetion", false);
        }
    }

    // Initialize global variables
    private void initGlobalVariable() {
        cxt = this;
        tvDontHaveUserIDPassword = (TextView) findViewById(R.id.tvDontHaveUserIdOrPassword);
        alterDialogManager = new AlertDialogManager(cxt);
        progressDialog = new ProgressDialog(cxt);
        // Making it non-cancelable stops the back key from dismissing it while a request runs.
        progressDialog.setCancelable(false);
        sharedPrefsHandler = new SharedPrefsHandler(cxt);
    }


    @Override
    protected void onPause() {
        // Both timers are cancelled so their onFinish doesn't change views while paused. hintTimer
        // would otherwise keep rescheduling itself indefinitely.
        hintTimer.cancel();
        callOptionTimer.cancel();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume resets to the rotating hint, dropping any call option that was visible
        // before the pause.
        hintTimer.start();
        tvDontHaveUserIDPassword.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvDontHaveUserIdOrPassword_call)).setVisibility(View.GONE);
    }

    @Override
    public void onTakenWebServiceResponce(String responce) {
        // The response carries the session token, so only its presence is logged.
        Log.d("LoginActivity", "response received: " + (responce != null));
        // Dismissed first, for every outcome including a null reply.
        progressDialog.dismiss();
        // A null reply ends here, with no message to the user.
        if (responce != null) {
            JSONParser jsonParser = new JSONParser();
            jsonParser.setJSONObject(responce);
            // Only replies whose ACTION echoes LOGIN are handled; any other action is ignored.
            if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(
                    WebServiceMethods.LOGIN)) {
                if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
                    // On success MESSAGE holds a JSON array string. The parser switches from the
                    // outer object to its first element, so the getters that follow read the user
                    // fields from that element.
                    jsonParser.setJSONArray(jsonParser
                            .getStringValueFromJsonObj(WebServiceParameters.MESSAGE));
                    jsonParser.setJSONObjectFromJSONArrayPosition(0);
                    sharedPrefsHandler.setToken(jsonParser
                            .getStringValueFromJsonObj(JSONDataKey.TOKEN));
                    sharedPrefsHandler.setMemberID(jsonParser
                            .getStringValueFromJsonObj(JSONDataKey.MEMBER_ID));
                    sharedPrefsHandler.setLoginName(jsonParser
                            .getStringValueFromJsonObj(JSONDataKey.USER_NAME));
                    // The stored user ID and password come from the fields as they are now, read
                    // again rather than taken from the values that were sent.
                    sharedPrefsHandler
                            .setUserID(((EditText) findViewById(R.id.ed_email)).getText().toString());
                    sharedPrefsHandler
                            .setMemberPassword(((EditText) findViewById(R.id.ed_password)).getText().toString());
                    sharedPrefsHandler.setIsMasterUser(jsonParser
                            .getBooleanValueFromJsonObj(JSONDataKey.IS_MASTER_USER));
                    sharedPrefsHandler
                            .setIsResetPassword(jsonParser
                                    .getBooleanValueFromJsonObj(JSONDataKey.IS_RESET));
                    sharedPrefsHandler.setCentralLat(jsonParser.getStringValueFromJsonObj(JSONDataKey.CENTRAL_LAT));
                    sharedPrefsHandler.setCentralLon(jsonParser.getStringValueFromJsonObj(JSONDataKey.CENTRAL_LON));
                    sharedPrefsHandler.setCentralRadius(jsonParser.getIntValueFromJsonObj(JSONDataKey.CENTRAL_RADIUS));

                    // The reset flag stored just above decides which screen comes next.
                    if (sharedPrefsHandler.isResetPassword()) {
                        Intent goToResetOption = new Intent(this, ResetUserCredentialActivity.class);
                        // CLEAR_TOP|SINGLE_TOP together with finish() means back navigation does
                        // not return to this login screen.
                        goToResetOption.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(goToResetOption);
                        finish();
                    } else {

                        Intent goToHome = new Intent(this, HomeActivity.class);
                        goToHome.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(goToHome);
                        finish();
                    }
                } else {
                    // On failure both fields are highlighted, and MESSAGE is read from the outer
                    // object as plain text for the toast.
                    EditText edtEmail = (EditText) findViewById(R.id.ed_email);
                    EditText edtPassword = (EditText) findViewById(R.id.ed_password);
                    edtEmail.setBackgroundResource(R.drawable.rectangle_shap_for_error_login);
                    edtPassword.setBackgroundResource(R.drawable.rectangle_shap_for_error_login);
                    Toast.makeText(cxt, jsonParser.getStringValueFromJsonObj(
                            WebServiceParameters.MESSAGE), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the background layout hides the soft keyboard; the user ID field supplies
            // the window.
            case R.id.ll:
                EditText edtEmail = (EditText) findViewById(R.id.ed_email);
                Device.hideSoftKeyboard(cxt, edtEmail);
                break;
            case R.id.img_settings:
                onClickSettings();
                break;

            case R.id.btn_login:
                onLogin();
                break;

            case R.id.tv_register:
                Intent intent = new Intent(this, ActivationActivity.class);
                startActivity(intent);
                break;


            // Tapping the hint stops the rotation, swaps in the phone-number label and starts a
            // 5-second timer to swap back.
            case R.id.tvDontHaveUserIdOrPassword:
                hintTimer.cancel();
                callOptionTimer.start();
                tvDontHaveUserIDPassword.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tvDontHaveUserIdOrPassword_call)).setVisibility(View.VISIBLE);
                break;
            case R.id.tvDontHaveUserIdOrPassword_call:
                // The timer is cancelled so the label isn't swapped back while the call dialog is
                // open. The hint state returns through the No button or the next onResume.
                callOptionTimer.cancel();
                dontHaveUserIdOrPassword();

            default:
                break;
        }

    }

    // Alternates the hint text between "don't have id/password" and "forgot password" every 3 seconds.
    private CountDownTimer hintTimer = new CountDownTimer(3000, 500) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (countDownTimerFlag) {
                tvDontHaveUserIDPassword.setText(R.string.dont_hava_id_password);
                animateRight(tvDontHaveUserIDPassword);
                countDownTimerFlag = false;
            } else {
                tvDontHaveUserIDPassword.setText(R.string.forgot_password);
                countDownTimerFlag = true;
            }
            // Restarting from onFinish makes it loop until onPause or a hint tap cancels it.
            hintTimer.start();
        }
    };
    // Hides the call option again after 5 seconds and resumes the hint rotation.
    private CountDownTimer callOptionTimer = new CountDownTimer(5000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Uses the same restore steps as the No button in the call dialog, so both paths leave
            // the same visible state.
            hintTimer.start();
            tvDontHaveUserIDPassword.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvDontHaveUserIdOrPassword_call)).setVisibility(View.GONE);
        }
    };
}
