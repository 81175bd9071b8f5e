/*
 * Receives push-message intents and turns them into a system notification. onHandleIntent reads
 * the alert and message extras and passes them to createNotification. That method parses both as
 * JSON, raises a launcher badge count kept in shared preferences, and targets MessageActivity or
 * EventsActivity based on the message's Type. A notification is posted only when Type parsed and
 * equals one of those two values.
 */
package bd.com.cslsoft.aaa1bd.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.ui.EventsActivity;
import bd.com.cslsoft.aaa1bd.ui.MessageActivity;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmMessageHandler extends IntentService{

	public GcmMessageHandler(){
		super("GcmMessageHandler");
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
	}  
	
	@Override
	protected void onHandleIntent(Intent intent){
		 Bundle extras = intent.getExtras();   
	     	String alert = extras.getString("alert");
	     	String message = extras.getString("message");
	 	    System.out.println(" GCM Message :" + alert + ", "+ message);
	        createNotification(alert, message);
	}
	public void createNotification(String alert, String message) {
		
		if(message != null){
			Intent notificationIntent = null;    
			String title = "";
			String actionLocKey = "";
			String _type = null;
			// The alert JSON is parsed before Type is read, so bad alert text leaves Type null and
			// nothing is shown. If only title or action-loc-key is missing, Type is already set
			// and the notification appears with empty text.
			try {				
				JSONObject jo_message = new JSONObject(message);
				JSONObject jo_alert = new JSONObject(alert);
				_type = jo_message.getString("Type");
				title = jo_alert.getString("title");
				actionLocKey = jo_alert.getString("action-loc-key");
			} catch (JSONException e) {
				e.printStackTrace();				
			}
				
			if(_type != null){
				SharedPrefsHandler sharedPrefsHandler = new SharedPrefsHandler(getApplicationContext());
				// The count rises for any parsed Type, even one that opens no activity; for
				// example, a stored 2 becomes 3.
				int launcherBaderCount = sharedPrefsHandler.getShortcutBadgerNo() + 1;
				sharedPrefsHandler.setShortcutBadgerNo(launcherBaderCount);			
				ShortcutBadger.applyCount(getApplicationContext(), launcherBaderCount);
				if(_type.equals("Message")){
					notificationIntent = new Intent(getApplicationContext(), MessageActivity.class);
					notificationIntent.putExtra("push_notification", "launch_badger");
				}
				else if(_type.equals("Event")){
					notificationIntent = new Intent(getApplicationContext(), EventsActivity.class);
					notificationIntent.putExtra("push_notification", "launch_badger");
				
				}
				
				if(notificationIntent != null){
				    // The time-based request code gives successive notifications distinct
				    // PendingIntents.
				    PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), notificationIntent, 0);			    	  
				    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			        Notification noti = new Notification.Builder(this)
			        .setContentTitle(title)//alert title
			        .setContentText(actionLocKey)
			        .setSmallIcon(R.drawable.ic_logo_home)
			        .setSound(uri)
			        .setContentIntent(pIntent).build();			       
			        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			        noti.flags |= Notification.FLAG_AUTO_CANCEL;
			        // Every post uses id 0, so each new notification replaces the previous one.
			        notificationManager.notify(0, noti);
				}
			}
		}	
		
	}

}
