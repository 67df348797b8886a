/*
 * Lists the store's new products in a single-column list. init builds the list, then sends one
 * request to the new-goods endpoint with no parameters; a successful response replaces mData and
 * refreshes the adapter. Each row uses the same price and note binding as the category grid.
 */
package com.nordaro.hljapp.business.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.BGoodsDetailActivity;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.MyShopAllChildBean;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.SpacesItemDecoration;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 店铺FragMent
 */
@ContentView(R.layout.b_fragment_myshop_newgoods)
public class MyShopNewGoodsFragment extends BaseFragment {

    private RecyclerViewAdapter mAdapter;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    /**
     * Backs the adapter; getData replaces its contents in place, and the click listener reads ids
     * from it by position.
     */
    private List<MyShopAllChildBean.InfoBean> mData = new ArrayList<>();

    @Override
    protected void init() {
        // The list and adapter must exist before the request, because the response handler calls
        // mAdapter.
        initListView();
        getData();
    }

    private void initListView() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);
        // Each price tier falls back to the unit price when it is 0; e.g. gold 0 with unit price
        // 120 shows "¥120".
        mAdapter = new RecyclerViewAdapter<MyShopAllChildBean.InfoBean>(mContext, mData, R.layout.b_item_fragment_myshop1) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyShopAllChildBean.InfoBean bean, int position) {
                CommonUtils.initDrawable(mContext, helper);
                helper.setText(R.id.tv_mc, bean.getProductName());
                helper.setText(R.id.tv_kc, "库存：" + bean.getQuanTity() + "件");
                ImageView imageView = helper.getView(R.id.iv);
                x.image().bind(imageView, getString(R.string.base_image) + bean.getPopPicture(), CommonUtils.xutilsImageSet());

                if (bean.getOrdinary_prise() != 0) {
                    helper.setText(R.id.tv_jg1, "¥" + bean.getOrdinary_prise());
                } else {
                    helper.setText(R.id.tv_jg1, "¥" + bean.getUnitPrice());
                }
                if (bean.getSilver_prise() != 0) {
                    helper.setText(R.id.tv_jg2, "¥" + bean.getSilver_prise());
                } else {
                    helper.setText(R.id.tv_jg2, "¥" + bean.getUnitPrice());
                }
                if (bean.getGold_prise() != 0) {
                    helper.setText(R.id.tv_jg3, "¥" + bean.getGold_prise());
                } else {
                    helper.setText(R.id.tv_jg3, "¥" + bean.getUnitPrice());
                }
                if (bean.getDiamond_prise() != 0) {
                    helper.setText(R.id.tv_jg4, "¥" + bean.getDiamond_prise());
                } else {
                    helper.setText(R.id.tv_jg4, "¥" + bean.getUnitPrice());
                }
                // When the stored "type" preference is "4" (defaulting to "2" when unset), the
                // three upper tiers are set to visibility 4, which is View.INVISIBLE, so they keep
                // their space.
                if (SPUtils.get(mContext, "type", "2").equals("4")) {
                    helper.setViewVisibility(R.id.tv_jg2, 4);
                    helper.setViewVisibility(R.id.tv_jg3, 4);
                    helper.setViewVisibility(R.id.tv_jg4, 4);
                }
                // A null note shows only the label.
                if (bean.getNote() != null) {
                    helper.setText(R.id.tv_note, "备注：" + bean.getNote());
                } else {
                    helper.setText(R.id.tv_note, "备注：");
                }
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                Intent intent = new Intent(mContext, BGoodsDetailActivity.class);
                intent.putExtra("productId", mData.get(position).getProductId());
                intent.putExtra("storeId", mData.get(position).getStoreId());
                startActivity(intent);
            }
        });

        //设置Item间隔
        recycler_view.addItemDecoration(new SpacesItemDecoration(30));

        // The RecyclerView gets the wrapper from getHeaderAndFooterAdapter rather than mAdapter
        // itself.
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * Sends the new-goods request with null parameter names and values. There is no sequence
     * guard, since init issues only one request.
     */
    private void getData() {
        String url = getString(R.string.base) + getString(R.string.b_myshop_new);
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                MyShopAllChildBean gson = new Gson().fromJson(result, MyShopAllChildBean.class);
                // Flag 1 marks success and replaces the list; any other value shows the server
                // message briefly.
                if (gson.getFlag() == 1) {
                    mData.clear();
                    mData.addAll(gson.getInfo());
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }

            }
        }).http(url, null, null);
    }
}
