/*
 * Runs a bottom-tab screen in which four fragments share one container and are switched by hiding
 * and showing, not by replacing, so each fragment is created on first selection and then kept
 * alive. Clicks on the four tab buttons and EventBus events both lead into selectTab. selectTab
 * opens one transaction, hides every fragment created so far, resets all tabs to the unselected
 * colour, then tints the chosen tab and adds or shows its fragment. The four fragment fields and
 * the tags "tab1" to "tab4" are the shared state, and the tags let onCreate find the fragments
 * again after recreation. The third tab opens only when isLogin() returns true.
 */
package com.xl.ShuiYuYuan.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.base.BaseActivity;
import com.xl.ShuiYuYuan.base.BindEventBus;
import com.xl.ShuiYuYuan.dao.Event;
import com.xl.ShuiYuYuan.fragment.JmHyFragment;
import com.xl.ShuiYuYuan.fragment.Tab1Fragment;
import com.xl.ShuiYuYuan.fragment.Tab3Fragment;
import com.xl.ShuiYuYuan.fragment.Tab4Fragment;
import com.xl.ShuiYuYuan.utils.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Codes matched in onEventReceived: the first switches to tab index 0 and the second to tab
     * index 1.
     */
    public static final int EVENT_CODE_LOGIN_SUC = 1118481;
    public static final int EVENT_CODE_SWIPE_2 = 1118482;
    private FrameLayout flMain;
    private RelativeLayout mRlBtnTab1;
    private TextView mTvTab1;
    private ImageView mImgTab1;
    private RelativeLayout mRlBtnTab2;
    private TextView mTvTab2;
    private ImageView mImgTab2;
    private RelativeLayout mRlBtnTab3;
    private TextView mTvTab3;
    private ImageView mImgTab3;
    private RelativeLayout mRlBtnTab4;
    private TextView mTvTab4;
    private ImageView mImgTab4;
    /**
     * Assigned in onCreate before the first selectTab call, which needs it to begin transactions.
     */
    private FragmentManager manager;
    /**
     * Each selectTab call overwrites this with a new transaction and commits it, so the value left
     * here afterwards is already committed.
     */
    private FragmentTransaction transaction;
    /**
     * A null field means that tab's fragment has not been added yet; selectTab and hideFragments
     * both depend on that meaning.
     */
    private Fragment mFrag1;
    private Fragment mFrag2;
    private Fragment mFrag3;
    private Fragment mFrag4;

    @Override
    public void onClick(View view) {
        // The four buttons map to tab indices 0 to 3. When isLogin() is false, the third button
        // changes nothing and the current tab stays selected.
        switch (view.getId()) {
            case R.id.rl_btn_tab1:
                selectTab(0);
                break;
            case R.id.rl_btn_tab2:
                selectTab(1);
                break;
            case R.id.rl_btn_tab3:
                if(isLogin()) {
                    selectTab(2);
                }
                break;
            case R.id.rl_btn_tab4:
                selectTab(3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.immersive(this);
        setContentView(R.layout.activity_main);
        StatusBarUtil.darkMode(this, true);
        flMain = findViewById(R.id.fl_main);
        mRlBtnTab1 = findViewById(R.id.rl_btn_tab1);
        mImgTab1 = findViewById(R.id.img_tab1);
        mTvTab1 = findViewById(R.id.tv_tab1);
        mRlBtnTab2 = findViewById(R.id.rl_btn_tab2);
        mImgTab2 = findViewById(R.id.img_tab2);
        mTvTab2 = findViewById(R.id.tv_tab2);
        mRlBtnTab3 = findViewById(R.id.rl_btn_tab3);
        mImgTab3 = findViewById(R.id.img_tab3);
        mTvTab3 = findViewById(R.id.tv_tab3);
        mRlBtnTab4 = findViewById(R.id.rl_btn_tab4);
        mImgTab4 = findViewById(R.id.img_tab4);
        mTvTab4 = findViewById(R.id.tv_tab4);
        mRlBtnTab1.setOnClickListener(this);
        mRlBtnTab2.setOnClickListener(this);
        mRlBtnTab3.setOnClickListener(this);
        mRlBtnTab4.setOnClickListener(this);
        // Must be set before the tag lookups below and before selectTab runs.
        manager = getSupportFragmentManager();
        // The second tab's fragment is added up front. The selectTab(0) call below then hides it
        // in its own transaction, because mFrag2 is already non-null, so it stays invisible until
        // tab index 1 is selected. When the activity is recreated, the manager has already put
        // back the tabs' fragments, so they are found by tag instead of added again.
        if (savedInstanceState == null) {
            transaction = manager.beginTransaction();
            mFrag2 = new JmHyFragment();

            // The tag must match both the lookup on recreation and the tag selectTab uses, or a
            // second copy of the fragment would be added.
            transaction.add(R.id.fl_main, mFrag2, "tab2").commit();
        } else {
            mFrag1 = manager.findFragmentByTag("tab1");
            mFrag2 = manager.findFragmentByTag("tab2");
            mFrag3 = manager.findFragmentByTag("tab3");
            mFrag4 = manager.findFragmentByTag("tab4");
        }
        // The first tab is selected on every create, including recreation. A restored mFrag1 is
        // then shown, not added again.
        selectTab(0);
    }

    @Override
    protected Context getContext() {
        return this;
    }

    /**
     * 导航选择
     *
     * @param index 0-3
     */
    private void selectTab(int index) {
        // Hiding, tinting and adding or showing go into this one transaction, so after the commit
        // only the chosen fragment is visible.
        transaction = manager.beginTransaction();
        // The target fragment is hidden here too and shown again below in the same transaction.
        // Example: moving from tab 0 to tab 3 for the first time hides mFrag1 and mFrag2, then
        // adds mFrag4.
        hideFragments(transaction);
        // Runs before the tint below, so the previously selected tab loses the primary colour.
        resetImg();
        switch (index) {
            case 3:
                mImgTab4.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.primary)));
                mTvTab4.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
                // The fragment is created lazily. Its tag lets onCreate find it after recreation.
                if (mFrag4 == null) {
                    mFrag4 = new Tab4Fragment();
                    transaction.add(R.id.fl_main, mFrag4, "tab4");
                } else {
                    transaction.show(mFrag4);
                }
                break;
            case 2:
                mImgTab3.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.primary)));
                mTvTab3.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
                if (mFrag3 == null) {
                    mFrag3 = new Tab3Fragment();
                    transaction.add(R.id.fl_main, mFrag3, "tab3");
                } else {
                    transaction.show(mFrag3);
                }
                break;
            case 1:
                mImgTab2.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.primary)));
                mTvTab2.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
                if (mFrag2 == null) {
                    mFrag2 = new JmHyFragment();
                    transaction.add(R.id.fl_main, mFrag2, "tab2");
                } else {
                    transaction.show(mFrag2);
                }
                break;
            case 0:
                mImgTab1.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.primary)));
                mTvTab1.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
                if (mFrag1 == null) {
                    mFrag1 = new Tab1Fragment();
                    transaction.add(R.id.fl_main, mFrag1, "tab1");
                } else {
                    transaction.show(mFrag1);
                }
                break;
            // An index outside 0 to 3 leaves every fragment hidden and every tab uncoloured, and
            // the commit still runs.
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * Fragments that were never created are skipped, because there is nothing in the manager to
     * hide.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mFrag1 != null) {
            transaction.hide(mFrag1);
        }
        if (mFrag2 != null) {
            transaction.hide(mFrag2);
        }
        if (mFrag3 != null) {
            transaction.hide(mFrag3);
        }
        if (mFrag4 != null) {
            transaction.hide(mFrag4);
        }
    }

    /**
     * Paints all four icons and labels with the unselected colour. selectTab then repaints the one
     * it selects.
     */
    private void resetImg() {
        mImgTab1.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.tab_no_select)));
        mImgTab2.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.tab_no_select)));
        mImgTab3.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.tab_no_select)));
        mImgTab4.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.tab_no_select)));
        mTvTab1.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_no_select));
        mTvTab2.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_no_select));
        mTvTab3.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_no_select));
        mTvTab4.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_no_select));
    }

    /**
     * Delivered on the main thread, which the fragment transactions and view updates in selectTab
     * need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Event<Object> event) {
        // Any other code falls through with no effect, because there is no default branch.
        switch (event.getCode()) {
            case EVENT_CODE_LOGIN_SUC:
                selectTab(0);
                break;
            case EVENT_CODE_SWIPE_2:
                selectTab(1);
                break;
        }
    }
}
