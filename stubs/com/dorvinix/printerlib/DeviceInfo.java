// Stand-in for the printer library's DeviceInfo (printer driver; the printer is a device): a printer
// that answered the network search.
package com.dorvinix.printerlib;

public class DeviceInfo {
    public String ip;
    public String mac;
    public String type;

    /** The same printer answering again is equal: same address, MAC and type. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo d = (DeviceInfo) o;
        return same(ip, d.ip) && same(mac, d.mac) && same(type, d.type);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return (ip + "|" + mac + "|" + type).hashCode();
    }

    @Override
    public String toString() {
        return type + " " + mac + " " + ip;
    }
}
