/*
 * The brand's home screen on seeded data, each test in its own AppRun run. The tests check that
 * only the brand's own goods on shelf appear and that the call service reports a connection. They
 * also check that reopening the screen after scrolling to the last page shows a stored name change
 * without duplicates. The search among its goods and a product's detail page with its group-buy
 * tiers are checked last.
 */
package com.nordaro.hljapp.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.nordaro.hljapp.AppRun.*;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.supplier.activity.SGoodsDetailActivity;
import com.nordaro.hljapp.supplier.activity.SHomeActivity;
import com.nordaro.hljapp.supplier.activity.SShopSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The brand's home: its goods and order counts, the search among its goods, a product's detail. */
@RunWith(RobolectricTestRunner.class)
public class BrandHomeTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void homeShowsOwnGoodsOnShelfAndSignsInToTheCallService() {
        Activity home = AppRun.signIn("13800000003", "123456");
        assertTrue(home instanceof SHomeActivity);
        AppRun.waitUntil(() -> rows(list(home, R.id.rv_shome_goods)).contains("十字螺丝刀套装"));
        String list = rows(list(home, R.id.rv_shome_goods));
        // The list text is the assertion message, so a failure shows what was listed.
        assertTrue(list, list.contains("活动扳手10寸") && list.contains("拼单价：¥15.0"));
        // A product not on the brand's shelf never appears on its home.
        assertTrue(list, !list.contains("冲击电钻"));
        assertEquals("0", text(home, R.id.tv_allOrderNum));
        // String.valueOf turns a missing toast into "null" rather than failing startsWith, so the
        // wait keeps polling until a toast appears.
        AppRun.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("通讯连接"));
        // The empty lambda adds no checks after the home is left.
        leaveBeforeAnswer(SHomeActivity.class, left -> { });
    }

    @Test
    public void comingBackAfterTheLastPageShowsTheGoodsAsTheyAreNow() {
        AppRun.signIn("13800000003", "123456");
        // A separate controller-built home lets the test drive pause, stop, restart and resume by
        // hand.
        ActivityController<SHomeActivity> home = Robolectric.buildActivity(SHomeActivity.class).setup();
        RecyclerView goods = list(home.get(), R.id.rv_shome_goods);
        AppRun.waitUntil(() -> rows(goods).contains("活动扳手10寸"));
        // A 1080×1 layout gives the list a real size, so the large scroll passes its end and asks
        // for the next page, which reports 没有更多了.
        goods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
        goods.layout(0, 0, 1080, 1);
        goods.scrollBy(0, 20000);
        toast("没有更多了");
        // The stored name changes behind the screen; only a reload after restart can show it.
        stored("goods", "id", "101").addProperty("name", "活动扳手12寸");
        home.pause().stop().restart().resume();
        AppRun.waitUntil(() -> rows(goods).contains("活动扳手12寸"));
        // After reloading the list still holds 2 items, so the earlier pages are replaced, not
        // appended to.
        assertEquals(2, goods.getAdapter().getItemCount());
    }

    @Test
    public void searchFindsOnlyOwnGoods() {
        Activity home = AppRun.signIn("13800000003", "123456");
        Activity search = AppRun.open(home, R.id.tv_shome_search);
        assertTrue(search instanceof SShopSearchActivity);
        AppRun.click(search, R.id.tv_search);
        // An empty query is refused with a toast.
        toast("搜索内容不能为空");
        AppRun.type(search, R.id.edt_search, "扳手");
        AppRun.click(search, R.id.tv_search);
        RecyclerView rv = search.findViewById(R.id.recyclview_search);
        AppRun.waitUntil(() -> rows(rv).contains("活动扳手10寸"));
        // Only the brand's own wrench matches "扳手".
        assertEquals(1, rv.getAdapter().getItemCount());
        AppRun.type(search, R.id.edt_search, "电钻");
        AppRun.click(search, R.id.tv_search);
        AppRun.waitUntil(() -> dialogText().equals("未搜索到商品"));
        // A query with no match leaves the result list empty as well as showing the dialog.
        assertEquals("", rows(rv).trim());
    }

    @Test
    public void goodsDetailShowsTheProductAndItsGroupTiers() {
        Activity home = AppRun.signIn("13800000003", "123456");
        AppRun.waitUntil(() -> rows(list(home, R.id.rv_shome_goods)).contains("活动扳手10寸"));
        AppRun.click(row(list(home, R.id.rv_shome_goods), "活动扳手10寸"));
        Activity detail = AppRun.next(home);
        assertTrue(detail instanceof SGoodsDetailActivity);
        AppRun.waitUntil(() -> "活动扳手10寸".equals(text(detail, R.id.tv_pgoodsdetail_goodsName)));
        assertTrue(text(detail, R.id.tv_pgoodsdetail_pdj).startsWith("拼单价：¥15.0"));
        // Opening the second tier shows its group size of 100, and the tier's empty hint stays
        // visible.
        AppRun.click(detail, R.id.ll_pgoodsdetail_pd2);
        assertEquals("100成团", text(detail, R.id.tv_pgoodsdetail_pd2_num));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_bhome_djdzp_null).getVisibility());
    }
}
