/*
 * Shows a purchasable product's detail page. On init it sends the productId extra to the detail
 * endpoint and parses the JSON reply into goodsBean. On flag 1 it fills the banner, the info
 * fields and the group-order list; any other flag shows the server message in a dialog whose only
 * button closes the screen. Three group-order tiers share one progress bar and one auto-scrolling
 * list, and pdType records the last tier clicked so initPindan knows which list to show. The
 * detail area below is rebuilt on each tab click with either product pictures or qualification
 * pictures, and a grant for permission code 0 offers the product's phone numbers for a call.
 */
package com.nordaro.hljapp.supplier.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.PurchaseGoodsDetailBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.view.AutoPollRecyclerView;
import com.nordaro.hljapp.common.view.EProgressBarHorizontal;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 商城商品详情
 */
@ContentView(R.layout.s_activity_goods_detail)
public class SGoodsDetailActivity extends BaseActivity implements BGABanner.Adapter {
    @ViewInject(R.id.bgabanner_pgoodsdetail)
    private BGABanner bgaBanner;
    @ViewInject(R.id.tv_pgoodsdetail_goodsName)
    private TextView tv_name;
    @ViewInject(R.id.tv_pgoodsdetail_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_pgoodsdetail_gys)
    private TextView tv_gys;
    @ViewInject(R.id.tv_pgoodsdetail_yh)
    private TextView tv_yh;

    @ViewInject(R.id.tv_pgoodsdetail_pdj)
    private TextView tv_pdj;
    @ViewInject(R.id.tv_pgoodsdetail_pdsl)
    private TextView tv_pdsl;
    @ViewInject(R.id.tv_pgoodsdetail_gg)
    private TextView tv_gg;
    @ViewInject(R.id.pbh_pd)
    private EProgressBarHorizontal bar_pd;
    @ViewInject(R.id.tv_pgoodsdetail_ys)
    private TextView tv_pd_yishou;

    @ViewInject(R.id.ll_pgoodsdetail_pd)
    private LinearLayout ll_pd;
    @ViewInject(R.id.ll_pgoodsdetail_pd1)
    private LinearLayout ll_pd1;
    @ViewInject(R.id.ll_pgoodsdetail_pd2)
    private LinearLayout ll_pd2;
    @ViewInject(R.id.ll_pgoodsdetail_pd3)
    private LinearLayout ll_pd3;
    @ViewInject(R.id.tv_pgoodsdetail_pd1_price)
    private TextView tv_pd1_price;
    @ViewInject(R.id.tv_pgoodsdetail_pd2_price)
    private TextView tv_pd2_price;
    @ViewInject(R.id.tv_pgoodsdetail_pd3_price)
    private TextView tv_pd3_price;
    @ViewInject(R.id.tv_pgoodsdetail_pd1_num)
    private TextView tv_pd1_num;
    @ViewInject(R.id.tv_pgoodsdetail_pd2_num)
    private TextView tv_pd2_num;
    @ViewInject(R.id.tv_pgoodsdetail_pd3_num)
    private TextView tv_pd3_num;

    @ViewInject(R.id.ll_pgoodsdetail_tuanzhang)
    private RelativeLayout ll_pd_tz;
    @ViewInject(R.id.tv_item_list_pgoods_detail_pd_name)
    private TextView tv_pdtz_name;
    @ViewInject(R.id.tv_item_list_pgoods_detail_pd_num)
    private TextView tv_pdtz_num;
    @ViewInject(R.id.tv_item_list_pgoods_detail_pd_address)
    private TextView tv_pdtz_address;
    @ViewInject(R.id.ll_item_list_pgoods_detail_pddj)
    private LinearLayout ll_pd_dj;
    @ViewInject(R.id.imgv_item_list_pgoods_detail_pddj1)
    private ImageView imgv_pd1;
    @ViewInject(R.id.imgv_item_list_pgoods_detail_pddj2)
    private ImageView imgv_pd2;
    @ViewInject(R.id.imgv_item_list_pgoods_detail_pddj3)
    private ImageView imgv_pd3;
    @ViewInject(R.id.imgv_item_list_pgoods_detail_pddj4)
    private ImageView imgv_pd4;
    @ViewInject(R.id.imgv_item_list_pgoods_detail_pddj5)
    private ImageView imgv_pd5;
    @ViewInject(R.id.imgv_pgoods_detail_gysdj1)
    private ImageView imgv_gys1;
    @ViewInject(R.id.imgv_pgoods_detail_gysdj2)
    private ImageView imgv_gys2;
    @ViewInject(R.id.imgv_pgoods_detail_gysdj3)
    private ImageView imgv_gys3;
    @ViewInject(R.id.imgv_pgoods_detail_gysdj4)
    private ImageView imgv_gys4;
    @ViewInject(R.id.imgv_pgoods_detail_gysdj5)
    private ImageView imgv_gys5;
    @ViewInject(R.id.ll_pgoods_detail_gysdj)
    private LinearLayout ll_gys_dj;
    /**
     * Supplier rating icons, first to fifth, in display order; setGysdj shows the first N of them
     * and hides the rest.
     */
    private List<ImageView> gysdjList = new ArrayList<>();

    @ViewInject(R.id.rv_pgoodsdetail_pd)
    private AutoPollRecyclerView rv_pd;
    @ViewInject(R.id.tv_bhome_djdzp_null)
    private TextView tv_djdzp_null;
    @ViewInject(R.id.tv_pgoodsdetail_spxq)
    private TextView tv_spxq;
    @ViewInject(R.id.tv_pgoodsdetail_zzrz)
    private TextView tv_zzrz;
    @ViewInject(R.id.ll_goodsdetail_xq)
    private LinearLayout ll_xq;
    @ViewInject(R.id.imgv_pgoodsdetail_yidanbao)
    private ImageView imgv_yidanbao;

    /**
     * Replaced on every initPindan call by a new adapter over the selected tier's entries.
     */
    private RecyclerViewAdapter mAdapter;
    /**
     * Kept so initPindan can detach the previous wrap-around listener before adding a new one;
     * without this each tier switch would stack another listener on rv_pd.
     */
    private RecyclerView.OnScrollListener pdScrollListener;
    /**
     * Group leader rating icons, first to fifth; setPddj shows the first N and hides the rest.
     */
    private List<ImageView> djList = new ArrayList<>();

    /**
     * Stays null until the detail request returns flag 1. The click handler returns while it is
     * null; the dial callback reads it without a check, so it relies on a loaded response.
     */
    private PurchaseGoodsDetailBean goodsBean;//商品详情bean
    /**
     * Banner image URLs, each built from the base image string plus a picture path; null or empty
     * paths are skipped.
     */
    private List<String> picList = new ArrayList<>();//轮播图
    private String productId;//商品id
    /**
     * Starts at 1 because initContent draws the tier-1 bar and initPindan first lists tier 1
     * before any click.
     */
    private int pdType = 1;//1表示拼单1，2表示拼单2，3表示拼单3
    private boolean isCollection;

    @Override
    public void init() {
        setTitle(getString(R.string.cpxq));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        // A missing extra leaves productId null, and that null value goes into the request
        // parameters unchanged.
        productId = getIntent().getStringExtra("productId");

        // Both icon lists are cleared and refilled before the request starts, because its success
        // callback reaches setGysdj and setPddj, which index into them; clearing first keeps a
        // repeated init from adding duplicates.
        djList.clear();
        djList.add(imgv_pd1);
        djList.add(imgv_pd2);
        djList.add(imgv_pd3);
        djList.add(imgv_pd4);
        djList.add(imgv_pd5);
        gysdjList.clear();
        gysdjList.add(imgv_gys1);
        gysdjList.add(imgv_gys2);
        gysdjList.add(imgv_gys3);
        gysdjList.add(imgv_gys4);
        gysdjList.add(imgv_gys5);

        // The fetch runs asynchronously; everything that reads goodsBean runs from its success
        // callback or from later clicks.
        getGoodsDetailRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 轮播图
     */
    private void initBagBanner() {
        // Adds up to three banner pictures in order, skipping null or empty paths. If none remain,
        // the banner is given no adapter and no data.
        if (!TextUtils.isEmpty(goodsBean.getInfo().getPopPicture())) {
            picList.add(getString(R.string.base_image) + goodsBean.getInfo().getPopPicture());
        }
        if (!TextUtils.isEmpty(goodsBean.getInfo().getPopPicture1())) {
            picList.add(getString(R.string.base_image) + goodsBean.getInfo().getPopPicture1());
        }
        if (!TextUtils.isEmpty(goodsBean.getInfo().getPopPicture2())) {
            picList.add(getString(R.string.base_image) + goodsBean.getInfo().getPopPicture2());
        }
        if (picList.size() != 0) {
            bgaBanner.setAdapter(this);
            bgaBanner.setData(picList, null);
        }
    }

    /**
     * The banner calls this for each page; model is one of the picList URL strings, loaded into
     * the page's ImageView with the shared xUtils image options.
     */
    @Override
    public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
        x.image().bind((ImageView) view, model.toString(), CommonUtils.xutilsImageSet());
    }

    /**
     * Click handler bound by xUtils annotation. Each tier case sets pdType, highlights its own box
     * and texts in blue and red, greys the other two, redraws the shared bar with that tier's
     * finished count and group size, then rebuilds the order list.
     */
    @Event(value = {R.id.tv_pgoodsdetail_spxq, R.id.tv_pgoodsdetail_zzrz, R.id.ll__pgoodsdetail_gg, R.id.ll_pgoodsdetail_pd1, R.id.ll_pgoodsdetail_pd2, R.id.ll_pgoodsdetail_pd3})
    private void Listner(View view) {
        if (goodsBean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_pgoodsdetail_pd1://拼单1点击
                pdType = 1;
                ll_pd1.setBackgroundResource(R.drawable.shap_yjbk_blue);
                ll_pd2.setBackgroundResource(R.drawable.shap_yjbk_gray);
                ll_pd3.setBackgroundResource(R.drawable.shap_yjbk_gray);
                tv_pd1_price.setTextColor(getResources().getColor(R.color.red));
                tv_pd2_price.setTextColor(getResources().getColor(R.color.gray));
                tv_pd3_price.setTextColor(getResources().getColor(R.color.gray));
                tv_pd1_num.setTextColor(getResources().getColor(R.color.red));
                tv_pd2_num.setTextColor(getResources().getColor(R.color.gray));
                tv_pd3_num.setTextColor(getResources().getColor(R.color.gray));
                // Tier 1 draws fnumber against bookings, the same pair initContent draws first, so
                // clicking it restores the opening state of the bar.
                setPdBar(goodsBean.getInfo().getFnumber(), goodsBean.getInfo().getBookings());
                // initPindan must run after pdType is set, since it picks the list by that field.
                initPindan();
                break;
            case R.id.ll_pgoodsdetail_pd2://拼单2点击
                pdType = 2;
                ll_pd1.setBackgroundResource(R.drawable.shap_yjbk_gray);
                ll_pd2.setBackgroundResource(R.drawable.shap_yjbk_blue);
                ll_pd3.setBackgroundResource(R.drawable.shap_yjbk_gray);
                tv_pd1_price.setTextColor(getResources().getColor(R.color.gray));
                tv_pd2_price.setTextColor(getResources().getColor(R.color.red));
                tv_pd3_price.setTextColor(getResources().getColor(R.color.gray));
                tv_pd1_num.setTextColor(getResources().getColor(R.color.gray));
                tv_pd2_num.setTextColor(getResources().getColor(R.color.red));
                tv_pd3_num.setTextColor(getResources().getColor(R.color.gray));
                // Tier 2 draws fnumber1 against pifanum1, the group size shown in tv_pd2_num.
                setPdBar(goodsBean.getInfo().getFnumber1(), goodsBean.getInfo().getPifanum1());
                initPindan();
                break;
            case R.id.ll_pgoodsdetail_pd3://拼单3点击
                pdType = 3;
                ll_pd1.setBackgroundResource(R.drawable.shap_yjbk_gray);
                ll_pd2.setBackgroundResource(R.drawable.shap_yjbk_gray);
                ll_pd3.setBackgroundResource(R.drawable.shap_yjbk_blue);
                tv_pd1_price.setTextColor(getResources().getColor(R.color.gray));
                tv_pd2_price.setTextColor(getResources().getColor(R.color.gray));
                tv_pd3_price.setTextColor(getResources().getColor(R.color.red));
                tv_pd1_num.setTextColor(getResources().getColor(R.color.gray));
                tv_pd2_num.setTextColor(getResources().getColor(R.color.gray));
                tv_pd3_num.setTextColor(getResources().getColor(R.color.red));
                // Tier 3 draws fnumber2 against pifanum2, the group size shown in tv_pd3_num.
                setPdBar(goodsBean.getInfo().getFnumber2(), goodsBean.getInfo().getPifanum2());
                initPindan();
                break;
            case R.id.tv_pgoodsdetail_spxq://商品详情点击
                // setSpxq and setZzrz both clear ll_xq first, so switching tabs replaces the
                // pictures instead of stacking them; the clicked tab takes the main color and the
                // other the hint color.
                setSpxq();
                tv_spxq.setBackgroundColor(getResources().getColor(R.color.main));
                tv_zzrz.setBackgroundColor(getResources().getColor(R.color.text_hint));
                break;
            case R.id.tv_pgoodsdetail_zzrz://资质认证点击
                setZzrz();
                tv_spxq.setBackgroundColor(getResources().getColor(R.color.text_hint));
                tv_zzrz.setBackgroundColor(getResources().getColor(R.color.main));
                break;
        }
    }

    //拨号权限授予后的回调
    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        // Reached through the permission proxy when request code 0 is granted.
        Log.i("dbg", "权限已同意");
        final AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle("示例商城客服");
        // One dialog row per phone number, each prefixed with a call label; with two numbers the
        // dialog lists two rows, and an empty list yields no rows.
        String[] phoneValues = new String[goodsBean.getInfo().getIphoneNum().size()];
        for (int i = 0; i < goodsBean.getInfo().getIphoneNum().size(); i++) {
            phoneValues[i] = "  呼叫：" + goodsBean.getInfo().getIphoneNum().get(i);
        }
        dialog.setItems(phoneValues, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // arg1 is the tapped row index, which equals the phone list index because the rows
                // were built in list order; ACTION_CALL places the call directly instead of
                // opening the dialer.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +
                        goodsBean.getInfo().getIphoneNum().get(arg1)));
                startActivity(intent);
            }
        });

        // The cancel listener is empty; the button dismisses the dialog by itself.
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 商城商品详情
     */
    private void getGoodsDetailRequest() {
        // Sends productId as the only parameter to the base URL string joined with the detail path
        // string; the listener handles only the success reply.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dbg", result);
                // The reply is parsed and stored before the flag is checked, so goodsBean is set
                // whether or not flag is 1; only flag 1 fills the screen.
                goodsBean = new Gson().fromJson(result, PurchaseGoodsDetailBean.class);
                if (goodsBean.getFlag() == 1) {
                    // Order matters: banner first, then the text fields and the tier-1 bar, then
                    // the order list for the default pdType of 1.
                    initBagBanner();
                    initContent();
                    initPindan();
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle("提示");
                    dialog.setMessage(goodsBean.getMsg());
                    // Not cancelable, so the user must press the button, and pressing it finishes
                    // the activity.
                    dialog.setCancelable(false);
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                    dialog.show();
                }

            }
        }).http(getString(R.string.base) + getString(R.string.b_getPurchaseGoodsIdDeatil),
                new String[]{"productId"}, new String[]{productId});
    }

    /**
     * 初始化商品详情
     */
    private void initContent() {
        tv_name.setText(goodsBean.getInfo().getProductName());
        // Html.fromHtml renders the font tags, so the price shows in color while the unit follows
        // after two spaces in the plain text color.
        tv_price.setText(Html.fromHtml("单购价：<font color='#ff9600'>¥" + goodsBean.getInfo().getUnitPrice() + "</font>  "
                + goodsBean.getInfo().getUnit()));
        tv_gys.setText(Html.fromHtml("<font color='#ff0000'>供应商：</font>" + goodsBean.getInfo().getStoreName()));
        tv_yh.setText(Html.fromHtml("<font color='#ff9600'>促销：</font>可获赠 <font color='#FF0000'>"
                + goodsBean.getInfo().getRefer_price() + " 元 </font>代金券"));
        tv_pdj.setText(Html.fromHtml("拼单价：<font color='#ff9600'>¥" + goodsBean.getInfo().getAgent_price() + "</font>  "
                + goodsBean.getInfo().getUnit()));
        tv_pdsl.setText("拼单数量：" + goodsBean.getInfo().getBookings());
        tv_gg.setText("当前规格：" + goodsBean.getInfo().getGuige());
        // A tier whose group size is 0 is hidden with INVISIBLE rather than GONE, so the remaining
        // tier boxes keep their positions in the row.
        if (goodsBean.getInfo().getPifanum1() == 0) {
            ll_pd2.setVisibility(View.INVISIBLE);
        }
        if (goodsBean.getInfo().getPifanum2() == 0) {
            ll_pd3.setVisibility(View.INVISIBLE);
        }
        tv_pd_yishou.setText("已售出：" + goodsBean.getInfo().getVisitcount() + "+");
        tv_pd1_price.setText("¥ " + goodsBean.getInfo().getAgent_price());
        tv_pd2_price.setText("¥ " + goodsBean.getInfo().getPfprice1());
        tv_pd3_price.setText("¥ " + goodsBean.getInfo().getPfprice2());
        tv_pd1_num.setText(goodsBean.getInfo().getBookings() + "成团");
        tv_pd2_num.setText(goodsBean.getInfo().getPifanum1() + "成团");
        tv_pd3_num.setText(goodsBean.getInfo().getPifanum2() + "成团");
        // Only a cert_status of exactly "1" shows imgv_yidanbao; null or any other value hides it.
        if ("1".equals(goodsBean.getInfo().getCert_status())) {
            imgv_yidanbao.setVisibility(View.VISIBLE);
        } else {
            imgv_yidanbao.setVisibility(View.GONE);
        }
        // feature is read as the supplier rating count; an unparsable value hides the rating row.
        setGysdj(goodsBean.getInfo().getFeature());

        // The bar opens on tier 1 to match pdType's default.
        setPdBar(goodsBean.getInfo().getFnumber(), goodsBean.getInfo().getBookings());
        //默认商品详情
        setSpxq();
    }

    private void setPdBar(int finishNum, int zongNum) {
        // Passes the finished count and the target to the bar; invalidate then asks for a redraw
        // so the new values appear at once.
        bar_pd.setProgressValue(finishNum, zongNum);
        bar_pd.invalidate();
    }

    /**
     * 显示商品详情
     */
    private void setSpxq() {
        // Every picture gets the full screen width and wrapped height, so with adjustViewBounds
        // the height follows the image's aspect ratio; one params object with a 10 pixel top
        // margin is shared by all added views.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 10, 0, 0);
        // Clearing first makes the method repeatable: each tab click rebuilds the area from
        // scratch.
        ll_xq.removeAllViews();
        // Up to three pictures, popPicture3 to popPicture5, are added in order; empty paths are
        // skipped, so with none the area stays empty.
        if (!TextUtils.isEmpty(goodsBean.getInfo().getPopPicture3())) {
            ImageView imgV1 = new ImageView(SGoodsDetailActivity.this);
            imgV1.setLayoutParams(lp);
            imgV1.setAdjustViewBounds(true);
            x.image().bind(imgV1, getString(R.string.base_image) + goodsBean.getInfo().getPopPicture3(),
                    CommonUtils.xutilsImageGoodsSet());
            ll_xq.addView(imgV1);
        }
        if (!TextUtils.isEmpty(goodsBean.getInfo().getPopPicture4())) {
            ImageView imgV1 = new ImageView(SGoodsDetailActivity.this);
            imgV1.setLayoutParams(lp);
            imgV1.setAdjustViewBounds(true);
            x.image().bind(imgV1, getString(R.string.base_image) + goodsBean.getInfo().getPopPicture4(),
                    CommonUtils.xutilsImageGoodsSet());
            ll_xq.addView(imgV1);
        }
        if (!TextUtils.isEmpty(goodsBean.getInfo().getPopPicture5())) {
            ImageView imgV1 = new ImageView(SGoodsDetailActivity.this);
            imgV1.setLayoutParams(lp);
            imgV1.setAdjustViewBounds(true);
            x.image().bind(imgV1, getString(R.string.base_image) + goodsBean.getInfo().getPopPicture5(),
                    CommonUtils.xutilsImageGoodsSet());
            ll_xq.addView(imgV1);
        }
    }

    /**
     * 显示资质认证
     */
    private void setZzrz() {
        // Same layout rules as setSpxq, but filled from the three qualification certificate paths
        // in order, again skipping empty ones.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 10, 0, 0);
        ll_xq.removeAllViews();
        if (!TextUtils.isEmpty(goodsBean.getInfo().getQualification_certificate())) {
            ImageView imgV1 = new ImageView(SGoodsDetailActivity.this);
            imgV1.setLayoutParams(lp);
            imgV1.setAdjustViewBounds(true);
            x.image().bind(imgV1, getString(R.string.base_image) + goodsBean.getInfo().getQualification_certificate(),
                    CommonUtils.xutilsImageGoodsSet());
            ll_xq.addView(imgV1);
        }
        if (!TextUtils.isEmpty(goodsBean.getInfo().getQualification_certificate2())) {
            ImageView imgV1 = new ImageView(SGoodsDetailActivity.this);
            imgV1.setLayoutParams(lp);
            imgV1.setAdjustViewBounds(true);
            x.image().bind(imgV1, getString(R.string.base_image) + goodsBean.getInfo().getQualification_certificate2(),
                    CommonUtils.xutilsImageGoodsSet());
            ll_xq.addView(imgV1);
        }
        if (!TextUtils.isEmpty(goodsBean.getInfo().getQualification_certificate3())) {
            ImageView imgV1 = new ImageView(SGoodsDetailActivity.this);
            imgV1.setLayoutParams(lp);
            imgV1.setAdjustViewBounds(true);
            x.image().bind(imgV1, getString(R.string.base_image) + goodsBean.getInfo().getQualification_certificate3(),
                    CommonUtils.xutilsImageGoodsSet());
            ll_xq.addView(imgV1);
        }
    }

    private void initPindan() {
        // A fresh list is built on each call for the tier in pdType; a null tier list counts as
        // empty, as does any pdType outside 1 to 3.
        List<PurchaseGoodsDetailBean.InfoBean.cpListListBean> listData = new ArrayList<>();
        switch (pdType) {
            case 1:
                if (goodsBean.getInfo().getCpList() != null) {
                    listData.addAll(goodsBean.getInfo().getCpList());
                }
                break;
            case 2:
                if (goodsBean.getInfo().getCpList1() != null) {
                    listData.addAll(goodsBean.getInfo().getCpList1());
                }
                break;
            case 3:
                if (goodsBean.getInfo().getCpList2() != null) {
                    listData.addAll(goodsBean.getInfo().getCpList2());
                }
                break;
        }
        // listData is never null here; when empty, the placeholder text shows and both the leader
        // row and the list are hidden.
        if (listData == null || listData.size() == 0) {
            ll_pd_tz.setVisibility(View.GONE);
            rv_pd.setVisibility(View.GONE);
            tv_djdzp_null.setVisibility(View.VISIBLE);
        } else {//有拼单
            rv_pd.setVisibility(View.VISIBLE);
            tv_djdzp_null.setVisibility(View.GONE);
            ll_pd_tz.setVisibility(View.VISIBLE);
            for (PurchaseGoodsDetailBean.InfoBean.cpListListBean bean : listData) {
                // Only the first entry whose iscolonel is "1" fills the leader row with name,
                // count, reward and star rating; the loop stops there.
                if ("1".equals(bean.getIscolonel())) {
                    tv_pdtz_name.setText(Html.fromHtml(bean.getCustomer_name()
                            + "<font color='#00a1e7'>（团长）</font>"));
                    tv_pdtz_num.setText(bean.getCpnumber() + "");
                    tv_pdtz_address.setText("奖励海星：" + bean.getStarfishnum() + " 个");
                    setPddj(bean.getStarnum());
                    break;
                }
            }
            // A new layout manager and adapter are set on every call, so the list always shows
            // exactly the chosen tier's entries.
            LinearLayoutManager llmh = new LinearLayoutManager(mContext);
            rv_pd.setLayoutManager(llmh);
            mAdapter = new RecyclerViewAdapter<PurchaseGoodsDetailBean.InfoBean.cpListListBean>(mContext, listData,
                    R.layout.b_item_list_purchasegoods_detail_pd) {
                @Override
                public void convert(ViewHolderForRecyclerView helper, PurchaseGoodsDetailBean.InfoBean.cpListListBean bean, int position) {
                    helper.setText(R.id.tv_item_list_pgoods_detail_pd_name, bean.getCustomer_name());
                    helper.setText(R.id.tv_item_list_pgoods_detail_pd_num, bean.getCpnumber() + "");
                    helper.setText(R.id.tv_item_list_pgoods_detail_pd_address, bean.getCustomer_address());

                }
            };
            // The view is given the adapter's header-and-footer wrapper, not mAdapter itself.
            rv_pd.setAdapter(mAdapter.getHeaderAndFooterAdapter());
            // Automatic scrolling starts only with three or more entries; with two, for example,
            // the list stays still.
            if (listData.size() > 2) {
                rv_pd.start();//开始自动轮播
            }
            // Removing the old listener first keeps a single wrap-around listener on rv_pd across
            // tier switches.
            if (pdScrollListener != null) {
                rv_pd.removeOnScrollListener(pdScrollListener);
            }
            pdScrollListener = new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Once the list cannot move further down it jumps back to the first row, so
                    // scrolling wraps around to the top.
                    if (!canScrollVertically(rv_pd, 1)) {
                        rv_pd.scrollToPosition(0);
                    }
                }
            };
            rv_pd.addOnScrollListener(pdScrollListener);
        }
    }

    /**
     * 设置拼单等级
     */
    private void setPddj(String dj) {
        // Parses the leader's star count; a null or non-numeric string stays 0 and hides the whole
        // rating row. For 3, icons 1 to 3 show and 4 and 5 are hidden; values above 5 show all
        // five, and a negative value keeps the row visible but hides every icon.
        int pddj = 0;
        try {
            pddj = Integer.parseInt(dj);
        } catch (Exception e) {
        }
        if (pddj == 0) {
            ll_pd_dj.setVisibility(View.GONE);
        } else {
            ll_pd_dj.setVisibility(View.VISIBLE);
            for (int i = 0; i < djList.size(); i++) {
                if (i < pddj) {
                    djList.get(i).setVisibility(View.VISIBLE);
                } else {
                    djList.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 设置供应商等级
     */
    private void setGysdj(String dj) {
        // Same rule as setPddj for the supplier rating: 0 or unparsable hides the row, and N shows
        // the first N of the five icons.
        int gysdj = 0;
        try {
            gysdj = Integer.parseInt(dj);
        } catch (Exception e) {
        }
        if (gysdj == 0) {
            ll_gys_dj.setVisibility(View.GONE);
        } else {
            ll_gys_dj.setVisibility(View.VISIBLE);
            for (int i = 0; i < gysdjList.size(); i++) {
                if (i < gysdj) {
                    gysdjList.get(i).setVisibility(View.VISIBLE);
                } else {
                    gysdjList.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 判断RecyclerView能否继续向指定方向滚动（direction小于0为向上，否则为向下）
     */
    public boolean canScrollVertically(RecyclerView recyclerView, int direction) {
        // offset is how far the content has scrolled; range is the total content height minus the
        // visible height, which is the largest possible offset.
        final int offset = recyclerView.computeVerticalScrollOffset();
        final int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        // When all content fits on screen, range is 0 and neither direction can scroll.
        if (range == 0)
            return false;
        if (direction < 0) {
            // Up is possible as soon as anything has scrolled.
            return offset > 0;
        } else {
            // Down is possible while offset is below range - 1, so being within one pixel of the
            // end counts as the end; with range 500, offset 498 returns true and 499 returns
            // false.
            return offset < range - 1;
        }
    }
}
