/*
 * Shows the saved review of one order as read-only: logistics stars, service attitude and the
 * order's products. init reads the order id and store name from the Intent, puts the five
 * checkboxes into checkbList and disables every rating control, builds the adapter, and then calls
 * getContentRequest. That request's callback fills the stars, the radio choice and mData. Tapping
 * a product that is already reviewed opens MyAppraiseGoodsEditActivity with the store, order and
 * product ids.
 */
package com.nordaro.hljapp.business.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.MyEvaluateDetailBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.activity.MyAppraiseGoodsEditActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.b_activity_myevaluate_store)
public class MyEvaluateStoreActivity extends BaseActivity {

    @ViewInject(R.id.checkb_myevaluate_store_wl1)
    private CheckBox checkb_wl1;
    @ViewInject(R.id.checkb_myevaluate_store_wl2)
    private CheckBox checkb_wl2;
    @ViewInject(R.id.checkb_myevaluate_store_wl3)

    private CheckBox checkb_wl3;
    @ViewInject(R.id.checkb_myevaluate_store_wl4)
    private CheckBox checkb_wl4;
    @ViewInject(R.id.checkb_myevaluate_store_wl5)
    private CheckBox checkb_wl5;

    @ViewInject(R.id.tv_myevaluate_store_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_myevaluate_store_dengji)
    private TextView tv_dengji;

    @ViewInject(R.id.rb_myevaluate_store_fhp)
    private RadioButton rb_hp;
    @ViewInject(R.id.rb_myevaluate_store_fzp)
    private RadioButton rb_zp;
    @ViewInject(R.id.rb_myevaluate_store_fcp)
    private RadioButton rb_cp;
    @ViewInject(R.id.rg_myevaluate_store_fwtd)
    private RadioGroup rg_fwtd;

    @ViewInject(R.id.recyclerv_myevaluate_list)
    private RecyclerView rv_order; //订单列表

    /**
     * Holds the five logistics checkboxes in star order, so checkbLiandong can check the first N
     * by index.
     */
    private List<CheckBox> checkbList = new ArrayList<>();
    /**
     * Labels are indexed by grade minus one: grade 1 shows the first label and grade 5 the last.
     */
    private String[] djData = {"非常差", "差", "一般", "好", "非常好"};

    private List<MyEvaluateDetailBean.InfoBean.ProductListBean> mData = new ArrayList<>();
    private RecyclerViewAdapter mAdapter;
    private String orderId = "";

    @Override
    public void init() {
        Intent intent = getIntent();
        // Must be set before getContentRequest, which sends this id as its only parameter.
        orderId = intent.getStringExtra("orderId");
        tv_name.setText("店铺：" + intent.getStringExtra("storeName"));
        initCheckbRadiog();
        initList();
        setTitle("订单评价");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {

            @Override
            public void onClick() {
                goback();
            }
        });
        getContentRequest();
    }

    private void initCheckbRadiog() {
        checkbList.add(checkb_wl1);
        checkbList.add(checkb_wl2);
        checkbList.add(checkb_wl3);
        checkbList.add(checkb_wl4);
        checkbList.add(checkb_wl5);

        // The checkboxes and radio buttons only display server values, and making them unclickable
        // keeps the user from changing the shown review.
        checkb_wl1.setClickable(false);
        checkb_wl2.setClickable(false);
        checkb_wl3.setClickable(false);
        checkb_wl4.setClickable(false);
        checkb_wl5.setClickable(false);

        rb_hp.setClickable(false);
        rb_zp.setClickable(false);
        rb_cp.setClickable(false);
    }

    /**
     * Shows a grade by setting its label and checking the boxes up to it; grade 3, for example,
     * shows the third label, checks boxes 1 to 3 and clears 4 and 5. The loop expects exactly five
     * boxes in the list, and position must be between 1 and 5 to index djData.
     */
    private void checkbLiandong(List<CheckBox> list, int position) {
        tv_dengji.setText(djData[position - 1]);
        for (int i = 0; i < 5; i++) {
            if (i < position) {
                list.get(i).setChecked(true);
            } else {
                list.get(i).setChecked(false);
            }

        }
    }

    /**
     * 填充订单列表
     */
    private void initList() {
        RecyclerView.LayoutManager lm = new LinearLayoutManager(mContext);
        rv_order.setLayoutManager(lm);
        // Each row shows the product name, the unit price after ¥, the quantity after x, and a
        // spec left blank when it is null.
        mAdapter = new RecyclerViewAdapter<MyEvaluateDetailBean.InfoBean.ProductListBean>(mContext, mData, R.layout.b_item_list_myevaluate_store) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final MyEvaluateDetailBean.InfoBean.ProductListBean bean, int position) {
                helper.setText(R.id.tv_item_list_myevaluate_store_goodsName, bean.getProductName());//商品名字：
                helper.setText(R.id.tv_item_list_myevaluate_store_price, "¥" + bean.getUnitprice());
                helper.setText(R.id.tv_item_list_myevaluate_store_num, "x" + bean.getQuanTity());//商品数量：

                if (bean.getModelCategory() == null) {
                    helper.setText(R.id.tv_item_list_myevaluate_store_gg, "");//商品规格：
                } else {
                    helper.setText(R.id.tv_item_list_myevaluate_store_gg, bean.getModelCategory());
                }

                // Here the flag is an integer, unlike the string flag in the order list: 0 shows
                // not reviewed, and any other value shows the view label.
                if (bean.getCustomer_app() == 0) {//判断是否评价
                    helper.setText(R.id.tv_item_list_myevaluate_store_pj, "未评价");
                    helper.setTextColor(R.id.tv_item_list_myevaluate_store_pj, R.color.text_cheng);
                } else {
                    helper.setText(R.id.tv_item_list_myevaluate_store_pj, "查看");
                    helper.setTextColor(R.id.tv_item_list_myevaluate_store_pj, R.color.main);
                }

                //设置图片
                ImageView imgV = helper.getView(R.id.imgv_item_list_myevaluate_store);
                // Image paths are relative to the base image URL resource.
                x.image().bind(imgV, getString(R.string.base_image) + bean.getPopPicture(), CommonUtils.xutilsImageSet());

                helper.getView(R.id.tv_item_list_myevaluate_store_pj).setOnClickListener(new View.OnClickListener() {//商品评价点击
                    @Override
                    public void onClick(View v) {
                        // Only reviewed products (flag 1) react to taps, and unreviewed ones show
                        // a label with no action. doType is therefore always 1 on this path, and
                        // request code 1 is used to start the edit screen.
                        if (bean.getCustomer_app() == 1) {//查看
                            Intent intent = new Intent(mContext, MyAppraiseGoodsEditActivity.class);
                            intent.putExtra("storeId", bean.getStoreId());//店铺id

                            intent.putExtra("orderId", orderId);//订单编号
                            intent.putExtra("productId", bean.getProductId());//商品id

                            intent.putExtra("doType", bean.getCustomer_app());//评价还是查看
                            startActivityForResult(intent, 1);
                        }
                    }
                });
            }
        };
        rv_order.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }


    /**
     * Loads the review detail for orderId and parses it into MyEvaluateDetailBean. With flag 1 it
     * fills the logistics stars, the attitude radio and the product list; otherwise it shows the
     * server message.
     */
    private void getContentRequest() {
        new HttpTools(mContext, new HttpListener() {

            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);

                MyEvaluateDetailBean gson = new Gson().fromJson(result, MyEvaluateDetailBean.class);
                if (gson.getFlag() == 1) {
                    checkbLiandong(checkbList, gson.getInfo().getOrderAppraise().getLogistics_grade());//物流等级
                    // Attitude type is a string: "1", "2" and "3" check the first, second and
                    // third radio button, and any other value leaves all three unchecked by this
                    // code.
                    switch (gson.getInfo().getOrderAppraise().getType()) {//服务态度等级
                        case "1":
                            rb_hp.setChecked(true);

                            break;
                        case "2":
                            rb_zp.setChecked(true);

                            break;
                        case "3":
                            rb_cp.setChecked(true);

                            break;
                        default:
                            break;
                    }

                    // Products are appended without clearing mData; this runs once from init, so
                    // the list starts out empty.
                    mData.addAll(gson.getInfo().getProductList());//商品列表
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_evaluate_detail_get), new String[]{"orderId"}, new String[]{orderId});
    }
}
