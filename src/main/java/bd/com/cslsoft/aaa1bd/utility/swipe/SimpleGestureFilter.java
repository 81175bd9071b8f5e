/*
 * Listens for horizontal flings on touches that an activity passes in, and reports their direction
 * as SWIPE_LEFT or SWIPE_RIGHT. The activity must call onTouchEvent with each event; the
 * GestureDetector calls back onFling, which applies the distance and speed limits.
 */
package bd.com.cslsoft.aaa1bd.utility.swipe;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Fed with every touch from an activity's dispatchTouchEvent; a horizontal fling is reported to
 * the listener as SWIPE_LEFT or SWIPE_RIGHT. The touches themselves are not consumed.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {

	/**
	 * Only these two values are ever passed to onSwipe.
	 */
	public static final int SWIPE_LEFT = 3;
	public static final int SWIPE_RIGHT = 4;

	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MIN_VELOCITY = 100;

	private final GestureDetector detector;
	private final SimpleGestureListener listener;

	public interface SimpleGestureListener {
		void onSwipe(int direction);
	}

	public SimpleGestureFilter(Activity context, SimpleGestureListener sgl) {
		// This object is both the filter and the detector's own listener.
		this.detector = new GestureDetector(context, this);
		this.listener = sgl;
	}

	public void onTouchEvent(MotionEvent event) {
		// The detector's result is dropped and nothing is returned, so the activity's normal
		// dispatch continues.
		detector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Without the starting event there is nothing to measure, so no swipe is reported.
		if (e1 == null) {
			return false;
		}
		float diffX = e2.getX() - e1.getX();
		float diffY = e2.getY() - e1.getY();
		if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_MIN_DISTANCE
				&& Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
			// A negative diffX means the finger moved left; for example, 300 to 120 gives -180,
			// which is SWIPE_LEFT.
			listener.onSwipe(diffX < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
			return true;
		}
		return false;
	}
}
