/*
 * Callback for a long press on a list item; the returned boolean is passed back as whether the
 * press was consumed.
 */
package com.nordaro.hljapp.common.view.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 长按item的触发
 *
 */
public interface OnItemLongClickListener {
    boolean onItemLongClick(MyViewHolder holder, ViewGroup parent, View view, int position);
}
