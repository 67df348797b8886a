/*
 * Shows the order's store name, id and price from the launching Intent, and starts payment by
 * Alipay or WeChat, chosen with two check boxes of which at most one stays checked. Alipay runs
 * the SDK's blocking payV2 call on a worker thread and posts the result map to mHandler, which
 * reads it on the main thread. WeChat sends a PayReq built from the passed WeChatBean; its result
 * arrives later as a "wechatPayBroad" broadcast to the inner receiver. Both result paths toast and
 * finish on success or show a failure dialog. The receiver is registered in init and unregistered
 * in onDestroy, and both back routes ask for confirmation before leaving.
 */
package com.nordaro.hljapp.customer.activity;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.AlipayUtils.PayResult;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.customer.bean.GsonBean.AlipayResultGson;
import com.nordaro.hljapp.customer.bean.WeChatBean;

import java.text.DecimalFormat;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择支付方式
 */
@ContentView(R.layout.activity_select_payway)
public class BuyPaywaySelectActivity extends BaseActivity {

    @ViewInject(R.id.tv_payway_storename)
    private TextView tv_storename;
    @ViewInject(R.id.tv_payway_orderId)
    private TextView tv_orderId;
    @ViewInject(R.id.tv_payway_price)
    private TextView tv_price;
    @ViewInject(R.id.ll_payway_alipay)
    private RelativeLayout ll_alipay;
    @ViewInject(R.id.ll_payway_wechat)
    private RelativeLayout ll_wechat;
    @ViewInject(R.id.checkb_payway_alipay)
    private CheckBox check_alipay;
    @ViewInject(R.id.checkb_payway_wechat)
    private CheckBox check_wechat;
    @ViewInject(R.id.bt_confirm_pay)
    private Button bt_confirm;
    /**
     * Filled once from Intent extras in init; aliPay and wechatPay read them when the confirm
     * button is pressed.
     */
    private String orderId;
    private String storeName;
    /**
     * Comes from the "price" extra and is 0 when that extra is absent; it is printed as a raw
     * double, so 12.0 shows as "12.0".
     */
    private double privce;
    private String buyAlipaySign;//购买业务的支付签名
    private WeChatBean buyWechatBean;//微信支付需要的信息

    /**
     * Holds null, "支付宝" or "微信"; the confirm button picks the payment call by comparing against
     * these exact strings.
     */
    private String sPayWay = null;//标记支付方式

    private WechatPayBroadReciver wechatPayBroadReciver;

    @Override
    public void init() {
        //注册接受微信支付结果的广播
        wechatPayBroadReciver = new WechatPayBroadReciver();
        // The receiver is registered before any payment starts, so a result broadcast sent after
        // WeChat returns reaches this screen; the action string must match the one the sender
        // uses.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wechatPayBroad");
        registerReceiver(wechatPayBroadReciver,intentFilter);

        setTitle("支付订单");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                String msg="\"确定要放弃支付吗？您还可以在订单页面继续支付哦\"";
                tishiDialog(msg, new DialogConfirmListner() {
                    @Override
                    public void onClik(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        });
        Intent intent=getIntent();
        storeName=intent.getStringExtra("storeName");
        orderId=intent.getStringExtra("orderId");
        privce=intent.getDoubleExtra("price",0);
        buyAlipaySign=intent.getStringExtra("alipaySign");
        // wechatPay reads every request field from this bean, so the extra must be present before
        // WeChat is confirmed.
        buyWechatBean= (WeChatBean) intent.getSerializableExtra("wechatInfo");

        tv_orderId.setText("订单号："+orderId);
        tv_price.setText("价格：¥"+privce);
        tv_storename.setText(storeName);
        bt_confirm.setText("确认支付  ¥"+privce);


        OnClikListner();

    }
    //各种点击
    private void OnClikListner() {

        final DecimalFormat decimalFormat=new DecimalFormat("0.0");

        check_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click listener runs after the box has toggled, so isChecked is already the
                // new state; checking one box unchecks the other, which keeps sPayWay in step with
                // the single checked box.
                if (check_alipay.isChecked()){
                    sPayWay="支付宝";
                    check_wechat.setChecked(false);
                }else {
                    // Unchecking clears the choice, so the confirm button falls back to the
                    // "choose a method" toast.
                    sPayWay=null;
                    bt_confirm.setText("确认支付  ¥"+privce);
                }
            }
        });
        check_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(check_wechat.isChecked()){
                    sPayWay="微信";
                    check_alipay.setChecked(false);
                }else {
                    sPayWay=null;
                    bt_confirm.setText("确认支付  ¥"+privce);
                }
            }
        });
        //确认支付
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sPayWay==null){
                    TUtils.showShort(mContext,"请先选择支付方式");
                }else if(sPayWay.equals("支付宝")){
                    aliPay(buyAlipaySign);
                }else if (sPayWay.equals("微信")){
                    wechatPay(buyWechatBean);
                }
            }
        });
        ll_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // performClick toggles the box and runs its listener, so tapping the whole row
                // behaves exactly like tapping the box.
                check_alipay.performClick();
            }
        });
        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_wechat.performClick();
            }
        });
    }

    /**
     * 调取支付宝支付
     *
     * @param orderInfo
     */
    private void aliPay(final String orderInfo) {
        // payV2 blocks until the SDK's payment flow ends, so it runs on a fresh thread instead of
        // the UI thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                PayTask alipay = new PayTask(BuyPaywaySelectActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // The result is handed to mHandler instead of being handled here, so the toast,
                // dialog and finish run on the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 微信支付
     */
    private void wechatPay(WeChatBean wechatBean) {

        // 创建微信API实例
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        api.registerApp(getString(R.string.pay_wechat_appid));

        // 构造支付请求
        PayReq request = new PayReq();
        // The same app id resource is used for registerApp and for the request, so the two cannot
        // disagree.
        request.appId = getString(R.string.pay_wechat_appid);
        // The values come straight from the server-built bean and are signed together in
        // getNewSign, so each must be passed unchanged.
        request.partnerId = wechatBean.getMch_id();
        request.prepayId = wechatBean.getPrepay_id();
        request.nonceStr = wechatBean.getNonce_str();
        request.timeStamp = wechatBean.getTimeStamp();
        request.packageValue = wechatBean.getPackageValue();
        request.sign = wechatBean.getNewSign();
        // sendReq returns at once; the outcome comes back only through WechatPayBroadReciver.
        api.sendReq(request);


    }

    //调取支付宝支付的Handler
    private static final int SDK_PAY_FLAG = 1001;
    /**
     * Created in a field initializer without a Looper argument, so it binds to the looper of the
     * thread that builds the activity, the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map posted by the Alipay worker thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    Log.i("Pay", "Pay:" + resultInfo);
                    AlipayResultGson alipayResultGson=new Gson().fromJson(resultInfo,AlipayResultGson.class);

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        TUtils.showShort(mContext,"支付成功");
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        tishiDialog("支付失败", null);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key leaves the screen only through the
        // dialog's confirm button.
        tishiDialog("确定要放弃支付吗？您还可以在订单页面继续支付哦", new DialogConfirmListner() {
            @Override
            public void onClik(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    /**
     * 接受微信支付结果的广播
     */
    class WechatPayBroadReciver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
           String action = intent.getAction();
            // Other actions are ignored; a missing "payBroad" extra defaults to false and is
            // reported as a failure.
            if ("wechatPayBroad".equals(action)) {
                if (intent.getBooleanExtra("payBroad", false)){
                    TUtils.showShort(mContext,"支付成功");
                    finish();
                }else {
                    tishiDialog("支付失败", null);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init so the receiver does not outlive the activity.
        if (wechatPayBroadReciver!=null){
            unregisterReceiver(wechatPayBroadReciver);
        }
    }
}
