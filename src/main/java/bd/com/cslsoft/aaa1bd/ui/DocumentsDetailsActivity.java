/*
 * Shows the details of one document passed in the launching intent, downloads its file in the
 * background into a DocsPDF folder on external storage, then shows a button that opens that file
 * in a PDF viewer. It also runs a rotating ad banner: each onResume reads banner sequence numbers
 * from the master table, picks one from the time of day, loads that banner's images from the child
 * table and cycles them on a CountDownTimer whose onFinish moves on to the next banner. The timer
 * is cancelled in onPause and the image list is cleared in onStop. Download and view both skip any
 * file name whose canonical path falls outside the DocsPDF folder.
 */
package bd.com.cslsoft.aaa1bd.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.db.dao.BannerChildTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.BannerMasterTableDAO;
import bd.com.cslsoft.aaa1bd.model.AdBannerInfo;
import bd.com.cslsoft.aaa1bd.model.Docs;
import bd.com.cslsoft.aaa1bd.utility.ExtraKey;
import bd.com.cslsoft.aaa1bd.utility.FileDownloader;
import bd.com.cslsoft.aaa1bd.utility.ImageManipulation;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DocumentsDetailsActivity extends Activity implements OnClickListener{
	
	// Initialize Global Variable
	private ImageView			img_ad_mob;
	/**
	 * Set only when the intent carries the document extra; otherwise it stays null and no download
	 * starts.
	 */
	private Docs			docs;
	/**
	 * Trimmed name used as the saved file name, as the button label and by view() to rebuild the
	 * same path.
	 */
	private String				docFileName;
	
	// Global variable for Ad Banner
	private SharedPrefsHandler saredPrefsHandler;
	private List<AdBannerInfo> adBannerImageList;
	private List<Integer> adBannerSequenceNoList;
	private BannerMasterTableDAO adBannerMasterDAO;
	private BannerChildTableDAO adBannerChildDAO;
	/**
	 * Index of the next banner image that onTick will show; it wraps back to 0 after the last
	 * index.
	 */
	private int adBannerImageListPosition;
	/**
	 * Index into adBannerSequenceNoList of the next banner to load; getCurrentSlotBanner
	 * increments it after each use.
	 */
	private int currentAdSlotNo = 0;
	private CountDownTimer Timer;
	/**
	 * Flips on every tick so the banner animation alternates between the two directions.
	 */
	private boolean countDownTimerFlag = false;
	/**
	 * Holds the image count minus one, so it is the last valid index into adBannerImageList.
	 */
	private int totalNumberOfAbBannerImage;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_documents_details);
		initGlobalVariable();
		setOnClickListener();
		
		if (getIntent().hasExtra(ExtraKey.DOC_OBJ_KEY)){
			System.out.println(" Has EVENT OBJECT Extra!");
			docs = (Docs) getIntent().getSerializableExtra(ExtraKey.DOC_OBJ_KEY);
			docFileName = docs.getDocFileName().trim();
			
			((TextView) findViewById(R.id.tv_doc_name)).setText(docs.getDocDescription());
			((TextView) findViewById(R.id.tv_branch_name)).setText(docs.getBranchName());
			((TextView) findViewById(R.id.tv_description)).setText(docs.getDocDescription());
			// With no file location no download runs, so onPostExecute never makes the file button
			// visible.
			if(docs.getDocFileLocation() != null && !docs.getDocFileLocation().equals("")){
				download(WevServiceConnectionString.getIMAGE_URL(DocumentsDetailsActivity.this) 
						+ docs.getDocFileLocation());
			}				
		}
		else{
			System.out.println(" DOES NOT Has CLUB OBJECT Extra!");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Start AD Banner - 1st time run in onResume() Later run in setTimer() method's onFinish() function
		Handler handlerBedge = new Handler(getMainLooper());
		Runnable myRunnableBedge = new Runnable(){
			public void run() {
				startAdBanner();
			}
		};
		handlerBedge.post(myRunnableBedge);
	}
	
	@Override
    protected void onPause() {
		// Cancelling stops both ticks and onFinish, so the banner does not keep advancing while
		// paused; onResume recomputes the slot from the clock.
		if(Timer!= null)
			Timer.cancel();
        super.onPause();
    }          
            
	@Override
	protected void onStop() {
		if (adBannerImageList != null){
			adBannerImageList.clear();
		}
		super.onStop();
	}
	private void download(String filePath){
		// The URL and file name arrive in doInBackground as strings[0] and strings[1].
		new DownloadFile().execute(filePath, docFileName);
	}
	
	
	private class DownloadFile extends AsyncTask<String, Void, Void>{

		@Override
		protected Void doInBackground(String... strings) {
			String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "DocsPDF");
            if(!folder.exists()){
                folder.mkdir();
            }
            File pdfFile = new File(folder, fileName);
            // A name such as "../x.pdf" resolves outside the folder, so nothing is written;
            // onPostExecute still runs and shows the button.
            if(!isInsideFolder(folder, pdfFile)){
                return null;
            }
            try{
            	// An IOException is only printed and the download is still attempted.
            	pdfFile.createNewFile();
            }
            catch (IOException e){
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, pdfFile);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread whatever the background step did, so the button appears even
			// if nothing was saved.
			super.onPostExecute(result);
			System.out.println(" Download Complete");
			((ProgressBar) findViewById(R.id.progressBar1)).setVisibility(View.GONE);
			((Button) findViewById(R.id.btn_doc_file)).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.btn_doc_file)).setText(docFileName);
		}
	}
	
	private void view(){
		File folder = new File(Environment.getExternalStorageDirectory(), "DocsPDF");
		// Rebuilds the path used by DownloadFile, so the same name check applies before the viewer
		// is launched.
		File pdfFile = new File(folder, docFileName);  
		if(!isInsideFolder(folder, pdfFile)){
			return;
		}
	    Uri path = Uri.fromFile(pdfFile);
	    Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
	    pdfIntent.setDataAndType(path, "application/pdf");
	    pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    try{
	        startActivity(pdfIntent);
	    }
	    catch(ActivityNotFoundException e){
	        // Without an installed PDF viewer, startActivity throws and the user gets a toast
	        // instead of a crash.
	        Toast.makeText(DocumentsDetailsActivity.this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
	    }
	}
	
	/**
	 * Appending the separator keeps sibling paths from matching by prefix: with base
	 * "/sdcard/DocsPDF/", "/sdcard/DocsPDF2/a" fails, and so does the folder itself. Any
	 * IOException counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	private void setOnClickListener() {
		img_ad_mob.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_doc_file)).setOnClickListener(this);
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
			case R.id.btn_doc_file:
				view();
				break;
			default:
				break;
		}
	}
	

	// Open Browser for Ad Mob Image url
	private void openBrowser() {
		// The link is stored as the view's tag by setImageBannerInAdBannerView; a null or empty
		// tag leaves the click without effect.
		String url = (String) img_ad_mob.getTag();
		if (url != null && !url.equals("")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "No application can open this link", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void startAdBanner() {
		// Opened only to read the sequence list; getCurrentSlotBanner opens and closes the DAOs
		// itself.
		adBannerMasterDAO.open();
		
		adBannerSequenceNoList = adBannerMasterDAO.getAllAdSequenceNo();
		int countAdBanner = adBannerSequenceNoList.size();
		if (countAdBanner > 0) {
			saredPrefsHandler.setIsEmptyAdBanner(false);
			((LinearLayout) findViewById(R.id.ll_ad_mob))
					.setVisibility(View.VISIBLE);
			// get currentAdSlotNo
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
	
	
	/**
	 * Wraps the slot index to 0 once it passes the end of the list, so banners are taken in turn.
	 */
	private void getCurrentSlotBanner() {
		if (adBannerSequenceNoList.size() <= currentAdSlotNo)
			currentAdSlotNo = 0;

		int adBannerSequenceNo;
		try {
			adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
		} catch (IndexOutOfBoundsException e) {
			currentAdSlotNo = 0;
			adBannerSequenceNo = adBannerSequenceNoList.get(currentAdSlotNo);
		}

		// Advanced now so the next onFinish loads the following banner.
		currentAdSlotNo++;
		adBannerMasterDAO.open();
		adBannerChildDAO.open();
		// Get Ad Banner List
		AdBannerInfo AdBannerMasterInfo = adBannerMasterDAO
				.findAdBannerMasterDataBySequenc(adBannerSequenceNo);
		if (AdBannerMasterInfo != null) {
			totalNumberOfAbBannerImage = AdBannerMasterInfo.getTotalNumberOfImages();
			totalNumberOfAbBannerImage -= 1;
			int displayFrequence = AdBannerMasterInfo.getDisplayFrequency();
			int animationDuration = AdBannerMasterInfo.getAnimationDuration();
			// A frequency of 5 gives 6000 ms, the timer's total run for this banner.
			displayFrequence = displayFrequence * 1000 + 1000;// seconds to millis, plus one extra second
			// A stored value of 30 is mapped to a 10000 ms tick interval; any other value n
			// becomes n*1000 ms, so 3 gives 3000.
			if (animationDuration == 30)
				animationDuration = 10000; // means duration 10sec
			else {
				animationDuration = animationDuration * 1000; // convert to millis
			}
			adBannerImageList = adBannerChildDAO
					.findAdBannerDataListByBRID(AdBannerMasterInfo.getBRID());
			adBannerImageListPosition = 0;
			adBannerMasterDAO.close();
			adBannerChildDAO.close();
			// The banner stays up for about displayFrequence ms, changing image about every
			// animationDuration ms, then onFinish loads the next one.
			setTimer(displayFrequence, animationDuration);
		} else {

			// No master row means no timer is started, so rotation stops until the next onResume.
			adBannerMasterDAO.close();
			adBannerChildDAO.close();
		}
	}
	
	// ************************** START AD BANNER METHOD
	private int calculateCurrentSlot(int totalNumberOfAdBanner) {
		// Slot is the count of 30-second periods since midnight modulo the banner count. At
		// 10:15:42 with 3 banners: second is 30, totalSecond = (600+15)*60+30 = 36930, /30 = 1231,
		// and 1231 % 3 = 1.
		int currentSlotNo = 0;
		// Guards the modulo against zero; startAdBanner only calls this with a positive count.
		if (totalNumberOfAdBanner == 0)
			currentSlotNo = 0;
		else {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			String currentTimeString = sdf.format(new Date());
			String[] strDateArray = currentTimeString.split(":");

			int hour = Integer.valueOf(strDateArray[0]);
			int minute = Integer.valueOf(strDateArray[1]);
			int second;
			if (Integer.valueOf(strDateArray[2]) < 30)
				second = 0;
			else {
				second = 30;
			}
			int totalSecond = ((hour * 60) + minute) * 60 + second;
			int totalNumberOfSlote = totalSecond / 30;
			// totalNumberOfSlote%UniqueSequenceNo
			currentSlotNo = totalNumberOfSlote % totalNumberOfAdBanner;
		}

		return currentSlotNo;
	}
	
	private void setTimer(int displayFrequency, int animationDuration) {
		Timer = new CountDownTimer(displayFrequency, animationDuration) {
			public void onTick(long millisUntilFinished) {
				// Any failure, such as an empty list after onStop, is only printed so the timer
				// keeps running.
				try {
					 setImageBannerInAdBannerView(adBannerImageList
							.get(adBannerImageListPosition));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Advances after showing; with 3 images the last index is 2 and the order is 0, 1,
				// 2, 0.
				if (adBannerImageListPosition > totalNumberOfAbBannerImage) {
					adBannerImageListPosition = 0;
				} else if (adBannerImageListPosition == totalNumberOfAbBannerImage) {
					adBannerImageListPosition = 0;
				} else {
					adBannerImageListPosition += 1;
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
				// Chains to the next banner slot, which starts a new timer, so rotation continues
				// until onPause cancels it.
				reSetAdBanner();
			}
		};
		Timer.start();
	}
	
	@SuppressLint("NewApi") private void animateLeft(ImageView view) {		
		Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.up);
		view.startAnimation(anim);
	}
	
	@SuppressLint("NewApi") private void animateRight(ImageView view) {
		Animation anim = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.slide_in_left);
		view.startAnimation(anim);
	}
	
	private void reSetAdBanner() {
		getCurrentSlotBanner();
	}
	
	@SuppressWarnings("deprecation") private void setImageBannerInAdBannerView(AdBannerInfo ABInfo) {
		// A null image file leaves the previous picture and link in place.
		if (ABInfo.getBRImageFile() != null) {
			ImageManipulation imageManipulation = new ImageManipulation();
			Drawable d = new BitmapDrawable(getResources(),
					imageManipulation.getBitmapImage(ABInfo.getBRImageFile()));
			// The bitmap is set as the background, not the image source.
			img_ad_mob.setBackground(d);
			img_ad_mob.setTag(ABInfo.getLinkURL());
		}
	}
	
	/**
	 * Must run after setContentView and before setOnClickListener, which uses img_ad_mob.
	 */
	private void initGlobalVariable() {
		img_ad_mob = (ImageView)findViewById(R.id.img_ad_mob);
		// Shared Prefs Handler
		saredPrefsHandler = new SharedPrefsHandler(this);
		// Ad Banner DAO
		adBannerMasterDAO = new BannerMasterTableDAO(this);
		adBannerChildDAO = new BannerChildTableDAO(this);

	}		
}
