/*
 * Binds a new mobile number in two steps: the user asks for a verification code for the typed
 * number, then submits the number together with the code received. One click handler checks that
 * the fields are filled, then calls a request method that builds an HttpTools call from the base
 * URL plus an endpoint string and paired key and value arrays. The countdown created in init is
 * shared by the code button and by the failure branch of yzmRequest, which ends it early.
 */
package com.nordaro.hljapp.customer.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CountDownTimerUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.c_activity_mine_aqbd2)
public class MineAqbd2Activity extends BaseActivity {
    @ViewInject(R.id.edt_aqbd2_user)
    private EditText edt_user;
    @ViewInject(R.id.edt_aqbd2_yzm)
    private EditText edt_yzm;
    @ViewInject(R.id.tv_aqbd2_getyzm)
    private TextView tv_getyzm;

    /**
     * Created once in init and reused for every code request, so start, cancel and onFinish all
     * act on the same instance.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    @Override
    public void init() {
        setTitle("安全绑定");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        mCountDownTimerUtils = new CountDownTimerUtils(tv_getyzm, 60000, 1000);
    }
    @Event({R.id.tv_aqbd2_getyzm,R.id.bt_aqbd2})
    private void Listner(View view) {
        switch (view.getId()) {
            case R.id.tv_aqbd2_getyzm:
                //获取验证码按钮，判断手机是否已填写，倒计时60秒
                if (!TextUtils.isEmpty(edt_user.getText())) {
                    // The countdown starts before the request is sent, so it is already running
                    // when a failure reply stops it.
                    mCountDownTimerUtils.start();
                    yzmRequest();
                }else {
                    TUtils.showShort(mContext,"请先输入新手机号");
                }
                break;
            case R.id.bt_aqbd2:
                //确定按钮，判断手机和验证码是否已填写
                if (TextUtils.isEmpty(edt_user.getText())) {
                    TUtils.showShort(mContext,"手机号不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(edt_yzm.getText())){
                    TUtils.showShort(mContext,"验证码不能为空！");
                    return;
                }
                // Reached only when both fields are non-empty; whitespace-only text counts as
                // filled, since TextUtils.isEmpty checks only length.
                confirmRequest();
                break;
        }
    }
    /**
     * @Title yzmRequest
     * @Description 获取验证码网络请求
     *
     */
    private void yzmRequest() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                // A flag of 1 means success; any other flag shows the server's msg text.
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, "获取成功");
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                    // On failure the countdown is cancelled and its onFinish is called directly,
                    // ending it at once so the user can ask for another code without waiting out
                    // the timer.
                    mCountDownTimerUtils.cancel();
                    mCountDownTimerUtils.onFinish();
                }
            }
        }).http(getString(R.string.base)+getString(R.string.c_mine_aqbd3),
                new String[]{"mobile"},
                new String[]{edt_user.getText().toString()});
    }
    /**
     * @Title confirmRequest
     * @Description 确认网络请求
     *
     */
    private void confirmRequest() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, "绑定新手机号成功");

                    // The screen closes only on success; after a failure the user stays on it to
                    // correct the number or the code.
                    finish();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base)+getString(R.string.c_mine_aqbd4),
                new String[]{"mobile","verCode"},
                new String[]{edt_user.getText().toString(),edt_yzm.getText().toString()});
    }
}
