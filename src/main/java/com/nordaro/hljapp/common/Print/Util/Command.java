/*
 * Holds fixed printer command byte sequences as public static arrays and has no behavior of its
 * own. The comments beside the arrays name their effect, and several come in on/off pairs, such as
 * bold and cancel bold.
 */
package com.nordaro.hljapp.common.Print.Util;

/**
 * 打印指令
 */

public class Command {
    // 换行符号
    public static final byte a12[] = {0x0d, 0x0a};
    /* 打开汉字模式 */
    public static final byte a14[] = {0x1c, 0x26};
    /* 取消汉字模式 */
    public static final byte a15[] = {0x1c, 0x2E};


    // 初始化定义
    public static final byte a17[] = {0x1b, 0x40};
    /**
     * initPrinter refers to the same array object as a17, not a copy, so both names send identical
     * bytes.
     */
    public static final byte initPrinter[] = a17;
    // 斜体打印，对ASCII有效
    public static final byte a18[] = {0x1b, 0x34};
    // 取消斜体
    public static final byte a19[] = {0x1b, 0x35};
    // 加粗打印，对ASCII和汉字均有效
    public static final byte a20[] = {0x1b, 0x45};
    // 取消加粗
    public static final byte a21[] = {0x1b, 0x46};
    //加粗第二种指令，对汉字、ASCII均有效
    public static final byte a22[] = {0x1b, 0x47};
    public static final byte a23[] = {0x1b, 0x48};
    // 正常下划线 点阵:1
    public static final byte a24[] = {0x1b, 0x28, 0x2D, 0x03, 0x00, 0x01, 0x01, 0x01};
    // 下划线 点阵:5
    public static final byte a25[] = {0x1b, 0x28, 0x2D, 0x03, 0x00, 0x01, 0x01, 0x05};
    // 取消下划线
    public static final byte a26[] = {0x1b, 0x28, 0x2D, 0x03, 0x00, 0x01, 0x01, 0x00};

    // ascii字符宽度加倍（ascii、汉字有效）
    public static final byte a27[] = {0x1b, 0x57, 0x01};
    /**
     * Shares the a27 prefix and differs only in its final byte.
     */
    public static final byte a28[] = {0x1b, 0x57, 0x00};
    public static final byte a29[] = {0x1c, 0x57, 0x01};
    public static final byte a30[] = {0x1c, 0x57, 0x00};

    public static final byte a31[] = {0x1c, 0x21, 0x08};
    public static final byte a32[] = {0x1c, 0x21, 0x00};

    // 换页
    public static final byte a33[] = {0x0c};
    public static final byte a35[] = {0x1c, 0x76, 0x01};
    public static final byte a36[] = {0x1c, 0x76, 0x00};
    /**
     * b1, b2, b3 and b11 share one two-byte prefix and differ only in the final byte, as do b4,
     * b5, b6 and b12 with another prefix. b2 holds the same bytes as a31, and b11 the same as a32.
     */
    public static final byte b1[] = {0x1c, 0x21, 0x04};
    public static final byte b2[] = {0x1c, 0x21, 0x08};
    public static final byte b3[] = {0x1c, 0x21, 0x0C};
    public static final byte b11[] = {0x1c, 0x21, 0x00};
    public static final byte b4[] = {0x1b, 0x21, 0x20};
    public static final byte b5[] = {0x1b, 0x21, 0x10};
    public static final byte b6[] = {0x1b, 0x21, 0x30};
    public static final byte b12[] = {0x1b, 0x21, 0x00};
}
