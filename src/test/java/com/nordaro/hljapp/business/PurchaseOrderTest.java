package com.nordaro.hljapp.business;

import static com.nordaro.hljapp.business.PurchaseTest.list;
import static com.nordaro.hljapp.business.PurchaseTest.row;
import static com.nordaro.hljapp.business.PurchaseTest.wallet;
import static com.nordaro.hljapp.business.ShopScreens.find;
import static com.nordaro.hljapp.business.ShopScreens.pickInPopup;
import static com.nordaro.hljapp.business.ShopScreens.press;
import static com.nordaro.hljapp.business.ShopScreens.rows;
import static com.nordaro.hljapp.business.ShopScreens.s;
import static com.nordaro.hljapp.business.ShopScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.PurchaseDetailContentActivity;
import com.nordaro.hljapp.business.fragment.PurchaseListFragment;
import com.nordaro.hljapp.business.fragment.PurchaseXiangdanFragment;
import com.nordaro.hljapp.customer.activity.MyOrderQueryWuliuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import hljserver.HljServer;

/** Job 5: the purchase list (categories, search) and the purchase orders with their actions. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    static FragmentActivity purchase() {
        Activity home = AppRun.signIn("13800000002", "123456");
        AppRun.click(home, R.id.ll_myshop_jhgl);
        return (FragmentActivity) AppRun.next(home);
    }

    static View fragment(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RecyclerView goods(FragmentActivity a) {
        return fragment(a, PurchaseListFragment.class).findViewById(R.id.recycler_view);
    }

    /** Raises the count of the goods named in the purchase list, then orders and leaves the pay screen unpaid. */
    static void order(FragmentActivity purchase, String... names) {
        for (String name : names) AppRun.click(row(goods(purchase), name).findViewById(R.id.iv2));
        AppRun.click(fragment(purchase, PurchaseListFragment.class).findViewById(R.id.tv_jh));
        ShopScreens.forResult(purchase, PurchaseTest::submit);
        drain(purchase);
    }

    /** Forgets the screens started so far (the pay screen left unpaid), so the next one looked at is new. */
    static void drain(Activity a) {
        while (shadowOf(a).getNextStartedActivityForResult() != null) continue;
        while (shadowOf(a).getNextStartedActivity() != null) continue;
    }

    /** Opens the orders tab and gives its list. */
    static RecyclerView orders(FragmentActivity purchase) {
        ((TabLayout) purchase.findViewById(R.id.tablayout)).getTabAt(1).select();
        AppRun.settle(100);
        return ((com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView) fragment(purchase, PurchaseXiangdanFragment.class)
                .findViewById(R.id.recycler_view)).getRecyclerView();
    }

    static void typeInDialog(String text) {
        EditText edit = first(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        edit.setText(text);
    }

    static EditText first(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) {
                EditText e = first(((ViewGroup) v).getChildAt(n));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void purchaseListByCategoryAndSearch() {
        FragmentActivity purchase = purchase();
        AppRun.waitUntil(() -> rows(goods(purchase)).contains("冲击电钻"));
        assertTrue(rows(goods(purchase)).contains("十字螺丝刀套装"));
        AppRun.click(fragment(purchase, PurchaseListFragment.class).findViewById(R.id.tv_jh));
        toast("请选择进货商品");
        AppRun.click(purchase, R.id.tv_categroy_select_pull_title1);
        pickInPopup("电动工具");
        AppRun.waitUntil(() -> !rows(goods(purchase)).contains("扳手"));
        assertTrue(rows(goods(purchase)).contains("冲击电钻"));

        AppRun.click(purchase, R.id.iv_search);
        Activity search = AppRun.next(purchase);
        AppRun.click(search, R.id.tv_search);
        toast("搜索内容不能为空");
        AppRun.type(search, R.id.edt_search, "螺丝");
        AppRun.click(search, R.id.tv_search);
        AppRun.waitUntil(() -> rows(search, R.id.recyclview_search).contains("十字螺丝刀套装"));
        assertTrue(!rows(search, R.id.recyclview_search).contains("冲击电钻"));
    }

    @Test
    public void unpaidOrdersArePaidOrCancelledAndAPaidOneAsksARefund() {
        FragmentActivity purchase = purchase();
        AppRun.waitUntil(() -> rows(goods(purchase)).contains("冲击电钻"));
        order(purchase, "活动扳手10寸", "十字螺丝刀套装");
        order(purchase, "冲击电钻");
        RecyclerView orders = orders(purchase);
        AppRun.waitUntil(() -> rows(orders).split("待付款").length == 3);

        AppRun.click(row(orders, "¥260.0").findViewById(R.id.tv_item_list_jhglxd_dol));
        press(DialogInterface.BUTTON_POSITIVE);
        toast("取消订单成功");
        AppRun.waitUntil(() -> rows(orders).contains("交易关闭"));
        assertEquals("40", s(find("goods", "id", "103"), "stock"));

        AppRun.click(row(orders, "¥50.0").findViewById(R.id.tv_item_list_jhglxd_dor));
        ShopScreens.forResult(purchase, pay -> {
            AppRun.click(pay, R.id.ll_payway_purse);
            AppRun.click(pay, R.id.bt_confirm_pay);
        });
        AppRun.waitUntil(() -> rows(orders).contains("待发货"));
        assertEquals(9950.0, wallet(), 0.001);

        AppRun.click(row(orders, "待发货").findViewById(R.id.tv_item_list_jhglxd_dol));
        press(DialogInterface.BUTTON_POSITIVE);
        toast("退款原因不能为空");
        AppRun.click(row(orders, "待发货").findViewById(R.id.tv_item_list_jhglxd_dol));
        typeInDialog("订错了");
        press(DialogInterface.BUTTON_POSITIVE);
        toast("申请退款成功");
        AppRun.waitUntil(() -> rows(orders).contains("查看退款详情"));
        AppRun.click(row(orders, "查看退款详情").findViewById(R.id.tv_item_list_jhglxd_dol));
        AppRun.waitUntil(() -> ShopScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("处理中"));
    }

    @Test
    public void shippedOrderShowsItsGoodsAndLogisticsAndIsReceived() {
        FragmentActivity purchase = purchase();
        AppRun.waitUntil(() -> rows(goods(purchase)).contains("冲击电钻"));
        order(purchase, "活动扳手10寸", "冲击电钻");
        RecyclerView orders = orders(purchase);
        AppRun.click(row(orders, "待付款").findViewById(R.id.tv_item_list_jhglxd_dor));
        ShopScreens.forResult(purchase, pay -> {
            AppRun.click(pay, R.id.ll_payway_purse);
            AppRun.click(pay, R.id.bt_confirm_pay);
        });
        AppRun.waitUntil(() -> rows(orders).contains("待发货"));
        // Both brands ship their parts (the brands' own order screens).
        JsonObject p = HljServer.store.rows("purchases").get(0);
        assertEquals(2, p.getAsJsonArray("parts").size());
        for (JsonElement part : p.getAsJsonArray("parts")) part.getAsJsonObject().addProperty("check_status", "1");
        p.addProperty("pay_status", "2");

        ((TabLayout) purchase.findViewById(R.id.tablayout)).getTabAt(0).select();
        orders(purchase);
        AppRun.waitUntil(() -> rows(orders).contains("已发货"));
        drain(purchase);
        AppRun.click(row(orders, "已发货").findViewById(R.id.ll_jhxd));
        Activity content = AppRun.next(purchase);
        assertTrue(content instanceof PurchaseDetailContentActivity);
        AppRun.waitUntil(() -> rows(content, R.id.recycler_view).contains("冲击电钻"));
        assertTrue(rows(content, R.id.recycler_view).contains("活动扳手10寸"));

        AppRun.click(row(orders, "已发货").findViewById(R.id.tv_item_list_jhglxd_dom));
        assertTrue(AppRun.next(purchase) instanceof MyOrderQueryWuliuActivity);
        AppRun.click(row(orders, "已发货").findViewById(R.id.tv_item_list_jhglxd_dol));
        press(DialogInterface.BUTTON_POSITIVE);
        toast("请选择退换货类型");

        AppRun.click(row(orders, "已发货").findViewById(R.id.tv_item_list_jhglxd_dor));
        press(DialogInterface.BUTTON_POSITIVE);
        toast("确认收货成功");
        AppRun.waitUntil(() -> rows(orders).contains("交易成功"));
        assertEquals(2018.0, Double.parseDouble(s(find("users", "id", "3"), "money")), 0.001);
        assertEquals(1060.0, Double.parseDouble(s(find("users", "id", "5"), "money")), 0.001);
    }
}
