/*
 * Robolectric tests for the login screen: setting the API address from its menu, the session
 * fields stored after a login, the refusals for empty fields, a wrong password and a missing
 * device ID, the call-the-club dialog, and the return to login after the token expires. They rely
 * on the inherited server, app, login, nextStarted, waitFor and settle helpers. The refusal test
 * swaps the AsyncTask executor so that the background device registration can be held back and
 * released at a chosen moment.
 */
package bd.com.cslsoft.aaa1bd;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import bd.com.cslsoft.aaa1bd.ui.HomeActivity;
import bd.com.cslsoft.aaa1bd.ui.LoginActivity;
import bd.com.cslsoft.aaa1bd.ui.ResetUserCredentialActivity;
import bd.com.cslsoft.aaa1bd.ui.SettingsActivity;
import bd.com.cslsoft.aaa1bd.ui.SettingsPreferenceActivity;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;
import clubserver.ClubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Set the API address, log in, call the club, session expiry. */
public class LoginJobsTest extends AppTestBase {

    private static int background(View v) {
        // The resource ID the view's background was created from, so the error state can be
        // compared against the error drawable.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static String name(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void setApiAddressFromLoginMenu() throws Exception {
        // With no API address stored, Login asks for one with a toast as soon as it starts.
        new SharedPrefsHandler(app).setAPIURL(null);
        LoginActivity login = start(LoginActivity.class);
        assertEquals("set API Address.", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.img_settings).performClick();
        ListView menu = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_manu_list);
        // The first item of the settings menu opens the API address screen.
        shadowOf(menu).performItemClick(0);
        Intent next = nextStarted();
        assertEquals(SettingsPreferenceActivity.class.getName(), name(next));
        SettingsPreferenceActivity settings = start(SettingsPreferenceActivity.class, next);
        // The address is built from the running server's port. Saving it closes the screen and
        // makes the connection strings resolve to the server's API and file base URLs, and a login
        // then succeeds over it.
        String address = "http://127.0.0.1:" + server.getPort() + "/api";
        ((EditText) settings.findViewById(R.id.ed_api_url)).setText(address);
        settings.findViewById(R.id.btn_save).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(server.getApiUrl(), WevServiceConnectionString.getURL(app));
        assertEquals(server.getFileUrl(""), WevServiceConnectionString.getIMAGE_URL(app));
        assertEquals(HomeActivity.class.getName(), name(login("rahim", "rahim123")));
    }

    @Test
    public void loginStoresSessionAndOpensResetWhenFlagged() throws Exception {
        // This user's account has the reset flag set, so login goes to the reset screen instead of
        // Home.
        Intent next = login("karim", "karim123");
        assertEquals(ResetUserCredentialActivity.class.getName(), name(next));
        SharedPrefsHandler prefs = new SharedPrefsHandler(app);
        // The login reply's session fields are all copied into the preferences: the token, member,
        // names, the credentials, the master and reset flags, and the central location values.
        assertTrue(prefs.getToken().length() > 0);
        assertEquals("2", prefs.getMemberID());
        assertEquals("Karim Ahmed", prefs.getLoginName());
        assertEquals("karim", prefs.getUserID());
        assertEquals("karim123", prefs.getMemberPassword());
        assertTrue(prefs.isMasterUser());
        assertTrue(prefs.isResetPassword());
        assertEquals("23.7808", prefs.getCentralLat());
        assertEquals("90.4152", prefs.getCentralLon());
        assertEquals(300, prefs.getCentralRadius());
    }

    @Test
    public void loginRefusesEmptyFieldsWrongPasswordAndMissingDeviceId() throws Exception {
        // The replacement executor collects the runnables without running them, so the device
        // registration never completes before the click.
        final List<Runnable> held = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) {
                held.add(r);
            }
        });
        LoginActivity login = start(LoginActivity.class);
        EditText id = (EditText) login.findViewById(R.id.ed_email);
        EditText pw = (EditText) login.findViewById(R.id.ed_password);
        id.setText("rahim");
        pw.setText("rahim123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Device ID is not ready, Please try again after sometime.", ShadowToast.getTextOfLatestToast());
        // Restores the default executor before running the held tasks, so any task they start runs
        // normally; settle then lets their callbacks post.
        assertEquals(2, held.size()); // onCreate's registration and the retry; no login was sent
        ShadowPausedAsyncTask.overrideExecutor(null);
        for (Runnable r : held) r.run();
        settle(100);

        // Empty fields mark both inputs with the error shape and start nothing. The pause gives
        // any stray request time to show up before asserting that nothing started.
        id.setText("");
        pw.setText("");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(R.drawable.rectangle_shap_for_error_login, background(id));
        assertEquals(R.drawable.rectangle_shap_for_error_login, background(pw));
        settle(300);
        assertNull(nextStarted());

        id.setText("rahim");
        pw.setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong-password reply arrives asynchronously, so the test waits for its toast before
        // checking that both fields were marked as errors.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Invalid User ID or Password".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(R.drawable.rectangle_shap_for_error_login, background(id));
        assertEquals(R.drawable.rectangle_shap_for_error_login, background(pw));
        assertNull(nextStarted());

        pw.setText("rahim123");
        // The keyboard's Done action submits like the button, and the device ID sent with the
        // login is the one the messaging library registered.
        pw.onEditorAction(EditorInfo.IME_ACTION_DONE); // Done on the keyboard
        assertEquals(HomeActivity.class.getName(), name(waitForStarted()));
        assertEquals(GoogleCloudMessaging.getInstance(app).register(),
                server.user("rahim").getString(WebServiceParameters.DEVICE_ID));
    }

    @Test
    public void callTheClubOrDecline() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        View hint = login.findViewById(R.id.tvDontHaveUserIdOrPassword);
        View call = login.findViewById(R.id.tvDontHaveUserIdOrPassword_call);
        // Tapping the hint reveals the call link. Confirming the dialog starts ACTION_CALL to the
        // club's number, and declining restores the hint, hides the link and starts nothing.
        hint.performClick();
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:+880 1700 000000", dial.getData().toString());

        hint.performClick();
        call.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(0);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(View.GONE, call.getVisibility());
        assertNull(nextStarted());
    }

    @Test
    public void expiredTokenReturnsToLogin() throws Exception {
        // Logs in as a non-master user, so the test also shows the expiry path does not depend on
        // that flag.
        Intent home = login("nasreen", "nasreen123");
        assertFalse(new SharedPrefsHandler(app).isMasterUser());
        HomeActivity homeActivity = start(HomeActivity.class, home);
        // Lets Home's startup requests finish while the original server still accepts the token.
        settle(500);
        int port = server.getPort();
        server.stop(); // the restarted server knows no token
        // The replacement reuses the same port, so the app's stored address still reaches it.
        server = new ClubServer(port, new File("stubs/server/seed.json"));
        server.start();
        while (nextStarted() != null) ;
        homeActivity.findViewById(R.id.ll_settings).performClick();
        Intent next = nextStarted();
        assertEquals(SettingsActivity.class.getName(), name(next));
        start(SettingsActivity.class, next);
        // The settings screen's request is refused, so it starts Login, toasts the expiry message
        // and clears the token.
        assertEquals(LoginActivity.class.getName(), name(waitForStarted()));
        assertEquals(" Token Expired ", ShadowToast.getTextOfLatestToast());
        assertNull(new SharedPrefsHandler(app).getToken());
    }
}
