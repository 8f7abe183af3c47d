package com.xl.ShuiYuYuan.dao;

import com.alibaba.fastjson.JSONObject;

/**
 * One item of data from v1/home/news, read by these keys:
 * title, src, pic (picture address), time, url (the article address WebActivity opens).
 */
public class NewsHj {
    private String title;
    private String src;
    private String pic;
    private String time;
    private String url;

    public NewsHj(JSONObject item) {
        title = item.getString("title");
        src = item.getString("src");
        pic = item.getString("pic");
        time = item.getString("time");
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

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }
}
