/*
 * Shows a two-tab leaderboard screen that swaps a charm list and a tyrant list in one container by
 * hiding and showing fragments rather than replacing them. onCreate first looks the fragments up
 * by tag so that after the activity is recreated they are reused instead of added twice. initView
 * then opens the first tab only for a logged-in member, and each later tab tap or back press goes
 * through onClick. Each switch restyles the tab headers in the same transaction step.
 */
package com.ixdarix.knowchat.activity.chatfriend.leaderboard;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 排行榜模块
 */
public class LeaderboardModuleActivity extends BaseActivity {

    private FrameLayout progress_layout ;
    private ImageView back_iv ;
    private TextView title_tv ;
    private FrameLayout charm_tab_fl ;
    private TextView charm_tab_tv ;
    private TextView charm_tab_line ;
    private FrameLayout tyrant_tab_fl ;
    private TextView tyrant_tab_tv ;
    private TextView tyrant_tab_line ;

    private CharmListFragment charmFragment;
    private TyrantListFragment tyrantFragment;
    private FragmentManager fragmentManager ;
    /**
     * Tab codes passed to showList; any other value leaves the transaction empty.
     */
    private final int VIEW_CHARM = 0 ;
    private final int VIEW_TYRANT = 1 ;
    /**
     * ARGB colours for the selected and unselected tab titles.
     */
    private int checkedColor = 0xffff4366;
    private int uncheckedColor = 0xff505257;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_activity_leaderboard_module);
        fragmentManager = getFragmentManager();
        // Non-null only when the fragment manager kept the fragments across a recreation; showList
        // then shows them instead of creating new ones.
        charmFragment = (CharmListFragment) fragmentManager.findFragmentByTag("charmList");
        tyrantFragment = (TyrantListFragment) fragmentManager.findFragmentByTag("tyrantList");
        initView();
    }

    private void initView() {
        progress_layout = (FrameLayout) findViewById(R.id.progress_layout);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(R.string.kc_leaderboard);
        charm_tab_fl = (FrameLayout) findViewById(R.id.charm_tab_fl);
        charm_tab_tv = (TextView) findViewById(R.id.charm_tab_tv);
        charm_tab_line = (TextView) findViewById(R.id.charm_tab_line);
        tyrant_tab_fl = (FrameLayout) findViewById(R.id.tyrant_tab_fl);
        tyrant_tab_tv = (TextView) findViewById(R.id.tyrant_tab_tv);
        tyrant_tab_line = (TextView) findViewById(R.id.tyrant_tab_line);

        back_iv.setOnClickListener(this);
        charm_tab_fl.setOnClickListener(this);
        tyrant_tab_fl.setOnClickListener(this);

        // Without a logged-in member with an ID, no list is added at all and only the login prompt
        // appears.
        if (MyApplication.loginMember == null || StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
            DialogUtil.showLoginRequired(this);
        } else {
            // Members whose gender is exactly "Male" start on the tyrant tab; any other value,
            // including null, starts on charm.
            if ("Male".equals(MyApplication.loginMember.gender)) {
                showList(VIEW_TYRANT);
            } else {
                showList(VIEW_CHARM);
            }
        }
    }

    /**
     * 设置列表页面是否在加载
     */
    public void setListLoading(boolean loading) {
        // GONE rather than INVISIBLE, so the overlay takes no layout space while hidden.
        if (loading) {
            progress_layout.setVisibility(View.VISIBLE);
        } else {
            progress_layout.setVisibility(View.GONE);
        }
    }
    /**
     * 显示列表
     */
    private void showList(int listCode) {
        Bundle bundle = new Bundle();
        // Only the first list fragment created in this activity gets isPageFirstLoading=true. For
        // example, a female member opens on charm, which gets the flag; tapping tyrant later finds
        // charmFragment non-null, so the new tyrant fragment gets null arguments.
        if(charmFragment==null && tyrantFragment==null){
            bundle.putBoolean("isPageFirstLoading",true);
        }else{
            bundle = null;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (listCode == VIEW_CHARM) {
            // The other tab is hidden and dimmed only if its fragment exists; its styling
            // otherwise stays as the layout defined it.
            if (tyrantFragment != null) {
                transaction.hide(tyrantFragment);
                tyrant_tab_tv.setTextColor(uncheckedColor);
                tyrant_tab_line.setVisibility(View.GONE);
            }
            // The fragment is created and tagged on first use and only shown afterwards, so its
            // loaded list survives tab switches.
            if (charmFragment == null) {
                charmFragment = new CharmListFragment();
                charmFragment.setArguments(bundle);
                transaction.add(R.id.list_layout, charmFragment, "charmList");
            } else {
                transaction.show(charmFragment);
            }
            charm_tab_tv.setTextColor(checkedColor);
            charm_tab_line.setVisibility(View.VISIBLE);
        } else if (listCode == VIEW_TYRANT) {
            if (charmFragment != null) {
                transaction.hide(charmFragment);
                charm_tab_tv.setTextColor(uncheckedColor);
                charm_tab_line.setVisibility(View.GONE);
            }
            if (tyrantFragment == null) {
                tyrantFragment = new TyrantListFragment();
                tyrantFragment.setArguments(bundle);
                transaction.add(R.id.list_layout, tyrantFragment, "tyrantList");
            } else {
                transaction.show(tyrantFragment);
            }
            tyrant_tab_tv.setTextColor(checkedColor);
            tyrant_tab_line.setVisibility(View.VISIBLE);
        }
        // Commits even after state has been saved, accepting that this change may be lost on
        // restore instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields set in initView.
        if (v == back_iv) {
            onBackPressed();
        } else if (v == charm_tab_fl) {
            showList(VIEW_CHARM);
        } else if (v == tyrant_tab_fl) {
            showList(VIEW_TYRANT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics needs onResume and onPause paired per activity to time the page session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
