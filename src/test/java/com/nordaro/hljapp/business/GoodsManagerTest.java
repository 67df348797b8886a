/*
 * Opens goods management from the mine tab and checks how the shop handles its shelf. It takes a
 * listed product off shelf, lists a held product from a category, searches held stock, edits a
 * product and opens its detail. manager is the shared entry and returns only once the list shows
 * the drill, so each test starts from a loaded list. Changes are checked on list rows and in the
 * stored goods records.
 */
package com.nordaro.hljapp.business;

import static com.nordaro.hljapp.AppRun.*;
import static com.nordaro.hljapp.business.ShopScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.BGoodsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Goods management from the shop's mine tab: shelf status, listing held stock by category, editing, detail. */
@RunWith(RobolectricTestRunner.class)
public class GoodsManagerTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /**
     * Waiting for the drill row means the rows the tests look up by name are already present.
     */
    private static Activity manager() {
        Activity m = open(mine(), R.id.ll_shangpingl);
        AppRun.waitUntil(() -> rows(m, R.id.recycler_view).contains("冲击电钻"));
        return m;
    }

    @Test
    public void aProductGoesOffShelfAndHeldStockIsListedFromItsCategory() {
        Activity m = manager();
        assertTrue(texts(row(m, R.id.recycler_view, "活动扳手10寸")).contains("已上架"));
        clickIn(row(m, R.id.recycler_view, "冲击电钻"), R.id.bt_item_list_purchase1_all_xj);
        toast("操作成功");
        AppRun.waitUntil(() -> texts(row(m, R.id.recycler_view, "冲击电钻")).contains("未上架"));
        // The stored record for product 112 must then have status "0".
        assertEquals("0", s(stored("goods", "id", "112"), "status"));

        // the shop already sells the drill it holds, so nothing of that category is left to list
        AppRun.click(m, R.id.tv_categroy_select_pull_title1);
        pickInPopup("电动工具");
        AppRun.waitUntil(() -> "该分类下暂无库存".equals(dialogText()));
        press(DialogInterface.BUTTON_POSITIVE);

        AppRun.click(m, R.id.tv_categroy_select_pull_title1);
        // Unlike 电动工具, the 手动工具 category is expected to list the screwdriver set, which is held
        // but not yet listed.
        pickInPopup("手动工具");
        AppRun.waitUntil(() -> rows(m, R.id.recycler_view).contains("十字螺丝刀套装"));
        clickIn(row(m, R.id.recycler_view, "十字螺丝刀套装"), R.id.bt_item_list_purchase1_other_sj);
        // Four prices, a stock of 12 and a category are entered. The list row is then expected to
        // show price and stock together as ¥42 12.
        forResult(m, shelves -> {
            AppRun.waitUntil(() -> "十字螺丝刀套装".equals(text(shelves, R.id.tv_spmc)));
            AppRun.type(shelves, R.id.tv_spjg, "42");
            AppRun.type(shelves, R.id.tv_byjg, "41");
            AppRun.type(shelves, R.id.tv_hjjg, "40");
            AppRun.type(shelves, R.id.tv_zsjg, "38");
            AppRun.type(shelves, R.id.tv_spkc, "12");
            AppRun.click(shelves, R.id.tv_spfl);
            pickCategory(shelves, "手动工具", "螺丝刀");
            AppRun.click(shelves, R.id.btn_cpsj_add);
            toast("操作成功");
        });
        AppRun.waitUntil(() -> rows(m, R.id.recycler_view).contains("¥42"));
        assertTrue(texts(row(m, R.id.recycler_view, "十字螺丝刀套装")), texts(row(m, R.id.recycler_view, "十字螺丝刀套装")).contains("¥42 12"));
    }

    @Test
    public void theSearchFindsHeldStockNotYetListed() {
        Activity m = manager();
        AppRun.click(m, R.id.ib_purchase_search);
        forResult(m, search -> {
            AppRun.click(search, R.id.tv_search);
            toast("搜索内容不能为空");
            AppRun.type(search, R.id.edt_search, "扳手");
            AppRun.click(search, R.id.tv_search);
            AppRun.waitUntil(() -> "未搜索到商品".equals(dialogText()));
            press(DialogInterface.BUTTON_POSITIVE);
            AppRun.type(search, R.id.edt_search, "螺丝刀");
            AppRun.click(search, R.id.tv_search);
            AppRun.waitUntil(() -> rows(search, R.id.recyclview_search).contains("十字螺丝刀套装"));
            AppRun.click(search, R.id.iv_title_left);
        });
    }

    /**
     * Clearing the price must be refused before 29.5 is saved with a new picture in the second
     * slot. In the stored record the main picture and detail pictures must be unchanged, and
     * pics[1] must start with "upload/".
     */
    @Test
    public void editingAProductKeepsItsPicturesAndTheDetailShowsTheNewPrice() {
        Activity m = manager();
        clickIn(row(m, R.id.recycler_view, "活动扳手10寸"), R.id.bt_item_list_purchase1_all_bj);
        forResult(m, shelves -> {
            AppRun.waitUntil(() -> "28.0".equals(text(shelves, R.id.tv_spjg)));
            assertEquals("产品编辑", text(shelves, R.id.tv_title));
            AppRun.type(shelves, R.id.tv_spjg, "");
            AppRun.click(shelves, R.id.btn_cpsj_add);
            toast("商品价格不能为空");
            AppRun.type(shelves, R.id.tv_spjg, "29.5");
            // getChildAt(1) is the second picture slot; the list goes through laid first so that
            // child exists to click.
            AppRun.click(laid(shelves.findViewById(R.id.recycler_productshelves_spzt)).getChildAt(1).findViewById(R.id.iv_cp));
            pickPictures(shelves, 1);
            AppRun.click(shelves, R.id.btn_cpsj_add);
            toast("操作成功");
        });
        AppRun.waitUntil(() -> texts(row(m, R.id.recycler_view, "活动扳手10寸")).contains("¥29.5"));
        JsonObject g = stored("goods", "id", "111");
        assertEquals("29.5 img/g111.png [\"img/g111d.png\"]", s(g, "unitPrice") + " " + s(g, "pic") + " " + g.get("detailPics"));
        assertTrue(g.getAsJsonArray("pics").get(1).getAsString().startsWith("upload/"));

        // Tapping the row body rather than a button opens the detail screen, which must show the
        // new ¥29.5 price.
        clickIn(row(m, R.id.recycler_view, "活动扳手10寸"), R.id.ll_purchase1_all);
        Activity detail = AppRun.next(m);
        assertTrue(detail instanceof BGoodsDetailActivity);
        AppRun.waitUntil(() -> "¥29.5".equals(text(detail, R.id.tv_jg1)));
        assertEquals("活动扳手10寸", text(detail, R.id.tv_mc));
    }
}
