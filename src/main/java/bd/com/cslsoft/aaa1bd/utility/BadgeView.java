/*
 * Sizes and styles itself in the constructor, using screen density so it looks alike on different
 * displays, then does the wrapping; show and hide only switch visibility.
 */
package bd.com.cslsoft.aaa1bd.utility;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small badge drawn over the top right corner of a target view. The constructor puts a
 * FrameLayout in the target's place in its parent (same index and layout params), moves the
 * target into it and adds the badge on top. The badge starts hidden.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		// 24 dp in pixels: at density 2.0 the badge is at least 48 by 48 pixels.
		int size = (int) (24 * density);
		setMinWidth(size);
		setMinHeight(size);
		setPadding((int) (6 * density), 0, (int) (6 * density), 0);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		setBadgeBackgroundColor(Color.RED);
		setVisibility(View.GONE);

		// The target must already sit in a ViewGroup; a detached view has no parent to work with,
		// and the next line fails.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		// Index and params are read before removal so the container can take the target's exact
		// slot.
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, params);
		container.addView(target, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// Added after the target, so it is drawn on top of it.
		container.addView(this, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT));
	}

	public void setBadgeBackgroundColor(int color) {
		GradientDrawable background = new GradientDrawable();
		background.setColor(color);
		// A radius of 12 dp is half the 24 dp minimum height, so one digit gives a circle and
		// longer text a pill.
		background.setCornerRadius(12 * getResources().getDisplayMetrics().density);
		setBackgroundDrawable(background);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
