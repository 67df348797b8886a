/*
 * Formats an int as text with two decimals, without scaling it, so 5 becomes 5.00.
 */
package com.nordaro.hljapp.common.utils;

import java.text.DecimalFormat;

public class NumberUtils {

    /**
     * 把int型转化成带小数点的字符串
     * @param price
     * @return
     */
    public static String int2price(int price){
        DecimalFormat df = new DecimalFormat("0.00");
        String p = df.format((float) price);

        return p;
    }
}
