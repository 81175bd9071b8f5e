/*
 * Shows one facility's details, fetched from the web service by the id in the launching intent,
 * and rotates ad banners read from the local banner tables beneath them. onCreate sends the
 * request, and onTakenWebServiceResponce parses the reply into facilityMasterObj.
 * setFacilityDetailsValue then fills the description, hours, contacts grid, services table and
 * image slider. Three tab buttons switch which sections are visible, and the services tab loads a
 * label page into a WebView on first use. Each onResume picks a banner by time of day and starts a
 * CountDownTimer that cycles its images and moves to the next banner when it finishes; onPause
 * cancels that timer. Picking a contact extension opens a dialog of main phone numbers and places
 * a call.
 */
package bd.com.cslsoft.aaa1bd.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.db.dao.BannerChildTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.BannerMasterTableDAO;
import bd.com.cslsoft.aaa1bd.model.AdBannerInfo;
import bd.com.cslsoft.aaa1bd.model.FacilityInfo;
import bd.com.cslsoft.aaa1bd.parser.JSONParser;
import bd.com.cslsoft.aaa1bd.utility.AlertDialogManager;
import bd.com.cslsoft.aaa1bd.utility.ExtraKey;
import bd.com.cslsoft.aaa1bd.utility.FacilityContactsAdapter;
import bd.com.cslsoft.aaa1bd.utility.ImageManipulation;
import bd.com.cslsoft.aaa1bd.utility.InternetConnectionManager;
import bd.com.cslsoft.aaa1bd.utility.MyBrowser;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.webservice.JSONDataKey;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceCallBack;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceDefaultValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceManager;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity is its own listener for view clicks, web-service replies, slider taps and
 * contact-extension picks from the contacts grid adapter.
 */
public class FacilityDetailsActivity extends Activity implements
        View.OnClickListener, WebServiceCallBack, BaseSliderView.OnSliderClickListener,
        FacilityContactsAdapter.OnItemClickResponceFacilityContact {
    // -------Variable Declaration----------------------
    private Context cxt;
    private SharedPrefsHandler saredPrefsHandler;
    private AlertDialogManager alterDialogManager;
    private ProgressDialog progressDialog;
    private BannerMasterTableDAO adBannerMasterDAO;
    private BannerChildTableDAO adBannerChildDAO;
    /**
     * Null until a successful reply is parsed; every detail-filling method and the services tab
     * read it and assume it is set.
     */
    private FacilityInfo facilityMasterObj;

    // -------Ad Banner Variable--------
    private int currentAdSlotNo = 0;
    /**
     * The timer for the banner now showing; getCurrentSlotBanner replaces it for each banner and
     * onPause cancels it.
     */
    private CountDownTimer Timer;
    /**
     * Child images of the current banner, indexed by adBannerImageListPosition; onStop clears it.
     */
    private List<AdBannerInfo> adBannerImageList;
    /**
     * Flips on every tick so the banner image alternates between the two entrance animations.
     */
    private boolean countDownTimerFlag = false;
    private ImageView img_ad_mob;
    /**
     * Index of the image the next tick will show, reset to 0 whenever a new banner is loaded.
     */
    private int adBannerImageListPosition;
    /**
     * Banner sequence numbers loaded by startAdBanner; currentAdSlotNo is an index into this list,
     * not a sequence number itself.
     */
    private List<Integer> adBannerSequenceNoList;
    /**
     * Holds the last valid image index (image count minus one), not the count, and drives the wrap
     * in onTick.
     */
    private int totalNumberOfAbBannerImage;

    /**
     * Stays null until the services tab is first opened, so the label page is configured and
     * loaded only once.
     */
    private WebView browser;
    private SliderLayout mDemoSlider;
    /**
     * Kept as a field so the list item listener in setManuList can dismiss the dialog it belongs
     * to.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initGlobalVariable and setOnClickListener, since both look
        // up views by id.
        setContentView(R.layout.activity_facility_details);

        // Must run before setOnClickListener, which registers a listener on img_ad_mob, the view
        // this method looks up.
        initGlobalVariable();

        setOnClickListener();

        // ========== Get Facility Object From Intent=========

        if (getIntent().hasExtra(ExtraKey.FACILITY_ID)) {

            // A missing id defaults to 0, which fails the check below, so no request is sent and
            // the screen stays unfilled.
            int id = getIntent().getIntExtra(ExtraKey.FACILITY_ID, 0);
            String name = getIntent().getStringExtra(ExtraKey.FACILITY_NAME);

            if (id > 0) {
                ((TextView) findViewById(R.id.tv_facility_name)).setText(name);
                // The name is shown at once from the intent, while the rest of the details arrive
                // later through onTakenWebServiceResponce.
                getFacilityDetailsData(id);
            }
        } else {
            System.out
                    .println(" DOES NOT Has EVENT OBJECT Extra! Event Obj:");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // startAdBanner is posted to the main thread's queue instead of running inside onResume,
        // so it runs on a later pass of the message loop.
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

        // Stops ticks while the activity is hidden; onResume builds a fresh timer through
        // startAdBanner, so nothing needs to resume here.
        if (Timer != null) {

            Timer.cancel();
        }

        super.onPause();
    }

    @Override
    protected void onStop() {

        // The next onResume reloads the image list from the database through getCurrentSlotBanner.
        if (adBannerImageList != null) {

            adBannerImageList.clear();
        }

        super.onStop();
    }

    // ============================================================================
    // ========================= SetOnClickListener
    // =================================
    // ============================================================================
    private void setOnClickListener() {

        img_ad_mob.setOnClickListener(this);

        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_info)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_contacts)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_services)).setOnClickListener(this);
    }

    // ===========================================================================
    // ======================================= On Click
    // ========================================================================
    // ===========================================================================
    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Each tab case sets the visibility of the same five sections and gives the chosen button
        // button_selector_for_facility and the other two button_selector_for_facility_2.
        switch (id) {

            // ==================== Ad Banner =========================================
            case R.id.img_ad_mob:
                openBrowser();
                break;

            // ==================== Go Back Activity =========================================
            case R.id.ll_back:
                onBackPressed();
                break;

            // The info tab shows the title bar, slider and description and hides contacts and
            // services.
            case R.id.btn_info:

                ((LinearLayout) findViewById(R.id.ll_title_bar))
                        .setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.ll_slider))
                        .setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_facility_description))
                        .setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.ll_contacts))
                        .setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.ll_services))
                        .setVisibility(View.GONE);

                ((Button) findViewById(R.id.btn_info))
                        .setBackgroundResource(R.drawable.button_selector_for_facility);
                ((Button) findViewById(R.id.btn_contacts))
                        .setBackgroundResource(R.drawable.button_selector_for_facility_2);
                ((Button) findViewById(R.id.btn_services))
                        .setBackgroundResource(R.drawable.button_selector_for_facility_2);

                break;
            // The contacts tab keeps the title bar and slider but swaps the description for the
            // contacts section.
            case R.id.btn_contacts:

                ((LinearLayout) findViewById(R.id.ll_title_bar))
                        .setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.ll_slider))
                        .setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_facility_description))
                        .setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.ll_contacts))
                        .setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.ll_services))
                        .setVisibility(View.GONE);

                ((Button) findViewById(R.id.btn_info))
                        .setBackgroundResource(R.drawable.button_selector_for_facility_2);
                ((Button) findViewById(R.id.btn_contacts))
                        .setBackgroundResource(R.drawable.button_selector_for_facility);
                ((Button) findViewById(R.id.btn_services))
                        .setBackgroundResource(R.drawable.button_selector_for_facility_2);

                break;

            // The services tab hides everything else, title bar and slider included, leaving the
            // services section alone on screen.
            case R.id.btn_services:

                ((LinearLayout) findViewById(R.id.ll_title_bar))
                        .setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.ll_slider))
                        .setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_facility_description))
                        .setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.ll_contacts))
                        .setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.ll_services))
                        .setVisibility(View.VISIBLE);

                ((Button) findViewById(R.id.btn_info))
                        .setBackgroundResource(R.drawable.button_selector_for_facility_2);
                ((Button) findViewById(R.id.btn_contacts))
                        .setBackgroundResource(R.drawable.button_selector_for_facility_2);
                ((Button) findViewById(R.id.btn_services))
                        .setBackgroundResource(R.drawable.button_selector_for_facility);

                // A non-null browser means the page was already loaded, so later clicks on this
                // tab only change visibility.
                if (browser == null) {

                    browser = (WebView) findViewById(R.id.wv_services);
                    browser.setWebViewClient(new MyBrowser());
                    browser.getSettings().setLoadsImagesAutomatically(true);
                    browser.getSettings().setJavaScriptEnabled(true);
                    browser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                    String url;
                    // The page address is the image base URL with the facility's label file
                    // location appended, so facilityMasterObj must already hold the parsed reply.
                    url = WevServiceConnectionString.getIMAGE_URL(cxt)
                            + facilityMasterObj.getLabelFileLocation();
                    browser.loadUrl(url);
                }
                break;

            default:
                break;
        }
    }

    private void openBrowser() {

        // The tag holds the link of the banner image shown last, set in
        // setImageBannerInAdBannerView; it is null before the first image appears.
        String url = (String) img_ad_mob.getTag();

        // A banner with no link makes the tap do nothing.
        if (url != null && !url.equals("")) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // When no installed app handles the link, the user gets a toast instead of a crash.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No application can open this link", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called only from the response handler, after every list on facilityMasterObj that the reply
     * carried has been set.
     */
    private void setFacilityDetailsValue() {

        String strFacilityDes = facilityMasterObj.getFacilityDescription();

        String labelName = facilityMasterObj.getLabelName();

        // The services tab button is shown and renamed only when the reply has a non-empty label
        // name.
        if (!labelName.equals("")) {

            ((Button) findViewById(R.id.btn_services)).setVisibility(View.VISIBLE);

            ((Button) findViewById(R.id.btn_services)).setText(labelName);
        }

        // Falls back to the facility name when the description is missing or blank, so the text
        // view is never left empty.
        if (strFacilityDes != null && !strFacilityDes.equals("")) {
            ((TextView) findViewById(R.id.tv_facility_description)).setText(strFacilityDes);
        } else {
            ((TextView) findViewById(R.id.tv_facility_description)).setText(facilityMasterObj.getFacilityName());
        }

        String strLocation = facilityMasterObj.getLocation();

        // A missing location hides the whole location row rather than showing an empty value.
        if (strLocation != null && !strLocation.equals("")) {
            ((TextView) findViewById(R.id.tv_location)).setText(strLocation);
        } else {
            ((LinearLayout) findViewById(R.id.ll_location)).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.tv_hour)).setText(facilityMasterObj.getHoursFrom() + " to " + facilityMasterObj.getHoursTo());

        // The off-day row is filled only when a begin value was set from the reply's OFF_DAY
        // array, and is hidden otherwise.
        if (facilityMasterObj.getOffDayBegin() != null) {
            ((TextView) findViewById(R.id.tv_off_day)).setText(facilityMasterObj.getOffDayBegin() + " to " + facilityMasterObj.getOffDayEnd());
        } else {
            ((LinearLayout) findViewById(R.id.ll_off_day)).setVisibility(View.GONE);
        }

        // The adapter calls back getExtensionForFacilityContact when an extension is picked, which
        // leads to the call dialog.
        if (facilityMasterObj.getFacilityContactsList() != null && !facilityMasterObj.getFacilityContactsList().isEmpty()) {

            ((GridView) findViewById(R.id.gridView1)).setAdapter(new FacilityContactsAdapter(this, facilityMasterObj.getFacilityContactsList()));
        } else {
            ((TextView) findViewById(R.id.tv_extension)).setVisibility(View.GONE);
            ((GridView) findViewById(R.id.gridView1)).setVisibility(View.GONE);
        }

        // The services table is shown and filled only when the reply had at least one service
        // entry.
        if (facilityMasterObj.getFacilityServicesInfoList() != null && !facilityMasterObj.getFacilityServicesInfoList().isEmpty()) {

            ((TableLayout) findViewById(R.id.tl_services)).setVisibility(View.VISIBLE);

            setFacilityServices(facilityMasterObj.getFacilityServicesInfoList());

        } else {
            ((TableLayout) findViewById(R.id.tl_services)).setVisibility(View.GONE);
        }

        // Only null is screened here; an empty list reaches setImageSliderValue, which adds no
        // slides for it.
        if (facilityMasterObj.getFacilityImagesInfoList() != null) {
            setImageSliderValue(facilityMasterObj.getFacilityImagesInfoList());
        } else {

            System.out.println("FacilityImagesInfoList is empty  ");
        }

    }

    /**
     * Builds and shows a dialog listing each main contact of type Phone as "number,extension". For
     * example, a Phone contact with value V and extension 12 yields the entry "V,12", and that
     * whole text is what onCall dials.
     */
    private void setManuList(String extentionNo) {

        // The layout is inflated with no parent because it becomes the dialog's content view
        // below.
        View infView = android.view.View.inflate(cxt, R.layout.manu_dialog,
                null);

        ListView lvManuList = (ListView) infView
                .findViewById(R.id.lv_manu_list);

        List<String> manuList = new ArrayList<>();

        for (FacilityInfo fcacilityInfo : facilityMasterObj.getFacilityMainContactsList()) {

            // The match on "Phone" is exact and case-sensitive; other contact types are skipped,
            // and if none match the dialog opens with an empty list.
            if (fcacilityInfo.getContactType().equals("Phone")) {
                manuList.add(fcacilityInfo.getContactValue() + "," + extentionNo);
            }

        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, android.R.layout.simple_list_item_1, manuList);

        lvManuList.setAdapter(adapter);

        lvManuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // alertDialog is assigned further down, before show, so it is set by the time any
                // item can be tapped.
                alertDialog.dismiss();

                // The cast holds because each row of android.R.layout.simple_list_item_1 is a
                // single TextView.
                TextView tvNumber = (TextView) view;

                onCall(tvNumber.getText().toString());
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(infView);

        alertDialog = builder.create();

        alertDialog.setTitle(" Call Ext : " + extentionNo);

        // Tapping outside or pressing back closes the dialog without placing a call.
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.setCancelable(true);

        alertDialog.show();

    }

    /**
     * Appends up to five single-cell rows for each service: name, hours, then daily, monthly and
     * yearly fees. Blank values are skipped, and a fee of exactly "0.00" is skipped too, so a free
     * service shows no fee rows. Rows are added to the existing table and nothing is cleared
     * first.
     */
    private void setFacilityServices(List<FacilityInfo> servicesList) {

        // Each row spans the table's width and wraps its height.
        TableLayout.LayoutParams tr = new TableLayout.LayoutParams(
                android.widget.TableLayout.LayoutParams.MATCH_PARENT,
                android.widget.TableLayout.LayoutParams.WRAP_CONTENT);

        // A width of 0 with weight 1 makes the single cell take the full row.
        TableRow.LayoutParams td = new TableRow.LayoutParams(0,
                android.widget.TableRow.LayoutParams.WRAP_CONTENT, 1);

        for (FacilityInfo facilityInfo : servicesList) {

            // A blank service name omits only the name row; the same entry can still add hour and
            // fee rows.
            if (!facilityInfo.getService().equals("")) {

                TableRow newTr = new TableRow(cxt);
                newTr.setLayoutParams(tr);

                TextView sercive = new TextView(cxt);
                sercive.setLayoutParams(td);
                sercive.setTextColor(getResources().getColor(R.color.sub_title_text_facdet));
                sercive.setText(" *  " + facilityInfo.getService());

                newTr.addView(sercive);
                ((TableLayout) findViewById(R.id.tl_services)).addView(newTr);
            }

            // The hour row uses getHoursTo unchecked, so only a blank start time suppresses the
            // row.
            if (!facilityInfo.getHoursFrom().equals("")) {

                TableRow newTr = new TableRow(cxt);
                newTr.setLayoutParams(tr);

                TextView hourFromTo = new TextView(cxt);
                hourFromTo.setLayoutParams(td);
                hourFromTo.setTextColor(getResources().getColor(R.color.sub_title_text_facdet));
                hourFromTo.setText(" Hour     : " + facilityInfo.getHoursFrom() + " to " + facilityInfo.getHoursTo());

                newTr.addView(hourFromTo);
                ((TableLayout) findViewById(R.id.tl_services)).addView(newTr);
            }

            // Fee strings are compared as text, so "0" or "0.0" still appear while "0.00" does
            // not.
            if (!facilityInfo.getDailyFees().equals("") && !facilityInfo.getDailyFees().equals("0.00")) {

                TableRow newTr = new TableRow(cxt);
                newTr.setLayoutParams(tr);

                TextView dailyFees = new TextView(cxt);
                dailyFees.setLayoutParams(td);
                dailyFees.setTextColor(getResources().getColor(R.color.sub_title_text_facdet));
                dailyFees.setText(" Daily Fees : " + facilityInfo.getDailyFees());

                newTr.addView(dailyFees);
                ((TableLayout) findViewById(R.id.tl_services)).addView(newTr);
            }

            if (!facilityInfo.getMonthlyFees().equals("") && !facilityInfo.getMonthlyFees().equals("0.00")) {

                TableRow newTr = new TableRow(cxt);
                newTr.setLayoutParams(tr);

                TextView monthlyFees = new TextView(cxt);
                monthlyFees.setLayoutParams(td);
                monthlyFees.setTextColor(getResources().getColor(R.color.sub_title_text_facdet));
                monthlyFees.setText(" Monthly Fees : " + facilityInfo.getMonthlyFees());

                newTr.addView(monthlyFees);
                ((TableLayout) findViewById(R.id.tl_services)).addView(newTr);
            }

            if (!facilityInfo.getYearlyFees().equals("") && !facilityInfo.getYearlyFees().equals("0.00")) {

                TableRow newTr = new TableRow(cxt);
                newTr.setLayoutParams(tr);

                TextView yearlyFees = new TextView(cxt);
                yearlyFees.setLayoutParams(td);
                yearlyFees.setTextColor(getResources().getColor(R.color.sub_title_text_facdet));
                yearlyFees.setText(" Yearly Fees : " + facilityInfo.getYearlyFees());

                newTr.addView(yearlyFees);
                ((TableLayout) findViewById(R.id.tl_services)).addView(newTr);
            }
        }
    }

    // ---------Ad Banner View----------------

    private void startAdBanner() {

        // The master table is opened for the sequence query, and getCurrentSlotBanner opens and
        // closes it again for its own lookup.
        adBannerMasterDAO.open();

        // The size of this list is the number of banner slots that calculateCurrentSlot spreads
        // the day across.
        adBannerSequenceNoList = adBannerMasterDAO.getAllAdSequenceNo();
        int countAdBanner = adBannerSequenceNoList.size();

        // With no banners, the flag is stored in shared preferences and the banner area is hidden,
        // so no timer starts.
        if (countAdBanner > 0) {

            saredPrefsHandler.setIsEmptyAdBanner(false);
            ((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.VISIBLE);
            // Current Active Banner Calculate
            currentAdSlotNo = calculateCurrentSlot(adBannerSequenceNoList
                    .size());
            // Shows the banner at the slot just computed and starts its timer.
            getCurrentSlotBanner();
        } else {

            saredPrefsHandler.setIsEmptyAdBanner(true);
            ((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.GONE);
        }
        adBannerMasterDAO.close();
    }

    /**
     * Takes the sequence number at currentAdSlotNo, wrapping to 0 when out of range, then advances
     * the slot for the next call. It loads that banner's master record and child images and starts
     * the timer that shows them. If no master record matches, both tables are closed and no timer
     * starts, so the banner rotation stops there.
     */
    private void getCurrentSlotBanner() {

        // The slot wraps to 0 once it reaches the list size, so repeated calls cycle through every
        // banner in order.
        if (adBannerSequenceNoList.size() <= currentAdSlotNo) {

            currentAdSlotNo = 0;
        }

        int adBannerSequenceNo;

        try {
            adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
        } catch (IndexOutOfBoundsException e) {
            currentAdSlotNo = 0;
            adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
        }

        // Incremented after reading so the next call, made from the timer's onFinish, moves on to
        // the following banner.
        currentAdSlotNo++;
        adBannerMasterDAO.open();
        adBannerChildDAO.open();

        AdBannerInfo AdBannerMasterInfo = adBannerMasterDAO
                .findAdBannerMasterDataBySequenc(adBannerSequenceNo);

        if (AdBannerMasterInfo != null) {

            totalNumberOfAbBannerImage = AdBannerMasterInfo
                    .getTotalNumberOfImages();

            // For a banner with 3 images this stores 2, the index of the last image.
            totalNumberOfAbBannerImage = totalNumberOfAbBannerImage - 1;

            int displayFrequence = AdBannerMasterInfo
                    .getDisplayFrequency();
            int animationDuration = AdBannerMasterInfo
                    .getAnimationDuration();

            // Converts seconds to milliseconds and adds one second; a display frequency of 5
            // becomes 6000 ms of total run time.
            displayFrequence = (displayFrequence * 1000) + 1000;

            // A stored duration of 30 becomes 10000 ms, not 30000; any other value is taken as
            // seconds, so 3 becomes 3000 ms between ticks.
            if (animationDuration == 30) {
                animationDuration = 10000;
            } else {
                animationDuration = animationDuration * 1000;
            }

            // Child images are found by the master's BRID, and the position restarts at the first
            // image.
            adBannerImageList = adBannerChildDAO
                    .findAdBannerDataListByBRID(AdBannerMasterInfo
                            .getBRID());
            adBannerImageListPosition = 0;

            adBannerMasterDAO.close();
            adBannerChildDAO.close();

            // The timer runs for displayFrequence ms and ticks every animationDuration ms. With
            // 6000 and 3000, the first tick fires as the timer starts and the next about 3 s
            // later, and onFinish follows near 6 s.
            setTimer(displayFrequence, animationDuration);
        } else {
            adBannerMasterDAO.close();
            adBannerChildDAO.close();
        }
    }

    /**
     * Maps the current wall-clock time to a count of 30-second slots since midnight, then takes
     * that count modulo the banner count. A given half-minute of the day therefore always opens
     * the same banner, and 0 is returned when there are no banners.
     */
    private int calculateCurrentSlot(int totalNumberOfAdBanner) {

        int currentSlot = 0;

        // Caclulate The Current Slot
        // 24 Hour Devided By 60 Seconds X 30 Then
        // It means we devide day in to 2880 Slot !!!!
        if (totalNumberOfAdBanner != 0) {

            int totalNumberOfSlote;
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String currentDateTimeString = sdf.format(new Date());

            String[] strDateArray = currentDateTimeString.split(":");

            int hour = Integer.valueOf(strDateArray[0]);
            int minute = Integer.valueOf(strDateArray[1]);
            int second = Integer.valueOf(strDateArray[2]);

            // Rounds the seconds down to the start of the current half-minute, either 0 or 30.
            if (second < 30) {
                second = 0;
            } else {
                second = 30;
            }

            // Caculate Total Second
            int hourToSecond = hour * 60;
            // Adds the minutes and converts to seconds; at 10:15:45 this gives (600 + 15) * 60 =
            // 36900.
            hourToSecond = hourToSecond + minute;
            hourToSecond = hourToSecond * 60;

            // At 10:15:45 the rounded seconds are 30, so the total is 36930 and the slot count is
            // 36930 / 30 = 1231.
            int totalSecond = hourToSecond + second;
            // Total Slot
            totalNumberOfSlote = totalSecond / 30;
            // With 3 banners, 1231 % 3 = 1, so the banner at list index 1 opens first.
            currentSlot = totalNumberOfSlote % totalNumberOfAdBanner;
        }

        return currentSlot;
    }

    // ======= Timer For Ad Banner
    private void setTimer(int displayFrequency, int animationDuration) {

        // The anonymous timer reads adBannerImageList and the position fields live, so they must
        // be set before start, as getCurrentSlotBanner does.
        Timer = new CountDownTimer(displayFrequency, animationDuration) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Any failure is swallowed, including an empty list after onStop cleared it; the
                // previous image then stays on screen.
                try {
                    setImageBannerInAdBannerView(adBannerImageList
                            .get(adBannerImageListPosition));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Wraps to 0 at or past the last index, so 3 images show in the order 0, 1, 2, 0,
                // and so on.
                if (adBannerImageListPosition > totalNumberOfAbBannerImage) {

                    adBannerImageListPosition = 0;

                } else if (adBannerImageListPosition == totalNumberOfAbBannerImage) {

                    adBannerImageListPosition = 0;

                } else {
                    adBannerImageListPosition++;
                }

                // Alternates between the two animations on every tick.
                if (countDownTimerFlag == true) {
                    animateRight(img_ad_mob);
                    countDownTimerFlag = false;

                } else {
                    animateLeft(img_ad_mob);
                    countDownTimerFlag = true;
                }
            }

            @Override
            public void onFinish() {
                // Once the banner's display time ends, the next slot's banner is loaded and a new
                // timer replaces this one.
                reSetAdBanner();
            }
        };

        Timer.start();
    }

    private void animateLeft(ImageView view) {

        // Despite the method name, this plays the app's own up animation resource.
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(),
                R.anim.up);
        view.startAnimation(anim);
    }

    private void animateRight(ImageView view) {

        // Uses the platform's slide-in-from-left animation.
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(),
                android.R.anim.slide_in_left);
        view.startAnimation(anim);
    }

    private void reSetAdBanner() {

        // This Method Will Call When Any ADBanner
        // Backgraound Image complete Roundtrip
        getCurrentSlotBanner();
    }

    private void setImageBannerInAdBannerView(AdBannerInfo ABInfo) {

        // An entry without an image file is skipped, so the previous image and its link tag stay
        // in place.
        if (ABInfo.getBRImageFile() != null) {

            Drawable d;

            ImageManipulation imageManipulation = new ImageManipulation();

            d = new BitmapDrawable(getResources(), imageManipulation
                    .getBitmapImage(ABInfo.getBRImageFile()));

            // The image is set as the view's background, not its source.
            img_ad_mob.setBackground(d);

            // The link travels with the image so openBrowser opens the link of whatever is
            // displayed.
            img_ad_mob.setTag(ABInfo.getLinkURL());
        }
    }

    // ============================================================================
    // ======================== Get Facility Details Data
    // ====================================
    // ============================================================================
    private void getFacilityDetailsData(int id) {

        // With no connection, no request is made and the user gets an alert instead.
        InternetConnectionManager internetConnection = new InternetConnectionManager(cxt);

        if (internetConnection.isConnectingToInternet()) {

            try {

                // The dialog was made non-cancelable in initGlobalVariable and is dismissed at the
                // start of onTakenWebServiceResponce.
                progressDialog.setMessage("Please wait...");
                progressDialog.show();

                WebServiceManager webServiceManager = new WebServiceManager();

                ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

                // The request carries the app key, the saved session token and the facility id as
                // form name/value pairs.
                nameValuePairs.add(new BasicNameValuePair(
                        WebServiceParameters.APP_KEY,
                        WebServiceDefaultValue.KEY));

                nameValuePairs.add(new BasicNameValuePair(
                        WebServiceParameters.STR_TOKEN, saredPrefsHandler
                        .getToken()));

                nameValuePairs.add(new BasicNameValuePair(
                        WebServiceParameters.FACILITY_ID, String
                        .valueOf(id)));

                // The reply comes back through onTakenWebServiceResponce on this activity.
                webServiceManager.setOnResponceTakenListener(this);

                webServiceManager.setURL(WevServiceConnectionString
                        .getURL(cxt)
                        + WebServiceMethods.GET_FACILITY_DETAIL);

                webServiceManager.setParamList(nameValuePairs);

                webServiceManager.execute();

            } catch (Exception e) {

                // Any exception while building or starting the request is shown as a long toast
                // with the exception text.
                Toast.makeText(cxt, "Error caught = " + e.toString(),
                        Toast.LENGTH_LONG).show();
            }

        } else {

            alterDialogManager
                    .showAlertDialog(
                            "Internet Status Window",
                            " Plase check your Internet Connetion",
                            false);
        }
    }

    /**
     * Dismisses the progress dialog first, whatever the outcome. It then checks the action name
     * and status, and parses the FACILITY_DETAIL array inside the MESSAGE object into
     * facilityMasterObj. A null reply or a different action does nothing more; a false status
     * shows a failure toast.
     */
    @Override
    public void onTakenWebServiceResponce(String responce) {

        Log.d("FacilitiesActivity", responce + "");

        progressDialog.dismiss();

        if (responce != null) {

            JSONParser jsonParser = new JSONParser();

            // The top level of the reply is one JSON object holding action, status and message.
            jsonParser.setJSONObject(responce);

            if (jsonParser
                    .getStringValueFromJsonObj(WebServiceParameters.ACTION)
                    .equals(WebServiceMethods.GET_FACILITY_DETAIL)) {

                if (jsonParser
                        .getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {

                    // MESSAGE holds a nested JSON string, and jsonParser is pointed at it below,
                    // replacing the top-level object.
                    String messageData = jsonParser
                            .getStringValueFromJsonObj(WebServiceParameters.MESSAGE);

                    if (jsonParser.isValidData(messageData)) {

                        jsonParser.setJSONObject(messageData);

                        // FACILITY_DETAIL is an array, and only its element at position 0 is read.
                        String facilityDetailData = jsonParser
                                .getStringValueFromJsonObj(JSONDataKey.FACILITY_DETAIL);

                        JSONParser facilityDetailJsonParser = new JSONParser();

                        if (jsonParser.isValidData(facilityDetailData)) {

                            facilityDetailJsonParser
                                    .setJSONArray(facilityDetailData);
                            facilityDetailJsonParser
                                    .setJSONObjectFromJSONArrayPosition(0);

                            // A new object replaces any previous one, so each successful reply
                            // fully redefines the screen's data.
                            facilityMasterObj = new FacilityInfo();

                            facilityMasterObj
                                    .setFacilityID(facilityDetailJsonParser
                                            .getIntValueFromJsonObj(JSONDataKey.FACILITY_ID));

                            facilityMasterObj
                                    .setClubBranchName(facilityDetailJsonParser
                                            .getStringValueFromJsonObj(JSONDataKey.CLUB_BRANCH_NAME));

                            facilityMasterObj
                                    .setFacilityName(facilityDetailJsonParser
                                            .getStringValueFromJsonObj(JSONDataKey.FACILITY_NAME));

                            facilityMasterObj
                                    .setFacilityDescription(facilityDetailJsonParser
                                            .getStringValueFromJsonObj(JSONDataKey.FACILITY_DESCRIPTION));

                            facilityMasterObj
                                    .setLocation(facilityDetailJsonParser
                                            .getStringValueFromJsonObj(JSONDataKey.FACILITY_LOCATION));

                            facilityMasterObj
                                    .setBookable(facilityDetailJsonParser
                                            .getBooleanValueFromJsonObj(JSONDataKey.IS_BOOKABLE));

                            facilityMasterObj
                                    .setHoursFrom(facilityDetailJsonParser
                                            .getStringValueFromJsonObj(JSONDataKey.FACILITY_HOURS_FROM));

                            facilityMasterObj
                                    .setHoursTo(facilityDetailJsonParser
                                            .getStringValueFromJsonObj(JSONDataKey.FACILITY_HOURS_TO));

                            facilityMasterObj
                                    .setLabelName(facilityDetailJsonParser
                                            .getStringValueFromJsonObj(JSONDataKey.LABEL_NAME));

                            facilityMasterObj.setLabelFileLocation(facilityDetailJsonParser.getStringValueFromJsonObj(JSONDataKey.LABEL_FILE_LOCATION));

                            facilityMasterObj.setExtension(facilityDetailJsonParser.getStringValueFromJsonObj(JSONDataKey.EXTENSION));

                            // ====== FACILITY OFFDAY ===========

                            String OffDay = facilityDetailJsonParser
                                    .getStringValueFromJsonObj(JSONDataKey.OFF_DAY);

                            // OFF_DAY is an array whose first element gives the begin and end;
                            // when it is invalid neither field is set here.
                            if (facilityDetailJsonParser.isValidData(OffDay)) {

                                JSONParser jsonParserOffDay = new JSONParser();

                                jsonParserOffDay.setJSONArray(OffDay);
                                jsonParserOffDay.setJSONObjectFromJSONArrayPosition(0);

                                System.out.println("OffDay  ");

                                facilityMasterObj.setOffDayBegin(jsonParserOffDay
                                        .getStringValueFromJsonObj(JSONDataKey.OFF_DAY_BEGIN));

                                facilityMasterObj.setOffDayEnd(jsonParserOffDay
                                        .getStringValueFromJsonObj(JSONDataKey.OFF_DAY_END));
                            }

                            // ====== FACILITY_SERVICES ===========

                            String facilityServiceData = facilityDetailJsonParser
                                    .getStringValueFromJsonObj(JSONDataKey.FACILITY_SERVICES);

                            // Each element of the services array becomes a FacilityInfo child
                            // holding the service name, hours and three fee strings.
                            if (facilityDetailJsonParser
                                    .isValidData(facilityServiceData)) {

                                JSONParser jsonParser2 = new JSONParser();

                                jsonParser2.setJSONArray(facilityServiceData);

                                List<FacilityInfo> childList_FACILITY_SERVICES = new ArrayList<>();

                                for (int i = 0; i < jsonParser2.getArrayLength(); i++) {

                                    jsonParser2.setJSONObjectFromJSONArrayPosition(i);

                                    FacilityInfo facilityChildInfo = new FacilityInfo();

                                    facilityChildInfo.setService(jsonParser2
                                            .getStringValueFromJsonObj(JSONDataKey.SERVICE));

                                    facilityChildInfo.setHoursFrom(jsonParser2
                                            .getStringValueFromJsonObj(JSONDataKey.HOURS_FROM));

                                    facilityChildInfo.setHoursTo(jsonParser2
                                            .getStringValueFromJsonObj(JSONDataKey.HOURS_TO));

                                    facilityChildInfo.setDailyFees(jsonParser2
                                            .getStringValueFromJsonObj(JSONDataKey.DAILY_FEES));

                                    facilityChildInfo.setMonthlyFees(jsonParser2
                                            .getStringValueFromJsonObj(JSONDataKey.MONTHLY_FEES));

                                    facilityChildInfo.setYearlyFees(jsonParser2
                                            .getStringValueFromJsonObj(JSONDataKey.YEARLY_FEES));

                                    childList_FACILITY_SERVICES
                                            .add(facilityChildInfo);
                                }
                                facilityMasterObj
                                        .setFacilityServicesInfoList(childList_FACILITY_SERVICES);
                            }

                            // ====== FACILITY_IMAGES ===========

                            String facilityImagesData = facilityDetailJsonParser
                                    .getStringValueFromJsonObj(JSONDataKey.FACILITY_IMAGES);

                            // Each element of the images array becomes a child holding an image id
                            // and a relative location that setImageSliderValue combines with the
                            // base URL.
                            if (facilityDetailJsonParser
                                    .isValidData(facilityImagesData)) {

                                JSONParser jsonParser3 = new JSONParser();

                                jsonParser3.setJSONArray(facilityImagesData);

                                List<FacilityInfo> childList_FACILITY_IMAGES = new ArrayList<>();

                                for (int i = 0; i < jsonParser3.getArrayLength(); i++) {

                                    jsonParser3.setJSONObjectFromJSONArrayPosition(i);

                                    FacilityInfo facilityChildInfo = new FacilityInfo();

                                    facilityChildInfo
                                            .setFacilityImageID(jsonParser3
                                                    .getIntValueFromJsonObj(JSONDataKey.FACILITY_IMAGE_ID));

                                    facilityChildInfo
                                            .setImageLocation(jsonParser3
                                                    .getStringValueFromJsonObj(JSONDataKey.IMAGE_LOCATION));

                                    childList_FACILITY_IMAGES
                                            .add(facilityChildInfo);
                                }
                                facilityMasterObj
                                        .setFacilityImagesInfoList(childList_FACILITY_IMAGES);
                            }

                            // ====== FACILITY_CONTACTS ===========

                            String facilityContactsData = facilityDetailJsonParser
                                    .getStringValueFromJsonObj(JSONDataKey.FACILITY_CONTACTS);

                            // These contacts feed the grid adapter in setFacilityDetailsValue.
                            if (facilityDetailJsonParser
                                    .isValidData(facilityContactsData)) {

                                JSONParser jsonParser4 = new JSONParser();

                                jsonParser4.setJSONArray(facilityContactsData);

                                List<FacilityInfo> childList_FACILITY_CONTACTS = new ArrayList<>();

                                for (int i = 0; i < jsonParser4.getArrayLength(); i++) {

                                    jsonParser4
                                            .setJSONObjectFromJSONArrayPosition(i);

                                    FacilityInfo facilityInfo = new FacilityInfo();
                                    facilityInfo.setContactType(jsonParser4
                                            .getStringValueFromJsonObj(JSONDataKey.CONTACT_TYPE));

                                    facilityInfo.setContactValue(jsonParser4
                                            .getStringValueFromJsonObj(JSONDataKey.CONTACT_VALUE));

                                    childList_FACILITY_CONTACTS.add(facilityInfo);
                                }

                                facilityMasterObj
                                        .setFacilityContactsList(childList_FACILITY_CONTACTS);
                            }
                            // ====== MainFACILITY_CONTACTS ===========

                            String facilityMainContactsData = jsonParser
                                    .getStringValueFromJsonObj(JSONDataKey.FACILITY_MAIN_CONTACTS);

                            // Main contacts are read from jsonParser, which now holds the MESSAGE
                            // object, so this array sits beside FACILITY_DETAIL rather than inside
                            // its first element.
                            if (jsonParser
                                    .isValidData(facilityMainContactsData)) {

                                JSONParser jsonParser5 = new JSONParser();

                                jsonParser5
                                        .setJSONArray(facilityMainContactsData);

                                List<FacilityInfo> main_contact_value = new ArrayList<>();

                                for (int i = 0; i < jsonParser5.getArrayLength(); i++) {

                                    jsonParser5.setJSONObjectFromJSONArrayPosition(i);

                                    FacilityInfo facilityInfo = new FacilityInfo();
                                    facilityInfo.setContactType(jsonParser5.getStringValueFromJsonObj(JSONDataKey.CONTACT_TYPE));
                                    facilityInfo.setContactValue(jsonParser5.getStringValueFromJsonObj(JSONDataKey.CONTACT_VALUE));

                                    main_contact_value.add(facilityInfo);
                                }

                                facilityMasterObj.setFacilityMainContactsList(main_contact_value);
                            }

                            // The UI is filled only after every list is parsed and only when the
                            // detail array was valid; otherwise the screen keeps just the name
                            // from the intent.
                            setFacilityDetailsValue();
                        }
                    }
                } else {
                    Toast.makeText(cxt, "Get Facility Details Data Fail!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Builds one slide for each image, using the image base URL plus the location with spaces
     * replaced by %20. A location "a b.jpg" becomes base + "a%20b.jpg" under the key facility-name
     * + "_img1". The running counter keeps keys distinct, but slides follow HashMap iteration
     * order, which need not match the server's order.
     */
    private void setImageSliderValue(List<FacilityInfo> imageList) {

        mDemoSlider = (SliderLayout) findViewById(R.id.slider);
        HashMap<String, String> url_maps = new HashMap<>();

        int count = 1;

        for (FacilityInfo facilityInfo : imageList) {

            String replaceImagePath = (WevServiceConnectionString.getIMAGE_URL(cxt) + facilityInfo.getImageLocation()).replace(" ", "%20");

            url_maps.put(facilityMasterObj.getFacilityName() + "_img" + count, replaceImagePath);

            count++;
        }

        // For an empty list, no slides are added and the slider presets are left untouched.
        if (!imageList.isEmpty()) {

            for (String name : url_maps.keySet()) {

                TextSliderView textSliderView = new TextSliderView(this);

                textSliderView.image(url_maps.get(name)).setOnSliderClickListener(this);

                //add your extra information
                textSliderView.bundle(new Bundle());
                // Each slide carries its map key under "extra" in its bundle.
                textSliderView.getBundle().putString("extra", name);

                mDemoSlider.addSlider(textSliderView);
            }

            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mDemoSlider.setCustomAnimation(new DescriptionAnimation());
            // Each slide stays 5000 ms before the accordion transition to the next.
            mDemoSlider.setDuration(5000);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    private void initGlobalVariable() {

        // The activity is its own context for every helper and DAO built here.
        cxt = this;
        saredPrefsHandler = new SharedPrefsHandler(cxt);
        alterDialogManager = new AlertDialogManager(cxt);

        // The lookup needs the content view, so this method must run after setContentView.
        img_ad_mob = (ImageView) findViewById(R.id.img_ad_mob);

        progressDialog = new ProgressDialog(cxt);
        // The request dialog cannot be dismissed by the user; only the response handler closes it.
        progressDialog.setCancelable(false);

        adBannerMasterDAO = new BannerMasterTableDAO(cxt);
        adBannerChildDAO = new BannerChildTableDAO(cxt);
    }

    /**
     * Places a call through ACTION_CALL to a tel: URI built from the given text. It starts only
     * when CALL_PHONE is already granted; otherwise nothing happens and no permission is
     * requested.
     */
    private void onCall(String phoneNumber) {

        Intent my_callIntent = new Intent(Intent.ACTION_CALL);

        my_callIntent.setData(Uri.parse("tel:" + phoneNumber));

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {

            startActivity(my_callIntent);
        }

    }

    @Override
    public void getExtensionForFacilityContact(String extensionNumber){

        // Called by the contacts grid adapter with the picked extension, which becomes the suffix
        // on every number in the call dialog.
        setManuList(extensionNumber);
    }
}
