package com.nordaro.hljapp.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.customer.activity.GoodsDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Steps the customer tests share beyond AppRun: the home's tabs, the gallery, addresses, buying, the server's side. */
public class MineSteps {

    /** Signs the seed customer in and opens the given tab of the home (rb_customer_1..4). */
    public static Activity home(int tab) {
        Activity home = AppRun.signIn("13800000001", "123456");
        AppRun.click(home, tab);
        AppRun.settle(100);
        return home;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Puts pictures (small PNG files) in the device's gallery, which the picker lists. */
    static List<String> gallery(int n) throws Exception {
        List<String> paths = new ArrayList<>();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery");
        dir.mkdirs();
        for (int k = 0; k < n; k++) {
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            img.setRGB(0, 0, 0xFF0000 >> (8 * k));
            File f = new File(dir, "pic" + k + ".png");
            ImageIO.write(img, "png", f);
            paths.add(f.getAbsolutePath());
        }
        Gallery.PATHS.clear();
        Gallery.PATHS.addAll(paths);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return paths;
    }

    /** The device's media store: lists the gallery's pictures. */
    public static class Gallery extends ContentProvider {
        static final List<String> PATHS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : PATHS) c.addRow(new Object[]{p});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** In the picker the given screen opened: picks the gallery's first n pictures (after the camera tile) and finishes. */
    static void pick(Activity from, int n) {
        Activity picker = AppRun.next(from);
        android.widget.GridView grid = picker.findViewById(R.id.grid_mulimage);
        for (int k = 1; k <= n; k++) grid.performItemClick(null, k, k);
        AppRun.click(picker, R.id.tv_title_right);
        AppRun.back(from, picker);
    }

    /** Adds an address through the add screen and the region pickers: province, city, district, then a street. */
    public static void addAddress(Activity book, String name, String phone, int district, String detail) {
        AppRun.click(book, R.id.tv_title_right);
        Activity edit = AppRun.next(book);
        AppRun.type(edit, R.id.edt_mine_dzb_addedit_name, name);
        AppRun.type(edit, R.id.edt_mine_dzb_addedit_phone, phone);
        AppRun.type(edit, R.id.edt_mine_dzb_addedit_detail, detail);
        AppRun.click(edit, R.id.bt_mine_dzb_addedit_confirm);
        AppRun.toast("所在区域不能为空");
        AppRun.click(edit, R.id.tv_mine_dzb_addedit_zone);
        Activity zone = AppRun.next(edit);
        RecyclerView regions = zone.findViewById(R.id.recyclview_address);
        for (int pick : new int[]{0, 0, district}) {
            AppRun.waitUntil(() -> count(regions) > pick);
            String before = AppRun.text(regions, 0, R.id.tv_item_list_address_select);
            AppRun.click(AppRun.row(regions, pick));
            if (!zone.isFinishing()) AppRun.waitUntil(() -> !before.equals(AppRun.text(regions, 0, R.id.tv_item_list_address_select)));
        }
        AppRun.back(edit, zone);
        AppRun.click(edit, R.id.tv_mine_dzb_addedit_street);
        Activity street = AppRun.next(edit);
        AppRun.click(AppRun.row(street.findViewById(R.id.recyclview_address), 0));
        AppRun.back(edit, street);
        AppRun.click(edit, R.id.bt_mine_dzb_addedit_confirm);
        AppRun.toast("操作成功");
        AppRun.back(book, edit);
    }

    /**
     * Buys num of a shop goods as a customer does, from its detail page (as a store page opens it): buy now, the
     * quantity, confirm the order to the default address; gives the order's id the pay screen gets.
     */
    public static String buy(String productId, int num) {
        Activity detail = AppRun.open(GoodsDetailActivity.class, new Intent().putExtra("productId", productId).putExtra("storeId", "11"));
        AppRun.waitUntil(() -> !AppRun.text(detail, R.id.tv_goodsdetail_goodsName).isEmpty());
        AppRun.click(detail, R.id.bt_goodsdetail_ljgm);
        Activity select = AppRun.next(detail);
        for (int n = 1; n < num; n++) AppRun.click(select, R.id.imgb_gooddetail_select_jiahao);
        AppRun.click(select, R.id.bt_goodsdetail_select_confirm);
        Activity confirm = AppRun.next(select);
        AppRun.waitUntil(() -> !AppRun.text(confirm, R.id.tv_confirmorder_name).isEmpty());
        AppRun.click(confirm, R.id.tv_confirmorder_jiesuan);
        Intent[] pay = new Intent[1];
        AppRun.waitUntil(() -> (pay[0] = shadowOf(confirm).getNextStartedActivity()) != null);
        return pay[0].getStringExtra("orderId");
    }

    /** The payment service's notice that the order is paid (Alipay and WeChat can't be had: they answer unpaid in the app). */
    public static void paid(String orderId) {
        AppRun.stored("orders", "id", orderId).addProperty("orderStatus", "02");
        AppRun.stored("orders", "id", orderId).addProperty("payWay", "支付宝");
    }

    /** The shop ships the order (its own screens do this; here as their endpoint leaves the row). */
    public static void shipped(String orderId) {
        JsonObject o = AppRun.stored("orders", "id", orderId);
        o.addProperty("orderStatus", "06");
        o.addProperty("companyCode", "SF");
        o.addProperty("companyName", "顺丰速运");
        o.addProperty("logisticsNo", "SF100" + orderId);
    }
}
