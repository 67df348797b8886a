package com.nordaro.hljapp.business;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import com.google.gson.JsonObject;

import hljserver.HljServer;
import hljserver.Store;

/** What the shop tests share beyond AppRun: the mine tab, single-choice alerts and the server's rows. */
class ShopScreens {

    /** Signs the seed shop in and opens its mine tab. */
    static Activity mine() {
        Activity home = AppRun.signIn("13800000002", "123456");
        AppRun.click(home, R.id.rb_4);
        return home;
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
}
