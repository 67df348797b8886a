/*
 * Reads local addresses for order submission. getGPRSLocalIpAddress scans all network interfaces,
 * getWIFILocalIpAdress asks WifiManager, and getMacAddress formats the first usable hardware
 * address. On failure the IP methods return null and the MAC method returns an empty string.
 */
package com.nordaro.hljapp.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 本机网络信息（下单时提交 IP 与 MAC）
 */
public class GetNetInfo {

    /**
     * 移动网络（或任一非回环网卡）的 IPv4 地址，没有时返回 null
     */
    public static String getGPRSLocalIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in enumeration order, whichever
            // interface it is on; IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * WIFI 下的 IP 地址，WIFI 未连接时返回 null
     */
    public static String getWIFILocalIpAdress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return null;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Missing connection info or an address of 0 is treated as not connected.
        int ip = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
        if (ip == 0) {
            return null;
        }
        // getIpAddress packs the first octet into the low byte, so 0x0101A8C0 prints as
        // 192.168.1.1.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * 网卡 MAC 地址，取不到时返回空串
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Interfaces without a hardware address, and loopback interfaces, are skipped; the
                // first remaining one is used.
                if (mac == null || mac.length == 0 || ni.isLoopback()) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Masking with 0xFF keeps bytes above 0x7F positive, so -1 becomes "FF" and 10
                    // becomes "0A".
                    sb.append(String.format("%02X", b & 0xFF));
                }
                return sb.toString();
            }
        } catch (SocketException | NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }
}
