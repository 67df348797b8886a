/*
 * Formats the current date as yyyy-MM-dd, using a fresh SimpleDateFormat in the China locale.
 */
package com.nordaro.hljapp.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期
 */
public class DateUtils {

    /**
     * 今天的日期，如 2018-03-05
     */
    public static String getTodayDayStr() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
