/*
 * Lists paired Bluetooth devices and those found by a discovery scan, lets the user pick one, and
 * runs a test connection to it through the PrinterManager taken from App. init wires both lists to
 * one click listener and registers mReceiver and EventBus. The click listener cuts the MAC address
 * from the tapped entry, asks whether to turn on two-way mode, and calls btConnect, which connects
 * on a worker thread. The outcome arrives as an EventBus event in onEventMainThread, which
 * dismisses the progress dialog and updates the status line. onDestroy undoes both registrations
 * made in init.
 */
package com.nordaro.hljapp.business.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinix.printerlib.VAR;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.Print.Util.PrinterManager;
import com.nordaro.hljapp.common.base.App;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.TUtils;

import de.greenrobot.event.EventBus;

import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能:蓝牙连接
 */
@ContentView(R.layout.b_activity_print_bluetooth_set)
public class PrintBluetoothSetActivity extends BaseActivity {

    /**
     * Kept so the anonymous listeners and the receiver can use the activity as a Context.
     */
    private Activity activity;
    @ViewInject(R.id.tv_connected_dev)
    private TextView tv_connected_dev;

    private BluetoothAdapter btAdapter;
    /**
     * Printer connection taken from App in init; every connect, close and reset on this screen
     * goes through it.
     */
    private PrinterManager printerManager = null;

    /**
     * Set in onItemClick and read by the dialog buttons when they are pressed, after onItemClick
     * has returned.
     */
    private String btdAddress = null;
    /**
     * Static, so it outlives this activity: when the screen opens again, init shows this entry
     * instead of the manager's address. It holds the whole list line (name and MAC), not just the
     * address.
     */
    private static String btdAddress_all = null;//当前选中的设备条目


    private static final int REQUEST_CONNECT_DEVICE = 290;
    /**
     * Ties the enable-Bluetooth prompt to its result in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 292;
    private static final int ACCESS_COARSE_LOCATION_REQUEST_CODE = 256;

    @ViewInject(R.id.lv_paired_devices)
    private ListView lv_paired_devices;          //已经配对设备列表
    @ViewInject(R.id.lv_new_devices)
    private ListView lv_new_devices;             //新设备列表
    private ArrayAdapter<String> pairedDevicesArrayAdapters; //已经配对蓝牙设备数据适配器
    private ArrayAdapter<String> newDevicesArrayAdapters;    //新搜索到设备数据适配器
    private App myapplication;
    private ProgressDialog m_pDialog;                      //对话进度框

    @Override
    public void init() {
        // Registered before any connect can start, so events posted after btConnect reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        activity = this;
        //获取全局变量
        myapplication = (App) getApplication();
        printerManager = myapplication.getPrinterManager();

        setTitle("蓝牙设置");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        setRightText("搜索", new rightI() {
            @Override
            public void onClick() {
                // Old scan results are dropped before each scan. btAdapter is read at click time,
                // so it already holds the value assigned later in init.
                newDevicesArrayAdapters.clear();
                if (btAdapter == null) {
                    TUtils.showShort(mContext, R.string.bt_not_available);
                    return;
                }
                // A scan that is already running is cancelled first, so each press begins a fresh
                // scan.
                if (btAdapter.isDiscovering()) {
                    btAdapter.cancelDiscovery();
                }
                btAdapter.startDiscovery();
                TUtils.showShort(mContext, "正在搜索蓝牙设备...");
            }
        });
        // One dialog is reused for every connect attempt: btConnect shows it and onEventMainThread
        // dismisses it. Touching outside does not close it.
        m_pDialog = new ProgressDialog(activity);
        m_pDialog.setMessage(getResources().getString(R.string.connecting));
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCanceledOnTouchOutside(false);
        // Each entry is a TextView reading 'Name：<name>\nMac：<address>', or a placeholder string;
        // the click listener depends on that format.
        pairedDevicesArrayAdapters =  new ArrayAdapter<String>(activity,R.layout.aitem_print_bluetooth_set);
        newDevicesArrayAdapters =  new ArrayAdapter<String>(activity, R.layout.aitem_print_bluetooth_set);
        // 设置已绑定蓝牙设备列表
        lv_paired_devices.setAdapter(pairedDevicesArrayAdapters);
        // Both lists share this listener, so a paired device and a newly found one are handled the
        // same way.
        lv_paired_devices.setOnItemClickListener(mDeviceClickListener);

        // 蓝牙动态列表数据适配器
        lv_new_devices.setAdapter(newDevicesArrayAdapters);
        lv_new_devices.setOnItemClickListener(mDeviceClickListener);

        // 搜索到一个蓝牙设备时进行注册
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // mReceiver is registered for ACTION_FOUND here and for ACTION_DISCOVERY_FINISHED below.
        activity.registerReceiver(mReceiver, filter);

        // Register for broadcasts when discovery has finished
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        activity.registerReceiver(mReceiver, filter);

        // 获得本地蓝牙适配器
        btAdapter = BluetoothAdapter.getDefaultAdapter();
       /*1.检查是否支持蓝牙功能*/
        if (btAdapter == null) {
            TUtils.showShort(activity, R.string.bt_not_available);
        } else {
       /*2.检查蓝牙是否已启动*/
            if (!btAdapter.isEnabled()) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // When Bluetooth is off, the paired list is filled in onActivityResult once it is turned on.
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            } else {
                Bt_ReadyForScan();
            }
            // When the manager already holds a Bluetooth configuration, the status line shows it
            // as connected or only prepared. With no configuration, or with a WiFi one, the
            // layout's text stays.
            if (printerManager.isPrinterReady()) {
                VAR.TransType ty = printerManager.getTransType();
                if (ty == VAR.TransType.TRANS_BT) {
                    // Prefers the last tapped entry, falling back to the manager's stored address,
                    // for example on first launch when nothing has been tapped yet.
                    String shownAddress = btdAddress_all != null ? btdAddress_all : printerManager.getAddress();
                    if (printerManager.isConnected()) {
                        tv_connected_dev.setText(getString(R.string.bt_connected_device)+shownAddress);
                    } else {
                        tv_connected_dev.setText(getString(R.string.bt_prepared_but_no_connected)+shownAddress);
                    }
                }
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Paired devices are listed only once the user turns Bluetooth on; a refusal leaves the
        // paired list empty.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            Bt_ReadyForScan();
        }
    }

    /**
     * Falls back to the singleton when the field has not been set yet; init normally sets it from
     * App.
     */
    public PrinterManager getPrinterManager() {
        if (printerManager == null) {
            printerManager = PrinterManager.getInstance();
        }
        return printerManager;
    }

    @Event(R.id.tv_connected_dev)
    private void Listner(View view) {
        switch (view.getId()) {

        }
    }


    /**
     * initRemotePrinter stores the target on the UI thread, while connect runs on a new thread.
     * Its result comes back through EventBus, not as a return value.
     */
    private void btConnect(String btdAddress) {
        m_pDialog.show();
        printerManager.initRemotePrinter(VAR.TransType.TRANS_BT, btdAddress);
        new Thread() {
            public void run() {
                printerManager.connect();
            }
        }.start();
    }

    /**
     * Reached only when the adapter exists and is enabled. Two bonded devices give two entries
     * such as 'Name：P1\nMac：00:11:22:33:44:55'; none gives a single bt_no_prepare line.
     */
    private void Bt_ReadyForScan() {
        // 获取本地蓝牙适配器中已配对设备，并添加到列表中
        Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
        		if (pairedDevices.size() > 0) {

                        for (BluetoothDevice device : pairedDevices)
                        {
                                pairedDevicesArrayAdapters.add("Name："+device.getName() + "\nMac：" +device.getAddress());
                        }
                } else {
                        String noDevices = getResources().getString(R.string.bt_no_prepare);
                        pairedDevicesArrayAdapters.add(noDevices);
                }
          }

    public void onEventMainThread(com.nordaro.hljapp.common.Print.Util.Event connectEvent) {
        // Dismissed first for every event, including codes this switch ignores.
        m_pDialog.dismiss();
        switch (connectEvent.msg) {
            case 291: {//连接成功
                Log.d("tag", "-------------------------连接成功");
                // Shows the full tapped entry, name included, not just the address.
                tv_connected_dev.setText(getString(R.string.bt_connected_device)+btdAddress_all);
                TUtils.showShort(activity, R.string.test_connect_success);
                // After a success the link is closed but the configuration is kept, while the
                // failure branch below clears it with resetConfig.
                printerManager.close();
            }
            break;
            case 292: {//连接失败
                Log.d("tag", "-------------------------连接失败");
                tv_connected_dev.setText(getString(R.string.bt_no_connected_device));
                TUtils.showShort(activity, R.string.connect_faile);
                printerManager.resetConfig();
            }
            break;
            case 293: {//已连接
                Log.d("tag", "-------------------------已连接");
                TUtils.showShort(activity, R.string.connect_exist);
            }
            break;
            case 294: {//空
                Log.d("tag", "-------------------------空");
                TUtils.showShort(activity, R.string.config_null);
            }
            break;
            default:
                break;
        }
    }

    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
            // 设备地址连接
            btAdapter.cancelDiscovery();

            // Stored before the placeholder check, so even a tap on a placeholder replaces the
            // remembered entry.
            PrintBluetoothSetActivity.btdAddress_all = ((TextView) v).getText().toString();
            //如果点击列表设备没有任何设备，直接返回
            if (PrintBluetoothSetActivity.btdAddress_all.equals(getResources().getString(R.string.no_found_bt))
                    || PrintBluetoothSetActivity.btdAddress_all.equals(getResources().getString(R.string.prepare_bt))) {
                return;
            }
            // A MAC address written as AA:BB:CC:DD:EE:FF is 17 characters and ends each entry, so
            // 'Name：P1\nMac：00:11:22:33:44:55' gives '00:11:22:33:44:55'. Any other line must be
            // at least 17 characters long, or substring throws.
            btdAddress = PrintBluetoothSetActivity.btdAddress_all.substring(PrintBluetoothSetActivity.btdAddress_all.length() - 17);
            //弹出dialog（dialog OK）
            AlertDialog.Builder customizeDialog = new AlertDialog.Builder(activity);
            customizeDialog.setTitle(getString(R.string.select_connect_type));
            customizeDialog.setMessage(getString(R.string.connect_dialog_message));
            // Both buttons connect to the same address; they differ only in the two-way flag set
            // before btConnect.
            customizeDialog.setPositiveButton(getString(R.string.open),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            printerManager.setOpenTwoWayFlag(true);
                            btConnect(btdAddress);
                        }
                    });

            customizeDialog.setNegativeButton(getString(R.string.no_open),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            printerManager.setOpenTwoWayFlag(false);
                            btConnect(btdAddress);
                        }
                    });
            customizeDialog.show();
        }
    };

    private final  BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // 搜索到一个设备
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // Bonded devices already appear in the paired list, so only unbonded ones are
                // added; a device reported twice is added twice.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    newDevicesArrayAdapters.add("Name："+device.getName() + "\nMac：" +device.getAddress());
                }
                // 搜索结束
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // A scan that finds nothing leaves one no_found_bt line, which the click listener
                // recognises and ignores.
                if (newDevicesArrayAdapters.getCount() == 0) {
                    String noDevices = getResources().getString(R.string.no_found_bt);
                    newDevicesArrayAdapters.add(noDevices);
                }
            }
        }
    };
    @Override
    public void onDestroy() {
        // Both registrations from init are undone, so neither the bus nor the system calls into a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        // 注销蓝牙广播接收器
        activity.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

}
