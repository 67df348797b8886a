/*
 * Builds a provider authority by appending ".provider" to the app's package name.
 */
package com.nordaro.hljapp.common.view.mulimage.Provide;

import android.content.Context;

/**
 * 获取provider名称
 */
public class ProviderUtil {

    public static String getFileProviderName(Context mContext) {
        return mContext.getPackageName() + ".provider";
    }
}
