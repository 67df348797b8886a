package com.nordaro.hljapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordaro.hljapp.customer.activity.LoginActivity;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import hljserver.HljServer;

/**
 * What the tests and the start share: the stand-in server, the permissions a user allows, waiting for the app's
 * asynchronous work (HTTP, timers) on the main looper, and working the screens as a person would: lists and their
 * rows, dialogs, popups, toasts, the screens started for a result, and the server's stored rows.
 */
public class AppRun {

    /** Starts the stand-in server on a fresh store and allows every permission the app asks for. */
    public static void start() throws Exception {
        HljServer.stop();
        HljServer.start();
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
    }

    public static void stop() {
        HljServer.stop();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets pending work settle for the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Clicks an entry of a screen, once it shows, and opens the screen it starts. */
    public static Activity open(Activity home, int entry) {
        waitUntil(() -> home.findViewById(entry) != null);
        click(home, entry);
        return next(home);
    }

    /** Waits for the screen that the given one starts, and opens it as the system would. */
    public static Activity next(Activity from) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return build(next[0]);
    }

    private static Activity build(Intent started) {
        try {
            return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens a screen, works it, and leaves it before the server answers what it asked meanwhile; the late answers
     * must not fail in the app (xUtils shows such a failure as its network error toast).
     */
    public static void leaveBeforeAnswer(Class<? extends Activity> screen, Consumer<Activity> act) {
        ShadowToast.reset();
        synchronized (HljServer.class) { // the server answers only once it holds this lock
            ActivityController<? extends Activity> left = Robolectric.buildActivity(screen).setup();
            act.accept(left.get());
            left.pause().stop().destroy();
        }
        settle(1000);
        assertFalse(ShadowToast.showedToast("网络不稳，请稍后重试..."));
    }

    /** Signs in through the login screen and gives back the home that opens. */
    public static Activity signIn(String mobile, String password) {
        return next(submitLogin(open(LoginActivity.class), mobile, password));
    }

    /** Types the mobile and password into the login screen and presses login; gives back the login screen. */
    public static Activity submitLogin(Activity login, String mobile, String password) {
        type(login, R.id.edt_login_zh, mobile);
        type(login, R.id.edt_login_mm, password);
        click(login, R.id.bt_login);
        return login;
    }

    public static void type(Activity a, int id, String text) {
        EditText edit = a.findViewById(id);
        assertNotNull(edit);
        edit.setText(text);
    }

    public static void click(Activity a, int id) {
        View view = a.findViewById(id);
        assertNotNull(view);
        click(view);
    }

    /** xUtils drops a click that comes within 300 ms of the one before, as a double tap. */
    public static void click(View view) {
        settle(310);
        view.performClick();
    }

    /** Clicks the view of the given id inside a list row. */
    public static void clickIn(View row, int id) {
        View v = row.findViewById(id);
        assertNotNull(v);
        click(v);
    }

    /** The text of the TextView of the given id on a screen, or "" when it has none. */
    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The text of the TextView of the given id inside a view (a list row), or "" when it has none. */
    public static String text(View view, int id) {
        TextView t = view.findViewById(id);
        return t == null ? "" : t.getText().toString();
    }

    /** Lays a list out tall enough to hold all its rows at once. */
    public static RecyclerView laid(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    /** The list inside the PullLoadMoreRecyclerView of the given id. */
    public static RecyclerView list(Activity a, int id) {
        return ((PullLoadMoreRecyclerView) a.findViewById(id)).getRecyclerView();
    }

    public static RecyclerView list(View root, int id) {
        return ((PullLoadMoreRecyclerView) root.findViewById(id)).getRecyclerView();
    }

    /** The view of the screen's (first) fragment of the given type, once it has one. */
    public static View fragmentView(Activity screen, Class<? extends Fragment> type) {
        View[] view = new View[1];
        waitUntil(() -> {
            for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f)) return (view[0] = f.getView()) != null;
            }
            return false;
        });
        return view[0];
    }

    /** The texts of a list's rows, one line a row. */
    public static String rows(RecyclerView rv) {
        laid(rv);
        StringBuilder out = new StringBuilder();
        for (int n = 0; n < rv.getChildCount(); n++) out.append(texts(rv.getChildAt(n))).append("\n");
        return out.toString();
    }

    public static String rows(Activity a, int id) {
        return rows((RecyclerView) a.findViewById(id));
    }

    /** The texts a view shows (boxes typed into, and the visible texts), each followed by a space. */
    public static String texts(View v) {
        if (v instanceof EditText) return ((TextView) v).getText() + " ";
        if (v instanceof TextView) return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + " " : "";
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) out.append(texts(((ViewGroup) v).getChildAt(n)));
        }
        return out.toString();
    }

    /** The row of a screen's list whose texts hold the given text, once the list shows it. */
    public static View row(Activity a, int list, String text) {
        waitUntil(() -> a.findViewById(list) != null);
        return row((RecyclerView) a.findViewById(list), text);
    }

    /** The row of a list whose texts hold the given text, once the list shows it. */
    public static View row(RecyclerView rv, String text) {
        try {
            waitUntil(() -> rows(rv).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no row with " + text + " in\n" + rows(rv));
        }
        for (int n = 0; n < rv.getChildCount(); n++) if (texts(rv.getChildAt(n)).contains(text)) return rv.getChildAt(n);
        throw new AssertionError("no row with " + text + " in\n" + rows(rv));
    }

    /** The row at the position of a list, once the list holds it. */
    public static View row(RecyclerView list, int position) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        RecyclerView.ViewHolder holder = laid(list).findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    /** The row at the position of a screen's list (a RecyclerView, or a PullLoadMoreRecyclerView's), once it holds it. */
    public static View row(Activity screen, int listId, int position) {
        waitUntil(() -> screen.findViewById(listId) != null);
        View list = screen.findViewById(listId);
        return row(list instanceof PullLoadMoreRecyclerView ? ((PullLoadMoreRecyclerView) list).getRecyclerView() : (RecyclerView) list, position);
    }

    /** The text of the TextView of the given id in the row at the position of a list. */
    public static String text(RecyclerView list, int position, int id) {
        return text(row(list, position), id);
    }

    /** Whether the latest toast has the given text. */
    public static boolean toastIs(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Waits for a toast with the given text, then forgets the toasts shown. */
    public static void toast(String text) {
        try {
            waitUntil(() -> toastIs(text));
        } catch (AssertionError e) {
            throw new AssertionError("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
    }

    /** The message of the dialog on show, or "". */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        TextView tv = d.findViewById(android.R.id.message);
        return tv == null ? "" : tv.getText().toString();
    }

    /** Presses a button (DialogInterface.BUTTON_…) of the alert on show. */
    public static void press(int which) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        Button b = d instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which);
        click(b);
        settle(50); // an alert hands the press to its listener through the main looper
    }

    /** Types into the input box of the dialog on show (the focused box, else the first). */
    public static void typeInDialog(String text) {
        EditText[] box = new EditText[1];
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing()) return false;
            View focused = d.getWindow().getDecorView().findFocus();
            box[0] = focused instanceof EditText ? (EditText) focused : firstEditText(d.getWindow().getDecorView());
            return box[0] != null;
        });
        box[0].setText(text);
    }

    private static EditText firstEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int n = 0; v instanceof ViewGroup && n < ((ViewGroup) v).getChildCount(); n++) {
            EditText e = firstEditText(((ViewGroup) v).getChildAt(n));
            if (e != null) return e;
        }
        return null;
    }

    /** Picks the item with the given title in the popup on show (a category popup or a single-choice list). */
    public static void pickInPopup(String title) {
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
    public static ShadowActivity.IntentForResult nextForResult(Activity from) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null && started[0].requestCode >= 0);
        return started[0];
    }

    /** Forgets the screens started so far (the started lists are the app's, not the activity's). */
    public static void forget(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
        while (shadowOf(a).getNextStartedActivityForResult() != null) ;
    }

    /** Opens the screen that from started for a result, lets act work in it, and hands its result back. */
    public static void forResult(Activity from, Consumer<Activity> act) {
        Intent started = nextForResult(from).intent;
        // off the list of plain starts too, so that next() inside act waits for what the screen starts
        if (started.filterEquals(shadowOf(from).peekNextStartedActivity())) shadowOf(from).getNextStartedActivity();
        Activity screen = build(started);
        act.accept(screen);
        waitUntil(screen::isFinishing);
        forget(from);
        back(from, screen);
    }

    /** Hands the result of a finished screen back to the one that started it, as the system does. */
    public static void back(Activity parent, Activity child) {
        waitUntil(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle(50);
    }

    /** Answers the scanner stand-in that from started with the code typed into it. */
    public static void scan(Activity from, String code) {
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
    public static void pickCategory(Activity from, String... names) {
        forResult(from, screen -> {
            for (String name : names) click(row(screen, R.id.recyclerv_categroy_select, name));
            click(screen, R.id.bt_categroy_select_confirm);
        });
    }

    /** Answers the picture picker that from started with count new pictures, as a person picking photos. */
    public static void pickPictures(Activity from, int count) {
        ShadowActivity.IntentForResult started = nextForResult(from);
        forget(from);
        ArrayList<String> paths = new ArrayList<>();
        for (int n = 0; n < count; n++) paths.add(picture());
        shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    /** A small picture file, as one in the phone's gallery. */
    public static String picture() {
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
    public static List<JsonObject> where(String table, String field, String value) {
        return HljServer.store.rows(table).stream().filter(o -> o.has(field) && value.equals(o.get(field).getAsString())).collect(Collectors.toList());
    }

    /** The server's (first) row of a table whose field has the value. */
    public static JsonObject stored(String table, String field, String value) {
        List<JsonObject> found = where(table, field, value);
        if (found.isEmpty()) throw new AssertionError("no " + table + " row with " + field + " " + value);
        return found.get(0);
    }

    /** The text code the server sent to the phone (the SMS service prints it). */
    public static String code(String phone) {
        return HljServer.store.codes.get(phone);
    }

    /** Asks for a text code with the given button and gives back what the phone received. */
    public static String textCode(Activity screen, int button, String phone) {
        click(screen, button);
        toast("获取成功");
        return code(phone);
    }
}
