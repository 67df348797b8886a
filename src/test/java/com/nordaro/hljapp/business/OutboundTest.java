/*
 * Tests for selling from stock through the warehouse entry of the mine tab. Goods are picked by
 * category, by search or by barcode scan. The picked lines are carried into the submit screen,
 * where extra 补单 lines can be added before the outbound order is posted. The tests then compare
 * the screens, the printed receipt and the statistics charts with the rows the test server stored.
 * Each test starts and stops the app through AppRun.
 */
package com.nordaro.hljapp.business;

import static com.nordaro.hljapp.AppRun.*;
import static com.nordaro.hljapp.business.ShopScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonObject;
import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.PrintOrderWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import hljserver.HljServer;

/** Selling from stock (仓库管理 in the mine tab): by category, search or scan, the outbound order, its receipt, the statistics. */
@RunWith(RobolectricTestRunner.class)
public class OutboundTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /** Scans a barcode and takes count units of it through the quantity dialog's 扫描完成. */
    private static void scanOut(Activity outbound, String code, String count) {
        // The title's right icon starts scanning. The quantity dialog is found by its tv_sz box,
        // so the count is typed only once that box exists.
        AppRun.click(outbound, R.id.iv_title_right);
        scan(outbound, code);
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sz) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sz)).setText(count);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Adds a line 包装袋 at the price and count through the 补单 dialog. */
    private static void addLine(Activity submit, String price, String count) {
        // The name is always 包装袋. Price and count are passed as text so that malformed values can
        // be tried.
        AppRun.click(submit, R.id.tv_title_right);
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edt_item_dialog_budan_name) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_item_dialog_budan_name)).setText("包装袋");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_item_dialog_budan_price)).setText(price);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_item_dialog_budan_num)).setText(count);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void goodsPickedByCategoryAndSearchAreSoldAndTheReceiptShowsThem() {
        Activity outbound = open(mine(), R.id.ll_ckgl);
        // Asking to submit before any goods is picked only gives the toast.
        AppRun.click(outbound, R.id.tv_jh);
        toast("请选择进货商品");
        AppRun.waitUntil(() -> rows(outbound, R.id.recycler_view).contains("活动扳手10寸"));
        clickIn(row(outbound, R.id.recycler_view, "活动扳手10寸"), R.id.iv2);
        clickIn(row(outbound, R.id.recycler_view, "活动扳手10寸"), R.id.iv2);
        // Two taps on the wrench row's iv2 take two units, and 56.0 means 28.0 each.
        assertEquals("合计：¥56.0", text(outbound, R.id.tv_zongjia));
        AppRun.click(outbound, R.id.bt_select);
        forResult(outbound, search -> {
            AppRun.type(search, R.id.edt_search, "电钻");
            AppRun.click(search, R.id.tv_search);
            AppRun.waitUntil(() -> rows(search, R.id.recyclview_search).contains("冲击电钻"));
            clickIn(row(search, R.id.recyclview_search, "冲击电钻"), R.id.iv2);
            AppRun.click(search, R.id.bt_purchase_search);
        });
        Activity[] print = new Activity[1];
        forResult(outbound, submit -> {
            // One drill added through search brings the total to 386.0, so the drill counts 386.0
            // − 56.0 = 330.0.
            assertEquals("合计：¥386.0", text(submit, R.id.tv1));
            // A price of "." and a count of 99999999999, more than an int can hold, are both
            // refused. The total quantity stays at 3: two wrenches and one drill.
            addLine(submit, ".", "2");
            toast("商品价格或数量格式不正确");
            addLine(submit, "0.5", "99999999999");
            toast("商品价格或数量格式不正确");
            assertEquals("总量：3", text(submit, R.id.tv2));
            // A valid line of 2 bags at 0.5 raises the quantity to 3 + 2 = 5.
            addLine(submit, "0.5", "2");
            assertEquals("总量：5", text(submit, R.id.tv2));
            AppRun.click(submit, R.id.bt_submit);
            toast("出库成功");
            print[0] = AppRun.next(submit);
        });
        assertTrue(print[0] instanceof PrintOrderWebActivity);

        // After the sale the server store must hold wrench stock 28, drill stock 5 and wrench
        // sales 14.
        assertEquals("28 5 14", s(stored("goods", "id", "111"), "stock") + " " + s(stored("goods", "id", "112"), "stock") + " "
                + s(stored("goods", "id", "111"), "sales"));
        // The sale is looked up by the orderId passed to the receipt screen: 56.0 + 330.0 + 2 ×
        // 0.5 = 387.0, 2 + 1 + 2 = 5 units, three product lines.
        JsonObject sale = stored("sales", "id", print[0].getIntent().getStringExtra("orderId"));
        assertEquals("387.0 5 3", s(sale, "p_money") + " " + s(sale, "p_number") + " " + sale.getAsJsonArray("products").size());
        WebView receipt = print[0].findViewById(R.id.web_order_print);
        // The receipt is HTML loaded into the WebView. It is read back through the shadow once a
        // load has been recorded.
        AppRun.waitUntil(() -> shadowOf(receipt).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(receipt).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("活动扳手10寸") && html.contains("包装袋") && html.contains("387"));
    }

    @Test
    public void aSaleOfMoreThanIsLeftIsRefusedAndMovesNoStock() {
        Activity outbound = open(mine(), R.id.ll_ckgl);
        AppRun.waitUntil(() -> rows(outbound, R.id.recycler_view).contains("活动扳手10寸"));
        // Three units of the scanned drill are taken.
        scanOut(outbound, "6901234500035", "3");
        forResult(outbound, submit -> {
            assertEquals("总量：3", text(submit, R.id.tv2));
            // The stock is lowered to 2 in the server store after the order screen is built, so
            // the submit asks for 3 against 2 and is refused.
            stored("goods", "id", "112").addProperty("stock", "2"); // meanwhile another till sold four
            AppRun.click(submit, R.id.bt_submit);
            toast("冲击电钻库存不足");
            AppRun.click(submit, R.id.iv_title_left);
        });
        // The refused sale left the stock at 2 and wrote no sales row.
        assertEquals("2", s(stored("goods", "id", "112"), "stock"));
        assertTrue(HljServer.store.rows("sales").isEmpty());
    }

    @Test
    public void theStatisticsDrawTheMonthsSaleAndTheMembers() {
        Activity home = mine();
        Activity outbound = open(home, R.id.ll_ckgl);
        AppRun.waitUntil(() -> rows(outbound, R.id.recycler_view).contains("活动扳手10寸"));
        // A single drill is sold, so the statistics cover exactly one sale.
        scanOut(outbound, "6901234500035", "1");
        forResult(outbound, submit -> {
            AppRun.click(submit, R.id.bt_submit);
            toast("出库成功");
        });
        AppRun.click(home, R.id.rb_1);
        // The home tab's line chart must end on the stored sale's p_money.
        AppRun.waitUntil(() -> home.findViewById(R.id.lineChart) != null && ((LineChart) home.findViewById(R.id.lineChart)).getData() != null);
        List<? extends Entry> money = ((LineChart) home.findViewById(R.id.lineChart)).getData().getDataSet().getYVals();
        assertEquals(HljServer.store.rows("sales").get(0).get("p_money").getAsFloat(), money.get(money.size() - 1).getVal(), 0.001);
        Activity stats = open(home, R.id.tv_child3_more);
        LineChart line = stats.findViewById(R.id.lineChart);
        AppRun.waitUntil(() -> line.getData() != null);
        List<? extends Entry> months = line.getData().getDataSet().getYVals();
        // On the statistics screen the last month's point is 1, and the bar chart's categories are
        // 手动工具 and 电动工具 in that order.
        assertEquals(1f, months.get(months.size() - 1).getVal(), 0);
        assertEquals("[手动工具, 电动工具]", ((BarChart) stats.findViewById(R.id.barChart)).getData().getXVals().toString());
        List<? extends Entry> members = ((PieChart) stats.findViewById(R.id.pieChart1)).getData().getDataSet().getYVals();
        // The first two member slices count 1 each and the next two 0. 王五 must appear in one of
        // the two top places.
        assertEquals("1.0 1.0 0.0 0.0", members.get(0).getVal() + " " + members.get(1).getVal() + " " + members.get(2).getVal() + " " + members.get(3).getVal());
        assertTrue(text(stats, R.id.tv_top1) + text(stats, R.id.tv_top2), (text(stats, R.id.tv_top1) + text(stats, R.id.tv_top2)).contains("王五"));
    }
}
