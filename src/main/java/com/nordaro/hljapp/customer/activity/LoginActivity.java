/*
 * Checks the account and password fields, posts them to the server's login endpoint and, on
 * success, stores the returned profile and the entered credentials in SPUtils, then opens the home
 * screen for the account type. Saved credentials fill the fields on the next visit, and an OK
 * result from registration fills them through onActivityResult.
 */
package com.nordaro.hljapp.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.BHomeActivity;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.MD5Util;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.customer.bean.GsonBean.LoginGson;
import com.nordaro.hljapp.supplier.activity.SHomeActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 登录页面
 */
@ContentView(R.layout.c_activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.edt_login_zh)
    private EditText edt_zh;//账号
    @ViewInject(R.id.edt_login_mm)
    private EditText edt_mm;//密码

    @Override
    public void init() {
        setTitle("登录");
        // JzZh and JzMm are written after each successful login; an empty string is used when none
        // are saved.
        edt_zh.setText((String) SPUtils.get(mContext, "JzZh", ""));
        edt_mm.setText((String) SPUtils.get(mContext, "JzMm", ""));
    }

    @Event({R.id.bt_login, R.id.tv_login_register, R.id.tv_login_forget})
    private void Listner(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                // The account is checked before the password, so with both empty only the account
                // message shows.
                if (TextUtils.isEmpty(edt_zh.getText())) {
                    TUtils.showShort(mContext, "账号不能为空");
                } else if (TextUtils.isEmpty(edt_mm.getText())) {
                    TUtils.showShort(mContext, "密码不能为空");
                } else {
                    loginRequest();
                }
                break;
            case R.id.tv_login_register://注册
                // Request code 0 is matched in onActivityResult to take the new account's
                // credentials.
                startActivityForResult(new Intent(mContext, RegisterActivity.class), 0);
                break;
            case R.id.tv_login_forget://忘记密码
                startActivity(new Intent(mContext, ForgetPasswordActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // Reads the "user" and "pass" extras of the OK result.
            edt_zh.setText(data.getStringExtra("user"));
            edt_mm.setText(data.getStringExtra("pass"));
        }
    }

    /**
     * 登录
     */
    private void loginRequest() {
        // The account goes under mobile and the password's MD5 digest under passWord, to the base
        // URL string resource plus "login".
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                LoginGson gson = new Gson().fromJson(result, LoginGson.class);
                // flag 1 marks success; any other value shows the server's msg and stays on this
                // page.
                if (gson.getFlag() == 1) {
                    LoginGson.InfoBean info = gson.getInfo();
                    SPUtils.put(mContext, "type", info.getType());
                    SPUtils.put(mContext, "name", info.getName());
                    SPUtils.put(mContext, "touxiang", info.getTouxiang());
                    SPUtils.put(mContext, "vipgrade", info.getVipgrade());
                    SPUtils.put(mContext, "rainbowId", info.getRainbowId());
                    // The credentials are read from the fields when the response arrives, not when
                    // the request was sent.
                    SPUtils.put(mContext, "JzZh", edt_zh.getText().toString());
                    SPUtils.put(mContext, "JzMm", edt_mm.getText().toString());
                    // Types 2 and 4 share the business home; a type matching no case opens
                    // nothing, but the page still finishes.
                    switch (info.getType()) {
                        case "1"://顾客
                            startActivity(new Intent(mContext, CHomeActivity.class));
                            break;
                        case "2"://商铺
                        case "4"://物业
                            startActivity(new Intent(mContext, BHomeActivity.class));
                            break;
                        case "3"://品牌商
                            startActivity(new Intent(mContext, SHomeActivity.class));
                            break;
                    }
                    finish();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + "login", new String[]{"mobile", "passWord"},
                new String[]{edt_zh.getText().toString(), MD5Util.MD5(edt_mm.getText().toString())});
    }
}
