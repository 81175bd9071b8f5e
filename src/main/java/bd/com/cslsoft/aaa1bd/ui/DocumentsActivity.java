/*
 * Fetches a list of club documents from a web service, shows them sorted in a list, and opens a
 * details screen for a tapped entry, while rotating advertising banners read from local banner
 * tables in an image view at the top. onCreate sets up the helpers and requests the documents, and
 * onResume checks the session token and posts the banner start. Both web calls report to
 * onTakenWebServiceResponce, which tells them apart by the response's action field. Banner state
 * (slot index, image list, image position, timer) is shared by startAdBanner, getCurrentSlotBanner
 * and the timer callbacks; onPause cancels the timer and onStop clears the image list.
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
import bd.com.cslsoft.aaa1bd.model.Docs;
import bd.com.cslsoft.aaa1bd.parser.JSONParser;
import bd.com.cslsoft.aaa1bd.utility.AlertDialogManager;
import bd.com.cslsoft.aaa1bd.utility.CustomArrayAdapterForDocs;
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
import org.json.JSONArray;

public class DocumentsActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,WebServiceCallBack{

	private BannerMasterTableDAO adBannerMasterDAO;
	private BannerChildTableDAO adBannerChildDAO;
	/**
	 * Last valid index into adBannerImageList (image count minus one), used by the timer to wrap
	 * the image position.
	 */
	private int	totalNumberOfAbBannerImage;
	private List<AdBannerInfo> 	adBannerImageList;
	/**
	 * Banner sequence numbers from the master table, indexed by currentAdSlotNo.
	 */
	private List<Integer> 	adBannerSequenceNoList;
	private int 	adBannerImageListPosition;
	/**
	 * Index into adBannerSequenceNoList of the banner to load next; advanced after each pick and
	 * wrapped to 0 when past the end.
	 */
	private int		currentAdSlotNo=0;
    /**
     * Cycles the current banner's images; a new one is created for each banner loaded.
     */
    private CountDownTimer Timer;
	
	private List<Docs> docList ;
    private ImageView img_ad_mob;
	private InternetConnectionManager internetConnection;
	private SharedPrefsHandler saredPrefsHandler;
	private ProgressDialog progressDialog ;
	private AlertDialogManager alterDialogManager;
	private Context cxt;
	/**
	 * Flips on every tick so the image alternates between the two entry animations.
	 */
	private boolean countDownTimerFlag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents);      
        // Must run first: the listener setup and the document request use img_ad_mob,
        // internetConnection and progressDialog created here.
        initGlobalVariable();
        setOnClickListener();
        getDocumentsData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The token is rechecked on every resume, and the banner start is posted to the main
		// looper so it runs after onResume returns.
		onCheckToken();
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
		// Stops ticks while paused; the next onResume starts a fresh banner cycle.
		if(Timer!= null)
			Timer.cancel();
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		// The list is reloaded by getCurrentSlotBanner when the banner restarts on the next
		// resume.
		if(adBannerImageList!= null)
			adBannerImageList.clear();
		super.onStop();
	}
	
	private void setOnClickListener()
	{
		img_ad_mob.setOnClickListener(this);
		((LinearLayout)findViewById(R.id.ll_back)).setOnClickListener(this);
        ((ListView)findViewById(R.id.listView)).setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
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
	
	private void openBrowser()
	{
		// The tag holds the link URL set by setImageBannerInAdBannerView; an unset or empty tag
		// makes a tap do nothing.
		String url = (String)img_ad_mob.getTag();
		if(url != null && !url.equals(""))
		{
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
		
		// Position indexes docList directly, which is the same sorted list given to the adapter,
		// so the row and the entry match.
		Docs docs= docList.get(position);
		Intent goToDocumentDetails = new Intent(this,DocumentsDetailsActivity.class);
		if(docs != null)
		{
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(ExtraKey.DOC_OBJ_KEY, docs);
			goToDocumentDetails.putExtras(mBundle);
			startActivity(goToDocumentDetails);
		}
		
	}
	
	private void startAdBanner()
	{
		// Reads all sequence numbers, records in preferences whether any banner exists, shows or
		// hides the banner area, and picks the starting slot from the time of day.
		adBannerMasterDAO.open();
		adBannerSequenceNoList = adBannerMasterDAO.getAllAdSequenceNo();
		int countAdBanner = adBannerSequenceNoList.size();
		if(countAdBanner>0)
		{
			saredPrefsHandler.setIsEmptyAdBanner(false);
			((LinearLayout)findViewById(R.id.ll_ad_mob)).setVisibility(View.VISIBLE);
			currentAdSlotNo = calculateCurrentSlot(adBannerSequenceNoList.size());
			getCurrentSlotBanner();
		}
		else
		{
			saredPrefsHandler.setIsEmptyAdBanner(true);
			((LinearLayout)findViewById(R.id.ll_ad_mob)).setVisibility(View.GONE);
		}
		adBannerMasterDAO.close();
	}
	
	private void getCurrentSlotBanner()
	{
		// Wraps the slot back to the first banner once every banner has been shown.
		if(adBannerSequenceNoList.size() <= currentAdSlotNo)
			currentAdSlotNo = 0;
	
		int adBannerSequenceNo;
		try
		{
			adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
		}
		catch (IndexOutOfBoundsException e) {
			currentAdSlotNo = 0;
			adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
		}
		// Advanced now so the next call moves on; with 3 banners and slot 2, banner 2 is shown,
		// the slot becomes 3, and the next call wraps to 0.
		currentAdSlotNo++;
		
		adBannerMasterDAO.open();
		adBannerChildDAO.open();
		
		AdBannerInfo AdBannerMasterInfo = adBannerMasterDAO.findAdBannerMasterDataBySequenc(adBannerSequenceNo);
		if(AdBannerMasterInfo!=null)
		{
			// Stored as last index, so a banner with 3 images gives 2.
			totalNumberOfAbBannerImage =  AdBannerMasterInfo.getTotalNumberOfImages();
			totalNumberOfAbBannerImage--;
			int displayFrequence = AdBannerMasterInfo.getDisplayFrequency();
			int animationDuration = AdBannerMasterInfo.getAnimationDuration();
			// Seconds become milliseconds plus one extra second; a display frequency of 20 gives a
			// 21000 ms timer.
			displayFrequence = displayFrequence * 1000;
			displayFrequence = displayFrequence + 1000;
			// The animation duration becomes the tick interval: 30 is mapped to 10000 ms, any
			// other value is seconds times 1000, so 5 gives a tick every 5000 ms.
			if(animationDuration == 30)
				animationDuration = 10000;
			else
				animationDuration = animationDuration * 1000;		
			adBannerImageList = adBannerChildDAO.findAdBannerDataListByBRID(AdBannerMasterInfo.getBRID());
			adBannerImageListPosition = 0;
			adBannerMasterDAO.close();
			adBannerChildDAO.close();
			// The tables are closed before the timer starts; ticks read only the in-memory
			// adBannerImageList.
			setTimer(displayFrequence,animationDuration);
		}
		else
		{
			// With no master row for this sequence number no timer starts, so rotation stops until
			// the next resume.
			adBannerMasterDAO.close();
			adBannerChildDAO.close();
		}
	}
	
	/**
	 * Splits the day into 30-second slots since midnight and takes the slot modulo the banner
	 * count. At 10:15:42 with 4 banners: seconds round to 30, total is (10*60+15)*60+30 = 36930,
	 * 36930/30 = 1231, and 1231 % 4 = 3. Zero banners gives 0.
	 */
	private int calculateCurrentSlot(int totalNumberOfAdBanner)
	{
		int totalNumberOfSlote,hour,minute,second;
		int currentSlot=0;
		if(totalNumberOfAdBanner!=0)
		{
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			String[] strDateArray = sdf.format(new Date()).split(":");	
			
			hour = Integer.valueOf(strDateArray[0]);//24
			minute = Integer.valueOf(strDateArray[1]);//60
			
			if(Integer.valueOf(strDateArray[2]) < 30)   //60
				second = 0;
			else 
				second = 30;
			int totalSecond=((hour*60+minute)*60)+second;
			
			totalNumberOfSlote = totalSecond/30;
			currentSlot=totalNumberOfSlote % totalNumberOfAdBanner;
		}
		return currentSlot;
	}
	
	
	private void setTimer(int displayFrequency , int animationDuration)
	{
		// Runs for displayFrequency ms with a tick every animationDuration ms; onTick also fires
		// at the start, so the first image shows at once.
		Timer = new CountDownTimer(displayFrequency, animationDuration) 
		{
		     public void onTick(long millisUntilFinished) 
		     {
		    	 try 
		    	 {
		    		 // A failure to show an image is only logged, and the position still advances
		    		 // below.
		    		 setImageBannerInAdBannerView(adBannerImageList.get(adBannerImageListPosition));
				} 
		    	 catch (Exception e)
				{
					 	e.printStackTrace();
				}
		    	 // Wraps at the last index, so with 3 images the positions run 0, 1, 2, 0.
		    	 if(adBannerImageListPosition>totalNumberOfAbBannerImage)
		    	 {
		    		 adBannerImageListPosition=0;
		    	 }
		    	 else if(adBannerImageListPosition==totalNumberOfAbBannerImage)
		    	 {
		    		 adBannerImageListPosition=0;
		    	 }
		    	 else
		    	 {
		    		 adBannerImageListPosition++;
		    	 }
		    	 
		    	 if(countDownTimerFlag)
		    	 {
		    		 animateRight(img_ad_mob);
		    		 countDownTimerFlag = false;
		    	 }
		    	 else
		    	 {
		    		 animateLeft(img_ad_mob);
		    		 countDownTimerFlag = true;
		    	 }
		     }
		     public void onFinish() 
		     {
		    	 // Loads the next slot's banner and starts a new timer, so banners keep chaining
		    	 // one after another.
		    	 reSetAdBanner();
		     }
		  };
		 Timer.start();
	}
	
	private void animateLeft(ImageView view)
	{
		Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.up);
	    view.startAnimation(anim);
	}
	
	private void animateRight(ImageView view)
	{
		Animation anim = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.slide_in_left);
		view.startAnimation(anim);		
	}
	
	private void reSetAdBanner()
	{
		getCurrentSlotBanner();
	}
	
	
	private void setImageBannerInAdBannerView(AdBannerInfo ABInfo)
	{
		// Entries with no image file are skipped, leaving the previous image and link in place.
		if(ABInfo.getBRImageFile() != null)
		{		
			ImageManipulation imageManipulation=new ImageManipulation();		
			Drawable d = new BitmapDrawable(getResources(), imageManipulation.getBitmapImage(ABInfo.getBRImageFile()));
			img_ad_mob.setBackground(d);
			// The link is kept on the view for openBrowser to read when the banner is tapped.
			img_ad_mob.setTag(ABInfo.getLinkURL());
		}
	}
	
	
	/**
	 * Sends the app key and stored token to the check-token endpoint; the result arrives in
	 * onTakenWebServiceResponce, and any exception while sending is ignored.
	 */
	private void onCheckToken() {
		if(internetConnection != null && internetConnection.isConnectingToInternet())
		{
			try 
			{
				WebServiceManager webServiceManager = new WebServiceManager();

				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();	
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY,WebServiceDefaultValue.KEY));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN,saredPrefsHandler.getToken()));

				webServiceManager.setOnResponceTakenListener(this);
				webServiceManager.setURL(WevServiceConnectionString.getURL(cxt)+WebServiceMethods.CHECK_TOKEN);
				webServiceManager.setParamList(nameValuePairs);
				webServiceManager.execute();
			}
			catch (Exception e) { }
		}
	}
	
	/**
	 * Sends the app key and token to the club documents endpoint behind a progress dialog that
	 * cannot be cancelled; the dialog is dismissed in the response callback. When offline it shows
	 * the empty-state text and an alert instead.
	 */
	private void getDocumentsData() 
	{
		if(internetConnection.isConnectingToInternet())
		{
			try
			{
				progressDialog.setMessage("Please wait...");
				progressDialog.show();

				WebServiceManager webServiceManager = new WebServiceManager();
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();	
				
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.APP_KEY,WebServiceDefaultValue.KEY));
				nameValuePairs.add(new BasicNameValuePair(WebServiceParameters.STR_TOKEN,saredPrefsHandler.getToken()));

				webServiceManager.setOnResponceTakenListener(this);
				webServiceManager.setURL(WevServiceConnectionString.getURL(cxt)+WebServiceMethods.GET_CLUB_DOCUMENTS);

				webServiceManager.setParamList(nameValuePairs);
				webServiceManager.execute();
							
			}
			catch (Exception e) 
			{
				Toast.makeText(cxt, "Error caught = " + e.toString(), Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			((TextView)findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
			alterDialogManager.showAlertDialog(StaticValue.INTERNET_UNAVAILABLE,
					" Plase check your Internet Connetion",false);
		}
	}


	private void initGlobalVariable()
	{
		cxt = this;      
		internetConnection = new InternetConnectionManager(cxt);
		saredPrefsHandler = new SharedPrefsHandler(cxt);	
		alterDialogManager = new AlertDialogManager(cxt);
		img_ad_mob = (ImageView)findViewById(R.id.img_ad_mob);
		progressDialog = new ProgressDialog(cxt);
     	// Not cancellable, so the user waits until a response arrives and dismisses it.
     	progressDialog.setCancelable(false);
     	adBannerMasterDAO = new BannerMasterTableDAO(cxt);
		adBannerChildDAO = new BannerChildTableDAO(cxt);
	}

	/**
	 * Clears the stored token, opens the login screen with new-task and clear-top flags, and
	 * finishes this screen.
	 */
	protected void onLogOut()
	{
		saredPrefsHandler.setToken(null);
        Intent goTologin = new Intent(this,LoginActivity.class);
        goTologin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
        startActivity(goTologin);
        finish();
	}
	
	@Override
	public void onTakenWebServiceResponce(String responce) {
		
		Log.d("DocumentsActivity","" + responce);
		// Dismissed on every response, including the token check; a null or invalid response then
		// returns without touching the list.
		progressDialog.dismiss();
		
		if(responce == null)
		{
			return;
		}
		
		JSONParser jsonParser = new JSONParser();
		
		if(!jsonParser.isValidData(responce))
		{
			return;
		}
		
		jsonParser.setJSONObject(responce);
		String actionStr = jsonParser.getStringValueFromJsonObj(WebServiceParameters.ACTION);
		
		// Both requests share this callback, so the action field decides which branch handles the
		// response.
		if(actionStr.equals(WebServiceMethods.GET_CLUB_DOCUMENTS))
		{
			if(jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS))
			{
				String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
				if(jsonParser.isValidData(messageData))
				{
					// The message field holds a JSON array string; each element is read into one
					// Docs with its id, branch, type, description, file location and file name.
					jsonParser.setJSONArray(messageData);
					JSONArray jsonArray = jsonParser.getJSONArray();
					docList = new ArrayList<Docs>();
					
					for(int i=0 ; i<jsonArray.length() ; i++)
					{
						Docs doc = new Docs();
						jsonParser.setJSONObjectFromJSONArrayPosition(i);
						doc.setDocID( jsonParser.getIntValueFromJsonObj(JSONDataKey.DOC_ID));
						doc.setBranchName( jsonParser.getStringValueFromJsonObj(JSONDataKey.CLUB_BRANCH));
						doc.setDocType( jsonParser.getStringValueFromJsonObj(JSONDataKey.DOC_TYPE));
						doc.setDocDescription( jsonParser.getStringValueFromJsonObj(JSONDataKey.DOC_DESCRIPTION));
						doc.setDocFileLocation( jsonParser.getStringValueFromJsonObj(JSONDataKey.DOC_FILE_LICATION));
						doc.setDocFileName( jsonParser.getStringValueFromJsonObj(JSONDataKey.DOC_FILE_NAME));
						docList.add(doc);
					}
					
					if(!docList.isEmpty())
					{
						// Sorted before the adapter is built so list positions match docList in
						// onItemClick.
						Sorting.documentSort(docList);
		                CustomArrayAdapterForDocs adapter = new CustomArrayAdapterForDocs(
		                		cxt, docList);
						((ListView)findViewById(R.id.listView)).setAdapter(adapter);
						((ListView)findViewById(R.id.listView)).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.tv_no_records_found)).setVisibility(View.GONE);
					}
					else
					{
						((ListView)findViewById(R.id.listView)).setVisibility(View.INVISIBLE);
						((TextView)findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
					}
				}
				else
				{
					((ListView)findViewById(R.id.listView)).setVisibility(View.INVISIBLE);
					((TextView)findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
				}
			}
			else
			{
				// A failed status with the token-mismatch message logs the user out; any other
				// failure shows the empty state.
				String messageData = jsonParser.getStringValueFromJsonObj(WebServiceParameters.MESSAGE);
				if( messageData.equals(StaticValue.TOKEN_MISMATCH))
				{
					Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
					onLogOut();
				}
				else
				{
					((ListView)findViewById(R.id.listView)).setVisibility(View.INVISIBLE);
					((TextView)findViewById(R.id.tv_no_records_found)).setVisibility(View.VISIBLE);
				}
			}
		}				
		else if(actionStr.equals(WebServiceMethods.CHECK_TOKEN))
		{
			// The token check acts only on failure, logging out when the server rejects the token.
			if(!jsonParser.getBooleanValueFromJsonObj(WebServiceParameters.STATUS))
			{
				Toast.makeText(cxt, " Token Expired ", Toast.LENGTH_LONG).show();
				onLogOut();
			}
		}
		
	}
	
}
