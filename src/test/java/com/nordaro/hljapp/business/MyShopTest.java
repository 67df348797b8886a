/*
 * Tests for the signed-in shop's own storefront, opened from its home. The tests check which goods
 * each fragment shows, how the price header toggles the sort order of all goods, the newest-first
 * list reached through the home's "more" entry, and search by name, including its empty and
 * no-result cases. Each test starts and stops the app through AppRun.
 */
package com.nordaro.hljapp.business;

import static com.nordaro.hljapp.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.fragment.MyShopAllGoodsFragment;
import com.nordaro.hljapp.business.fragment.MyShopHomeFragment;
import com.nordaro.hljapp.business.fragment.MyShopNewGoodsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My shop, opened from the shop home: goods on sale by category, all goods sorted, search. */
@RunWith(RobolectricTestRunner.class)
public class MyShopTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void theShopShowsItsGoodsByCategoryAndSortedByPrice() {
        Activity shop = open(AppRun.signIn("13800000002", "123456"), R.id.ll_myshop_wddp);
        // The home fragment shows the wrench but not the drill, while the all-goods fragment lists
        // both.
        RecyclerView home = fragmentView(shop, MyShopHomeFragment.class).findViewById(R.id.recycler_view);
        AppRun.waitUntil(() -> rows(home).contains("活动扳手10寸"));
        assertFalse(rows(home).contains("冲击电钻"));

        RecyclerView all = fragmentView(shop, MyShopAllGoodsFragment.class).findViewById(R.id.recycler_view);
        AppRun.waitUntil(() -> rows(all).contains("冲击电钻"));
        // Each tap on the price header flips the order: the first tap puts the wrench before the
        // drill, the second the drill before the wrench. rows gives one string, so comparing
        // indexOf positions compares where the names appear in it.
        AppRun.click(fragmentView(shop, MyShopAllGoodsFragment.class).findViewById(R.id.ll_jg));
        AppRun.waitUntil(() -> rows(all).indexOf("活动扳手10寸") < rows(all).indexOf("冲击电钻"));
        AppRun.click(fragmentView(shop, MyShopAllGoodsFragment.class).findViewById(R.id.ll_jg));
        AppRun.waitUntil(() -> rows(all).indexOf("冲击电钻") < rows(all).indexOf("活动扳手10寸"));
        // One of the goods shows a stock of 6.
        assertTrue(rows(all).contains("库存：6件"));
    }

    @Test
    public void theHomesMoreOpensTheNewestGoodsFirst() {
        Activity shop = open(AppRun.signIn("13800000002", "123456"), R.id.tv_child4_more);
        RecyclerView newest = fragmentView(shop, MyShopNewGoodsFragment.class).findViewById(R.id.recycler_view);
        AppRun.waitUntil(() -> rows(newest).contains("活动扳手10寸"));
        // In the newest list the drill comes before the wrench.
        assertTrue(rows(newest).indexOf("冲击电钻") < rows(newest).indexOf("活动扳手10寸"));
    }

    @Test
    public void searchFindsTheShopsGoodsByName() {
        Activity shop = open(AppRun.signIn("13800000002", "123456"), R.id.ll_myshop_wddp);
        Activity search = open(shop, R.id.iv_myshop_search);
        // Searching with an empty box is refused with a toast.
        AppRun.click(search, R.id.tv_search);
        toast("搜索内容不能为空");
        AppRun.type(search, R.id.edt_search, "电钻");
        AppRun.click(search, R.id.tv_search);
        AppRun.waitUntil(() -> rows(search, R.id.recyclview_search).contains("冲击电钻"));
        // getChildCount counts the row views laid out, so 电钻 must match exactly one row.
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.recyclview_search)).getChildCount());
        AppRun.type(search, R.id.edt_search, "锤子");
        AppRun.click(search, R.id.tv_search);
        // 锤子 matches nothing, which is shown in a dialog that is then dismissed.
        AppRun.waitUntil(() -> "未搜索到商品".equals(dialogText()));
        press(DialogInterface.BUTTON_POSITIVE);
    }
}
