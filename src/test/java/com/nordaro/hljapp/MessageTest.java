/*
 * Reads the message listener the app keeps in a static field of the IM kit, gives it one private
 * text message and one system message whose content is JSON, and checks the two notifications that
 * result. The chat notification carries the message text, and its intent opens the conversation
 * list. The push notification takes its title from the JSON "title" field, and its intent opens
 * the web page screen with the message's second argument as the "shtml" extra. The test registers
 * nothing itself, so it depends on the app having stored the listener during Robolectric's
 * application setup.
 */
package com.nordaro.hljapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.nordaro.hljapp.common.rongyun.ConversationListDynamicActivtiy;
import com.nordaro.hljapp.common.view.Activity.PushMessageWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** IM messages, as the IM service hands them to the listener the app registers, become notifications. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void chatsOpenTheConversationsAndPushesTheirPage() {
        // The listener is read by reflection rather than registered here, so a null field fails
        // the test at the first onReceived call.
        RongIMClient.OnReceiveMessageListener listener = ReflectionHelpers.getStaticField(RongIM.class, "receiveMessageListener");
        listener.onReceived(new Message(Conversation.ConversationType.PRIVATE, new TextMessage("你好", "")), 0);
        listener.onReceived(new Message(Conversation.ConversationType.SYSTEM,
                new TextMessage("{\"title\":\"新品上架\",\"description\":\"满百减十\"}", "<html>活动</html>")), 0);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The assertions expect the chat under notification id 0 and the push under id 1, matching
        // the order in which the two messages were delivered.
        Notification chat = shadowOf(manager).getNotification(0);
        assertEquals("你好", shadowOf(chat).getContentText());
        assertEquals(ConversationListDynamicActivtiy.class.getName(), shadowOf(chat.contentIntent).getSavedIntent().getComponent().getClassName());
        Notification push = shadowOf(manager).getNotification(1);
        assertEquals("新品上架", shadowOf(push).getContentTitle());
        Intent page = shadowOf(push.contentIntent).getSavedIntent();
        assertEquals(PushMessageWebActivity.class.getName(), page.getComponent().getClassName());
        // The HTML string passed as the second TextMessage argument is expected to arrive
        // unchanged as the page intent's extra.
        assertEquals("<html>活动</html>", page.getStringExtra("shtml"));
    }
}
