/*
 * Lets a user reset a forgotten password using a phone number and an SMS verification code.
 * Tapping get-code with a non-empty phone starts a countdown on that view and requests a code; a
 * failed response cancels the countdown and triggers its finish step at once. Submitting validates
 * phone, code and password in order, including a 6 to 16 character length, then sends the phone,
 * code and MD5 hash of the new password. On success it clears the stored "JzMm" value and calls
 * reLogin.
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
import com.nordaro.hljapp.common.utils.MD5Util;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.c_activity_forgetypass)
public class ForgetPasswordActivity extends BaseActivity {

    @ViewInject(R.id.edt_wjmm_user)
    private EditText edt_user;
    @ViewInject(R.id.edt_wjmm_yzm)
    private EditText edt_yzm;
    @ViewInject(R.id.edt_wjmm_newpass)
    private EditText edt_newpass;
    @ViewInject(R.id.tv_wjmm_getyzm)
    private TextView tv_getyzm;

    private CountDownTimerUtils mCountDownTimerUtils;

    @Override
    public void init() {
        setTitle("找回密码");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        // The timer is created once here and shared by the click handler and the code-request
        // callback, which must both act on this same instance.
        mCountDownTimerUtils=new CountDownTimerUtils(tv_getyzm,60000,1000);
    }

    @Event({R.id.tv_wjmm_getyzm,R.id.bt_wjmm})
    private void Listner(View view){
        switch (view.getId()){
            case R.id.tv_wjmm_getyzm://验证码
                if (TextUtils.isEmpty(edt_user.getText())){
                    TUtils.showShort(mContext,"请先输入手机号");
                }else {
                    // The countdown starts before the server answers; the response callback undoes
                    // it on failure.
                    mCountDownTimerUtils.start();
                    yzmRequest();
                }
                break;
            case R.id.bt_wjmm://提交
                if (TextUtils.isEmpty(edt_user.getText())){
                    TUtils.showShort(mContext,"手机号不能为空！");
                }else if (TextUtils.isEmpty(edt_yzm.getText())){
                    TUtils.showShort(mContext,"验证码不能为空！");
                }else if (TextUtils.isEmpty(edt_newpass.getText())){
                    TUtils.showShort(mContext,"新密码不能为空！");
                }else if (edt_newpass.getText().length()<6||edt_newpass.getText().length()>16){
                    TUtils.showShort(mContext,"密码应为6~16位");
                }else {
                    modifyRequest();
                }
                break;
        }
    }

    //获取验证码
    private void yzmRequest(){
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                BaseGson gson=new Gson().fromJson(result,BaseGson.class);
                if (gson.getFlag()==1){
                    TUtils.showShort(mContext,"获取成功");
                }else {
                    TUtils.showShort(mContext,gson.getMsg());
                    // cancel stops pending ticks, and calling onFinish directly runs the
                    // end-of-countdown step right away instead of waiting for it.
                    mCountDownTimerUtils.cancel();
                    mCountDownTimerUtils.onFinish();
                }
            }
        }).http(getString(R.string.base)+getString(R.string.c_forgetpass_yzm), new String[]{"mobile"}, new String[]{edt_user.getText().toString()});
    }

    //修改
    private void modifyRequest(){
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult", result);
                BaseGson gson=new Gson().fromJson(result,BaseGson.class);
                if (gson.getFlag()==1){
                    TUtils.showShort(mContext,"密码修改成功！请重新登录");
                    // The stored "JzMm" value is emptied before reLogin runs.
                    SPUtils.put(mContext,"JzMm","");
                    reLogin();
                }else {
                    TUtils.showShort(mContext,gson.getMsg());
                }
            }
        }).http(getString(R.string.base)+getString(R.string.c_forgetpass), new String[]{"mobile", "verCode", "newPassword"}, new String[]{edt_user.getText().toString(),edt_yzm.getText().toString(),
                MD5Util.MD5(edt_newpass.getText().toString())});
    }
}
