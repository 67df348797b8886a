/*
 * Tests the collections screen, which is reached from row 2 of the list on the home's third tab.
 * It first shows the empty notice. The test then collects two goods from detail pages it opens
 * directly and checks the listed name, store and price. It deletes one and checks the row click
 * opens the remaining goods. Reopening the screen checks that the server kept the deletion.
 */
package com.nordaro.hljapp.customer;

import static com.nordaro.hljapp.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.customer.activity.GoodsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My collections (MyCollectAcitivity): the goods collected from their detail pages, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    private static Activity openCollections(Activity home) {
        // The third row of that tab's list opens the collections screen, and AppRun.next returns
        // the activity the click started.
        AppRun.click(row(home, R.id.recyclview_custerm_business, 2));
        return AppRun.next(home);
    }

    @Test
    public void collectedGoodsAreListedOpenedAndDeleted() {
        Activity home = MineSteps.home(R.id.rb_customer_3);
        openCollections(home);
        // Nothing is collected yet, so the screen answers with a dialog notice.
        AppRun.waitUntil(() -> "您还未收藏任何商品".equals(dialogText()));

        for (String id : new String[]{"111", "112"}) {
            // Each detail page is opened with its productId and storeId 11, and the name is polled
            // so that the collect click happens only after the goods have loaded.
            Activity detail = AppRun.open(GoodsDetailActivity.class, new Intent().putExtra("productId", id).putExtra("storeId", "11"));
            AppRun.waitUntil(() -> !text(detail, R.id.tv_goodsdetail_goodsName).isEmpty());
            AppRun.click(detail, R.id.ll_goodsdetail_sc);
            toast("收藏成功");
        }

        Activity screen = openCollections(home);
        RecyclerView list = list(screen, R.id.recyclview_custerm_mycollect);
        AppRun.waitUntil(() -> MineSteps.count(list) == 2);
        assertEquals("活动扳手10寸", text(list, 0, R.id.tv_item_list_mycollect_goodsName));
        assertEquals("顺发五金店", text(list, 0, R.id.tv_item_list_mycollect_storeName));
        assertEquals("¥330.00", text(list, 1, R.id.tv_item_list_mycollect_price));

        // Deleting row 0 removes the wrench, so the drill moves up to row 0.
        AppRun.click(row(list, 0).findViewById(R.id.bt_item_list_mycollect_slide_del));
        toast("删除成功");
        AppRun.waitUntil(() -> MineSteps.count(list) == 1);
        assertEquals("冲击电钻", text(list, 0, R.id.tv_item_list_mycollect_goodsName));

        AppRun.click(row(list, 0).findViewById(R.id.ll_item_mycollect));
        // getNextStartedActivity yields the intent the row click started, and its productId of
        // "112" shows that the remaining goods is the one opened.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("112", opened.getStringExtra("productId"));

        // The list read again from the server keeps only the one left.
        Activity again = openCollections(home);
        RecyclerView list2 = list(again, R.id.recyclview_custerm_mycollect);
        AppRun.waitUntil(() -> MineSteps.count(list2) == 1);
    }
}
