/*
 * Signs the shop in by phone and password before each test, moves to the third bottom tab, and
 * drives the finance screens opened from it. Withdrawals, real-name verification, card and account
 * binding, the wallet and the bills are checked through the totals, toasts, dialogs and list rows
 * they show. The verify and bindCard helpers are shared, and verify has to run first because the
 * binding screen waits for the verified name in its holder field. The bills test creates shipped
 * and offline sales through OrderManageTest and PrintTest.
 */
package com.nordaro.hljapp.business;

import static com.nordaro.hljapp.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The shop's finance tab: its account and bills, and the wallet, real-name and account-binding screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest {

    /**
     * The signed-in home activity. The bills test replaces it after signing in again.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        AppRun.start();
        home = AppRun.signIn("13800000002", "123456");
        AppRun.click(home, R.id.rb_3);
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /**
     * The balance starts at 10000.00. A lone "." is refused as an amount, and 100 by the first way
     * leaves 9900.00. Then 9900.5 exceeds the total and is refused, and 900.5 by the bank way
     * leaves 9900.00 - 900.50 = 8999.50. The records are expected with the bank withdrawal first
     * and the earlier one still 待审核.
     */
    @Test
    public void shopWithdrawsToAlipayAndBankAndSeesTheRecords() {
        Activity account = open(home, R.id.ll_financial_manager_wdzh);
        waitText(account, R.id.tv_zje, "10000.00");
        Activity tx = AppRun.open(account, R.id.bt_finance_c2_tx);
        AppRun.click(tx, R.id.bt_ok);
        toast("提现金额不能为空");
        AppRun.type(tx, R.id.edt_tixian_jine, ".");
        chooseWay(tx, 0);
        AppRun.type(tx, R.id.edt_tixian_zhanghu1, "shop@example.com");
        AppRun.click(tx, R.id.bt_ok);
        toast("请输入正确的提现金额");
        AppRun.type(tx, R.id.edt_tixian_jine, "100");
        AppRun.click(tx, R.id.bt_ok);
        AppRun.waitUntil(tx::isFinishing);

        // A new account screen is opened after each withdrawal to read the updated total, and the
        // finished withdrawal screen is left behind.
        account = open(home, R.id.ll_financial_manager_wdzh);
        waitText(account, R.id.tv_zje, "9900.00");
        tx = AppRun.open(account, R.id.bt_finance_c2_tx);
        AppRun.type(tx, R.id.edt_tixian_jine, "9900.5");
        chooseWay(tx, 2);
        AppRun.type(tx, R.id.edt_tixian_zhanghu2, "6222020200112233");
        AppRun.type(tx, R.id.edt_tixian_kaihuhang, "工商银行");
        AppRun.type(tx, R.id.edt_tixian_kaihuming, "李四");
        AppRun.click(tx, R.id.bt_ok);
        toast("不可超过提现总金额");
        AppRun.type(tx, R.id.edt_tixian_jine, "900.5");
        AppRun.click(tx, R.id.bt_ok);
        AppRun.waitUntil(tx::isFinishing);

        account = open(home, R.id.ll_financial_manager_wdzh);
        waitText(account, R.id.tv_zje, "8999.50");
        Activity records = AppRun.open(account, R.id.bt_finance_c2_mx);
        RecyclerView list = records.findViewById(R.id.recycler_view);
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Rows are read with getChildAt only after laid(list), once the adapter reports both
        // items.
        laid(list);
        assertEquals("银行卡", text(list.getChildAt(0), R.id.tv_txfs));
        assertEquals("900.50", text(list.getChildAt(0), R.id.tv_zje));
        assertEquals("支付宝", text(list.getChildAt(1), R.id.tv_txfs));
        assertEquals("待审核", text(list.getChildAt(1), R.id.tv_zt));
    }

    /**
     * Opening binding before real-name must show a dialog, whose positive button closes the
     * binding screen. Real-name refuses an empty code and then succeeds through verify. Reopening
     * it toasts 已认证 and masks the ID to its first six and last four digits: 370102199001011234
     * shows as 370102********1234.
     */
    @Test
    public void realNameUnlocksCardAndAlipayBinding() throws Exception {
        Activity binding = open(home, R.id.ll_financial_manager_bdzh);
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil(binding::isFinishing);

        Activity smrz = open(home, R.id.ll_financial_manager_smrz);
        AppRun.click(smrz, R.id.bt_mine_smrz);
        toast("验证码不能为空");
        verify(smrz);
        Activity again = open(home, R.id.ll_financial_manager_smrz);
        toast("已认证");
        assertEquals("370102********1234", text(again, R.id.edt_mine_smrz_sfzh));

        // The first card is typed with 000000 and must be refused; the second uses the sent code
        // and binds.
        bindCard("工商银行", "6222020200112233", "000000");
        toast("验证码错误");
        bindCard("建设银行", "6217000011112222", null);

        binding = open(home, R.id.ll_financial_manager_bdzh);
        ((android.support.design.widget.TabLayout) binding.findViewById(R.id.tablayout_mine_bdzh)).getTabAt(1).select();
        AppRun.type(binding, R.id.edt_mine_bdzh_zh, "shop@example.com");
        AppRun.type(binding, R.id.edt_mine_bdzh_zfb_yzm, textCode(binding, R.id.tv_mine_bdzh_zfb_yzm, "13800000002"));
        AppRun.click(binding, R.id.bt_mine_bdzh);
        toast("支付宝绑定成功");
    }

    /**
     * Two cards are bound, and the withdrawal screen preselects the one ending 2233. Deleting that
     * card in the picker and choosing the remaining one switches to the card ending 2222.
     * Withdrawing 300 then leaves 10000.0 - 300 = 9700.0, with one bill line of - ¥300.00 and one
     * bank-card record. A 50 recharge must end in a 支付失败 dialog without changing the balance.
     */
    @Test
    public void walletWithdrawsToAChosenCardAndRechargeStaysUnpaid() throws Exception {
        verify(open(home, R.id.ll_financial_manager_smrz));
        bindCard("工商银行", "6222020200112233", null);
        bindCard("建设银行", "6217000011112222", null);

        Activity wallet = open(home, R.id.ll_financial_manager_wdqb);
        waitText(wallet, R.id.tv_zje, "10000.0");
        Activity tx = AppRun.open(wallet, R.id.bt_ktxye_tx);
        // The card is shown by its last four digits, so 6222020200112233 becomes 尾号(2233).
        assertEquals("尾号(2233)", text(tx, R.id.tv_mine_wdqb_tx_zhhm));
        Activity select = AppRun.open(tx, R.id.rl_mine_wdqb_tx_zh);
        RecyclerView cards = list(select, R.id.recycler_view);
        AppRun.waitUntil(() -> cards.getChildCount() == 2);
        cards.getChildAt(0).findViewById(R.id.bt_item_wdqb_yhkselect_del).performClick();
        toast("删除成功");
        AppRun.waitUntil(() -> cards.getChildCount() == 1);
        AppRun.click(cards.getChildAt(0).findViewById(R.id.ll_item_wdqbtx_yhkselect));
        // After the picker closes, the withdrawal screen must show the card that was chosen,
        // 6217000011112222 as 尾号(2222).
        back(tx, select);
        assertEquals("尾号(2222)", text(tx, R.id.tv_mine_wdqb_tx_zhhm));
        AppRun.type(tx, R.id.edt_mine_wdqb_tx_jine, "300");
        AppRun.click(tx, R.id.bt_ok);
        toast("提现申请已发送");

        Activity recharge = AppRun.open(wallet, R.id.bt_cz);
        AppRun.type(recharge, R.id.edt_mine_wdqb_cz_jine, "50");
        AppRun.click(recharge, R.id.bt_confirm_pay);
        toast("请选择支付方式");
        AppRun.click(recharge, R.id.ll_payway_alipay);
        AppRun.click(recharge, R.id.bt_confirm_pay);
        AppRun.waitUntil(() -> dialogText().equals("支付失败"));

        wallet = open(home, R.id.ll_financial_manager_wdqb);
        waitText(wallet, R.id.tv_zje, "9700.0");
        Activity bills = AppRun.open(wallet, R.id.tv_mine_wdqb_zdmx);
        RecyclerView moves = bills.findViewById(R.id.recyclview_myyouhuiquan);
        AppRun.waitUntil(() -> moves.getChildCount() == 1);
        assertEquals("- ¥300.00", text(moves.getChildAt(0), R.id.tv_item_list_myjifen_jifen));
        Activity records = AppRun.open(wallet, R.id.ll2);
        RecyclerView rows = list(records, R.id.recycler_view);
        AppRun.waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("银行卡", text(rows.getChildAt(0), R.id.tv_txfs));
    }

    /** Verifies the shop owner's real name on the real-name screen. */
    private static void verify(Activity smrz) {
        // The code is requested before the form is filled, with textCode returning the code for
        // the shop's phone.
        String code = textCode(smrz, R.id.tv_mine_smrz_yzm, "13800000002");
        AppRun.type(smrz, R.id.edt_mine_smrz_name, "李四");
        AppRun.type(smrz, R.id.edt_mine_smrz_sfzh, "370102199001011234");
        AppRun.type(smrz, R.id.edt_mine_smrz_yzm, code);
        // Each of the two ID-side entries opens a picker that is given one picture.
        AppRun.click(smrz, R.id.ll_mine_smrz_sfzzm);
        pickPictures(smrz, 1);
        AppRun.click(smrz, R.id.ll_mine_smrz_sfzfm);
        pickPictures(smrz, 1);
        AppRun.click(smrz, R.id.bt_mine_smrz);
        // Success is judged only by the screen finishing.
        AppRun.waitUntil(smrz::isFinishing);
    }

    /** Binds a bank card on the binding screen; with a code given, that code is typed instead of the one sent. */
    private void bindCard(String bank, String number, String wrongCode) {
        Activity binding = open(home, R.id.ll_financial_manager_bdzh);
        // The holder field shows the verified real name, so this wait fails unless verify ran
        // first. It also holds the typing back until the screen has loaded.
        waitText(binding, R.id.tv_mine_bdzh_ckr, "李四");
        AppRun.type(binding, R.id.edt_mine_bdzh_khh, bank);
        AppRun.type(binding, R.id.edt_mine_bdzh_kh, number);
        AppRun.click(binding, R.id.ll_mine_bdzh_yhkzm);
        pickPictures(binding, 1);
        // The real code is always requested, even when a wrong one is typed instead, so both cases
        // go through the same request.
        String code = textCode(binding, R.id.tv_mine_bdzh_bank_yzm, "13800000002");
        AppRun.type(binding, R.id.edt_mine_bdzh_bank_yzm, wrongCode != null ? wrongCode : code);
        AppRun.click(binding, R.id.bt_mine_bdzh);
        // A wrong code leaves the screen open, so the caller can check the refusal toast.
        if (wrongCode == null) AppRun.waitUntil(binding::isFinishing);
    }

    /**
     * The bills screen first shows 暂无账单. Two customer orders are then shipped, 2 wrenches at 27.0
     * = 54.0 and 1 drill at 325.0, and one wrench is sold offline at 25.0. The total must read 54
     * + 325 + 25 = 404.00, and the second tab must list the three lines.
     */
    @Test
    public void billsListTheGoodsSentOnlineAndOffline() throws Exception {
        open(home, R.id.ll_financial_manager_zdgl);
        AppRun.waitUntil(() -> dialogText().equals("暂无账单"));
        String[] ids = OrderManageTest.customerOrders(2, "111", 2, "112", 1);
        // The shop signs in again after the customer orders are placed, and home is replaced by
        // the new home activity.
        home = AppRun.signIn("13800000002", "123456");
        Activity orders = OrderManageTest.open(home, R.id.rb_2, R.id.ll1);
        OrderManageTest.ship(orders, ids[0], 0, "SF2026121701");
        OrderManageTest.ship(orders, ids[1], 0, "SF2026121702");
        // The offline sale is recorded only after the second order's row shows tv3.
        AppRun.waitUntil(() -> OrderManageTest.row(orders, R.id.tv_ddh, ids[1]).findViewById(R.id.tv3).getVisibility() == View.VISIBLE);
        PrintTest.outboundSale("{\"productId\":\"111\",\"productName\":\"活动扳手10寸\",\"shuliang\":1,\"unitPrice\":25.0}");

        Activity bills = OrderManageTest.open(home, R.id.rb_3, R.id.ll_financial_manager_zdgl);
        waitText(bills, R.id.tv_zdgl_zje, "¥ 404.00");
        ((android.support.design.widget.TabLayout) bills.findViewById(R.id.tablayout)).getTabAt(1).select();
        RecyclerView lines = bills.findViewById(R.id.recycler_view);
        AppRun.waitUntil(() -> laid(lines).getChildCount() == 3);
        // The lines are compared as a set, so their order does not matter, though two identical
        // lines would count as one.
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (int i = 0; i < 3; i++) {
            View line = lines.getChildAt(i);
            shown.add(text(line, R.id.tv_cpmc) + " " + text(line, R.id.tv_jl) + " " + text(line, R.id.tv_dj) + " " + text(line, R.id.tv_je));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("活动扳手10寸 2把 ¥27.0 ¥54.0", "冲击电钻 1台 ¥325.0 ¥325.0",
                "活动扳手10寸 1把 ¥25.0 ¥25.0")), shown);
    }

    /**
     * Clicks the way item by index in the latest dialog, so it has to run right after the click
     * that shows the picker. In these tests, item 0 is followed by the zhanghu1 field and item 2
     * by the bank fields.
     */
    private static void chooseWay(Activity tx, int item) {
        AppRun.click(tx, R.id.tv_tixian_fangshi);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
    }

    /**
     * The text must match exactly, so "10000.00" on the account screen and "10000.0" in the wallet
     * are different waits.
     */
    private static void waitText(Activity a, int id, String shown) {
        AppRun.waitUntil(() -> shown.equals(text(a, id)));
    }
}
