/*
 * Makes a row whose content can be dragged left to uncover a menu, through a ViewDragHelper whose
 * callback moves both children together. Touches go from onInterceptTouchEvent and onTouchEvent
 * into the helper; a release calls open or close, which animate through computeScroll. After every
 * move dispatchSwipeEvent derives Open, Close or Swiping from the content's left edge and tells
 * the listener only when that changes. onLayout records both widths and places the children for
 * the current status.
 */
package com.nordaro.hljapp.common.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单条目：向左滑动露出右侧菜单。
 * 布局中放两个子 View：第一个是条目内容，第二个是滑出的菜单（宽度自适应，摆在内容右侧）。
 */
public class SideSlippingView extends FrameLayout {

    public enum SwipeStatus {
        Open, Close, Swiping
    }

    public interface OnSwipeStatusChangeListener {
        void onOpen(SideSlippingView openSwipeView);

        void onClose(SideSlippingView onCloseSwipeView);

        void onSwiping(SideSlippingView onSwipingSwipeView);
    }

    private ViewDragHelper mDragHelper;
    private View mContentView;
    private View mMenuView;
    /**
     * Measured width of the content child, which is also the menu's left edge when closed.
     */
    private int mWidth;
    /**
     * Measured width of the menu child, i.e. how far the content may slide left; 0 until the first
     * layout.
     */
    private int mRange;
    private SwipeStatus mStatus = SwipeStatus.Close;
    private OnSwipeStatusChangeListener mListener;

    public SideSlippingView(Context context) {
        this(context, null);
    }

    public SideSlippingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideSlippingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragHelper = ViewDragHelper.create(this, 1.0f, mCallback);
    }

    public void setOnSwipeStatusChangeListener(OnSwipeStatusChangeListener listener) {
        mListener = listener;
    }

    public SwipeStatus getCurrentStatuse() {
        return mStatus;
    }

    private final ViewDragHelper.Callback mCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mContentView || child == mMenuView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return mRange;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (child == mContentView) {
                // Content left is held in [-mRange, 0] and the menu's in [mWidth - mRange,
                // mWidth]. Example: width 1080 and menu 300 give content -300..0 and menu
                // 780..1080.
                return Math.max(-mRange, Math.min(0, left));
            }
            return Math.max(mWidth - mRange, Math.min(mWidth, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == mContentView) {
                // Moving the other child by the same dx keeps the menu flush against the content's
                // right edge, whichever child is dragged.
                mMenuView.offsetLeftAndRight(dx);
            } else {
                mContentView.offsetLeftAndRight(dx);
            }
            dispatchSwipeEvent();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A leftward fling opens and a rightward one closes; with no velocity it opens once
            // past half the menu. Example: mRange 300, left -160 is below -150, so it opens.
            if (xvel < 0 || (xvel == 0 && mContentView.getLeft() < -mRange / 2)) {
                open();
            } else {
                close();
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING && getParent() != null) {
                // 横向拖动时不让列表拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    };

    private void dispatchSwipeEvent() {
        SwipeStatus preStatus = mStatus;
        int left = mContentView.getLeft();
        if (left == 0) {
            mStatus = SwipeStatus.Close;
        } else if (left == -mRange) {
            mStatus = SwipeStatus.Open;
        } else {
            mStatus = SwipeStatus.Swiping;
        }
        // Status is updated even with no listener; callbacks fire only on a change, so a drag
        // reports one onSwiping, not one per frame.
        if (mListener == null || preStatus == mStatus) {
            return;
        }
        if (mStatus == SwipeStatus.Close) {
            mListener.onClose(this);
        } else if (mStatus == SwipeStatus.Open) {
            mListener.onOpen(this);
        } else {
            mListener.onSwiping(this);
        }
    }

    /**
     * 平滑打开
     */
    public void open() {
        // mRange is 0 before layout, when there is nothing to reveal.
        if (mRange == 0) {
            return;
        }
        // smoothSlideViewTo only starts the settle; computeScroll carries it on frame by frame.
        if (mDragHelper.smoothSlideViewTo(mContentView, -mRange, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * 平滑关闭（未布局时直接关闭）
     */
    public void close() {
        // Before layout or while detached the row is snapped closed instead of animated.
        if (mWidth == 0 || !ViewCompat.isAttachedToWindow(this)) {
            fastClose();
            return;
        }
        if (mDragHelper.smoothSlideViewTo(mContentView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * 立即关闭，没有动画
     */
    public void fastClose() {
        if (mContentView == null) {
            return;
        }
        // A running settle is stopped first so it cannot move the children again after they are
        // placed.
        mDragHelper.abort();
        layoutContent(false);
        dispatchSwipeEvent();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each settle step moves the captured child and so calls onViewPositionChanged, keeping
        // the menu and status in step with the animation.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first two children are used: content at index 0, menu at index 1.
        mContentView = getChildAt(0);
        mMenuView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mWidth = mContentView.getMeasuredWidth();
        mRange = mMenuView.getMeasuredWidth();
        // Placing from mStatus keeps an open row open across relayouts.
        layoutContent(mStatus == SwipeStatus.Open);
    }

    private void layoutContent(boolean isOpen) {
        int contentLeft = isOpen ? -mRange : 0;
        int height = mContentView.getMeasuredHeight();
        mContentView.layout(contentLeft, 0, contentLeft + mWidth, height);
        mMenuView.layout(contentLeft + mWidth, 0, contentLeft + mWidth + mRange, height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here so the helper sees the whole
        // drag.
        return true;
    }
}
