/*
 * Checks where LauncherActivity sends the user according to the stored preferences, and that a
 * successful login starts Home.
 */
package bd.com.cslsoft.aaa1bd;

import android.content.Intent;

import org.junit.Test;

import bd.com.cslsoft.aaa1bd.ui.HomeActivity;
import bd.com.cslsoft.aaa1bd.ui.LauncherActivity;
import bd.com.cslsoft.aaa1bd.ui.LoginActivity;
import bd.com.cslsoft.aaa1bd.ui.ResetUserCredentialActivity;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;

import static org.junit.Assert.assertEquals;

public class LauncherActivityTest extends AppTestBase {
    /**
     * Starts a new launcher on every call and returns the class of the first activity it started.
     * The preferences persist within a test, so successive calls see the changes made before them.
     */
    private String route() {
        start(LauncherActivity.class);
        Intent next = nextStarted();
        return next.getComponent().getClassName();
    }

    @Test
    public void routesByTokenAndResetFlag() {
        SharedPrefsHandler prefs = new SharedPrefsHandler(app);
        // No token leads to Login, a token leads to Home, and a token with the reset flag leads to
        // the reset screen, so the reset flag outranks the token.
        assertEquals(LoginActivity.class.getName(), route());
        prefs.setToken("t");
        assertEquals(HomeActivity.class.getName(), route());
        prefs.setIsResetPassword(true);
        assertEquals(ResetUserCredentialActivity.class.getName(), route());
    }

    @Test
    public void loginOpensHome() throws Exception {
        Intent next = login("rahim", "rahim123");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
