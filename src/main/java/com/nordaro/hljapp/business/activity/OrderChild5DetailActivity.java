/*
 * Fetches logistics details for the company and tracking number passed in the launching intent,
 * then loads the URL the server returns into an embedded web page. init sets the title and back
 * button, then sends the request. The AgentWeb view is built inside the success callback, so it
 * exists only after a reply arrives. onDestroy forwards the destroy event to it.
 */
package com.nordaro.hljapp.business.activity;

import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.just.library.AgentWeb;
import com.just.library.ChromeClientCallbackManager;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.bean.OrderChild5DetailBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.b_activity_orderchild5_detail)
public class OrderChild5DetailActivity extends BaseActivity {
    @ViewInject(R.id.ll)
    private LinearLayout ll;
    private AgentWeb mAgentWeb;

    @Override
    public void init() {
        initTitle();
        getData();
    }

    private void initTitle() {
        setTitle(getString(R.string.wlxq));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
    }

    private void getData() {
        String url = getString(R.string.base) + getString(R.string.b_logisticsMangerDetails);
        String[] keys = {"logisCompany", "logisNo"};
        // Both values are read from the intent extras "logisCompany" and "logisNo"; getStringExtra
        // returns null for a key that was not put.
        String[] values = {getIntent().getStringExtra("logisCompany"), getIntent().getStringExtra("logisNo")};
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                // The reply is parsed, and its info URL is passed straight to initWebView.
                OrderChild5DetailBean orderChild5DetailBean = new Gson().fromJson(s, OrderChild5DetailBean.class);
                String url = orderChild5DetailBean.getInfo().getUrl();
                initWebView(url);
            }
        }).http(url, keys, values);
    }

    private void initWebView(String url) {
        // The web view is placed in ll with -1 by -1 layout params, which is MATCH_PARENT in both
        // directions. The received page title is only logged.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .defaultProgressBarColor() // 使用默认进度条颜色
                .setReceivedTitleCallback(new ChromeClientCallbackManager.ReceivedTitleCallback() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        LUtils.i("qsq", title);
                    }
                }) //设置 Web 页面的 title 回调
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the web view only exists once the detail request has returned
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }
}
