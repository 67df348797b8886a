/*
 * Shows the page delivered with a push notice. init sets up the title bar, enables JavaScript and
 * then loads the "shtml" extra either as a URL or as inline HTML.
 */
package com.nordaro.hljapp.common.view.Activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 系统推送消息详情：显示通知中携带的页面（extra "shtml"，网址或 HTML 内容）
 */
@ContentView(R.layout.common_activity_push_web)
public class PushMessageWebActivity extends BaseActivity {

    @ViewInject(R.id.web_push_message)
    private WebView webView;

    @Override
    public void init() {
        setTitle("消息详情");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        String shtml = getIntent().getStringExtra("shtml");
        if (shtml == null) {
            // Without the extra, the page stays blank.
            return;
        }
        if (shtml.startsWith("http://") || shtml.startsWith("https://")) {
            webView.loadUrl(shtml);
        } else {
            webView.loadDataWithBaseURL(null, shtml, "text/html", "utf-8", null);
        }
    }
}
