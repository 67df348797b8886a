/*
 * Holds one shared printer configuration and drives its RemotePrinter through opening, writing and
 * closing. Results are reported as Event codes on the default EventBus rather than through return
 * values. initRemotePrinter and resetConfig replace the configuration while holding the
 * singleton's lock, and the other methods copy the field into a local before use, so each call
 * works on a single printer. Callers must configure a printer before connect or sendData, or those
 * methods post 294.
 */
package com.nordaro.hljapp.common.Print.Util;

import android.content.Context;

import com.dorvinix.printerlib.RemotePrinter;
import com.dorvinix.printerlib.VAR;

import de.greenrobot.event.EventBus;

/**
 * 打印机管理（单例）：保存当前打印机配置（蓝牙 MAC 或 WIFI "ip:端口"），经 RemotePrinter 连接、发送、关闭，
 * 结果以 Event 码经 EventBus 通知打印相关界面：
 * 290 正在连接，291 连接成功，292 连接失败，293 已连接，294 未配置打印机，
 * 295 发送成功，296 发送失败，297 无连接，324 数据为空，325 开始发送。
 */
public class PrinterManager {

    public static final int CONNECTING = 290;
    public static final int CONNECT_SUCCESS = 291;
    public static final int CONNECT_FAILED = 292;
    public static final int CONNECT_EXIST = 293;
    public static final int CONFIG_NULL = 294;
    public static final int SEND_SUCCESS = 295;
    public static final int SEND_FAILED = 296;
    public static final int NO_CONNECT = 297;
    public static final int DATA_EMPTY = 324;
    public static final int SENDING = 325;

    /**
     * 实时状态查询（DLE EOT 1），开启双向通信时连接后用它确认打印机有应答
     */
    private static final byte[] STATUS_QUERY = {0x10, 0x04, 0x01};
    private static final int STATUS_TIMEOUT = 2000;

    private static PrinterManager instance;

    private RemotePrinter remotePrinter;
    private VAR.PrinterType printerType;
    /**
     * Read each time open runs, so a change affects later connections only, not one that is
     * already open.
     */
    private boolean openTwoWay;

    private PrinterManager() {
    }

    public static synchronized PrinterManager getInstance() {
        if (instance == null) {
            instance = new PrinterManager();
        }
        return instance;
    }

    /**
     * 设置打印机：蓝牙传 MAC 地址，WIFI 传 "ip:端口"。原有连接先关闭
     */
    public synchronized void initRemotePrinter(VAR.TransType transType, String address) {
        if (remotePrinter != null) {
            remotePrinter.close();
        }
        remotePrinter = new RemotePrinter(transType, address);
        printerType = VAR.PrinterType.PRINTER_58MM;
    }

    /**
     * 是否开启双向通信（读取打印机应答）
     */
    public void setOpenTwoWayFlag(boolean openTwoWay) {
        this.openTwoWay = openTwoWay;
    }

    /**
     * 连接打印机（耗时，在子线程调用），结果：291/292/293/294
     */
    public void connect() {
        // The local copy keeps the null check and the calls that follow on one printer, even if
        // another thread reconfigures in the meantime.
        RemotePrinter printer = remotePrinter;
        if (printer == null) {
            post(CONFIG_NULL);
        } else if (printer.isConnected()) {
            post(CONNECT_EXIST);
        } else {
            post(open(printer) ? CONNECT_SUCCESS : CONNECT_FAILED);
        }
    }

    private boolean open(RemotePrinter printer) {
        if (!printer.connect()) {
            return false;
        }
        // With two-way on, a connection counts only if the status query is written and read, given
        // STATUS_TIMEOUT, returns more than zero bytes. Otherwise the printer is closed again
        // before failure is reported.
        if (openTwoWay) {
            byte[] reply = new byte[8];
            if (!printer.write(STATUS_QUERY) || printer.read(reply, STATUS_TIMEOUT) <= 0) {
                printer.close();
                return false;
            }
        }
        return true;
    }

    /**
     * 发送打印数据（在子线程中进行，未连接时先连接），结果：324/294/290/292/325/295/296
     *
     * @param context 发起打印的界面
     */
    public void sendData(final byte[] data, Context context) {
        // Checked on the caller's thread before any thread starts, so null or empty data posts 324
        // without touching the printer.
        if (data == null || data.length == 0) {
            post(DATA_EMPTY);
            return;
        }
        // Captured at call time, so the background thread sends to this printer even if the
        // configuration changes before it runs.
        final RemotePrinter printer = remotePrinter;
        if (printer == null) {
            post(CONFIG_NULL);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // An unconnected printer posts 290, then either 292, which ends the call, or 325
                // followed by 295 or 296. A connected printer goes straight to 325.
                if (!printer.isConnected()) {
                    post(CONNECTING);
                    if (!open(printer)) {
                        post(CONNECT_FAILED);
                        return;
                    }
                }
                post(SENDING);
                post(printer.write(data) ? SEND_SUCCESS : SEND_FAILED);
            }
        }.start();
    }

    /**
     * 断开连接，配置保留；没有连接时通知 297
     */
    public void close() {
        RemotePrinter printer = remotePrinter;
        // A successful close posts nothing; only a missing or unconnected printer leads to 297.
        if (printer != null && printer.isConnected()) {
            printer.close();
        } else {
            post(NO_CONNECT);
        }
    }

    /**
     * 清除打印机配置
     */
    public synchronized void resetConfig() {
        if (remotePrinter != null) {
            remotePrinter.close();
        }
        // After this, isPrinterReady is false, and connect or sendData post 294 until
        // initRemotePrinter runs again.
        remotePrinter = null;
        printerType = null;
    }

    public boolean isConnected() {
        RemotePrinter printer = remotePrinter;
        return printer != null && printer.isConnected();
    }

    /**
     * 是否已设置打印机
     */
    public boolean isPrinterReady() {
        return remotePrinter != null;
    }

    public VAR.TransType getTransType() {
        RemotePrinter printer = remotePrinter;
        return printer == null ? null : printer.getTransType();
    }

    public String getAddress() {
        RemotePrinter printer = remotePrinter;
        return printer == null ? null : printer.getAddress();
    }

    public VAR.PrinterType getPrinterType() {
        return printerType;
    }

    private void post(int msg) {
        EventBus.getDefault().post(new Event(msg));
    }
}
