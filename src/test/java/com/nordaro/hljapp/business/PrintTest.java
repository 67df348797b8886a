package com.nordaro.hljapp.business;

import static com.nordaro.hljapp.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.OutboundSubmitActivity;
import com.nordaro.hljapp.common.Print.Util.PrinterManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;

import de.greenrobot.event.EventBus;
import printer.StandInPrinter;
import webview.PlainWebView;

/** Printing an order's receipt: the print list, the receipt screen and the Wi-Fi and Bluetooth printer settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlainWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintTest {

    private Activity home;

    @Before
    public void setUp() throws Exception {
        AppRun.start();
        // a fresh app: no printer chosen yet and no subscribers left (both are process-wide singletons)
        PrinterManager.getInstance().resetConfig();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        home = AppRun.signIn("13800000002", "123456");
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void receiptReachesThePrinterTheWifiSearchFinds() throws Exception {
        System.setProperty("printer.broadcast.address", "127.0.0.1");
        // an offline sale of two goods at the outbound counter
        outboundSale("{\"productId\":\"111\",\"productName\":\"活动扳手10寸\",\"shuliang\":2,\"unitPrice\":25.0},"
                + "{\"productId\":\"112\",\"productName\":\"冲击电钻\",\"shuliang\":1,\"unitPrice\":325.0}");

        AppRun.click(home, R.id.rb_2);
        Activity list = AppRun.open(home, R.id.ll7);
        RecyclerView rows = list(list, R.id.recycler_view);
        AppRun.waitUntil(() -> rows.getChildCount() == 1);
        assertTrue(text(rows.getChildAt(0), R.id.tv_item_list_dadgl_ddh).endsWith("(线下)"));
        AppRun.click(rows.getChildAt(0).findViewById(R.id.tv2));
        Activity print = AppRun.next(list);
        WebView web = print.findViewById(R.id.web_order_print);
        AppRun.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("冲击电钻"));
        AppRun.click(print, R.id.bt_order_print);
        toast("请先选择打印机");

        try (StandInPrinter printer = new StandInPrinter(0)) {
            AppRun.click(print, R.id.tv_right);
            ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            menu.performItemClick(null, 1, 1);
            Activity wifi = AppRun.next(print);
            AppRun.click(wifi, R.id.btn_wifi_search);
            ListView found = wifi.findViewById(R.id.lv_wifilist);
            AppRun.waitUntil(() -> found.getAdapter().getCount() == 1);
            assertEquals("Name: StandIn-Printer\nMac: 2:0:0:0:0:1", found.getAdapter().getItem(0));
            found.performItemClick(null, 0, 0);
            assertEquals("127.0.0.1", text(wifi, R.id.et_ip));
            AppRun.type(wifi, R.id.et_port, String.valueOf(printer.getPort()));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            toast("测试连接成功");
            wifi.finish();

            printer.clear();
            AppRun.click(print, R.id.bt_order_print);
            toast("发送成功");
            // the status query of the two-way link, then the printer's reset and the receipt as a raster image with dots
            String bytes = new String(printer.received(), StandardCharsets.ISO_8859_1);
            assertTrue(bytes.startsWith("\u0010\u0004\u0001\u001b@\u001dv0"));
            assertTrue(bytes.substring(14).chars().filter(b -> b != 0).count() > 100);
        }
    }

    @Test
    public void bluetoothSettingsListPairedAndFoundPrintersAndConnect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice paired = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(paired).setName("BT-58");
        shadowOf(paired).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(paired)));
        // the receipt screen as the outbound counter opens it after a sale
        Activity print = AppRun.next(outboundSale("{\"productId\":\"111\",\"productName\":\"活动扳手10寸\",\"shuliang\":1,\"unitPrice\":25.0}"));
        AppRun.click(print, R.id.tv_right);
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        Activity bt = AppRun.next(print);
        ListView pairedList = bt.findViewById(R.id.lv_paired_devices);
        assertEquals("Name：BT-58\nMac：00:11:22:33:44:55", pairedList.getAdapter().getItem(0));

        AppRun.click(bt, R.id.tv_title_right);
        ListView foundList = bt.findViewById(R.id.lv_new_devices);
        BluetoothDevice nearby = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
        shadowOf(nearby).setName("BT-80");
        bt.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, nearby));
        bt.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, paired));
        bt.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        AppRun.waitUntil(() -> foundList.getAdapter().getCount() == 1);
        assertEquals("Name：BT-80\nMac：66:77:88:99:AA:BB", foundList.getAdapter().getItem(0));

        pairedList.performItemClick(pairedList.getAdapter().getView(0, null, pairedList), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        toast("测试连接成功");
        assertEquals("已连接设备：Name：BT-58\nMac：00:11:22:33:44:55", text(bt, R.id.tv_connected_dev));
    }

    /** Sells the goods (lines as the outbound list hands them on) at the outbound counter; gives its screen. */
    static Activity outboundSale(String lines) {
        Activity submit = AppRun.open(OutboundSubmitActivity.class, new Intent().putExtra("jsonStr", "{\"P_number\":\"1\",\"p_List\":[" + lines + "]}"));
        AppRun.click(submit, R.id.bt_submit);
        toast("出库成功");
        return submit;
    }
}
