/*
 * Hosts two tabs, withdraw (InviteWithdrawFragment) and exchange (InviteExchangeFragment), in a
 * ViewPager driven by a MagicIndicator tab bar. onCreate builds the fragments and adapter first,
 * then binds the indicator to the pager, then attaches listeners. The starting page comes from the
 * "Page" extra, or 0 when it is absent. Touch dispatch is overridden so that a finger down
 * anywhere first asks KeyboardUtils to hide the soft keyboard.
 */
package com.ixdarix.knowchat.group.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.utils.KeyboardUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MixWithDrawExchActivity extends BaseActivity {

    Context      mContext;
    /**
     * Tab titles; TitlePagerAdapter takes its page count from here, so this array must match
     * mFragments in size and order.
     */
    String[]     mTitles = {"提现", "兑换"};
    TextView mTvWithdrawDetail;

    private ImageView        mIvBack;
    private MagicIndicator   mMagicIndicator;
    ViewPager mViewPager;

    TitlePagerAdapter mPagerAdapter;
    private InviteWithdrawFragment   mWithdrawFragment;
    private InviteExchangeFragment   mExchangeFragment;
    /**
     * Filled once in initView, with the withdraw fragment at index 0 and the exchange fragment at
     * 1, matching mTitles.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * No extra is put, so initView falls back to page 0, the withdraw tab.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MixWithDrawExchActivity.class);
        context.startActivity(intent);
    }

    /** 打开并显示第 page 页（0 提现，1 兑换） */
    public static void start(Context context, int page) {
        context.startActivity(new Intent(context, MixWithDrawExchActivity.class).putExtra("Page", page));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mix_withdraw_exchange);
        mContext = this;
        initView();
        initMagicIndicator();
        initData();
        initListener();
    }

    private void initView() {
        StatusBarUtils.setStatusBar(this, findView(R.id.statusbar), "black");
        mIvBack = findViewById(R.id.iv_back);
        mTvWithdrawDetail = findViewById(R.id.tv_withdraw_detail);
        mViewPager = findViewById(R.id.vp_withdraw_exchange);

        mWithdrawFragment = InviteWithdrawFragment.newInstance();
        mExchangeFragment = InviteExchangeFragment.newInstance();
        mFragments.add(mWithdrawFragment);
        mFragments.add(mExchangeFragment);

        mPagerAdapter = new TitlePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // ViewPager clamps an out-of-range "Page" value to the first or last page.
        mViewPager.setCurrentItem(getIntent().getIntExtra("Page", 0));

    }

    /**
     * Runs after initView because ViewPagerHelper.bind needs mViewPager already assigned.
     */
    private void initMagicIndicator() {
        mMagicIndicator = (MagicIndicator)findViewById(R.id.magic_indicator_withdraw_exchange);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new TitleNavigatorAdapter( this ));
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator,mViewPager);
    }

    private void initListener() {
        mIvBack.setOnClickListener(new BackClickListener(this));
        mTvWithdrawDetail.setOnClickListener(new WithdrawDetailClickListener(this));
        mViewPager.addOnPageChangeListener(new ActivityPageChangeListener(this));
    }

    private void initData() {

    }

    /**
     * getItem returns the prebuilt fragments from mFragments instead of creating new ones.
     */
    class TitlePagerAdapter extends FragmentStatePagerAdapter {

        public TitlePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container,position,object);
        }
    }

    /**
     * Down events get keyboard hiding and then the normal Activity dispatch. Other events repeat
     * the rest of that dispatch directly: the window gets them first, then onTouchEvent runs when
     * the window does not consume them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            KeyboardUtils.hideSoftInput(this.getCurrentFocus(), ev);
            return super.dispatchTouchEvent( ev );
        }
        if(getWindow().superDispatchTouchEvent(ev))return true;
        return onTouchEvent(ev);
    }

    /**
     * Only reports the click to Sensors analytics; no view handling happens here.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
