/*
 * Runs the settings screen. It offers logout, credential reset, adding a member and clearing
 * cached messages and events, and lets a master user list and swipe-delete the users they created.
 * It also rotates an ad banner loaded from local banner tables. onCreate sets up the fields and,
 * for master users, requests the created-user list. onResume checks the token with the web service
 * and starts the banner. Every web call reports back to onTakenWebServiceResponce, which picks its
 * branch from the response's ACTION field. The banner cycle goes from startAdBanner to
 * getCurrentSlotBanner to setTimer, and the timer's onFinish calls getCurrentSlotBanner again for
 * the next slot.
 */
package bd.com.cslsoft.aaa1bd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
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
import bd.com.cslsoft.aaa1bd.db.dao.MessageTableDAO;
import bd.com.cslsoft.aaa1bd.model.AdBannerInfo;
import bd.com.cslsoft.aaa1bd.model.UserInfo;
import bd.com.cslsoft.aaa1bd.parser.JSONParser;
import bd.com.cslsoft.aaa1bd.utility.AlertDialogManager;
import bd.com.cslsoft.aaa1bd.utility.Device;
import bd.com.cslsoft.aaa1bd.utility.ImageManipulation;
import bd.com.cslsoft.aaa1bd.utility.InternetConnectionManager;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.utility.StaticValue;
import bd.com.cslsoft.aaa1bd.utility.UserInfoListAdapter;
import bd.com.cslsoft.aaa1bd.webservice.JSONDataKey;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceCallBack;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceDefaultValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceManager;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;
import bd.com.cslsoft.swipelistview.BaseSwipeListViewListener;
import bd.com.cslsoft.swipelistview.SwipeListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SettingsActivity extends Activity implements View.OnClickListener, UserInfoListAdapter.OnClickResponce, WebServiceCallBack {
	private Context cxt;
	private InternetConnectionManager internetConnection;
	private SharedPrefsHandler saredPrefsHandler;
	private AlertDialogManager alterDialogManager;
	private ProgressDialog progressDialog;
	private SwipeListView swipeListView;
	private List<UserInfo> userList;
	private UserInfoListAdapter adapter;
	/**
	 * Row index last touched in the swipe list; the delete response removes this row from
	 * userList.
	 */
	private int selectedListItemPosion;
	private ImageView img_ad_mob;
	
	private CountDownTimer Timer;
	/**
	 * Index into adBannerSequenceNoList of the next slot to load; getCurrentSlotBanner reads it
	 * and then advances it by one.
	 */
	private int currentAdSlotNo=0;
	private List<Integer> adBannerSequenceNoList;
	private List<AdBannerInfo> adBannerImageList;
	/**
	 * Index of the image shown on the next timer tick; it resets to 0 each time a new slot loads.
	 */
	private int adBannerImageListPosition;
	/**
	 * Holds the slot's image count minus one, so it is the last valid image index.
	 */
	private int totalNumberOfAbBannerImage ; 
	/**
	 * Flips on every tick so the banner animation alternates between the two animations.
	 */
	private boolean countDownTimerFlag = false;
	private BannerMasterTableDAO adBannerMasterDAO;
	private BannerChildTableDAO adBannerChildDAO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		// Must run after setContentView, because initGlobalVariable looks up views with
		// findViewById.
		initGlobalVariable();
		setOnClickListener();
		setSwipeListViewListener();
		loadSwipeDefultValue();
		// Only master users fetch their created users. Other users get the reset and add-member
		// buttons greyed out and disabled.
		if (saredPrefsHandler.isMasterUser()) {
			getCreateedUser();
			((TextView)findViewById(R.id.tv_added_users)).setBackgroundResource(R.color.active_color);
		}else{
			((Button)findViewById(R.id.btn_reset_credential)).setBackgroundResource(R.drawable.button_selector_for_settings_inactive);
			((Button)findViewById(R.id.btn_reset_credential)).setEnabled(false);
			((Button)findViewById(R.id.btn_add_new_member)).setBackgroundResource(R.drawable.button_selector_for_settings_inactive);
			((Button)findViewById(R.id.btn_add_new_member)).setEnabled(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		onCheckToken();
		// Posting to the main looper runs startAdBanner on the UI thread after onResume has
		// returned, not inside it.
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
	protected void onPause(){
		// Stops banner ticks while the screen is paused; onResume builds a new timer through
		// startAdBanner.
		if (Timer!=null) {
			Timer.cancel();
		}
		super.onPause();
	}
	
	
	@Override
	protected void onStop() {
		// Drops the loaded banner images when the screen stops; the next onResume reloads them
		// from the database.
		if (adBannerImageList!=null) {
			adBannerImageList.clear();
		}
		super.onStop();
	}

	private void setOnClickListener() {
		img_ad_mob.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_logout)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_reset_credential)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_add_new_member)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_cach_clear)).setOnClickListener(this);
	}

	private void setSwipeListViewListener() {
		swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
			}

			@Override
			public void onListChanged() {
			}

			@Override
			public void onMove(int position, float x) {
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				// Each start-open, start-close and row click records the row index, so a later
				// delete confirmation knows which row to remove.
				selectedListItemPosion = position;
			}

			@Override
			public void onStartClose(int position, boolean right) {
				selectedListItemPosion = position;
			}

			@Override
			public void onClickFrontView(int position) {
				selectedListItemPosion = position;
			}

			@Override
			public void onClickBackView(int position) {
				selectedListItemPosion = position;
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				// Only refreshes the list; the data is removed in the delete-response branch of
				// onTakenWebServiceResponce.
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void loadSwipeDefultValue() {
		int deviceWidth = Device.getDeviceWidth(this);
		int dpToPx = Device.dpToPx(140, this);
		// setSwipeMode and setSwipeActionLeft take the swipe library's constants as plain
		// integers.
		swipeListView.setSwipeMode(3);
		swipeListView.setSwipeActionLeft(0);
		// The left offset is the screen width minus 140 dp in pixels. On a 1080 px screen where
		// 140 dp is 420 px, the offset is 660.
		swipeListView.setOffsetLeft(deviceWidth - dpToPx);
		swipeListView.setAnimationTime(0);
		swipeListView.setSwipeOpenOnLongPress(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			onBackPressed();
			break;
		case R.id.img_ad_mob :
			openBrowser();
			break;
		case R.id.btn_logout:
			onLogOut();
			break;
		case R.id.btn_reset_credential:
			onResetUserCredential();
			break;
		case R.id.btn_add_new_member:
			onAddNewUser();
			break;
		case R.id.btn_cach_clear:
			onClearCache();
			break;
		default:
			break;
		}
	}
	
	private void onClearCache() {
		// Clears nothing until the user confirms with Yes; No only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure you want to clear cache?");
        builder.setMessage(" * Cached Messages  \n * Cached Events and");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The table clearing runs on a background thread so the database work does
                        // not block the UI.
                        new Thread( new Runnable() {
                        	public void run() {
                        		MessageTableDAO messageDAO=new MessageTableDAO(cxt);
                        		EventInfoTableDAO eventDAO=new EventInfoTableDAO(cxt);
                        		// Each DAO is opened just before its clear and closed just after
                        		// it.
                        		messageDAO.open();
                        		messageDAO.clearallData();
                        		messageDAO.close();
                        		eventDAO.open();
                        		eventDAO.clearallData();
                        		eventDAO.close();
                        		
                        		// The toast is posted back to the UI thread because it is shown
                        		// from the worker thread.
                        		runOnUiThread( new Runnable() {
                        			public void run() {
                        				Toast.makeText(cxt, "Cleared Cache",Toast.LENGTH_LONG).show();
                                	}
                               });
                        	}
                        }).start();
                }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                }
        });
		builder.show();
	}
	
	

	private void onAddNewUser() {
		Intent goToAddNewUser = new Intent(this, AddNewUserActivity.class);
		goToAddNewUser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goToAddNewUser);
		// Finishes settings so the back stack does not return to it after adding a user, unlike
		// the reset-credential path.
		finish();
	}

	private void onResetUserCredential() {
		Intent goToResetOption = new Intent(this, ResetUserCredentialActivity.class);
		goToResetOption.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goToResetOption);
	}

	protected void onLogOut() {		
		// Clears the saved token before opening login. CLEAR_TOP removes activities above login if
		// it is already in the task.
		saredPrefsHandler.setToken(null);
		Intent goTologin = new Intent(this, LoginActivity.class);
		goTologin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(goTologin);
		finish();
	}
	
	private void openBrowser(){
		// The tag holds the link URL of the banner image last shown. A null or empty tag means the
		// click does nothing.
		String url = (String)img_ad_mob.getTag();
		if(url!=null && !url.equals("")){
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "No application can open this link", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Sends app key, token, member ID and target user ID to the delete endpoint. The reply arrives
	 * in onTakenWebServiceResponce, which dismisses the progress dialog.
	 */
	protected void deleteCreateedUser(String userID) {
		if (internetConnection.isConnectingToInternet()) {
			try {
				progressDialog.setMessage("Please wait...");
				progressDialog.show();
				WebServiceManager webServiceManager = new WebServiceManager();
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY,WebServiceDefaultValue.KEY));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.MEMBER_ID, saredPrefsHandler.getMemberID()));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.USER_ID, userID));
				webServiceManager.setOnResponceTakenListener(this);
				webServiceManager.setURL(WevServiceConnectionString.getURL(cxt)+ WebServiceMethods.DELETE_CREATED_USER);
				webServiceManager.setParamList(nameValuePairs);
				webServiceManager.execute();
			} catch (Exception e) {
				Toast.makeText(cxt, "Error caught = " + e.toString(),Toast.LENGTH_LONG).show();
			}
		} else {
			// With no connection the request is not sent, so no progress dialog is shown.
			alterDialogManager.showAlertDialog("Internet Status Window"," Plase check your Internet Connetion", false);
		}
	}

	/**
	 * Runs on every resume with no progress dialog. Errors from building or starting the request
	 * are swallowed without any message.
	 */
	private void onCheckToken() {
		if (internetConnection != null && internetConnection.isConnectingToInternet()) {
			try {
				WebServiceManager webServiceManager = new WebServiceManager();
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY,WebServiceDefaultValue.KEY));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
				webServiceManager.setOnResponceTakenListener(this);
				webServiceManager.setURL(WevServiceConnectionString.getURL(cxt)+ WebServiceMethods.CHECK_TOKEN);
				webServiceManager.setParamList(nameValuePairs);
				webServiceManager.execute();
			} catch (Exception error) {
			}
		}
	}

	/**
	 * Like deleteCreateedUser but without a user ID. The reply fills the swipe list in the
	 * GET_CREATED_USER branch of onTakenWebServiceResponce.
	 */
	protected void getCreateedUser() {
		if (internetConnection != null && internetConnection.isConnectingToInternet()) {
			try {
				progressDialog.setMessage("Please wait...");
				progressDialog.show();
				WebServiceManager webServiceManager = new WebServiceManager();
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY,WebServiceDefaultValue.KEY));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN, saredPrefsHandler.getToken()));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.MEMBER_ID, saredPrefsHandler.getMemberID()));
				webServiceManager.setOnResponceTakenListener(this);
				webServiceManager.setURL(WevServiceConnectionString.getURL(cxt)+ WebServiceMethods.GET_CREATED_USER);
				webServiceManager.setParamList(nameValuePairs);
				webServiceManager.execute();
			} catch (Exception e) {
				Toast.makeText(cxt, "Error caught = " + e.toString(),Toast.LENGTH_LONG).show();
			}
		} else {
			alterDialogManager.showAlertDialog("Internet Status Window"," Plase check your Internet Connetion", false);
		}
	}
	
	/**
	 * Records in shared preferences whether any banners exist. It shows the banner area only when
	 * at least one sequence number is stored, and hides it otherwise.
	 */
	private void startAdBanner() {
		adBannerMasterDAO.open();
		adBannerSequenceNoList = adBannerMasterDAO.getAllAdSequenceNo();
		int countAdBanner = adBannerSequenceNoList.size();
		if (countAdBanner > 0) {
			saredPrefsHandler.setIsEmptyAdBanner(false);
			((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.VISIBLE);
			// The starting slot comes from the time of day, so the banner that shows depends on
			// the current 30-second window.
			currentAdSlotNo = calculateCurrentSlot(adBannerSequenceNoList.size());
			getCurrentSlotBanner();
		} else {
			saredPrefsHandler.setIsEmptyAdBanner(true);
			((LinearLayout) findViewById(R.id.ll_ad_mob)).setVisibility(View.GONE);
		}
		adBannerMasterDAO.close();
	}	
	private void getCurrentSlotBanner() {		
		int adBannerSequenceNo;
		// Wraps to slot 0 once the index passes the end of the list. With 3 sequence numbers and
		// currentAdSlotNo at 3, it goes back to 0.
		if (adBannerSequenceNoList.size()<=currentAdSlotNo) {
			currentAdSlotNo = 0;
	    }	
		try {
			adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);		
		} catch (IndexOutOfBoundsException e) {
			currentAdSlotNo = 0;
			adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);	
		}
		// Advanced right away, so the timer's onFinish loads the following slot.
		currentAdSlotNo++;		
		adBannerMasterDAO.open();
		adBannerChildDAO.open();
		AdBannerInfo AdBannerMasterInfo = adBannerMasterDAO.findAdBannerMasterDataBySequenc(adBannerSequenceNo);
		if (AdBannerMasterInfo!=null) {
			totalNumberOfAbBannerImage = AdBannerMasterInfo.getTotalNumberOfImages();
			// Turns the image count into the last index. With 3 images the value is 2, and onTick
			// shows positions 0, 1, 2, 0 and so on.
			totalNumberOfAbBannerImage = totalNumberOfAbBannerImage-1;
			int displayFrequence = AdBannerMasterInfo.getDisplayFrequency();
			int animationDuration = AdBannerMasterInfo.getAnimationDuration();
			// Total run time in milliseconds, with one extra second added. A frequency of 5 gives
			// 6000 ms.
			displayFrequence = ((displayFrequence*1000)+1000);
			// A duration of 30 becomes a 10000 ms tick interval; any other value is taken as
			// seconds. For example, 2 gives 2000 ms.
			if (animationDuration==30) {
				animationDuration = 10000;
			}else{
				animationDuration =(animationDuration*1000);
			}
			adBannerImageList = adBannerChildDAO.findAdBannerDataListByBRID(AdBannerMasterInfo.getBRID());
			adBannerImageListPosition = 0;
			adBannerMasterDAO.close();
			adBannerChildDAO.close();
			setTimer(displayFrequence,animationDuration);
		}else{
			adBannerMasterDAO.close();
			adBannerChildDAO.close();
			
		}
	}

	// Picks the banner slot from the current 30-second window of the day
	private int calculateCurrentSlot(int totalNumberOfAdBanner) {
		// Example: at 10:15:42 the seconds round to 30, totalSecond is 36930 and
		// totalNumberOfSlote is 1231. With 4 banners the slot is 1231 % 4 = 3. A count of 0
		// returns slot 0.
		int slot = 0, second;
		if (totalNumberOfAdBanner!=0) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss"); 
			String time = sdf.format(new Date()); 
			String[] strDateArray = time.split(":");
			int hour = Integer.valueOf(strDateArray[0]); 
			int minute = Integer.valueOf(strDateArray[1]); 
			second = Integer.valueOf(strDateArray[2]);
			if (second<30) {
				second = 0;
			}else{
				second = 30; 
			}
			int totalSecond = (((hour*60)+minute)*60)+second;   
			int totalNumberOfSlote=totalSecond/30;			
			slot = totalNumberOfSlote %totalNumberOfAdBanner; 				
		}
		return slot;
	}
	
		
	private void setTimer(int displayFrequency, int animationDuration) {
		// CountDownTimer calls onTick about every animationDuration ms until displayFrequency ms
		// have passed, then calls onFinish. So 6000 and 2000 give a few image changes per slot.
		Timer=new CountDownTimer(displayFrequency, animationDuration) {
			@Override
			public void onTick(long millisUntilFinished) {
					try{
						// A failed image fetch, such as after onStop cleared the list, is only
						// printed; the index still advances and the animation still runs.
						setImageBannerInAdBannerView(adBannerImageList.get(adBannerImageListPosition));
					}catch(Exception e){
						e.printStackTrace();
					}
					// Any position at or past the last index goes back to 0; otherwise it moves
					// forward by one.
					if (adBannerImageListPosition>totalNumberOfAbBannerImage) {
						adBannerImageListPosition = 0;
					}else if (adBannerImageListPosition==totalNumberOfAbBannerImage) {
						adBannerImageListPosition = 0;
					}else{
						adBannerImageListPosition++;
					}	
					if (countDownTimerFlag) {						
						animateRight(img_ad_mob); 
						countDownTimerFlag = false;
	     			}else{				    				
						animateLeft(img_ad_mob);	
						countDownTimerFlag=true;
	     			}
				}	
			@Override
			public void onFinish() {	
				// Loads the next slot's banner and starts a new timer, which keeps the rotation
				// going until onPause cancels it.
				reSetAdBanner();
			}
		}.start();
		
	}
		private void animateLeft(ImageView view) {
	       Animation bottomUp = AnimationUtils.loadAnimation(this, R.anim.up);
	       view.startAnimation(bottomUp);
		}
		
		private void animateRight(ImageView view) {
			Animation anim = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.slide_in_left);
			view.startAnimation(anim);
		}
	
	private void reSetAdBanner() {
		getCurrentSlotBanner();
	}
	
	private void setImageBannerInAdBannerView(AdBannerInfo ABInfo) {
			// Images with no file are skipped, so the previous image and its link tag stay in
			// place.
			if (ABInfo.getBRImageFile()!=null) {
				ImageManipulation imageManipulation = new ImageManipulation();
				Drawable d = new BitmapDrawable(getResources(), imageManipulation.getBitmapImage(ABInfo.getBRImageFile()));
				img_ad_mob.setBackground(d);
				// The link stored here is the one openBrowser opens when the banner is tapped.
				img_ad_mob.setTag(ABInfo.getLinkURL());
			}
		}		

	@Override
	public void onClickResponce(String action, String userID) {
		// The adapter's callback acts only on the DELETE action; any other action is ignored.
		if (action.equals(StaticValue.DELETE)) {
			deleteCreateedUser(userID);
		}
	}

	private void initGlobalVariable() {
		cxt = this;
		internetConnection = new InternetConnectionManager(cxt);
		saredPrefsHandler = new SharedPrefsHandler(cxt);
		alterDialogManager = new AlertDialogManager(cxt);
		swipeListView = (SwipeListView) findViewById(R.id.swipe_list);
		swipeListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		img_ad_mob = (ImageView) findViewById(R.id.img_ad_mob);
		progressDialog = new ProgressDialog(cxt);
		// Not cancelable, so the user has to wait for a web response, which dismisses the dialog.
		progressDialog.setCancelable(false);
		adBannerMasterDAO = new BannerMasterTableDAO(cxt);
		adBannerChildDAO = new BannerChildTableDAO(cxt);
	}
   
	@Override
	public void onTakenWebServiceResponce(String responce) {
		Log.d("Settings ", "" + responce);
		// Dismissed before parsing. A null or invalid response does nothing more.
		progressDialog.dismiss();
		if (responce != null) {
			JSONParser jsonParser = new JSONParser();
			if (jsonParser.isValidData(responce)) {
				jsonParser.setJSONObject(responce);
				// Each branch matches the ACTION value echoed in the response to one of the three
				// requests this screen sends.
				if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.GET_CREATED_USER)) {
					if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)){
						String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
						if (jsonParser.isValidData(messageData)) {
							jsonParser.setJSONArray(messageData);
							// Each successful fetch replaces the list. The adapter is set only
							// when at least one user came back, so an empty result leaves the
							// previous adapter in place.
							userList = new ArrayList<UserInfo>();
							for (int i = 0; i < jsonParser.getArrayLength(); i++) {
								jsonParser.setJSONObjectFromJSONArrayPosition(i);
								UserInfo userInfo = new UserInfo();
								userInfo.setUserID(jsonParser.getStringValueFromJsonObj(JSONDataKey.USER_ID));
								userInfo.setUserName(jsonParser.getStringValueFromJsonObj(JSONDataKey.USER_NAME));
								userList.add(userInfo);
							}
							if (!userList.isEmpty()) {
								adapter = new UserInfoListAdapter(this, userList);
								swipeListView.setAdapter(adapter);
							}
						}
					} else {
						String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
						// TOKEN_MISMATCH logs the user out. Any other failure message only shows a
						// toast.
						if (messageData.equals(StaticValue.TOKEN_MISMATCH)) {
							Toast.makeText(cxt, " Token Expired ",	Toast.LENGTH_LONG).show();
							onLogOut();
						} else {
							Toast.makeText(cxt, "Get Created User Data Fail!",Toast.LENGTH_LONG).show();
						}
					}
				} else if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.DELETE_CREATED_USER)) {
					// The server's message is shown whether or not the delete succeeded.
					Toast.makeText(cxt, jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE),Toast.LENGTH_LONG).show();
					// The removed row is the position the swipe listener last recorded, not one
					// looked up by userID. It is removed only when the response's STATUS says the
					// user was deleted.
					if (jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
						userList.remove(selectedListItemPosion);
						adapter.notifyDataSetChanged();
						swipeListView.deferNotifyDataSetChanged();
						swipeListView.refreshDrawableState();
					}
				} else if (jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION).equals(WebServiceMethods.CHECK_TOKEN)) {
					// A false status on the token check ends the session by going back to login.
					if (!jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS)) {
						Toast.makeText(cxt, " Token Expired ",Toast.LENGTH_LONG).show();
						onLogOut();
					}
				}
			}
		}
	}


}
