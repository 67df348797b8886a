// Stand-in for RongCloud IM's RongIM (messaging service, not served): there is no chat service here,
// so opening a conversation only says so; the listener for incoming messages is kept for the service
// to call.
package io.rong.imkit;

import android.content.Context;
import android.widget.Toast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Toast.makeText(context, "聊天服务不可用", Toast.LENGTH_SHORT).show();
    }
}
