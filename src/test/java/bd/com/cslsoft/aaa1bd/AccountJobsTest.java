/*
 * Robolectric tests of the account flows, driven through the real screens against the stub server
 * from AppTestBase. The main path runs from login to activation, then membership number, masked
 * phone picker, "Check Activation Code" alert, code entry, GenerateUseridAndPassword and back to
 * login; refusal paths and the forced reset after login are also covered. The helpers build on
 * each other: openActivation starts the flow, pickNumber drives the picker, requestCode also waits
 * for the code alert, and validate types the server's code. Every action that sends a request is
 * followed by a wait, because replies arrive off the main thread.
 */
package bd.com.cslsoft.aaa1bd;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import bd.com.cslsoft.aaa1bd.ui.ActivationActivity;
import bd.com.cslsoft.aaa1bd.ui.GenerateUseridAndPassword;
import bd.com.cslsoft.aaa1bd.ui.HomeActivity;
import bd.com.cslsoft.aaa1bd.ui.LoginActivity;
import bd.com.cslsoft.aaa1bd.ui.ResetUserCredentialActivity;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.webservice.JSONDataKey;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import clubserver.ClubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Account activation, the first user ID and password, credential reset. */
public class AccountJobsTest extends AppTestBase {

    /**
     * Fully qualified class name of the intent's target, used to check which screen would open.
     */
    private static String name(Intent i) {
        return i.getComponent().getClassName();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Resource ID the view's background drawable was created from; compared with the error
     * rectangle to detect field highlighting.
     */
    private static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** Waits for a new alert dialog (not the progress one) and returns its message. */
    private String alertMessage(final AlertDialog before) throws Exception {
        // The dialog seen before the action is passed in so stale alerts do not satisfy the wait.
        // ProgressDialog is an AlertDialog, so it must be excluded explicitly.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != before && !(d instanceof ProgressDialog);
            }
        });
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Opens activation from the login screen's tv_register. */
    private ActivationActivity openActivation() throws Exception {
        // Robolectric only records the started intent, so ActivationActivity is built from that
        // intent by hand.
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        Intent next = nextStarted();
        assertEquals(ActivationActivity.class.getName(), name(next));
        return start(ActivationActivity.class, next);
    }

    /** Asks for the member's numbers, checks the masked list, picks one; returns the "Check Activation Code" alert. */
    private AlertDialog requestCode(final ActivationActivity a, String membershipNo, int pick, String... masked)
            throws Exception {
        // Captured before the action so that an earlier "Check Activation Code" alert from a
        // previous round does not end the wait.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        pickNumber(a, membershipNo, pick, masked);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != before && "Check Activation Code".equals(shadowOf(d).getTitle().toString());
            }
        });
        // Once the code is sent, the screen replaces the membership field with the code field and
        // the OK/Cancel row.
        assertEquals(View.GONE, a.findViewById(R.id.ed_membership_no).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ed_activation_code).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_ok_cancel).getVisibility());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Asks for the member's numbers, checks the masked list and picks one; returns the picker. */
    private AlertDialog pickNumber(final ActivationActivity a, String membershipNo, int pick, String... masked)
            throws Exception {
        type(a, R.id.ed_membership_no, membershipNo);
        a.findViewById(R.id.btn_get_activation_code).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The picker is a DialogFragment tagged "ActivationActivity". Waiting until its
                // dialog is showing means the number list reply has been handled.
                DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag("ActivationActivity");
                return f != null && f.getDialog() != null && f.getDialog().isShowing();
            }
        });
        AlertDialog picker = (AlertDialog) ((DialogFragment) a.getFragmentManager()
                .findFragmentByTag("ActivationActivity")).getDialog();
        NumberPicker numbers = (NumberPicker) picker.findViewById(com.example.stringpicker.R.id.string_picker);
        // The server returns masked numbers. For C-0033 there are two, and pick is an index into
        // them, so 1 selects the second.
        assertEquals(Arrays.asList(masked), Arrays.asList(numbers.getDisplayedValues()));
        numbers.setValue(pick);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return picker;
    }

    /** Types the code the server "sent" by SMS and returns the GenerateUseridAndPassword intent. */
    private Intent validate(ActivationActivity a, String membershipNo) throws Exception {
        // The code the stub server generated is read back from it, since no SMS arrives in the
        // test.
        type(a, R.id.ed_activation_code, server.getActivationCode(membershipNo));
        a.findViewById(R.id.btn_ok).performClick();
        // The membership number must travel to the next screen as the "membershipno" extra.
        Intent next = waitForStarted();
        assertEquals(GenerateUseridAndPassword.class.getName(), name(next));
        assertEquals(membershipNo, next.getStringExtra("membershipno"));
        return next;
    }

    @Test
    public void activateAccountWithSmsCode() throws Exception {
        ActivationActivity a = openActivation();
        requestCode(a, "C-0033", 1, "*******0004", "*******0044");
        validate(a, "C-0033");
    }

    @Test
    public void aCodeTheServerCouldNotSendIsReported() throws Exception {
        // Replaces the stub's SENDING_CELL_NO handler so the send step is refused; the number list
        // step before it is unaffected.
        server.register(WebServiceMethods.SENDING_CELL_NO, new ClubServer.Handler() {
            public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
                throw new ClubServer.Refused("SMS gateway unavailable");
            }
        });
        ActivationActivity a = openActivation();
        AlertDialog picker = pickNumber(a, "C-0033", 1, "*******0004", "*******0044");
        // Passing the picker makes alertMessage wait for a dialog other than the picker itself.
        assertEquals("Activation code could not be sent. Please try again.", alertMessage(picker));
    }

    @Test
    public void createFirstUserIdAndPasswordThenLogIn() throws Exception {
        ActivationActivity a = openActivation();
        // B-0107 has a single number, so index 0.
        requestCode(a, "B-0107", 0, "*******0003");
        GenerateUseridAndPassword g = start(GenerateUseridAndPassword.class, validate(a, "B-0107"));
        type(g, R.id.ed_new_userid, "farhana");
        type(g, R.id.ed_new_password, "farhana1");
        type(g, R.id.ed_confirm_new_password, "farhana1");
        ((EditText) g.findViewById(R.id.ed_confirm_new_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent next = waitForStarted();
        assertEquals(LoginActivity.class.getName(), name(next));
        // The server record for the new login carries the member's ID, which is 3 for B-0107 in
        // the seed.
        assertEquals(3, server.user("farhana").getInt(JSONDataKey.MEMBER_ID));

        LoginActivity login = start(LoginActivity.class, next);
        // The login screen opens pre-filled with the newly created user ID.
        assertEquals("farhana", ((EditText) login.findViewById(R.id.ed_email)).getText().toString());
        // Lets the background device ID fetch finish before logging in, as AppTestBase.login does.
        settle(300);
        type(login, R.id.ed_password, "farhana1");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(HomeActivity.class.getName(), name(waitForStarted()));
    }

    @Test
    public void activationAndFirstLoginRefusals() throws Exception {
        ActivationActivity a = openActivation();
        // Whitespace-only input counts as empty and is refused at once with a toast, without any
        // wait.
        type(a, R.id.ed_membership_no, "  ");
        a.findViewById(R.id.btn_get_activation_code).performClick();
        assertEquals("Empty Field(s)!", ShadowToast.getTextOfLatestToast());
        type(a, R.id.ed_membership_no, "Z-9999");
        a.findViewById(R.id.btn_get_activation_code).performClick();
        // An unknown membership number is refused by the server. With null, alertMessage accepts
        // any new non-progress alert.
        assertEquals("Invalid Membership A/C No.", alertMessage(null));

        AlertDialog sent = requestCode(a, "A-0045", 0, "*******0005");
        type(a, R.id.ed_activation_code, "000000"); // codes have six digits from 100000
        a.findViewById(R.id.btn_ok).performClick();
        // The earlier code alert is passed in so that only the new refusal alert matches.
        assertEquals("Invalid Activation Code or Membership A/C No.", alertMessage(sent));
        // Cancel returns the screen to the membership-number step.
        a.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ed_membership_no).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_ok_cancel).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ed_activation_code).getVisibility());

        // Request a code again; validate reads the server's current code, so it matches whatever
        // was just sent.
        requestCode(a, "A-0045", 0, "*******0005");
        GenerateUseridAndPassword g = start(GenerateUseridAndPassword.class, validate(a, "A-0045"));
        View id = g.findViewById(R.id.ed_new_userid);
        View confirm = g.findViewById(R.id.ed_confirm_new_password);
        // With an empty user ID and mismatched passwords, both the ID field and the confirm field
        // get the error background.
        type(g, R.id.ed_new_password, "pass1");
        type(g, R.id.ed_confirm_new_password, "pass2");
        g.findViewById(R.id.btn_reset).performClick();
        assertEquals(R.drawable.rectangle_for_add_new_user_for_error, background(id));
        assertEquals(R.drawable.rectangle_for_add_new_user_for_error, background(confirm));
        // settle runs any pending work, so a null nextStarted() shows that no screen was opened.
        settle(300);
        assertNull(nextStarted());

        // The ID typed next already exists in the seed data, so the server refuses to create it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        type(g, R.id.ed_new_userid, "rahim");
        type(g, R.id.ed_confirm_new_password, "pass1");
        g.findViewById(R.id.btn_reset).performClick();
        assertEquals("User ID already exists", alertMessage(before));
    }

    @Test
    public void forcedResetChangesCredentials() throws Exception {
        // This seed login is flagged for reset, so login opens ResetUserCredentialActivity instead
        // of Home.
        Intent next = login("karim", "karim123");
        ResetUserCredentialActivity r = start(ResetUserCredentialActivity.class, next);
        // A forced reset hides the back control and locks the pre-filled old ID field.
        assertEquals(View.INVISIBLE, r.findViewById(R.id.ll_back).getVisibility());
        EditText oldId = (EditText) r.findViewById(R.id.ed_old_userid);
        assertEquals("karim", oldId.getText().toString());
        assertFalse(oldId.isFocusable());

        // Wrong old password plus a mismatched confirm: the toast names the old password, the
        // confirm field is still highlighted, and no screen opens.
        type(r, R.id.ed_new_userid, "karim.a");
        type(r, R.id.ed_old_password, "guess");
        type(r, R.id.ed_new_password, "karim456");
        type(r, R.id.ed_confirm_new_password, "karim789");
        r.findViewById(R.id.btn_reset).performClick();
        assertEquals("Mismatch Old Password !", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.rectangle_for_add_new_user_for_error,
                background(r.findViewById(R.id.ed_confirm_new_password)));
        settle(300);
        assertNull(nextStarted());

        // With both corrected, the reset succeeds: login reopens, the stored token is cleared, and
        // the server's reset flag is off.
        type(r, R.id.ed_old_password, "karim123");
        type(r, R.id.ed_confirm_new_password, "karim456");
        r.findViewById(R.id.btn_reset).performClick();
        assertEquals(LoginActivity.class.getName(), name(waitForStarted()));
        assertNull(new SharedPrefsHandler(app).getToken());
        assertFalse(server.user("karim.a").getBoolean(JSONDataKey.IS_RESET));

        // The old ID must now fail, and the new credentials must open Home.
        LoginActivity login = start(LoginActivity.class);
        settle(300);
        type(login, R.id.ed_email, "karim");
        type(login, R.id.ed_password, "karim123");
        login.findViewById(R.id.btn_login).performClick();
        // The test waits on the toast because a failed login starts no activity.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Invalid User ID or Password".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(HomeActivity.class.getName(), name(login("karim.a", "karim456")));
    }
}
