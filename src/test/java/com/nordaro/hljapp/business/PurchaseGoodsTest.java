/*
 * Walks the brand goods screens a signed-in shop reaches from its home: the goods detail opened
 * from a home collage row, and the brand's shop with its home, all-goods and new-goods tabs and
 * its search. It also covers the detail opened by a scanned barcode and the call to the brand.
 * Each test waits on a visible text before asserting, because these screens fill in after they
 * open.
 */
package com.nordaro.hljapp.business;

import static com.nordaro.hljapp.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.PurchaseGoodsBarcodeDetailActivity;
import com.nordaro.hljapp.business.activity.PurchaseGoodsIdDetailActivity;
import com.nordaro.hljapp.business.fragment.PurchaseShopAllGoodsFragment;
import com.nordaro.hljapp.business.fragment.PurchaseShopHomeFragment;
import com.nordaro.hljapp.business.fragment.PurchaseShopNewGoodsFragment;

import net.x52im.rainbowav.demo.AVChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 2 and 7: brand goods by id and by scanned barcode, the brand's shop, and calling the brand. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseGoodsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /** Signs the shop in and opens the brand goods of the home's collage row that holds name. */
    static Activity detail(String name) {
        // Signing in on each call restarts from the home screen, so a test needing two detail
        // screens signs in twice.
        Activity home = AppRun.signIn("13800000002", "123456");
        AppRun.click(row(home, R.id.recyclerView_child0, name));
        Activity detail = AppRun.next(home);
        // Returns only once the name is shown, so callers can read the other fields after their
        // own waits.
        AppRun.waitUntil(() -> text(detail, R.id.tv_pgoodsdetail_goodsName).equals(name));
        return detail;
    }

    @Test
    public void goodsDetailLeadsToTheBrandShopAndItsSearch() {
        Activity detail = detail("活动扳手10寸");
        assertTrue(detail instanceof PurchaseGoodsIdDetailActivity);
        // The field tv_pgoodsdetail_gwc_jb showing 0 is what this test waits on before reading the
        // other fields.
        AppRun.waitUntil(() -> "0".equals(text(detail, R.id.tv_pgoodsdetail_gwc_jb)));
        assertTrue(text(detail, R.id.tv_pgoodsdetail_gys).contains("精工工具"));
        assertEquals("¥ 14.0", text(detail, R.id.tv_pgoodsdetail_pd2_price));
        assertEquals("100成团", text(detail, R.id.tv_pgoodsdetail_pd2_num));
        assertEquals("促销：可获赠 2.0 元 代金券", text(detail, R.id.tv_pgoodsdetail_yh));

        Activity shop = AppRun.open(detail, R.id.tv_pgoodsdetail_jrdp);
        RecyclerView home = fragmentView(shop, PurchaseShopHomeFragment.class).findViewById(R.id.recycler_view);
        AppRun.waitUntil(() -> rows(home).contains("十字螺丝刀套装"));
        assertTrue(rows(home).contains("活动扳手10寸"));
        RecyclerView all = fragmentView(shop, PurchaseShopAllGoodsFragment.class).findViewById(R.id.recycler_view);
        AppRun.waitUntil(() -> rows(all).contains("十字螺丝刀套装"));
        // The drill belongs to another brand, 宏达五金, as the barcode test shows, so this brand's
        // shop must not list it.
        assertTrue(!rows(all).contains("冲击电钻"));
        View price = ((View) all.getParent()).findViewById(R.id.ll_jg);
        // The first tap of the price sort puts the wrench first, and the second tap reverses the
        // order so the screwdriver set leads.
        AppRun.click(price);
        AppRun.waitUntil(() -> rows(all).startsWith("活动扳手10寸"));
        AppRun.click(price);
        AppRun.waitUntil(() -> rows(all).startsWith("十字螺丝刀套装"));
        ((TabLayout) shop.findViewById(R.id.tablayout)).getTabAt(2).select();
        // Tab 2 is the new-goods fragment, whose list must also put the screwdriver set first.
        AppRun.waitUntil(() -> rows(fragmentView(shop, PurchaseShopNewGoodsFragment.class).findViewById(R.id.recycler_view)).startsWith("十字螺丝刀套装"));

        Activity search = AppRun.open(shop, R.id.ib_myshop_search);
        AppRun.click(search, R.id.tv_search);
        // An empty query is refused. The query 螺丝 then matches the screwdriver set but not the
        // wrench.
        toast("搜索内容不能为空");
        AppRun.type(search, R.id.edt_search, "螺丝");
        AppRun.click(search, R.id.tv_search);
        AppRun.waitUntil(() -> rows(search, R.id.recyclview_search).contains("十字螺丝刀套装"));
        assertTrue(!rows(search, R.id.recyclview_search).contains("活动扳手"));
    }

    @Test
    public void scannedBarcodeOpensTheBrandGoodsAndAnUnknownOneIsRefused() {
        Activity home = AppRun.signIn("13800000002", "123456");
        AppRun.click(home, R.id.imgv_myshop_saomagou);
        scan(home, "6901234500035");
        // A known barcode opens the barcode variant of the detail, not the id variant that the
        // home rows open.
        Activity found = AppRun.next(home);
        assertTrue(found instanceof PurchaseGoodsBarcodeDetailActivity);
        AppRun.waitUntil(() -> text(found, R.id.tv_pgoodsdetail_goodsName).equals("冲击电钻"));
        assertTrue(text(found, R.id.tv_pgoodsdetail_gys).contains("宏达五金"));

        AppRun.click(home, R.id.imgv_myshop_saomagou);
        scan(home, "6900000000000");
        // An unknown barcode still opens a screen, which then shows a not-found dialog.
        AppRun.next(home);
        AppRun.waitUntil(() -> dialogText().contains("未找到"));
    }

    @Test
    public void callingTheBrandSignsInAndOpensTheCallScreen() {
        Activity detail = detail("冲击电钻");
        AppRun.click(detail, R.id.tv_pgoodsdetail_lx);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A lambda cannot assign a local variable, so a one-element array carries the started
        // intent out. The first non-null result is kept because getNextStartedActivity hands each
        // started intent out once.
        Intent[] call = new Intent[1];
        AppRun.waitUntil(() -> (call[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(AVChatActivity.class.getName(), call[0].getComponent().getClassName());
        // The brand's account 10005 must arrive as toAccount; the default 0 would mean the extra
        // is missing.
        assertEquals(10005L, call[0].getLongExtra("toAccount", 0));
        toast("通讯连接成功");
    }
}
