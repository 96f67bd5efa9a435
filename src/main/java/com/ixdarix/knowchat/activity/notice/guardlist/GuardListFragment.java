/*
 * Hosts the guard list pages as tabs in a ViewPager with a MagicIndicator tab bar. onCreate reads
 * the saved gender: "Male" gets three GuardListBaseFragment pages of types 1, 2 and 3, and
 * anything else gets two pages of types 4 and 5. onViewCreated sets up the pager adapter and the
 * indicator. When the fragment later becomes visible to the user, setUserVisibleHint asks the
 * current page to reload. titles and fragmentList are filled together and must stay the same
 * length, since the adapter counts with one and fetches pages from the other.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseFragment;
import com.ixdarix.knowchat.common.manager.GuardManager;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.constant.PreferenceKeys;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 文件名：GuardListFragment
 * 描    述：守护查看切换界面
 */

public class GuardListFragment extends BaseFragment {
    private Context mContext;
    private FrameLayout flProgressRing;
    ViewPager           vpGuardList;

    /**
     * Index of the page reloaded by setUserVisibleHint; starts at the first tab.
     */
    int    pageSelectedPosition = 0;
    private String[] titles = new String[]{};
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Set once the view exists, so setUserVisibleHint does not touch adapter or vpGuardList while
     * they are still null.
     */
    private boolean isOnViewCreated = false;

    private GuardListBaseFragment waitFragment;
    private GuardListBaseFragment beingFragment;
    private GuardListBaseFragment latestFragment;


    public static GuardListFragment newInstance() {
        GuardListFragment mInstance = new GuardListFragment();
        return mInstance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("Male".equals(PreferenceUtils.getString(PreferenceKeys.GENDER))) {
            titles = new String[]{"等待守护", "正在守护", "最近守护"};

            waitFragment = GuardListBaseFragment.newInstance(1);
            beingFragment = GuardListBaseFragment.newInstance(2);
            latestFragment = GuardListBaseFragment.newInstance(3);
            fragmentList.add(waitFragment);
            fragmentList.add(beingFragment);
            fragmentList.add(latestFragment);
        } else {
            // Only two pages here, and beingFragment stays null in this branch.
            titles = new String[]{"等待守护", "最近守护"};

            waitFragment = GuardListBaseFragment.newInstance(4);
            latestFragment = GuardListBaseFragment.newInstance(5);
            fragmentList.add(waitFragment);
            fragmentList.add(latestFragment);
        }

        GuardManager.onGuardListCreate();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser && isOnViewCreated) {
            // instantiateItem returns the page the adapter already holds for that position,
            // creating it through getItem only if absent; the cast holds because fragmentList
            // contains only GuardListBaseFragment instances.
            GuardListBaseFragment beanFragment = (GuardListBaseFragment) adapter.instantiateItem(vpGuardList, pageSelectedPosition);
            beanFragment.initLoadData();

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guardlist_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        isOnViewCreated = true;

        flProgressRing = rootView.findViewById(R.id.flProgressRing);
        vpGuardList = rootView.findViewById(R.id.vpGuardList);

        // Uses the child fragment manager because the pages are nested inside this fragment.
        adapter = new TitlePagerAdapter(getChildFragmentManager());
        vpGuardList.setAdapter(adapter);

        // Must follow setting vpGuardList and its adapter, since the indicator binds to the pager.
        initMagicIndicator(rootView);

        vpGuardList.addOnPageChangeListener(new PageChangeListener(this));
    }

    TitlePagerAdapter adapter;

    private void initMagicIndicator(View mRootView) {
        MagicIndicator mMagicIndicator = mRootView.findViewById(R.id.guardListMagicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode makes the tabs share the bar width equally instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new MagicIndicatorAdapter(this));
        mMagicIndicator.setNavigator(commonNavigator);

        // Keeps indicator selection and scroll position in step with ViewPager swipes.
        ViewPagerHelper.bind(mMagicIndicator, vpGuardList);
    }

    @Override
    public void onDestroy() {
        // Clears the flag so a later visibility change does not reach the pages of a destroyed
        // fragment.
        isOnViewCreated = false;
        super.onDestroy();
    }

    /**
     * FragmentStatePagerAdapter may destroy and save off-screen pages, but getItem always hands
     * back the same instances from fragmentList.
     */
    class TitlePagerAdapter extends FragmentStatePagerAdapter {

        public TitlePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
