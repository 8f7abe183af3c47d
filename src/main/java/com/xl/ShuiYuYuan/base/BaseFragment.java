/*
 * Base for the app's fragments: keeps the attached Context, registers with EventBus from onCreate
 * to onDestroy when the class carries BindEventBus, and builds the view in a fixed order.
 * onCreateView inflates the layout from getContentViewId, pads it for the status bar if
 * PaddingStatusBar is present, then calls initAllMembersView before initAllView with the root, so
 * members are ready when views are wired.
 */
package com.xl.ShuiYuYuan.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.xl.ShuiYuYuan.utils.EventBusUtils;
import com.xl.ShuiYuYuan.utils.StatusBarUtil;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach, so it is null before attachment; isLogin and the status bar padding both
     * depend on it.
     */
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtils.register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to container
        // itself.
        View rootView = inflater.inflate(getContentViewId(), container, false);
        if (getClass().isAnnotationPresent(PaddingStatusBar.class)) {
            StatusBarUtil.setPaddingSmart(mContext, rootView);
        }
        initAllMembersView(savedInstanceState);
        initAllView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtils.unregister(this);
        }
    }

    public AppCompatActivity getMActivity() {
        return (AppCompatActivity) getActivity();
    }

    protected boolean isLogin() {
        return BaseStore.getIsLogin(mContext);
    }

    public abstract int getContentViewId();

    protected abstract void initAllMembersView(Bundle savedInstanceState);

    protected abstract void initAllView(View rootView);
}
