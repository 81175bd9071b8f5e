/*
 * Shows a list of bulletin messages with a category side menu, backed by a local message table and
 * refreshed from a web service, plus a rotating ad banner read from local banner tables. On
 * creation it shows any cached messages, then always asks the server for the last six months; the
 * reply is parsed, bound to both lists and stored back in the table. Token checks and bulletin
 * requests share one callback, which tells them apart by the reply's action field. The banner runs
 * on a chain of countdown timers: each timer cycles one banner's images, and its finish picks the
 * next banner and starts a new timer, until the screen pauses.
 */
package bd.com.cslsoft.aaa1bd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.db.dao.BannerChildTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.BannerMasterTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.MessageTableDAO;
import bd.com.cslsoft.aaa1bd.model.AdBannerInfo;
import bd.com.cslsoft.aaa1bd.model.MessageInfo;
import bd.com.cslsoft.aaa1bd.parser.JSONParser;
import bd.com.cslsoft.aaa1bd.utility.AlertDialogManager;
import bd.com.cslsoft.aaa1bd.utility.BadgeView;
import bd.com.cslsoft.aaa1bd.utility.CustomArrayAdapterForMessage;
import bd.com.cslsoft.aaa1bd.utility.DateUtilities;
import bd.com.cslsoft.aaa1bd.utility.ImageManipulation;
import bd.com.cslsoft.aaa1bd.utility.InternetConnectionManager;
import bd.com.cslsoft.aaa1bd.utility.NavigationArrayAdapter;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.utility.Sorting;
import bd.com.cslsoft.aaa1bd.utility.StaticValue;
import bd.com.cslsoft.aaa1bd.utility.slider.FlyView;
import bd.com.cslsoft.aaa1bd.utility.swipe.SimpleGestureFilter;
import bd.com.cslsoft.aaa1bd.webservice.JSONDataKey;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceCallBack;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceDefaultValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceManager;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;
import me.leolin.shortcutbadger.ShortcutBadger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own listener for swipes, clicks, menu item clicks, web replies and message taps, so
 * all of these meet in the shared fields below.
 */
public class MessageActivity extends Activity implements SimpleGestureFilter.SimpleGestureListener, View.OnClickListener, AdapterView.OnItemClickListener, WebServiceCallBack, CustomArrayAdapterForMessage.OnItemClickResponce {
	private CustomArrayAdapterForMessage messageListAdapter;
	private SimpleGestureFilter detector;
	private BannerChildTableDAO adBannerChildDAO;
	private BannerMasterTableDAO adBannerMasterDAO;
	private ImageView img_ad_mob;
	private InternetConnectionManager internetConnection;
	private SharedPrefsHandler saredPrefsHandler;
	private AlertDialogManager alterDialogManager;
	private Context cxt;

	private ProgressDialog progressDialog;
	private MessageTableDAO messageTableDaO;
	private List<String> categoryList;
	private List<MessageInfo> messageList;
	private AlertDialog alertDialog;
	/**
	 * Index of the next image to show within imageList; reset to 0 for each banner.
	 */
	private int adBannerImageListPosition;
	/**
	 * Holds the last valid index of imageList, not the image count: a banner with 3 images stores
	 * 2 here.
	 */
	private int totalNumberOfAbBannerImage;
	/**
	 * Images of the banner now rotating; cleared in onStop and reloaded with each banner.
	 */
	private List<AdBannerInfo> imageList;

	/**
	 * Sequence numbers of all stored banners, in DAO order; slot numbers index into this list.
	 */
	private List<Integer> sequenceList;
	/**
	 * Only the most recently started timer is kept here, which is the one onPause cancels.
	 */
	private CountDownTimer Timer;

	/**
	 * Slot to load on the next getCurrentSlotBanner call; it is advanced after each read so
	 * onFinish moves on to the next banner.
	 */
	private int currentAdSlotNo = 0;
	/**
	 * Flips on every tick so the two banner animations alternate.
	 */
	private boolean countDownTimerFlag = false;

	/**
	 * Whether the table had messages at start; later decides whether an empty server reply shows
	 * the no-records label.
	 */
	private boolean hasCachedMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		// Must run first: the click setup needs img_ad_mob, and the cache check uses the progress
		// dialog and the DAO created here.
		initGlobalVariable();
		setOnClickListener();
		checkCachedMessage();
		// Only the first creation counts the notification; a recreated screen has a saved state.
		if (savedInstanceState == null)
			getIntendExtra();

	}

	@Override
	protected void onResume() {
		super.onResume();
		this.onCheckToken();
		// Posting to the main looper runs the banner start after onResume returns instead of
		// inside it.
		final Handler handlerBedge = new Handler(getMainLooper());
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
		// Stops the banner chain; without this the timer would keep ticking and, on finish, start
		// the next banner while hidden.
		if (Timer != null)
			Timer.cancel();
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Frees the banner images; startAdBanner reloads them on the next resume.
		if (imageList != null)
			imageList.clear();

		super.onStop();
	}

	private void getIntendExtra() {
		if (getIntent().hasExtra("push_notification")) {
			// Lowers the launcher badge count by one for the notification that opened this screen,
			// and stores the new value so later changes start from it.
			int launcherBaderCount = saredPrefsHandler.getShortcutBadgerNo() - 1;
			saredPrefsHandler.setShortcutBadgerNo(launcherBaderCount);
			ShortcutBadger.applyCount(getApplicationContext(), launcherBaderCount);
		}

	}

	private void checkCachedMessage() {
		((TextView) findViewById(R.id.tv_message_category)).setText("All Bulletin");

		// The dialog cannot be cancelled, so it stays until one of the load paths or a web reply
		// dismisses it.
		progressDialog.setMessage("Loading...");
		progressDialog.show();

		messageTableDaO.open();
		hasCachedMessage = messageTableDaO.hasCachedMessage();
		messageTableDaO.close();
		// Cached messages are shown at once, but the server request below is sent either way, so
		// the list may be bound twice.
		if (hasCachedMessage) {
			getMessageFromLocalStorage();
		}
		getMessageFromWebService(DateUtilities.findLast6Month(), DateUtilities.getDesiredDateFormat(new Date()));

	}

	private void setOnClickListener() {
		img_ad_mob.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_navigation)).setOnClickListener(this);
		((ListView) findViewById(R.id.lv_navigation_view)).setOnItemClickListener(this);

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

		case R.id.ll_navigation:
			((FlyView) findViewById(R.id.fan_view)).showMenu();

			break;

		default:
			break;
		}

	}

	private void openBrowser() {
		// The tag holds the link of the banner image now shown; with no banner or an empty link, a
		// tap does nothing.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes categoryList, which is the same list the navigation adapter was
		// given in setMessageListValue.
		String catName = categoryList.get(position);
		changeValue(catName);

	}

	// ##################################################################
	// start------------------------------for swipe

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch goes to the gesture detector before normal dispatch, so swipes are seen over
		// the lists too; the event still reaches the views.
		detector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	private void changeValue(String catName) {
		// "All Bulletin" is the entry added first in the server reply; picking it rebinds the full
		// list rather than filtering.
		if (catName.equals("All Bulletin")) {
			((TextView) findViewById(R.id.tv_message_category)).setText("All Bulletin");

			((ListView) findViewById(R.id.lv_main_content)).setAdapter(new CustomArrayAdapterForMessage(MessageActivity.this, messageList));

		} else {
			List<MessageInfo> categoryMessageList = new ArrayList<MessageInfo>();
			for (MessageInfo messageInfo : messageList) {
				// Exact, case-sensitive match on the category text; messages with a null category
				// never match here.
				if (catName.equals(messageInfo.getMessageCategory())) {
					categoryMessageList.add(messageInfo);
				}
			}
			((TextView) findViewById(R.id.tv_message_category)).setText(catName);
			((ListView) findViewById(R.id.lv_main_content)).setAdapter(new CustomArrayAdapterForMessage(MessageActivity.this, categoryMessageList));
		}
		((FlyView) findViewById(R.id.fan_view)).showMenu();

	}

	protected void setMessageListValue() {

		// An empty list hides both lists and shows the no-records label instead.
		if (!messageList.isEmpty()) {

			// The reply adds one category per message, so duplicates are removed here before the
			// menu is built.
			Sorting.removeDuplicateEntry(categoryList);
			Sorting.sortList(categoryList);
			// Sorts messageList in place; the main adapter below is built on that same list
			// object.
			Sorting.messageSort(messageList);
			NavigationArrayAdapter adapter = new NavigationArrayAdapter(MessageActivity.this, categoryList);
			adapter.notifyDataSetChanged();
			((ListView) findViewById(R.id.lv_navigation_view)).setAdapter(adapter);

			this.messageListAdapter = new CustomArrayAdapterForMessage(MessageActivity.this, messageList);
			((ListView) findViewById(R.id.lv_main_content)).setAdapter(messageListAdapter);
			((ListView) findViewById(R.id.lv_navigation_view)).setVisibility(View.VISIBLE);
			((ListView) findViewById(R.id.lv_main_content)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.GONE);
		} else {
			((ListView) findViewById(R.id.lv_navigation_view)).setVisibility(View.GONE);
			((ListView) findViewById(R.id.lv_main_content)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
		}

	}

	// ##################################################################
	// start------------------------------% For side bar%
	@Override
	public void onSwipe(int direction) {
		switch (direction) {
		// Both directions 3 and 4 call showMenu; any other direction is ignored.
		case 3:
			((FlyView) findViewById(R.id.fan_view)).showMenu();
			break;
		case 4:
			((FlyView) findViewById(R.id.fan_view)).showMenu();
			break;
		default:
			break;
		}

	}

	// ##################################################################
	// start------------------------------ AD Banner Start
	private void startAdBanner() {
		adBannerMasterDAO.open();
		sequenceList = adBannerMasterDAO.getAllAdSequenceNo();
		// Zero sequences means there are no stored banners: the flag in preferences records that
		// and the banner area is hidden.
		int countAdBanner = sequenceList.size();

		if (countAdBanner > 0) {

			saredPrefsHandler.setIsEmptyAdBanner(false);
			((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.VISIBLE);

			// The starting slot comes from the time of day, so each resume resumes the rotation
			// from the matching slot rather than from the first banner.
			currentAdSlotNo = calculateCurrentSlot(sequenceList.size());
			getCurrentSlotBanner();

		} else {
			saredPrefsHandler.setIsEmptyAdBanner(true);
			((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.GONE);
		}

		adBannerMasterDAO.close();

	}

	// ##################################################################
	// start------------------------------% for Ad Banner Methods: Start%

	private void getCurrentSlotBanner() {

		int adBannerSequenceNo; // Sequence No of Ad
		// Wraps the slot back to 0 once it runs past the end, e.g. after the last of 4 banners the
		// next call shows slot 0.
		if (sequenceList.size() <= currentAdSlotNo) {
			currentAdSlotNo = 0;
		}
		try {
			adBannerSequenceNo = sequenceList.get(currentAdSlotNo);
		} catch (IndexOutOfBoundsException e) {
			currentAdSlotNo = 0;
			adBannerSequenceNo = sequenceList.get(currentAdSlotNo);
		}
		// Advanced now so the next call, made from the timer's onFinish, loads the following
		// banner.
		currentAdSlotNo++;

		adBannerMasterDAO.open();
		adBannerChildDAO.open();
		AdBannerInfo AdBannerMasterInfo = adBannerMasterDAO.findAdBannerMasterDataBySequenc(adBannerSequenceNo);

		if (AdBannerMasterInfo != null) {

			totalNumberOfAbBannerImage = AdBannerMasterInfo.getTotalNumberOfImages();
			// Count to last index: 3 images give 2, the value onTick compares against.
			totalNumberOfAbBannerImage = totalNumberOfAbBannerImage - 1;

			int displayFrequence = AdBannerMasterInfo.getDisplayFrequency();
			int _animaionSpeed = AdBannerMasterInfo.getAnimationDuration();

			// Total lifetime of the timer in milliseconds: a frequency of 9 gives 1000 + 9000 =
			// 10000 ms.
			displayFrequence = 1000 + (displayFrequence * 1000);
			// The tick interval is the duration in seconds times 1000, except that 30 is cut to
			// 10000 ms; a duration of 2 gives 2000 ms, so a 10000 ms timer ticks about five times.
			if (_animaionSpeed == 30) {
				_animaionSpeed = 10 * 1000;
			} else {
				_animaionSpeed = _animaionSpeed * 1000;
			}
			imageList = adBannerChildDAO.findAdBannerDataListByBRID(AdBannerMasterInfo.getBRID());
			adBannerImageListPosition = 0;

			adBannerMasterDAO.close();
			adBannerChildDAO.close();

			setTimer(displayFrequence, _animaionSpeed);

		} else {
			adBannerMasterDAO.close();
			adBannerChildDAO.close();

		}

	}

	private int calculateCurrentSlot(int totalNumberOfAdBanner) {
		int slot_no = 0;

		if (totalNumberOfAdBanner != 0) {

			// Builds the half-minute index of the day from the local clock, seconds rounded down
			// to 0 or 30; e.g. 10:15:42 gives (615 * 60 + 30) / 30 = 1231, and with 4 banners 1231
			// % 4 = 3.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			String str_date = sdf.format(new Date());
			String[] strDateArray = str_date.split(":");
			int hour_ = Integer.valueOf(strDateArray[0]);
			int min_ = Integer.valueOf(strDateArray[1]);

			int sec_ = 0;
			if (Integer.valueOf(strDateArray[2]) < 30) {
				sec_ = 0;
			} else {
				sec_ = 30;
			}
			int totalSecond = (((hour_ * 60) + min_) * 60) + sec_;
			int totalNumberOfSlote = totalSecond / 30;

			// The modulo keeps the slot within 0 to count − 1 for any time of day.
			slot_no = totalNumberOfSlote % totalNumberOfAdBanner;

		}
		return slot_no;
	}

	private void setTimer(int displayFrequency, int aniamtionSpeed) {
		Timer = new CountDownTimer(displayFrequency, aniamtionSpeed) {

			public void onTick(long millisUntilFinished) {// onTick

				try {
					// Shows the current image, then advances the index; if imageList is empty or
					// was cleared, the exception is printed and the tick goes on.
					setImageBannerInAdBannerView(imageList.get(adBannerImageListPosition));
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Wraps to 0 at or past the last index, so 3 images show 0, 1, 2, 0 and so on.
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

			public void onFinish() {// Set Again

				// Chains to the next banner, which starts a fresh timer; this is what keeps the
				// rotation going.
				reSetAdBanner();

			}

		};
		Timer.start();

	}

	private void animateLeft(ImageView view) {
		Animation anim = AnimationUtils.loadAnimation(
				getBaseContext(),
				R.anim.up);
		view.startAnimation(anim);
	}

	private void animateRight(ImageView view) {
		Animation anim = AnimationUtils.loadAnimation(
				getBaseContext(),
				android.R.anim.slide_in_left);
		view.startAnimation(anim);
	}

	private void reSetAdBanner() {
		getCurrentSlotBanner();
	}

	private void setImageBannerInAdBannerView(AdBannerInfo ABInfo) {
		ImageManipulation imageManipulation = new ImageManipulation();

		if (ABInfo.getBRImageFile() != null) {
			// The stored image bytes are turned into a bitmap and set as the view background; a
			// null file leaves the previous image and link in place.
			Drawable d = new BitmapDrawable(getResources(), imageManipulation.getBitmapImage(ABInfo.getBRImageFile()));

			img_ad_mob.setBackground(d);
			// The link is stored in the tag for openBrowser to read when the banner is tapped.
			img_ad_mob.setTag(ABInfo.getLinkURL());
		}
	}

	// ##################################################################
	// end------------------------------% End Method For Ad Banner%
	// ##################################################################
	// start------------------------------TOKEN VALIDATION CHECKING
	private void onCheckToken() {

		// Skipped when offline; the reply arrives in onTakenWebServiceResponce, where a false
		// status logs the user out.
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

	// ##################################################################
	// start------------------------------LOAD MESSAGE IF ANY MESSAGE IS IN
	// LOCAL DB
	private void getMessageFromLocalStorage() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {

				// These defaults are replaced by the DAO results just below.
				if (messageList == null) {
					messageList = new ArrayList<MessageInfo>();
				}
				if (categoryList == null) {
					categoryList = new ArrayList<String>();
				}

				messageTableDaO.open();
				messageList = messageTableDaO.getAllMessage();
				categoryList = messageTableDaO.getAllCategories();
				messageTableDaO.close();

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// Runs on the UI thread, so the lists are bound safely after the background read.
				progressDialog.dismiss();
				setMessageListValue();

			}
		}.execute();
	}

	private void getMessageFromWebService(String fromDate, String toDate) {
		// Offline, the progress dialog is closed and the no-records label shown; any cached list
		// bound earlier stays as it is.
		if (internetConnection != null && internetConnection.isConnectingToInternet()) {
			try {

				WebServiceManager webServiceManager = new WebServiceManager();
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.FROM_DATE, fromDate));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.TO_DATE, toDate));
				webServiceManager.setOnResponceTakenListener(this);
				webServiceManager.setURL(WevServiceConnectionString.getURL(cxt) + WebServiceMethods.GET_BULLETIN);
				webServiceManager.setParamList(nameValuePairs);
				webServiceManager.execute();
			} catch (Exception e) {
				Toast.makeText(cxt, "Error caught = " + e.toString(), Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
			}
		} else {
			progressDialog.dismiss();
			((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
		}
	}

	private void onClickMessageForDetails(String messageFrom, int messageID, String message) {

		if (message != null) {

			View infViewMain = View.inflate(cxt, R.layout.dialog_for_message, null);

			TextView tvMessageFrom = (TextView) infViewMain.findViewById(R.id.text1);
			TextView tvMessage = (TextView) infViewMain.findViewById(R.id.text2);

			// A null or empty sender is shown as "(No department)".
			if (messageFrom != null && !messageFrom.isEmpty() && !messageFrom.equals("")) {
				tvMessageFrom.setText(messageFrom);
			} else {
				tvMessageFrom.setText("(No department)");
			}

			tvMessage.setText(message);

			LinearLayout ll = (LinearLayout) infViewMain.findViewById(R.id.ll);
			// Draws a cross badge on the layout; tapping that layout closes the dialog.
			BadgeView notificationBadge = new BadgeView(this, ll);

			notificationBadge.setBackgroundResource(R.drawable.cross);
			notificationBadge.show();
			ll.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					alertDialog.dismiss();
					if (messageListAdapter != null) {
						// Refreshes the list after the dialog closes so its rows are redrawn.
						messageListAdapter.notifyDataSetChanged();
					}
				}
			});

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(infViewMain);

			alertDialog = builder.create();
			alertDialog.setCancelable(true);
			alertDialog.show();

			// The message is marked read in the table after the dialog is shown.
			MessageTableDAO messageDAO = new MessageTableDAO(cxt);
			messageDAO.open();
			messageDAO.updateReadFlage(messageID, true);
			messageDAO.close();
		} else {
			Toast.makeText(cxt, "No Details Found !", Toast.LENGTH_LONG).show();
		}

	}

	private void initGlobalVariable() {
		cxt = this;

		messageTableDaO = new MessageTableDAO(cxt);

		internetConnection = new InternetConnectionManager(cxt);
		saredPrefsHandler = new SharedPrefsHandler(cxt);
		alterDialogManager = new AlertDialogManager(cxt);
		detector = new SimpleGestureFilter(this, this);
		((FlyView) findViewById(R.id.fan_view)).setViews(R.layout.main_navigation_view, R.layout.container_view);
		img_ad_mob = (ImageView) findViewById(R.id.img_ad_mob);
		progressDialog = new ProgressDialog(cxt);
		progressDialog.setCancelable(false);

		adBannerMasterDAO = new BannerMasterTableDAO(cxt);
		adBannerChildDAO = new BannerChildTableDAO(cxt);

	}

	protected void onLogOut() {
		saredPrefsHandler.setToken(null);
		Intent goTologin = new Intent(this, LoginActivity.class);
		// Together with finish, this makes the login screen replace this screen; the cleared token
		// forces a new sign-in.
		goTologin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(goTologin);
		finish();
	}

	// ##################################################################
	// start------------------------------ WEBSERVICE RESPONSE
	@Override
	public void onTakenWebServiceResponce(String responce) {
		Log.d("MessageActivity", "" + responce);
		// Any reply, including the token check's, closes the progress dialog.
		progressDialog.dismiss();
		if (responce != null) {
			JSONParser jsonParser = new JSONParser();
			if (jsonParser.isValidData(responce)) {
				jsonParser.setJSONObject(responce);

				String action_ = jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION);

				// Both requests share this callback; the action field in the reply says which one
				// answered.
				if (action_.equals(WebServiceMethods.GET_BULLETIN)) {

					Boolean booleanData = jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS);
					if (booleanData) {
						String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
						if (jsonParser.isValidData(messageData)) {
							jsonParser.setJSONArray(messageData);
							messageList = new ArrayList<MessageInfo>();
							categoryList = new ArrayList<String>();
							// "All Bulletin" goes in first, then one category per message;
							// duplicates are removed later in setMessageListValue.
							categoryList.add("All Bulletin");
							for (int i = 0; i < jsonParser.getArrayLength(); i++) {
								MessageInfo messageInfo = new MessageInfo();
								jsonParser.setJSONObjectFromJSONArrayPosition(i);
								messageInfo.setMessageID(jsonParser.getIntValueFromJsonObj(JSONDataKey.MESSAGE_ID));
								messageInfo.setMessageCategory(jsonParser.getStringValueFromJsonObj(JSONDataKey.MESSAGE_CATEGORY));
								messageInfo.setMessageFrom(jsonParser.getStringValueFromJsonObj(JSONDataKey.MESSAGE_FROM));
								messageInfo.setDate(jsonParser.getStringValueFromJsonObj(JSONDataKey.DATE));
								messageInfo.setMessage(jsonParser.getStringValueFromJsonObj(JSONDataKey.MESSAGE));
								categoryList.add(jsonParser.getStringValueFromJsonObj(JSONDataKey.MESSAGE_CATEGORY));
								messageList.add(messageInfo);
							}
							// Rebuilt also over cached messages, so the menu is bound to the same
							// de-duplicated, sorted categoryList that onItemClick indexes. Stored
							// after the in-place sort, which would otherwise move rows under the
							// store task's index loop.
							setMessageListValue();
							new StoreMessageDataTask().execute();
						} else {
							// An empty or invalid message array shows the no-records label only
							// when no cached list is on screen.
							if (!hasCachedMessage) {
								((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
							}
						}

					} else {
						String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);

						// A token mismatch logs the user out; any other failure only shows a
						// toast.
						if (messageData.equals(StaticValue.TOKEN_MISMATCH)) {
							Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
							onLogOut();
						}

						else {
							Toast.makeText(cxt, "Get Facility Data Fail!", Toast.LENGTH_LONG).show();
						}

					}

				} else if (action_.equals(WebServiceMethods.CHECK_TOKEN)) {
					Boolean booleanData = jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS);
					// A false status means the stored token is no longer accepted, so the user is
					// sent to log in again.
					if (!booleanData) {

						Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
						onLogOut();

					}

				}

			}
		}

	}

	@Override
	public void onClickResponce(int messageID) {
		System.out.println(" OnClcik Item messageID: " + messageID);
		String message = null;
		String messageFrom = null;
		// Scans the whole list and keeps the last match; an unknown ID leaves message null, which
		// shows the "No Details Found" toast.
		for (MessageInfo messageInfo : messageList) {
			if (messageInfo.getMessageID() == messageID) {
				message = messageInfo.getMessage();
				messageFrom = messageInfo.getMessageFrom();
			}
		}
		onClickMessageForDetails(messageFrom, messageID, message);

	}

	/**
	 * Writes the freshly fetched messages to the local table off the UI thread, so the next launch
	 * can show them before the server answers.
	 */
	private class StoreMessageDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			try {
				if (messageList != null && !messageList.isEmpty()) {

					// The table is opened and closed around each insert; because the try wraps the
					// loop, the first failure stops the remaining inserts.
					for (int i = 0; i < messageList.size(); i++) {
						MessageInfo messageInfo = messageList.get(i);
						messageTableDaO.open();
						messageTableDaO.insertMessageInfo(messageInfo);
						messageTableDaO.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}
	// ##################################################################
	// end------------------------------ END WEBSERVICE RESPONSE
}
