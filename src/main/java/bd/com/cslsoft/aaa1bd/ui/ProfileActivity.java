/*
 * Shows a club member's profile, fetched from a web service, beside a rotating ad banner read from
 * local tables. onCreate takes the member id from the launching intent or from saved preferences
 * and sends a detail request. The shared callback onTakenWebServiceResponce routes each reply by
 * its action field and builds a MemberInfo from the nested JSON. setProfileValue then fills the
 * layout, starts the photo download and gathers the numbers and addresses behind the call, SMS and
 * e-mail buttons. onResume revalidates the saved token and starts the banner cycle, in which a
 * CountDownTimer swaps images on each tick and moves to the next time slot when it finishes, while
 * onPause cancels that timer. The contact handlers and the picker callback share the
 * onButtonAction field to decide whether a chosen value is called, texted or mailed.
 */
package bd.com.cslsoft.aaa1bd.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.db.dao.BannerChildTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.BannerMasterTableDAO;
import bd.com.cslsoft.aaa1bd.model.AdBannerInfo;
import bd.com.cslsoft.aaa1bd.model.CommonObj;
import bd.com.cslsoft.aaa1bd.model.ContactInfo;
import bd.com.cslsoft.aaa1bd.model.ECInfo;
import bd.com.cslsoft.aaa1bd.model.FacilityInfo;
import bd.com.cslsoft.aaa1bd.model.MemberInfo;
import bd.com.cslsoft.aaa1bd.parser.JSONParser;
import bd.com.cslsoft.aaa1bd.utility.AlertDialogManager;
import bd.com.cslsoft.aaa1bd.utility.DateUtilities;
import bd.com.cslsoft.aaa1bd.utility.ExtraKey;
import bd.com.cslsoft.aaa1bd.utility.ImageManipulation;
import bd.com.cslsoft.aaa1bd.utility.InternetConnectionManager;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.utility.StaticValue;
import bd.com.cslsoft.aaa1bd.webservice.JSONDataKey;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceCallBack;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceDefaultValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceManager;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;

import com.example.stringpicker.StringPickerDialog;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity is its own listener for clicks, for the string picker and for web service replies,
 * so every request started here reports back to onTakenWebServiceResponce on this same instance,
 * where the reply's action field tells the requests apart.
 */
public class ProfileActivity extends Activity implements StringPickerDialog.OnClickListener, View.OnClickListener, WebServiceCallBack {
    /**
     * Member built from the latest detail reply; LoadImage reads its photo location on a worker
     * thread, so it must be assigned before setProfileValue starts that task.
     */
    private MemberInfo memberInfo;
    private Context cxt;
    private SharedPrefsHandler saredPrefsHandler;
    private ProgressDialog progressDialog;
    private AlertDialogManager alterDialogManager;
    private InternetConnectionManager internetConnection;
    /**
     * Number chosen for a call, kept in a field so that onCall can be run again from
     * onRequestPermissionsResult after the call permission is granted, without asking the user to
     * pick again.
     */
    private String callPicNumber;
    private BannerMasterTableDAO adBannerMasterDAO;
    private BannerChildTableDAO adBannerChildDAO;
    private List<AdBannerInfo> adBannerImageList;
    /**
     * Sequence numbers of all banners in the master table, indexed by currentAdSlotNo to choose
     * the banner for the current slot.
     */
    private List<Integer> adBannerSequenceNoList;
    /**
     * Written by LoadImage on its worker thread and read in onPostExecute on the UI thread; null
     * means the default profile drawable is shown.
     */
    private Bitmap profileImage;
    private ImageView img_ad_mob;
    /**
     * One banner timer at a time: onPause cancels it, and each finished run creates the next one
     * through reSetAdBanner and getCurrentSlotBanner.
     */
    private CountDownTimer Timer;
    /**
     * totalNumberOfAbBannerImage holds the last valid image index (image count minus one),
     * currentAdSlotNo the slot to show next, and adBannerImageListPosition the image index shown
     * on the next tick.
     */
    private int totalNumberOfAbBannerImage, currentAdSlotNo = 0, adBannerImageListPosition;
    /**
     * countDownTimerFlag alternates the tick animation; fromExtra is true when another member's id
     * came in the intent, which makes the contact buttons visible even for a master user.
     */
    private boolean countDownTimerFlag = false, fromExtra = false;
    /**
     * Set by the phone, SMS and e-mail handlers before the picker opens; onPickerResponce compares
     * it with "Call Through" and "SMS Through" and treats any other value as e-mail.
     */
    private String onButtonAction;
    /**
     * Every phone number of the member, cell first, then residence, then office, each group
     * followed by a comma, for example "A,B,C,".
     */
    private StringBuilder allPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // initGlobalVariable must run after setContentView, since it looks up img_ad_mob, and
        // before setOnClickListener, which attaches a listener to that view; the DAOs and prefs it
        // creates are also used by everything below.
        initGlobalVariable();
        setOnClickListener();
        // Asks for storage access up front; a refusal only shows a toast in
        // onRequestPermissionsResult and the profile still loads.
        checkPermission(1111);
        String memberID;
        // An intent extra means another member is being viewed: the name from the extra is shown
        // at once, before the detail reply arrives, and fromExtra later unlocks the contact
        // buttons.
        if (getIntent().hasExtra(ExtraKey.MEMBER_ID)) {
            fromExtra = true;
            memberID = getIntent().getStringExtra(ExtraKey.MEMBER_ID);
            ((TextView) findViewById(R.id.tv_profile_name)).setText(getIntent().getStringExtra(ExtraKey.MEMBER_NAME));
        } else {
            // Without the extra the logged-in member's own profile is shown, and only a master
            // user gets the current-bill button made visible.
            memberID = saredPrefsHandler.getMemberID();
            if (saredPrefsHandler.isMasterUser()) {
                ((LinearLayout) findViewById(R.id.ll_currancy)).setVisibility(View.VISIBLE);
            }
        }
        // The reply arrives later in onTakenWebServiceResponce; nothing after this line waits for
        // it.
        getProfileData(memberID);
        System.out.println(memberID);
    }




    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a token rejected by the server while the screen was in the
        // background leads to a logout on return.
        onCheckToken();
        // Posting to the main looper runs startAdBanner after onResume has returned rather than
        // inside it.
        Handler handlerBedge = new Handler(getMainLooper());
        Runnable myRunnableBedge = new Runnable() {
            @Override
            public void run() {
                startAdBanner();
            }
        };
        handlerBedge.post(myRunnableBedge);
    }

    @Override
    protected void onPause() {
        // Cancelling stops the ticks and keeps onFinish from chaining into the next slot while the
        // activity is paused; onResume starts a fresh cycle from the current time slot.
        if (Timer != null) {
            Timer.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // getCurrentSlotBanner assigns a fresh list on the next start, so clearing here drops the
        // loaded images while the activity is stopped.
        if (adBannerImageList != null) {
            adBannerImageList.clear();
        }
        super.onStop();
    }

    /**
     * Requests the storage (1111) or call (1112) permission.
     *
     * @param permission_code request code of the permission to ask for
     */
    private void checkPermission(int permission_code) {
        // Request code 1111 covers both storage permissions; nothing is requested when both are
        // already granted or on versions below M, where runtime requests do not apply.
        if (permission_code == 1111) {
            int writePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A request is made if either of the two is missing, and both are asked for
                // together.
                if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
                    this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1111);
                }
            }
        } else if (permission_code == 1112) {
            // Unlike the storage branch, this one requests CALL_PHONE without checking it first;
            // onCall does that check before calling in here.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//sdk version for marshmallow version 6.0
                this.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1112);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes match those passed by checkPermission; any other code goes to the
        // superclass.
        switch (requestCode) {
            case 1111:
                // Only the first result is checked, which for 1111 is the write permission; an
                // empty array, given when the request is interrupted, counts as denied.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(cxt, "Show Profile Image Denied", Toast.LENGTH_SHORT).show();
                }

                break;
            case 1112:
                // On a grant the pending call to callPicNumber is placed right away through
                // onCall, so the user does not have to press the button again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onCall();
                } else {
                    Toast.makeText(cxt, "Call Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /*
     * set On Click Listener for all views
     *
     */
    private void setOnClickListener() {
        // img_ad_mob is assigned in initGlobalVariable, which onCreate calls before this method.
        this.img_ad_mob.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_currancy)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.img_phone)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.img_sms)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.img_mail)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The bill button ll_currancy is only made visible in onCreate for a master user on their
        // own profile, and that visibility is what limits who reaches showMemberCurrentBillInfo.
        switch (v.getId()) {
            case R.id.ll_back:
                this.onBackPressed();
                break;
            case R.id.img_ad_mob:
                openBrowser();
                break;
            case R.id.img_phone:
                onPhoneBntPressed();
                break;
            case R.id.img_mail:
                onEmailBntPressed();
                break;
            case R.id.img_sms:
                onSMSBntPressed();
                break;

            case R.id.ll_currancy:
                showMemberCurrentBillInfo();
                break;

        }
    }

    /**
     * This Method is used for open up browser.
     */
    private void openBrowser() {
        // The tag holds the link of the banner image shown last, set in
        // setImageBannerInAdBannerView; before any image has been shown it is null and a tap does
        // nothing.
        String url = (String) this.img_ad_mob.getTag();
        if (url != null && !url.equals("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // ACTION_VIEW with no app able to handle the link throws ActivityNotFoundException,
            // reported as a toast instead of ending the activity.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No application can open this link", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * This Method is used E-Mail.
     */
    private void onEmailBntPressed() {
        // txt_email is written by setProfileValue as " : " followed by the value, so the part
        // after the colon is the address list; for example " : v1,v2" yields the entries " v1" and
        // "v2".
        String[] spliteArray = ((TextView) findViewById(R.id.txt_email)).getText().toString().split(":");
        String[] emailValueArray = spliteArray[1].split(",");
        // One address goes straight to a send chooser; several go through the picker, whose choice
        // comes back in onPickerResponce under the "E-mail Through" action.
        if (emailValueArray.length == 1) {
            try {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailValueArray[0]});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.setType("plain/text");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                // createChooser lets the user pick the mail app; any exception from starting it is
                // printed and reported as a toast.
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getApplicationContext(), "There are no email clients installed", Toast.LENGTH_LONG).show();
            }
        } else {
            onButtonAction = "E-mail Through";
            getCellListChangerDialog(emailValueArray);
        }
    }

    /**
     * This method is used for go to sms querry
     */
    private void onSMSBntPressed() {
        // Reads back the cell numbers setProfileValue wrote as " : " plus a comma-joined list;
        // only cell numbers are offered for SMS, while calls use allPhoneNumber, which also holds
        // residence and office numbers.
        String[] spliteArray = ((TextView) findViewById(R.id.txt_cell)).getText().toString().split(":");
        String[] celValueArray = spliteArray[1].split(",");
        // A single number opens the messaging app directly with an empty body; more than one opens
        // the picker first.
        if (celValueArray.length == 1) {
            try {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setType("vnd.android-dir/mms-sms");
                smsIntent.setData(Uri.parse("sms:" + celValueArray[0]));
                smsIntent.putExtra("sms_body", "");
                startActivity(smsIntent);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "MSG SMS Fail!", Toast.LENGTH_SHORT).show();
            }
        } else {
            onButtonAction = "SMS Through";
            getCellListChangerDialog(celValueArray);
        }

    }

    /**
     * This method is used for going to phone querry
     */
    private void onPhoneBntPressed() {
        // onButtonAction is set before both branches because onPickerResponce decides by it
        // whether the picker was opened or not.
        onButtonAction = "Call Through";
        // split drops the trailing empty string, so "A,B,C," gives three entries. A single number
        // "A," gives one entry, which goes straight to onPickerResponce without the picker.
        String[] celValueArray = allPhoneNumber.toString().split(",");
        if (celValueArray.length > 1) {
            getCellListChangerDialog(celValueArray);
        } else {
            onPickerResponce(celValueArray[0]);
        }

    }

    /**
     * Shows the picker with the given values and onButtonAction as its title; the choice is
     * delivered to onPickerResponce through the StringPickerDialog.OnClickListener this activity
     * implements.
     */
    private void getCellListChangerDialog(String[] celValueArray) {
        /*
         * Creating an instance of our dialog fragment and showing it
         */
        String TAG = StringPickerDialog.class.getSimpleName();
        // Bundle keys come from string resources, so they must match the keys under which the
        // picker dialog reads its arguments; the fragment tag is the dialog's simple class name.
        Bundle bundle = new Bundle();
        //Adding contents to bundle
        bundle.putStringArray(getString(R.string.string_picker_dialog_values), celValueArray);
        bundle.putString(getString(R.string.string_picker_dialog_title), onButtonAction);
        //StringPicker DialogFragment
        StringPickerDialog dialog = new StringPickerDialog();
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), TAG);
    }

    private void startAdBanner() {
        /*
         * 1. check is there any ad banner.
         * 2. if there add get current slot banner
         * 3. start ad banner.
         */
        this.adBannerMasterDAO.open();
        // The master DAO is opened just for this read and closed below; getCurrentSlotBanner opens
        // it again on its own, so no connection is held between the two.
        this.adBannerSequenceNoList = this.adBannerMasterDAO.getAllAdSequenceNo();
        int countAdBanner = this.adBannerSequenceNoList.size();
        if (countAdBanner > 0) {
            this.saredPrefsHandler.setIsEmptyAdBanner(false);
            ((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.VISIBLE);
            // The slot is derived from the wall clock, so the banner shown depends only on the
            // current half minute and the banner count, not on when the screen was opened.
            currentAdSlotNo = calculateCurrentSlot(adBannerSequenceNoList.size());
            getCurrentSlotBanner();
        } else {
            this.saredPrefsHandler.setIsEmptyAdBanner(true);
            ((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.GONE);
        }
        this.adBannerMasterDAO.close();


    }

    /**
     * Picks the banner for currentAdSlotNo, advances the slot for the next call, loads that
     * banner's images and timing and starts the timer that drives the rotation.
     */
    private void getCurrentSlotBanner() {
        /*
         * 1. Get current slat sequence no.
         * 2. if occurre exception that time go back to the first slot.
         */
        int adBannerSequenceNo;
        // Wraps the slot to the first banner once it passes the end; for example with 3 banners a
        // slot of 3 becomes 0.
        if (this.adBannerSequenceNoList.size() <= currentAdSlotNo) {
            currentAdSlotNo = 0;
        }
        // The catch covers an index still out of range after the check and retries slot 0, which
        // throws again only if the list is empty.
        try {
            adBannerSequenceNo = this.adBannerSequenceNoList.get(this.currentAdSlotNo);
        } catch (IndexOutOfBoundsException e) {
            currentAdSlotNo = 0;
            adBannerSequenceNo = this.adBannerSequenceNoList.get(currentAdSlotNo);
        }
        // Advanced now, so the next finished timer run shows the following banner.
        this.currentAdSlotNo++;

        this.adBannerMasterDAO.open();
        this.adBannerChildDAO.open();

        // A sequence number with no master row gives null here; then no timer starts and the
        // rotation stays stopped until startAdBanner runs again on the next resume.
        AdBannerInfo AdBannerMasterInfo = this.adBannerMasterDAO.findAdBannerMasterDataBySequenc(adBannerSequenceNo);
        if (AdBannerMasterInfo != null) {
            /*
             * 1. setInfo and get information form adbB. master info
             * 2. find public ad. child list
             */
            this.totalNumberOfAbBannerImage = AdBannerMasterInfo.getTotalNumberOfImages();
            // Turned into the index of the last image; for example 3 images give 2, the position
            // where onTick wraps back to 0.
            this.totalNumberOfAbBannerImage--;
            int displayFrequence = AdBannerMasterInfo.getDisplayFrequency();
            int animationDuration = AdBannerMasterInfo.getAnimationDuration();
            //Calculate Ad. Frequency
            displayFrequence = (displayFrequence * 1000) + 1000;
            // A stored duration of 30 is mapped to 10000 ms; any other value is read as seconds,
            // so 2 gives 2000 ms between image changes.
            if (animationDuration == 30) {
                animationDuration = 10000;
            } else {
                animationDuration = (animationDuration * 1000);
            }
            // Images come from the child table by the master row's BRID; their list order is the
            // order in which ticks show them.
            this.adBannerImageList = this.adBannerChildDAO.findAdBannerDataListByBRID(AdBannerMasterInfo.getBRID());
            // Each new banner starts from its first image.
            this.adBannerImageListPosition = 0;
            // Both DAOs are closed before the timer starts, and in the null branch as well, so no
            // database stays open during the ticks.
            this.adBannerMasterDAO.close();
            this.adBannerChildDAO.close();
            setTimer(displayFrequence, animationDuration);
        } else {
            this.adBannerMasterDAO.close();
            this.adBannerChildDAO.close();
        }
    }

    /**
     * Maps the current time to a banner index by counting whole half minutes since midnight and
     * taking the remainder by the banner count. Example: at 10:15:42 the seconds round down to 30,
     * giving (10*60+15)*60+30 = 36930 seconds, 36930/30 = 1231 half minutes, and with 4 banners
     * 1231 % 4 = 3.
     */
    private int calculateCurrentSlot(int totalNumberOfAdBanner) {
        int totalNumberOfSlote;
        int currentSlot = 0;
        // A count of zero returns slot 0 without reading the clock, which also avoids a modulo by
        // zero.
        if (totalNumberOfAdBanner != 0) {
            // "HH" is the 24-hour field, so hours run 0 to 23 and the half-minute count stays
            // below 2880.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String dateTime = sdf.format(new Date());
            String[] strDateArray = dateTime.split(":");
            totalNumberOfSlote = Integer.valueOf(strDateArray[0]); // hours ;
            totalNumberOfSlote *= 60;// minute
            totalNumberOfSlote += Integer.valueOf(strDateArray[1]);// minute
            totalNumberOfSlote *= 60;// second
            // Seconds are rounded down to the start of the current half minute, so 0 to 29 and 30
            // to 59 fall into different slots.
            int currentSecond = Integer.valueOf(strDateArray[2]);
            // add second
            if (currentSecond < 30) {
                currentSecond = 0;
            } else {
                currentSecond = 30;
            }
            totalNumberOfSlote += currentSecond; // current seconds;
            totalNumberOfSlote /= 30;
            currentSlot = totalNumberOfSlote % totalNumberOfAdBanner;
        }
        return currentSlot;
    }

    /**
     * Starts the timer that rotates the ad banner images.
     *
     * @param displayFrequency  total run time of the timer in milliseconds
     * @param animationDuration interval between image changes in milliseconds
     */
    private void setTimer(int displayFrequency, int animationDuration) {

        // CountDownTimer calls onTick at start and then about every animationDuration ms until
        // displayFrequency ms have passed, then onFinish; for example 6000 and 2000 give ticks
        // near 0, 2000 and 4000 ms and onFinish near 6000 ms. Its callbacks run on the main
        // thread, where it was created.
        this.Timer = new CountDownTimer(displayFrequency, animationDuration) {

            @Override
            public void onTick(long millisUntilFinished) {
                // A failure to show one image, for example a position past the end of a list
                // holding fewer rows than the master count, is printed, and the position still
                // advances.
                try {
                    setImageBannerInAdBannerView(adBannerImageList.get(adBannerImageListPosition));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Position cycles from 0 up to totalNumberOfAbBannerImage and back; with a total
                // of 2 the order is 0, 1, 2, 0, and the greater-than branch also resets a position
                // left above the total.
                if (adBannerImageListPosition > totalNumberOfAbBannerImage) {
                    adBannerImageListPosition = 0;
                } else if (adBannerImageListPosition == totalNumberOfAbBannerImage) {
                    adBannerImageListPosition = 0;
                } else {
                    adBannerImageListPosition++;
                }
                // The flag flips on every tick, so the two animations alternate; the first tick
                // after the activity starts uses animateLeft because the flag starts false.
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
                // Chains into the next slot's banner, so banners keep rotating until onPause
                // cancels the running timer.
                reSetAdBanner();
            }

        };
        this.Timer.start();
    }

    /**
     * @param view = transport view for animation.
     */
    private void animateLeft(ImageView view) {
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.up);
        view.startAnimation(anim);
    }

    /**
     * @param view = transport view for animation.
     */
    private void animateRight(ImageView view) {
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.slide_in_left);
        view.startAnimation(anim);
    }

    /*
     * Set Ad. Banner
     */
    private void reSetAdBanner() {
        // Called from onFinish on the main thread, so the DAO reads in getCurrentSlotBanner and
        // the new timer start run there too.
        getCurrentSlotBanner();
    }

    /**
     * Shows the given banner image in the ad view and stores its link.
     *
     * @param ABInfo banner image to show
     */
    private void setImageBannerInAdBannerView(AdBannerInfo ABInfo) {
        ImageManipulation imageManipulation = new ImageManipulation();
        // A row without image data is skipped, leaving the previous image and its link in place.
        if (ABInfo.getBRImageFile() != null) {
            // The stored image is turned into a bitmap by ImageManipulation and set as the view's
            // background rather than its image content.
            Drawable d = new BitmapDrawable(getResources(), imageManipulation.getBitmapImage(ABInfo.getBRImageFile()));
            // setBackground exists from JELLY_BEAN on; older versions use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.img_ad_mob.setBackground(d);
            } else {
                this.img_ad_mob.setBackgroundDrawable(d);
            }
            // Storing the link on the view lets openBrowser open the link of whichever image is on
            // screen at the moment of the tap.
            this.img_ad_mob.setTag(ABInfo.getLinkURL());
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void onCheckToken() {
        /**
         * this method checks with the server whether the saved token is still valid
         *
         */
        WebServiceManager webServiceManager;
        // Without a connection, or if building the request throws, the check is silently skipped
        // and the user stays logged in.
        if (this.internetConnection != null && this.internetConnection.isConnectingToInternet()) {
            try {
                webServiceManager = new WebServiceManager();
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                // Sends the app key and the saved token; the reply comes back in
                // onTakenWebServiceResponce under the CHECK_TOKEN action.
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
                webServiceManager.setOnResponceTakenListener(this);
                // The URL is the configured base from WevServiceConnectionString plus the method
                // name, the same scheme the other two requests use.
                webServiceManager.setURL(WevServiceConnectionString.getURL(this.cxt) + WebServiceMethods.CHECK_TOKEN);
                webServiceManager.setParamList(nameValuePairs);
                webServiceManager.execute();
            } catch (Exception e) {
            }
        }

    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void getProfileData(String memberID) {
        /**
         * this method requests the member details from the server
         *
         */
        WebServiceManager webServiceManager;
        if (this.internetConnection != null && this.internetConnection.isConnectingToInternet()) {
            try {
                // The dialog was made non-cancelable in initGlobalVariable, so it blocks the
                // screen until onTakenWebServiceResponce dismisses it on the reply.
                this.progressDialog.setMessage("Please wait...");
                this.progressDialog.show();
                webServiceManager = new WebServiceManager();
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, this.saredPrefsHandler.getToken()));
                // The member id chosen in onCreate selects whose profile the server returns.
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.MEMBER_ID, memberID));
                webServiceManager.setOnResponceTakenListener(this);
                webServiceManager.setURL(WevServiceConnectionString.getURL(this.cxt) + WebServiceMethods.GET_MEMBER_DETAIL);
                webServiceManager.setParamList(nameValuePairs);
                webServiceManager.execute();
            } catch (Exception ex) {
                // An exception while building or starting the request is shown as a toast with its
                // text.
                Toast.makeText(cxt, "Error caught = " + ex.toString(), Toast.LENGTH_LONG).show();
            }
        } else {
            ((ProgressBar) findViewById(R.id.progressBar1)).setVisibility(View.GONE);
            // Offline, the spinner is hidden and an alert is shown; no retry is scheduled, so the
            // profile stays empty until the activity is opened again.
            this.alterDialogManager.showAlertDialog(StaticValue.INTERNET_UNAVAILABLE, " Plase check your Internet Connetion", false);
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void showMemberCurrentBillInfo() {
        /**
         * this method requests the member's current month bill from the server
         *
         */
        WebServiceManager webServiceManager;
        // Same request pattern as getProfileData but with only the app key and token; the reply is
        // shown as a dialog under the GET_MEMBER_CURRENTMONTH_BILL action.
        if (this.internetConnection.isConnectingToInternet()) {
            try {
                this.progressDialog.setMessage("Please wait...");
                this.progressDialog.show();
                webServiceManager = new WebServiceManager();
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
                webServiceManager.setOnResponceTakenListener(this);
                webServiceManager.setURL(WevServiceConnectionString.getURL(this.cxt) + WebServiceMethods.GET_MEMBER_CURRENTMONTH_BILL);
                webServiceManager.setParamList(nameValuePairs);
                webServiceManager.execute();
            } catch (Exception ex) {
                Toast.makeText(cxt, "Error caught = " + ex.toString(), Toast.LENGTH_LONG).show();
            }
        } else {
            ((ProgressBar) findViewById(R.id.progressBar1)).setVisibility(View.GONE);
            this.alterDialogManager.showAlertDialog(StaticValue.INTERNET_UNAVAILABLE, " Plase check your Internet Connetion", false);
        }
    }

    /**
     * Initialize member fields
     *
     */
    private void initGlobalVariable() {
        // cxt is set first because every helper below is built from it.
        this.cxt = this;
        this.alterDialogManager = new AlertDialogManager(this.cxt);
        this.internetConnection = new InternetConnectionManager(this.cxt);
        this.saredPrefsHandler = new SharedPrefsHandler(this.cxt);
        this.img_ad_mob = (ImageView) findViewById(R.id.img_ad_mob);
        this.progressDialog = new ProgressDialog(cxt);
        // Back cannot close the dialog, so only the dismiss in onTakenWebServiceResponce closes
        // it.
        this.progressDialog.setCancelable(false);
        // Created once per activity; setProfileValue appends the grouped numbers to it.
        this.allPhoneNumber = new StringBuilder();

        //Get Dao objects for the ad banner tables
        this.adBannerMasterDAO = new BannerMasterTableDAO(this.cxt);
        // The DAOs are created here but opened and closed around each use in the banner methods.
        this.adBannerChildDAO = new BannerChildTableDAO(this.cxt);
    }

    /**
     * Clears the saved token and replaces this screen with LoginActivity; finish removes the
     * profile from the back stack.
     */
    protected void onLogOut() {
        this.saredPrefsHandler.setToken(null);
        Intent goTologin = new Intent(this, LoginActivity.class);
        goTologin.addFlags(Intent.FLAG_FROM_BACKGROUND);
        startActivity(goTologin);
        finish();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onTakenWebServiceResponce(String responce) {
        /**
         * this method is for taken responce from Web service
         *
         * @param String ,response
         */
        Log.d("ProfileActivity-" , responce + "");
        // Dismissed for every reply, including the token check, which never shows it.
        this.progressDialog.dismiss();
        // A null reply only hides the spinner; no action handler runs.
        if (responce != null) {
            JSONParser jsonParser = new JSONParser();

            /*
             * Exe Web service.Action := GET_MEMBER_DETAIL
             */
            jsonParser.setJSONObject(responce);
            // The reply is one JSON object whose ACTION field tells which of the three requests it
            // answers; a reply with any other action is ignored.
            if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.GET_MEMBER_DETAIL)) {
                // STATUS true with valid MESSAGE data means MESSAGE holds an array of members, of
                // which only the first is used.
                if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
                    String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
                    if (jsonParser.isValidData(messageData)) {
                        jsonParser.setJSONArray(messageData);
                        if (jsonParser.getArrayLength() > 0) {
                            memberInfo = new MemberInfo();
                            // Every scalar field below is read from this first element while
                            // jsonParser keeps it as its current object.
                            jsonParser.setJSONObjectFromJSONArrayPosition(0);
                            //* member_detail[] < Main Array **/
                            memberInfo.setMemberID(jsonParser.getIntValueFromJsonObj(JSONDataKey.MEMBER_ID));
                            memberInfo.setMemberShipNo(jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_SHIPNO));
                            memberInfo.setClubBranchName(jsonParser.getStringValueFromJsonObj(JSONDataKey.CLUB_BRANCH_NAME));
                            memberInfo.setMemberType(jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_TYPE));
                            memberInfo.setMemberStatus(jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_STATUS));
                            memberInfo.setMemberName(jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_FULL_NAME));
                            memberInfo.setGender(jsonParser.getStringValueFromJsonObj(JSONDataKey.GENDER));
                            memberInfo.setMemberDOB(jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_DOB));
                            memberInfo.setBloodGroup(jsonParser.getStringValueFromJsonObj(JSONDataKey.BLOOD_GROUP));
                            memberInfo.setJoiningDate(jsonParser.getStringValueFromJsonObj(JSONDataKey.JOINING_DATE));
                            memberInfo.setMemberDOD(jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_DOD));
                            memberInfo.setProposer(jsonParser.getStringValueFromJsonObj(JSONDataKey.PROPOSER));
                            memberInfo.setSecondProposer(jsonParser.getStringValueFromJsonObj(JSONDataKey.SECOND_PROPOSER));
                            memberInfo.setProfession(jsonParser.getStringValueFromJsonObj(JSONDataKey.PROFESSION));
                            memberInfo.setWorkCompany(jsonParser.getStringValueFromJsonObj(JSONDataKey.WORK_COMPANY));
                            memberInfo.setWorkAddress(jsonParser.getStringValueFromJsonObj(JSONDataKey.WORK_ADDRESS));
                            memberInfo.setMaritalStatus(jsonParser.getStringValueFromJsonObj(JSONDataKey.MARITAL_STATUS));
                            memberInfo.setMemberAnniversary(jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_ANNIVERSARY));
                            memberInfo.setSpouseName(jsonParser.getStringValueFromJsonObj(JSONDataKey.SPOUSE_NAME));
                            memberInfo.setSpouseProfession(jsonParser.getStringValueFromJsonObj(JSONDataKey.SPOUSE_PROFESSION));
                            // Member id and number of children are read as ints; every other
                            // member field is read as a string.
                            memberInfo.setNumberOfChildren(jsonParser.getIntValueFromJsonObj(JSONDataKey.NUMBER_OF_CHILDREN));
                            memberInfo.setHomeAddress(jsonParser.getStringValueFromJsonObj(JSONDataKey.HOME_ADDRESS));
                            memberInfo.setMemberPhotoLocation(jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_PHOTO_LOCATION));
                            memberInfo.setMemberPhotoName(jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_PHOTO_NAME));
                            memberInfo.setSpousePhotoLocation(jsonParser.getStringValueFromJsonObj(JSONDataKey.SPOUSE_PHOTO_LOCATION));
                            memberInfo.setPresidentYear(jsonParser.getStringValueFromJsonObj(JSONDataKey.PRESIDENT_YEAR));
                            memberInfo.setSon(jsonParser.getStringValueFromJsonObj(JSONDataKey.SON));
                            memberInfo.setDaughter(jsonParser.getStringValueFromJsonObj(JSONDataKey.DAUGHTER));


                            /** ec_detailList[] < member_detail array object **/
                            String ec_detailList = jsonParser.getStringValueFromJsonObj(JSONDataKey.EC_DETAILLIST);
                            // Nested arrays arrive as strings inside the object; each gets its own
                            // parser so that jsonParser's current object stays on the member while
                            // they are read.
                            if (jsonParser.isValidData(ec_detailList)) {
                                /** EC_Details **/
                                JSONParser jsonParser_ec_detailList = new JSONParser();
                                jsonParser_ec_detailList.setJSONArray(ec_detailList);
                                List<ECInfo> ECDetailList = new ArrayList<>();
                                // One ECInfo per committee entry, each with its own facility list
                                // read by a third parser.
                                for (int j = 0; j < jsonParser_ec_detailList.getArrayLength(); j++) {
                                    ECInfo eCInfo = new ECInfo();
                                    jsonParser_ec_detailList.setJSONObjectFromJSONArrayPosition(j);
                                    eCInfo.setECID(jsonParser_ec_detailList.getIntValueFromJsonObj(JSONDataKey.EC_ID));
                                    eCInfo.setECMemberID(jsonParser_ec_detailList.getIntValueFromJsonObj(JSONDataKey.EC_MEMBER_ID));
                                    eCInfo.setPosition(jsonParser_ec_detailList.getStringValueFromJsonObj(JSONDataKey.EC_MEMBER_POSITION));
                                    eCInfo.setYear(jsonParser_ec_detailList.getStringValueFromJsonObj(JSONDataKey.YEAR));

                                    /** ec_facilities[] < ec_detailList Array Object **/
                                    String ec_facilities = jsonParser_ec_detailList.getStringValueFromJsonObj(JSONDataKey.EC_FACILITIES);
                                    // An entry without valid facility data keeps a null list,
                                    // which setProfileValue checks before joining facility names.
                                    if (jsonParser_ec_detailList.isValidData(ec_facilities)) {
                                        JSONParser jsonParser_ec_facilities = new JSONParser();
                                        jsonParser_ec_facilities.setJSONArray(ec_facilities);
                                        List<FacilityInfo> facilityList = new ArrayList<>();
                                        for (int k = 0; k < jsonParser_ec_facilities.getArrayLength(); k++) {
                                            FacilityInfo facilityInfo = new FacilityInfo();
                                            jsonParser_ec_facilities.setJSONObjectFromJSONArrayPosition(k);
                                            facilityInfo.setFacilityID(jsonParser_ec_facilities.getIntValueFromJsonObj(JSONDataKey.FACILITY_ID));
                                            facilityInfo.setFacilityName(jsonParser_ec_facilities.getStringValueFromJsonObj(JSONDataKey.FACILITY_NAME));
                                            facilityList.add(facilityInfo);
                                        }
                                        eCInfo.setECFacilitiesList(facilityList);
                                    }
                                    ECDetailList.add(eCInfo);
                                }
                                // Set even when the array is empty, so the committee section still
                                // becomes visible, just with no entry rows.
                                memberInfo.setECDetailList(ECDetailList);

                            }
                            /** educational_list[] < member_detail Array Object **/
                            String educational_list = jsonParser.getStringValueFromJsonObj(JSONDataKey.EDUCATIONAL_INFO);
                            if (jsonParser.isValidData(educational_list)) {
                                JSONParser jsonParser_educational_list = new JSONParser();
                                jsonParser_educational_list.setJSONArray(educational_list);

                                // Each entry maps organisation, degree, year and address to field1
                                // to field4 of a CommonObj, handed to memberInfo one at a time.
                                for (int j = 0; j < jsonParser_educational_list.getArrayLength(); j++) {
                                    CommonObj commonObj = new CommonObj();
                                    jsonParser_educational_list.setJSONObjectFromJSONArrayPosition(j);

                                    commonObj.setField1(jsonParser_educational_list.getStringValueFromJsonObj(JSONDataKey.ORGANAZATION));
                                    commonObj.setField2(jsonParser_educational_list.getStringValueFromJsonObj(JSONDataKey.DEGREE));
                                    commonObj.setField3(jsonParser_educational_list.getStringValueFromJsonObj(JSONDataKey.YEAR));
                                    commonObj.setField4(jsonParser_educational_list.getStringValueFromJsonObj(JSONDataKey.ADDRESS));
                                    memberInfo.setEducationalList(commonObj);
                                }
                            }
                            /** member_contact_list[] < member_detail Array Object **/
                            String member_contact_list = jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_CONTACT_LIST);
                            // Contacts keep their type text, value and public flag;
                            // setProfileValue groups them by type.
                            if (jsonParser.isValidData(member_contact_list)) {
                                JSONParser jsonParser_contact_list = new JSONParser();
                                jsonParser_contact_list.setJSONArray(member_contact_list);

                                List<ContactInfo> contactList = new ArrayList<>();
                                for (int j = 0; j < jsonParser_contact_list.getArrayLength(); j++) {
                                    ContactInfo contactInfo = new ContactInfo();
                                    jsonParser_contact_list.setJSONObjectFromJSONArrayPosition(j);
                                    contactInfo.setContactType(jsonParser_contact_list.getStringValueFromJsonObj(JSONDataKey.DESCRIPTION));
                                    contactInfo.setContactValue(jsonParser_contact_list.getStringValueFromJsonObj(JSONDataKey.CONTACT_VALUE));
                                    contactInfo.setMadePublic(jsonParser_contact_list.getBooleanValueFromJsonObj(JSONDataKey.IS_MAKE_PUBLIC));
                                    contactList.add(contactInfo);
                                }
                                memberInfo.setContactList(contactList);
                            }

                            // Reached only when the array has at least one element; an empty array
                            // leaves the screen as it is, with the dialog already dismissed.
                            setProfileValue(memberInfo);
                        }
                    } else {
                        ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
                        ((ProgressBar) findViewById(R.id.progressBar1)).setVisibility(View.INVISIBLE);
                    }
                } else {
                    ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
                    ((ProgressBar) findViewById(R.id.progressBar1)).setVisibility(View.INVISIBLE);
                    // The server message is shown as a toast, and an exact match with
                    // StaticValue.TOKEN_MISMATCH logs the user out.
                    String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
                    Toast.makeText(cxt, messageData, Toast.LENGTH_LONG).show();
                    if (messageData.equals(StaticValue.TOKEN_MISMATCH)) {
                        onLogOut();
                    }
                }
            }else if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.GET_MEMBER_CURRENTMONTH_BILL)) {
                // A failed bill reply shows nothing beyond the dismissed progress dialog.
                if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
                    final String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
                    // Posting through a main-looper Handler shows the bill dialog from the UI
                    // thread.
                    Handler mainHandler = new Handler(getMainLooper());

                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
                            builder.setTitle(" Current Month Bill");
                            builder.setMessage(messageData);
                            AlertDialog dialog = builder.create();
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        }
                    };
                    mainHandler.post(myRunnable);
                }

            }else if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.CHECK_TOKEN)) {
                // Only a false status acts: the user is told the token expired and is logged out.
                if (!jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
                    Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
                    onLogOut();
                }
            }
        } else {
            ((ProgressBar) findViewById(R.id.progressBar1)).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the layout from memberInfo, making each row and its section visible only when the
     * value is non-null and not blank after trimming, so sections with no data stay hidden. It
     * also starts the photo download, builds allPhoneNumber and the contact texts read back by the
     * call, SMS and e-mail handlers, and adds table rows for education and committee entries.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void setProfileValue(MemberInfo memberInfo) {
        /**
         * This method is use for set profile Value.
         */
        new LoadImage().execute();

        findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        // The child-user strip shows the saved login name when the logged-in account is not a
        // master user.
        if (!this.saredPrefsHandler.isMasterUser()) {
            ((LinearLayout) findViewById(R.id.ll_child_user)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_child_user_name)).setText("" + this.saredPrefsHandler.getLoginName());
        } else {
            ((LinearLayout) findViewById(R.id.ll_child_user)).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.tv_profile_name)).setText(memberInfo.getMemberName());

        // One inflated row per education entry, titled with the organisation; degree and year rows
        // are hidden when empty and the address row is always hidden.
        if (memberInfo.getEducationalList() != null && !memberInfo.getEducationalList().isEmpty()) {
            ((TableLayout) findViewById(R.id.tl_educational)).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.ll_educational)).setVisibility(View.VISIBLE);

            for (int i = 0; i < memberInfo.getEducationalList().size(); i++) {
                CommonObj commonObj = memberInfo.getEducationalList().get(i);
                TableRow infRow = (TableRow) View.inflate(cxt, R.layout.table_row_for_education_profile, null);
                ((TextView) infRow.findViewById(R.id.tv_title)).setText(commonObj.getField1());
                if (commonObj.getField2() == null || commonObj.getField2().isEmpty()) {
                    ((TableRow) infRow.findViewById(R.id.tr_degree)).setVisibility(View.GONE);
                }
                if (commonObj.getField3() == null || commonObj.getField3().isEmpty()) {
                    ((TableRow) infRow.findViewById(R.id.tr_year)).setVisibility(View.GONE);
                }
                ((TableRow) infRow.findViewById(R.id.tr_address)).setVisibility(View.GONE);
                ((TextView) infRow.findViewById(R.id.tv_degree)).setText(commonObj.getField2());
                ((TextView) infRow.findViewById(R.id.tv_year)).setText(commonObj.getField3());
                ((TableLayout) findViewById(R.id.tl_educational)).addView(infRow);
            }

        }
        // This check and each one below reveal the section layout as well as the row, so a section
        // appears as soon as any one of its fields has a value.
        if (memberInfo.getMemberName() != null && !memberInfo.getMemberName().trim().equals("")) {
            ((LinearLayout) findViewById(R.id.ll_personal)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.tr_full_name)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_full_name)).setText("" + memberInfo.getMemberName().trim());
        }
        /**
         *
         * FName ,Gender ,DOB ,Mirital Status ,BloodGroup ,Home address ,Anniversary ,Spouse Name ,Spouse Profession ,Son ,Daughter
         */
        if (memberInfo.getGender() != null && !memberInfo.getGender().trim().equals("")) {
            ((LinearLayout) findViewById(R.id.ll_personal)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.tr_gender)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_gender)).setText(memberInfo.getGender());
        }
        // Dates of birth and anniversary pass through DateUtilities before display.
        if (memberInfo.getMemberDOB() != null && !memberInfo.getMemberDOB().trim().equals("")) {
            ((LinearLayout) findViewById(R.id.ll_personal)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.tr_dob)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_dob)).setText(DateUtilities.getRequiredDateFormat(memberInfo.getMemberDOB()));
        }
        if (memberInfo.getMaritalStatus() != null && !memberInfo.getMaritalStatus().trim().equals("")) {
            ((LinearLayout) findViewById(R.id.ll_personal)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.tr_marital_status)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_marital_status)).setText(memberInfo.getMaritalStatus());
        }
        if (memberInfo.getBloodGroup() != null && !memberInfo.getBloodGroup().trim().equals("")) {
            ((LinearLayout) findViewById(R.id.ll_personal)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.tr_blood_group)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_blood_group)).setText(memberInfo.getBloodGroup());
        }
        if (memberInfo.getHomeAddress() != null && !memberInfo.getHomeAddress().trim().equals("")) {
            ((LinearLayout) findViewById(R.id.ll_personal)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.tr_home_address)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_home_address)).setText(memberInfo.getHomeAddress());
        }
        if (memberInfo.getMemberAnniversary() != null && !memberInfo.getMemberAnniversary().trim().equals("")) {
            ((LinearLayout) findViewById(R.id.ll_personal)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.tr_anniversary)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_anniversary)).setText(DateUtilities.getRequiredDateFormat(memberInfo.getMemberAnniversary()));
        }
        if (memberInfo.getSpouseName() != null && !memberInfo.getSpouseName().trim().equals("")) {
            ((LinearLayout) findViewById(R.id.ll_personal)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.tr_spouse_name)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_spouse_name)).setText(memberInfo.getSpouseName());
        }
        if (memberInfo.getSpouseProfession() != null && !memberInfo.getSpouseProfession().trim().equals("")) {
            ((LinearLayout) findViewById(R.id.ll_personal)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.tr_spouse_profession)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_spouse_profession)).setText(memberInfo.getSpouseProfession());
        }
        if (memberInfo.getSon() != null && !memberInfo.getSon().trim().equals("")) {
            ((LinearLayout) findViewById(R.id.ll_personal)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.tr_son)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_son)).setText(memberInfo.getSon());
        }
        if (memberInfo.getDaughter() != null && !memberInfo.getDaughter().trim().equals("")) {
            ((LinearLayout) findViewById(R.id.ll_personal)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.tr_daughter)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_daughter)).setText(memberInfo.getDaughter());
        }


        // The date of death is shown as received, without reformatting.
        if (memberInfo.getMemberDOD() != null && !memberInfo.getMemberDOD().trim().equals("")) {
            ((LinearLayout) findViewById(R.id.ll_personal)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.tr_dod)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_dod)).setText(memberInfo.getMemberDOD());
        }


        /**
         *
         * MemberShipID ,ClubBranchName ,MemberType ,JoingDate ,ProposerName ,SecondProposerName.
         */
        if (memberInfo.getMemberShipNo() != null && !memberInfo.getMemberShipNo().trim().equals("")) {
            ((LinearLayout) findViewById(R.id.ll_other)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.tr_membership_no)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_member_ship_no)).setText("" + memberInfo.getMemberShipNo());
        }

        if (memberInfo.getClubBranchName() != null && !memberInfo.getClubBranchName().trim().equals("")) {
            ((LinearLayout) findViewById(R.id.ll_other)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.tr_club_branch_name)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_club_branch_name)).setText(memberInfo.getClubBranchName());
        }

        if (memberInfo.getMemberType() != null && !memberInfo.getMemberType().trim().equals("")) {
            ((LinearLayout) findViewById(R.id.ll_other)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.tr_member_type)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_member_type)).setText(memberInfo.getMemberType());
        }
        // The joining date uses its own formatter, getRequiredDateFormatForJoiningDate.
        if (memberInfo.getJoiningDate() != null && !memberInfo.getJoiningDate().trim().equals("")) {
            ((LinearLayout) findViewById(R.id.ll_other)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.tr_joining_date)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_joining_date)).setText(DateUtilities.getRequiredDateFormatForJoiningDate(memberInfo.getJoiningDate()));
        }
        if (memberInfo.getProposer() != null && !memberInfo.getProposer().trim().equals("")) {
            ((LinearLayout) findViewById(R.id.ll_other)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.tr_proposer)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_proposer)).setText(memberInfo.getProposer());
        }
        if (memberInfo.getSecondProposer() != null && !memberInfo.getSecondProposer().trim().equals("")) {
            ((LinearLayout) findViewById(R.id.ll_other)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.tr_second_proposer)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_second_proposer)).setText(memberInfo.getSecondProposer());
        }

        /**
         *
         * Profession ,Company ,Office Address
         *
         */
        if (memberInfo.getProfession() != null && !memberInfo.getProfession().trim().equals("")) {
            ((LinearLayout) findViewById(R.id.ll_professional)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.tr_profession)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_profession)).setText(memberInfo.getProfession());
        }
        if (memberInfo.getWorkCompany() != null && !memberInfo.getWorkCompany().trim().equals("")) {
            ((LinearLayout) findViewById(R.id.ll_professional)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.tr_work_company)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_work_company)).setText(memberInfo.getWorkCompany());
        }

        if (memberInfo.getWorkAddress() != null && !memberInfo.getWorkAddress().trim().equals("")) {
            ((LinearLayout) findViewById(R.id.ll_professional)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.tr_work_address)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_work_address)).setText(memberInfo.getWorkAddress());
        }

        // Residence, office and cell numbers are joined per type with commas; fax and e-mail keep
        // only the last non-empty value of their type, since each one replaces the text.
        if (memberInfo.getContactList() != null) {
            StringBuilder stbCell = new StringBuilder();
            StringBuilder stbRes = new StringBuilder();
            StringBuilder stbOffice = new StringBuilder();
            for (ContactInfo contactInfo : memberInfo.getContactList()) {
                if (contactInfo != null) {
                    // Call, SMS and mail icons appear only if the viewer is not a master user or
                    // came through the intent extra, so a master user viewing their own profile
                    // gets none.
                    if (contactInfo.getContactType().equals(StaticValue.RESIDENCE)) {
                        if (!contactInfo.getContactValue().equals("")) {
                            ((LinearLayout) findViewById(R.id.ll_res)).setVisibility(View.VISIBLE);
                            if (!saredPrefsHandler.isMasterUser() || fromExtra)
                                ((ImageView) findViewById(R.id.img_phone)).setVisibility(View.VISIBLE);
                            if (stbRes.length() > 0)
                                stbRes.append(",");
                            stbRes.append(contactInfo.getContactValue());
                        }
                    } else if (contactInfo.getContactType().equals(StaticValue.OFFICE)) {
                        if (!contactInfo.getContactValue().equals("")) {
                            ((LinearLayout) findViewById(R.id.ll_office)).setVisibility(View.VISIBLE);
                            if (!saredPrefsHandler.isMasterUser() || fromExtra)
                                ((ImageView) findViewById(R.id.img_phone)).setVisibility(View.VISIBLE);
                            if (stbOffice.length() > 0)
                                stbOffice.append(",");
                            stbOffice.append(contactInfo.getContactValue());
                        }
                    } else if (contactInfo.getContactType().equals(StaticValue.CELL)) {
                        if (!contactInfo.getContactValue().equals("")) {
                            ((LinearLayout) findViewById(R.id.ll_cell)).setVisibility(View.VISIBLE);
                            if (!saredPrefsHandler.isMasterUser() || fromExtra) {
                                ((ImageView) findViewById(R.id.img_phone)).setVisibility(View.VISIBLE);
                                ((ImageView) findViewById(R.id.img_sms)).setVisibility(View.VISIBLE);
                            }
                            if (stbCell.length() > 0)
                                stbCell.append(",");
                            stbCell.append(contactInfo.getContactValue());
                        }
                    }
                    else if (contactInfo.getContactType().equals(StaticValue.FAX)) {
                        if (!contactInfo.getContactValue().equals("")) {
                            ((LinearLayout) findViewById(R.id.ll_fax)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.txt_fax)).setText(" : " + contactInfo.getContactValue());
                        }
                    } else if (contactInfo.getContactType().equals(StaticValue.EMAIL)) {
                        if (!contactInfo.getContactValue().equals("")) {
                            ((LinearLayout) findViewById(R.id.ll_email)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.txt_email)).setText(" : " + contactInfo.getContactValue());
                            if (!saredPrefsHandler.isMasterUser() || fromExtra)
                                ((ImageView) findViewById(R.id.img_mail)).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // Sets the order cell, residence, office in allPhoneNumber, which is the order of the
            // values handed to the picker; for example cell "A,B", residence "C" and no office
            // give "A,B,C,".
            if (stbCell.length() > 0) {
                allPhoneNumber.append(stbCell.toString());
                allPhoneNumber.append(",");
            }
            if (stbRes.length() > 0) {
                allPhoneNumber.append(stbRes.toString());
                allPhoneNumber.append(",");
            }
            if (stbOffice.length() > 0) {
                allPhoneNumber.append(stbOffice.toString());
                allPhoneNumber.append(",");
            }
            ((TextView) findViewById(R.id.txt_res)).setText(" : " + stbRes.toString());
            ((TextView) findViewById(R.id.txt_office)).setText(" : " + stbOffice.toString());
            ((TextView) findViewById(R.id.txt_cell)).setText(" : " + stbCell.toString());

        }

        /*EC_Details*/
        if (memberInfo.getECDetailList() != null) {
            ((LinearLayout) findViewById(R.id.ll_ec)).setVisibility(View.VISIBLE);
            ((TableLayout) findViewById(R.id.tl_ec)).setVisibility(View.VISIBLE);

            // When the committee list exists, a "President Year" row comes first if that value is
            // set.
            if (memberInfo.getPresidentYear() != null && !memberInfo.getPresidentYear().equals("")) {
                TableRow infRow = (TableRow) View.inflate(cxt, R.layout.table_row_for_profile, null);
                ((TextView) infRow.findViewById(R.id.tv_title)).setText("President Year");
                ((TextView) infRow.findViewById(R.id.tv_value1)).setText(memberInfo.getPresidentYear());
                ((TableLayout) findViewById(R.id.tl_ec)).addView(infRow);
            }

            for (ECInfo ecInfo : memberInfo.getECDetailList()) {
                if (ecInfo != null) {
                    // Each committee entry becomes a row titled with its year, showing the
                    // position and, in a second text, facility names joined with " , ".
                    TableRow infRow = (TableRow) View.inflate(cxt, R.layout.table_row_for_profile, null);
                    ((TextView) infRow.findViewById(R.id.tv_title)).setText(ecInfo.getYear());
                    ((TextView) infRow.findViewById(R.id.tv_value1)).setText(ecInfo.getPosition());
                    if (ecInfo.getECFacilitiesList() != null) {
                        StringBuilder facilitiesDetails = new StringBuilder();
                        for (FacilityInfo facilityInfo : ecInfo.getECFacilitiesList()) {
                            if (facilitiesDetails.length() > 0)
                                facilitiesDetails.append(" , ");
                            facilitiesDetails.append(facilityInfo.getFacilityName());
                        }
                        if (facilitiesDetails.length() > 0) {
                            ((TextView) infRow.findViewById(R.id.tv_value2)).setVisibility(View.VISIBLE);
                            ((TextView) infRow.findViewById(R.id.tv_value2)).setText(facilitiesDetails.toString());
                        }
                    }
                    ((TableLayout) findViewById(R.id.tl_ec)).addView(infRow);
                }
            }
        }
    }

    /**
     * make phone call
     */
    private void onCall() {
        // The intent is built before the permission check but only started once CALL_PHONE is
        // granted.
        Intent my_callIntent = new Intent(Intent.ACTION_CALL);
        my_callIntent.setData(Uri.parse("tel:" + callPicNumber));
        //here the word 'tel' is important for making a call...
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            checkPermission(1112);
            return;
        } else {
            startActivity(my_callIntent);
        }
    }

    @Override
    public void onPickerResponce(String value) {
        System.out.println(value);
        // Values arrive from the picker or directly from onPhoneBntPressed; onButtonAction decides
        // which app receives them.
        if (onButtonAction.equals("Call Through")) {
            callPicNumber = value;
            onCall();
        } else if (onButtonAction.equals("SMS Through")) {

            try {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setType("vnd.android-dir/mms-sms");
                smsIntent.setData(Uri.parse("sms:" + value));
                smsIntent.putExtra("sms_body", "");
                // Same "sms:" view intent with empty body as the single-number path in
                // onSMSBntPressed.
                startActivity(smsIntent);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "MSG SMS Fail!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any action other than call or SMS, which here is "E-mail Through", opens a mail
            // chooser for the picked address.
            try {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{value});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.setType("plain/text");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getApplicationContext(), "There are no email clients installed", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Downloads the member's photo off the UI thread and shows it, or the default image, once
     * done.
     */
    private class LoadImage extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // memberInfo must be set before execute; the path is the configured image base URL
            // plus the photo location from the reply.
            String imagePath = WevServiceConnectionString.getIMAGE_URL(cxt) + memberInfo.getMemberPhotoLocation();

            // Offline, no download is tried and profileImage keeps its earlier value, which is
            // null unless an earlier run loaded one.
            if (internetConnection.isConnectingToInternet()) {
                try {
                    // Any failure, including a bad URL or an unreadable stream, sets profileImage
                    // to null so the default drawable is used.
                    InputStream in = (InputStream) new URL(imagePath).getContent();
                    // decodeStream returns null for data it cannot decode, which also leads to the
                    // default image.
                    profileImage = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    profileImage = null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after the download: hides the spinner and reveals the image
            // view in both outcomes.
            ImageView profile_image = (ImageView) findViewById(R.id.imageView1);
            ((ProgressBar) findViewById(R.id.progressBar1)).setVisibility(View.GONE);
            profile_image.setVisibility(View.VISIBLE);

            if (profileImage != null) {

                profile_image.setImageBitmap(profileImage);
            } else {
                profile_image.setImageResource(R.drawable.profile_large);
            }
        }
    }

}
