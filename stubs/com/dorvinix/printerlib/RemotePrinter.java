// Stand-in for the printer library's RemotePrinter (printer driver; the printer is a device): a plain
// transport to the printer, a TCP socket for Wi-Fi ("ip:port") or an RFCOMM socket for Bluetooth (MAC
// address); the conversion of a bitmap to ESC/POS raster bytes (GS v 0); and the network search for
// printers (WifiPrinterIPUtil).
package com.dorvinix.printerlib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.dorvinix.printerlib.util.WifiPrinterIPUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.UUID;

public class RemotePrinter {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int BAND_ROWS = 256;

    private final VAR.TransType transType;
    private final String address;
    private Closeable socket;
    private InputStream in;
    private OutputStream out;

    /** address: "ip:port" for TRANS_WIFI (port 9100 when left out), the MAC for TRANS_BT. */
    public RemotePrinter(VAR.TransType transType, String address) {
        this.transType = transType;
        this.address = address;
    }

    public VAR.TransType getTransType() {
        return transType;
    }

    public String getAddress() {
        return address;
    }

    /** Opens the connection; false when the printer cannot be reached. Runs off the main thread. */
    public synchronized boolean connect() {
        close();
        try {
            if (transType == VAR.TransType.TRANS_WIFI) {
                String[] parts = address.split(":");
                Socket s = new Socket();
                s.connect(new InetSocketAddress(parts[0].trim(), parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 9100), CONNECT_TIMEOUT);
                socket = s;
                in = s.getInputStream();
                out = s.getOutputStream();
            } else {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter == null) {
                    return false;
                }
                adapter.cancelDiscovery();
                BluetoothSocket s = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SERIAL_PORT);
                socket = s;
                s.connect();
                in = s.getInputStream();
                out = s.getOutputStream();
            }
            return true;
        } catch (IOException | RuntimeException e) {
            close();
            return false;
        }
    }

    public synchronized boolean isConnected() {
        return out != null;
    }

    /** Sends all bytes; false when there is no connection or it broke. */
    public synchronized boolean write(byte[] data) {
        if (out == null || data == null) {
            return false;
        }
        try {
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            close();
            return false;
        }
    }

    /** Reads what the printer answered within timeoutMillis: the count, 0 for none, -1 when closed. */
    public int read(byte[] buffer, int timeoutMillis) {
        InputStream input = in;
        if (input == null) {
            return -1;
        }
        try {
            long end = System.currentTimeMillis() + timeoutMillis;
            while (input.available() == 0) {
                if (System.currentTimeMillis() >= end) {
                    return 0;
                }
                Thread.sleep(20);
            }
            return input.read(buffer);
        } catch (IOException | InterruptedException e) {
            return -1;
        }
    }

    public synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
        socket = null;
        in = null;
        out = null;
    }

    /**
     * The bitmap as ESC/POS raster images (GS v 0, bands of up to 256 rows): scaled down to the
     * printer's width, a dot for each pixel that is opaque and darker than mid-grey.
     */
    public static byte[] ConvertImage(VAR.PrinterType printerType, Bitmap bitmap) {
        Bitmap src = bitmap;
        int dots = printerType.getDots();
        if (src.getWidth() > dots) {
            src = Bitmap.createScaledBitmap(src, dots, Math.max(1, src.getHeight() * dots / src.getWidth()), true);
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int rowBytes = (w + 7) / 8;
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int top = 0; top < h; top += BAND_ROWS) {
            int rows = Math.min(BAND_ROWS, h - top);
            bytes.write(0x1D);
            bytes.write(0x76);
            bytes.write(0x30);
            bytes.write(0x00);
            bytes.write(rowBytes & 0xFF);
            bytes.write((rowBytes >> 8) & 0xFF);
            bytes.write(rows & 0xFF);
            bytes.write((rows >> 8) & 0xFF);
            for (int y = top; y < top + rows; y++) {
                for (int bx = 0; bx < rowBytes; bx++) {
                    int b = 0;
                    for (int bit = 0; bit < 8; bit++) {
                        int x = bx * 8 + bit;
                        if (x < w && isDark(pixels[y * w + x])) {
                            b |= 0x80 >> bit;
                        }
                    }
                    bytes.write(b);
                }
            }
        }
        return bytes.toByteArray();
    }

    private static boolean isDark(int color) {
        int luminance = (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000;
        return Color.alpha(color) >= 128 && luminance < 128;
    }

    /** Searches the network for printers for the given seconds; each one found goes to the handler. */
    public static void getWifiPrinterIP(int seconds, WifiPrinterIPUtil.RefleshHandler handler) {
        WifiPrinterIPUtil.getInstance().start(seconds, handler);
    }

    public static void cancelGetWifiPrinterIP() {
        WifiPrinterIPUtil.getInstance().stop();
    }
}
