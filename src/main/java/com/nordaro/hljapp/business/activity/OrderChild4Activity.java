/*
 * Shows a fixed two-row list in a vertical RecyclerView with dividers, under a title with a back
 * button. init sets the title and back action, then initListView builds the layout manager, fills
 * the list and attaches the adapter's header-and-footer wrapper. The rows read no bean data; only
 * the first row is styled differently.
 */
package com.nordaro.hljapp.business.activity;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.OrderChild4Bean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.b_activity_orderchild1)
public class OrderChild4Activity extends BaseActivity {
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    private RecyclerViewAdapter mAdapter;
    private List<OrderChild4Bean> mData;

    @Override
    public void init() {
        setTitle(getString(R.string.jfddgl));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        initListView();
    }

    private void initListView() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);
        recycler_view.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mData = new ArrayList<>();

        // Two empty beans are added, so the list shows exactly two rows, and convert reads nothing
        // from them.
        mData.add(new OrderChild4Bean());
        mData.add(new OrderChild4Bean());
        mAdapter = new RecyclerViewAdapter<OrderChild4Bean>(mContext, mData, R.layout.b_item_orderchild4) {

            @Override
            public void convert(ViewHolderForRecyclerView helper, OrderChild4Bean bean, int position) {
                View grayBg = helper.getConvertView().findViewById(R.id.gray_bg);
                TextView tvJy = helper.getConvertView().findViewById(R.id.tv_jy);
                // Only the first row hides its gray background view; no other position changes
                // that view's visibility here.
                if (position == 0) {
                    grayBg.setVisibility(View.GONE);
                }
            }
        };
        // The RecyclerView is given the wrapper from getHeaderAndFooterAdapter, not mAdapter
        // itself.
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }
}
