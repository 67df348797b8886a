/*
 * Holds one popup menu entry. The five-argument constructor chains to the three-argument one,
 * which loads the drawable from a resource id, so items built without them keep mTitleId null and
 * childNum 0.
 */
package com.nordaro.hljapp.common.view.PopupWindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 弹出菜单的一项：标题、图标，分类菜单还带分类 id 与子分类个数
 */
public class ActionItem {

    public Drawable mDrawable;
    public String mTitle;
    public String mTitleId;
    public int childNum;

    public ActionItem(Context context, String title, int drawableId) {
        this.mTitle = title;
        this.mDrawable = ContextCompat.getDrawable(context, drawableId);
    }

    public ActionItem(Context context, String title, String titleId, int childNum, int drawableId) {
        this(context, title, drawableId);
        this.mTitleId = titleId;
        this.childNum = childNum;
    }
}
