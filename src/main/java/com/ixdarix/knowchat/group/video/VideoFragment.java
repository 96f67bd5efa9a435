/*
 * Shows the home screen's video tab as two CommonVideoFragment pages, recommended and same-city,
 * inside a HorizontalViewPager with a MagicIndicator header above it. initComponent replaces the
 * default city with the saved city code when that code resolves to a name. initView then builds
 * both pages, passes the city to the same-city page and binds the indicator to the pager. initData
 * moves the indicator below the status bar. setUserVisibleHint posts a stop event when the tab is
 * hidden; when it is shown, it resumes the current page or first asks for confirmation off WiFi.
 */
package com.ixdarix.knowchat.group.video;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.base.BasicFragment;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.entity.CityEntity;
import com.ixdarix.knowchat.event.StopPlayVideoEvent;
import com.ixdarix.knowchat.utils.CityUtils;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.NetworkUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.view.CityPickerDialog;
import com.ixdarix.knowchat.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页-视频Tab页签
 */

public class VideoFragment extends BasicFragment {

    /**
     * 推荐页签的位置
     */
    private final int POSITION_RECOMMEND = 0;
    /**
     * 同城页签的位置
     */
    private final int POSITION_CITY = 1;
    /**
     * 视频页面的父容器
     **/
    HorizontalViewPager mVpVideo;
    /**
     * 推荐页视频fragment
     **/
    private CommonVideoFragment mRecommendFragment;
    /**
     * 同城页视频fragment
     **/
    CommonVideoFragment mRegionFragment;
    /**
     * 子页面的适配器
     **/
    BaseViewPagerAdapter mVpVideoAdapter;
    /**
     * 点击切换地区的二级菜单
     **/
    private MagicIndicator mIndicator;
    /**
     * 省市选择器
     **/
    private CityPickerDialog mProvinceCityDialog;
    /**
     * 非WiFi环境的提示框
     **/
    private ConfirmDialog netWorkDialog;
    /**
     * 上一次显示的页签
     **/
    int mPrePosition = POSITION_RECOMMEND;
    /**
     * 当前显示的页面position
     **/
    int mCurPosition = POSITION_RECOMMEND;
    /**
     * 子Fragment
     **/
    List<Fragment> mVideosFragments = new ArrayList<>();
    /**
     * 默认选中地区的编号
     **/
    String mCityCode = "01011101";
    /**
     * 默认选中地区的名称
     */
    String mCityName = "北京";
    /**
     * 头部导航的标题集合
     **/
    List<SimplePagerTitleView> mTitleViews = new ArrayList<>();

    public static VideoFragment newInstance() {
        Bundle args = new Bundle();
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unlike newInstance, this sets no arguments Bundle, so getArguments() on the result returns
     * null.
     */
    public static VideoFragment getInstance() {
        VideoFragment videoFragment = new VideoFragment();
        return videoFragment;
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        // The saved code is used only when CityUtils maps it to a non-empty name. With nothing
        // saved, or with an unknown code, the default code and name stay in place.
        String currentSelectedCity = PreferenceUtils.getString(AppConstants.KEY_SELECTED_CITY_CODE);
        String currentSelectedCityName = CityUtils.getCityName(currentSelectedCity);
        if (StringUtils.isNotEmpty(currentSelectedCityName)) {
            mCityCode = currentSelectedCity;
            mCityName = currentSelectedCityName;
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mVpVideo = (HorizontalViewPager) view.findViewById(R.id.vp_video);
        mIndicator = view.findViewById(R.id.video_magic_indicator);
        //初始化fragment
        mRecommendFragment = CommonVideoFragment.newInstance(1); //推荐fragment
        mVideosFragments.add(mRecommendFragment);
        // substring(0, 6) needs mCityCode to be at least six characters long, or it throws
        // StringIndexOutOfBoundsException. For the eight-character default, the first six
        // characters go as the first area argument and the full code as the second. mCityCode is
        // read here, so a saved city only takes effect if initComponent has already run.
        mRegionFragment = CommonVideoFragment.newInstance(2, mCityCode.substring(0, 6), mCityCode); //同城fragment，传递地区参数
        mVideosFragments.add(mRegionFragment);
        // The child fragment manager nests both pages under this fragment, so their lifecycle
        // follows this tab rather than the activity.
        mVpVideoAdapter = new BaseViewPagerAdapter(getChildFragmentManager(), mVideosFragments);
        mVpVideo.setAdapter(mVpVideoAdapter);
        initIndicator();
        // The flag is written as true every time the view is built, not only on the first entry.
        PreferenceUtils.putBoolean("isFirstInVideoFragment", true); //是否第一次进入视频页面
    }

    @Override
    protected void initData() {
        super.initData();
        onAdjustImmerse();
    }

    /**
     * 适配沉浸式状态栏，调整导航栏的上边距
     */
    private void onAdjustImmerse() {
        // Applies only on API 21 and above. The top margin becomes the status bar height plus
        // 45dp, e.g. a 24dp bar gives 69dp in pixels, and the other margins are reset to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight((Context) getActivity());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mIndicator.getLayoutParams();
            params.setMargins(0, statusBarHeight + DensityUtils.dp2px(getActivity(), 45.0F), 0, 0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before initView has filled the list. The size check then skips all
        // work, and mVideosFragments itself is never null because it is created with the field.
        // mCurPosition must be 0 or 1 to index the two pages.
        if (mVideosFragments != null && mVideosFragments.size() > 0) {
            CommonVideoFragment currentFragment = (CommonVideoFragment) mVideosFragments.get(mCurPosition);
            if (!isVisibleToUser) {
                // The stop event is posted to every EventBus subscriber, not only to the current
                // page.
                EventBus.getDefault().post(new StopPlayVideoEvent("stop play video")); //停止视频
            } else {
                int netType = NetworkUtils.getNetworkType(getActivity());
                // A network type of 0 is treated as non-WiFi. The page is then not resumed
                // directly; the dialog's buttons decide instead.
                if (netType == 0) { //非WiFi环境
                    showNoWifiDialog(currentFragment);
                } else {
                    currentFragment.onVisibleVideoResume();
                }
            }
        }
    }

    /**
     * 显示非WiFi环境的提示dialog
     */
    private void showNoWifiDialog(final CommonVideoFragment currentFragment) {
        // The dialog is built once and reused. The message and both buttons are set again on every
        // show, so the continue listener always holds the page that is current now.
        if (netWorkDialog == null) {
            netWorkDialog = new ConfirmDialog(getActivity()).builder();
        }
        netWorkDialog.setMessage("当前为非WiFi环境，是否使用流量继续观看")
                .setNegativeButton("暂停播放", new PausePlayClickListener(this))
                .setPositiveButton("继续播放", new ContinuePlayClickListener(this, currentFragment))
                .setCancelable(false).setCanceledOnTouchOutside(false).show();
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // The navigator gets 12dp of right padding. ViewPagerHelper.bind keeps the indicator's
        // selection in step with the pager's scrolling and page changes.
        commonNavigator.setPadding(0, 0, DensityUtils.dp2px(getActivity(), 12.0F), 0);
        RegionNavigatorAdapter regionNavigatorAdapter = new RegionNavigatorAdapter(this);
        commonNavigator.setAdapter(regionNavigatorAdapter);
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mVpVideo);
    }

    /**
     * The literal index 1 matches POSITION_CITY. Only the city title carries an icon: the more
     * icon when selected, the location icon when not. Every other index clears its drawable and
     * padding, so no icon stays on a title view after a state change.
     */
    class SecondMenuPagerTitleView extends SimplePagerTitleView {
        public SecondMenuPagerTitleView(Context context) {
            super(context);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            this.setSelected(true);
            this.setTextColor(mSelectedColor);
            this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            if (index == 1) { //城市按钮选中时显示更多图标
                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_home_card_location_more, 0);
                this.setCompoundDrawablePadding(DensityUtils.dp2px(getActivity(), 4.0F));
            } else {
                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                this.setCompoundDrawablePadding(0);
            }
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            this.setSelected(false);
            this.setTextColor(mNormalColor);
            this.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            if (index == 1) { //城市按钮未选中时显示定位图标
                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_common_location, 0);
                this.setCompoundDrawablePadding(DensityUtils.dp2px(getActivity(), 4.0F));
            } else {
                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                this.setCompoundDrawablePadding(0);
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mVpVideo.addOnPageChangeListener(new VideoPageChangeListener(this));
    }


    /**
     * 显示城市选择列表
     * */
    final void onShowCityDialog() {
        // Returns without showing anything while CityUtils.cityList is null or empty. The picker
        // is created once, but its city listener is set again before each show, and the cities are
        // passed again with 0, 0 as the initial selection.
        List<CityEntity> mLocationCityList = CityUtils.cityList;
        if (mLocationCityList == null || mLocationCityList.size() == 0) {
            return;
        }
        if (mProvinceCityDialog == null) {
            mProvinceCityDialog = new CityPickerDialog(getActivity());
        }
        mProvinceCityDialog.setOnCitySelectListener(new CityPickedListener(this));
        mProvinceCityDialog.setCities(mLocationCityList, 0, 0).show();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_video;
    }
}
