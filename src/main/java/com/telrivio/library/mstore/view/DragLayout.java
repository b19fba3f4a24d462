/*
 * Touch events go to a ViewDragHelper, which asks DragCallback whether a page may be grabbed,
 * clamps the page's movement and reports each move so the other page follows. On release the page
 * settles to a resting spot while a posted runnable runs the slide frame by frame. mOnSecond
 * records the resting page that onLayout uses, and it changes, with a listener told, only when the
 * helper goes idle.
 */
package com.telrivio.library.mstore.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two pages, its two children, stacked vertically and shown one at a time. A drag up past a
 * threshold on the first page, once that page can scroll no further, slides to the second page;
 * a drag down on the second page, once it is at its top, slides back.
 */
public class DragLayout extends ViewGroup {
    private final ViewDragHelper mDragHelper;
    /**
     * The drag distance that decides a page switch, 60 dp in pixels; at density 2 that is 120 px.
     */
    private final int mDragThreshold;
    /**
     * Set from the first two children in onFinishInflate, so the layout needs at least two
     * inflated children. Only these two are laid out as pages.
     */
    private View mFirst, mSecond;
    private boolean mOnSecond;
    private ShowNextPageNotifier nextPageNotifier;
    private ShowPostPageNotifier postPageNotifier;

    /**
     * Drives the settle after a release: each frame it advances the helper and reposts itself
     * while continueSettling reports more to do.
     */
    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            if (mDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(DragLayout.this, this);
            }
        }
    };

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        mDragThreshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setNextPageListener(ShowNextPageNotifier notifier) {
        nextPageNotifier = notifier;
    }

    public void setPostPageListener(ShowPostPageNotifier notifier) {
        postPageNotifier = notifier;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFirst = getChildAt(0);
        mSecond = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured to exactly the layout's own width and height, so one page fills
        // it.
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Worked case: with height 800 and at rest on the second page, the first page spans -800
        // to 0 and the second 0 to 800.
        int height = b - t;
        // While a drag or a slide runs, the pages stay where it put them.
        int top = mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE ? mFirst.getTop()
                : (mOnSecond ? -height : 0);
        mFirst.layout(0, top, r - l, top + height);
        mSecond.layout(0, top + height, r - l, top + 2 * height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    /**
     * True if the view, or any visible descendant, can still scroll in that direction. Here 1
     * means further down the content and -1 further up.
     */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // The first page is grabbed only once nothing in it can scroll further down, and the
            // second only once nothing in it can scroll up, so inner scrolling runs to its end
            // first.
            return child == mFirst ? !canScroll(mFirst, 1) : !canScroll(mSecond, -1);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight();
        }

        /**
         * With height 800, the first page's top stays within -800..0 and the second page's top
         * within 0..800.
         */
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The first page moves up only, the second down only.
            return child == mFirst ? Math.max(-getHeight(), Math.min(top, 0))
                    : Math.max(0, Math.min(top, getHeight()));
        }

        /**
         * Moves the other page by the same dy so the two pages stay edge to edge.
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            (changedView == mFirst ? mSecond : mFirst).offsetTopAndBottom(dy);
        }

        /**
         * Only the top at release decides, not the velocity. With height 800 and threshold 120, a
         * first page at -150 settles to -800, and one at -100 settles back to 0.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int top = releasedChild.getTop();
            int finalTop = 0;
            if (releasedChild == mFirst && top < -mDragThreshold) {
                finalTop = -getHeight();
            } else if (releasedChild == mSecond && top > mDragThreshold) {
                finalTop = getHeight();
            }
            mDragHelper.settleCapturedViewAt(0, finalTop);
            // settleCapturedViewAt only starts the slide; mSettle then advances it each frame.
            ViewCompat.postOnAnimation(DragLayout.this, mSettle);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Runs on every drag state change, but a listener is called only when the helper is
            // idle and the resting page differs from mOnSecond.
            boolean onSecond = mSecond.getTop() == 0;
            if (state != ViewDragHelper.STATE_IDLE || onSecond == mOnSecond) {
                return;
            }
            mOnSecond = onSecond;
            if (onSecond && nextPageNotifier != null) {
                nextPageNotifier.onDragNext();
            } else if (!onSecond && postPageNotifier != null) {
                postPageNotifier.onDragPost();
            }
        }
    }

    public interface ShowNextPageNotifier {
        void onDragNext();
    }

    public interface ShowPostPageNotifier {
        void onDragPost();
    }
}
