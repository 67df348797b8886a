/*
 * Goods management for the brand account. setUp signs in as the brand, opens its third bottom tab
 * and waits until the stock list shows a known product, so every test starts from a loaded list
 * kept in stock. The tests filter stock by a two-level category and take a product off shelf,
 * search by code, edit a product and read back the stored goods record, and list a new product.
 * Changes are also checked from the brand's home and, through shopSees, from the seed shop's home.
 */
package com.nordaro.hljapp.supplier;

import static com.nordaro.hljapp.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The brand's goods: stock by category, shelf, search, edit, and listing a new product. */
@RunWith(RobolectricTestRunner.class)
public class BrandGoodsTest {

    /**
     * Brand home from setUp, used for tab switches and as the parent for forResult.
     */
    private Activity home;
    /**
     * The stock list from the brand's third bottom tab, loaded before any test runs.
     */
    private RecyclerView stock;

    @Before
    public void setUp() throws Exception {
        AppRun.start();
        home = AppRun.signIn("13800000003", "123456");
        AppRun.click(home, R.id.rb_3);
        AppRun.waitUntil(() -> home.findViewById(R.id.recycler_view) != null);
        stock = home.findViewById(R.id.recycler_view);
        // Waits for a known product so later rows(stock) checks don't read a list that is still
        // loading.
        AppRun.waitUntil(() -> rows(stock).contains("十字螺丝刀套装"));
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /** Whether the seed shop, signed in, finds the product among the brand goods of its home. */
    static boolean shopSees(String name) {
        // Signs in again as the shop; its goods list is awaited until a product known to be listed
        // shows, so a missing name means absent, not still loading.
        Activity shop = AppRun.signIn("13800000002", "123456");
        RecyclerView goods = shop.findViewById(R.id.recyclerView_child0);
        AppRun.waitUntil(() -> rows(goods).contains("活动扳手10寸"));
        return rows(goods).contains(name);
    }

    @Test
    public void stockByCategoryAndOffShelfLeavesTheHome() {
        assertTrue(rows(stock).contains("活动扳手10寸"));
        AppRun.click(home, R.id.tv_categroy_select_pull_title1);
        // Picking a root category reveals the second-level title, which the next step waits for
        // before opening it.
        pickInPopup("手动工具");
        AppRun.waitUntil(() -> home.findViewById(R.id.tv_categroy_select_pull_title2).isShown());
        assertTrue(rows(stock).contains("活动扳手10寸"));
        AppRun.click(home, R.id.tv_categroy_select_pull_title2);
        pickInPopup("螺丝刀");
        // The subcategory drops the wrench and keeps the screwdriver set, whose row reads name,
        // price, stock and shelf state.
        AppRun.waitUntil(() -> !rows(stock).contains("活动扳手10寸"));
        assertTrue(rows(stock).contains("十字螺丝刀套装 ¥32.00 150 已上架"));
        // The off-shelf button flips the row to 未上架 and raises the success toast.
        clickIn(row(stock, "十字螺丝刀套装"), R.id.bt_item_list_goodsmanager_xj);
        AppRun.waitUntil(() -> rows(stock).contains("未上架"));
        assertTrue(toastIs("操作成功"));
        // another tab and back: the title goes back to 全部 and so does the list
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(1).select();
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(0).select();
        AppRun.waitUntil(() -> rows(stock).contains("活动扳手10寸"));
        assertEquals("全部", text(home, R.id.tv_categroy_select_pull_title1));
        // After going off shelf the product is gone from the brand's home goods and from the seed
        // shop's view.
        AppRun.click(home, R.id.rb_1);
        AppRun.waitUntil(() -> home.findViewById(R.id.rv_shome_goods) != null);
        RecyclerView goods = list(home, R.id.rv_shome_goods);
        AppRun.waitUntil(() -> rows(goods).contains("活动扳手10寸"));
        assertFalse(rows(goods).contains("十字螺丝刀套装"));
        assertFalse(shopSees("十字螺丝刀套装"));
    }

    @Test
    public void searchStock() {
        Activity search = AppRun.open(home, R.id.tv_subbar_categroy);
        AppRun.click(search, R.id.tv_search);
        // An empty search is refused with a toast before any query runs.
        toast("搜索内容不能为空");
        // The code prefix matches exactly two products in stock.
        AppRun.type(search, R.id.edt_search, "JG-");
        AppRun.click(search, R.id.tv_search);
        RecyclerView rv = search.findViewById(R.id.recyclview_search);
        AppRun.waitUntil(() -> rows(rv).contains("十字螺丝刀套装"));
        assertEquals(2, rv.getAdapter().getItemCount());
        // A code with no match clears the result and shows the 未搜索到商品 dialog.
        AppRun.type(search, R.id.edt_search, "HD-Z1");
        AppRun.click(search, R.id.tv_search);
        AppRun.waitUntil(() -> dialogText().equals("未搜索到商品"));
    }

    @Test
    public void editPricesCategoryAndPictures() {
        clickIn(row(stock, "活动扳手10寸"), R.id.bt_item_list_goodsmanager_bj);
        // forResult runs the lambda inside the edit screen the edit button opened, and returns
        // once it is submitted.
        forResult(home, edit -> {
            // Waits for the current category to load, so the fields checked and overwritten next
            // hold the product's data.
            AppRun.waitUntil(() -> "扳手".equals(text(edit, R.id.tv_spfl)));
            assertEquals("15.00", text(edit, R.id.edt_sgoodsedit_pdprice));
            // Clearing the name makes submit fail with a toast; the fields are then filled and
            // submitted again.
            AppRun.type(edit, R.id.tv_spmc, "");
            AppRun.click(edit, R.id.btn_add);
            toast("商品名称不能为空");
            AppRun.type(edit, R.id.tv_spmc, "活动扳手12寸");
            AppRun.type(edit, R.id.tv_spjg, "21.50");
            AppRun.type(edit, R.id.edt_sgoodsedit_pdprice, "19");
            AppRun.click(edit, R.id.tv_spfl);
            pickCategory(edit, "手动工具", "螺丝刀");
            // Tapping the image of the main picture list's last cell adds one picture, taking pics
            // from one to two.
            RecyclerView main = laid(edit.findViewById(R.id.recycler_productshelves_spzt));
            AppRun.click(main.getChildAt(main.getChildCount() - 1).findViewById(R.id.iv_cp));
            pickPictures(edit, 1);
            AppRun.click(edit, R.id.btn_add);
        });
        AppRun.waitUntil(() -> rows(stock).contains("活动扳手12寸 ¥21.50"));
        // The stored record shows the edit: agentPrice "19.00" from the typed "19", two pictures,
        // and the main pic field still holding the product's original image.
        JsonObject g = stored("goods", "id", "101");
        assertEquals("19.00", g.get("agentPrice").getAsString());
        assertEquals("5", g.get("categoryId").getAsString());
        assertEquals(2, g.getAsJsonArray("pics").size());
        assertEquals("img/g101.png", g.get("pic").getAsString());
    }

    @Test
    public void listNewProduct() {
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(1).select();
        // The listing form lives in tab 1; waiting for its submit button means the fields below
        // exist before typing.
        AppRun.waitUntil(() -> home.findViewById(R.id.imgb_ppan_sure) != null);
        AppRun.type(home, R.id.tv_spmc, "角磨机");
        AppRun.type(home, R.id.tv_spjg, "150");
        AppRun.type(home, R.id.edt_sgoodsedit_pdprice, "135");
        AppRun.type(home, R.id.edt_sgoodsedit_pdnum, "20");
        AppRun.type(home, R.id.edt_spgg, "台");
        AppRun.type(home, R.id.tv_spkc, "60");
        // Submitting without a category is refused with a toast, so the category is picked and
        // submit pressed again.
        AppRun.click(home, R.id.imgb_ppan_sure);
        toast("商品分类不能为空");
        AppRun.click(home, R.id.tv_spfl);
        pickCategory(home, "电动工具", "电钻");
        // Both the main and the detail picture lists get two pictures through the first cell of
        // each.
        for (int id : new int[]{R.id.recycler_productshelves_spzt, R.id.recycler_productshelves_spxq}) {
            RecyclerView pics = laid(home.findViewById(id));
            AppRun.click(pics.getChildAt(0).findViewById(R.id.iv_cp));
            pickPictures(home, 2);
        }
        AppRun.click(home, R.id.imgb_ppan_sure);
        toast("操作成功");
        // The new product shows in stock on shelf with stock 60 and price ¥150.00, and the seed
        // shop sees it too.
        AppRun.waitUntil(() -> rows(stock).contains("角磨机 ¥150.00 60 已上架"));
        JsonObject g = stored("goods", "name", "角磨机");
        assertEquals(2, g.getAsJsonArray("detailPics").size());
        assertTrue(shopSees("角磨机"));
    }
}
