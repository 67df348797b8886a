/*
 * Shows the detail screen for one product. On init it reads the product id, store id and optional
 * type from the launching intent, puts icons on four price labels, then sends those three values
 * to a server endpoint. The JSON reply is parsed into one GoodsDetailGson kept in a field. When
 * its flag is 1, the banner and page content are built from the first element of its info list;
 * otherwise the reply's message is shown as a short toast. The activity is also the banner's
 * adapter, so the banner calls back here to load each picture URL into its item view.
 */
package com.nordaro.hljapp.business.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.nordaro.hljapp.customer.bean.GsonBean.GoodsDetailGson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.b_activity_goods_detail)
public class BGoodsDetailActivity extends BaseActivity implements BGABanner.Adapter {
    /**
     * Both ids come from intent extras and may be null when the launcher omits them; they are sent
     * as request values as they are.
     */
    private String productId;
    private String storeId;
    /**
     * Stays "0" unless the intent carries a "type" extra; a non-string value under that key makes
     * getStringExtra return null.
     */
    private String type = "0";

    /**
     * Null until the first successful reply, and replaced on each reply; the banner and content
     * builders read only its first info element.
     */
    private GoodsDetailGson goodsBean;
    /**
     * Holds full image URLs (base image prefix plus path) in banner order; fillBannerItem receives
     * these strings as its model.
     */
    private List<String> picList;
    private boolean isCollection;

    @ViewInject(R.id.bgabanner)
    private BGABanner bgaBanner;
    @ViewInject(R.id.ll_goodsdetail_xq)
    private LinearLayout ll_xq;
    @ViewInject(R.id.ll_goodsdetail_pj)
    private LinearLayout ll_pj;
    @ViewInject(R.id.ll_goodsdetail_gg)
    private LinearLayout ll_gg;
    @ViewInject(R.id.tv_mc)
    private TextView tv_mc;
    @ViewInject(R.id.tv_yxl)
    private TextView tv_yxl;
    @ViewInject(R.id.tv_gg)
    private TextView tv_gg;
    @ViewInject(R.id.tv_jg1)
    private TextView tv_jg1;
    @ViewInject(R.id.tv_jg2)
    private TextView tv_jg2;
    @ViewInject(R.id.tv_jg3)
    private TextView tv_jg3;
    @ViewInject(R.id.tv_jg4)
    private TextView tv_jg4;
    @ViewInject(R.id.tv_goodsdetail_gg)
    private TextView tv_spgg;

    @Override
    public void init() {
        // initTitle must run first because it fills productId, storeId and type, which getData
        // sends as request parameters.
        initTitle();
        // Icons are attached before any data arrives, so the price labels already have them when
        // their text is set.
        initJgDrawable();
        getData();
    }

    private void initTitle(){
        setTitle(getString(R.string.cpxq));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        Intent intent=getIntent();
        productId=intent.getStringExtra("productId");
        storeId=intent.getStringExtra("storeId");
        if(intent.hasExtra("type")){
            type=intent.getStringExtra("type");
        }
    }

    private void getData(){
        // Parameter names and values are paired by position in the two arrays. Only onSuccess is
        // handled here.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("devlog",result);
                Gson gson=new Gson();
                goodsBean=gson.fromJson(result,GoodsDetailGson.class);
                // Only flag 1 builds the page; any other flag leaves the views empty and shows the
                // server's msg text.
                if(goodsBean.getFlag()==1){
                    initBagBanner();
                    initContent();
                }else{
                    TUtils.showShort(mContext,goodsBean.getMsg());
                }
            }
        }).http(getString(R.string.base)+getString(R.string.c_goods_detail),
                new String[]{"productId","storeId","type"},
                new String[]{productId,storeId,type});
    }

    private void initJgDrawable(){
        Drawable draw = mContext.getResources().getDrawable(R.mipmap.column_01_image_01_1_5);
        // setCompoundDrawables draws a drawable with the bounds it already has, so without this
        // call the icon would have no size and would not appear. The 96 by 28 size is in pixels,
        // not density-independent units.
        draw.setBounds(0, 0, 96, 28);
        tv_jg1.setCompoundDrawables(draw, null, null, null);
        Drawable draw2 = mContext.getResources().getDrawable(R.mipmap.column_01_image_02_1_5);
        draw2.setBounds(0, 0, 96, 28);
        tv_jg2.setCompoundDrawables(draw2, null, null, null);
        Drawable draw3 = mContext.getResources().getDrawable(R.mipmap.column_01_image_03_1_5);
        draw3.setBounds(0, 0, 96, 28);
        tv_jg3.setCompoundDrawables(draw3, null, null, null);
        Drawable draw4 = mContext.getResources().getDrawable(R.mipmap.column_01_image_04_1_5);
        draw4.setBounds(0, 0, 96, 28);
        tv_jg4.setCompoundDrawables(draw4, null, null, null);
    }

    private void initBagBanner(){
        picList = new ArrayList<>();
        // Assumes info holds at least one element. Each of the three banner pictures is added only
        // when its path is non-empty. For example, an empty first path with two others present
        // gives a two-entry list.
        if(!TextUtils.isEmpty(goodsBean.getInfo().get(0).getPopPicture())){
            picList.add(getString(R.string.base_image)+goodsBean.getInfo().get(0).getPopPicture());
        }
        if(!TextUtils.isEmpty(goodsBean.getInfo().get(0).getPopPicture1())){
            picList.add(getString(R.string.base_image)+goodsBean.getInfo().get(0).getPopPicture1());
        }
        if(!TextUtils.isEmpty(goodsBean.getInfo().get(0).getPopPicture2())){
            picList.add(getString(R.string.base_image)+goodsBean.getInfo().get(0).getPopPicture2());
        }
        // With no pictures, the banner gets no adapter and no data.
        if(picList.size()!=0){
            bgaBanner.setAdapter(this);
            bgaBanner.setData(picList,null);
        }
    }

    private void initContent(){
        tv_mc.setText(goodsBean.getInfo().get(0).getProductName());//商品名称
        tv_yxl.setText("月销量："+goodsBean.getInfo().get(0).getBuyTotalCount());
        tv_gg.setText("规格："+goodsBean.getInfo().get(0).getUnit());
        // A tier price of 0 is treated as unset, and the unit price is shown instead. For example,
        // a gold price of 0 puts the unit price on the second label. The same fallback applies to
        // all four labels.
        if(goodsBean.getInfo().get(0).getOrdinary_prise()!=0){
            tv_jg1.setText("¥"+goodsBean.getInfo().get(0).getOrdinary_prise());
        }else{
            tv_jg1.setText("¥"+goodsBean.getInfo().get(0).getUnitPrice());
        }
        if(goodsBean.getInfo().get(0).getGold_prise()!=0){
            tv_jg2.setText("¥"+goodsBean.getInfo().get(0).getGold_prise());
        }else{
            tv_jg2.setText("¥"+goodsBean.getInfo().get(0).getUnitPrice());
        }
        if(goodsBean.getInfo().get(0).getSilver_prise()!=0){
            tv_jg3.setText("¥"+goodsBean.getInfo().get(0).getSilver_prise());
        }else{
            tv_jg3.setText("¥"+goodsBean.getInfo().get(0).getUnitPrice());
        }
        if(goodsBean.getInfo().get(0).getDiamond_prise()!=0){
            tv_jg4.setText("¥"+goodsBean.getInfo().get(0).getDiamond_prise());
        }else{
            tv_jg4.setText("¥"+goodsBean.getInfo().get(0).getUnitPrice());
        }
        // A stored type of "4" (default "2" when nothing is stored) hides the gold, silver and
        // diamond prices, leaving only the first. INVISIBLE keeps their space in the layout.
        if(SPUtils.get(mContext,"type","2").equals("4")){
            tv_jg2.setVisibility(View.INVISIBLE);
            tv_jg3.setVisibility(View.INVISIBLE);
            tv_jg4.setVisibility(View.INVISIBLE);
        }

        tv_spgg.setText(goodsBean.getInfo().get(0).getGuige());//商品说明
        // One params object is shared by the detail images. Each image spans the screen width with
        // a 10 pixel top gap, and adjustViewBounds lets its height follow the picture's aspect
        // ratio.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(getScreenWidth(),LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 10, 0, 0);
        // Detail pictures three to five are appended to ll_xq in that order, skipping empty paths.
        // Nothing is cleared first, so each call adds new views.
        if(!TextUtils.isEmpty(goodsBean.getInfo().get(0).getPopPicture3())){
            ImageView imgV1=new ImageView(this);
            imgV1.setLayoutParams(lp);
            imgV1.setAdjustViewBounds(true);
            x.image().bind(imgV1,getString(R.string.base_image)+
                            goodsBean.getInfo().get(0).getPopPicture3(),
                    CommonUtils.xutilsImageGoodsSet());
            ll_xq.addView(imgV1);
        }

        if(!TextUtils.isEmpty(goodsBean.getInfo().get(0).getPopPicture4())){
            ImageView imgV2=new ImageView(this);
            imgV2.setLayoutParams(lp);
            imgV2.setAdjustViewBounds(true);
            x.image().bind(imgV2,getString(R.string.base_image)+
                            goodsBean.getInfo().get(0).getPopPicture4(),
                    CommonUtils.xutilsImageGoodsSet());
            ll_xq.addView(imgV2);
        }

        if(!TextUtils.isEmpty(goodsBean.getInfo().get(0).getPopPicture5())){
            ImageView imgV3=new ImageView(this);
            imgV3.setLayoutParams(lp);
            imgV3.setAdjustViewBounds(true);
            x.image().bind(imgV3,getString(R.string.base_image)+
                            goodsBean.getInfo().get(0).getPopPicture5(),
                    CommonUtils.xutilsImageGoodsSet());
            ll_xq.addView(imgV3);
        }

        // One item view is inflated per appraisal and appended to ll_pj. Inflating with a null
        // parent means the item root's own layout attributes are not applied.
        LayoutInflater layoutInflater=LayoutInflater.from(mContext);
        //初始化商品评价
        for (int i=0;i<goodsBean.getInfo().get(0).getAppraisalList().size();i++){
            View view = layoutInflater.inflate(
                    R.layout.c_item_view_goodsdetail_appraise, null);
            // A null text field leaves that TextView as the layout defines it. Unlike the
            // pictures, an empty string is still set.
            if(goodsBean.getInfo().get(0).getAppraisalList().get(i).getNick_name()!=null){
                TextView tv1= view.findViewById(R.id.tv_item_view_goodsdetail_name);
                tv1.setText("买家昵称："+goodsBean.getInfo().get(0).getAppraisalList().get(i).getNick_name());
            }

            if(goodsBean.getInfo().get(0).getAppraisalList().get(i).getAPP_TIME()!=null){
                TextView tv3= view.findViewById(R.id.tv_item_view_goodsdetail_time);
                tv3.setText(goodsBean.getInfo().get(0).getAppraisalList().get(i).getAPP_TIME());
            }

            if(goodsBean.getInfo().get(0).getAppraisalList().get(i).getNote()!=null){
                TextView tv2= view.findViewById(R.id.tv_item_view_goodsdetail_content);
                tv2.setText(goodsBean.getInfo().get(0).getAppraisalList().get(i).getNote());
            }

            ImageView imgV1= view.findViewById(R.id.imgv_item_view_goodsdetail1);
            ImageView imgV2= view.findViewById(R.id.imgv_item_view_goodsdetail2);
            ImageView imgV3= view.findViewById(R.id.imgv_item_view_goodsdetail3);
            // A null picture hides its slot with GONE so the remaining pictures close up. Both
            // null and an empty string are checked here.
            if(!TextUtils.isEmpty(goodsBean.getInfo().get(0).getAppraisalList().get(i).getPic1())){
                x.image().bind(imgV1,getString(R.string.base_image)+
                        goodsBean.getInfo().get(0).getAppraisalList().get(i).getPic1(), CommonUtils.xutilsImageSet());
            }else{
                imgV1.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(goodsBean.getInfo().get(0).getAppraisalList().get(i).getPic2())){
                x.image().bind(imgV2,getString(R.string.base_image)+
                        goodsBean.getInfo().get(0).getAppraisalList().get(i).getPic2(),CommonUtils.xutilsImageSet());
            }else{
                imgV2.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(goodsBean.getInfo().get(0).getAppraisalList().get(i).getPic3())){
                x.image().bind(imgV3,getString(R.string.base_image)+
                        goodsBean.getInfo().get(0).getAppraisalList().get(i).getPic3(),CommonUtils.xutilsImageSet());
            }else{
                imgV3.setVisibility(View.GONE);
            }
            ll_pj.addView(view);
        }

    }

    @Override
    public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
        // The model is one entry of picList, already a full URL, and the banner's item view is
        // expected to be an ImageView.
        x.image().bind((ImageView) view, model.toString(),CommonUtils.xutilsImageSet());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
