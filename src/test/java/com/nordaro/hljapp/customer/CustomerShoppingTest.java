/*
 * Drives the seed customer through shopping under Robolectric. It signs in to the home tab,
 * searches from it, opens a result's detail screen and toggles collecting there, then adds goods
 * to the cart twice through the quantity picker and checks the cart. Each screen is reached from
 * the one before through AppRun.open or AppRun.next, so the steps must run in this order.
 * AppRun.waitUntil holds the test until asynchronous answers reach the views. AppRun.start runs
 * before the test and AppRun.stop after it.
 */
package com.nordaro.hljapp.customer;

import static com.nordaro.hljapp.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.customer.activity.CHomeActivity;
import com.nordaro.hljapp.customer.activity.GoodsDetailActivity;
import com.nordaro.hljapp.customer.activity.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the home tab, search, goods detail with collecting, and the quantity picker into the cart. */
@RunWith(RobolectricTestRunner.class)
public class CustomerShoppingTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void homeSearchDetailCollectAndAddToCart() {
        Activity home = AppRun.signIn("13800000001", "123456");
        // This is checked without waiting, so the list must already be filled when signIn returns,
        // while the order notice below is polled because it can arrive later.
        assertEquals("顺发五金店", text(row(home, R.id.recyclerView_homef_zxsp, 0), R.id.tv_item_homef_storename));
        AppRun.waitUntil(() -> "暂无最新订单".equals(text(home, R.id.tv_homef_gddd)));

        SearchActivity search = (SearchActivity) AppRun.open(home, R.id.tv_homef_search);
        // An empty query is refused with a toast before any list is shown.
        AppRun.click(search, R.id.btn_search);
        toast("搜索内容不能为空");
        // "SF-" yields at least two rows: row 1 is checked for its name and row 0 for the price
        // this customer pays.
        AppRun.type(search, R.id.edt_search, "SF-");
        AppRun.click(search, R.id.btn_search);
        View first = row(search, R.id.recyclview_search, 1);
        assertEquals("冲击电钻", text(first, R.id.tv_mc));
        // vipgrade 1 (silver) pays the member price
        assertEquals("¥27.0", text(row(search, R.id.recyclview_search, 0), R.id.tv_item_list_store_allf_price));
        // A query with no match shows a dialog, read through dialogText, and leaves the list with
        // no child views.
        AppRun.type(search, R.id.edt_search, "螺母");
        AppRun.click(search, R.id.btn_search);
        AppRun.waitUntil(() -> dialogText().equals("未搜索到商品"));
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.recyclview_search)).getChildCount());

        AppRun.type(search, R.id.edt_search, "扳手");
        AppRun.click(search, R.id.btn_search);
        AppRun.click(row(search, R.id.recyclview_search, 0));
        // The row click starts the detail screen, which AppRun.next hands back; its name is polled
        // because the goods load asynchronously, and the price matches the one the search list
        // showed.
        GoodsDetailActivity detail = (GoodsDetailActivity) AppRun.next(search);
        AppRun.waitUntil(() -> "活动扳手10寸".equals(text(detail, R.id.tv_goodsdetail_goodsName)));
        assertEquals("¥27.0", text(detail, R.id.tv_goodsdetail_price));

        // Collect, uncollect and collect again leave the goods collected, and each toast is
        // checked before the next click.
        AppRun.click(detail, R.id.ll_goodsdetail_sc);
        toast("收藏成功");
        assertEquals("已收藏", text(detail, R.id.tv_goodsdetail_sc));
        AppRun.click(detail, R.id.ll_goodsdetail_sc);
        toast("取消收藏成功");
        AppRun.click(detail, R.id.ll_goodsdetail_sc);
        toast("收藏成功");
        // a fresh detail screen reads the collection back from the server
        AppRun.click(search, R.id.btn_search);
        AppRun.click(row(search, R.id.recyclview_search, 0));
        GoodsDetailActivity again = (GoodsDetailActivity) AppRun.next(search);
        AppRun.waitUntil(() -> "已收藏".equals(text(again, R.id.tv_goodsdetail_sc)));

        // Each round starts the picker at 1, and plus, plus, minus leave 2, so two rounds give 2 +
        // 2 = 4.
        for (int times = 0; times < 2; times++) {
            Activity select = AppRun.open(detail, R.id.bt_goodsdetail_jrgwc);
            assertEquals("库存30把", text(select, R.id.tv_goodsdetail_select_kucun));
            AppRun.click(select, R.id.imgb_gooddetail_select_jiahao);
            AppRun.click(select, R.id.imgb_gooddetail_select_jiahao);
            AppRun.click(select, R.id.imgb_gooddetail_select_jianhao);
            AppRun.click(select, R.id.bt_goodsdetail_select_confirm);
            // The test waits for both the toast and the picker closing, and ShadowToast.reset
            // clears the toasts so the second round cannot pass on the first round's toast.
            AppRun.waitUntil(() -> toastIs("添加购物车成功") && select.isFinishing());
            ShadowToast.reset();
        }
        // the two additions are one cart line of 4
        Activity cart = CartOrderTest.openCart(home);
        View line = CartOrderTest.goods(cart, 0, 0);
        assertEquals("x4", text(line, R.id.tv_item_view_myshoptrolley_num));
        // The first store row's remark carries the total, 4 × ¥27.0 = ¥108.0.
        assertTrue(text(row(cart, R.id.recyclview_custerm_shoptrolley, 0), R.id.tv_item_list_myshoptrolley_remark).contains("¥108.0"));
        leaveBeforeAnswer(CHomeActivity.class, left -> { });
    }
}
