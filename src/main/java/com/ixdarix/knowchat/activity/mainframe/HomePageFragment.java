/*
 * Hosts the home screen's swipeable tabs: a ViewPager of child fragments with a MagicIndicator
 * title bar. initData builds mTabList from gender and the module-visibility map, then creates the
 * pager adapter and the indicator from it. Each HomeTabBean carries a stable key (a POSITION_
 * constant), while its list index shifts when tabs are hidden. Every lookup of the current page
 * therefore maps the pager index to a key through mTabList. Between onCreate and onDestroy the
 * fragment listens on EventBus for tab-switch requests, and it posts events when it is hidden or
 * shown.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.acquire.AcquireFragment;
import com.ixdarix.knowchat.activity.acquire.ConsumeFragment;
import com.ixdarix.knowchat.base.BasicFragment;
import com.ixdarix.knowchat.bean.HomeTabBean;
import com.ixdarix.knowchat.bean.ModuleShowBean;
import com.ixdarix.knowchat.common.adapter.TabTitleAdapter;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.common.manager.AppManager;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.event.MeetHiddenEvent;
import com.ixdarix.knowchat.event.StopPlayVideoEvent;
import com.ixdarix.knowchat.event.TabSwitchEvent;
import com.ixdarix.knowchat.group.video.VideoFragment;
import com.ixdarix.knowchat.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragment extends BasicFragment {

    private ViewPager mVpHomepage;
    private MagicIndicator mMagicIndicatorHomepage;
    private MyAdapter mAdapter;

    /**
     * These are tab keys, not page indexes. Only 0, 1 and 3 are ever added to mTabList.
     */
    private static final int POSITION_PROVIDE = 0;
    private static final int POSITION_CA =1;
    private static final int POSITION_SOUND= 2;

    private static final int POSITION_SVIDEO= 3;

    /**
     * 用户性别
     */
    private String mGender;

    /**
     * Set whenever the adapter creates the matching page, so each holds the latest instance, or
     * null if that tab was never built.
     */
    private ProvideFragment mProvideFragment;
    private VideoFragment mSVideoFragment;
    private List<HomeTabBean> mTabList = new ArrayList<>();



    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_main_homepage;
    }

    @Override
    protected void initComponent() {
        super.initComponent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so tab-switch events arrive for the
        // fragment's whole life, even while it is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mMagicIndicatorHomepage = (MagicIndicator) view.findViewById(R.id.magic_indicator_homepage);
        mVpHomepage = (ViewPager) view.findViewById(R.id.vp_homepage);
        // With at most three tabs, a limit of 2 keeps every page alive whichever page is current.
        mVpHomepage.setOffscreenPageLimit(2);
        onAdjustImmerse();
    }

    @Override
    protected void initData() {
        super.initData();
        // mGender selects the fragment for the CA tab and drives showGlobalAcquireDialog. The CA
        // tab's title comes from UserManager.isFemale() instead.
        mGender = PreferenceUtils.getString(AppConstants.KEY_GENDER);
        // The list must be filled before the adapter and indicator are created, because both read
        // its size and titles.
        onHandlerTabList();

        mAdapter = new MyAdapter(getChildFragmentManager());
        mVpHomepage.setAdapter(mAdapter);

        initMagicIndicator();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabSwitchEvent event){
        // The 求聊/抢聊 page index is looked up by its tab key, since indexes shift when tabs are hidden.
        if ("GoToAcquireFragment".equals(event.getAction()) && mTabList.size() > 0 ){
            // Each key appears at most once, so this lands on the CA tab's index. If that tab is
            // hidden, nothing changes. Example: with 聊场 hidden the list is [CA, 小视频], and the
            // pager moves to index 0.
            for (int i = 0; i < mTabList.size(); i++) {
                if (mTabList.get(i).getKey() == POSITION_CA) {
                    mVpHomepage.setCurrentItem(i);
                }
            }
        }
    }

    /***沉浸式适配*/
    private void onAdjustImmerse(){
        // On API 21 and up, the indicator gets a top margin equal to the status bar height, so it
        // sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight1 = StatusBarUtils.getStatusBarHeight(getActivity());
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mMagicIndicatorHomepage.getLayoutParams();
            layoutParams.setMargins(0, statusBarHeight1, 0, 0);
        }
    }

    private void onHandlerTabList(){
        // Tabs are added in display order: 聊场, then the CA tab titled 抢聊 when isFemale() and 求聊
        // otherwise, then 小视频. The short-video tab is never removed, so the list never becomes
        // empty.
        mTabList.add(new HomeTabBean("聊场",POSITION_PROVIDE));
        if(UserManager.isFemale()){
            mTabList.add(new HomeTabBean("抢聊",POSITION_CA));
        }else {
            mTabList.add(new HomeTabBean("求聊",POSITION_CA));
        }
        mTabList.add(new HomeTabBean("小视频",POSITION_SVIDEO));

        boolean isCallHide = false;
        boolean isRobCallHide = false;
        // Module "1004" controls the 聊场 tab and "1006" controls the CA tab. A missing entry leaves
        // that tab shown.
        HashMap<String,ModuleShowBean> mModuleMap = UserManager.getModuleShowMap();
        ModuleShowBean mCallShowBean = mModuleMap.get("1004");
        ModuleShowBean mRobCallShowBean = mModuleMap.get("1006");
        if (mCallShowBean != null){
            isCallHide = mCallShowBean.isHide();
        }
        if (mRobCallShowBean != null){
            isRobCallHide = mRobCallShowBean.isHide();
        }

        // Removal in both blocks relies on HomeTabBean equality matching a new bean with the same
        // title and key.
        if (isCallHide){
            //隐藏聊场分区
            mTabList.remove(new HomeTabBean("聊场",POSITION_PROVIDE));
        }

        // The title used for removal must match the one added above, so the same isFemale() test
        // picks which bean to remove.
        if (isRobCallHide && UserManager.isFemale()){
            //隐藏抢聊分区
            mTabList.remove(new HomeTabBean("抢聊",POSITION_CA));
        }else if (isRobCallHide){
            //隐藏求聊分区
            mTabList.remove(new HomeTabBean("求聊",POSITION_CA));
        }
    }

    /**判断全局抢聊弹窗是否显示*/
    public boolean showGlobalAcquireDialog(){

       boolean isShow = false;
        // True only when mGender is "Female" and the current page is not the CA tab. Example: with
        // the list [聊场, 抢聊, 小视频] on page 0, the key is 0, so the dialog is allowed.
        if ("Female".equals(mGender) && mTabList.get(mVpHomepage.getCurrentItem()).getKey() != POSITION_CA){
            isShow = true;
        }else {
            isShow = false;
        }
        return isShow;
    }

    /**切换当前tab刷新列表*/
    public void doubleTabRefresh(){
       int currentItem = mVpHomepage.getCurrentItem();
       // The pager index is mapped to its key because hidden tabs shift the indexes.
       int key = mTabList.get(currentItem).getKey();
       if (key == POSITION_PROVIDE){
           //聊场
           if (mProvideFragment != null){
               mProvideFragment.doubleTabRefresh();
           }
       }else if (key == POSITION_SVIDEO){
           //小视频
           if (mSVideoFragment != null){
           }
       }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Video playback is stopped only when hiding, but MeetHiddenEvent is posted for both
            // hiding and showing.
            EventBus.getDefault().post(new StopPlayVideoEvent("stop play video"));
        }
        int currentItem = mVpHomepage.getCurrentItem();
        int key = mTabList.get(currentItem).getKey();
        EventBus.getDefault().post(new MeetHiddenEvent(hidden));
        // Only the 聊场 page is notified, and only when it is the current page and has already been
        // created.
        if (key == POSITION_PROVIDE) {
            //聊场
            if (mProvideFragment != null) {
                mProvideFragment.onHomeHiddenChanged(hidden);
            }
        }
        AppManager.onHomeVisibilityChanged();
    }

    /***
     *
     * tab标题
     *
     * */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(false);

        // Titles follow mTabList order, so each indicator label lines up with the adapter page at
        // the same index.
        String[] titles = new String[mTabList.size()];
        for (int i = 0; i < mTabList.size(); i++) {
            HomeTabBean tabBean = mTabList.get(i);
            titles[i] = tabBean.getTitle();
        }
        TabTitleAdapter titleAdapter = new TabTitleAdapter(titles,1.6f,1.0f);
        titleAdapter.bindViewPager(mVpHomepage);
        commonNavigator.setAdapter(titleAdapter);
        mMagicIndicatorHomepage.setNavigator(commonNavigator);

        commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Links the indicator to the pager's scrolls and page selections, so the highlighted title
        // follows the current page.
        ViewPagerHelper.bind(mMagicIndicatorHomepage, mVpHomepage);
    }

    /**
     * Creates pages from mTabList. getItem is called whenever the pager needs a new fragment for a
     * position, so it reassigns the cached fields each time. The CA page is AcquireFragment when
     * mGender is "Female" and ConsumeFragment otherwise.
     */
    class MyAdapter extends FragmentStatePagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return mTabList.size();
        }
        @Override
        public Fragment getItem(int position) {
            HomeTabBean tabBean = mTabList.get(position);
            int key = tabBean.getKey();
            Fragment fragment = null;
            // A key outside 0, 1 and 3 would return null, but mTabList only ever holds those
            // three.
            if (key == POSITION_PROVIDE) {
                 mProvideFragment =  ProvideFragment.newInstance();
                 fragment = mProvideFragment;
            }else if (key == POSITION_CA) {
                //求聊/抢聊
                if ("Female".equals(mGender)){
                    fragment = AcquireFragment.getInstance();
                }else {
                    fragment = ConsumeFragment.getInstance();
                }
            }else if (key == POSITION_SVIDEO){
                mSVideoFragment =  VideoFragment.getInstance();
                fragment =mSVideoFragment;
            }
            return fragment;
        }
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            HomeTabBean tabBean = mTabList.get(position);
            return tabBean.getTitle();
        }
    }

    /** 双击首页 tab（旧主界面）：回到第一页 */
    public void refreshTop() {
        // Guarded because this may be called before initView has set up the pager.
        if (mVpHomepage != null) {
            mVpHomepage.setCurrentItem(0);
        }
    }
}
