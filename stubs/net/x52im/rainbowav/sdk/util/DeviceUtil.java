// Stand-in for RainbowAV's DeviceUtil (P2P call service, not served): 0 = this device can hold a call.
package net.x52im.rainbowav.sdk.util;

public class DeviceUtil {
    public static int getDeviceVideoSupport() {
        return 0;
    }
}
