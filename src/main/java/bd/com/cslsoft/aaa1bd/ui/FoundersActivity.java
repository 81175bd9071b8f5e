/*
 * Shows a club's founders, fetched from a web service, in a sorted list, and opens a member's
 * profile when a row is tapped; it also rotates ad banners read from local banner tables in an
 * image strip. onCreate sets up the helpers, wires clicks, requests the founders and asks for
 * storage permissions. onResume checks the saved token and posts the banner start. Both web
 * requests report to the same callback, which tells them apart by the response's action field; a
 * token failure from either one logs the user out. The banner fields form a chain: a slot picks a
 * banner, and a CountDownTimer shows its images, then loads the next slot when it finishes.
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
import bd.com.cslsoft.aaa1bd.utility.Sorting;
import bd.com.cslsoft.aaa1bd.utility.StaticValue;
import bd.com.cslsoft.aaa1bd.utility.imageupload.ImageLoadAdapterForFounder;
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
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * Serves as the click listener for the back area and the banner, the callback for both web service
 * requests, and the receiver of row taps from the founders adapter.
 */
public class FoundersActivity extends Activity implements View.OnClickListener, WebServiceCallBack, ImageLoadAdapterForFounder.OnItemClickResponce{

	AlertDialogManager alterDialogManager;
    ProgressDialog progressDialog;
    InternetConnectionManager internetConnection;
    
    private SharedPrefsHandler saredPrefsHandler;
    ImageLoadAdapterForFounder adapter;
    Context cxt;
    List<MemberInfo> foundersList;
    
    /**
     * Sequence numbers from the banner master table; a slot number is an index into this list.
     */
    private List<Integer>adBannerSequenceNoList;
	private List<AdBannerInfo>adBannerImageList;
	/**
	 * Index of the image the next timer tick shows within adBannerImageList.
	 */
	private int adBannerImageListPosition;
	/**
	 * Index of the next banner to load; it is advanced after each load, so every timer finish
	 * moves on to the following banner.
	 */
	private int currentAdSlotNo = 0;
	private CountDownTimer Timer;
	/**
	 * Flips on each tick so the two entrance animations alternate.
	 */
	private boolean countDownTimerFlag = false;
	private BannerMasterTableDAO adBannerMasterDAO;
	private BannerChildTableDAO adBannerChildDAO;
	private ImageView img_ad_mob;
	/**
	 * Holds the last valid image index, which is the master table's image count minus one, not the
	 * list size.
	 */
	private int totalNumberOfAbBannerImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_founders);
		// Must run first: setOnClickListener needs img_ad_mob, and getFounderData needs
		// internetConnection and progressDialog.
		initGlobalVariable();
		
		setOnClickListener();
   
		getFounderData();
		
		checkPermission();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a token that expired while the screen was away still leads to
		// logout.
		onCheckToken();
		Handler handlerBedge = new Handler(getMainLooper());
		Runnable myRunnableBedge = new Runnable() {
			public void run() {
				startAdBanner();
			}
		};
		// Posting to the main looper runs the banner start after the current resume work, on the
		// UI thread, because it touches views.
		handlerBedge.post(myRunnableBedge);	
	}
	
	@Override
	protected void onPause() {
		// Stops ticks while the screen is hidden; onResume builds a fresh timer through
		// startAdBanner.
		if (Timer != null) {
			Timer.cancel();

		}
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		// Frees image memory when the screen stops. The banner list is refilled by
		// getCurrentSlotBanner on the next resume.
		if(adapter!=null)
		adapter.clearCache();
		if(adBannerImageList!=null)
		adBannerImageList.clear();
		super.onStop();
	}
	
	/**
	 * The same code is matched in onRequestPermissionsResult.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS = 1111;
	private void checkPermission() {
		
		int permissionCheck = ActivityCompat.checkSelfPermission(FoundersActivity.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int permissionCheckTwo = ActivityCompat.checkSelfPermission(FoundersActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE);
		// The runtime request is only made from M on; below that, the two checks are computed but
		// not used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			
			if (permissionCheck != PackageManager.PERMISSION_GRANTED || permissionCheckTwo != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] {
				        Manifest.permission.WRITE_EXTERNAL_STORAGE,
				        Manifest.permission.READ_EXTERNAL_STORAGE}
				    , REQUEST_CODE_ASK_PERMISSIONS);
		    	
			}
		}
		 
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    switch (requestCode) {
        case REQUEST_CODE_ASK_PERMISSIONS:
        	 // Only the first result, for WRITE_EXTERNAL_STORAGE, decides whether the denial toast
        	 // appears.
        	 if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
    	        ///-----------Do nothing
        	 }
        	 else {
        		 Toast.makeText(cxt, "Show Member Image Denied", Toast.LENGTH_SHORT).show();
             }
           
            break;
            
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);     
	    }
	}
	
	
	
	private void setOnClickListener(){
		img_ad_mob.setOnClickListener(this);
		LinearLayout ll_back=(LinearLayout)findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_back :
			onBackPressed();
			break;
		case R.id.img_ad_mob:
			openBrowser();
			break;
		}
		
	}
	
	private void openBrowser() {
		// The tag holds the link URL of the last banner image shown; before any image has been
		// shown, it is null and the tap does nothing.
		String url = (String)img_ad_mob.getTag();
		if(url!=null&&!url.equals("")){
		Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse(url) );
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No application can open this link", Toast.LENGTH_SHORT).show();
		}
		}
	}
	
	/**
	 * Reads all banner sequence numbers, stores in the preferences whether any exist, and either
	 * shows the strip and loads the banner for the current time slot or hides the strip.
	 */
	private void startAdBanner() {
		adBannerMasterDAO.open();
		adBannerSequenceNoList = adBannerMasterDAO.getAllAdSequenceNo();
		int countAdBanner = adBannerSequenceNoList.size();
		if (countAdBanner > 0) {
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
	
	private void getCurrentSlotBanner() {
		
		// Wraps the slot to 0 once it passes the end, for example after the last banner's timer
		// has finished.
		if(adBannerSequenceNoList.size()<=currentAdSlotNo)
			currentAdSlotNo = 0; 
		int adBannerSequenceNo;
		try{
		adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
		}catch (IndexOutOfBoundsException e) {
			currentAdSlotNo = 0; 
			adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
		}
		currentAdSlotNo++;

		adBannerMasterDAO.open();
		adBannerChildDAO.open();
		AdBannerInfo AdBannerMasterInfo = adBannerMasterDAO.findAdBannerMasterDataBySequenc(adBannerSequenceNo);

		if (AdBannerMasterInfo != null) {
			totalNumberOfAbBannerImage = AdBannerMasterInfo.getTotalNumberOfImages();
			totalNumberOfAbBannerImage = totalNumberOfAbBannerImage -1;
			int displayFrequence = AdBannerMasterInfo.getDisplayFrequency();
			int animationDuration = AdBannerMasterInfo.getAnimationDuration();
			// Display frequency in seconds becomes the timer's total length plus one second, e.g.
			// 5 gives 6000 ms. Animation duration is the tick interval: a value of 30 becomes
			// 10000 ms, and any other value is seconds times 1000, e.g. 3 gives 3000 ms.
			displayFrequence = (displayFrequence * 1000) + 1000;
			if (animationDuration == 30) {
				animationDuration = 10000;
			} else {
				animationDuration = animationDuration * 1000;
			}
			adBannerImageList = adBannerChildDAO.findAdBannerDataListByBRID(AdBannerMasterInfo.getBRID());
			adBannerImageListPosition = 0;
			
			// Both DAOs are closed before the timer starts. When no master row is found, no timer
			// is created, so rotation stops until the next resume.
			adBannerMasterDAO.close();
			adBannerChildDAO.close(); 
			setTimer(displayFrequence, animationDuration);
		}
		else{
			adBannerMasterDAO.close();
			adBannerChildDAO.close();
		}
	}
	
	// Picks the banner slot from the current time of day, in 30 second slots
	private int calculateCurrentSlot(int totalNumberOfAdBanner) {
		int tempAdSlotPosition = 0;
		if (totalNumberOfAdBanner != 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
			String[] strDateArray = sdf.format(new Date()).split(":");
			int hour = Integer.valueOf(strDateArray[0]);
			int minute = Integer.valueOf(strDateArray[1]);
			int second;
			if (Integer.valueOf(strDateArray[2]) < 30)
				second = 0;
			else
				second = 30;

			// Example: at 13:45:42 the seconds round down to 30, so totalSecond = (13*60+45)*60+30
			// = 49530, giving slot 1651; with 4 banners, 1651 % 4 = 3. Zero banners returns 0.
			int totalSecond = (((hour * 60) + minute) * 60) + second;

			int totalNumberOfSlote = totalSecond / 30;
			tempAdSlotPosition = totalNumberOfSlote%totalNumberOfAdBanner;
		}
		return tempAdSlotPosition;
	}
	
	private void setTimer(int displayFrequency, int animationDuration) {
		// The timer calls onTick about once per interval until the total length runs out, then
		// onFinish, which loads the next banner and so creates a new timer.
		Timer = new CountDownTimer(displayFrequency, animationDuration) {
			@Override
			public void onTick(long millisUntilFinished) {
				try {
					// Any exception, such as an index past the list end, is printed, and the tick
					// still advances the position and animates.
					setImageBannerInAdBannerView(adBannerImageList.get(adBannerImageListPosition));

				}catch (Exception e) {
					e.printStackTrace();
				}
				// The position reaching or passing the last index returns to 0, so with 3 images
				// it runs 0, 1, 2, 0.
				if (adBannerImageListPosition > totalNumberOfAbBannerImage) {
					adBannerImageListPosition = 0;
				} else if (adBannerImageListPosition == totalNumberOfAbBannerImage) {
					adBannerImageListPosition = 0;

				}
				else {
					adBannerImageListPosition = adBannerImageListPosition + 1;

				}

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
				// Chains banners: each finished timer loads the next slot.
				reSetAdBanner();
			}
		};
		Timer.start();
	}
	
	private void animateLeft(ImageView view) {
		Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.up);
		view.startAnimation(anim);
	}
	private void animateRight(ImageView view) {
		Animation anim = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.slide_in_left);
	    view.startAnimation(anim);
	}
	
	private void reSetAdBanner( ) {
		getCurrentSlotBanner();
	}
	
	private void setImageBannerInAdBannerView(AdBannerInfo ABInfo){
		
		// A banner with no image file leaves both the image and the link tag unchanged.
		if (ABInfo.getBRImageFile() != null) {
			ImageManipulation imageManipulation = new ImageManipulation();
			Drawable d = new BitmapDrawable(getResources(), imageManipulation.getBitmapImage(ABInfo.getBRImageFile()));
			img_ad_mob.setBackground(d);
			// The tag is what openBrowser reads when the banner is tapped.
			img_ad_mob.setTag(ABInfo.getLinkURL());
		}
	}
	
	private void onCheckToken(){
        
        // Skipped when offline, and any exception is swallowed, so a failed check is silent.
        if(internetConnection!=null && internetConnection.isConnectingToInternet() ){
        	try{
			WebServiceManager webServiceManager = new WebServiceManager();
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The response comes back through onTakenWebServiceResponce with the CHECK_TOKEN
			// action.
			nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
			nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
			webServiceManager.setOnResponceTakenListener(this);
			webServiceManager.setURL(WevServiceConnectionString.getURL(cxt)
					+ WebServiceMethods.CHECK_TOKEN);
			webServiceManager.setParamList(nameValuePairs);
			webServiceManager.execute();
        	}catch (Exception e) {
			}
        }
		
	}
	
	private void getFounderData(){
        
        // There is no null check here, so initGlobalVariable must have run first.
        if(internetConnection.isConnectingToInternet() ){
        	try{
        	// The dialog is dismissed in onTakenWebServiceResponce when any response arrives.
        	progressDialog.setMessage("Please wait...");
        	progressDialog.show();
        	
			WebServiceManager webServiceManager = new WebServiceManager();
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
			nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
			webServiceManager.setOnResponceTakenListener(this);
			webServiceManager.setURL(WevServiceConnectionString.getURL(cxt)+ WebServiceMethods.GET_CLUB_FOUNDERS);
			webServiceManager.setParamList(nameValuePairs);
			webServiceManager.execute();
        }catch (Exception e) {
        	Toast.makeText(cxt, "Error caught = "+e.toString(), Toast.LENGTH_LONG).show();
		}
        }
		else{
		((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
		alterDialogManager.showAlertDialog(StaticValue.INTERNET_UNAVAILABLE," Plase check your Internet Connetion", false);
                   
		}   
	}
	
	private void initGlobalVariable(){
		cxt=this;
		internetConnection=new InternetConnectionManager(cxt);
		saredPrefsHandler=new SharedPrefsHandler(cxt);
		alterDialogManager=new AlertDialogManager(cxt);
		img_ad_mob=(ImageView)findViewById(R.id.img_ad_mob);
		progressDialog=new ProgressDialog(cxt);
    	// Not cancelable, so the user waits for the response.
    	progressDialog.setCancelable(false);
    	adBannerMasterDAO = new BannerMasterTableDAO(cxt);
		adBannerChildDAO = new BannerChildTableDAO(cxt);
	}
	
	 protected void onLogOut() {
			// Clears the token, starts login with NEW_TASK and CLEAR_TOP, and finishes this
			// screen.
			saredPrefsHandler.setToken(null);

			Intent goTologin = new Intent(this, LoginActivity.class);
			goTologin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(goTologin);
			finish();
			}
	 
	 @Override
		public void onTakenWebServiceResponce(String responce) {
		 // Handles both requests, and the dialog is dismissed for either one. A null response does
		 // nothing else.
		 Log.d("FoundersActivity", ""+responce);
		 	progressDialog.dismiss();
			if (responce != null) {
				JSONParser jsonParser=new JSONParser();
				jsonParser.setJSONObject(responce);

			// Routes on the action echoed in the response body.
			if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.GET_CLUB_FOUNDERS)) {
				if(jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)){
					String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);

					// Data that fails isValidData shows the empty-state text instead of the list.
					if(jsonParser.isValidData(messageData)){
						jsonParser.setJSONArray(messageData);
						JSONArray jsonArray = jsonParser.getJSONArray();
						foundersList = new ArrayList<MemberInfo>();
						for(int i=0; i< jsonArray.length();i++){
							MemberInfo memberIfno= new MemberInfo();
							 jsonParser.setJSONObjectFromJSONArrayPosition(i);
							 memberIfno.setClubFounderID(jsonParser.getIntValueFromJsonObj(JSONDataKey.CLUB_FOUNDER_ID));
							 memberIfno.setClubBranchName(jsonParser.getStringValueFromJsonObj(JSONDataKey.CLUB_BRANCH_NAME));
							 memberIfno.setFoundingPosition(jsonParser.getStringValueFromJsonObj(JSONDataKey.FOUNDING_POSITION));
							 memberIfno.setMemberID(jsonParser.getIntValueFromJsonObj(JSONDataKey.MEMBER_ID));
							 memberIfno.setMemberName(jsonParser.getStringValueFromJsonObj(JSONDataKey.FOUNDER_FULL_NAME));
							 // The photo path from the server is joined onto the image base URL.
							 memberIfno.setMemberPhotoLocation(WevServiceConnectionString.getIMAGE_URL(cxt)+jsonParser.getStringValueFromJsonObj(JSONDataKey.FOUNDER_PHOTO_LOCATION));
							 
							foundersList.add(memberIfno);
						}
						
						if(!foundersList.isEmpty()){
							// Sorted before the adapter is built, so row positions match
							// foundersList order in onClickResponce.
							Sorting.memberSort(foundersList);
							adapter=new ImageLoadAdapterForFounder(this,foundersList);
							((ListView) findViewById(R.id.listView)).setAdapter(adapter);
							((ListView) findViewById(R.id.listView)).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.GONE);
						}
						else{
							((ListView) findViewById(R.id.listView)).setVisibility(View.INVISIBLE);
							((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
						}
					}
					else{
						((ListView) findViewById(R.id.listView)).setVisibility(View.INVISIBLE);
						((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
					}
					
				}else{
					String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
					// A failed status with TOKEN_MISMATCH logs out, and any other failure shows
					// the empty-state text.
					if(messageData.equals(StaticValue.TOKEN_MISMATCH)){
						Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
						onLogOut();
					}
					else{
						((ListView) findViewById(R.id.listView)).setVisibility(View.INVISIBLE);
						((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
					}
				
				}
	    	}
				else if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.CHECK_TOKEN)) {
					// A false status from the token check is treated as an expired token.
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
			
			// The position indexes the same sorted list that the adapter was built from.
			MemberInfo memberInfo = foundersList.get(position);
			
			Intent goToProfile = new Intent(this,ProfileActivity.class);
			// The member id is passed as a string extra.
			goToProfile.putExtra(ExtraKey.MEMBER_ID, ""+memberInfo.getMemberID());
			goToProfile.putExtra(ExtraKey.MEMBER_NAME, memberInfo.getMemberName());
			startActivity(goToProfile);
		}
		
	
}
