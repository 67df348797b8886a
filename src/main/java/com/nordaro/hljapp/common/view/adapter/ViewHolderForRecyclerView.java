/*
 * Item holder that wires click, long-click and touch on the whole item view to the listener fields
 * it inherits, passing itself and its current position. Each handler reads its listener when the
 * event fires, so listeners can be attached after construction.
 */
package com.nordaro.hljapp.common.view.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Description : 用作RecyclerView的MyViewHolder
 */
public class ViewHolderForRecyclerView extends MyViewHolder {

    public ViewHolderForRecyclerView(final Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<View>();
        mConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks have no parent view at hand, so the listener always receives null for
                // parent.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(ViewHolderForRecyclerView.this,
                            null, v, getPosition());
                }
            }
        });

        mConvertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener, long-click and touch return false, so the event is not
                // consumed and normal view handling continues.
                return mOnItemLongClickListener != null && mOnItemLongClickListener.
                        onItemLongClick(ViewHolderForRecyclerView.this, null, v, getPosition());
            }
        });

        mConvertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mOnItemTouchListener != null && mOnItemTouchListener.
                        onItemTouch(ViewHolderForRecyclerView.this, v, event, getPosition());
            }
        });
    }
}
