/*
 * Base class for the Robolectric screen tests. Before each test it starts a new stub ClubServer
 * built from stubs/server/seed.json, stores the server's address as the app's API URL, and grants
 * the permissions the screens ask for; after each test it stops the server. Replies come back on
 * worker threads, so tests act on a screen and then poll with waitFor or waitForStarted, which
 * idle the main looper between short sleeps. The texts helpers flatten the visible TextViews into
 * one string for assertions.
 */
package bd.com.cslsoft.aaa1bd;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.ContentHandlerFactory;
import java.net.URLConnection;
import java.util.concurrent.Callable;

import bd.com.cslsoft.aaa1bd.ui.LoginActivity;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;
import clubserver.ClubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stub club server in-process and points the app at it; helpers to drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ClubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new server for each test, built from the seed file.
        server = new ClubServer(0, new File("stubs/server/seed.json"));
        server.start();
        streamContent();
        // Set after start() so getApiUrl reports the running server; the screens build every
        // request from this stored address.
        new SharedPrefsHandler(app).setAPIURL(server.getApiUrl());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * As on Android, URLConnection.getContent() gives the response stream (screens cast it to
     * InputStream); the host JDK would give an image/png as an ImageProducer. Set once per JVM.
     */
    static void streamContent() {
        try {
            // setContentHandlerFactory may be set only once per JVM and throws an Error after
            // that. The empty catch lets later test classes keep the first factory.
            URLConnection.setContentHandlerFactory(new ContentHandlerFactory() {
                public ContentHandler createContentHandler(String mimetype) {
                    return new ContentHandler() {
                        public Object getContent(URLConnection c) throws IOException {
                            return c.getInputStream();
                        }
                    };
                }
            });
        } catch (Error alreadySet) {
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads); fails after 10 s. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 50 ms give the 10-second limit. The condition is checked right after each
        // idle, so UI work posted by a reply has already run.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        assertTrue("condition not met in time", false);
    }

    /** Runs the main looper for about ms milliseconds. */
    protected void settle(long ms) throws Exception {
        // For 300 ms this runs six idle-and-sleep rounds, then a final idle handles anything
        // posted during the last sleep.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T start(Class<T> c) {
        // setup() runs create, start, postCreate, resume and visible, so the returned screen is
        // fully shown and its views can be clicked.
        return Robolectric.buildActivity(c).setup().get();
    }

    protected <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The next activity an activity started, or null. */
    protected Intent nextStarted() {
        // Removes the intent from the application's started-activity queue, so each intent is
        // returned only once.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the next started activity and returns its intent. */
    protected Intent waitForStarted() throws Exception {
        // A one-element array lets the anonymous Callable pass the consumed intent back out.
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                found[0] = nextStarted();
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Logs in through the login screen as a seed user; returns the intent of the screen it opens. */
    protected Intent login(String userId, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class);
        settle(300); // the device ID (GCM registration) is fetched in the background
        ((EditText) login.findViewById(R.id.ed_email)).setText(userId);
        ((EditText) login.findViewById(R.id.ed_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return waitForStarted();
    }

    /** Every visible text under the activity's window, one per line. */
    protected static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Subtrees that are invisible or gone are skipped entirely.
        if (v.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts are TextViews, so their text is included too.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
