/*
 * Carries a message code plus an optional text and an extra code. The three constructors fill
 * progressively more of these fields and leave the rest at null or 0.
 */
package com.nordaro.hljapp.common.Print.Util;

/**
 * 消息类
 */

public class Event {

    public int msg;
    public int code;
    public String message;

    public Event(int msg){
        this.msg = msg;
    }

    public Event(int msg,String message){
        this.msg = msg;
        this.message = message;
    }

    public Event(int msg,String message, int code){
        this.msg = msg;
        this.message = message;
        this.code = code;
    }
}
