/*
 * Hosts three DynamicBaseFragment lists (NearBy, Newest, Attention) in a ViewPager with a
 * MagicIndicator tab strip, and reports "ViewMomentsCards" events through PageTracker with the
 * current tab title as "Location_Moments". Tracking depends on two flags: isVisibleToUser from
 * setUserVisibleHint and isMeetHidden from MeetHiddenEvent. onResume, onPause and the event
 * handler track only while the tab is visible and not hidden. The fragment registers on EventBus
 * in onCreate and unregisters in onDetach, and the children are built only once the view exists.
 */
package com.ixdarix.knowchat.activity.accompany;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseFragment;
import com.ixdarix.knowchat.activity.accompany.nearby.DynamicBaseFragment;
import com.ixdarix.knowchat.event.MeetHiddenEvent;
import com.ixdarix.knowchat.utils.PageTracker;

import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态
 */
public class DynamicFragment extends BaseFragment {
    private Context mContext;

    ViewPager vpNearby;

    /**
     * Tab titles, one per child page, whose order must match mFragments; the first title is the
     * default for locationMoments.
     */
    private String[] mTitles = {
            "附近",
            "最新",
            "关注"
    };
    /**
     * Tab title sent as "Location_Moments" with each tracking event; it starts on the first tab
     * and onDetach resets it to the first tab.
     */
    String locationMoments = mTitles[0];
    private Fragment[] mFragments;

    NearbyPagerAdapter mAdapter;

    /**
     * Root view height read from the "RVH" argument and passed to every child list.
     */
    private int mRootViewHeight;

    private boolean isMeetHidden;

    /**
     * Last value given to setUserVisibleHint; it gates tracking in onResume, onPause and the meet
     * handler.
     */
    private boolean isVisibleToUser;

    /**
     * The height is stored in the arguments under "RVH" so onCreate can read it back, including
     * after the fragment is recreated.
     */
    public static DynamicFragment getInstance(int rootViewHeight) {
        DynamicFragment fragment = new DynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("RVH",rootViewHeight);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Before onViewCreated mFragments is still null, so only the flag is stored here.
        if(getView() == null){
            return;
        }
        if(isVisibleToUser) {
            // Each child starts loading by type: NearBy first asks for location permission, and
            // the other types go straight to locationSuccess with empty coordinates.
            for (int i = 0; i < mFragments.length; i++) {
                DynamicBaseFragment dynamicFragment = (DynamicBaseFragment) mFragments[i];
                if ("NearBy".equals(dynamicFragment.getDynamicType())) {
                    dynamicFragment.requestLocationPermission();
                } else if("Newest".equals(dynamicFragment.getDynamicType())){
                    dynamicFragment.locationSuccess("","");
                } else if("Attention".equals(dynamicFragment.getDynamicType())){
                    dynamicFragment.locationSuccess("","");
                } else if("Newest_Fixed".equals(dynamicFragment.getDynamicType())){
                    dynamicFragment.locationSuccess("","");
                } else if("SameCity_Fixed".equals(dynamicFragment.getDynamicType())){
                    dynamicFragment.locationSuccess("","");
                }
            }
            // Begins the event with the tab title, then calls endEvent without a map.
            if(isVisibleToUser && getView() != null) {
                String event = "ViewMomentsCards";
                HashMap<String,Object> map = new HashMap<>();
                map.put("Location_Moments",locationMoments);
                PageTracker.beginEvent(event,map);
            }
            String event = "ViewMomentsCards";
            PageTracker.endEvent(event);
        } else {
            // Leaving the tab ends the event with the current tab title attached.
            String event = "ViewMomentsCards";
            HashMap<String,Object> map = new HashMap<>();
            map.put("Location_Moments",locationMoments);
            PageTracker.endEvent(event, map);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootViewHeight = getArguments().getInt("RVH",0);
        // Registration here pairs with the unregister in onDetach.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nearby,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        vpNearby = (ViewPager)view.findViewById(R.id.vpNearby);
        mTitles = new String[]{"附近","最新","关注" };

        // One child per title, in the same order, because the adapter indexes mTitles and
        // mFragments by the same position.
        mFragments = new Fragment[]{DynamicBaseFragment.getInstance(mRootViewHeight, "NearBy"),
                DynamicBaseFragment.getInstance(mRootViewHeight, "Newest"),
                DynamicBaseFragment.getInstance(mRootViewHeight, "Attention")};
        // The child fragment manager ties the pages to this fragment's lifecycle instead of the
        // activity's.
        mAdapter = new NearbyPagerAdapter(mFragments, getChildFragmentManager());
        vpNearby.setAdapter(mAdapter);
        initMagicIndicator(view);
        vpNearby.addOnPageChangeListener(new MomentsPageChangeListener(this));
    }


    private void initMagicIndicator(View view) {
        MagicIndicator magicIndicator = view.findViewById(R.id.dynamicMagicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the three titles evenly across the strip width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new MomentsTitleAdapter(this));
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with pager scrolling and page selection.
        ViewPagerHelper.bind(magicIndicator, vpNearby);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking stays silent while the meet screen is hidden or this tab is not visible, which
        // mirrors the meet handler.
        if(!isMeetHidden && isVisibleToUser) {
            String eventResume = "ViewMomentsCards";
            PageTracker.endEvent(eventResume);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(!isMeetHidden && isVisibleToUser) {
            String eventPause = "ViewMomentsCards";
            HashMap<String,Object> map = new HashMap<>();
            map.put("Location_Moments",locationMoments);
            PageTracker.endEvent(eventPause, map);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeetFragmentHiddenChange(MeetHiddenEvent event){
        // The flag is stored even when the tab is not visible, so later onResume and onPause
        // checks see the current state.
        isMeetHidden = event.isHidden;
        if(isVisibleToUser) {
            if(isMeetHidden) {
                String eventPause = "ViewMomentsCards";
                HashMap<String,Object> map = new HashMap<>();
                map.put("Location_Moments",locationMoments);
                PageTracker.endEvent(eventPause, map);
            } else {
                String eventResume = "ViewMomentsCards";
                PageTracker.endEvent(eventResume);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets the title so a re-attached fragment reports the first tab again.
        locationMoments = mTitles[0];
        EventBus.getDefault().unregister(this);
        this.mContext = null;
    }

    /**
     * 顶部TabViewPager的Adapter
     */
    class NearbyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The pages come from the outer fragment, and their count comes from the outer mTitles.
         */
        private Fragment[] mFragments;

        public NearbyPagerAdapter(Fragment[] fragments, FragmentManager fm) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public int getCount() {
            // Uses the outer title array, so mTitles and the page array must have the same length.
            return mTitles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments[position];
        }

        /**
         * The empty body skips the FragmentStatePagerAdapter removal, so pages that scroll out of
         * range are not removed and their state is not saved.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
