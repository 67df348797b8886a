/*
 * The brand's mine tab on seeded data, each test in its own AppRun run. mine() signs the brand in
 * and opens one entry, and invite() has a shop send the brand an invitation. BrandScreens.buy
 * places shop group-buy orders beforehand. The tests cover the wallet and logout, shipping a full
 * group buy only once, and refusing or accepting invitations, where accepting leads to paying a
 * fee.
 */
package com.nordaro.hljapp.supplier;

import static com.nordaro.hljapp.AppRun.*;
import static com.nordaro.hljapp.supplier.BrandScreens.buy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.customer.activity.LoginActivity;
import com.nordaro.hljapp.supplier.fragment.SCollageGoodsWwcFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The brand's mine tab: its wallet, logout, group buys of its goods, and shops' invitations. */
@RunWith(RobolectricTestRunner.class)
public class BrandMineTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /** Signs the brand in and opens an entry of its mine tab. */
    static Activity mine(Activity[] home, int entry) {
        // Each call signs in afresh and stores the new home in home[0], so the caller can keep
        // using it after mine returns.
        home[0] = AppRun.signIn("13800000003", "123456");
        AppRun.click(home[0], R.id.rb_4);
        AppRun.waitUntil(() -> home[0].findViewById(entry) != null);
        AppRun.click(home[0], entry);
        // The logout entry only opens a confirm dialog, so mine returns null for it; any other
        // entry returns the activity it started.
        return entry == R.id.ll_smine_zxdl ? null : AppRun.next(home[0]);
    }

    @Test
    public void walletShowsTheBrandsMoneyAndLogoutLeadsToLogin() throws Exception {
        Activity[] home = new Activity[1];
        Activity wallet = mine(home, R.id.ll_smine_wdqb);
        Thread.sleep(310); // past xUtils' double-tap window, with the balance not yet handed to the screen
        // Withdrawing before the balance reaches the screen starts nothing; the balance then
        // appears as 2000.0.
        wallet.findViewById(R.id.bt_ktxye_tx).performClick();
        assertNull(shadowOf(wallet).getNextStartedActivity());
        AppRun.waitUntil(() -> "2000.0".equals(text(wallet, R.id.tv_zje)));
        mine(home, R.id.ll_smine_zxdl);
        assertEquals("您确定要注销登录吗？", dialogText());
        // Cancelling closes the dialog and starts no activity; logging out again and confirming
        // opens the login screen.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", dialogText());
        assertNull(shadowOf(home[0]).getNextStartedActivity());
        AppRun.click(home[0], R.id.ll_smine_zxdl);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppRun.next(home[0]) instanceof LoginActivity);
    }

    @Test
    public void aFullGroupBuyIsShippedOnce() {
        // Both buys use the group-buy button; 30 sets fill the screwdriver group, while 4 wrenches
        // leave theirs in the ongoing tab.
        buy("十字螺丝刀套装", "6件套 红柄", 30, R.id.bt_pgoodsdetail_mspd);
        buy("活动扳手10寸", "10寸 银色", 4, R.id.bt_pgoodsdetail_mspd);
        Activity[] home = new Activity[1];
        Activity groups = mine(home, R.id.ll_smine_pdsp);
        RecyclerView full = list(groups, R.id.recycler_view);
        AppRun.waitUntil(() -> rows(full).contains("十字螺丝刀套装"));
        assertTrue(rows(full).contains("发货状态：待发货"));
        assertFalse(rows(full).contains("活动扳手10寸"));

        // The group's detail lists the shop that joined and its quantity of 30.
        clickIn(row(full, "十字螺丝刀套装"), R.id.ll_item_collagegoods_ywc);
        Activity detail = AppRun.next(groups);
        RecyclerView shops = detail.findViewById(R.id.rv_collagegoods_detail);
        AppRun.waitUntil(() -> rows(shops).contains("顺发五金店"));
        assertTrue(rows(shops).contains("30"));

        // Shipping changes the group to 待用户确认; a second tap is refused with a toast and ships
        // nothing again.
        clickIn(row(full, "十字螺丝刀套装"), R.id.bt_item_collagegoods_ywc_fahuo);
        AppRun.waitUntil(() -> rows(full).contains("发货状态：待用户确认"));
        assertTrue(toastIs("发货成功"));
        clickIn(row(full, "十字螺丝刀套装"), R.id.bt_item_collagegoods_ywc_fahuo);
        toast("您已发货，请勿重复操作");

        ((TabLayout) groups.findViewById(R.id.tablayout)).getTabAt(1).select();
        // The ongoing tab's list is looked up inside its fragment's view, because the full tab
        // also uses R.id.recycler_view.
        RecyclerView ongoing = list(fragmentView(groups, SCollageGoodsWwcFragment.class), R.id.recycler_view);
        AppRun.waitUntil(() -> rows(ongoing).contains("活动扳手10寸"));
        assertTrue(rows(ongoing).contains("拼单价：¥15.0"));
    }

    /** A shop invites the brand 精工工具 from its list of brands it may invite. */
    static void invite(String shop) {
        // The shop signs in with the shared test password, opens its invite list and waits for the
        // brand before tapping invite.
        Activity home = AppRun.signIn(shop, "123456");
        AppRun.click(home, R.id.rb_4);
        Activity invite = AppRun.open(home, R.id.ll_myyaoqing);
        RecyclerView brands = list(invite, R.id.recycler_view);
        AppRun.waitUntil(() -> rows(brands).contains("精工工具"));
        clickIn(row(brands, "精工工具"), R.id.bt_item_myyaoqinggys_kyq_yq);
        toast("您的邀请已发出，等待供应商付费完成后，即可在我的供应商模块查看");
    }

    @Test
    public void invitationsAreRefusedOrAcceptedByPayingTheFee() {
        invite("13800000002");
        invite("13800000007");
        Activity[] home = new Activity[1];
        Activity invitations = mine(home, R.id.ll_smine_wdyq);
        // Two invitations set the brand home's message badge to 2.
        AppRun.waitUntil(() -> "2".equals(text(home[0], R.id.tv_shome_message_jb)));
        RecyclerView list = list(invitations, R.id.recycler_view);
        AppRun.waitUntil(() -> rows(list).contains("利民五金"));
        assertTrue(rows(list).contains("名称：顺发五金店"));
        assertTrue(rows(list).contains("主营业务：五金零售 状态：待处理"));

        // Refusing removes the invitation from the list and raises the success toast.
        clickIn(row(list, "利民五金"), R.id.bt_item_list_wdyq_jj);
        AppRun.waitUntil(() -> !rows(list).contains("利民五金"));
        assertTrue(toastIs("操作成功"));

        clickIn(row(list, "顺发五金店"), R.id.bt_item_list_wdyq_ty);
        // Accepting first asks to pay a 50.0 yuan fee; confirming opens the pay screen run by the
        // lambda.
        assertTrue(dialogText().contains("需支付人民币50.0元"));
        press(DialogInterface.BUTTON_POSITIVE);
        forResult(invitations, pay -> {
            assertEquals("确认支付：¥50.0 元", text(pay, R.id.bt_confirm_pay));
            AppRun.click(pay, R.id.bt_confirm_pay);
            // Paying with no method chosen is refused, and the alipay attempt ends in 支付失败 before
            // the pay screen is closed.
            toast("请选择支付方式");
            AppRun.click(pay, R.id.ll_payway_alipay);
            AppRun.click(pay, R.id.bt_confirm_pay);
            AppRun.waitUntil(() -> dialogText().equals("支付失败"));
            pay.finish();
        });
        // After the failed payment the accepted shop stays in the invitations list.
        AppRun.settle(500);
        assertTrue(rows(list).contains("顺发五金店"));
    }
}
