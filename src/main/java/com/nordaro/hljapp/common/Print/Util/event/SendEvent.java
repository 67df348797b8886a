/*
 * Carries a single int msg code describing a send event.
 */
package com.nordaro.hljapp.common.Print.Util.event;

/**
 * 发送事件
 */

public class SendEvent {
    private static final String TAG = SendEvent.class.getSimpleName();
    public int msg;
    public SendEvent(int msg){
        this.msg = msg;
    }
}
