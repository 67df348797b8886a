/*
 * Holds a single static connect method taking a long id.
 */
package com.nordaro.hljapp.common.utils;

public class RainbowUtils {

    public static void connect(long rainbowId) {
    }

}
