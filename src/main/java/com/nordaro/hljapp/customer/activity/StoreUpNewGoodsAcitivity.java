/*
 * Lists a store's newly added products grouped by date. `init` reads the store id and name, builds
 * the list, then requests data. `getListRequest` flattens the server's per-date groups into one
 * flat list, marking the first product of each date so that `convert` shows a date header above
 * it. Tapping a row's content area opens `GoodsDetailActivity` for that product in this store.
 */
package com.nordaro.hljapp.customer.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.CustermStoreUpnewGoodsBean;
import com.nordaro.hljapp.customer.bean.GsonBean.StoreUpNewGoodsListGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.c_activity_store_upnewgoods)
public class StoreUpNewGoodsAcitivity extends BaseActivity {
    @ViewInject(R.id.recyclview_storegoods)
    private RecyclerView rv_goods;

    /**
     * Flat list with one entry per product, in response order. It is shared with the adapter and
     * cleared and refilled in place, never reassigned.
     */
    private List<CustermStoreUpnewGoodsBean> mData = new ArrayList<>();
    private RecyclerViewAdapter mAdapter;

    /**
     * Taken from the intent; it is used both as the request parameter and as the store passed to
     * the detail screen.
     */
    private String storeId;

    @Override
    public void init() {
        Intent intent = getIntent();

        storeId = intent.getStringExtra("storeId");

        setTitle(intent.getStringExtra("storeName"));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });


        initList();

        // Must follow `initList`, since the response handler calls
        // `mAdapter.notifyDataSetChangedWrapper()` and needs the adapter to exist.
        getListRequest();//数据请求

    }

    private void initList() {
        RecyclerView.LayoutManager lm = new LinearLayoutManager(mContext);
        rv_goods.setLayoutManager(lm);

        mAdapter = new RecyclerViewAdapter<CustermStoreUpnewGoodsBean>(mContext, mData, R.layout.c_item_list_store_upnewgoods) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, CustermStoreUpnewGoodsBean bean, int position) {
                // Visibility is set in both branches because rows are recycled; a reused row that
                // once showed a header would otherwise keep showing it.
                if (bean.isShowTitle()) {//是否显示
                    helper.setViewVisibility(R.id.tv_item_list_storegoods_title, View.VISIBLE);
                } else {
                    helper.setViewVisibility(R.id.tv_item_list_storegoods_title, View.GONE);
                }

                // The header and the row's date field show the same group date. The header is only
                // visible on the first row of each date.
                helper.setText(R.id.tv_item_list_storegoods_title, bean.getDate());
                helper.setText(R.id.tv_item_list_storegoods_date, bean.getDate());
                helper.setText(R.id.tv_item_list_storegoods_time, bean.getTime());
                helper.setText(R.id.tv_item_list_storegoods_name, bean.getProductName());
                helper.setText(R.id.tv_item_list_storegoods_price, "¥" + bean.getUnitPrice());

                ImageView imgV = helper.getView(R.id.imgv_item_list_storegoods_tx);

                x.image().bind(imgV, getString(R.string.base_image) + bean.getPopPicture(), CommonUtils.xutilsImageSet());
                // A new listener is attached on each bind, capturing the position of that bind, so
                // a tap opens the product currently at that index in `mData`.
                helper.getView(R.id.ll_item_list_storegoods_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(mContext,GoodsDetailActivity.class);
                        intent.putExtra("productId",mData.get(position).getProductId());
                        intent.putExtra("storeId",storeId);
                        startActivity(intent);
                    }
                });
            }

        };

        // The RecyclerView receives the header/footer wrapper, which `getListRequest` refreshes
        // through `notifyDataSetChangedWrapper`.
        rv_goods.setAdapter(mAdapter.getHeaderAndFooterAdapter());
        rv_goods.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    /**
     * Requests this store's new-product groups and rebuilds `mData` from them. A flag other than 1
     * leaves the list as it was and shows the server's message.
     */
    private void getListRequest() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                StoreUpNewGoodsListGson gson = new Gson().fromJson(result, StoreUpNewGoodsListGson.class);
                if (gson.getFlag() == 1) {
                    mData.clear();

                    // Each group carries one date and a list of products. Only j == 0 sets the
                    // header flag, so groups A with two products and B with one give three entries
                    // flagged true, false, true. A group with no products adds nothing and
                    // therefore no header.
                    if (gson.getInfo().size() != 0) {
                        for (int i = 0; i < gson.getInfo().size(); i++) {
                            String date = gson.getInfo().get(i).getProductDate();
                            for (int j = 0; j < gson.getInfo().get(i).getProductList().size(); j++) {
                                boolean isShowtitle = false;
                                if (j == 0) {
                                    isShowtitle = true;
                                }

                                // The time shown is the part of `createTime` after its first
                                // space, so `createTime` must contain a space. The full
                                // `createTime`, price fields, product id and quantity are also
                                // stored on the entry.
                                mData.add(new CustermStoreUpnewGoodsBean(date,
                                        gson.getInfo().get(i).getProductList().get(j).getCreateTime().split(" ")[1],
                                        gson.getInfo().get(i).getProductList().get(j).getPopPicture(),
                                        gson.getInfo().get(i).getProductList().get(j).getProductName(),
                                        gson.getInfo().get(i).getProductList().get(j).getUnitPrice(),
                                        isShowtitle,
                                        gson.getInfo().get(i).getProductList().get(j).getCreateTime(),
                                        gson.getInfo().get(i).getProductList().get(j).getBuyTotalCount(),
                                        gson.getInfo().get(i).getProductList().get(j).getListPrice(),
                                        gson.getInfo().get(i).getProductList().get(j).getProductId(),
                                        gson.getInfo().get(i).getProductList().get(j).getQuanTity()));
                            }
                        }
                    } else {
                        // An empty response still leaves `mData` cleared, so stale rows disappear
                        // while the "no new products in this store" dialog is shown.
                        tishiDialog("该店铺暂无上新商品",null);
                    }

                    // Refreshes after either branch, so the list matches the latest successful
                    // response.
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }

            }
        }).http(getString(R.string.base) + getString(R.string.c_mystore_newslist), new String[]{"storeId"}, new String[]{storeId});
    }


}
