/*
 * Subclass of the support Toolbar that adds no behavior; its three constructors pass code-created
 * and XML-inflated arguments straight to Toolbar.
 */
package com.nordaro.hljapp.common.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

/**
 * 主界面的标题栏容器（支持库 Toolbar），首页各标签页切换时显示或隐藏
 */
public class AutoToolbar extends Toolbar {

    public AutoToolbar(Context context) {
        super(context);
    }

    public AutoToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
