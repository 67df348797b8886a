package com.nordaro.hljapp.customer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.BHomeActivity;
import com.nordaro.hljapp.customer.activity.CHomeActivity;
import com.nordaro.hljapp.customer.activity.LoginActivity;
import com.nordaro.hljapp.supplier.activity.SHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void customerLandsOnHome() {
        Activity home = AppRun.signIn("13800000001", "123456");
        assertTrue(home instanceof CHomeActivity);
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = AppRun.open(LoginActivity.class);
        AppRun.type(login, R.id.edt_login_zh, "13800000001");
        AppRun.type(login, R.id.edt_login_mm, "654321");
        AppRun.click(login, R.id.bt_login);
        AppRun.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        LoginActivity login = AppRun.open(LoginActivity.class);
        AppRun.type(login, R.id.edt_login_zh, "13800000001");
        AppRun.click(login, R.id.bt_login);
        AppRun.waitUntil(() -> "密码不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
