/*
 * Shows members' birthdays fetched from a web service for today, the coming week or the coming
 * month, and rotates locally stored ad banners below the list. onCreate loads the daily list, and
 * the view-status button cycles Daily, Weekly and Monthly. Each request records its mode in
 * showingDataAs, which onTakenWebServiceResponce reads to either sort a flat list or group members
 * under date headings. onResume checks the stored token and starts the banner rotation: a
 * CountDownTimer steps through one banner's images, and when it finishes it loads the next slot,
 * until onPause cancels it. In SMS mode the rows show checkboxes, and the checked members' numbers
 * are handed to a messaging app.
 */
package bd.com.cslsoft.aaa1bd.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.db.dao.BannerChildTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.BannerMasterTableDAO;
import bd.com.cslsoft.aaa1bd.model.AdBannerInfo;
import bd.com.cslsoft.aaa1bd.model.MemberInfo;
import bd.com.cslsoft.aaa1bd.parser.JSONParser;
import bd.com.cslsoft.aaa1bd.utility.AlertDialogManager;
import bd.com.cslsoft.aaa1bd.utility.DateUtilities;
import bd.com.cslsoft.aaa1bd.utility.ExtraKey;
import bd.com.cslsoft.aaa1bd.utility.ImageManipulation;
import bd.com.cslsoft.aaa1bd.utility.InternetConnectionManager;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.utility.Sorting;
import bd.com.cslsoft.aaa1bd.utility.StaticValue;
import bd.com.cslsoft.aaa1bd.utility.imageupload.ImageLoadAdapterForBirthDay;
import bd.com.cslsoft.aaa1bd.webservice.JSONDataKey;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceCallBack;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceDefaultValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceManager;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements WebServiceCallBack so every WebServiceManager started here reports back to
 * onTakenWebServiceResponce, and the adapter's click interface so that row taps reach
 * onClickResponce.
 */
public class BirthDayActivity extends Activity implements WebServiceCallBack,ImageLoadAdapterForBirthDay.OnItemClickResponce{

    private Context cxt;
    private InternetConnectionManager internetConnection;
    private ProgressDialog progressDialog;
    private SharedPrefsHandler saredPrefsHandler;
    private ImageLoadAdapterForBirthDay adapter;
    /**
     * Rows currently shown. In Weekly or Monthly mode it also holds date heading rows, so
     * positions index into it with the headings counted.
     */
    private List<MemberInfo> memberBirthDayList;
    private AlertDialogManager alterDialogManager;
    private BannerMasterTableDAO adBannerMasterDAO;
    private BannerChildTableDAO adBannerChildDAO;
    private ImageView img_ad_mob;
    /**
     * Index into adBannerSequenceNoList of the next banner to load. getCurrentSlotBanner wraps it
     * to 0 when it reaches the list size and increments it after each load.
     */
    private int currentAdSlotNo = 0;
    /**
     * Rotation timer for the current banner's images. It is replaced on every slot change and
     * cancelled in onPause.
     */
    private CountDownTimer Timer;
    private List<Integer> adBannerSequenceNoList;
    private List<AdBannerInfo> adBannerImageList;
    /**
     * Index into adBannerImageList of the image drawn on the next tick.
     */
    private int adBannerImageListPosition;
    /**
     * Holds the banner's image count minus one, which is the last valid index and the point where
     * adBannerImageListPosition wraps.
     */
    private int totalNumberOfAbBannerImage;
    /**
     * Flips on every tick so that the two entry animations alternate.
     */
    private boolean countDownTimerFlag = false;
    /**
     * Set to "Daily", "Weekly" or "Monthly" before each birthday request. Only "Daily" gets a flat
     * sorted list; the others are grouped by date.
     */
    private String showingDataAs;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 1111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birth_day);
        // initGlobalVariable must run after setContentView because it looks up views. It must also
        // run before setOnClickListener, which attaches to img_ad_mob set there.
        initGlobalVariable();
        setOnClickListener();
        // Today's birthdays are the first thing shown.
        getbirthDayDaily();
        checkPermission();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Re-validates the stored token on every resume. A failed check logs out in
        // onTakenWebServiceResponce.
        onCheckToken();
        android.os.Handler handlerBedge = new android.os.Handler(getMainLooper());
        Runnable myRunnableBedge = new Runnable() {
            @Override
            public void run() {
                startAdBanner();
            }
        };
        // Posting to the main looper runs startAdBanner as a later message on the UI thread, which
        // it needs because it changes views and starts a CountDownTimer.
        handlerBedge.post(myRunnableBedge);
    }

    @Override
    protected void onPause() {
        // The flag is written by startAdBanner. A timer only starts when banners were found, and
        // the null check covers a slot that never loaded.
        if (!saredPrefsHandler.isEmptyAdBanner()) {
            if (Timer != null) Timer.cancel();
        }
        super.onPause();


    }

    @Override
    protected void onStop() {
        if(adapter !=null){
            System.out.println(" BirthDayActivity -> onStop() -> Clear The Cache");
            // Releases the adapter's cached images when the activity leaves the screen.
            adapter.clearCache();
        }
        if (adBannerImageList != null) {
            // If a tick still fires after this, get finds no element, and onTick catches that
            // exception.
            adBannerImageList.clear();
        }
        super.onStop();
    }
    // Requests storage read/write permissions if either is not yet granted
    private void checkPermission() {
        int writePermission = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        /*    requestPermissions is only available from SDK 23 (M) **/
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }
        }
    }

    //callback method for each Permission
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only the first result is inspected, which is the write permission, because it
                // was requested first.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Permission Denied
                    Toast.makeText(cxt, "Show Member Image Denied", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    //START BROWSER
    private void openBrowser() {

        // The tag holds the link of the banner image last drawn by setImageBannerInAdBannerView.
        // It stays null until a banner has been shown.
        String url = (String) img_ad_mob.getTag();
        if (url != null) {
            if (!url.equals("")) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No application can open this link", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /////////////////////////// ON CLICK LISTENER  ///////////////////////////
    protected void onClickViewStatusBtn() {
        // The tag holds the mode now shown and selects the next one. Monthly goes to Daily, Weekly
        // goes to Monthly, and any other tag, Daily included, goes to Weekly.
        String strTag = ((Button) findViewById(R.id.bn_view_status)).getTag().toString();

        if (strTag.equals("Monthly")) {
            ((Button) findViewById(R.id.bn_view_status)).setTag("Daily");
            ((Button) findViewById(R.id.bn_view_status)).setText(" Daily ");
            ((Button) findViewById(R.id.btn_send_sms)).setText(" SMS ");
            ((Button) findViewById(R.id.btn_cancel)).setVisibility(View.GONE);
            ((CheckBox) findViewById(R.id.chb_all)).setVisibility(View.GONE);
            // Returning to Daily also leaves SMS selection mode. The button now reads " SMS ",
            // which still matches after the trim in onClickSMSorSendButton.
            getbirthDayDaily();
        } else if (strTag.equals("Weekly")) {
            ((Button) findViewById(R.id.bn_view_status)).setTag("Monthly");
            ((Button) findViewById(R.id.bn_view_status)).setText(" Monthly ");

            // Both ranges start at today's date string, and DateUtilities supplies the end date
            // for each mode.
            String strFromDate = DateUtilities.getBirthDayForDaily();
            String strToDate = DateUtilities.getBirthDayForMonthly();

            ((LinearLayout) findViewById(R.id.ll_sms_panel)).setVisibility(View.GONE);
            // Must be set before the request, because onTakenWebServiceResponce reads it when the
            // reply arrives to choose the grouping.
            showingDataAs = "Monthly";
            getBairthDayData(strFromDate, strToDate);

        } else {
            ((Button) findViewById(R.id.bn_view_status)).setTag("Weekly");
            ((Button) findViewById(R.id.bn_view_status)).setText(" Weekly ");


            String strFromDate = DateUtilities.getBirthDayForDaily();
            String strToDate = DateUtilities.getBirthDayForWeekly();
            System.out.println(" From : " + strFromDate + ", To: " + strToDate);

            ((LinearLayout) findViewById(R.id.ll_sms_panel)).setVisibility(View.GONE);
            showingDataAs = "Weekly";
            getBairthDayData(strFromDate, strToDate);

        }

    }



    private void getbirthDayDaily() {
        String strFrom = DateUtilities.getBirthDayForDaily();
        showingDataAs = "Daily";
        // Passing the same date as both bounds asks the service for a single day.
        getBairthDayData(strFrom, strFrom);
        ((LinearLayout) findViewById(R.id.ll_sms_panel)).setVisibility(View.VISIBLE);
    }

    //============================= SMS METHODS ===============================//
    protected void onClickSMSorSendButton() {
        // Does nothing until a list has loaded. The button's text acts as the mode: "SMS" enters
        // selection mode, and any other text sends.
        if (adapter != null && adapter.getAllData() != null) {
            if (((Button) findViewById(R.id.btn_send_sms)).getText().toString().trim().equals("SMS")) {
                ((Button) findViewById(R.id.btn_send_sms)).setText("Send");
                ((Button) findViewById(R.id.btn_cancel)).setVisibility(View.VISIBLE);
                ((CheckBox) findViewById(R.id.chb_all)).setVisibility(View.VISIBLE);
                // Shows a checkbox on every row, and notifyDataSetChanged redraws them.
                for (MemberInfo memberInfo : adapter.getAllData()) {
                    memberInfo.setVisibleCheckbox(true);
                }
                adapter.notifyDataSetChanged();
            } else {
                // Counts the checked members. Zero means nothing is
                // selected, and no intent is sent.
                int checkedCount = 0;
                // Each checked number is appended followed by ", ". For two checked numbers A and
                // B the URI becomes "sms:A, B, ".
                StringBuilder address = new StringBuilder("sms:");
                // Reads the checked flags from memberBirthDayList, the list the adapter was built
                // on in onTakenWebServiceResponce.
                for (MemberInfo memberInfo : memberBirthDayList) {
                    if (memberInfo.isCheckedCheckbox() == true) {
                        checkedCount++;
                        address.append(memberInfo.getMemberCellNo());
                        address.append(", ");
                    }
                }

                if (checkedCount == 0) {
                    Toast.makeText(cxt, "To Send SMS,Select at least one. ", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                        smsIntent.setType("vnd.android-dir/mms-sms");
                        smsIntent.setData(Uri.parse(address.toString()));

                        // The sms_body extra pre-fills the message with the default birthday text
                        // from the resources.
                        smsIntent.putExtra("sms_body", getResources().getString(R.string.msg_birthday_default_sms));
                        startActivity(smsIntent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "MSG SMS Fail!",
                                Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
    }

    private void setOnClickListener() {
        // img_ad_mob is assigned in initGlobalVariable, so this must run after it.
        img_ad_mob.setOnClickListener(onClickListener);
        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.bn_view_status)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn_send_sms)).setOnClickListener(onClickListener);
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(onClickListener);
        ((CheckBox) findViewById(R.id.chb_all)).setOnClickListener(onClickListener);
    }

    /**
     * One listener serves every clickable view and dispatches on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_back:
                    onBackPressed();
                    break;
                // Cancel leaves selection mode and also unchecks every row, so a later send starts
                // with nothing selected.
                case R.id.btn_cancel:
                    ((Button) findViewById(R.id.btn_send_sms)).setText("SMS");
                    ((Button) findViewById(R.id.btn_cancel)).setVisibility(View.GONE);
                    ((CheckBox) findViewById(R.id.chb_all)).setVisibility(View.GONE);
                    for (MemberInfo memberInfo : adapter.getAllData()) {
                        memberInfo.setVisibleCheckbox(false);
                        memberInfo.setCheckedCheckbox(false);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.img_ad_mob: // ON CLICK LISTENER FOR AD MOB
                    openBrowser();
                    break;
                ////////////////////// ON CLICK LISTENER FOR AD MOB END ////////////////////////////////
                case R.id.bn_view_status:
                    onClickViewStatusBtn();
                    break;
                // The select-all box copies its own checked state to every row.
                case R.id.chb_all:
                    if (((CheckBox) findViewById(R.id.chb_all)).isChecked()) {
                        for (MemberInfo memberInfo : adapter.getAllData()) {
                            memberInfo.setCheckedCheckbox(true);
                        }
                    } else {
                        for (MemberInfo memberInfo : adapter.getAllData()) {
                            memberInfo.setCheckedCheckbox(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.btn_send_sms:
                    onClickSMSorSendButton();
                    break;
            }
        }
    };

    /////////////////////////// ON CLICK LISTENER END //////////////////////////


    private void startAdBanner() {
        // Reads the banner sequence numbers from the local master table.
        adBannerMasterDAO.open();
        adBannerSequenceNoList = adBannerMasterDAO.getAllAdSequenceNo();
        int countAdBanner = adBannerSequenceNoList.size();
        if (countAdBanner > 0) {
            // The flag saved here is what onPause checks before it cancels the timer.
            saredPrefsHandler.setIsEmptyAdBanner(false);
            ((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.VISIBLE);
            // The starting banner comes from the time of day, not from earlier visits, so every
            // screen opened in the same half-minute starts on the same banner.
            currentAdSlotNo = calculateCurrentSlot(adBannerSequenceNoList.size());
            getCurrentSlotBanner();
        } else {
            saredPrefsHandler.setIsEmptyAdBanner(true);
            ((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.GONE);
        }

        adBannerMasterDAO.close();
    }

    private void getCurrentSlotBanner() {
        int adBannerSequenceNo = 0;
        // Wraps to the first slot once the index reaches the list size. The catch below does the
        // same if the lookup still fails.
        if (adBannerSequenceNoList.size() <= currentAdSlotNo) currentAdSlotNo = 0;
        try {
            adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
        } catch (IndexOutOfBoundsException e) {
            currentAdSlotNo = 0;
            adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
        }
        // Advances so that the next call, made when the timer finishes, loads the following
        // banner.
        currentAdSlotNo++;

        adBannerMasterDAO.open();
        adBannerChildDAO.open();
        AdBannerInfo AdBannerMasterInfo = adBannerMasterDAO.findAdBannerMasterDataBySequenc(adBannerSequenceNo);

        if (AdBannerMasterInfo != null) {
            totalNumberOfAbBannerImage = AdBannerMasterInfo.getTotalNumberOfImages();
            // Turns the count into the last index: a banner with 3 images gives 2.
            totalNumberOfAbBannerImage--;
            int displayFrequence = AdBannerMasterInfo.getDisplayFrequency();

            int animationDuration = AdBannerMasterInfo.getAnimationDuration();
            // The display frequency in seconds becomes the timer length in milliseconds plus one
            // second, so 5 gives 6000 ms.
            displayFrequence = displayFrequence * 1000 + 1000;
            // The animation duration becomes the tick interval. A stored 30 maps to 10000 ms, and
            // any other value is seconds times 1000, so 2 gives 2000 ms.
            if (animationDuration == 30) {
                animationDuration = 10000;
            } else {
                animationDuration = animationDuration * 1000;
            }
            // Loads this banner's images by its BRID and starts again at the first image.
            adBannerImageList = adBannerChildDAO.findAdBannerDataListByBRID(AdBannerMasterInfo.getBRID());
            adBannerImageListPosition = 0;
            adBannerMasterDAO.close();
            adBannerChildDAO.close();
            // Both DAOs are closed before the timer starts, because the ticks only read the list
            // already loaded.
            setTimer(displayFrequence, animationDuration);
        } else {
            // With no master row for this sequence number, no timer starts, so the rotation stays
            // stopped until the next startAdBanner.
            adBannerMasterDAO.close();
            adBannerChildDAO.close();
        }
    }

    /**
     * Numbers the half-minute slots of the day from midnight and maps the current slot onto the
     * banners. At 10:15:42 with 3 banners, the seconds round down to 30, (10*60+15)*60+30 = 36930,
     * then 36930/30 = 1231, and 1231 % 3 = 1, giving slot 1.
     */
    private int calculateCurrentSlot(int totalNumberOfAdBanner) {
        // Guards the modulo below against division by zero.
        if (totalNumberOfAdBanner == 0) return 0;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String strDate = sdf.format(new Date());
        String[] strDateArray = strDate.split(":");
        int hour = Integer.valueOf(strDateArray[0]);
        int minute = Integer.valueOf(strDateArray[1]);
        int second = 0;
        // Seconds are rounded down to 0 or 30, which picks the half-minute.
        if (Integer.valueOf(strDateArray[2]) < 30) {
            second = 0;
        } else {
            second = 30;
        }

        second = ((hour * 60) + minute) * 60 + second;
        int totalNumberOfSlote = second / 30;

        return totalNumberOfSlote % totalNumberOfAdBanner;
    }

    private void setTimer(int displayFrequency, int animationDuration) {

        // Ticks every animationDuration ms until displayFrequency ms have passed, then calls
        // onFinish. onFinish loads the next slot and builds a new timer, so the rotation carries
        // on from slot to slot.
        Timer = new CountDownTimer(displayFrequency, animationDuration) {
            public void onTick(long millisUntilFinished) {
                try {
                    // A missing or emptied list throws here. The exception is printed, and the
                    // position still advances.
                    setImageBannerInAdBannerView(adBannerImageList.get(adBannerImageListPosition));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Wraps after the last index. With 3 images the last index is 2, so the positions
                // shown run 0, 1, 2, 0.
                if (adBannerImageListPosition > totalNumberOfAbBannerImage) {
                    adBannerImageListPosition = 0;
                } else if (adBannerImageListPosition == totalNumberOfAbBannerImage) {
                    adBannerImageListPosition = 0;
                } else {
                    adBannerImageListPosition++;
                }

                // Successive ticks alternate between the slide-in-left animation and the R.anim.up
                // animation.
                if (countDownTimerFlag) {
                    animateRight(img_ad_mob);
                    countDownTimerFlag = false;
                } else {
                    animateLeft(img_ad_mob);
                    countDownTimerFlag = true;
                }

            }

            public void onFinish() {

                // Moves on to the next banner slot, which starts a new timer.
                reSetAdBanner();
            }
        };
        Timer.start();
    }

    private void animateLeft(ImageView view) {
        final Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.up);
        view.startAnimation(anim);
    }

    private void animateRight(ImageView view) {
        final Animation anim = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.slide_in_left);
        view.startAnimation(anim);
    }

    private void reSetAdBanner() {
        getCurrentSlotBanner();
    }

    private void setImageBannerInAdBannerView(AdBannerInfo ABInfo) {
        // A row without an image file leaves the previous banner and its link in place.
        if (ABInfo.getBRImageFile() != null) {
            ImageManipulation imageManipulation = new ImageManipulation();
            Drawable d = new BitmapDrawable(getResources(), imageManipulation.getBitmapImage(ABInfo.getBRImageFile()));
            // The image is set as the background, and the tag carries the link that openBrowser
            // opens on a tap.
            img_ad_mob.setBackground(d);
            img_ad_mob.setTag(ABInfo.getLinkURL());
        }
    }
    ////////////////////////CALLER METHOD/////////////////////////////
    private void onCheckToken(){
        // Skipped quietly when offline. The reply arrives in onTakenWebServiceResponce under the
        // CHECK_TOKEN action.
        if (internetConnection != null) {
            if (internetConnection.isConnectingToInternet()) {
                try {
                    WebServiceManager webServiceManager = new WebServiceManager();
                    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
                    // Sends the token saved at login, which onLogOut clears.
                    nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
                    webServiceManager.setOnResponceTakenListener(this);
                    webServiceManager.setURL(WevServiceConnectionString.getURL(cxt) + WebServiceMethods.CHECK_TOKEN);
                    webServiceManager.setParamList(nameValuePairs);
                    webServiceManager.execute();
                } catch (Exception e) {

                }
            }
        }
    }


    ///////////////////////////METHODS///////////////////////////////
    private void getBairthDayData(String strFromDate, String strToDate) {
        // Offline, the no-records text and an alert are shown, and no request is made.
        if (internetConnection.isConnectingToInternet()) {
            try {
                // The progress dialog blocks the screen until onTakenWebServiceResponce dismisses
                // it when the reply arrives.
                progressDialog.setMessage("Loading...");
                progressDialog.show();
                WebServiceManager webServiceManager = new WebServiceManager();
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
                // Dates are sent as DateUtilities formats them. A daily request sends the same
                // value twice.
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.FROM_DATE, strFromDate));
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.TO_DATE, strToDate));
                webServiceManager.setOnResponceTakenListener(this);
                webServiceManager.setURL(WevServiceConnectionString.getURL(cxt) + WebServiceMethods.GET_BIRTHDAY);
                webServiceManager.setParamList(nameValuePairs);
                webServiceManager.execute();
            } catch (Exception e) {
                Toast.makeText(cxt, "Error caught = " + e.toString(), Toast.LENGTH_LONG).show();
            }
        } else {
            ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
            progressDialog.dismiss();
            alterDialogManager.showAlertDialog(StaticValue.INTERNET_UNAVAILABLE, " Plase check your Internet Connetion", false);
        }

    }


    private void initGlobalVariable() {
        // The activity itself is the context that every helper below is built with.
        cxt = this;
        internetConnection = new InternetConnectionManager(cxt);
        saredPrefsHandler = new SharedPrefsHandler(cxt);
        memberBirthDayList = new ArrayList<MemberInfo>();
        alterDialogManager = new AlertDialogManager(cxt);
        img_ad_mob = (ImageView) findViewById(R.id.img_ad_mob);

        progressDialog = new ProgressDialog(cxt);
        // Not cancellable, so the user waits for the reply before using the list.
        progressDialog.setCancelable(false);
        adBannerMasterDAO = new BannerMasterTableDAO(cxt);
        adBannerChildDAO = new BannerChildTableDAO(cxt);
        ((TextView) findViewById(R.id.tv_view_status)).setText("" + DateUtilities.getToDayDate("MMMM"));
    }

    protected void onLogOut() {
        // Clearing the token means the user must log in again. CLEAR_TOP with SINGLE_TOP reuses a
        // LoginActivity already in the back stack and removes the activities above it, and finish
        // closes this one.
        saredPrefsHandler.setToken(null);
        Intent goTologin = new Intent(this, LoginActivity.class);
        goTologin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goTologin);
        finish();
    }
    ////////////////////////////WEB SERVICE RESPONCE////////////////////

    @Override
    public void onTakenWebServiceResponce(String responce) {
        String messageData;
        Log.d("BirthDayActivity", "" + responce);
        // Dismissed for every reply, token checks included, even though those never showed the
        // dialog.
        progressDialog.dismiss();
        if (responce != null) {

            JSONParser jsonParser = new JSONParser();
            jsonParser.setJSONObject(responce);

            // Dispatches on the ACTION field echoed by the server, because birthday requests and
            // token checks share this callback.
            if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.GET_BIRTHDAY)) {

                // A true status means the request succeeded. A false one may mean an expired
                // token, which is handled below.
                if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {

                    messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);

                    // For Valid Data
                    if (jsonParser.isValidData(messageData)) {

                        // The message field carries the member array as text, and it is parsed
                        // here.
                        jsonParser.setJSONArray(messageData);

                        List<MemberInfo> memberInfoList = new ArrayList<MemberInfo>();
                        memberInfoList.clear();
                        List<java.util.Date> strDateList = new ArrayList<Date>();
                        // DOBs are day-month strings. Parsing them with dd-MM gives Dates in the
                        // formatter's default year, so sorting them orders by month and then day.
                        DateFormat dateFormatter = new SimpleDateFormat("dd-MM");
                        for (int i = 0; i < jsonParser.getArrayLength(); i++) {

                            MemberInfo memberIfno = new MemberInfo();

                            jsonParser.setJSONObjectFromJSONArrayPosition(i);

                            memberIfno.setMemberID(jsonParser.getIntValueFromJsonObj(JSONDataKey.MEMBER_ID));
                            memberIfno.setMemberName(jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_NAME));
                            memberIfno.setMemberCellNo(jsonParser.getStringValueFromJsonObj(JSONDataKey.CELL_NO));
                            // The stored photo path is prefixed with the image base URL.
                            memberIfno.setMemberPhotoLocation(WevServiceConnectionString.getIMAGE_URL(cxt) + jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_PHOTO_LOCATION));
                            memberIfno.setMemberDOB(jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_DOB));

                            try {
                                // A DOB that fails to parse adds no date. Its member stays in the
                                // Daily list but appears under no heading in the grouped views.
                                strDateList.add(dateFormatter.parse(jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_DOB)));
                            } catch (ParseException ex) {
                                System.err.print(ex);
                            }

                            memberInfoList.add(memberIfno);

                        }
                        // Sort Member Data
                        if (!memberInfoList.isEmpty()) {
                            if (showingDataAs.equals("Daily")) {

                                // The new list replaces memberBirthDayList, and the adapter below
                                // is built on it.
                                memberBirthDayList.clear();
                                memberBirthDayList = memberInfoList;
                                Sorting.memberSort(memberBirthDayList);

                            } else {
                                // Weekly and Monthly replies are regrouped into headings and
                                // members inside memberBirthDayList.
                                reArrangeForWeeklyOrMonthly(strDateList, memberInfoList);
                            }
                            // A new adapter is created for every reply and bound to the ListView.
                            adapter = new ImageLoadAdapterForBirthDay(this, memberBirthDayList);
                            adapter.notifyDataSetChanged();
                            ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
                            ((ListView) findViewById(R.id.listView)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.GONE);

                        } else {
                            ((ListView) findViewById(R.id.listView)).setVisibility(View.INVISIBLE);
                            ((LinearLayout) findViewById(R.id.ll_sms_panel)).setVisibility(View.GONE);
                            ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);

                        }
                    } else {
                        // No Data Foiund
                        ((ListView) findViewById(R.id.listView)).setVisibility(View.INVISIBLE);
                        ((LinearLayout) findViewById(R.id.ll_sms_panel)).setVisibility(View.GONE);
                        ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);

                    }

                    // For Invalid Data
                } else {
                    // A token mismatch logs out. Any other failure just shows the no-records text.
                    messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);

                    if (messageData.equals(StaticValue.TOKEN_MISMATCH)) {
                        Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
                        onLogOut();
                    } else {
                        ((ListView) findViewById(R.id.listView)).setVisibility(View.INVISIBLE);
                        ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
                    }
                }
            }else if(jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.CHECK_TOKEN)){

                // Any failed token check ends the session the same way a mismatched birthday
                // request does.
                if (!jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
                    Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
                    onLogOut();
                }
            }
        }
    }


    /**
     * Rebuilds memberBirthDayList as date headings, each followed by that date's members. For
     * members on 05-03, 02-03 and 05-03, the result is: heading 02-03, its member, heading 05-03,
     * then its two members sorted by Sorting.memberSort.
     */
    private void reArrangeForWeeklyOrMonthly(List<java.util.Date> starDateList, List<MemberInfo> memberInfoList) {
        // Dates are deduplicated first, so every date gets only one heading.
        Sorting.removeDuplicateDateEntry(starDateList);
        Collections.sort(starDateList);
        DateFormat dateFormatter = new SimpleDateFormat("dd-MM");
        memberBirthDayList.clear();
        for (Date date : starDateList) {

            String strDate = dateFormatter.format(date);
            MemberInfo memberInfo = new MemberInfo();
            // The heading row carries only the DOB text and the heading flag, with no member data.
            memberInfo.setMemberDOB(strDate);
            memberInfo.setCategoryDateHeadingAnable(true);
            memberBirthDayList.add(memberInfo);
            List<MemberInfo> sameDateMemberList = new ArrayList<MemberInfo>();

            sameDateMemberList.clear();
            for (MemberInfo mInfo : memberInfoList) {
                // Matching is by exact text. A DOB written as "5-3" parses to the same date but
                // does not equal the formatted "05-03", so it is not listed.
                if (mInfo.getMemberDOB().equals(strDate)) {
                    sameDateMemberList.add(mInfo);

                }
            }
            Sorting.memberSort(sameDateMemberList);
            memberBirthDayList.addAll(sameDateMemberList);


        }

    }

    @Override
    public void onClickResponce(int position) {
        System.out.println(" OnClcik Item Position: " + position);
        // The position indexes memberBirthDayList, which in grouped views includes the heading
        // rows.
        MemberInfo memberInfo = memberBirthDayList.get(position);
        Intent goToProfile = new Intent(this, ProfileActivity.class);
        // The member id is passed as a String extra.
        goToProfile.putExtra(ExtraKey.MEMBER_ID, "" + memberInfo.getMemberID());
        goToProfile.putExtra(ExtraKey.MEMBER_NAME, memberInfo.getMemberName());
        startActivity(goToProfile);
    }
}
