// Small working replacement of the swipe-list library (not served by any registry). Each row holds
// a front view (R.id.front) over a back view (R.id.back). A left swipe, or a long press once
// setSwipeOpenOnLongPress(true) is set, opens a row: its front view moves left until only
// offsetLeft pixels of it stay visible, which uncovers the right end of the back view. One row is
// open at a time. Taps go on to the row's own views as usual (the back view's controls of an open
// row get their clicks); a tap on the front calls onClickFrontView and closes an open row, a tap on
// the uncovered back calls onClickBackView. Only revealing to the left is done (swipe action 0).
package bd.com.cslsoft.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import bd.com.cslsoft.aaa1bd.R;

public class SwipeListView extends ListView {

    private BaseSwipeListViewListener swipeListViewListener = new BaseSwipeListViewListener();
    private int swipeMode;
    private int swipeActionLeft;
    private float offsetLeft;
    private long animationTime;
    private boolean swipeOpenOnLongPress;

    private ListAdapter observedAdapter;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            openedPosition = INVALID_POSITION;
            swipeListViewListener.onListChanged();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final int touchSlop;
    private int openedPosition = INVALID_POSITION;
    private int downPosition = INVALID_POSITION;
    private float downX;
    private float downY;
    private boolean swiping;
    private boolean swipeOpens;
    private boolean longPressed;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            if (downPosition == openedPosition) {
                closeRow(downPosition);
            } else {
                openRow(downPosition);
            }
        }
    };

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener swipeListViewListener) {
        this.swipeListViewListener = swipeListViewListener;
    }

    // 0 turns swiping off; any other mode swipes to the left, the only direction done here.
    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    // Passed on to onStartOpen; the row is always revealed.
    public void setSwipeActionLeft(int swipeActionLeft) {
        this.swipeActionLeft = swipeActionLeft;
    }

    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    public void setAnimationTime(long animationTime) {
        this.animationTime = animationTime;
    }

    public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
        this.swipeOpenOnLongPress = swipeOpenOnLongPress;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        openedPosition = INVALID_POSITION;
    }

    // Recycled rows get the front position of the item they now show.
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            int position = getFirstVisiblePosition() + i;
            View front = getChildAt(i).findViewById(R.id.front);
            if (front != null && !(swiping && position == downPosition)) {
                front.setTranslationX(position == openedPosition ? -openDistance(front) : 0);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
            swiping = false;
            longPressed = false;
            if (swipeOpenOnLongPress && downPosition != INVALID_POSITION) {
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (!swiping && !longPressed && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                removeCallbacks(longPress);
                if (startSwipe(dx, dy)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            if (swiping) {
                moveFront(dx);
                return true;
            }
            if (longPressed) {
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
            removeCallbacks(longPress);
            if (swiping) {
                endSwipe();
                return true;
            }
            if (longPressed) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
            onTap(ev.getX(), ev.getY());
            break;
        case MotionEvent.ACTION_CANCEL:
            removeCallbacks(longPress);
            if (swiping) {
                endSwipe();
                return true;
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean startSwipe(float dx, float dy) {
        if (swipeMode == 0 || downPosition == INVALID_POSITION || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        boolean opened = downPosition == openedPosition;
        if (dx < 0 && !opened) {
            if (openedPosition != INVALID_POSITION) {
                closeRow(openedPosition);
            }
            swiping = true;
            swipeOpens = true;
            swipeListViewListener.onStartOpen(downPosition, swipeActionLeft, false);
        } else if (dx > 0 && opened) {
            swiping = true;
            swipeOpens = false;
            swipeListViewListener.onStartClose(downPosition, false);
        }
        return swiping;
    }

    private void moveFront(float dx) {
        View front = getFront(downPosition);
        if (front == null) {
            return;
        }
        float distance = openDistance(front);
        float x = (swipeOpens ? 0 : -distance) + dx;
        x = Math.max(-distance, Math.min(0, x));
        front.setTranslationX(x);
        swipeListViewListener.onMove(downPosition, x);
    }

    // Past half the way the row ends open, otherwise closed.
    private void endSwipe() {
        swiping = false;
        View front = getFront(downPosition);
        boolean open = front != null && -front.getTranslationX() > openDistance(front) / 2;
        if (open) {
            openedPosition = downPosition;
            slideFront(front, -openDistance(front));
            swipeListViewListener.onOpened(downPosition, false);
        } else {
            openedPosition = INVALID_POSITION;
            slideFront(front, 0);
            swipeListViewListener.onClosed(downPosition, false);
        }
    }

    private void openRow(int position) {
        if (openedPosition != INVALID_POSITION) {
            closeRow(openedPosition);
        }
        swipeListViewListener.onStartOpen(position, swipeActionLeft, false);
        View front = getFront(position);
        if (front != null) {
            slideFront(front, -openDistance(front));
        }
        openedPosition = position;
        swipeListViewListener.onOpened(position, false);
    }

    private void closeRow(int position) {
        swipeListViewListener.onStartClose(position, false);
        slideFront(getFront(position), 0);
        openedPosition = INVALID_POSITION;
        swipeListViewListener.onClosed(position, false);
    }

    private void onTap(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION || position != downPosition) {
            return;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        View front = row.findViewById(R.id.front);
        if (front == null) {
            return;
        }
        Rect frontRect = new Rect(0, 0, front.getWidth(), front.getHeight());
        if (front != row) {
            ((ViewGroup) row).offsetDescendantRectToMyCoords(front, frontRect);
        }
        frontRect.offset((int) front.getTranslationX(), 0);
        if (frontRect.contains((int) x - row.getLeft(), (int) y - row.getTop())) {
            swipeListViewListener.onClickFrontView(position);
            if (position == openedPosition) {
                closeRow(position);
            }
        } else if (position == openedPosition) {
            swipeListViewListener.onClickBackView(position);
        }
    }

    private View getFront(int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        return row == null ? null : row.findViewById(R.id.front);
    }

    // How far the front moves to open: all but offsetLeft pixels of its width.
    private float openDistance(View front) {
        return Math.max(0, front.getWidth() - offsetLeft);
    }

    private void slideFront(View front, float x) {
        if (front == null) {
            return;
        }
        // A time of 0 or less sets the front in place at once, while the library falls back to the
        // platform's short animation time.
        if (animationTime > 0) {
            front.animate().translationX(x).setDuration(animationTime);
        } else {
            front.setTranslationX(x);
        }
    }
}
