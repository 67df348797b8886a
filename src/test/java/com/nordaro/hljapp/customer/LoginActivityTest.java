/*
 * Checks sign-in for the seeded roles and the login screen's own checks. homeShowsNameThenLogsOut
 * asserts which home activity a mobile lands on and waits for the name on its mine tab. It then
 * confirms no update prompt appeared and logs out through a confirmation dialog back to
 * LoginActivity. versionPromptShown scans Robolectric's shown dialogs for the update message, and
 * one test changes the server's stored version so that the prompt must appear. The remaining tests
 * cover saved credentials, a server-side error toast and a client-side refusal.
 */
package com.nordaro.hljapp.customer;

import static com.nordaro.hljapp.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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

import hljserver.HljServer;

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

    /** Signs in, opens the mine tab, checks the name and that no update prompt came, then logs out. */
    private void homeShowsNameThenLogsOut(String mobile, Class<?> home, int mineTab, int nameView, int logout, String name) {
        // Every seeded account here uses the password "123456".
        Activity a = AppRun.signIn(mobile, "123456");
        assertTrue(home.isInstance(a));
        AppRun.click(a, mineTab);
        AppRun.waitUntil(() -> name.equals(text(a, nameView)));
        // The pause gives a version check time to raise its dialog, so the assertFalse cannot pass
        // merely because no answer had come yet.
        AppRun.settle(500);
        assertFalse(versionPromptShown());
        AppRun.click(a, logout);
        // The logout click only opens a confirmation dialog, and its positive button is what
        // returns to LoginActivity.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppRun.next(a) instanceof LoginActivity);
    }

    @Test
    public void eachRoleSeesItsNameOnItsHomeAndLogsOutToLogin() {
        homeShowsNameThenLogsOut("13800000001", CHomeActivity.class, R.id.rb_customer_4, R.id.tv_minef_name, R.id.ll_minef_zxdl, "张三");
        // Two mobiles land on BHomeActivity with different names, and view ids differ by home, so
        // they are passed in.
        homeShowsNameThenLogsOut("13800000002", BHomeActivity.class, R.id.rb_4, R.id.tv_name, R.id.ll7, "顺发五金店");
        homeShowsNameThenLogsOut("13800000004", BHomeActivity.class, R.id.rb_4, R.id.tv_name, R.id.ll7, "店员小李");
        homeShowsNameThenLogsOut("13800000003", SHomeActivity.class, R.id.rb_4, R.id.tv_name, R.id.ll_smine_zxdl, "精工工具");
    }

    private static boolean versionPromptShown() {
        // getShownDialogs lists every dialog shown so far, so isShowing keeps only those still up,
        // and the null check skips dialogs without a plain message view.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(android.R.id.message);
            if (d.isShowing() && message != null && "发现新版本，请更新".equals(message.getText().toString())) return true;
        }
        return false;
    }

    @Test
    public void aNewerVersionOnTheServerIsOffered() {
        // Setting the first stored version row's code to "2" before sign-in is what makes the
        // prompt expected here.
        HljServer.store.rows("version").get(0).addProperty("code", "2");
        AppRun.signIn("13800000001", "123456");
        AppRun.waitUntil(LoginActivityTest::versionPromptShown);
    }

    @Test
    public void rememberedPasswordFillsTheFieldNextTime() {
        AppRun.signIn("13800000002", "123456");
        // A LoginActivity opened after a successful sign-in comes back filled with both the
        // account and the password that were used.
        LoginActivity login = AppRun.open(LoginActivity.class);
        assertEquals("13800000002", text(login, R.id.edt_login_zh));
        assertEquals("123456", text(login, R.id.edt_login_mm));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        // The wrong password reaches the server, and the toast carries the text it answers with.
        submitLogin(AppRun.open(LoginActivity.class), "13800000001", "654321");
        toast("账号或密码错误");
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        LoginActivity login = AppRun.open(LoginActivity.class);
        AppRun.type(login, R.id.edt_login_zh, "13800000001");
        AppRun.click(login, R.id.bt_login);
        toast("密码不能为空");
        // No dialog was shown at all, only the toast.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
