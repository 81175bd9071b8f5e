/*
 * Robolectric tests of the bulletin and documents screens, reached from Home after logging in as a
 * seed user. Tests change the stub server's lists through server.list or getSeed before opening a
 * screen. They then bind each list row through its adapter and compare the flattened texts.
 * Bulletin tests cover newest-first order, the category menu opened by tap or swipe, read-state
 * bolding with the Home badge, and the SQLite cache shown offline. Document tests cover
 * case-insensitive sorting, the empty and offline states, the PDF download, and opening it with a
 * viewer.
 */
package bd.com.cslsoft.aaa1bd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import bd.com.cslsoft.aaa1bd.ui.DocumentsActivity;
import bd.com.cslsoft.aaa1bd.ui.DocumentsDetailsActivity;
import bd.com.cslsoft.aaa1bd.ui.HomeActivity;
import bd.com.cslsoft.aaa1bd.ui.MessageActivity;
import bd.com.cslsoft.aaa1bd.utility.StaticValue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bulletins with their category menu, club documents and their download. */
public class BulletinJobsTest extends AppTestBase {
    /**
     * Kept as a controller rather than just the activity, so tests can pause and resume Home
     * around other screens.
     */
    private ActivityController<HomeActivity> home;

    /** Logs in as rahim and opens Home. */
    private void home() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class, login("rahim", "rahim123")).setup();
        settle(300);
        // Discards any intent Home queued at launch, so waitForStarted in open() returns the
        // tile's screen.
        nextStarted();
    }

    /** Taps a Home tile and starts the screen it opens. */
    private <T extends Activity> T open(int tile, Class<T> screen) throws Exception {
        home.get().findViewById(tile).performClick();
        Intent intent = waitForStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /**
     * Waits for an exact row count because the adapter can be set more than once, first from the
     * cache and then from the web reply.
     */
    private MessageActivity bulletins(final int rows) throws Exception {
        final MessageActivity m = open(R.id.ll_message, MessageActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView lv = (ListView) m.findViewById(R.id.lv_main_content);
                return lv.getAdapter() != null && lv.getAdapter().getCount() == rows;
            }
        });
        return m;
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** Row i of a list, as its adapter binds it. */
    private static View row(Activity a, int listId, int i) {
        ListView lv = list(a, listId);
        // Binds the row afresh with a null convertView, so its views can be read without a layout
        // pass.
        return lv.getAdapter().getView(i, null, lv);
    }

    /** The rows' texts: a row's texts joined by "/", each row ended by "|". */
    private static String rows(Activity a, int listId) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list(a, listId).getAdapter().getCount(); i++)
            sb.append(texts(row(a, listId, i)).trim().replace('\n', '/')).append('|');
        return sb.toString();
    }

    private static String[] menu(Activity a) {
        ListView lv = list(a, R.id.lv_navigation_view);
        String[] items = new String[lv.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) items[i] = (String) lv.getAdapter().getItem(i);
        return items;
    }

    private static void pick(Activity a, String category) {
        ListView lv = list(a, R.id.lv_navigation_view);
        // Clicks every matching index with a null view; a category that is not in the menu clicks
        // nothing.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (category.equals(lv.getAdapter().getItem(i))) lv.performItemClick(null, i, i);
    }

    private static boolean bold(Activity a, int i) {
        TextView text = (TextView) row(a, R.id.lv_main_content, i).findViewById(R.id.tv_message);
        // Unread rows are shown bold; a null typeface counts as not bold.
        return text.getTypeface() != null && text.getTypeface().getStyle() == Typeface.BOLD;
    }

    private static String header(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_message_category)).getText().toString();
    }

    private static boolean menuOpen(Activity a) {
        // The visibility of the menu list's parent container tells whether the menu is open.
        return ((View) a.findViewById(R.id.lv_navigation_view).getParent()).getVisibility() == View.VISIBLE;
    }

    /**
     * Builds a stub bulletin item. The expected orders in these tests follow dayOffset, with
     * values closer to zero coming first.
     */
    private static JSONObject message(int id, String category, String from, int dayOffset) throws Exception {
        return new JSONObject().put("MessageID", id).put("MessageCategory", category).put("MessFrom", from)
                .put("DayOffset", dayOffset).put("Message", "Text " + id);
    }

    private void offline() {
        // With no active network, the screens treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    @Test
    public void bulletinsShowSixMonthsNewestFirstAndFromCacheOffline() throws Exception {
        // An item with an empty sender is shown as "(No department)", as the pattern below
        // expects.
        server.list("messages").put(message(6, "Notice", "", -3));
        home();
        // Five rows: the four seed bulletins plus the one just added.
        MessageActivity m = bulletins(5);
        assertEquals("All Bulletin", header(m));
        String today = bd.com.cslsoft.aaa1bd.utility.DateUtilities.getDesiredDateFormat(new java.util.Date());
        String shown = rows(m, R.id.lv_main_content);
        // The top row is dated today. Its date is formatted with the app's own DateUtilities, so
        // the check does not depend on the date format.
        assertTrue(shown, shown.startsWith("Secretary/" + today + "/The swimming pool closes at 6 PM today for maintenance.|"));
        assertTrue(shown, shown.matches("Secretary/.*\\|Entertainment.*\\|\\(No department\\)/.*/Text 6\\|President.*\\|Games.*\\|"));
        assertTrue(bold(m, 0));
        settle(500); // the reply is stored in SQLite in the background
        m.finish();

        offline(); // Home opens no screen offline; the bulletin screen opened from a notification
        final MessageActivity cached = start(MessageActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list(cached, R.id.lv_main_content).getAdapter() != null;
            }
        });
        // Offline rows come from the cache and must match the online rows exactly, order included.
        assertEquals(shown, rows(cached, R.id.lv_main_content));
    }

    @Test
    public void categoryMenuFiltersBulletins() throws Exception {
        home();
        MessageActivity m = bulletins(4);
        assertFalse(menuOpen(m));
        // Tapping ll_navigation opens the category menu.
        m.findViewById(R.id.ll_navigation).performClick();
        assertTrue(menuOpen(m));
        // Every category appears once, plus "All Bulletin", in sorted order.
        assertArrayEquals(new String[] {"All Bulletin", "Events", "General", "Notice", "Sports"}, menu(m));
        pick(m, "Sports");
        assertFalse(menuOpen(m));
        assertEquals("Sports", header(m));
        // Everything from the first "/" onward is cut, leaving only the first row's sender.
        assertEquals("Games Secretary/", rows(m, R.id.lv_main_content).replaceAll("/.*", "/"));

        // A left-to-right swipe (x from 100 to 400 at y 300, over 60 ms) also opens the menu.
        long t = SystemClock.uptimeMillis();
        m.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        m.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 250, 300, 0));
        m.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 400, 300, 0));
        assertTrue(menuOpen(m));
        pick(m, "All Bulletin");
        assertEquals("All Bulletin", header(m));
        // "All Bulletin" restores all four rows.
        assertEquals(4, list(m, R.id.lv_main_content).getAdapter().getCount());
    }

    @Test
    public void readingMessageUnboldsRowAndLowersHomeBadge() throws Exception {
        home();
        // The badge is the second child of the tile's parent and shows the count once Home's
        // requests finish.
        final TextView badge = (TextView) ((ViewGroup) home.get().findViewById(R.id.ll_message).getParent()).getChildAt(1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return badge.getVisibility() == View.VISIBLE && "5".equals(badge.getText().toString());
            }
        });
        // Home is paused so that resuming it later refreshes the badge.
        home.pause();
        MessageActivity m = bulletins(4);
        // Opening row 1 shows it in a dialog. Tapping ll closes the dialog and marks the message
        // read, so only that row loses bold.
        row(m, R.id.lv_main_content, 1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Entertainment Sub-Committee", ((TextView) dialog.findViewById(R.id.text1)).getText().toString());
        assertEquals("Family Night is on: book your table at the reception.", ((TextView) dialog.findViewById(R.id.text2)).getText().toString());
        dialog.findViewById(R.id.ll).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(bold(m, 1));
        assertTrue(bold(m, 0));
        m.finish();
        home.resume();
        settle(200);
        // One message was read, so the badge drops from 5 to 4.
        assertEquals("4", badge.getText().toString());
    }

    /** Sorting: categories once each, case-insensitive order; messages newest first; the menu and the filter agree over the cache. */
    @Test
    public void sortingRulesWithCategoryFilterOverCache() throws Exception {
        // The stub replies from this live array, so items put into it appear in later replies.
        JSONArray messages = server.list("messages");
        // The lower-case category tests case-insensitive menu order, and message 9 adds a second
        // Events item.
        messages.put(message(8, "agm", "Secretary", -10)).put(message(9, "Events", "President", -2));
        home();
        // The first visit fills the cache with six rows, and settle lets the cache write finish.
        bulletins(6).finish();
        settle(500);
        messages.put(message(10, "Events", "Treasurer", -4));
        final MessageActivity m = bulletins(7); // from the cache, then rebuilt from the web reply
        // "agm" sorts before "All Bulletin" only when case is ignored: g comes before l. A
        // case-sensitive order would put "All" first, because A comes before a.
        assertArrayEquals(new String[] {"agm", "All Bulletin", "Events", "General", "Notice", "Sports"}, menu(m));
        m.findViewById(R.id.ll_navigation).performClick();
        pick(m, "Events");
        assertEquals("Events", header(m));
        // The filter covers cached and web items alike: the seed Events row, then message 9
        // (offset -2), then 10 (offset -4). The regex keeps only each row's sender.
        assertEquals("Entertainment Sub-Committee/|President/|Treasurer/|", rows(m, R.id.lv_main_content).replaceAll("/[^|]*", "/"));
        m.findViewById(R.id.ll_navigation).performClick();
        pick(m, "agm");
        // The regex strips each row's date, text and "|", leaving only the senders.
        assertEquals("Secretary/", rows(m, R.id.lv_main_content).replaceAll("/[^|]*\\|", "/"));
    }

    @Test
    public void documentsListSortedEmptyAndOffline() throws Exception {
        // A document with a lower-case description that points at the existing ByLaws file. It
        // sorts first, which shows sorting ignores case, since "annual" would follow "Club" and
        // "Quarterly" in a case-sensitive order.
        server.list("documents").put(new JSONObject().put("ClubDocID", 3).put("ClubBranch", "Main Branch")
                .put("DocumentType", "Report").put("Description", "annual Report")
                .put("DocumentFileLocation", "Documents/ByLaws.pdf").put("DocumentFileName", "Report.pdf"));
        home();
        final Activity d = open(R.id.ll_documents, DocumentsActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list(d, R.id.listView).getAdapter() != null;
            }
        });
        // Each row shows its description and then its type.
        assertEquals("annual Report/Report|Club By-Laws/By-Laws|Quarterly Newsletter/Newsletter|", rows(d, R.id.listView));

        // Replacing the seed's documents with an empty array makes the next reply empty.
        server.getSeed().put("documents", new JSONArray());
        final Activity none = open(R.id.ll_documents, DocumentsActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return none.findViewById(R.id.tv_no_records_found).getVisibility() == View.VISIBLE;
            }
        });
        // An empty reply shows the no-records text and hides the list.
        assertTrue(list(none, R.id.listView).getVisibility() != View.VISIBLE);

        offline();
        // Offline, the no-records text and the alert are already present after setup, with no
        // wait.
        Activity off = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
        assertEquals(View.VISIBLE, off.findViewById(R.id.tv_no_records_found).getVisibility());
        ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(StaticValue.INTERNET_UNAVAILABLE, alert.getTitle().toString());
        // The expected message must match the app's string exactly, spacing included.
        assertEquals(" Plase check your Internet Connetion", alert.getMessage().toString());
    }

    @Test
    public void documentDownloadsAndOpensAsPdf() throws Exception {
        home();
        final Activity d = open(R.id.ll_documents, DocumentsActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list(d, R.id.listView).getAdapter() != null;
            }
        });
        // Row 0 is the first sorted document, and its detail screen downloads the file.
        list(d, R.id.listView).performItemClick(null, 0, 0);
        final Activity details = Robolectric.buildActivity(DocumentsDetailsActivity.class, nextStarted()).setup().get();
        final TextView button = (TextView) details.findViewById(R.id.btn_doc_file);
        // The button is waited for until it shows, labelled with the file name.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return button.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("ByLaws.pdf", button.getText().toString());
        // The file is saved under DocsPDF in external storage and must equal the stub server's
        // file byte for byte.
        File pdf = new File(new File(Environment.getExternalStorageDirectory(), "DocsPDF"), "ByLaws.pdf");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/Documents/ByLaws.pdf").toPath()),
                Files.readAllBytes(pdf.toPath()));

        // checkActivities(true) makes startActivity fail when nothing resolves the intent, so the
        // app's no-viewer toast is shown.
        shadowOf(app).checkActivities(true);
        button.performClick();
        assertEquals("No Application available to view PDF", ShadowToast.getTextOfLatestToast());

        // Registering a resolver for a VIEW intent on this file with the PDF type lets the second
        // click start it.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf");
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.pdfviewer";
        viewer.activityInfo.name = "com.example.pdfviewer.ViewerActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, viewer);
        button.performClick();
        // The started intent must carry the same action, MIME type and file URI.
        Intent started = nextStarted();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/pdf", started.getType());
        assertEquals(Uri.fromFile(pdf), started.getData());
    }
}
