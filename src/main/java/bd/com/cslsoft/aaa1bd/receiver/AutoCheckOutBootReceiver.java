/*
 * After a device reboot, re-arms the half-hourly check-out alarm through
 * CheckOutReceiver.setAlarm, but only when the stored check-in status is true; any other broadcast
 * action is ignored.
 */
package bd.com.cslsoft.aaa1bd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;

public class AutoCheckOutBootReceiver extends BroadcastReceiver {

    CheckOutReceiver alarm = new CheckOutReceiver();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d("AutoCheckOutBootReceiver", "AutoCheckOutBootReceiver -> onReceive ");
        SharedPrefsHandler sharedPref = new SharedPrefsHandler(context);
        // getAction() must be non-null here, since equals is called on it.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
        {
            // Re-arm the check-out alarm only while the user is checked in.
            if(sharedPref.getCheckInStatus())
            {
                alarm.setAlarm(context);
            }
        }
    }
}
