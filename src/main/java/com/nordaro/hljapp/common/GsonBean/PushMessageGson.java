/*
 * A plain holder of a title and a description, both settable and both null until set.
 */
package com.nordaro.hljapp.common.GsonBean;

/**
 * 系统推送消息内容（通知栏标题与描述）
 */
public class PushMessageGson {

    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
