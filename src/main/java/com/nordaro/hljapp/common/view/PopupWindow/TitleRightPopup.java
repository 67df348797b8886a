/*
 * Reuses CategroyPopup unchanged except that every item's icon is drawn on the left, whatever its
 * childNum.
 */
package com.nordaro.hljapp.common.view.PopupWindow;

import android.content.Context;
import android.widget.TextView;

/**
 * 标题栏右侧的弹出菜单：在点击的控件下方弹出，每项左侧显示图标
 */
public class TitleRightPopup extends CategroyPopup {

    public TitleRightPopup(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void showIcon(TextView textView, ActionItem item) {
        textView.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
    }
}
