/*
 * Drives the settings screens through their real views, against the stub server and helpers that
 * AppTestBase provides. Each test logs in, clicks the Home settings entry and starts whatever
 * screen was launched, so a wrong destination fails at once. The tests read results from list
 * adapter rows, drawable resource ids, the latest dialog or toast, and the server's own user
 * records. The last test replaces two server methods with a refusing counter, to show that a
 * non-master account or a blank field never reaches the server.
 */
package bd.com.cslsoft.aaa1bd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import bd.com.cslsoft.aaa1bd.db.dao.EventInfoTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.MessageTableDAO;
import bd.com.cslsoft.aaa1bd.model.EventInfo;
import bd.com.cslsoft.aaa1bd.model.MessageInfo;
import bd.com.cslsoft.aaa1bd.ui.AddNewUserActivity;
import bd.com.cslsoft.aaa1bd.ui.HomeActivity;
import bd.com.cslsoft.aaa1bd.ui.LoginActivity;
import bd.com.cslsoft.aaa1bd.ui.ResetUserCredentialActivity;
import bd.com.cslsoft.aaa1bd.ui.SettingsActivity;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import clubserver.ClubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: sub-users (list, add, delete), reset credential, logout, clearing the cache. */
public class SettingsJobsTest extends AppTestBase {

    /** Logs in, taps Settings on Home and starts the screen it opens. */
    private SettingsActivity openSettings(String userId, String password) throws Exception {
        // login returns the intent that the login flow started; for a valid account that is Home,
        // as the assertion near the end of addSubUserThenLogInAsIt shows.
        HomeActivity home = start(HomeActivity.class, login(userId, password));
        home.findViewById(R.id.ll_settings).performClick();
        // The click only records an intent, and nothing starts the next screen on its own, so
        // startNext picks the intent up, checks it and starts it.
        return startNext(SettingsActivity.class);
    }

    /**
     * Every screen change in these tests goes through here, so a transition to the wrong class
     * fails before any view is touched.
     */
    private <T extends android.app.Activity> T startNext(Class<T> c) throws Exception {
        Intent next = waitForStarted();
        // The intent carries only a component name, so class names are compared rather than Class
        // objects.
        assertEquals(c.getName(), next.getComponent().getClassName());
        T screen = start(c, next);
        settle(300); // the token check
        return screen;
    }

    /** The rows the list shows, "name id|" each. */
    private static String rows(SettingsActivity s) {
        // Returns "" when the adapter is null, which the non-master case relies on, because the
        // loop condition checks for null on every pass.
        ListView lv = (ListView) s.findViewById(R.id.swipe_list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            // getView is called with no recycled view, so each row is built from the adapter's
            // data even if the ListView has not laid it out. Newlines become spaces, so a row
            // whose texts are name then id reads "name id |".
            sb.append(texts(lv.getAdapter().getView(i, null, lv).findViewById(R.id.front)).replace('\n', ' ')).append('|');
        }
        return sb.toString();
    }

    private static int resOf(View v) {
        // The shadow records which drawable resource the background was inflated from, so the
        // active and inactive states are told apart by resource id, not by pixels.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static void touch(View v, int action, float x, float y) {
        // Down, move and up all get the same timestamp and meta state 0, and each one is
        // dispatched straight to the view.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private static String dialogMessage() {
        // Only the most recent dialog is read, so a check must come after the dialog it expects
        // has appeared.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * All three fields are overwritten, so a second call fully replaces an earlier attempt's
     * input.
     */
    private static void fill(AddNewUserActivity a, String name, String id, String password) {
        ((EditText) a.findViewById(R.id.ed_user_name)).setText(name);
        ((EditText) a.findViewById(R.id.ed_user_id)).setText(id);
        ((EditText) a.findViewById(R.id.ed_password)).setText(password);
    }

    @Test
    public void masterUserSeesSubUsers() throws Exception {
        // A master account is expected to see exactly one sub-user row, the Added users tab in the
        // active colour, and the add button enabled.
        SettingsActivity s = openSettings("rahim", "rahim123");
        assertEquals("Nasreen Chowdhury nasreen |", rows(s));
        assertEquals(app.getColor(R.color.active_color),
                ((ColorDrawable) s.findViewById(R.id.tv_added_users).getBackground()).getColor());
        assertTrue(s.findViewById(R.id.btn_add_new_member).isEnabled());
    }

    @Test
    public void addSubUserThenLogInAsIt() throws Exception {
        SettingsActivity s = openSettings("rahim", "rahim123");
        s.findViewById(R.id.btn_add_new_member).performClick();
        // Settings finishes itself when it opens the add screen, which is why coming back at
        // onBackPressed needs a fresh SettingsActivity.
        assertTrue(s.isFinishing());
        final AddNewUserActivity add = startNext(AddNewUserActivity.class);

        // The id already belongs to the existing sub-user, so the server must refuse with its
        // message and the typed id must stay for correction.
        fill(add, "Tania", "nasreen", "tania123"); // taken
        add.findViewById(R.id.btn_create).performClick();
        settle(500);
        assertEquals("User ID already exists", dialogMessage());
        assertEquals("nasreen", ((EditText) add.findViewById(R.id.ed_user_id)).getText().toString());

        fill(add, "Tania Chowdhury", "tania", "tania123");
        ((EditText) add.findViewById(R.id.ed_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialogMessage().contains("Created Successfully!");
            }
        });
        // After a successful create, the form is emptied so another user can be entered.
        for (int id : new int[] { R.id.ed_user_name, R.id.ed_user_id, R.id.ed_password }) {
            assertEquals("", ((EditText) add.findViewById(id)).getText().toString());
        }
        // The new record is checked on the server itself, where it must carry MemberID 1.
        assertEquals(1, server.user("tania").getInt("MemberID"));

        add.onBackPressed();
        SettingsActivity back = startNext(SettingsActivity.class);
        // Both sub-users are listed in the order they were created.
        assertEquals("Nasreen Chowdhury nasreen |Tania Chowdhury tania |", rows(back));

        assertEquals(HomeActivity.class.getName(), login("tania", "tania123").getComponent().getClassName());
        // After logging in as the new sub-user, the stored prefs must mark the session as
        // non-master.
        assertFalse(new SharedPrefsHandler(app).isMasterUser());
    }

    @Test
    public void swipeRowAndDeleteSubUser() throws Exception {
        final SettingsActivity s = openSettings("rahim", "rahim123");
        final ListView lv = (ListView) s.findViewById(R.id.swipe_list);
        // This needs the list to have laid out its rows; the assertNotNull fails early if it has
        // not.
        View row = lv.getChildAt(0);
        assertNotNull(row);
        // A leftward drag from x 300 to 100 along the row's vertical middle must slide the front
        // view left.
        float y = row.getTop() + row.getHeight() / 2f;
        touch(lv, MotionEvent.ACTION_DOWN, 300, y);
        touch(lv, MotionEvent.ACTION_MOVE, 200, y);
        touch(lv, MotionEvent.ACTION_UP, 100, y);
        View front = row.findViewById(R.id.front);
        assertTrue(front.getTranslationX() < 0);

        View delete = row.findViewById(R.id.btn_delete); // uncovered at the row's right end
        // getLeft is relative to the parent, so the parent's offset is added to get list
        // coordinates. For example, a parent at 200 and a button at 40 with width 80 give 200 + 40
        // + 40 = 280.
        float x = delete.getLeft() + delete.getWidth() / 2f + ((View) delete.getParent()).getLeft();
        // The tap point must lie right of the shifted front edge, so it lands on the uncovered
        // button and not on the front view.
        assertTrue(x > front.getRight() + front.getTranslationX());
        // Deleted elsewhere first: the server refuses, and the row stays.
        JSONArray users = server.list("users");
        JSONObject nasreen = server.user("nasreen");
        // Removal matches by identity, so the very same object can be put back later. The loop
        // runs backwards so a removal never skips the next entry.
        for (int i = users.length() - 1; i >= 0; i--) if (users.get(i) == nasreen) users.remove(i);
        touch(lv, MotionEvent.ACTION_DOWN, x, y);
        touch(lv, MotionEvent.ACTION_UP, x, y);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "No such user".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(1, lv.getAdapter().getCount());
        // With the record restored, the second tap on the same spot must succeed.
        users.put(nasreen);
        touch(lv, MotionEvent.ACTION_DOWN, x, y);
        touch(lv, MotionEvent.ACTION_UP, x, y);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter().getCount() == 0;
            }
        });
        assertEquals("User deleted successfully", ShadowToast.getTextOfLatestToast());
        assertNull(server.user("nasreen"));
        // Only the targeted account is gone; the master account stays.
        assertNotNull(server.user("rahim"));
    }

    @Test
    public void resetLogoutAndClearCache() throws Exception {
        // One message and one event are stored and marked read before the screen opens, so the
        // cache clear can be checked for removing the cached rows while keeping their read flags.
        MessageTableDAO messages = new MessageTableDAO(app);
        EventInfoTableDAO events = new EventInfoTableDAO(app);
        MessageInfo m = new MessageInfo();
        m.setMessageID(7);
        m.setMessage("Hello");
        EventInfo e = new EventInfo();
        e.setEventID(9);
        e.setEventDate("01-01-2030");
        messages.open();
        messages.insertMessageInfo(m);
        messages.updateReadFlage(7, true);
        messages.close();
        events.open();
        events.insertEventInfo(e);
        events.updateReadFlage(9, true);
        events.close();

        SettingsActivity s = openSettings("rahim", "rahim123");
        s.findViewById(R.id.btn_reset_credential).performClick();
        // nextStarted takes this intent, so the later logout check sees only the login intent.
        assertEquals(ResetUserCredentialActivity.class.getName(), nextStarted().getComponent().getClassName());

        s.findViewById(R.id.btn_cach_clear).performClick();
        // Nothing is cleared until the positive button of this confirmation is clicked.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to clear cache?", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Cleared Cache".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        messages.open();
        assertFalse(messages.hasCachedMessage());
        assertTrue(messages.isReadMessage(7));
        messages.close();
        events.open();
        assertFalse(events.hasCachedEvent());
        assertTrue(events.isReadEvent(9));
        events.close();

        s.findViewById(R.id.btn_logout).performClick();
        // Logout drops the stored token, starts the login screen and finishes settings.
        assertNull(new SharedPrefsHandler(app).getToken());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    @Test
    public void guardsNonMasterAndEmptyFields() throws Exception {
        // A one-element array lets the anonymous handler count its calls.
        final int[] asked = new int[1]; // calls of GET_CREATED_USER and CREATE_USER
        ClubServer.Handler count = new ClubServer.Handler() {
            public Object handle(Map<String, String> p, ClubServer.Session session) throws Exception {
                asked[0]++;
                // Every call both raises the count and is refused, so any stray request also shows
                // up as a failure on screen.
                throw new ClubServer.Refused("asked");
            }
        };
        server.register(WebServiceMethods.GET_CREATED_USER, count);
        server.register(WebServiceMethods.CREATE_USER, count);
        // This is a sub-user account, so it has no master rights.
        SettingsActivity s = openSettings("nasreen", "nasreen123");
        for (int id : new int[] { R.id.btn_reset_credential, R.id.btn_add_new_member }) {
            assertFalse(s.findViewById(id).isEnabled());
            assertEquals(R.drawable.button_selector_for_settings_inactive, resOf(s.findViewById(id)));
        }
        // No request for the created users was made, and the list was never given an adapter.
        assertEquals(0, asked[0]);
        assertNull(((ListView) s.findViewById(R.id.swipe_list)).getAdapter());

        // The add screen is started directly, because its button in Settings is disabled for this
        // account.
        AddNewUserActivity add = start(AddNewUserActivity.class);
        settle(300);
        fill(add, "Tania", "", "x");
        add.findViewById(R.id.btn_create).performClick();
        settle(500);
        // With only the id blank, only the id field takes the error background, and CREATE_USER is
        // still never called.
        assertEquals(R.drawable.rectangle_for_add_new_user_for_error, resOf(add.findViewById(R.id.ed_user_id)));
        assertEquals(R.drawable.rectangle_for_add_new_user, resOf(add.findViewById(R.id.ed_user_name)));
        assertEquals(0, asked[0]);
    }
}
