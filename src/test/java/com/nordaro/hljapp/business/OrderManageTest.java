package com.nordaro.hljapp.business;

import static com.nordaro.hljapp.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.customer.MineSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** The shop's customer orders: shipping, refunds, returns and exchanges, logistics and completed orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderManageTest {

    /** The customer's home (mine tab) while the customer is signed in. */
    private static Activity customer;

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void shopShipsPaidOrdersAndTheCustomerSeesThemShipped() throws Exception {
        String[] ids = customerOrders(2, "111", 2, "112", 1, "111", 1);
        Activity home = AppRun.signIn("13800000002", "123456");
        Activity list = open(home, R.id.rb_2, R.id.ll1);
        assertEquals(View.VISIBLE, row(list, R.id.tv_ddh, ids[0]).findViewById(R.id.tv2).getVisibility());
        assertEquals(View.GONE, row(list, R.id.tv_ddh, ids[2]).findViewById(R.id.tv2).getVisibility());
        ship(list, ids[0], 1, "");
        toast("请输入快递单号");
        ship(list, ids[0], 1, "ZT2026121701");
        ship(list, ids[1], 0, "SF2026121702");
        AppRun.waitUntil(() -> row(list, R.id.tv_ddh, ids[1]).findViewById(R.id.tv3).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list, R.id.tv_ddh, ids[0]).findViewById(R.id.tv2).getVisibility());
        AppRun.click(row(list, R.id.tv_ddh, ids[0]).findViewById(R.id.tv3));
        AppRun.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertTrue(shadowOf(list).getNextStartedActivity().getStringExtra("url").endsWith("wuliu?orderId=" + ids[0]));

        Activity logistics = open(home, R.id.rb_2, R.id.ll5);
        assertEquals("中通快递 ZT2026121701", text(row(logistics, R.id.tv_ddh, ids[0]), R.id.tv_jy));
        assertEquals("顺丰速运 SF2026121702", text(row(logistics, R.id.tv_ddh, ids[1]), R.id.tv_jy));

        // the customer's order list shows both shipped
        Activity customerHome = AppRun.signIn("13800000001", "123456");
        AppRun.click(customerHome, R.id.rb_customer_3);
        AppRun.click(AppRun.row(customerHome, R.id.recyclview_custerm_business, 1));
        Activity mine = AppRun.next(customerHome);
        RecyclerView orders = list(mine, R.id.recyclerv_myorder_all);
        AppRun.waitUntil(() -> laid(orders).getChildCount() == 3);
        int shipped = 0;
        for (int i = 0; i < 3; i++) if ("已发货".equals(text(orders.getChildAt(i), R.id.tv_item_list_myorder_state))) shipped++;
        assertEquals(2, shipped);
    }

    @Test
    public void refundsReturnsAndExchangesAreAgreedOrRefused() throws Exception {
        String[] ids = customerOrders(4, "111", 1, "112", 1, "111", 2, "112", 2);
        MineSteps.shipped(ids[2]);
        MineSteps.shipped(ids[3]);
        String[] asked = {"orderId", "reason"};
        customerAsks(R.string.c_myorder_sqtk, asked, ids[0], "拍错了");
        customerAsks(R.string.c_myorder_sqtk, asked, ids[1], "不想要了");
        String[] thh = {"orderId", "status", "reason"};
        customerAsks(R.string.c_myorder_sqthh, thh, ids[2], "1", "尺寸不对");
        customerAsks(R.string.c_myorder_sqthh, thh, ids[3], "2", "换个型号");

        Activity home = AppRun.signIn("13800000002", "123456");
        Activity refunds = open(home, R.id.rb_2, R.id.ll3);
        answer(refunds, ids[1], R.id.tv2, "");
        // a refusal without a reason is refused: the request stays open
        AppRun.settle(500);
        assertEquals("退款待我方处理", text(row(refunds, R.id.tv_ddh, ids[1]), R.id.tv_jy));
        answer(refunds, ids[1], R.id.tv2, "已经打包");
        toast("操作成功");
        answer(refunds, ids[0], R.id.tv1, null);
        AppRun.waitUntil(() -> "交易关闭\n(退款已同意)".equals(text(row(refunds, R.id.tv_ddh, ids[0]), R.id.tv_jy)));
        assertEquals("待发货\n(退款已拒绝)", text(row(refunds, R.id.tv_ddh, ids[1]), R.id.tv_jy));

        Activity returns = open(home, R.id.rb_2, R.id.ll2);
        answer(returns, ids[2], R.id.tv1, null);
        AppRun.waitUntil(() -> "交易关闭\n(退换货已同意)".equals(text(row(returns, R.id.tv_ddh, ids[2]), R.id.tv_jy)));
        answer(returns, ids[3], R.id.tv1, null);
        AppRun.waitUntil(() -> "已发货\n(退换货已同意)".equals(text(row(returns, R.id.tv_ddh, ids[3]), R.id.tv_jy)));
        // the refunded and the returned wrenches are back in stock
        assertEquals(30, stored("goods", "id", "111").get("stock").getAsInt());

        // completed orders: the two closed ones online, an outbound sale offline
        PrintTest.outboundSale("{\"productId\":\"111\",\"productName\":\"活动扳手10寸\",\"shuliang\":2,\"unitPrice\":25.0},"
                + "{\"productId\":\"112\",\"productName\":\"冲击电钻\",\"shuliang\":1,\"unitPrice\":325.0}");
        Activity done = open(home, R.id.rb_2, R.id.ll6);
        RecyclerView online = list(done, R.id.recycler_view);
        AppRun.waitUntil(() -> laid(online).getChildCount() == 2);
        assertEquals("交易关闭", text(online.getChildAt(1), R.id.tv_jy));
        ((TabLayout) done.findViewById(R.id.tablayout_b_confirm_order)).getTabAt(1).select();
        AppRun.waitUntil(() -> ((FragmentActivity) done).getSupportFragmentManager().getFragments().size() == 2);
        View offlineTab = ((FragmentActivity) done).getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView offline = list(offlineTab, R.id.recycler_view);
        AppRun.waitUntil(() -> laid(offline).getChildCount() == 1);
        assertEquals("共2种商品 合计：¥375.0(含运费)", text(offline.getChildAt(0), R.id.tv_item_list_myorder_remark));
    }

    /**
     * The seed customer adds an address and buys each goods (id, count, …) from its page; the first paid orders are
     * paid (the payment service's notice). Gives the order ids; the customer stays signed in.
     */
    static String[] customerOrders(int paid, Object... goods) throws Exception {
        customer = MineSteps.home(R.id.rb_customer_4);
        MineSteps.addAddress(AppRun.open(customer, R.id.ll_minef_dzb), "张三", "13800000001", 0, "泉城路1号");
        String[] ids = new String[goods.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = MineSteps.buy((String) goods[2 * i], (Integer) goods[2 * i + 1]);
            if (i < paid) MineSteps.paid(ids[i]);
        }
        return ids;
    }

    /** A request of the customer's app, as its order screen sends it (with the customer's session). */
    static void customerAsks(int endpoint, String[] keys, String... values) {
        String[] answer = new String[1];
        new HttpTools(customer, s -> answer[0] = s).http(customer.getString(R.string.base) + customer.getString(endpoint), keys, values);
        AppRun.waitUntil(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("\"flag\":1"));
    }

    /** Opens an entry of a tab of the shop's home. */
    static Activity open(Activity home, int tab, int entry) {
        AppRun.click(home, tab);
        return AppRun.open(home, entry);
    }

    /** The row of an order list that shows the order (its number ends the text of numberId). */
    static View row(Activity list, int numberId, String orderId) {
        RecyclerView rows = list(list, R.id.recycler_view);
        View[] hit = new View[1];
        AppRun.waitUntil(() -> {
            laid(rows);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView number = rows.getChildAt(i).findViewById(numberId);
                if (number != null && number.getText().toString().replace("(线上)", "").replace("(线下)", "").endsWith(orderId)) {
                    hit[0] = rows.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return hit[0];
    }

    /** Ships an order from the order list: the ship button, a courier and the waybill number. */
    static void ship(Activity list, String orderId, int courier, String number) {
        AppRun.click(row(list, R.id.tv_ddh, orderId).findViewById(R.id.tv2));
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(courier);
        ((EditText) dialog.findViewById(R.id.et)).setText(number);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Agrees (tv1) to or refuses (tv2, with the reason typed in the box it opens) an after-sale request from its row. */
    static void answer(Activity list, String orderId, int button, String reason) {
        AppRun.click(row(list, R.id.tv_ddh, orderId).findViewById(button));
        if (reason == null) return;
        typeInDialog(reason);
        press(DialogInterface.BUTTON_POSITIVE);
    }
}
