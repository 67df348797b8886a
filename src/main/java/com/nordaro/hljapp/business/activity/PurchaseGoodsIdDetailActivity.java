/*
 * Shows a purchasable product's detail screen. Each onStart fetches the cart count and the product
 * details over HTTP, and a successful detail reply is parsed into goodsBean, which then feeds the
 * banner, the text fields, the three group-buy tier panels and the participant list. Clicking a
 * tier panel sets pdType, which picks the progress numbers and participant list shown and is
 * passed on when the user joins a group order. The contact button offers an online call, which
 * logs in through P2PController and opens AVChatActivity from the login callback, or a phone call
 * gated by the CALL_PHONE permission. Click handlers other than the cart entry do nothing until
 * goodsBean has been set.
 */
package com.nordaro.hljapp.business.activity;

import android.Manifest;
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
import android.view.ViewGroup;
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
 * Layout for this screen; every ViewInject field below names a view id inside it.
 */
@ContentView(R.layout.b_activity_purchase_goods_detail2)
public class PurchaseGoodsIdDetailActivity extends BaseActivity implements BGABanner.Adapter ,ILoginEventListener {

    @ViewInject(R.id.bgabanner_pgoodsdetail)
    private BGABanner bgaBanner;

    /**
     * The three tier panels. Clicking one gives it the blue border and grey borders to the other
     * two.
     */
    @ViewInject(R.id.ll_pgoodsdetail_pd1)
    private LinearLayout ll_pd1;
    @ViewInject(R.id.ll_pgoodsdetail_pd2)
    private LinearLayout ll_pd2;
    @ViewInject(R.id.ll_pgoodsdetail_pd3)
    private LinearLayout ll_pd3;

    @ViewInject(R.id.ll_pgoodsdetail_pd)
    private LinearLayout ll_pd;

    //图片详情
    @ViewInject(R.id.ll_goodsdetail_xq)
    private LinearLayout ll_xq;
    //商品详情、资质认证切换
    @ViewInject(R.id.tv_pgoodsdetail_spxq)
    private TextView tv_spxq;
    /**
     * Tab for qualification images. With tv_spxq it switches what ll_xq holds, and the active tab
     * gets the main color.
     */
    @ViewInject(R.id.tv_pgoodsdetail_zzrz)
    private TextView tv_zzrz;

    //商品名称
    @ViewInject(R.id.tv_pgoodsdetail_goodsName)
    private TextView tv_name;
    //单购价
    @ViewInject(R.id.tv_pgoodsdetail_price)
    private TextView tv_price;
    /**
     * Supplier name, written with a red label by initContent.
     */
    @ViewInject(R.id.tv_pgoodsdetail_gys)
    private TextView tv_gys;
    //当前规格
    @ViewInject(R.id.tv_pgoodsdetail_gg)
    private TextView tv_gg;
    /**
     * Promotion line showing the voucher amount from getRefer_price.
     */
    @ViewInject(R.id.tv_pgoodsdetail_yh)
    private TextView tv_yh;
    //进度条
    @ViewInject(R.id.pbh_pd)
    private EProgressBarHorizontal bar_pd;
    //拼单价
    @ViewInject(R.id.tv_pgoodsdetail_pdj)
    private TextView tv_pdj;
    //拼单数量
    @ViewInject(R.id.tv_pgoodsdetail_pdsl)
    private TextView tv_pdsl;
    //已售
    @ViewInject(R.id.tv_pgoodsdetail_ys)
    private TextView tv_pd_yishou;

    //一档拼单价格
    @ViewInject(R.id.tv_pgoodsdetail_pd1_price)
    private TextView tv_pd1_price;
    //一档拼单数量
    @ViewInject(R.id.tv_pgoodsdetail_pd1_num)
    private TextView tv_pd1_num;

    /**
     * Second tier's price and threshold, filled from getPfprice1 and getPifanum1.
     */
    @ViewInject(R.id.tv_pgoodsdetail_pd2_price)
    private TextView tv_pd2_price;
    @ViewInject(R.id.tv_pgoodsdetail_pd2_num)
    private TextView tv_pd2_num;

    /**
     * Third tier's price and threshold, filled from getPfprice2 and getPifanum2.
     */
    @ViewInject(R.id.tv_pgoodsdetail_pd3_price)
    private TextView tv_pd3_price;
    @ViewInject(R.id.tv_pgoodsdetail_pd3_num)
    private TextView tv_pd3_num;


    /**
     * Cart entry. Its badge tv_gwc_jb is made visible and given the count only when getCarNum gets
     * flag 1.
     */
    @ViewInject(R.id.tv_pgoodsdetail_gwc)
    private TextView tv_gwc;
    @ViewInject(R.id.tv_pgoodsdetail_gwc_jb)
    private TextView tv_gwc_jb;

    /**
     * Shown only when getCert_status equals "1", otherwise GONE.
     */
    @ViewInject(R.id.imgv_pgoodsdetail_yidanbao)
    private ImageView imgv_yidanbao;

    /**
     * Five star icons for the group leader's level. init puts them in djList in this order so
     * setPddj can show the first N.
     */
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

    /**
     * Container for the leader stars, hidden when the level parses to 0.
     */
    @ViewInject(R.id.ll_item_list_pgoods_detail_pddj)
    private LinearLayout ll_pd_dj;
    /**
     * Leader panel, shown only when the selected tier has at least one participant.
     */
    @ViewInject(R.id.ll_pgoodsdetail_tuanzhang)
    private RelativeLayout ll_pd_tz;
    @ViewInject(R.id.tv_item_list_pgoods_detail_pd_address)
    private TextView tv_pdtz_address;
    @ViewInject(R.id.tv_item_list_pgoods_detail_pd_name)
    private TextView tv_pdtz_name;
    @ViewInject(R.id.tv_item_list_pgoods_detail_pd_num)
    private TextView tv_pdtz_num;

    /**
     * Shown in place of the participant list and leader panel when the selected tier has no
     * participants.
     */
    @ViewInject(R.id.tv_bhome_djdzp_null)
    private TextView tv_djdzp_null;

    //供应商等级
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
    /**
     * Container for the supplier stars, hidden when the supplier level is 0 or not a number.
     */
    @ViewInject(R.id.ll_pgoods_detail_gysdj)
    private LinearLayout ll_gys_dj;

    /**
     * Both lists are filled in init in star order, so index i is the (i+1)th star. Each holds five
     * views after init.
     */
    private List<ImageView> gysdjList = new ArrayList<>();
    private List<ImageView> djList = new ArrayList<>();

    //拼单信息recycleView item
    @ViewInject(R.id.rv_pgoodsdetail_pd)
    private AutoPollRecyclerView rv_pd;
    /**
     * Rebuilt on every initPindan call around that call's fresh list.
     */
    private RecyclerViewAdapter mAdapter;
    /**
     * Kept so the previous listener can be removed before a new one is added. Without that, every
     * tier switch would stack one more reset listener on rv_pd.
     */
    private RecyclerView.OnScrollListener pdScrollListener;
    //轮播图片
    private List<String> picList = new ArrayList<>();

    /**
     * Null until the first detail reply is parsed, and replaced by each later reply.
     */
    private PurchaseGoodsDetailBean goodsBean;
    /**
     * Read from the "productId" intent extra and sent as the only parameter of the detail request.
     */
    private String productId;

    //收藏的标志位
    private boolean isCollection;

    /**
     * True from onPause until onResume. Both login callbacks skip their UI work while it is set,
     * so a login result that arrives after the screen is left neither toasts nor starts a call.
     */
    private boolean isBack = false;


    //当前拼单类型
    private int pdType = 1;



    @Override
    public void init() {
        // Sets the title and a back arrow that calls goback, then prepares the star lists and the
        // call controller.
        setTitle(getString(R.string.cpxq));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        // Sent by getGoodsDetailRequest. If the extra is absent this is null.
        productId=getIntent().getStringExtra("productId");
        // Clearing first keeps each list at exactly five entries even if init runs again.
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

        // Only the controller instance is fetched here. This activity becomes its login listener
        // only when the user picks the online call.
        p2pControllerb = P2PController.getInstance();
    }

    @Override
    protected void onPause() {
        isBack =true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isBack = false;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters this activity so later login results are not delivered to a destroyed
        // screen.
        p2pControllerb.setLoginEventListener(null);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Both requests run on every start, so coming back from the cart or selection screens
        // refreshes the badge and the details.
        super.onStart();
        //统计购物车数量
        getCarNum();
        getGoodsDetailRequest();
    }

    //商品多个轮播
    private void initBagBanner() {
        // Cleared so a reload does not append the same pictures again.
        picList.clear();
        // Each non-empty picture name is prefixed with the base_image string to form the URL.
        // Empty or null names are skipped, so the banner holds zero to three items.
        if (!TextUtils.isEmpty(goodsBean.getInfo().getPopPicture())) {
            picList.add(getString(R.string.base_image) + goodsBean.getInfo().getPopPicture());
        }
        if (!TextUtils.isEmpty(goodsBean.getInfo().getPopPicture1())) {
            picList.add(getString(R.string.base_image) + goodsBean.getInfo().getPopPicture1());
        }
        if (!TextUtils.isEmpty(goodsBean.getInfo().getPopPicture2())) {
            picList.add(getString(R.string.base_image) + goodsBean.getInfo().getPopPicture2());
        }

        // With no pictures the adapter and data are not set, and the banner keeps whatever it had.
        if (picList.size() != 0) {
            bgaBanner.setAdapter(this);
            bgaBanner.setData(picList, null);
        }


    }

    @Override
    public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
        // model is one of picList's full URL strings, loaded into the banner's ImageView with
        // xUtils image options.
        x.image().bind((ImageView) view, model.toString(), CommonUtils.xutilsImageSet());
    }

    @Event({R.id.ll_pgoodsdetail_pd1, R.id.ll_pgoodsdetail_pd2, R.id.ll_pgoodsdetail_pd3,
            R.id.imgv_pgoodsdetail_inshop, R.id.ll__pgoodsdetail_gg, R.id.tv_pgoodsdetail_spxq,
            R.id.tv_pgoodsdetail_zzrz, R.id.tv_pgoodsdetail_lx, R.id.tv_pgoodsdetail_gwc,
            R.id.tv_pgoodsdetail_jrdp, R.id.bt_pgoodsdetail_jrgwc, R.id.bt_pgoodsdetail_ljgm,
            R.id.bt_pgoodsdetail_mspd})
    private void Listner(View view) {
        // Every action but the cart entry reads goodsBean, so those clicks are ignored until
        // details arrive. The cart only needs the stored user type.
        if (goodsBean == null && view.getId() != R.id.tv_pgoodsdetail_gwc) {
            return;
        }
        switch (view.getId()) {
            // Tier 1 uses getFnumber as the done count and getBookings as the target, matching
            // initContent's default branch.
            case R.id.ll_pgoodsdetail_pd1:
                pdType=1;
                ll_pd1.setBackgroundResource(R.drawable.shap_yjbk_blue);
                ll_pd2.setBackgroundResource(R.drawable.shap_yjbk_gray);
                ll_pd3.setBackgroundResource(R.drawable.shap_yjbk_gray);
                tv_pd1_price.setTextColor(getResources().getColor(R.color.red));
                tv_pd2_price.setTextColor(getResources().getColor(R.color.gray));
                tv_pd3_price.setTextColor(getResources().getColor(R.color.gray));
                tv_pd1_num.setTextColor(getResources().getColor(R.color.red));
                tv_pd2_num.setTextColor(getResources().getColor(R.color.gray));
                tv_pd3_num.setTextColor(getResources().getColor(R.color.gray));
                //设置拼单进度条
                setPdBar(goodsBean.getInfo().getFnumber(), goodsBean.getInfo().getBookings());
                //设置拼单信息
                initPindan();
                break;
            // Tier 2 pairs getFnumber1 with getPifanum1.
            case R.id.ll_pgoodsdetail_pd2:
                pdType=2;
                ll_pd1.setBackgroundResource(R.drawable.shap_yjbk_gray);
                ll_pd2.setBackgroundResource(R.drawable.shap_yjbk_blue);
                ll_pd3.setBackgroundResource(R.drawable.shap_yjbk_gray);
                tv_pd1_price.setTextColor(getResources().getColor(R.color.gray));
                tv_pd2_price.setTextColor(getResources().getColor(R.color.red));
                tv_pd3_price.setTextColor(getResources().getColor(R.color.gray));
                tv_pd1_num.setTextColor(getResources().getColor(R.color.gray));
                tv_pd2_num.setTextColor(getResources().getColor(R.color.red));
                tv_pd3_num.setTextColor(getResources().getColor(R.color.gray));
                //设置拼单进度条
                setPdBar(goodsBean.getInfo().getFnumber1(), goodsBean.getInfo().getPifanum1());
                //设置拼单信息
                initPindan();
                break;
            // Tier 3 pairs getFnumber2 with getPifanum2.
            case R.id.ll_pgoodsdetail_pd3:
                pdType=3;
                ll_pd1.setBackgroundResource(R.drawable.shap_yjbk_gray);
                ll_pd2.setBackgroundResource(R.drawable.shap_yjbk_gray);
                ll_pd3.setBackgroundResource(R.drawable.shap_yjbk_blue);
                tv_pd1_price.setTextColor(getResources().getColor(R.color.gray));
                tv_pd2_price.setTextColor(getResources().getColor(R.color.gray));
                tv_pd3_price.setTextColor(getResources().getColor(R.color.red));
                tv_pd1_num.setTextColor(getResources().getColor(R.color.gray));
                tv_pd2_num.setTextColor(getResources().getColor(R.color.gray));
                tv_pd3_num.setTextColor(getResources().getColor(R.color.red));
                //设置拼单进度条
                setPdBar(goodsBean.getInfo().getFnumber2(), goodsBean.getInfo().getPifanum2());
                //设置拼单信息
                initPindan();
                break;
            // Opens the supplier's shop with the same storeId and storeName extras as the
            // enter-shop button.
            case R.id.imgv_pgoodsdetail_inshop:
                Intent intent4 = new Intent(mContext, PurchaseInShopActivity.class);
                intent4.putExtra("storeId", goodsBean.getInfo().getStoreId());
                intent4.putExtra("storeName", goodsBean.getInfo().getStoreName());
                startActivity(intent4);
                break;
            // The whole bean goes to the selection screen serialized, and doType tells it which
            // action to take. new Intent(intent1) copies the intent along with its extras.
            case R.id.ll__pgoodsdetail_gg:
                Intent intent1 = new Intent(mContext, PurchaseGoodsDetailSelectActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("bean", goodsBean);
                intent1.putExtras(bundle1);
                intent1.putExtra("doType", "BUY_GUIGE");
                startActivity(new Intent(intent1));
                break;
            // Both tabs refill the same ll_xq container, so only one set of images is shown at a
            // time.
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
            case R.id.tv_pgoodsdetail_lx:
                hjfsDialog();
                break;
            case R.id.tv_pgoodsdetail_gwc:
                // A stored type of "-1" is treated as the restricted case and gets a prompt
                // instead of the cart. When nothing is stored the default "2" lets the user
                // through.
                if (SPUtils.get(mContext, "type", "2").equals("-1")) {
                    TUtils.showShort(mContext, R.string.youketishi);
                    break;
                }
                startActivity(new Intent(mContext, PurchaseCarAcitivity.class));
                break;
            //进入店铺
            case R.id.tv_pgoodsdetail_jrdp:
                Intent intent = new Intent(mContext, PurchaseInShopActivity.class);
                intent.putExtra("storeId", goodsBean.getInfo().getStoreId());
                intent.putExtra("storeName", goodsBean.getInfo().getStoreName());
                startActivity(intent);
                break;
            //加入购物车
            case R.id.bt_pgoodsdetail_jrgwc:
                Intent intent2 = new Intent(mContext, PurchaseGoodsDetailSelectActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("bean", goodsBean);
                intent2.putExtras(bundle2);
                intent2.putExtra("doType", "BUY_CAR");
                startActivity(new Intent(intent2));
                break;
            //立即购买
            case R.id.bt_pgoodsdetail_ljgm:
                Intent intent0 = new Intent(mContext, PurchaseGoodsDetailSelectActivity.class);
                Bundle bundle0 = new Bundle();
                bundle0.putSerializable("bean", goodsBean);
                intent0.putExtras(bundle0);
                intent0.putExtra("doType", "BUY_NOW");
                startActivity(new Intent(intent0));
                break;
            //我要拼单
            case R.id.bt_pgoodsdetail_mspd:
                Intent intent3 = new Intent(mContext, PurchaseGoodsDetailPindanSelectActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("bean", goodsBean);
                intent3.putExtras(bundle3);
                intent3.putExtra("doType", "BUY_COLLAGE");
                intent3.putExtra("pdType", pdType);
                startActivity(new Intent(intent3));
                break;
        }

    }

    private P2PController p2pControllerb = null;

    /**
     * A non-zero return from userLogin shows a long toast at once. A zero return leaves the
     * outcome to the listener callbacks registered in hjfsDialog.
     */
    private void connect(long userId) {
        int res = p2pControllerb.userLogin(userId, "key");
        if (res != 0) {
            Toast.makeText(this, "上报失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The stored flag and AccountManager.myAccount are always recorded on the calling thread. The
     * toast and startAVChat are posted with runOnUiThread only while the screen is in the
     * foreground, because they touch UI and start an activity.
     */
    @Override
    public void onLoginSucc(long fromAccount, byte[] curExtra) {
        SPUtils.put(mContext,"rainbowConnectResult",true);
        AccountManager.myAccount = fromAccount;
        // Only the UI half is skipped while isBack is set. The flag and account above are already
        // recorded.
        if(!isBack){
            PurchaseGoodsIdDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TUtils.showShort(mContext,"通讯连接成功");
                    // Opens the call screen only after login has succeeded, passing 1 as the
                    // "type" extra.
                    startAVChat(1);
                }
            });
        }

    }

    @Override
    public void onLoginFail(long fromAccount, byte[] curExtra) {
        // Unlike the success path, the false flag is written only inside this foreground branch. A
        // failure that arrives while backgrounded leaves the stored flag unchanged.
        if(!isBack){
            PurchaseGoodsIdDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SPUtils.put(mContext,"rainbowConnectResult",false);
                    TUtils.showShort(mContext,"通讯连接失败，请重试");
                }
            });
        }
    }


    /**
     * Code 0 matches the request made in hjfsDialog, and the permission proxy calls this method on
     * grant. It dials the supplier's getMobile number directly with ACTION_CALL.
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
     * 呼叫方式Dialog
     */
    private void hjfsDialog() {
        // Item 0 is the online call. Item 1 uses the supplier's mobile number itself as its label.
        final String[] selectData = new String[]{"在线语音呼叫", goodsBean.getInfo().getMobile()};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("选择呼叫方式");
        builder.setItems(selectData, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is registered before login so onLoginSucc or onLoginFail reaches
                // this activity. The stored rainbowId defaults to 0L, which keeps the Long cast
                // valid when nothing is stored.
                if (which == 0) {
                    p2pControllerb.setLoginEventListener(PurchaseGoodsIdDetailActivity.this);
                    connect((Long) SPUtils.get(PurchaseGoodsIdDetailActivity.this, "rainbowId", 0L));
                } else {
                    // Any other item asks for CALL_PHONE under code 0. A grant leads to
                    // requestSdcardSuccess; a denial does nothing.
                    MPermissions.requestPermissions(PurchaseGoodsIdDetailActivity.this,
                            0, Manifest.permission.CALL_PHONE);
                }
            }
        });
        builder.create().show();
    }

    private void startAVChat(int type) {
        // The supplier's getRainBowid is turned into a string for the "name" extra and parsed back
        // to a long for "toAccount".
        String toAccount = "" + goodsBean.getInfo().getRainBowid();
        int deviceSuportType = DeviceUtil.getDeviceVideoSupport();
        // Only a support value of 0 goes on to the call. Values 1 and 2, and any other value, each
        // show a different short refusal toast.
        if (deviceSuportType == 0) {
            if (NetworkUtil.isNetSupport(this)) {
                Intent intent = new Intent(this, AVChatActivity.class);
                // NO_USER_ACTION stops this activity's onUserLeaveHint from firing when the call
                // screen opens. NEW_TASK starts the call screen in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("toAccount", Long.parseLong(toAccount));
                intent.putExtra("name", toAccount);
                intent.putExtra("receive", false);
                intent.putExtra("type", type);
                startActivity(intent);
            } else {
                Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        } else if (deviceSuportType == 2) {
            Toast.makeText(this, "SDK版本不支持", Toast.LENGTH_SHORT).show();
        } else if (deviceSuportType == 1) {
            Toast.makeText(this, "您的设备不支持视频通话", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "您的手机不支持视频通话", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 获取商品详情数据
     */
    private void getGoodsDetailRequest() {
        // Posts productId to the base URL plus the detail endpoint. On flag 1 it fills the banner,
        // the static content and then the participant list.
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
                    // Any other flag shows the server message in a dialog that cannot be
                    // cancelled, and its only button finishes the screen.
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
        }).http(getString(R.string.base) + getString(R.string.b_getPurchaseGoodsIdDeatil), new String[]{"productId"},
                new String[]{productId});
    }

    /**
     * 获取购物车数量
     */
    private void getCarNum() {
        // Sends no parameters. On flag 1 the badge shows the count; otherwise the server message
        // is toasted and the badge is left as it was.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                PurchaseCarNumBean gson = new Gson().fromJson(result, PurchaseCarNumBean.class);
                if (gson.getFlag() == 1) {
                    tv_gwc_jb.setVisibility(View.VISIBLE);
                    tv_gwc_jb.setText(gson.getInfo().getGouWuCheNum() + "");
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_getCarNum),
                new String[]{},
                new String[]{});
    }


    /**
     * 设置初始化数据
     */
    private void initContent() {
        // Writes every text field from goodsBean.getInfo(). Html.fromHtml is used where part of a
        // line needs a colored font span.
        tv_name.setText(goodsBean.getInfo().getProductName());
        tv_price.setText(Html.fromHtml("单购价：" + "<font color='#ff9600'>¥" + goodsBean.getInfo().getUnitPrice() + "</font>" + "  " + goodsBean.getInfo().getUnit() + ""));
        tv_gys.setText(Html.fromHtml("<font color='#ff0000'>供应商：</font>" + goodsBean.getInfo().getStoreName()));
        tv_yh.setText(Html.fromHtml("<font color='#ff9600'>促销：</font>可获赠 <font color='#FF0000'>" + goodsBean.getInfo().getRefer_price() + " 元 </font>代金券"));

        tv_pdj.setText(Html.fromHtml("拼单价：" + "<font color='#ff9600'>¥" + goodsBean.getInfo().getAgent_price() + "</font>" + "  " + goodsBean.getInfo().getUnit() + ""));
        tv_pdsl.setText("拼单数量：" + goodsBean.getInfo().getBookings());
        tv_gg.setText("当前规格：" + goodsBean.getInfo().getGuige());

        //如果二档三档成团数量为0，则隐藏该部分
        if (goodsBean.getInfo().getPifanum1() == 0) {
            // INVISIBLE keeps the panel's space, so the other tier panels do not shift when one is
            // hidden.
            ll_pd2.setVisibility(View.INVISIBLE);
        }
        if (goodsBean.getInfo().getPifanum2() == 0) {
            ll_pd3.setVisibility(View.INVISIBLE);
        }

        // Sold count is shown with a trailing "+", so a getVisitcount of 120 reads as 120+.
        tv_pd_yishou.setText("已售出：" + goodsBean.getInfo().getVisitcount() + "+");
        tv_pd1_price.setText("¥ " + goodsBean.getInfo().getAgent_price());
        tv_pd2_price.setText("¥ " + goodsBean.getInfo().getPfprice1());
        tv_pd3_price.setText("¥ " + goodsBean.getInfo().getPfprice2());
        tv_pd1_num.setText(goodsBean.getInfo().getBookings() + "成团");
        tv_pd2_num.setText(goodsBean.getInfo().getPifanum1() + "成团");
        tv_pd3_num.setText(goodsBean.getInfo().getPifanum2() + "成团");

        // The constant goes first in the comparison, so a null status counts as not certified
        // instead of throwing.
        if ("1".equals(goodsBean.getInfo().getCert_status())) {
            imgv_yidanbao.setVisibility(View.VISIBLE);
        } else {
            imgv_yidanbao.setVisibility(View.GONE);
        }
        //设置供应商等级
        setGysdj(goodsBean.getInfo().getFeature());
        //设置拼单进度条
        if (pdType == 2) {
            setPdBar(goodsBean.getInfo().getFnumber1(), goodsBean.getInfo().getPifanum1());
        } else if (pdType == 3) {
            setPdBar(goodsBean.getInfo().getFnumber2(), goodsBean.getInfo().getPifanum2());
        } else {
            setPdBar(goodsBean.getInfo().getFnumber(), goodsBean.getInfo().getBookings());
        }
        //设置商品详情
        setSpxq();
    }

    //设置拼单条进度数值
    private void setPdBar(int finishNum, int zongNum) {
        // The values are passed straight to the custom bar, and invalidate asks for a redraw so
        // the new values are drawn.
        bar_pd.setProgressValue(finishNum, zongNum);
        bar_pd.invalidate();
    }

    /**
     * 设置商品详情
     */
    private void setSpxq() {
        // Each image spans the screen width with wrapped height. adjustViewBounds keeps its aspect
        // ratio, and one shared params object gives every image a 10px top margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 10, 0, 0);
        // Clearing first lets tab switches and reloads replace the images instead of adding to
        // them.
        ll_xq.removeAllViews();


        // Up to three detail pictures, popPicture3 to popPicture5, are added in that order. Empty
        // names are skipped.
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
     * 设置资质认证
     */
    private void setZzrz() {

        // Same layout as setSpxq, but filled from the three qualification certificate fields.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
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


    //拼单信息，recycleView
    private void initPindan() {
        // Builds a fresh list for the selected tier. A null server list leaves it empty, and a
        // pdType outside 1 to 3 also gives an empty list.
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

        // An empty tier hides the leader panel and the list and shows the empty notice instead.
        if (listData == null || listData.size() == 0) {
            ll_pd_tz.setVisibility(View.GONE);
            rv_pd.setVisibility(View.GONE);
            tv_djdzp_null.setVisibility(View.VISIBLE);
        } else {
            rv_pd.setVisibility(View.VISIBLE);
            tv_djdzp_null.setVisibility(View.GONE);

            ll_pd_tz.setVisibility(View.VISIBLE);
            // The first participant whose getIscolonel is "1" fills the leader panel, and break
            // stops at that match. If none matches, the panel keeps its earlier text.
            for (PurchaseGoodsDetailBean.InfoBean.cpListListBean bean : listData) {
                if ("1".equals(bean.getIscolonel())) {
                    tv_pdtz_name.setText(Html.fromHtml(bean.getCustomer_name() + "<font color='#00a1e7'>（团长）</font>"));
                    tv_pdtz_num.setText(bean.getCpnumber() + "");
                    tv_pdtz_address.setText("奖励海星：" + bean.getStarfishnum() + " 个");

                    //设置拼单等级
                    setPddj(bean.getStarnum());

                    break;
                }
            }
            LinearLayoutManager llm = new LinearLayoutManager(mContext);
            rv_pd.setLayoutManager(llm);
            // Each row shows one participant's name, count and address.
            mAdapter = new RecyclerViewAdapter<PurchaseGoodsDetailBean.InfoBean.cpListListBean>(mContext, listData, R.layout.b_item_list_purchasegoods_detail_pd) {
                @Override
                public void convert(ViewHolderForRecyclerView helper, PurchaseGoodsDetailBean.InfoBean.cpListListBean bean, int position) {
                    helper.setText(R.id.tv_item_list_pgoods_detail_pd_name, bean.getCustomer_name());
                    helper.setText(R.id.tv_item_list_pgoods_detail_pd_num, bean.getCpnumber() + "");
                    helper.setText(R.id.tv_item_list_pgoods_detail_pd_address, bean.getCustomer_address());
                }
            };
            // The header/footer wrapper from the adapter is what the RecyclerView displays.
            rv_pd.setAdapter(mAdapter.getHeaderAndFooterAdapter());

            // Auto-polling starts only with more than two entries. For example, three rows scroll
            // and two stay still.
            if (listData.size() > 2) {
                rv_pd.start();
            }

            if (pdScrollListener != null) {
                rv_pd.removeOnScrollListener(pdScrollListener);
            }
            pdScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //滑到底部后回到第一项
                    if (!canScrollVertically(rv_pd, 1)) {
                        rv_pd.scrollToPosition(0);
                    }
                }
            };
            rv_pd.addOnScrollListener(pdScrollListener);
        }
    }

    //设置拼单等级
    private void setPddj(String string) {
        // Null or non-numeric input is caught and leaves num at 0, which hides the stars. "3"
        // shows the first three stars. Any value of 5 or more shows all five, and a negative value
        // shows the container with no stars.
        int num = 0;
        try {
            num = Integer.parseInt(string);
        } catch (Exception e) {

        }

        if (num == 0) {
            ll_pd_dj.setVisibility(View.GONE);
        } else {
            ll_pd_dj.setVisibility(View.VISIBLE);
            for (int i = 0; i < djList.size(); i++) {
                if (i < num) {
                    djList.get(i).setVisibility(View.VISIBLE);
                } else {
                    djList.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    //设置供应商等级
    private void setGysdj(String string) {
        // Same rule as setPddj, applied to the supplier stars. For example, "2" shows two stars
        // and "abc" hides the row.
        int num = 0;
        try {
            num = Integer.parseInt(string);
        } catch (Exception e) {

        }

        if (num == 0) {
            ll_gys_dj.setVisibility(View.GONE);
        } else {
            ll_gys_dj.setVisibility(View.VISIBLE);
            for (int i = 0; i < gysdjList.size(); i++) {
                if (i < num) {
                    gysdjList.get(i).setVisibility(View.VISIBLE);
                } else {
                    gysdjList.get(i).setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * 判断rv是否能上下滑动
     * @param recyclerView
     * @param direction
     * @return
     */
    public boolean canScrollVertically(RecyclerView recyclerView, int direction) {
        // range is the scrollable distance beyond the visible part. If the content fits, range is
        // 0 and neither direction can scroll.
        final int offset = recyclerView.computeVerticalScrollOffset();
        final int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            // Downward counts as blocked within one pixel of the end. For example, scroll range
            // 500 and extent 200 give range 300, so offset 299 returns false.
            return offset < range - 1;
        }
    }
}
