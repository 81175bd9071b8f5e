/*
 * Shows one event passed in through the launching Intent: its text fields, its sponsor icons and a
 * dialog that slides through its posters, while a timed advertisement strip rotates at the bottom.
 * onCreate reads the event, and a background task fills in posters and sponsors from the local
 * database when the event is stored there, then hands off to the UI thread to fill the views.
 * onResume picks an ad banner from the current half-minute of the clock and starts a
 * CountDownTimer that cycles that banner's images. When the timer finishes, the next banner
 * sequence is loaded, and onPause cancels the timer.
 */
package bd.com.cslsoft.aaa1bd.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.db.dao.BannerChildTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.BannerMasterTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.EventInfoTableDAO;
import bd.com.cslsoft.aaa1bd.model.AdBannerInfo;
import bd.com.cslsoft.aaa1bd.model.EventInfo;
import bd.com.cslsoft.aaa1bd.utility.BadgeView;
import bd.com.cslsoft.aaa1bd.utility.ExtraKey;
import bd.com.cslsoft.aaa1bd.utility.ImageManipulation;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.utility.imageupload.FileCache;
import bd.com.cslsoft.aaa1bd.utility.imageupload.ImageLoadAdapterForSponsor;
import bd.com.cslsoft.aaa1bd.utility.imageupload.Utils;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EventDetailsActivity extends Activity implements OnClickListener,
        ImageLoadAdapterForSponsor.OnItemClickResponce, BaseSliderView.OnSliderClickListener {

    /**
     * Holds this activity itself, used wherever a Context is needed, including inside anonymous
     * classes and background work.
     */
    private Context cxt;
    private SliderLayout mDemoSlider;

    private ImageView img_ad_mob;

    /**
     * Set in onCreate from the Intent extra; the background task in setEventData adds posters,
     * sponsors and the cached flag to this same object before the views read it.
     */
    private EventInfo eventObject;
    /**
     * Kept so the cross badge drawn over the slider can dismiss the dialog that showPoster
     * creates.
     */
    private AlertDialog posterDialog;
    private CountDownTimer Timer;
    /**
     * Index into adBannerSequenceNoList of the banner to load next; it is seeded from the clock
     * and advanced by one on each load.
     */
    private int currentAdSlotNo=0;
    /**
     * Flips on every timer tick so that ad images alternate between the two entry animations.
     */
    private boolean countDownTimerFlag=false;
    private FileCache fileCache;
    /**
     * Written on the AsyncTask's background thread and read later by setImageSliderValue to choose
     * between local bytes and remote URLs.
     */
    private boolean hasCachedEvent;

    private BannerChildTableDAO adBannerChildDAO;

    private BannerMasterTableDAO adBannerMasterDAO;
    private List<AdBannerInfo> adBannerImageList;
    private List<Integer> adBannerSequenceNoList;
    /**
     * Index into adBannerImageList of the image that the next timer tick shows.
     */
    private int adBannerImageListPosition;
    /**
     * Holds the last valid index of the current banner's images, one less than their stored count,
     * not the count itself.
     */
    private int totalNumberOfAbBannerImage;
    private SharedPrefsHandler saredPrefsHandler;
    private ImageManipulation imageManupulation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        // Must run after setContentView because it looks up img_ad_mob, and before
        // setOnClickListener, which attaches a listener to that view.
        initGlobalVariable();
        setOnClickListener();

        // Without the extra nothing is filled in, but the ad strip still starts in onResume.
        if (getIntent().hasExtra(ExtraKey.EVENT_OBJ_KEY)) {
            this.eventObject = (EventInfo) getIntent().getSerializableExtra(ExtraKey.EVENT_OBJ_KEY);
            if (this.eventObject != null) {
                // Poster and sponsor loading runs asynchronously, while the read flag is updated
                // on a separate thread; each uses its own DAO instance.
                this.setEventData();
                this.updateEventReadFlag(eventObject.getEventID());
            }

        } else {
            System.out.println("DOES NOT Has EVENT OBJECT Extra! Event Obj:");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startAdBanner is posted to the main looper rather than called inline, so it runs after
        // onResume returns. It reloads the banner list that onStop clears.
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
        // Stops ad rotation while the activity is hidden; onResume builds a fresh timer each time.
        if (Timer != null) {
            Timer.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (adBannerImageList != null) {
            adBannerImageList.clear();
        }
        super.onStop();
    }

    /**
     * 1111 is the request code that onRequestPermissionsResult matches. On API 23 and later, the
     * posters are shown at once when both storage permissions are already granted; otherwise a
     * request is made and the answer arrives in onRequestPermissionsResult.
     */
    private void checkPermission(int permission_code) {
        if (permission_code == 1111) {
            int writePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
                    showPoster(eventObject.getPosterInfoList());
                } else {
                    requestPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, 1111);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1111:
                // Only the first result is checked, which is the write permission, the first entry
                // in the requested array.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPoster(eventObject.getPosterInfoList());
                } else {
                    Toast.makeText(cxt, "Show Banner Image Denied", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Marks the event as read in the database on a plain background thread; the ID is copied into
     * a final local so the Runnable can capture it.
     */
    private void updateEventReadFlag(int eventID) {
        final int tmpEvent_ID = eventID;

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                EventInfoTableDAO eventDAO = new EventInfoTableDAO(cxt);
                eventDAO.open();
                eventDAO.updateReadFlage(tmpEvent_ID, true);
                eventDAO.close();
            }
        });
        t.start();

    }

    private void setEventData() {

        // doInBackground reads the database off the UI thread; onPostExecute then runs on the UI
        // thread, where view updates are allowed. Posters and sponsors are replaced only when the
        // event exists locally; otherwise the lists that came with the Intent object are kept.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                EventInfoTableDAO eventDAO = new EventInfoTableDAO(cxt);
                eventDAO.open();
                hasCachedEvent = eventDAO.hasEventByID(eventObject.getEventID());
                if (hasCachedEvent) {

                    eventObject.setPosterInfoList(eventDAO.getPostersByEventID(eventObject.getEventID()));
                    eventObject.setSponsorInfoList(eventDAO.getSponsorsByEventID(eventObject.getEventID()));

                }
                eventObject.setCachedEvent(hasCachedEvent);
                eventDAO.close();

                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                setEventValue();

            }
        }.execute();


    }

    private void setEventValue() {


        // On API 23 and later the poster dialog waits for storage permission; on older versions it
        // opens straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission(1111);
        } else {
            showPoster(eventObject.getPosterInfoList());
        }

        ((TextView) findViewById(R.id.tv_event_name)).setText(eventObject.getEventType());
        ((TextView) findViewById(R.id.tv_event_details)).setText(eventObject.getDetails());

        // Each of the day, date, time and location rows is hidden when its string is empty, so
        // blank fields leave no empty label.
        if (eventObject.getEventDay().equals("")) {
            ((TableRow) findViewById(R.id.tr_day)).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_day)).setText(eventObject.getEventDay());
        }

        if (eventObject.getEventDate().equals("")) {
            ((TableRow) findViewById(R.id.tr_date)).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_date)).setText(eventObject.getEventDate());
        }

        if (eventObject.getEventTime().equals("")) {
            ((TableRow) findViewById(R.id.tr_time)).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_time)).setText(eventObject.getEventTime());
        }

        if (eventObject.getEventLocation().equals("")) {
            ((TableRow) findViewById(R.id.tr_location)).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_location)).setText(eventObject.getEventLocation());
        }


        // The sponsor grid and its title are made visible only when at least one sponsor exists;
        // otherwise they keep the visibility set in the layout.
        if (eventObject.getSponsorInfoList() != null && !eventObject.getSponsorInfoList().isEmpty()) {
            ImageLoadAdapterForSponsor adapter = new ImageLoadAdapterForSponsor(EventDetailsActivity.this, eventObject.getSponsorInfoList());
            ((GridView) findViewById(R.id.gv_sponsor_icons)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_sponsor_title)).setVisibility(View.VISIBLE);
            ((GridView) findViewById(R.id.gv_sponsor_icons)).setAdapter(adapter);
        }

    }

    /**
     * Here it will generate Gallery view with Image slider
     */
    private void showPoster(List<EventInfo> list) {
        // With no posters, no dialog is built at all.
        if (list == null || list.isEmpty()) {
            return;
        }

        View infView = View.inflate(cxt, R.layout.event_details_slider, null);
        // mDemoSlider has to be assigned before setImageSliderValue runs, because slides are added
        // to it there.
        mDemoSlider = (SliderLayout) infView.findViewById(R.id.slider);

        // A badge with the cross drawable is attached to the slider; tapping it closes the poster
        // dialog.
        BadgeView crossBadge = new BadgeView(cxt, infView.findViewById(R.id.slider));
        crossBadge.setBackgroundResource(R.drawable.cross);
        crossBadge.show();

        crossBadge.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (posterDialog != null) {
                    posterDialog.dismiss();
                }
            }
        });


        // added here all Images in Slider,
        setImageSliderValue(list);

        AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
        builder.setView(infView);
        posterDialog = builder.create();

        // The dialog can also be closed with the back key or by touching outside it.
        posterDialog.setCancelable(true);
        posterDialog.setCanceledOnTouchOutside(true);

        posterDialog.show();
    }

    private void setOnClickListener() {

        img_ad_mob.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Views are told apart by ID: the back row closes the activity and the ad image opens its
        // link.
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.img_ad_mob:
                openBrowser();
                break;
            default:
                break;
        }

    }

    private void openBrowser() {
        // The link is the tag that setImageBannerInAdBannerView stores with each ad image. A null
        // or empty tag does nothing, and a link no app can open produces a toast instead of a
        // crash.
        String url = (String) img_ad_mob.getTag();
        if (url != null && !url.equals("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No application can open this link", Toast.LENGTH_SHORT).show();
            }
        }


    }


    /**
     * Records in shared preferences whether any ad banner exists and shows or hides the ad strip
     * to match. When banners exist, the starting slot comes from the clock, so the choice depends
     * on the time of day.
     */
    private void startAdBanner() {
        int countAdBanner = 0;
        adBannerMasterDAO.open();
        this.adBannerSequenceNoList = adBannerMasterDAO.getAllAdSequenceNo();
        countAdBanner = this.adBannerSequenceNoList.size();
        if (countAdBanner > 0) {
            saredPrefsHandler.setIsEmptyAdBanner(false);
            ((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.VISIBLE);
            currentAdSlotNo = calculateCurrentSlot(adBannerSequenceNoList.size());
            getCurrentSlotBanner();
        } else {
            saredPrefsHandler.setIsEmptyAdBanner(true);
            ((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.GONE);
        }
        adBannerMasterDAO.close();
    }

    private void getCurrentSlotBanner() {
        AdBannerInfo AdBannerMasterInfo = null;
        int adBannerSequenceNo;
        // Wraps the slot index back to 0 once it passes the end, for example after the last of 3
        // banners has been shown.
        if (adBannerSequenceNoList.size() <= currentAdSlotNo) {
            currentAdSlotNo = 0;
        }
        try {
            adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
        } catch (IndexOutOfBoundsException ioe) {
            currentAdSlotNo = 0;
            adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
        }

        // Advanced before the timer starts, so the next load through reSetAdBanner takes the
        // following sequence.
        currentAdSlotNo++;
        adBannerMasterDAO.open();
        adBannerChildDAO.open();
        AdBannerMasterInfo = adBannerMasterDAO.findAdBannerMasterDataBySequenc(adBannerSequenceNo);
        if (AdBannerMasterInfo != null) {
            totalNumberOfAbBannerImage = AdBannerMasterInfo.getTotalNumberOfImages();
            totalNumberOfAbBannerImage--;
            int displayFrequence = AdBannerMasterInfo.getDisplayFrequency();
            int animationDuration = AdBannerMasterInfo.getAnimationDuration();
            // Seconds become milliseconds plus one extra second; a stored frequency of 10 gives
            // 11000 ms.
            displayFrequence = (displayFrequence * 1000) + 1000;
            // A stored duration of 30 maps to 10000 ms and any other value n to n*1000 ms, so 5
            // gives 5000 ms.
            if (animationDuration == 30) {
                animationDuration = 10000;
            } else {
                animationDuration = animationDuration * 1000;
            }

            this.adBannerImageList = adBannerChildDAO.findAdBannerDataListByBRID(AdBannerMasterInfo.getBRID());
            adBannerImageListPosition = 0;
            // Both DAOs are closed before the timer starts; the image list has already been loaded
            // into memory.
            adBannerMasterDAO.close();
            adBannerChildDAO.close();
            setTimer(displayFrequence, animationDuration);
        } else {
            adBannerMasterDAO.close();
            adBannerChildDAO.close();
        }
    }

    /**
     * Counts the 30-second slots since midnight and takes that count modulo the number of banners.
     * For 13:45:40, seconds round down to 30, total = (13*60+45)*60+30 = 49530, slots = 1651, and
     * with 4 banners the result is 1651 % 4 = 3.
     */
    private int calculateCurrentSlot(int totalNumberOfAdBanner) {
        int totalSecond = 0;
        int totalNumberOfSlote = 0;
        int currentSlotNo = 0;
        if (totalNumberOfAdBanner == 0) {
            return 0;
        }
        String[] strDateArray;
        int hour;
        int minute;
        int second;
        String currentTime = "";

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        currentTime = sdf.format(new Date());
        strDateArray = currentTime.split(":");
        hour = Integer.valueOf(strDateArray[0]);
        minute = Integer.valueOf(strDateArray[1]);

        // Seconds are snapped to 0 or 30, so every moment within the same half-minute gives the
        // same slot.
        if (Integer.valueOf(strDateArray[2]) < 30) {
            second = 0;
        } else {
            second = 30;
        }
        /**Calculating total no of second**/

        totalSecond = 0;
        totalSecond = hour * 60;
        totalSecond = (totalSecond + minute) * 60;
        totalSecond = totalSecond + second;
        totalNumberOfSlote = totalSecond / 30;
        currentSlotNo = totalNumberOfSlote % totalNumberOfAdBanner;
        return currentSlotNo;
    }


    private void setTimer(int displayFrequency, int animationDuration) {
        // The total time is displayFrequency and the tick interval is animationDuration. With
        // 11000 and 5000 the timer ticks about every 5 seconds until 11 seconds pass, then
        // onFinish loads the next banner.
        Timer = new CountDownTimer(displayFrequency, animationDuration) {

            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // An exception here, for example an index past a list that onStop emptied, is
                    // caught and printed, and the tick still advances.
                    setImageBannerInAdBannerView(adBannerImageList.get(adBannerImageListPosition));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Cycles over the images through the last index; with 3 images,
                // totalNumberOfAbBannerImage is 2 and positions go 0, 1, 2, 0.
                if (adBannerImageListPosition > totalNumberOfAbBannerImage) {
                    adBannerImageListPosition = 0;
                } else if (adBannerImageListPosition == totalNumberOfAbBannerImage) {
                    adBannerImageListPosition = 0;
                } else {
                    adBannerImageListPosition++;
                }
                // The first tick uses animateLeft, because the flag starts false, and later ticks
                // alternate.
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

    /**
     * Method for moving right
     */
    private void animateRight(ImageView view) {
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.slide_in_left);
        view.startAnimation(anim);
    }

    /**
     * Runs when a banner's countdown ends; getCurrentSlotBanner then loads the next banner and
     * starts a new timer.
     */
    private void reSetAdBanner() {
        getCurrentSlotBanner();
    }

    private void setImageBannerInAdBannerView(AdBannerInfo ABInfo) {


        // When an entry has no image file, the view keeps the previous image and link tag.
        if (ABInfo.getBRImageFile() != null) {
            ImageManipulation imageManipulation = new ImageManipulation();
            Drawable d = new BitmapDrawable(getResources(), imageManipulation.getBitmapImage(ABInfo.getBRImageFile()));
            img_ad_mob.setBackground(d);
            // The link is stored as the view's tag, where openBrowser reads it.
            img_ad_mob.setTag(ABInfo.getLinkURL());
        }
    }


    /**
     * Method to plug Images to Slider and show with effect
     */
    private void setImageSliderValue(List<EventInfo> list) {

        if (list == null || list.isEmpty()) {
            return;
        }

        // Stored events have their posters written from the database bytes to cache files before
        // display; other events load them from the server URL.
        if (hasCachedEvent) {
            //displays Images using Stored data

            int count = 1;
            for (EventInfo eventInfo : list) {

                // The running count keeps file names unique even when titles repeat: posters
                // titled Gala become Gala_img1, Gala_img2 and so on.
                String posterTitleAsFileName = eventInfo.getPosterTitle() + "_img" + count;
                File file = fileCache.getFile(posterTitleAsFileName);

                //get byte array of bitmap image
                byte[] imageBytes = imageManupulation.getByteImage(eventInfo.getPosterBinaryData());


                // If writing a poster file fails, the exception is printed and that poster gets no
                // slide; the loop goes on with the next one.
                try {
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    bos.write(imageBytes);
                    bos.flush();
                    bos.close();

                    TextSliderView textSliderView = new TextSliderView(this);
                    textSliderView.image(file);
                    textSliderView.bundle(new Bundle());
                    // Each slide carries its file name in its bundle under the key extra.
                    textSliderView.getBundle()
                            .putString("extra", posterTitleAsFileName);

                    if (mDemoSlider != null) {
                        mDemoSlider.addSlider(textSliderView);
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                count++;
            }

        } else {
            //displays Images using URL

            System.out.println("setImageSliderValue -> no hasCachedEvent");

            int count = 1;
            for (EventInfo eventInfo : list) {

                // The poster path is appended to the configured image base URL and spaces are
                // encoded, so a path like a b.jpg becomes a%20b.jpg.
                String URL = (WevServiceConnectionString.getIMAGE_URL(cxt) +
                        eventInfo.getPosterFilePath()).replace(" ", "%20");
                String posterTitle = eventInfo.getPosterTitle() + "_img" + count;

                TextSliderView textSliderView = new TextSliderView(this);
                textSliderView.image(URL);
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("extra", posterTitle);


                mDemoSlider.addSlider(textSliderView);

                count++;
            }

        }

        // Applied after all slides are added: accordion transitions, an indicator centred at the
        // bottom, animated descriptions and a 5000 ms slide duration.
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        mDemoSlider.setDuration(5000);
    }


    /**
     * Taps on a slide are received here with no action.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {


    }


    /**
     * Taps on a sponsor icon arrive here from the sponsor adapter with no action.
     */
    @Override
    public void onClickResponce(int position) {


    }

    /**
     * Looks up the URL's cache file first and downloads only when that file can't be decoded, then
     * decodes the saved copy. Any Throwable, including OutOfMemoryError, yields null.
     */
    private Bitmap getBitmap(String url) {
        File f = fileCache.getFile(url);

        //from SD cache
        Bitmap b = decodeFile(f);
        if (b != null)
            return b;

        //from web
        try {

            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            // The connect and read timeouts are each 30 seconds, and redirects are followed.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(f);
            Utils.CopyStream(is, os);
            os.close();
            conn.disconnect();
            return decodeFile(f);
        } catch (Throwable ex) {
            ex.printStackTrace();
            if (ex instanceof OutOfMemoryError)
                return null;
            return null;
        }
    }

    //decodes image from file, without downscaling
    private Bitmap decodeFile(File f) {
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // This first pass reads only the image size into o and decodes no pixels.
            o.inJustDecodeBounds = true;
            FileInputStream stream1 = new FileInputStream(f);
            BitmapFactory.decodeStream(stream1, null, o);
            stream1.close();

            // scale stays 1, so the second pass decodes at full size whatever size the first pass
            // found.
            int scale = 1;

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;

            FileInputStream stream2 = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
            stream2.close();
            return bitmap;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    private void initGlobalVariable() {
        cxt = EventDetailsActivity.this;
        saredPrefsHandler = new SharedPrefsHandler(cxt);
        fileCache = new FileCache(cxt);
        img_ad_mob = (ImageView) findViewById(R.id.img_ad_mob);

        this.adBannerMasterDAO = new BannerMasterTableDAO(cxt);
        this.adBannerChildDAO = new BannerChildTableDAO(cxt);
        imageManupulation = new ImageManipulation();

    }


}
