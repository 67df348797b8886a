/*
 * Exercises the customer's address book from the mine tab. The add helper first saves with no area
 * to get the validation toast. It then taps province, city and district rows, and optionally a
 * street, before saving. The test adds two addresses, edits the first one's street, moves the
 * default to the second and deletes the first. It reopens the book to read back what was stored.
 */
package com.nordaro.hljapp.customer;

import static com.nordaro.hljapp.AppRun.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.customer.activity.MineDzbActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

    private static void add(Activity book, String name, String street, String... zone) {
        Activity edit = AppRun.open(book, R.id.tv_title_right);
        AppRun.type(edit, R.id.edt_mine_dzb_addedit_name, name);
        AppRun.type(edit, R.id.edt_mine_dzb_addedit_phone, "13911112222");
        AppRun.type(edit, R.id.edt_mine_dzb_addedit_detail, "1号");
        AppRun.click(edit, R.id.bt_mine_dzb_addedit_confirm);
        toast("所在区域不能为空");
        Activity zones = AppRun.open(edit, R.id.tv_mine_dzb_addedit_zone);
        // Each tap moves the picker one level down, so the zone names must be given in order from
        // province to district.
        for (String z : zone) AppRun.click(row(zones, R.id.recyclview_address, z));
        back(edit, zones);
        // A null street skips the street picker, as it does for the second address.
        if (street != null) pickStreet(edit, street);
        save(book, edit);
    }

    /** Picks a street in the street picker of the address screen. */
    private static void pickStreet(Activity edit, String street) {
        Activity streets = AppRun.open(edit, R.id.tv_mine_dzb_addedit_street);
        AppRun.click(row(streets, R.id.recyclview_address, street));
        back(edit, streets);
    }

    /** Saves the address screen and comes back to the address book. */
    private static void save(Activity book, Activity edit) {
        AppRun.click(edit, R.id.bt_mine_dzb_addedit_confirm);
        toast("操作成功");
        back(book, edit);
    }

    @Test
    public void customerAddsAddressesThroughTheAreaPickersSetsTheDefaultAndDeletes() {
        Activity home = AppRun.signIn("13800000001", "123456");
        AppRun.click(home, R.id.rb_customer_4);
        Activity book = AppRun.open(home, R.id.ll_minef_dzb);
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog shown on opening the book is dismissed so the later taps reach the book
        // itself.
        ShadowDialog.getLatestDialog().dismiss();
        add(book, "李四", "解放路街道", "山东省", "济南市", "历下区");
        add(book, "王五", null, "山东省", "青岛市", "市南区");
        // Editing it, the street picker lists the region's streets each time, not the saved or last street's.
        AppRun.click(row(book, R.id.recyclview_custerm_mine_dzb, "解放路街道").findViewById(R.id.tv_item_list_minedzb_edt));
        Activity edit = AppRun.next(book);
        // Picking twice checks that the street list is the region's full list on each opening. A
        // list narrowed to the saved street would not hold the second street.
        pickStreet(edit, "解放路街道");
        pickStreet(edit, "千佛山街道");
        save(book, edit);
        // Looking the row up by its full address is the check that the new street was saved.
        row(book, R.id.recyclview_custerm_mine_dzb, "山东省济南市历下区千佛山街道1号");
        View second = row(book, R.id.recyclview_custerm_mine_dzb, "山东省青岛市市南区1号");
        assertEquals(" 设为默认地址", text(second, R.id.checkb_item_list_minedzb));
        AppRun.click(second.findViewById(R.id.checkb_item_list_minedzb));

        // A fresh book loads the addresses again, so the default it shows reflects what was
        // stored.
        Activity again = AppRun.open(MineDzbActivity.class);
        View first = row(again, R.id.recyclview_custerm_mine_dzb, "山东省济南市历下区千佛山街道1号");
        AppRun.waitUntil(() -> " 设为默认地址".equals(text(first, R.id.checkb_item_list_minedzb)));
        AppRun.click(first.findViewById(R.id.tv_item_list_minedzb_delete));
        press(DialogInterface.BUTTON_POSITIVE);
        toast("删除成功");
        // With the first address gone, the second, which was made the default earlier, is labelled
        // as the default.
        assertEquals(" 默认地址", text(row(AppRun.open(MineDzbActivity.class), R.id.recyclview_custerm_mine_dzb, "王五"), R.id.checkb_item_list_minedzb));
    }
}
