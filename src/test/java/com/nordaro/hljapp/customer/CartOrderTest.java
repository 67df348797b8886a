/*
 * Walks a customer through the cart, the order confirmation and the pay screen. pick goes to the
 * home tab, searches, opens the first hit, and either adds it to the cart or buys it now.
 * addAddress creates a new address from the confirm screen, answering the region picker with a
 * fixed result. wechatAnswers plays the WeChat app's pay reply. One test checks the cart's
 * selection and totals, failed payments, and the order left unpaid. The other checks that stock
 * caps both cart checkout and buying now.
 */
package com.nordaro.hljapp.customer;

import static com.nordaro.hljapp.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.customer.activity.BuyPaywaySelectActivity;
import com.nordaro.hljapp.customer.activity.ConfirmOrderNewAcitivity;
import com.nordaro.hljapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the cart, confirming an order (address, stock, totals) and the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class CartOrderTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /** The WeChat app's pay answer, as it hands it to the app's WeChat pay screen. */
    static void wechatAnswers(Activity pay, int errCode) {
        forget(pay);
        // Builds the pay reply as a bundle aimed at the app's WXPayEntryActivity and sends it
        // through the WeChat SDK channel, so the entry screen receives the given errCode.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = pay.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(pay, args);
        // The entry screen is the next one started, and it must already be finishing after it
        // handles the reply.
        assertTrue(AppRun.next(pay).isFinishing());
    }

    /** From the customer home: the trade tab, then its cart tile. */
    static Activity openCart(Activity home) {
        AppRun.click(home, R.id.rb_customer_3);
        // Row 0 of the trade tab's list is the cart tile.
        AppRun.click(row(home, R.id.recyclview_custerm_business, 0));
        return AppRun.next(home);
    }

    /** The goods line index of the cart's store row. */
    static View goods(Activity cart, int store, int index) {
        LinearLayout lines = row(cart, R.id.recyclview_custerm_shoptrolley, store).findViewById(R.id.ll_item_list_myshoptrolley);
        // The cart fills its lines after it loads, so this waits until the wanted index exists.
        AppRun.waitUntil(() -> lines.getChildCount() > index);
        return lines.getChildAt(index);
    }

    /** Searches from the home, opens the first hit and puts count of it in the cart (or buys it now). */
    static Activity pick(Activity home, String search, int count, int button) {
        Activity s = search(home, search);
        AppRun.click(row(s, R.id.recyclview_search, 0));
        Activity detail = AppRun.next(s);
        AppRun.waitUntil(() -> text(detail, R.id.tv_goodsdetail_goodsName).length() > 0);
        AppRun.click(detail, button);
        Activity select = AppRun.next(detail);
        // The loop assumes the selector starts at one piece, so a count of 4 takes three taps on
        // the plus button.
        for (int n = 1; n < count; n++) AppRun.click(select, R.id.imgb_gooddetail_select_jiahao);
        AppRun.click(select, R.id.bt_goodsdetail_select_confirm);
        // Buy now goes on to the confirm screen and returns it. Adding to the cart stays on the
        // same screen, shows the toast and returns null.
        if (button == R.id.bt_goodsdetail_ljgm) return AppRun.next(select);
        toast("添加购物车成功");
        return null;
    }

    /** The search screen, opened from the home tab, after searching text. */
    static Activity search(Activity home, String text) {
        AppRun.click(home, R.id.rb_customer_1);
        // The search box is clicked only once the home tab's view holds it.
        AppRun.waitUntil(() -> home.findViewById(R.id.tv_homef_search) != null);
        Activity s = AppRun.open(home, R.id.tv_homef_search);
        AppRun.type(s, R.id.edt_search, text);
        AppRun.click(s, R.id.btn_search);
        return s;
    }

    /** On the confirm screen: address book, a new address, then picking it. */
    static void addAddress(Activity confirm) {
        Activity book = AppRun.open(confirm, R.id.ll_confirmorder_address);
        Activity edit = AppRun.open(book, R.id.tv_title_right);
        AppRun.type(edit, R.id.edt_mine_dzb_addedit_name, "张三");
        AppRun.type(edit, R.id.edt_mine_dzb_addedit_phone, "13800000001");
        AppRun.type(edit, R.id.edt_mine_dzb_addedit_detail, "文化东路5号");
        AppRun.click(edit, R.id.tv_mine_dzb_addedit_zone);
        // the region picker answers as its screen does
        Intent zone = shadowOf(edit).getNextStartedActivity();
        // This hands the edit screen the result the region picker would return: the province, city
        // and district codes joined by commas, together with the joined name. The confirm screen
        // later shows that name ahead of the detail address.
        shadowOf(edit).receiveResult(zone, Activity.RESULT_OK, new Intent().putExtra("region_code", "370000,370100,370102").putExtra("region_name", "山东省济南市历下区"));
        AppRun.click(edit, R.id.bt_mine_dzb_addedit_confirm);
        back(book, edit);
        // Tapping the first address picks it for the order and returns to the confirm screen.
        AppRun.click(row(book, R.id.recyclview_custerm_mine_dzb, 0));
        back(confirm, book);
    }

    @Test
    public void cartCheckoutOrderAndUnpaidPayment() {
        Activity home = AppRun.signIn("13800000001", "123456");
        Activity cart = openCart(home);
        // An empty cart shows a dialog. The screen is closed so the next openCart starts a fresh
        // one.
        AppRun.waitUntil(() -> dialogText().equals("购物车中暂无商品"));
        cart.finish();
        pick(home, "扳手", 2, R.id.bt_goodsdetail_jrgwc);
        pick(home, "电钻", 1, R.id.bt_goodsdetail_jrgwc);

        cart = openCart(home);
        // Both goods come from one store, so they share row 0 and the drill is its second line.
        assertEquals("冲击电钻", text(goods(cart, 0, 1), R.id.tv_item_view_myshoptrolley_goodsName));
        AppRun.click(cart, R.id.tv_shoptrolley_jiesuan);
        // Nothing is selected yet, so checkout is refused.
        toast("请选择要结算的商品");
        AppRun.click(goods(cart, 0, 1).findViewById(R.id.bt_item_view_shoptrolley_slide_del));
        toast("删除成功");
        // This effectively final copy of the cart is what lets the lambda below read it.
        Activity c = cart;
        AppRun.waitUntil(() -> ((ViewGroup) row(c, R.id.recyclview_custerm_shoptrolley, 0).findViewById(R.id.ll_item_list_myshoptrolley)).getChildCount() == 1);
        // Checking the store selects its one remaining line, two wrenches for ¥54.0.
        AppRun.click(row(cart, R.id.recyclview_custerm_shoptrolley, 0).findViewById(R.id.checkb_item_list_myshoptrolley_store));
        assertEquals("¥54.0", text(cart, R.id.tv_shoptrolley_price));
        AppRun.click(cart, R.id.tv_shoptrolley_jiesuan);

        ConfirmOrderNewAcitivity confirm = (ConfirmOrderNewAcitivity) AppRun.next(cart);
        // The confirm screen has no address yet, so it asks for one and refuses to go on.
        AppRun.waitUntil(() -> dialogText().equals("您还未添加地址，请先添加地址"));
        AppRun.click(confirm, R.id.tv_confirmorder_jiesuan);
        toast("请先选择配送地址");
        addAddress(confirm);
        assertEquals("山东省济南市历下区文化东路5号", text(confirm, R.id.tv_confirmorder_address));
        AppRun.click(confirm, R.id.tv_confirmorder_jiesuan);

        BuyPaywaySelectActivity pay = (BuyPaywaySelectActivity) AppRun.next(confirm);
        assertEquals("价格：¥54.0", text(pay, R.id.tv_payway_price));
        AppRun.click(pay, R.id.bt_confirm_pay);
        toast("请先选择支付方式");
        AppRun.click(pay, R.id.ll_payway_wechat);
        AppRun.click(pay, R.id.bt_confirm_pay);
        // A cancelled WeChat payment ends in the failure dialog.
        wechatAnswers(pay, BaseResp.ErrCode.ERR_USER_CANCEL);
        AppRun.waitUntil(() -> dialogText().equals("支付失败"));
        press(DialogInterface.BUTTON_POSITIVE);
        AppRun.click(pay, R.id.ll_payway_alipay);
        AppRun.click(pay, R.id.bt_confirm_pay);
        // Alipay fails here too, and the pay screen stays open.
        AppRun.waitUntil(() -> dialogText().equals("支付失败"));
        assertTrue(!pay.isFinishing());

        // the order stays unpaid on the home tab, the cart line went into it and the stock moved
        AppRun.click(home, R.id.rb_customer_2);
        AppRun.click(home, R.id.rb_customer_1);
        AppRun.waitUntil(() -> "待付款".equals(text(home, R.id.tv_homef_zxdd_state)));
        assertEquals("1", text(home, R.id.tv_homef_wwcdd));
        assertEquals("2", text(row(home, R.id.recyclview_homef_order, 0), R.id.tv_item_list_homef_zxdd_num));
        openCart(home);
        AppRun.waitUntil(() -> dialogText().equals("购物车中暂无商品"));
        // The wrench stock shown in the search results reflects the two wrenches in the unpaid
        // order.
        assertEquals("库存：28件", text(row(search(home, "扳手"), R.id.recyclview_search, 0), R.id.tv_kc));
    }

    @Test
    public void stockLimitsCartCheckoutAndOrders() {
        Activity home = AppRun.signIn("13800000001", "123456");
        // two additions of 4 make a cart line of 8 drills, over the stock of 6
        pick(home, "电钻", 4, R.id.bt_goodsdetail_jrgwc);
        // The second addition joins the first on one line, making 8 drills.
        pick(home, "电钻", 4, R.id.bt_goodsdetail_jrgwc);
        Activity cart = openCart(home);
        AppRun.click(goods(cart, 0, 0).findViewById(R.id.checkb_item_view_myshoptrolley_goods));
        AppRun.click(cart, R.id.tv_shoptrolley_jiesuan);
        // Checkout compares the line's count with the stock and names the goods in its refusal.
        toast("商品“冲击电钻”的购买数量已超过库存，暂时不能结算");

        // buying all six now empties the stock; the goods can't be chosen again
        Activity confirm = pick(home, "电钻", 6, R.id.bt_goodsdetail_ljgm);
        addAddress(confirm);
        Activity pay = AppRun.open(confirm, R.id.tv_confirmorder_jiesuan);
        // ¥1950.0 is the total for all six drills.
        assertEquals("价格：¥1950.0", text(pay, R.id.tv_payway_price));
        Activity s = search(home, "电钻");
        AppRun.click(row(s, R.id.recyclview_search, 0));
        Activity detail = AppRun.next(s);
        AppRun.waitUntil(() -> text(detail, R.id.tv_goodsdetail_goodsName).length() > 0);
        AppRun.click(detail, R.id.bt_goodsdetail_ljgm);
        // Confirming the selector's default count runs into the stock of 0 left by the six-drill
        // order.
        AppRun.click(AppRun.next(detail), R.id.bt_goodsdetail_select_confirm);
        toast("此规格商品库存为0");
    }
}
