/*
 * Shows a fixed list of notices passed in from outside and opens a detail screen when one is
 * tapped. The list travels through the fragment arguments: the list constructor stores it,
 * initAllMembersView reads it back, and initAllView feeds it to the adapter. There is no network
 * call. The empty-state view is hidden only when notices exist, and a loading indicator is hidden
 * after a fixed delay.
 */
package com.xl.ShuiYuYuan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.BaseRecyclerAdapter;
import com.xl.ShuiYuYuan.base.BaseViewHolder;
import com.xl.ShuiYuYuan.base.PaddingStatusBar;
import com.xl.ShuiYuYuan.dao.NotifyData;

import java.util.ArrayList;
import java.util.List;

@PaddingStatusBar
public class MessageFragment extends BaseFragment {
    RecyclerView rvMsg;
    SmartRefreshLayout srl;
    private BaseRecyclerAdapter<NotifyData> adapter;
    private Handler handler;
    List<NotifyData> list ;

    /**
     * Public no-arg constructor that the system uses when it recreates the fragment; the notices
     * then come only from the restored arguments.
     */
    public MessageFragment() {
    }

    /**
     * Copies the list into an ArrayList, so it can be stored as a Serializable and later changes
     * to the caller's list do not reach this fragment.
     */
    MessageFragment(List<NotifyData> list) {
        Bundle args = new Bundle();
        args.putSerializable("list", new ArrayList<>(list));
        setArguments(args);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // The notices travel in the arguments, which the system keeps when it recreates the fragment.
        list = (List<NotifyData>) getArguments().getSerializable("list");
    }

    @Override
    protected void initAllView(View view) {
        // Uses the list read by initAllMembersView; with zero notices the no-data placeholder
        // stays visible.
        if (list.size()>0){
            view.findViewById(R.id.ll_no_data).setVisibility(View.GONE);
        }

        handler = new Handler(Looper.getMainLooper());
        // The loading indicator is hidden after a fixed 888 ms whatever the list holds, since the
        // data is already local.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.findViewById(R.id.aiv_loading).setVisibility(View.GONE);
            }
        }, 888);

        rvMsg = view.findViewById(R.id.rv_message);
        srl = view.findViewById(R.id.srl_msg);
        adapter = new BaseRecyclerAdapter<NotifyData>(R.layout.item_notify) {

            @Override
            protected void onBindViewHolder(BaseViewHolder holder, NotifyData model, int position) {
                holder.text(R.id.tv_notify_title, model.getTitle());
                holder.text(R.id.tv_notify_time, model.getTime());
                holder.text(R.id.tv_notify_content, model.getContent());
                holder.setClickListener(R.id.rl_notify, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the tapped notice's details as a TitleFragment wrapping
                        // NotifyInfoFragment, added over fl_top and put on the back stack so back
                        // returns to this list.
                        getMActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.v_fragment_enter, R.anim.v_fragment_exit, R.anim.v_fragment_enter, R.anim.v_fragment_exit).add(R.id.fl_top, new TitleFragment(new NotifyInfoFragment(model), "通知详情"), "login").addToBackStack(null).commit();

                    }
                });

            }
        };
        rvMsg.setAdapter(adapter);
        rvMsg.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.refresh(list);
        // Load-more is turned off because the whole list arrives at once.
        srl.setEnableLoadMore(false);
    }
}
