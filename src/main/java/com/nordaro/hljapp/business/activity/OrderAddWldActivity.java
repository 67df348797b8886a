/*
 * Sets up only the title bar of the add-logistics-slip screen: the tjwld string as title and a
 * back icon that calls goback.
 */
package com.nordaro.hljapp.business.activity;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 添加物流单
 */
@ContentView(R.layout.b_activity_order_addwld)
public class OrderAddWldActivity extends BaseActivity {

    @Override
    public void init() {
        setTitle(getString(R.string.tjwld));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
    }

}
