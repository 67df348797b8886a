/*
 * Shows a title bar reading "消息" with a back arrow that finishes the screen; the rest of the page
 * comes from the common_activity_conversation_list layout.
 */
package com.nordaro.hljapp.common.rongyun;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 会话列表：点击私聊消息通知后打开
 */
@ContentView(R.layout.common_activity_conversation_list)
public class ConversationListDynamicActivtiy extends BaseActivity {

    @Override
    public void init() {
        setTitle("消息");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
    }
}
