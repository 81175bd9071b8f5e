/*
 * Runs the real app outside any assertion. It follows a chain of screens from the manifest's
 * launcher intent, where each hop happens only when the current activity finishes itself and has
 * recorded a next intent. The hops are linked by the application's shadow, which holds the queue
 * of started activities, and the latest toast is read from the same Robolectric state. The final
 * screen's visible texts are printed, and its decor view is rendered to a PNG under native
 * graphics.
 */
package bd.com.cslsoft.aaa1bd;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app with Robolectric as its host (not a test: run it with
 * mvn test -Dtest=StartApp -Dapi=http://127.0.0.1:8765/api/). It stores the optional API address
 * the way the settings screen does, runs the launcher activity that the manifest names, follows the
 * activities it starts, lets the main looper run, prints the screen that opened and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestBase.streamContent();
        String api = System.getProperty("api");
        // An absent or blank property leaves the API address already stored in the prefs
        // unchanged.
        if (api != null && !api.isEmpty()) new SharedPrefsHandler(app).setAPIURL(api);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            // The class is loaded by name from the intent; asSubclass throws ClassCastException if
            // it is not an Activity.
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume, and makes it visible.
            activity = Robolectric.buildActivity(c, intent).setup().get();
            // Thirty rounds of idling the main looper plus a 100 ms sleep give about 3 seconds per
            // screen for work posted back from background threads.
            for (int i = 0; i < 30; i++) { // lets replies from the server arrive
                shadowOf(app.getMainLooper()).idle();
                Thread.sleep(100);
            }
            // Only a screen that finishes itself, for example one that hands over to the next, is
            // followed. A screen that stays open ends the chain even if it started another.
            intent = activity.isFinishing() ? shadowOf(app).getNextStartedActivity() : null;
        }
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        if (ShadowToast.getLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        // Measure, layout and bitmap all use the same 480 by 800 size, so the drawing fills the
        // image exactly.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first. An invisible view returns before recursing, so its whole subtree
     * is skipped, and empty texts are not printed.
     */
    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
