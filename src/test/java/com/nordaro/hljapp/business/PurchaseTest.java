/*
 * Buys brand goods as the signed-in shop, then checks the pay screen and the server store. The
 * helpers chain the screens: pick chooses a spec row and types its count, submit waits for the
 * order screen and opens the pay screen, and wallet reads the money of user 2. That balance starts
 * at 10000, as the online-payment test shows. The paths covered are the cart, an immediate buy
 * paid online and a collage buy. After paying, the tests check wallet balances, carts, stock and
 * collage rows.
 */
package com.nordaro.hljapp.business;

import static com.nordaro.hljapp.business.PurchaseGoodsTest.detail;
import static com.nordaro.hljapp.AppRun.*;
import static com.nordaro.hljapp.business.ShopScreens.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.supplier.activity.SMineWdqbCzActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hljserver.HljServer;

/** Jobs 3 and 4: spec and quantity, the purchase cart, submitting, paying (wallet, online, collage). */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /** Picks count of the spec named in the select screen. */
    static void pick(Activity select, String spec, int count) {
        AppRun.click(row(select, R.id.recyclerView_pgoodsdetail_select, spec));
        AppRun.type(select, R.id.edt_pgoodsdetail_select_num, "" + count);
    }

    /** Submits the order screen and opens the pay screen. */
    static Activity submit(Activity order) {
        // The consignee name 王店长 appearing shows the order screen has loaded, after which the
        // settle button is tapped.
        AppRun.waitUntil(() -> "王店长".equals(text(order, R.id.tv_confirmpurchaseorder_name)));
        return AppRun.open(order, R.id.tv_confirmpurchaseorder_jiesuan);
    }

    static double wallet() {
        return Double.parseDouble(s(stored("users", "id", "2"), "money"));
    }

    @Test
    public void cartOrderPaidFromTheWalletWithHaixing() {
        // The screwdriver set goes into the cart first through its own detail screen, because each
        // detail call signs in and opens one goods.
        Activity other = AppRun.open(detail("十字螺丝刀套装"), R.id.bt_pgoodsdetail_jrgwc);
        pick(other, "6件套 红柄", 2);
        AppRun.click(other, R.id.bt_pgoodsdetail_select_confirm);
        toast("添加购物车成功");
        Activity detail = detail("活动扳手10寸");
        Activity select = AppRun.open(detail, R.id.bt_pgoodsdetail_jrgwc);
        AppRun.click(select, R.id.bt_pgoodsdetail_select_confirm);
        toast("您未选择任何规格的商品");
        pick(select, "10寸 银色", 3);
        pick(select, "10寸 黑色", 4);
        AppRun.click(select, R.id.bt_pgoodsdetail_select_confirm);
        toast("添加购物车成功");

        Activity cart = AppRun.open(detail, R.id.tv_pgoodsdetail_gwc);
        // 194 covers the two screwdriver sets and the seven wrenches. Removing the sets drops it
        // to 130, so the two sets cost 64.
        AppRun.waitUntil(() -> "合计：¥194.0".equals(text(cart, R.id.tv_zongjia)));
        clickIn(row(list(cart, R.id.recyclview_purchase_car), "十字螺丝刀套装"), R.id.bt_item_purchase_car_slide_del);
        press(DialogInterface.BUTTON_POSITIVE);
        AppRun.waitUntil(() -> "合计：¥130.0".equals(text(cart, R.id.tv_zongjia)));
        assertTrue(!rows(list(cart, R.id.recyclview_purchase_car)).contains("十字螺丝刀套装"));
        // Two cart rows remain, one per wrench spec.
        assertEquals(2, HljServer.store.rows("pcarts").size());
        // The ¥19.0 row is one wrench spec. Tapping its iv1 takes one piece off, so 130 − 19 =
        // 111.
        AppRun.click(row(list(cart, R.id.recyclview_purchase_car), "¥19.0").findViewById(R.id.iv1));
        AppRun.waitUntil(() -> "合计：¥111.0".equals(text(cart, R.id.tv_zongjia)));
        AppRun.click(cart, R.id.tv_jh);

        Activity pay = submit(AppRun.next(cart));
        AppRun.click(pay, R.id.bt_confirm_pay);
        // Paying without a payment method chosen is refused.
        toast("请先选择支付方式");
        AppRun.click(pay, R.id.switch_purchase_select_payway_shiyonggz);
        AppRun.click(pay, R.id.ll_payway_purse);
        // Turning on the switch takes 5 off, so 111 − 5 = 106. The wallet then loses that amount,
        // 10000 − 106 = 9894.
        assertEquals("确认支付  ¥106.0", text(pay, R.id.bt_confirm_pay));
        AppRun.click(pay, R.id.bt_confirm_pay);
        toast("提交成功");
        assertEquals(9894.0, wallet(), 0.001);
        assertEquals("1", s(stored("users", "id", "2"), "haixing"));
        assertEquals(0, HljServer.store.rows("pcarts").size());
        // Ordering from the cart empties it, and the first spec of goods 101 is expected at stock
        // 117 afterwards.
        assertEquals("117", s(stored("goods", "id", "101").getAsJsonArray("specs").get(0).getAsJsonObject(), "stock"));
    }

    @Test
    public void aWalletTooSmallSendsToRechargeAndOnlinePaymentLeavesItUnpaid() {
        Activity detail = detail("冲击电钻");
        Activity select = AppRun.open(detail, R.id.bt_pgoodsdetail_ljgm);
        // Forty drills in one order; the pay screen is expected to show the v_payway_purse view
        // for it.
        pick(select, "800W 蓝色", 40);
        Activity pay = submit(AppRun.open(select, R.id.bt_pgoodsdetail_select_confirm));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.v_payway_purse).getVisibility());
        AppRun.click(pay, R.id.ll_payway_alipay);
        AppRun.click(pay, R.id.bt_confirm_pay);
        // Online payment ends in a 支付失败 dialog. The purchase stays at pay_status 0, the wallet
        // stays at 10000, and the recharge link still opens the recharge screen.
        AppRun.waitUntil(() -> dialogText().equals("支付失败"));
        assertEquals("0", s(HljServer.store.rows("purchases").get(0), "pay_status"));
        assertEquals(10000.0, wallet(), 0.001);
        assertTrue(AppRun.open(pay, R.id.tv_confirmpay_tj_purse_charge) instanceof SMineWdqbCzActivity);
    }

    @Test
    public void collageBuyJoinsAGroupAndShowsInMyCollageBuys() {
        Activity detail = detail("活动扳手10寸");
        Activity select = AppRun.open(detail, R.id.bt_pgoodsdetail_mspd);
        AppRun.click(select, R.id.bt_pgoodsdetail_select_confirm);
        // A collage buy also needs a spec chosen first.
        toast("您未选择任何规格的商品");
        pick(select, "10寸 银色", 4);
        Activity pay = submit(AppRun.open(select, R.id.bt_pgoodsdetail_select_confirm));
        // Four pieces in the collage cost 60, which is 15 each, and the wallet then loses 60.
        assertEquals("确认支付  ¥60.0", text(pay, R.id.bt_confirm_pay));
        AppRun.click(pay, R.id.ll_payway_purse);
        AppRun.click(pay, R.id.bt_confirm_pay);
        toast("提交成功");
        assertEquals(9940.0, wallet(), 0.001);

        // Signs in again to get back to the home screen and open the collage-buys list.
        Activity home = AppRun.signIn("13800000002", "123456");
        Activity mine = AppRun.open(home, R.id.ll_myshop_djq);
        AppRun.waitUntil(() -> rows(list(mine, R.id.recycler_view)).contains("拼单中"));
        assertTrue(rows(list(mine, R.id.recycler_view)).contains("x4"));
        // The collage row for goods 101 counts the 4 pieces bought.
        assertEquals(4, stored("collages", "goods_id", "101").get("fnumber").getAsInt());
    }
}
