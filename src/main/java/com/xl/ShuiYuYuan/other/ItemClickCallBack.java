/*
 * Receives the list position of a tapped item, such as a banner slide.
 */
package com.xl.ShuiYuYuan.other;

public interface ItemClickCallBack {
    void onClick(int position);
}
