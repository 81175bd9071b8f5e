/*
 * Shows one executive committee (EC) at a time, fetched from the web service by sequence number,
 * with its photo, member list and a rotating ad banner, and lets the user swipe to a neighbouring
 * sequence. Swipes change swipeCountOrSequence and request that sequence. The shared callback
 * onTakenWebServiceResponce tells the EC reply from the token check by its action field; it fills
 * the list on success and undoes the swipe step on failure. The banner comes from two local
 * tables: a time-of-day slot picks a master banner, and a CountDownTimer cycles that banner's
 * child images before moving on to the next master banner. onResume checks the token and restarts
 * the banner; onPause stops its timer.
 */
package bd.com.cslsoft.aaa1bd.ui;

import android.Manifest;
import android.app.Activity;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.db.dao.BannerChildTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.BannerMasterTableDAO;
import bd.com.cslsoft.aaa1bd.model.AdBannerInfo;
import bd.com.cslsoft.aaa1bd.model.ECInfo;
import bd.com.cslsoft.aaa1bd.model.MemberInfo;
import bd.com.cslsoft.aaa1bd.parser.JSONParser;
import bd.com.cslsoft.aaa1bd.utility.AlertDialogManager;
import bd.com.cslsoft.aaa1bd.utility.ExtraKey;
import bd.com.cslsoft.aaa1bd.utility.ImageManipulation;
import bd.com.cslsoft.aaa1bd.utility.InternetConnectionManager;
import bd.com.cslsoft.aaa1bd.utility.OnSwipeTouchListener;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.utility.StaticValue;
import bd.com.cslsoft.aaa1bd.utility.imageupload.ImageLoadAdapterForECMember;
import bd.com.cslsoft.aaa1bd.webservice.JSONDataKey;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceCallBack;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceDefaultValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceManager;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as click listener for the back row and the banner image, as receiver of both web service
 * replies it requests, and as click handler for member rows of the list adapter.
 */
public class ECActivity extends Activity implements View.OnClickListener, WebServiceCallBack,
        ImageLoadAdapterForECMember.OnItemClickResponce {
    private Context cxt;
    private InternetConnectionManager internetConnection;
    private ProgressDialog progressDialog;
    /**
     * Supplies the login token sent with each request and records whether any ad banner exists.
     */
    private SharedPrefsHandler saredPrefsHandler;
    private AlertDialogManager alterDialogManager;
    private OnSwipeTouchListener onSwipeListener;
    /**
     * Null until the first swipe, then "SwipeRight" or "SwipeLeft"; a failed load reads it to undo
     * the last step in the opposite direction.
     */
    private String swipeStatus;
    /**
     * Sequence of the EC being requested or shown; swipes move it by one, and each successful
     * reply resets it to the sequence the server returned.
     */
    private int swipeCountOrSequence;

    private List<MemberInfo> memberInfoList;
    private ImageLoadAdapterForECMember adapter;

    private BannerMasterTableDAO adBannerMasterDAO;
    private BannerChildTableDAO adBannerChildDAO;
    private ImageView img_ad_mob;
    /**
     * Index into adBannerSequenceNoList of the master banner to show next; getCurrentSlotBanner
     * wraps it to 0 when needed and then advances it by one.
     */
    private int currentAdSlotNo = 0;
    private List<Integer> adBannerSequenceNoList;
    private List<AdBannerInfo> adBannerImageList;
    /**
     * Last valid index into adBannerImageList, that is the master record's image count minus one,
     * used to wrap adBannerImageListPosition.
     */
    private int totalNumberOfAbBannerImage;
    /**
     * Index of the child image shown on the next timer tick.
     */
    private int adBannerImageListPosition;
    /**
     * Flips on each tick so consecutive banner images enter with alternating animations; its value
     * carries over from one timer to the next.
     */
    private boolean countDownTimerFlag = false;
    /**
     * Holds only the most recently created timer, which is the running one that onPause cancels.
     */
    private CountDownTimer Timer;

    /**
     * Matched in onRequestPermissionsResult to recognise the reply to the storage permission
     * request.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 1111;

    /**
     * initGlobalVariable must run first, because the later steps use the views, managers and
     * dialog it creates. initSwipeListener must come before setOnSwipeListener, or null would be
     * attached as the touch listener. The first load asks for sequence 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ec);
        initGlobalVariable();
        initSwipeListener();
        setOnClickListener();
        setOnSwipeListener();
        getECData(0);
        checkPermission();
    }

    protected void onResume() {
        super.onResume();
        onCheckToken();
        // Posting startAdBanner to the main looper defers it until the current message, including
        // the rest of onResume, has finished.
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
        // Stops the banner rotation. Without this the timer keeps ticking and chaining new timers
        // through onFinish while the screen is hidden; onResume starts a fresh one.
        if (Timer != null) {
            Timer.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        /*
		 * Clear all cache after close
		 */
        if (adapter != null) {
            adapter.clearCache();
        }
        // Dropping the child images does not affect a later resume, because startAdBanner reloads
        // them through getCurrentSlotBanner.
        if (adBannerImageList != null) {
            adBannerImageList.clear();
        }

        super.onStop();
    }

    /**
     * Permissions are requested at run time only on Android 6.0 (API 23) and later; on older
     * versions the checks are computed but nothing is asked. Both storage permissions are
     * requested together when either one is missing.
     */
    private void checkPermission() {
        int writePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (writePermission != PackageManager.PERMISSION_GRANTED
                    || readPermission != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }
        }
    }

    /**
     * Handles only the storage request; any other request code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only the first result, write storage, is checked. An empty array, as when the
                // request is cancelled, shows nothing.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(cxt, "Show EC Member Image Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void setOnClickListener() {
        img_ad_mob.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
    }

    /**
     * Swiping right steps back one sequence and swiping left steps forward. The direction is
     * recorded first so that a failed reply can undo the step.
     */
    private void initSwipeListener() {
        /*
         * Set Swipe Listener
		 */
        onSwipeListener = new OnSwipeTouchListener(this) {
            public void onSwipeRight() {
                swipeStatus = "SwipeRight";
                swipeCountOrSequence--;
                changeECData();
            }

            public void onSwipeLeft() {
                swipeStatus = "SwipeLeft";
                swipeCountOrSequence++;
                changeECData();
            }
        };
    }

    /**
     * The same listener is attached to the list container, the banner container and the EC photo,
     * so a swipe on any of them changes the EC.
     */
    private void setOnSwipeListener() {
		/*
		 * Set Swipe Listener
		 */
        ((LinearLayout) findViewById(R.id.ll_ec_list)).setOnTouchListener(onSwipeListener);
        ((LinearLayout) findViewById(R.id.ll_ec_banner)).setOnTouchListener(onSwipeListener);
        ((ImageView) findViewById(R.id.imageView1)).setOnTouchListener(onSwipeListener);
    }

    /**
     * Only the back row and the ad banner image are registered, in setOnClickListener; clicks on
     * any other id do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.img_ad_mob:
                openBrowser();
                break;
        }
    }

    /**
     * The link comes from the view tag set by setImageBannerInAdBannerView. With no tag yet, or an
     * empty one, the tap does nothing. If no app can handle the link, a toast is shown instead of
     * an uncaught ActivityNotFoundException.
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
     * Reads the sequence numbers of all master banners and records in preferences whether any
     * exist. It then either hides the banner row, or picks the time-based slot and starts showing
     * that slot's banner.
     */
    private void startAdBanner() {
        adBannerMasterDAO.open();
        /*
         * count no of Ad Banner
         */
        adBannerSequenceNoList = adBannerMasterDAO.getAllAdSequenceNo();
        int countAdBanner = adBannerSequenceNoList.size();
        if (countAdBanner > 0) {
            saredPrefsHandler.setIsEmptyAdBanner(false);
            ((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.VISIBLE);
            /*
             * Get All Ad Banner Sequency No
             */
            /*
             * Var : int currentAdSlotNo FUNC : calculateCurrentSlot(int
             * totalNumberOfAdBanner)
			 */

            currentAdSlotNo = calculateCurrentSlot(adBannerSequenceNoList.size());
            /*
             * Then Get To know current slot no banner
			 */
            getCurrentSlotBanner();
        } else {
            saredPrefsHandler.setIsEmptyAdBanner(true);
            ((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.GONE);
        }
        adBannerMasterDAO.close();

    }

    /**
     * Chooses the master banner at currentAdSlotNo, loads its child images and starts a timer
     * whose onFinish calls back into this method. Master banners therefore follow one another in
     * list order until the timer is cancelled. A missing master record closes the tables and
     * starts no timer, which ends the rotation.
     */
    private void getCurrentSlotBanner() {
        int adBannerSequenceNo;
        /*
         * If current slot no just greter then Ad Banner Sequence no List Size
         * then re set current slot "0".. Thus we get the first Ad Banner
         * Sequence no
		 */
        if (adBannerSequenceNoList.size() <= currentAdSlotNo) {
            // Wraps past the end; for example, with 3 banners a slot of 3 becomes 0.
            currentAdSlotNo = 0;
        }

        try {
            /*
             * Get Ad Banner Sequence No As current slot no
			 */
            adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
        } catch (IndexOutOfBoundsException e) {
            /*
             * Again set current slot no "0", when exception raise
             */
            currentAdSlotNo = 0;
            // The list must be non-empty here; with an empty one this retry throws out of the
            // method as well.
            adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
        }

        /*
         * increse next slot
         */
        currentAdSlotNo++;

        adBannerMasterDAO.open();
        adBannerChildDAO.open();
		/*
		 * Get all records BY Sequence No
		 */
        AdBannerInfo AdBannerMasterInfo = adBannerMasterDAO.findAdBannerMasterDataBySequenc(adBannerSequenceNo);

        if (AdBannerMasterInfo != null) {
            /*
             * Get Current slot Total No Of Ab Banner
			 */
            totalNumberOfAbBannerImage = AdBannerMasterInfo.getTotalNumberOfImages();
            // Converts the image count to the last index; for example, 4 images give 3, so
            // positions run from 0 to 3.
            totalNumberOfAbBannerImage = totalNumberOfAbBannerImage - 1;

			/*
			 * Display Frequency
			 */
            int displayFrequence = AdBannerMasterInfo.getDisplayFrequency();

			/*
			 * Animation Duration
			 */
            int animationDuration = AdBannerMasterInfo.getAnimationDuration();
            // Total lifetime of the timer in milliseconds: the display frequency in seconds plus
            // one extra second. For example, 5 gives 6000.
            displayFrequence = (displayFrequence * 1000) + 1000;

            // Tick interval in milliseconds. A stored value of 30 is shortened to 10 seconds; any
            // other value is taken as seconds, so 2 gives 2000.
            if (animationDuration == 30) {
                animationDuration = 10 * 1000;
            } else {
                animationDuration = animationDuration * 1000;
            }

			/*
			 * get All image information by BR ID
			 */
            adBannerImageList = adBannerChildDAO.findAdBannerDataListByBRID(AdBannerMasterInfo.getBRID());
            /*
             * Set Ad Banner List Position 0
             */
            adBannerImageListPosition = 0;
            // Both tables are closed before the timer starts, because each later call of this
            // method reopens them.
            adBannerMasterDAO.close();
            adBannerChildDAO.close();

            // Example: frequency 5 and duration 2 give a 6000 ms timer that ticks every 2000 ms,
            // so a few images are shown before onFinish moves on to the next master banner.
            setTimer(displayFrequence, animationDuration);
        } else {
            adBannerMasterDAO.close();
            adBannerChildDAO.close();
        }

    }

    /**
     * Maps the current time of day onto a banner index. The day is split into 30-second slots
     * numbered from midnight, and the slot number is reduced modulo the banner count. A count of
     * zero returns 0.
     */
    private int calculateCurrentSlot(int totalNumberOfAdBanner) {
        int currentSlotNo = 0;
        if (totalNumberOfAdBanner != 0) {
            /*
             * Get Current Time
             */
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String[] strDateArray = sdf.format(new Date()).split(":");

            int hour = Integer.valueOf(strDateArray[0]);
            int minute = Integer.valueOf(strDateArray[1]);
            int second;

            // Rounds the seconds down to the start of the half minute. Example: at 10:15:42 with 3
            // banners, totalSecond is (10*60+15)*60+30 = 36930, the slot is 36930/30 = 1231, and
            // 1231 % 3 = 1.
            if (Integer.valueOf(strDateArray[2]) < 30) {
                second = 0;
            } else {
                second = 30;
            }

            /*
             * Calculate Second from Now
             */
            int totalSecond = (((hour * 60) + minute) * 60) + second;
            /*
             * Getting the total number of slots
             */
            int totalNumberOfSlote = totalSecond / 30;
			/*
			 * Calculate Current slot from previous information
			 */
            currentSlotNo = totalNumberOfSlote % totalNumberOfAdBanner;
        }

        return currentSlotNo;
    }

    /**
     * Each tick shows the current child image, advances its index and plays an entrance animation.
     * When the total time runs out, the next master banner takes over.
     */
    private void setTimer(int displayFrequency, int animationDuration) {
        Timer = new CountDownTimer(displayFrequency, animationDuration) {

            public void onTick(long millisUntilFinished) {
				/*
				 * in this position i set banner image in Ab view
				 */
                try {
                    // Any failure while showing an image, such as an index beyond the loaded list,
                    // is printed and the tick carries on.
                    setImageBannerInAdBannerView(adBannerImageList.get(adBannerImageListPosition));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Wraps to 0 at or past the last index, so with 3 images the positions go 0, 1, 2,
                // 0.
                if (adBannerImageListPosition > totalNumberOfAbBannerImage) {
                    adBannerImageListPosition = 0;
                } else if (adBannerImageListPosition == totalNumberOfAbBannerImage) {
                    adBannerImageListPosition = 0;
                } else {
                    adBannerImageListPosition++;
                }

                // Alternates entrances: while the flag is false the tick uses animateLeft, and the
                // next tick uses animateRight.
                if (countDownTimerFlag) {
                    animateRight(img_ad_mob);
                    countDownTimerFlag = false;
                } else {
                    animateLeft(img_ad_mob);
                    countDownTimerFlag = true;
                }
            }

            // Chains the rotation by picking the next master banner and starting a new timer.
            public void onFinish() {
                reSetAdBanner();
            }
        };
        Timer.start();

    }

    /**
     * Plays the app's own up animation resource on the given view.
     */
    private void animateLeft(ImageView view) {
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.up);
        view.startAnimation(anim);

    }

    private void animateRight(ImageView view) {
        /*
         * Set Animation Left to right
         */
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.slide_in_left);
        view.startAnimation(anim);
    }

    private void reSetAdBanner() {
        getCurrentSlotBanner();
    }

    /**
     * A record with no image file leaves the previous image and link in place. The image is set as
     * the view background, and the view tag keeps the link that openBrowser reads when the banner
     * is tapped.
     */
    private void setImageBannerInAdBannerView(AdBannerInfo ABInfo) {
        if (ABInfo.getBRImageFile() != null) {
            /*
             * Initial Image Manipulation class Object
             */
            ImageManipulation imageManipulation = new ImageManipulation();
            Drawable d = new BitmapDrawable(getResources(), imageManipulation.getBitmapImage(ABInfo.getBRImageFile()));

            img_ad_mob.setBackground(d);
            /*
             * get LInk URL data from AdBanner table
             */
            img_ad_mob.setTag(ABInfo.getLinkURL());
        }
    }

    /**
     * Sends the app key and stored token to the token-check method; the reply reaches
     * onTakenWebServiceResponce, which logs the user out if the status is false. When offline
     * nothing is sent, and any exception while sending is ignored.
     */
    private void onCheckToken() {
        /*
         * Check Value of Token from Server
         */
        if (internetConnection != null && internetConnection.isConnectingToInternet()) {
            try {
                /*
                 * WebServiceManager object
				 */
                WebServiceManager webServiceManager = new WebServiceManager();

                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				/*
				 * add Value of App Key
				 */
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
				/*
				 * add Value of Token
				 */
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));

				/*
				 * Set WebService Call Back Listener web service connection
				 * Manager
				 */
                webServiceManager.setOnResponceTakenListener(this);
				/*
				 *  set Web Service URL
				 *  WevServiceConnectionString.getURL(cxt) return main URL of the app
				 *  WebServiceMethods class contain every method name
				 */
                webServiceManager.setURL(WevServiceConnectionString.getURL(cxt)
                        + WebServiceMethods.CHECK_TOKEN);

				/*
				 * set parameter list with Web service Manager
				 */
                webServiceManager.setParamList(nameValuePairs);

				/*
					* Execute webServiceManager object
				 */
                webServiceManager.execute();
            } catch (Exception e) {
            }

        }

    }

    /**
     * Requests the EC with the given sequence. The non-cancelable progress dialog is dismissed by
     * onTakenWebServiceResponce, and it is that reply, not this method, that fills the screen.
     */
    private void getECData(int sequence) {
        if (internetConnection.isConnectingToInternet()) {
            try {
                progressDialog.setMessage("Please wait...");
                progressDialog.show();

				/*
				 * WebServiceManager object
				 */
                WebServiceManager webServiceManager = new WebServiceManager();

                // Parameters are posted as name-value pairs: the app key, the token, and the
                // sequence as a decimal string.
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				/*
				 * add Value of App Key
				 */
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));

				/*
				 * add Value of Token
				 */
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));

				/*
				 * add Value of Sequence
				 */
                nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.SEQUENCE, sequence + ""));

				/*
				 * Set WebService Call Back Listener web service connection Manager
				 */
                webServiceManager.setOnResponceTakenListener(this);

                webServiceManager.setURL(WevServiceConnectionString.getURL(cxt)
                        + WebServiceMethods.GET_EXECUTIVE_COMMITTEE);

				/*
				 * set parameter list with Web service Manager
				 */
                webServiceManager.setParamList(nameValuePairs);

				/*
				 * Execute webServiceManager object
				 */
                webServiceManager.execute();
            } catch (Exception e) {
                // A failure while setting up the request is shown as a toast with the exception
                // text.
                Toast.makeText(cxt, "Error caught = " + e.toString(), Toast.LENGTH_LONG).show();
            }
        } else {
            // Nothing is sent offline, so a swipe's step is undone as a failed load undoes it.
            if (swipeStatus != null) {
                swipeCountOrSequence += swipeStatus.equals("SwipeRight") ? 1 : -1;
            }
            ((ProgressBar) findViewById(R.id.progressBar1)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
            // Offline, the list's visibility is left as it was; only the loading bar is hidden,
            // and the no-records message and an alert are shown.
            alterDialogManager.showAlertDialog(StaticValue.INTERNET_UNAVAILABLE, " Plase check your Internet Connetion",
                    false);
        }
    }

    /**
     * Fills the screen from a parsed reply: the title shows the term, the EC photo loads in the
     * background, and a new adapter is built over memberInfoList, which onTakenWebServiceResponce
     * has just replaced. An empty member list hides the list and shows the no-records message
     * instead.
     */
    private void setValue(ECInfo ecInfo) {
        ((TextView) findViewById(R.id.tv_ec)).setText("EC (" + ecInfo.getTerm() + ")");
        /*
         * Set EC Banner Image
         */
        new LoadImage().execute(ecInfo.getECPhotoLocation());

        if (!memberInfoList.isEmpty()) {
            /*
             * Set Profile Images
             */

            adapter = new ImageLoadAdapterForECMember(this, memberInfoList);

            ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
            /*
             * Set EC Members
             */
            ((ListView) findViewById(R.id.listView)).setVisibility(View.VISIBLE);
            /*
             * Hide error Message
             */
            ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.GONE);
        } else {
            ((ListView) findViewById(R.id.listView)).setVisibility(View.GONE);
            /*
             * Show error Message
             */
            ((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
        }

    }

    /*
     * This method called when click on listView Item
     */
    @Override
    public void onClickResponce(int position) {
        System.out.println(" OnClcik Item Position: " + position);
        // Positions map straight into memberInfoList because the adapter was built over that same
        // list. The profile screen receives the member id as a string, along with the member name.
        MemberInfo memberInfo = memberInfoList.get(position);
        Intent goToProfile = new Intent(this, ProfileActivity.class);
        goToProfile.putExtra(ExtraKey.MEMBER_ID, "" + memberInfo.getMemberID());
        goToProfile.putExtra(ExtraKey.MEMBER_NAME, memberInfo.getMemberName());
        startActivity(goToProfile);
    }

    /**
     * Requests whatever sequence the swipe handler has just set.
     */
    private void changeECData() {
		/*
         * get swipe Item
		 */
        getECData(swipeCountOrSequence);
    }

    /**
     * Downloads the EC photo off the main thread and shows it on completion. A null result,
     * returned when offline or on any download or decode failure, shows the bundled profile_large
     * image instead.
     */
    private class LoadImage extends AsyncTask<String, Void, Bitmap> {

        protected Bitmap doInBackground(String... params) {
            Bitmap profileImage = null;
            String imagePath = params[0];
            if (internetConnection.isConnectingToInternet()) {
                try {
                    InputStream in = (InputStream) new URL(imagePath).getContent();
                    profileImage = BitmapFactory.decodeStream(in);
                    in.close();
                    System.out.println(" Get Image from WEB!");
                } catch (Exception e) {
                    System.out.println(" LoadImage Problem  : ECActivity -> LoadImage ->doInBackground ");
                }
            }
            return profileImage;
        }

        /**
         * Runs on the main thread; it hides the loading bar and reveals the photo view whether or
         * not the download worked.
         */
        protected void onPostExecute(Bitmap profileImage) {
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

    /**
     * Must run after setContentView, because img_ad_mob is looked up in the inflated layout; cxt
     * is the activity itself.
     */
    private void initGlobalVariable() {
        cxt = this;
        internetConnection = new InternetConnectionManager(cxt);
        saredPrefsHandler = new SharedPrefsHandler(cxt);
        alterDialogManager = new AlertDialogManager(cxt);
        img_ad_mob = (ImageView) findViewById(R.id.img_ad_mob);
        progressDialog = new ProgressDialog(cxt);
        // Non-cancelable, so the user cannot dismiss the wait dialog while an EC request is
        // pending.
        progressDialog.setCancelable(false);
        adBannerMasterDAO = new BannerMasterTableDAO(cxt);
        adBannerChildDAO = new BannerChildTableDAO(cxt);
    }

    /**
     * logOut Method for Log out
     */
    protected void onLogOut() {
        // The token is cleared so later requests carry none until a new login. CLEAR_TOP removes
        // any activities above an existing login screen, and finish closes this one.
        saredPrefsHandler.setToken(null);
        Intent goTologin = new Intent(this, LoginActivity.class);
        goTologin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goTologin);
        finish();
    }

    /**
     * Receives the replies to both requests this activity sends and tells them apart by the action
     * field. The dialog is dismissed for either reply, and a null reply does nothing further.
     */
    @Override
    public void onTakenWebServiceResponce(String responce) {
        Log.d("ECActivity - Responce ", responce + "");
        progressDialog.dismiss();
        if (responce != null) {
            /* JSONParser object */
            JSONParser jsonParser = new JSONParser();
			/* set responce string to convert json obj */
            jsonParser.setJSONObject(responce);

            if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(
                    WebServiceMethods.GET_EXECUTIVE_COMMITTEE)) {
                if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
                    String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
                    // Only the first object of the message array is read. Its sequence overwrites
                    // swipeCountOrSequence, so the counter follows the sequence the server
                    // actually returned.
                    if (jsonParser.isValidData(messageData)) {
                        ECInfo ecInfo = new ECInfo();

                        /* set messageData string into jsonParser */
                        jsonParser.setJSONArray(messageData);
                        memberInfoList = new ArrayList<>();

                        /* get the first index value */
                        jsonParser.setJSONObjectFromJSONArrayPosition(0);

                        ecInfo.setECID(jsonParser.getIntValueFromJsonObj(JSONDataKey.EC_ID));
                        ecInfo.setBranchName(jsonParser.getStringValueFromJsonObj(JSONDataKey.CLUB_BRANCH_NAME));
                        ecInfo.setCurrent(jsonParser.getBooleanValueFromJsonObj(JSONDataKey.IS_CURRENT));
                        ecInfo.setSequence(jsonParser.getIntValueFromJsonObj(JSONDataKey.SEQUENCE));
                        ecInfo.setTerm(jsonParser.getStringValueFromJsonObj(JSONDataKey.TERM));
                        ecInfo.setFromDate(jsonParser.getStringValueFromJsonObj(JSONDataKey.FROM_DATE));
                        ecInfo.setToDate(jsonParser.getStringValueFromJsonObj(JSONDataKey.TO_DATE));
                        // Photo paths from the reply are appended to the image base URL from
                        // WevServiceConnectionString; member photos are handled the same way.
                        ecInfo.setECPhotoLocation(WevServiceConnectionString.getIMAGE_URL(cxt)
                                + jsonParser.getStringValueFromJsonObj(JSONDataKey.EC_PHOTO_LOCATION));

                        /* Set Sequemce for event data */
                        swipeCountOrSequence = jsonParser.getIntValueFromJsonObj(JSONDataKey.SEQUENCE);

                        /* JSONParser object */
                        JSONParser jsonParser2 = new JSONParser();
                        /* convert member list String In to Json array */
                        jsonParser2.setJSONArray(jsonParser.getStringValueFromJsonObj(JSONDataKey.EC_MEMBER_LIST));

                        // The member list arrives as a JSON array string inside the first object
                        // and is read by a separate parser. Each element becomes one MemberInfo,
                        // kept in server order.
                        for (int j = 0; j < jsonParser2.getArrayLength(); j++) {
                            MemberInfo memberInfo = new MemberInfo();

                            jsonParser2.setJSONObjectFromJSONArrayPosition(j);
                            memberInfo.setECMemberID(jsonParser2.getIntValueFromJsonObj(JSONDataKey.EC_MEMBER_ID));
                            memberInfo.setMemberID(jsonParser2.getIntValueFromJsonObj(JSONDataKey.MEMBER_ID));
                            memberInfo.setMemberName(jsonParser2.getStringValueFromJsonObj(JSONDataKey.MEMBER_FULL_NAME));
                            memberInfo.setECPosition(jsonParser2
                                    .getStringValueFromJsonObj(JSONDataKey.EC_MEMBER_POSITION));
                            memberInfo.setMemberPhotoLocation(WevServiceConnectionString.getIMAGE_URL(cxt)
                                    + jsonParser2.getStringValueFromJsonObj(JSONDataKey.MEMBER_PHOTO_LOCATION));
                            memberInfoList.add(memberInfo);

                        }
                        setValue(ecInfo);
                    } else {
                        // An invalid message undoes the swipe: a right swipe had decremented the
                        // sequence, so it is incremented back, and a left swipe is reversed the
                        // other way. Example: at sequence 3 a right swipe asks for 2, and on
                        // failure the counter returns to 3. Before any swipe nothing changes.
                        if (swipeStatus != null) {
                            if (swipeStatus.equals("SwipeRight")) {

                                swipeCountOrSequence++;
                            } else {

                                swipeCountOrSequence--;
                            }
                        }
                    }
                } else {
                    // The same undo applies when the server reports a false status.
                    if (swipeStatus != null) {
                        if (swipeStatus.equals("SwipeRight")) {

                            swipeCountOrSequence++;
                        } else {

                            swipeCountOrSequence--;
                        }
                    }

                }
            } else if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(
                    WebServiceMethods.CHECK_TOKEN)) {

                // A false status from the token check warns the user and logs out through
                // onLogOut.
                if (!jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
                    Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
                    onLogOut();
                }
            }

        }
    }

}
