/*
 * Tests for the people a shop manages from its mine tab: member levels, points, invitations, and
 * the clerks. Each test changes data through the screens and checks both the lists and the rows in
 * HljServer's store. Some tests edit those stored rows directly to force a server refusal. The
 * clerk tests also sign in as the clerk to check the clerk's rights or a refused login.
 */
package com.nordaro.hljapp.business;

import static com.nordaro.hljapp.AppRun.*;
import static com.nordaro.hljapp.business.ShopScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.BHomeActivity;
import com.nordaro.hljapp.business.activity.MyCustomerQRActivity;
import com.nordaro.hljapp.customer.activity.LoginActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

/** The shop's people, from its mine tab: members and their levels, points, inviting members, clerks. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void aMembersLevelIsChangedAndTheLevelTabsFollow() throws Exception {
        Activity customers = open(mine(), R.id.ll_wdkh);
        AppRun.waitUntil(() -> rows(customers, R.id.recycler_view).contains("王五"));
        // 张三 starts as 白银会员. The edit icon's choice at index 1 sets vipgrade to 2 in the store.
        assertTrue(texts(row(customers, R.id.recycler_view, "张三")).contains("白银会员"));
        clickIn(row(customers, R.id.recycler_view, "张三"), R.id.iv_bj);
        choose(1);
        toast("修改成功");
        assertEquals("2", s(stored("users", "id", "1"), "vipgrade"));
        AppRun.settle(300);
        ((TabLayout) customers.findViewById(R.id.tablayout)).getTabAt(2).select();
        AppRun.waitUntil(() -> !rows(customers, R.id.recycler_view).contains("王五"));
        assertTrue(texts(row(customers, R.id.recycler_view, "张三")).contains("黄金会员"));

        Activity invite = open(customers, R.id.iv_title_right);
        // Sending an invite with no phone number is refused. The test then waits for has to report
        // imageLoad on the invite screen before it opens the QR screen.
        AppRun.click(invite, R.id.btn_send);
        toast("请先输入手机号");
        AppRun.waitUntil(() -> has(invite, "imageLoad"));
        Activity qr = open(invite, R.id.ll_qr);
        assertTrue(qr instanceof MyCustomerQRActivity);
        assertEquals("邀请码：SF0011", text(qr, R.id.tv_yqm));
        // The QR picture decodes to the share base string followed by the invitation code SF0011.
        assertEquals(qr.getString(R.string.base_share) + "SF0011", scan(qr.getIntent().getStringExtra("imageLoad")));
    }

    /** What the QR picture at the address says, read as a phone's scanner reads it. */
    static String scan(String address) throws Exception {
        // ImageIO reads the picture from the address. getRGB fills one packed ARGB int per pixel,
        // row by row with a stride of the width, which is the layout RGBLuminanceSource takes.
        BufferedImage img = ImageIO.read(new URL(address));
        int[] pixels = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        // HybridBinarizer turns the luminance into black and white for QRCodeReader. An image
        // without a readable code throws instead of returning text.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(img.getWidth(), img.getHeight(), pixels)))).getText();
    }

    @Test
    public void pointsAreAddedToAMember() {
        Activity points = open(mine(), R.id.ll_jfgl);
        AppRun.waitUntil(() -> rows(points, R.id.recycler_view).contains("王五"));
        // 王五 starts at 60 points. Confirming the add-points dialog while it is empty is refused
        // with a toast.
        assertTrue(texts(row(points, R.id.recycler_view, "王五")).contains("60"));
        clickIn(row(points, R.id.recycler_view, "王五"), R.id.tv_zjjf);
        press(DialogInterface.BUTTON_POSITIVE);
        toast("积分不能为空！");
        clickIn(row(points, R.id.recycler_view, "王五"), R.id.tv_zjjf);
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et)).setText("30");
        press(DialogInterface.BUTTON_POSITIVE);
        // Adding 30 gives 60 + 30 = 90, both on screen and in user 6's row, plus a pointlogs row
        // of 30.
        AppRun.waitUntil(() -> texts(row(points, R.id.recycler_view, "王五")).contains("90"));
        assertEquals("90", s(stored("users", "id", "6"), "jifen"));
        assertEquals("30", s(stored("pointlogs", "userId", "6"), "number"));
    }

    @Test
    public void aNewClerkWithAPhotoSignsInAsAClerk() {
        Activity clerks = open(mine(), R.id.ll_wddy);
        AppRun.waitUntil(() -> rows(clerks, R.id.recycler_view).contains("店员小李"));
        // The first mobile is already registered and is refused. The second is saved, listed as
        // 小赵(男), and its photo is stored under upload/.
        addClerk(clerks, "13800000004", "该手机号已注册");
        addClerk(clerks, "13912340007", "操作成功");
        AppRun.waitUntil(() -> rows(clerks, R.id.recycler_view).contains("小赵(男)"));
        assertTrue(s(stored("users", "mobile", "13912340007"), "touxiang").startsWith("upload/"));

        // The new clerk signs in with the form's password 654321 and reaches the shop home, but
        // has no right to the clerk list.
        Activity home = AppRun.signIn("13912340007", "654321");
        assertTrue(home.toString(), home instanceof BHomeActivity);
        AppRun.click(home, R.id.rb_4);
        AppRun.waitUntil(() -> home.findViewById(R.id.ll_wddy) != null);
        AppRun.click(home, R.id.ll_wddy);
        toast("店员无此权限");
    }

    /** Fills the add-clerk form (the empty form refused first) and saves it, expecting the given toast. */
    private static void addClerk(Activity clerks, String mobile, String answer) {
        // The empty form is sent first to see the missing-phone toast. Then the mobile, password,
        // name, the first gender choice, the tv_sj dialog's confirmation and one picture are
        // filled in.
        AppRun.click(clerks, R.id.tv_file);
        forResult(clerks, add -> {
            AppRun.click(add, R.id.bt);
            toast("手机号不能为空");
            AppRun.type(add, R.id.et_sjh, mobile);
            AppRun.type(add, R.id.et_mm, "654321");
            AppRun.type(add, R.id.et_yhm, "小赵");
            AppRun.click(add, R.id.tv_xb);
            choose(0);
            AppRun.click(add, R.id.tv_sj);
            press(DialogInterface.BUTTON_POSITIVE);
            AppRun.click(add, R.id.iv);
            pickPictures(add, 1);
            AppRun.click(add, R.id.bt);
            toast(answer);
            // A refused save leaves the form open, so the title's back button closes it; after a
            // successful save the form is already finishing.
            if (!add.isFinishing()) AppRun.click(add, R.id.iv_title_left);
        });
    }

    @Test
    public void aClerksPasswordIsChangedThenTheClerkIsRemoved() {
        Activity clerks = open(mine(), R.id.ll_wddy);
        AppRun.waitUntil(() -> rows(clerks, R.id.recycler_view).contains("店员小李"));
        // The clerk's business account 20261101 is shown in the list.
        assertTrue(rows(clerks, R.id.recycler_view).contains("业务账号：20261101"));
        // moved to another shop meanwhile: the server's refusal is shown
        stored("users", "id", "4").addProperty("storeId", "99");
        // With the clerk's row moved to store 99, the delete is refused with 店员不存在. storeId 11 is
        // put back before the edit.
        clickIn(row(clerks, R.id.recycler_view, "店员小李"), R.id.bt_item_myclerk_slide_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        toast("店员不存在");
        stored("users", "id", "4").addProperty("storeId", "11");
        clickIn(row(clerks, R.id.recycler_view, "店员小李"), R.id.bt_item_myclerk_slide_edit);
        forResult(clerks, edit -> {
            // The edit form shows the current password 123456. The new value 111111 is checked in
            // pwdPlain.
            assertEquals("123456", text(edit, R.id.et_mm));
            AppRun.type(edit, R.id.et_mm, "111111");
            AppRun.click(edit, R.id.bt);
            toast("操作成功");
        });
        assertEquals("111111", s(stored("users", "id", "4"), "pwdPlain"));

        clickIn(row(clerks, R.id.recycler_view, "店员小李"), R.id.bt_item_myclerk_slide_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        // This second delete succeeds, and the clerk's row leaves the list.
        toast("删除成功");
        assertFalse(rows(clerks, R.id.recycler_view).contains("店员小李"));

        // Signing in with the removed clerk's new password is refused.
        submitLogin(AppRun.open(LoginActivity.class), "13800000004", "111111");
        toast("账号或密码错误");
    }
}
