/*
 * Hosts three ContactsBaseFragment pages (followed, fans, friends, of types 1, 2 and 3) in a
 * ViewPager, with a MagicIndicator tab strip bound to it. initData builds the titles, sets
 * MyAdapter, builds the indicator, and then shows the fans and friends badges when RedDotManager
 * reports new ones. Page changes go to PageChangeListener.
 */
package com.ixdarix.knowchat.group.notice.contact;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.base.BasicFragment;
import com.ixdarix.knowchat.common.manager.RedDotManager;
import com.ixdarix.knowchat.common.manager.SensorsTracker;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 关注、粉丝、好友三个分页的容器页面
 *
 */
public class ContactsFragment extends BasicFragment {

    ViewPager mVpContacts;
    private MagicIndicator mMagicIndicator;

    MyAdapter mAdapter;
    String[] mTitles;
    /**
     * Created once when the field is set up, and getItem returns these same instances. Their order
     * must match mTitles and the POSITION_* indexes.
     */
    private ContactsBaseFragment[] mFragments = {
            ContactsBaseFragment.newInstance(1),    //关注
            ContactsBaseFragment.newInstance(2), //粉丝
            ContactsBaseFragment.newInstance(3) //好友
    };

    /**
     * Read by page index (POSITION_FANS, POSITION_FRIEND), so it needs an entry for each of those
     * indexes before initData reads it.
     */
    List<ImageView> mBadges = new ArrayList<>();

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        mVpContacts = (ViewPager) rootView.findViewById(R.id.vp_contacts);
        mMagicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator_contacts);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mVpContacts.addOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    protected void initData() {
        super.initData();
        mTitles = new String[]{
                getString(R.string.kc_attention),   //关注
                getString(R.string.kc_fans),    //粉丝
                getString(R.string.kc_friends)  //好友
        };

        mAdapter = new MyAdapter(getChildFragmentManager());
        mVpContacts.setAdapter(mAdapter);

        // Must come before the badge checks below, which read mBadges by index right after it.
        initMagicIndicator();

        if (RedDotManager.getInstance().hasNewFans()) {
            mBadges.get(POSITION_FANS).setVisibility(View.VISIBLE);
        }

        if (RedDotManager.getInstance().hasNewFriend()) {
            mBadges.get(POSITION_FRIEND).setVisibility(View.VISIBLE);
        }

        // Logs a page view for the first tab's title, the followed list.
        SensorsTracker.trackPageView(this.mTitles[0]);
    }

    //初始化 MagicIndicator
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        //设置 Navigator 的 Adapter
        commonNavigator.setAdapter(new IndicatorNavigatorAdapter(this));
        mMagicIndicator.setNavigator(commonNavigator);
        // Keeps the tab strip in step with pager scrolling and page selection.
        ViewPagerHelper.bind(mMagicIndicator, mVpContacts);
    }


    //FragmentStatePagerAdapter
    class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count comes from mTitles (three entries), and getItem indexes mFragments,
            // so both arrays must keep the same length.
            return mTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments[position];
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_contacts;
    }

    //关注页面索引
    private static final int POSITION_ATTENTION = 0;
    //粉丝页面索引
    private static final int POSITION_FANS = 1;
    //好友页面索引
    private static final int POSITION_FRIEND = 2;
}
