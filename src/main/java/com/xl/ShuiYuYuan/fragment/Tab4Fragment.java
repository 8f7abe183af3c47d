/*
 * Builds the account tab. It shows either a logged-out panel with a login button or a user panel
 * with the stored name and an exit row, and wires the remaining rows to web pages, a version toast
 * and closing the activity. initAllView binds every view first, then shows the user panel at once
 * if BaseStore already reports a login. Later logins arrive as an EventBus event carrying
 * EVENT_CODE_LOGIN_SUC. Logging in happens in a LoginFragment laid over the activity through
 * showLogin, and exitLogin clears the stored login before opening that overlay again.
 */
package com.xl.ShuiYuYuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.hjq.toast.ToastUtils;
import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.activity.WebActivity;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.BaseStore;
import com.xl.ShuiYuYuan.base.BindEventBus;
import com.xl.ShuiYuYuan.dao.Event;
import com.xl.ShuiYuYuan.utils.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class Tab4Fragment extends BaseFragment {
    private static final String TAG = "com.xl.ShuiYuYuan.fragment.Tab4Fragment";
    /**
     * Senders must post an Event with exactly this code; onEventReceived ignores any other code,
     * so the tab would stay in its logged-out state.
     */
    public static final int EVENT_CODE_LOGIN_SUC = 1118481;
    private LinearLayout llUserInfo;
    private RelativeLayout rlYhXy;
    private RelativeLayout rlYsXy;
    private LinearLayout llNoLogin;
    private Button btnLogin;
    private RelativeLayout rlExit;
    private RelativeLayout rlAbout;
    private RelativeLayout rlExitAPP;
    private RelativeLayout rlClear;
    private TextView tvUsername;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_tab4;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

    }

    @Override
    protected void initAllView(View rootView) {
        StatusBarUtil.setPaddingSmart(mContext, rootView.findViewById(R.id.rl_title));
        llUserInfo = rootView.findViewById(R.id.ll_user_info);
        rlYhXy = rootView.findViewById(R.id.rl_yhxy);
        rlYsXy = rootView.findViewById(R.id.rl_ysxy);
        llNoLogin = rootView.findViewById(R.id.ll_no_login);
        btnLogin = rootView.findViewById(R.id.btn_login);
        rlExit = rootView.findViewById(R.id.rl_exit);
        rlAbout = rootView.findViewById(R.id.rl_about);
        rlExitAPP = rootView.findViewById(R.id.rl_exit_app);
        rlClear = rootView.findViewById(R.id.rl_clear);
        tvUsername = rootView.findViewById(R.id.tv_username);

        // This check must come after all the findViewById calls, because loginSuccess writes to
        // those views. Login state is read only here; later changes come through onEventReceived
        // or exitLogin.
        if (BaseStore.getIsLogin(mContext)) {
            loginSuccess();

        }


        // WebActivity takes its page through the "title" and "url" extras; the two agreement rows
        // below use the same keys.
        rootView.findViewById(R.id.rl_yjfk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("title", "意见反馈");
                intent.putExtra("url", "https://wj.qq.com/s2/9267882/519a/");
                startActivity(intent);
            }
        });
        rlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast joins the app name, the letter V and the version name, so a version
                // name of 1.2.0 is shown as the app name followed by V1.2.0.
                ToastUtils.show(getResources().getString(R.string.app_name) + "V" + AppUtils.getAppVersionName());
            }
        });
        rlClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show("清理缓存成功");
            }
        });
        rlExitAPP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This finishes the whole host activity, not just this fragment.
                getMActivity().finish();
            }
        });
        rlYhXy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("title", "服务条款");
                intent.putExtra("url", "file:///android_asset/user_agreement.html");
                startActivity(intent);
            }
        });
        rlYsXy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("title", "隐私协议");
                intent.putExtra("url", "file:///android_asset/privacy_policy.html");
                startActivity(intent);
            }
        });
        rlExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLogin();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogin();
            }
        });


    }

    /**
     * The login fragment is added rather than replacing anything, so this tab stays underneath.
     * The four animations cover both entering and popping, and addToBackStack lets Back remove the
     * overlay.
     */
    private void showLogin() {
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.login_fragment_enter, R.anim.login_fragment_exit, R.anim.login_fragment_enter, R.anim.login_fragment_exit)
                .add(R.id.fl_top, new LoginFragment(), "login")
                .addToBackStack(null)
                .commit();
    }

    /**
     * The handler runs on the main thread because loginSuccess changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Event<Object> event) {
        switch (event.getCode()) {
            case EVENT_CODE_LOGIN_SUC:
                loginSuccess();
                break;
        }
    }

    /**
     * The name is read from BaseStore here, so the user must already be stored before the login
     * event is posted or before getIsLogin returns true.
     */
    private void loginSuccess() {
        rlExit.setVisibility(View.VISIBLE);
        llNoLogin.setVisibility(View.GONE);
        llUserInfo.setVisibility(View.VISIBLE);
        tvUsername.setText(BaseStore.getUser(mContext).getName());
        llNoLogin.setVisibility(View.GONE);
        llUserInfo.setVisibility(View.VISIBLE);
        rlExit.setVisibility(View.VISIBLE);
    }


    /**
     * The panels switch to logged-out before BaseStore is cleared, and the login overlay then
     * opens so the user can sign in again.
     */
    private void exitLogin() {
        llNoLogin.setVisibility(View.VISIBLE);
        llUserInfo.setVisibility(View.GONE);
        rlExit.setVisibility(View.GONE);
        BaseStore.exitLogin(mContext);
        showLogin();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
