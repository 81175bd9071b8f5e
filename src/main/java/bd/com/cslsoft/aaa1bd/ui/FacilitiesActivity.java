/*
 * Shows a list of facilities fetched from a web service and rotates advertising banners that are
 * read from a local database. Both web requests register this activity as their callback, and
 * onTakenWebServiceResponce tells the answers apart by the action field in the JSON. The
 * facilities request runs once in onCreate, and the token check runs on every onResume. The banner
 * cycle starts on each resume: startAdBanner picks a slot from the clock, getCurrentSlotBanner
 * loads that slot's images, and a CountDownTimer steps through them. The timer's onFinish moves on
 * to the next slot, so the cycle repeats until onPause cancels it.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.db.dao.BannerChildTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.BannerMasterTableDAO;
import bd.com.cslsoft.aaa1bd.model.AdBannerInfo;
import bd.com.cslsoft.aaa1bd.model.FacilityInfo;
import bd.com.cslsoft.aaa1bd.parser.JSONParser;
import bd.com.cslsoft.aaa1bd.utility.AlertDialogManager;
import bd.com.cslsoft.aaa1bd.utility.CustomArrayAdapterFor1Text;
import bd.com.cslsoft.aaa1bd.utility.ExtraKey;
import bd.com.cslsoft.aaa1bd.utility.ImageManipulation;
import bd.com.cslsoft.aaa1bd.utility.InternetConnectionManager;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.utility.Sorting;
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
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FacilitiesActivity extends Activity
	implements View.OnClickListener, AdapterView.OnItemClickListener, WebServiceCallBack {
	/**
	 * Built in the facilities response and sorted before the adapter is made from it, so list
	 * positions in onItemClick match the rows shown.
	 */
	private List<FacilityInfo> facilityList;
	private ProgressDialog progressDialog;
	private Context cxt;
	private SharedPrefsHandler saredPrefsHandler;
	private AlertDialogManager alterDialogManager;
	private ImageView img_ad_mob;
	private InternetConnectionManager internetConnection;
	private BannerChildTableDAO adBannerChildDAO;
	private BannerMasterTableDAO adBannerMasterDAO;
	/**
	 * Current banner timer; each slot makes a new one, and onPause cancels whichever is active.
	 */
	private CountDownTimer Timer;
	/**
	 * Index of the next banner slot to load; getCurrentSlotBanner reads it and then increments it,
	 * wrapping to 0 when it runs past the list.
	 */
	private int currentAdSlotNo = 0;
	private List<Integer> adBannerSequenceNoList;
	private List<AdBannerInfo> adBannerImageList;
	/**
	 * Index of the image the next timer tick shows, reset to 0 for each new slot.
	 */
	private int adBannerImageListPosition;
	/**
	 * Holds the last valid image index (image count minus one), not the count itself.
	 */
	private int totalNumberOfAbBannerImage;
	/**
	 * Flips on every tick so the banner alternates between its two entry animations.
	 */
	private boolean countDownTimerFlag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facilities);
		// Views and helpers must exist before listeners are attached and before the request uses
		// the progress dialog and token.
		initGlobalVariable();
		setOnClickListener();
		getFacilitiesData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onCheckToken();
		// Posting to the main looper runs startAdBanner after onResume returns rather than inside
		// it.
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
		// Stops the banner cycle; without this, onFinish would keep loading slots while the screen
		// is hidden.
		if (Timer != null) {
			Timer.cancel();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Dropped on stop; getCurrentSlotBanner builds a fresh list when the next resume starts
		// the cycle.
		if (adBannerImageList != null) {
			adBannerImageList.clear();
		}
		super.onStop();
	}

	private void setOnClickListener() {
		img_ad_mob.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((ListView) findViewById(R.id.listView)).setOnItemClickListener(this);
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
		// The tag holds the link URL of the banner image last shown, set in
		// setImageBannerInAdBannerView; with no URL yet, a tap does nothing.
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
		// Position comes from the adapter built on this same sorted list, so it selects the tapped
		// facility.
		FacilityInfo facilityObj = facilityList.get(position);
		Intent goToFacilityDetails = new Intent(this, FacilityDetailsActivity.class);
		goToFacilityDetails.putExtra(ExtraKey.FACILITY_ID, facilityObj.getFacilityID());
		goToFacilityDetails.putExtra(ExtraKey.FACILITY_NAME, facilityObj.getFacilityName());
		startActivity(goToFacilityDetails);
	}

	private void startAdBanner() {
		// The master table stays open across getCurrentSlotBanner, which opens and closes it again
		// for its own reads.
		adBannerMasterDAO.open();
		adBannerSequenceNoList = adBannerMasterDAO.getAllAdSequenceNo();
		int countAdBanner = adBannerSequenceNoList.size();
		// Stores in shared preferences whether any banners exist and hides the banner area when
		// there are none.
		if (countAdBanner > 0) {
			saredPrefsHandler.setIsEmptyAdBanner(false);
			((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.VISIBLE);
			// The first slot comes from the time of day, so the slot shown depends on the clock
			// rather than on when the screen opened.
			currentAdSlotNo = calculateCurrentSlot(adBannerSequenceNoList.size());
			getCurrentSlotBanner();
		} else {
			saredPrefsHandler.setIsEmptyAdBanner(true);
			((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.GONE);
		}

		adBannerMasterDAO.close();
	}

	private void getCurrentSlotBanner() {
		// Wraps the slot index to the first banner once every slot has been shown.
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
		// Advanced now so the next call, from the timer's onFinish, loads the following slot.
		currentAdSlotNo++;
		adBannerMasterDAO.open();
		adBannerChildDAO.open();
		AdBannerInfo AdBannerMasterInfo = adBannerMasterDAO
				.findAdBannerMasterDataBySequenc(adBannerSequenceNo);
		if (AdBannerMasterInfo != null) {

			totalNumberOfAbBannerImage = AdBannerMasterInfo.getTotalNumberOfImages();
			// Turned into the last index so the tick handler can tell when to wrap; with 4 images
			// it holds 3.
			totalNumberOfAbBannerImage--;
			int displayFrequence = AdBannerMasterInfo.getDisplayFrequency();
			int animationDuration = AdBannerMasterInfo.getAnimationDuration();
			// Total display time in milliseconds plus one extra second; a frequency of 5 gives
			// 6000 ms.
			displayFrequence = (displayFrequence * 1000) + 1000;
			// A stored duration of 30 becomes a 10 second tick interval; any other value is taken
			// as seconds, so 2 gives 2000 ms.
			if (animationDuration == 30) {
				animationDuration = 10 * 1000;
			} else {
				animationDuration = animationDuration * 1000;
			}

			adBannerImageList = adBannerChildDAO.findAdBannerDataListByBRID(AdBannerMasterInfo
					.getBRID());

			adBannerImageListPosition = 0;
			adBannerMasterDAO.close();
			adBannerChildDAO.close();
			// The timer starts only after both tables are closed; with no master record for the
			// sequence, no timer starts and the cycle stops until the next resume.
			setTimer(displayFrequence, animationDuration);
		} else {
			adBannerMasterDAO.close();
			adBannerChildDAO.close();
		}

	}

	/**
	 * Splits the day into 30 second slots and maps the current slot onto the banner list. At
	 * 10:15:42 the seconds round down to 30, giving ((10*60)+15)*60+30 = 36930 seconds. That is
	 * slot 1231, and with 3 banners 1231 % 3 = 1, the second banner. It returns 0 when there are
	 * no banners, which also avoids a division by zero.
	 */
	private int calculateCurrentSlot(int totalNumberOfAdBanner) {
		int currentSlotNo = 0;
		if (totalNumberOfAdBanner != 0) {
			// 0.00 | 00:30 | 01:00 | 01:30 | 02:00 | ......... |23:30
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			String currentDateTimeString = sdf.format(new Date());
			String[] strDateArray = currentDateTimeString.split(":");
			final int hour = Integer.valueOf(strDateArray[0]);
			final int minute = Integer.valueOf(strDateArray[1]);
			int second;
			// Seconds are rounded down to 0 or 30 so every time inside one half minute gives the
			// same slot.
			if (Integer.valueOf(strDateArray[2]) < 30) {
				second = 0;
			} else {
				second = 30;
			}
			// totalSecond is at most 86370, so totalSecond / 30 stays below 2880 and the result
			// fits an int.
			int totalSecond = ((hour * 60) + minute) * 60 + second;
			int totalNumberOfSlote = totalSecond / 30;
			currentSlotNo = totalNumberOfSlote % totalNumberOfAdBanner;
		}
		return currentSlotNo;
	}

	private void setTimer(int displayFrequency, int animationDuration) {
		// The first argument is the total run time and the second is the tick interval. Each tick
		// shows one image, and onFinish loads the next slot's banner.
		Timer = new CountDownTimer(displayFrequency, animationDuration) {
			public void onFinish() {
				reSetAdBanner();
			}

			public void onTick(long millisUntilFinished) {
				// A failed image lookup or decode is only logged, so the index and animation still
				// advance on that tick.
				try {
					setImageBannerInAdBannerView(adBannerImageList.get(adBannerImageListPosition));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Wraps after the last index, so with last index 2 the positions run 0, 1, 2, 0
				// and so on.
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
		};
		Timer.start();
	}

	private void animateLeft(ImageView view) {
		// Loaded with the base context from the app's own up animation; animateRight uses the
		// platform slide_in_left animation.
		Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.up);
		view.startAnimation(anim);
	}

	private void animateRight(ImageView view) {
		Animation anim = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.slide_in_left);
		view.startAnimation(anim);
	}

	private void reSetAdBanner() {
		// Runs when a slot's timer ends, and loads the next slot and starts its timer, which keeps
		// the rotation going.
		getCurrentSlotBanner();
	}

	private void setImageBannerInAdBannerView(AdBannerInfo ABInfo) {
		// Images without file data are skipped, which also leaves the previous link tag in place.
		if (ABInfo.getBRImageFile() != null) {
			ImageManipulation imageManipulation = new ImageManipulation();
			Drawable d = new BitmapDrawable(getResources(),
					imageManipulation.getBitmapImage(ABInfo.getBRImageFile()));
			// Set as the background, not the image source, and the tag is updated together with it
			// so a tap opens the link of the banner on screen.
			img_ad_mob.setBackground(d);
			img_ad_mob.setTag(ABInfo.getLinkURL());
		}
	}

	private void onCheckToken() {
		// Runs only when online; offline the stored token is not checked on resume.
		if (internetConnection != null) {
			if (internetConnection.isConnectingToInternet()) {
				try {
					WebServiceManager webServiceManager = new WebServiceManager();
					ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY,
							WebServiceDefaultValue.KEY));
					nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN,
							saredPrefsHandler.getToken()));
					// The answer arrives in onTakenWebServiceResponce, where the CHECK_TOKEN
					// action logs out if the status is false.
					webServiceManager.setOnResponceTakenListener(this);
					webServiceManager.setURL(WevServiceConnectionString.getURL(cxt)
							+ WebServiceMethods.CHECK_TOKEN);
					webServiceManager.setParamList(nameValuePairs);
					webServiceManager.execute();
				} catch (Exception e) {
				}
			}
		}
	}

	private void getFacilitiesData() {
		if (internetConnection != null && internetConnection.isConnectingToInternet()) {
			try {
				// Shown before the request and dismissed in onTakenWebServiceResponce; it was made
				// non-cancelable in initGlobalVariable.
				progressDialog.setMessage("Please wait...");
				progressDialog.show();

				WebServiceManager webServiceManager = new WebServiceManager();
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY,
						WebServiceDefaultValue.KEY));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN,
						saredPrefsHandler.getToken()));

				webServiceManager.setOnResponceTakenListener(this);
				webServiceManager.setURL(WevServiceConnectionString.getURL(cxt)
						+ WebServiceMethods.GET_ALL_FACILITIES);
				webServiceManager.setParamList(nameValuePairs);
				webServiceManager.execute();

			} catch (Exception e) {
				Toast.makeText(cxt, "Error caught = " + e.toString(), Toast.LENGTH_LONG).show();
			}
		} else {
			((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
			alterDialogManager.showAlertDialog(StaticValue.INTERNET_UNAVAILABLE,
					" Plase check your Internet Connetion", false);
		}
	}

	private void initGlobalVariable() {
		cxt = this;
		// Context-bound helpers are created here in onCreate, after setContentView, so that
		// findViewById finds the banner view.
		internetConnection = new InternetConnectionManager(cxt);
		saredPrefsHandler = new SharedPrefsHandler(cxt);
		alterDialogManager = new AlertDialogManager(cxt);
		img_ad_mob = (ImageView) findViewById(R.id.img_ad_mob);
		progressDialog = new ProgressDialog(cxt);
		progressDialog.setCancelable(false);
		adBannerMasterDAO = new BannerMasterTableDAO(cxt);
		adBannerChildDAO = new BannerChildTableDAO(cxt);
	}

	protected void onLogOut() {
		// Clears the stored token, then opens login with CLEAR_TOP and NEW_TASK and finishes this
		// screen.
		saredPrefsHandler.setToken(null);
		Intent goTologin = new Intent(this, LoginActivity.class);
		goTologin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goTologin);
		finish();
	}

	@Override
	public void onTakenWebServiceResponce(String responce) {
		Log.d("FacilitiesActivity", "" + responce);
		// Dismissed on every response, including the token check that never showed it.
		progressDialog.dismiss();
		// A null response leaves the screen unchanged.
		if (responce != null) {
			JSONParser jsonParser = new JSONParser();
			jsonParser.setJSONObject(responce);
			String action = jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION);
			// The action echoed in the response decides which request this answer belongs to.
			if (action.equals(WebServiceMethods.GET_ALL_FACILITIES)) {
				if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
					String messageData = jsonParser
							.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
					// If the message is not valid data, the list and empty-state views are left as
					// they were.
					if (jsonParser.isValidData(messageData)) {
						jsonParser.setJSONArray(messageData);
						facilityList = new ArrayList<FacilityInfo>();
						for (int i = 0; i < jsonParser.getArrayLength(); i++) {
							FacilityInfo facilityInfo = new FacilityInfo();
							jsonParser.setJSONObjectFromJSONArrayPosition(i);
							facilityInfo.setFacilityID(jsonParser
									.getIntValueFromJsonObj(JSONDataKey.FACILITY_ID));
							facilityInfo.setFacilityName(jsonParser
									.getStringValueFromJsonObj(JSONDataKey.FACILITY_NAME));
							facilityList.add(facilityInfo);
						}
						if (!facilityList.isEmpty()) {
							// Sorted before the adapter is created so the displayed order and
							// facilityList indexes agree.
							Sorting.facilitySort(facilityList);
							CustomArrayAdapterFor1Text adapter = new CustomArrayAdapterFor1Text(cxt,
									facilityList);
							((ListView) findViewById(R.id.listView)).setAdapter(adapter);
							((ListView) findViewById(R.id.listView)).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.GONE);
						} else {
							((ListView) findViewById(R.id.listView)).setVisibility(View.INVISIBLE);
							((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
						}
					}
				} else {
					String messageData = jsonParser
							.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
					// A token mismatch logs the user out; any other failure shows the empty state.
					if (messageData.equals(StaticValue.TOKEN_MISMATCH)) {
						Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
						onLogOut();
					} else {
						((ListView) findViewById(R.id.listView)).setVisibility(View.INVISIBLE);
						((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
					}
				}
			} else if (action.equals(WebServiceMethods.CHECK_TOKEN)) {
				// Only a false status acts here; a valid token needs no change on screen.
				if (!jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
					Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
					onLogOut();
				}
			}
		}
	}
}
