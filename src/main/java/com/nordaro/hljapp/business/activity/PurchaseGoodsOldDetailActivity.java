/*
 * Shows one product's detail screen. init reads productId, storeId and an optional type from the
 * launching Intent and posts them to the goods detail endpoint. A successful reply (flag 1) is
 * kept in goodsBean, and its first info entry drives the banner, the name, price and spec text,
 * the detail images and the appraisal rows. Until a reply arrives goodsBean is null, so every
 * click case checks hasGoodsInfo before it opens chat, the store page or the purchase-selection
 * screen. The activity is also the banner's adapter and loads each URL into its page view.
 */
package com.nordaro.hljapp.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.customer.activity.GoodsDetailSelectNewActivity;
import com.nordaro.hljapp.customer.activity.StoreDetailActivity;
import com.nordaro.hljapp.customer.bean.GsonBean.GoodsDetailGson;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 商品详情页
 */
@ContentView(R.layout.b_activity_purchase_goods_detail)
public class PurchaseGoodsOldDetailActivity extends BaseActivity implements BGABanner.Adapter {

    @ViewInject(R.id.bgabanner_goodsdetail)
    private BGABanner bgaBanner;
    @ViewInject(R.id.tv_goodsdetail_goodsName)
    private TextView tv_name;
    @ViewInject(R.id.tv_goodsdetail_yxl)
    private TextView tv_yxl;
    @ViewInject(R.id.imgv_goodsdetail_sc)
    private ImageView iv_sc;
    @ViewInject(R.id.tv_goodsdetail_sc)
    private TextView tv_sc;

    /**
     * Row holding the original price. initContent hides it when the list price equals the unit
     * price.
     */
    @ViewInject(R.id.ll_jg1)
    private RelativeLayout rl_yjg;
    @ViewInject(R.id.tv_goodsdetail_price_yuan)
    private TextView tv_price_yuan;
    @ViewInject(R.id.tv_goodsdetail_price_huodong)
    private TextView tv_price_huodong;
    /**
     * Receives getGuige, while tv_gg receives the unit prefixed with "规格：".
     */
    @ViewInject(R.id.tv_goodsdetail_gg)
    private TextView tv_spgg;
    @ViewInject(R.id.tv_gg)
    private TextView tv_gg;
    @ViewInject(R.id.ll_goodsdetail_xq)
    private LinearLayout ll_xq;
    @ViewInject(R.id.ll_goodsdetail_pj)
    private LinearLayout ll_pj;
    @ViewInject(R.id.ll_goodsdetail_gg)
    private LinearLayout ll_gg;

    private boolean isCollection;
    /**
     * Null until the first reply is parsed. It is assigned even when flag is not 1, but the UI is
     * filled only for flag 1.
     */
    private GoodsDetailGson goodsBean;
    private String productId, storeId;
    /**
     * Stays "0" unless the Intent carries a "type" extra. It is sent as the third request
     * parameter.
     */
    private String type = "0";
    /**
     * Full image URLs for the banner, at most three, appended by initBagBanner.
     */
    private List<String> picList = new ArrayList<>();

    @Override
    public void init() {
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
        // getStringExtra returns null when an extra is absent. productId and storeId may therefore
        // be null, and the hasExtra check keeps the "0" default for type.
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
        // The request is asynchronous, so the views stay empty until onSuccess runs.
        getGoodsDetailRequest();
    }

    /**
     * Needs getInfo() to have a first entry, which holds when it is called from the flag 1 branch.
     * Only non-empty PopPicture, PopPicture1 and PopPicture2 values are used, each prefixed with
     * base_image. For example, if only PopPicture1 is set, picList gets one URL.
     */
    private void initBagBanner() {
        if (!TextUtils.isEmpty(goodsBean.getInfo().get(0).getPopPicture()))
            picList.add(getString(R.string.base_image) + goodsBean.getInfo().get(0).getPopPicture());
        if (!TextUtils.isEmpty(goodsBean.getInfo().get(0).getPopPicture1()))
            picList.add(getString(R.string.base_image) + goodsBean.getInfo().get(0).getPopPicture1());
        if (!TextUtils.isEmpty(goodsBean.getInfo().get(0).getPopPicture2()))
            picList.add(getString(R.string.base_image) + goodsBean.getInfo().get(0).getPopPicture2());

        // With zero pictures the banner gets neither the adapter nor any data.
        if (picList.size() != 0) {
            bgaBanner.setAdapter(this);
            bgaBanner.setData(picList, null);
        }
    }

    /**
     * BGABanner calls this for each page. model is one picList URL, and the page view is cast to
     * ImageView before xUtils loads into it.
     */
    @Override
    public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
        ImageView imgV = (ImageView) view;
        x.image().bind(imgV, model.toString(), CommonUtils.xutilsImageSet());
    }

    /**
     * xUtils routes clicks on these four ids here. Each case stops at hasGoodsInfo, so taps before
     * the detail loads do nothing.
     */
    @Event({R.id.tv_goodsdetail_lx, R.id.tv_goodsdetail_dp, R.id.bt_goodsdetail_jrgwc, R.id.bt_goodsdetail_ljgm})
    private void Listner(View view) {
        switch (view.getId()) {
            case R.id.tv_goodsdetail_lx://联系卖家
                if (!hasGoodsInfo()) break;
                // Opens a private RongIM conversation that uses the store id as the target and the
                // store name as the title.
                RongIM.getInstance().startConversation(PurchaseGoodsOldDetailActivity.this, Conversation.ConversationType.PRIVATE,
                        goodsBean.getInfo().get(0).getStoreId(), goodsBean.getInfo().get(0).getStoreName());
                break;
            case R.id.tv_goodsdetail_dp://店铺
                if (!hasGoodsInfo()) break;
                Intent intent1 = new Intent(mContext, StoreDetailActivity.class);
                intent1.putExtra("storeId", goodsBean.getInfo().get(0).getStoreId());
                intent1.putExtra("storeName", goodsBean.getInfo().get(0).getStoreName());
                startActivity(intent1);
                break;
            case R.id.bt_goodsdetail_jrgwc://加入购物车
                if (!hasGoodsInfo()) break;
                // Both purchase buttons open the same screen with the whole bean. Only doType
                // differs: "BUY_ADD" here and "BUY_NOW" below.
                Intent intent2 = new Intent(mContext, GoodsDetailSelectNewActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("bean", goodsBean);
                intent2.putExtras(bundle2);
                intent2.putExtra("doType", "BUY_ADD");
                startActivity(intent2);
                break;
            case R.id.bt_goodsdetail_ljgm://立即购买
                if (!hasGoodsInfo()) break;
                Intent intent3 = new Intent(mContext, GoodsDetailSelectNewActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("bean", goodsBean);
                intent3.putExtras(bundle3);
                intent3.putExtra("doType", "BUY_NOW");
                // new Intent(intent3) copies intent3 and its extras, so the started screen
                // receives the same bean and doType.
                startActivity(new Intent(intent3));
                break;

        }
    }

    /**
     * True only when the bean, its info list and at least one entry all exist.
     */
    private boolean hasGoodsInfo() {
        return goodsBean != null && goodsBean.getInfo() != null && !goodsBean.getInfo().isEmpty();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    // --------------------------------网络请求---------------------------------------

    /**
     * 商品详情请求
     */
    private void getGoodsDetailRequest() {

        // Receives the raw reply body, logs it under the tag "qsq" and parses it with Gson.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                goodsBean = new Gson().fromJson(result, GoodsDetailGson.class);
                // Flag 1 renders the banner first and then the content. Any other flag shows the
                // server's msg as a toast.
                if (goodsBean.getFlag() == 1) {
                    initBagBanner();
                    initContent();

                } else {
                    TUtils.showShort(mContext, goodsBean.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_goods_detail), new String[]{"productId", "storeId", "type"},
                new String[]{productId, storeId, type});
    }

    /**
     * Reads only the first info entry, with the same precondition as initBagBanner.
     */
    private void initContent() {
        tv_name.setText(goodsBean.getInfo().get(0).getProductName());
        tv_yxl.setText("月销量：" + goodsBean.getInfo().get(0).getBuyTotalCount());
        tv_gg.setText("规格：" + goodsBean.getInfo().get(0).getUnit());
        // A list price of 12 against a unit price of 10 takes the else branch and shows both
        // labelled prices. Equal prices show only "¥" and the unit price.
        if (goodsBean.getInfo().get(0).getListPrice() == goodsBean.getInfo().get(0).getUnitPrice()) {
            rl_yjg.setVisibility(View.GONE);
            tv_price_huodong.setText("¥" + goodsBean.getInfo().get(0).getUnitPrice());
        } else {
            rl_yjg.setVisibility(View.VISIBLE);
            tv_price_yuan.setText("原价：¥" + goodsBean.getInfo().get(0).getListPrice());
            tv_price_huodong.setText("进货价：¥" + goodsBean.getInfo().get(0).getUnitPrice());
        }
        tv_spgg.setText(goodsBean.getInfo().get(0).getGuige());

        // One LayoutParams is shared by up to three detail images: full screen width, screen
        // height minus 500, and a top margin of 10. On a 1080x1920 screen each image is therefore
        // 1080x1420.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getScreenWidth(), getScreenHight() - 500);
        lp.setMargins(0, 10, 0, 0);
        // Pictures 3 to 5 are the detail images below the banner. Each non-empty one adds an
        // ImageView to ll_xq in that order.
        if (!TextUtils.isEmpty(goodsBean.getInfo().get(0).getPopPicture3())) {
            ImageView imgV1 = new ImageView(PurchaseGoodsOldDetailActivity.this);
            imgV1.setLayoutParams(lp);
            x.image().bind(imgV1, getString(R.string.base_image) + goodsBean.getInfo().get(0).getPopPicture3(), CommonUtils.xutilsImageGoodsSet());
            ll_xq.addView(imgV1);
        }
        if (!TextUtils.isEmpty(goodsBean.getInfo().get(0).getPopPicture4())) {
            ImageView imgV2 = new ImageView(PurchaseGoodsOldDetailActivity.this);
            imgV2.setLayoutParams(lp);
            x.image().bind(imgV2, getString(R.string.base_image) + goodsBean.getInfo().get(0).getPopPicture4(), CommonUtils.xutilsImageGoodsSet());
            ll_xq.addView(imgV2);
        }
        if (!TextUtils.isEmpty(goodsBean.getInfo().get(0).getPopPicture5())) {
            ImageView imgV3 = new ImageView(PurchaseGoodsOldDetailActivity.this);
            imgV3.setLayoutParams(lp);
            x.image().bind(imgV3, getString(R.string.base_image) + goodsBean.getInfo().get(0).getPopPicture5(), CommonUtils.xutilsImageGoodsSet());
            ll_xq.addView(imgV3);
        }

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Adds one inflated row per appraisal, in list order. The appraisal list must be non-null.
        for (int i = 0; i < goodsBean.getInfo().get(0).getAppraisalList().size(); i++) {
            // Inflating with a null root drops the item root's XML layout params, so ll_pj assigns
            // defaults when the row is added.
            View view = layoutInflater.inflate(R.layout.c_item_view_goodsdetail_appraise, null);
            // Name, time and note are set only when non-null. Otherwise the row keeps the layout's
            // own text.
            if (goodsBean.getInfo().get(0).getAppraisalList().get(i).getNick_name() != null) {
                TextView tv1 = view.findViewById(R.id.tv_item_view_goodsdetail_name);
                tv1.setText("买家昵称：" + goodsBean.getInfo().get(0).getAppraisalList().get(i).getNick_name());
            }
            if (goodsBean.getInfo().get(0).getAppraisalList().get(i).getAPP_TIME() != null) {
                TextView tv3 = view.findViewById(R.id.tv_item_view_goodsdetail_time);
                tv3.setText(goodsBean.getInfo().get(0).getAppraisalList().get(i).getAPP_TIME());
            }
            if (goodsBean.getInfo().get(0).getAppraisalList().get(i).getNote() != null) {
                TextView tv2 = view.findViewById(R.id.tv_item_view_goodsdetail_content);
                tv2.setText(goodsBean.getInfo().get(0).getAppraisalList().get(i).getNote());
            }
            ImageView imgV1 = view.findViewById(R.id.imgv_item_view_goodsdetail1);
            ImageView imgV2 = view.findViewById(R.id.imgv_item_view_goodsdetail2);
            ImageView imgV3 = view.findViewById(R.id.imgv_item_view_goodsdetail3);
            // A null or empty picture hides its slot. Any other value is prefixed and loaded.
            if (!TextUtils.isEmpty(goodsBean.getInfo().get(0).getAppraisalList().get(i).getPic1())) {
                x.image().bind(imgV1, getString(R.string.base_image) + goodsBean.getInfo().get(0).getAppraisalList().get(i).getPic1(), CommonUtils.xutilsImageSet());
            } else {
                imgV1.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(goodsBean.getInfo().get(0).getAppraisalList().get(i).getPic2())) {
                x.image().bind(imgV2, getString(R.string.base_image) + goodsBean.getInfo().get(0).getAppraisalList().get(i).getPic2(), CommonUtils.xutilsImageSet());
            } else {
                imgV2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(goodsBean.getInfo().get(0).getAppraisalList().get(i).getPic3())) {
                x.image().bind(imgV3, getString(R.string.base_image) + goodsBean.getInfo().get(0).getAppraisalList().get(i).getPic3(), CommonUtils.xutilsImageSet());
            } else {
                imgV3.setVisibility(View.GONE);
            }
            // Rows are added but never removed, so each call to initContent appends another full
            // set.
            ll_pj.addView(view);
        }

    }
}
