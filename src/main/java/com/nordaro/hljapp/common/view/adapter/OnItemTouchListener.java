/*
 * Callback for touch events on a list item; returning true consumes the event.
 */
package com.nordaro.hljapp.common.view.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸item的触发
 */
public interface OnItemTouchListener {
    boolean onItemTouch(MyViewHolder holder, View v, MotionEvent event, int position);
}
