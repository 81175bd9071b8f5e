/*
 * Shows the members whose anniversaries fall today, in the coming week or in the coming month,
 * fetched from a web service, and rotates locally stored advertising banners above or below the
 * list. onCreate wires the views and requests today's list; each request posts its parameters
 * through WebServiceManager, and every reply, whether anniversary data or a token check, comes
 * back through onTakenWebServiceResponce, which dispatches on the reply's action field. The list
 * on screen and the list the adapter holds are the same memberAnniversaryList object, which the
 * SMS, select-all and item-click handlers all read. Banner rotation is a chain: startAdBanner
 * picks a slot from the clock, getCurrentSlotBanner loads that banner's images and starts a
 * CountDownTimer, and the timer's onFinish moves on to the next slot.
 */
package bd.com.cslsoft.aaa1bd.ui;

import android.Manifest;
import android.annotation.SuppressLint;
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
import bd.com.cslsoft.aaa1bd.utility.imageupload.ImageLoadAdapterForAnniversary;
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
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity is both the web-service callback and the adapter's item-click listener, so one
 * instance receives replies and row taps.
 */
@SuppressLint("SimpleDateFormat")
public class AnniversaryActivity extends Activity implements WebServiceCallBack, ImageLoadAdapterForAnniversary.OnItemClickResponce {

    /**
     * The activity itself, stored in initGlobalVariable and used wherever a Context is needed.
     */
    private Context cxt;

    private InternetConnectionManager internetConnection;
    private SharedPrefsHandler saredPrefsHandler;
    private AlertDialogManager alterDialogManager;
    /**
     * Rows currently displayed. In Daily mode it is replaced by the parsed list; in Weekly and
     * Monthly mode it is rebuilt with date heading rows. Each reply hands it to a new adapter.
     */
    private List<MemberInfo> memberAnniversaryList;
    private ImageLoadAdapterForAnniversary adapter;
    private ProgressDialog progressDialog;
    /**
     * Mode of the last request, "Daily", "Weekly" or "Monthly". The reply handler reads it to
     * choose between flat sorting and grouping by date.
     */
    private String showingDataAs;
    /**
     * Banner view. Its tag holds the link URL of the image last shown, which openBrowser opens.
     */
    private ImageView img_ad_mob;

    /**
     * Index into adBannerSequenceNoList for the next banner to load. getCurrentSlotBanner wraps it
     * to 0 and increments it after each load.
     */
    private int currentAdSlotNo = 0;
    private CountDownTimer Timer;
    private BannerMasterTableDAO adBannerMasterDAO;
    private BannerChildTableDAO adBannerChildDAO;
    private List<AdBannerInfo> adBannerImageList;
    /**
     * Sequence numbers of all banners in the master table, loaded by startAdBanner.
     */
    private List<Integer> adBannerSequenceNoList;
    /**
     * Index of the image shown on the next timer tick, cycling from 0 up to
     * totalNumberOfAbBannerImage.
     */
    private int adBannerImageListPosition;
    /**
     * Holds the last valid image index (image count minus one), not the count.
     */
    private int totalNumberOfAbBannerImage;
    /**
     * Toggled on each tick so that successive images alternate between the two animations.
     */
    private boolean countDownTimerFlag = false;

    private final int REQUEST_CODE_ASK_PERMISSIONS = 1111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_anniversary);

        // initGlobalVariable must run before the next two calls. setOnClickListener uses
        // img_ad_mob, and getAnniversaryDaily uses the progress dialog and connection manager it
        // creates.
        initGlobalVariable();

        setOnClickListener();

        getAnniversaryDaily();

        checkPermission();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The token is checked on every resume; a failed check logs the user out from the reply
        // handler.
        onCheckToken();

        // Start AD Banner Change Session
        Handler handlerBedge = new Handler(getMainLooper());
        // Posting to the main looper runs startAdBanner on the UI thread after onResume returns,
        // so its view changes are allowed.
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
        super.onPause();

        // startAdBanner sets the empty-banner flag. When no banners exist, no timer was started in
        // this run.
        if (!saredPrefsHandler.isEmptyAdBanner()) {
            if (Timer != null) {
                Timer.cancel();

            }
        }

    }

    @Override
    protected void onStop() {
        // onStop releases the adapter's image cache and the banner images. onResume reloads the
        // banners through startAdBanner, so nothing here needs to survive a stop.
        if (adapter != null) {
            adapter.clearCache();
        }

        if (adBannerImageList != null) {
            adBannerImageList.clear();
        }


        super.onStop();
    }

    private void checkPermission() {
        // Both checks run on all versions, but the request is made only on M and later, where
        // storage permissions are granted at runtime.
        int writePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {

                this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the first result, for write permission since it is requested first, decides the
            // toast. A denial shows a message and changes nothing else.
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An empty result means the request was cancelled
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Permission Denied
                    Toast.makeText(cxt, "Show Member Image Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void openBrowser() {
        // setImageBannerInAdBannerView sets this tag. Before any image is shown the tag is unset,
        // so null and empty tags do nothing.
        String url = (String) img_ad_mob.getTag();
        if (url != null) {
            if (!url.equals("")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    // If no installed app handles the URL, the exception is caught and a toast is
                    // shown instead.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No application can open this link", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void getAnniversaryDaily() {
        // Daily mode requests a single-day range by passing the same date as both from and to.
        String strFrom = DateUtilities.getBirthDayForDaily();
        showingDataAs = "Daily";
        getAnniversaryData(strFrom, strFrom);
        // The SMS panel is shown only in Daily mode; the Weekly and Monthly branches hide it.
        LinearLayout ll_sms_panel = (LinearLayout) this.findViewById(R.id.ll_sms_panel);
        ll_sms_panel.setVisibility(View.VISIBLE);
    }

    protected void onClickSMSorSendButton() {
        // Nothing happens until the first successful reply has created the adapter.
        if (adapter != null && adapter.getAllData() != null) {
            Button btn_send_sms = (Button) this.findViewById(R.id.btn_send_sms);
            // The label is trimmed because onClickViewStatusBtn sets it to " SMS " with spaces.
            String strButtonText = btn_send_sms.getText().toString().trim();

            // The first press switches into selection mode: the label becomes "Send" and every row
            // shows its checkbox. A later press sends.
            if (strButtonText.equals("SMS")) {
                ((Button) this.findViewById(R.id.btn_send_sms)).setText("Send");
                ((Button) this.findViewById(R.id.btn_cancel)).setVisibility(View.VISIBLE);
                ((CheckBox) this.findViewById(R.id.chb_all)).setVisibility(View.VISIBLE);

                for (MemberInfo memberInfo : adapter.getAllData()) {
                    memberInfo.setVisibleCheckbox(true);
                }
                adapter.notifyDataSetChanged();
            } else {
                int checkedCount = 0;
                // Builds one sms: URI listing every checked number, each followed by ", ". For
                // checked numbers A and B the data becomes "sms:A, B, ".
                StringBuilder address = new StringBuilder("sms:");

                // Reads memberAnniversaryList rather than the adapter. This works because the
                // adapter was built on this same list.
                for (MemberInfo memberInfo : memberAnniversaryList) {
                    if (memberInfo.isCheckedCheckbox() == true) {
                        checkedCount++;
                        address.append(memberInfo.getMemberCellNo() + ", ");

                    }
                }

                if (checkedCount == 0) {
                    Toast.makeText(cxt, "To Send SMS,Select at least one. ", Toast.LENGTH_LONG).show();
                } else {
                    // Any failure to start the SMS app is caught and reported with a toast.
                    try {
                        Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
                        smsIntent.setType("vnd.android-dir/mms-sms");

                        smsIntent.setData(Uri.parse(address.toString()));
                        smsIntent.putExtra("sms_body", getResources().getString(R.string.msg_anniversary_default_sms));
                        startActivity(smsIntent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "MSG SMS Fail!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    protected void onClickViewStatusBtn() {
        // The tag, not the label, holds the current mode. Presses cycle Daily to Weekly to Monthly
        // and back to Daily, and any tag other than "Monthly" or "Weekly" leads to Weekly.
        String strTag = ((Button) this.findViewById(R.id.bn_view_status)).getTag().toString();

        // Returning to Daily resets the SMS controls to their idle state before the daily request
        // shows the panel again.
        if (strTag.equals("Monthly")) {

            ((Button) this.findViewById(R.id.bn_view_status)).setTag("Daily");
            ((Button) this.findViewById(R.id.bn_view_status)).setText(" Daily ");
            ((Button) this.findViewById(R.id.btn_send_sms)).setText(" SMS ");
            ((Button) this.findViewById(R.id.btn_cancel)).setVisibility(View.GONE);
            ((CheckBox) this.findViewById(R.id.chb_all)).setVisibility(View.GONE);

            getAnniversaryDaily();


        } else if (strTag.equals("Weekly")) {

            ((Button) this.findViewById(R.id.bn_view_status)).setTag("Monthly");
            ((Button) this.findViewById(R.id.bn_view_status)).setText(" Monthly ");

            // Weekly and Monthly ranges start at today's date and end at the date returned by the
            // matching DateUtilities method.
            String strFromDate = DateUtilities.getBirthDayForDaily();
            String strToDate = DateUtilities.getBirthDayForMonthly();

            System.out.println(" From : " + strFromDate + ", To: " + strToDate);

            LinearLayout ll_sms_panel = (LinearLayout) this.findViewById(R.id.ll_sms_panel);
            ll_sms_panel.setVisibility(View.GONE);

            showingDataAs = "Monthly";

            getAnniversaryData(strFromDate, strToDate);

        } else {

            ((Button) this.findViewById(R.id.bn_view_status)).setTag("Weekly");
            ((Button) this.findViewById(R.id.bn_view_status)).setText(" Weekly ");
            String strFromDate = DateUtilities.getBirthDayForDaily();
            String strToDate = DateUtilities.getBirthDayForWeekly();
            System.out.println(" From : " + strFromDate + ", To: " + strToDate);

            LinearLayout ll_sms_panel = (LinearLayout) this.findViewById(R.id.ll_sms_panel);
            ll_sms_panel.setVisibility(View.GONE);

            showingDataAs = "Weekly";

            getAnniversaryData(strFromDate, strToDate);
        }
    }

    private void startAdBanner() {

        // The master table holds one row per banner. An empty table hides the banner area and
        // records the empty state for onPause.
        adBannerMasterDAO.open();
        adBannerSequenceNoList = adBannerMasterDAO.getAllAdSequenceNo();
        int countAdBanner = adBannerSequenceNoList.size();

        if (countAdBanner > 0) {
            saredPrefsHandler.setIsEmptyAdBanner(false);
            ((LinearLayout) this.findViewById(R.id.ll_ad_mob)).setVisibility(View.VISIBLE);

            // The start slot comes from the time of day, so the banner shown depends on the clock
            // rather than on the previous run.
            currentAdSlotNo = calculateCurrentSlot(adBannerSequenceNoList.size());
            getCurrentSlotBanner();

        } else {
            saredPrefsHandler.setIsEmptyAdBanner(true);
            ((LinearLayout) this.findViewById(R.id.ll_ad_mob)).setVisibility(View.GONE);

        }
        adBannerMasterDAO.close();
    }

    private void getCurrentSlotBanner() {

        // Wraps the slot to 0 when the list has shrunk or the previous call stepped past its end;
        // the catch below covers the same case.
        if(adBannerSequenceNoList.size()<=currentAdSlotNo){
            currentAdSlotNo=0;
        }

        int adBannerSequenceNo;

        try{
            adBannerSequenceNo=adBannerSequenceNoList.get(currentAdSlotNo);

        }catch(IndexOutOfBoundsException e){
            currentAdSlotNo=0;
            adBannerSequenceNo=adBannerSequenceNoList.get(currentAdSlotNo);
        }


        // Incremented after reading, so the next call, made from the timer's onFinish, loads the
        // following banner.
        currentAdSlotNo++;

        adBannerMasterDAO.open();
        adBannerChildDAO.open();

        // If no master row is found, no timer is started, so rotation stops until the next
        // onResume.
        AdBannerInfo AdBannerMasterInfo=adBannerMasterDAO.findAdBannerMasterDataBySequenc(adBannerSequenceNo);

        if(AdBannerMasterInfo!=null){

            totalNumberOfAbBannerImage = AdBannerMasterInfo.getTotalNumberOfImages();
            // Converted to the last valid index for the tick handler's wrap test.
            totalNumberOfAbBannerImage = totalNumberOfAbBannerImage - 1;

            int displayFrequence = AdBannerMasterInfo.getDisplayFrequency();
            int animationDuration = AdBannerMasterInfo.getAnimationDuration();

            // Total run time in ms plus one extra second. A display frequency of 5 gives a 6000 ms
            // run.
            displayFrequence = (displayFrequence * 1000) + 1000;
            // An animation duration of 30 is treated as a 10-second tick interval. Any other value
            // n becomes n seconds, so 3 gives 3000 ms.
            if (animationDuration == 30) {
                animationDuration = 10 * 1000;
            } else {
                animationDuration = animationDuration * 1000;
            }
            adBannerImageList = adBannerChildDAO.findAdBannerDataListByBRID(AdBannerMasterInfo.getBRID());

            adBannerImageListPosition = 0;

            // Both tables are closed before the timer starts, as in the other branch, so each open
            // above is paired with a close.
            adBannerMasterDAO.close();
            adBannerChildDAO.close();
            setTimer(displayFrequence, animationDuration);

        }else{
            adBannerMasterDAO.close();
            adBannerChildDAO.close();
        }


    }

    /**
     * Maps the time of day to one of totalNumberOfAdBanner slots by counting whole 30-second
     * periods since midnight. Returns 0 when there are no banners.
     */
    private int calculateCurrentSlot(int totalNumberOfAdBanner) {
        int totalSecond;
        int totalNumberOfSlote;
        int currentSlot = 0;

        if (totalNumberOfAdBanner != 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
            String strCurrentTime = sdf.format(new Date());

            String[] strDateArray = strCurrentTime.split(":");
            int hour = Integer.valueOf(strDateArray[0]);
            int minute = Integer.valueOf(strDateArray[1]);
            int second = Integer.valueOf(strDateArray[2]);

            // Seconds are floored to 0 or 30 so that each whole 30-second period maps to one slot.
            if (second < 30) {
                second = 0;
            } else {
                second = 30;
            }

            // For 14:07:45 with 4 banners: second becomes 30, totalSecond = (14*60+7)*60+30 =
            // 50850, 50850/30 = 1695 periods, and 1695 % 4 = 3.
            totalSecond = ((hour * 60 + minute) * 60 + second);
            totalNumberOfSlote = totalSecond / 30;
            currentSlot = totalNumberOfSlote % totalNumberOfAdBanner;

        }
        return currentSlot;
    }

    private void setTimer(int displayFrequency, int animationDuration) {

        // CountDownTimer calls onTick at the start and then about every animationDuration ms until
        // displayFrequency ms have passed, then calls onFinish.
        Timer = new CountDownTimer(displayFrequency, animationDuration) {

            @Override
            public void onTick(long millisUntilFinished) {

                // A null list or an index past its end is caught and only logged, so the index
                // still advances and the animation still runs.
                try {
                    setImageBannerInAdBannerView(adBannerImageList.get(adBannerImageListPosition));

                } catch (Exception e) {

                    e.printStackTrace();
                }


                // With 3 images the last index is 2, so positions run 0, 1, 2, 0. The first branch
                // also resets any index that is already past the end.
                if (adBannerImageListPosition > totalNumberOfAbBannerImage) {
                    adBannerImageListPosition = 0;
                } else if (adBannerImageListPosition == totalNumberOfAbBannerImage) {
                    adBannerImageListPosition = 0;
                } else {

                    adBannerImageListPosition++;
                }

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
                // Loading the next slot starts a new timer, so the banners keep rotating until
                // onPause cancels the current one.
                reSetAdBanner();
            }

        };
        Timer.start();
    }
    private void animateLeft(ImageView view){
        // Alternates with animateRight through countDownTimerFlag.
        Animation anim = android.view.animation.AnimationUtils.loadAnimation(getBaseContext(), R.anim.up);
        view.startAnimation(anim);
    }
    private void animateRight(ImageView view){
        Animation anim = android.view.animation.AnimationUtils.loadAnimation(getBaseContext(),android.R.anim.slide_in_left);
        view.startAnimation(anim);
    }
    private void reSetAdBanner() {
        getCurrentSlotBanner();
    }

    private void setImageBannerInAdBannerView(AdBannerInfo ABInfo) {

        // Entries without image data are skipped, leaving the previous image and link in place.
        if (ABInfo.getBRImageFile() != null) {

            ImageManipulation imageManipulation = new ImageManipulation();

            @SuppressWarnings("deprecation")
            final Drawable d = new BitmapDrawable(getResources(), imageManipulation.getBitmapImage(ABInfo.getBRImageFile()));
            // The image is drawn as the view's background, and its link is stored on the view so a
            // tap opens the URL of the image in view.
            img_ad_mob.setBackground(d);
            img_ad_mob.setTag(ABInfo.getLinkURL());

        }
    }

    private void onCheckToken() {
        // Without a connection the check is skipped and the session stays as it is. Exceptions
        // while building the request are ignored.
        if (internetConnection != null) {
            if (internetConnection.isConnectingToInternet()) {
                try {

                    WebServiceManager webServiceManager = new WebServiceManager();

                    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    // Each request carries the app key and the stored token. The reply's action
                    // field later tells the handler which call it answers.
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

    }

    private void getAnniversaryData(String strFromDate, String strToDate) {
        // The dialog is shown before sending and dismissed in onTakenWebServiceResponce. It is not
        // cancelable, so the screen waits for the reply.
        if (internetConnection.isConnectingToInternet()) {

            try {
                progressDialog.setMessage("Loading...");
                progressDialog.show();

                WebServiceManager webServiceManager = new WebServiceManager();

                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));

                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.FROM_DATE, strFromDate));
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.TO_DATE, strToDate));

                webServiceManager.setOnResponceTakenListener(this);
                webServiceManager.setURL(WevServiceConnectionString.getURL(cxt) + WebServiceMethods.GET_ANNIVERSARY);
                webServiceManager.setParamList(nameValuePairs);
                webServiceManager.execute();
            } catch (Exception e) {
                Toast.makeText(cxt, "Error caught = " + e.toString(), Toast.LENGTH_LONG).show();
            }

        } else {
            // When offline, the no-records text and an alert are shown and no request is sent.
            TextView tv_no_records_found_anniversary = (TextView) this.findViewById(R.id.tv_no_records_found);
            tv_no_records_found_anniversary.setVisibility(View.VISIBLE);

            progressDialog.dismiss();
            alterDialogManager.showAlertDialog(StaticValue.INTERNET_UNAVAILABLE, " Plase check your Internet Connetion", false);
        }
    }

    private void setOnClickListener() {
        // All clickable views share one listener that dispatches on view id.
        img_ad_mob.setOnClickListener(onClickListener);
        ((LinearLayout) this.findViewById(R.id.ll_back)).setOnClickListener(onClickListener);
        ((Button) this.findViewById(R.id.bn_view_status)).setOnClickListener(onClickListener);
        ((Button) this.findViewById(R.id.btn_send_sms)).setOnClickListener(onClickListener);
        ((Button) this.findViewById(R.id.btn_cancel)).setOnClickListener(onClickListener);
        ((CheckBox) this.findViewById(R.id.chb_all)).setOnClickListener(onClickListener);
    }

    private void initGlobalVariable() {

        // The context and helpers are built first because the other setup calls and the
        // web-service requests use them.
        cxt = this;
        internetConnection = new InternetConnectionManager(cxt);
        saredPrefsHandler = new SharedPrefsHandler(cxt);
        memberAnniversaryList = new ArrayList<MemberInfo>();
        alterDialogManager = new AlertDialogManager(cxt);
        img_ad_mob = (ImageView) this.findViewById(R.id.img_ad_mob);
        progressDialog = new ProgressDialog(cxt);
        progressDialog.setCancelable(false);

        adBannerMasterDAO = new BannerMasterTableDAO(cxt);
        adBannerChildDAO = new BannerChildTableDAO(cxt);

        TextView tv_current_month = (TextView) this.findViewById(R.id.tv_view_status);
        // The header shows the current month name.
        tv_current_month.setText("" + DateUtilities.getToDayDate("MMMM"));

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    onBackPressed();
                    break;
                case R.id.bn_view_status:
                    onClickViewStatusBtn();
                    break;
                case R.id.btn_send_sms:
                    onClickSMSorSendButton();
                    break;
                // Cancel leaves selection mode: the label goes back to "SMS", and every row's
                // checkbox is hidden and unchecked so a later Send starts with nothing selected.
                case R.id.btn_cancel:
                    ((Button) AnniversaryActivity.this.findViewById(R.id.btn_send_sms)).setText("SMS");
                    ((Button) AnniversaryActivity.this.findViewById(R.id.btn_cancel)).setVisibility(View.GONE);
                    ((CheckBox) AnniversaryActivity.this.findViewById(R.id.chb_all)).setVisibility(View.GONE);

                    for (MemberInfo memberInfo : adapter.getAllData()) {
                        memberInfo.setVisibleCheckbox(false);
                        memberInfo.setCheckedCheckbox(false);

                    }
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.chb_all:
                    // Select-all sets each row's checked state to match the box, then refreshes
                    // the list.
                    if (((CheckBox) AnniversaryActivity.this.findViewById(R.id.chb_all)).isChecked()) {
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
                case R.id.img_ad_mob:
                    openBrowser();
                    break;



                default:
                    break;
            }
        }
    };

    /** Log Out Method **/
    protected void onLogOut() {
        // The token is cleared before leaving, so later requests carry none. CLEAR_TOP closes any
        // activities above an existing login screen in the task.
        saredPrefsHandler.setToken(null);
        Intent goTologin = new Intent(this, LoginActivity.class);
        goTologin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goTologin);
        finish();
    }

    @Override
    public void onClickResponce(int position) {
        System.out.println(" OnClcik Item Position: " + position);

        // The position indexes memberAnniversaryList, which in Weekly and Monthly mode includes
        // the date heading rows at their list positions.
        MemberInfo memberInfo = memberAnniversaryList.get(position);

        Intent goToProfile = new Intent(this, ProfileActivity.class);
        goToProfile.putExtra(ExtraKey.MEMBER_ID, "" + memberInfo.getMemberID());
        goToProfile.putExtra(ExtraKey.MEMBER_NAME, memberInfo.getMemberName());

        startActivity(goToProfile);

    }

    /**
     * Builds a grouped list: one heading row per distinct date in ascending order, each followed
     * by that date's members sorted by Sorting.memberSort.
     */
    private void reArrangeForWeeklyOrMonthly(List<Date> starDateList, List<MemberInfo> memberInfoList) {

        Sorting.removeDuplicateDateEntry(starDateList);

        // Dates parsed from "dd-MM" carry no year, so they all share SimpleDateFormat's default
        // year and sort by month, then day. For example, 28-02 comes before 05-03.
        Collections.sort(starDateList);
        DateFormat dateFormatter = new SimpleDateFormat("dd-MM");


        memberAnniversaryList.clear();

        for (Date date : starDateList) {

            String strDate = dateFormatter.format(date);
            MemberInfo memberInfo = new MemberInfo();
            memberInfo.setMemberAnniversary(strDate);
            memberInfo.setCategoryDateHeadingAnable(true);
            memberAnniversaryList.add(memberInfo);

            List<MemberInfo> sameDateMemberList = new ArrayList<MemberInfo>();
            sameDateMemberList.clear();

            for (MemberInfo mInfo : memberInfoList) {
                // A member is listed under a heading only when its raw anniversary string equals
                // the heading's two-digit "dd-MM" text.
                if (mInfo.getMemberAnniversary().equals(strDate)) {
                    sameDateMemberList.add(mInfo);
                }
            }
            Sorting.memberSort(sameDateMemberList);
            memberAnniversaryList.addAll(sameDateMemberList);
        }

    }

    @Override
    public void onTakenWebServiceResponce(String responce) {
        Log.d("AnniversaryActivity", "" + responce);

        // Dismissed on every reply, including token-check replies.
        progressDialog.dismiss();

        if (responce != null) {
            JSONParser jsonParser = new JSONParser();

            jsonParser.setJSONObject(responce);

            // The action field names the call that produced the reply. Only anniversary data and
            // token checks are handled; other actions are ignored.
            if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.GET_ANNIVERSARY)) {

                if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {

                    String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);

                    if (jsonParser.isValidData(messageData)) {
                        // MESSAGE holds the member array as text when the status is true, and an
                        // error text otherwise.
                        jsonParser.setJSONArray(messageData);

                        List<MemberInfo> memberInfoList = new ArrayList<MemberInfo>();
                        memberInfoList.clear();

                        List<Date> strDateList = new ArrayList<Date>();
                        DateFormat dateFormatter = new SimpleDateFormat("dd-MM");


                        for (int i = 0; i < jsonParser.getArrayLength(); i++) {
                            MemberInfo memberIfno = new MemberInfo();

                            jsonParser.setJSONObjectFromJSONArrayPosition(i);

                            memberIfno.setMemberID(jsonParser.getIntValueFromJsonObj(JSONDataKey.MEMBER_ID));
                            memberIfno.setMemberName(jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_NAME));
                            memberIfno.setMemberCellNo(jsonParser.getStringValueFromJsonObj(JSONDataKey.CELL_NO));
                            memberIfno.setSpouseName(jsonParser.getStringValueFromJsonObj(JSONDataKey.SPOUSE_NAME));
                            // Photo paths from the service are prefixed with the image base URL.
                            memberIfno.setMemberPhotoLocation(WevServiceConnectionString.getIMAGE_URL(cxt) + jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_PHOTO_LOCATION));
                            memberIfno.setMemberAnniversary(jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_ANNIVERSARY));
                            memberIfno.setMemberSpousePhotoLocation(WevServiceConnectionString.getIMAGE_URL(cxt) + jsonParser.getStringValueFromJsonObj(JSONDataKey.SPOUSE_PHOTO_LOCATION));

                            try {
                                // A date that fails to parse is left out of the date list, but its
                                // member is still kept. In grouped mode such a member appears only
                                // if another member's valid date produces a matching heading.
                                strDateList.add(dateFormatter.parse(jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_ANNIVERSARY)));
                            } catch (ParseException ex) {
                                System.err.print(ex);
                            }

                            memberInfoList.add(memberIfno);


                        }

                        if (!memberInfoList.isEmpty()) {

                            // Daily mode shows a flat list sorted by Sorting.memberSort. Clearing
                            // first empties the list the previous adapter holds before the field
                            // is pointed at the new list.
                            if (showingDataAs.equals("Daily")) {
                                memberAnniversaryList.clear();
                                memberAnniversaryList = memberInfoList;

                                Sorting.memberSort(memberAnniversaryList);

                            } else {
                                reArrangeForWeeklyOrMonthly(strDateList, memberInfoList);

                            }

                            // A new adapter on memberAnniversaryList is made for each reply; this
                            // is the same list the SMS and click handlers read.
                            adapter = new ImageLoadAdapterForAnniversary(this, memberAnniversaryList);
                            ((ListView) this.findViewById(R.id.listView)).setAdapter(adapter);
                            ((ListView) this.findViewById(R.id.listView)).setVisibility(View.VISIBLE);

                            TextView tv_no_records_found_anniversary = (TextView) this.findViewById(R.id.tv_no_records_found);
                            tv_no_records_found_anniversary.setVisibility(View.GONE);


                        } else {



                            ((ListView) this.findViewById(R.id.listView)).setVisibility(View.INVISIBLE);

                            LinearLayout ll_sms_panel = (LinearLayout) this.findViewById(R.id.ll_sms_panel);
                            ll_sms_panel.setVisibility(View.GONE);

                            TextView tv_no_records_found_anniversary = (TextView) this.findViewById(R.id.tv_no_records_found);
                            tv_no_records_found_anniversary.setVisibility(View.VISIBLE);
                        }

                    } else {


                        ((ListView) this.findViewById(R.id.listView)).setVisibility(View.INVISIBLE);

                        LinearLayout ll_sms_panel = (LinearLayout) this.findViewById(R.id.ll_sms_panel);
                        ll_sms_panel.setVisibility(View.GONE);

                        TextView tv_no_records_found_anniversary = (TextView) this.findViewById(R.id.tv_no_records_found);
                        tv_no_records_found_anniversary.setVisibility(View.VISIBLE);
                    }

                } else {
                    String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);

                    // A token mismatch logs the user out; any other failure just shows the
                    // no-records text.
                    if (messageData.equals(StaticValue.TOKEN_MISMATCH)) {
                        Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
                        onLogOut();

                    } else {

                        ((ListView) this.findViewById(R.id.listView)).setVisibility(View.INVISIBLE);
                        TextView tv_no_records_found_anniversary = (TextView) this.findViewById(R.id.tv_no_records_found);
                        tv_no_records_found_anniversary.setVisibility(View.VISIBLE);

                    }
                }


            } else if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.CHECK_TOKEN)) {

                // A failed token check logs the user out; a passing check changes nothing.
                if (!jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
                    Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
                    onLogOut();

                }
            }


        }
    }


}
