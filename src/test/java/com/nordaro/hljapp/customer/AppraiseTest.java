/*
 * Follows a customer from two one-item purchases to rating the older order in my evaluations.
 * MineSteps pays and ships both orders, and the customer receives them through my orders. The
 * goods are then rated with stars, words and two gallery photos, and after that the store gets its
 * delivery and service marks. Each submit first meets the toast for whichever mark is still
 * missing. Finally the rated order is reopened to see it read back from the server, a stored photo
 * is fetched, and the points log is checked for the five points the evaluation earned.
 */
package com.nordaro.hljapp.customer;

import static com.nordaro.hljapp.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

/** My evaluations (MyAppraiseAcitivity): a received order's goods rated with photos, then its store; then viewed. */
@RunWith(RobolectricTestRunner.class)
public class AppraiseTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /** Receives each shipped order through my orders' list (after the payment and the shop's shipping). */
    private static void receive(Activity home, int count) {
        // Row 1 of the trade tab's list opens my orders.
        AppRun.click(row(home, R.id.recyclview_custerm_business, 1));
        Activity orders = AppRun.next(home);
        RecyclerView list = list(orders, R.id.recyclerv_myorder_all);
        for (int n = 0; n < count; n++) {
            int row = n;
            // Waits until both orders are listed and row n offers the receive button. Receiving
            // changes a row's state but keeps it in place, so n moves on to the next order.
            AppRun.waitUntil(() -> MineSteps.count(list) == count && "确认收货".equals(text(list, row, R.id.tv_item_list_myorder_dor)));
            AppRun.click(row(list, n).findViewById(R.id.tv_item_list_myorder_dor));
            press(DialogInterface.BUTTON_POSITIVE);
            toast("确认收货成功");
            // The server's answer must show on the same row before the next row is touched.
            AppRun.waitUntil(() -> "交易成功".equals(text(list, row, R.id.tv_item_list_myorder_state)));
        }
    }

    @Test
    public void goodsWithPhotosThenTheStoreAreRatedAndShownAgain() throws Exception {
        MineSteps.gallery(3);
        Activity home = MineSteps.home(R.id.rb_customer_4);
        MineSteps.addAddress(AppRun.open(home, R.id.ll_minef_dzb), "张三", "13800000001", 0, "泉城路1号");
        String older = MineSteps.buy("111", 1);
        String newer = MineSteps.buy("112", 1);
        AppRun.click(home, R.id.rb_customer_3);
        AppRun.waitUntil(() -> home.findViewById(R.id.recyclview_custerm_business) != null);
        for (String order : new String[]{older, newer}) {
            MineSteps.paid(order);
            MineSteps.shipped(order);
        }
        receive(home, 2);
        // Points are read after both receipts, so the later +5 belongs to the evaluation alone.
        int points = stored("users", "id", "1").get("jifen").getAsInt();

        // Row 3 of the trade tab opens my evaluations.
        AppRun.click(row(home, R.id.recyclview_custerm_business, 3));
        Activity mine = AppRun.next(home);
        RecyclerView orders = list(mine, R.id.recyclview_custerm_myappraise);
        AppRun.waitUntil(() -> MineSteps.count(orders) == 2);
        assertEquals("待评价", text(orders, 0, R.id.tv_item_list_myappraise_state));
        assertEquals("待评价", text(orders, 1, R.id.tv_item_list_myappraise_state));
        AppRun.click(row(orders, 0).findViewById(R.id.tv_item_list_myappraise_dor));
        Activity store = AppRun.next(mine);
        AppRun.click(store, R.id.tv_title_right);
        // Submitting the store with nothing marked is refused with the delivery prompt.
        toast("请评价物流");

        // The goods first: stars, words and two photos from the gallery.
        RecyclerView goods = store.findViewById(R.id.recyclerv_myappraise_list);
        assertEquals("评价", text(goods, 0, R.id.tv_item_list_myappraise_store_pj));
        AppRun.click(row(goods, 0).findViewById(R.id.tv_item_list_myappraise_store_pj));
        Activity rate = AppRun.next(store);
        // Submits are tried first without stars and then without photos, so each refusal is seen
        // in turn.
        AppRun.click(rate, R.id.tv_title_right);
        toast("请评价商品");
        AppRun.click(rate, R.id.checkb_myappraise_edt_sp5);
        AppRun.type(rate, R.id.edt_myappraise_edt, "很好用");
        AppRun.click(rate, R.id.tv_title_right);
        toast("请选择图片");
        // The first tile of the photo grid opens the picker, and MineSteps.pick takes two photos
        // from it.
        AppRun.click(row(rate.findViewById(R.id.recyclerv_myappraise_edt), 0));
        MineSteps.pick(rate, 2);
        AppRun.click(rate, R.id.tv_title_right);
        toast("订单评价成功");
        back(store, rate);
        // Once the goods are rated, their button changes from rating to viewing.
        assertEquals("查看", text(goods, 0, R.id.tv_item_list_myappraise_store_pj));

        // Then the store: four stars for delivery, good service.
        AppRun.click(store, R.id.checkb_myappraise_store_wl4);
        AppRun.click(store, R.id.tv_title_right);
        toast("请评价服务态度");
        ((RadioButton) store.findViewById(R.id.rb_myappraise_store_fhp)).setChecked(true);
        AppRun.click(store, R.id.tv_title_right);
        toast("订单评价成功");
        back(mine, store);
        AppRun.waitUntil(() -> "已评价".equals(text(orders, 0, R.id.tv_item_list_myappraise_state)));
        assertEquals("待评价", text(orders, 1, R.id.tv_item_list_myappraise_state));
        // The evaluation added exactly 5 points.
        assertEquals(points + 5, stored("users", "id", "1").get("jifen").getAsInt());

        // Shown again, read from the server: the stars, the service, the goods' words and its two stored photos.
        AppRun.click(row(orders, 0).findViewById(R.id.tv_item_list_myappraise_dor));
        Activity shown = AppRun.next(mine);
        // The stars and the service come back from the server, so the test waits for the load to
        // finish.
        AppRun.waitUntil(() -> ((CheckBox) shown.findViewById(R.id.checkb_myappraise_store_wl4)).isChecked());
        assertEquals("好", text(shown, R.id.tv_myappraise_store_dengji));
        assertTrue(((RadioButton) shown.findViewById(R.id.rb_myappraise_store_fhp)).isChecked());
        RecyclerView shownGoods = shown.findViewById(R.id.recyclerv_myappraise_list);
        AppRun.waitUntil(() -> "查看".equals(text(shownGoods, 0, R.id.tv_item_list_myappraise_store_pj)));
        AppRun.click(row(shownGoods, 0).findViewById(R.id.tv_item_list_myappraise_store_pj));
        Activity view = AppRun.next(shown);
        AppRun.waitUntil(() -> "很好用".equals(text(view, R.id.edt_myappraise_edt)));
        assertEquals("非常好", text(view, R.id.tv_myappraise_edt_spdengji));
        assertEquals(2, MineSteps.count(view.findViewById(R.id.recyclerv_myappraise_edt)));
        JsonObject saved = null;
        // The last appraisal row holding a second photo is the goods rating just made, since only
        // the goods were given photos.
        for (JsonObject a : hljserver.HljServer.store.rows("appraisals")) if (a.has("pic2")) saved = a;
        // Fetching the stored path from the local server shows the photo was kept and is served,
        // not only recorded in the row.
        try (InputStream in = new URL("http://127.0.0.1:8080/HLJ/" + saved.get("pic2").getAsString()).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // Points: shopping for each received order, and the evaluation.
        AppRun.click(home, R.id.rb_customer_4);
        Activity jifen = AppRun.open(home, R.id.ll_minef_wdjf);
        RecyclerView logs = jifen.findViewById(R.id.recyclview_custerm_myjifen);
        // There are three logs: one shopping entry for each received order, plus the evaluation,
        // listed newest first.
        AppRun.waitUntil(() -> MineSteps.count(logs) == 3);
        assertEquals(String.valueOf(points + 5), text(jifen, R.id.tv_myjifen_jifen));
        assertEquals("评价", text(logs, 0, R.id.tv_item_list_myjifen_name));
        assertEquals("+5", text(logs, 0, R.id.tv_item_list_myjifen_jifen));
        assertEquals("购物", text(logs, 1, R.id.tv_item_list_myjifen_name));
    }
}
