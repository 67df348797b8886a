/*
 * Customer-side store screens on seeded data. The first test follows a signed-in customer through
 * the stores tab, a store's new goods, the store page's home, all and new tabs with price sorting,
 * and scanning inside the store. The second follows a second store by accepting an invitation,
 * then unfollows both and checks that the stores tab and home lists end up empty. Each test gets
 * its own AppRun start and stop.
 */
package com.nordaro.hljapp.customer;

import static com.nordaro.hljapp.AppRun.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.customer.activity.GoodsDetailActivity;
import com.nordaro.hljapp.customer.activity.StoreDetailActivity;
import com.nordaro.hljapp.customer.activity.StoreUpNewGoodsAcitivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the stores tab, a store's new goods, the store page's three tabs and scanning in the store. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void storesNewGoodsTabsAndScan() {
        Activity home = AppRun.signIn("13800000001", "123456");
        AppRun.click(home, R.id.rb_customer_2);
        // The first followed store's new-goods badge reads "2+" on the stores tab.
        assertEquals("2+", text(row(home, R.id.recyclview_custerm_store, 0), R.id.tv_item_list_store_sxnum));

        AppRun.click(row(home, R.id.recyclview_custerm_store, 0).findViewById(R.id.ll__item_list_store_sx));
        // The store's content row is tapped later from the same home, so each next(home) returns
        // the activity started by the latest tap.
        StoreUpNewGoodsAcitivity news = (StoreUpNewGoodsAcitivity) AppRun.next(home);
        assertEquals("冲击电钻", text(row(news, R.id.recyclview_storegoods, 0), R.id.tv_item_list_storegoods_name));
        assertEquals("2026-12-10", text(row(news, R.id.recyclview_storegoods, 1), R.id.tv_item_list_storegoods_title));

        AppRun.click(row(home, R.id.recyclview_custerm_store, 0).findViewById(R.id.ll_item_list_store_content));
        StoreDetailActivity store = (StoreDetailActivity) AppRun.next(home);
        // home tab: the first root category (hand tools) shows the wrench only, after the banner
        assertEquals("活动扳手10寸", text(row(store, R.id.recyclerv_storedetail_homef, 1), R.id.tv_item_grid_store_homef_mc));
        // Counting after settle checks that no more items arrive: 2 items means the banner plus
        // the wrench.
        AppRun.settle(300);
        assertEquals(2, ((RecyclerView) store.findViewById(R.id.recyclerv_storedetail_homef)).getAdapter().getItemCount());
        assertEquals("手动工具", text(store, R.id.tv_categroy_select_pull_title1));

        // all goods tab, by price up then down
        ((TabLayout) store.findViewById(R.id.tablayout_storedetail)).getTabAt(1).select();
        // The first tap on the price header sorts ascending, putting the ¥27.0 wrench first; the
        // second tap reverses it and the drill comes first.
        AppRun.click(store, R.id.ll_storedetail_all_jg);
        AppRun.waitUntil(() -> "活动扳手10寸".equals(text(row(store, R.id.recyclerv_storedetail_all1, 0), R.id.tv_mc)));
        assertEquals("¥27.0", text(row(store, R.id.recyclerv_storedetail_all1, 0), R.id.tv_item_list_store_allf_price));
        AppRun.click(store, R.id.ll_storedetail_all_jg);
        AppRun.waitUntil(() -> "冲击电钻".equals(text(row(store, R.id.recyclerv_storedetail_all1, 0), R.id.tv_mc)));

        ((TabLayout) store.findViewById(R.id.tablayout_storedetail)).getTabAt(2).select();
        assertEquals("冲击电钻", text(row(store, R.id.recyclerv_storedetail_new, 0), R.id.tv_mc));
        assertEquals("活动扳手10寸", text(row(store, R.id.recyclerv_storedetail_new, 1), R.id.tv_mc));

        // scanning: a code the store doesn't sell, then the wrench's
        AppRun.click(store, R.id.iv_title_right);
        // Scanning is started from the title bar's right icon; a code the store doesn't sell only
        // raises a dialog and starts no screen.
        scan(store, "6900000000000");
        AppRun.waitUntil(() -> dialogText().equals("该店铺中没有此商品"));
        AppRun.click(store, R.id.iv_title_right);
        // A code the store sells opens the goods detail, which gets the product id as its
        // productId extra.
        scan(store, "6901234500011");
        GoodsDetailActivity detail = (GoodsDetailActivity) AppRun.next(store);
        AppRun.waitUntil(() -> "活动扳手10寸".equals(text(detail, R.id.tv_goodsdetail_goodsName)));
        assertEquals("111", detail.getIntent().getStringExtra("productId"));
    }

    @Test
    public void unfollowEmptiesStoresAndHome() {
        Activity home = AppRun.signIn("13800000001", "123456");
        // Reading row 0 first shows the home goods list starts non-empty, so the empty list at the
        // end is a change the unfollows caused.
        row(home, R.id.recyclerView_homef_zxsp, 0);
        // Follow a second store, then unfollow both, the second tap before the first is answered.
        AppRun.click(home, R.id.rb_customer_4);
        Activity invites = AppRun.open(home, R.id.ll_minef_wdyq);
        // Accepting a pending invitation from the mine tab makes the customer follow a second
        // store.
        AppRun.click(row(invites, R.id.recyclview_myrequest, "未接受邀请").findViewById(R.id.bt_item_list_myrequest_slide_js));
        toast("接受邀请成功");
        AppRun.click(home, R.id.rb_customer_2);
        View second = row(home, R.id.recyclview_custerm_store, 1);
        // The second store's view was captured before the first unfollow, so its button is clicked
        // directly without waiting for the first reply.
        AppRun.click(row(home, R.id.recyclview_custerm_store, 0).findViewById(R.id.bt_item_list_store_slide_qx));
        second.findViewById(R.id.bt_item_list_store_slide_qx).performClick();
        toast("您已取消关注该商铺");
        // Both unfollows must land, leaving zero rows in the stores list.
        AppRun.waitUntil(() -> MineSteps.count(list(home, R.id.recyclview_custerm_store)) == 0);
        AppRun.click(home, R.id.rb_customer_1);
        // Leaving the stores tab and coming back shows the empty-state dialog once no store is
        // followed.
        AppRun.click(home, R.id.rb_customer_2);
        AppRun.waitUntil(() -> dialogText().equals("暂无关注商铺"));
        AppRun.click(home, R.id.rb_customer_1);
        // The home's latest-orders text and latest-goods list are also empty after the unfollows.
        AppRun.waitUntil(() -> "暂无最新订单".equals(text(home, R.id.tv_homef_gddd)));
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.recyclerView_homef_zxsp)).getAdapter().getItemCount());
    }
}
