/*
 * Covers the shop's purchase screen: its goods list filtered by category and by search, and the
 * orders tab, where unpaid, paid and shipped orders offer their actions. The static helpers are
 * shared: purchase signs in and opens the screen, order adds goods by name and submits through
 * PurchaseTest.submit, and orders switches to the orders tab and returns its list. The tests check
 * both the list texts and the server store. One test edits the store directly to move an order to
 * shipped. The money checks rely on the shop wallet starting at 10000, as PurchaseTest.wallet
 * reads it.
 */
package com.nordaro.hljapp.business;

import static com.nordaro.hljapp.AppRun.*;
import static com.nordaro.hljapp.business.PurchaseTest.wallet;
import static com.nordaro.hljapp.business.ShopScreens.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.PurchaseDetailContentActivity;
import com.nordaro.hljapp.business.fragment.PurchaseListFragment;
import com.nordaro.hljapp.business.fragment.PurchaseXiangdanFragment;
import com.nordaro.hljapp.customer.activity.MyOrderQueryWuliuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import hljserver.HljServer;

/** Job 5: the purchase list (categories, search) and the purchase orders with their actions. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    static FragmentActivity purchase() {
        // Each call signs in again, so a test keeps the returned screen for its whole run.
        Activity home = AppRun.signIn("13800000002", "123456");
        return (FragmentActivity) AppRun.open(home, R.id.ll_myshop_jhgl);
    }

    static RecyclerView goods(FragmentActivity a) {
        return fragmentView(a, PurchaseListFragment.class).findViewById(R.id.recycler_view);
    }

    /** Raises the count of the goods named in the purchase list, then orders and leaves the pay screen unpaid. */
    static void order(FragmentActivity purchase, String... names) {
        // iv2 is tapped once per name given, so naming a goods twice taps it twice.
        for (String name : names) AppRun.click(row(goods(purchase), name).findViewById(R.id.iv2));
        AppRun.click(fragmentView(purchase, PurchaseListFragment.class).findViewById(R.id.tv_jh));
        // PurchaseTest.submit waits for the order screen to load and opens the pay screen from it;
        // nothing is paid here.
        forResult(purchase, PurchaseTest::submit);
        forget(purchase);
    }

    /** Opens the orders tab and gives its list. */
    static RecyclerView orders(FragmentActivity purchase) {
        ((TabLayout) purchase.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Lets the tab switch settle before the orders fragment is looked up.
        AppRun.settle(100);
        return list(fragmentView(purchase, PurchaseXiangdanFragment.class), R.id.recycler_view);
    }

    @Test
    public void purchaseListByCategoryAndSearch() {
        FragmentActivity purchase = purchase();
        AppRun.waitUntil(() -> rows(goods(purchase)).contains("冲击电钻"));
        assertTrue(rows(goods(purchase)).contains("十字螺丝刀套装"));
        AppRun.click(fragmentView(purchase, PurchaseListFragment.class).findViewById(R.id.tv_jh));
        // Ordering with nothing selected is refused.
        toast("请选择进货商品");
        AppRun.click(purchase, R.id.tv_categroy_select_pull_title1);
        pickInPopup("电动工具");
        // The electric-tools category must drop the wrench and keep the drill.
        AppRun.waitUntil(() -> !rows(goods(purchase)).contains("扳手"));
        assertTrue(rows(goods(purchase)).contains("冲击电钻"));

        Activity search = AppRun.open(purchase, R.id.iv_search);
        AppRun.click(search, R.id.tv_search);
        toast("搜索内容不能为空");
        AppRun.type(search, R.id.edt_search, "螺丝");
        AppRun.click(search, R.id.tv_search);
        AppRun.waitUntil(() -> rows(search, R.id.recyclview_search).contains("十字螺丝刀套装"));
        assertTrue(!rows(search, R.id.recyclview_search).contains("冲击电钻"));
    }

    @Test
    public void unpaidOrdersArePaidOrCancelledAndAPaidOneAsksARefund() {
        FragmentActivity purchase = purchase();
        AppRun.waitUntil(() -> rows(goods(purchase)).contains("冲击电钻"));
        order(purchase, "活动扳手10寸", "十字螺丝刀套装");
        order(purchase, "冲击电钻");
        RecyclerView orders = orders(purchase);
        // Three pieces from split means the unpaid label occurs twice with text after the last
        // one, which gives one label per order placed above.
        AppRun.waitUntil(() -> rows(orders).split("待付款").length == 3);

        // The ¥260.0 row is the drill order. Cancelling it closes the trade, and the stock of
        // goods 103 is expected back at 40.
        AppRun.click(row(orders, "¥260.0").findViewById(R.id.tv_item_list_jhglxd_dol));
        press(DialogInterface.BUTTON_POSITIVE);
        toast("取消订单成功");
        AppRun.waitUntil(() -> rows(orders).contains("交易关闭"));
        assertEquals("40", s(stored("goods", "id", "103"), "stock"));

        // The ¥50.0 row is the other order, with one wrench and one screwdriver set. Paying it
        // from the wallet leaves 10000 − 50 = 9950.
        AppRun.click(row(orders, "¥50.0").findViewById(R.id.tv_item_list_jhglxd_dor));
        forResult(purchase, pay -> {
            AppRun.click(pay, R.id.ll_payway_purse);
            AppRun.click(pay, R.id.bt_confirm_pay);
        });
        AppRun.waitUntil(() -> rows(orders).contains("待发货"));
        assertEquals(9950.0, wallet(), 0.001);

        // A paid, unshipped order offers a refund that needs a reason, so the first try without
        // one is refused.
        AppRun.click(row(orders, "待发货").findViewById(R.id.tv_item_list_jhglxd_dol));
        press(DialogInterface.BUTTON_POSITIVE);
        toast("退款原因不能为空");
        AppRun.click(row(orders, "待发货").findViewById(R.id.tv_item_list_jhglxd_dol));
        typeInDialog("订错了");
        press(DialogInterface.BUTTON_POSITIVE);
        toast("申请退款成功");
        AppRun.waitUntil(() -> rows(orders).contains("查看退款详情"));
        AppRun.click(row(orders, "查看退款详情").findViewById(R.id.tv_item_list_jhglxd_dol));
        // The refund detail is a dialog, read through its decor view, and must show the request as
        // being processed.
        AppRun.waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("处理中"));
    }

    @Test
    public void shippedOrderShowsItsGoodsAndLogisticsAndIsReceived() {
        FragmentActivity purchase = purchase();
        AppRun.waitUntil(() -> rows(goods(purchase)).contains("冲击电钻"));
        // One part of the purchase per brand follows from ordering goods of two brands, the wrench
        // and the drill.
        order(purchase, "活动扳手10寸", "冲击电钻");
        RecyclerView orders = orders(purchase);
        AppRun.click(row(orders, "待付款").findViewById(R.id.tv_item_list_jhglxd_dor));
        forResult(purchase, pay -> {
            AppRun.click(pay, R.id.ll_payway_purse);
            AppRun.click(pay, R.id.bt_confirm_pay);
        });
        AppRun.waitUntil(() -> rows(orders).contains("待发货"));
        // Both brands ship their parts (the brands' own order screens).
        JsonObject p = HljServer.store.rows("purchases").get(0);
        // Two parts are expected, one per brand. Each part then gets check_status 1 and the
        // purchase gets pay_status 2 in the server store.
        assertEquals(2, p.getAsJsonArray("parts").size());
        for (JsonElement part : p.getAsJsonArray("parts")) part.getAsJsonObject().addProperty("check_status", "1");
        p.addProperty("pay_status", "2");

        ((TabLayout) purchase.findViewById(R.id.tablayout)).getTabAt(0).select();
        // Going back to tab 0 and then to the orders tab makes the list load again, so the shipped
        // state shows.
        orders(purchase);
        AppRun.waitUntil(() -> rows(orders).contains("已发货"));
        forget(purchase);
        AppRun.click(row(orders, "已发货").findViewById(R.id.ll_jhxd));
        Activity content = AppRun.next(purchase);
        assertTrue(content instanceof PurchaseDetailContentActivity);
        // The detail screen must list the goods of both parts.
        AppRun.waitUntil(() -> rows(content, R.id.recycler_view).contains("冲击电钻"));
        assertTrue(rows(content, R.id.recycler_view).contains("活动扳手10寸"));

        AppRun.click(row(orders, "已发货").findViewById(R.id.tv_item_list_jhglxd_dom));
        assertTrue(AppRun.next(purchase) instanceof MyOrderQueryWuliuActivity);
        AppRun.click(row(orders, "已发货").findViewById(R.id.tv_item_list_jhglxd_dol));
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming the return dialog without choosing return or exchange is refused.
        toast("请选择退换货类型");
        AppRun.click(row(orders, "已发货").findViewById(R.id.tv_item_list_jhglxd_dol));
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rb_item_dialog_sqthh_hh) != null);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.rb_item_dialog_sqthh_hh));
        typeInDialog("颜色发错了");
        press(DialogInterface.BUTTON_POSITIVE);
        toast("申请退换货成功");
        // goods_status 7 and the reason are read from the same purchase object p that was edited
        // above.
        assertEquals("7", s(p, "goods_status"));
        assertEquals("颜色发错了", s(p, "reason"));
        AppRun.waitUntil(() -> rows(orders).contains("查看退换货详情"));
        AppRun.click(row(orders, "查看退换货详情").findViewById(R.id.tv_item_list_jhglxd_dol));
        AppRun.waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("处理中"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("颜色发错了"));

        AppRun.click(row(orders, "已发货").findViewById(R.id.tv_item_list_jhglxd_dor));
        press(DialogInterface.BUTTON_POSITIVE);
        toast("确认收货成功");
        AppRun.waitUntil(() -> rows(orders).contains("交易成功"));
        // Confirming receipt ends the trade. Afterwards the money of users 3 and 5 is expected to
        // be 2018 and 1060.
        assertEquals(2018.0, Double.parseDouble(s(stored("users", "id", "3"), "money")), 0.001);
        assertEquals(1060.0, Double.parseDouble(s(stored("users", "id", "5"), "money")), 0.001);
    }
}
