/*
 * Collects a verification code for a phone number and submits it, together with card details
 * handed in by the previous screen, to bind a bank card. init reads the card number, bank and
 * account name from intent extras; getYzm reads the phone field and asks the server to send a
 * code; submit posts all five values and closes the screen when the reply text contains 成功.
 */
package com.nordaro.hljapp.business.activity;

import android.view.View;
import android.widget.EditText;

import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.b_activity_aboutme_child1_yhk_add)
public class AboutMeChild1YhkAddActivity extends BaseActivity {
    @ViewInject(R.id.edt_aqbd1_user)
    private EditText edt_aqbd1_user;
    @ViewInject(R.id.edt_aqbd1_yzm)
    private EditText edt_aqbd1_yzm;

    /**
     * phone is filled only by getYzm, so submit sends the number that was in the field when a code
     * was last requested, or null if none was requested.
     */
    private String yhk, khh, phone, accountName;

    @Override
    public void init() {
        setTitle("添加银行卡");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        yhk = getIntent().getStringExtra("yhk");
        khh = getIntent().getStringExtra("khh");
        accountName = getIntent().getStringExtra("khmc");
    }

    @Event(R.id.tv_aqbd1_yzm)
    private void getYzm(View view) {
        phone = edt_aqbd1_user.getText().toString().trim();
        String url = getString(R.string.base) + getString(R.string.b_sendVERCode);
        String[] keys = {"phoneType", "phoneNum"};
        String[] values = {"1", phone};

        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                // The reply is only logged; nothing on screen changes whether sending succeeded or
                // not.
                LUtils.i("qsq", result);
            }
        }).http(url, keys, values);
    }

    @Event(R.id.tv_aqbd1_ok)
    private void submit(View view) {
        String url = getString(R.string.base) + getString(R.string.b_bindingAndReviseBankCard);
        String[] keys = {
                "accountName",
                "openingAccount",
                "openingBank",
                "phoneNum",
                "verCode"};
        String[] values = {
                accountName,
                yhk,
                khh,
                phone,
                edt_aqbd1_yzm.getText().toString()};

        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                // Success is judged by a substring match on the raw reply rather than parsed
                // fields; any other reply leaves the screen open with no message.
                if (result.contains("成功")) {
                    finish();
                }
            }
        }).http(url, keys, values);
    }
}
