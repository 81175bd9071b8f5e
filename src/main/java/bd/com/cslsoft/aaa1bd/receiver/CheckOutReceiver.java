/*
 * Drives the repeating check-out check. setAlarm schedules an inexact wake-up alarm every half
 * hour that broadcasts back to this receiver, and enables the boot receiver so the alarm is
 * restored after a reboot. On each alarm, if the user is still checked in, CheckOutService is
 * started under a wake lock; otherwise the alarm is cancelled and the boot receiver disabled. The
 * alarm is identified by request code 101 and an Intent for this class, so any PendingIntent built
 * the same way refers to the same alarm.
 */
package bd.com.cslsoft.aaa1bd.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import bd.com.cslsoft.aaa1bd.service.CheckOutService;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;

public class CheckOutReceiver extends WakefulBroadcastReceiver
{
    /**
     * Filled by setAlarm or cancelAlarm on this instance; cancelAlarm rebuilds both when either is
     * null.
     */
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        SharedPrefsHandler sharedPref = new SharedPrefsHandler(context);
        // Checked on every firing, so a check-out recorded elsewhere stops the repeating alarm at
        // its next firing.
        if(sharedPref.getCheckInStatus())
        {
            Intent service = new Intent(context, CheckOutService.class);
            // Start the service, keeping the device awake while it is launching.
            startWakefulService(context, service);
        }else
        {
            cancelAlarm(context);
        }
    }

    public void setAlarm(Context context)
    {
        alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, CheckOutReceiver.class);
        // Request code 101 with flags 0 yields a PendingIntent equal to the ones built in
        // cancelAlarm and CheckOutService, which is what lets them replace or cancel this alarm.
        alarmIntent = PendingIntent.getBroadcast(context, 101, intent, 0);

        // First fires about 30 minutes from now on the elapsed-time clock, which keeps counting in
        // sleep, then repeats about every 30 minutes, waking the device; the system may shift
        // inexact alarms to batch them.
        alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,  SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_HOUR, AlarmManager.INTERVAL_HALF_HOUR, alarmIntent);
        Log.d("PIN", "INTERVAL_HALF_HOUR Alart set Successfully! Alart Time" +SystemClock.elapsedRealtime());

        ComponentName receiver = new ComponentName(context, AutoCheckOutBootReceiver.class);
        PackageManager pm = context.getPackageManager();
        // Paired with the disable in cancelAlarm, so the boot receiver is active only while the
        // alarm is meant to exist.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public void cancelAlarm(Context context)
    {
        Log.d("PIN", "INTERVAL_HALF_HOUR Alart Cancel Successfully!"+"101");
        // An AlarmManager cancel matches by intent equality, so a freshly built PendingIntent with
        // the same target and request code cancels an alarm set by another instance.
        if(alarmMgr != null && alarmIntent !=null)
            alarmMgr.cancel(alarmIntent);
        else
        {
            alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, CheckOutReceiver.class);
            alarmIntent = PendingIntent.getBroadcast(context, 101, intent, 0);
            alarmMgr.cancel(alarmIntent);
        }
        // Disable {@code AutoCheckOutBootReceiver} so that it doesn't automatically restart the
        // alarm when the device is rebooted.
        ComponentName receiver = new ComponentName(context, AutoCheckOutBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
