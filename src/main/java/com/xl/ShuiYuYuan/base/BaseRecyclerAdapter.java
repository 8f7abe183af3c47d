/*
 * Generic RecyclerView adapter: every row inflates the one layout given to the constructor, and
 * binding is forwarded to the subclass with the row's item from an internal list that only refresh
 * replaces.
 */
package com.xl.ShuiYuYuan.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final int layoutId;
    private final List<T> list = new ArrayList<>();

    public BaseRecyclerAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBindViewHolder(holder, list.get(position), position);
    }

    protected abstract void onBindViewHolder(BaseViewHolder holder, T model, int position);

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Callers pass the same list object they keep changing, so its items are copied.
     */
    public void refresh(List<T> data) {
        list.clear();
        list.addAll(data);
        // Redraws every row, since no per-item change is tracked.
        notifyDataSetChanged();
    }
}
