/*
 * Shows one order's store and either collects a new store appraisal or displays a saved one,
 * depending on the doType extra. init reads doType and the serialized order bean and fills the
 * product list from the bean. With doType "0", the five logistics checkboxes and the service radio
 * group record pjdengji and pjtype, and a submit action posts them through confirmRequest.
 * Otherwise the controls are made unclickable and getContentRequest fills them from the server.
 * Each product row opens MyAppraiseGoodsEditActivity, and onActivityResult updates that row's
 * appraised state when the screen returns RESULT_OK.
 */
package com.nordaro.hljapp.customer.activity;

import android.content.Intent;
import android.support.annotation.IdRes;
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
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.customer.bean.GsonBean.MyAppraiseGson;
import com.nordaro.hljapp.customer.bean.GsonBean.MyAppraiseShowStoreGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.c_activity_myappraise_store_edit)
public class MyAppraiseStoreEditActivity extends BaseActivity {

    @ViewInject(R.id.tv_myappraise_store_name)
    private TextView tv_name;
    @ViewInject(R.id.recyclerv_myappraise_list)
    private RecyclerView rv_order;
    @ViewInject(R.id.checkb_myappraise_store_wl1)
    private CheckBox checkb_wl1;
    @ViewInject(R.id.checkb_myappraise_store_wl2)
    private CheckBox checkb_wl2;
    @ViewInject(R.id.checkb_myappraise_store_wl3)
    private CheckBox checkb_wl3;
    @ViewInject(R.id.checkb_myappraise_store_wl4)
    private CheckBox checkb_wl4;
    @ViewInject(R.id.checkb_myappraise_store_wl5)
    private CheckBox checkb_wl5;
    @ViewInject(R.id.tv_myappraise_store_dengji)
    private TextView tv_dengji;
    @ViewInject(R.id.rg_myappraise_store_fwtd)
    private RadioGroup rg_fwtd;
    @ViewInject(R.id.rb_myappraise_store_fhp)
    private RadioButton rb_hp;
    @ViewInject(R.id.rb_myappraise_store_fzp)
    private RadioButton rb_zp;
    @ViewInject(R.id.rb_myappraise_store_fcp)
    private RadioButton rb_cp;

    /**
     * Holds the five logistics checkboxes in order wl1 to wl5, so index i stands for grade i+1.
     */
    private List<CheckBox> checkbList = new ArrayList<>();
    /**
     * Grade labels indexed by grade minus one, so grade 3 shows the third label.
     */
    private String[] djData = {"非常差","差","一般","好","非常好"};
    private List<MyAppraiseGson.InfoBean.ProductListBean> mData = new ArrayList<>();
    private RecyclerViewAdapter mAdapter;
    /**
     * "0" means a new appraisal is being written and any other value puts the screen in display
     * mode; "1" also makes a returning product screen trigger a refetch.
     */
    private String doType = "";
    private MyAppraiseGson.InfoBean goodsBean = null;

    /**
     * Adapter position of the product whose appraise button was last tapped, read back in
     * onActivityResult.
     */
    private int pjgoodnum;
    /**
     * Logistics grade from 1 to 5; 0 means none chosen yet, which blocks submitting.
     */
    private int pjdengji = 0;
    /**
     * Service rating code "1", "2" or "3"; it stays empty until a button is checked, which also
     * blocks submitting.
     */
    private String pjtype = "";

    @Override
    public void init() {
        Intent intent = getIntent();
        doType = intent.getStringExtra("doType");
        goodsBean = (MyAppraiseGson.InfoBean)intent.getSerializableExtra("bean");
        // mData is filled before initList builds the adapter, so the first layout already shows
        // the order's products.
        mData.addAll(goodsBean.getProductList());
        tv_name.setText("店铺："+goodsBean.getOrderInfo().getStoreName());
        initCheckbRadiog();
        initList();

        setTitle("订单评价");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        // Only new appraisals get a submit button, and it refuses to send until both a logistics
        // grade and a service rating exist.
        if(doType.equals("0")){
            setRightText("提交", new rightI() {
                @Override
                public void onClick() {
                    if(pjdengji==0){
                        TUtils.showShort(mContext,"请评价物流");
                    }else if(pjtype.equals("")){
                        TUtils.showShort(mContext,"请评价服务态度");
                    }else {
                        confirmRequest();
                    }
                }
            });
        }else {
            // In display mode the saved appraisal is fetched so the disabled controls can show it.
            getContentRequest();
        }
    }

    private void initCheckbRadiog() {
        checkbList.add(checkb_wl1);
        checkbList.add(checkb_wl2);
        checkbList.add(checkb_wl3);
        checkbList.add(checkb_wl4);
        checkbList.add(checkb_wl5);
        // checkbRadiogListner reads checkbList by index, so the five boxes must be added first.
        checkbRadiogListner();
    }

    private void checkbRadiogListner() {
        if(doType.equals("0")){
            // Tapping box i checks boxes 0 to i, shows label i and stores grade i+1. For example,
            // tapping the fourth box (i = 3) checks four boxes and sets pjdengji to 4.
            for (int i = 0; i < 5; i++) {
                final int finalI = i;
                checkbList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkbLiandong(checkbList,finalI);
                        tv_dengji.setText(djData[finalI]);
                        pjdengji = finalI+1;
                    }
                });
            }
            rg_fwtd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // Any id other than the first two buttons, the third included, yields "3".
                    if(checkedId == R.id.rb_myappraise_store_fhp){
                        pjtype = "1";
                    }else if(checkedId == R.id.rb_myappraise_store_fzp){
                        pjtype = "2";
                    }else {
                        pjtype = "3";
                    }

                }
            });
        }else {
            // In display mode all eight controls ignore taps and are set only by
            // getContentRequest.
            checkb_wl1.setClickable(false);
            checkb_wl2.setClickable(false);
            checkb_wl3.setClickable(false);
            checkb_wl4.setClickable(false);
            checkb_wl5.setClickable(false);

            rb_hp.setClickable(false);
            rb_zp.setClickable(false);
            rb_cp.setClickable(false);
        }
    }

    /**
     * Checks every box at or before position and clears the rest, so the boxes act as a star
     * rating; position 1 leaves the first two checked. The list must hold exactly five boxes.
     */
    private void checkbLiandong(List<CheckBox> list,int position) {
        for (int i = 0; i < 5; i++) {
            if(i<=position){
                list.get(i).setChecked(true);
            }else {
                list.get(i).setChecked(false);
            }
        }
    }

    private void initList() {
        RecyclerView.LayoutManager lm = new LinearLayoutManager(mContext);
        rv_order.setLayoutManager(lm);
        mAdapter = new RecyclerViewAdapter<MyAppraiseGson.InfoBean.ProductListBean>(mContext, mData, R.layout.c_item_list_myappraise_store) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyAppraiseGson.InfoBean.ProductListBean bean, int position) {
                helper.setText(R.id.tv_item_list_myappraise_store_goodsName, bean.getProductName());
                helper.setText(R.id.tv_item_list_myappraise_store_price, "¥" + bean.getUnitprice());
                helper.setText(R.id.tv_item_list_myappraise_store_num, "x" + bean.getQuanTity());
                // A null category shows as empty text.
                if(bean.getModelCategory()==null){
                    helper.setText(R.id.tv_item_list_myappraise_store_gg,"");
                }else {
                    helper.setText(R.id.tv_item_list_myappraise_store_gg,bean.getModelCategory());
                }
                // customer_app 0 marks a product not yet appraised, and any other value labels the
                // button to view the saved appraisal.
                if(bean.getCustomer_app()==0){
                    helper.setText(R.id.tv_item_list_myappraise_store_pj,"评价");
                    helper.setTextColor(R.id.tv_item_list_myappraise_store_pj,R.color.text_cheng);
                }else {
                    helper.setText(R.id.tv_item_list_myappraise_store_pj,"查看");
                    helper.setTextColor(R.id.tv_item_list_myappraise_store_pj,R.color.main);
                }
                ImageView imgV = helper.getView(R.id.imgv_item_list_myappraise_store);
                x.image().bind(imgV, getString(R.string.base_image) + bean.getPopPicture(), CommonUtils.xutilsImageSet());
                helper.getView(R.id.tv_item_list_myappraise_store_pj).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remembers this row so a RESULT_OK can mark it appraised, and passes the
                        // product's customer_app as that screen's doType.
                        pjgoodnum = position;
                        Intent intent = new Intent(mContext, MyAppraiseGoodsEditActivity.class);
                        intent.putExtra("storeId", goodsBean.getOrderInfo().getStoreId());
                        intent.putExtra("orderId", goodsBean.getOrderInfo().getOrderId());
                        intent.putExtra("productId", bean.getProductId());
                        intent.putExtra("doType", bean.getCustomer_app());
                        startActivityForResult(intent, 1);
                    }
                });
            }
        };
        rv_order.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    private void confirmRequest() {
        HttpTools htttp = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult",result);
                BaseGson gson = new Gson().fromJson(result,BaseGson.class);
                // With flag 1 the caller receives RESULT_OK and this screen closes; any other flag
                // keeps it open and shows the server's message.
                if(gson.getFlag()==1){
                    TUtils.showShort(mContext,"订单评价成功");
                    Intent intent = new Intent();
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    TUtils.showShort(mContext,gson.getMsg());
                }
            }
        });
        // The grade goes as a decimal string, and the order key is spelled OrderId here but
        // orderId in getContentRequest.
        htttp.http(getString(R.string.base)+getString(R.string.c_myappraise_sotre),
                new String[]{"storeId","OrderId","logisticsGrade","type"},
                new String[]{goodsBean.getOrderInfo().getStoreId(),goodsBean.getOrderInfo().getOrderId(),pjdengji+"",pjtype});

    }

    private void getContentRequest() {
        HttpTools htttp = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult",result);
                MyAppraiseShowStoreGson gson = new Gson().fromJson(result,MyAppraiseShowStoreGson.class);
                if(gson.getFlag()==1){
                    // the grade is 1-based, the checkbox index 0-based
                    checkbLiandong(checkbList,gson.getInfo().getOrderAppraise().getLogistics_grade()-1);
                    // The label array is indexed the same way, so the saved grade must lie between
                    // 1 and 5.
                    tv_dengji.setText(djData[gson.getInfo().getOrderAppraise().getLogistics_grade()-1]);

                    // An unknown type code leaves every button unchecked.
                    switch (gson.getInfo().getOrderAppraise().getType()){
                        case "1":
                            rb_hp.setChecked(true);
                            break;
                        case "2":
                            rb_zp.setChecked(true);
                            break;
                        case "3":
                            rb_cp.setChecked(true);
                            break;
                    }

                    // Copies each product's appraised flag by index, which assumes the response
                    // lists products in the bean's order and no more of them than mData holds.
                    for (int i = 0; i < gson.getInfo().getProductList().size(); i++) {
                        mData.get(i).setCustomer_app(gson.getInfo().getProductList().get(i).getCustomer_app());
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                }else {
                    TUtils.showShort(mContext,gson.getMsg());
                }
            }
        });
        htttp.http(getString(R.string.base)+getString(R.string.c_myappraise_showsotre),
                new String[]{"orderId"},
                new String[]{goodsBean.getOrderInfo().getOrderId()});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, since only product screens are started for a result.
        // With doType "1" the whole appraisal is refetched; otherwise only the remembered row is
        // marked appraised locally.
        if(resultCode == RESULT_OK){
            if(doType.equals("1")){
                getContentRequest();
            }else {
                mData.get(pjgoodnum).setCustomer_app(1);
                mAdapter.notifyDataSetChangedWrapper();
            }
        }
    }
}
