package bd.com.cslsoft.aaa1bd.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.db.dao.BannerChildTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.BannerMasterTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.EventInfoTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.MessageTableDAO;
import bd.com.cslsoft.aaa1bd.gps.GPSManager;
import bd.com.cslsoft.aaa1bd.model.AdBannerInfo;
import bd.com.cslsoft.aaa1bd.parser.JSONParser;
import bd.com.cslsoft.aaa1bd.receiver.CheckOutReceiver;
import bd.com.cslsoft.aaa1bd.utility.AlertDialogManager;
import bd.com.cslsoft.aaa1bd.utility.BadgeView;
import bd.com.cslsoft.aaa1bd.utility.DateUtilities;
import bd.com.cslsoft.aaa1bd.utility.ExtraKey;
import bd.com.cslsoft.aaa1bd.utility.ImageManipulation;
import bd.com.cslsoft.aaa1bd.utility.InternetConnectionManager;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.utility.StaticValue;
import bd.com.cslsoft.aaa1bd.webservice.AdBannerDataTask;
import bd.com.cslsoft.aaa1bd.webservice.JSONDataKey;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceCallBack;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceDefaultValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceManager;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomeActivity extends Activity implements View.OnClickListener, WebServiceCallBack,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener,LocationListener {
	private static final String TAG = "HomeActivity";

	protected GoogleApiClient mGoogleApiClient;
	protected LocationRequest  mLocationRequest;
	protected Location         mCurrentLocation;
	private static final long  UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
	/**
	 * Updates arrive about every 10 s and never faster than every 5 s.
	 */
	private static final long  FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
	private Boolean            isEnableLocationService = false;
	private boolean            isUpdateGPS = false;

	private Context cxt;

	private GPSManager gpsManager;

	private AutoCompleteTextView etSearch;
	private AlertDialog alertDialog;
	private EditText edtCheckMessage;
	private ProgressDialog progressDialog;
	private BadgeView badgeMessage,badgeEvent;

	private InternetConnectionManager internetConnection;

	private ImageView             img_ad_mob;
	private boolean               isFirstTimeLoadAd     = false;
	private BannerChildTableDAO   adBannerChildDAO;
	private BannerMasterTableDAO  adBannerMasterDAO;
	private SharedPrefsHandler    saredPrefsHandler;
	private List<Integer>         adBannerSequenceNoList;
	private List<AdBannerInfo>    adBannerImageList;
	private CountDownTimer        Timer;
	private CountDownTimer        GPSTimer;
	private int                   currentAdSlotNo       = 0;
	private int                   adBannerImageListPosition;
	private int                   totalNumberOfAbBannerImage;
	private boolean               countDownTimerFlag    = false;
	private int                   gpsUpateCount         = 1;
	private List<Integer> allMessageListID,allEventListID;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);

		initGlobalVariable();
		setOnClickListener();

		if(saredPrefsHandler.getCheckInStatus()) {

			// The settings prompt is shown only when the user is checked in and GPS is off.
			if (getIntent().hasExtra("showSettingsAlert")) {
				if(gpsManager!=null&&!gpsManager.isEnableGPS()){	
					gpsManager.showSettingsAlert("For Auto CheckOut Service, Please turn on Location Services.");}}

			((TextView) findViewById(R.id.tv_locate)).setText("Check Out");
		}
		else{
			((TextView) findViewById(R.id.tv_locate)).setText("Check In");}
		buildGoogleApiClient();
		getAdBannerInfoFromWeb();
		getCountEventNumber();
		getCountMessageNumber();
	}
	@Override
	protected void onStart() {

		super.onStart();
		mGoogleApiClient.connect();
	}
	@Override
	protected void onResume() {
		super.onResume();
		Handler handlerBedge = new Handler(getMainLooper());
		Runnable myRunnableBedge = new Runnable() {
			@Override
			public void run() {
				// On first load the banner is started by SyncAdBannerData instead. Otherwise it
				// restarts on every resume, because onPause cancels the timer and onStop clears
				// the image list.
				if(!isFirstTimeLoadAd){
					if(!saredPrefsHandler.isEmptyAdBanner()){
						startAdBanner();}}
				showBedgeView();

			}
		};
		handlerBedge.post(myRunnableBedge);
	}
	@Override
	protected void onPause() {
		// Stops banner rotation while the activity is paused. onResume builds a new timer.
		if(Timer!=null){
			Timer.cancel();}

		if(mGoogleApiClient.isConnected()){
			stopLocationUpdates();}
		super.onPause();
	}
	@Override
	protected void onStop() {
		mGoogleApiClient.disconnect();
		Log.d(TAG, " GPS is Stoped !");

		if(adBannerImageList != null){
			adBannerImageList.clear();}
		super.onStop();
	}
	private void getAdBannerInfoFromWeb() {

		// An update date of "0" marks that banners were never loaded. onResume then leaves
		// startAdBanner to the sync task's completion.
		if(saredPrefsHandler.getAdUpdatedDate().equals("0")){
			isFirstTimeLoadAd = true;
			if(internetConnection.isConnectingToInternet()){
				new SyncAdBannerData().execute("0");}
		}
		else{

			isFirstTimeLoadAd = false;
			if(internetConnection.isConnectingToInternet()){
				new SyncAdBannerData().execute(saredPrefsHandler.getAdUpdatedDate());}
		}
	}
	private void showBedgeView() {

		if(badgeMessage == null){
			badgeMessage =new BadgeView(cxt,findViewById(R.id.ll_message));}

		// A null or empty ID list hides the badge. Otherwise, IDs not marked read in the local
		// table are counted.
		if(allMessageListID!=null&&allMessageListID.size()>0){

			int countAllUnreadMessages   = 0;
			MessageTableDAO messageDAO = new MessageTableDAO(cxt);
			messageDAO.open();
			for(Integer ID: allMessageListID){
				if(!messageDAO.isReadMessage(ID)){
					countAllUnreadMessages++;}	
			}
			messageDAO.close();
			if(countAllUnreadMessages > 0){
				badgeMessage.setText(""+ countAllUnreadMessages);
				badgeMessage.setBadgeBackgroundColor(Color.RED);
				badgeMessage.show();}
			else{
				badgeMessage.hide();}
		}
		else{
			badgeMessage.hide();
		}		 
		if(badgeEvent == null){
			badgeEvent =new BadgeView(cxt,findViewById(R.id.ll_events));}

		if(allEventListID!=null&&allEventListID.size()>0){

			int countAllUnreadEvents   = 0;
			EventInfoTableDAO eventDAO = new EventInfoTableDAO(cxt);
			eventDAO.open();
			for( Integer ID : allEventListID){
				if(!eventDAO.isReadEvent(ID)){
					countAllUnreadEvents++;}	
			}
			eventDAO.close();
			if(countAllUnreadEvents > 0){
				badgeEvent.setText(""+ countAllUnreadEvents);
				badgeEvent.setBadgeBackgroundColor(Color.RED);
				badgeEvent.show();}
			else{
				badgeEvent.hide();}
		}
		else{
			badgeEvent.hide();
		}

	}
	/********* GET EVENT ID FROM WEB SERVICE *************/
	private void getCountEventNumber() {
		if(internetConnection.isConnectingToInternet()){
			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
				WebServiceManager webServiceManager = new WebServiceManager();
				webServiceManager.setOnResponceTakenListener(this);
				webServiceManager.setURL(WevServiceConnectionString.getURL(cxt) + WebServiceMethods.GET_CLUB_EVENT_IDLIST);
				webServiceManager.setParamList(nameValuePairs);
				webServiceManager.execute();

			} catch (Exception e) {
				Toast.makeText(cxt, "Error caught = " + e.toString(), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(cxt, "Plase check your Internet Connetion.", Toast.LENGTH_LONG).show();
		}

	}
	/********* GET MESSAGE ID FROM WEB SERVICE *************/
	private void getCountMessageNumber() {
		if(internetConnection.isConnectingToInternet()){
			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
				WebServiceManager webServiceManager = new WebServiceManager();
				webServiceManager.setOnResponceTakenListener(this);
				webServiceManager.setURL(WevServiceConnectionString.getURL(cxt) + WebServiceMethods.GET_ALL_MESSAGEID);
				webServiceManager.setParamList(nameValuePairs);
				webServiceManager.execute();

			} catch (Exception e) {
				Toast.makeText(cxt, "Error caught = " + e.toString(), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(cxt, "Plase check your Internet Connetion.", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onClick(View v) {

		// Every click, including the check-in dialog's buttons that are registered in onLocate, is
		// ignored with an alert while offline.
		if(internetConnection.isConnectingToInternet()){
			switch (v.getId()) {
			case R.id.img_ad_mob:
				openBrowser();
				break;
			case R.id.ll_contacts:
				onGoingContactsActivity();
				break;
			case R.id.ll_ec:
				onGoingECActivity();
				break;
			case R.id.ll_directory:
				onGoingDirectoryActivity();
				break;
			case R.id.ll_message:
				onGoingMessageActivity();
				break;
			case R.id.ll_search:
				onGoingMemberSearch();
				break;

			case R.id.ll_events:
				onGoingEventsActivity();
				break;
			case R.id.ll_facilities:
				onGoingFacilitiesActivity();
				break;

			case R.id.ll_anniversary:
				onGoingAnniversaryActivity();
				break;

			case R.id.ll_birthday:
				onGoingBirthDayActivity();
				break;
			case R.id.ll_founder:
				onGoingFoundersActivity();
				break;
			case R.id.ll_stuff:
				onGoingStaffActivity();
				break;
			case R.id.ll_affiliated:
				onGoingAffiliatedActivity();
				break;
			case R.id.ll_profile:
				onGoingProfileActivity();
				break;
			case R.id.ll_documents:
				onGoingDocumentsActivity();
				break;
			case R.id.ll_settings:
				onGoingSettings();
				break;
			case R.id.ll_locate:
				onLocate();
				break;

			case R.id.ll_clubmate_dev_by:
				Intent intent = new Intent(this, AboutCSLSoft.class);
				startActivity(intent);
				break;

			case R.id.btn_checkin_out:
				onClickCheckInOut();
				break;
			case R.id.btn_view_checked_member:
				onClickViewCheckMember();
				break;

			default:
				break;
			}
		}
		else{
			new AlertDialogManager(cxt).showAlertDialog(StaticValue.INTERNET_UNAVAILABLE," Plase check your Internet Connetion",false);
		}
	}
	private void onClickViewCheckMember() {
		// alertDialog holds the check-in dialog that onLocate created, and these buttons only
		// exist inside it.
		alertDialog.dismiss();
		Intent intent = new Intent(this,CheckInMemberActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	private void onClickCheckInOut() {
		alertDialog.dismiss();
		if(saredPrefsHandler.getCheckInStatus()){
			onSendCheckOutDataToWebService();
		}else{
			// Check-in needs GPS enabled and a connected client before updates and the 9-second
			// timer start. Check-out needs neither.
			if(gpsManager.isEnableGPS()){
				isEnableLocationService = true;
				if(mGoogleApiClient.isConnected()) {
					progressDialog.setMessage("Please wait...");
					progressDialog.show();
					// Only a fix that arrives after this tap counts as fresh for the GPS timer.
					isUpdateGPS = false;
					startLocationUpdates();
					setGPSTimer();
				}
			}
			else{
				gpsManager.showSettingsAlert();}
		}
	}
	private void onSendCheckInDataToWebService() {
		if(internetConnection.isConnectingToInternet()){
			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.MESSAGE,""+edtCheckMessage.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.LATITUDE,""+mCurrentLocation.getLatitude()));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.LONGITUTE,""+mCurrentLocation.getLongitude()));
				WebServiceManager webServiceManager = new WebServiceManager();
				webServiceManager.setOnResponceTakenListener(this);
				webServiceManager.setURL(WevServiceConnectionString.getURL(cxt) + WebServiceMethods.CHECK_IN);
				webServiceManager.setParamList(nameValuePairs);
				webServiceManager.execute();

			} catch (Exception e) {
				Toast.makeText(cxt, "Error caught = " + e.toString(), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(cxt, "Plase check your Internet Connetion.", Toast.LENGTH_LONG).show();
		}
	}
	private void onSendCheckOutDataToWebService() {
		if(internetConnection.isConnectingToInternet()){
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
				WebServiceManager webServiceManager = new WebServiceManager();
				webServiceManager.setOnResponceTakenListener(this);
				webServiceManager.setURL(WevServiceConnectionString.getURL(cxt) + WebServiceMethods.CHECK_OUT);
				webServiceManager.setParamList(nameValuePairs);
				webServiceManager.execute();
			} catch (Exception e) {
				Toast.makeText(cxt, "Error caught = " + e.toString(), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(cxt, "Plase check your Internet Connetion.", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Haversine great-circle distance in whole metres, truncated by the int cast, on a sphere of
	 * radius 6371000 m. Example: points 0.001 degrees of latitude apart give about 111 m.
	 */
	public static int distFrom(double lat1, double lng1, double lat2, double lng2) {
		double earthRadius = 6371000;
		double dLat = Math.toRadians(lat2-lat1);
		double dLng = Math.toRadians(lng2-lng1);
		double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
				Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
				Math.sin(dLng/2) * Math.sin(dLng/2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
		int dist = (int) (earthRadius * c);

		return dist;
	}
	private void onLocate() {

		View infView = View.inflate(cxt, R.layout.manu_dialog_checkin, null);

		Button checkInOut          = (Button) infView.findViewById(R.id.btn_checkin_out);
		Button viewCheckedMember   = (Button) infView.findViewById(R.id.btn_view_checked_member);
		// Kept in a field because onSendCheckInDataToWebService reads the message from it when the
		// GPS timer finishes.
		edtCheckMessage            = (EditText) infView.findViewById(R.id.editText1);

		// Users who are not master users see the notice text but no check-in button or message
		// field. They can still view checked-in members.
		if(!saredPrefsHandler.isMasterUser()){
			((TextView) infView.findViewById(R.id.text1)).setVisibility(View.VISIBLE);
			checkInOut.setVisibility(View.GONE);
			edtCheckMessage.setVisibility(View.GONE);
		}
		if(saredPrefsHandler.getCheckInStatus()){
			((Button) infView.findViewById(R.id.btn_checkin_out)).setText("Check Out");
		}
		else{
			((Button) infView.findViewById(R.id.btn_checkin_out)).setText("Check In");}
		 

		checkInOut.setOnClickListener(this);
		viewCheckedMember.setOnClickListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
		builder.setView(infView);

		alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setCancelable(true);
		alertDialog.show();
	}
	private void setOnClickListener() {
		img_ad_mob.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_profile)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_birthday)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_anniversary)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_facilities)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_events)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_founder)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_ec)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_contacts)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_stuff)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_affiliated)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_documents)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_search)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_message)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_settings)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_directory)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_locate)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_clubmate_dev_by)).setOnClickListener(this);

	}
	private void onGoingSettings() {
		Intent goToSettings = new Intent(this, SettingsActivity.class);
		goToSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goToSettings);
	}
	private void onGoingDirectoryActivity() {
		Intent goToDirectory = new Intent(this, DirectoryActivity.class);
		goToDirectory.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goToDirectory);
	}
	private void openBrowser() {
		// The tag holds the link URL of the image shown last. A null or empty URL does nothing.
		String url = (String) img_ad_mob.getTag();
		if(url != null && !url.equals("")){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "No application can open this link", Toast.LENGTH_SHORT).show();
			}}
	}
	protected void onGoingStaffActivity() {
		Intent goToStaff = new Intent(this, StaffActivity.class);
		goToStaff.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goToStaff);
	}
	protected void onGoingContactsActivity() {
		Intent goToContact = new Intent(this, ContactsActivity.class);
		goToContact.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goToContact);
	}
	protected void onGoingECActivity() {
		Intent goToEC = new Intent(this, ECActivity.class);
		goToEC.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goToEC);
	}
	protected void onGoingFoundersActivity() {
		Intent goToFounders = new Intent(this, FoundersActivity.class);
		goToFounders.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goToFounders);
	}
	protected void onGoingEventsActivity() {
		Intent goToEventActivity = new Intent(this, EventsActivity.class);
		goToEventActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goToEventActivity);
	}
	protected void onGoingFacilitiesActivity() {
		Intent goToFacilities = new Intent(this, FacilitiesActivity.class);
		goToFacilities.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goToFacilities);
	}
	protected void onGoingBirthDayActivity() {
		Intent goToBirthDay = new Intent(this, BirthDayActivity.class);
		goToBirthDay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goToBirthDay);
	}
	protected void onGoingAnniversaryActivity() {
		Intent goToAnniversary = new Intent(this, AnniversaryActivity.class);
		goToAnniversary.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goToAnniversary);
	}
	protected void onGoingProfileActivity() {
		Intent goToProfile = new Intent(this, ProfileActivity.class);
		goToProfile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goToProfile);
	}
	protected void onGoingAffiliatedActivity() {
		Intent goToAffiliated = new Intent(this, AffiliatedActivity.class);
		goToAffiliated.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goToAffiliated);
	}
	protected void onGoingDocumentsActivity() {
		Intent goToDocuments = new Intent(this, DocumentsActivity.class);
		goToDocuments.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goToDocuments);
	}
	protected void onGoingMessageActivity() {
		Intent goToMessage = new Intent(this, MessageActivity.class);
		goToMessage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goToMessage);
	}
	protected void onGoingMemberSearch() {
		View infView = View.inflate(cxt, R.layout.search_dialog, null);

		etSearch     = (AutoCompleteTextView) infView.findViewById(R.id.autoCompleteTextSeach);
		etSearch.setBackgroundResource(R.drawable.rectangle); 
		etSearch.setOnEditorActionListener(onEditorActionListerner);
		Button btnSearch  = (Button) infView.findViewById(R.id.btn_member_search);

		AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
		builder.setCancelable(false).setView(infView);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strSearchCode = etSearch.getText().toString();
				if(!strSearchCode.equals("")) {
					alertDialog.dismiss();
					onSearch(strSearchCode);
				}
			}
		});
		alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setCancelable(true);
		alertDialog.show();
	}
	private void onSearch(String query) {
		Intent intent = new Intent(this,MemberSearchActivity.class);
		intent.putExtra(ExtraKey.SEARCH_KEY, query);
		startActivity(intent);
	}
	private TextView.OnEditorActionListener onEditorActionListerner = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			// Reacts to a hardware Enter key or the keyboard's search action. Empty input keeps
			// the dialog open with the error background. Either way the event is consumed.
			if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
				String strSearchCode = etSearch.getText().toString();
				if(!strSearchCode.equals("")){
					alertDialog.dismiss();
					etSearch.setBackgroundResource(R.drawable.rectangle);
					onSearch(strSearchCode);
				}
				else{
					etSearch.setBackgroundResource(R.drawable.rectangle_error);
				}
				handled = true;
			}
			return handled;
		}
	};

	protected void onLogOut() {
		// Clears the stored token before returning to login. CLEAR_TOP with NEW_TASK plus finish()
		// keeps this screen from staying on the back stack.
		saredPrefsHandler.setToken(null);
		Intent goTologin = new Intent(this, LoginActivity.class);
		goTologin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goTologin);
		finish();
	}
	private void initGlobalVariable() {
		cxt                = this;
		gpsManager         = new GPSManager(cxt);
		progressDialog     = new ProgressDialog(cxt);
		progressDialog.setCancelable(false);
		/***** Ad Banner *****/
		internetConnection = new InternetConnectionManager(cxt);
		img_ad_mob         = (ImageView) findViewById(R.id.img_ad_mob);
		saredPrefsHandler  = new SharedPrefsHandler(cxt);
		adBannerMasterDAO  = new BannerMasterTableDAO(cxt); 
		adBannerChildDAO   = new BannerChildTableDAO(cxt);
	}
	private void startAdBanner() {
		adBannerMasterDAO.open();
		adBannerSequenceNoList = adBannerMasterDAO.getAllAdSequenceNo();
		int countAdBanner = adBannerSequenceNoList.size();
		if(countAdBanner > 0){
			saredPrefsHandler.setIsEmptyAdBanner(false);
			((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.VISIBLE);
			currentAdSlotNo        = calculateCurrentSlot(adBannerSequenceNoList.size());
			getCurrentSlotBanner();
		}
		else{
			saredPrefsHandler.setIsEmptyAdBanner(true);
			((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.GONE);}

		adBannerMasterDAO.close();
	}
	private void getCurrentSlotBanner() {

		int adBannerSequenceNo = 0;
		// Wraps back to the first sequence number once every slot has been shown. currentAdSlotNo
		// is advanced below, so each timer finish moves on to the next banner.
		if(adBannerSequenceNoList.size() <= currentAdSlotNo){
			currentAdSlotNo = 0;
		}
		try{
			adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
		}
		catch(IndexOutOfBoundsException e){
			currentAdSlotNo    = 0;
			adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
		}
		// Advanced before the lookup, so the next reSetAdBanner call takes the following sequence
		// number even if this one has no master row.
		currentAdSlotNo++;
		adBannerMasterDAO.open();
		adBannerChildDAO.open();
		AdBannerInfo AdBannerMasterInfo = adBannerMasterDAO.findAdBannerMasterDataBySequenc(adBannerSequenceNo);
		if(AdBannerMasterInfo!=null){
			totalNumberOfAbBannerImage = AdBannerMasterInfo.getTotalNumberOfImages();
			// Turns the image count into the last valid list index, e.g. 3 images give 2. onTick
			// compares the position against this value.
			totalNumberOfAbBannerImage--;
			int displayFrequence   = AdBannerMasterInfo.getDisplayFrequency();
			int animationDuration  = AdBannerMasterInfo.getAnimationDuration();
			// The display frequency arrives in seconds and gets one extra second, e.g. 5 becomes
			// 6000 ms. This total is how long the banner's images rotate before the next slot is
			// loaded.
			displayFrequence       = (displayFrequence * 1000)+1000;	
			// An animation duration of 30 is capped to 10 seconds. Any other value is taken as
			// seconds, e.g. 4 becomes 4000 ms between image changes.
			if(animationDuration == 30){
				animationDuration = 10 * 1000 ;}
			else
			{
				animationDuration = animationDuration * 1000;	
			}   	
			adBannerImageList = adBannerChildDAO.findAdBannerDataListByBRID(AdBannerMasterInfo.getBRID());
			adBannerImageListPosition = 0;
			adBannerMasterDAO.close();
			adBannerChildDAO.close();
			setTimer(displayFrequence,animationDuration);}
		else{
			adBannerMasterDAO.close(); 
			adBannerChildDAO.close(); 
		}   	
	}
	/**
	 * Picks the banner for the current 30-second slot of the day, so the same wall-clock time
	 * picks the same banner. Example: at 14:05:47 the seconds round down to 30, giving
	 * (14*60+5)*60+30 = 50730 s, slot 50730/30 = 1691, and with 3 banners 1691 % 3 = 2. Returns 0
	 * when there are no banners, which also avoids a modulo by zero.
	 */
	private int calculateCurrentSlot(int totalNumberOfAdBanner) {

		int totalNumberOfSlote = 0;
		if(totalNumberOfAdBanner != 0){

			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			String formattedDate = sdf.format(new Date());
			String[] strDateArray = formattedDate.split(":");

			int hour    = Integer.valueOf(strDateArray[0]);
			int minute  = Integer.valueOf(strDateArray[1]);
			int second  = Integer.valueOf(strDateArray[2]);

			// Rounding to 0 or 30 keeps every time inside one half-minute in the same slot.
			if(second < 30){
				second = 0 ;}
			else{
				second = 30 ;}
			int totalSecond = (((hour * 60) + minute) * 60) + second;
			totalNumberOfSlote = (totalSecond/30);

			totalNumberOfSlote = totalNumberOfSlote % totalNumberOfAdBanner;
		}
		return totalNumberOfSlote;
	}
	private void setTimer(int displayFrequency, int animationDuration) {

		// CountDownTimer ticks once right away and then every animationDuration until
		// displayFrequency has passed. Example: 6000 and 2000 give ticks near 0, 2000 and 4000 ms,
		// then onFinish loads the next slot's banner.
		Timer = new CountDownTimer(displayFrequency, animationDuration) {

			public void onTick(long millisUntilFinished) {

				try {
					setImageBannerInAdBannerView(adBannerImageList.get(adBannerImageListPosition));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Once the position reaches or passes the last index it goes back to 0, so images
				// cycle as 0..last, 0..last.
				if(adBannerImageListPosition > totalNumberOfAbBannerImage){
					adBannerImageListPosition = 0;
				}
				else if(adBannerImageListPosition == totalNumberOfAbBannerImage){
					adBannerImageListPosition = 0;
				}
				else{
					adBannerImageListPosition++;
				}
				// The flag starts false, so the first tick uses animateLeft, which does nothing.
				// Slide-in then happens on every second tick.
				if (countDownTimerFlag) {
					animateRight(img_ad_mob);
					countDownTimerFlag = false;
				} else {
					animateLeft(img_ad_mob);
					countDownTimerFlag = true;
				}
			}
			public void onFinish() {
				reSetAdBanner();
			}
		};Timer.start();
	}
	private void setGPSTimer() {
		// Gives location updates 9 seconds to arrive before check-in is decided. Ticks are
		// ignored; only onFinish acts.
		GPSTimer = new CountDownTimer(9000, 3000) { // adjust the milli seconds here
			public void onTick(long millisUntilFinished) {
			}
			public void onFinish() {
				progressDialog.dismiss();
				// mCurrentLocation may still be the last known fix taken in onConnected. The
				// check-in request also needs isUpdateGPS, which only a live update sets.
				if(mCurrentLocation != null){
					int distance = distFrom(Double.valueOf(saredPrefsHandler.getCentralLat()), Double.valueOf(saredPrefsHandler.getCentralLon()), mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
					// Check-in is sent only when the fix is strictly inside the stored central
					// radius, measured in the same metres that distFrom returns.
					if(saredPrefsHandler.getCentralRadius() > distance){
						if(isUpdateGPS){
							onSendCheckInDataToWebService();
						} else {
							Toast.makeText(cxt, "Please wait until GPS running.", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(cxt, "You are out of bound of the Greenfield Association!", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(cxt, "GPS is not ready, please try after sometimes.", Toast.LENGTH_LONG).show();
				}
			}
		};GPSTimer.start();
	}
	private void animateLeft(ImageView view) {
		// no animation on this step
	}
	private void animateRight(ImageView view) {
		Animation anim = AnimationUtils.loadAnimation(getBaseContext(),android.R.anim.slide_in_left);
		view.startAnimation(anim);
	}
	private void reSetAdBanner() {
		getCurrentSlotBanner();
	}
	@SuppressLint("NewApi")
	private void setImageBannerInAdBannerView(AdBannerInfo ABInfo) {

		Drawable d = null;
		ImageManipulation imageManipulation =new ImageManipulation();

		// Images whose download failed have no file, so the previous image and link stay in place.
		if(ABInfo.getBRImageFile() != null){
		 d = new BitmapDrawable(getResources(), imageManipulation.getBitmapImage(ABInfo.getBRImageFile()));
		   img_ad_mob.setBackground(d);
		   img_ad_mob.setTag(ABInfo.getLinkURL());}
	}
	/**
	 * Runs on the AsyncTask's background thread. The banner list and every image are downloaded
	 * with blocking calls here. Returns true only when the response's message array was parsed and
	 * stored.
	 */
	private boolean getAdBannerData(String strDateTime) {

		// DAOs of its own: the UI thread opens and closes the fields' ones (and their database) meanwhile.
		BannerMasterTableDAO adBannerMasterDAO = new BannerMasterTableDAO(cxt);
		BannerChildTableDAO  adBannerChildDAO  = new BannerChildTableDAO(cxt);
		boolean isDateStore = false; 
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
		nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
		nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_DEVICE_TYPE,"Android_High"));
		// Sends the last stored update time, or "0" when banners have never been stored.
		nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.BR_UPDATE_TIME,strDateTime));

		String bannerResponceData = AdBannerDataTask.getAdBannerInfo(WevServiceConnectionString.getURL(cxt)+WebServiceMethods.GET_BANNER_LIST, nameValuePairs);
		System.out.println(" BannerResponceData :" + bannerResponceData);
		if (bannerResponceData != null) {
			try {
				JSONParser jsonParserMaster = new JSONParser();
				if (jsonParserMaster.isValidData(bannerResponceData)) {
					jsonParserMaster.setJSONObject(bannerResponceData);

					if (jsonParserMaster.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.GET_BANNER_LIST)) {
						if (jsonParserMaster.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {

							String messageData = jsonParserMaster.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);

							if(jsonParserMaster.isValidData(messageData)) {
								jsonParserMaster.setJSONArray(messageData);

								adBannerMasterDAO.open();
								adBannerChildDAO.open();

								for (int i = 0; i < jsonParserMaster.getArrayLength(); i++) {
									jsonParserMaster.setJSONObjectFromJSONArrayPosition(i);
									boolean isActive = jsonParserMaster.getBooleanValueFromJsonObj(JSONDataKey.IS_ACTIVE);
									int BR_ID        = jsonParserMaster.getIntValueFromJsonObj(JSONDataKey.BR_ID);
									
									// Active entries are stored, and inactive ones are deleted by
									// BR_ID from both tables. Only image rows are inserted before
									// their master row. An active entry without valid image
									// details stores nothing.
									if (isActive) {
										saredPrefsHandler.setIsEmptyAdBanner(false);
										AdBannerInfo abMasterInfo = new AdBannerInfo();
										abMasterInfo.setBRID(BR_ID);
										abMasterInfo.setBRSequence(jsonParserMaster.getIntValueFromJsonObj(JSONDataKey.BR_SEQUENCE));
										abMasterInfo.setDisplayFrequency(jsonParserMaster.getIntValueFromJsonObj(JSONDataKey.DISPLAY_FREQUENCY));
										abMasterInfo.setAnimationDuration(jsonParserMaster.getIntValueFromJsonObj(JSONDataKey.ANIMATION_DURATION));
										abMasterInfo.setTotalNumberOfImages(jsonParserMaster.getIntValueFromJsonObj(JSONDataKey.TOTAL_N_OF_IMAGES));
										abMasterInfo.setActive(jsonParserMaster.getBooleanValueFromJsonObj(JSONDataKey.IS_ACTIVE));

										JSONParser jsonParserChild = new JSONParser();
										String image_details       = jsonParserMaster.getStringValueFromJsonObj(JSONDataKey.IMAGE_DETAILS);

										if(jsonParserMaster.isValidData(image_details)) {
											jsonParserChild.setJSONArray(image_details);
											adBannerChildDAO.deleteAdBannerChildDataByBRID(BR_ID);

											for(int j = 0; j < jsonParserChild.getArrayLength(); j++) {
												jsonParserChild.setJSONObjectFromJSONArrayPosition(j);

												AdBannerInfo abChildInfo = new AdBannerInfo();
												abChildInfo.setBRID(BR_ID);
												abChildInfo.setCHILDID(jsonParserChild.getIntValueFromJsonObj(JSONDataKey.BR_DETAILS_ID));
												abChildInfo.setImageSequence(jsonParserChild.getIntValueFromJsonObj(JSONDataKey.IMAGE_SEQUENCE));
												abChildInfo.setBRImageLocation(jsonParserChild.getStringValueFromJsonObj(JSONDataKey.BR_IMAGE_LOCATION));
												abChildInfo.setLinkURL(jsonParserChild.getStringValueFromJsonObj(JSONDataKey.BR_IMAGE_URL));

												String imageLocation = abChildInfo.getBRImageLocation();

												try{

													// If an image download or decode fails, the row is
													// still inserted without image data.
													// setImageBannerInAdBannerView then skips that
													// image.
													InputStream in = (InputStream) new URL(imageLocation).getContent();
													Bitmap bannerImage = BitmapFactory.decodeStream(in);
													in.close();
													ByteArrayOutputStream stream = new ByteArrayOutputStream();
													// Images are stored re-encoded as JPEG at quality 80
													// and Base64 with flag 0 (DEFAULT).
													bannerImage.compress(Bitmap.CompressFormat.JPEG, 80, stream);
													byte[] byte_arr = stream.toByteArray();

													abChildInfo.setBRImageFile(Base64.encodeToString(byte_arr, Base64.DEFAULT));

												}catch(Exception e){
													System.out.println(" not setBRImageFile ");
												}

												adBannerChildDAO.insertBannerChildInfo(abChildInfo);
											}
											adBannerMasterDAO.insertBannerMasterInfo(abMasterInfo);
										}
									}else{
										adBannerMasterDAO.deleteAdBannerMasterDataByBRID(BR_ID);
										adBannerChildDAO.deleteAdBannerChildDataByBRID(BR_ID);									}
								}

								adBannerMasterDAO.close();
								adBannerChildDAO.close();
								isDateStore = true;
							}else
							{
								isDateStore = false;}
						} else {
							isDateStore = false;
						}
					}
				}
			}
			catch (Exception e) {
				System.out.println(" HomeActivity -> 1193 :" + e.getMessage());
				adBannerMasterDAO.close();
				adBannerChildDAO.close();
			}
		} else {
			isDateStore = false;
		}
		return isDateStore;
	}
	@Override
	public void onTakenWebServiceResponce(String responce) {

		Log.d(TAG, "" + responce);
		// Dismissed for every response, since check-in and check-out both show the same dialog
		// before their request.
		progressDialog.dismiss();

		if (responce != null) {
			final JSONParser jsonParser = new JSONParser();
			jsonParser.setJSONObject(responce);

			// Responses are routed by the action name that the server echoes back. Each request
			// here registers this activity as its listener.
			if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.CHECK_IN)) {

				if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
					// After a successful check-in, location updates stop. The check-in flag, the
					// label and the alarm set through CheckOutReceiver change together, and
					// check-out reverses them.
					if(mGoogleApiClient.isConnected()){
						stopLocationUpdates();}
					saredPrefsHandler.setCheckInStatus(true);
					((TextView) findViewById(R.id.tv_locate)).setText("Check Out");
					CheckOutReceiver alarm = new CheckOutReceiver();
					alarm.setAlarm(cxt);
				}

			}

			else if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.CHECK_OUT)) {

				if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {

					saredPrefsHandler.setCheckInStatus(false);
					((TextView) findViewById(R.id.tv_locate)).setText("Check In");
					CheckOutReceiver alarm = new CheckOutReceiver();
					alarm.cancelAlarm(cxt);
				}

			}
			else if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.GET_CLUB_EVENT_IDLIST)) {

				if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {

					final JSONParser jsonParserEvent = new JSONParser();
					jsonParserEvent.setJSONArray(jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE));
					// The ID lists are rebuilt on the main looper, so showBedgeView, which also
					// runs there, never sees a half-filled list.
					Handler mainHandlerEvent = new Handler(HomeActivity.this.getMainLooper());                             
					Runnable myRunnableEvent  = new Runnable() {
						@Override
						public void run() {
							if(allEventListID == null){
								allEventListID = new ArrayList<Integer>();}
							allEventListID.clear();


							for (int i = 0; i < jsonParserEvent.getArrayLength(); i++) {
								jsonParserEvent.setJSONObjectFromJSONArrayPosition(i);
								int eventID = jsonParserEvent.getIntValueFromJsonObj(WebServiceParameters.CLUB_EVENT_ID);
								allEventListID.add(eventID);
							}

						}};mainHandlerEvent.post(myRunnableEvent);}

			}
			else if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.GET_ALL_MESSAGEID)) {

				if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
					
					final JSONParser jsonParserMessage = new JSONParser();
					jsonParserMessage.setJSONArray(jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE));
				
					Handler mainHandler = new Handler(HomeActivity.this.getMainLooper());                             
					Runnable myRunnable  = new Runnable() {
						@Override
						public void run() {
							if(allMessageListID == null){
								allMessageListID = new ArrayList<Integer>();}
							allMessageListID.clear();

							for (int i = 0; i < jsonParserMessage.getArrayLength(); i++) {
								jsonParserMessage.setJSONObjectFromJSONArrayPosition(i);
								int messageID = jsonParserMessage.getIntValueFromJsonObj(WebServiceParameters.MESSAGEID);
								allMessageListID.add(messageID);
							}
							// Only the message branch refreshes the badges. Event counts update on
							// the next showBedgeView call, for example in onResume.
							showBedgeView();
						}};mainHandler.post(myRunnable);
				} else {
					String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
					// A token mismatch on the message-ID request logs the user out.
					if(messageData.equals(StaticValue.TOKEN_MISMATCH)){
						onLogOut();} 
				}

			}

		}
	}
	
	
	
	protected synchronized void buildGoogleApiClient() {

		Log.i(TAG, "Building GoogleApiClient");
		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this)
		.addApi(LocationServices.API).build();

		createLocationRequest();
	}
	protected void createLocationRequest() {

		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
		mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}
	protected void startLocationUpdates() {

		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED 
				|| ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED) {

			LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
		}
	}
	protected void stopLocationUpdates() {

		LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
	}  
	@Override
	public void onLocationChanged(Location location) {

		// The counter starts at 1, so updates are removed after the fifth fix delivered here.
		gpsUpateCount++;
		// This flag tells the GPS timer that a fresh fix arrived, as opposed to the cached last
		// location.
		isUpdateGPS = true;
		mCurrentLocation = location;
		if (gpsUpateCount > 5) {
			if(mGoogleApiClient.isConnected()) {
				stopLocationUpdates();
			}
		}
		System.out.println("Latitude : " + location.getLatitude() + " , " + "Longitude : " + location.getLongitude());
	}
	@Override
	public void onConnectionFailed(ConnectionResult result) {

		Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
	}
	@Override
	public void onConnected(Bundle connectionHint) {

		Log.i(TAG, "Connected to GoogleApiClient");

		// Without either location permission this returns early, so updates are not started even
		// when check-in asked for them.
		if (mCurrentLocation == null) {
			if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED 
					|| ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED) {
				mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
			} else {
				return;
			}
		}
		// Set by onClickCheckInOut. If check-in was tapped while the client was still
		// disconnected, updates start here once it connects, but no GPS timer is running then.
		if (isEnableLocationService) {
			startLocationUpdates();
		}
	}
	@Override
	public void onConnectionSuspended(int cause) {
		Log.i(TAG, "Connection");
		// Asks for a new connection right after a suspension, so onConnected runs again and
		// restarts updates if they are still wanted.
		mGoogleApiClient.connect();
	}
	private class SyncAdBannerData extends AsyncTask<String, Void, Boolean>{
		@Override
		protected Boolean doInBackground(String... params) {

			return getAdBannerData(params[0]);
		}
		@Override
		protected void onPostExecute(Boolean result) {

			// The update date is saved only when the reply was stored and banners exist (the
			// empty-banner flag that getAdBannerData sets); a failed sync keeps the old date, so the
			// next one asks again from it. On the first load, this is where the banner starts,
			// because onResume skips it while isFirstTimeLoadAd is true.
			if(!saredPrefsHandler.isEmptyAdBanner()){
				if(result){
					saredPrefsHandler.setAdUpdatedDate(DateUtilities.getAbBannerUpdatedDate());}
				if(isFirstTimeLoadAd){
					isFirstTimeLoadAd = false;
					startAdBanner();}
			}

		}
	}

}
