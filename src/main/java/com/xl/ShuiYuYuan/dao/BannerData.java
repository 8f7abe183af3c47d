package com.xl.ShuiYuYuan.dao;

/**
 * One banner slide: its picture address and the brand (companyDomain) it opens.
 */
public class BannerData {
    private String image;
    private String url;

    public BannerData(String image, String url) {
        this.image = image;
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
