/*
 * One notification's title, content and time text; Serializable, so it can be put in an Intent or
 * Bundle whole.
 */
package com.xl.ShuiYuYuan.dao;

import java.io.Serializable;

public class NotifyData implements Serializable {
    private String title;
    private String content;
    private String time;

    public NotifyData(String title, String content, String time) {
        this.title = title;
        this.content = content;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
