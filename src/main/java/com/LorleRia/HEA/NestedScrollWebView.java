/*
 * A WebView that reports its vertical touch drags to a nested-scrolling parent, so a parent such
 * as a collapsing toolbar can move with the page. All NestedScrollingChild calls forward to
 * NestedScrollingChildHelper with the touch type. onTouchEvent offers each move to the parent
 * before and after the WebView's own scroll. It shifts a copy of the event by how far the parents
 * have moved this view, so the WebView tracks the finger steadily while its position on screen
 * changes.
 */
package com.LorleRia.HEA;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    public static final String TAG =
            NestedScrollWebView.class.getSimpleName();

    /**
     * The last touch Y, adjusted for any parent offset, so each move gives the distance moved
     * since the previous event.
     */
    private int lastY;
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    /**
     * The total shift caused by parents during the current gesture; it is reset on each down and
     * added to every copied event.
     */
    private int offsetY;
    private NestedScrollingChildHelper childHelper;

    public NestedScrollWebView(Context context) {
        super(context);
        initChildHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildHelper();
    }

    public NestedScrollWebView(
    		Context context,
    		AttributeSet attrs,
    		int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildHelper();
    }

    private void initChildHelper() {
        childHelper = new NestedScrollingChildHelper(this);
        // Nested scrolling is turned on from every constructor, so a parent can join in without
        // any setup.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(
    		float velocityX,
    		float velocityY,
    		boolean consumed) {
        return childHelper.dispatchNestedFling(
        		velocityX,
        		velocityY,
        		consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(
    		float velocityX,
    		float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(
    		int dx,
    		int dy,
    		int[] consumed,
    		int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(
        		dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(
    		int dxConsumed,
    		int dyConsumed,
    		int dxUnconsumed,
    		int dyUnconsumed,
            int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(
        		dxConsumed,
        		dyConsumed,
        		dxUnconsumed,
        		dyUnconsumed,
        		offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        // Only touch-type nested scrolling is queried, matching start and stop below.
        return childHelper.hasNestedScrollingParent(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A copy, so the event can be shifted without changing the caller's event.
        MotionEvent shiftedEvent = MotionEvent.obtain(ev);
        boolean returnValue = false;

        final int action = ev.getActionMasked();

        // A new gesture starts with no parent shift.
        if (action == MotionEvent.ACTION_DOWN) {
            offsetY = 0;
        }

        int eventY = (int) ev.getY();
        shiftedEvent.offsetLocation(0, offsetY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = eventY;
                // start NestedScroll
                startNestedScroll(
                		ViewCompat.SCROLL_AXIS_VERTICAL);
                // pass along the down event
                returnValue = super.onTouchEvent(shiftedEvent);
                break;

            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which means scrolling the content down.
                int deltaY = lastY - eventY;
                // NestedPreScroll
                if (dispatchNestedPreScroll(
                		0, deltaY, scrollConsumed, scrollOffset)) {
                    // The parent consumed part of the drag first, so only the remainder is left
                    // for the WebView.
                    deltaY -= scrollConsumed[1];
                    shiftedEvent.offsetLocation(0, scrollOffset[1]);
                    offsetY += scrollOffset[1];
                }

                // Scroll WebView
                int oldY = getScrollY();
                // The parent's shift is taken out so the next delta measures finger travel, not
                // the view's own movement.
                lastY = eventY - scrollOffset[1];
                // Scroll position can't go below 0, e.g. at the top (oldY 0) a pull down of deltaY
                // -30 gives consumed 0 and unconsumed -30, and the -30 is offered to the parent.
                // The WebView itself scrolls in super.onTouchEvent, not here.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;

                // NestedScroll
                if (dispatchNestedScroll(
                		0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                    // The parent moved the view, so lastY and the event copy are corrected by the
                    // same amount.
                    lastY -= scrollOffset[1];
                    shiftedEvent.offsetLocation(0, scrollOffset[1]);
                    offsetY += scrollOffset[1];
                }

                returnValue = super.onTouchEvent(shiftedEvent);
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            // A second finger going down also ends nested scrolling, as do up, cancel and
            // pointer-up. Actions not listed here return false without reaching the WebView.
            case MotionEvent.ACTION_POINTER_DOWN:
                // end NestedScroll
                stopNestedScroll();
                returnValue = super.onTouchEvent(shiftedEvent);
                break;
        }
        // Recycles the copy from obtain; the caller's event is never changed.
        shiftedEvent.recycle();
        return returnValue;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }
}
