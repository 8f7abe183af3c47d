package com.xl.ShuiYuYuan.dao;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * One item of data.list from news/cnewsListPage, read by these keys:
 * title, src, pic (picture address), content (HTML), url (the id cnewsDetail?cnewsId= takes).
 */
public class News implements Serializable {
    private String title;
    private String src;
    private String pic;
    private String content;
    private String url;

    public News(JSONObject item) {
        title = item.getString("title");
        src = item.getString("src");
        pic = item.getString("pic");
        content = item.getString("content");
        url = item.getString("url");
    }

    public String getTitle() {
        return title;
    }

    public String getSrc() {
        return src;
    }

    public String getPic() {
        return pic;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
