/*
 * Pays the fee for accepting one invitation, using the ids, invitation code and amount passed in
 * the starting intent. Two checkboxes act as a mutually exclusive choice of Alipay or WeChat Pay.
 * Confirming posts the choice to the server, which returns a signed order for that method. The
 * Alipay path runs the SDK on a worker thread and hands its result to a main-thread `Handler`. The
 * WeChat path sends a `PayReq` and learns the outcome from a "wechatPayBroad" broadcast caught by
 * the inner receiver. Either success sets `RESULT_OK` and finishes, so the caller can reload its
 * list.
 */
package com.nordaro.hljapp.supplier.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.bean.PurchasePayAliSignGsonBean;
import com.nordaro.hljapp.business.bean.PurchasePayWechatSignGsonBean;
import com.nordaro.hljapp.common.AlipayUtils.PayResult;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.customer.bean.GsonBean.AlipayResultGson;
import com.nordaro.hljapp.customer.bean.WeChatBean;

import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.s_activity_mine_wdyq_tongyipay)
public class SMineWdyqTongyiPayActivity extends BaseActivity {
    @ViewInject(R.id.bt_confirm_pay)
    private Button bt_confirm;
    @ViewInject(R.id.tv_smine_wdyq_tongyipay)
    private TextView tv_jine;

    @ViewInject(R.id.ll_payway_alipay)
    private RelativeLayout ll_alipay;
    @ViewInject(R.id.ll_payway_wechat)
    private RelativeLayout ll_wechat;

    @ViewInject(R.id.checkb_payway_alipay)
    private CheckBox check_alipay;
    @ViewInject(R.id.checkb_payway_wechat)
    private CheckBox check_wechat;
    @ViewInject(R.id.tv_confirmpay_tj_wec)
    private TextView tv_tjw;
    @ViewInject(R.id.tv_confirmpay_tj_ali)
    private TextView tv_tja;

    /**
     * Overwritten from the intent in `init`; `getStringExtra` returns null if the caller left the
     * extra out.
     */
    private String ids = "";
    private String invitationCode = "";
    private double tongyiPayMoney;
    //支付方式
    private String sPayWay = null;
    private WechatPayBroadReciver wechatPayBroadReciver;

    @Override
    public void init() {
        setTitle("同意邀请");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });

        Intent intent = getIntent();
        ids = intent.getStringExtra("ids");
        invitationCode = intent.getStringExtra("invitationCode");
        tongyiPayMoney = intent.getDoubleExtra("tongyiPayMoney", 0.0);

        tv_jine.setText("本次支付金额：" + "¥" + tongyiPayMoney + " 元");
        bt_confirm.setText("确认支付：¥" + tongyiPayMoney + " 元");

        // Registered before any payment starts, so the WeChat result broadcast can reach this
        // screen; `onDestroy` unregisters it.
        wechatPayBroadReciver = new WechatPayBroadReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wechatPayBroad");
        this.registerReceiver(wechatPayBroadReciver, intentFilter);

        OnClikListner();
    }

    private void OnClikListner() {
        //checkbox监听
        //支付宝
        check_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time `onClick` runs, the click has already toggled the box. Checking one
                // box unchecks the other, and `setChecked` does not fire the other box's
                // `OnClickListener`, so `sPayWay` keeps the new choice.
                if (check_alipay.isChecked()) {
                    sPayWay = "支付宝";
                    check_wechat.setChecked(false);
                } else {
                    sPayWay = null;
                }
            }
        });
        //微信
        check_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_wechat.isChecked()) {
                    sPayWay = "微信";
                    check_alipay.setChecked(false);
                } else {
                    sPayWay = null;
                }
            }
        });
        //支付栏监听
        ll_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps go through `performClick`, so they toggle the box and run the same
                // listener logic as tapping it directly.
                check_alipay.performClick();
            }
        });
        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_wechat.performClick();
            }
        });
    }

    @Event(R.id.bt_confirm_pay)
    private void onClik(View view) {
        // Ensures `submit` never runs with a null `sPayWay`, since it calls `equals` on it.
        if (sPayWay == null) {
            TUtils.showShort(this, "请选择支付方式");
        } else {
            submit();
        }
    }

    private void submit() {
        // The payWay code sent to the server is "0" for Alipay and "1" for WeChat; it stays "" if
        // the label matches neither.
        String sway = "";
        if (sPayWay.equals("支付宝")) {
            sway = "0";
        } else if (sPayWay.equals("微信")) {
            sway = "1";
        }
        // Posts the invitation code, amount, payWay code and ids. The response carries a sign
        // string for Alipay, or a sign object for WeChat, and is parsed according to `sPayWay`
        // when it arrives.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result1) {
                LUtils.i("qsq", result1);
                if (sPayWay.equals("支付宝")) {
                    PurchasePayAliSignGsonBean result = new Gson().fromJson(result1, PurchasePayAliSignGsonBean.class);
                    if (result.getFlag() == 1) {
                        aliPay(result.getInfo().getSign());
                    } else {
                        TUtils.showShort(mContext, result.getMsg());
                    }
                } else if (sPayWay.equals("微信")) {
                    PurchasePayWechatSignGsonBean result = new Gson().fromJson(result1, PurchasePayWechatSignGsonBean.class);
                    if (result.getFlag() == 1) {
                        // `wechatPay` later reads only partner id, prepay id, nonce, timestamp,
                        // package and `newSign` from this bean; its app id comes from resources.
                        WeChatBean bean = new WeChatBean();
                        bean.setAppid(result.getInfo().getSign().getAppid());
                        bean.setMch_id(result.getInfo().getSign().getMch_id());
                        bean.setNewSign(result.getInfo().getSign().getNewSign());
                        bean.setNonce_str(result.getInfo().getSign().getNonce_str());
                        bean.setPackageValue(result.getInfo().getSign().getPackageValue());
                        bean.setPrepay_id(result.getInfo().getSign().getPrepay_id());
                        bean.setSign(result.getInfo().getSign().getSign());
                        bean.setTimeStamp(result.getInfo().getSign().getTimeStamp());

                        wechatPay(bean);
                    } else {
                        TUtils.showShort(mContext, result.getMsg());
                    }
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_wdyq_tongyi), new String[]{"invitation_code", "money", "payWay", "ids"}, new String[]{invitationCode, tongyiPayMoney + "", sway, ids});
    }

    //支付宝支付
    private static final int SDK_PAY_FLAG = 1001;
    /**
     * Created as a field while the activity is built on the main thread, so `handleMessage` runs
     * on the UI thread, where toasts, `setResult` and `finish` are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    Log.i("Pay", "Pay:" + resultInfo);
                    AlipayResultGson gson = new Gson().fromJson(resultInfo, AlipayResultGson.class);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        TUtils.showShort(mContext, "支付成功");
                        // `RESULT_OK` makes the invitation list reload in its `onActivityResult`.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Every status other than "9000", including a user cancel, shows the
                        // failure dialog and keeps this screen open.
                        tishiDialog("支付失败", null);
                    }
                    break;
            }
        }
    };

    /**
     * 支付宝支付业务
     */
    private void aliPay(final String orderInfo) {
        // `payV2` blocks while the SDK shows its own payment UI, so it runs on a new thread. Its
        // result map is posted back to `mHandler` under `SDK_PAY_FLAG`.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(SMineWdyqTongyiPayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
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
     * 微信支付业务
     */
    private void wechatPay(WeChatBean wechatBean) {
        // The request is only handed to the WeChat app here. The outcome does not return to this
        // method; it arrives later through the "wechatPayBroad" broadcast.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(getString(R.string.pay_wechat_appid));
        PayReq payRequest = new PayReq();
        payRequest.appId = getString(R.string.pay_wechat_appid);
        payRequest.partnerId = wechatBean.getMch_id();
        payRequest.prepayId = wechatBean.getPrepay_id();
        payRequest.nonceStr = wechatBean.getNonce_str();
        payRequest.timeStamp = wechatBean.getTimeStamp();
        payRequest.packageValue = wechatBean.getPackageValue();
        payRequest.sign = wechatBean.getNewSign();
        api.sendReq(payRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers `onDestroy` running without `init` having created the receiver.
        if (wechatPayBroadReciver != null) {
            unregisterReceiver(wechatPayBroadReciver);
        }
    }

    /**
     * 微信支付广播
     */
    class WechatPayBroadReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("wechatPayBroad".equals(action)) {
                // A missing "payBroad" extra defaults to false and is treated as a failed payment.
                boolean payBroad = intent.getBooleanExtra("payBroad", false);
                if (payBroad) {
                    TUtils.showShort(mContext, "支付成功");
                    ((SMineWdyqTongyiPayActivity) mContext).setResult(RESULT_OK);
                    finish();
                } else {
                    tishiDialog("支付失败", null);
                }
            }
        }
    }
}
