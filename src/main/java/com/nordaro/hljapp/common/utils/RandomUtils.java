/*
 * Builds a string of length decimal digits, each drawn from one shared Random, so leading zeros
 * are kept; a length of 0 or less gives an empty string.
 */
package com.nordaro.hljapp.common.utils;

import java.util.Random;

/**
 * 随机数
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    /**
     * 指定位数的随机数字串
     */
    public static String getRandomNumbers(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
