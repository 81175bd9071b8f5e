/*
 * Shows the details of an affiliated club passed in as a serialized extra, fetches that club's
 * facility list from a web service, and rotates ad banners stored in local database tables.
 * onCreate fills the contact rows from the extra and sends the request. The response callback
 * parses the returned JSON array into ClubInfo entries and shows them in a list. onResume posts
 * startAdBanner, which picks a banner from the current 30-second slot of the day and runs a
 * CountDownTimer that cycles that banner's images; when the timer finishes, the following banner
 * is loaded. The phone, mail and website rows open the dialer, a mail chooser or a browser.
 */
package bd.com.cslsoft.aaa1bd.ui;

import android.Manifest;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.db.dao.BannerChildTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.BannerMasterTableDAO;
import bd.com.cslsoft.aaa1bd.model.AdBannerInfo;
import bd.com.cslsoft.aaa1bd.model.ClubInfo;
import bd.com.cslsoft.aaa1bd.parser.JSONParser;
import bd.com.cslsoft.aaa1bd.utility.AlertDialogManager;
import bd.com.cslsoft.aaa1bd.utility.CustomArrayAdapterForAffilicatedFacility;
import bd.com.cslsoft.aaa1bd.utility.ExtraKey;
import bd.com.cslsoft.aaa1bd.utility.ImageManipulation;
import bd.com.cslsoft.aaa1bd.utility.InternetConnectionManager;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.webservice.JSONDataKey;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceCallBack;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceDefaultValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceManager;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;

import com.example.stringpicker.StringPickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AffiliatedDetailsActivity extends Activity implements
		StringPickerDialog.OnClickListener, View.OnClickListener,
		WebServiceCallBack {

	private Context cxt;
	private AlertDialogManager alterDialogManager;
	private ImageView img_ad_mob;
	private ProgressDialog progressDialog;
	private List<ClubInfo> affiliatedFacilityList;
	private SharedPrefsHandler saredPrefsHandler;
	private BannerMasterTableDAO adBannerMasterDAO;
	private BannerChildTableDAO adBannerChildDAO;
	private List<AdBannerInfo> adBannerImageList;
	private List<Integer> adBannerSequenceNoList;

	private ClubInfo affiliatedClubInfo;

	/**
	 * Index into adBannerSequenceNoList of the banner to load next; getCurrentSlotBanner reads it,
	 * wraps it to 0 past the end, then advances it by one.
	 */
	private int currentAdSlotNo = 0;
	/**
	 * Only assigned once a banner master row is found; onPause cancels it, and each new banner
	 * replaces it.
	 */
	private CountDownTimer Timer;
	/**
	 * Position in adBannerImageList of the image the next timer tick shows.
	 */
	private int adBannerImageListPosition;
	/**
	 * Flips on every tick so the banner animations alternate.
	 */
	private boolean countDownTimerFlag = false;
	/**
	 * Holds the master record's image count minus one, i.e. the last index used for wrapping, not
	 * the loaded list's actual size.
	 */
	private int totalNumberOfAbBannerImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affiliated_details);

		// Must follow setContentView, because initGlobalVariable and setOnClickListener look up
		// views.
		initGlobalVariable();
		setOnClickListener();

		// Without the extra, no fields are filled and no request is sent.
		if (getIntent().hasExtra(ExtraKey.CLUB_OBJ_KEY)) {
			System.out.println(" Has EVENT OBJECT Extra!");
			affiliatedClubInfo = (ClubInfo) getIntent().getSerializableExtra(
					ExtraKey.CLUB_OBJ_KEY);
			setExtraValue();
			getAffiliatedClubsDetailsData("" + affiliatedClubInfo.getAffiliatedClubID());
		} else {
			System.out.println(" DOES NOT Has CLUB OBJECT Extra!");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posting to the main looper queues startAdBanner to run after onResume has returned.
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
		// The timer and the image list only exist once startAdBanner has found a banner to show.
		if (Timer != null) {
			Timer.cancel();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		// The list is reloaded by getCurrentSlotBanner on the next resume; the timer has already
		// been cancelled in onPause, so no tick reads the cleared list.
		if (adBannerImageList != null) {
			adBannerImageList.clear();
		}
		super.onStop();
	}

	private void setOnClickListener() {
		img_ad_mob.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_tel)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_email)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_website)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back: {
			onBackPressed();
		}
			break;

		case R.id.img_ad_mob: {
			openBrowser();
		}
			break;

		case R.id.ll_tel: {
			onClickPhoneButton();
		}
			break;

		case R.id.ll_email: {
			onClickMailButton();
		}
			break;

		case R.id.ll_website: {
			onClickWebSiteButton();
		}
			break;

		default:
			break;
		}
	}

	private void openBrowser() {
		// The tag holds the link URL of the banner image currently shown, set in
		// setImageBannerInAdBannerView; a missing or empty tag makes the tap do nothing.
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

	private void onClickPhoneButton() {
		String strTelValue = ((TextView) findViewById(R.id.tv_tel)).getText()
				.toString().trim();
		System.out.println(" phones: " + strTelValue);
		if (strTelValue != null && !strTelValue.equals("")) {
			// tv_tel holds the comma-joined numbers built by setExtraValue, e.g. "111,222" gives
			// two entries; more than one opens a picker whose choice comes back through
			// onPickerResponce.
			final String[] celValueArray = strTelValue.split(",");
			if (celValueArray.length > 1) {
				final String TAG = StringPickerDialog.class.getSimpleName();
				Bundle bundle = new Bundle();
				bundle.putStringArray(
						getString(R.string.string_picker_dialog_values),
						celValueArray);
				bundle.putString(
						getString(R.string.string_picker_dialog_title),
						"Call Through");
				final StringPickerDialog dialog = new StringPickerDialog();
				dialog.setArguments(bundle);
				dialog.show(getFragmentManager(), TAG);
			} else {
				// A single number skips the picker and is dialled directly.
				onPickerResponce(strTelValue);
			}
		}
	}

	private void onClickWebSiteButton() {
		String url = ((TextView) findViewById(R.id.tv_website)).getText()
				.toString();
		final String HTTP = "http://";
		if (url != null && !url.equals("")) {
			if (!url.startsWith(HTTP) && !url.startsWith("https://")) {
				url = HTTP + url;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			startActivity(intent);
		}
	}

	private void onClickMailButton() {
		String strEmailValue = ((TextView) findViewById(R.id.tv_email))
				.getText().toString();

		if (strEmailValue != null && !strEmailValue.equals("")) {
			try {
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.putExtra(Intent.EXTRA_EMAIL,
						new String[] { strEmailValue });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				emailIntent.setType("plain/text");
				emailIntent.putExtra(Intent.EXTRA_TEXT, "");
				// The chooser lets the user pick a mail app; a failure to start it is caught and
				// reported with a toast.
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),
						"There are no email clients installed", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	private void setValue() {

		((LinearLayout) findViewById(R.id.ll_basic_info))
				.setVisibility(View.VISIBLE);

		// Called only after a parsed response; an empty list shows the no-records text instead of
		// the list.
		if (!affiliatedFacilityList.isEmpty()) {
			((ListView) findViewById(R.id.listView)).setVisibility(View.VISIBLE);
			((ListView) findViewById(R.id.listView))
					.setAdapter(new CustomArrayAdapterForAffilicatedFacility(
							cxt, affiliatedFacilityList));
		} else {
			((TextView) findViewById(R.id.tv_no_records_found))
					.setVisibility(View.VISIBLE);
		}
	}

	private void setExtraValue() {
		((LinearLayout) findViewById(R.id.ll_basic_info))
				.setVisibility(View.VISIBLE);
		// Joins the non-empty phone fields, adding a comma only when something precedes; e.g. tel1
		// empty, tel2 "222" and tel3 "333" give "222,333". Each getter must return non-null, since
		// isEmpty is called on it.
		StringBuilder strTel = new StringBuilder();
		strTel.append(affiliatedClubInfo.getTel1().isEmpty() ? "" : affiliatedClubInfo.getTel1());
		strTel.append(affiliatedClubInfo.getTel2().isEmpty() ? "" : (strTel.length() > 0 ? "," : "")+affiliatedClubInfo.getTel2());
		strTel.append(affiliatedClubInfo.getTel3().isEmpty() ? "" : (strTel.length() > 0 ? "," : "")+affiliatedClubInfo.getTel3());

		((TextView) findViewById(R.id.tv_club_name)).setText(affiliatedClubInfo.getClubName());
		((TextView) findViewById(R.id.tv_address)).setText(
				affiliatedClubInfo.getClubAddress());
		// With no number, the whole phone row is hidden, so onClickPhoneButton is not reachable.
		if (!strTel.toString().equals("")) {
			((TextView) findViewById(R.id.tv_tel)).setText(strTel.toString());
		}else{
			((LinearLayout) findViewById(R.id.ll_tel)).setVisibility(View.GONE);
		}

		// Fax, email and website follow the same rule: an empty value hides its row, so the click
		// handlers only see filled values.
		if (!affiliatedClubInfo.getFax().isEmpty()) {
			((TextView) findViewById(R.id.tv_fax)).setText(""+affiliatedClubInfo.getFax());
		}else{
			((LinearLayout) findViewById(R.id.ll_fax)).setVisibility(View.GONE);
		}
		
		if (!affiliatedClubInfo.getEmail().isEmpty()) {
			((TextView) findViewById(R.id.tv_email)).setText(""+affiliatedClubInfo.getEmail());
		}else{
			((LinearLayout) findViewById(R.id.ll_email)).setVisibility(View.GONE);
		}
			
		if (!affiliatedClubInfo.getWebsite().isEmpty()) {
			((TextView) findViewById(R.id.tv_website)).setText(""+affiliatedClubInfo.getWebsite());
		}else{
			((LinearLayout) findViewById(R.id.ll_website)).setVisibility(View.GONE);
		}
		
	}

	// Ad Banner Start
	private void startAdBanner() {
		adBannerMasterDAO.open();
		// Each sequence number identifies one banner master row; their count decides whether the
		// banner area is shown at all.
		adBannerSequenceNoList = adBannerMasterDAO.getAllAdSequenceNo();
		int countAdBanner = adBannerSequenceNoList.size();
		if (countAdBanner > 0) {
			// Records in shared preferences whether any banner exists, then shows the banner area
			// and loads the banner for the current slot.
			saredPrefsHandler.setIsEmptyAdBanner(false);
			((LinearLayout) findViewById(R.id.ll_ad_mob))
					.setVisibility(View.VISIBLE);
			currentAdSlotNo = calculateCurrentSlot(adBannerSequenceNoList
					.size());
			getCurrentSlotBanner();

		} else {
			saredPrefsHandler.setIsEmptyAdBanner(true);
			((LinearLayout) findViewById(R.id.ll_ad_mob))
					.setVisibility(View.GONE);
		}
		adBannerMasterDAO.close();
	}

	private void getCurrentSlotBanner() {
		int adBannerSequenceNo;
		// Wraps an index past the end back to 0, e.g. with 3 sequences and currentAdSlotNo 3,
		// index 0 is loaded; the catch also falls back to index 0.
		if (adBannerSequenceNoList.size() <= currentAdSlotNo) {
			currentAdSlotNo = 0;
		}
		try {
			adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
		} catch (IndexOutOfBoundsException e) {
			currentAdSlotNo = 0;
			adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
		}
		// Advancing here makes the next call, from the timer's onFinish, load the following
		// banner.
		currentAdSlotNo++;

		adBannerMasterDAO.open();
		adBannerChildDAO.open();
		AdBannerInfo AdBannerMasterInfo;
		AdBannerMasterInfo = adBannerMasterDAO
				.findAdBannerMasterDataBySequenc(adBannerSequenceNo);
		// When no master row matches, no timer is started, so rotation stops until the next
		// resume.
		if (AdBannerMasterInfo != null) {

			// total banner image
			totalNumberOfAbBannerImage = AdBannerMasterInfo
					.getTotalNumberOfImages();
			totalNumberOfAbBannerImage = totalNumberOfAbBannerImage - 1;

			int displayFrequence = AdBannerMasterInfo.getDisplayFrequency();
			int animationDuration = AdBannerMasterInfo.getAnimationDuration();

			// to convert in milisecond
			displayFrequence = (displayFrequence * 1000) + 1000;
			// A stored duration of 30 is mapped to 10000 ms rather than 30000; any other value is
			// seconds, e.g. 3 gives 3000 ms.
			if (animationDuration == 30) {
				animationDuration = 10000;
			} else {
				animationDuration = animationDuration * 1000;
			}

			adBannerImageList = adBannerChildDAO
					.findAdBannerDataListByBRID(AdBannerMasterInfo.getBRID());
			adBannerImageListPosition = 0;
			adBannerMasterDAO.close();
			adBannerChildDAO.close();
			// The countdown length bounds how long this banner stays, and the animation duration
			// is the tick interval, so each tick swaps to the banner's next image.
			setTimer(displayFrequence, animationDuration);
		} else {
			adBannerMasterDAO.close();
			adBannerChildDAO.close();
		}

	}

	/**
	 * Splits the local day into 30-second slots and takes the slot count modulo the banner count.
	 * For 10:15:45, the seconds round to 30, giving (10*60+15)*60+30 = 36930, then 36930/30 =
	 * 1231, and with 3 banners 1231 % 3 = 1. Zero banners returns 0 without dividing.
	 */
	private int calculateCurrentSlot(int totalNumberOfAdBanner) {
		int currentSlotNo = 0;
		if (totalNumberOfAdBanner != 0) {

			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			String[] strDateArray = sdf.format(new Date()).split(":");
			int hour = Integer.valueOf(strDateArray[0]);
			int minute = Integer.valueOf(strDateArray[1]);
			// Rounding seconds to 0 or 30 keeps every moment in the same half-minute on the same
			// slot.
			int second = (Integer.valueOf(strDateArray[2]) < 30) ? 0 : 30;
			int totalSecond = ((hour * 60 + minute) * 60 + second);
			int totalNumberOfSlote = totalSecond / 30;

			currentSlotNo = totalNumberOfSlote % totalNumberOfAdBanner;
		}
		return currentSlotNo;
	}

	private void setTimer(int displayFrequency, int animationDuration) {

		Timer = new CountDownTimer(displayFrequency, animationDuration) {
			@Override
			public void onTick(long millisUntilFinished) {
				// An error from a missing entry or an empty list is caught, so the timer keeps
				// ticking.
				try {
					setImageBannerInAdBannerView(adBannerImageList
							.get(adBannerImageListPosition));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Wraps after the last index, so with 3 images the positions run 0, 1, 2, 0.
				if (adBannerImageListPosition > totalNumberOfAbBannerImage) {
					adBannerImageListPosition = 0;
				} else if (adBannerImageListPosition == totalNumberOfAbBannerImage) {
					adBannerImageListPosition = 0;
				} else {
					adBannerImageListPosition++;
				}
				// Alternates between the slide-in-left animation and the up animation on each
				// tick.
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
				// Loading the next banner starts a fresh timer, so rotation continues until
				// onPause cancels it.
				reSetAdBanner();
			}

		};

		this.Timer.start();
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

	private void setImageBannerInAdBannerView(AdBannerInfo ABInfo) {
		// Entries without an image file are skipped, leaving the previous image and its link tag
		// in place.
		if (ABInfo.getBRImageFile() != null) {
			Drawable d;
			ImageManipulation imageManipulation = new ImageManipulation();
			d = new BitmapDrawable(getResources(),
					imageManipulation.getBitmapImage(ABInfo.getBRImageFile()));
			img_ad_mob.setBackground(d);
			// openBrowser reads this tag when the banner is tapped.
			img_ad_mob.setTag(ABInfo.getLinkURL());
		}

	}

	// Ad Banner End

	private void getAffiliatedClubsDetailsData(String affiliatedClubID) {
		InternetConnectionManager internetConnection = new InternetConnectionManager(
				cxt);
		// Without a connection, only an alert is shown and no request is built.
		if (internetConnection.isConnectingToInternet()) {
			try {
				// The dialog was made non-cancelable in initGlobalVariable and is dismissed in
				// onTakenWebServiceResponce.
				progressDialog.setMessage("Loading...");
				progressDialog.show();
				WebServiceManager webServiceManager = new WebServiceManager();
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// The request carries the app key, the token stored in shared preferences, and the
				// club ID.
				nameValuePairs.add(new BasicNameValuePair(
						WebServiceParameters.APP_KEY,
						WebServiceDefaultValue.KEY));
				nameValuePairs.add(new BasicNameValuePair(
						WebServiceParameters.STR_TOKEN, saredPrefsHandler
								.getToken()));
				nameValuePairs.add(new BasicNameValuePair(
						WebServiceParameters.AFFILIATED_CLUB_ID, affiliatedClubID));
				// The activity is the listener, so the reply arrives in onTakenWebServiceResponce.
				webServiceManager.setOnResponceTakenListener(this);
				webServiceManager.setURL(WevServiceConnectionString.getURL(cxt)
						+ WebServiceMethods.GET_AFFILIATED_CLUB_FACILITY);
				webServiceManager.setParamList(nameValuePairs);
				webServiceManager.execute();
			} catch (Exception e) {
				Toast.makeText(cxt, "Error caught = " + e.toString(),
						Toast.LENGTH_LONG).show();
			}
		} else {
			alterDialogManager.showAlertDialog("Internet Status Window",
					" Plase check your Internet Connetion", false);
		}
	}

	private void initGlobalVariable() {
		cxt = this;
		saredPrefsHandler = new SharedPrefsHandler(cxt);
		affiliatedFacilityList = new ArrayList<ClubInfo>();

		alterDialogManager = new AlertDialogManager(cxt);
		img_ad_mob = (ImageView) findViewById(R.id.img_ad_mob);
		progressDialog = new ProgressDialog(cxt);
		// A non-cancelable dialog keeps the user on the loading state until the response callback
		// dismisses it.
		progressDialog.setCancelable(false);
		adBannerMasterDAO = new BannerMasterTableDAO(cxt);
		adBannerChildDAO = new BannerChildTableDAO(cxt);
	}

	@Override
	public void onTakenWebServiceResponce(String responce) {
		Log.d("FacilitiesActivity", "" + responce);
		// Dismissed before the null check, so the dialog also closes when no response text
		// arrives.
		progressDialog.dismiss();
		if (responce != null) {
			JSONParser jsonParser = new JSONParser();

			jsonParser.setJSONObject(responce);

			String action = jsonParser
					.getStringValueFromJsonObj(WebServiceParameters.ACTION);
			// Only a reply whose action names the facility method is handled; any other is
			// ignored.
			if (action.equals(WebServiceMethods.GET_AFFILIATED_CLUB_FACILITY)) {
				boolean status = jsonParser
						.getBooleanValueFromJsonObj(WebServiceParameters.STATUS);
				if (status) {
					String messageData = jsonParser
							.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
					// When the message is not valid data, setValue is not called, so neither the
					// list nor the no-records text appears.
					if (jsonParser.isValidData(messageData)) {
						jsonParser.setJSONArray(messageData);

						// Cleared before refilling, so a repeated response does not duplicate
						// entries.
						affiliatedFacilityList.clear();
						for (int i = 0; i < jsonParser.getArrayLength(); i++) {
							ClubInfo affiliatedFacilityInfo = new ClubInfo();
							jsonParser.setJSONObjectFromJSONArrayPosition(i);

							// Each array element becomes a ClubInfo carrying the facility
							// description, rate and terms.
							affiliatedFacilityInfo.setFacilityName(jsonParser
									.getStringValueFromJsonObj(JSONDataKey.FACILITY_DESCRIPTION));
							affiliatedFacilityInfo.setFacilityRate(jsonParser
									.getDoubleValueFromJsonObj(JSONDataKey.FACILITY_RATE));
							affiliatedFacilityInfo.setTC(jsonParser
									.getStringValueFromJsonObj(JSONDataKey.TERMS_CONDITIONS));
							
							affiliatedFacilityList.add(affiliatedFacilityInfo);
						}

						setValue();

					}
				} else {
					Toast.makeText(cxt, "Get Facility Data Fail!",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	public void onPickerResponce(String number) {
		// Prefixes "+" when missing, e.g. "123" becomes "tel:+123".
		if (number != null && !number.equals("")) {
			final String plus = "+";
			Intent my_callIntent = new Intent(Intent.ACTION_CALL);
			if(number.startsWith(plus)){
				my_callIntent.setData(Uri.parse("tel:" + number));
			}else{
				my_callIntent.setData(Uri.parse("tel:" + plus + number));
			}
			// The call is only started when the CALL_PHONE permission is granted; otherwise
			// nothing happens.
			if (ActivityCompat.checkSelfPermission(this,
					Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
				startActivity(my_callIntent);
			}
		}
	}

}
