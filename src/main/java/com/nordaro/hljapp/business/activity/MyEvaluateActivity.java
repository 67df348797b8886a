/*
 * Lists the user's orders with their review state and lets each order open
 * MyEvaluateStoreActivity. init builds the pull-to-refresh list and adapter before the first
 * request, because the request callback writes into mData and notifies mAdapter. Each successful
 * request replaces mData with the server's order list. Each row inflates one sub-view per product
 * into a container and sets its status and action button from the order's review flag.
 */
package com.nordaro.hljapp.business.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.MyEvaluateBean;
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

@ContentView(R.layout.b_activity_myevaluate)
public class MyEvaluateActivity extends BaseActivity {

    @ViewInject(R.id.recyclview_myevaluate)
    private PullLoadMoreRecyclerView rv_appraise; //评价和未评价列表

    /**
     * The adapter reads this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<MyEvaluateBean.InfoBean> mData = new ArrayList<>();
    private RecyclerViewAdapter mAdapter;

    @Override
    public void init() {
        setTitle("我的评价");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {

            @Override
            public void onClick() {
                goback();
            }
        });
        initList();
        getListRequest();
    }

    /**
     * 初始化评价列表
     */
    private void initList() {
        rv_appraise.setLinearLayout();
        rv_appraise.setPullRefreshEnable(true);
        // Only pull-down refresh is on; push-to-load is off, so onLoadMore stays empty and every
        // refresh fetches the whole list again.
        rv_appraise.setPushRefreshEnable(false);
        rv_appraise.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getListRequest();
                // The pull is marked finished right after the request is issued, without waiting
                // for its asynchronous result.
                rv_appraise.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {

            }
        });

        mAdapter = new RecyclerViewAdapter<MyEvaluateBean.InfoBean>(mContext, mData, R.layout.b_item_list_myevaluate) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final MyEvaluateBean.InfoBean bean, int position) {

                helper.setText(R.id.tv_item_list_myevaluate_orderId, "订单号：" + bean.getOrderInfo().getOrderId());//订单号：
                LinearLayout ll_goods = helper.getView(R.id.ll_item_list_myevaluate);

                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                // Rows are recycled, so product views added for an earlier order are removed
                // before this order's products are inflated.
                ll_goods.removeAllViews();

                // One view per product: an order with three products gets three inflated views,
                // each showing picture, name, unit price, quantity and spec.
                for (int i = 0; i < bean.getProductList().size(); i++) {//商品种类
                    View view = layoutInflater.inflate(R.layout.b_item_view_myevaluate, null);

                    //设置图片
                    ImageView imgV = view.findViewById(R.id.imgv_item_list_myevaluate);
                    // Picture paths are relative and are joined to the base image URL resource.
                    x.image().bind(imgV, getString(R.string.base_image) + bean.getProductList().get(i).getPopPicture(), CommonUtils.xutilsImageSet());


                    TextView tv = view.findViewById(R.id.tv_item_list_myevaluate_goodsName);
                    tv.setText(bean.getProductList().get(i).getProductName());//商品名字：

                    tv = view.findViewById(R.id.tv_item_list_myevaluate_price);
                    tv.setText("¥" + bean.getProductList().get(i).getUnitprice());//商品单价：

                    tv = view.findViewById(R.id.tv_item_list_myevaluate_num);
                    tv.setText("x" + bean.getProductList().get(i).getQuanTity());//商品数量：

                    tv = view.findViewById(R.id.tv_item_list_myevaluate_gg);
                    if (bean.getProductList().get(i).getModelCategory() == null) {//商品规格：
                        tv.setText("");
                    } else {
                        tv.setText(bean.getProductList().get(i).getModelCategory());
                    }

                    ll_goods.addView(view);
                }


                //0是未评价，1是已评价
                switch (bean.getOrderInfo().getCustomer_app()) {
                    case "1":
                        helper.setText(R.id.tv_item_list_myevaluate_state, "已评价");
                        helper.setTextColor(R.id.tv_item_list_myevaluate_state, R.color.main);

                        helper.setText(R.id.tv_item_list_myevaluate_dor, "查看");
                        helper.setTextColor(R.id.tv_item_list_myevaluate_dor, R.color.main);
                        helper.setBackgrounResource(R.id.tv_item_list_myevaluate_dor, R.drawable.shap_text_ty_blue);
                        break;
                    case "0":
                        helper.setText(R.id.tv_item_list_myevaluate_state, "待评价");
                        helper.setTextColor(R.id.tv_item_list_myevaluate_state, R.color.text_cheng);

                        helper.setText(R.id.tv_item_list_myevaluate_dor, "评价");
                        helper.setTextColor(R.id.tv_item_list_myevaluate_dor, R.color.text_cheng);
                        helper.setBackgrounResource(R.id.tv_item_list_myevaluate_dor, R.drawable.shap_text_ty_orange);
                        break;
                    default:
                        break;
                }

                // Both states open the same detail screen, passing the order id and store name
                // that MyEvaluateStoreActivity reads in its init.
                helper.getView(R.id.tv_item_list_myevaluate_dor).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MyEvaluateStoreActivity.class);
                        intent.putExtra("orderId", bean.getOrderInfo().getOrderId());//订单编号:
                        intent.putExtra("storeName", bean.getOrderInfo().getStoreName());
                        startActivity(intent);
                    }
                });
            }
        };
        // The list receives the wrapper adapter, and getListRequest refreshes it through
        // notifyDataSetChangedWrapper.
        rv_appraise.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * Fetches the order list with no parameters and parses it into MyEvaluateBean; flag 1 means
     * success, and any other flag shows the server message and leaves the list untouched.
     */
    private void getListRequest() {
        new HttpTools(mContext, new HttpListener() {

            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                MyEvaluateBean gson = new Gson().fromJson(result, MyEvaluateBean.class);
                if (gson.getFlag() == 1) {
                    mData.clear();
                    // An empty result still clears the old rows through the notify below, and a
                    // dialog tells the user there are no orders to show.
                    if (gson.getInfo().size() != 0) {
                        mData.addAll(gson.getInfo());
                    } else {
                        tishiDialog("暂无评价或未评价的订单", null);
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_evaluate_get), new String[]{}, new String[]{});
    }
}
