package com.nordaro.hljapp.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.customer.activity.AddressSelectStreetAcitivity;
import com.nordaro.hljapp.customer.activity.AddressSelectZoneAcitivity;
import com.nordaro.hljapp.customer.activity.MineDzbActivity;
import com.nordaro.hljapp.customer.activity.MineDzbAddEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The customer's address book (mine tab): adding with the area pickers, the default, deleting. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    private static void toast(String text) {
        AppRun.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The list row (or one of its views) showing the text, or null. */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (find(((ViewGroup) v).getChildAt(i), text) != null) return v instanceof RecyclerView ? ((ViewGroup) v).getChildAt(i) : find(((ViewGroup) v).getChildAt(i), text);
            }
        }
        return null;
    }

    private static View row(Activity a, int list, String text) {
        AppRun.waitUntil(() -> find(a.findViewById(list), text) != null);
        return find(a.findViewById(list), text);
    }

    /** Hands a finished screen's result back to the one that started it, as the system does. */
    private static void result(Activity to, Activity from, Class<?> screen) {
        AppRun.waitUntil(from::isFinishing);
        shadowOf(to).receiveResult(new Intent(to, screen), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static void add(Activity book, String name, String street, String... zone) {
        AppRun.click(book, R.id.tv_title_right);
        Activity edit = AppRun.next(book);
        AppRun.type(edit, R.id.edt_mine_dzb_addedit_name, name);
        AppRun.type(edit, R.id.edt_mine_dzb_addedit_phone, "13911112222");
        AppRun.type(edit, R.id.edt_mine_dzb_addedit_detail, "1号");
        AppRun.click(edit, R.id.bt_mine_dzb_addedit_confirm);
        toast("所在区域不能为空");
        AppRun.click(edit, R.id.tv_mine_dzb_addedit_zone);
        Activity zones = AppRun.next(edit);
        for (String z : zone) AppRun.click(row(zones, R.id.recyclview_address, z));
        result(edit, zones, AddressSelectZoneAcitivity.class);
        if (street != null) {
            AppRun.click(edit, R.id.tv_mine_dzb_addedit_street);
            Activity streets = AppRun.next(edit);
            AppRun.click(row(streets, R.id.recyclview_address, street));
            result(edit, streets, AddressSelectStreetAcitivity.class);
        }
        AppRun.click(edit, R.id.bt_mine_dzb_addedit_confirm);
        toast("操作成功");
        result(book, edit, MineDzbAddEditActivity.class);
    }

    @Test
    public void customerAddsAddressesThroughTheAreaPickersSetsTheDefaultAndDeletes() {
        Activity home = AppRun.signIn("13800000001", "123456");
        AppRun.click(home, R.id.rb_customer_4);
        AppRun.waitUntil(() -> home.findViewById(R.id.ll_minef_dzb) != null);
        AppRun.click(home, R.id.ll_minef_dzb);
        Activity book = AppRun.next(home);
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        add(book, "李四", "解放路街道", "山东省", "济南市", "历下区");
        add(book, "王五", null, "山东省", "青岛市", "市南区");
        row(book, R.id.recyclview_custerm_mine_dzb, "山东省济南市历下区解放路街道1号");
        View second = row(book, R.id.recyclview_custerm_mine_dzb, "山东省青岛市市南区1号");
        assertEquals(" 设为默认地址", ((CheckBox) second.findViewById(R.id.checkb_item_list_minedzb)).getText().toString());
        AppRun.click(second.findViewById(R.id.checkb_item_list_minedzb));

        Activity again = AppRun.open(MineDzbActivity.class);
        View first = row(again, R.id.recyclview_custerm_mine_dzb, "山东省济南市历下区解放路街道1号");
        AppRun.waitUntil(() -> " 设为默认地址".equals(((CheckBox) first.findViewById(R.id.checkb_item_list_minedzb)).getText().toString()));
        AppRun.click(first.findViewById(R.id.tv_item_list_minedzb_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("删除成功");
        assertEquals(" 默认地址", ((CheckBox) row(AppRun.open(MineDzbActivity.class), R.id.recyclview_custerm_mine_dzb, "王五")
                .findViewById(R.id.checkb_item_list_minedzb)).getText().toString());
    }
}
