/*
 * Retargets each incoming push intent at the message handler service and starts that service under
 * a wake lock.
 */
package bd.com.cslsoft.aaa1bd.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives Google's com.google.android.c2dm.intent.RECEIVE broadcast and hands the same intent,
 * with its "alert" and "message" extras, to GcmMessageHandler while keeping the device awake.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.setComponent(new ComponentName(context, GcmMessageHandler.class));
		// The library holds the lock until completeWakefulIntent gets this same intent or a
		// time-out passes.
		startWakefulService(context, intent);
	}
}
