/*
 * Shows one product's details. init reads productId, storeId and an optional type from the
 * launching Intent and sends one detail request. When the response flag is 1, the parsed
 * GoodsDetailGson, kept in goodsBean, fills the picture banner and then the rest of the page; only
 * element 0 of its info list is read. The click handlers for favorite, store, cart and buy-now do
 * nothing until goodsBean holds at least one info element. isCollection mirrors the favorite state
 * shown on screen, so the favorite click knows whether to add or to cancel.
 */
package com.nordaro.hljapp.customer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.customer.bean.GsonBean.GoodsDetailGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 商品详情页面
 */
@ContentView(R.layout.c_activity_goods_detail)
public class GoodsDetailActivity extends BaseActivity implements BGABanner.Adapter {

    /**
     * Carousel filled by initBagBanner with the URLs in picList; this activity is its adapter.
     */
    @ViewInject(R.id.bgabanner_goodsdetail)
    private BGABanner bgaBanner;

    @ViewInject(R.id.tv_goodsdetail_goodsName)
    private TextView tv_name;

    @ViewInject(R.id.tv_goodsdetail_price)
    private TextView tv_price;

    @ViewInject(R.id.tv_goodsdetail_yxl)
    private TextView tv_yxl;

    @ViewInject(R.id.tv_goodsdetail_sc)
    private TextView tv_sc;

    @ViewInject(R.id.imgv_goodsdetail_sc)
    private ImageView iv_sc;

    /**
     * Container that initContent appends the full-width product detail images to, below the
     * summary.
     */
    @ViewInject(R.id.ll_goodsdetail_xq)
    private LinearLayout ll_xq;

    @ViewInject(R.id.tv_gg)
    private TextView tv_gg;

    @ViewInject(R.id.tv_goodsdetail_gg)
    private TextView tv_spgg;

    /**
     * Container that gets one inflated row per appraisal, in list order.
     */
    @ViewInject(R.id.ll_goodsdetail_pj)
    private LinearLayout ll_pj;
    @ViewInject(R.id.ll_goodsdetail_gg)
    private LinearLayout ll_gg;

    /**
     * Null until a detail response is parsed. It is assigned even when the flag is not 1, which is
     * why the click guards also check that info is non-empty.
     */
    private GoodsDetailGson goodsBean;

    private String productId;
    private String storeId;
    /**
     * Sent as the "type" request parameter; it stays "0" unless the Intent carries a "type" extra.
     */
    private String type = "0";

    /**
     * Full banner image URLs. Items are appended and never cleared, and the list is filled once
     * per successful detail load.
     */
    private List<String> picList = new ArrayList<>();
    /**
     * Set from isFavorite when content loads. After that it changes only when an add or cancel
     * request returns flag 1.
     */
    private boolean isCollection;

    @Override
    public void init() {
        // The extras are read before the request is sent because they become its parameters.
        setTitle(getString(R.string.cpxq));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        storeId = intent.getStringExtra("storeId");
        // hasExtra keeps the default "0" when the extra is absent. If the extra is present but
        // holds null, type becomes null.
        if (intent.hasExtra("type")){
            type = intent.getStringExtra("type");
        }
        getGoodsDetailRequest();
    }

    /**
     * 轮播图
     */
    private void initBagBanner() {
        // Up to three banner pictures come from popPicture, popPicture1 and popPicture2, in that
        // order. Each non-empty value is prefixed with the base_image string, and empty or null
        // values are skipped. For example, if only popPicture1 is set, the banner gets one URL.
        if (!TextUtils.isEmpty(goodsBean.getInfo().get(0).getPopPicture())){
            picList.add(getString(R.string.base_image)+goodsBean.getInfo().get(0).getPopPicture()); 
        }
        if (!TextUtils.isEmpty(goodsBean.getInfo().get(0).getPopPicture1())){
            picList.add(getString(R.string.base_image)+goodsBean.getInfo().get(0).getPopPicture1());
        }
        if (!TextUtils.isEmpty(goodsBean.getInfo().get(0).getPopPicture2())){
            picList.add(getString(R.string.base_image)+goodsBean.getInfo().get(0).getPopPicture2());
        }
        // With no pictures, neither the adapter nor the data is set, and the banner stays empty.
        if (picList.size() != 0){
            bgaBanner.setAdapter(this);
            bgaBanner.setData(picList, null);
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
        // model is one URL string from picList. The view is cast to ImageView and loaded with the
        // shared image options.
        x.image().bind((ImageView)view,model.toString(), CommonUtils.xutilsImageSet());
    }

    @Event(value = {R.id.ll_goodsdetail_sc})
    private void collection(View view){
        // Ignores taps until a detail load has produced at least one info element, because both
        // requests read its storeId.
        if (goodsBean == null || goodsBean.getInfo() == null || goodsBean.getInfo().isEmpty()){
            return;
        }
        // The choice follows the last confirmed state. Each request flips isCollection only when
        // it succeeds, so a failed call leaves the next tap doing the same thing.
        if (isCollection){
            cancelRequest();
        }else {
            addRequest();
        }
    }

    @Event(value = { R.id.tv_goodsdetail_dp, R.id.bt_goodsdetail_jrgwc, R.id.bt_goodsdetail_ljgm,R.id.ll_goodsdetail_kf})
    private void Listner(View view) {
        // The same guard as for the favorite tap: each case below reads info element 0.
        if (goodsBean == null || goodsBean.getInfo() == null || goodsBean.getInfo().isEmpty()){
            return;
        }
        switch (view.getId()) {
            case R.id.tv_goodsdetail_dp:
/**店铺详情**/
                Intent intent0 = new Intent(mContext, StoreDetailActivity.class);
                // The store screen gets the id and name of the loaded product's store, not the
                // storeId extra this activity was started with.
                intent0.putExtra("storeId", goodsBean.getInfo().get(0).getStoreId());
                intent0.putExtra("storeName", goodsBean.getInfo().get(0).getStoreName());
                startActivity(intent0);
                break;
            case R.id.bt_goodsdetail_jrgwc:
                // The cart and buy-now buttons open the same selection screen with the whole
                // goodsBean serialized under "bean". Only doType differs: BUY_ADD here, BUY_NOW
                // below.
                Intent intent = new Intent(mContext,GoodsDetailSelectNewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean",goodsBean);
                intent.putExtras(bundle);
                intent.putExtra("doType","BUY_ADD");
                startActivity(intent);
                break;
            case R.id.bt_goodsdetail_ljgm:
                Intent intent2 = new Intent(mContext,GoodsDetailSelectNewActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("bean",goodsBean);
                intent2.putExtras(bundle2);
                intent2.putExtra("doType","BUY_NOW");
                startActivity(new Intent(intent2));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取商品详情信息，规格信息
     */
    private void getGoodsDetailRequest() {
        // The key and value arrays are matched by position, so a parameter added to one array must
        // be added at the same index in the other. The URL is the base string followed by the
        // detail path string.
        new HttpTools(mContext, new HttpListener() {

            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq",result);
                // Parsing happens before the flag check. On a failure flag, goodsBean still holds
                // the parsed response, and only its message is shown.
                goodsBean = new Gson().fromJson(result, GoodsDetailGson.class);
                if (goodsBean.getFlag() == 1) {
                    // Both calls read info element 0 directly. The banner is built first, then the
                    // text, favorite state, detail images and appraisals.
                    initBagBanner();
                    initContent();
                } else {
                    TUtils.showShort(mContext, goodsBean.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_goods_detail), new String[]{"productId", "storeId","type"}, new String[]{productId, storeId,type});
    }

    /**
     * 处理数据
     */
    private void initContent() {
        // The shown price starts at unitPrice and is replaced by the tier price for the stored
        // vipgrade. The default "" matches no case and keeps unitPrice.
        double vipPrice = goodsBean.getInfo().get(0).getUnitPrice();
        // Grades "0" to "3" pick the ordinary, silver, gold and diamond prices. A tier price of 0
        // falls back to unitPrice. For example, with unitPrice 20.0 and gold price 18.5, grade "2"
        // shows "¥18.5"; if the gold price is 0, it shows "¥20.0".
        switch ((String) SPUtils.get(mContext, "vipgrade", "")) {
            case "0":
                if (goodsBean.getInfo().get(0).getOrdinary_prise() != 0){
                    vipPrice = goodsBean.getInfo().get(0).getOrdinary_prise();
                }
                break;
            case "1":
                if (goodsBean.getInfo().get(0).getSilver_prise() != 0){
                    vipPrice = goodsBean.getInfo().get(0).getSilver_prise();
                }
                break;
            case "2":
                if (goodsBean.getInfo().get(0).getGold_prise() != 0){
                    vipPrice = goodsBean.getInfo().get(0).getGold_prise();
                }
                break;
            case "3":
                if (goodsBean.getInfo().get(0).getDiamond_prise() != 0){
                    vipPrice = goodsBean.getInfo().get(0).getDiamond_prise();
                }
                break;
        }
        tv_name.setText(goodsBean.getInfo().get(0).getProductName());
        tv_yxl.setText("月销量：" + goodsBean.getInfo().get(0).getBuyTotalCount());
        tv_gg.setText("规格："+goodsBean.getInfo().get(0).getUnit());
        tv_price.setText("¥"+vipPrice);

        // The icon, color and text set here match the success branches of addRequest and
        // cancelRequest. All three places must change together, or the look will disagree with
        // isCollection.
        if (goodsBean.getInfo().get(0).getIsFavorite()==1){
            isCollection = true;
            iv_sc.setBackgroundResource(R.mipmap.column_01_icon_1_6);
            tv_sc.setTextColor(Color.parseColor("#de2222"));
            tv_sc.setText("已收藏");
        }else {
            isCollection = false;
            iv_sc.setBackgroundResource(R.mipmap.column_01_icon_1_5);
            tv_sc.setTextColor(getResources().getColor(R.color.gray_line));
            tv_sc.setText("收藏");
        }

        tv_spgg.setText(goodsBean.getInfo().get(0).getGuige());


/***************************************商品详情图片**************************************************/
        final ImageView imgV1,imgV2,imgV3;
        // All detail images share one LayoutParams: screen width, wrapped height and a top margin
        // of 10 pixels. setAdjustViewBounds lets each image's height follow its aspect ratio at
        // that width.
        LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(getScreenWidth(),LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0,10,0,0);
        // Detail pictures come from popPicture3, popPicture4 and popPicture5. Each non-empty one
        // is added below the previous one.
        if (!TextUtils.isEmpty(goodsBean.getInfo().get(0).getPopPicture3())) {
            imgV1 = new ImageView(this);
            imgV1.setLayoutParams(lp);
            imgV1.setAdjustViewBounds(true);
            x.image().bind(imgV1, getString(R.string.base_image) + goodsBean.getInfo().get(0).getPopPicture3(),CommonUtils.xutilsImageGoodsSet());
            ll_xq.addView(imgV1);
        }
        if (!TextUtils.isEmpty(goodsBean.getInfo().get(0).getPopPicture4())){
            imgV2 = new ImageView(this);
            imgV2.setLayoutParams(lp);
            imgV2.setAdjustViewBounds(true);
            x.image().bind(imgV2, getString(R.string.base_image) + goodsBean.getInfo().get(0).getPopPicture4(),CommonUtils.xutilsImageGoodsSet());
            ll_xq.addView(imgV2);
        }
        if (!TextUtils.isEmpty(goodsBean.getInfo().get(0).getPopPicture5())){
            imgV3 = new ImageView(this);
            imgV3.setLayoutParams(lp);
            imgV3.setAdjustViewBounds(true);
            x.image().bind(imgV3, getString(R.string.base_image) + goodsBean.getInfo().get(0).getPopPicture5(),CommonUtils.xutilsImageGoodsSet());
            ll_xq.addView(imgV3);
        }
        /*******************评价页面*****************************/
        ImageView imgV1_pj,imgV2_pj,imgV3_pj;
        TextView tv_name_pj,tv_time_pj,tv_content_pj;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Rows are inflated with no parent and attached to ll_pj at the end of each pass. Each
        // text field is set only when its value is non-null; otherwise the layout's default text
        // stays.
        for (int i = 0;i<goodsBean.getInfo().get(0).getAppraisalList().size();i++) {
            View view = layoutInflater.inflate(R.layout.c_item_view_goodsdetail_appraise,null);
            //名字
            if (goodsBean.getInfo().get(0).getAppraisalList().get(i).getNick_name()!=null){
                // The nickname is shown with a "买家昵称：" label, while the time and note below are
                // shown as-is.
                tv_name_pj = view.findViewById(R.id.tv_item_view_goodsdetail_name);
                tv_name_pj.setText("买家昵称："+goodsBean.getInfo().get(0).getAppraisalList().get(i).getNick_name());
            }
            //时间
            if (goodsBean.getInfo().get(0).getAppraisalList().get(i).getAPP_TIME()!=null){
                tv_time_pj = view.findViewById(R.id.tv_item_view_goodsdetail_time);
                tv_time_pj.setText(goodsBean.getInfo().get(0).getAppraisalList().get(i).getAPP_TIME());
            }
            //评价内容
            if (goodsBean.getInfo().get(0).getAppraisalList().get(i).getNote()!=null){
                tv_content_pj = view.findViewById(R.id.tv_item_view_goodsdetail_content);
                tv_content_pj.setText(goodsBean.getInfo().get(0).getAppraisalList().get(i).getNote());
            }

            //图片
             imgV1_pj  = view.findViewById(R.id.imgv_item_view_goodsdetail1);
             imgV2_pj = view.findViewById(R.id.imgv_item_view_goodsdetail2);
             imgV3_pj  = view.findViewById(R.id.imgv_item_view_goodsdetail3);
            // A null or empty picture hides its slot. Any other value is joined to the image base
            // and loaded.
            if (!TextUtils.isEmpty(goodsBean.getInfo().get(0).getAppraisalList().get(i).getPic1())){
                x.image().bind(imgV1_pj,getString(R.string.base_image)+goodsBean.getInfo().get(0).getAppraisalList().get(i).getPic1(),CommonUtils.xutilsImageSet());
            }else {
                imgV1_pj.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(goodsBean.getInfo().get(0).getAppraisalList().get(i).getPic2())){
                x.image().bind(imgV2_pj,getString(R.string.base_image)+goodsBean.getInfo().get(0).getAppraisalList().get(i).getPic2(),CommonUtils.xutilsImageSet());
            }else {
                imgV2_pj.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(goodsBean.getInfo().get(0).getAppraisalList().get(i).getPic3())){
                x.image().bind(imgV3_pj,getString(R.string.base_image)+goodsBean.getInfo().get(0).getAppraisalList().get(i).getPic3(),CommonUtils.xutilsImageSet());
            }else {
                imgV3_pj.setVisibility(View.GONE);
            }
            // Added after its pictures are bound or hidden, so each row keeps the order of
            // appraisalList.
            ll_pj.addView(view);
        }
    }

    /**
     * 加入收藏
     */
    private void addRequest(){
        // Sends productId with the storeId of the loaded product. Both arrays are matched by
        // position, as in the detail request.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult",result);
                BaseGson baseGson = new Gson().fromJson(result,BaseGson.class);
                // On success, the look switches to the favorited icon, red text and "已收藏", the
                // same as initContent shows for isFavorite 1.
                if (baseGson.getFlag()==1){
                    TUtils.showShort(mContext,"收藏成功");
                    iv_sc.setBackgroundResource(R.mipmap.column_01_icon_1_6);
                    tv_sc.setTextColor(Color.parseColor("#de2222"));
                    tv_sc.setText("已收藏");
                    // A confirmed add always sets the flag to true.
                    // On a failure flag nothing changes.
                    isCollection = true;
                }else{
                    TUtils.showShort(mContext,baseGson.getMsg());
                }
            }
        }).http(getString(R.string .base)+getString(R.string.c_mycollect_add), new String[]{"productId","storeId"},
                new String[]{productId,goodsBean.getInfo().get(0).getStoreId()});
    }

    /**
     * 取消收藏
     */
    private void cancelRequest(){
        // Uses the same parameters as addRequest but calls the cancel endpoint.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult",result);
                BaseGson baseGson = new Gson().fromJson(result,BaseGson.class);
                // On success, the look returns to the gray "收藏" state that initContent shows when
                // isFavorite is not 1. On a failure flag only the server message appears.
                if (baseGson.getFlag()==1){
                    TUtils.showShort(mContext,"取消收藏成功");
                    iv_sc.setBackgroundResource(R.mipmap.column_01_icon_1_5);
                    tv_sc.setTextColor(getResources().getColor(R.color.gray_line));
                    tv_sc.setText("收藏");
                    // A confirmed cancel always sets the flag to false.
                    isCollection = false;
                }else{
                    TUtils.showShort(mContext,baseGson.getMsg());
                }
            }
        }).http(getString(R.string .base)+getString(R.string.c_mycollect_cancel), new String[]{"productId","storeId"},
                new String[]{productId,goodsBean.getInfo().get(0).getStoreId()});
    }
}
