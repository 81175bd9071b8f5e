/*
 * Shows a member directory fetched from a web service and lets the user filter it by member type,
 * search it by name, tick members and open an SMS composer for them, while rotating ad banners
 * stored in local banner tables. onCreate sets up views and helpers, then requests every member
 * with an empty search key. Both web requests (member search and token check) answer through
 * onTakenWebServiceResponce, which branches on the response's action field. Parsed members go into
 * totalMemberList, a category filter narrows them into accessMemberList, and the text watcher
 * narrows that again into a throwaway list; each step replaces the shared adapter. On each resume
 * the banner cycle starts: a time-of-day slot picks a banner, a CountDownTimer steps through its
 * images, and the timer's finish loads the next slot until onPause cancels it.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import bd.com.cslsoft.aaa1bd.utility.Device;
import bd.com.cslsoft.aaa1bd.utility.ExtraKey;
import bd.com.cslsoft.aaa1bd.utility.ImageManipulation;
import bd.com.cslsoft.aaa1bd.utility.InternetConnectionManager;
import bd.com.cslsoft.aaa1bd.utility.NavigationArrayAdapter;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.utility.Sorting;
import bd.com.cslsoft.aaa1bd.utility.StaticValue;
import bd.com.cslsoft.aaa1bd.utility.imageupload.ImageLoadAdapterForDirectory;
import bd.com.cslsoft.aaa1bd.utility.slider.FlyView;
import bd.com.cslsoft.aaa1bd.utility.swipe.SimpleGestureFilter;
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
import org.json.JSONArray;

public class DirectoryActivity extends Activity implements
SimpleGestureFilter.SimpleGestureListener, View.OnClickListener, AdapterView.OnItemClickListener,
WebServiceCallBack,ImageLoadAdapterForDirectory.OnItemClickResponce {

	/**
	 * Set to this activity in initGlobalVariable; used wherever helpers, toasts and adapters need
	 * a context.
	 */
	private Context cxt;

	private AlertDialogManager alterDialogManager;
	private InternetConnectionManager internetConnection;
	private SharedPrefsHandler saredPrefsHandler;
	private ProgressDialog progressDialog;

	/**
	 * Every member parsed from the last successful search response, sorted by setValue; the source
	 * for every category filter.
	 */
	private List<MemberInfo> totalMemberList;
	/**
	 * Members of the selected category, or all members for "All". The SMS send step reads checked
	 * flags from this list, and the text watcher searches within it.
	 */
	private List<MemberInfo> accessMemberList;
	/**
	 * Filled with one member type per parsed member, so it holds duplicates until setValue removes
	 * them and inserts "All" at index 0. Its positions line up with the navigation list rows that
	 * onItemClick receives.
	 */
	private List<String> memberTypeCategoryList;

	private String selectedCategory;

	private SimpleGestureFilter detector;

	private ImageLoadAdapterForDirectory adapter;
	
	
	private ImageView img_ad_mob;
	/**
	 * Images of the banner now being shown, loaded per slot in getCurrentSlotBanner.
	 */
	private List<AdBannerInfo> adBannerImageList;
	/**
	 * Index of the next image the timer will show; reset to 0 for each new banner.
	 */
	private int adBannerImageListPosition;
	
	/**
	 * Holds the banner's image count minus one, that is the last valid index into
	 * adBannerImageList.
	 */
	private int totalNumberOfAbBannerImage;
	
	/**
	 * Index into adBannerSequenceNoList of the slot that getCurrentSlotBanner will load next; it
	 * wraps to 0 past the end.
	 */
	private int currentAdSlotNo=0;
	/**
	 * Replaced on every banner slot; onPause cancels whichever timer is current, which stops the
	 * chain of slots.
	 */
	private CountDownTimer Timer;
	

	/**
	 * Flips on every timer tick so ticks take turns between animateRight and animateLeft.
	 */
	private boolean countDownTimerFlag=false;
	
	private BannerMasterTableDAO adBannerMasterDAO;
	private BannerChildTableDAO adBannerChildDAO;
	/**
	 * Sequence numbers of all stored banners; a slot number indexes into this list.
	 */
	private List<Integer> adBannerSequenceNoList;
	
	/**
	 * Must match the case in onRequestPermissionsResult so the storage permission result is
	 * recognised.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS = 1111;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.directory_activity);

		// Must run before setOnClickListener and getMemberSearchData, since it assigns img_ad_mob,
		// the progress dialog and the connection helper that they use.
		initGlobalVariable();

		setOnClickListener();
		
		// An empty search key asks the server for the whole directory.
		getMemberSearchData("");
		
		checkPermission();
	}
	
	@Override
	protected void onResume() {

		super.onResume();

		// Each resume asks the server whether the stored token is still valid; a failed check logs
		// the user out in the response callback.
		onCheckToken();

		Handler handlerBedge = new Handler(getMainLooper());
		Runnable myRunnableBedge = new Runnable() {
			@Override
			public void run() {
				
				startAdBanner();
			}
		};
		// Posting defers startAdBanner to a later turn of the main loop, after onResume has
		// returned.
		handlerBedge.post(myRunnableBedge);

	}
	
	


	@Override
	protected void onPause() {
		// Cancelling stops both image ticks and onFinish, so no new banner slot is loaded while
		// paused.
		if(Timer!=null){
			Timer.cancel();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		System.out.println("onStop");
		if(adapter!=null){
			// Lets the adapter drop its cached images when the screen is no longer visible.
			adapter.clearCache();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		System.out.println("onDestroy");
		if(adBannerImageList!=null){
			adBannerImageList.clear();
		}
		if(adBannerSequenceNoList!=null){
			adBannerSequenceNoList.clear();
		}
		if(totalMemberList!=null){
			totalMemberList.clear();
		}
		if(accessMemberList!=null){
			accessMemberList.clear();
		}
		if(memberTypeCategoryList!=null){
			memberTypeCategoryList.clear();
		}
		super.onDestroy();
	}
	
	private void checkPermission(){
		//Android Version Must be 6.0 Or New
		int hasWriteExternalStoragePermission = ActivityCompat.checkSelfPermission(DirectoryActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
		
		int hasReadExternalStoragePermission = ActivityCompat.checkSelfPermission(DirectoryActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE);
		
		// Runtime requests only exist from Android 6.0; below that the manifest grants the
		// permissions at install.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			
			// Both storage permissions are requested together when either one is missing.
			if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED || 
					hasReadExternalStoragePermission !=PackageManager.PERMISSION_GRANTED ) {
				
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_CODE_ASK_PERMISSIONS);
				return;

			}
		}
	}

	//checking permission
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case REQUEST_CODE_ASK_PERMISSIONS:
			// Only the first result, for write access, is checked; the directory still loads when
			// it is denied, and only a toast is shown.
			if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(cxt, "Show Member Image Denied", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	//setOnClickListener
	private void setOnClickListener() {
		img_ad_mob.setOnClickListener(this);
		((CheckBox) findViewById(R.id.chb_all)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_send_sms)).setOnClickListener(this);

		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);

		((LinearLayout) findViewById(R.id.ll_navigation)).setOnClickListener(this);

		((ListView) findViewById(R.id.lv_navigation_view)).setOnItemClickListener(this);

		((ImageView) findViewById(R.id.img_search)).setOnClickListener(this);
		((ImageView) findViewById(R.id.img_cancel)).setOnClickListener(this);

		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			onBackPressed();
			break;

		// Leaves selection mode: restores the "SMS" label, hides the select-all box and clears
		// every row's checkbox visibility and tick.
		case R.id.btn_cancel:

			((Button) findViewById(R.id.btn_send_sms)).setText("SMS");
			((Button) findViewById(R.id.btn_cancel)).setVisibility(View.GONE);
			((CheckBox) findViewById(R.id.chb_all)).setVisibility(View.GONE);
			((CheckBox) findViewById(R.id.chb_all)).setChecked(false);
			for (MemberInfo memberInfo : adapter.getAllData()) {
				memberInfo.setVisibleCheckbox(false);
				memberInfo.setCheckedCheckbox(false);
			}
			adapter.notifyDataSetChanged();

			break;

		case R.id.img_ad_mob:
			openBrowser();
			break;

		// The select-all box ticks or unticks every row in the current adapter to match its own
		// state.
		case R.id.chb_all:

			if (((CheckBox) findViewById(R.id.chb_all)).isChecked()) {
				for (MemberInfo memberInfo : adapter.getAllData()) {
					memberInfo.setCheckedCheckbox(true);
				}
			} else {
				for (MemberInfo memberInfo : adapter.getAllData()) {
					memberInfo.setCheckedCheckbox(false);
				}
			}
			adapter.notifyDataSetChanged();

			break;
		case R.id.btn_send_sms:

			onClickSMSorSendButton();
			break;
		case R.id.ll_navigation:
			((FlyView) findViewById(R.id.fan_view)).showMenu();
			break;

		case R.id.img_cancel:
			onCancelMemberSearch();
			break;

		case R.id.img_search:
			onGoingMemberSearch();
			break;
		default:
			break;
		}
	}

	/**
	 * The banner image's tag holds the link URL set in setImageBannerInAdBannerView; before any
	 * banner image is shown there is no tag and a tap does nothing.
	 */
	private void openBrowser(){
		String url= (String) img_ad_mob.getTag();
		if(url!=null && !url.equals("")){
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "No application can open this link", Toast.LENGTH_SHORT).show();
			}
		}

	}

	//Handles the SMS / Send button
	private void onClickSMSorSendButton() {

		// The button label doubles as the mode: "SMS" switches into selection mode, any other
		// label (set to "Send") sends to the ticked members.
		if ( ((Button)findViewById(R.id.btn_send_sms)).getText().toString().trim().equals("SMS")){

			((Button) findViewById(R.id.btn_send_sms)).setText("Send");
			((Button) findViewById(R.id.btn_cancel)).setVisibility(View.VISIBLE);
			((CheckBox) findViewById(R.id.chb_all)).setVisibility(View.VISIBLE);

			for (MemberInfo memberInfo : adapter.getAllData()) {
				memberInfo.setVisibleCheckbox(true);
			}
			adapter.notifyDataSetChanged();

		} else {

			int checkedCount = 0;
			// Builds one sms: URI listing every ticked number followed by ", ", so two ticked
			// members give "sms:<first>, <second>, ".
			StringBuilder address = new StringBuilder("sms:");
			// Rows shown by the search list are the same MemberInfo objects as in this list, so
			// ticks made in search results are seen here.
			for (MemberInfo memberInfo : accessMemberList) {
				if (memberInfo.isCheckedCheckbox()) {
					checkedCount++;
					address.append(memberInfo.getMemberCellNo());
					address.append(", ");
				}
			}
			if (checkedCount == 0) {
				Toast.makeText(cxt, "To Send SMS,Select at least one. ", Toast.LENGTH_LONG).show();
			} else {
				try {
					Intent smsIntent = new Intent(Intent.ACTION_VIEW);
					smsIntent.setType("vnd.android-dir/mms-sms");
					smsIntent.setData(Uri.parse(address.toString()));
					smsIntent.putExtra("sms_body", "");
					startActivity(smsIntent);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),"MSG SMS Fail!",Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {

		// Position 0 is the "All" entry that setValue inserted before the sorted categories.
		selectedCategory = memberTypeCategoryList.get(position);
		changeValue();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// Every touch goes to the swipe detector first and is then dispatched normally, so swipes
		// anywhere reach onSwipe while child views still get their events.
		this.detector.onTouchEvent(me);
		return super.dispatchTouchEvent(me);
	}

	protected void onGoingMemberSearch() {
		((TextView) findViewById(R.id.tv_message_category)).setVisibility(View.GONE);
		((ImageView) findViewById(R.id.img_search)).setVisibility(View.GONE);

		((EditText) findViewById(R.id.et_search)).setVisibility(View.VISIBLE);
		((EditText) findViewById(R.id.et_search)).requestFocus();
		((ImageView) findViewById(R.id.img_cancel)).setVisibility(View.VISIBLE);
		Device.showSoftKeyboard(cxt, (EditText) findViewById(R.id.et_search));
	}

	protected void onCancelMemberSearch() {
		((TextView) findViewById(R.id.tv_message_category)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.img_search)).setVisibility(View.VISIBLE);

		((EditText) findViewById(R.id.et_search)).setVisibility(View.GONE);

		((ImageView) findViewById(R.id.img_cancel)).setVisibility(View.GONE);

		Device.hideSoftKeyboard(cxt, (EditText) findViewById(R.id.et_search));
	}

	/**
	 * Rebuilds accessMemberList for selectedCategory and rebinds the main list to it. "All" copies
	 * every member and hides the SMS panel; any other value keeps only members whose type equals
	 * it exactly and resets the SMS panel to its "SMS" state with all ticks cleared.
	 */
	private void changeValue() {

		if (selectedCategory.equals("All")) {
			if (accessMemberList == null) {
				accessMemberList = new ArrayList<>();
			}
			accessMemberList.clear();
			accessMemberList.addAll(totalMemberList);

			((LinearLayout) findViewById(R.id.ll_sms_panel)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.tv_message_category)).setText("All");
			((ListView) findViewById(R.id.lv_main_content)).setAdapter(new ImageLoadAdapterForDirectory(this, accessMemberList));
		} else {
			if (accessMemberList == null) {
				accessMemberList = new ArrayList<>();
			}
			accessMemberList.clear();
			for (MemberInfo memberInfo : totalMemberList) {
				if (selectedCategory.equals(memberInfo.getMemberType())) {

					accessMemberList.add(memberInfo);
				}
			}

			((TextView) findViewById(R.id.tv_message_category)).setText(selectedCategory);

			((LinearLayout) findViewById(R.id.ll_sms_panel)).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.btn_send_sms)).setText("SMS");
			((Button) findViewById(R.id.btn_cancel)).setVisibility(View.GONE);
			((CheckBox) findViewById(R.id.chb_all)).setVisibility(View.GONE);
			((CheckBox) findViewById(R.id.chb_all)).setChecked(false);

			for (MemberInfo memberInfo : accessMemberList) {
				memberInfo.setVisibleCheckbox(false);
				memberInfo.setCheckedCheckbox(false);
			}

			adapter = new ImageLoadAdapterForDirectory(this,accessMemberList);
			adapter.notifyDataSetChanged();
			((ListView) findViewById(R.id.lv_main_content)).setAdapter(adapter);
		}
		((FlyView) findViewById(R.id.fan_view)).showMenu();
	}

	//call when the server response is true
	private void setValue() {
		
		// An empty result hides both lists and shows the no-records text instead.
		if (totalMemberList.isEmpty() == false) {
			
			// Categories are deduplicated and sorted before "All" is inserted, so "All" always
			// stays first.
			Sorting.removeDuplicateEntry(memberTypeCategoryList);
			Sorting.sortList(memberTypeCategoryList);
			Sorting.memberSort(totalMemberList);
			
			memberTypeCategoryList.add(0, "All");
			NavigationArrayAdapter adapterForMemberTypeCategory = new NavigationArrayAdapter(this,memberTypeCategoryList);
			((ListView) findViewById(R.id.lv_navigation_view)).setAdapter(adapterForMemberTypeCategory);
			
			// A copy, so later clears of accessMemberList in changeValue leave totalMemberList
			// intact.
			accessMemberList = new ArrayList<>(totalMemberList);
			adapter = new ImageLoadAdapterForDirectory(this, accessMemberList);
			adapter.notifyDataSetChanged();
			((ListView) findViewById(R.id.lv_main_content)).setAdapter(adapter);
			
			((ListView) findViewById(R.id.lv_navigation_view)).setVisibility(View.VISIBLE);
			((ListView) findViewById(R.id.lv_main_content)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.GONE);
		} else {
			((ListView) findViewById(R.id.lv_navigation_view)).setVisibility(View.GONE);
			((ListView) findViewById(R.id.lv_main_content)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);

		}
	}


	@Override
	public void onSwipe(int direction) {
		switch (direction) {
		case SimpleGestureFilter.SWIPE_LEFT:
			((FlyView) findViewById(R.id.fan_view)).showMenu();
			break;
		case SimpleGestureFilter.SWIPE_RIGHT:
			((FlyView) findViewById(R.id.fan_view)).showMenu();
			break;
		}
	}
	
	//For Ad Banner
	private void startAdBanner(){

		adBannerMasterDAO.open();
		adBannerSequenceNoList = adBannerMasterDAO.getAllAdSequenceNo();
		int countAdBanner = adBannerSequenceNoList.size();
		
			// The empty-or-not state is saved in shared preferences and decides whether the ad
			// area is visible at all.
			if(countAdBanner>0){
				
				saredPrefsHandler.setIsEmptyAdBanner(false);
				((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.VISIBLE);
				// Starting from a time-based slot makes the banner shown at a given moment depend
				// on the clock rather than on when the screen opened.
				currentAdSlotNo=calculateCurrentSlot(adBannerSequenceNoList.size());
				getCurrentSlotBanner();
				
			}else{
				
				saredPrefsHandler.setIsEmptyAdBanner(true);
				((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.GONE);
			}
		
		adBannerMasterDAO.close();
		
	}
	
	private void getCurrentSlotBanner(){
		
		// Wraps the slot back to 0 once it reaches the list size, so slots cycle through all
		// banners.
		if(adBannerSequenceNoList.size()<=currentAdSlotNo){
			currentAdSlotNo=0;
		}
		
		int adBannerSequenceNo;
		
		try {
			
			adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
			 
		} catch( IndexOutOfBoundsException e){
			
			currentAdSlotNo=0;
			adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
		}
			
		// Advanced now so the next call, from the timer's onFinish, loads the following banner.
		currentAdSlotNo=currentAdSlotNo+1;
		
		adBannerMasterDAO.open();
		adBannerChildDAO.open();
		
		AdBannerInfo AdBannerMasterInfo=adBannerMasterDAO.findAdBannerMasterDataBySequenc(adBannerSequenceNo);
			
				if (AdBannerMasterInfo != null) {
					totalNumberOfAbBannerImage = AdBannerMasterInfo.getTotalNumberOfImages();
					totalNumberOfAbBannerImage=totalNumberOfAbBannerImage-1;
					int displayFrequence = AdBannerMasterInfo.getDisplayFrequency();
					int animationDuration = AdBannerMasterInfo.getAnimationDuration();
				
					// Display frequency is stored in seconds; one extra second is added, so 5
					// becomes 6000 ms of total timer time.
					displayFrequence = (displayFrequence * 1000)+1000;
					// A stored duration of 30 is shortened to a 10 second tick; any other value is
					// taken as seconds, so 3 becomes 3000 ms.
					if (animationDuration == 30) {
						animationDuration = 10 * 1000;
					} else {
						animationDuration = animationDuration * 1000;
					}
					adBannerImageList = adBannerChildDAO.findAdBannerDataListByBRID(AdBannerMasterInfo.getBRID());
					adBannerImageListPosition = 0;
		
					adBannerMasterDAO.close();
					adBannerChildDAO.close();
					// The timer runs for displayFrequence ms in total and ticks roughly every
					// animationDuration ms, showing one image per tick.
					setTimer(displayFrequence, animationDuration);
				} else {
					adBannerMasterDAO.close();
					adBannerChildDAO.close();
				}
			
		
	}
	//calculate the current slot 
	private int calculateCurrentSlot(int totalNumberOfAdBanner){
		
		if(totalNumberOfAdBanner==0){
			return 0;
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			String time=sdf.format(new Date()); // Now 
			
			String [] strDateArray = time.split(":"); 
			
			int hour=Integer.valueOf( strDateArray[0]);
			int hourToMinute=hour * 60;
			
			int minute=Integer.valueOf( strDateArray[1]);
			int totalMinute=hourToMinute+minute;
			
			int second=Integer.valueOf(strDateArray[2]);
			if(second<30){
				second=0;
			}else{
				second=30;
			}
			
			int totalSecond=(totalMinute*60) +second;
			
			int totalNumberOfSlote=totalSecond/30;
			
			return (totalNumberOfSlote%totalNumberOfAdBanner);
		}
	}

	private void setTimer(int displayFrequency, int animationDuration) {

		// The first argument is the total run time and the second the tick interval, both in
		// milliseconds.
		Timer = new CountDownTimer(displayFrequency, animationDuration) {
			public void onTick(long millisUntilFinished) {
				
				try {
					
					// A failed image lookup is only logged, so the rotation keeps going.
					setImageBannerInAdBannerView(adBannerImageList.get(adBannerImageListPosition));
				}catch(Exception e){
					
					e.printStackTrace();
				}
				
				// Wraps to 0 once the last index has been shown; with 3 images (last index 2) the
				// order is 0, 1, 2, 0.
				if(adBannerImageListPosition>totalNumberOfAbBannerImage){
					adBannerImageListPosition=0;
				}else if (adBannerImageListPosition == totalNumberOfAbBannerImage) {
					adBannerImageListPosition=0;
				}else{
					adBannerImageListPosition = adBannerImageListPosition+1;
				}
				if (countDownTimerFlag) {
					animateRight(img_ad_mob);
					countDownTimerFlag = false;
				} else {
					animateLeft(img_ad_mob);
					countDownTimerFlag = true;
				}
			}

			public void onFinish() {
				// Each finished banner starts the next slot, so banners keep cycling until the
				// timer is cancelled.
				reSetAdBanner();
			}

		};
		Timer.start();
	}
	
	private void animateLeft(ImageView view) {
	}

	private void animateRight(ImageView view) {
		Animation anim = AnimationUtils.loadAnimation(getBaseContext(),
				android.R.anim.slide_in_left);
		view.startAnimation(anim);
	}

	private void reSetAdBanner() {
		
		getCurrentSlotBanner();	
	}

	@SuppressWarnings("deprecation")
	private void setImageBannerInAdBannerView(AdBannerInfo ABInfo) {
		
		// A banner without image data is skipped, leaving the previous image and link in place.
		if(ABInfo.getBRImageFile()!=null){
			
			ImageManipulation imageManipulation = new ImageManipulation();
			Drawable d = new BitmapDrawable(getResources(),imageManipulation.getBitmapImage(ABInfo.getBRImageFile()));
			img_ad_mob.setBackground(d);
			// Stored for openBrowser, so a tap always opens the link of the image currently shown.
			img_ad_mob.setTag(ABInfo.getLinkURL());
		}
	}


	//Check the token
	private void onCheckToken() {

		if (internetConnection != null && internetConnection.isConnectingToInternet()) {
			try {
				WebServiceManager webServiceManager = new WebServiceManager();
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
				
				// The response arrives in onTakenWebServiceResponce, which tells it apart by its
				// CHECK_TOKEN action; any exception while sending is ignored.
				webServiceManager.setOnResponceTakenListener(this);
				webServiceManager.setURL(WevServiceConnectionString.getURL(cxt) + WebServiceMethods.CHECK_TOKEN);
				webServiceManager.setParamList(nameValuePairs);
				webServiceManager.execute();

			} catch (Exception e) { }

		}
	}
	
	
	//Get data from server
	private void getMemberSearchData(String serchKey) {

		if (internetConnection != null
				&& internetConnection.isConnectingToInternet()) {
			try {
				// The dialog cannot be cancelled, and it is dismissed when any web service
				// response arrives.
				progressDialog.setMessage("Loading...");
				progressDialog.show();

				WebServiceManager webServiceManager = new WebServiceManager();
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(	WebServiceParameters.APP_KEY,WebServiceDefaultValue.KEY));
				nameValuePairs.add(new BasicNameValuePair(	WebServiceParameters.STR_TOKEN,saredPrefsHandler.getToken()));
				nameValuePairs.add(new BasicNameValuePair(	WebServiceParameters.SEARCH_KEY,serchKey));
				webServiceManager.setOnResponceTakenListener(this);
				webServiceManager.setURL(WevServiceConnectionString.getURL(cxt)+ WebServiceMethods.MEMBER_SEARCH);
				webServiceManager.setParamList(nameValuePairs);
				webServiceManager.execute();
			} catch (Exception e) {
				Toast.makeText(cxt, "Error caught = " + e.toString(), Toast.LENGTH_LONG).show();
			}

		} else {

			((TextView) findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
			alterDialogManager.showAlertDialog(StaticValue.INTERNET_UNAVAILABLE," Plase check your Internet Connetion",false);
		}

	}

	//Initialize the variables
	private void initGlobalVariable() {

		cxt = this;
		internetConnection = new InternetConnectionManager(cxt);
		saredPrefsHandler = new SharedPrefsHandler(cxt);
		alterDialogManager = new AlertDialogManager(cxt);
		detector = new SimpleGestureFilter(this, this);

		((FlyView) findViewById(R.id.fan_view)).setViews(R.layout.main_navigation_view, R.layout.container_view);

		img_ad_mob=(ImageView)findViewById(R.id.img_ad_mob);
		((TextView) findViewById(R.id.tv_message_category)).setText("All");

		((ImageView) findViewById(R.id.img_search)).setVisibility(View.VISIBLE);
		((EditText) findViewById(R.id.et_search)).addTextChangedListener(addTextChangedListener);

		// Matches the "All" label set above, so the first filter state is all members.
		selectedCategory = "All";

		progressDialog = new ProgressDialog(cxt);
		progressDialog.setCancelable(false);
		adBannerMasterDAO=new BannerMasterTableDAO(cxt);
		adBannerChildDAO=new BannerChildTableDAO(cxt);
	}

	protected void onLogOut() {

		// Clearing the token before leaving means the next start has no stored token.
		saredPrefsHandler.setToken(null);

		Intent goTologin = new Intent(this, LoginActivity.class);
		// These flags clear the task, so back from the login screen cannot return to the
		// directory.
		goTologin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(goTologin);
		finish();
	}

	@Override
	public void onTakenWebServiceResponce(String responce) {


		Log.d("Responce ",""+responce);
		
		// Dismissed for every response, including token checks that never showed the dialog.
		progressDialog.dismiss();
		if (responce != null) {
			JSONParser jsonParser=new JSONParser();
			jsonParser.setJSONObject(responce);

			// Both request types share this callback; the action field says which request this
			// response belongs to.
			if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION)
					.equals(WebServiceMethods.MEMBER_SEARCH)) {

				if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {


					String messageData=jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
					// For a successful search the message field carries the members as a JSON
					// array string; when it is not valid data the screen is left unchanged.
					if(jsonParser.isValidData(messageData)){
						
						jsonParser.setJSONArray(messageData);
						JSONArray jsonArray = jsonParser.getJSONArray();

						if (totalMemberList == null) {
							totalMemberList = new ArrayList<>();
						}
						if (memberTypeCategoryList == null) {
							memberTypeCategoryList = new ArrayList<>();
						}

						// Lists are emptied before refilling so a repeated search replaces the old
						// results instead of adding to them.
						totalMemberList.clear();
						memberTypeCategoryList.clear();
						
						for (int i = 0; i < jsonArray.length(); i++) {
							MemberInfo memberIfno = new MemberInfo();

							jsonParser.setJSONObjectFromJSONArrayPosition(i);
							
							memberIfno.setMemberID(jsonParser.getIntValueFromJsonObj(JSONDataKey.MEMBER_ID));
							memberIfno.setMemberName(jsonParser.getStringValueFromJsonObj( JSONDataKey.MEMBER_FULL_NAME));
							memberIfno.setMemberType(jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_TYPE));
							memberIfno.setMemberCellNo(jsonParser.getStringValueFromJsonObj(JSONDataKey.CELL_NO));
							// The photo path from the server is prefixed with the image base URL
							// to make a full address.
							memberIfno.setMemberPhotoLocation( WevServiceConnectionString.getIMAGE_URL(cxt)+ jsonParser.getStringValueFromJsonObj( JSONDataKey.MEMBER_PHOTO_LOCATION));

							memberTypeCategoryList.add(jsonParser.getStringValueFromJsonObj(JSONDataKey.MEMBER_TYPE));
							totalMemberList.add(memberIfno);

						}

						setValue();
					}
				} else {

					String messageData=jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
					// A token-mismatch message logs the user out; any other failure message is
					// only shown as a toast.
					if(messageData.equals(StaticValue.TOKEN_MISMATCH)){
						Toast.makeText(cxt," Token Expired ", Toast.LENGTH_LONG).show();
						onLogOut();
					}else{
						Toast.makeText(cxt,messageData, Toast.LENGTH_LONG).show();
					}

				}

			}else if(jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION)
					.equals(WebServiceMethods.CHECK_TOKEN)) {

				// A false status on a token check logs the user out at once.
				if (!jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
					Toast.makeText(cxt," Token Expired ", Toast.LENGTH_LONG).show();
					onLogOut();
				}
			}
		}
	}

	//setOnClickListener In Listview
	@Override
	public void onClickResponce(int memberId, String memberName) {
		System.out.println(" OnClcik Item messageID: "+ memberId);
		Intent goToProfile = new Intent(this,ProfileActivity.class);
		// The member ID is passed as a string extra, alongside the name.
		goToProfile.putExtra(ExtraKey.MEMBER_ID, memberId + "");
		goToProfile.putExtra(ExtraKey.MEMBER_NAME,memberName);
		startActivity(goToProfile);
	}

	/**
	 * Filters the displayed rows by name as the search text changes, always starting from
	 * accessMemberList, so it searches only within the chosen category.
	 */
	private TextWatcher addTextChangedListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence cs, int arg1, int arg2,
				int arg3) {

			String searchValue = cs.toString();
			// Empty text restores the full category list; the SMS panel is hidden only when the
			// category is "All", since a category view keeps its panel.
			if(searchValue==null || searchValue.equals("") || searchValue.isEmpty()){
				if(selectedCategory.equals("All")){
					((LinearLayout) findViewById(R.id.ll_sms_panel)).setVisibility(View.GONE);
					((Button) findViewById(R.id.btn_send_sms)).setText("SMS");
					((Button) findViewById(R.id.btn_cancel)).setVisibility(View.GONE);
					((CheckBox) findViewById(R.id.chb_all)).setVisibility(View.GONE);
				}
					
					adapter = new ImageLoadAdapterForDirectory((Activity)cxt,accessMemberList);
					adapter.notifyDataSetChanged();
					((ListView) findViewById(R.id.lv_main_content)).setAdapter(adapter);
				
			}else{
				List<MemberInfo> subTotalMemberList = new ArrayList<>();
				subTotalMemberList.clear();
				
				for (MemberInfo memberInfo : accessMemberList) {
					// Matching ignores case: searching "AN" becomes "an" and keeps any member
					// whose name contains "an" in any case.
					searchValue = searchValue.toLowerCase();
					if (memberInfo.getMemberName().toLowerCase().indexOf(searchValue,0) != -1) {
						subTotalMemberList.add(memberInfo);
					}
				}
				((LinearLayout) findViewById(R.id.ll_sms_panel)).setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.btn_send_sms)).setText("SMS");
				((Button) findViewById(R.id.btn_cancel)).setVisibility(View.GONE);
				((CheckBox) findViewById(R.id.chb_all)).setVisibility(View.GONE);
				
				// Search results get their own adapter, and the shared adapter field is pointed at
				// it so select-all and cancel act on the visible rows.
				adapter = new ImageLoadAdapterForDirectory((Activity)cxt,subTotalMemberList);
				adapter.notifyDataSetChanged();
				((ListView) findViewById(R.id.lv_main_content)).setAdapter(adapter);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {

		}
	};



}
