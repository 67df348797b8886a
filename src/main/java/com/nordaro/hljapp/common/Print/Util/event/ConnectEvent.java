/*
 * Carries a single int msg code describing a connection event.
 */
package com.nordaro.hljapp.common.Print.Util.event;

/**
 * 连接事件
 */

public class ConnectEvent {
    private static final String TAG = ConnectEvent.class.getSimpleName();
    public int msg;
    public ConnectEvent(int msg){
        this.msg = msg;
    }
}
