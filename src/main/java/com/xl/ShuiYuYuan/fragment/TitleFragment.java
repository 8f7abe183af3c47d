package com.xl.ShuiYuYuan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.PaddingStatusBar;

/**
 * Puts another fragment under a title bar with a back button. The wrapped fragment is added once to
 * fl_title with tag "title" through the child manager, so it is removed with this fragment, and the
 * manager itself puts it back when the view is rebuilt or the fragment is recreated.
 */
@PaddingStatusBar
public class TitleFragment extends BaseFragment {
    String title;
    BaseFragment fragment;

    public TitleFragment() {
    }

    public TitleFragment(BaseFragment fragment, String title) {
        this.fragment = fragment;
        Bundle args = new Bundle();
        args.putString("title", title);
        setArguments(args);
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
        if (getChildFragmentManager().findFragmentByTag("title") == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_title, fragment, "title").commit();
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_title;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        title = getArguments().getString("title");
    }
}
