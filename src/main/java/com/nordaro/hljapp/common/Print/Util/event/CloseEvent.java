/*
 * Carries a single int msg code describing a close event.
 */
package com.nordaro.hljapp.common.Print.Util.event;

/**
 * 关闭事件
 */

public class CloseEvent {
    private static final String TAG = CloseEvent.class.getSimpleName();
    public int msg;
    public CloseEvent(int msg){
        this.msg = msg;
    }
}
