/*
 * Drives the shelving screen opened from the mine tab through three barcode cases, then checks the
 * goods rows the server stores. Scanning a brand's barcode fills the form from that brand goods.
 * Scanning one the shop already sells offers the shop's own row for editing. An unknown barcode
 * leaves the form to be typed in. Each case fills prices and stock, picks a category and pictures,
 * and submits. It then reads back only the rows whose storeId is 11 and compares their fields and
 * picture counts, and for a new product the uploaded file.
 */
package com.nordaro.hljapp.business;

import static com.nordaro.hljapp.AppRun.*;
import static com.nordaro.hljapp.business.ShopScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/** Putting a product on sale from the shop's mine tab: by a scanned barcode, or typed in, with pictures. */
@RunWith(RobolectricTestRunner.class)
public class ProductShelvesTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /**
     * Types the given price and stock. The other three price fields always get 43, 41 and 39; the
     * first test reads 43 back as silverPrice and 39 as diamondPrice.
     */
    private static void fill(Activity shelves, String price, String stock) {
        AppRun.type(shelves, R.id.tv_spjg, price);
        AppRun.type(shelves, R.id.tv_byjg, "43");
        AppRun.type(shelves, R.id.tv_hjjg, "41");
        AppRun.type(shelves, R.id.tv_zsjg, "39");
        AppRun.type(shelves, R.id.tv_spkc, stock);
    }

    /** Taps the "add" tile of a picture grid and picks count photos. */
    private static void addPictures(Activity shelves, int grid, int count) {
        // The add tile is the child whose delete button is hidden. If several children qualify the
        // last one wins; if none does, add stays null and the click below has no target.
        RecyclerView rv = laid(shelves.findViewById(grid));
        View add = null;
        for (int n = 0; n < rv.getChildCount(); n++) {
            if (rv.getChildAt(n).findViewById(R.id.imgb_item_pic_delete).getVisibility() != View.VISIBLE) add = rv.getChildAt(n);
        }
        clickIn(add, R.id.iv_cp);
        pickPictures(shelves, count);
    }

    private static List<JsonObject> shopGoods(String barCode) {
        List<JsonObject> list = where("goods", "barCode", barCode);
        // Brand goods can share the barcode, so only rows with storeId 11 are kept. An empty list
        // means nothing was shelved.
        list.removeIf(g -> !"11".equals(s(g, "storeId")));
        return list;
    }

    private static void submitted(Activity shelves) {
        AppRun.click(shelves, R.id.btn_cpsj_add);
        toast("操作成功");
        // Waiting for the screen to finish ensures the save has completed before the stored rows
        // are read.
        AppRun.waitUntil(shelves::isFinishing);
    }

    @Test
    public void aScannedBrandProductIsListedAsTheShopsOwnWithItsPictures() {
        Activity shelves = open(mine(), R.id.ll_cpsj);
        AppRun.click(shelves, R.id.iv_title_right);
        scan(shelves, "6901234500028");
        AppRun.waitUntil(() -> "十字螺丝刀套装".equals(text(shelves, R.id.tv_spmc)));
        // Clearing the name makes the wait after the second scan depend on that scan. Otherwise
        // the first scan's name would satisfy it at once.
        AppRun.type(shelves, R.id.tv_spmc, "");
        AppRun.click(shelves, R.id.iv_title_right); // scanned again: its pictures must not pile up
        scan(shelves, "6901234500028");
        AppRun.waitUntil(() -> "十字螺丝刀套装".equals(text(shelves, R.id.tv_spmc)));
        AppRun.click(shelves, R.id.btn_cpsj_add);
        // Submitting before any price is typed must be refused with the empty-price toast.
        toast("商品价格不能为空");
        fill(shelves, "45", "20");
        AppRun.click(shelves, R.id.tv_spfl);
        pickCategory(shelves, "手动工具", "螺丝刀");
        assertEquals("螺丝刀", text(shelves, R.id.tv_spfl));
        addPictures(shelves, R.id.recycler_productshelves_spzt, 1);
        submitted(shelves);

        List<JsonObject> listed = shopGoods("6901234500028");
        assertEquals(1, listed.size());
        JsonObject g = listed.get(0);
        // Fields are, in order: the name, unitPrice 45 typed into tv_spjg, silverPrice 43 and
        // diamondPrice 39 from fill, and stock 20. Then come categoryId 5 for the 螺丝刀 leaf picked
        // above, sourceId 102 matching the brand goods' picture name, and status 1.
        assertEquals("十字螺丝刀套装 45 43 39 20 5 102 1", s(g, "name") + " " + s(g, "unitPrice") + " " + s(g, "silverPrice") + " "
                + s(g, "diamondPrice") + " " + s(g, "stock") + " " + s(g, "categoryId") + " " + s(g, "sourceId") + " " + s(g, "status"));
        // Two pictures are expected: img/g102.png from the brand goods, present once even after
        // two scans, plus the one added from the grid.
        assertEquals(2, g.getAsJsonArray("pics").size());
        assertEquals("img/g102.png", g.getAsJsonArray("pics").get(0).getAsString());
        assertTrue(g.getAsJsonArray("pics").get(1).getAsString().startsWith("upload/"));
        assertEquals(1, g.getAsJsonArray("detailPics").size());
    }

    @Test
    public void scanningWhatTheShopSellsOffersToEditItAndSavesThatRow() {
        Activity shelves = open(mine(), R.id.ll_cpsj);
        AppRun.click(shelves, R.id.iv_title_right);
        scan(shelves, "6901234500011");
        // The barcode already belongs to this shop's goods, so a dialog asks first. Accepting
        // loads that row's price 28.0 and its category.
        AppRun.waitUntil(() -> dialogText().startsWith("该商品已经上架"));
        press(DialogInterface.BUTTON_POSITIVE);
        AppRun.waitUntil(() -> "28.0".equals(text(shelves, R.id.tv_spjg)));
        assertEquals("扳手", text(shelves, R.id.tv_spfl));
        AppRun.type(shelves, R.id.tv_spkc, "40");
        submitted(shelves);

        List<JsonObject> listed = shopGoods("6901234500011");
        // Editing must update row 111 in place: there is still one row, its stock and its first
        // spec's stock are both 40, and its picture list is unchanged.
        assertEquals(1, listed.size());
        assertEquals("111 40 40", s(listed.get(0), "id") + " " + s(listed.get(0), "stock") + " "
                + s(listed.get(0).getAsJsonArray("specs").get(0).getAsJsonObject(), "stock"));
        assertEquals("[\"img/g111.png\"]", listed.get(0).get("pics").toString());
    }

    @Test
    public void anUnknownBarcodeIsListedAsANewProductOnceItHasPictures() throws Exception {
        Activity shelves = open(mine(), R.id.ll_cpsj);
        AppRun.click(shelves, R.id.iv_title_right);
        scan(shelves, "6900000000009");
        AppRun.waitUntil(() -> dialogText().equals("获取条码商品信息失败，请重新扫描"));
        press(DialogInterface.BUTTON_POSITIVE);
        AppRun.type(shelves, R.id.tv_spmc, "羊角锤");
        AppRun.type(shelves, R.id.edt_spgg, "把");
        fill(shelves, "22", "15");
        AppRun.click(shelves, R.id.tv_spfl);
        pickCategory(shelves, "手动工具");
        AppRun.click(shelves, R.id.btn_cpsj_add);
        toast("商品主图不能为空");
        addPictures(shelves, R.id.recycler_productshelves_spzt, 2);
        addPictures(shelves, R.id.recycler_productshelves_spxq, 1);
        submitted(shelves);

        JsonObject g = shopGoods("6900000000009").get(0);
        // Only the top category 手动工具 was picked, giving categoryId 2. sourceId is empty for a
        // typed product, which is why the expected text ends in a space.
        assertEquals("羊角锤 把 2 15 ", s(g, "name") + " " + s(g, "unit") + " " + s(g, "categoryId") + " " + s(g, "stock") + " " + s(g, "sourceId"));
        assertEquals(2, g.getAsJsonArray("pics").size());
        // Fetches the stored main picture from the local server. A PNG file starts with one
        // non-text byte followed by the letters PNG, so bytes 1 to 3 must spell PNG.
        try (InputStream in = new URL("http://127.0.0.1:8080/HLJ/" + s(g, "pic")).openStream()) {
            byte[] png = in.readAllBytes();
            assertEquals("PNG", new String(png, 1, 3));
        }
    }
}
