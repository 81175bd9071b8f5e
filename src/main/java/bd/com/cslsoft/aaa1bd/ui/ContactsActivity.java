/*
 * Shows an organisation's contact details fetched from a web service and lets the user call, mail
 * or open a website from them, while rotating ad banners read from local banner tables. onCreate
 * wires the views and sends a GET_CONTACTS request. The shared callback onTakenWebServiceResponce
 * parses that reply into contactInfo for setValue to render, and it also handles the CHECK_TOKEN
 * replies sent from onResume, logging out when the token fails. Dialing goes through
 * onPickerResponce, which stores callPicNumber for onCall so the number survives a runtime
 * permission request. The banner cycle starts from onResume, advances one image per CountDownTimer
 * tick, moves to the next slot when the timer finishes, and is cancelled in onPause.
 */
package bd.com.cslsoft.aaa1bd.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.db.dao.BannerChildTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.BannerMasterTableDAO;
import bd.com.cslsoft.aaa1bd.model.AdBannerInfo;
import bd.com.cslsoft.aaa1bd.model.ContactInfo;
import bd.com.cslsoft.aaa1bd.parser.JSONParser;
import bd.com.cslsoft.aaa1bd.utility.AlertDialogManager;
import bd.com.cslsoft.aaa1bd.utility.CustomArrayAdapter;
import bd.com.cslsoft.aaa1bd.utility.ImageManipulation;
import bd.com.cslsoft.aaa1bd.utility.InternetConnectionManager;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.utility.StaticValue;
import bd.com.cslsoft.aaa1bd.utility.ValidateCellNumber;
import bd.com.cslsoft.aaa1bd.webservice.JSONDataKey;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceCallBack;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceDefaultValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceManager;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;

import com.example.stringpicker.StringPickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contacts
 * The purpose of this activity is to show the user the system's contact list.
 */

public class ContactsActivity extends Activity implements StringPickerDialog.OnClickListener, View.OnClickListener, CustomArrayAdapter.OnClickItemResponce, WebServiceCallBack
{
    /**
     * Activity context set in initGlobalVariable and used for toasts, dialogs, preferences and
     * building the service URL.
     */
    private Context cxt;
    private ProgressDialog progressDialog;
    /**
     * Banner timer, replaced by setTimer on every slot change and cancelled in onPause; it stays
     * null until a slot with a matching master row has been loaded.
     */
    private CountDownTimer Timer;
    /**
     * totalNumberOfAbBannerImage holds the last valid image index of the current slot (count minus
     * one); adBannerImageListPosition is the index shown on the next tick.
     */
    private int totalNumberOfAbBannerImage, adBannerImageListPosition;
    /**
     * Flipped on every tick so consecutive banner images use alternating entry animations.
     */
    private boolean countDownTimerFlag = false;
    /**
     * Sequence numbers of all banners in the master table, reloaded each time startAdBanner runs;
     * currentAdSlotNo indexes into this list.
     */
    private List<Integer> adBannerSequenceNoList;
    /**
     * Images of the banner currently shown; reloaded per slot by getCurrentSlotBanner and cleared
     * in onStop.
     */
    private List<AdBannerInfo> adBannerImageList;
    private InternetConnectionManager internetConnection;
    private SharedPrefsHandler saredPrefsHandler;
    /**
     * Parsed contacts reply, filled in onTakenWebServiceResponce and read by setValue.
     */
    private ContactInfo contactInfo;
    private AlertDialogManager alterDialogManager;
    private BannerMasterTableDAO adBannerMasterDAO;
    private ImageView img_ad_mob;
    private BannerChildTableDAO adBannerChildDAO;
    /**
     * Number chosen for dialing, set by onPickerResponce and read again by onCall after the
     * permission result, so it must be set before onCall runs.
     */
    private String callPicNumber;

    /**
     * Click handler for each contact-list row built in setValue. The row's tag holds its contact
     * value, and its length decides whether the value is dialed as a full number or appended as an
     * extension to the first main phone number.
     */
    private View.OnClickListener listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            System.out.println("onClick");
            try {

                String strExtention = (String) v.getTag();
                System.out.println("strExtention"+strExtention);
                // An extension only makes sense with a main phone number, so when tv_phone is
                // empty the click does nothing.
                String strPhone = ((TextView) findViewById(R.id.tv_phone)).getText().toString().trim();

                if (strExtention != null && !strExtention.equals("") && !strPhone.equals("")) {
                    // Ten or more characters are treated as a complete cell number and run through
                    // ValidateCellNumber; a null result drops the click.
                    if (strExtention.length() >= 10) {
                        String validCellNumber = ValidateCellNumber.validCellNumber(strExtention);

                        if (validCellNumber != null) {
                            onPickerResponce(validCellNumber);
                        }
                    } else {
                        // tv_phone may hold several comma-joined numbers from setValue, and only
                        // the first is paired with the extension. For example, phone
                        // "5551234,5559876" with tag "12" gives "5551234,12", and a single phone
                        // "5551234" gives the same string.
                        String[] celValueArray = strPhone.split(",");
                        if (celValueArray.length > 1) {
                            onPickerResponce(celValueArray[0] + "," + strExtention);
                        } else {
                            onPickerResponce(strPhone + "," + strExtention);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);

        // initGlobalVariable must run first: setOnClickListener needs img_ad_mob, and
        // getContactsValue needs progressDialog, internetConnection and the preferences handler.
        initGlobalVariable();
        setOnClickListener();
        getContactsValue();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The token is re-checked every time the screen returns to the foreground; an invalid
        // token leads to onLogOut through the response callback.
        onCheckToken();
        // Posting to the main looper runs startAdBanner as a later message on the UI thread
        // instead of inside onResume itself.
        Handler handlerBedge = new Handler(getMainLooper());
        Runnable myRunnableBedge = new Runnable() {
            @Override
            public void run() {
                startAdBanner();
            }
        };
        handlerBedge.post(myRunnableBedge);
    }


    /**
     * Cancelling stops both the ticks and onFinish, so no new slot is loaded while paused;
     * onResume starts a fresh cycle.
     */
    @Override
    protected void onPause() {
        if (Timer != null) {
            Timer.cancel();
        }
        super.onPause();
    }


    /**
     * Clearing the images drops the loaded banner data; getCurrentSlotBanner fills the list again
     * when the cycle restarts.
     */
    @Override
    protected void onStop() {
        if (adBannerImageList != null) {
            adBannerImageList.clear();
        }
        super.onStop();
    }


    /**
     * Acts only for request code 1112, and only from Android M on, where runtime permission
     * requests exist; the answer arrives in onRequestPermissionsResult.
     */
    private void checkPermission(int permission_code) {
        if (permission_code == 1112 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //requests permission.
            requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 1112);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1112: {//case for call permission

                // An empty grantResults array, which occurs when the request is interrupted,
                // counts as a denial; on a grant the stored callPicNumber is dialed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onCall();
                } else {
                    Toast.makeText(cxt, "Call Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Registers the five views that onClick dispatches on; setValue later makes the phone, mail
     * and website icons visible when matching data exists.
     */
    private void setOnClickListener() {
        img_ad_mob.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.img_phone)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.img_website)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.img_mail)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.img_ad_mob:
                openBrowser();
                break;
            case R.id.img_phone:
                onClickPhoneButton();
                break;
            case R.id.img_mail:
                onClickMailButton();
                break;
            case R.id.img_website:
                onClickWebSiteButton();
                break;
        }
    }

    /**
     * The banner link is stored as the image view's tag by setImageBannerInAdBannerView, so a
     * click before any banner image has loaded finds no tag and does nothing.
     */
    private void openBrowser() {
        String url = (String) img_ad_mob.getTag();
        if (url != null && !url.equals("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No application can open this link", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Opens a chooser for a send intent addressed to the email shown in tv_email; any exception is
     * reported as a missing mail client.
     */
    private void onClickMailButton() {
        String strEmailValue = ((TextView) findViewById(R.id.tv_email)).getText().toString();

        if (strEmailValue != null && !strEmailValue.equals("")) {
            try {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{strEmailValue});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                emailIntent.setType("plain/text");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "There are no email clients installed", Toast.LENGTH_LONG).show();
            }
        }
    }


    private void onClickWebSiteButton() {
        String url = ((TextView) findViewById(R.id.tv_website)).getText().toString();
        String HTTP = "http://";
        if (url != null && !url.equals("")) {

            if (!url.startsWith(HTTP) && !url.startsWith("https://")) {
                url = HTTP + url;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }

    }


    /**
     * Joins the phone and cell text into one comma-separated list. More than one entry opens a
     * StringPickerDialog titled "Call Through", for which this activity implements the listener;
     * otherwise the text goes straight to onPickerResponce.
     */
    private void onClickPhoneButton() {
        String strCellValue = ((TextView) findViewById(R.id.tv_cell)).getText().toString().trim();
        String strPhoneValue = ((TextView) findViewById(R.id.tv_phone)).getText().toString().trim();

        StringBuilder strb_phone = new StringBuilder();

        if (!strPhoneValue.equals("")) {
            strb_phone.append(strPhoneValue);
            strb_phone.append(",");
        }

        if (!strCellValue.equals("")) {
            strb_phone.append(strCellValue);
        }

        // String.split drops trailing empty strings, so a lone phone "111" built as "111," still
        // yields one element. With both fields empty the result is a single empty string, which
        // onPickerResponce ignores.
        String[] celValueArray = strb_phone.toString().split(",");
        if (celValueArray.length > 1) {
            final String TAG = StringPickerDialog.class.getSimpleName();
            final Bundle bundle = new Bundle();
            // Add the values to the bundle
            bundle.putStringArray(getString(R.string.string_picker_dialog_values), celValueArray);
            bundle.putString(getString(R.string.string_picker_dialog_title), "Call Through");
            final StringPickerDialog dialog = new StringPickerDialog();
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), TAG);
        } else {
            // The unsplit builder text is passed here, not an element of the array.
            onPickerResponce(strb_phone.toString());
        }
    }


    /**
     * Reads all banner sequence numbers and records in preferences whether any exist. It then
     * shows or hides the banner area and starts from the slot chosen by the time of day, opening
     * the master table only around the read.
     */
    private void startAdBanner() {

        adBannerMasterDAO.open();
        adBannerSequenceNoList = adBannerMasterDAO.getAllAdSequenceNo();
        int countAdBanner = adBannerSequenceNoList.size();

        if (countAdBanner > 0) {
            saredPrefsHandler.setIsEmptyAdBanner(false);
            ((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.VISIBLE);
            // Taking the slot from the wall clock, rather than always from zero, makes the
            // starting banner depend on the current half-minute.
            currentAdSlotNo = calculateCurrentSlot(adBannerSequenceNoList.size());
            getCurrentSlotBanner();
        } else {
            saredPrefsHandler.setIsEmptyAdBanner(true);
            ((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.GONE);
        }
        adBannerMasterDAO.close();
    }

    private int currentAdSlotNo = 0;

    /**
     * Loads the banner at currentAdSlotNo and then advances the slot, so the next call from the
     * timer's onFinish shows the following banner. The slot wraps to zero at the end of the list.
     */
    private void getCurrentSlotBanner() {
        if (adBannerSequenceNoList.size() <= currentAdSlotNo) {
            currentAdSlotNo = 0;
        }
        int adBannerSequenceNo;

        // If the index is still out of range, the slot falls back to the first entry.
        try {
            adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
        } catch (IndexOutOfBoundsException e) {
            currentAdSlotNo = 0;
            adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
        }

        currentAdSlotNo++;
        adBannerMasterDAO.open();
        adBannerChildDAO.open();
        AdBannerInfo AdBannerMasterInfo = adBannerMasterDAO.findAdBannerMasterDataBySequenc(adBannerSequenceNo);
        if (AdBannerMasterInfo != null) {
            totalNumberOfAbBannerImage = AdBannerMasterInfo.getTotalNumberOfImages();
            // Converts the image count to the last index; for example, 3 images give 2, and the
            // tick logic then cycles positions 0, 1, 2, 0.
            totalNumberOfAbBannerImage = totalNumberOfAbBannerImage - 1;
            int displayFrequence = AdBannerMasterInfo.getDisplayFrequency();
            int animationDuration = AdBannerMasterInfo.getAnimationDuration();
            // The display frequency is in seconds and becomes the timer's total length plus one
            // extra second; for example, 5 becomes 6000 ms.
            displayFrequence = (displayFrequence * 1000) + 1000;

            // The animation duration becomes the tick interval in milliseconds. A value of 30 maps
            // to 10000 ms rather than 30000, and any other value n gives n*1000, so 2 gives 2000
            // ms.
            if (animationDuration == 30) {
                animationDuration = 10000;
            } else {
                animationDuration = animationDuration * 1000;
            }
            adBannerImageList = adBannerChildDAO.findAdBannerDataListByBRID(AdBannerMasterInfo.getBRID());
            adBannerImageListPosition = 0;
            adBannerMasterDAO.close();
            adBannerChildDAO.close();
            // Both DAOs are closed before the timer starts. With 6000 and 2000, the timer ticks
            // about every 2 seconds over 6 seconds and then loads the next slot.
            setTimer(displayFrequence, animationDuration);
        } else {
            // When no master row matches, no timer is started, so the banner keeps its last image
            // and rotation stops until startAdBanner runs again.
            adBannerMasterDAO.close();
            adBannerChildDAO.close();
        }

    }

    /**
     * Divides the day into 30-second slots and maps the current slot onto the banner list. At
     * 10:15:42 the seconds round down to 30, the total is (10*60+15)*60+30 = 36930, the slot is
     * 36930/30 = 1231, and with 4 banners 1231 % 4 = 3. A count of zero returns 0.
     */
    private int calculateCurrentSlot(int totalNumberOfAdBanner) {

        int ret = 0;
        if (totalNumberOfAdBanner != 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String[] strDateArray = sdf.format(new Date()).split(":");
            int hour, minute, second;
            hour = Integer.valueOf(strDateArray[0]);
            minute = Integer.valueOf(strDateArray[1]);

            if (Integer.valueOf(strDateArray[2]) < 30) {
                second = 0;
            } else {
                second = 30;
            }

            int totalSecond = (((hour * 60) + minute) * 60) + second;
            int totalNumberOfSlote = totalSecond / 30;
            ret = totalNumberOfSlote % totalNumberOfAdBanner;
        }

        return ret;
    }


    private void setTimer(int displayFrequency, int animationDuration) {
        // CountDownTimer runs for displayFrequency ms in total and calls onTick every
        // animationDuration ms, with the first tick right at start; onFinish then moves on, so
        // each slot shows its images for one timer run.
        Timer = new CountDownTimer(displayFrequency, animationDuration) {
            @Override
            public void onTick(long millisUntilFinished) {

                try {
                    // A failing lookup or image load is caught so the position and animation logic
                    // below still run on this tick.
                    setImageBannerInAdBannerView(adBannerImageList.get(adBannerImageListPosition));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Positions past the last index are reset to zero, and the last index itself also
                // wraps to zero. An image count of zero gives -1, so the position stays 0.
                if (adBannerImageListPosition > totalNumberOfAbBannerImage) {
                    adBannerImageListPosition = 0;
                } else {
                    if (adBannerImageListPosition == totalNumberOfAbBannerImage) {
                        adBannerImageListPosition = 0;
                    } else {
                        adBannerImageListPosition++;
                    }
                }

                // Alternates between sliding in from the left and the R.anim.up animation on
                // successive ticks.
                if (countDownTimerFlag) {
                    animateRight(img_ad_mob);
                    countDownTimerFlag = false;
                } else {
                    animateLeft(img_ad_mob);
                    countDownTimerFlag = true;
                }

            }

            @Override
            public void onFinish() {
                reSetAdBanner();
            }
        };
        Timer.start();
    }

    private void animateLeft(ImageView view) {
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.up);
        view.startAnimation(anim);
    }

    private void animateRight(ImageView view) {
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.slide_in_left);
        view.startAnimation(anim);
    }

    /**
     * Called from onFinish; it loads the next slot and starts a new timer for it.
     */
    private void reSetAdBanner() {
        getCurrentSlotBanner();
    }

    /**
     * A null image file leaves the previous image and link in place. Otherwise the decoded image
     * becomes the view background, and its link becomes the tag read by openBrowser.
     */
    private void setImageBannerInAdBannerView(AdBannerInfo ABInfo) {
        if (ABInfo.getBRImageFile() != null) {
            ImageManipulation imageManipulation = new ImageManipulation();
            Drawable d = new BitmapDrawable(getResources(), imageManipulation.getBitmapImage(ABInfo.getBRImageFile()));
            img_ad_mob.setBackground(d);
            img_ad_mob.setTag(ABInfo.getLinkURL());
        }

    }


    /**
     * Sends the app key and stored token to CHECK_TOKEN, but only when online. Any exception while
     * building the request is swallowed, and the reply is handled in onTakenWebServiceResponce.
     */
    private void onCheckToken() {
        if (internetConnection != null && internetConnection.isConnectingToInternet()) {

            try {
                WebServiceManager webServiceManager = new WebServiceManager();
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));

                webServiceManager.setOnResponceTakenListener(this);
                webServiceManager.setURL(WevServiceConnectionString.getURL(cxt) + WebServiceMethods.CHECK_TOKEN);
                webServiceManager.setParamList(nameValuePairs);
                webServiceManager.execute();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Shows a non-cancelable progress dialog and requests GET_CONTACTS with the app key and token;
     * onTakenWebServiceResponce dismisses the dialog. When offline, an alert is shown instead and
     * ll_contens is not made visible.
     */
    private void getContactsValue() {


        if (internetConnection != null && internetConnection.isConnectingToInternet()) {

            try {
                progressDialog.setMessage("Please wait...");
                progressDialog.show();

                WebServiceManager webServiceManager = new WebServiceManager();
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));

                webServiceManager.setOnResponceTakenListener(this);
                webServiceManager.setURL(WevServiceConnectionString.getURL(cxt) + WebServiceMethods.GET_CONTACTS);
                webServiceManager.setParamList(nameValuePairs);
                webServiceManager.execute();
            } catch (Exception e) {
                Toast.makeText(cxt, "Error caught = " + e.toString(), Toast.LENGTH_LONG).show();
            }

        } else {
            alterDialogManager.showAlertDialog("Internet Status Window", " Plase check your Internet Connetion", false);
        }

    }


    /**
     * Creates the helpers the other methods rely on; the progress dialog is made non-cancelable so
     * the user waits for the contacts reply.
     */
    private void initGlobalVariable() {
        cxt = this;
        contactInfo = new ContactInfo();
        internetConnection = new InternetConnectionManager(cxt);
        saredPrefsHandler = new SharedPrefsHandler(cxt);
        img_ad_mob = (ImageView) findViewById(R.id.img_ad_mob);
        alterDialogManager = new AlertDialogManager(cxt);

        progressDialog = new ProgressDialog(cxt);
        progressDialog.setCancelable(false);
        adBannerMasterDAO = new BannerMasterTableDAO(cxt);
        adBannerChildDAO = new BannerChildTableDAO(cxt);
    }

    /**
     * Clears the stored token and opens LoginActivity. CLEAR_TOP removes activities above an
     * existing login screen in the task, and finish closes this screen.
     */
    protected void onLogOut() {

        saredPrefsHandler.setToken(null);
        Intent goTologin = new Intent(this, LoginActivity.class);
        goTologin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goTologin);
        finish();
    }


    /**
     * Renders contactInfo. Main contacts fill the fixed rows, with Cell and Phone entries each
     * joined by commas into one field, so two Cell values "A" and "B" show as "A,B". Fax, Email,
     * Website and Facebook keep only the last value seen. Each entry of the contact list becomes
     * an inflated section with one clickable row per value.
     */
    private void setValue() {
        Point size = new Point();
        WindowManager w = getWindowManager();
        // The display width is read so each value row can be sized 50 pixels narrower than the
        // screen.
        w.getDefaultDisplay().getSize(size);

        LayoutInflater inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ((TextView) findViewById(R.id.tv_address)).setText(contactInfo.getAddress());

        StringBuilder strb_cell = new StringBuilder();
        StringBuilder strb_phone = new StringBuilder();

        if (contactInfo.getMainContactValueList() != null) {

            for (ContactInfo maincontactInfo : contactInfo.getMainContactValueList()) {
                if (maincontactInfo.getContactType().equals("Cell")) {
                    ((TableRow) findViewById(R.id.tr_cell)).setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.img_phone)).setVisibility(View.VISIBLE);
                    if (strb_cell.length() > 0) {
                        strb_cell.append(",");
                    }
                    strb_cell.append(maincontactInfo.getContactValue());
                } else if (maincontactInfo.getContactType().equals("Phone")) {
                    ((TableRow) findViewById(R.id.tr_phone)).setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.img_phone)).setVisibility(View.VISIBLE);
                    if (strb_phone.length() > 0) {
                        strb_phone.append(",");
                    }
                    strb_phone.append(maincontactInfo.getContactValue());
                } else if (maincontactInfo.getContactType().equals("Fax")) {
                    ((TableRow) findViewById(R.id.tr_fax)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_fax)).setText(maincontactInfo.getContactValue());
                } else if (maincontactInfo.getContactType().equals("Email")) {
                    ((TableRow) findViewById(R.id.tr_email)).setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.img_mail)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_email)).setText(maincontactInfo.getContactValue());
                } else if (maincontactInfo.getContactType().equals("Website")) {
                    ((TableRow) findViewById(R.id.tr_website)).setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.img_website)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_website)).setText(maincontactInfo.getContactValue());

                } else if (maincontactInfo.getContactType().equals("Facebook")) {
                    ((TableRow) findViewById(R.id.tr_facebook)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_facebook)).setText(maincontactInfo.getContactValue());
                }

            }
            ((TextView) findViewById(R.id.tv_cell)).setText(strb_cell.toString());
            ((TextView) findViewById(R.id.tv_phone)).setText(strb_phone.toString());
        }


        // Each description becomes a section heading, and its values are added as rows to that
        // section's own table before the section joins tl_content.
        if (contactInfo.getContactList() != null) {

            for (ContactInfo contact : contactInfo.getContactList()) {
                View infView = inflater.inflate(R.layout.contact_list_data_row, null);
                System.out.print("Des:" + contact.getDescription());
                ((TextView) infView.findViewById(R.id.tv_heading)).setText(contact.getDescription());


                List<ContactInfo> contactsList2 = contact.getContactValueList();

                if (contactsList2 != null) {
                    for (ContactInfo contactInfo2 : contactsList2) {
                        View infView2 = inflater.inflate(R.layout.contact_list_data_row_tablelayout_row, null);
                        ((TableRow) infView2.findViewById(R.id.tr_contact_list_data_row_tablelayout_row)).setLayoutParams(new ViewGroup.LayoutParams(size.x - 50, ViewGroup.LayoutParams.WRAP_CONTENT));
                        ((TextView) infView2.findViewById(R.id.tv_contact_type)).setText(contactInfo2.getContactType());
                        ((TextView) infView2.findViewById(R.id.tv_contact_value)).setText(contactInfo2.getContactValue());
                        // The value is stored as the row's tag so the shared listener can read it
                        // back on click.
                        infView2.setOnClickListener(listener);
                        infView2.setTag(contactInfo2.getContactValue());
                        ((TableLayout) infView.findViewById(R.id.tl_row_content)).addView(infView2);

                    }
                }
                ((TableLayout) findViewById(R.id.tl_content)).addView(infView);
            }

        }


    }

    /**
     * Only logs the selected item; no other action is taken.
     */
    @Override
    public void onClickResponce(String value) {
        System.out.println(" Item Sected Is : " + value);
    }

    /**
     * Both requests register this callback, so the reply's ACTION field selects the handling. The
     * progress dialog is dismissed and the content area shown for every reply, even a null one.
     */
    @Override
    public void onTakenWebServiceResponce(String responce) {
        Log.d("ContactsActivity", "" + responce);
        progressDialog.dismiss();
        ((LinearLayout)findViewById(R.id.ll_contens)).setVisibility(View.VISIBLE);

        if (responce != null) {
            JSONParser jsonParser = new JSONParser();
            jsonParser.setJSONObject(responce);

            if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.GET_CONTACTS)) {
                if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
                    JSONObject messageObject = null;
                    try {
                        // MESSAGE holds a nested JSON string. CONTACT_LIST and MAIN_CONTACT_LIST
                        // are parsed in separate try blocks, so a JSONException in the contact
                        // list does not stop the main contacts from being read.
                        messageObject = new JSONObject(jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    try {
                        contactInfo.clearContactList();
                        jsonParser.setJSONArray(messageObject.getString(JSONDataKey.CONTACT_LIST));
                        for (int i = 0; i < jsonParser.getArrayLength(); i++) {

                            ContactInfo contact = new ContactInfo();
                            jsonParser.setJSONObjectFromJSONArrayPosition(i);
                            contact.setDescription(jsonParser.getStringValueFromJsonObj(JSONDataKey.DESCRIPTION));
                            JSONParser jsonParserForContactValue = new JSONParser();
                            jsonParserForContactValue.setJSONArray(jsonParser.getStringValueFromJsonObj(JSONDataKey.CONT_VALUE));
                            for (int j = 0; j < jsonParserForContactValue.getArrayLength(); j++) {
                                ContactInfo value = new ContactInfo();
                                jsonParserForContactValue.setJSONObjectFromJSONArrayPosition(j);
                                value.setContactType(jsonParserForContactValue.getStringValueFromJsonObj(JSONDataKey.CONTACT_TYPE));
                                value.setContactValue(jsonParserForContactValue.getStringValueFromJsonObj(JSONDataKey.CONTACT_VALUE));
                                contact.setContactValueList(value);
                            }
                            contactInfo.setContactList(contact);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {

                        jsonParser.setJSONObject(messageObject.getString(JSONDataKey.MAIN_CONTACT_LIST));
                        contactInfo.setDescription(jsonParser.getStringValueFromJsonObj(JSONDataKey.DESCRIPTION));

                        JSONParser jsonParserForMainContactValue = new JSONParser();
                        jsonParserForMainContactValue.setJSONArray(jsonParser.getStringValueFromJsonObj(JSONDataKey.MAIN_CONTACT_VALUE));
                        for (int j = 0; j < jsonParserForMainContactValue.getArrayLength(); j++) {
                            ContactInfo value = new ContactInfo();
                            jsonParserForMainContactValue.setJSONObjectFromJSONArrayPosition(j);
                            value.setContactType(jsonParserForMainContactValue.getStringValueFromJsonObj(JSONDataKey.CONTACT_TYPE));
                            value.setContactValue(jsonParserForMainContactValue.getStringValueFromJsonObj(JSONDataKey.CONTACT_VALUE));
                            // An Address entry also fills the separate address field. It is still
                            // added to the main list, where setValue ignores that type.
                            if (value.getContactType().equals("Address")) {
                                contactInfo.setAddress(value.getContactValue());
                            }
                            contactInfo.setMainContactValueList(value);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // setValue runs even if one of the parse blocks failed, rendering whatever was
                    // filled before the failure.
                    setValue();
                } else {
                    String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);

                    // A token mismatch ends the session through onLogOut; any other failure only
                    // shows a toast.
                    if (messageData.equals(StaticValue.TOKEN_MISMATCH)) {
                        Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
                        onLogOut();
                    } else {
                        Toast.makeText(cxt, "Get BirthDay Data Fail!", Toast.LENGTH_LONG).show();

                    }
                }
            } else if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.CHECK_TOKEN)) {
                // Only a false status matters here; a valid token produces no visible effect.
                if (!jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
                    Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
                    onLogOut();
                }

            }

        }

    }

    /**
     * Builds the tel URI, adding a leading + when absent, so 12345 becomes tel:+12345. Without
     * CALL_PHONE it requests the permission instead, and onRequestPermissionsResult calls this
     * method again with the same callPicNumber.
     */
    private void onCall() {

        String Plus = "+";
        Intent my_callIntent = new Intent(Intent.ACTION_CALL);
        if (callPicNumber.startsWith(Plus)) {
            my_callIntent.setData(Uri.parse("tel:" + callPicNumber));
        } else {
            my_callIntent.setData(Uri.parse("tel:+" + callPicNumber));
        }


        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
            //Without the call permission, request it first.
            checkPermission(1112);
        }else{
            startActivity(my_callIntent);
        }

    }


    /**
     * Shared entry point for dialing from the row listener and the phone button, and the listener
     * method for the picker dialog; null or empty values are ignored.
     */
    @Override
    public void onPickerResponce(String number) {

        if (number != null && !number.equals("")) {
            callPicNumber = number;
            onCall();
        }
    }

}
