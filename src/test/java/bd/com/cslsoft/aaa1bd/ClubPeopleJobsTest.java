/*
 * Opens each club-people screen from Home as a logged-in member and checks what its list shows and
 * where its taps lead. Helpers wait until a list adapter has rows, render rows through that
 * adapter to flatten their texts, pick side-menu entries by position and send synthetic swipes.
 * The tests cover swiping the executive committee between terms, founders sorted by name, contact
 * calls, mail and web links, staff filtered by department with a call confirmation, and the member
 * directory's filters, search and SMS selection.
 */
package bd.com.cslsoft.aaa1bd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import bd.com.cslsoft.aaa1bd.ui.ContactsActivity;
import bd.com.cslsoft.aaa1bd.ui.DirectoryActivity;
import bd.com.cslsoft.aaa1bd.ui.ECActivity;
import bd.com.cslsoft.aaa1bd.ui.FoundersActivity;
import bd.com.cslsoft.aaa1bd.ui.HomeActivity;
import bd.com.cslsoft.aaa1bd.ui.ProfileActivity;
import bd.com.cslsoft.aaa1bd.ui.StaffActivity;
import bd.com.cslsoft.aaa1bd.utility.ExtraKey;
import bd.com.cslsoft.aaa1bd.webservice.JSONDataKey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Executive committee, founders, club contacts, staff and the member directory, opened from Home. */
public class ClubPeopleJobsTest extends AppTestBase {

    /** Logs in, opens Home, taps the tile and starts the screen it opens once its list has come. */
    private <T extends Activity> T open(Class<T> c, int tile, final int listId) throws Exception {
        // Home is started with the intent returned by login, so it runs as rahim.
        HomeActivity home = start(HomeActivity.class, login("rahim", "rahim123"));
        home.findViewById(tile).performClick();
        // The tile's intent must name the expected class before that screen is started from it.
        Intent next = waitForStarted();
        assertEquals(c.getName(), next.getComponent().getClassName());
        final T screen = start(c, next);
        // Polls until the list has an adapter with at least one row, that is, until the server's
        // data has been bound.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView lv = (ListView) screen.findViewById(listId);
                return lv.getAdapter() != null && lv.getAdapter().getCount() > 0;
            }
        });
        settle(300); // the token check
        return screen;
    }

    /** Row i of the list as its adapter binds it. */
    private static View row(Activity a, int listId, int i) {
        // A null convert view makes the adapter inflate and bind a fresh row, whatever the
        // ListView itself has laid out.
        ListView lv = (ListView) a.findViewById(listId);
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String rows(Activity a, int listId) {
        ListView lv = (ListView) a.findViewById(listId);
        StringBuilder sb = new StringBuilder();
        // Each row's texts go on one line closed by '|', giving strings like "Shirin Akter
        // Accounts Officer Accounts 1711990120 |" that tests compare whole, so row order matters.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) sb.append(texts(row(a, listId, i)).replace('\n', ' ')).append('|');
        return sb.toString();
    }

    private static void pickMenu(Activity a, int position) {
        // Clicks the entry at position in the side menu with no view; the position doubles as the
        // id.
        ListView nav = (ListView) a.findViewById(R.id.lv_navigation_view);
        nav.performItemClick(null, position, position);
    }

    private void swipe(View v, float dx) {
        // A three-event drag at y = 100: down at x = 400, a move halfway, and up at 400 + dx, 20
        // ms apart; a negative dx swipes left, a positive one right.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400 + dx / 2, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400 + dx, 100, 0));
    }

    private void waitForText(final Activity a, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the view's text matches exactly.
                return ((TextView) a.findViewById(id)).getText().toString().equals(text);
            }
        });
    }

    /** Taps the dialog's positive button; its handler runs on the main looper. */
    private void yes(AlertDialog dialog) throws Exception {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(50);
    }

    private static String tel(Intent call) {
        // Fails unless the intent places a call, then returns its tel: URI for comparison.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().toString();
    }

    @Test
    public void executiveCommitteeShowsTermsBySwipe() throws Exception {
        // Points the second term's photo at an image that cannot be loaded, so that term shows the
        // fallback.
        server.list("ecTerms").getJSONObject(1).put(JSONDataKey.EC_PHOTO_LOCATION, "Images/EC/missing.png");
        final ECActivity ec = open(ECActivity.class, R.id.ll_ec, R.id.listView);
        // The newest term is shown first.
        assertEquals("EC (2024-2025)", ((TextView) ec.findViewById(R.id.tv_ec)).getText().toString());
        assertEquals("Karim Ahmed President |Sadia Rahman Secretary |Farhana Islam Treasurer |Imran Kabir Member |",
                rows(ec, R.id.listView));
        final ImageView photo = (ImageView) ec.findViewById(R.id.imageView1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return photo.getVisibility() == View.VISIBLE;
            }
        });
        // This term's photo loaded, so it is not the profile_large fallback.
        assertFalse(shadowOf(photo.getDrawable()).getCreatedFromResId() == R.drawable.profile_large);

        // Past the newest term: the server has no sequence 4, the screen keeps the term shown.
        swipe(ec.findViewById(R.id.ll_ec_list), -300);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The loading dialog closes once the server answers with nothing.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals("EC (2024-2025)", ((TextView) ec.findViewById(R.id.tv_ec)).getText().toString());

        // Back one term (sequence 2), whose photo cannot load.
        swipe(photo, 300);
        waitForText(ec, R.id.tv_ec, "EC (2014-2015)");
        assertEquals("Rahim Chowdhury Secretary |Tanvir Hasan President |Farhana Islam Member |", rows(ec, R.id.listView));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The failed photo falls back to profile_large.
                return shadowOf(photo.getDrawable()).getCreatedFromResId() == R.drawable.profile_large;
            }
        });
        // A right swipe on the banner also goes back, to the oldest term.
        swipe(ec.findViewById(R.id.ll_ec_banner), 300);
        waitForText(ec, R.id.tv_ec, "EC (2010-2011)");

        // Row 1 of the 2010-2011 term is Karim Ahmed; the profile intent carries his id as "2" and
        // his name.
        row(ec, R.id.listView, 1).performClick();
        Intent profile = nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra(ExtraKey.MEMBER_ID));
        assertEquals("Karim Ahmed", profile.getStringExtra(ExtraKey.MEMBER_NAME));
    }

    @Test
    public void foundersSortedByName() throws Exception {
        FoundersActivity founders = open(FoundersActivity.class, R.id.ll_founder, R.id.listView);
        // The expected order is alphabetical by name.
        assertEquals("Karim Ahmed Founder Member Main Branch |Rahim Chowdhury Founder President Main Branch |"
                + "Sadia Rahman Founder Secretary Main Branch |", rows(founders, R.id.listView));
        // Row 2 is Sadia Rahman, member 5.
        row(founders, R.id.listView, 2).performClick();
        Intent profile = nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("5", profile.getStringExtra(ExtraKey.MEMBER_ID));
    }

    @Test
    public void contactsShowAndCall() throws Exception {
        HomeActivity home = start(HomeActivity.class, login("rahim", "rahim123"));
        home.findViewById(R.id.ll_contacts).performClick();
        // Contacts has no list, so open() does not fit; it is started straight from Home's intent.
        final ContactsActivity contacts = start(ContactsActivity.class, waitForStarted());
        final ViewGroup departments = (ViewGroup) contacts.findViewById(R.id.tl_content);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The three departments, Reception, Accounts and Sports, are added to the table
                // once the data arrives.
                return departments.getChildCount() == 3;
            }
        });
        settle(300);
        String shown = texts(contacts);
        // Each value must appear somewhere in the screen's text.
        for (String s : new String[]{"Plot 1, Road 1, Gulshan 2, Dhaka 1212", "+8801711990001", "+88029880001,+88029880002",
                "+88029880009", "info@club.example.com", "www.club.example.com", "facebook.com/club.example",
                "Reception", "Accounts", "Sports", "accounts@club.example.com", "201"}) {
            assertTrue(s, shown.contains(s));
        }

        // Three numbers: the picker, then the one picked.
        contacts.findViewById(R.id.img_phone).performClick();
        settle(100);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.string_picker)).setValue(1);
        yes(picker);
        assertEquals("tel:+88029880002", tel(nextStarted()));

        // Department rows: an extension goes after the club's first phone, a cell is called as it is.
        ViewGroup reception = (ViewGroup) departments.getChildAt(0).findViewById(R.id.tl_row_content);
        reception.getChildAt(1).performClick();
        // Reception's extension 100 is dialled as the club's first phone, a comma, then the
        // extension.
        assertEquals("tel:+88029880001,100", tel(nextStarted()));
        reception.getChildAt(0).performClick(); // a land line is no cell number
        // A tap on the land line starts nothing.
        assertNull(nextStarted());
        ((ViewGroup) departments.getChildAt(2).findViewById(R.id.tl_row_content)).getChildAt(1).performClick();
        assertEquals("tel:+8801711990002", tel(nextStarted()));

        contacts.findViewById(R.id.img_mail).performClick();
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does; its first
        // recipient is the club's address.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("info@club.example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        contacts.findViewById(R.id.img_website).performClick();
        assertEquals("http://www.club.example.com", nextStarted().getDataString());
        ((TextView) contacts.findViewById(R.id.tv_website)).setText("https://www.club.example.com");
        contacts.findViewById(R.id.img_website).performClick();
        assertEquals("https://www.club.example.com", nextStarted().getDataString());
    }

    @Test
    public void staffByDepartmentThenCall() throws Exception {
        StaffActivity staff = open(StaffActivity.class, R.id.ll_stuff, R.id.lv_main_content);
        assertEquals("Abdul Malek General Manager Administration 1711990101 |Jamal Uddin Pool Supervisor Sports 1711990201 |"
                + "Shirin Akter Accounts Officer Accounts 1711990120 |Rubel Hossain Chef Food & Beverage 1711990150 |",
                rows(staff, R.id.lv_main_content));
        // The menu is All followed by the departments in alphabetical order.
        assertEquals("All\nAccounts\nAdministration\nFood & Beverage\nSports\n", rowsOfMenu(staff));

        pickMenu(staff, 1); // Accounts
        assertEquals("Shirin Akter Accounts Officer Accounts 1711990120 |", rows(staff, R.id.lv_main_content));
        row(staff, R.id.lv_main_content, 0).performClick();
        // A tap on a staff row asks for confirmation before calling.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to call?", shadowOf(ask).getTitle().toString());
        yes(ask);
        // The listed 1711990120 is dialled as +8801711990120.
        assertEquals("tel:+8801711990120", tel(nextStarted()));

        pickMenu(staff, 0); // All
        // All brings back the four staff.
        assertEquals(4, ((ListView) staff.findViewById(R.id.lv_main_content)).getAdapter().getCount());
        // Row 1 is Jamal Uddin, dialled as +8801711990201.
        row(staff, R.id.lv_main_content, 1).performClick();
        yes((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals("tel:+8801711990201", tel(nextStarted()));
    }

    /**
     * Joins the side menu's items, one per line, as its adapter returns them.
     */
    private static String rowsOfMenu(Activity a) {
        ListView nav = (ListView) a.findViewById(R.id.lv_navigation_view);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nav.getAdapter().getCount(); i++) sb.append(nav.getAdapter().getItem(i)).append('\n');
        return sb.toString();
    }

    @Test
    public void directoryListsFiltersSearchesAndSendsSms() throws Exception {
        DirectoryActivity dir = open(DirectoryActivity.class, R.id.ll_directory, R.id.lv_main_content);
        assertEquals("Farhana Islam Permanent Member |Imran Kabir Temporary Member |Karim Ahmed Permanent Member |"
                + "Rahim Chowdhury Life Member |Sadia Rahman Life Member |Tanvir Hasan Corporate Member |",
                rows(dir, R.id.lv_main_content));
        // Menu positions used below: 0 All, 2 Life Member, 3 Permanent Member, 4 Temporary Member.
        assertEquals("All\nCorporate Member\nLife Member\nPermanent Member\nTemporary Member\n", rowsOfMenu(dir));
        // The click goes to the row's ll view; row 2 is Karim Ahmed, member 2.
        row(dir, R.id.lv_main_content, 2).findViewById(R.id.ll).performClick();
        assertEquals("2", nextStarted().getStringExtra(ExtraKey.MEMBER_ID));

        // "All" then a type, then "All" again: the whole directory stays.
        pickMenu(dir, 0);
        pickMenu(dir, 3);
        // Position 3, Permanent Member, keeps the two permanent members.
        assertEquals("Farhana Islam Permanent Member |Karim Ahmed Permanent Member |", rows(dir, R.id.lv_main_content));
        pickMenu(dir, 0);
        assertEquals(6, ((ListView) dir.findViewById(R.id.lv_main_content)).getAdapter().getCount());
        // The SMS panel stays hidden until search is opened.
        assertEquals(View.GONE, dir.findViewById(R.id.ll_sms_panel).getVisibility());

        // Search by name among the shown members, then tick one.
        dir.findViewById(R.id.img_search).performClick();
        EditText search = (EditText) dir.findViewById(R.id.et_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        // "ka" matches Imran Kabir and Karim Ahmed regardless of case.
        search.setText("ka");
        assertEquals("Imran Kabir Temporary Member |Karim Ahmed Permanent Member |", rows(dir, R.id.lv_main_content));
        assertEquals(View.VISIBLE, dir.findViewById(R.id.ll_sms_panel).getVisibility());
        // This press comes before any box is ticked; only the press after a tick starts an SMS
        // intent.
        dir.findViewById(R.id.btn_send_sms).performClick();
        ((CheckBox) row(dir, R.id.lv_main_content, 1).findViewById(R.id.check_box)).performClick();
        dir.findViewById(R.id.btn_send_sms).performClick();
        // The recipients are the ticked members' cell numbers, each followed by ", ".
        assertEquals("sms:01711000002, ", nextStarted().getDataString());

        // A member without a cell number cannot be ticked.
        pickMenu(dir, 4);
        dir.findViewById(R.id.btn_send_sms).performClick();
        // Imran's box is shown, but a click leaves it unticked because he has no cell number, and
        // sending then starts nothing.
        CheckBox imran = (CheckBox) row(dir, R.id.lv_main_content, 0).findViewById(R.id.check_box);
        assertEquals(View.VISIBLE, imran.getVisibility());
        imran.performClick();
        assertFalse(imran.isChecked());
        dir.findViewById(R.id.btn_send_sms).performClick();
        assertNull(nextStarted());

        // Life members: all ticked, sent to both.
        pickMenu(dir, 2);
        dir.findViewById(R.id.btn_send_sms).performClick();
        // chb_all ticks every shown member, so both life members' numbers follow in list order.
        dir.findViewById(R.id.chb_all).performClick();
        dir.findViewById(R.id.btn_send_sms).performClick();
        assertEquals("sms:01711000001, 01711000005, ", nextStarted().getDataString());
    }
}
