/*
 * Stacks a side-menu layout under a content layout in one FrameLayout and toggles between them.
 * setViews must run before showMenu, which shows or hides the menu. It moves the content pane
 * sideways by the menu's width and tells the optional FlyViewListener which state was reached.
 */
package bd.com.cslsoft.aaa1bd.utility.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A content pane over a side menu. setViews inflates both layouts into this view at once, so
 * their ids can be looked up right after. showMenu slides the content pane right to uncover the
 * menu (three quarters of the screen width) or slides it back.
 */
public class FlyView extends FrameLayout {

	private View contentView;
	private View menuView;
	/**
	 * Starts false and is flipped only by showMenu; setViews resets it to closed.
	 */
	private boolean menuOpen;
	private FlyViewListener flyViewListener;

	public FlyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The first layout is the content pane and the second the side menu. The menu starts
	 * closed.
	 */
	public void setViews(int contentLayout, int menuLayout) {
		// Clears earlier children, so a second call replaces both panes instead of adding more.
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		menuView = inflater.inflate(menuLayout, this, false);
		contentView = inflater.inflate(contentLayout, this, false);
		// Example: a 1080-pixel-wide screen gives a 810-pixel menu.
		int menuWidth = getResources().getDisplayMetrics().widthPixels * 3 / 4;
		// The menu is added first, so the content pane is drawn on top of it.
		addView(menuView, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT));
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menuView.setVisibility(View.GONE);
		menuOpen = false;
	}

	/** Opens the menu when it is closed and closes it when it is open. */
	public void showMenu() {
		menuOpen = !menuOpen;
		menuView.setVisibility(menuOpen ? View.VISIBLE : View.GONE);
		// Reads menuView, so calling this before setViews throws NullPointerException.
		contentView.setTranslationX(menuOpen ? menuView.getLayoutParams().width : 0);
		if (flyViewListener != null) {
			if (menuOpen) {
				flyViewListener.onFlyViewOpen();
			} else {
				flyViewListener.onFlyViewClose();
			}
		}
	}

	public void setFlyViewListener(FlyViewListener flyViewListener) {
		this.flyViewListener = flyViewListener;
	}
}
