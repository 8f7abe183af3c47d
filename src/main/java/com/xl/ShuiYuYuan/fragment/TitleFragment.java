package com.xl.ShuiYuYuan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.PaddingStatusBar;

/**
 * Puts another fragment under a title bar with a back button. The wrapped fragment is added to
 * fl_title with tag "title" through the activity's fragment manager, not the child manager.
 */
@PaddingStatusBar
public class TitleFragment extends BaseFragment {
    String title;
    BaseFragment fragment;

    public TitleFragment(BaseFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    protected void initAllView(View rootView) {
        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity, so Back pops its back stack or finishes it.
                getMActivity().onBackPressed();

            }
        });
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        getMActivity().getSupportFragmentManager().beginTransaction().add(R.id.fl_title, fragment, "title").commit();

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_title;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

    }
}
