/*
 * Lists the customer's orders for reviewing. Each row shows the store, the order's products and a
 * button that opens MyAppraiseStoreEditActivity. getListRequest loads the list on start, on
 * pull-down and whenever the edit screen comes back with RESULT_OK. The response's info items go
 * straight into mData, and the adapter reads that same list. customer_app is the value that picks
 * each row's state text and button, and it is also passed on to the edit screen as doType.
 */
package com.nordaro.hljapp.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.GsonBean.MyAppraiseGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的评价
 */

@ContentView(R.layout.c_activity_myappraise)
public class MyAppraiseAcitivity extends BaseActivity {

    private RecyclerViewAdapter mAdapter;
    @ViewInject(R.id.recyclview_custerm_myappraise)
    private PullLoadMoreRecyclerView rv_appraise;
    /**
     * Holds the server's order items as they are, with no mapping; it is cleared and refilled on
     * each successful load.
     */
    private List<MyAppraiseGson.InfoBean> mData=new ArrayList<>();

    @Override
    public void init() {
        setTitle("我的评价");
        setLeft(R.mipmap.navbar_icon_return, new BaseActivity.leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });

        initList();
        getListRequest();

    }

    private void initList() {
        rv_appraise.setLinearLayout();
        rv_appraise.setPullRefreshEnable(true);
        rv_appraise.setPushRefreshEnable(false);
        rv_appraise.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
                getListRequest();
                // The refresh spinner stops as soon as the request is sent, not when the reply
                // arrives.
                rv_appraise.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {

            }
        });

        mAdapter=new RecyclerViewAdapter<MyAppraiseGson.InfoBean>(mContext,mData,R.layout.c_item_list_myappraise) {
            @Override
            public void convert(final ViewHolderForRecyclerView helper, final MyAppraiseGson.InfoBean bean, int position) {
                 // The store name is shown with a fixed "店铺：" prefix.
                 helper.setText(R.id.tv_item_list_myappraise_storeName,"店铺："+bean.getOrderInfo().getStoreName());
                 LinearLayout ll_goods=helper.getView(R.id.ll_item_list_myappraise);

                LayoutInflater layoutInflater=LayoutInflater.from(mContext);
                // Recycled rows still hold the product views from their last order, so the
                // container is emptied first or products would pile up.
                ll_goods.removeAllViews();
                for (int i = 0; i < bean.getProductList().size(); i++) {
                    // A new view is inflated for each product with no parent, so an order with N
                    // products adds N child views.
                    View view=layoutInflater.inflate(R.layout.c_item_view_myappraise,null);
                    ImageView imgV=view.findViewById(R.id.imgv_item_list_myappraise);
                    // The image URL is the base_image string resource followed by the product's
                    // popPicture path.
                    x.image().bind(imgV,getString(R.string.base_image)+bean.getProductList().get(i).getPopPicture(),
                            CommonUtils.xutilsImageSet());
                    TextView tv1=view.findViewById(R.id.tv_item_list_myappraise_goodsName);
                    tv1.setText(bean.getProductList().get(i).getProductName());
                    TextView tv2=view.findViewById(R.id.tv_item_list_myappraise_price);
                    tv2.setText("¥"+bean.getProductList().get(i).getUnitprice());
                    TextView tv3=view.findViewById(R.id.tv_item_list_myappraise_num);
                    tv3.setText("x"+bean.getProductList().get(i).getQuanTity());
                    TextView tv4=view.findViewById(R.id.tv_item_list_myappraise_gg);
                    // A null model category is shown as empty text so that text left from a
                    // recycled row does not show.
                    if (bean.getProductList().get(i).getModelCategory()==null){
                        tv4.setText("");
                    }else {
                        tv4.setText(bean.getProductList().get(i).getModelCategory());
                    }
                    ll_goods.addView(view);
                }
                // Only "1" (already reviewed, blue "view" button) and "0" (pending, orange
                // "review" button) are handled. Any other value keeps the colors and text left in
                // the recycled row, and a null value would throw in the switch.
                switch (bean.getOrderInfo().getCustomer_app()){
                    case "1":
                        helper.setText(R.id.tv_item_list_myappraise_state,"已评价");
                        helper.setTextColor(R.id.tv_item_list_myappraise_state,R.color.main);
                        helper.setText(R.id.tv_item_list_myappraise_dor,"查看");
                        helper.setTextColor(R.id.tv_item_list_myappraise_dor,R.color.main);
                        helper.setBackgrounResource(R.id.tv_item_list_myappraise_dor,R.drawable.shap_text_ty_blue);

                        break;
                    case "0":
                        helper.setText(R.id.tv_item_list_myappraise_state,"待评价");
                        helper.setTextColor(R.id.tv_item_list_myappraise_state,R.color.text_cheng);
                        helper.setText(R.id.tv_item_list_myappraise_dor,"评价");
                        helper.setTextColor(R.id.tv_item_list_myappraise_dor,R.color.text_cheng);
                        helper.setBackgrounResource(R.id.tv_item_list_myappraise_dor,R.drawable.shap_text_ty_orange);
                        break;
                }

                helper.getView(R.id.tv_item_list_myappraise_dor).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext, MyAppraiseStoreEditActivity.class);
                          //把订单数据存入Bundle对象
                         Bundle bundle = new Bundle();
                         // The whole order item is passed as a Serializable under "bean", and the
                         // edit screen also gets the review state under "doType".
                         bundle.putSerializable("bean", bean);
                        //把bundle对象assign给Intent
                         intent.putExtras(bundle);
                         intent.putExtra("doType",bean.getOrderInfo().getCustomer_app());
                        // Request code 1 is used, but onActivityResult does not check it.
                        startActivityForResult(intent,1);
                    }
                });
            }
        };
        rv_appraise.setAdapter(mAdapter.getHeaderAndFooterAdapter());

    }

    private void getListRequest() {
        HttpTools mHttpTools = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                MyAppraiseGson gson=new Gson().fromJson(result, MyAppraiseGson.class);
                // When the flag is not 1, a toast shows the server message and the list is left as
                // it was.
                if (gson.getFlag()==1){
                    mData.clear();
                    if (gson.getInfo().size()!=0){
                        mData.addAll(gson.getInfo());
                    }else {
                        // The empty case still calls notify below, so old rows are cleared from
                        // the screen.
                        tishiDialog("暂无评价或未评价的订单",null);
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                }else {
                    TUtils.showShort(mContext,gson.getMsg());
                }


            }
        });

        // Empty key and value arrays mean the request sends no parameters.
        String[] key = new String[]{};
        String[] value = new String[]{};
        mHttpTools.http(getString(R.string.base)+getString(R.string.c_myappraise_list), key, value);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the whole list, whatever the requestCode, so a new review shows
        // its updated state.
        if(resultCode == Activity.RESULT_OK){
            getListRequest();
        }
    }
}
