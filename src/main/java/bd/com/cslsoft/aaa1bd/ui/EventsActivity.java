/*
 * Shows a list of events for a weekly or monthly date window that the user moves through by
 * swiping, with rotating advertising banners above it. Each window change goes through
 * getEventsData, which computes the range from swipeCount and the mode button's tag, then
 * checkCachedEvent: if the local event table has rows in range, a background task loads them, and
 * in either case getEventDataFromWebService then asks the server when online. The response handler
 * parses events with their sponsors and posters and saves them through StoreEventDataTask, which
 * also downloads their images; it shows them only when nothing cached was found. The banners pick
 * a slot from the time of day and cycle its images with a CountDownTimer that chains to the next
 * slot. onResume also checks the saved token, and a failed check logs the user out.
 */
package bd.com.cslsoft.aaa1bd.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.db.dao.BannerChildTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.BannerMasterTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.EventInfoTableDAO;
import bd.com.cslsoft.aaa1bd.model.AdBannerInfo;
import bd.com.cslsoft.aaa1bd.model.EventInfo;
import bd.com.cslsoft.aaa1bd.parser.JSONParser;
import bd.com.cslsoft.aaa1bd.utility.CustomArrayAdapterFor2Texts;
import bd.com.cslsoft.aaa1bd.utility.DateUtilities;
import bd.com.cslsoft.aaa1bd.utility.ExtraKey;
import bd.com.cslsoft.aaa1bd.utility.ImageManipulation;
import bd.com.cslsoft.aaa1bd.utility.InternetConnectionManager;
import bd.com.cslsoft.aaa1bd.utility.OnSwipeTouchListener;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.utility.StaticValue;
import bd.com.cslsoft.aaa1bd.webservice.JSONDataKey;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceCallBack;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceDefaultValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceManager;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;
import me.leolin.shortcutbadger.ShortcutBadger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity is its own click, item-click and web-service listener, so one
 * onTakenWebServiceResponce serves both the token check and the event request.
 */
@SuppressLint("NewApi")
public class EventsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, WebServiceCallBack {

	/**
	 * Rows currently shown; replaced by cache rows or by a parsed response, and cleared when
	 * offline with nothing cached.
	 */
	private List<EventInfo> eventsList;
	private Context cxt;
	private InternetConnectionManager internetConnection;
	private ProgressDialog progressDialog;
	private SharedPrefsHandler saredPrefsHandler;
	private CustomArrayAdapterFor2Texts eventListAdapter;
	/**
	 * One-based window index handed to DateUtilities; each swipe moves it by one, and
	 * getEventsData resets any value below 1 to 1.
	 */
	private int swipeCount;
	private OnSwipeTouchListener onSwipeListener;
	private BannerMasterTableDAO adBannerMasterDAO;
	private BannerChildTableDAO adBannerChildDAO;
	/**
	 * currentAdSlotNo is the index in adBannerSequenceNoList of the next slot to show;
	 * totalNumberOfAbBannerImage holds the last valid image index of the current slot, not the
	 * count.
	 */
	private int currentAdSlotNo = 0,totalNumberOfAbBannerImage;
	private List<Integer> adBannerSequenceNoList;
	/**
	 * Countdown for the slot being shown; replaced for each slot and cancelled in onPause.
	 */
	private CountDownTimer Timer;
	private ImageView img_ad_mob;
	private List<AdBannerInfo> adBannerImageList;
	private int adBannerImageListPosition;
	/**
	 * Alternates the two banner animations from tick to tick; being a field, it carries over from
	 * one slot to the next.
	 */
	private boolean countDownTimerFlag = false;
	/**
	 * Set by checkCachedEvent and read later by the cache task and the response handler to decide
	 * which of them fills the list.
	 */
	private boolean hasCachedEvent;
	/**
	 * Used only on the UI thread; background work creates its own DAO instances.
	 */
	private EventInfoTableDAO eventDAO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initGlobalVariable must run before the other steps, which use img_ad_mob, the dialog and
		// the DAOs; initSwipeListener must run before setOnSwipeListener attaches the listener it
		// creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_events);
		initGlobalVariable();
		initSwipeListener();
		setOnClickListener();
		setOnSwipeListener();
		getEventsData();
		// Runs on its own thread, concurrently with the first load started just above.
		deletePastEvent();
		getIntendExtra();
	}

	@SuppressLint("NewApi") @Override
	protected void onResume() {
		super.onResume();
		// The token is checked each time the screen comes back, not only on creation.
		onCheckToken();
		if((eventsList != null) && !eventsList.isEmpty() && (eventListAdapter != null)){
			eventListAdapter.notifyDataSetChanged();
		}
		// Posting to the main looper runs startAdBanner after onResume has returned, starting a
		// fresh timer to replace the one cancelled in onPause.
		Handler handlerBedge = new Handler(this.getMainLooper());
		Runnable myRunnableBedge = new Runnable() {
			public void run() {
				startAdBanner();
			}
		};
		handlerBedge.post(myRunnableBedge);
	}

	@Override
	protected void onPause() {
		// Cancelling stops ticks and onFinish from changing the banner while paused.
		if(Timer != null)
			Timer.cancel();
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Frees the decoded images; the next startAdBanner reloads the slot's list from the
		// database.
		if(adBannerImageList != null)
			adBannerImageList.clear();
		super.onStop();
	}

	private void getIntendExtra() {
		// When opened from a push notification, the stored launcher badge count is lowered by one
		// and re-applied to the icon.
		if(getIntent().hasExtra("push_notification")){
			int launcherBaderCount = saredPrefsHandler.getShortcutBadgerNo();
			launcherBaderCount--;
			saredPrefsHandler.setShortcutBadgerNo(launcherBaderCount);
			ShortcutBadger.applyCount(getApplicationContext(), launcherBaderCount);
		}
	}

	private void setOnClickListener() {
		img_ad_mob.setOnClickListener(this);
		((LinearLayout)findViewById(R.id.ll_back)).setOnClickListener(this);
		((Button)findViewById(R.id.bn_view_status)).setOnClickListener(this);
		((ListView)findViewById(R.id.listView)).setOnItemClickListener(this);
	}

	private void initSwipeListener() {
		// A right swipe moves to the previous window and a left swipe to the next; from window 1 a
		// right swipe gives 0, which getEventsData resets to 1 without reloading.
		onSwipeListener = new OnSwipeTouchListener(this) {

			@Override
			public void onSwipeRight() {
				swipeCount--;
				getEventsData();
			}
			@Override
			public void onSwipeLeft() {
				swipeCount++;
				getEventsData();
			}
		};
	}

	/**
	 * The same listener goes on the container and the list so that swipes over the rows are seen
	 * too.
	 */
	private void setOnSwipeListener() {
		((LinearLayout)findViewById(R.id.ll_content)).setOnTouchListener(onSwipeListener);
		((ListView)findViewById(R.id.listView)).setOnTouchListener(onSwipeListener);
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
		case R.id.bn_view_status:
			onClickViewStatusBtn();
			break;

		default:
			break;
		}
	}

	private void openBrowser() {
		// The tag holds the link of the image currently shown, set by
		// setImageBannerInAdBannerView; a null or empty tag does nothing.
		String url = ((String) img_ad_mob.getTag());
		if (url != null && !url.equals("")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "No application can open this link", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println(" Selected Item is : " + position);
		// Position indexes eventsList, the list that setEventListValue built the adapter from.
		EventInfo eventObject = eventsList.get(position);
		Intent goToEventDetails = new Intent(this, EventDetailsActivity.class);
		if(eventObject != null){
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(ExtraKey.EVENT_OBJ_KEY, eventObject);
			goToEventDetails.putExtras(mBundle);
		}
		startActivity(goToEventDetails);
	}

	protected void onClickViewStatusBtn() {
		// The tag, not the text, is what getEventsData reads; any tag other than "Weekly" switches
		// back to Weekly, and either switch restarts at window 1 of the new mode.
		if(((Button)findViewById(R.id.bn_view_status)).getTag().toString().equals("Weekly")){
			((Button)findViewById(R.id.bn_view_status)).setTag("Monthly");
			((Button)findViewById(R.id.bn_view_status)).setText("Monthly");
			swipeCount = 1;
			getEventsData();
		} else {
			((Button)findViewById(R.id.bn_view_status)).setTag("Weekly");
			((Button)findViewById(R.id.bn_view_status)).setText("Weekly");
			swipeCount = 1;
			getEventsData();
		}
	}


	//--------------------ad banner start here --------------------------------
	private void startAdBanner() {
		// Reads every slot's sequence number from the master table; with at least one, records in
		// preferences that banners exist, shows the banner area, picks the slot for the current
		// time and starts it, otherwise hides the area.
		adBannerMasterDAO.open();
		adBannerSequenceNoList = adBannerMasterDAO.getAllAdSequenceNo();
		int countAdBanner = adBannerSequenceNoList.size();
		if(countAdBanner > 0) {
			saredPrefsHandler.setIsEmptyAdBanner(false);
			((LinearLayout)findViewById(R.id.ll_ad_mob)).setVisibility(View.VISIBLE);
			currentAdSlotNo = calculateCurrentSlot(adBannerSequenceNoList.size());
			getCurrentSlotBanner();
		} else {
			saredPrefsHandler.setIsEmptyAdBanner(true);
			((LinearLayout)findViewById(R.id.ll_ad_mob)).setVisibility(View.GONE);
		}
		adBannerMasterDAO.close();
	}

	@SuppressLint("NewApi") 
	private void getCurrentSlotBanner() {
		// Loads one slot: wraps the index, reads the slot's master row, turns its timings into
		// milliseconds, loads its images from the child table and starts the countdown that shows
		// them.
		int adBannerSequenceNo,displayFrequence,animationDuration;
		// Wraps to the first slot once past the end, for instance after the last slot has been
		// shown.
		if(adBannerSequenceNoList.size() <= currentAdSlotNo) {
			currentAdSlotNo = 0;
		} 
		try{
			adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
		} catch (IndexOutOfBoundsException e) {
			currentAdSlotNo = 0;
			adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
		}
		// Advanced now so that the next call, made from onFinish, shows the following slot.
		currentAdSlotNo++;
		adBannerMasterDAO.open();
		adBannerChildDAO.open();
		AdBannerInfo AdBannerMasterInfo = adBannerMasterDAO.findAdBannerMasterDataBySequenc(adBannerSequenceNo);
		if(AdBannerMasterInfo != null) {
			totalNumberOfAbBannerImage = AdBannerMasterInfo.getTotalNumberOfImages();
			totalNumberOfAbBannerImage--;//reduce 1, for array index start with 0
			displayFrequence = AdBannerMasterInfo.getDisplayFrequency();
			animationDuration = AdBannerMasterInfo.getAnimationDuration();
			// One extra second is added to the display time; e.g. a frequency of 5 gives a 6000 ms
			// countdown.
			displayFrequence = (displayFrequence * 1000)+1000;
			// A stored duration of 30 maps to 10000 ms; any other value is read as seconds, e.g. 2
			// gives a tick every 2000 ms.
			if(animationDuration == 30)
				animationDuration = 10000;
			else
				animationDuration = animationDuration*1000;
			// Each slot starts from its first image.
			adBannerImageList = adBannerChildDAO.findAdBannerDataListByBRID(AdBannerMasterInfo.getBRID());
			adBannerImageListPosition = 0;

			adBannerMasterDAO.close();
			adBannerChildDAO.close();
			setTimer(displayFrequence,animationDuration);
		} else {
			// With no master row no timer is started, so rotation stops until startAdBanner runs
			// again.
			adBannerMasterDAO.close();
			adBannerChildDAO.close();
		}
	}

	/**
	 * Splits the day into 30-second slots and takes the slot number modulo the banner count, so
	 * every device shows the same banner at the same clock time; zero banners gives slot 0.
	 */
	private int calculateCurrentSlot(int totalNumberOfAdBanner) {
		int currentSlot = 0;
		if(totalNumberOfAdBanner != 0){
			SimpleDateFormat date = new SimpleDateFormat(
					"HH:mm:ss");
			String dateTime = date.format(new Date());	
			String strDateArray[] = dateTime.split(":");
			int hour = Integer.valueOf(strDateArray[0]);
			int minute = Integer.valueOf(strDateArray[1]);
			int second = 0;
			if(Integer.valueOf(strDateArray[2]) < 30)
				second = 0;
			else 
				second = 30;
			// E.g. at 10:15:42 with 4 banners: seconds round down to 30, totalSecond =
			// ((10*60+15)*60)+30 = 36930, 36930/30 = 1231, and 1231 % 4 = 3.
			int totalSecond = (((hour*60)+minute)*60)+second;
			int totalNumberOfSlote = totalSecond/30;
			currentSlot = totalNumberOfSlote % totalNumberOfAdBanner;
		}
		return currentSlot;
	}

	private void setTimer(int displayFrequency, int animationDuration) {
		// The countdown lasts displayFrequency ms and ticks every animationDuration ms; each tick
		// shows one image, and onFinish chains to the next slot, so rotation continues until the
		// timer is cancelled.
		Timer = new CountDownTimer(displayFrequency, animationDuration) {
			@SuppressLint("NewApi") @Override
			public void onTick(long millisUntilFinished) {
				// A failure here, such as a list emptied by onStop or shorter than the master's
				// image count, is printed and the tick goes on.
				try {
					setImageBannerInAdBannerView(adBannerImageList.get(adBannerImageListPosition));
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Wraps after the last index; with 3 images (last index 2) the positions run 0, 1,
				// 2, 0.
				if(adBannerImageListPosition > totalNumberOfAbBannerImage) {
					adBannerImageListPosition = 0;
				} else if(adBannerImageListPosition == totalNumberOfAbBannerImage) {
					adBannerImageListPosition = 0;
				} else {
					adBannerImageListPosition++;
				}

				// The first tick uses animateLeft because the flag starts false, then the two
				// alternate.
				if(countDownTimerFlag) {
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
		// Uses the app's own R.anim.up resource, while animateRight uses the platform's
		// slide_in_left.
		Animation anim = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.up);
		view.startAnimation(anim);
	}

	private void animateRight(ImageView view) {
		Animation anim = AnimationUtils.loadAnimation(getBaseContext(),
				android.R.anim.slide_in_left);
		view.startAnimation(anim);
	}

	private void reSetAdBanner() {
		// Since currentAdSlotNo was already advanced, this loads the next slot, wrapping to the
		// first after the last.
		getCurrentSlotBanner();
	}

	private void setImageBannerInAdBannerView(AdBannerInfo ABInfo) {
		// Entries without image bytes are skipped, leaving the previous image and link in place.
		if(ABInfo.getBRImageFile() != null){
			ImageManipulation imageManipulation = new ImageManipulation();
			// get bitmap from byte array
			Drawable d = new BitmapDrawable(getResources(), imageManipulation.getBitmapImage(ABInfo.getBRImageFile()));
			// Set as the background rather than the image source; the tag carries the link that
			// openBrowser opens when the banner is tapped.
			img_ad_mob.setBackground(d);
			img_ad_mob.setTag(ABInfo.getLinkURL());
		}
	}
	//--------------------ad banner end here --------------------------------

	//--------------------events data start here --------------------------------
	private void getEventsData() {
		try {
			// Reads the mode from the button tag, asks DateUtilities for the window's start and
			// end dates, shows them as a label, then loads events for the range converted by
			// getDesiredDateFormat.
			String strTag = ((Button)findViewById(R.id.bn_view_status)).getTag().toString();
			if(swipeCount >= 1) {
				String[] array;
				if(strTag.equals("Weekly")) {
					array = DateUtilities.showEventsDate("Weekly", swipeCount);
					((TextView)findViewById(R.id.tv_date)).setText(
							DateUtilities.getDFddMMMyyy(array[0])+" To " +DateUtilities.getDFddMMMyyy(array[1]));
				} else {
					array = DateUtilities.showEventsDate("Monthly", swipeCount);
					((TextView)findViewById(R.id.tv_date)).setText(DateUtilities.getMonthName(array[0])+"");
				}
				checkCachedEvent(
						DateUtilities.getDesiredDateFormat(array[0]),
						DateUtilities.getDesiredDateFormat(array[1]));
			} else {
				// E.g. a right swipe at window 1 gives 0, which becomes 1 here; nothing is
				// reloaded, so the shown list stays, and a later left swipe goes to window 2.
				swipeCount = 1;
			}	
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private void deletePastEvent() {
		// Removes old events in the background with a DAO of its own, passing today's date
		// formatted by getDesiredDateFormat; the DAO decides which rows count as past.
		Thread runable = new Thread(new Runnable() {
			public void run( ) {
				EventInfoTableDAO eventDAO = new EventInfoTableDAO(cxt);
				String strCurrentDate = DateUtilities.getDesiredDateFormat(new Date());
				eventDAO.open();
				eventDAO.deletePastEvent(strCurrentDate);
				eventDAO.close();
			}
		});
		runable.start();
	}

	private void checkCachedEvent(String fromDate, String toDate) {
		eventDAO.open();
		// Stored in the field because the cache task and the response handler read it after this
		// method has returned.
		hasCachedEvent = eventDAO.hasCachedEventInDateRange(fromDate, toDate);
		eventDAO.close();	
		if(hasCachedEvent) {
			getEventFromLocalStorage(fromDate, toDate);
		} 
		// The server is asked whether or not cache rows exist; cache rows appear quickly while the
		// server answers, and the response refills the list only when nothing was cached.
		getEventDataFromWebService(fromDate, toDate);
	}

	private void getEventFromLocalStorage(String fromDate, String toDate) {
		AsyncTask<String, Void, List<EventInfo>> getevent = new AsyncTask<String, Void, List<EventInfo>>() {
			@Override
			protected List<EventInfo> doInBackground(String... params) {
				String fromDate = params[0], toDate = params[1];
				// A DAO of its own: eventDAO and the shown list belong to the UI thread, where
				// onPostExecute hands the rows on.
				EventInfoTableDAO eventDAO = new EventInfoTableDAO(cxt);
				eventDAO.open();
				List<EventInfo> rows = eventDAO.getEventsInDateRange(fromDate, toDate);
				eventDAO.close();
				return rows;
			}
			@Override
			protected void onPostExecute(List<EventInfo> rows) {
				// The web request is started right after this task, so this can dismiss its dialog
				// before the server has answered.
				progressDialog.dismiss();
				// A period chosen since with no cache has emptied the list: these rows are stale.
				if(hasCachedEvent) {
					eventsList = rows;
					setEventListValue();
				}
			}
		};
		getevent.execute(fromDate, toDate);
	}

	//-------------------send request to webservice start here ----------------
	private void onCheckToken() {
		// Sends the saved token with the app key to CHECK_TOKEN; the answer arrives in the
		// CHECK_TOKEN branch of onTakenWebServiceResponce, and any exception while building the
		// request is ignored.
		if((internetConnection != null) && (internetConnection.isConnectingToInternet())) {
			try {
				WebServiceManager webServiceManager = new WebServiceManager();
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY,WebServiceDefaultValue.KEY));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
				webServiceManager.setOnResponceTakenListener(this);
				webServiceManager.setURL(WevServiceConnectionString.getURL(cxt) + WebServiceMethods.CHECK_TOKEN);
				webServiceManager.setParamList(nameValuePairs);
				// call AsynTask to perform network operation on separate thread
				webServiceManager.execute();
			} catch(Exception e) {}
		}
	}

	private void getEventDataFromWebService(String fromDate, String toDate) {
		// Online, this shows the dialog and posts the range, and the answer comes back through
		// onTakenWebServiceResponce; offline, it redraws the list right away.
		if((internetConnection != null) && (internetConnection.isConnectingToInternet())) {
			try {
				progressDialog.setMessage("Please wait...");
				progressDialog.show();

				WebServiceManager webServiceManager = new WebServiceManager();
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY,WebServiceDefaultValue.KEY));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.FROM_DATE, 
						fromDate));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.TO_DATE, 
						toDate));

				webServiceManager.setOnResponceTakenListener(this);
				webServiceManager.setURL(WevServiceConnectionString.getURL(cxt) + WebServiceMethods.GET_EVENT_DETAIL);
				webServiceManager.setParamList(nameValuePairs);
				// call AsynTask to perform network operation on separate thread
				webServiceManager.execute();

			} catch (Exception e) {
				Toast.makeText(cxt, "Error caught = " + e.toString(), Toast.LENGTH_LONG).show();
			}
		} else {
			progressDialog.dismiss();
			// With nothing cached the previous window's rows are cleared so they are not shown
			// under the new dates; with a cache the old rows stay until the cache task replaces
			// them.
			if(!hasCachedEvent && (eventsList != null)) {
				eventsList.clear();
			}
			setEventListValue();
		}
	}

	private void initGlobalVariable() {
		// Starts at the first window; the dialog cannot be cancelled, so it stays until code
		// dismisses it.
		swipeCount = 1;
		cxt = this;
		internetConnection = new InternetConnectionManager(cxt);
		saredPrefsHandler = new SharedPrefsHandler(cxt);
		img_ad_mob = (ImageView)findViewById(R.id.img_ad_mob);
		progressDialog = new ProgressDialog(cxt);
		progressDialog.setCancelable(false);
		adBannerMasterDAO = new BannerMasterTableDAO(cxt);
		adBannerChildDAO = new BannerChildTableDAO(cxt);
		eventDAO = new EventInfoTableDAO(cxt);
	}

	protected void onLogOut() {
		// Clears the token, clears the task and opens the login screen, then finishes this
		// activity.
		saredPrefsHandler.setToken(null);
		Intent goTologin = new Intent(this, LoginActivity.class);
		goTologin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goTologin);
		finish();
	}

	protected void setEventListValue() {
		// A new adapter is built over eventsList each time, so item clicks index into the same
		// list; a null or empty list shows the no-records text instead.
		if((eventsList != null) && !eventsList.isEmpty()){
			((ListView)findViewById(R.id.listView)).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.tv_no_records_found)).setVisibility(View.GONE);
			eventListAdapter = new CustomArrayAdapterFor2Texts(cxt, eventsList);
			((ListView)findViewById(R.id.listView)).setAdapter(eventListAdapter);

		}else {
			((ListView)findViewById(R.id.listView)).setVisibility(View.INVISIBLE);
			((TextView)findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stores each event, then its sponsors and posters, downloading each logo or poster from the
	 * image base URL, compressing it as JPEG at quality 70 and keeping it as Base64 on the object
	 * before inserting it.
	 */
	private class StoreEventDataTask extends AsyncTask<ArrayList<EventInfo>, Void, String>{

		@Override
		protected String doInBackground(ArrayList<EventInfo>... params) {
			try {
				ArrayList<EventInfo> events = params[0];
				if((events != null) && !events.isEmpty()){
					System.out.println(" events.size() : " + events.size());
					for(int i=0; i<events.size(); i++){
						EventInfo eventInfo = events.get(i);
						storeDataToSQLiteDatabase(StaticValue.EVENT_DATA, eventInfo);
						List<EventInfo> sponsorInfoList = eventInfo.getSponsorInfoList();
						if(sponsorInfoList != null) {
							for(EventInfo evnetSponsorInfo : sponsorInfoList) {
								if(evnetSponsorInfo != null) {
									if (evnetSponsorInfo.getSponsorLogoLocation() != null) {
										try {
											String strURL = WevServiceConnectionString.getIMAGE_URL(cxt) +
													evnetSponsorInfo.getSponsorLogoLocation();
											InputStream in = (InputStream) new URL(strURL).getContent();
											Bitmap logoImage = BitmapFactory.decodeStream(in);
											in.close();
											ByteArrayOutputStream stream = new ByteArrayOutputStream();
											logoImage.compress(Bitmap.CompressFormat.JPEG, 70, stream);
											evnetSponsorInfo.setSponsorLogoBinaryData(Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT));
										} catch (Exception e){
										}
									}
									storeDataToSQLiteDatabase(StaticValue.SPONSOR_DATA, evnetSponsorInfo);
								}
							}	
						}
						List<EventInfo> posterInfoList = eventInfo.getPosterInfoList();
						if(posterInfoList != null) {
							for(EventInfo evnetPosteerInfo : posterInfoList) {
								if(evnetPosteerInfo != null) {
									if (evnetPosteerInfo.getPosterFilePath() != null) {
										try {
											String strURL = WevServiceConnectionString.getIMAGE_URL(cxt) +
													evnetPosteerInfo.getPosterFilePath();
											InputStream in = (InputStream) new URL(strURL).getContent();
											Bitmap posterImage = BitmapFactory.decodeStream(in);
											in.close();
											ByteArrayOutputStream stream = new ByteArrayOutputStream();
											posterImage.compress(Bitmap.CompressFormat.JPEG, 70, stream);
											evnetPosteerInfo.setPosterBinaryData(Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT));
										} catch (Exception e){
										}
									}
									storeDataToSQLiteDatabase(StaticValue.POSTER_DATA, evnetPosteerInfo);
								}
							}	
						}
					}	
				}
			} catch (Exception e){
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	/**
	 * Chooses the insert by the StaticValue constant; any other value opens and closes the DAO
	 * without inserting. One open and close per item.
	 */
	private void storeDataToSQLiteDatabase(int data, EventInfo eventInfo) {
		// Runs on StoreEventDataTask's thread: a DAO of its own, as deletePastEvent does.
		EventInfoTableDAO eventDAO = new EventInfoTableDAO(cxt);
		eventDAO.open();
		if(data == StaticValue.EVENT_DATA) {
			eventDAO.insertEventInfo(eventInfo);
		} else if(data == StaticValue.SPONSOR_DATA) {
			eventDAO.insertEventSponsorInfo(eventInfo);
		} else if(data == StaticValue.POSTER_DATA) {
			eventDAO.insertEventPosterInfo(eventInfo);
		}
		eventDAO.close();
	}

	@Override
	public void onTakenWebServiceResponce(String responce) {
		// The dialog is dismissed for every response, including the token check.
		Log.d("EventsActivity", "" + responce);
		progressDialog.dismiss();
		if(responce != null) {
			JSONParser jsonParser = new JSONParser();
			if(jsonParser.isValidData(responce)) {
				jsonParser.setJSONObject(responce);
				// The ACTION field tells which of the two requests this response answers.
				if(jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.GET_EVENT_DETAIL)) {
					if(jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
						// Sponsors and posters are parsed as EventInfo objects carrying their
						// parent's event ID, attached to the event they belong to.
						ArrayList<EventInfo> events = new ArrayList<EventInfo>();
						String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
						if(jsonParser.isValidData(messageData)){
							jsonParser.setJSONArray(messageData);
							for(int i=0; i<jsonParser.getArrayLength(); i++) {
								EventInfo eventInfo = new EventInfo();
								jsonParser.setJSONObjectFromJSONArrayPosition(i);
								eventInfo.setEventID(jsonParser.getIntValueFromJsonObj(JSONDataKey.EVENT_ID));
								eventInfo.setClubBranchID(jsonParser.getIntValueFromJsonObj(JSONDataKey.CLUB_BRANCH_ID));
								eventInfo.setEventType(jsonParser.getStringValueFromJsonObj(JSONDataKey.EVENT_TYPE));
								eventInfo.setDetails(jsonParser.getStringValueFromJsonObj(JSONDataKey.DETAILS));
								eventInfo.setRepetitive(jsonParser.getBooleanValueFromJsonObj(JSONDataKey.IS_REPETITIVE));
								eventInfo.setSponsored(jsonParser.getBooleanValueFromJsonObj(JSONDataKey.IS_SPONSORED));
								eventInfo.setEventDate(jsonParser.getStringValueFromJsonObj(JSONDataKey.EVENT_DATE));
								eventInfo.setEventDay(jsonParser.getStringValueFromJsonObj(JSONDataKey.EVENT_DAY));
								eventInfo.setEventTime(jsonParser.getStringValueFromJsonObj(JSONDataKey.EVENT_TIME));
								eventInfo.setEventMonth(jsonParser.getStringValueFromJsonObj(JSONDataKey.EVENT_MONTH));
								eventInfo.setDuration(jsonParser.getIntValueFromJsonObj(JSONDataKey.DURATION));
								eventInfo.setEventLocation(jsonParser.getStringValueFromJsonObj(JSONDataKey.EVENT_LOCATION));
								//get Sponsor Info
								JSONParser sponsorParser = new JSONParser();
								sponsorParser.setJSONArray(jsonParser.getStringValueFromJsonObj(JSONDataKey.SPONSOR_INFO));
								for (int j = 0; j < sponsorParser.getArrayLength(); j++) {
									EventInfo sponsorInfo = new EventInfo();
									sponsorParser.setJSONObjectFromJSONArrayPosition(j);
									sponsorInfo.setEventID(eventInfo.getEventID());
									sponsorInfo.setSponsorID(sponsorParser.getIntValueFromJsonObj(JSONDataKey.EVENT_DETAILS_ID));
									sponsorInfo.setSponsorName(sponsorParser.getStringValueFromJsonObj(JSONDataKey.SPONSOR_NAME));
									sponsorInfo.setSponsorLogoLocation(sponsorParser.getStringValueFromJsonObj(JSONDataKey.SPONSOR_LOGO_LOCATION));
									eventInfo.addSponsorInfoIntoList(sponsorInfo);
								}
								//get poster Info
								JSONParser posterParser = new JSONParser();
								posterParser.setJSONArray(jsonParser.getStringValueFromJsonObj(JSONDataKey.POSTER_INFO));
								for (int j = 0; j < posterParser.getArrayLength(); j++) {
									EventInfo posterInfo = new EventInfo();
									posterParser.setJSONObjectFromJSONArrayPosition(j);
									posterInfo.setEventID(eventInfo.getEventID());
									posterInfo.setPosterID(posterParser.getIntValueFromJsonObj(JSONDataKey.POSTER_ID));
									posterInfo.setPosterTitle(posterParser.getStringValueFromJsonObj(JSONDataKey.POSTER_TITLE));
									posterInfo.setPosterFilePath(posterParser.getStringValueFromJsonObj(JSONDataKey.POSTER_FILE_PATH));
									eventInfo.addPosterInfoIntoList(posterInfo);
								}
								events.add(eventInfo);
							}
						}
						//save data to sqlite 
						new StoreEventDataTask().execute(events);
						if(!hasCachedEvent){
							// A list separate from the one handed to StoreEventDataTask, so
							// clearing eventsList offline leaves the task's list intact.
							eventsList = new ArrayList<EventInfo>(events);
							setEventListValue();
						}
					} else {
						String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
						// A token mismatch logs the user out; any other failure shows the
						// no-records view with a toast.
						if(messageData.equals(StaticValue.TOKEN_MISMATCH)) {
							Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
							onLogOut();
						} else {
							((ListView)findViewById(R.id.listView)).setVisibility(View.INVISIBLE);
							((TextView)findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
							Toast.makeText(cxt, "Get Event Data Fail!", Toast.LENGTH_LONG).show();	
						}
					}	
				} else if(jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.CHECK_TOKEN)) {
					// Only a false status acts here, logging the user out; a valid token needs no
					// action.
					if(!jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
						Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
						onLogOut();
					}
				}	
			}
		}
	}
}
