/*
 * Shows a purchasable product looked up by the barcode passed in the launching intent, and leads
 * from it to the cart, shop, selection and calling screens. Every onStart sends two HTTP requests.
 * One parses its JSON into goodsBean and, when the flag is 1, fills the banner, the content views
 * and the group-order list. The other fills the cart badge. pdType holds the selected tier; the
 * click handler, initContent and initPindan all read it to choose the matching goodsBean fields.
 * The contact dialog either logs in through P2PController, whose success callback opens an AV chat
 * with the store's account, or requests CALL_PHONE, whose grant dials the store's mobile.
 */
package com.nordaro.hljapp.business.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.vc.core.P2PController;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.PurchaseCarNumBean;
import com.nordaro.hljapp.business.bean.PurchaseGoodsDetailBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.AutoPollRecyclerView;
import com.nordaro.hljapp.common.view.EProgressBarHorizontal;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import net.x52im.rainbowav.demo.AVChatActivity;
import net.x52im.rainbowav.sdk.AccountManager;
import net.x52im.rainbowav.sdk.iface.ILoginEventListener;
import net.x52im.rainbowav.sdk.util.DeviceUtil;
import net.x52im.rainbowav.sdk.util.NetworkUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements BGABanner.Adapter so that fillBannerItem is handed each banner page, and
 * ILoginEventListener so that the P2P login reports back here once hjfsDialog has registered this
 * activity as the listener.
 */
@ContentView(R.layout.b_activity_purchase_goods_detail2)
public class PurchaseGoodsBarcodeDetailActivity extends BaseActivity implements BGABanner.Adapter, ILoginEventListener {
    @ViewInject(R.id.bgabanner_pgoodsdetail)
    private BGABanner bgaBanner;

    @ViewInject(R.id.tv_pgoodsdetail_goodsName)
    private TextView tv_name;
    @ViewInject(R.id.tv_pgoodsdetail_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_pgoodsdetail_yh)
    private TextView tv_yh;
    @ViewInject(R.id.tv_pgoodsdetail_pdj)
    private TextView tv_pdj;
    @ViewInject(R.id.tv_pgoodsdetail_pdsl)
    private TextView tv_pdsl;
    @ViewInject(R.id.tv_pgoodsdetail_gg)
    private TextView tv_gg;

    @ViewInject(R.id.tv_pgoodsdetail_pd1_price)
    private TextView tv_pd1_price;
    @ViewInject(R.id.tv_pgoodsdetail_pd1_num)
    private TextView tv_pd1_num;
    @ViewInject(R.id.tv_pgoodsdetail_pd2_price)
    private TextView tv_pd2_price;
    @ViewInject(R.id.tv_pgoodsdetail_pd2_num)
    private TextView tv_pd2_num;
    @ViewInject(R.id.tv_pgoodsdetail_pd3_price)
    private TextView tv_pd3_price;
    @ViewInject(R.id.tv_pgoodsdetail_pd3_num)
    private TextView tv_pd3_num;

    @ViewInject(R.id.imgv_pgoodsdetail_yidanbao)
    private ImageView imgv_yidanbao;
    @ViewInject(R.id.tv_pgoodsdetail_ys)
    private TextView tv_pd_yishou;
    @ViewInject(R.id.pbh_pd)
    private EProgressBarHorizontal bar_pd;

    @ViewInject(R.id.ll_goodsdetail_xq)
    private LinearLayout ll_xq;

    @ViewInject(R.id.ll__pgoodsdetail_gg)
    private LinearLayout ll_gg;
    @ViewInject(R.id.ll_pgoodsdetail_pd)
    private LinearLayout ll_pd;
    @ViewInject(R.id.ll_pgoodsdetail_pd1)
    private LinearLayout ll_pd1;
    @ViewInject(R.id.ll_pgoodsdetail_pd2)
    private LinearLayout ll_pd2;
    @ViewInject(R.id.ll_pgoodsdetail_pd3)
    private LinearLayout ll_pd3;
    @ViewInject(R.id.tv_pgoodsdetail_spxq)
    private TextView tv_spxq;
    @ViewInject(R.id.tv_pgoodsdetail_zzrz)
    private TextView tv_zzrz;
    @ViewInject(R.id.tv_bhome_djdzp_null)
    private TextView tv_djdzp_null;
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

    @ViewInject(R.id.ll_pgoods_detail_gysdj)
    private LinearLayout ll_gys_dj;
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
    @ViewInject(R.id.tv_pgoodsdetail_gys)
    private TextView tv_gys;

    @ViewInject(R.id.rv_pgoodsdetail_pd)
    private AutoPollRecyclerView rv_pd;
    @ViewInject(R.id.tv_pgoodsdetail_gwc)
    private TextView tv_gwc;
    @ViewInject(R.id.tv_pgoodsdetail_gwc_jb)
    private TextView tv_gwc_jb;

    /**
     * Rebuilt on every initPindan call around that call's list copy.
     */
    private RecyclerViewAdapter mAdapter;
    /**
     * Kept so that initPindan can remove the previous listener before adding a new one. Otherwise
     * each tier switch or reload would stack another jump-to-top listener.
     */
    private RecyclerView.OnScrollListener pdScrollListener;
    /**
     * The five supplier-level icons in display order, filled in init; setGysdj shows the first N
     * of them.
     */
    private List<ImageView> gysdjList = new ArrayList<>();
    /**
     * The five leader-level icons in display order, filled in init; setPddj shows the first N of
     * them.
     */
    private List<ImageView> djList = new ArrayList<>();
    /**
     * Absolute banner URLs, cleared and refilled on each successful detail response.
     */
    private List<String> picList = new ArrayList<>();

    /**
     * Taken from the "barCode" intent extra in init and sent as the only parameter of every detail
     * request.
     */
    private String barCode;
    /**
     * Every view setter reads goodsBean.getInfo(), so it assumes a detail response with flag 1 has
     * already been parsed. The click handler returns while it is null, except for the cart button.
     */
    private PurchaseGoodsDetailBean goodsBean;
    //是否收藏商品，默认为否
    private boolean isCollection;

    /**
     * While true, both login callbacks skip the UI work.
     */
    private boolean isBack = false;
    /**
     * Taken in init. This activity becomes its login listener only when the user picks the online
     * call, and is detached in onDestroy.
     */
    private P2PController p2pControllerb = null;
    /**
     * 拼单类型
     * 1 第一档拼单
     * 2 第二档拼单
     * 3 第三档拼单
     */
    private int pdType = 1;

    /**
     * Reads the barcode and builds both icon lists. Clearing first keeps each list at exactly five
     * entries, so index i always stands for level i+1 in setGysdj and setPddj.
     */
    @Override
    public void init() {
        setTitle(getString(R.string.cpxq));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        barCode = getIntent().getStringExtra("barCode");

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
        //通讯SDK初始化
        p2pControllerb = P2PController.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Raises isBack before detaching, so any login callback that arrives after this point skips
     * its UI work.
     */
    @Override
    protected void onDestroy() {
        isBack = true;
        if (p2pControllerb != null) {
            p2pControllerb.setLoginEventListener(null);
        }
        super.onDestroy();
    }

    /**
     * Both requests run on every start, not only the first. Returning from the cart or selection
     * screens therefore reloads the detail and the badge. pdType survives the reload, so the
     * refreshed views keep the chosen tier.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //商品详情
        getGoodsDetailRequest();
        //获取购物车数量
        getCarNum();
    }

    /**
     * Prefixes the base_image string to each non-empty picture path, in the order picture,
     * picture1, picture2. For example, with paths "a.jpg", "" and "c.jpg" the list holds two URLs.
     * With no pictures the adapter and data are not set, and the banner keeps whatever it showed
     * before.
     */
    private void initBagBanner() {
        picList.clear();
        if (!TextUtils.isEmpty(goodsBean.getInfo().getPopPicture()))//商品图片1
            picList.add(getString(R.string.base_image) + goodsBean.getInfo().getPopPicture());
        if (!TextUtils.isEmpty(goodsBean.getInfo().getPopPicture1()))//商品图片2
            picList.add(getString(R.string.base_image) + goodsBean.getInfo().getPopPicture1());
        if (!TextUtils.isEmpty(goodsBean.getInfo().getPopPicture2()))//商品图片3
            picList.add(getString(R.string.base_image) + goodsBean.getInfo().getPopPicture2());
        if (picList.size() != 0) {
            bgaBanner.setAdapter(this);
            bgaBanner.setData(picList, null);
        }
    }


    /**
     * model is one of the URL strings from picList. The cast assumes every banner page view is an
     * ImageView.
     */
    @Override
    public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
        x.image().bind((ImageView) view, model.toString(), CommonUtils.xutilsImageSet());
    }


    /**
     * One handler for every listed view id. A tier click highlights that tier's box and texts,
     * greys the other two, resets the progress bar to that tier's counts and reloads the list for
     * it.
     */
    @Event({R.id.ll_pgoodsdetail_pd1,
            R.id.ll_pgoodsdetail_pd2,
            R.id.ll_pgoodsdetail_pd3,
            R.id.imgv_pgoodsdetail_inshop,
            R.id.ll__pgoodsdetail_gg,
            R.id.tv_pgoodsdetail_spxq,
            R.id.tv_pgoodsdetail_zzrz,
            R.id.tv_pgoodsdetail_lx,
            R.id.tv_pgoodsdetail_gwc,
            R.id.tv_pgoodsdetail_jrdp,
            R.id.bt_pgoodsdetail_jrgwc,
            R.id.bt_pgoodsdetail_ljgm,
            R.id.bt_pgoodsdetail_mspd,
    })
    private void Listner(View v) {
        if (goodsBean == null && v.getId() != R.id.tv_pgoodsdetail_gwc) {
            return;
        }
        // Finished counts pair with targets as follows: tier 1 is getFnumber with getBookings,
        // tier 2 is getFnumber1 with getPifanum1, and tier 3 is getFnumber2 with getPifanum2.
        // initContent uses the same pairs.
        switch (v.getId()) {
            case R.id.ll_pgoodsdetail_pd1://第一档拼单
                // Must be set before initPindan, which chooses cpList, cpList1 or cpList2 by this
                // value.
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
                setPdBar(goodsBean.getInfo().getFnumber(), goodsBean.getInfo().getBookings());
                initPindan();
                break;
            case R.id.ll_pgoodsdetail_pd2://第二档拼单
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
                setPdBar(goodsBean.getInfo().getFnumber1(), goodsBean.getInfo().getPifanum1());
                initPindan();
                break;
            case R.id.ll_pgoodsdetail_pd3://第三档拼单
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
                setPdBar(goodsBean.getInfo().getFnumber2(), goodsBean.getInfo().getPifanum2());
                initPindan();
                break;
            // Opens the same shop screen as tv_pgoodsdetail_jrdp, passing storeId and storeName.
            case R.id.imgv_pgoodsdetail_inshop://进入店铺
                Intent intent4 = new Intent(mContext, PurchaseInShopActivity.class);
                intent4.putExtra("storeId",goodsBean.getInfo().getStoreId());
                intent4.putExtra("storeName",goodsBean.getInfo().getStoreName());
                startActivity(intent4);
                break;

            // Passes the whole bean as a Serializable extra. new Intent(intent1) copies the intent
            // together with its extras.
            case R.id.ll__pgoodsdetail_gg:
                Intent intent1 = new Intent(mContext, PurchaseGoodsDetailSelectActivity.class);//商品选择界面
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("bean", goodsBean);
                intent1.putExtras(bundle1);
                intent1.putExtra("doType", "BUY_GUIGE");//BUY_GUIGE 查看规格
                startActivity(new Intent(intent1));
                break;
            // Both tabs share ll_xq. Each setter clears it first, so only the chosen tab's images
            // remain.
            case R.id.tv_pgoodsdetail_spxq:
                setSpxq();
                tv_spxq.setBackgroundColor(getResources().getColor(R.color.main));
                tv_zzrz.setBackgroundColor(getResources().getColor(R.color.text_hint));
                break;
            case R.id.tv_pgoodsdetail_zzrz:
                setZzrz();
                tv_spxq.setBackgroundColor(getResources().getColor(R.color.text_hint));
                tv_zzrz.setBackgroundColor(getResources().getColor(R.color.main));
                break;
            case R.id.tv_pgoodsdetail_lx://联系
                hjfsDialog();
                break;
            // This is the only branch that runs before the detail has loaded. A stored type of
            // "-1" shows a tip and stays on this screen. An unset type reads as "2" and goes
            // through to the cart.
            case R.id.tv_pgoodsdetail_gwc://查看购物车
                if (SPUtils.get(mContext, "type", "2").equals("-1")) {
                    TUtils.showShort(mContext, R.string.youketishi);
                    return;
                }
                Intent carIntent = new Intent(mContext, PurchaseCarAcitivity.class);
                startActivity(carIntent);
                break;
            case R.id.tv_pgoodsdetail_jrdp://进入店铺
                Intent intent = new Intent(mContext, PurchaseInShopActivity.class);
                intent.putExtra("storeId",goodsBean.getInfo().getStoreId());
                intent.putExtra("storeName",goodsBean.getInfo().getStoreName());
                startActivity(intent);
                break;
            // Same selection screen as the spec and buy-now branches; only the doType extra
            // differs.
            case R.id.bt_pgoodsdetail_jrgwc://加入购物车
                Intent intent2 = new Intent(mContext, PurchaseGoodsDetailSelectActivity.class);//进入添加购物车界面
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("bean", goodsBean);
                intent2.putExtras(bundle2);
                intent2.putExtra("doType", "BUY_CAR");//BUY_CAR 加入购物车
                startActivity(new Intent(intent2));
                break;
            case R.id.bt_pgoodsdetail_ljgm://立即购买
                Intent intent0 = new Intent(mContext, PurchaseGoodsDetailSelectActivity.class);//商品选择界面
                Bundle bundle0 = new Bundle();
                bundle0.putSerializable("bean", goodsBean);
                intent0.putExtras(bundle0);
                intent0.putExtra("doType", "BUY_NOW");//BUY_NOW 立即购买
                startActivity(new Intent(intent0));

                break;
            // Also passes pdType, so the selection screen knows which tier was chosen here.
            case R.id.bt_pgoodsdetail_mspd://发起拼单
                Intent intent3 = new Intent(mContext, PurchaseGoodsDetailPindanSelectActivity.class);//商品选择界面
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("bean", goodsBean);
                intent3.putExtras(bundle3);
                intent3.putExtra("doType", "BUY_COLLAGE");//BUY_COLLAGE 拼单
                intent3.putExtra("pdType", pdType);
                startActivity(new Intent(intent3));

                break;
        }
    }


    /**
     * 连接 telephone
     *
     * @param rainbowId
     */
    private void connect(long rainbowId) {

        //调用SDK进行登录
        int res = p2pControllerb.userLogin(rainbowId, "key");
        // Any non-zero result from userLogin shows a failure toast and stops here. Otherwise the
        // outcome is left to onLoginSucc or onLoginFail on this activity, which hjfsDialog
        // registered just before calling connect.
        if (res != 0) {
            Toast.makeText(this, "上报失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 登录成功 telephone
     *
     * @param fromAccount 登录成功的用户
     * @param detail      详细信息,预留
     */
    @Override
    public void onLoginSucc(long fromAccount, byte[] detail) {
        // UI work is posted through runOnUiThread, so the callback is not required to run on the
        // main thread. The prefs write and myAccount are always recorded; the UI work is skipped
        // once the screen is destroyed.
        SPUtils.put(mContext, "rainbowConnectResult", true);
        //保存登录帐号
        AccountManager.myAccount = fromAccount;
        // The UI work below reads goodsBean. It is set by this point, because the dialog that
        // starts the login can only open after a detail response was parsed.
        if (!isBack) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    TUtils.showShort(mContext, "通讯连接成功");
                    startAVChat(1);
                }
            });
        }
    }

    /**
     * 登录失败 telephone
     *
     * @param fromAccount
     * @param detail    详细信息,预留
     */
    @Override
    public void onLoginFail(long fromAccount, byte[] detail) {
        // Unlike the success path, the prefs flag is written inside the posted runnable, so after
        // onDestroy it is not set to false.
        if (!isBack) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SPUtils.put(mContext, "rainbowConnectResult", false);
                    TUtils.showShort(mContext, "通讯连接失败，请重试");
                }
            });
        }
    }

    /**
     * Request code 0 is the one that hjfsDialog passes with CALL_PHONE. ACTION_CALL dials the
     * store's mobile at once and needs that permission. Denial has no handler, so nothing happens
     * then.
     */
    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        Log.i("qsq", "权限已同意");
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + goodsBean.getInfo().getMobile()));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 呼叫方式选择
     */
    private void hjfsDialog() {
        // Item 0 is the online call; item 1 shows the store's mobile number itself and leads to a
        // phone call. The which value of a tap is the item's index.
        final String[] selectData = {"在线语音呼叫", goodsBean.getInfo().getMobile()};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("选择呼叫方式");
        builder.setItems(selectData, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {//telephone
                    //注册登录事件
                    p2pControllerb.setLoginEventListener(PurchaseGoodsBarcodeDetailActivity.this);
                    // The listener is set right before connect, so callbacks from this login reach
                    // this activity. The cast requires the value read for rainbowId, or its
                    // default 0l, to be a Long.
                    connect((Long) SPUtils.get(PurchaseGoodsBarcodeDetailActivity.this, "rainbowId", 0l));
                } else {
                    // The result comes back with request code 0, which the permission proxy maps
                    // to requestSdcardSuccess.
                    MPermissions.requestPermissions(PurchaseGoodsBarcodeDetailActivity.this, 0, "android.permission.CALL_PHONE");
                }
            }
        });
        builder.create().show();
    }

    /**
     * 开启语音 or 视频
     *
     * @param type
     */
    private void startAVChat(int type) {
        // The store's rainbow id becomes a string. That string is parsed back with Long.parseLong
        // for toAccount and is also shown as the name.
        String toAccount = goodsBean.getInfo().getRainBowid() + "";
        int deviceSuportType = DeviceUtil.getDeviceVideoSupport();
        // Only support type 0 proceeds, and only while the network check passes. Types 2 and 1
        // each get their own toast, and any other value gets a generic one.
        if (deviceSuportType == 0) {
            if (NetworkUtil.isNetSupport(this)) {
                Intent intent = new Intent(this, AVChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("toAccount", Long.parseLong(toAccount));
                intent.putExtra("name", toAccount);
                intent.putExtra("receive", false);//主动呼叫方
                intent.putExtra("type", type);//呼叫类型
                startActivity(intent);
            } else {
                Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (deviceSuportType == 2) {
                Toast.makeText(this, "SDK版本不支持", Toast.LENGTH_SHORT).show();
            } else if (deviceSuportType == 1) {
                Toast.makeText(this, "您的设备不支持视频通话", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "您的手机不支持视频通话", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 请求商品详情
     */
    private void getGoodsDetailRequest() {
        // Sends barCode under the key "barCode". goodsBean is assigned before the flag check, so
        // any parsed response makes it non-null. On a flag other than 1, the server message
        // appears in a dialog that cannot be cancelled and whose button finishes the activity.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                goodsBean = new Gson().fromJson(result, PurchaseGoodsDetailBean.class);
                if (goodsBean.getFlag() == 1) {
                    initBagBanner();
                    initContent();
                    initPindan();
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle("提示");
                    dialog.setMessage(goodsBean.getMsg());
                    dialog.setCancelable(false);
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    dialog.show();
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_getPurchaseGoodsDeatil), new String[]{"barCode"}, new String[]{barCode});

    }

    /**
     * 获取购物车数量
     */
    private void getCarNum() {
        // Sends no parameters. The badge becomes visible with the count only on flag 1. Otherwise
        // the server message is toasted and the badge keeps its previous state.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                PurchaseCarNumBean gson = new Gson().fromJson(result, PurchaseCarNumBean.class);
                if (gson.getFlag() == 1) {
                    tv_gwc_jb.setVisibility(View.VISIBLE);
                    tv_gwc_jb.setText("" + gson.getInfo().getGouWuCheNum());
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_getCarNum), new String[]{}, new String[]{});
    }

    /**
     * Fills the text views from the parsed info. Html.fromHtml renders the font-colour spans
     * inside several labels.
     */
    private void initContent() {
        tv_name.setText(goodsBean.getInfo().getProductName());
        tv_price.setText(Html.fromHtml("单购价：<font color='#ff9600'>¥" + goodsBean.getInfo().getUnitPrice() + "</font>" + "  " + goodsBean.getInfo().getUnit()));
        tv_gys.setText(Html.fromHtml("<font color='#ff0000'>供应商：</font>" + goodsBean.getInfo().getStoreName()));
        tv_yh.setText(Html.fromHtml("<font color='#ff9600'>促销：</font>可获赠 <font color='#FF0000'>" + goodsBean.getInfo().getRefer_price() + " 元 </font>代金券"));
        tv_pdj.setText(Html.fromHtml("拼单价：" + "<font color='#ff9600'>¥" + goodsBean.getInfo().getAgent_price() + "</font>" + "  " + goodsBean.getInfo().getUnit()));
        tv_pdsl.setText("拼单数量：" + goodsBean.getInfo().getBookings());
        tv_gg.setText("当前规格：" + goodsBean.getInfo().getGuige());
        // A tier whose target is 0 is made INVISIBLE, which keeps its layout space. For example,
        // pifanum1 0 with pifanum2 5 hides only the second box. Visibility is only ever lowered
        // here, so a box hidden once stays hidden on later reloads.
        if (goodsBean.getInfo().getPifanum1() == 0) ll_pd2.setVisibility(View.INVISIBLE);
        if (goodsBean.getInfo().getPifanum2() == 0) ll_pd3.setVisibility(View.INVISIBLE);

        tv_pd_yishou.setText("已售出：" + goodsBean.getInfo().getVisitcount() + "+");
        tv_pd1_price.setText("¥ " + goodsBean.getInfo().getAgent_price());
        tv_pd2_price.setText("¥ " + goodsBean.getInfo().getPfprice1());
        tv_pd3_price.setText("¥ " + goodsBean.getInfo().getPfprice2());
        tv_pd1_num.setText(goodsBean.getInfo().getBookings() + "成团");
        tv_pd2_num.setText(goodsBean.getInfo().getPifanum1() + "成团");
        tv_pd3_num.setText(goodsBean.getInfo().getPifanum2() + "成团");
        //一单宝
        if ("1".equals(goodsBean.getInfo().getCert_status())) {
            imgv_yidanbao.setVisibility(View.VISIBLE);
        } else {
            imgv_yidanbao.setVisibility(View.GONE);
        }
        setGysdj(goodsBean.getInfo().getFeature());
        // Any pdType other than 2 or 3 falls back to the tier 1 pair.
        if (pdType == 2) {
            setPdBar(goodsBean.getInfo().getFnumber1(), goodsBean.getInfo().getPifanum1());
        } else if (pdType == 3) {
            setPdBar(goodsBean.getInfo().getFnumber2(), goodsBean.getInfo().getPifanum2());
        } else {
            setPdBar(goodsBean.getInfo().getFnumber(), goodsBean.getInfo().getBookings());
        }
        // Refills the detail area with product images. The tab backgrounds are not changed here.
        setSpxq();
    }

    /**
     * Takes the finished count first and the target second. invalidate asks the bar to redraw with
     * the new values.
     */
    private void setPdBar(int finishNum, int zongNum) {
        bar_pd.setProgressValue(finishNum, zongNum);
        bar_pd.invalidate();
    }

    /**
     * Each image spans the screen width, with a 10 px top margin and a height taken from its
     * bounds. Only non-empty paths among picture3 to picture5 are added, in that order.
     */
    private void setSpxq() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 10, 0, 0);
        ll_xq.removeAllViews();
        if (!TextUtils.isEmpty(goodsBean.getInfo().getPopPicture3())) {
            ImageView imgV1 = new ImageView(this);
            imgV1.setLayoutParams(lp);
            imgV1.setAdjustViewBounds(true);
            x.image().bind(imgV1, getString(R.string.base_image) + goodsBean.getInfo().getPopPicture3(), CommonUtils.xutilsImageGoodsSet());
            ll_xq.addView(imgV1);
        }
        if (!TextUtils.isEmpty(goodsBean.getInfo().getPopPicture4())) {
            ImageView imgV2 = new ImageView(this);
            imgV2.setLayoutParams(lp);
            imgV2.setAdjustViewBounds(true);
            x.image().bind(imgV2, getString(R.string.base_image) + goodsBean.getInfo().getPopPicture4(), CommonUtils.xutilsImageGoodsSet());
            ll_xq.addView(imgV2);
        }
        if (!TextUtils.isEmpty(goodsBean.getInfo().getPopPicture5())) {
            ImageView imgV3 = new ImageView(this);
            imgV3.setLayoutParams(lp);
            imgV3.setAdjustViewBounds(true);
            x.image().bind(imgV3, getString(R.string.base_image) + goodsBean.getInfo().getPopPicture5(), CommonUtils.xutilsImageGoodsSet());
            ll_xq.addView(imgV3);
        }
    }

    /**
     * Same layout as setSpxq, filled from the three qualification certificate paths.
     */
    private void setZzrz() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 10, 0, 0);
        ll_xq.removeAllViews();
        if (!TextUtils.isEmpty(goodsBean.getInfo().getQualification_certificate())) {
            ImageView imgV1 = new ImageView(this);
            imgV1.setLayoutParams(lp);
            imgV1.setAdjustViewBounds(true);
            x.image().bind(imgV1, getString(R.string.base_image) + goodsBean.getInfo().getQualification_certificate(), CommonUtils.xutilsImageGoodsSet());
            ll_xq.addView(imgV1);
        }
        if (!TextUtils.isEmpty(goodsBean.getInfo().getQualification_certificate2())) {
            ImageView imgV2 = new ImageView(this);
            imgV2.setLayoutParams(lp);
            imgV2.setAdjustViewBounds(true);
            x.image().bind(imgV2, getString(R.string.base_image) + goodsBean.getInfo().getQualification_certificate2(), CommonUtils.xutilsImageGoodsSet());
            ll_xq.addView(imgV2);
        }
        if (!TextUtils.isEmpty(goodsBean.getInfo().getQualification_certificate3())) {
            ImageView imgV3 = new ImageView(this);
            imgV3.setLayoutParams(lp);
            imgV3.setAdjustViewBounds(true);
            x.image().bind(imgV3, getString(R.string.base_image) + goodsBean.getInfo().getQualification_certificate3(), CommonUtils.xutilsImageGoodsSet());
            ll_xq.addView(imgV3);
        }

    }

    /**
     * 拼单滚动列表
     */
    private void initPindan() {
        // A fresh list holding a copy of the selected tier's entries. A null tier list, or a
        // pdType outside 1 to 3, leaves it empty.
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
        // With no entries, the leader row and the list are hidden and the empty-state text is
        // shown instead.
        if (listData == null || listData.size() == 0) {
            ll_pd_tz.setVisibility(View.GONE);
            rv_pd.setVisibility(View.GONE);
            tv_djdzp_null.setVisibility(View.VISIBLE);
            return;
        }
        rv_pd.setVisibility(View.VISIBLE);
        tv_djdzp_null.setVisibility(View.GONE);

        //解析团长
        ll_pd_tz.setVisibility(View.VISIBLE);
        // Only the first entry whose iscolonel is "1" fills the leader row. If none matches, the
        // row is still shown with the texts it already had.
        for (PurchaseGoodsDetailBean.InfoBean.cpListListBean bean : listData) {
            if ("1".equals(bean.getIscolonel())) {
                tv_pdtz_name.setText(Html.fromHtml(bean.getCustomer_name() + "<font color='#00a1e7'>（团长）</font>"));
                tv_pdtz_num.setText(bean.getCpnumber() + "");
                tv_pdtz_address.setText("奖励海星：" + bean.getStarfishnum() + " 个");
                setPddj(bean.getStarnum());
                break;
            }
        }

        LinearLayoutManager llmh = new LinearLayoutManager(mContext);


        rv_pd.setLayoutManager(llmh);

        // Each row shows the customer's name, number and address from one list entry.
        mAdapter = new RecyclerViewAdapter<PurchaseGoodsDetailBean.InfoBean.cpListListBean>(mContext, listData, R.layout.b_item_list_purchasegoods_detail_pd) {

            @Override
            public void convert(ViewHolderForRecyclerView helper, PurchaseGoodsDetailBean.InfoBean.cpListListBean bean, int position) {
                helper.setText(R.id.tv_item_list_pgoods_detail_pd_name, bean.getCustomer_name());
                helper.setText(R.id.tv_item_list_pgoods_detail_pd_num, bean.getCpnumber() + "");
                helper.setText(R.id.tv_item_list_pgoods_detail_pd_address, bean.getCustomer_address());
            }
        };
        rv_pd.setAdapter(mAdapter.getHeaderAndFooterAdapter());
        // Auto-scroll is started only when there are more than two entries.
        if (listData.size() > 2)
            rv_pd.start();
        // Removes the listener from the previous call before adding the new one, so only one
        // jump-to-top listener is attached at a time.
        if (pdScrollListener != null) {
            rv_pd.removeOnScrollListener(pdScrollListener);
        }
        pdScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // At the bottom, the list jumps back to position 0, which makes the auto-scroll
                // loop.
                if (!canScrollVertically(rv_pd, 1)) {
                    rv_pd.scrollToPosition(0);
                }
            }
        };
        rv_pd.addOnScrollListener(pdScrollListener);
    }

    /**
     * 设置供应商等级
     *
     * @param dj
     */
    private void setGysdj(String dj) {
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
     * 设置团长等级
     *
     * @param dj
     */
    private void setPddj(String dj) {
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
     * 判断是否可以在指定方向上滑动。
     *
     * @param direction 负数是向上，正数是向下
     */
    public boolean canScrollVertically(RecyclerView recyclerView, int direction) {
        int offset = recyclerView.computeVerticalScrollOffset();
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }

}
