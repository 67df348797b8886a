/*
 * Runs the account flows end to end. A customer registers with the text code, and a shop registers
 * at an address taken from a faked device position. A forgotten password is reset, and a changed
 * password is checked at the login screen. Each flow ends by signing in with the new data and
 * checking which home opens. Where no screen shows a value, the test reads the rows of
 * HljServer.store directly. DeviceGeocoder replaces the platform geocoder only in the test whose
 * Config names it.
 */
package com.nordaro.hljapp.customer;

import static com.nordaro.hljapp.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.BHomeActivity;
import com.nordaro.hljapp.customer.activity.CHomeActivity;
import com.nordaro.hljapp.customer.activity.LoginActivity;
import com.nordaro.hljapp.customer.activity.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import hljserver.HljServer;

/** Registration, forgotten and changed passwords, from the login screen and the customer's mine tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** The device's geocoder: answers every position with the address a test sets. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * The field is static so a test can set it before the screen asks. The empty default means
         * a lookup finds no address.
         */
        static List<Address> found = Collections.emptyList();

        /**
         * Reporting the geocoder as present lets code that checks isPresent go on to ask it.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * The position and the max count are ignored; the method always hands back what the test
         * stored.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return found;
        }
    }

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    private static RegisterActivity openRegister(LoginActivity login) {
        return (RegisterActivity) AppRun.open(login, R.id.tv_login_register);
    }

    @Test
    public void customerRegistersWithTheTextCodeThenSignsIn() {
        LoginActivity login = AppRun.open(LoginActivity.class);
        RegisterActivity register = openRegister(login);
        ((TabLayout) register.findViewById(R.id.tablayout_register)).getTabAt(1).select();
        AppRun.type(register, R.id.edt_regis_buyer_zh, "13900000011");
        // The returned code is held back and typed only after the empty and wrong attempts.
        String code = textCode(register, R.id.tv_regis_buyer_yzm, "13900000011");
        AppRun.type(register, R.id.edt_regis_buyer_yqm, "SF0011");
        AppRun.type(register, R.id.edt_regis_buyer_mm, "abc123");
        AppRun.click(register, R.id.bt_register);
        toast("验证码不能为空");
        // This types a code that is sure to differ from the real one: if the real code is 111111
        // it types 222222, otherwise 111111.
        AppRun.type(register, R.id.edt_regis_buyer_yzm, code.equals("111111") ? "222222" : "111111");
        AppRun.click(register, R.id.bt_register);
        toast("验证码错误");
        AppRun.type(register, R.id.edt_regis_buyer_yzm, code);
        AppRun.click(register, R.id.bt_register);
        toast("注册成功");
        // After registering, the login screen comes back already filled with the new account and
        // password.
        back(login, register);
        assertEquals("13900000011", text(login, R.id.edt_login_zh));
        assertEquals("abc123", text(login, R.id.edt_login_mm));
        assertTrue(AppRun.open(login, R.id.bt_login) instanceof CHomeActivity);
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void shopRegistersAtTheAddressOfTheDevicePosition() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(36.66);
        here.setLongitude(117.02);
        here.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        // This last known GPS fix is the position that the shop screen's locate button finds.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address a = new Address(Locale.CHINA);
        a.setAdminArea("山东省");
        a.setLocality("济南市");
        a.setSubLocality("历下区");
        a.setThoroughfare("泉城路");
        a.setSubThoroughfare("8号");
        a.setFeatureName("泉城广场东");
        Bundle extras = new Bundle();
        // The areaId expected below carries this same 370102.
        extras.putInt("adcode", 370102);
        a.setExtras(extras);
        DeviceGeocoder.found = Collections.singletonList(a);

        LoginActivity login = AppRun.open(LoginActivity.class);
        RegisterActivity register = openRegister(login);
        AppRun.click(register, R.id.imgv_regis_shop_dingwei);
        // The address field joins the parts in this order: province, city, district, street,
        // number and feature name.
        AppRun.waitUntil(() -> text(register, R.id.edt_regis_shop_address).equals("山东省济南市历下区泉城路8号泉城广场东"));
        AppRun.type(register, R.id.edt_regis_shop_name, "泉城五金");
        AppRun.type(register, R.id.edt_regis_shop_zh, "13900000012");
        AppRun.type(register, R.id.edt_regis_shop_yzm, textCode(register, R.id.tv_regis_shop_yzm, "13900000012"));
        AppRun.type(register, R.id.edt_regis_shop_mm, "abc123");
        AppRun.click(register, R.id.bt_register);
        toast("注册成功");
        // The newest row of the stores table is taken as the one this registration made.
        assertEquals("100370102000000", HljServer.store.rows("stores").get(HljServer.store.rows("stores").size() - 1).get("areaId").getAsString());
        back(login, register);
        assertTrue(AppRun.open(login, R.id.bt_login) instanceof BHomeActivity);
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextCode() {
        AppRun.signIn("13800000003", "123456");
        LoginActivity login = AppRun.open(LoginActivity.class);
        Activity forget = AppRun.open(login, R.id.tv_login_forget);
        AppRun.type(forget, R.id.edt_wjmm_user, "13800000003");
        AppRun.type(forget, R.id.edt_wjmm_yzm, textCode(forget, R.id.tv_wjmm_getyzm, "13800000003"));
        AppRun.type(forget, R.id.edt_wjmm_newpass, "654321");
        Activity again = AppRun.open(forget, R.id.bt_wjmm);
        // The reset returns to a login screen whose password field is empty.
        assertEquals("", text(again, R.id.edt_login_mm));
        submitLogin(again, "13800000003", "123456");
        toast("账号或密码错误");
        // Only the new password opens a home, and for this account that home is the supplier's.
        assertTrue(AppRun.next(submitLogin(again, "13800000003", "654321")) instanceof com.nordaro.hljapp.supplier.activity.SHomeActivity);
    }

    @Test
    public void changedPasswordSignsInAndTheRememberedOneIsCleared() {
        Activity home = AppRun.signIn("13800000001", "123456");
        AppRun.click(home, R.id.rb_customer_4);
        Activity modify = AppRun.open(home, R.id.ll_minef_xgmm);
        // A wrong old password is refused first. The right one, 123456, then leads straight back
        // to a login screen that keeps the number and clears the password.
        AppRun.type(modify, R.id.edt_xgmm_oldpass, "111111");
        AppRun.type(modify, R.id.edt_xgmm_newpass, "654321");
        AppRun.click(modify, R.id.btn_mine_confirm);
        toast("原密码错误");
        AppRun.type(modify, R.id.edt_xgmm_oldpass, "123456");
        Activity again = AppRun.open(modify, R.id.btn_mine_confirm);
        assertEquals("13800000001", text(again, R.id.edt_login_zh));
        assertEquals("", text(again, R.id.edt_login_mm));
        submitLogin(again, "13800000001", "123456");
        toast("账号或密码错误");
        assertTrue(AppRun.next(submitLogin(again, "13800000001", "654321")) instanceof CHomeActivity);
    }
}
