/*
 * Row holder for BaseRecyclerAdapter with shortcuts that look up a child of the row by id and set
 * its text, image, colour, background or click listener. Each call runs findViewById again;
 * nothing is cached. Network images go through Glide, plainly via BitMapUtils or centre-cropped
 * with rounded corners.
 */
package com.xl.ShuiYuYuan.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.xl.ShuiYuYuan.utils.BitMapUtils;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public TextView getTextView(int id) {
        return itemView.findViewById(id);
    }

    public ImageView getImageView(int id) {
        return itemView.findViewById(id);
    }

    public void text(int id, CharSequence text) {
        getTextView(id).setText(text);
    }

    public void image(int id, int resId) {
        getImageView(id).setImageResource(resId);
    }

    public void image(int id, String url) {
        BitMapUtils.loadImageByUrl(getImageView(id), url);
    }

    public void imageRadius(int id, String url) {
        ImageView imageView = getImageView(id);
        // Crops first and then rounds the corners by 8 dp converted to pixels, e.g. 24 px at
        // density 3; in the reverse order the crop could cut the rounded corners away.
        Glide.with(imageView).load(url).transform(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(8))).into(imageView);
    }

    public void setClickListener(int id, View.OnClickListener listener) {
        itemView.findViewById(id).setOnClickListener(listener);
    }

    public void setBackImage(int id, int drawableRes) {
        itemView.findViewById(id).setBackgroundResource(drawableRes);
    }

    public void tvTextColorId(int id, int colorRes) {
        // colorRes is a resource id resolved through the row's Context, not a colour value.
        getTextView(id).setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
    }
}
