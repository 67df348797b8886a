/*
 * Discovers printers on the local network over UDP. start binds a socket to a fixed local port and
 * schedules a timer that calls stop after the timeout. It then launches two threads. One
 * broadcasts a four-byte request with a random two-byte ID every three seconds. The other reads
 * replies, keeps those that echo the ID in bytes 2 and 3, and hands the MAC, IP and type parsed
 * from them to the handler. Both threads share the socket, the ID and the running flag, and they
 * end once stop clears the flag and closes the socket.
 */
package com.dorvinix.printerlib.util;

import com.dorvinix.printerlib.DeviceInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A network broadcast
 *
 */
public class WifiPrinterIPUtil {
    /**
     * Callback for printers found by the broadcast search.
     *
     */
    public interface RefleshHandler {

        /**
         * Device found.
         */
        public void deviceFound(DeviceInfo deviceInfo);
    }

    private static final String TAG = "UDPBroadcast";
    private static final int BROADCAST_PORT = 3040;
    // Setting "printer.broadcast.address" (a system property) points the search elsewhere, e.g. 127.0.0.1.
    private static final String BROADCAST_ADDRESS = System.getProperty("printer.broadcast.address", "255.255.255.255");
    private static final int LOCAL_PORT = 5040;
    /**
     * Created on the first getInstance call; later calls return the same object, so every caller
     * shares one socket and one search state.
     */
    private static WifiPrinterIPUtil instance = null;
    /**
     * Written by stop, which may run on the timer thread, and read by both worker loops, hence
     * volatile; start sets it back to true before each new search.
     */
    volatile boolean running = true;
    /**
     * Search length in milliseconds. Only a positive argument to start overwrites it, so a later
     * call with zero keeps the previous value, which is not necessarily 120 s.
     */
    private int timeout = 120 * 1000;
    /**
     * Makes a second start a no-op while a search is open; closeSocket clears it.
     */
    private boolean started = false;
    /**
     * Request ID, written by the broadcast thread and compared by the receiver thread.
     */
    byte[] sequence = null;
    DatagramSocket socket = null;
    private Timer timer = null;

    private WifiPrinterIPUtil() {
    }

    private void startReceiver(final RefleshHandler handler) {
        new Thread() {
            @Override
            public void run() {
                byte[] lMsg = new byte[256];
                DatagramPacket dp = new DatagramPacket(lMsg, lMsg.length);
                while (running) {
                    // Clears the ID bytes before each receive, so a reply too short to reach them
                    // cannot match on bytes left over from the previous packet.
                    lMsg[2] = 0;
                    lMsg[3] = 0;
                    try {
                        socket.receive(dp);
                        // check ID
                        if (lMsg[2] == sequence[0] && lMsg[3] == sequence[1]) {
                            // Forces a zero into the last byte, so the type scan below stops
                            // inside the 256-byte buffer, at offset 255 at the latest.
                            lMsg[255] = 0;
                            // mac
                            StringBuffer buffer = new StringBuffer();
                            // Bytes 14 to 19 become lowercase hex parts joined by colons;
                            // Integer.toHexString drops leading zeros, so 0x0A appears as a, not
                            // 0a.
                            for (int i = 14; i < 20; i++) {
                                buffer.append(Integer.toHexString(lMsg[i] & 0xFF));
                                if (19 != i) {
                                    buffer.append(":");
                                }
                            }
                            // ip
                            StringBuffer ip = new StringBuffer();
                            // Bytes 20 to 23 become a dotted IPv4 string; & 0xFF turns each signed
                            // byte into 0 to 255, so byte -64 gives 192.
                            for (int i = 20; i < 24; i++) {
                                ip.append(lMsg[i] & 0xFF);
                                if (23 != i) {
                                    ip.append(".");
                                }
                            }
                            // printer type: zero-terminated string from offset 32
                            int len = 0;
                            while (lMsg[len + 32] != 0) {
                                len = len + 1;
                            }

                            DeviceInfo info = new DeviceInfo();
                            info.ip = ip.toString();
                            // Decoded with the platform default charset.
                            info.type = new String(lMsg, 32, len);
                            info.mac = buffer.toString();

                            LogUtil.d(TAG, "接收广播mac:" + info.mac);
                            LogUtil.d(TAG, "接收广播数据 ip:" + info.ip);
                            LogUtil.d(TAG, "类型：" + info.type);
                            // Runs on this receiver thread, not the caller's. It fires once for
                            // each matching reply, so a printer that answers several broadcasts is
                            // reported several times.
                            handler.deviceFound(info);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }.start();
    }

    private void startBroadcast() {

        new Thread() {
            DatagramPacket packet = null;

            @Override
            public void run() {
                // sequence is assigned only here, inside the broadcast thread.
                sequence = new byte[2];
                byte[] data = new byte[4];
                data[0] = (byte) 0;
                data[1] = (byte) 0;
                // random request ID, echoed back by the printers
                sequence[0] = data[2] = (byte) (Math.abs(new Random().nextInt(255)) * System.currentTimeMillis() % 256);
                sequence[1] = data[3] = (byte) (Math.abs(new Random().nextInt(255)) * System.currentTimeMillis() % 256);
                try {
                    // Bytes 0 and 1 stay zero; the request goes to the configured broadcast
                    // address on the fixed remote port.
                    packet = new DatagramPacket(data, data.length, InetAddress.getByName(BROADCAST_ADDRESS),
                            BROADCAST_PORT);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.toString());
                }

                // Resends every three seconds until running turns false. Exceptions from send or
                // sleep, including those after stop closes the socket and sets it to null, are
                // logged and the loop checks the flag again.
                while (running) {
                    try {
                        socket.send(packet);
                        LogUtil.d(TAG, "广播数据:" + packet.toString());
                        sleep(3000);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.toString());
                    }
                }
            }
        }.start();

    }

    /**
     * Clears started first, so start works again even if the socket was never open; closing the
     * socket makes a receive that is blocked in the receiver thread end with an exception.
     */
    final void closeSocket() {
        started = false;
        if (null != socket && !socket.isClosed()) {
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(TAG, "关闭出错");
            }

            socket = null;
        }
    }

    /**
     * Gets the single instance of WifiPrinterIPUtil.
     *
     * @return single instance of WifiPrinterIPUtil
     */
    public static WifiPrinterIPUtil getInstance() {
        if (null == instance) {
            instance = new WifiPrinterIPUtil();
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Stop.
     */
    public void stop() {
        // Clearing running before closing the socket lets both loops exit on their next check.
        // Cancelling the timer stops it from calling stop a second time after a manual stop.
        running = false;
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        closeSocket();
    }

    /**
     * Starts searching for printers by UDP broadcast.
     *
     * @param second  search time in seconds; a non-positive value keeps the default
     * @param handler the callback for found printers
     */
    public void start(int second, RefleshHandler handler) {
        if (!started) {
            running = true;
            // Only a positive value replaces timeout; for example, 30 gives 30000 ms.
            if (0 != second && second > 0) {
                timeout = second * 1000;
            }
            try {
                // If binding fails, start returns with no threads or timer, and started stays
                // false.
                socket = new DatagramSocket(LOCAL_PORT);
            } catch (SocketException e) {
                e.printStackTrace();
                return;
            }
            // stop the search when the timeout has passed
            timer = new Timer();
            // The task runs on the Timer's own thread, and the stop it calls then cancels that
            // same timer.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    stop();
                }
            }, timeout);
            // Set only after the socket is bound, so a failed bind leaves start callable again.
            started = true;
            startReceiver(handler);
            startBroadcast();
        }
    }
}
