/*
 * Lets the user pay for a purchase order ("进货") or a group order. Order details, starfish (海星)
 * counts and wallet balance come from the launching Intent. Four checkboxes act as one radio group
 * that sets sPayWay, and the deduction switch sets isUseQuan. Every recalculation goes through
 * jisuanPrice, which also rewrites the shared payPrivce and useHxNum that the requests send.
 * Confirming either asks the server for an Alipay or WeChat signature and hands it to that SDK, or
 * tells the server that payment is by wallet or not needed. The Alipay result returns through
 * mHandler, and the WeChat result returns through the "wechatPayBroad" broadcast registered in
 * init and unregistered in onDestroy.
 */
package com.nordaro.hljapp.business.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.bean.PurchasePayAliSignGsonBean;
import com.nordaro.hljapp.business.bean.PurchasePayWechatSignGsonBean;
import com.nordaro.hljapp.business.bean.PurchasePaywaySelectYouhuiBean;
import com.nordaro.hljapp.common.AlipayUtils.PayResult;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.customer.bean.GsonBean.AlipayResultGson;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.customer.bean.WeChatBean;
import com.nordaro.hljapp.supplier.activity.SMineWdqbCzActivity;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 支付订单
 */
@ContentView(R.layout.b_activity_purchase_select_payway)
public class PurchasePaywaySelectActivity extends BaseActivity {
    @ViewInject(R.id.ll_purchase_select_payway_zengquan)
    private LinearLayout ll_zengquan;
    @ViewInject(R.id.ll_purchase_select_payway_yongquan)
    private LinearLayout ll_yongquan;
    @ViewInject(R.id.ll_payway_alipay)
    private RelativeLayout ll_alipay;
    @ViewInject(R.id.ll_payway_wechat)
    private RelativeLayout ll_wechat;
    @ViewInject(R.id.ll_payway_purse)
    private RelativeLayout ll_purse;
    @ViewInject(R.id.ll_payway_hdfk)
    private RelativeLayout ll_hdfk;

    @ViewInject(R.id.tv_confirmpay_tj_ali)
    private TextView tv_tja;
    @ViewInject(R.id.tv_confirmpay_tj_wec)
    private TextView tv_tjw;
    @ViewInject(R.id.tv_confirmpay_tj_purse)
    private TextView tv_tjp;
    @ViewInject(R.id.tv_confirmpay_tj_purse_charge)
    private TextView tv_purseCharge;
    @ViewInject(R.id.tv_purchase_select_payway_zengquan)
    private TextView tv_zengquan;
    @ViewInject(R.id.tv_purchase_select_payway_yongquan)
    private TextView tv_yongquan;
    @ViewInject(R.id.tv_purchase_select_payway_shiyonggz)
    private TextView tv_shiyonggz;
    @ViewInject(R.id.tv_payway_storename)
    private TextView tv_storename;
    @ViewInject(R.id.tv_payway_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_payway_orderId)
    private TextView tv_orderId;

    @ViewInject(R.id.checkb_payway_alipay)
    private CheckBox check_alipay;
    @ViewInject(R.id.checkb_payway_wechat)
    private CheckBox check_wechat;
    @ViewInject(R.id.checkb_payway_purse)
    private CheckBox check_purse;
    @ViewInject(R.id.checkb_payway_hdfk)
    private CheckBox check_hdfk;
    @ViewInject(R.id.v_payway_purse)
    private View v_purse;//钱包余额不足遮盖层
    @ViewInject(R.id.bt_confirm_pay)
    private Button bt_confirm;

    @ViewInject(R.id.switch_purchase_select_payway_shiyonggz)
    private Switch switch_yongquan;

    private String sPayWay = null;//支付方式（支付宝：支付宝，微信：微信，钱包余额：钱包，货到付款：货到付款）
    private String storeName;//店铺名称
    private String doType;//“进货”或者拼单
    private String orderId;
    /**
     * Order price from the "price" extra; it stays fixed after init and is the base of every
     * recalculation.
     */
    private double privce;
    /**
     * Amount actually sent to the server; it starts equal to privce and is rewritten on each
     * jisuanPrice call, so it follows the deduction switch.
     */
    private double payPrivce;
    private double zengquanValue;//赠券
    private boolean isUseQuan=false;//是否使用海星抵扣
    private double haveQuanValue;//可抵扣额度
    private double purseValue;//余额
    private boolean isGetHx = false;//是否可获取海星
    /**
     * Sent to the server as gainStarfishcount; it stays 0 unless the isGetHx extra is true.
     */
    private int getHxNum = 0;//本次消费可获得海星数量
    private double oneHxValue;//单个海星可抵扣的金额
    private int haveHxNum = 0;//持有总海星数量
    /**
     * Set only by jisuanPrice and sent as starfishcount; it is 0 whenever the deduction switch is
     * off.
     */
    private int useHxNum = 0;//使用海星数量

    @Override
    public void init() {
        // The receiver is created and registered before any other setup so the WeChat result can
        // reach this page; onDestroy unregisters it.
        wechatPayBroadReciver = new WechatPayBroadReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wechatPayBroad");
        registerReceiver(wechatPayBroadReciver,intentFilter);

        setTitle("支付订单");
        // The toolbar back arrow shows the same confirmation as onBackPressed; the page closes
        // only if the user confirms.
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                String msg;
                if ("进货".equals(doType)) {
                    msg = "确定要放弃支付吗？您还可以在进货管理页面点击右上角图标进行查看";
                } else {
                    msg = "确定要放弃支付吗？放弃支付后此拼单会自动视为无效，您需再重新选择商品进行拼单";
                }
                tishiDialog(msg, new DialogConfirmListner() {
                    @Override
                    public void onClik(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        });

        Intent intent = getIntent();
        doType = intent.getStringExtra("doType");
        storeName = intent.getStringExtra("storeName");
        orderId = intent.getStringExtra("orderId");
        // Both price fields read the same extra, so without a deduction the paid amount equals the
        // shown price; a missing extra gives 0, and confirming then goes straight to
        // pursePayOrbufuRequest.
        privce = intent.getDoubleExtra("price", 0.00);
        payPrivce = intent.getDoubleExtra("price", 0.00);
        //==========================加入海星 start
        isGetHx = intent.getBooleanExtra("isGetHx", false);
        if (isGetHx) {
            getHxNum = intent.getIntExtra("getHxNum", 0);
            tv_zengquan.setText("本次购买可获得 " + getHxNum + " 个海星");
        } else {
            tv_zengquan.setText("本次购买可获得 0 个海星");
        }
        haveHxNum = intent.getIntExtra("haveHxNum", 0);
        oneHxValue = intent.getDoubleExtra("oneHxValue", (double)0);
        DecimalFormat df = new DecimalFormat("0.0");
        // Maximum deduction is haveHxNum and oneHxValue passed through doublemul, then formatted
        // to one decimal and parsed back; for example 3 starfish at 0.25 each gives 0.75, which
        // formats to "0.8".
        haveQuanValue = Double
                .parseDouble(df.format(doublemul(Double.valueOf(haveHxNum),Double.valueOf(oneHxValue))));
        // The switch gets its listener only when some deduction is possible; otherwise the row is
        // hidden and isUseQuan stays false.
        if (haveQuanValue != 0) {
            tv_yongquan.setText("海星抵扣：可用 " + haveHxNum + " 个海星，最高可抵扣 " + haveQuanValue + " 元");
            initSwtich();
        } else {
            ll_yongquan.setVisibility(View.GONE);
        }
        //===========================加入海星 end
        purseValue = intent.getDoubleExtra("purseValue", 0.00);
        tv_tjp.setText("(余额:" + purseValue + "元)");
        // Must run after purseValue is set; isUseQuan is still false here, so the balance is
        // compared with the full price.
        judgePurseIsUse();

        tv_orderId.setText("订单号：" + orderId);
        tv_price.setText("价格：¥" + privce);
        tv_storename.setText(storeName);
        bt_confirm.setText("确认支付  ¥" + privce);

        OnClikListner();
    }

    /**
     * Each checkbox click selects its method and clears the other three, or sets sPayWay to null
     * when it is unchecked, so at most one method is selected at a time.
     */
    private void OnClikListner() {
        final DecimalFormat df = new DecimalFormat("0.0");
        check_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_alipay.isChecked()) {
                    sPayWay = "支付宝";
                    check_wechat.setChecked(false);
                    check_purse.setChecked(false);
                    check_hdfk.setChecked(false);
                } else {
                    sPayWay = null;
                }
                // jisuanPrice also updates payPrivce and useHxNum, so refreshing the label keeps
                // the amount sent to the server in step with what is shown.
                bt_confirm.setText("确认支付  ¥" + jisuanPrice());
            }
        });
        check_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_wechat.isChecked()) {
                    sPayWay = "微信";
                    check_alipay.setChecked(false);
                    check_purse.setChecked(false);
                    check_hdfk.setChecked(false);
                } else {
                    sPayWay = null;
                }
                bt_confirm.setText("确认支付  ¥" + jisuanPrice());
            }
        });
        check_purse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_purse.isChecked()) {
                    sPayWay = "钱包";
                    check_alipay.setChecked(false);
                    check_wechat.setChecked(false);
                    check_hdfk.setChecked(false);
                } else {
                    sPayWay = null;
                }
                bt_confirm.setText("确认支付  ¥" + jisuanPrice());
            }
        });
        check_hdfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_hdfk.isChecked()) {
                    sPayWay = "货到付款";
                    check_alipay.setChecked(false);
                    check_wechat.setChecked(false);
                    check_purse.setChecked(false);
                    // Cash on delivery shows the full price privce without applying the starfish
                    // deduction.
                    bt_confirm.setText("货到支付  ¥" + privce);
                } else {
                    sPayWay = null;
                    bt_confirm.setText("确认支付  ¥" + jisuanPrice());
                }
            }
        });
        // This checked-change listener also fires when another checkbox clears hdfk through
        // setChecked(false), so the starfish rows come back on every path that deselects it; the
        // deduction row returns only if haveQuanValue is nonzero, as in init.
        check_hdfk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_zengquan.setVisibility(View.GONE);
                    ll_yongquan.setVisibility(View.GONE);
                } else {
                    ll_zengquan.setVisibility(View.VISIBLE);
                    ll_yongquan.setVisibility(haveQuanValue != 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero amount, either from a full deduction or a zero price, skips method
                // selection and is reported as wallet payment or no payment needed.
                if (payPrivce == 0) {
                    pursePayOrbufuRequest();
                } else {
                    if (sPayWay == null) {
                        TUtils.showShort(mContext, "请先选择支付方式");
                    } else {
                        // Online methods first need a server signature; signRequest then starts
                        // the matching SDK.
                        if (sPayWay.equals("支付宝") || sPayWay.equals("微信")) {// 在线支付
                            signRequest();
                        } else if (sPayWay.equals("钱包")){
                            pursePayOrbufuRequest();
                        }
                    }
                }
            }
        });
        // Row taps call performClick on the checkbox, so the checkbox toggles and its click
        // listener runs just as if the box itself were tapped.
        ll_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_alipay.performClick();
            }
        });
        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_wechat.performClick();
            }
        });
        ll_purse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_purse.performClick();
            }
        });
        ll_hdfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_hdfk.performClick();
            }
        });
        tv_shiyonggz.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The rules dialog's confirm action is empty, so confirming only closes the
                // dialog.
                tishiDialog(getString(R.string.hxsygz), new DialogConfirmListner() {
                    @Override
                    public void onClik(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    /**
     * 初始化Swtich
     */
    private void initSwtich() {
        // Flipping the switch recalculates the amount and re-checks the wallet, because the
        // payable amount may now be above or below the balance.
        switch_yongquan.setClickable(true);
        switch_yongquan.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isUseQuan = isChecked;
                bt_confirm.setText("确认支付  ¥" + jisuanPrice());
                judgePurseIsUse();
            }
        });
    }

    /**
     * 计算应付金额，并记录本次使用的海星数量
     */
    private double jisuanPrice(){
        // Example: with privce 10, haveQuanValue 6.0 and 12 starfish held, endPrice is 4.0 and all
        // 12 are used. With privce 3.0 and oneHxValue 0.5, endPrice is 0 and num is 6; a quotient
        // of 6.2 would be rounded up to 7 so the deduction covers the whole price.
        double endPrice = 0;
        int num = 0;
        // When haveQuanValue is 0 this branch is taken for any non-negative price, so div is not
        // reached with a zero maximum deduction.
        if (privce >= haveQuanValue) {
            endPrice = doubleSub(privce, haveQuanValue);
            num = haveHxNum;
        } else {
            endPrice = 0;
            num = (int) Math.ceil(div(privce, oneHxValue, 1));
        }
        // The deduction is applied only when the switch is on; otherwise payPrivce, useHxNum and
        // the returned value all fall back to the full price and 0 starfish, so the return value
        // always equals payPrivce.
        if (isUseQuan) {
            payPrivce = endPrice;
            useHxNum = num;
        } else {
            payPrivce = privce;
            useHxNum = 0;
            endPrice = privce;
        }

        return endPrice;
    }

    /**
     * 判断钱包余额是否可用
     */
    private void judgePurseIsUse() {
        // This calls jisuanPrice, so checking the balance also refreshes payPrivce and useHxNum; a
        // balance equal to the amount counts as enough.
        if (purseValue >= jisuanPrice()) {
            v_purse.setVisibility(View.GONE);
        } else {
            //余额遮罩层不可用
            v_purse.setVisibility(View.VISIBLE);
            // The visible mask covers the wallet row, so taps land here and show a toast instead
            // of selecting the wallet checkbox.
            v_purse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TUtils.showShort(PurchasePaywaySelectActivity.this, "钱包余额不足，请使用其他方式付款，或者去充值");
                }
            });
            //显示“去充值”并可用
            tv_purseCharge.setVisibility(View.VISIBLE);
            tv_purseCharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PurchasePaywaySelectActivity.this, SMineWdqbCzActivity.class);
                    // Opens the recharge screen with request code 0; onActivityResult only
                    // delegates to super.
                    startActivityForResult(intent, 0);
                }
            });
        }
    }

    /**
     * Message code that links the Alipay worker thread's result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1001;

    /**
     * Created during construction on the main thread, so handleMessage runs where toasts, dialogs
     * and finish are allowed.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2 in aliPay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    Log.i("Pay", "Pay:" + resultInfo);

                    Gson gson = new Gson();
                    AlipayResultGson mAlipayResult = gson.fromJson(resultInfo, AlipayResultGson.class);

                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为 9000 时支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {//成功
                        TUtils.showShort(mContext, "支付成功");
                        finish();
                    } else {
                        tishiDialog("支付失败", null);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 支付宝支付
     */
    private void aliPay(final String orderInfo) {
        // payV2 blocks until the payment UI returns, so it runs on a new thread and passes its
        // result map back through mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PurchasePaywaySelectActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);// 发送消息
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */

    private void wechatPay(final WeChatBean wechatBean) {
        // sendReq only launches WeChat; the outcome arrives later as the "wechatPayBroad"
        // broadcast handled by WechatPayBroadReciver.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(getString(R.string.pay_wechat_appid));
        PayReq request = new PayReq();
        request.appId = getString(R.string.pay_wechat_appid);
        request.partnerId = wechatBean.getMch_id();
        request.prepayId = wechatBean.getPrepay_id();
        request.nonceStr = wechatBean.getNonce_str();
        request.timeStamp = wechatBean.getTimeStamp();
        request.packageValue = wechatBean.getPackageValue();
        // The request is signed with the bean's newSign value, not its sign field.
        request.sign = wechatBean.getNewSign();
        api.sendReq(request);
    }

    /**
     * 获取服务器签名（支付宝或微信）
     */
    private void signRequest() {
        String url = "";
        // Purchase orders ("进货") and every other doType use different signing endpoints; the same
        // split is used in pursePayOrbufuRequest.
        if ("进货".equals(doType)) {
            url = getString(R.string.base) + getString(R.string.b_wantToPurchase_sign);
        } else {
            url = getString(R.string.base) + getString(R.string.b_wantToPurchase_sign_pindan);
        }
        // Method code sent as payWay: "0" for Alipay and "1" for WeChat; the confirm button calls
        // this only for those two methods.
        final String sway = sPayWay.equals("支付宝") ? "0" : (sPayWay.equals("微信") ? "1" : "");
        // CustomParams carries the deduction flag and starfish count under two key pairs with the
        // same values, plus whether starfish are earned and how many.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("isUseQuan", isUseQuan);
            jobj.put("usePrice", useHxNum);
            jobj.put("isUseStarfish", isUseQuan);
            jobj.put("starfishcount", useHxNum);
            jobj.put("isGainStarfish", isGetHx);
            jobj.put("gainStarfishcount", getHxNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DecimalFormat df = new DecimalFormat("0.0");
        //传CustomParams
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);

                // The response is parsed into the bean type for the selected method; flag 1 means
                // the signature is usable, and any other flag shows the server's message.
                if (sPayWay.equals("支付宝")) {
                    PurchasePayAliSignGsonBean mAliReqBean = new Gson().fromJson(result, PurchasePayAliSignGsonBean.class);
                    if (mAliReqBean.getFlag() == 1) {
                        aliPay(mAliReqBean.getInfo().getSign());
                    } else {
                        TUtils.showShort(mContext, mAliReqBean.getMsg());
                    }
                } else if (sPayWay.equals("微信")) {
                    PurchasePayWechatSignGsonBean mWechatReqBean = new Gson().fromJson(result, PurchasePayWechatSignGsonBean.class);
                    if (mWechatReqBean.getFlag() == 1) {
                        // Copies the server's WeChat signature fields into a WeChatBean for
                        // wechatPay.
                        WeChatBean wbean = new WeChatBean();
                        wbean.setAppid(mWechatReqBean.getInfo().getSign().getAppid());
                        wbean.setMch_id(mWechatReqBean.getInfo().getSign().getMch_id());
                        wbean.setNewSign(mWechatReqBean.getInfo().getSign().getNewSign());
                        wbean.setNonce_str(mWechatReqBean.getInfo().getSign().getNonce_str());
                        wbean.setPackageValue(mWechatReqBean.getInfo().getSign().getPackageValue());
                        wbean.setPrepay_id(mWechatReqBean.getInfo().getSign().getPrepay_id());
                        wbean.setSign(mWechatReqBean.getInfo().getSign().getSign());
                        wbean.setTimeStamp(mWechatReqBean.getInfo().getSign().getTimeStamp());
                        wechatPay(wbean);
                    } else {
                        TUtils.showShort(mContext, mWechatReqBean.getMsg());
                    }
                }
            }
        }).http(url, new String[]{"sgippingId", "money", "payWay", "CustomParams"},
                new String[]{orderId, payPrivce + "", sway, jobj.toString()});
    }

    /**
     * 通知服务器：钱包支付或者不需支付
     */
    private void pursePayOrbufuRequest() {
        String url = "";
        if ("进货".equals(doType)) {
            // Wallet payments and zero-amount orders share this endpoint; the server decides by
            // the money value.
            url = getString(R.string.base) + getString(R.string.b_wantToPurchase_pursePayOrbufu);
        } else {
            url = getString(R.string.base) + getString(R.string.b_wantToPurchase_pursePayOrbufu_pindan);
        }
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("isUseQuan", isUseQuan);
            jobj.put("usePrice", useHxNum);
            jobj.put("isUseStarfish", isUseQuan);
            jobj.put("starfishcount", useHxNum);
            jobj.put("isGainStarfish", isGetHx);
            jobj.put("gainStarfishcount", getHxNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                BaseGson mBaseGson = new Gson().fromJson(result, BaseGson.class);
                if (mBaseGson.getFlag() == 1) {
                    TUtils.showShort(mContext, "提交成功");
                    // RESULT_OK tells the launching screen the order was settled; the online
                    // payment paths finish without setting a result.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    TUtils.showShort(mContext, mBaseGson.getMsg());
                }
            }
        }).http(url, new String[]{"shippingId", "money","CustomParams"},
                new String[]{orderId, payPrivce + "",jobj.toString()});
    }

    /**
     * 通知服务器：货到付款或者不需支付
     */
    private void hdfkOrbufuRequest() {
        String sway, yh_money = "", act_money = "";
        DecimalFormat df = new DecimalFormat("0.0");
        if (sPayWay.equals("支付宝")) {
            sway = "2";
            //优惠金额，活动金额暂留
            yh_money = privce + "";
            act_money = "0";
        } else if (sPayWay.equals("微信")) {
            sway = "1";
            yh_money = privce + "";
            act_money = "0";
        } else {
            sway = "3";
        }
        //仅传递一些参数
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                BaseGson mBaseGson = new Gson().fromJson(result, BaseGson.class);
                if (mBaseGson.getFlag() == 1) {
                    TUtils.showShort(mContext, "提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    TUtils.showShort(mContext, mBaseGson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_wantToPurchaseOrderSuccess),
                new String[]{"sgippingId", "tradeNo", "payWay", "price", "yh_price", "act_price"},
                new String[]{orderId, orderId, sway, privce + "", yh_money, act_money});
    }

    /**
     * 获取优惠信息
     */
    private void getYouhuiInfo() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                PurchasePaywaySelectYouhuiBean mBean = new Gson().fromJson(result, PurchasePaywaySelectYouhuiBean.class);
                if (mBean.getFlag() == 1) {
                    zengquanValue = mBean.getInfo().getFanQuanValue();
                    tv_zengquan.setText("赠券：本次购买可获取 " + zengquanValue + " 代金券");

                    if ("true".equals(mBean.getInfo().getIsUseQuan())) {
                        haveQuanValue = mBean.getInfo().getIsUseQuanPrice();
                        tv_yongquan.setText("优惠券使用：可用 " + haveQuanValue + " 元代金券");
                        initSwtich();
                    } else {
                        haveQuanValue = 0;
                        tv_yongquan.setText("优惠券使用：可用 " + haveQuanValue + " 元代金券");
                    }
                } else {
                    TUtils.showShort(mContext, mBean.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_purchase_getYouhuiInfo),
                new String[]{"sgippingId"},
                new String[]{orderId});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Pressing back does not call super, so the page closes only through the confirmation
        // dialog.
        String msg;
        if ("进货".equals(doType)) {
            msg = "确定要放弃支付吗？您还可以在进货管理页面点击右上角图标进行查看";
        } else {
            msg = "确定要放弃支付吗？放弃支付后此拼单会自动视为无效，您需再重新选择商品进行拼单";
        }
        tishiDialog(msg, new DialogConfirmListner() {
            @Override
            public void onClik(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    private WechatPayBroadReciver wechatPayBroadReciver;

    /**
     * Inner class so it can call finish and tishiDialog on this activity; a true "payBroad" extra
     * closes the page, while false or a missing extra shows a failure dialog.
     */
    class WechatPayBroadReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("wechatPayBroad".equals(action)) {
                if (intent.getBooleanExtra("payBroad", false)) {
                    TUtils.showShort(mContext, "支付成功");
                    finish();
                } else {
                    tishiDialog("支付失败", null);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is created at the start of init, so it is non-null once init has run; the
        // check avoids unregistering when it was never registered.
        if (wechatPayBroadReciver != null)
            unregisterReceiver(wechatPayBroadReciver);
    }
}
