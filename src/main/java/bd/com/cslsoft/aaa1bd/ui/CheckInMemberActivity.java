/*
 * Shows the members who are checked in, fetched from a web service, while cycling advertisement
 * banners that are stored in local banner tables. onCreate wires the views and requests the member
 * list. onResume checks the login token and starts banner rotation. Both web requests report back
 * through onTakenWebServiceResponce, which tells them apart by the reply's action field. Banner
 * rotation picks a slot from the time of day, loads that banner's images and runs a CountDownTimer
 * whose ticks swap the images; when the timer finishes, the next slot is loaded and a new timer
 * starts, until onPause cancels it.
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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import bd.com.cslsoft.aaa1bd.utility.ExtraKey;
import bd.com.cslsoft.aaa1bd.utility.ImageManipulation;
import bd.com.cslsoft.aaa1bd.utility.InternetConnectionManager;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.utility.StaticValue;
import bd.com.cslsoft.aaa1bd.utility.imageupload.ImageLoadAdapterForGetCheckedInMember;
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

/**
 * Receives web service replies through WebServiceCallBack and list row taps through the adapter's
 * OnItemClickResponce.
 */
public class CheckInMemberActivity extends Activity implements WebServiceCallBack, ImageLoadAdapterForGetCheckedInMember.OnItemClickResponce {
    private ProgressDialog progressDialog;
    private Context cxt;
    private InternetConnectionManager internetConnection;
    private SharedPrefsHandler saredPrefsHandler;
    private AlertDialogManager alterDialogManager;
    /**
     * Rebuilt from each member-list reply; row positions in the adapter index straight into this
     * list in onClickResponce.
     */
    private List<MemberInfo> memberList;
    private ImageLoadAdapterForGetCheckedInMember adapter;

    /** Ad- Banner variable Area */
    private ImageView img_ad_mob;
    private BannerMasterTableDAO adBannerMasterDAO;
    private BannerChildTableDAO adBannerChildDAO;
    /**
     * Index into adBannerSequenceNoList of the banner to show next; getCurrentSlotBanner reads it,
     * advances it and wraps it to 0.
     */
    private int currentAdSlotNo = 0;
    private List<Integer> adBannerSequenceNoList;
    private List<AdBannerInfo> adBannerImageList;
    /**
     * Holds the last valid index into adBannerImageList (image count minus one), not the count
     * itself.
     */
    private int totalNumberOfAbBannerImage;
    /**
     * Index of the image that the next timer tick will display.
     */
    private int adBannerImageListPosition;
    /**
     * Stays null until setTimer runs, which is why onPause checks it before cancelling.
     */
    private CountDownTimer Timer;
    /**
     * Flips on every tick so that successive images alternate between the two animations.
     */
    private boolean countDownTimerFlag = false;

    /** Listener Area */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // One listener serves both the back row and the banner image, so the view id decides
            // the action.
            switch (view.getId()) {
                case R.id.ll_back:
                    onBackPressed();
                    break;
                case R.id.img_ad_mob:
                    openBrowser();
                    break;
            }
        }
    };

    /** Overrided Method Area */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_member);
        initGlobalVariable();
        setOnClickListener();
        // The member list is requested once per creation, not on each resume, so returning to this
        // screen shows the earlier list.
        getCheckedInMembers();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The token is rechecked on every resume; a failed reply logs the user out in
        // onTakenWebServiceResponce.
        onCheckToken();

        // --------------------------------Start Ad Graphics Adding Section-------------------------------------------
        //Run on UI
        Handler handlerBedge = new Handler(getMainLooper());

        Runnable myRunnableBedge = new Runnable() {
            @Override
            public void run() {
                startAdBanner();
            }
        };
        // Posting to a main-looper Handler runs startAdBanner on the UI thread after the current
        // message has been handled, rather than inside onResume itself.
        handlerBedge.post(myRunnableBedge);
        //Run on UI
        // --------------------------------End Ad Graphics Adding Section-------------------------------------------
    }

    @Override
    protected void onPause() {
        // Timer is created only once startAdBanner has found a banner to show; before that it is
        // null.
        if(Timer != null)
            Timer.cancel();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Frees the adapter's image cache and drops banner images; onResume reloads them through
        // startAdBanner, which replaces adBannerImageList.
        if(adapter != null) adapter.clearCache();
        if(adBannerImageList != null) adBannerImageList.clear();
        super.onStop();
    }

    /** Normal Method Area */

    /** --------------------------------Start Ad Graphics Adding Section------------------------------------------- */

    private void openBrowser(){
        // The tag is the link URL stored by setImageBannerInAdBannerView; before any image is
        // shown it is null, so a tap does nothing.
        String linkAddress = (String) img_ad_mob.getTag();
        if(linkAddress != null && !linkAddress.equals("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkAddress));
            try {
                // ActivityNotFoundException is thrown when no installed app handles the URI, and
                // the user gets a toast instead of a crash.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No application can open this link", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setOnClickListener() {
        // Depends on initGlobalVariable having set img_ad_mob first, which onCreate's call order
        // ensures.
        img_ad_mob.setOnClickListener(onClickListener);
        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(onClickListener);
    }
    /** Start Ad Graphics Adding Section  */

    private void startAdBanner(){
        int countAdBanner;
        // Check the size of ad-banner and calculate current string number of ad bunner for display
        adBannerMasterDAO.open();
        // get all sequence no of BRM Table
        adBannerSequenceNoList = adBannerMasterDAO.getAllAdSequenceNo();
        // The banner count decides both whether the banner area is shown and the range used for
        // slot selection.
        countAdBanner = adBannerSequenceNoList.size();

        if(countAdBanner > 0){
            // Records in shared preferences whether any banner exists, so the flag reflects the
            // latest table contents.
            saredPrefsHandler.setIsEmptyAdBanner(false);
            // Visible the ad mob image
            ((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.VISIBLE);
            //get current slot no of the BAM banner
            currentAdSlotNo = calculateCurrentSlot(adBannerSequenceNoList.size());
            //get current slot ad-Bunnar
            getCurrentSlotBanner();
        } else{
            saredPrefsHandler.setIsEmptyAdBanner(true);
            //Hide the ad mob image
            ((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.GONE);
        }
        adBannerMasterDAO.close();
        // Check the size of ad-banner and calculate current string number of ad bunner for display (Finish)
    }

    // get current slot Banner
    private void getCurrentSlotBanner() {
        AdBannerInfo AdBannerMasterInfo;
        int adBannerSequenceNo;
        int displayFrequence;
        int animationDuration;

        // Wraps the slot before reading it; with 3 banners, a slot of 3 becomes 0.
        if(adBannerSequenceNoList.size() <= currentAdSlotNo) currentAdSlotNo = 0;
        // get the seq no from the list
        try {
            adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
        } catch (IndexOutOfBoundsException e){
            currentAdSlotNo = 0;
            adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
        }
        // Advancing here means the next call, made from the timer's onFinish, shows the following
        // banner.
        currentAdSlotNo++;
        adBannerMasterDAO.open();
        adBannerChildDAO.open();
        // --------- Get Brm information from BRM table
        AdBannerMasterInfo = adBannerMasterDAO.findAdBannerMasterDataBySequenc(adBannerSequenceNo);
        if(AdBannerMasterInfo != null){
            totalNumberOfAbBannerImage = AdBannerMasterInfo.getTotalNumberOfImages();
            // For example, a banner with 4 images gives 3, the last index used by the tick wrap
            // logic.
            totalNumberOfAbBannerImage = totalNumberOfAbBannerImage - 1; //Decrese becasue of operatin on array start from 0
            displayFrequence = AdBannerMasterInfo.getDisplayFrequency();
            animationDuration = AdBannerMasterInfo.getAnimationDuration();
            // Seconds become milliseconds plus one extra second; a frequency of 5 gives a total
            // timer length of 6000 ms.
            displayFrequence = (displayFrequence*1000) + 1000 ;
            // Becomes the tick interval: 30 is mapped to 10000 ms, and any other value is
            // converted from seconds, so 3 gives 3000 ms.
            if(animationDuration == 30){
                animationDuration = 10000;
            } else {
                animationDuration = animationDuration*1000;
            }

            //------------ Get From BRI Table(Start)
            adBannerImageList = adBannerChildDAO.findAdBannerDataListByBRID(AdBannerMasterInfo.getBRID());
            // Each newly loaded banner starts again from its first image.
            adBannerImageListPosition = 0;
            adBannerMasterDAO.close();
            adBannerChildDAO.close();
            // Set timer method call
            setTimer(displayFrequence,animationDuration);
        } else{
            adBannerMasterDAO.close();
            adBannerChildDAO.close();
        }
    }
    /**Start add some methog only for adbunnar */
    //Calculate current slot of BAM Bunner
    private int calculateCurrentSlot(int totalNumberOfAdBanner){
        int totalSecond;
        int totalNumberOfSlote;
        int slot = 0;

        // The zero guard keeps the modulo below from dividing by zero; with no banners the slot
        // stays 0.
        if(totalNumberOfAdBanner!=0){
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String currentTime = sdf.format(new Date());
            String[] strDateArray = currentTime.split(":");
            int hour = Integer.valueOf(strDateArray[0]);
            int minute = Integer.valueOf(strDateArray[1]);
            int second = Integer.valueOf(strDateArray[2]);

            // Rounds down to the half minute, so all times inside the same 30 seconds map to the
            // same slot.
            if (second < 30)
                second = 0;
            else
                second = 30;
            // For example, 10:15:42 becomes 10:15:30, giving (10*60+15)*60+30 = 36930 seconds and
            // 36930/30 = 1231 half-minute slots; with 4 banners, 1231 % 4 = 3.
            totalSecond = (((hour * 60) + minute) * 60 ) + second;
            totalNumberOfSlote = totalSecond / 30;
            // The slot rotates through the banners every 30 seconds of clock time, so the same
            // time and count always select the same banner.
            slot = totalNumberOfSlote % totalNumberOfAdBanner;
        }
        return slot;
    }

    private void setTimer(int displayFrequency,int animationDuration){
        // Arguments are the total run time and the tick interval, both in milliseconds.
        Timer = new CountDownTimer(displayFrequency,animationDuration) {
            public void onTick(long millisUntilFinished) {
                // Call for set image bunnar in image view class
                try {
                    // Any failure here, such as a list cleared by onStop or an index past its end,
                    // is printed and skipped, so the position and animation still advance.
                    setImageBannerInAdBannerView(adBannerImageList.get(adBannerImageListPosition));
                } catch (Exception e){
                    e.printStackTrace();
                }

                // Checking the image position and set the postion here
                if(adBannerImageListPosition > totalNumberOfAbBannerImage) {
                    adBannerImageListPosition = 0;
                } else if (adBannerImageListPosition == totalNumberOfAbBannerImage){
                    adBannerImageListPosition = 0;
                } else{
                    adBannerImageListPosition++;
                }

                // For animation
                if(countDownTimerFlag) {
                    animateRight(img_ad_mob);
                    countDownTimerFlag = false;
                } else {
                    animateLeft(img_ad_mob);
                    countDownTimerFlag = true;
                }
            }
            public void onFinish() {
                // Loads the next slot and starts a fresh timer, so rotation continues indefinitely
                // while the screen is active.
                reSetAdBanner();
            }
        };
        Timer.start();
    }

    private void animateLeft(ImageView view){
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.up);
        view.startAnimation(anim);
    }

    private void animateRight(ImageView view){
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.slide_in_left);
        view.startAnimation(anim);
    }

    private void reSetAdBanner(){
        //get current slot ad-Bunnar
        getCurrentSlotBanner();
    }
/**End add some methog only for adbunnar */

    /**
     *Ad banner Added just by change Set Image in adBannar view
     */
    private void setImageBannerInAdBannerView(AdBannerInfo ABInfo){
        // With no image file, the view keeps its previous image and link tag.
        if(ABInfo.getBRImageFile() != null){
            ImageManipulation imageManipulation = new ImageManipulation();
            Drawable d = new BitmapDrawable(getResources(), imageManipulation.getBitmapImage(ABInfo.getBRImageFile()));
            // The image is set as the view's background, and the tag set next keeps the link
            // aligned with the image shown.
            img_ad_mob.setBackground(d);
            //Set tag weblink = set Tag with ad-bunnar
            img_ad_mob.setTag(ABInfo.getLinkURL());
        }
    }

    /** --------------------------------End Ad Graphics Adding Section------------------------------------------- */

    private void onCheckToken(){
        WebServiceManager webServiceManager;
        ArrayList<NameValuePair> nameValuePairs;
        // Offline, the token check is skipped without notice, and any exception while starting the
        // request is swallowed.
        if(internetConnection != null && internetConnection.isConnectingToInternet())
        try {
            webServiceManager = new WebServiceManager();
            nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
            nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
            webServiceManager.setOnResponceTakenListener(this);
            // The full endpoint is the base URL for this context followed by the method name; the
            // reply arrives in onTakenWebServiceResponce.
            webServiceManager.setURL(WevServiceConnectionString.getURL(cxt) + WebServiceMethods.CHECK_TOKEN);
            webServiceManager.setParamList(nameValuePairs);
            webServiceManager.execute();
        } catch (Exception e){}
    }

    private void getCheckedInMembers(){

        // Offline, no dialog is shown and no request is made; only the alert appears, so the list
        // stays empty.
        if(internetConnection.isConnectingToInternet()){
            try {
                progressDialog.setMessage("Please wait...");
                // The dialog cannot be cancelled by the user; it stays up until a web reply
                // arrives and dismisses it.
                progressDialog.show();

                WebServiceManager webServiceManager = new WebServiceManager();
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));

                webServiceManager.setOnResponceTakenListener(this);
                webServiceManager.setURL(WevServiceConnectionString.getURL(cxt) + WebServiceMethods.GET_CHECK_IN_MEMBERS);
                webServiceManager.setParamList(nameValuePairs);
                webServiceManager.execute();

            } catch (Exception e) {
                Toast.makeText(cxt, "Error caught = " + e.toString() , Toast.LENGTH_LONG).show();
            }
        }else{
            alterDialogManager.showAlertDialog("Internet Status Window", " Plase check your Internet Connetion", false);
        }
    }

    /**
     * Must run after setContentView because it looks up img_ad_mob, and before any other method,
     * since all of them use these fields.
     */
    private void initGlobalVariable(){
        cxt = this;

        // initilize internet connection manager
        internetConnection = new InternetConnectionManager(cxt);
        // initilize shared preference memory
        saredPrefsHandler = new SharedPrefsHandler(cxt);
        // initilize alterDialoudManager
        alterDialogManager = new AlertDialogManager(cxt);
        img_ad_mob = (ImageView) findViewById(R.id.img_ad_mob);

        progressDialog = new ProgressDialog(cxt);
        progressDialog.setCancelable(false);

        adBannerMasterDAO = new BannerMasterTableDAO(cxt);
        adBannerChildDAO = new BannerChildTableDAO(cxt);
    }

    protected void onLogOut(){
        // Clears the stored token, then opens login with CLEAR_TOP and NEW_TASK and finishes this
        // screen, so back does not return here.
        saredPrefsHandler.setToken(null);
        Intent goTologin = new Intent(this, LoginActivity.class);
        goTologin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goTologin);
        finish();
    }

    /** -------- Interface Overriding Area ------------------- */

    @Override
    public void onTakenWebServiceResponce(String responce) {
        Log.d("CheckInMemberActivity", "" + responce);
        // Dismissed on every reply, including the token-check reply.
        progressDialog.dismiss();
        // A null reply leaves the screen unchanged apart from the dismissed dialog.
        if(responce != null){
            JSONParser jsonParser = new JSONParser();
            jsonParser.setJSONObject(responce);
            // The action field tells which of the two requests, the member list or the token
            // check, this reply answers.
            if(jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.GET_CHECK_IN_MEMBERS)) {
                if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
                    String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
                    // Only data that passes isValidData is parsed as an array; otherwise the
                    // no-records view is shown.
                    if (jsonParser.isValidData(messageData)) {
                        jsonParser.setJSONArray(messageData);

                        if(memberList == null) {
                            memberList = new ArrayList<MemberInfo>();
                        }
                        // Cleared before refilling so that a repeated reply does not duplicate
                        // members.
                        memberList.clear();
                        for(int i = 0; i < jsonParser.getArrayLength(); i++){
                            MemberInfo memberIfno = new MemberInfo();
                            jsonParser.setJSONObjectFromJSONArrayPosition(i);
                            memberIfno.setMemberID(jsonParser.getIntValueFromJsonObj(JSONDataKey.MEMBER_ID));
                            memberIfno.setMemberName(jsonParser.getStringValueFromJsonObj(JSONDataKey.NAME));
                            memberIfno.setCheckInTime(jsonParser.getStringValueFromJsonObj(JSONDataKey.CHECK_IN_TIME));
                            memberIfno.setMessage(jsonParser.getStringValueFromJsonObj(JSONDataKey.MESSAGE));
                            // The photo location from the reply is a relative path, so the image
                            // base URL is prefixed to it.
                            memberIfno.setMemberPhotoLocation(WevServiceConnectionString.getIMAGE_URL(cxt) + jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_PHOTO_LOCATION));

                            memberList.add(memberIfno);
                        }
                        if(!memberList.isEmpty()){
                            // A new adapter is built for each reply, replacing the earlier one and
                            // its cache.
                            adapter = new ImageLoadAdapterForGetCheckedInMember(this, memberList);
                            ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
                            ((ListView) findViewById(R.id.listView)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.GONE);
                        } else {
                            ((ListView) findViewById(R.id.listView)).setVisibility(View.INVISIBLE);
                            ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
                        }
                    } else {
                        ((ListView) findViewById(R.id.listView)).setVisibility(View.INVISIBLE);
                        ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
                    }
                } else {
                    String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
                    // Only a token mismatch logs the user out; any other failure message shows the
                    // empty state.
                    if (messageData.equals(StaticValue.TOKEN_MISMATCH)) {
                        Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
                        onLogOut();
                    } else {
                        ((ListView) findViewById(R.id.listView)).setVisibility(View.INVISIBLE);
                        ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
                    }
                }
            } else if(jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.CHECK_TOKEN)){
                // The token-check reply acts only on failure; success needs no change.
                if(!jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)){
                    Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
                    onLogOut();
                }
            }
        }
    }

    @Override
    public void onClickResponce(int position) {
        System.out.println(" OnClcik Item Position: " + position);
        // The position comes from the adapter built over this same list, so it indexes the
        // matching member.
        MemberInfo memberInfo = memberList.get(position);

        Intent goToProfile = new Intent(this, ProfileActivity.class);
        // The member ID is sent as a string extra, not an int, together with the name.
        goToProfile.putExtra(ExtraKey.MEMBER_ID, "" + memberInfo.getMemberID());
        goToProfile.putExtra(ExtraKey.MEMBER_NAME, memberInfo.getMemberName());
        startActivity(goToProfile);
    }
}
