/*
 * Detects horizontal flings on a view and calls onSwipeLeft or onSwipeRight, while still passing
 * every touch on to the view itself. onTouch feeds each event first to a GestureDetector and then
 * to the view. The inner listener decides in onFling whether the gesture counts as a swipe.
 */
package bd.com.cslsoft.aaa1bd.utility;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports a horizontal fling as onSwipeLeft or onSwipeRight. Override the
 * two methods; by default they do nothing.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	/**
	 * Both thresholds are compared against GestureDetector values, which are in pixels and pixels
	 * per second.
	 */
	private static final int SWIPE_DISTANCE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;

	private final GestureDetector gestureDetector;

	public OnSwipeTouchListener(Context context) {
		gestureDetector = new GestureDetector(context, new GestureListener());
	}

	public void onSwipeLeft() {
	}

	public void onSwipeRight() {
	}

	/**
	 * The view still gets every touch through its own onTouchEvent, so clicks, scrolling and a
	 * list's item clicks work as before. The touch is then claimed, so a plain layout, which
	 * takes no touches itself, still receives the rest of the gesture.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector sees the event before the view, so it sees every touch, whatever the view
		// does with it.
		gestureDetector.onTouchEvent(event);
		v.onTouchEvent(event);
		return true;
	}

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// e1 can be null, for example when the detector never saw the down event. With no
			// start point, no swipe is reported.
			if (e1 == null) {
				return false;
			}
			float diffX = e2.getX() - e1.getX();
			float diffY = e2.getY() - e1.getY();
			// Example: x goes from 50 to 250 while y moves 40, so diffX is 200, which beats 40 and
			// 100; with velocityX over 100 this is onSwipeRight.
			if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_DISTANCE_THRESHOLD
					&& Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
				if (diffX > 0) {
					onSwipeRight();
				} else {
					onSwipeLeft();
				}
				return true;
			}
			return false;
		}
	}
}
