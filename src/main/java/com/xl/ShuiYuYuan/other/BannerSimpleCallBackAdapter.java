package com.xl.ShuiYuYuan.other;

import com.xl.ShuiYuYuan.dao.BannerData;

import java.util.List;

/**
 * A BannerSimpleAdapter that reports a tap by the item's position in the list.
 */
public class BannerSimpleCallBackAdapter extends BannerSimpleAdapter {

    public BannerSimpleCallBackAdapter(List<BannerData> datas, ItemClickCallBack callBack) {
        super(datas);
        setOnBannerListener((data, position) -> callBack.onClick(position));
    }
}
