/*
 * Robolectric tests for the member profile, the current-month bill dialog, the birthday and
 * anniversary lists with their SMS panel, and the server's date-range queries. fromHome logs in,
 * opens Home, drains the activities Home started and taps a tile. setDates rewrites the seed
 * members' dates relative to today before a screen asks for them. rows flattens a list into a
 * "|"-joined string that waitBlocks compares without regard to block order, and row maps a name
 * back to its on-screen row. ask calls the server directly to check how it filters dates.
 */
package bd.com.cslsoft.aaa1bd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;

import bd.com.cslsoft.aaa1bd.ui.AnniversaryActivity;
import bd.com.cslsoft.aaa1bd.ui.BirthDayActivity;
import bd.com.cslsoft.aaa1bd.ui.HomeActivity;
import bd.com.cslsoft.aaa1bd.ui.ProfileActivity;
import bd.com.cslsoft.aaa1bd.utility.DateUtilities;
import bd.com.cslsoft.aaa1bd.utility.ExtraKey;
import bd.com.cslsoft.aaa1bd.webservice.AdBannerDataTask;
import bd.com.cslsoft.aaa1bd.webservice.JSONDataKey;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceDefaultValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Member profile, current-month bill, birthdays, anniversaries. */
public class ProfileJobsTest extends AppTestBase {

    /** Logs in, opens Home and taps a tile; returns the intent the tile started. */
    private Intent fromHome(String user, String password, int tile) throws Exception {
        // Login's result is not used; Home is started without it, which works because the session
        // is already stored in the preferences.
        login(user, password);
        HomeActivity home = start(HomeActivity.class);
        // Waits for Home's startup work and drains what it started, so waitForStarted returns the
        // tile's intent.
        settle(200);
        while (nextStarted() != null) ;
        home.findViewById(tile).performClick();
        return waitForStarted();
    }

    private void waitShown(final Activity a, final int... ids) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int id : ids) if (!shown(a, id)) return false;
                return true;
            }
        });
    }

    private ProfileActivity profile(Intent intent) throws Exception {
        ProfileActivity p = start(ProfileActivity.class, intent);
        // Profile loading is treated as finished once both the full-name row and the photo are
        // visible.
        waitShown(p, R.id.tr_full_name, R.id.imageView1);
        return p;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int photoWidth(View v) {
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().getWidth(); // photos 16, profile_large 96
    }

    private void tap(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        settle(100);
    }

    /**
     * Today plus days, formatted dd-MM. Negative values give past days, and month and year ends
     * roll over through Calendar.
     */
    private static String dayMonth(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat("dd-MM").format(c.getTime());
    }

    private static String heading(int days) {
        // Must match what rows produces for a heading row: "#" followed by the heading text.
        return "# " + DateUtilities.getRequiredDateFormat(dayMonth(days));
    }

    /** Sets the date under key of members 1..n to today plus days (null: left as it is). */
    private void setDates(String key, Integer... days) throws Exception {
        for (int i = 0; i < days.length; i++) {
            // Members are numbered by position: days[0] sets member 1 and days[5] sets member 6,
            // and a null leaves that member's seed date as it is.
            if (days[i] != null) server.member(i + 1).put(key, dayMonth(days[i]));
        }
    }

    /** The list's rows as its adapter draws them: "# date" for a heading, else the name; "|" between. */
    private static String rows(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.listView);
        // The leading bar makes every row bounded on both sides, so contains("|x|") matches whole
        // rows only.
        StringBuilder rows = new StringBuilder("|");
        // Stops at once when the list is hidden or has no adapter, so an empty or hidden list
        // reads "|". getView builds a fresh row for each index, whether or not it is laid out.
        for (int i = 0; list.getVisibility() == View.VISIBLE && list.getAdapter() != null && i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.append(row.findViewById(R.id.ll_heading).getVisibility() == View.VISIBLE
                    ? "#" + ((TextView) row.findViewById(R.id.tv_heading)).getText()
                    : ((TextView) row.findViewById(R.id.text)).getText()).append('|');
        }
        return rows.toString();
    }

    private View row(Activity a, String name) {
        List<String> rows = Arrays.asList(rows(a).split("\\|"));
        // split leaves an empty first element for the leading bar, so the name's index minus 1 is
        // its list position. getChildAt counts only laid-out children, so this holds only while
        // the list is unscrolled and the row is on screen.
        return ((ListView) a.findViewById(R.id.listView)).getChildAt(rows.indexOf(name) - 1);
    }

    /** Waits until the rows are the blocks ("|"-joined heading and members) in any order. */
    private void waitBlocks(final Activity a, final String... blocks) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                String rows = rows(a);
                // n starts at 1 for the leading bar and grows by each block's length plus its
                // trailing bar; an equal length means no extra rows. For example, the blocks "A|B"
                // and "C" give n = 1 + 4 + 2 = 7, the length of "|A|B|C|".
                int n = 1;
                for (String block : blocks) {
                    if (!rows.contains("|" + block + "|")) return false;
                    n += block.length() + 1;
                }
                return rows.length() == n;
            }
        });
    }

    @Test
    public void ownProfileShowsEverySectionWithData() throws Exception {
        ProfileActivity p = profile(fromHome("rahim", "rahim123", R.id.ll_profile));
        assertEquals("Rahim Chowdhury", text(p, R.id.tv_profile_name));
        assertEquals(16, photoWidth(p.findViewById(R.id.imageView1)));
        String all = texts(p);
        for (String v : new String[]{"Male", "15 Jan", "Married", "B+", "House 40, Road 11, Banani, Dhaka", "20 Feb",
                "Nasreen Chowdhury", "Teacher", "Arif Chowdhury", "Mim Chowdhury", "A-0001", "Main Branch",
                "Life Member", "12 Mar 1998", "Tanvir Hasan", "Sadia Rahman", "Engineer", "Delta Builders Ltd.",
                "House 12, Road 5, Gulshan 1, Dhaka", " : 01711000001,01911000011", " : 029881234", " : 029885678",
                " : 029885679", " : rahim@example.com"}) {
            // Each value must appear as a whole line of the screen's concatenated texts, so a
            // value that is only part of a longer line does not count.
            assertTrue(v, all.contains("\n" + v + "\n"));
        }
        assertFalse(shown(p, R.id.tr_dod)); // no date of death
        String education = texts(p.findViewById(R.id.tl_educational)); // two rows, no address line
        assertTrue(education, education.startsWith("Bangladesh University") && education.endsWith(
                "Notre Dame College\nDegree\nHSC\nYear\n1985\n") && !education.contains("Dhaka"));
        assertEquals("President Year\n2010-2011\n2010-2011\nPresident\nSwimming Pool , Gymnasium\n2014-2015\nSecretary\n",
                texts(p.findViewById(R.id.tl_ec)));
        // a master user's own profile: the bill; no child-user line, no call/SMS/mail
        assertTrue(shown(p, R.id.ll_currancy));
        // Only the master user's own profile shows the bill; the child-user line and the contact
        // buttons stay hidden there.
        assertFalse(shown(p, R.id.ll_child_user) || shown(p, R.id.img_phone) || shown(p, R.id.img_mail));

        // A sub-user sees the child-user line with their own name and no bill.
        p = profile(fromHome("nasreen", "nasreen123", R.id.ll_profile)); // a sub-user of the same member
        assertTrue(shown(p, R.id.ll_child_user));
        assertEquals("Nasreen Chowdhury", text(p, R.id.tv_child_user_name));
        assertFalse(shown(p, R.id.ll_currancy));
    }

    @Test
    public void otherMembersProfileCallsTextsAndMails() throws Exception {
        login("rahim", "rahim123");
        // Points member 2's photo at a file the server does not have, so the profile must fall
        // back to the large placeholder.
        server.member(2).put(JSONDataKey.MEMBER_PHOTO_LOCATION, "Images/Member/missing.png");
        Intent intent = new Intent(app, ProfileActivity.class)
                .putExtra(ExtraKey.MEMBER_ID, "2").putExtra(ExtraKey.MEMBER_NAME, "Karim Ahmed");
        ProfileActivity p = profile(intent);
        assertEquals(96, photoWidth(p.findViewById(R.id.imageView1))); // profile_large
        assertFalse(shown(p, R.id.ll_currancy));
        tap(p, R.id.img_phone); // one cell number: straight to it
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01711000002", call.getDataString());
        tap(p, R.id.img_sms);
        assertEquals("01711000002", nextStarted().getData().getSchemeSpecificPart().trim());
        tap(p, R.id.img_mail);
        // The mail button starts a chooser, with the send intent carried in EXTRA_INTENT.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("karim@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0].trim());

        intent.putExtra(ExtraKey.MEMBER_ID, "4").putExtra(ExtraKey.MEMBER_NAME, "Tanvir Hasan");
        // Member 4 has two cell numbers and no e-mail, so calling and SMS go through a picker and
        // the mail button is hidden.
        p = profile(intent); // two cell numbers, no e-mail: the picker chooses
        assertTrue(shown(p, R.id.img_phone) && shown(p, R.id.img_sms));
        assertFalse(shown(p, R.id.img_mail));
        assertEquals("tel:01611000044", pick(p, R.id.img_phone, "Call Through").getDataString());
        assertEquals("sms:01611000044", pick(p, R.id.img_sms, "SMS Through").getDataString());
    }

    /** Taps the button, picks the second value in the picker titled title; returns the intent. */
    private Intent pick(Activity p, int button, String title) throws Exception {
        // Value 1 selects the picker's second entry, and the dialog's message must be the given
        // title.
        tap(p, button);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getMessage().toString());
        ((NumberPicker) dialog.findViewById(com.example.stringpicker.R.id.string_picker)).setValue(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        return nextStarted();
    }

    @Test
    public void masterUserSeesCurrentMonthBill() throws Exception {
        // Adds today's bills for member 1 and member 2. Only the logged-in member's bills for the
        // current month are listed, and the total also counts that member's other seed bills for
        // this month.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server.list("bills").put(new JSONObject().put(JSONDataKey.MEMBER_ID, 1).put("Date", today)
                .put("Description", "Snooker").put("Amount", 250)).put(new JSONObject()
                .put(JSONDataKey.MEMBER_ID, 2).put("Date", today).put("Description", "Bar").put("Amount", 900));
        ProfileActivity p = profile(fromHome("rahim", "rahim123", R.id.ll_profile));
        tap(p, R.id.ll_currancy);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && " Current Month Bill".equals(String.valueOf(shadowOf(d).getTitle()));
            }
        });
        String bill = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(bill, bill.contains("Snooker (" + today + "): Tk 250.00") && bill.endsWith("Total: Tk 1750.00"));
        assertFalse(bill, bill.contains("Bar") || bill.contains("Restaurant")); // another member; another month
    }

    @Test
    public void birthdaysDailyWeeklyMonthlyAndSms() throws Exception {
        // Relative to today, members 1 and 2 fall yesterday, members 3 and 6 today, member 4 in 3
        // days and member 5 in 20 days. The daily view lists today's two without a heading and
        // shows the SMS panel.
        setDates(JSONDataKey.MEMBER_DOB, -1, -1, 0, 3, 20, 0);
        Intent intent = fromHome("rahim", "rahim123", R.id.ll_birthday);
        BirthDayActivity b = start(BirthDayActivity.class, intent);
        waitBlocks(b, "Farhana Islam|Imran Kabir");
        assertTrue(shown(b, R.id.ll_sms_panel));

        // The first tap switches to select mode and relabels the button "Send". A second tap with
        // nothing selected only toasts.
        tap(b, R.id.btn_send_sms);
        assertEquals("Send", text(b, R.id.btn_send_sms));
        tap(b, R.id.btn_send_sms);
        assertEquals("To Send SMS,Select at least one. ", ShadowToast.getTextOfLatestToast());
        // A member without a cell number cannot be checked: a toast appears and the box stays
        // unchecked.
        row(b, "Imran Kabir").findViewById(R.id.check_box).performClick(); // no cell number
        assertEquals(" No phone number !", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) row(b, "Imran Kabir").findViewById(R.id.check_box)).isChecked());
        row(b, "Farhana Islam").findViewById(R.id.check_box).performClick();
        tap(b, R.id.btn_send_sms);
        Intent sms = nextStarted();
        // Each selected number is followed by ", ", and the body is the default birthday text.
        assertEquals("sms:01811000003, ", sms.getDataString());
        assertEquals(b.getString(R.string.msg_birthday_default_sms), sms.getStringExtra("sms_body"));

        row(b, "Farhana Islam").findViewById(R.id.ll).performClick();
        Intent open = nextStarted();
        assertEquals(ProfileActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra(ExtraKey.MEMBER_ID));
        assertEquals("Farhana Islam", open.getStringExtra(ExtraKey.MEMBER_NAME));

        // The view-status button cycles daily, weekly, monthly and back to daily. Weekly adds the
        // in-3-days block under its date heading and hides the SMS panel, monthly adds the
        // in-20-days block, and yesterday's birthdays never appear.
        tap(b, R.id.bn_view_status);
        String today = heading(0) + "|Farhana Islam|Imran Kabir", in3 = heading(3) + "|Tanvir Hasan";
        waitBlocks(b, today, in3);
        assertFalse(shown(b, R.id.ll_sms_panel));
        tap(b, R.id.bn_view_status);
        waitBlocks(b, today, in3, heading(20) + "|Sadia Rahman");
        tap(b, R.id.bn_view_status);
        waitBlocks(b, "Farhana Islam|Imran Kabir");
        assertTrue(shown(b, R.id.ll_sms_panel));

        // Moving today's two birthdays to yesterday leaves nothing for today: a fresh screen built
        // from the same intent shows no records and no SMS panel.
        setDates(JSONDataKey.MEMBER_DOB, null, null, -1, null, null, -1);
        b = start(BirthDayActivity.class, intent);
        waitShown(b, R.id.tv_no_records_found);
        assertFalse(shown(b, R.id.ll_sms_panel));
    }

    @Test
    public void anniversariesWithSpouseAndSms() throws Exception {
        // Anniversaries relative to today: member 1 in 2 days, members 2 and 5 yesterday, member 4
        // today; member 3 keeps its seed date. The daily list must then hold member 4 alone.
        setDates(JSONDataKey.MEMBER_ANNIVERSARY, 2, -1, null, 0, -1);
        AnniversaryActivity a = start(AnniversaryActivity.class, fromHome("nasreen", "nasreen123", R.id.ll_anniversary));
        waitBlocks(a, "Tanvir Hasan");
        final View row = row(a, "Tanvir Hasan");
        // The spouse's name is shown with a leading space, and the spouse's photo loads
        // asynchronously into the second image.
        assertEquals(" Lubna Hasan", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return photoWidth(row.findViewById(R.id.image2)) == 16; // the spouse's photo
            }
        });
        tap(a, R.id.btn_send_sms);
        // Select-all checks every row, so only member 4's number is sent.
        tap(a, R.id.chb_all);
        tap(a, R.id.btn_send_sms);
        Intent sms = nextStarted();
        assertEquals("sms:01511000004, ", sms.getDataString());
        assertEquals(a.getString(R.string.msg_anniversary_default_sms), sms.getStringExtra("sms_body"));

        tap(a, R.id.bn_view_status);
        // The weekly view groups today's and the in-2-days anniversaries under their headings.
        waitBlocks(a, heading(0) + "|Tanvir Hasan", heading(2) + "|Rahim Chowdhury");
    }

    /** The server's answer to method for from..to: "name date spouse;" each. */
    private String ask(String method, String dateKey, String from, String to) throws Exception {
        // The request carries the app key, a token issued directly by the server, and the MM-dd
        // range ends.
        List<NameValuePair> params = Arrays.<NameValuePair>asList(
                new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY),
                new BasicNameValuePair(WebServiceParameters.STR_TOKEN, server.issueToken("rahim")),
                new BasicNameValuePair(WebServiceParameters.FROM_DATE, from),
                new BasicNameValuePair(WebServiceParameters.TO_DATE, to));
        // The reply text is parsed and its MESSAGE array read; each found member adds "name date
        // spouse;".
        JSONArray found = new JSONObject(AdBannerDataTask.getAdBannerInfo(server.getApiUrl() + method, params))
                .getJSONArray(WebServiceParameters.MESSAGE);
        String names = "";
        for (int i = 0; i < found.length(); i++) {
            JSONObject m = found.getJSONObject(i);
            // optString gives an empty spouse for members without one, so those entries end in "
            // ;".
            names += m.getString(JSONDataKey.MEMBER_NAME) + " " + m.getString(dateKey) + " " + m.optString(JSONDataKey.SPOUSE_NAME) + ";";
        }
        return names;
    }

    @Test
    public void dateRangesAndServerRanges() throws Exception {
        SimpleDateFormat md = new SimpleDateFormat("MM-dd");
        Calendar now = Calendar.getInstance();
        // Daily is today as MM-dd and weekly is today plus 7 days.
        assertEquals(md.format(now.getTime()), DateUtilities.getBirthDayForDaily());
        Calendar week = Calendar.getInstance();
        week.add(Calendar.DATE, 7);
        assertEquals(md.format(week.getTime()), DateUtilities.getBirthDayForWeekly());
        // same day next month; an overflowing day rolls on (31 Jan -> 03-03)
        Calendar month = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH));
        assertEquals(md.format(month.getTime()), DateUtilities.getBirthDayForMonthly());

        // ends included; a range over the year end wraps; dates answered as dd-MM
        assertEquals("Sadia Rahman 28-12 ;Imran Kabir 01-01 ;",
                ask(WebServiceMethods.GET_BIRTHDAY, JSONDataKey.MEMBER_DOB, "12-28", "01-14"));
        assertEquals("Rahim Chowdhury 15-01 ;Imran Kabir 01-01 ;",
                ask(WebServiceMethods.GET_BIRTHDAY, JSONDataKey.MEMBER_DOB, "01-01", "01-15"));
        assertEquals("Sadia Rahman 31-12 Kamal Rahman;",
                ask(WebServiceMethods.GET_ANNIVERSARY, JSONDataKey.MEMBER_ANNIVERSARY, "12-31", "12-31"));
    }
}
