/*
 * Tests the facilities and affiliated-club screens, opened from Home tiles against the stub
 * server. They cover the facility list with empty and offline cases, one facility's sections,
 * image slider, services page and extension dialing, and a facility lacking details. They also
 * cover clubs grouped by place and each club's contact rows and facility list. Empty cases come
 * from replacing a seed list before starting a screen, and offline comes from clearing the active
 * network. Helpers look up views by id or by their visible text and poll until background loads
 * have filled them.
 */
package bd.com.cslsoft.aaa1bd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import bd.com.cslsoft.aaa1bd.ui.AffiliatedActivity;
import bd.com.cslsoft.aaa1bd.ui.AffiliatedDetailsActivity;
import bd.com.cslsoft.aaa1bd.ui.FacilitiesActivity;
import bd.com.cslsoft.aaa1bd.ui.FacilityDetailsActivity;
import bd.com.cslsoft.aaa1bd.ui.HomeActivity;
import bd.com.cslsoft.aaa1bd.utility.ExtraKey;
import bd.com.cslsoft.aaa1bd.utility.MyBrowser;
import bd.com.cslsoft.aaa1bd.utility.StaticValue;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FacilityJobsTest extends AppTestBase {

    /** Logs in, taps the Home tile and opens the screen it starts. */
    private <T extends Activity> T fromHome(int tile, Class<T> screen) throws Exception {
        // The test signs in as a seeded member, and settle(200) gives Home time to finish
        // starting.
        HomeActivity home = start(HomeActivity.class, login("rahim", "rahim123"));
        settle(200);
        // Drains every intent Home queued while starting, so waitForStarted returns the tile's
        // intent and not an earlier one.
        while (nextStarted() != null) { }
        home.findViewById(tile).performClick();
        Intent next = waitForStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    private void waitVisible(final View v) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return v.getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * Searches the view tree depth first and returns the first TextView whose text equals the
     * given string, or null when none matches.
     */
    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * Gives the drawable resource the background was created from; the tests use it to tell the
     * selected section button from the others.
     */
    private int bg(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * Makes a real HTTP request, so a 200 confirms the stub server serves the file the screen
     * points at.
     */
    private static int code(String url) throws Exception { // the stub server's file
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    @Test
    public void facilitiesListedSortedEmptyAndOffline() throws Exception {
        FacilitiesActivity a = fromHome(R.id.ll_facilities, FacilitiesActivity.class);
        final ListView list = (ListView) a.findViewById(R.id.listView);
        waitVisible(list);
        settle(100);
        // Facility names appear in alphabetical order, and the no-records view stays hidden.
        assertEquals("Gymnasium\nRestaurant\nSwimming Pool\n", texts(list));
        assertEquals(View.GONE, vis(a, R.id.tv_no_records_found));

        // An empty seed list makes the next screen started show the no-records view.
        server.getSeed().put("facilities", new JSONArray());
        a = start(FacilitiesActivity.class);
        waitVisible(a.findViewById(R.id.tv_no_records_found));

        // Offline, the screen shows an alert titled INTERNET_UNAVAILABLE and the no-records view
        // right away, with no wait.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a = start(FacilitiesActivity.class);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(StaticValue.INTERNET_UNAVAILABLE, shadowOf(alert).getTitle().toString());
        assertEquals(View.VISIBLE, vis(a, R.id.tv_no_records_found));
    }

    private FacilityDetailsActivity openFacility(String name) throws Exception {
        FacilitiesActivity a = fromHome(R.id.ll_facilities, FacilitiesActivity.class);
        ListView list = (ListView) a.findViewById(R.id.listView);
        waitVisible(list);
        settle(100);
        int position = 0;
        while (!name.equals(((TextView) list.getChildAt(position).findViewById(R.id.text1)).getText().toString())) position++;
        list.performItemClick(list.getChildAt(position), position, position);
        Intent next = waitForStarted();
        assertEquals(name, next.getStringExtra(ExtraKey.FACILITY_NAME));
        final FacilityDetailsActivity d = start(FacilityDetailsActivity.class, next);
        // A filled description serves as the sign that details have loaded.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) d.findViewById(R.id.tv_facility_description)).getText().length() > 0;
            }
        });
        settle(100);
        return d;
    }

    @Test
    public void facilityDetailsFillsSectionsSliderAndServicesPage() throws Exception {
        FacilityDetailsActivity d = openFacility("Swimming Pool");
        // The intent carries the facility id, which is 1 for the Swimming Pool.
        assertEquals(1, d.getIntent().getIntExtra(ExtraKey.FACILITY_ID, 0));
        assertEquals("Heated 25 m pool with a children's pool.\n", texts(d.findViewById(R.id.tv_facility_description)));
        assertEquals("Ground Floor, Annex Building", text(d, R.id.tv_location));
        assertEquals("06:00 AM to 09:00 PM", text(d, R.id.tv_hour));
        assertEquals("Sunday to Sunday", text(d, R.id.tv_off_day));
        assertEquals(2, ((GridView) d.findViewById(R.id.gridView1)).getAdapter().getCount());
        // Fee rows of "0.00" and empty hours are left out.
        TableLayout services = (TableLayout) d.findViewById(R.id.tl_services);
        assertEquals(" *  Swimming Lessons\n Hour     : 07:00 AM to 09:00 AM\n Daily Fees : 300.00\n"
                + " Monthly Fees : 2500.00\n *  Lane Booking\n Daily Fees : 150.00\n", texts(services));
        // The first cell of the services table uses the sub-title colour.
        TextView cell = (TextView) ((ViewGroup) services.getChildAt(0)).getChildAt(0);
        assertEquals(d.getResources().getColor(R.color.sub_title_text_facdet), cell.getCurrentTextColor());

        SliderLayout slider = (SliderLayout) d.findViewById(R.id.slider);
        Set<String> urls = new HashSet<String>();
        // Visits positions 0 and 1 twice each; the set ends with the two image URLs.
        for (int i = 0; i < 4; i++) {
            slider.setCurrentPosition(i % 2, false);
            urls.add(slider.getCurrentSlider().getUrl());
        }
        // Facility images come from the image base URL followed by Images/Facility/<n>.png.
        String base = WevServiceConnectionString.getIMAGE_URL(d);
        assertEquals(new HashSet<String>(java.util.Arrays.asList(base + "Images/Facility/1.png",
                base + "Images/Facility/2.png")), urls);
        assertEquals(200, code(base + "Images/Facility/1.png"));

        // Sections: Contacts, then the services page named by LabelName.
        Button info = (Button) d.findViewById(R.id.btn_info), contacts = (Button) d.findViewById(R.id.btn_contacts),
                svc = (Button) d.findViewById(R.id.btn_services);
        // Contacts shows its panel and hides the description. The selected button takes
        // button_selector_for_facility and the others take button_selector_for_facility_2.
        contacts.performClick();
        assertEquals(View.VISIBLE, vis(d, R.id.ll_contacts));
        assertEquals(View.GONE, vis(d, R.id.tv_facility_description));
        assertEquals(R.drawable.button_selector_for_facility, bg(contacts));
        assertEquals(R.drawable.button_selector_for_facility_2, bg(info));
        assertEquals(View.VISIBLE, svc.getVisibility());
        assertEquals("Pool Rules", svc.getText().toString());
        // The services page hides the title bar and loads Pages/Facility/<id>.html in a WebView
        // that uses a MyBrowser client.
        svc.performClick();
        assertEquals(View.VISIBLE, vis(d, R.id.ll_services));
        assertEquals(View.GONE, vis(d, R.id.ll_title_bar));
        assertEquals(R.drawable.button_selector_for_facility, bg(svc));
        WebView web = (WebView) d.findViewById(R.id.wv_services);
        assertTrue(shadowOf(web).getWebViewClient() instanceof MyBrowser);
        assertEquals(base + "Pages/Facility/1.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(200, code(base + "Pages/Facility/1.html"));
        // Info brings the description back and hides the services page.
        info.performClick();
        assertEquals(View.VISIBLE, vis(d, R.id.tv_facility_description));
        assertEquals(View.GONE, vis(d, R.id.ll_services));
    }

    @Test
    public void facilityWithoutDetailsFallsBackToItsName() throws Exception {
        // With no details stored, the description shows the facility's name and the location,
        // off-day, services, extension and fee sections are all hidden.
        FacilityDetailsActivity d = openFacility("Restaurant");
        assertEquals("Restaurant", text(d, R.id.tv_facility_description));
        for (int id : new int[] {R.id.ll_location, R.id.ll_off_day, R.id.btn_services, R.id.gridView1, R.id.tl_services}) {
            assertEquals(View.GONE, vis(d, id));
        }
    }

    @Test
    public void tappingAnExtensionCallsMainPhoneWithIt() throws Exception {
        FacilityDetailsActivity d = openFacility("Swimming Pool");
        d.findViewById(R.id.btn_contacts).performClick();
        settle(100);
        GridView grid = (GridView) d.findViewById(R.id.gridView1);
        // Clicks the grid cell whose text is exactly the extension 202.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).equals("202\n")) grid.getChildAt(i).performClick();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(" Call Ext : 202", shadowOf(dialog).getTitle().toString());
        settle(100);
        ListView numbers = (ListView) dialog.findViewById(R.id.lv_manu_list);
        // Every main phone number is listed with ",202" appended.
        assertEquals("+88029880001,202\n+88029880002,202\n", texts(numbers));
        // Picking the second entry starts ACTION_CALL with that number and extension.
        numbers.performItemClick(numbers.getChildAt(1), 1, 1);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+88029880002,202", call.getData().toString());
    }

    @Test
    public void affiliatedClubsGroupedByPlace() throws Exception {
        // Appends three clubs with ids 4 to 6; one has an empty State, which tests leaving that
        // part out of its heading.
        JSONArray clubs = server.list("affiliatedClubs");
        String[][] more = {{"Agrabad Club", "Chittagong", "", "Bangladesh"}, {"Bengal Club", "Darjeeling", "West Bengal", "India"},
                {"Bombay Gymkhana", "Mumbai", "Maharashtra", "India"}};
        for (int i = 0; i < more.length; i++) {
            clubs.put(new JSONObject().put("AffiliatedClubID", 4 + i).put("ClubName", more[i][0]).put("City", more[i][1])
                    .put("State", more[i][2]).put("Country", more[i][3]));
        }
        AffiliatedActivity a = fromHome(R.id.ll_affiliated, AffiliatedActivity.class);
        final TableLayout table = (TableLayout) a.findViewById(R.id.tl_content);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return table.getChildCount() > 0;
            }
        });
        // Places are headed "City , State , Country", with an empty state dropped, and sorted by
        // country, then state, then city. Clubs under one heading keep list order, so seeded clubs
        // come before appended ones.
        assertEquals("Chittagong , Bangladesh\nChittagong Club\nAgrabad Club\n"
                + "Sylhet , Bangladesh\nSylhet Club\n"
                + "Mumbai , Maharashtra , India\nBombay Gymkhana\n"
                + "Darjeeling , West Bengal , India\nBengal Club\n"
                + "Kolkata , West Bengal , India\nCalcutta Club\n", texts(table));

        // An empty club list shows the no-records view.
        server.getSeed().put("affiliatedClubs", new JSONArray());
        a = start(AffiliatedActivity.class);
        waitVisible(a.findViewById(R.id.tv_no_records_found));
    }

    /**
     * Waits until a TextView shows the club's name and clicks it. Details count as loaded once
     * either the facility list or the no-records view is visible.
     */
    private AffiliatedDetailsActivity openClub(AffiliatedActivity a, String name) throws Exception {
        final View root = a.findViewById(R.id.tl_content);
        final String wanted = name;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return withText(root, wanted) != null;
            }
        });
        withText(root, name).performClick();
        final AffiliatedDetailsActivity d = start(AffiliatedDetailsActivity.class, waitForStarted());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return vis(d, R.id.listView) == View.VISIBLE
                        || vis(d, R.id.tv_no_records_found) == View.VISIBLE;
            }
        });
        settle(100);
        return d;
    }

    @Test
    public void affiliatedClubCardContactsAndFacilities() throws Exception {
        AffiliatedActivity a = fromHome(R.id.ll_affiliated, AffiliatedActivity.class);
        AffiliatedDetailsActivity d = openClub(a, "Chittagong Club");
        assertEquals("Chittagong Club\n1 Club Road, Chittagong\n", texts(d.findViewById(R.id.tv_club_name))
                + texts(d.findViewById(R.id.tv_address)));
        // Both numbers appear comma-joined, and the fax row is hidden because this club has none.
        assertEquals("+880312345678,+880312345679", text(d, R.id.tv_tel));
        assertEquals(View.GONE, vis(d, R.id.ll_fax));
        ListView facilities = (ListView) d.findViewById(R.id.listView);
        assertEquals(2, facilities.getAdapter().getCount());
        assertEquals("Guest Room\n3500.0\nPer night, on a letter from the home club.\n", texts(facilities.getChildAt(0)));

        // Two numbers: the picker chooses.
        d.findViewById(R.id.ll_tel).performClick();
        settle(100);
        // The picker appears as a dialog fragment tagged "StringPickerDialog". setValue(1) chooses
        // the second number, and the positive button dials it.
        DialogFragment picker = (DialogFragment) d.getFragmentManager().findFragmentByTag("StringPickerDialog");
        AlertDialog pick = (AlertDialog) picker.getDialog();
        ((NumberPicker) pick.findViewById(com.example.stringpicker.R.id.string_picker)).setValue(1);
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(100);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+880312345679", call.getData().toString());

        d.findViewById(R.id.ll_email).performClick();
        // Tapping email starts an intent that wraps an ACTION_SEND in EXTRA_INTENT, addressed to
        // the club's email.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("info@ctgclub.example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Tapping website starts an intent whose data is the club's web address.
        d.findViewById(R.id.ll_website).performClick();
        assertEquals("http://www.ctgclub.example.com", nextStarted().getData().toString());

        // One number is called at once; rows without a value are hidden; no facilities.
        d = openClub(a, "Sylhet Club");
        assertEquals(View.GONE, vis(d, R.id.ll_email));
        assertEquals(View.GONE, vis(d, R.id.ll_website));
        // The fax row appears once the club has a fax number.
        assertEquals("+880821700001", text(d, R.id.tv_fax));
        // With one number, the tap dials it directly without the picker.
        d.findViewById(R.id.ll_tel).performClick();
        assertEquals("tel:+880821700000", nextStarted().getData().toString());
        // The third seeded club has no facilities, so its no-records view shows.
        d = openClub(a, "Calcutta Club");
        assertEquals(View.VISIBLE, vis(d, R.id.tv_no_records_found));
    }
}
