/*
 * Lets the user pick a Wi-Fi printer address, typed in, read from the cache or found by a network
 * search, and test a connection to it. init wires the views, registers with EventBus and greys out
 * the search and connect buttons when the shared printer manager already holds a Wi-Fi connection;
 * initWIFI then fills the IP and port fields. Each search result is appended to wifiList and
 * posted to mHandler, which adds a display row on the main thread. A connection attempt asks
 * whether to enable two-way mode, sets the manager to "ip:port" and connects on a background
 * thread. The result returns as an EventBus event whose code picks the toast; on success the
 * address is cached and the connection closed.
 */
package com.nordaro.hljapp.business.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvinix.printerlib.DeviceInfo;
import com.dorvinix.printerlib.RemotePrinter;
import com.dorvinix.printerlib.VAR;
import com.dorvinix.printerlib.util.WifiPrinterIPUtil;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.Print.Util.PrinterManager;
import com.nordaro.hljapp.common.Print.Util.WifiSharePreference;
import com.nordaro.hljapp.common.base.App;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.TUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * wifi打印机连接
 */
@ContentView(R.layout.b_activity_print_wifi_set)
public class PrintWifiSetActivity extends BaseActivity {
    @ViewInject(R.id.btn_wifisetting)
    private Button btsetting;//跳转系统连接wifi界面
    @ViewInject(R.id.btn_wifi_search)
    private Button bt_search; // 点击搜索
    @ViewInject(R.id.btn_connect) //测试连接或重新连接
    private Button bt_connect; //展示连接测试结果，或者重新连接

    @ViewInject(R.id.et_ip) //连接地址展示框
    private EditText et_ip; // IP地址

    @ViewInject(R.id.et_port) //默认9100
    private EditText et_port; // 端口号

    /**
     * Holds this activity so the anonymous listeners and dialogs can use it as their context.
     */
    private Activity activity=null; //当前界面

    /**
     * Devices found by the current search, in arrival order; a list row's position is used as an
     * index into it.
     */
    private List<DeviceInfo> wifiList = new ArrayList<DeviceInfo>(); //wifi连接列表
    @ViewInject(R.id.lv_wifilist) //显示连接列表
    private ListView lv_wifilist;

    /**
     * Shown when a connection attempt starts and dismissed when any connection event arrives.
     */
    private ProgressDialog m_pDialog; //连接加载框

    private App myapplication; //全局变量提供打印机连接方法
    /**
     * Printer manager shared through the App object, so a connection made here is the one the rest
     * of the app sees.
     */
    private PrinterManager printerManager=null; // 打印对外接口

    private WifiSharePreference wifiSharePreference=null; //上次连接地址IP

    /**
     * Display rows for wifiList, one row per entry, added by mHandler.
     */
    private ArrayAdapter<String> wifiDevicesArrayAdapters = null; // 设备列表
    /**
     * Overwritten from the text fields just before each connect, then read back on success to save
     * the address, so the cached value is the one last attempted.
     */
    private String eIP="10.10.10.1"; //默认地址
    private String ePort="9100"; //默认端口
    /**
     * Passed as the first argument to the search call each time the search button is pressed.
     */
    private int searchTime=24; //搜索倒计时
    @Override
    public void init() {
        setTitle("Wifi设置");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });

        //----------获取打印机管理
        activity=this;
        // The printer manager is taken from the application object, not created here.
        myapplication = (App) activity.getApplication();
        printerManager=myapplication.getPrinterManager(); //打印机连接调用
        // Registration lets onEventMainThread receive connection results; onDestroy removes it.
        EventBus.getDefault().register(this);
        //-----------加载
        m_pDialog = new ProgressDialog(activity);
        m_pDialog.setMessage(getResources().getString(R.string.connecting));
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCanceledOnTouchOutside(false);
        //-----------根据状态刷新界面
        if(printerManager.isConnected())
        {
            VAR.TransType ty= printerManager.getTransType(); //获取当前连接方式类
            //连接WIFI
            if(ty==VAR.TransType.TRANS_WIFI)
            {
                if(printerManager.isConnected())
                {
                    bt_connect.setText(getString(R.string.connect_exist));
                    bt_connect.setTextColor(Color.GRAY);
                    bt_connect.setEnabled(false);
                    bt_search.setTextColor(Color.GRAY);
                    bt_search.setEnabled(false);
                }
                String[] pathData = printerManager.getAddress().split(":");
                et_ip.setText(pathData[0]);  //连接地址
                et_port.setText(pathData[1]); //连接端口
            }

        }
        //条形列表设备展示
        wifiDevicesArrayAdapters=new ArrayAdapter<String>(mContext,R.layout.aitem_print_bluetooth_set);
        lv_wifilist.setAdapter(wifiDevicesArrayAdapters);
        lv_wifilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stops the search before connecting, so no more results are added while the
                // chosen device is in use.
                RemotePrinter.cancelGetWifiPrinterIP(); //取消搜索连接
                // The row position doubles as the wifiList index because each entry gets exactly
                // one row, added in the same order.
                et_ip.setText(wifiList.get(position).ip); //将地址换成选项内地址进行网络连接
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(getString(R.string.select_connect_type));
                builder.setMessage(getString(R.string.connect_dialog_message));
                builder.setPositiveButton(getString(R.string.open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons read the fields again when tapped, so a port typed after
                        // the search is used; they differ only in the two-way flag.
                        printerManager.setOpenTwoWayFlag(true);
                        eIP = et_ip.getText().toString().trim();
                        ePort = et_port.getText().toString().trim();
                        wifiConnect(eIP,ePort);
                    }
                });
                builder.setNegativeButton(getString(R.string.no_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        printerManager.setOpenTwoWayFlag(false);
                        eIP = et_ip.getText().toString().trim();
                        ePort = et_port.getText().toString().trim();
                        wifiConnect(eIP,ePort);
                    }
                });
                builder.show();
            }
        });

        // Runs after the connected-state branch and always writes both fields, so cached or
        // default values replace any address written above.
        initWIFI(); //根据缓存初始化WIFI界面
    }

    /**
     * 读取缓存的wifi连接地址
     */
    private void initWIFI() {
        wifiSharePreference = new WifiSharePreference(activity);
        String ip = wifiSharePreference.getIP();
        // A cached IP goes into the field; otherwise the default eIP is shown.
        if (ip != "") {
            et_ip.setText(ip);
        } else {
            et_ip.setText(eIP);
        }
        String port = wifiSharePreference.getPort();
        if (port != "") {
            et_port.setText(port);
        } else {
            et_port.setText(ePort);
        }
        // The preference object is dropped after reading; saveWIFI makes its own.
        wifiSharePreference=null;
    }

    /**
     * 保存wifi连接地址到缓存
     */
    private void saveWIFI(String ip, String port) {
        wifiSharePreference = new WifiSharePreference(activity);
        wifiSharePreference.setIP(ip);
        wifiSharePreference.setPort(port);
        wifiSharePreference=null;
    }

    /**
     * xUtils routes clicks on all three buttons here, and the view id picks the action.
     */
    @Event({R.id.btn_wifisetting,R.id.btn_wifi_search,R.id.btn_connect})
    private void Listner(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_wifi_search:
                // Both lists are emptied together before a new search so row positions and
                // wifiList indexes start out aligned.
                wifiDevicesArrayAdapters.clear();
                wifiList.clear();
                wifiDevicesArrayAdapters.notifyDataSetChanged();
                RemotePrinter.getWifiPrinterIP(searchTime, new WifiPrinterIPUtil.RefleshHandler() {
                    @Override
                    public void deviceFound(DeviceInfo deviceInfo)
                    {
                        // Duplicate reports of a device already in the list are skipped, as
                        // decided by DeviceInfo's equality.
                        if(!wifiList.contains(deviceInfo))
                        {
                            // 搜索到有效打印机不在列表时，添加入列表并更新UI
                            wifiList.add(deviceInfo);
                            // The row is not added here; the device goes to mHandler with what
                            // 312, where the adapter is updated on the main thread.
                            mHandler.obtainMessage(312, deviceInfo).sendToTarget();
                        }
                    }
                });
                break;
            case R.id.btn_connect:
                // Same choice as a list click, but connects to whatever address the fields hold.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(getString(R.string.select_connect_type));
                builder.setMessage(getString(R.string.connect_dialog_message));
                builder.setPositiveButton(getString(R.string.open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        printerManager.setOpenTwoWayFlag(true);
                        eIP = et_ip.getText().toString().trim();
                        ePort = et_port.getText().toString().trim();
                        wifiConnect(eIP,ePort);
                    }
                });
                builder.setNegativeButton(getString(R.string.no_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        printerManager.setOpenTwoWayFlag(false);
                        eIP = et_ip.getText().toString().trim();
                        ePort = et_port.getText().toString().trim();
                        wifiConnect(eIP,ePort);
                    }
                });
                builder.show();
                break;
            case R.id.btn_wifisetting:
                // Opens the system Wi-Fi settings so the device can join the network the printer
                // is on.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent,291);
                break;
        }
    }

    /**
     * wifi连接线程
     * @param eIP 地址
     * @param ePort 端口
     */
    private void wifiConnect(String eIP, String ePort) {
        // The dialog stays up until a connection event arrives and onEventMainThread dismisses it.
        m_pDialog.show();
        printerManager.initRemotePrinter(VAR.TransType.TRANS_WIFI, eIP+":"+ePort);
        // connect() runs off the main thread; its result comes back only through EventBus.
        new Thread() {
            public void run() {
                printerManager.connect();
            }
        }.start();// 线程启动
    }

    /**
     * EventBus连接事件回调
     * @param connectEvent 连接结果事件
     */
    public void onEventMainThread(com.nordaro.hljapp.common.Print.Util.Event connectEvent)
    {
        // Dismissed first, so the dialog closes for every event code, including ones with no case
        // below.
        m_pDialog.dismiss();
        switch (connectEvent.msg) {
        // On success the tested address is cached and the connection closed again, so this screen
        // only verifies the printer.
        case 291:
            Log.d("tag", "-------------------------连接成功");
            bt_search.setText(getString(R.string.wifi_search));
            saveWIFI(eIP, ePort);
            TUtils.showShort(activity, R.string.test_connect_success);
            printerManager.close();
            break;
        // A failure leaves the cache untouched; only the manager's configuration is reset.
        case 292:
            Log.d("tag", "-------------------------连接失败");
            TUtils.showShort(activity, R.string.connect_faile);
            printerManager.resetConfig();
            break;
        // The remaining codes only show a message and change no state.
        case 293:
            Log.d("tag", "-------------------------已连接");
            TUtils.showShort(activity, R.string.connect_exist);
            break;
        case 294:
            Log.d("tag", "-------------------------空");
            TUtils.showShort(activity, R.string.config_null);
            break;
        case 297:
            Log.d("tag", "-------------------------无连接");
            TUtils.showShort(activity, R.string.no_connect);
            break;
        }
	}

    /**
     * 线程界面刷新控制
     */
    private Handler mHandler = new Handler(){
		// Created as a field with no looper argument, so messages are handled on the thread that
		// built the activity, the main thread.
		public void handleMessage(android.os.Message msg) {
			switch(msg.what)
			{
				case 312:
				    // Each 312 message carries the entry it followed in wifiList, so entries are
				    // shown in the same order as wifiList.
				    DeviceInfo deviceInfo = (DeviceInfo) msg.obj;
				    // Each row shows the device's type and MAC on two lines, e.g. "Name: X\nMac:
				    // Y".
				    wifiDevicesArrayAdapters.add("Name: " + deviceInfo.type + "\n" + "Mac: " + deviceInfo.mac);
					wifiDevicesArrayAdapters.notifyDataSetChanged();
					break;
			}
		};
	};

    @Override
    public void onDestroy() {
        // Cancels any running search so its callback stops adding devices, then unregisters from
        // EventBus.
        RemotePrinter.cancelGetWifiPrinterIP();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
