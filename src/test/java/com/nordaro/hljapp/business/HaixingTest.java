/*
 * Tests for the shop owner's haixing credits and the suppliers list, run under Robolectric against
 * the app and the test server that AppRun starts before each test and stops after it. The first
 * test buys credits with wallet money and checks the count, the log and the wallet. The second
 * checks the empty supplier list, buys a drill through a purchase order paid from the wallet, and
 * then checks that its seller appears, can be searched, and opens its shop.
 */
package com.nordaro.hljapp.business;

import static com.nordaro.hljapp.AppRun.*;
import static com.nordaro.hljapp.business.PurchaseTest.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.PurchaseInShopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: haixing credits (list, buying from the wallet) and my suppliers. */
@RunWith(RobolectricTestRunner.class)
public class HaixingTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void haixingBoughtFromTheWalletShowsInTheList() {
        // The mine screen's haixing entry starts at 5, and the empty log is announced by the
        // 暂无海星明细 dialog.
        Activity mine = open(ShopScreens.mine(), R.id.ll_mycollagebuy);
        AppRun.waitUntil(() -> "5".equals(text(mine, R.id.tv_myyouhuiquan_value)));
        AppRun.waitUntil(() -> dialogText().equals("暂无海星明细"));
        AppRun.click(mine, R.id.tv_title_right);
        forResult(mine, buy -> {
            AppRun.click(buy, R.id.bt_ok);
            // An empty count is refused before any price is shown. A count of 3 at the unit price
            // 1.0 costs 3 × 1.0 = 3.0.
            toast("请输入购买数量");
            AppRun.type(buy, R.id.edt_myhaixing_buy_num, "3");
            assertEquals("目前海星单价为1.0元，本次购买需支付3.0元", text(buy, R.id.tv_myhaixing_buy_price));
            AppRun.click(buy, R.id.bt_ok);
            toast("购买成功");
        });
        // The count goes from 5 to 5 + 3 = 8. The log gains a 购买 row of + 3, and the wallet must
        // read 9997.0 after the 3.0 payment.
        AppRun.waitUntil(() -> "8".equals(text(mine, R.id.tv_myyouhuiquan_value)));
        String log = rows(mine, R.id.recyclview_myyouhuiquan);
        assertTrue(log, log.contains("购买") && log.contains("+ 3"));
        assertEquals(9997.0, wallet(), 0.001);
    }

    @Test
    public void brandsBoughtFromAreMySuppliers() {
        // Before anything has been bought, the supplier list is empty and says so in a dialog,
        // which is dismissed.
        open(ShopScreens.mine(), R.id.ll_mygongyingshang);
        AppRun.waitUntil(() -> dialogText().equals("暂无供应商"));
        press(DialogInterface.BUTTON_POSITIVE);

        FragmentActivity purchase = PurchaseOrderTest.purchase();
        AppRun.waitUntil(() -> rows(PurchaseOrderTest.goods(purchase)).contains("冲击电钻"));
        PurchaseOrderTest.order(purchase, "冲击电钻");
        // The new order is paid from the wallet, through the pay screen opened from its 待付款 row.
        AppRun.click(row(PurchaseOrderTest.orders(purchase), "待付款").findViewById(R.id.tv_item_list_jhglxd_dor));
        forResult(purchase, pay -> {
            AppRun.click(pay, R.id.ll_payway_purse);
            AppRun.click(pay, R.id.bt_confirm_pay);
        });

        forget(purchase);
        Activity suppliers = open(ShopScreens.mine(), R.id.ll_mygongyingshang);
        // Only the brand the drill was bought from becomes a supplier: 宏达五金 appears with its main
        // business, and 精工工具 does not.
        AppRun.waitUntil(() -> rows(list(suppliers, R.id.recycler_view)).contains("宏达五金"));
        assertTrue(!rows(list(suppliers, R.id.recycler_view)).contains("精工工具"));
        assertTrue(rows(list(suppliers, R.id.recycler_view)).contains("主营业务：电动工具批发"));
        AppRun.type(suppliers, R.id.et_mygongyingshang_search, "精工");
        AppRun.click(suppliers, R.id.bt_mygongyingshang_search);
        // A search for a name that is not a supplier empties the list and brings back the empty
        // dialog. Searching 宏达 finds the row again.
        AppRun.waitUntil(() -> dialogText().equals("暂无供应商"));
        assertEquals("", rows(list(suppliers, R.id.recycler_view)));
        AppRun.type(suppliers, R.id.et_mygongyingshang_search, "宏达");
        AppRun.click(suppliers, R.id.bt_mygongyingshang_search);
        AppRun.waitUntil(() -> rows(list(suppliers, R.id.recycler_view)).contains("宏达五金"));
        AppRun.click(row(list(suppliers, R.id.recycler_view), "宏达五金"));
        // Tapping the supplier opens its purchase shop, with storeId 22 in the intent.
        Activity shop = AppRun.next(suppliers);
        assertTrue(shop instanceof PurchaseInShopActivity);
        assertEquals("22", shop.getIntent().getStringExtra("storeId"));
    }
}
