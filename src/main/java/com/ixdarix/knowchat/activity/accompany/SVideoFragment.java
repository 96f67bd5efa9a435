package com.ixdarix.knowchat.activity.accompany;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseFragment;
import com.ixdarix.knowchat.activity.accompany.svideo.SVideoListFragment;
import com.ixdarix.knowchat.common.cache.CacheStore;
import com.ixdarix.knowchat.common.manager.SensorsTracker;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.entity.CityEntity;
import com.ixdarix.knowchat.event.MeetHiddenEvent;
import com.ixdarix.knowchat.utils.CityUtils;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.view.CityPickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SVideoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * mCurPosition stays at -1 until the first changeFragment call, and getTabName returns "推荐"
     * for any value other than POSITION_CITY.
     */
    private final int POSITION_RECOMMEND = 0;
    private final int POSITION_CITY = 1;

    private int mCurPosition = -1;

    private TextView tvSVideoRecommend;
    TextView tvSVideoCity;

    private LinearLayout mLlVideoTopLayout;
    private List<SVideoListFragment> mFragments = new ArrayList<>();

    /**
     * This default is used unless the cached city code has a non-empty name from CityUtils.
     */
    private String mCityCode = "01011101";
    private String mCityName = "北京";

    private FragmentManager mFragmentManager;
    private CityPickerDialog mProvinceCityDialog;

    SVideoListFragment mCityFragment;
    private SVideoListFragment mRecommendFragment;

    private boolean isVisibleToUser;
    private boolean isMeetHidden;

    public static SVideoFragment getInstance() {
        return new SVideoFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (getView() == null) {
            return;
        }

        if (isVisibleToUser) {

            // mFragments becomes null after onDestroy.
            if (mFragments != null) {
                for (int i = 0; i < mFragments.size(); i++) {
                    SVideoListFragment fragment = mFragments.get(i);
                    fragment.setActiveRefreshing();
                }
            }
            SensorsTracker.trackPageStart(getTabName());
            SensorsTracker.trackPageShow();
        } else {
            SensorsTracker.trackPageEnd(getTabName());
        }
    }

    /**
     * 双击tab时刷新列表
     */
    public synchronized void doubleTabRefresh() {
        for (int i = 0; i < mFragments.size(); i++) {
            SVideoListFragment fragment = mFragments.get(i);
            fragment.setActiveRefreshing();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cacheCityCode = CacheStore.getString(AppConstants.KEY_SELECTED_CITY_CODE);
        String cacheCityName = CityUtils.getCityName(cacheCityCode);
        if (StringUtils.isNotEmpty(cacheCityName)) {
            mCityCode = cacheCityCode;
            mCityName = cacheCityName;
        }
        EventBus.getDefault().register(this);
        mFragmentManager = getChildFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_svideo, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvSVideoRecommend = (TextView) findView(R.id.tvSVideoRecommend);
        tvSVideoRecommend.setSelected(true);
        tvSVideoRecommend.setOnClickListener(this);
        tvSVideoCity = (TextView) findView(R.id.tvSVideoCity);
        String cityName = mCityName;
        // Example: a 4-character city name shows its first 3 characters plus "...".
        tvSVideoCity.setText(cityName.length() > 3 ?
                cityName.substring(0, 3) + "..." : cityName);
        tvSVideoCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_common_location, 0);
        tvSVideoCity.setOnClickListener(this);
        mLlVideoTopLayout = (LinearLayout) findView(R.id.ll_video_top_layout);
        ImageView ivVideoRecord = (ImageView) findView(R.id.iv_video_record);

        String videoAudit = CacheStore.getString(AppConstants.RECORD_SWITCH_KEY);
        // The record button gets its listener only when the cached switch equals "1".
        if ("1".equals(videoAudit)) {
            ivVideoRecord.setVisibility(View.VISIBLE);
            ivVideoRecord.setOnClickListener(new RecordClickListener(this));
        }

        onAdjustImmerse();
        changeFragment(POSITION_RECOMMEND);
    }

    private void onAdjustImmerse() {
        // The top margin is the status bar height plus 45dp converted to pixels. For example, a
        // 24px bar with 45dp at 90px gives 114px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight((Context) getActivity());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLlVideoTopLayout.getLayoutParams();
            int dp2px = DensityUtils.dp2px(getActivity(), 45.0F);
            params.setMargins(0, statusBarHeight + dp2px, 0, 0);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSVideoRecommend:
                // The old tab name is ended before the switch and the new one is begun after it,
                // because getTabName reads mCurPosition, which changeFragment updates.
                SensorsTracker.trackPageEnd(getTabName());

                changeFragment(POSITION_RECOMMEND);

                SensorsTracker.trackPageStart(getTabName());
                SensorsTracker.trackPageShow();
                break;

            case R.id.tvSVideoCity:
                // Tapping the city tab while it is already selected opens the city picker instead
                // of switching tabs.
                if (mCurPosition == POSITION_CITY) {
                    showCityDialog();
                } else {
                    SensorsTracker.trackPageEnd(getTabName());
                    changeFragment(POSITION_CITY);
                    SensorsTracker.trackPageStart(getTabName());
                    SensorsTracker.trackPageShow();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void changeFragment(int position) {
        // Set first, so getTabName already reports the new tab.
        mCurPosition = position;
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        switch (position) {
            case POSITION_RECOMMEND:
                // Each list fragment is built on its first selection and appended to mFragments
                // for refreshes. Later selections reuse the same instance.
                if (mRecommendFragment == null) {
                    mRecommendFragment = SVideoListFragment.getInstance();
                    ft.add(R.id.fl_svideo_container, mRecommendFragment);
                    mFragments.add(mRecommendFragment);
                } else {
                    ft.show(mRecommendFragment);
                }
                hiddenFragment(ft, mCityFragment);
                break;
            case POSITION_CITY:

                if (mCityFragment == null) {
                    // The province code is the first 6 characters of the city code. A code shorter
                    // than 6 characters throws StringIndexOutOfBoundsException.
                    String provinceCode = mCityCode.substring(0, 6);
                    mCityFragment = SVideoListFragment.getInstance(provinceCode, mCityCode);
                    ft.add(R.id.fl_svideo_container, mCityFragment);
                    mFragments.add(mCityFragment);

                } else {
                    ft.show(mCityFragment);
                }
                hiddenFragment(ft, mRecommendFragment);
                break;
        }

        // The selected tab takes the dark text color. The city tab's icon changes from the
        // location icon to the location-more icon while it is selected.
        if (position == POSITION_RECOMMEND) {
            tvSVideoRecommend.setTextColor(Color.parseColor("#121235"));
            tvSVideoCity.setTextColor(Color.parseColor("#FFFFFF"));
            tvSVideoRecommend.setSelected(true);
            tvSVideoCity.setSelected(false);
            tvSVideoCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_common_location, 0);
        } else {
            tvSVideoRecommend.setTextColor(Color.parseColor("#FFFFFF"));
            tvSVideoCity.setTextColor(Color.parseColor("#121235"));
            tvSVideoRecommend.setSelected(false);
            tvSVideoCity.setSelected(true);
            tvSVideoCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_home_card_location_more, 0);
        }
        ft.commit();
    }

    private void hiddenFragment(FragmentTransaction ft, Fragment fragment) {
        // The other tab's fragment may not exist yet before its first selection.
        if (fragment != null) {
            ft.hide(fragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isMeetHidden && isVisibleToUser) {
            SensorsTracker.trackPageStart(getTabName());
            SensorsTracker.trackPageShow();
        }
    }

    private String getTabName() {
        return mCurPosition == POSITION_CITY ? "同城" : "推荐";
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isMeetHidden && isVisibleToUser) {
            SensorsTracker.trackPageEnd(getTabName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeetFragmentHiddenChange(MeetHiddenEvent event) {
        isMeetHidden = event.isHidden;
        if (isVisibleToUser) {
            if (isMeetHidden) {
                SensorsTracker.trackPageEnd(getTabName());
            } else {
                SensorsTracker.trackPageStart(getTabName());
                SensorsTracker.trackPageShow();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProvinceCityDialog != null) {
            mProvinceCityDialog.dismiss();
            mProvinceCityDialog = null;
        }
        // Once this is null, setUserVisibleHint skips the refresh loop.
        mFragments = null;
        EventBus.getDefault().unregister(this);
    }

    private void showCityDialog() {
        List<CityEntity> cities = CityUtils.cityList;
        // The picker is not shown when the city list is null or empty.
        if (cities == null || cities.size() == 0) {
            return;
        }
        // The dialog is created once and reused, but its listener is set again on every show.
        if (mProvinceCityDialog == null) {
            mProvinceCityDialog = new CityPickerDialog(getActivity());
        }
        mProvinceCityDialog.setOnCitySelectListener(new CityPickedListener(this));
        // The picker always opens at index 0 for both levels.
        mProvinceCityDialog.setCities(cities, 0, 0).show();
    }
}
