/*
 * Drives the shop side of the app under Robolectric, with AppRun.start and AppRun.stop bracketing
 * every test. Signing in as the seed shop checks several parts of the home: the collage goods, the
 * order count, the shop's own goods and the purchase entry. Raising the stored version row makes
 * the home offer an update, and the test checks that its download is handed to the package
 * installer. Signing in as a clerk checks that each of four buying entries shows a permission
 * toast and opens nothing.
 */
package com.nordaro.hljapp.business;

import static com.nordaro.hljapp.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.BHomeActivity;
import com.nordaro.hljapp.business.activity.PurchaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the shop home (figures, collage goods, own goods and entries) and what a clerk may not open. */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void shopHomeShowsCollageGoodsOrderFiguresAndOwnGoods() {
        Activity home = AppRun.signIn("13800000002", "123456");
        assertTrue(home instanceof BHomeActivity);
        // The home fills the collage list from a server call, so the test waits for the drill to
        // appear before it reads any rows.
        AppRun.waitUntil(() -> rows(home, R.id.recyclerView_child0).contains("冲击电钻"));
        String collage = rows(home, R.id.recyclerView_child0);
        assertTrue(collage, collage.contains("活动扳手10寸") && collage.contains("拼单价：¥15.00") && collage.contains("拼单量：50件"));
        assertEquals("0", text(home, R.id.tv_allOrderNum));
        // The shop's two own goods, then the tile that leads to listing more.
        String own = rows(home, R.id.recyclerView_child4);
        assertTrue(own, own.contains("冲击电钻") && own.contains("库存：6") && own.contains("活动扳手10寸"));
        assertTrue(AppRun.open(home, R.id.ll_myshop_jhgl) instanceof PurchaseActivity);
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() {
        // The stored version row's code is raised before sign-in, so the home sees a newer version
        // and shows the update dialog.
        stored("version", "id", "1").addProperty("code", "2");
        Activity home = AppRun.signIn("13800000002", "123456");
        AppRun.waitUntil(() -> dialogText().equals("发现新版本，请更新"));
        press(DialogInterface.BUTTON_POSITIVE);
        // The one-slot array lets the lambda keep the match. Each poll takes the next started
        // activity and skips anything that is not a VIEW intent, so a screen started earlier does
        // not end the wait.
        Intent[] install = new Intent[1];
        AppRun.waitUntil(() -> {
            Intent started = shadowOf(home).getNextStartedActivity();
            if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) install[0] = started;
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    @Test
    public void clerkMayNotBuyFromBrands() {
        Activity home = AppRun.signIn("13800000004", "123456");
        AppRun.waitUntil(() -> rows(home, R.id.recyclerView_child0).contains("冲击电钻"));
        for (int entry : new int[]{R.id.ll_myshop_jhgl, R.id.ll_myshop_gwc, R.id.ll_myshop_djq, R.id.imgv_myshop_saomagou}) {
            AppRun.click(home, entry);
            toast("店员无此权限");
        }
        // None of the four taps may have started a screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
