// Stand-in for RongCloud IM's RongIM (messaging service, not served): there is no chat service here,
// so opening a conversation only says so.
package io.rong.imkit;

import android.content.Context;
import android.widget.Toast;

import io.rong.imlib.model.Conversation;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Toast.makeText(context, "聊天服务不可用", Toast.LENGTH_SHORT).show();
    }
}
