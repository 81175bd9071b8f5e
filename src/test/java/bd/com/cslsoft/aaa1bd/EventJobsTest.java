/*
 * Drives the events screens under Robolectric against the base class's stub server: it logs in,
 * opens Events from Home's tile, and checks the weekly and monthly listings, paging between weeks
 * by swipes, the local event table and the offline fallback. A second test opens one event's
 * details, checks its fields, sponsor grid and poster dialog, and then confirms the event turns
 * read, which unbolds its row and lowers Home's badge. A third test follows two push broadcasts
 * through GcmMessageHandler to notifications and badge-count broadcasts. The last test loads a
 * bytecode-rewritten DateUtilities whose clock is the static today field and checks the ranges it
 * computes.
 */
package bd.com.cslsoft.aaa1bd;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import bd.com.cslsoft.aaa1bd.db.dao.EventInfoTableDAO;
import bd.com.cslsoft.aaa1bd.gcm.GcmMessageHandler;
import bd.com.cslsoft.aaa1bd.model.EventInfo;
import bd.com.cslsoft.aaa1bd.ui.EventDetailsActivity;
import bd.com.cslsoft.aaa1bd.ui.EventsActivity;
import bd.com.cslsoft.aaa1bd.ui.HomeActivity;
import bd.com.cslsoft.aaa1bd.ui.MessageActivity;
import bd.com.cslsoft.aaa1bd.utility.BadgeView;
import bd.com.cslsoft.aaa1bd.utility.DateUtilities;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Events by week and month, event details, push notifications. Seed events lie 0, 2, 5, 12, 40 days ahead. */
public class EventJobsTest extends AppTestBase {

    /**
     * Shifts the real current day by offset days and formats it. For example, offset 7 with "dd
     * MMM yyyy" gives the day a week ahead. This helper reads the real clock, never fixedNow, so
     * only the ASM-loaded copy of DateUtilities sees the fixed day.
     */
    private static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each call builds a fresh HomeActivity from the intent that login returns, and setup() takes
     * it through create, start and resume.
     */
    private ActivityController<HomeActivity> home() throws Exception {
        return Robolectric.buildActivity(HomeActivity.class, login("rahim", "rahim123")).setup();
    }

    /**
     * The tile click only records an intent, so the test builds EventsActivity from that intent
     * itself. It then waits for the three seed events of the first week, on days 0, 2 and 5.
     */
    private ActivityController<EventsActivity> openEvents(ActivityController<HomeActivity> home) throws Exception {
        home.get().findViewById(R.id.ll_events).performClick();
        ActivityController<EventsActivity> events = Robolectric.buildActivity(EventsActivity.class, waitForStarted()).setup();
        waitRows(events.get(), 3);
        return events;
    }

    /**
     * An empty period may leave the list hidden or without an adapter. So n == 0 is checked by the
     * no-records view being visible rather than by a row count.
     */
    private void waitRows(final EventsActivity events, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) events.findViewById(R.id.listView);
                return n == 0 ? events.findViewById(R.id.tv_no_records_found).getVisibility() == View.VISIBLE
                        : list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() == n;
            }
        });
    }

    /**
     * A condition over an opened DAO, polled repeatedly by waitDb.
     */
    interface Db { boolean holds(EventInfoTableDAO dao); }

    /**
     * Each poll opens its own DAO and closes it after the check, so no connection stays open
     * between polls.
     */
    private void waitDb(final Db db) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                EventInfoTableDAO dao = new EventInfoTableDAO(app);
                dao.open();
                boolean holds = db.holds(dao);
                dao.close();
                return holds;
            }
        });
    }

    /** The first week is stored with posters and sponsor logos as Base64 (the last ones stored are checked). */
    private void waitCached() throws Exception {
        waitDb(new Db() {
            public boolean holds(EventInfoTableDAO dao) {
                // The size check guards get(1) on the sponsors of event 3. The && short-circuit
                // means the posters of event 1 are read only once both sponsors are stored.
                List<EventInfo> sponsors = dao.getSponsorsByEventID(3);
                return sponsors.size() == 2 && sponsors.get(1).getSponsorLogoBinaryData() != null
                        && dao.getPostersByEventID(1).get(1).getPosterBinaryData() != null;
            }
        });
    }

    /**
     * Builds a new row view from the adapter rather than reading the list's laid-out children, so
     * it does not depend on layout having run.
     */
    private static TextView row(EventsActivity events, int position) {
        ListView list = (ListView) events.findViewById(R.id.listView);
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text1);
    }

    /**
     * A null typeface counts as not bold. Bold is how the list marks an unread event.
     */
    private static boolean bold(TextView t) {
        return t.getTypeface() != null && (t.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    /**
     * Sends down, move and up events at y=300 over 40 ms. With left set, x goes from 400 to 100,
     * which pages forward; otherwise it goes from 100 to 400, which pages back. settle(100) gives
     * the screen time to react before the caller checks.
     */
    private void swipe(View v, boolean left) throws Exception {
        long t = SystemClock.uptimeMillis();
        float a = left ? 400 : 100, b = left ? 100 : 400;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (a + b) / 2, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, b, 300, 0));
        settle(100);
    }

    /** The badge Home puts on the Events tile, or null before it has one. */
    private static String eventBadge(HomeActivity home) {
        // Expects the badge as the second child of the Events tile's parent; any other view in
        // that slot yields null.
        View badge = ((ViewGroup) home.findViewById(R.id.ll_events).getParent()).getChildAt(1);
        return badge instanceof BadgeView ? ((TextView) badge).getText().toString() : null;
    }

    @Test
    public void eventsByWeekAndMonthCachedAndOffline() throws Exception {
        EventsActivity events = openEvents(home()).get();
        // The first week's header covers eight days, from today to day 7, while the next week
        // starts at day 8.
        String week1 = day(0, "dd MMM yyyy") + " To " + day(7, "dd MMM yyyy");
        assertEquals(week1, text(events, R.id.tv_date));
        // Events fetched fresh from the server are unread, so the first row is bold.
        assertTrue(bold(row(events, 0)));
        assertEquals("Family Night", row(events, 0).getText().toString());
        ListView list = (ListView) events.findViewById(R.id.listView);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(day(0, "dd MMM yyyy") + " , 07:30 PM", text(first, R.id.text2));
        // Waiting for the cache here means the offline part below finds week 1 already stored.
        waitCached();

        View content = events.findViewById(R.id.ll_content);
        // Paging works both from the list and from ll_content; the test uses each.
        swipe(list, true); // week 2 holds the meeting on day 12
        waitRows(events, 1);
        assertEquals(day(8, "dd MMM yyyy") + " To " + day(14, "dd MMM yyyy"), text(events, R.id.tv_date));
        assertEquals("Annual General Meeting", row(events, 0).getText().toString());
        waitDb(new Db() { // stored before the next swipe (the screen's stores and reads share one DAO)
            public boolean holds(EventInfoTableDAO dao) {
                return dao.hasEventByID(4);
            }
        });
        swipe(content, true); // week 3 is empty
        waitRows(events, 0);
        // From week 3 the first two right swipes return to week 2 and then week 1; the third swipe
        // is ignored.
        swipe(content, false);
        swipe(list, false);
        swipe(list, false); // never before the first week
        waitRows(events, 3);
        assertEquals(week1, text(events, R.id.tv_date));

        // The toggle's own text names the current mode, and the header switches to the month name.
        events.findViewById(R.id.bn_view_status).performClick();
        assertEquals("Monthly", text(events, R.id.bn_view_status));
        assertEquals(day(0, "MMMM"), text(events, R.id.tv_date));
        // The expected monthly count depends on the day the test runs. It counts the seed offsets
        // that fall on or before this month's last day. For example, on the 25th of a 30-day
        // month, days 0, 2 and 5 count and days 12 and 40 do not, giving 3. The yyyy-MM-dd strings
        // compare in calendar order.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        String monthEnd = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        int inMonth = 0;
        for (int offset : new int[]{0, 2, 5, 12, 40}) if (day(offset, "yyyy-MM-dd").compareTo(monthEnd) <= 0) inMonth++;
        waitRows(events, inMonth);
        events.findViewById(R.id.bn_view_status).performClick();
        assertEquals("Weekly", text(events, R.id.bn_view_status));

        // On open a past event is deleted; offline, a cached week shows from the cache, an uncached one is empty.
        EventInfo past = new EventInfo();
        // Event 99, dated yesterday, goes straight into the table without passing through the
        // server, so only the screen's clean-up on open can remove it.
        past.setEventID(99);
        past.setEventDate(day(-1, "dd-MM-yyyy"));
        EventInfoTableDAO dao = new EventInfoTableDAO(app);
        dao.open();
        dao.insertEventInfo(past);
        dao.close();
        // A null active network makes the device look offline to the next screen started.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EventsActivity offline = start(EventsActivity.class);
        // Week 1 still shows its three rows, taken from the rows cached earlier.
        waitRows(offline, 3);
        waitDb(new Db() {
            public boolean holds(EventInfoTableDAO dao) {
                return !dao.hasEventByID(99);
            }
        });
        // Two left swipes from week 1 reach week 3.
        swipe(offline.findViewById(R.id.ll_content), true);
        swipe(offline.findViewById(R.id.ll_content), true);
        waitRows(offline, 0);
    }

    @Test
    public void eventDetailsWithSponsorsAndPostersMarksRead() throws Exception {
        server.list("events").getJSONObject(1).put("Location", ""); // Family Night: no location row
        final ActivityController<HomeActivity> home = home();
        waitFor(new Callable<Boolean>() { // all six events unread; Home shows the count on resume
            public Boolean call() {
                // Each poll pauses and resumes Home so the badge is recomputed until it reads 6.
                home.pause().resume();
                return "6".equals(eventBadge(home.get()));
            }
        });
        ActivityController<EventsActivity> eventsScreen = openEvents(home);
        EventsActivity events = eventsScreen.get();
        waitCached();
        ListView list = (ListView) events.findViewById(R.id.listView);
        // Clicking the first row (Family Night, day 0) records an intent; the details screen is
        // then built from that intent.
        list.performItemClick(list, 0, 0);
        ActivityController<EventDetailsActivity> details =
                Robolectric.buildActivity(EventDetailsActivity.class, waitForStarted()).setup();
        final EventDetailsActivity d = details.get();
        // Details load asynchronously, so a non-empty name serves as the ready signal.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(d, R.id.tv_event_name).length() > 0;
            }
        });
        assertEquals("Family Night", text(d, R.id.tv_event_name));
        assertEquals("Dinner, music and games for members and their families.", text(d, R.id.tv_event_details));
        // Day name and date both derive from the event's date, which is today. The time shows
        // seconds here, unlike the list row.
        assertEquals(day(0, "EEEE"), text(d, R.id.tv_day));
        assertEquals(day(0, "dd-MM-yyyy"), text(d, R.id.tv_date));
        assertEquals("07:30:00 PM", text(d, R.id.tv_time));
        // The empty Location set at the start of the test hides the whole location row.
        assertEquals(View.GONE, d.findViewById(R.id.tr_location).getVisibility());
        ViewGroup sponsors = (ViewGroup) d.findViewById(R.id.gv_sponsor_icons);
        assertEquals(View.VISIBLE, sponsors.getVisibility());
        assertEquals("Delta Builders Ltd.", text(sponsors.getChildAt(0), R.id.text1));
        assertNotNull(((ImageView) sponsors.getChildAt(0).findViewById(R.id.image)).getDrawable());

        // The poster dialog opens by itself with the details, so it is the latest dialog.
        Dialog posters = ShadowDialog.getLatestDialog();
        assertTrue(posters.isShowing());
        SliderLayout slider = (SliderLayout) posters.findViewById(R.id.slider);
        HashSet<String> slides = new HashSet<String>();
        // Steps through both slides and collects each one's "extra" value. A set makes the check
        // independent of slide order.
        for (int i = 0; i < 2; i++, slider.moveNextPosition(false)) slides.add(slider.getCurrentSlider().getBundle().getString("extra"));
        assertEquals(new HashSet<String>(Arrays.asList("Family Night_img1", "Family Night Menu_img2")), slides);
        ((ViewGroup) slider.getParent()).getChildAt(1).performClick(); // the cross badge
        assertFalse(posters.isShowing());

        // Marking the event read happens in the background, so the test polls the table.
        waitDb(new Db() {
            public boolean holds(EventInfoTableDAO dao) {
                return dao.isReadEvent(1);
            }
        });
        // After details close, pausing and resuming the events screen refreshes read states: row 0
        // is no longer bold while row 1 stays bold.
        details.pause().stop().destroy();
        eventsScreen.pause().resume();
        assertFalse(bold(row(events, 0)));
        assertTrue(bold(row(events, 1)));
        // Home recounts on resume, dropping the badge from 6 to 5.
        home.pause().resume();
        settle(100);
        assertEquals("5", eventBadge(home.get()));
    }

    @Test
    public void pushNotificationRaisesBadgeAndOpensScreen() throws Exception {
        SharedPrefsHandler prefs = new SharedPrefsHandler(app);
        String[][] pushes = {{"Event", "New event", "Family Night tonight"}, {"Message", "Bulletin", "Read the news"}};
        Class<?>[] screens = {EventsActivity.class, MessageActivity.class};
        Intent open = null;
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND"); // the sender stands for Google's service
        ResolveInfo launcher = new ResolveInfo(); // a launcher that shows badge counts
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.android.launcher3";
        launcher.activityInfo.name = "com.android.launcher3.BadgeReceiver";
        // Registers a receiver for BADGE_COUNT_UPDATE so the app finds a launcher to send badge
        // counts to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
        // Each push is a GCM receive broadcast whose alert JSON carries title and action-loc-key
        // and whose message JSON carries a Type. Type decides which screen the notification opens.
        for (int i = 0; i < pushes.length; i++) {
            Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
            gcm.addCategory(app.getPackageName());
            gcm.putExtra("alert", "{\"title\":\"" + pushes[i][1] + "\",\"action-loc-key\":\"" + pushes[i][2] + "\"}");
            gcm.putExtra("message", "{\"Type\":\"" + pushes[i][0] + "\"}");
            app.sendBroadcast(gcm);
            settle(50);
            // The broadcast only queues a service start. The test checks that it targets
            // GcmMessageHandler and runs the handler itself with handleIntent.
            Intent service = shadowOf(app).getNextStartedService();
            assertEquals(GcmMessageHandler.class.getName(), service.getComponent().getClassName());
            Robolectric.buildIntentService(GcmMessageHandler.class, service).create().handleIntent();

            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            // The last badge broadcast counts all pushes so far: 1, then 2.
            assertEquals(i + 1, sent.get(sent.size() - 1).getIntExtra("badge_count", -1));
            // Both pushes are read from notification id 0, and each time it shows the latest
            // push's title and text.
            Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
            assertEquals(pushes[i][1], shadowOf(n).getContentTitle().toString());
            assertEquals(pushes[i][2], shadowOf(n).getContentText().toString());
            assertEquals(R.drawable.ic_logo_home, n.getSmallIcon().getResId());
            Intent target = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(screens[i].getName(), target.getComponent().getClassName());
            assertEquals("launch_badger", target.getStringExtra("push_notification"));
            if (i == 0) open = target;
        }
        // A fresh token lets the screen opened below load as a signed-in user.
        prefs.setToken(server.issueToken("rahim"));
        // Opening Events through the saved notification intent lowers the stored badge from 2 to 1
        // and broadcasts the new count.
        start(EventsActivity.class, open);
        assertEquals(1, prefs.getShortcutBadgerNo());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.get(sent.size() - 1).getIntExtra("badge_count", -1));
    }

    /** "Today" for a copy of DateUtilities whose Calendar.getInstance() calls are redirected here. */
    static Calendar today;

    /**
     * Returns a clone so code that calls add() on its Calendar cannot move today between calls.
     */
    public static Calendar fixedNow() {
        return (Calendar) today.clone();
    }

    /**
     * Rewrites DateUtilities with ASM so that each static no-argument Calendar.getInstance() call
     * becomes a call to fixedNow on this class. The descriptor is unchanged, so the stack shape
     * stays the same and ClassWriter(0) can copy frames and maxes as they are. A child loader
     * defines the rewritten bytes only for that one class name and delegates every other name to
     * the parent, so the test's static today is the same field the copy reads. findLoadedClass
     * stops a second defineClass for the same name.
     */
    private static Method showEventsDate() throws Exception {
        final String name = DateUtilities.class.getName();
        ClassWriter writer = new ClassWriter(0);
        new ClassReader(name).accept(new ClassVisitor(Opcodes.ASM9, writer) {
            public MethodVisitor visitMethod(int access, String n, String desc, String sig, String[] ex) {
                return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, n, desc, sig, ex)) {
                    public void visitMethodInsn(int op, String owner, String n, String desc, boolean itf) {
                        // The "()" prefix matches only the no-argument getInstance; overloads that
                        // take a TimeZone or Locale are left alone.
                        boolean now = owner.equals("java/util/Calendar") && n.equals("getInstance") && desc.startsWith("()");
                        super.visitMethodInsn(op, now ? EventJobsTest.class.getName().replace('.', '/') : owner,
                                now ? "fixedNow" : n, desc, itf);
                    }
                };
            }
        }, 0);
        final byte[] bytes = writer.toByteArray();
        return new ClassLoader(EventJobsTest.class.getClassLoader()) {
            protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
                if (!n.equals(name)) return super.loadClass(n, resolve);
                Class<?> done = findLoadedClass(n);
                return done != null ? done : defineClass(n, bytes, 0, bytes.length);
            }
        }.loadClass(name).getMethod("showEventsDate", String.class, int.class);
    }

    /**
     * Calls the static method with a null receiver and prints the String[] as "[from, to]".
     */
    private static String range(Method m, String type, int period) throws Exception {
        return Arrays.toString((String[]) m.invoke(null, type, period));
    }

    @Test
    public void weeklyAndMonthlyRangesForPeriodsOneAndTwo() throws Exception {
        Method m = showEventsDate();
        // On a mid-month day, weekly period 1 spans today to day 7 and period 2 spans days 8 to
        // 14. Monthly period 1 runs from today to the month's end, and period 2 covers the whole
        // next month, here crossing into a new year.
        today = new GregorianCalendar(2026, Calendar.DECEMBER, 16, 10, 0);
        assertEquals("[16-12-26, 23-12-26]", range(m, "Weekly", 1));
        assertEquals("[24-12-26, 30-12-26]", range(m, "Weekly", 2));
        assertEquals("[16-12-26, 31-12-26]", range(m, "Monthly", 1));
        assertEquals("[01-01-27, 31-01-27]", range(m, "Monthly", 2));
        // On a month's last day, monthly period 1 shrinks to that single day and weekly ranges run
        // into the next month.
        today = new GregorianCalendar(2027, Calendar.JANUARY, 31, 10, 0); // month end
        assertEquals("[31-01-27, 07-02-27]", range(m, "Weekly", 1));
        assertEquals("[08-02-27, 14-02-27]", range(m, "Weekly", 2));
        assertEquals("[31-01-27, 31-01-27]", range(m, "Monthly", 1));
        assertEquals("[01-02-27, 28-02-27]", range(m, "Monthly", 2));
    }
}
