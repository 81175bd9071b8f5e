/*
 * Drives check-in and check-out from start to finish against the test server under Robolectric.
 * Helpers log in, open Home, tap the locate tile and feed simulated GPS fixes due north of the
 * club centre, then advance the main looper so the app's timers run. Each result is judged from
 * two sides: open check-ins on the server and the check-in flag in shared preferences, plus the
 * scheduled alarm and the boot receiver's enabled state. The CheckOutService tests fire that
 * alarm, run the service by hand, and wait out its 180-second timer with a fix far away, on the
 * radius or inside. The last test pins distFrom and the strict inside and outside rules.
 */
package bd.com.cslsoft.aaa1bd;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import bd.com.cslsoft.aaa1bd.receiver.AutoCheckOutBootReceiver;
import bd.com.cslsoft.aaa1bd.receiver.CheckOutReceiver;
import bd.com.cslsoft.aaa1bd.service.CheckOutService;
import bd.com.cslsoft.aaa1bd.ui.CheckInMemberActivity;
import bd.com.cslsoft.aaa1bd.ui.HomeActivity;
import bd.com.cslsoft.aaa1bd.ui.ProfileActivity;
import bd.com.cslsoft.aaa1bd.utility.ExtraKey;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceDefaultValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Check-in/out by location, checked-in members, automatic check-out and the boot receiver. */
public class CheckInJobsTest extends AppTestBase {
    // The seed club: centre 23.7808, 90.4152, radius 300 m. Fixes due north of it.
    static final double LAT = 23.7808, LON = 90.4152;
    /**
     * Offsets are degrees of latitude along the club's meridian: 0.001° is about 111 m and 0.01°
     * about 1111 m, as distFrom returns below. ON_RADIUS converts 300.5 m to degrees on a sphere
     * of radius 6371000 m, and distFrom reports it as 300, exactly the radius, so it is neither
     * strictly inside nor strictly outside.
     */
    static final double INSIDE = LAT + 0.001, OUTSIDE = LAT + 0.01, ON_RADIUS = LAT + Math.toDegrees(300.5 / 6371000.0);

    /**
     * Its shadow takes the simulated fixes and the GPS provider's on/off state.
     */
    LocationManager lm;
    /**
     * Shadow of the system AlarmManager; tests read, fire and count the check-out alarms the app
     * schedules through it.
     */
    ShadowAlarmManager alarms;
    /**
     * Reads the same check-in flag the app writes, so tests can see when a server reply has been
     * applied locally.
     */
    SharedPrefsHandler prefs;

    @Before
    public void device() {
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        prefs = new SharedPrefsHandler(app);
        // GPS starts enabled in every test; tests that need it off call gps(false) themselves.
        gps(true);
        idle(Duration.ofHours(1)); // a device up for an hour
    }

    /**
     * Switches only the GPS provider; the app's "GPS is not enabled" and settings prompts depend
     * on this state.
     */
    void gps(boolean on) {
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /**
     * Builds a fix at the given latitude on the club's longitude, so the distance from the centre
     * is purely north–south. The wall-clock and elapsed-realtime stamps are taken from now so the
     * fix is current, and idling the main looper delivers it to the app's listeners before
     * returning.
     */
    void fix(double lat) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(LON);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * settle(300) gives Home time to finish its startup requests before a test taps anything.
     */
    HomeActivity home(String id, String pw) throws Exception {
        login(id, pw);
        HomeActivity home = start(HomeActivity.class);
        settle(300);
        return home;
    }

    /**
     * Tapping the locate tile opens the check-in dialog, which is then the latest alert dialog.
     */
    AlertDialog locate(HomeActivity home) {
        home.findViewById(R.id.ll_locate).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps Check In with a message; the fix arrives, then the 9-second timer ends. */
    void checkIn(HomeActivity home, Double lat, String message) {
        AlertDialog d = locate(home);
        ((EditText) d.findViewById(R.id.editText1)).setText(message);
        // The click comes before the fix, so whatever the click starts listening receives it; a
        // null lat sends no fix, which drives the "not ready" and "wait until GPS" paths.
        d.findViewById(R.id.btn_checkin_out).performClick();
        if (lat != null) fix(lat);
        // Ten seconds carries the looper past the nine-second timer.
        idle(Duration.ofSeconds(10));
    }

    /** Open check-ins on the server. */
    JSONArray open() throws Exception {
        JSONArray open = new JSONArray(), all = server.list("checkIns");
        // An entry counts as open only while it has no CheckOutTime key.
        for (int i = 0; i < all.length(); i++) if (!all.getJSONObject(i).has("CheckOutTime")) open.put(all.get(i));
        return open;
    }

    /** n open check-ins on the server, and its reply has reached the app. */
    Callable<Boolean> openCount(final int n) {
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Requiring both the server count and the local flag makes waitFor return only
                // after the app has processed the reply: for n = 0 the flag must be false, for n ≥
                // 1 true.
                return open().length() == n && prefs.getCheckInStatus() == (n > 0);
            }
        };
    }

    int bootReceiver() {
        // Reports the enabled state the app set on its boot receiver; in the tests below check-in
        // leaves it ENABLED and check-out DISABLED.
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, AutoCheckOutBootReceiver.class));
    }

    ServiceController<CheckOutService> runService(Intent intent) throws Exception {
        // Runs onCreate and then onStartCommand with flags 0 and start id 1; the returned
        // controller lets tests reach the instance and destroy it.
        ServiceController<CheckOutService> c = Robolectric.buildService(CheckOutService.class, intent).create().startCommand(0, 1);
        settle(300); // connects; the service thread starts the 180-second timer
        return c;
    }

    @Test
    public void masterChecksInInsideTheRadius() throws Exception {
        HomeActivity home = home("rahim", "rahim123");
        assertEquals("Check In", ((TextView) home.findViewById(R.id.tv_locate)).getText().toString());
        // Three attempts in turn: with GPS off the settings prompt appears, with GPS on but no fix
        // a toast asks to retry, and only with a fix 111 m from the centre is the check-in posted.
        gps(false);
        checkIn(home, null, "");
        assertEquals("GPS is not enabled. Do you want to go to settings menu?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        gps(true);
        checkIn(home, null, "");
        assertEquals("GPS is not ready, please try after sometimes.", ShadowToast.getTextOfLatestToast());
        checkIn(home, INSIDE, "At the pool");
        waitFor(openCount(1));
        JSONObject c = open().getJSONObject(0);
        // Member 1 is the account logged in as rahim.
        assertEquals(1, c.getInt("MemberID"));
        assertEquals("At the pool", c.getString("Message"));
        // The server holds the latitude as a string; it is compared to within 1e-9 degrees.
        assertEquals(INSIDE, Double.parseDouble(c.getString("Latitude")), 1e-9);
        assertTrue(prefs.getCheckInStatus());
        assertEquals("Check Out", ((TextView) home.findViewById(R.id.tv_locate)).getText().toString());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // The alarm must fall about 30 minutes ahead on the elapsed clock; 5000 ms of tolerance
        // covers the time between scheduling and this check.
        assertEquals(SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_HOUR, alarm.triggerAtTime, 5000);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiver());
    }

    @Test
    public void checkOutFromHome() throws Exception {
        HomeActivity home = home("rahim", "rahim123");
        checkIn(home, INSIDE, "");
        waitFor(openCount(1));
        AlertDialog d = locate(home);
        // Once checked in, the same dialog button reads Check Out.
        assertEquals("Check Out", ((TextView) d.findViewById(R.id.btn_checkin_out)).getText().toString());
        d.findViewById(R.id.btn_checkin_out).performClick();
        waitFor(openCount(0));
        // Extra time lets Home refresh its label after the flag changes.
        settle(100);
        assertFalse(prefs.getCheckInStatus());
        assertEquals("Check In", ((TextView) home.findViewById(R.id.tv_locate)).getText().toString());
        // Checking out cancels the half-hour alarm and disables the boot receiver, so nothing arms
        // it again after a reboot.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiver());
        checkIn(home, null, ""); // in again, but no new fix: the old one is not sent
        assertEquals("Please wait until GPS running.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, open().length());
    }

    @Test
    public void whoIsCheckedIn() throws Exception {
        // For nasreen the dialog shows text1 and hides the check-in button, leaving only the list
        // of checked-in members.
        HomeActivity home = home("nasreen", "nasreen123");
        AlertDialog d = locate(home);
        assertEquals(View.VISIBLE, d.findViewById(R.id.text1).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.btn_checkin_out).getVisibility());
        d.findViewById(R.id.btn_view_checked_member).performClick();
        Intent list = nextStarted();
        assertEquals(CheckInMemberActivity.class.getName(), list.getComponent().getClassName());
        // Nobody is checked in yet, so the screen must show its no-records text.
        final CheckInMemberActivity none = start(CheckInMemberActivity.class, list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return none.findViewById(R.id.tv_no_records_found).getVisibility() == View.VISIBLE;
            }
        });
        // Checks karim in straight through the API with a freshly issued token, without the app,
        // so a second screen started from the same intent lists one row.
        post(WebServiceMethods.CHECK_IN, server.issueToken("karim"), "In the library");
        final CheckInMemberActivity some = start(CheckInMemberActivity.class, list);
        final ListView lv = (ListView) some.findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter() != null && lv.getVisibility() == View.VISIBLE;
            }
        });
        // Discards one pending started intent so the next one read is the one the row click
        // starts.
        nextStarted();
        View row = lv.getAdapter().getView(0, null, lv);
        String t = texts(row);
        // The row must show the member's name, message and the CheckInTime exactly as the server
        // stored it; on failure the message prints the row's text.
        assertTrue(t, t.contains("Karim Ahmed") && t.contains("In the library") && t.contains(open().getJSONObject(0).getString("CheckInTime")));
        assertEquals(View.GONE, some.findViewById(R.id.tv_no_records_found).getVisibility());
        row.performClick();
        Intent profile = nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Karim's member id travels as the string "2".
        assertEquals("2", profile.getStringExtra(ExtraKey.MEMBER_ID));
    }

    @Test
    public void alarmChecksOutWhenFarAway() throws Exception {
        HomeActivity home = home("rahim", "rahim123");
        checkIn(home, INSIDE, "");
        waitFor(openCount(1));
        // Firing the alarm makes its receiver start CheckOutService; the service is then run by
        // hand from that same intent.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        settle(100);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CheckOutService.class.getName(), service.getComponent().getClassName());

        gps(false); // it opens Home with the settings alert
        // With GPS off the service starts Home with a showSettingsAlert extra naming itself, and
        // Home then shows the location-services prompt.
        runService(service);
        Intent again = waitForStarted();
        assertEquals("CheckOutService", again.getStringExtra("showSettingsAlert"));
        start(HomeActivity.class, again);
        assertEquals("For Auto CheckOut Service, Please turn on Location Services.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        gps(true); // far away: CHECK_OUT
        ServiceController<CheckOutService> far = runService(service);
        // The fix is 1111 m away, beyond the 300 m radius; idling 181 s passes the service's
        // 180-second timer, which posts the check-out and stops the service.
        fix(OUTSIDE);
        idle(Duration.ofSeconds(181));
        waitFor(openCount(0));
        settle(100);
        assertFalse(prefs.getCheckInStatus());
        assertTrue(shadowOf(far.get()).isStoppedBySelf());

        // The next alarm finds the user checked out: it cancels itself.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        settle(100);
        // No service is started, the alarm is gone and the boot receiver is disabled.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiver());
    }

    @Test
    public void aServiceStoppedMidRunLeavesNoTimerForTheNextCheckIn() throws Exception {
        HomeActivity home = home("rahim", "rahim123");
        checkIn(home, INSIDE, "");
        waitFor(openCount(1));
        // Started directly, not from an alarm, while the user is checked in.
        ServiceController<CheckOutService> c = runService(new Intent(app, CheckOutService.class));
        locate(home).findViewById(R.id.btn_checkin_out).performClick(); // checked out by hand
        waitFor(openCount(0));
        idle(Duration.ofSeconds(30)); // the next tick stops the service
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
        // Destroying the controller ends the stopped service; the flag still being true 30 seconds
        // after the new check-in shows no tick from its timer checked the user out.
        c.destroy();
        checkIn(home, INSIDE, "");
        waitFor(openCount(1));
        idle(Duration.ofSeconds(30)); // when the old timer would have ticked
        assertTrue(prefs.getCheckInStatus());
    }

    @Test
    public void gpsTurnedOnAfterThePromptStillChecksOut() throws Exception {
        checkIn(home("rahim", "rahim123"), INSIDE, "");
        waitFor(openCount(1));
        gps(false);
        // The prompt is raised while the service starts with GPS off, as the next line asserts.
        runService(new Intent(app, CheckOutService.class));
        assertEquals("CheckOutService", waitForStarted().getStringExtra("showSettingsAlert"));
        gps(true); // the user turns it on from the prompt
        idle(Duration.ofSeconds(30));
        fix(OUTSIDE);
        // 30 + 151 = 181 s after the start, past the 180-second timer; the check-out still happens
        // because GPS was enabled before the fix arrived.
        idle(Duration.ofSeconds(151));
        waitFor(openCount(0));
    }

    @Test
    public void bootSetsTheAlarmAgainWhileCheckedIn() throws Exception {
        // A device that was checked in before it rebooted.
        prefs.setCheckInStatus(true);
        new CheckOutReceiver().setAlarm(app); // a check-in enabled the boot receiver
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Alarms do not survive a reboot; cancelling this one leaves the state a boot finds.
        am.cancel(alarms.peekNextScheduledAlarm().operation);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // The broadcast reaches the boot receiver, which schedules the half-hour alarm again
        // because the flag is true.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle(100);
        assertEquals(SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_HOUR, alarms.peekNextScheduledAlarm().triggerAtTime, 5000);

        am.cancel(alarms.peekNextScheduledAlarm().operation);
        // With the flag false the same broadcast schedules nothing.
        prefs.setCheckInStatus(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle(100);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void distFromAndTheRadiusRule() throws Exception {
        // distFrom returns whole metres: 0.01° north gives 1111, 0.001° gives 111, and both
        // classes agree on 300 for the radius case.
        assertEquals(1111, HomeActivity.distFrom(LAT, LON, OUTSIDE, LON));
        assertEquals(111, CheckOutService.distFrom(LAT, LON, INSIDE, LON));
        assertEquals(300, HomeActivity.distFrom(LAT, LON, ON_RADIUS, LON));
        assertEquals(300, CheckOutService.distFrom(LAT, LON, ON_RADIUS, LON));
        assertEquals(0, CheckOutService.distFrom(LAT, LON, LAT, LON));

        // Check-in needs the fix strictly inside.
        HomeActivity home = home("rahim", "rahim123");
        // Both 1111 m and exactly 300 m are refused; ShadowToast.reset() stops an earlier toast
        // from satisfying the check.
        for (double lat : new double[] {OUTSIDE, ON_RADIUS}) {
            ShadowToast.reset();
            checkIn(home, lat, "");
            assertEquals("You are out of bound of the Greenfield Association!", ShadowToast.getTextOfLatestToast());
        }
        checkIn(home, INSIDE, "");
        waitFor(openCount(1));

        // Automatic check-out needs it strictly outside.
        for (double lat : new double[] {ON_RADIUS, INSIDE}) {
            ServiceController<CheckOutService> c = runService(new Intent(app, CheckOutService.class));
            fix(lat);
            idle(Duration.ofSeconds(181));
            // Settling after the idle lets any check-out request finish, so the assertions below
            // would see its effect.
            settle(300);
            assertTrue(shadowOf(c.get()).isStoppedBySelf());
            assertTrue(prefs.getCheckInStatus());
            assertEquals(1, open().length());
            c.destroy();
        }
    }

    /**
     * Posts a form-encoded body of app key, token and message straight to the API endpoint named
     * by method and asserts HTTP 200; closing the input stream finishes the exchange.
     */
    void post(String method, String token, String message) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getApiUrl() + method).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write((WebServiceParameters.APP_KEY + "=" + URLEncoder.encode(WebServiceDefaultValue.KEY, "UTF-8") + "&"
                + WebServiceParameters.STR_TOKEN + "=" + token + "&" + WebServiceParameters.MESSAGE + "="
                + URLEncoder.encode(message, "UTF-8")).getBytes("UTF-8"));
        out.close();
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
