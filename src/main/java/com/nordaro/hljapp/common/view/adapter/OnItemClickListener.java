/*
 * Callback for a tap on a list item, given its holder, parent, tapped view and position.
 */
package com.nordaro.hljapp.common.view.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Description : RecyclerView的Item点击接口
 */
public interface OnItemClickListener
{
    void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position);
}
