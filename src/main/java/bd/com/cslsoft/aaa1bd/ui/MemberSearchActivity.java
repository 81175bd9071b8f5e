/*
 * Shows member search results fetched from a web service, and rotates advertisement banners read
 * from a local database. onCreate wires the views and, when launched with a search key extra,
 * sends a search at once; the header's edit field sends later searches. The token check (run on
 * every resume) and the search both go through a WebServiceManager with this activity as callback,
 * and onTakenWebServiceResponce branches on the response's action field to fill the list or log
 * out. onResume posts startAdBanner, which picks a time-based slot and runs a CountDownTimer whose
 * ticks swap images and whose finish loads the next slot; onPause cancels that timer.
 */
package bd.com.cslsoft.aaa1bd.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import bd.com.cslsoft.aaa1bd.utility.CustomText;
import bd.com.cslsoft.aaa1bd.utility.Device;
import bd.com.cslsoft.aaa1bd.utility.ExtraKey;
import bd.com.cslsoft.aaa1bd.utility.ImageManipulation;
import bd.com.cslsoft.aaa1bd.utility.InternetConnectionManager;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.utility.StaticValue;
import bd.com.cslsoft.aaa1bd.utility.imageupload.ImageLoadAdapterForMemberSearch;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class MemberSearchActivity extends Activity implements WebServiceCallBack,
        ImageLoadAdapterForMemberSearch.OnItemClickResponce {

    /**
     * The activity itself, set in initGlobalVariable and used as the Context for helpers, toasts
     * and URL lookups.
     */
    private Context cxt;
    private SharedPrefsHandler saredPrefsHandler;
    /**
     * Not cancelable; shown before a search request and dismissed in the callback for every
     * non-null or null response.
     */
    private ProgressDialog progressDialog;
    private InternetConnectionManager internetConnection;
    private AlertDialogManager alterDialogManager;
    /**
     * Rebuilt for each non-empty search result; its cache is cleared in onStop.
     */
    private ImageLoadAdapterForMemberSearch adapter;
    /**
     * Reused across searches: cleared and refilled on each successful response, and indexed by row
     * position in onClickResponce.
     */
    private List<MemberInfo> memberList;

    /**
     * Countdown for the banner currently shown; replaced each time a slot is loaded and cancelled
     * in onPause.
     */
    private CountDownTimer Timer;
    private BannerMasterTableDAO adBannerMasterDAO;
    private BannerChildTableDAO adBannerChildDAO;
    /**
     * Banner sequence numbers from the master table; a slot number is an index into this list.
     */
    private List<Integer> adBannerSequenceNoList;
    /**
     * Images of the current banner; cleared in onStop and reloaded from the child table when a
     * slot is loaded.
     */
    private List<AdBannerInfo> adBannerImageList;
    /**
     * Index of the image the next tick will display.
     */
    private int adBannerImageListPosition;
    /**
     * Index of the next slot to load; getCurrentSlotBanner reads it, then advances it by one.
     */
    private int currentAdSlotNo = 0;
    /**
     * Holds the image count minus one, so it is the last valid index into adBannerImageList.
     */
    private int totalNumberOfAbBannerImage;
    /**
     * Flips on every tick so the banner animation alternates between the two directions.
     */
    private boolean countDownTimerFlag = false;
    /**
     * Banner view; its tag carries the link URL of the image last shown, which openBrowser reads.
     */
    private ImageView img_ad_mob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initGlobalVariable must run before setOnClickListener, because the latter uses
        // img_ad_mob, which is only assigned there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_search_activity);

        initGlobalVariable();
        setOnClickListener();

        // Without the extra, the screen stays empty until the user types a search.
        if(getIntent().hasExtra(ExtraKey.SEARCH_KEY)){
            String searchKey = getIntent().getStringExtra(ExtraKey.SEARCH_KEY);
            getMemberSearchData(searchKey);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; a failed check reaches onLogOut through the response callback.
        onCheckToken();

        // Posting to the main looper runs startAdBanner on the UI thread after the current resume
        // work has finished.
        Handler handlerBedge = new Handler(getMainLooper());
        Runnable myRunnableBedge = new Runnable() {
            public void run() {
                startAdBanner();
            }
        };
        handlerBedge.post(myRunnableBedge);
    }

    @Override
    protected void onPause() {
        // Stops ticks while the screen is hidden; onResume later recomputes the slot and starts a
        // new timer.
        if(Timer!=null) {
            Timer.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Frees the adapter's cache and the banner images; startAdBanner reloads the images on the
        // next resume.
        if(adapter!=null){
            adapter.clearCache();
        }
        if(adBannerImageList!=null){
            adBannerImageList.clear();
        }
        super.onStop();
    }

    private void setOnClickListener() {
        img_ad_mob.setOnClickListener(onClickListener);
        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(onClickListener);
        ((ImageView) findViewById(R.id.img_search)).setOnClickListener(onClickListener);
        ((ImageView) findViewById(R.id.img_cancel)).setOnClickListener(onClickListener);
        ((EditText) findViewById(R.id.et_search)).setOnEditorActionListener(onEditorActionListerner);
    }

    private void openBrowser() {
        // The tag is set by setImageBannerInAdBannerView; until an image with a link has been
        // shown it is null and the tap does nothing.
        String url = (String) img_ad_mob.getTag();
        if(url!=null && !url.equals("") ) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // startActivity throws ActivityNotFoundException when no installed app handles a VIEW
            // intent for the URL.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No application can open this link", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * One listener shared by the back area, banner, search and cancel icons, dispatching on the
     * view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_back:
                    onBackPressed();
                    break;
                case R.id.img_ad_mob:
                    openBrowser();
                    break;
                case R.id.img_cancel:
                    onCancelMemberSearch();
                    break;
                case R.id.img_search:
                    onGoingMemberSearch();
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Puts the header into edit mode: hides the title and search icon, shows and focuses the edit
     * field and cancel icon, and opens the keyboard.
     */
    protected void onGoingMemberSearch() {
        ((CustomText) findViewById(R.id.tv_title)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.img_search)).setVisibility(View.GONE);

        ((EditText) findViewById(R.id.et_search)).setVisibility(View.VISIBLE);
        ((EditText) findViewById(R.id.et_search)).requestFocus();
        ((ImageView) findViewById(R.id.img_cancel)).setVisibility(View.VISIBLE);

        Device.showSoftKeyboard(cxt, (EditText) findViewById(R.id.et_search));
    }

    /**
     * Reverses onGoingMemberSearch: restores the title and search icon, hides the edit field and
     * cancel icon, and closes the keyboard.
     */
    protected void onCancelMemberSearch() {
        ((CustomText) findViewById(R.id.tv_title)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.img_search)).setVisibility(View.VISIBLE);

        ((EditText) findViewById(R.id.et_search)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.img_cancel)).setVisibility(View.GONE);

        Device.hideSoftKeyboard(cxt, (EditText) findViewById(R.id.et_search));
    }

    private void startAdBanner(){
    	// Opens the master DAO to read the sequence list; getCurrentSlotBanner opens and closes it
    	// again on its own before the close below.
    	adBannerMasterDAO.open();
        adBannerSequenceNoList = adBannerMasterDAO.getAllAdSequenceNo();
        int countAdBanner = adBannerSequenceNoList.size();
        if(countAdBanner>0){
            // Records in shared preferences whether any banner exists, and shows or hides the
            // banner strip to match.
            saredPrefsHandler.setIsEmptyAdBanner(false);
            ((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.VISIBLE);

            // Starts rotation at the slot that belongs to the current 30-second window of the day.
            currentAdSlotNo = calculateCurrentSlot(adBannerSequenceNoList.size());

            getCurrentSlotBanner();

        }else{
            saredPrefsHandler.setIsEmptyAdBanner(true);
            ((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.GONE);
        }
        adBannerMasterDAO.close();

    }

    private void getCurrentSlotBanner() {
	// Wraps past the end of the list; with three sequence numbers, slot 3 becomes slot 0.
	if(adBannerSequenceNoList.size()<=currentAdSlotNo) {
            currentAdSlotNo = 0;
	}
	int adBannerSequenceNo ;
	// An index error falls back to slot 0 as well.
	try{
		adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
	}catch(IndexOutOfBoundsException e){
		currentAdSlotNo = 0;
		adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
	}
		
	
        // Advanced now, so the next call (made from the timer's onFinish) loads the following
        // banner.
        currentAdSlotNo++;
        adBannerMasterDAO.open();
        adBannerChildDAO.open();
            AdBannerInfo AdBannerMasterInfo = adBannerMasterDAO.findAdBannerMasterDataBySequenc(adBannerSequenceNo);
            if (AdBannerMasterInfo != null) {

                totalNumberOfAbBannerImage = AdBannerMasterInfo.getTotalNumberOfImages();
                // Turned into a last index: a banner with 4 images gives 3.
                totalNumberOfAbBannerImage--;
                int displayFrequence = AdBannerMasterInfo.getDisplayFrequency();
                int animationDuration = AdBannerMasterInfo.getAnimationDuration();
                // Display frequency is in seconds and becomes the total countdown in milliseconds
                // plus one second; 5 gives 6000 ms.
                displayFrequence = (displayFrequence * 1000) + 1000;

                // Animation duration becomes the tick interval; a value of 30 is mapped to 10000
                // ms, any other value is multiplied by 1000, so 2 gives 2000 ms and the timer
                // ticks about every 2 s until it finishes.
                if (animationDuration == 30) {
                    animationDuration = 10000;
                } else {
                    animationDuration = (animationDuration * 1000);
                }

                adBannerImageList = adBannerChildDAO.findAdBannerDataListByBRID(AdBannerMasterInfo.getBRID());
                // Each newly loaded banner starts from its first image.
                adBannerImageListPosition = 0;
                adBannerMasterDAO.close();
                adBannerChildDAO.close();

                // Both DAOs are closed before the timer starts, so the ticks only touch the
                // in-memory image list.
                setTimer(displayFrequence, animationDuration);

            }else{
                // With no master record for this sequence number no timer is started, so rotation
                // stops until the next resume.
                adBannerMasterDAO.close();
                adBannerChildDAO.close();
        }
    }
  
    /**
     * Maps the time of day to a slot index in the range 0 to totalNumberOfAdBanner minus one.
     */
    private int calculateCurrentSlot(int totalNumberOfAdBanner) {
        int totalNumberOfSlote = 0;
        // A count of zero returns 0 without taking a modulo by zero.
        if (totalNumberOfAdBanner != 0) {

            // HH is 24-hour, so a day holds 2880 windows of 30 seconds before the modulo.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String time = sdf.format(new Date());

            String[] strDateArray = time.split(":");
            int hour = Integer.valueOf(strDateArray[0]);
            int minute = Integer.valueOf(strDateArray[1]);

            int second;

            if (Integer.valueOf(strDateArray[2]) < 30) {  // if second is less than 30 then take second=0
                second = 0;
            } else {      // otherwise take second=30
                second = 30;
            }
            // Convert H:M:Second to total Second 
            int totalSecond = (((hour * 60) + minute) * 60) + second;

            // Example: 14:05:47 gives second 30, totalSecond ((14*60+5)*60)+30 = 50730, 50730/30 =
            // 1691, and with 4 banners 1691 % 4 = slot 3.
            totalNumberOfSlote = (totalSecond / 30);
            totalNumberOfSlote = totalNumberOfSlote % totalNumberOfAdBanner;
        }
        return totalNumberOfSlote;
    }

    /**
     * First argument is the whole countdown in milliseconds, second the interval between onTick
     * calls.
     */
    private void setTimer(int displayFrequency, int animationDuration) {
        Timer = new CountDownTimer(displayFrequency, animationDuration) {

            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // The get throws when the list is empty or was cleared in onStop; the
                    // exception is caught so the tick still advances and animates.
                    setImageBannerInAdBannerView(adBannerImageList.get(adBannerImageListPosition));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Position cycles 0, 1, ..., last index, then back to 0; a value beyond the last
                // index also resets to 0.
                if (adBannerImageListPosition > totalNumberOfAbBannerImage) {
                    adBannerImageListPosition = 0;
                } else if (adBannerImageListPosition == totalNumberOfAbBannerImage) {
                    adBannerImageListPosition = 0;

                } else {
                    adBannerImageListPosition++;
                }
                // Alternates between the two animations on consecutive ticks.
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
                // Loads the next slot, which builds and starts a new timer, so the rotation keeps
                // going without outside calls.
                reSetAdBanner();
            }
        };
        Timer.start();
    }

    private void animateLeft(ImageView view) {
        // Uses the app's own R.anim.up resource, while animateRight uses the platform
        // slide_in_left animation.
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.up);
        view.startAnimation(anim);
    }

    private void animateRight(ImageView view) {
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.slide_in_left);
        view.startAnimation(anim);
    }

    private void reSetAdBanner() {
        getCurrentSlotBanner();
    }

    @SuppressWarnings("deprecation")
	private void setImageBannerInAdBannerView(AdBannerInfo ABInfo) {

        // An image with no file leaves the view unchanged, including the link tag of the earlier
        // image.
        if (ABInfo.getBRImageFile() != null) {
            ImageManipulation imageManipulation = new ImageManipulation();
            // The decoded bitmap is set as the view's background, and the tag is updated at the
            // same time so a tap opens the link of the image on screen.
            Drawable d = new BitmapDrawable(getResources(), imageManipulation.getBitmapImage(ABInfo.getBRImageFile()));
            img_ad_mob.setBackground(d);
            img_ad_mob.setTag(ABInfo.getLinkURL());

        }
    }

    /**
     * Cheking previous Token is Valid or not if Valid token then continue and if
     * not Valid then clear Token value and Go To Login Page <br>
     * Here set OnTakenWebServicesListener and run 'onTakenWebServiceResponce'
     * method
     */
    private void onCheckToken() {
        // Does nothing when offline; unlike the search, no progress dialog is shown, and the
        // result arrives in the CHECK_TOKEN branch of the callback.
        if (internetConnection != null && internetConnection.isConnectingToInternet()) {
            try {
                WebServiceManager webServiceManager = new WebServiceManager();
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                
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
     * Call member Search web service and when web service return result than auto call onTakenWebServiceResponce for 
     * all data parsing.
     * <br><br>
     * Here set OnTakenWebServicesListener and run 'onTakenWebServiceResponce' method
     * <br><br>
     * @param serchKey text to search members for
     */
    private void getMemberSearchData(String serchKey) {
        // Offline, an alert is shown and no request is sent.
        if (internetConnection != null && internetConnection.isConnectingToInternet()) {
            try {
                // Shown before the request starts; onTakenWebServiceResponce dismisses it.
                progressDialog.setMessage("Please wait...");
                progressDialog.show();

                WebServiceManager webServiceManager = new WebServiceManager();
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
                // Same app key and token as the token check, plus the user's search text.
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.SEARCH_KEY, serchKey));

                webServiceManager.setOnResponceTakenListener(this);
                webServiceManager.setURL(WevServiceConnectionString.getURL(cxt) + WebServiceMethods.MEMBER_SEARCH);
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
     * Initional some global variable like <br>
     *
     * 1. Activity object	<br>
     * 2. Internet Connection checker object <br>
     * 3. Shared preferences handler <br>
     * 4. Custom Alert Dialog Object <br>
     * 5. progress Dialog For display progress bar animation <br>
     * 6. Ad banner database access objects <br>
     *
     */
    private void initGlobalVariable() {
        cxt = this;
        internetConnection = new InternetConnectionManager(cxt);
        saredPrefsHandler = new SharedPrefsHandler(cxt);
        alterDialogManager = new AlertDialogManager(cxt);
        
        // Looked up only after setContentView in onCreate has inflated the layout.
        img_ad_mob = (ImageView) findViewById(R.id.img_ad_mob);

        progressDialog = new ProgressDialog(cxt);
        // The user cannot dismiss it while a request is in progress.
        progressDialog.setCancelable(false);
        adBannerMasterDAO = new BannerMasterTableDAO(cxt);
        adBannerChildDAO = new BannerChildTableDAO(cxt);
    }

    /**
     * If Token is invalidate then run this method <br> 
     * Set Token null and finish() current Activity
     * and open Login page
     */
    protected void onLogOut() {
        // Clearing the stored token means later requests from this device send no valid token
        // until the user logs in again.
        saredPrefsHandler.setToken(null);

        Intent goTologin = new Intent(this, LoginActivity.class);
        // CLEAR_TOP removes any activities above an existing login screen in the task; finish then
        // also closes this screen.
        goTologin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goTologin);
        finish();
    }

    @Override
    public void onTakenWebServiceResponce(String responce) {
        Log.d("BirthDayActivity", "" + responce);
        // Dismissed for both kinds of response, including the token check, which never showed it.
        progressDialog.dismiss();

        /*** responce not equal to Null (That means responce taken without any Exception inner WservicManager class)*
         */
        if (responce != null) {
            JSONParser jsonParser = new JSONParser();
            jsonParser.setJSONObject(responce);
            /*** Get Action StringValue from JSONObject
             * This branch runs when Action == member search; the status tells
             * whether the member search web service succeeded ** */

            if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.MEMBER_SEARCH)) {

                // STATUS true means the search succeeded; the results come as a JSON array string
                // in MESSAGE.
                if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
                    
                    String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);

                    // A message that fails isValidData is shown the same way as an empty result.
                    if (jsonParser.isValidData(messageData)) {

                        jsonParser.setJSONArray(messageData);
                        JSONArray jsonArray = jsonParser.getJSONArray();

                        if (memberList == null) {
                            memberList = new ArrayList<MemberInfo>();
                        }

                        // Cleared so results from an earlier search are not kept alongside the new
                        // ones.
                        memberList.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            MemberInfo memberIfno = new MemberInfo();
                            jsonParser.setJSONObjectFromJSONArrayPosition(i);
                            
                            memberIfno.setMemberID(jsonParser.getIntValueFromJsonObj(JSONDataKey.MEMBER_ID));
                            memberIfno.setMemberName(jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_FULL_NAME));
                            memberIfno.setMemberType(jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_TYPE));
                            // The server gives a relative photo location, which is prefixed with
                            // the image base URL.
                            memberIfno.setMemberPhotoLocation(WevServiceConnectionString.getIMAGE_URL(cxt) + jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_PHOTO_LOCATION));
                            memberList.add(memberIfno);
                        }
                        
                        if (!memberList.isEmpty()) {
                            // A new adapter each time; the header returns to title mode because
                            // the search is done.
                            adapter = new ImageLoadAdapterForMemberSearch(this, memberList);
                            ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
                            ((ListView) findViewById(R.id.listView)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.GONE);

                            ((CustomText) findViewById(R.id.tv_title)).setVisibility(View.VISIBLE);
                            ((ImageView) findViewById(R.id.img_search)).setVisibility(View.VISIBLE);

                            ((EditText) findViewById(R.id.et_search)).setVisibility(View.GONE);
                            ((ImageView) findViewById(R.id.img_cancel)).setVisibility(View.GONE);

                        } else {
                            // The list of an earlier search may still back the adapter.
                            if (adapter != null) adapter.notifyDataSetChanged();
                        	((ListView) findViewById(R.id.listView)).setVisibility(View.INVISIBLE);
                            ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);

                            ((CustomText) findViewById(R.id.tv_title)).setVisibility(View.GONE);
                            ((ImageView) findViewById(R.id.img_search)).setVisibility(View.GONE);
                            ((EditText) findViewById(R.id.et_search)).setVisibility(View.VISIBLE);
                            ((ImageView) findViewById(R.id.img_cancel)).setVisibility(View.VISIBLE);
                        }
                    } else {
                        ((ListView) findViewById(R.id.listView)).setVisibility(View.INVISIBLE);
                        ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);

                        ((CustomText) findViewById(R.id.tv_title)).setVisibility(View.GONE);
                        ((ImageView) findViewById(R.id.img_search)).setVisibility(View.GONE);
                        ((EditText) findViewById(R.id.et_search)).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.img_cancel)).setVisibility(View.VISIBLE);
                    }
                    

                } else {
                	// A failed search whose message is the token-mismatch value logs the user out;
                	// any other failure shows the no-records state with the edit field open for
                	// another try.
                	String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
                    if (messageData.equals(StaticValue.TOKEN_MISMATCH)) {
                    	Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
                		onLogOut();
                	}else {
                        ((ListView) findViewById(R.id.listView)).setVisibility(View.INVISIBLE);
                        ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);

                        ((CustomText) findViewById(R.id.tv_title)).setVisibility(View.GONE);
                        ((ImageView) findViewById(R.id.img_search)).setVisibility(View.GONE);
                        ((EditText) findViewById(R.id.et_search)).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.img_cancel)).setVisibility(View.VISIBLE);
                    }
                }
            }else if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.CHECK_TOKEN)) {

                // Only a failed check acts; a successful one leaves the screen as it is.
                if (!jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
                	/**** This runs when the server reports failure, so the token is invalid:
                	 * clear the token value and go to the Log in page to take a new token
                	 */
                	Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
                	onLogOut();
                }
            }
        }
    }

    private TextView.OnEditorActionListener onEditorActionListerner = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Accepts either a hardware Enter key event or the keyboard's search action; empty
            // text sends nothing.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                String strSearchCode = ((EditText) findViewById(R.id.et_search)).getText().toString();

                if (!strSearchCode.equals("")) {
                    Device.hideSoftKeyboard(cxt, v);
                    getMemberSearchData(strSearchCode);
                }
            }
            // Returns true for every editor action, so the event is always marked as handled.
            return true;
        }
    };

	@Override
	public void onClickResponce(int position) {


		System.out.println(" OnClcik Item Position: " + position );
         // The position indexes memberList, the list the current adapter was built from.
         MemberInfo memberInfo = memberList.get(position);
        
         Intent goToProfile = new Intent(this, ProfileActivity.class);
         // The member ID is passed as a string extra, together with the name, to ProfileActivity.
         goToProfile.putExtra(ExtraKey.MEMBER_ID, ""+memberInfo.getMemberID());
         goToProfile.putExtra(ExtraKey.MEMBER_NAME, memberInfo.getMemberName());
         startActivity(goToProfile);
        
	}
}
