/*
 * Receives the WeChat SDK's callback after a payment and turns a pay response into a broadcast.
 * The broadcast has action wechatPayBroad and a boolean payBroad extra, and the activity closes
 * after any response. The SDK delivers through handleIntent, which calls back onReq or onResp on
 * this handler.
 */
package com.nordaro.hljapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nordaro.hljapp.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：微信支付完成后打开它，把结果以广播 wechatPayBroad（payBroad 为是否成功）交给等待的支付页
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API has to exist before handleIntent below, and onNewIntent reuses this same
        // instance.
        api = WXAPIFactory.createWXAPI(this, getString(R.string.pay_wechat_appid));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current when the running activity receives a later intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent("wechatPayBroad");
            // True only for ERR_OK; a cancel or any error code sends false.
            intent.putExtra("payBroad", resp.errCode == BaseResp.ErrCode.ERR_OK);
            sendBroadcast(intent);
        }
        // Finishes after every response, pay or not, so the activity does not stay on screen once
        // the result is handled.
        finish();
    }
}
