/*
 * Auto-scrolling list. start() posts a task that scrolls 2 px and re-posts itself every 16 ms
 * while running and canRun are both set. Touch down stops it; touch up or cancel, and re-attaching
 * to a window, restart it if start() was called before; detaching stops it.
 */
package com.nordaro.hljapp.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动滚动的 RecyclerView：start() 后每帧向前滚动一点，手指按下时暂停，抬起后继续
 */
public class AutoPollRecyclerView extends RecyclerView {

    /**
     * 16 ms is about one frame at 60 fps.
     */
    private static final long TIME_AUTO_POLL = 16;
    private boolean running;
    private boolean canRun;

    private final Runnable autoPollTask = new Runnable() {
        @Override
        public void run() {
            if (running && canRun) {
                // Both axes get 2 px, but the list only moves along the direction its layout
                // manager can scroll.
                scrollBy(2, 2);
                postDelayed(this, TIME_AUTO_POLL);
            }
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 开始自动滚动
     */
    public void start() {
        // Stopping first removes any pending task, so repeated start() calls do not run two chains
        // at once.
        if (running) {
            stop();
        }
        // stop() never clears canRun, which is what lets touch-up and re-attach resume scrolling.
        canRun = true;
        running = true;
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    public void stop() {
        running = false;
        removeCallbacks(autoPollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (running) {
                    stop();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (canRun) {
                    start();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (canRun && !running) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
