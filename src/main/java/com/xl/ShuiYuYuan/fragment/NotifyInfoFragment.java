/*
 * Shows a single notice's title, content and time. The one-argument constructor stores the notice
 * in the fragment arguments, initAllMembersView reads it back, and initAllView writes it to three
 * text views. initAllView therefore depends on initAllMembersView having run first.
 */
package com.xl.ShuiYuYuan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.PaddingStatusBar;
import com.xl.ShuiYuYuan.dao.NotifyData;

@PaddingStatusBar
public class NotifyInfoFragment extends BaseFragment {
    private NotifyData notifyData;
    private TextView mTvNotifyTitle;
    private TextView mTvNotifyContent;
    private TextView mTvNotifyTime;

    /**
     * Used when the system recreates the fragment; the arguments saved by the other constructor
     * are restored onto that new instance.
     */
    public NotifyInfoFragment() {
    }

    public NotifyInfoFragment(NotifyData notifyData) {
        Bundle args = new Bundle();
        args.putSerializable("notifyData", notifyData);
        setArguments(args);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_notify_info;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // The notice travels in the arguments, which the system keeps when it recreates the fragment.
        notifyData = (NotifyData) getArguments().getSerializable("notifyData");
    }

    @Override
    protected void initAllView(View view) {
        mTvNotifyTitle = view.findViewById(R.id.tv_notify_title);
        mTvNotifyContent = view.findViewById(R.id.tv_notify_content);
        mTvNotifyTime = view.findViewById(R.id.tv_notify_time);
        mTvNotifyContent.setText(notifyData.getContent());
        mTvNotifyTitle.setText(notifyData.getTitle());
        mTvNotifyTime.setText(notifyData.getTime());
    }
}
