/*
 * Shows a list of clubs fetched from a web service as table rows grouped by country, state and
 * city, under a rotating ad banner read from local database tables. onCreate wires the views and
 * requests the club list, and onResume checks the login token and queues startAdBanner. Both web
 * responses come back through onTakenWebServiceResponce, which tells them apart by the action
 * field: club data is parsed into clubList and countries and then drawn by setTableContent, while
 * a failed token check or a token mismatch logs the user out. For the banner, startAdBanner picks
 * a slot from the time of day, and getCurrentSlotBanner loads that banner's images and starts a
 * CountDownTimer. Each tick swaps the image, and when the timer finishes the next slot is loaded,
 * until onPause cancels the timer.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.db.dao.BannerChildTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.BannerMasterTableDAO;
import bd.com.cslsoft.aaa1bd.model.AdBannerInfo;
import bd.com.cslsoft.aaa1bd.model.ClubInfo;
import bd.com.cslsoft.aaa1bd.parser.JSONParser;
import bd.com.cslsoft.aaa1bd.utility.AlertDialogManager;
import bd.com.cslsoft.aaa1bd.utility.ExtraKey;
import bd.com.cslsoft.aaa1bd.utility.ImageManipulation;
import bd.com.cslsoft.aaa1bd.utility.InternetConnectionManager;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.utility.StaticValue;
import bd.com.cslsoft.aaa1bd.webservice.JSONDataKey;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceCallBack;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceDefaultValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceManager;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements WebServiceCallBack so that the club-list request and the token check both report to
 * the same onTakenWebServiceResponce method.
 */
public class AffiliatedActivity extends Activity implements View.OnClickListener,
		WebServiceCallBack {

	private InternetConnectionManager internetConnection;
	private SharedPrefsHandler saredPrefsHandler;
	private AlertDialogManager alterDialogManager;
	private ProgressDialog progressDialog;
	private Context cxt;

	/**
	 * clubList is built only from a club-list response, and each parsed club also adds its country
	 * to countries. The other four lists are scratch space that setTableContent clears and refills
	 * for each country and state.
	 */
	private List<ClubInfo> clubList;
	private List<String> countries;
	private List<String> states;
	private List<String> cities;
	private List<ClubInfo> clubCityList;
	private List<ClubInfo> clubStateList;

	private CountDownTimer Timer;
	private BannerMasterTableDAO adBannerMasterDAO;
	private BannerChildTableDAO adBannerChildDAO;
	private ImageView img_ad_mob;

	private List<AdBannerInfo> adBannerImageList;
	/**
	 * adBannerImageListPosition is the image the next tick shows, and totalNumberOfAbBannerImage
	 * is the last valid index (image count minus one). currentAdSlotNo points at the next entry of
	 * adBannerSequenceNoList. countDownTimerFlag switches between the two animations.
	 */
	private int adBannerImageListPosition;
	private int totalNumberOfAbBannerImage;
	private List<Integer> adBannerSequenceNoList;
	private int currentAdSlotNo = 0;
	private boolean countDownTimerFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affiliated);
		initGlobalVariable();
		setOnClickListener();

		getAffiliatedClubsData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume. The response is handled in the CHECK_TOKEN branch of
		// onTakenWebServiceResponce.
		onCheckToken();
		// onResume runs on the main thread, so posting queues startAdBanner to run on that thread
		// after onResume returns. Each resume builds a new Timer, and onPause cancels it.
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
		// Timer is only created once startAdBanner has found a banner to show; before that it is
		// null.
		if (Timer != null)
			Timer.cancel();

		super.onPause();
	}

	@Override
	protected void onStop() {
		if (adBannerImageList != null)
			adBannerImageList.clear();

		super.onStop();
	}

	private void setOnClickListener() {
		img_ad_mob.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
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

		default:
			break;
		}
	}

	private void openBrowser() {
		// The tag holds the link URL set by setImageBannerInAdBannerView. Until a banner image has
		// been shown it is null, so a click does nothing.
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
	 * Records in shared preferences whether any banner exists. Timer and adBannerImageList are set
	 * only once a banner to show is found.
	 */
	private void startAdBanner() {
		adBannerMasterDAO.open();
		adBannerSequenceNoList = adBannerMasterDAO.getAllAdSequenceNo();
		int countAdBanner = adBannerSequenceNoList.size();
		if (countAdBanner > 0) {
			saredPrefsHandler.setIsEmptyAdBanner(false);
			((LinearLayout) findViewById(R.id.ll_ad_mob))
					.setVisibility(View.VISIBLE);


			// The slot comes from the clock, so the rotation starts at a position that depends on
			// the time of day rather than always at the first banner.
			currentAdSlotNo = calculateCurrentSlot(adBannerSequenceNoList.size());

			getCurrentSlotBanner();
		} else {
			saredPrefsHandler.setIsEmptyAdBanner(true);
			((LinearLayout) findViewById(R.id.ll_ad_mob))
					.setVisibility(View.GONE);
		}
		adBannerMasterDAO.close();
	}

	private void getCurrentSlotBanner() {
		// Wraps back to the first banner when the slot counter has run past the end, which happens
		// after the last banner or when the list has shrunk since the last call.
		if (adBannerSequenceNoList.size() <= currentAdSlotNo)
			currentAdSlotNo = 0;

		AdBannerInfo AdBannerMasterInfo;
		int adBannerSequenceNo;
		try {
			adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
		} catch (IndexOutOfBoundsException e) {
			currentAdSlotNo = 0;
			adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
		}
		// Advanced now so that the next call, made from the timer's onFinish, moves on to the
		// following banner.
		currentAdSlotNo++;

		adBannerMasterDAO.open();
		adBannerChildDAO.open();
		AdBannerMasterInfo = adBannerMasterDAO
				.findAdBannerMasterDataBySequenc(adBannerSequenceNo);
		if (AdBannerMasterInfo != null) {

			totalNumberOfAbBannerImage = AdBannerMasterInfo
					.getTotalNumberOfImages();

			// For list start from zero.
			totalNumberOfAbBannerImage--;

			// Set display frequency. convert second to millisecond.
			int displayFrequence = AdBannerMasterInfo.getDisplayFrequency();
			int animationDuration = AdBannerMasterInfo.getAnimationDuration();

			// Worked example: a stored display frequency of 5 becomes a 6000 ms timer, and an
			// animation duration of 3 becomes a 3000 ms tick interval. A stored duration of 30
			// becomes 10000 ms rather than 30000.
			displayFrequence = displayFrequence * 1000 + 1000;
			if (animationDuration == 30)
				animationDuration = 10000;
			else
				animationDuration = animationDuration * 1000;

			// Get image data from database.
			adBannerImageList = adBannerChildDAO
					.findAdBannerDataListByBRID(AdBannerMasterInfo.getBRID());
			// Set position to zero
			adBannerImageListPosition = 0;

			// Both DAOs are closed on both branches. When no master record is found, no new timer
			// starts, so the rotation stops until startAdBanner runs again on the next resume.
			adBannerMasterDAO.close();
			adBannerChildDAO.close();

			setTimer(displayFrequence, animationDuration);
		} else {
			adBannerMasterDAO.close();
			adBannerChildDAO.close();
		}
	}

	private int calculateCurrentSlot(int totalNumberOfAdBanner) {
		// Counts 30-second slots since midnight, modulo the banner count. Example: at 10:15:42
		// with 4 banners, totalSecond = (600+15)*60+30 = 36930, 36930/30 = 1231, and 1231 % 4 = 3.
		// With zero banners it returns 0 and skips the modulo, which would otherwise divide by
		// zero.
		int totalNumberOfSlote = 0;
		int totalSecond = 0;
		if (totalNumberOfAdBanner != 0) {

			// Get current Time
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			String[] strDateArray = sdf.format(new Date()).split(":");

			int hour = Integer.valueOf(strDateArray[0]);
			int minute = Integer.valueOf(strDateArray[1]);
			int second = 0;
			if (Integer.valueOf(strDateArray[2]) < 30)
				second = 0;
			else
				second = 30;

			totalSecond = (hour * 60) + minute;
			totalSecond = totalSecond * 60 + second;
			totalNumberOfSlote = totalSecond / 30;
			totalNumberOfSlote = (totalNumberOfSlote) % totalNumberOfAdBanner;
		}
		return totalNumberOfSlote;
	}

	private void setTimer(int displayFrequency, int animationDuration) {

		// The timer lasts displayFrequency ms and ticks every animationDuration ms, with the first
		// tick at start. Its end hands over to the next banner slot.
		Timer = new CountDownTimer(displayFrequency, animationDuration) {
			@Override
			public void onTick(long millisUntilFinished) {
				// A failed lookup, for example when the list holds fewer images than the master
				// record's count, is only printed. The position and animation still advance.
				try {
					setImageBannerInAdBannerView(adBannerImageList
							.get(adBannerImageListPosition));
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Cycles through the indices and wraps after the last one. With three images (last
				// index 2), the positions go 0, 1, 2, 0.
				if (adBannerImageListPosition > totalNumberOfAbBannerImage) {
					adBannerImageListPosition = 0;
				} else if (adBannerImageListPosition == totalNumberOfAbBannerImage) {
					adBannerImageListPosition = 0;
				} else {
					adBannerImageListPosition++;
				}
				// The flag starts false, so the first tick uses animateLeft and later ticks
				// alternate between the two animations.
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
				// Loads the next slot's banner and starts a fresh timer, which keeps the rotation
				// going from one banner to the next.
				reSetAdBanner();
			}
		};
		Timer.start();
	}

	private void animateLeft(ImageView view) {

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
		getCurrentSlotBanner();
	}

	// Set banner in imageview
	private void setImageBannerInAdBannerView(AdBannerInfo ABInfo) {
		// Entries with no image data are skipped, so the previous image and its link stay in
		// place.
		if (ABInfo.getBRImageFile() != null) {
			ImageManipulation imageManipulation = new ImageManipulation();
			Drawable d = new BitmapDrawable(getResources(),
					imageManipulation.getBitmapImage(ABInfo.getBRImageFile()));
			img_ad_mob.setBackground(d);
			// The link stored here is what openBrowser reads when the banner is tapped.
			img_ad_mob.setTag(ABInfo.getLinkURL());
		}
	}

	private void onCheckToken() {
		// Skipped when offline, and any exception is swallowed, so a failed check never interrupts
		// the screen.
		if (internetConnection != null
				&& internetConnection.isConnectingToInternet()) {
			try {
				WebServiceManager webServiceManager = new WebServiceManager();

				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(
						WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
				nameValuePairs.add(new BasicNameValuePair(
						WebServiceParameters.STR_TOKEN, saredPrefsHandler
								.getToken()));

				webServiceManager.setOnResponceTakenListener(this);
				webServiceManager.setURL(WevServiceConnectionString
						.getURL(cxt) + WebServiceMethods.CHECK_TOKEN);
				webServiceManager.setParamList(nameValuePairs);
				webServiceManager.execute();
			} catch (Exception e) {
			}
		}
	}

	private void getAffiliatedClubsData() {
		// The progress dialog opened here is dismissed in onTakenWebServiceResponce. When offline,
		// the empty-list text and an alert are shown instead, and no request is made.
		if (internetConnection.isConnectingToInternet()) {
			try {
				progressDialog.setMessage("Loading...");
				progressDialog.show();

				WebServiceManager webServiceManager = new WebServiceManager();

				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(
						WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
				nameValuePairs.add(new BasicNameValuePair(
						WebServiceParameters.STR_TOKEN, saredPrefsHandler
								.getToken()));

				webServiceManager.setOnResponceTakenListener(this);
				webServiceManager.setURL(WevServiceConnectionString
						.getURL(cxt) + WebServiceMethods.GET_AFFILIATED_CLUBS);
				webServiceManager.setParamList(nameValuePairs);
				webServiceManager.execute();
			} catch (Exception e) {
				Toast.makeText(cxt, "Error caught = " + e.toString(),
						Toast.LENGTH_LONG).show();
			}
		} else {
			((TextView) findViewById(R.id.tv_no_records_found))
					.setVisibility(View.VISIBLE);
			alterDialogManager.showAlertDialog(StaticValue.INTERNET_UNAVAILABLE,
					" Plase check your Internet Connetion", false);
		}
	}

	private void initGlobalVariable() {
		// cxt is assigned first because every helper below is built with it.
		cxt = this;
		internetConnection = new InternetConnectionManager(cxt);
		saredPrefsHandler = new SharedPrefsHandler(cxt);
		alterDialogManager = new AlertDialogManager(cxt);
		countries = new ArrayList<String>();
		states = new ArrayList<String>();
		cities = new ArrayList<String>();
		clubStateList = new ArrayList<ClubInfo>();
		clubCityList = new ArrayList<ClubInfo>();

		// Must be looked up here because setOnClickListener, called next in onCreate, registers a
		// listener on it.
		img_ad_mob = (ImageView) findViewById(R.id.img_ad_mob);

		progressDialog = new ProgressDialog(cxt);
		// Not cancelable, so the user waits until a response dismisses the dialog.
		progressDialog.setCancelable(false);
		adBannerMasterDAO = new BannerMasterTableDAO(cxt);
		adBannerChildDAO = new BannerChildTableDAO(cxt);
	}

	protected void onLogOut() {
		// Clears the stored token before going to login. CLEAR_TOP closes activities above an
		// existing LoginActivity, and finish removes this screen.
		saredPrefsHandler.setToken(null);
		Intent goTologin = new Intent(this, LoginActivity.class);
		goTologin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goTologin);
		finish();
	}

	private void removeDuplicateEntry(List<String> al) {
		// create a temporary hash set
		Set<String> hs = new HashSet<String>();
		// add the list's elements to the hash set
		hs.addAll(al);
		// clear the list
		al.clear();
		// add the elements of the hash set back to the list
		// no more duplicates!
		al.addAll(hs);
	}

	private void sortList(List<String> aItems) {
		// Ignores case, so names that differ only in case are ordered next to each other.
		Collections.sort(aItems, String.CASE_INSENSITIVE_ORDER);
	}

	private void setTableContent() {
		// Three nested grouping passes. For each distinct country the matching clubs go into
		// clubStateList. For each distinct state they are narrowed into clubCityList. For each
		// distinct city, one heading row is inflated with one child row per club and added to
		// tl_content. Each level is sorted.
		if (!countries.isEmpty()) {
			removeDuplicateEntry(countries);
			sortList(countries);
			for (String country : countries) {
				clubStateList.clear();
				states.clear();
				for (ClubInfo clubInfo : clubList) {
					if (country.equals(clubInfo.getCountry())) {
						clubStateList.add(clubInfo);
						states.add(clubInfo.getState());
					}
				}
				removeDuplicateEntry(states);
				sortList(states);
				for (String state : states) {
					clubCityList.clear();
					cities.clear();
					for (ClubInfo clubInfo : clubStateList) {
						if (state.equals(clubInfo.getState())) {
							clubCityList.add(clubInfo);
							cities.add(clubInfo.getCity());
						}
					}
					removeDuplicateEntry(cities);
					sortList(cities);
					for (String city : cities) {
						LayoutInflater inflater = (LayoutInflater) cxt
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View infView = inflater.inflate(
								R.layout.affiliated_club_data_row, null);

						// An empty state is left out of the heading, giving for example "Paris ,
						// France" instead of "Paris ,  , France".
						if (state.equals("")) {
							((TextView) infView.findViewById(R.id.tv_heading))
									.setText(city + " , " + country);
						} else {
							((TextView) infView.findViewById(R.id.tv_heading))
									.setText(city + " , " + state + " , "
											+ country);
						}
						for (ClubInfo clubInfo : clubCityList) {
							if (city.equals(clubInfo.getCity())) {
								View infView2 = inflater
										.inflate(
												R.layout.affiliated_club_data_row_tablelayout_row,
												null);
								TextView c = (TextView) infView2
										.findViewById(R.id.tv_club_name);
								c.setText(clubInfo.getClubName());

								// The tag holds the club ID, which onClickSelectItem reads back to
								// find the club.
								c.setTag(clubInfo.getAffiliatedClubID());
								c.setOnClickListener(onClickSelectItem);

								((TableLayout) infView
										.findViewById(R.id.tl_row_content))
										.addView(infView2);
							}
						}
						((TableLayout) findViewById(R.id.tl_content))
								.addView(infView);
					}
				}
			}
		} else {
			((TextView) findViewById(R.id.tv_no_records_found))
					.setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener onClickSelectItem = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Scans the whole clubList, so if IDs repeat the last match wins. If nothing matches,
			// no screen opens.
			int affiliatedClubID = (Integer) v.getTag();
			ClubInfo club = null;
			for (ClubInfo affiliatedClubInfo : clubList) {
				if (affiliatedClubID == affiliatedClubInfo
						.getAffiliatedClubID())
					club = affiliatedClubInfo;
			}

			Intent goToClubDetails = new Intent(AffiliatedActivity.this,
					AffiliatedDetailsActivity.class);
			if (club != null) {
				Bundle mBundle = new Bundle();
				// The whole ClubInfo is passed as a Serializable extra under
				// ExtraKey.CLUB_OBJ_KEY.
				mBundle.putSerializable(ExtraKey.CLUB_OBJ_KEY, club);
				goToClubDetails.putExtras(mBundle);
				startActivity(goToClubDetails);
			}
		}
	};

	@Override
	public void onTakenWebServiceResponce(String responce) {
		Log.d("LoginActivity", "" + responce);
		// Token-check responses also arrive here, so dismiss runs even when no progress dialog was
		// shown.
		progressDialog.dismiss();
		if (responce != null) {
			JSONParser jsonParser = new JSONParser();
			jsonParser.setJSONObject(responce);

			if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION)
					.equals(WebServiceMethods.GET_AFFILIATED_CLUBS)) {
				if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
					String messageData = jsonParser
							.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);

					// When the message data is not valid, nothing is drawn and no message is
					// shown.
					if (jsonParser.isValidData(messageData)) {

						jsonParser.setJSONArray(messageData);

						clubList = new ArrayList<ClubInfo>();
						for (int i = 0; i < jsonParser.getArrayLength(); i++) {
							ClubInfo affiliatedClubInfo = new ClubInfo();
							jsonParser
									.setJSONObjectFromJSONArrayPosition(i);

							affiliatedClubInfo
									.setAffiliatedClubID(jsonParser
											.getIntValueFromJsonObj(JSONDataKey.AFFILIATED_CLUB_ID));
							affiliatedClubInfo
									.setBranchName(jsonParser
											.getStringValueFromJsonObj(JSONDataKey.CLUB_BRANCH));
							affiliatedClubInfo
									.setClubName(jsonParser
											.getStringValueFromJsonObj(JSONDataKey.CLUB_NAME));
							affiliatedClubInfo
									.setClubAddress(jsonParser
											.getStringValueFromJsonObj(JSONDataKey.CLUB_ADDRESS));
							affiliatedClubInfo.setCity(jsonParser
									.getStringValueFromJsonObj(JSONDataKey.CITY));
							affiliatedClubInfo.setState(jsonParser
									.getStringValueFromJsonObj(JSONDataKey.STATE));
							affiliatedClubInfo.setCountry(jsonParser
									.getStringValueFromJsonObj(JSONDataKey.COUNTRY));
							affiliatedClubInfo.setEmail(jsonParser
									.getStringValueFromJsonObj(JSONDataKey.EMAIL));
							affiliatedClubInfo.setWebsite(jsonParser
									.getStringValueFromJsonObj(JSONDataKey.WEBSITE));
							affiliatedClubInfo.setTel1(jsonParser
									.getStringValueFromJsonObj(JSONDataKey.TEL1));
							affiliatedClubInfo.setTel2(jsonParser
									.getStringValueFromJsonObj(JSONDataKey.TEL2));
							affiliatedClubInfo.setTel3(jsonParser
									.getStringValueFromJsonObj(JSONDataKey.TEL3));
							affiliatedClubInfo.setFax(jsonParser
									.getStringValueFromJsonObj(JSONDataKey.FAX));
							affiliatedClubInfo
									.setCanceled(jsonParser
											.getBooleanValueFromJsonObj(JSONDataKey.IS_CANCELED));
							affiliatedClubInfo
									.setAddedBy(jsonParser
											.getStringValueFromJsonObj(JSONDataKey.ADDED_BY));
							affiliatedClubInfo
									.setDateAdded(jsonParser
											.getStringValueFromJsonObj(JSONDataKey.DATE_ADDED));

							// Countries are collected per club, duplicates included.
							// setTableContent removes the duplicates before grouping.
							countries.add(jsonParser
									.getStringValueFromJsonObj(JSONDataKey.COUNTRY));

							clubList.add(affiliatedClubInfo);
						}
						// Posting makes setTableContent run on the main thread, where view changes
						// must happen.
						Handler handlerBedge = new Handler(getMainLooper());
						Runnable myRunnableBedge = new Runnable() {
							@Override
							public void run() {
								setTableContent();
							}
						};
						handlerBedge.post(myRunnableBedge);
					}
				} else {
					String messageData = jsonParser
							.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
					// Only a token mismatch logs the user out. Any other failure just shows a
					// toast.
					if (messageData.equals(StaticValue.TOKEN_MISMATCH)) {
						Toast.makeText(cxt, " Token Expired ",
								Toast.LENGTH_LONG).show();
						onLogOut();
					} else {
						Toast.makeText(cxt, "Get Facility Data Fail!",
								Toast.LENGTH_LONG).show();
					}
				}
			} else if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION)
					.equals(WebServiceMethods.CHECK_TOKEN)) {
				// The token check acts only on failure, and a valid token leaves the screen as it
				// is.
				if (!jsonParser
						.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
					Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG)
							.show();
					onLogOut();
				}
			}
		}
	}

}
