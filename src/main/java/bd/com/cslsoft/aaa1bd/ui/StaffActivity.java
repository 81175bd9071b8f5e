/*
 * Shows a directory of staff fetched from a web service, with a side navigation list of
 * departments and a rotating ad banner read from local database tables. onCreate sends the staff
 * request, and onTakenWebServiceResponce fills staffList and the department list from the reply. A
 * department tap fills subTotalStaffList, which onClickResponce uses to find the tapped person and
 * offer a phone call. onResume checks the stored token and starts the banner cycle:
 * calculateCurrentSlot picks a slot from the time of day, getCurrentSlotBanner loads that slot's
 * images, and setTimer rotates them until onFinish moves on to the next slot. A rejected token
 * clears it and returns to LoginActivity.
 */
package bd.com.cslsoft.aaa1bd.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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
import bd.com.cslsoft.aaa1bd.model.StaffInfo;
import bd.com.cslsoft.aaa1bd.parser.JSONParser;
import bd.com.cslsoft.aaa1bd.utility.AlertDialogManager;
import bd.com.cslsoft.aaa1bd.utility.ImageManipulation;
import bd.com.cslsoft.aaa1bd.utility.InternetConnectionManager;
import bd.com.cslsoft.aaa1bd.utility.NavigationArrayAdapter;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.utility.Sorting;
import bd.com.cslsoft.aaa1bd.utility.StaticValue;
import bd.com.cslsoft.aaa1bd.utility.imageupload.ImageLoadAdapterForStaff;
import bd.com.cslsoft.aaa1bd.utility.slider.FlyView;
import bd.com.cslsoft.aaa1bd.utility.swipe.SimpleGestureFilter;
import bd.com.cslsoft.aaa1bd.webservice.JSONDataKey;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceCallBack;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceDefaultValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceManager;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own listener for clicks, swipes, navigation item taps, staff item taps and web
 * service replies, so every callback below shares this activity's fields.
 */
public class StaffActivity extends Activity implements SimpleGestureFilter.SimpleGestureListener, View.OnClickListener,
        AdapterView.OnItemClickListener, WebServiceCallBack, ImageLoadAdapterForStaff.OnItemClickResponce {
    private Context cxt;
    private ProgressDialog progressDialog;
    private SimpleGestureFilter detector;
    private AlertDialogManager alterDialogManager;
    private InternetConnectionManager internetConnection;
    private SharedPrefsHandler saredPrefsHandler;
    /**
     * Distinct, sorted department names with "All" inserted at index 0; its order matches the
     * navigation rows, so a row position indexes it directly.
     */
    private List<String> memberTypeDepartmentList;
    /**
     * Every staff member from the last successful reply, in the order set by Sorting.staffSort.
     */
    private List<StaffInfo> staffList;
    /**
     * Staff of the chosen department; it is empty while "All" is shown, and onClickResponce relies
     * on that to know which list the main content shows.
     */
    private List<StaffInfo> subTotalStaffList;

    private BannerChildTableDAO adBannerChildDAO;
    private BannerMasterTableDAO adBannerMasterDAO;
    /**
     * The running banner timer; a new one is created for each slot, and onPause cancels it.
     */
    private CountDownTimer Timer;
    private ImageLoadAdapterForStaff adapter;
    /**
     * Sequence numbers of the banner master rows; a slot number indexes this list.
     */
    private List<Integer> adBannerSequenceNoList;
    private List<AdBannerInfo> adBannerImageList;
    /**
     * currentAdSlotNo is the index of the next slot to show, totalNumberOfAbBannerImage is the
     * last valid image index of the current slot (count minus one), and adBannerImageListPosition
     * is the image shown on the next tick.
     */
    private int currentAdSlotNo = 0, totalNumberOfAbBannerImage, adBannerImageListPosition;
    private ImageView img_ad_mob;

    /**
     * Flips on every tick so banner images alternate between the two entry animations.
     */
    private boolean countDownTimerFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff);
        // Must run before setOnClickListener and getStaffData, which use img_ad_mob,
        // progressDialog and the managers created here.
        initGlobalVariable();
        setOnClickListener();
        getStaffData();
        checkPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token is rechecked on every resume, so a session ended elsewhere returns the user to
        // login.
        onCheckToken();
        //set Ad Banner
        Handler handlerBedge = new Handler(
                getMainLooper());
        // Posting to the main looper runs startAdBanner after onResume returns rather than inside
        // it.
        Runnable myRunnableBedge = new Runnable() {
            @Override
            public void run() {
                startAdBanner();
            }
        };
        // post a message to handler for execute a runnable.
        handlerBedge.post(myRunnableBedge);
    }

    @Override
    protected void onPause() {
        // Stops the ticks while the activity is not in front; onResume builds a fresh timer from
        // the current time slot.
        if (Timer != null) {
            Timer.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Releases cached staff images and the banner images once the activity is hidden; onResume
        // reloads the banner list before the next tick reads it.
        if (adapter != null) {
            adapter.clearCache();
        }
        if (adBannerImageList != null) {
            adBannerImageList.clear();
        }
        super.onStop();
    }

    //=== Check Permission ================================================================

    private final int REQUEST_CODE_ASK_PERMISSIONS = 1111;

    /**
     * Asks for storage read and write together, and only on API 23 or later, where runtime
     * permission requests exist; older versions get them at install.
     */
    private void checkPermission() {
        int writePermission = ActivityCompat
                .checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ActivityCompat
                .checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (writePermission != PackageManager.PERMISSION_GRANTED
                    || readPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code ties this result to checkPermission; any other code goes to the default
        // handling.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only the first result, write storage, is tested; a grant needs no action and a
                // denial just shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(cxt, "Show Employees Image Denied",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    //==========================================================================================


    private void setOnClickListener() {
        img_ad_mob.setOnClickListener(this);
        ((CheckBox) findViewById(R.id.chb_all)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_send_sms)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_navigation)).setOnClickListener(this);
        ((ListView) findViewById(R.id.lv_navigation_view)).setOnItemClickListener(this);
        ((ImageView) findViewById(R.id.img_search)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.img_cancel)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);
    }


    //==============================Ad Banner Animation Start===================================

    private void startAdBanner() {
        // The master table gives the list of sequence numbers, one per banner slot; an empty table
        // hides the banner area and records that in shared preferences.
        adBannerMasterDAO.open();
        adBannerSequenceNoList = adBannerMasterDAO.getAllAdSequenceNo();
        int count = adBannerSequenceNoList.size();
        if (count > 0) {
            saredPrefsHandler.setIsEmptyAdBanner(false);
            ((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.VISIBLE);
            // The slot chosen depends on the time of day, so the banner shown follows the clock
            // across activity restarts.
            currentAdSlotNo = calculateCurrentSlot(adBannerSequenceNoList.size());
            getCurrentSlotBanner();
        } else {
            saredPrefsHandler.setIsEmptyAdBanner(true);
            ((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.GONE);
        }
        adBannerMasterDAO.close();
    }

    /**
     * Shows one slot: reads its master row, converts its timings, loads its images and starts a
     * timer that calls back here when it ends.
     */
    private void getCurrentSlotBanner() {
        int seqNo = 0;
        // The sequence list may be shorter than the stored slot index after a reload, so the index
        // wraps to the first slot.
        if (adBannerSequenceNoList.size() <= currentAdSlotNo) {
            currentAdSlotNo = 0;
        }
        try {
            seqNo = adBannerSequenceNoList.get(currentAdSlotNo);
        } catch (IndexOutOfBoundsException ex) {
            currentAdSlotNo = 0;
            seqNo = adBannerSequenceNoList.get(currentAdSlotNo);
        }
        // Advanced now so that the next call, from the timer's onFinish, shows the following slot.
        currentAdSlotNo++;
        adBannerMasterDAO.open();
        adBannerChildDAO.open();
        AdBannerInfo AdBannerMasterInfo = adBannerMasterDAO.findAdBannerMasterDataBySequenc(seqNo);
        if (AdBannerMasterInfo != null) {
            totalNumberOfAbBannerImage = AdBannerMasterInfo.getTotalNumberOfImages();
            // Turned into the last valid index; with 3 images this is 2, and the tick handler
            // wraps after position 2.
            totalNumberOfAbBannerImage--;
            int totalDurationTime = AdBannerMasterInfo.getDisplayFrequency();
            int imageChangeTime = AdBannerMasterInfo.getAnimationDuration();
            // Display frequency is in seconds with one extra second added; 5 gives 5000 + 1000 =
            // 6000 ms.
            totalDurationTime = (totalDurationTime * 1000) + 1000;
            // An animation duration of 30 is turned into 10000 ms, not 30000; every other value is
            // seconds times 1000, so 4 gives 4000 ms between images.
            if (imageChangeTime == 30) {
                imageChangeTime = 10000;
            } else {
                imageChangeTime = imageChangeTime * 1000;
            }

            // The slot's images are looked up by the master row's BRID and read from the start.
            adBannerImageList = adBannerChildDAO.findAdBannerDataListByBRID(AdBannerMasterInfo.getBRID());
            adBannerImageListPosition = 0;
            adBannerMasterDAO.close();
            adBannerChildDAO.close();
            setTimer(totalDurationTime, imageChangeTime);
        } else {
            // With no master row for the sequence, no timer starts, so the banner stays on its
            // last image until the next resume.
            adBannerMasterDAO.close();
            adBannerChildDAO.close();
        }
    }

    /**
     * Maps the wall clock to a slot: the seconds since midnight are cut into 30-second steps and
     * the step number is taken modulo the number of banners.
     */
    private int calculateCurrentSlot(int totalNumberOfAdBanner) {
        int totalNumberOfSlote = 0, reminderNumber = 0;
        if (totalNumberOfAdBanner == 0) {
            return 0;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
            String currentDateTimeString = sdf.format(new Date());
            String[] strDateArray = currentDateTimeString.split(":");
            int hour = Integer.valueOf(strDateArray[0]);
            int minute = Integer.valueOf(strDateArray[1]);
            int second = 0;
            // Seconds below 30 count as 0 and the rest as 30, so the whole minute is split into
            // two halves.
            if(Integer.valueOf(strDateArray[2])<30){
                second = 0;
            } else {
                second = 30;
            }
            // Worked example at 10:15:42 with 4 banners: second becomes 30, totalSecond = (10*60 +
            // 15)*60 + 30 = 36930, 36930/30 = 1231 steps, and 1231 % 4 gives slot 3.
            int totalSecond =  ((hour * 60) + minute) * 60 + second ;
            totalNumberOfSlote=(totalSecond/30);
            reminderNumber = totalNumberOfSlote % totalNumberOfAdBanner;
        }
        return reminderNumber;
    }

    private void setTimer(int totalDurationTime, int imageChangeTime) {
        // The timer ticks every imageChangeTime ms and finishes after totalDurationTime ms; each
        // tick swaps the banner image.
        Timer = new CountDownTimer(totalDurationTime, imageChangeTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A failed image read, such as an empty list after onStop cleared it, is logged
                // and the tick goes on to advance the position and animate.
                try {
                    setImageBannerInAdBannerView(adBannerImageList.get(adBannerImageListPosition));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Wraps the position back to 0 after the last index; with last index 2 the images
                // run 0, 1, 2, 0, and so on.
                if (adBannerImageListPosition > totalNumberOfAbBannerImage) {
                    adBannerImageListPosition = 0;
                } else if (adBannerImageListPosition == totalNumberOfAbBannerImage) {
                    adBannerImageListPosition = 0;
                } else {
                    adBannerImageListPosition++;
                }
                if(countDownTimerFlag){
                    animateRight(img_ad_mob);
                    countDownTimerFlag = false;
                } else {
                    animateLeft(img_ad_mob);
                    countDownTimerFlag = true;
                }
            }

            @Override
            public void onFinish() {
                // Ending a slot starts the next one through getCurrentSlotBanner, so the banner
                // keeps cycling until onPause cancels the timer.
                reSetAdBanner();
            }
        };
        Timer.start();
    }

    private void animateLeft(final ImageView view) {
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.up);
        view.startAnimation(anim);
    }

    private void animateRight(final ImageView view) {
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.slide_in_left);
        view.startAnimation(anim);
    }

    private void reSetAdBanner() {
        getCurrentSlotBanner();
    }

    /**
     * Decodes the stored image file into a bitmap and sets it as the banner background; the link
     * URL goes into the view's tag, where openBrowser reads it.
     */
    private void setImageBannerInAdBannerView(AdBannerInfo ABInfo) {
        ImageManipulation imageManipulation = new ImageManipulation();
        // With no image file, the previous image and its link stay in place.
        if (ABInfo.getBRImageFile() != null) {
            Drawable d = new BitmapDrawable(getResources(), imageManipulation.getBitmapImage(ABInfo.getBRImageFile()));
            img_ad_mob.setBackground(d);
            img_ad_mob.setTag(ABInfo.getLinkURL());
        }
    }

    //==============================Ad Banner Animation End=====================================

    private void onCheckToken() {
        // Sends the app key and stored token to the token-check method; the reply arrives in
        // onTakenWebServiceResponce, which logs out if the status is false.
        if (internetConnection != null && internetConnection.isConnectingToInternet()) {
            try {
                WebServiceManager webServiceManager = new WebServiceManager();
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
                webServiceManager.setOnResponceTakenListener(this);
                webServiceManager.setURL(WevServiceConnectionString.getURL(cxt) + WebServiceMethods.CHECK_TOKEN);
                webServiceManager.setParamList(nameValuePairs);
                // Any exception is ignored and no progress dialog is shown, so a failed check
                // leaves the screen as it is.
                webServiceManager.execute();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Requests the staff list with the app key and stored token; the progress dialog stays up
     * until onTakenWebServiceResponce dismisses it.
     */
    private void getStaffData() {
        if (internetConnection.isConnectingToInternet()) {
            try {
                progressDialog.setMessage("Loading...");
                progressDialog.show();
                WebServiceManager webServiceManager = new WebServiceManager();
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
                webServiceManager.setOnResponceTakenListener(this);
                webServiceManager.setURL(WevServiceConnectionString.getURL(cxt) + WebServiceMethods.GET_STAFF);
                webServiceManager.setParamList(nameValuePairs);
                webServiceManager.execute();
            } catch (Exception e) {
                Toast.makeText(cxt, "Error caught = " + e.toString(), Toast.LENGTH_LONG).show();
            }
        } else {
            ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
            alterDialogManager.showAlertDialog(StaticValue.INTERNET_UNAVAILABLE," Plase check your Internet Connetion",false);
        }
    }

    private void initGlobalVariable() {
        cxt = this;
        saredPrefsHandler = new SharedPrefsHandler(cxt);
        internetConnection = new InternetConnectionManager(cxt);
        ((FlyView) findViewById(R.id.fan_view)).setViews(R.layout.main_navigation_view, R.layout.container_view);
        ((TextView) findViewById(R.id.tv_message_category)).setText("Employees");
        alterDialogManager = new AlertDialogManager(cxt);
        img_ad_mob = (ImageView) findViewById(R.id.img_ad_mob);
        progressDialog = new ProgressDialog(cxt);
        // The dialog cannot be dismissed by the user, so it stays until a web service reply
        // arrives.
        progressDialog.setCancelable(false);
        subTotalStaffList = new ArrayList<>();
        detector = new SimpleGestureFilter(this, this);
        adBannerMasterDAO = new BannerMasterTableDAO(cxt);
        adBannerChildDAO = new BannerChildTableDAO(cxt);
    }

    /**
     * Clearing the token means later requests send no token; the flags clear the activities above
     * LoginActivity and finish() removes this one.
     */
    protected void onLogOut() {
        saredPrefsHandler.setToken(null);
        Intent goTologin = new Intent(this, LoginActivity.class);
        goTologin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goTologin);
        finish();
    }

    @Override
    public void onTakenWebServiceResponce(String responce) {
        Log.d("BirthDayActivity", "" + responce);
        // Dismissed for every reply, including the token check, which never showed it.
        progressDialog.dismiss();
        if (responce != null) {
            JSONParser jsonParser = new JSONParser();
            jsonParser.setJSONObject(responce);
            // Both requests report here, so the reply's ACTION field decides which handler runs.
            if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.GET_STAFF)) {
                if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
                    // On success the MESSAGE field holds the staff JSON array as a string, which
                    // is then parsed into the parser's array.
                    jsonParser.setJSONArray(jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE));
                    if (memberTypeDepartmentList == null) {
                        memberTypeDepartmentList = new ArrayList<>();
                    }
                    if (staffList == null) {
                        staffList = new ArrayList<>();
                    }
                    // The lists are reused and cleared, so a repeated reply replaces the data
                    // instead of appending to it.
                    memberTypeDepartmentList.clear();
                    staffList.clear();
                    for (int i = 0; i < jsonParser.getArrayLength(); i++) {
                        StaffInfo staffInfo = new StaffInfo();
                        jsonParser.setJSONObjectFromJSONArrayPosition(i);
                        staffInfo.setStaffID(jsonParser.getIntValueFromJsonObj(JSONDataKey.STAFF_ID));
                        staffInfo.setStaffName(jsonParser.getStringValueFromJsonObj(JSONDataKey.STAFF_NAME));
                        staffInfo.setClubBranch(jsonParser.getStringValueFromJsonObj(JSONDataKey.CLUB_BRANCH));
                        staffInfo.setDesignation(jsonParser.getStringValueFromJsonObj(JSONDataKey.DESIGNATION));
                        staffInfo.setDepartment(jsonParser.getStringValueFromJsonObj(JSONDataKey.DEPARTMENT));
                        staffInfo.setExtension(jsonParser.getIntValueFromJsonObj(JSONDataKey.EXTENSION));
                        staffInfo.setOrderSequenceNo(jsonParser.getDoubleValueFromJsonObj(JSONDataKey.SEQUENCE));
                        // The photo field is a path, made into a full URL by prefixing the image
                        // base URL.
                        staffInfo.setStaffPhotoLocation(WevServiceConnectionString.getIMAGE_URL(cxt)
                                + jsonParser.getStringValueFromJsonObj(JSONDataKey.STAFF_PHOTO_LOCATION));
                        // One department entry is added per staff member; duplicates are removed
                        // after the loop.
                        memberTypeDepartmentList.add(jsonParser.getStringValueFromJsonObj(JSONDataKey.DEPARTMENT));
                        staffList.add(staffInfo);
                    }
                    if (!staffList.isEmpty()) {
                        Sorting.removeDuplicateEntry(memberTypeDepartmentList);
                        Sorting.sortList(memberTypeDepartmentList);
                        Sorting.staffSort(staffList);
                        // "All" goes in after sorting so it stays first in the navigation list,
                        // where position 0 selects it.
                        memberTypeDepartmentList.add(0, "All");
                        NavigationArrayAdapter adapterForMemberTypeCategory = new NavigationArrayAdapter(this,
                                memberTypeDepartmentList);
                        ((ListView) findViewById(R.id.lv_navigation_view)).setAdapter(adapterForMemberTypeCategory);
                        // This adapter shows the full sorted staff list and is the one onStop
                        // clears.
                        adapter = new ImageLoadAdapterForStaff(this, staffList);
                        ((ListView) findViewById(R.id.lv_main_content)).setAdapter(adapter);
                        ((ListView) findViewById(R.id.lv_navigation_view)).setVisibility(View.VISIBLE);
                        ((ListView) findViewById(R.id.lv_main_content)).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.GONE);
                    } else {
                        ((ListView) findViewById(R.id.lv_navigation_view)).setVisibility(View.GONE);
                        ((ListView) findViewById(R.id.lv_main_content)).setVisibility(View.GONE);
                        ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
                    }
                } else {
                    String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
                    // A token mismatch logs the user out; any other failure message shows the
                    // empty state.
                    if (messageData.equals(StaticValue.TOKEN_MISMATCH)) {
                        Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
                        onLogOut();
                    } else {
                        ((ListView) findViewById(R.id.lv_navigation_view)).setVisibility(View.GONE);
                        ((ListView) findViewById(R.id.lv_main_content)).setVisibility(View.GONE);
                        ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
                    }
                }
            } else if(jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION)
                    .equals(WebServiceMethods.CHECK_TOKEN)) {
                if(!jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
                    Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
                    onLogOut();
                }
            }
        }
    }

    private void changeValue(String catName) {
        // "All" empties the department list so onClickResponce reads positions from staffList,
        // which this adapter shows.
        if (catName.equals("All")) {
            ((TextView) findViewById(R.id.tv_message_category)).setText("Executives");
            subTotalStaffList.clear();
            ((ListView) findViewById(R.id.lv_main_content)).setAdapter(new ImageLoadAdapterForStaff(this, staffList));
        } else {
            subTotalStaffList.clear();
            // Department matching is exact string equality against each staff member's department.
            for (StaffInfo staffInfo :
                    staffList) {
                if (catName.equals(staffInfo.getDepartment())) {
                    subTotalStaffList.add(staffInfo);
                }
            }
            ((TextView) findViewById(R.id.tv_message_category)).setText(catName);
            // A new adapter over the filtered list replaces the old one; showMenu is called at the
            // end of both branches.
            adapter = new ImageLoadAdapterForStaff(this, subTotalStaffList);
            adapter.notifyDataSetChanged();
            ((ListView) findViewById(R.id.lv_main_content)).setAdapter(adapter);
        }
        ((FlyView) findViewById(R.id.fan_view)).showMenu();
    }

    @Override
    public void onClickResponce(int position) {
        System.out.println(" OnClcik Item Position: " + position);
        // The position is looked up in the list shown: a department's, or the full sorted list.
        StaffInfo staffInfo = (subTotalStaffList.isEmpty() ? staffList : subTotalStaffList).get(position);
        System.out.println(" Name :  " + staffInfo.getStaffName());
        // The number comes from the extension field as a decimal string, and a call is offered
        // only after the user confirms.
        final String phoneNumber = String.valueOf(staffInfo.getExtension());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure to call?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Fewer than 10 characters is rejected with a toast; exactly 10 gets "+880", so
                // 1712345678 dials tel:+8801712345678, and 11 or more gets "+88".
                if (phoneNumber.length() >= 10) {
                    if (phoneNumber.length() == 10) {
                        Intent my_callIntent = new Intent(Intent.ACTION_CALL);
                        my_callIntent.setData(Uri.parse("tel:+880" + phoneNumber));
                        // Without CALL_PHONE permission the call is silently skipped, since this
                        // activity never requests that permission.
                        if (ActivityCompat.checkSelfPermission(cxt, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(my_callIntent);
                        }
                    } else {
                        Intent my_callIntent = new Intent(Intent.ACTION_CALL);
                        my_callIntent.setData(Uri.parse("tel:+88" + phoneNumber));
                        if (ActivityCompat.checkSelfPermission(cxt, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(my_callIntent);
                        }
                    }
                } else {
                    Toast.makeText(cxt, "Invalid phone number. ", Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onSwipe(int direction) {
        // Either horizontal swipe calls showMenu on the sliding container, the same as tapping the
        // navigation button.
        switch (direction) {
            case SimpleGestureFilter.SWIPE_LEFT:
                ((FlyView) findViewById(R.id.fan_view)).showMenu();
                break;
            case SimpleGestureFilter.SWIPE_RIGHT:
                ((FlyView) findViewById(R.id.fan_view)).showMenu();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            // The banner opens the link of the image currently shown, stored in its tag.
            case R.id.img_ad_mob:
                openBrowser();
                break;
            case R.id.ll_navigation:
                ((FlyView) findViewById(R.id.fan_view)).showMenu();
                break;
        }
    }

    private void openBrowser() {
        // The tag is null until the first banner image with a file is set, and then nothing opens.
        String url = (String) img_ad_mob.getTag();
        if (url != null && !url.equals("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                // A link that no installed app can handle shows a toast instead of crashing.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No application can open this link", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // Navigation rows are built from this same list, so position 0 is "All" and the rest are
        // sorted departments.
        String catName = memberTypeDepartmentList.get(position);
        changeValue(catName);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Every touch passes through the gesture filter before normal dispatch, so swipes are seen
        // even over the lists; returning the super result keeps normal handling for child views.
        this.detector.onTouchEvent(me);
        return super.dispatchTouchEvent(me);
    }
}
