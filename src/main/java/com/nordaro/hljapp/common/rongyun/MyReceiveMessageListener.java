/*
 * Turns incoming instant messages into system notifications. onReceived ignores non-text content
 * and then chooses a target by conversation type. Private messages open
 * ConversationListDynamicActivtiy through setNotifyContent. System messages are parsed from JSON
 * and open PushMessageWebActivity through setNotifyWebContent. Both helpers build the same kind of
 * notification, picking the platform or support-library builder by API level, and differ only in
 * where the title and text come from.
 */
package com.nordaro.hljapp.common.rongyun;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.GsonBean.PushMessageGson;
import com.nordaro.hljapp.common.base.App;
import com.nordaro.hljapp.common.view.Activity.PushMessageWebActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    /**
     * Used both to create the pending intents and to reach the notification service.
     */
    private Context mContext;
    private String content;

    public MyReceiveMessageListener(Context context) {
        mContext = context;
    }

    @Override
    public boolean onReceived(Message message, int left) {
        // Only text messages are handled; other content is consumed without a notification.
        // The text is kept in a field because setNotifyContent reads it later.
        if (!(message.getContent() instanceof TextMessage)) {
            return true;
        }
        content = ((TextMessage) message.getContent()).getContent();
        // The extra string matters only for system messages, where it is passed to the web screen
        // under the "shtml" key.
        String oldTitle = ((TextMessage) message.getContent()).getExtra();
        // Conversation types other than private and system post nothing but still return true.
        if (message.getConversationType().getName().equals("private")) {
            Intent notificationIntent = new Intent(mContext, ConversationListDynamicActivtiy.class);
            // Request code 0 with FLAG_UPDATE_CURRENT makes a later pending intent for the same
            // activity update the extras of the existing one instead of adding another.
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Every private message uses notification id 0, so each new one replaces the previous
            // notification instead of stacking.
            setNotifyContent(contentIntent, 0);
        } else if(message.getConversationType().getName().equals("system")){
            // The text body must be JSON matching PushMessageGson; malformed JSON makes fromJson
            // throw before any notification is posted.
            PushMessageGson pms=new Gson().fromJson(content, PushMessageGson.class);
            Intent notificationIntent = new Intent(mContext, PushMessageWebActivity.class);
            notificationIntent.putExtra("shtml",oldTitle);
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Id 1 keeps system notifications apart from private ones (id 0), while a new system
            // message still replaces the last one.
            setNotifyWebContent(contentIntent, 1,pms.getTitle(),pms.getDescription());

        }
        return true;
    }

    /**
     * The title is fixed, the body is the content field set in onReceived, and type is used as the
     * notification id.
     */
    private void setNotifyContent(PendingIntent contentIntent, int type) {
        // Notification.Builder.build() exists only from API 16, so API 4 to 15 use
        // NotificationCompat with the same settings, and below API 4 nothing is posted.
        if (Build.VERSION.SDK_INT >= 16) {
            Notification.Builder builder = new Notification.Builder(mContext)
                    .setSmallIcon(R.mipmap.login_logo)
                    .setTicker("未读消息")
                    .setContentTitle("阿米特")
                    .setContentText(content)
                    .setContentIntent(contentIntent)
                    .setNumber(App.notifyNum)
                    .setDefaults(Notification.DEFAULT_ALL);
            builder.setAutoCancel(true); // 点击完自动消除
            Notification notification = builder.build();
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(type, notification);
        } else if (Build.VERSION.SDK_INT >= 4 && Build.VERSION.SDK_INT < 16) {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(mContext)
                            .setSmallIcon(R.mipmap.login_logo)
                            .setTicker("未读消息")
                            .setContentTitle("阿米特")
                            .setContentText(content)
                            .setContentIntent(contentIntent)
                            .setNumber(App.notifyNum)
                            .setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setAutoCancel(true); // 点击完自动消除
            Notification notification = mBuilder.build();
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(type, notification);
        }
    }

    /**
     * Same steps as setNotifyContent, but the title and text come from the parsed push message
     * instead of the shared field.
     */
    private void setNotifyWebContent(PendingIntent contentIntent, int type,String title,String descri) {
        if (Build.VERSION.SDK_INT >= 16) {
            Notification.Builder builder = new Notification.Builder(mContext)
                    .setSmallIcon(R.mipmap.login_logo)
                    .setTicker("未读消息")
                    .setContentTitle(title)
                    .setContentText(descri)
                    .setContentIntent(contentIntent)
                    .setNumber(App.notifyNum)
                    .setDefaults(Notification.DEFAULT_ALL);
            builder.setAutoCancel(true); // 点击完自动消除
            Notification notification = builder.build();
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting again with an id that is already showing updates that notification in place.
            notificationManager.notify(type, notification);
        } else if (Build.VERSION.SDK_INT >= 4 && Build.VERSION.SDK_INT < 16) {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(mContext)
                            .setSmallIcon(R.mipmap.login_logo)
                            .setTicker("未读消息")
                            .setContentTitle(title)
                            .setContentText(descri)
                            .setContentIntent(contentIntent)
                            .setNumber(App.notifyNum)
                            .setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setAutoCancel(true); // 点击完自动消除
            Notification notification = mBuilder.build();
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(type, notification);
        }
    }
}
