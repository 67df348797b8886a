/*
 * Copies a list of strings into a String array of the same length and order.
 */
package com.nordaro.hljapp.common.utils;

import java.util.List;

public class StringUtils {

    /**
     * 将list值转成String[]数组
     * @param list
     * @return String[]
     */
    public static String[] list2strings( List<String> list){

       return list.toArray(new String[list.size()]);

    }
}
