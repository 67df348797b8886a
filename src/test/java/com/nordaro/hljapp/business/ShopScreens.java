package com.nordaro.hljapp.business;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import com.google.gson.JsonObject;

import hljserver.HljServer;
import hljserver.Store;

/** What the shop tests share: the mine tab, lists, dialogs, toasts and the screens opened for a result. */
class ShopScreens {

    /** Signs the seed shop in and opens its mine tab. */
    static Activity mine() {
        Activity home = AppRun.signIn("13800000002", "123456");
        AppRun.click(home, R.id.rb_4);
        return home;
    }

    /** Clicks a menu entry of the home and opens the screen it starts. */
    static Activity open(Activity home, int id) {
        AppRun.waitUntil(() -> home.findViewById(id) != null);
        AppRun.click(home, id);
        return AppRun.next(home);
    }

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

    static String rows(Activity a, int id) {
        return rows((RecyclerView) a.findViewById(id));
    }

    static String texts(View v) {
        if (v instanceof EditText) return ((TextView) v).getText() + " ";
        if (v instanceof TextView) return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + " " : "";
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) out.append(texts(((ViewGroup) v).getChildAt(n)));
        }
        return out.toString();
    }

    /** The row of a list whose texts hold the given text. */
    static View row(Activity a, int list, String text) {
        return row((RecyclerView) a.findViewById(list), text);
    }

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

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for a toast with the given text. */
    static void toast(String text) {
        try {
            AppRun.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
    }

    /** The message of the dialog on show, or "". */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        TextView tv = d.findViewById(android.R.id.message);
        return tv == null ? "" : tv.getText().toString();
    }

    /** Presses a button (DialogInterface.BUTTON_…) of the alert on show. */
    static void press(int which) {
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        Button b = d instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which);
        AppRun.click(b);
        AppRun.settle(50); // an alert hands the press to its listener through the main looper
    }

    /** Picks an item of the list in the alert on show. */
    static void choose(int position) {
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = d instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) d).getListView()
                : ((android.app.AlertDialog) d).getListView();
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        AppRun.settle(50);
    }

    /** Picks the item with the given title in the popup on show (a category popup or a single-choice list). */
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

    /** Opens the screen that from started for a result, lets act work in it, and hands its result back. */
    static void forResult(Activity from, Consumer<Activity> act) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AppRun.waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        plain(from, started[0].intent);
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
    }

    /** Takes a screen started for a result off the list of started screens too, so that AppRun.next skips it. */
    private static void plain(Activity from, Intent started) {
        if (started.filterEquals(shadowOf(from).peekNextStartedActivity())) shadowOf(from).getNextStartedActivity();
    }

    /** Answers the scanner stand-in with the code typed into it. */
    static void scan(Activity from, String code) {
        forResult(from, capture -> {
            ViewGroup root = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
            for (int n = 0; n < root.getChildCount(); n++) {
                if (root.getChildAt(n) instanceof EditText) ((EditText) root.getChildAt(n)).setText(code);
            }
            for (int n = 0; n < root.getChildCount(); n++) {
                if (root.getChildAt(n) instanceof Button) root.getChildAt(n).performClick();
            }
        });
    }

    /** Picks a category in CategroySelectActivity, level by level. */
    static void pickCategory(Activity from, String... names) {
        forResult(from, screen -> {
            RecyclerView rv = screen.findViewById(R.id.recyclerv_categroy_select);
            for (String name : names) {
                AppRun.waitUntil(() -> rows(rv).contains(name));
                AppRun.click(row(screen, R.id.recyclerv_categroy_select, name));
            }
            AppRun.click(screen, R.id.bt_categroy_select_confirm);
        });
    }

    /** Answers the picture picker that from started with count new pictures, as a person picking photos. */
    static void pickPictures(Activity from, int count) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(started);
        plain(from, started.intent);
        ArrayList<String> paths = new ArrayList<>();
        for (int n = 0; n < count; n++) paths.add(picture());
        shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    static String picture() {
        try {
            File f = File.createTempFile("pic", ".png", RuntimeEnvironment.getApplication().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                b.eraseColor(0xFF3366CC);
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return f.getAbsolutePath();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server's rows of a table whose field has the value. */
    static List<JsonObject> where(String table, String field, String value) {
        return HljServer.store.rows(table).stream().filter(o -> o.has(field) && value.equals(o.get(field).getAsString())).collect(Collectors.toList());
    }

    static JsonObject find(String table, String field, String value) {
        List<JsonObject> list = where(table, field, value);
        assertNotNull(table + " " + field + "=" + value, list.isEmpty() ? null : list.get(0));
        return list.get(0);
    }

    static String s(JsonObject o, String field) {
        return o.get(field).getAsString();
    }

    /** Adds a row to the server's store, as the screens of other roles would have made it. */
    static JsonObject add(String table, String json) throws Exception {
        java.lang.reflect.Method add = Store.class.getDeclaredMethod("add", String.class, JsonObject.class);
        add.setAccessible(true);
        return (JsonObject) add.invoke(HljServer.store, table, new com.google.gson.JsonParser().parse(json).getAsJsonObject());
    }

    /** Whether a screen has set a field it fills from the server (e.g. an invitation QR's address). */
    static boolean has(Object screen, String field) {
        try {
            Field f = screen.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(screen) != null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text code the server sent to the phone (the SMS service prints it). */
    @SuppressWarnings("unchecked")
    static String code(String phone) {
        try {
            Field codes = Store.class.getDeclaredField("codes");
            codes.setAccessible(true);
            return ((Map<String, String>) codes.get(HljServer.store)).get(phone);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
