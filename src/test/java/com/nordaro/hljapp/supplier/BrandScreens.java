package com.nordaro.hljapp.supplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.Consumer;

import hljserver.HljServer;

/** What the brand tests share: reading lists and dialogs, and the screens a brand screen opens for a result. */
class BrandScreens {

    /** Lays a list out so that its rows exist. */
    static RecyclerView laid(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv;
    }

    /** The texts of a list's rows, one line a row. */
    static String rows(RecyclerView rv) {
        laid(rv);
        StringBuilder out = new StringBuilder();
        for (int n = 0; n < rv.getChildCount(); n++) out.append(texts(rv.getChildAt(n))).append("\n");
        return out.toString();
    }

    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) out.append(texts(((ViewGroup) v).getChildAt(n)));
        }
        return out.toString();
    }

    /** The row of a list whose texts hold the given text. */
    static View row(RecyclerView rv, String text) {
        laid(rv);
        for (int n = 0; n < rv.getChildCount(); n++) if (texts(rv.getChildAt(n)).contains(text)) return rv.getChildAt(n);
        throw new AssertionError("no row with " + text + " in\n" + rows(rv));
    }

    static void clickIn(View row, int id) {
        View v = row.findViewById(id);
        assertNotNull(v);
        AppRun.click(v);
    }

    /** The message of the dialog on show, or "". */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        TextView tv = d.findViewById(android.R.id.message);
        return tv == null ? "" : tv.getText().toString();
    }

    /** The server's row of a table whose field has the value. */
    static JsonObject stored(String table, String field, String value) {
        for (JsonObject o : HljServer.store.rows(table)) if (value.equals(o.get(field).getAsString())) return o;
        throw new AssertionError("no " + table + " row with " + field + " " + value);
    }

    /** Picks the item with the given title in the popup list on show. */
    static void pickInPopup(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        for (int n = 0; n < list.getAdapter().getCount(); n++) {
            View item = list.getAdapter().getView(n, null, list);
            if (texts(item).contains(title)) {
                list.performItemClick(item, n, n);
                return;
            }
        }
        throw new AssertionError("no " + title + " in the popup");
    }

    /** The next screen started for a result (plain starts are listed there too, with request code -1). */
    static ShadowActivity.IntentForResult nextForResult(Activity from) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AppRun.waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null && started[0].requestCode >= 0);
        return started[0];
    }

    /** Forgets the screens started so far (the started lists are the app's, not the activity's). */
    static void forget(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
        while (shadowOf(a).getNextStartedActivityForResult() != null) ;
    }

    /** Opens the screen that from started for a result, lets act work in it, and hands its result back. */
    static void forResult(Activity from, Consumer<Activity> act) {
        ShadowActivity.IntentForResult[] started = {nextForResult(from)};
        Activity screen;
        try {
            screen = Robolectric.buildActivity(Class.forName(started[0].intent.getComponent().getClassName()).asSubclass(Activity.class),
                    started[0].intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        act.accept(screen);
        AppRun.waitUntil(screen::isFinishing);
        shadowOf(from).receiveResult(started[0].intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        forget(from);
    }

    /** Picks a category in CategroySelectActivity, level by level. */
    static void pickCategory(Activity from, String... names) {
        forResult(from, screen -> {
            RecyclerView rv = screen.findViewById(R.id.recyclerv_categroy_select);
            for (String name : names) {
                AppRun.waitUntil(() -> rows(rv).contains(name));
                AppRun.click(row(rv, name));
            }
            AppRun.click(screen, R.id.bt_categroy_select_confirm);
        });
    }

    /** Answers the picture picker that from started with count new pictures. */
    static void pickPictures(Activity from, int count) {
        ShadowActivity.IntentForResult started = nextForResult(from);
        ArrayList<String> paths = new ArrayList<>();
        for (int n = 0; n < count; n++) paths.add(picture());
        shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        forget(from);
    }

    /** A small picture file, as one in the phone's gallery. */
    static String picture() {
        try {
            File f = File.createTempFile("pic", ".png", RuntimeEnvironment.getApplication().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return f.getAbsolutePath();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static RecyclerView list(Activity a, int id) {
        return ((PullLoadMoreRecyclerView) a.findViewById(id)).getRecyclerView();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void press(int which) {
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        AppRun.click(d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.app.AlertDialog) d).getButton(which));
    }

    /** The seed shop buys (button: buy now or collage) count of one spec of a brand's goods and pays from its wallet. */
    static void buy(String name, String spec, int count, int button) {
        Activity home = AppRun.signIn("13800000002", "123456");
        RecyclerView goods = home.findViewById(R.id.recyclerView_child0);
        AppRun.waitUntil(() -> rows(goods).contains(name));
        AppRun.click(row(goods, name));
        Activity detail = AppRun.next(home);
        AppRun.waitUntil(() -> text(detail, R.id.tv_pgoodsdetail_goodsName).equals(name));
        AppRun.click(detail, button);
        Activity select = AppRun.next(detail);
        RecyclerView specs = select.findViewById(R.id.recyclerView_pgoodsdetail_select);
        AppRun.waitUntil(() -> rows(specs).contains(spec));
        AppRun.click(row(specs, spec));
        AppRun.type(select, R.id.edt_pgoodsdetail_select_num, "" + count);
        AppRun.click(select, R.id.bt_pgoodsdetail_select_confirm);
        Activity order = AppRun.next(select);
        AppRun.waitUntil(() -> !text(order, R.id.tv_confirmpurchaseorder_name).isEmpty());
        AppRun.click(order, R.id.tv_confirmpurchaseorder_jiesuan);
        Activity pay = AppRun.next(order);
        AppRun.click(pay, R.id.ll_payway_purse);
        AppRun.click(pay, R.id.bt_confirm_pay);
        AppRun.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
