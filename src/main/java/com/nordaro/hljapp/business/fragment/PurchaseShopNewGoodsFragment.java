/*
 * Shows a store's new goods in a vertical list: init builds the RecyclerView and its adapter over
 * mData, then requests the goods for the storeId held by the hosting PurchaseInShopActivity. On a
 * successful reply the list contents are replaced and the adapter refreshed, and a tap on a row
 * opens PurchaseGoodsIdDetailActivity with that row's productId. mData is shared by the adapter
 * and the network callback, so it is changed in place rather than reassigned.
 */
package com.nordaro.hljapp.business.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.PurchaseGoodsIdDetailActivity;
import com.nordaro.hljapp.business.activity.PurchaseInShopActivity;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.MyShopAllChildBean;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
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

@ContentView(R.layout.b_fragment_myshop_newgoods)
public class PurchaseShopNewGoodsFragment extends BaseFragment {

    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;

    /*data*/
    private List<MyShopAllChildBean.InfoBean> mData = new ArrayList<>();

    /*adapter*/
    private RecyclerViewAdapter<MyShopAllChildBean.InfoBean> mAdapter;

    @Override
    protected void init() {
        // The list must be set up first, because the network callback calls mAdapter, which is
        // only assigned inside initListView.
        initListView();
        getData();
    }


    private void initListView() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);
        // The adapter is built over the mData list object itself, so clearing and refilling mData
        // later changes what it shows without creating a new adapter.
        mAdapter = new RecyclerViewAdapter<MyShopAllChildBean.InfoBean>(mContext, mData, R.layout.b_item_purchase_shop_linear) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyShopAllChildBean.InfoBean bean, int position) {

                ImageView imageView = helper.getView(R.id.iv);
                // The image address is the base_image string resource followed by the item's
                // popPicture path.
                x.image().bind(imageView, getString(R.string.base_image) + bean.getPopPicture(), CommonUtils.xutilsImageSet());
                helper.setText(R.id.tv_mc, bean.getProductName());
                // Quantity and unit are joined with no space, e.g. a quantity of 20 and unit "箱"
                // give "库存：20箱".
                helper.setText(R.id.tv_kc, "库存：" + bean.getQuanTity() + bean.getUnit());
                helper.setText(R.id.tv_pdl, "拼单量：" + bean.getBookings() + bean.getUnit());

                TextView tv_1 = helper.getView(R.id.tv_jg1);
                tv_1.setText(Html.fromHtml("单购价：<font color='#ff9600'>¥" + bean.getUnitPrice() + "</font>  " + bean.getUnit()));
                TextView tv_2 = helper.getView(R.id.tv_jg2);
                tv_2.setText(Html.fromHtml("拼单价：<font color='#ff9600'>¥" + bean.getAgent_price() + "</font>  " + bean.getUnit()));

                // Without this check, concatenating a null note would display the text "null"
                // after the label.
                if (bean.getNote() != null) {
                    helper.setText(R.id.tv_note, "备注：" + bean.getNote());
                } else helper.setText(R.id.tv_note, "备注：");
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                Intent intent = new Intent(mContext, PurchaseGoodsIdDetailActivity.class);
                // The position indexes mData directly to pick the product id, which is sent under
                // the key "productId".
                intent.putExtra("productId", mData.get(position).getProductId());
                startActivity(intent);
            }
        });
        recycler_view.addItemDecoration(new SpacesItemDecoration(30));
        // The RecyclerView is given the header-and-footer wrapper from mAdapter, and refreshes go
        // through notifyDataSetChangedWrapper.
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Parameter names and values are passed as two arrays matched by index. storeId comes from
        // casting the host activity, so in any host other than PurchaseInShopActivity the cast
        // throws ClassCastException.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                MyShopAllChildBean gson = new Gson().fromJson(result, MyShopAllChildBean.class);
                // A flag of 1 takes the success path. Any other value shows the reply's msg text
                // through TUtils.showShort and leaves the current list as it was.
                if (gson.getFlag() == 1) {
                    // Clearing first makes a repeat load replace the list instead of appending to
                    // it.
                    mData.clear();
                    mData.addAll(gson.getInfo());
                    mAdapter.notifyDataSetChangedWrapper();
                } else TUtils.showShort(mContext, gson.getMsg());
            }
        }).http(getString(R.string.base) + getString(R.string.b_purchase_inshop_newGoods), new String[]{"storeId"},
                new String[]{((PurchaseInShopActivity) getActivity()).storeId});
    }

}
