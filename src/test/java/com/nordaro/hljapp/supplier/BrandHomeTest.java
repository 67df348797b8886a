package com.nordaro.hljapp.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.supplier.activity.SHomeActivity;
import com.nordaro.hljapp.supplier.activity.SShopSearchActivity;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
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

    /** The texts of a list's rows (each row's text views joined), after a layout pass. */
    static String rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        StringBuilder out = new StringBuilder();
        for (int n = 0; n < rv.getChildCount(); n++) out.append(texts(rv.getChildAt(n))).append("\n");
        return out.toString();
    }

    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder out = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int n = 0; n < ((android.view.ViewGroup) v).getChildCount(); n++) out.append(texts(((android.view.ViewGroup) v).getChildAt(n)));
        }
        return out.toString();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        TextView tv = d.findViewById(android.R.id.message);
        return tv == null ? "" : tv.getText().toString();
    }

    static RecyclerView homeGoods(Activity home) {
        return ((PullLoadMoreRecyclerView) home.findViewById(R.id.rv_shome_goods)).getRecyclerView();
    }

    @Test
    public void homeShowsOwnGoodsOnShelfAndWorksWithoutCallService() {
        Activity home = AppRun.signIn("13800000003", "123456");
        assertTrue(home instanceof SHomeActivity);
        AppRun.waitUntil(() -> rows(homeGoods(home)).contains("十字螺丝刀套装"));
        String list = rows(homeGoods(home));
        assertTrue(list, list.contains("活动扳手10寸") && list.contains("拼单价：¥15.0"));
        assertTrue(list, !list.contains("冲击电钻"));
        assertEquals("0", ((TextView) home.findViewById(R.id.tv_allOrderNum)).getText().toString());
        AppRun.waitUntil(() -> "通讯连接失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchFindsOnlyOwnGoods() {
        Activity home = AppRun.signIn("13800000003", "123456");
        AppRun.click(home, R.id.tv_shome_search);
        Activity search = AppRun.next(home);
        assertTrue(search instanceof SShopSearchActivity);
        AppRun.click(search, R.id.tv_search);
        AppRun.waitUntil(() -> "搜索内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.type(search, R.id.edt_search, "扳手");
        AppRun.click(search, R.id.tv_search);
        RecyclerView rv = search.findViewById(R.id.recyclview_search);
        AppRun.waitUntil(() -> rows(rv).contains("活动扳手10寸"));
        assertEquals(1, rv.getAdapter().getItemCount());
        AppRun.type(search, R.id.edt_search, "电钻");
        AppRun.click(search, R.id.tv_search);
        AppRun.waitUntil(() -> dialogText().equals("未搜索到商品"));
        assertEquals("", rows(rv).trim());
    }
}
