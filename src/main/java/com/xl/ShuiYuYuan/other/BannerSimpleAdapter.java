/*
 * Banner adapter that loads each BannerData's image address into the holder the banner library
 * provides.
 */
package com.xl.ShuiYuYuan.other;

import com.xl.ShuiYuYuan.dao.BannerData;
import com.xl.ShuiYuYuan.utils.BitMapUtils;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * Shows each BannerData's image.
 */
public class BannerSimpleAdapter extends BannerImageAdapter<BannerData> {

    public BannerSimpleAdapter(List<BannerData> datas) {
        super(datas);
    }

    @Override
    public void onBindView(BannerImageHolder holder, BannerData data, int position, int size) {
        // Only the picture is bound; the url is left to any click listener, as
        // BannerSimpleCallBackAdapter adds.
        BitMapUtils.loadImageByUrl(holder.imageView, data.getImage());
    }
}
