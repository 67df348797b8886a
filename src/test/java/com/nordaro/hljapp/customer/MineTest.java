/*
 * Tests the customer's mine tab, each test starting from MineSteps.home on its fourth tab. Profile
 * editing uses a fake gallery for the avatar, then checks the saved preference, the uploaded file
 * served over HTTP and the stored user row. Rebinding the phone runs through two screens, each
 * needing a verification code, and ends with a sign-in on the new number. The invitation list is
 * switched between its two filters while accepting and cancelling. The address book gets two
 * addresses through MineSteps.addAddress and then has one edited.
 */
package com.nordaro.hljapp.customer;

import static com.nordaro.hljapp.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.customer.activity.CHomeActivity;
import com.nordaro.hljapp.customer.activity.MineAqbd2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The customer's mine tab: profile and avatar, points, security binding, invitations, address book. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void profileIsEditedWithANewAvatar() throws Exception {
        // Two pictures are placed so the picker has a grid to choose from, though only one is
        // picked.
        MineSteps.gallery(2);
        Activity home = MineSteps.home(R.id.rb_customer_4);
        Activity grzl = AppRun.open(home, R.id.ll_minef_xgzl);
        AppRun.waitUntil(() -> "张三".equals(text(grzl, R.id.edt_mine_grzl_name)));
        assertFalse(grzl.findViewById(R.id.edt_mine_grzl_name).isEnabled());
        assertEquals("男", text(grzl, R.id.tv_mine_grzl_sex));

        AppRun.type(grzl, R.id.edt_mine_grzl_nicheng, "老张");
        AppRun.type(grzl, R.id.edt_mine_grzl_alipay, "zs@alipay.cn");
        // Saving with the WeChat field still empty is refused, so nothing is stored at this point.
        AppRun.click(grzl, R.id.tv_title_right);
        toast("微信账号不能为空");

        AppRun.click(grzl, R.id.ll_minef_grzl_xb);
        // clickOnItem(1) picks the second option of the sex dialog, which the next line expects to
        // read "女".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("女", text(grzl, R.id.tv_mine_grzl_sex));
        AppRun.click(grzl, R.id.ll_minef_grzl_tx);
        MineSteps.pick(grzl, 1);
        AppRun.type(grzl, R.id.edt_mine_grzl_wechat, "zs_wx");
        AppRun.click(grzl, R.id.tv_title_right);
        toast("修改成功");
        back(home, grzl);

        // The avatar URL is read from shared preferences, and it must lie under the local server's
        // upload path and be fetchable as a non-empty PNG.
        String avatar = (String) SPUtils.get(RuntimeEnvironment.getApplication(), "touxiang", "");
        assertTrue(avatar, avatar.startsWith("http://127.0.0.1:8080/HLJ/upload/"));
        HttpURLConnection served = (HttpURLConnection) new URL(avatar).openConnection();
        try (InputStream in = served.getInputStream()) {
            assertEquals("image/png", served.getContentType());
            assertTrue(in.readAllBytes().length > 0);
        }
        assertEquals("老张", stored("users", "id", "1").get("nikeName").getAsString());
        assertEquals("女", stored("users", "id", "1").get("sex").getAsString());

        // The screen opened again shows what was saved.
        Activity again = AppRun.open(home, R.id.ll_minef_xgzl);
        AppRun.waitUntil(() -> "zs_wx".equals(text(again, R.id.edt_mine_grzl_wechat)));
        assertEquals("zs@alipay.cn", text(again, R.id.edt_mine_grzl_alipay));
    }

    @Test
    public void pointsWithoutRecentRecordsShowTheTotalAndANotice() {
        Activity home = MineSteps.home(R.id.rb_customer_4);
        Activity points = AppRun.open(home, R.id.ll_minef_wdjf);
        // With no records in 30 days the notice comes as a dialog, yet the total still fills in.
        AppRun.waitUntil(() -> "30天内暂无积分记录".equals(dialogText()));
        assertEquals("120", text(points, R.id.tv_myjifen_jifen));
    }

    @Test
    public void phoneIsReboundAfterBothCodes() throws Exception {
        Activity home = MineSteps.home(R.id.rb_customer_4);
        Activity step1 = AppRun.open(home, R.id.ll_minef_aqbd);
        // Without a number the code request is refused, and it is refused again for a number other
        // than the one bound to this account.
        AppRun.click(step1, R.id.tv_aqbd1_getyzm);
        toast("请先输入手机号");
        AppRun.type(step1, R.id.edt_aqbd1_user, "13800000002");
        AppRun.click(step1, R.id.tv_aqbd1_getyzm);
        toast("该手机号不是当前绑定的手机号");
        AppRun.type(step1, R.id.edt_aqbd1_user, "13800000001");
        String code = textCode(step1, R.id.tv_aqbd1_getyzm, "13800000001");
        // The wrong code is picked to differ from the real one: "111111" if the real code is
        // "000000", otherwise "000000", so the error toast is certain.
        AppRun.type(step1, R.id.edt_aqbd1_yzm, "000000".equals(code) ? "111111" : "000000");
        AppRun.click(step1, R.id.bt_aqbd1);
        toast("验证码错误");
        AppRun.type(step1, R.id.edt_aqbd1_yzm, code);
        Activity step2 = AppRun.open(step1, R.id.bt_aqbd1);
        assertTrue(step2 instanceof MineAqbd2Activity);

        // 13800000003 already belongs to a seeded account and is refused, so an unused number is
        // bound instead.
        AppRun.type(step2, R.id.edt_aqbd2_user, "13800000003");
        AppRun.click(step2, R.id.tv_aqbd2_getyzm);
        toast("该手机号已注册");
        AppRun.type(step2, R.id.edt_aqbd2_user, "13900000009");
        AppRun.type(step2, R.id.edt_aqbd2_yzm, textCode(step2, R.id.tv_aqbd2_getyzm, "13900000009"));
        AppRun.click(step2, R.id.bt_aqbd2);
        toast("绑定新手机号成功");
        assertTrue(step2.isFinishing());

        // The new number signs in with the old password and reaches the customer home, so the
        // account's mobile was changed.
        assertTrue(AppRun.signIn("13900000009", "123456") instanceof CHomeActivity);
    }

    @Test
    public void invitationsAreAcceptedAndCancelled() {
        Activity home = MineSteps.home(R.id.rb_customer_4);
        Activity screen = AppRun.open(home, R.id.ll_minef_wdyq);
        RecyclerView list = screen.findViewById(R.id.recyclview_myrequest);
        // Newest first: the pending one from 永兴建材, then the accepted one from the followed store.
        AppRun.waitUntil(() -> MineSteps.count(list) == 2);
        View first = row(list, 0);
        assertEquals("永兴建材", text(first, R.id.tv_item_list_myrequest_name));
        assertEquals("未接受邀请", text(first, R.id.tv_item_list_myrequest_state));
        assertEquals("黄金会员", text(first, R.id.tv_item_list_myrequest_vip));
        assertEquals("已接受邀请", text(list, 1, R.id.tv_item_list_myrequest_state));

        // The not-accepted filter leaves only the pending invitation, and accepting it empties
        // that filtered list.
        AppRun.click(screen, R.id.tv_myrequest_wjsyq);
        assertEquals(1, MineSteps.count(list));
        AppRun.click(row(list, 0).findViewById(R.id.bt_item_list_myrequest_slide_js));
        toast("接受邀请成功");
        AppRun.waitUntil(() -> MineSteps.count(list) == 0);

        // The my-stores filter shows both again, and cancelling the follow on row 1 turns that row
        // back to not accepted.
        AppRun.click(screen, R.id.tv_myrequest_wddp);
        assertEquals(2, MineSteps.count(list));
        AppRun.click(row(list, 1).findViewById(R.id.bt_item_list_myrequest_slide_qxgz));
        toast("取消关注成功");
        AppRun.waitUntil(() -> "未接受邀请".equals(text(list, 1, R.id.tv_item_list_myrequest_state)));
        // Accepting twice is refused: the server knows the store is followed now.
        AppRun.click(row(list, 0).findViewById(R.id.bt_item_list_myrequest_slide_js));
        toast("已接受该店铺的邀请");
    }

    @Test
    public void addressIsEditedInPlace() {
        Activity home = MineSteps.home(R.id.rb_customer_4);
        Activity book = AppRun.open(home, R.id.ll_minef_dzb);
        // District indexes 0 and 1 in the region picker give the two addresses different zones,
        // and the second one's zone is checked below.
        MineSteps.addAddress(book, "张三", "13800000001", 0, "泉城路1号");
        MineSteps.addAddress(book, "李四", "13700000002", 1, "经七路8号");
        RecyclerView list = book.findViewById(R.id.recyclview_custerm_mine_dzb);
        AppRun.waitUntil(() -> MineSteps.count(list) == 2);

        AppRun.click(row(list, 1).findViewById(R.id.tv_item_list_minedzb_edt));
        Activity edit = AppRun.next(book);
        assertEquals("李四", text(edit, R.id.edt_mine_dzb_addedit_name));
        assertEquals("山东省济南市市中区", text(edit, R.id.tv_mine_dzb_addedit_zone));
        // Clearing the phone is refused before anything is saved.
        AppRun.type(edit, R.id.edt_mine_dzb_addedit_phone, "");
        AppRun.click(edit, R.id.bt_mine_dzb_addedit_confirm);
        toast("电话不能为空");
        AppRun.type(edit, R.id.edt_mine_dzb_addedit_phone, "13700000003");
        AppRun.type(edit, R.id.edt_mine_dzb_addedit_detail, "经七路9号");
        AppRun.click(edit, R.id.bt_mine_dzb_addedit_confirm);
        toast("操作成功");
        back(book, edit);
        // The row joins zone, street and detail into one text, and the count staying at 2 shows
        // that the edit replaced the address rather than adding one.
        AppRun.waitUntil(() -> "山东省济南市市中区大观园街道经七路9号".equals(text(list, 1, R.id.tv_item_list_minedzb_address)));
        assertEquals("13700000003", text(list, 1, R.id.tv_item_list_minedzb_phone));
        assertEquals(2, MineSteps.count(list));
    }
}
