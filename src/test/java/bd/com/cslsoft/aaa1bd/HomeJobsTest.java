/*
 * Robolectric tests that drive the Home screen after a real login against the local club server
 * from the inherited test base. Each test logs in, builds HomeActivity through the `home`
 * controller, then changes the server's seed data or the local tables and reopens or resumes Home
 * to check tile navigation, banner sync and rotation, the unread badges, member search and the
 * handling of an unknown token. Home runs its banner sync and its ID-list requests when it is
 * created, so any seed change must be made before openHome is called. The `home` field always
 * refers to the latest instance, so pause().resume() acts on the screen most recently opened.
 */
package bd.com.cslsoft.aaa1bd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import bd.com.cslsoft.aaa1bd.db.dao.BannerChildTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.BannerMasterTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.EventInfoTableDAO;
import bd.com.cslsoft.aaa1bd.db.dao.MessageTableDAO;
import bd.com.cslsoft.aaa1bd.model.AdBannerInfo;
import bd.com.cslsoft.aaa1bd.model.EventInfo;
import bd.com.cslsoft.aaa1bd.model.MessageInfo;
import bd.com.cslsoft.aaa1bd.ui.*;
import bd.com.cslsoft.aaa1bd.utility.BadgeView;
import bd.com.cslsoft.aaa1bd.utility.ExtraKey;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.utility.StaticValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import clubserver.ClubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends AppTestBase {
    /**
     * Controller of the most recently opened Home. openHome overwrites it, so tests that reopen
     * Home must also reassign their `a` variable to keep the view lookups and the lifecycle calls
     * on the same instance.
     */
    private ActivityController<HomeActivity> home;

    /** Logs in as rahim and opens the Home screen that login started. */
    private HomeActivity home() throws Exception {
        // The intent that login started is reused as is, so Home is built exactly as the login
        // flow would launch it.
        Intent next = login("rahim", "rahim123");
        return openHome(next);
    }

    private HomeActivity openHome(Intent intent) {
        // setup() runs create, start and resume, which is what starts Home's network work; the
        // controller is kept so later tests can pause and resume this same instance.
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        return home.get();
    }

    /** The badge BadgeView put beside a tile. */
    private static BadgeView badge(HomeActivity a, int tile) {
        // Expects the tile's parent to hold the tile at index 0 and the badge at index 1.
        // getChildAt gives null before the badge is attached, so call this only after
        // waitForBadge.
        return (BadgeView) ((ViewGroup) a.findViewById(tile).getParent()).getChildAt(1);
    }

    private static String shown(BadgeView b) {
        // A hidden badge maps to "hidden" rather than its stale text, so an assertion can tell a
        // zero count from a number.
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "hidden";
    }

    private void waitForBadge(final HomeActivity a) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ViewGroup p = (ViewGroup) a.findViewById(R.id.ll_message).getParent();
                // The child-count check keeps getChildAt(1) from being read before the badge
                // exists. Once the message badge is visible, the ID lists have been answered, and
                // those are requested only after the banner sync.
                return p.getChildCount() > 1 && p.getChildAt(1).getVisibility() == View.VISIBLE;
            }
        });
    }

    private void waitForVisible(final View v) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return v.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void homeTilesOpenTheirScreensAboutReturnsOfflineAlerts() throws Exception {
        HomeActivity a = home();
        // tiles and screens are parallel arrays: tile i must start screens[i], so a new tile needs
        // its class at the same index.
        int[] tiles = {R.id.ll_profile, R.id.ll_birthday, R.id.ll_anniversary, R.id.ll_facilities, R.id.ll_events,
                R.id.ll_founder, R.id.ll_ec, R.id.ll_contacts, R.id.ll_stuff, R.id.ll_affiliated, R.id.ll_documents,
                R.id.ll_message, R.id.ll_settings, R.id.ll_directory, R.id.ll_clubmate_dev_by};
        Class<?>[] screens = {ProfileActivity.class, BirthDayActivity.class, AnniversaryActivity.class,
                FacilitiesActivity.class, EventsActivity.class, FoundersActivity.class, ECActivity.class,
                ContactsActivity.class, StaffActivity.class, AffiliatedActivity.class, DocumentsActivity.class,
                MessageActivity.class, SettingsActivity.class, DirectoryActivity.class, AboutCSLSoft.class};
        Intent opened = null;
        for (int i = 0; i < tiles.length; i++) {
            a.findViewById(tiles[i]).performClick();
            // Each click must start exactly one activity. The last intent left in opened is the
            // About screen's, which is then started for real.
            opened = nextStarted();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
        AboutCSLSoft about = start(AboutCSLSoft.class, opened);
        about.findViewById(R.id.ll_back).performClick();
        assertTrue(about.isFinishing());

        // Clearing the active network makes the app see no connection, so the events tile starts
        // nothing and shows an alert instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.findViewById(R.id.ll_events).performClick();
        assertNull(nextStarted());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(StaticValue.INTERNET_UNAVAILABLE, shadowOf(alert).getTitle().toString());
    }

    @Test
    public void bannersSyncSinceTheStoredTimeShowAndOpenTheirLink() throws Exception {
        // The seed banners are kept aside and emptied, so the first Home sees none: the ad panel
        // stays gone and the stored sync time keeps its initial "0".
        JSONArray seedBanners = server.list("banners");
        server.getSeed().put("banners", new JSONArray());
        HomeActivity a = home();
        waitForBadge(a); // the ID lists are asked after the banner sync
        SharedPrefsHandler prefs = new SharedPrefsHandler(app);
        assertEquals(View.GONE, a.findViewById(R.id.ll_ad_mob).getVisibility());
        assertEquals("0", prefs.getAdUpdatedDate());

        server.getSeed().put("banners", seedBanners); // banner 1 active, banner 2 inactive
        // Reopening with the same intent runs the sync again, now starting from the stored time.
        a = openHome(a.getIntent());
        waitForVisible(a.findViewById(R.id.ll_ad_mob));
        assertNotEquals("0", prefs.getAdUpdatedDate());
        // Only banner 1 is stored because the inactive banner 2 is not kept.
        assertEquals(Arrays.asList(1), storedBanners());
        // The image view's tag holds the current image's link, and a tap opens it with an
        // ACTION_VIEW intent.
        assertEquals("http://example.com/", a.findViewById(R.id.img_ad_mob).getTag());
        a.findViewById(R.id.img_ad_mob).performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.com/", browser.getDataString());

        // Later: banner 1 turned off and banner 3 added; banner 4 changed before the stored time.
        seedBanners.getJSONObject(0).put("IsActive", false).put("UpdateTime", "2999-01-01 00:00:00");
        // Banner 3 has a far-future update time, so it is newer than the stored time and is
        // fetched. Banner 4's time lies before the stored time, so it is skipped. Banner 1 turns
        // inactive and is dropped, which leaves exactly [3].
        seedBanners.put(banner(3, 3, "2999-01-01 00:00:00", 1, 1, "c1")).put(banner(4, 4, "2024-01-01 00:00:00", 1, 1, "d1"));
        a = openHome(a.getIntent());
        // Polls the table itself, because the badge is already visible from the earlier screen
        // state and would not signal this sync.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return storedBanners().equals(Arrays.asList(3));
            }
        });
        BannerChildTableDAO children = new BannerChildTableDAO(app);
        children.open();
        // The dropped banner's image rows are removed together with its master row, and the new
        // banner's image file has been downloaded.
        assertTrue(children.findAdBannerDataListByBRID(1).isEmpty());
        assertNotNull(children.findAdBannerDataListByBRID(3).get(0).getBRImageFile());
        children.close();
    }

    @Test
    public void aChangedBannerReplacesItsImagesAndLink() throws Exception {
        // Banner 1 first has two images. The second seed keeps the same ID with a later update
        // time and a single image, so it must replace the stored banner rather than be added
        // beside it.
        server.getSeed().put("banners", new JSONArray().put(banner(1, 1, "2024-01-01 00:00:00", 5, 2, "a1", "a2")));
        HomeActivity a = home();
        waitForVisible(a.findViewById(R.id.ll_ad_mob));
        server.getSeed().put("banners", new JSONArray().put(banner(1, 1, "2999-01-01 00:00:00", 5, 2, "n1")));
        a = openHome(a.getIntent());
        waitForBadge(a); // the ID lists are asked after the banner sync
        BannerChildTableDAO children = new BannerChildTableDAO(app);
        children.open();
        List<AdBannerInfo> images = children.findAdBannerDataListByBRID(1);
        children.close();
        // The two old image rows were replaced by the one new row, not appended to.
        assertEquals(1, images.size());
        // Pausing and resuming makes Home re-read the stored banner, so the image view picks up
        // the new link; settle lets that posted work run.
        home.pause().resume();
        settle(100);
        assertEquals("n1", a.findViewById(R.id.img_ad_mob).getTag());
        a.findViewById(R.id.img_ad_mob).performClick();
        assertEquals("n1", nextStarted().getDataString());
    }

    @Test
    public void aFailedBannerSyncKeepsTheStoredTime() throws Exception {
        HomeActivity a = home();
        waitForVisible(a.findViewById(R.id.ll_ad_mob));
        SharedPrefsHandler prefs = new SharedPrefsHandler(app);
        // Gives a known stored time, written after the first sync has finished, so any later
        // change could only come from the failing sync.
        prefs.setAdUpdatedDate("2024-02-01 00:00:00");
        // From here on every banner request is refused, so the sync on the next Home fails.
        server.register(WebServiceMethods.GET_BANNER_LIST, new ClubServer.Handler() {
            public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
                throw new ClubServer.Refused("Service unavailable");
            }
        });
        waitForBadge(openHome(a.getIntent())); // the ID lists are asked after the banner sync
        // A failed sync leaves the stored time untouched, so the next attempt asks again from the
        // same point.
        assertEquals("2024-02-01 00:00:00", prefs.getAdUpdatedDate());
    }

    @Test
    public void bannerRotationWrapsImagesThenMovesToTheNextBanner() throws Exception {
        // Two active banners with two images each, so the rotation has to both wrap within a
        // banner and move on to the other one.
        server.getSeed().put("banners", new JSONArray()
                .put(banner(1, 1, "2024-01-01 00:00:00", 5, 2, "a1", "a2"))
                .put(banner(2, 2, "2024-01-01 00:00:00", 5, 2, "b1", "b2")));
        HomeActivity a = home();
        waitForVisible(a.findViewById(R.id.ll_ad_mob));
        ImageView img = (ImageView) a.findViewById(R.id.img_ad_mob);
        List<Object> tags = new ArrayList<Object>();
        tags.add(img.getTag());
        // The seven tags (the initial one plus six ticks of the paused main looper) trace a1, a2,
        // a1 and then the other banner's b1, b2, b1, then back to the first.
        for (int i = 0; i < 6; i++) { // 6 s per banner, a new image every 2 s
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            tags.add(img.getTag());
        }
        List<String> fromA = Arrays.asList("a1", "a2", "a1", "b1", "b2", "b1", "a1");
        List<String> fromB = Arrays.asList("b1", "b2", "b1", "a1", "a2", "a1", "b1");
        // The test accepts either banner as the first one shown, as long as the same rotation
        // pattern follows.
        assertEquals("a1".equals(tags.get(0)) ? fromA : fromB, tags);
        // The ad image is shown as the view's background bitmap, decoded from the downloaded PNG.
        assertTrue(img.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void badgesCountIdsNotReadAndUnknownTokenLogsOut() throws Exception {
        HomeActivity a = home();
        waitForBadge(a);
        // Pausing and resuming redraws the badges with the event list that arrived after the first
        // draw.
        home.pause().resume(); // the event list arrives after the badges were drawn
        settle(100);
        // With nothing stored locally, every ID in the server's lists counts: 5 messages and 6
        // events.
        assertEquals("5", shown(badge(a, R.id.ll_message)));
        assertEquals("6", shown(badge(a, R.id.ll_events)));

        MessageTableDAO messages = new MessageTableDAO(app);
        messages.open();
        // Messages 1 and 2 are stored as read, so the message badge drops from 5 to 3. Message 3
        // shows that a stored row that is still unread keeps counting.
        for (int id = 1; id <= 3; id++) {
            MessageInfo m = new MessageInfo();
            m.setMessageID(id);
            messages.insertUnreadMessage(m);
            if (id < 3) messages.updateReadFlage(id, true); // message 3 has a row, still unread
        }
        messages.close();
        EventInfoTableDAO events = new EventInfoTableDAO(app);
        events.open();
        // All six events are stored as read, so the count reaches 0 and the events badge is hidden
        // rather than showing "0".
        for (int id = 1; id <= 6; id++) {
            EventInfo e = new EventInfo();
            e.setEventID(id);
            e.setReadEvent(true);
            events.insertUnreadEvent(e);
        }
        events.close();
        home.pause().resume();
        settle(100);
        assertEquals("3", shown(badge(a, R.id.ll_message)));
        assertEquals("hidden", shown(badge(a, R.id.ll_events)));

        SharedPrefsHandler prefs = new SharedPrefsHandler(app);
        // The server does not know this token. The reopened Home gets a refusal, starts Login,
        // finishes itself and clears the stored token. waitForStarted is used because the refusal
        // arrives asynchronously.
        prefs.setToken("not-a-token");
        a = openHome(a.getIntent());
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertNull(prefs.getToken());
    }

    @Test
    public void memberSearchFromHomeListsOpensProfileAndSearchesAgain() throws Exception {
        HomeActivity a = home();
        a.findViewById(R.id.ll_search).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView field = (TextView) dialog.findViewById(R.id.autoCompleteTextSeach);
        // Submitting an empty field marks it with the error shape and keeps the dialog open.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(R.drawable.rectangle_error, shadowOf(field.getBackground()).getCreatedFromResId());
        assertTrue(dialog.isShowing());
        field.setText("rahim");
        // The Enter key submits like the search action: the dialog closes and the search screen
        // starts with the typed key.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(dialog.isShowing());
        Intent search = nextStarted();
        assertEquals("rahim", search.getStringExtra(ExtraKey.SEARCH_KEY));

        final MemberSearchActivity s = start(MemberSearchActivity.class, search);
        final ListView list = (ListView) s.findViewById(R.id.listView);
        // The adapter is set only once the search reply arrives, so its presence signals that the
        // results are ready.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals(1, list.getAdapter().getCount());
        final View row = list.getAdapter().getView(0, null, list);
        // Every text in the row, each followed by a newline: the name, the membership type, and a
        // trailing empty field.
        assertEquals("Rahim Chowdhury\nLife Member\n", texts(row));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The row photo loads asynchronously, so the test waits for the bitmap before it
                // clicks the row.
                return ((ImageView) row.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable;
            }
        });
        row.performClick();
        Intent profile = nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The member ID travels as a string extra together with the name.
        assertEquals("1", profile.getStringExtra(ExtraKey.MEMBER_ID));
        assertEquals("Rahim Chowdhury", profile.getStringExtra(ExtraKey.MEMBER_NAME));

        // The search icon reveals the in-screen field for a new query.
        s.findViewById(R.id.img_search).performClick();
        EditText et = (EditText) s.findViewById(R.id.et_search);
        assertEquals(View.VISIBLE, et.getVisibility());
        et.setText("zzz");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no match shows the no-records view and makes the list invisible.
        waitForVisible(s.findViewById(R.id.tv_no_records_found));
        assertEquals(View.INVISIBLE, list.getVisibility());
        // A partial key matches three members, and the no-records view is gone again.
        et.setText("A-00"); // membership numbers A-0001, A-0002, A-0045
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForVisible(list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.GONE, s.findViewById(R.id.tv_no_records_found).getVisibility());
    }

    /** Banner screens opened with no banner stored and left after Home's sync stored one; a link no app opens. */
    @Test
    public void bannerScreensLeftAfterASyncOrTappedWithAnUnopenableLink() throws Exception {
        // With activity checking on, starting an intent that no activity resolves throws, and the
        // screens must catch that and toast instead. The tag set below has no scheme, so nothing
        // resolves it.
        shadowOf(app).checkActivities(true);
        for (Class<? extends android.app.Activity> c : Arrays.asList(AffiliatedActivity.class,
                AffiliatedDetailsActivity.class, CheckInMemberActivity.class, BirthDayActivity.class,
                AnniversaryActivity.class, DirectoryActivity.class, DocumentsDetailsActivity.class)) {
            ActivityController<? extends android.app.Activity> screen = Robolectric.buildActivity(c).setup();
            View ad = screen.get().findViewById(R.id.img_ad_mob);
            ad.setTag("www.example.com");
            ad.performClick();
            // The screen class is the failure message, so a failing assertion names the screen
            // that did not toast.
            assertEquals(c.getName(), "No application can open this link", ShadowToast.getTextOfLatestToast());
            new SharedPrefsHandler(app).setIsEmptyAdBanner(false); // as Home's banner sync sets it
            // Each screen is paused and stopped before the next one is built, so only one is in
            // the foreground at a time.
            screen.pause().stop();
        }
    }

    /** The BR_IDs in banner_master. */
    private List<Integer> storedBanners() {
        // Reads BR_IDs in the order the DAO returns them. Callers compare against ordered lists,
        // so the DAO's order matters.
        BannerMasterTableDAO master = new BannerMasterTableDAO(app);
        master.open();
        List<Integer> ids = new ArrayList<Integer>();
        for (AdBannerInfo b : master.getAllAdBannerMasterData()) ids.add(b.getBRID());
        master.close();
        return ids;
    }

    /** A seed banner whose images (one per link) are the server's banner PNGs. */
    private static JSONObject banner(int id, int sequence, String updated, int frequency, int animation,
                                     String... links) throws Exception {
        // Each link becomes one child image. The child ID is id * 10 + i, the sequence is 1-based,
        // and the PNG cycles through 1, 2 and 3; for example, banner 3's second link gets child
        // 31, sequence 2 and image 2.png.
        JSONArray images = new JSONArray();
        for (int i = 0; i < links.length; i++) {
            images.put(new JSONObject().put("BannersChildID", id * 10 + i).put("ImageSequence", i + 1)
                    .put("BannerImgLocation", "Images/Banner/" + (i % 3 + 1) + ".png").put("ImageURL", links[i]));
        }
        // TotalNumOfImg always equals the number of links, and IsActive is always true; tests that
        // need an inactive banner flip the flag on the returned object.
        return new JSONObject().put("BannerMasterID", id).put("BannerSequence", sequence)
                .put("DisplayFrequency", frequency).put("AnimationDuration", animation)
                .put("TotalNumOfImg", links.length).put("IsActive", true).put("UpdateTime", updated)
                .put("imageDetails", images);
    }
}
