/*
 * Runs a combined login and registration screen whose accounts live only in local storage reached
 * through BaseStore. initAllView binds both forms and swaps which one is visible. Each submit
 * button checks the agreement box and the fields, then shows a wait dialog and posts the account
 * check to a main-thread handler one second later. A successful check, or a new registration, goes
 * through loginSuccess. loginSuccess stores the user, sends a login event, slides the panels out
 * and then closes the screen with a back press.
 */
package com.xl.ShuiYuYuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ConvertUtils;
import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.activity.MainActivity;
import com.xl.ShuiYuYuan.activity.WebActivity;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.BaseStore;
import com.xl.ShuiYuYuan.base.PaddingStatusBar;
import com.xl.ShuiYuYuan.dao.Event;
import com.xl.ShuiYuYuan.dao.User;
import com.xl.ShuiYuYuan.utils.AnimationUtils;
import com.xl.ShuiYuYuan.utils.DialogUtils;
import com.xl.ShuiYuYuan.utils.EventBusUtils;
import com.xl.ShuiYuYuan.utils.ShowUtils;
import com.xl.ShuiYuYuan.utils.ViewUtils;

import java.util.List;

@PaddingStatusBar
public class LoginFragment extends BaseFragment {
    private EditText mEtName;
    private EditText mEtPwd;
    private Button mBtnLogin;
    private EditText mEtName1;
    private EditText mEtPwd1;
    private EditText mEtPwd2;
    private Button mBtnReg;
    private LinearLayout mLlReg;
    private LinearLayout mLlLogin;
    private CheckBox mCbXy;
    private TextView mTvYhXy;
    private TextView mTvYsXy;
    /**
     * Handler on the main looper, so the delayed account checks, the dialog dismissals and the
     * closing back press all run on the UI thread.
     */
    private Handler handler;
    private ImageView mLoginClose;

    private LinearLayout mLlLoginInput;
    private LinearLayout mLlRegInput;
    private View rootView;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
    }

    @Override
    protected void initAllView(View view) {
        // Kept because loginSuccess runs later from posted runnables and must still find the
        // animated views after initAllView has returned.
        rootView = view;

        mLoginClose = view.findViewById(R.id.login_close);
        // Casts mContext to AppCompatActivity, so the fragment must be hosted by one for the close
        // button to work.
        mLoginClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppCompatActivity) mContext).onBackPressed();
            }
        });
        handler = new Handler(Looper.getMainLooper());
        mLoginClose = view.findViewById(R.id.login_close);
        mLlLoginInput = view.findViewById(R.id.ll_login_input);
        mEtName = view.findViewById(R.id.et_name);
        mEtPwd = view.findViewById(R.id.et_pwd);
        mBtnLogin = view.findViewById(R.id.btn_login);

        mLlReg = view.findViewById(R.id.ll_reg);
        mLlRegInput = view.findViewById(R.id.ll_reg_input);
        mEtName1 = view.findViewById(R.id.et_name1);
        mEtPwd1 = view.findViewById(R.id.et_pwd1);
        mEtPwd2 = view.findViewById(R.id.et_pwd2);
        mBtnReg = view.findViewById(R.id.btn_reg);
        mLlLogin = view.findViewById(R.id.ll_login);

        mCbXy = view.findViewById(R.id.cb_xy);
        mTvYhXy = view.findViewById(R.id.tv_yh_xy);
        mTvYsXy = view.findViewById(R.id.tv_ys_xy);

        mTvYhXy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                // Both agreement links open WebActivity with the same two extras, "title" and
                // "url", the url pointing at a page bundled in the app's assets.
                intent.putExtra("title","服务条款");
                intent.putExtra("url","file:///android_asset/user_agreement.html");

               startActivity(intent);
            }
        });
        mTvYsXy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title","隐私协议");
                intent.putExtra("url","file:///android_asset/privacy_policy.html");
                startActivity(intent);
            }
        });


        // The two panels swap visibility so only one form shows at a time; switching does not
        // clear any typed text.
        mLlReg.setOnClickListener(view1 -> {
            mLlLoginInput.setVisibility(View.GONE);
            mLlRegInput.setVisibility(View.VISIBLE);
        });

        mLlLogin.setOnClickListener(view12 -> {
            mLlLoginInput.setVisibility(View.VISIBLE);
            mLlRegInput.setVisibility(View.GONE);
        });

        mBtnLogin.setOnClickListener(v -> {
            ViewUtils.hideKeyboard(v);
            final String name = mEtName.getText().toString();
            final String pwd = mEtPwd.getText().toString();
            // The agreement box is checked before the fields, so an unticked box is reported even
            // when the fields are empty.
            if (!mCbXy.isChecked()) {
                ShowUtils.msgShow("请先阅读并同意相关协议");
                return;
            }
            // Only a completely empty field is rejected; a name or password made of spaces passes
            // and is compared exactly as typed.
            if ("".equals(name) || "".equals(pwd)) {
                ShowUtils.msgShow("请完成填写");
            } else {
                User user = new User(name, pwd);
                DialogUtils.waitShow("登录中");
                // The account check runs 1000 ms after the tap, but the dismissal below runs at
                // 500 ms, so the wait dialog closes half a second before the result appears.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Built-in demo account
                        if (name.equals("test") && pwd.equals("12345678")) {
                            loginSuccess(user);
                        } else {
                            // Scans the stored accounts in order; the first one whose name and
                            // password both match exactly (case-sensitive) logs in, and the return
                            // skips the error message, which shows only when no entry matches.
                            List<User> userList = BaseStore.getUserList(mContext);
                            for (int i = 0; i < userList.size(); i++) {
                                if (userList.get(i).getName().equals(name) && userList.get(i).getPassword().equals(pwd)) {
                                    loginSuccess(user);
                                    return;
                                }
                            }
                            ShowUtils.msgShow("用户名或密码错误");
                        }
                    }
                }, 1000);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.waitDismiss();
                    }
                }, 500);
            }
        });

        mBtnReg.setOnClickListener(v -> {
            ViewUtils.hideKeyboard(v);
            final String name = mEtName1.getText().toString();
            final String pwd = mEtPwd1.getText().toString();
            final String pwd2 = mEtPwd2.getText().toString();
            if (!mCbXy.isChecked()) {
                ShowUtils.msgShow("请先阅读并同意相关协议");
                return;
            }
            // Checks in this order: agreement, all three fields non-empty, then both passwords
            // equal; for example "abc" and "abd" stops at the mismatch message and nothing is
            // saved.
            if ("".equals(name) || "".equals(pwd) || "".equals(pwd2)) {
                ShowUtils.msgShow("请完成填写");
            } else if (!pwd.equals(pwd2)) {
                ShowUtils.msgShow("密码不一致");
            } else {
                DialogUtils.waitShow("注册中");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<User> userList = BaseStore.getUserList(mContext);
                        // The name counts as taken if it equals the demo account's name or any
                        // stored name; the |= loop checks the whole list without stopping early.
                        boolean registered = name.equals("test");
                        for (int i = 0; i < userList.size(); i++) {
                            registered |= userList.get(i).getName().equals(name);
                        }
                        if (registered) {
                            ShowUtils.msgShow("该账号已注册");
                        } else {
                            User user = new User(name, pwd);
                            // The new user is stored as the current user and appended to the saved
                            // list before loginSuccess, so a later login finds it in the list
                            // scan.
                            BaseStore.saveUser(mContext, user);
                            BaseStore.setIsLogin(mContext, true);
                            userList.add(user);
                            BaseStore.saveUserList(mContext, userList);
                            loginSuccess(user);
                        }
                    }
                }, 1000);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.waitDismiss();
                    }
                }, 500);
            }
        });

        // Entrance animation: the header slides from 288 dp above and the input card from 288 dp
        // below to their rest positions over 888 ms; loginSuccess plays the reverse.
        AnimationUtils.translationYAnimation(view.findViewById(R.id.bez_top), -ConvertUtils.dp2px(288), 0, 888);
        AnimationUtils.translationYAnimation(view.findViewById(R.id.card_input), ConvertUtils.dp2px(288), 0, 888);
    }

    /**
     * Marks the user as logged in and sends an event carrying MainActivity.EVENT_CODE_LOGIN_SUC
     * with an empty payload. It then slides the header up and the card down by 288 dp, and pops
     * the screen with a back press 800 ms later, before the 888 ms exit animation has finished.
     */
    final void loginSuccess(User user) {
        BaseStore.saveUser(mContext, user);
        BaseStore.setIsLogin(mContext, true);
        EventBusUtils.sendEvent(new Event<>(MainActivity.EVENT_CODE_LOGIN_SUC, ""));
        AnimationUtils.translationYAnimation(rootView.findViewById(R.id.bez_top), 0, -ConvertUtils.dp2px(288), 888);
        AnimationUtils.translationYAnimation(rootView.findViewById(R.id.card_input), 0, ConvertUtils.dp2px(288), 888);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMActivity().onBackPressed();
            }
        }, 800);
    }


}
