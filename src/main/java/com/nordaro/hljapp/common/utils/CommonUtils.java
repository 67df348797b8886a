/*
 * Shared helpers for list screens: xUtils image options for list thumbnails and goods detail
 * pictures, a mobile-number check on an EditText, and member-tier icons for the four price fields
 * of a goods row.
 */
package com.nordaro.hljapp.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;

import org.xutils.image.ImageOptions;

import java.util.regex.Pattern;

/**
 * 公共方法
 */
public class CommonUtils {

    /**
     * 列表图片的加载配置
     */
    public static ImageOptions xutilsImageSet() {
        // Center-crop fills the cell, and the same placeholder shows while loading and on failure.
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.column02_img_01)
                .setFailureDrawableId(R.drawable.column02_img_01)
                .build();
    }

    /**
     * 商品详情大图的加载配置：按原比例显示整张图
     */
    public static ImageOptions xutilsImageGoodsSet() {
        // Sets no loading drawable here, only a failure one, and FIT_CENTER keeps the whole
        // picture visible.
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setFailureDrawableId(R.drawable.column02_img_01)
                .build();
    }

    /**
     * 校验手机号：1 开头的 11 位数字
     */
    public static boolean CheckMobile(EditText editText) {
        // The input is trimmed first. "12345678901" passes, while 10 digits, a leading 2 or a
        // "+86" prefix fail.
        return Pattern.matches("^1\\d{10}$", editText.getText().toString().trim());
    }

    /**
     * 商品条目四档价格（普通、白银、黄金、钻石）前的会员图标
     */
    public static void initDrawable(Context context, ViewHolderForRecyclerView helper) {
        int[] ids = {R.id.tv_jg1, R.id.tv_jg2, R.id.tv_jg3, R.id.tv_jg4};
        int[] icons = {R.mipmap.icon_putong, R.mipmap.icon_baiyin, R.mipmap.icon_huangjin, R.mipmap.icon_zuanshi};
        for (int i = 0; i < ids.length; i++) {
            Drawable drawable = ContextCompat.getDrawable(context, icons[i]);
            // setCompoundDrawables draws with the bounds it is given, so each icon is sized to
            // 28×28 pixels here.
            drawable.setBounds(0, 0, 28, 28);
            ((TextView) helper.getView(ids[i])).setCompoundDrawables(drawable, null, null, null);
        }
    }
}
