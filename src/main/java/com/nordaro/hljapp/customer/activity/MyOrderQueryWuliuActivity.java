/*
 * Shows a tracking web page: AgentWeb fills ll (both -1 values mean MATCH_PARENT), shows its
 * default progress bar and loads the URL from the "url" extra; the back icon calls goback.
 */
package com.nordaro.hljapp.customer.activity;

import android.widget.LinearLayout;

import com.just.library.AgentWeb;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 查看物流：shows the tracking page passed in the "url" extra.
 */
@ContentView(R.layout.c_activity_myorder_wuliu)
public class MyOrderQueryWuliuActivity extends BaseActivity {
    @ViewInject(R.id.ll_wuliu)
    private LinearLayout ll;

    @Override
    public void init() {
        setTitle("查看物流");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        AgentWeb.with(this)
                .setAgentWebParent(ll, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra("url"));
    }
}
