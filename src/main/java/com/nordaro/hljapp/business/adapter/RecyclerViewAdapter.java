/*
 * Turns one item layout plus a data list into RecyclerView rows, and the inner wrapper puts header
 * views before them. Each header View is kept in a SparseArray keyed by 100000 plus its insertion
 * index, and that key doubles as its view type. The wrapper answers adapter positions below the
 * header count itself, passes every later position to the outer adapter minus that count, and is
 * created once and reused.
 */
package com.nordaro.hljapp.business.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;

import java.util.List;

/**
 * 通用 RecyclerView 适配器：子类只需实现 convert 绑定一条数据。
 * 列表上设置的是 getHeaderAndFooterAdapter() 返回的包装适配器，它在数据前加上头部 View，
 * 因此刷新要调用 notify...Wrapper()，条目点击回调的位置也包含头部的个数。
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<ViewHolderForRecyclerView> {

    /**
     * Header view types start here so they stay apart from data view types; the data side uses the
     * default getItemViewType, which returns 0.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;

    private Context mContext;
    private List<T> mData;
    private int mLayoutId;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Keys rise in insertion order (100000, 100001, ...), so keyAt(i) is the view type of the
     * header at position i.
     */
    private final SparseArray<View> mHeaderViews = new SparseArray<>();
    private HeaderAndFooterWrapper mWrapper;

    public RecyclerViewAdapter(Context context, List<T> data, int layoutId) {
        mContext = context;
        mData = data;
        mLayoutId = layoutId;
    }

    public abstract void convert(ViewHolderForRecyclerView helper, T item, int position);

    @Override
    public ViewHolderForRecyclerView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new ViewHolderForRecyclerView(mContext, itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolderForRecyclerView holder, int position) {
        // The listener is set again on every bind, so a listener given after creation reaches
        // holders once they are rebound.
        holder.setOnItemClickListener(mOnItemClickListener);
        // The position is already a data index; the wrapper subtracted the header count before
        // calling.
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null data list counts as zero rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void addHeaderView(View view) {
        // The key is the current size plus the base; the third header, for example, gets 100002.
        // The wrapper is notified because it is the adapter the list shows.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
        getHeaderAndFooterAdapter().notifyDataSetChanged();
    }

    public RecyclerView.Adapter getHeaderAndFooterAdapter() {
        // Created on first use; every later call returns the same instance, so the RecyclerView
        // and all the notify calls share it.
        if (mWrapper == null) {
            mWrapper = new HeaderAndFooterWrapper();
        }
        return mWrapper;
    }

    public void notifyDataSetChangedWrapper() {
        getHeaderAndFooterAdapter().notifyDataSetChanged();
    }

    /**
     * @param position 数据中的位置
     */
    public void notifyItemChangedWrapper(int position) {
        // Shifts by the header count; with two headers, data position 3 is adapter position 5.
        getHeaderAndFooterAdapter().notifyItemChanged(position + mHeaderViews.size());
    }

    /**
     * 包装适配器：头部 + 数据
     */
    private class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private boolean isHeader(int position) {
            return position < mHeaderViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                // Header position i maps to keyAt(i); for example, position 1 gives 100001.
                return mHeaderViews.keyAt(position);
            }
            // Data rows ask the outer adapter with the header count removed.
            return RecyclerViewAdapter.this.getItemViewType(position - mHeaderViews.size());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A header view type returns its stored View. The View is first detached from any
            // previous parent, because a View can have only one parent.
            View fixed = mHeaderViews.get(viewType);
            if (fixed != null) {
                if (fixed.getParent() instanceof ViewGroup) {
                    ((ViewGroup) fixed.getParent()).removeView(fixed);
                }
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(fixed) {
                };
            }
            // Data rows use the outer adapter's holder, a ViewHolderForRecyclerView, which
            // onBindViewHolder casts back.
            return RecyclerViewAdapter.this.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (isHeader(position)) {
                // Header views carry no data, so there is nothing to bind.
                return;
            }
            RecyclerViewAdapter.this.onBindViewHolder((ViewHolderForRecyclerView) holder, position - mHeaderViews.size());
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + RecyclerViewAdapter.this.getItemCount();
        }

        /**
         * 网格布局中头部占满一行
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // In a grid, header positions take the full span count. Other positions use the
            // previously installed lookup (or 1 if none) and are given the wrapper position, which
            // still includes the headers.
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                final GridLayoutManager.SpanSizeLookup old = gridLayoutManager.getSpanSizeLookup();
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (isHeader(position)) {
                            return gridLayoutManager.getSpanCount();
                        }
                        return old == null ? 1 : old.getSpanSize(position);
                    }
                });
            }
        }

    }
}
