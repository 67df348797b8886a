/*
 * End-to-end Robolectric test across two accounts. The seed shop buys two goods through
 * BrandScreens.buy, which makes two separate orders. The brand account signs in, checks its
 * pending counts and list, and backs out of the ship dialog once before confirming one order. It
 * then finds that order under completed, and the shop finally sees it marked shipped in its
 * purchase details. AppRun.start and AppRun.stop bracket each test, and waitUntil polls for
 * screens that load asynchronously before anything is asserted.
 */
package com.nordaro.hljapp.supplier;

import static com.nordaro.hljapp.AppRun.*;
import static com.nordaro.hljapp.supplier.BrandScreens.buy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.fragment.PurchaseXiangdanFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The brand's orders: shops' purchases wait to be shipped, the brand ships them, the shop sees them shipped. */
@RunWith(RobolectricTestRunner.class)
public class BrandOrderTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void shipAnOrderThatTheShopThenSeesShipped() {
        // The wrench is bought with a count of 3, and the shop's last check looks for that same 3
        // as 共3件商品.
        buy("活动扳手10寸", "10寸 银色", 3, R.id.bt_pgoodsdetail_ljgm);
        buy("十字螺丝刀套装", "6件套 红柄", 2, R.id.bt_pgoodsdetail_ljgm);

        Activity home = AppRun.signIn("13800000003", "123456");
        // The home counts arrive after sign-in, so the test waits on the pending count before
        // reading the all-orders count.
        AppRun.waitUntil(() -> "2".equals(text(home, R.id.tv_notCompleNum)));
        assertEquals("2", text(home, R.id.tv_allOrderNum));
        AppRun.click(home, R.id.rb_2);
        Activity waiting = AppRun.open(home, R.id.ll_dcl);
        RecyclerView orders = list(waiting, R.id.recycler_view);
        AppRun.waitUntil(() -> rows(orders).contains("活动扳手10寸"));
        // These checks match substrings of the row text exactly, including the two spaces before
        // the price, so any change to the row layout breaks them.
        assertTrue(rows(orders), rows(orders).contains("十字螺丝刀套装  ¥32.0 x2"));
        assertTrue(rows(orders).contains("共1种商品 合计：¥54.0(含运费)"));

        clickIn(row(orders, "活动扳手10寸"), R.id.tv_item_sordermanager_qrfh);
        assertEquals("您确认要发货吗？", dialogText());
        // Cancelling must leave the order pending, which is why the ship button is clicked a
        // second time before confirming.
        press(DialogInterface.BUTTON_NEGATIVE);
        clickIn(row(orders, "活动扳手10寸"), R.id.tv_item_sordermanager_qrfh);
        press(DialogInterface.BUTTON_POSITIVE);
        // Only the confirmed order leaves the pending list; the screwdriver order must stay.
        AppRun.waitUntil(() -> !rows(orders).contains("活动扳手10寸"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(orders).contains("十字螺丝刀套装"));

        Activity done = AppRun.open(home, R.id.ll_ywc);
        RecyclerView shipped = list(done, R.id.recycler_view);
        AppRun.waitUntil(() -> rows(shipped).contains("活动扳手10寸"));
        assertTrue(rows(shipped).contains("已完成（待用户确认）"));
        // The unshipped order must not show up among completed ones.
        assertFalse(rows(shipped).contains("十字螺丝刀套装"));

        // Signing in as the shop switches the app's account; the purchases screen keeps its detail
        // list in the second tab's PurchaseXiangdanFragment.
        Activity shop = AppRun.signIn("13800000002", "123456");
        AppRun.click(shop, R.id.rb_4);
        Activity purchases = AppRun.open(shop, R.id.ll5);
        ((TabLayout) purchases.findViewById(R.id.tablayout)).getTabAt(1).select();
        RecyclerView mine = list(fragmentView(purchases, PurchaseXiangdanFragment.class), R.id.recycler_view);
        AppRun.waitUntil(() -> rows(mine).contains("已发货"));
        assertTrue(texts(row(mine, "已发货")).contains("共3件商品"));
    }
}
