/*
 * Wraps a RecyclerView item view and looks child views up by id once, caching them in a
 * SparseArray so later binds skip findViewById. Each setter helper reaches its view through
 * getView.
 */
package com.nordaro.hljapp.common.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * RecyclerView 的通用 ViewHolder：按 id 缓存子控件并提供常用的设置方法
 */
public class MyViewHolder extends RecyclerView.ViewHolder {

    protected Context mContext;
    protected View mConvertView;
    protected SparseArray<View> mViews;
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;
    protected OnItemTouchListener mOnItemTouchListener;

    public MyViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
        mContext = itemView.getContext();
        mViews = new SparseArray<>();
    }

    /**
     * 通过 id 获取控件，找到后缓存
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The type is inferred from the caller's variable, so asking for the wrong type fails with
        // ClassCastException at that assignment. An id not under this item yields null, which the
        // cache can't tell from a miss, so it is searched again next time.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public void setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    /**
     * @param colorRes 颜色资源 id
     */
    public void setTextColor(int viewId, int colorRes) {
        TextView tv = getView(viewId);
        // colorRes is resolved through the Context, so a raw ARGB value would be looked up as a
        // resource id.
        tv.setTextColor(ContextCompat.getColor(mContext, colorRes));
    }

    public void setViewVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    /**
     * @param resId 背景资源 id，0 为清除背景
     */
    public void setBackgrounResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
    }

    /**
     * @param colorRes 颜色资源 id
     */
    public void setBackgroundColor(int viewId, int colorRes) {
        // Like setTextColor, the argument is a color resource, unlike View.setBackgroundColor
        // which takes an ARGB value.
        getView(viewId).setBackgroundColor(ContextCompat.getColor(mContext, colorRes));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
