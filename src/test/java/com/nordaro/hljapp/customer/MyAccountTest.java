/*
 * Checks the bill screens against the customer's orders. An empty bill shows a notice first. An
 * address is then added so that MineSteps.buy can confirm three orders to it, and two of those
 * orders are marked paid straight in the server's store. The reopened bill's line chart covers six
 * months and its pie chart splits this month's spending by category. paid recomputes each order's
 * cost from the stored row for the percentage and price checks. The detail screen opened from the
 * bill lists the paid orders.
 */
package com.nordaro.hljapp.customer;

import static com.nordaro.hljapp.AppRun.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;

/** My bill (MyAccountActivity's charts) and its detail (MyAccountDetailAcitivity), from the customer's paid orders. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /** What the order's goods cost (price × quantity), as the server keeps it. */
    private static double paid(String orderId) throws Exception {
        // Only the first product is read, which fits because each order bought here holds one
        // goods; 2 of a goods at unit price p gives 2p.
        JsonObject p = stored("orders", "id", orderId).getAsJsonArray("products").get(0).getAsJsonObject();
        return p.get("productUnitprice").getAsDouble() * p.get("productNum").getAsInt();
    }

    @Test
    public void billShowsPaidOrdersByMonthAndCategory() throws Exception {
        Activity home = MineSteps.home(R.id.rb_customer_4);
        AppRun.open(home, R.id.ll_minef_wdzd);
        AppRun.waitUntil(() -> "暂无账单信息".equals(dialogText()));

        // buy confirms to the default address, so one must exist first.
        MineSteps.addAddress(AppRun.open(home, R.id.ll_minef_dzb), "张三", "13800000001", 0, "泉城路1号");
        String wrench = MineSteps.buy("111", 2);
        String drill = MineSteps.buy("112", 1);
        MineSteps.buy("111", 1);
        MineSteps.paid(wrench);
        MineSteps.paid(drill);

        Activity bill = AppRun.open(home, R.id.ll_minef_wdzd);
        LineChart line = bill.findViewById(R.id.lineChart_myacc);
        PieChart pie = bill.findViewById(R.id.pieChart_myacc);
        AppRun.waitUntil(() -> line.getData() != null && pie.getData() != null);
        // Six months up to this one; the unpaid third order does not count.
        assertEquals(6, line.getData().getXValCount());
        // Calendar.MONTH counts from zero, so for example March gives 2 + 1 = "3月".
        assertEquals((Calendar.getInstance().get(Calendar.MONTH) + 1) + "月", line.getData().getXVals().get(5));
        // This month's value of 2 matches the two paid orders.
        assertEquals(2f, line.getData().getDataSet().getYVals().get(5).getVal(), 0);
        assertEquals(0f, line.getData().getDataSet().getYVals().get(4).getVal(), 0);
        // This month's spending by top category: power tools (the newer order), then hand tools.
        double power = paid(drill), hand = paid(wrench);
        assertEquals(Arrays.asList("电动工具", "手动工具"), pie.getData().getXVals());
        // Shares are whole percentages: for example, with power 330 and hand 54, 330 / 384 × 100 =
        // 85.9 rounds to 86.
        assertEquals(Math.round(power / (power + hand) * 100), pie.getData().getDataSet().getYVals().get(0).getVal(), 0.01);
        assertEquals(Math.round(hand / (power + hand) * 100), pie.getData().getDataSet().getYVals().get(1).getVal(), 0.01);

        Activity detail = AppRun.open(bill, R.id.tv_myacc_ckmx);
        RecyclerView list = list(detail, R.id.recyclview_myaccde);
        // Only the two paid orders are listed, with the newer drill order first, and the wrench
        // row's price text equals String.valueOf(hand), such as "54.0".
        AppRun.waitUntil(() -> MineSteps.count(list) == 2);
        assertEquals("冲击电钻", text(list, 0, R.id.tv_item_list_accde_name));
        assertEquals(String.valueOf(hand), text(list, 1, R.id.tv_item_list_accde_price));
    }
}
