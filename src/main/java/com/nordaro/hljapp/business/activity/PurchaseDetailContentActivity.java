/*
 * Shows one purchase order. The header fields come straight from the launching intent's extras,
 * and the item lines are fetched from the server by orderId, which is sent as the "sgippingId"
 * parameter. init fills the header, builds the list, then requests the items, and the success
 * callback replaces mData and refreshes the adapter. An empty item list shows a dialog, and a flag
 * other than 1 only shows the server message.
 */
package com.nordaro.hljapp.business.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.PurchaseDetailContentGsonBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：进货详情
 */
@ContentView(R.layout.b_activity_purchase_detail_content)
public class PurchaseDetailContentActivity extends BaseActivity {
    @ViewInject(R.id.tv_purchase_detail_contet_ddh)
    private TextView tv_ddh;
    @ViewInject(R.id.tv_purchase_detail_contet_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_purchase_detail_contet_payway)
    private TextView tv_payway;
    @ViewInject(R.id.tv_purchase_detail_contet_heji)
    private TextView tv_heji;
    @ViewInject(R.id.tv_purchase_detail_contet_price)
    private TextView tv_price;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    private List<PurchaseDetailContentGsonBean.InfoBean> mData = new ArrayList<>();

    private RecyclerViewAdapter mAdapter;

    /**
     * Read from the intent in init before getData runs; it serves as both the displayed order
     * number and the request key.
     */
    private String orderId;

    @Override
    public void init() {
        setTitle("进货订单详情");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        tv_ddh.setText("订单号：" + orderId);
        // A missing extra gives null, which string concatenation prints as "null".
        tv_time.setText("时间：" + intent.getStringExtra("orderTime"));
        tv_payway.setText("付款方式：" + intent.getStringExtra("orderPayway"));
        tv_heji.setText("共计" + intent.getStringExtra("orderShuliang") + "件商品，合计：");
        tv_price.setText("¥" + intent.getStringExtra("orderMoney"));
        initListView();
        getData();
    }


    private void initListView() {
        // 创建默认的线性LayoutManager
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);
        recycler_view.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

        // Rows only display data and get no listeners.
        mAdapter = new RecyclerViewAdapter<PurchaseDetailContentGsonBean.InfoBean>(mContext, mData, R.layout.b_item_fragment_submit_item) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, PurchaseDetailContentGsonBean.InfoBean bean, int position) {
                ImageView iv = helper.getView(R.id.iv);
                // popPicture is bound as the full image address, without the base_image prefix the
                // cart screen adds.
                x.image().bind(iv, bean.getPopPicture(), CommonUtils.xutilsImageGoodsSet());

                helper.setText(R.id.tv_mc, bean.getProduct_name());
                // Set to empty on every bind so a recycled row never keeps earlier text in tv_cd.
                helper.setText(R.id.tv_cd, "");
                helper.setText(R.id.tv_jg, "¥" + bean.getP_prise());
                helper.setText(R.id.tv_sz, "* " + bean.getP_number());
            }
        };
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    private void getData() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                PurchaseDetailContentGsonBean gson = new Gson().fromJson(result, PurchaseDetailContentGsonBean.class);
                if (gson.getFlag() == 1) {
                    // Cleared first so a repeated call replaces the list instead of appending to
                    // it.
                    mData.clear();
                    if (gson.getInfo().size() != 0) {
                        mData.addAll(gson.getInfo());
                    } else {
                        tishiDialog("该订单无商品", null);
                    }

                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_wantToPurchaseList_content), new String[]{"sgippingId"}, new String[]{orderId});
    }
}
