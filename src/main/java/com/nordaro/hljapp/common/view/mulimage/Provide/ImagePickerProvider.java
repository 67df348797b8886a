package com.nordaro.hljapp.common.view.mulimage.Provide;

import android.support.v4.content.FileProvider;

/**
 * 文件提供器
 */
public class ImagePickerProvider extends FileProvider {
}
