/*
 * Drives the customer's "my orders" screen the way a user would and checks what each action does
 * to the row labels, toasts, dialogs and stored JSON records. setUp signs in, keeps the home
 * activity and adds an address before any test buys. Each test seeds orders through MineSteps and
 * opens the orders screen with openOrders. It then works on the rows through tab, waitState and
 * press, which poll because the lists fill asynchronously. The first test moves orders across the
 * all, unfinished and finished tabs; the second holds receipt while a return/exchange request
 * waits for the shop.
 */
package com.nordaro.hljapp.customer;

import static com.nordaro.hljapp.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.customer.activity.BuyPaywaySelectActivity;
import com.nordaro.hljapp.customer.activity.MyOrderQueryWuliuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** My orders (MyOrderActivity's three tabs) and what the customer does to an order in each state. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    /**
     * Indexed by tab position (0 all, 1 unfinished, 2 finished), so this order must match the
     * TabLayout's tab order, or tab() will wait on the wrong list.
     */
    private static final int[] LISTS = {R.id.recyclerv_myorder_all, R.id.recyclerv_myorder_wwc, R.id.recyclerv_myorder_ywc};

    /**
     * The home activity kept from setUp; openOrders starts the orders screen from it.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        AppRun.start();
        home = MineSteps.home(R.id.rb_customer_4);
        // The address is added in setUp, so it exists before any MineSteps.buy call in the tests.
        MineSteps.addAddress(AppRun.open(home, R.id.ll_minef_dzb), "张三", "13800000001", 0, "泉城路1号");
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /**
     * Switches home to its third bottom tab and taps row 1 of that tab's list; the activity this
     * starts is returned as the orders screen.
     */
    private Activity openOrders() {
        AppRun.click(home, R.id.rb_customer_3);
        AppRun.click(row(home, R.id.recyclview_custerm_business, 1));
        return AppRun.next(home);
    }

    /** Selects the tab (0 all, 1 unfinished, 2 finished) and waits for its list to hold count orders. */
    private static RecyclerView tab(Activity orders, int tab, int count) {
        ((TabLayout) orders.findViewById(R.id.tablayout_myorder)).getTabAt(tab).select();
        // The tab's list view may not exist right after select(), so this waits for it before
        // list() looks it up.
        AppRun.waitUntil(() -> orders.findViewById(LISTS[tab]) != null);
        RecyclerView list = list(orders, LISTS[tab]);
        // Waits for exactly count rows, so a list still loading or holding stale rows doesn't
        // pass.
        AppRun.waitUntil(() -> MineSteps.count(list) == count);
        return list;
    }

    private static void waitState(RecyclerView list, int n, String state) {
        // The count > n check comes first so text() is never read from a row that has not been
        // bound yet.
        AppRun.waitUntil(() -> MineSteps.count(list) > n && state.equals(text(list, n, R.id.tv_item_list_myorder_state)));
    }

    private static void press(RecyclerView list, int n, int button, String label) {
        // Checking the label first makes a row in the wrong state fail here rather than trigger a
        // different action.
        assertEquals(label, text(list, n, button));
        AppRun.click(row(list, n).findViewById(button));
    }

    /** Types the reason into the app's input dialog and confirms it. */
    private static void reason(String text) {
        typeInDialog(text);
        // Confirm is pressed even for an empty text, which is how the test reaches the "请输入退款原因"
        // toast.
        AppRun.press(DialogInterface.BUTTON_POSITIVE);
    }

    private static String detailState() {
        // Builds "state|reason" and adds "|rejection reason" only when that row is visible, e.g.
        // "处理中|买多了" before the shop answers, "被拒绝|颜色不对|商品已使用" after a refusal.
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String s = ((TextView) d.findViewById(R.id.tv_item_dialog_cktkthhxq_state)).getText() + "|"
                + ((TextView) d.findViewById(R.id.tv_item_dialog__cktkthhxq_sqyy)).getText();
        if (d.findViewById(R.id.ll_item_dialog_cktkthhxq).getVisibility() == View.VISIBLE) {
            s += "|" + ((TextView) d.findViewById(R.id.tv_item_dialog__cktkthhxq_bhyy)).getText();
        }
        // Dismissing matters for a later call: without it the old dialog would still be showing
        // and the wait above would pass before the new detail dialog appears.
        d.dismiss();
        return s;
    }

    @Test
    public void ordersMoveBetweenTabsAsTheyAreCancelledPaidRefundedAndReceived() throws Exception {
        // Three orders for goods 111 ×1, 112 ×2 and 111 ×3; the last is the newest and sits at row
        // 0 of the all tab, which is why cancelling row 0 returns 3 to stock.
        String first = MineSteps.buy("111", 1);
        String second = MineSteps.buy("112", 2);
        String third = MineSteps.buy("111", 3);
        // Stock is read after all buys, so the cancel check below expects exactly the 3 units of
        // the third order back.
        int stock = stored("goods", "id", "111").get("stock").getAsInt();
        Activity orders = openOrders();
        RecyclerView all = tab(orders, 0, 3);
        for (int n = 0; n < 3; n++) assertEquals("待付款", text(all, n, R.id.tv_item_list_myorder_state));
        com.google.gson.JsonObject p = stored("orders", "id", second).getAsJsonArray("products").get(0).getAsJsonObject();
        // The total is the unit price times 2, concatenated as a Java double; a unit price of 16.0
        // would read "合计：¥32.0(含运费)".
        assertEquals("共1种商品 合计：¥" + p.get("productUnitprice").getAsDouble() * 2 + "(含运费)", text(all, 1, R.id.tv_item_list_myorder_remark));

        // Cancel the newest: it closes and its goods go back to stock.
        press(all, 0, R.id.tv_item_list_myorder_dol, "取消订单");
        // Confirms the cancel dialog; the toast and the 交易关闭 state only follow after this press.
        AppRun.press(DialogInterface.BUTTON_POSITIVE);
        toast("取消订单成功");
        waitState(all, 0, "交易关闭");
        assertEquals(stock + 3, stored("goods", "id", "111").get("stock").getAsInt());

        // Settle an unpaid one: the pay screen gets its order and payment data.
        press(all, 1, R.id.tv_item_list_myorder_dor, "结算");
        // getNextStartedActivity consumes the intent, so the wait only peeks and the intent is
        // taken once.
        AppRun.waitUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(BuyPaywaySelectActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(second, pay.getStringExtra("orderId"));
        // The pay screen receives the order id both directly and inside the alipay sign string as
        // out_trade_no.
        assertTrue(pay.getStringExtra("alipaySign").contains("out_trade_no=" + second));

        // The third order is closed, so after paying the first two the unfinished tab holds 2,
        // with second (newer) at row 0 and first at row 1.
        MineSteps.paid(first);
        MineSteps.paid(second);
        RecyclerView open = tab(orders, 1, 2);
        waitState(open, 0, "待发货");
        press(open, 0, R.id.tv_item_list_myorder_dor, "提醒发货");
        toast("提醒发货成功");
        press(open, 0, R.id.tv_item_list_myorder_dol, "申请退款");
        // An empty reason is rejected with a toast, so the button must be pressed again before a
        // real reason is accepted.
        reason("");
        toast("请输入退款原因");
        press(open, 0, R.id.tv_item_list_myorder_dol, "申请退款");
        reason("买多了");
        toast("申请退款成功");
        // After a successful refund request the left button turns into the detail link, which
        // opens the dialog read by detailState.
        AppRun.waitUntil(() -> "查看申请退款详情".equals(text(open, 0, R.id.tv_item_list_myorder_dol)));
        AppRun.click(row(open, 0).findViewById(R.id.tv_item_list_myorder_dol));
        assertEquals("处理中|买多了", detailState());

        // first is shipped; tab() then selects the all tab and goes back to the unfinished one
        // before first's row at index 1 is expected to read 已发货.
        MineSteps.shipped(first);
        tab(orders, 0, 3);
        RecyclerView open2 = tab(orders, 1, 2);
        waitState(open2, 1, "已发货");
        press(open2, 1, R.id.tv_item_list_myorder_dom, "查看物流");
        Activity wuliu = AppRun.next(orders);
        assertTrue(wuliu instanceof MyOrderQueryWuliuActivity);
        // The logistics screen gets a url extra; its body must contain the carrier and a tracking
        // number built from first's id.
        try (InputStream in = new URL(wuliu.getIntent().getStringExtra("url")).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("顺丰速运 SF100" + first));
        }
        press(open2, 1, R.id.tv_item_list_myorder_dor, "确认收货");
        AppRun.press(DialogInterface.BUTTON_POSITIVE);
        toast("确认收货成功");
        // Received orders leave the unfinished tab, leaving only second there.
        AppRun.waitUntil(() -> MineSteps.count(open2) == 1);

        // The finished tab holds the cancelled third order at row 0 and the received first order
        // at row 1.
        RecyclerView done = tab(orders, 2, 2);
        assertEquals("交易关闭", text(done, 0, R.id.tv_item_list_myorder_state));
        assertEquals("交易成功", text(done, 1, R.id.tv_item_list_myorder_state));
        // Rating the store from the row turns it into viewing the rating.
        press(done, 1, R.id.tv_item_list_myorder_dor, "评价");
        // forResult runs the lambda inside the rating screen the button started; ticking a score
        // and a radio button and then submitting produces the success toast.
        AppRun.forResult(orders, store -> {
            AppRun.click(store, R.id.checkb_myappraise_store_wl4);
            ((RadioButton) store.findViewById(R.id.rb_myappraise_store_fhp)).setChecked(true);
            AppRun.click(store, R.id.tv_title_right);
            toast("订单评价成功");
        });
        AppRun.waitUntil(() -> "查看评价".equals(text(done, 1, R.id.tv_item_list_myorder_dor)));
    }

    @Test
    public void returnOrExchangeHoldsReceiptUntilTheShopDecides() throws Exception {
        // One order is bought, paid and shipped first, so the row starts in the 已发货 state that
        // offers 申请退换货.
        String order = MineSteps.buy("112", 1);
        MineSteps.paid(order);
        MineSteps.shipped(order);
        Activity orders = openOrders();
        RecyclerView all = tab(orders, 0, 1);
        waitState(all, 0, "已发货");

        press(all, 0, R.id.tv_item_list_myorder_dol, "申请退换货");
        // Confirming with no type chosen is refused with a toast, and the request has to be opened
        // again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("请选择退换货类型");
        press(all, 0, R.id.tv_item_list_myorder_dol, "申请退换货");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) d.findViewById(R.id.rb_item_dialog_sqthh_hh)).setChecked(true);
        ((EditText) d.findViewById(R.id.edt_item_dialog_sqthh)).setText("颜色不对");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("申请退换货成功");
        AppRun.waitUntil(() -> "查看退换货详情".equals(text(all, 0, R.id.tv_item_list_myorder_dol)));
        // Choosing the exchange radio button stores service_kind "2" on the order.
        assertEquals("2", stored("orders", "id", order).get("service_kind").getAsString());

        press(all, 0, R.id.tv_item_list_myorder_dor, "确认收货");
        AppRun.press(DialogInterface.BUTTON_POSITIVE);
        // While the request is pending, confirming receipt is refused through a dialog instead of
        // a toast.
        AppRun.waitUntil(() -> "退换货申请处理中，暂不能确认收货".equals(dialogText()));

        // The shop refuses (its screen leaves this on the order): the reason shows, and the goods can be received.
        stored("orders", "id", order).addProperty("service_status", "03");
        stored("orders", "id", order).addProperty("service_backreason", "商品已使用");
        AppRun.click(row(all, 0).findViewById(R.id.tv_item_list_myorder_dol));
        assertEquals("被拒绝|颜色不对|商品已使用", detailState());
        press(all, 0, R.id.tv_item_list_myorder_dor, "确认收货");
        AppRun.press(DialogInterface.BUTTON_POSITIVE);
        toast("确认收货成功");
        waitState(all, 0, "交易成功");
    }
}
