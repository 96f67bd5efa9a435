/*
 * Shows the profile "info" section: a guardian badge, an embedded emotion-story fragment, and a
 * tab pager whose tabs are chosen from a server profile pack. The owning screen calls
 * initPersonInfo with a PersonHomeInfoQueryToPack, which stores the lists and builds mTabList. It
 * also rebuilds the pager adapter and the MagicIndicator title strip from that list. MyAdapter
 * then maps each tab's kind to a new dynamic, video or gift child fragment. mIsMinePage, set from
 * the intent, decides which tabs appear and whether the guardian area shows.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.notice.guardlist.GuarderLogoView;
import com.ixdarix.knowchat.base.BasicFragment;
import com.ixdarix.knowchat.bean.EmotionStoryBean;
import com.ixdarix.knowchat.bean.PersonInfoTabBean;
import com.ixdarix.knowchat.constant.BroadcastActions;
import com.ixdarix.knowchat.common.manager.MemberInfoManager;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.entity.MemberVideo;
import com.ixdarix.knowchat.group.person.Dynamic;
import com.ixdarix.knowchat.group.person.adapter.PersonInfoNavigatorAdapter;
import com.ixdarix.knowchat.network.topack.PersonHomeInfoQueryToPack;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.view.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 功能：个人主页资料TAB页
 */
public class PersonInfoFragment extends BasicFragment {

    /**
     * These are tab kinds, not pager indices: getItem switches on the stored kind, so a tab keeps
     * its fragment type when an earlier tab is left out.
     */
    private static final int POSITION_DYNAMIC = 0;

    private static final int POSITION_VIDEO = 1;

    private static final int POSITION_GIFT = 2;

    private GuarderLogoView mViewGuardLogo;
    MagicIndicator mMagicIndicatorPersonInfo;
    private WrapContentHeightViewPager mVpPersonInfo;
    private MyAdapter mMyAdapter;
    private PersonDynamicFragment mDynamicFragment;
    private PersonVideoFragment mVideoFragment;
    private PersonGiftFragment mGiftFragment;
    private PersonEmotionFragment mEmotionFragment;
    private String mMemberId, mNickName, mPersonIconImage;

    // 守护者布局
    private RelativeLayout mRlGuardRoot;

    /**
     * True when the logged-in member id equals the "key_member_id" extra. Tab selection,
     * isShowVideo and the guardian visibility rules all read it.
     */
    private boolean mIsMinePage = false;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_person_info;
    }

    @Override
    protected boolean isNeedBroadcast() {
        return true;
    }

    private List<PersonInfoTabBean> mTabList = new ArrayList<>();
    private List<Dynamic> mDynamicList = new ArrayList<>();
    private List<MemberVideo> mMemberVideoList = new ArrayList<>();

    private List<Gift> mGift = new ArrayList<>();
    String mUserMemberId;
    String mCurrentMemberId;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        mUserMemberId = UserManager.getMemberId();
        mCurrentMemberId = intent.getStringExtra("key_member_id");
        // Computed once here; initPersonInfo and initGuarder read it later to pick tabs and
        // guardian visibility.
        mIsMinePage = mUserMemberId.equals(mCurrentMemberId);
    }

    @Override
    protected void initAction() {
        super.initAction();
        // Subscribes to the person-info broadcast; isNeedBroadcast returning true is what enables
        // this receiver.
        registerAction(BroadcastActions.PERSON_INFO_ACTION);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRlGuardRoot = view.findViewById(R.id.rl_guard_root);
        mViewGuardLogo = view.findViewById(R.id.view_guard_logo);
        mMagicIndicatorPersonInfo = view.findViewById(R.id.magic_indicator_person_info);
        mVpPersonInfo = view.findViewById(R.id.vp_person_info);
        // 缓存左右各3页
        mVpPersonInfo.setOffscreenPageLimit(3);
    }

    @Override
    protected void initData() {
        super.initData();
        // The emotion fragment is declared in the layout, so it is looked up rather than created.
        // initPersonInfo and initPersonEmotionStory both call into it and need this lookup to have
        // run.
        mEmotionFragment = (PersonEmotionFragment) getChildFragmentManager().findFragmentById(R.id.fragment_person_emotion);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mVpPersonInfo.addOnPageChangeListener(new PersonInfoPageChangeListener(this));
    }


    /**
     * Can be called again with fresh data: the tab list is cleared, and a new adapter replaces the
     * pages.
     */
    public void initPersonInfo(PersonHomeInfoQueryToPack toPack) {
        mDynamicList = toPack.getDynamicList();
        mMemberVideoList = toPack.getMemberVideos();
        mGift = toPack.getGifts();
        mMemberId = toPack.getMemberID();
        mNickName = toPack.getNickname();
        mPersonIconImage = toPack.getIconImage3();
        initGuarder(toPack);

        mEmotionFragment.initEmotionShare(toPack.getPrivateStorys());

        int dynamicSum = NumberParser.toInt(toPack.getDynamicSum());
        int giftSum = NumberParser.toInt(toPack.getRecievedGiftSum());

        // Example for another member's page with dynamicSum 0, videoSum 2 and giftSum 5: the tabs
        // become "小视频" then "打赏（5）". Pager index 0 then holds POSITION_VIDEO and index 1 holds
        // POSITION_GIFT.
        mTabList.clear();
        // On one's own page the dynamic tab is always present, and the video tab also needs video
        // to be enabled for the user. On another member's page the gift tab is always present,
        // without a count when the sum is 0.
        if (mIsMinePage) {
            mTabList.add(new PersonInfoTabBean("动态", POSITION_DYNAMIC));
            if (isShowVideo()) {
                mTabList.add(new PersonInfoTabBean("小视频", POSITION_VIDEO));
            }
            // 打赏数量大于0才显示
            if (giftSum > 0) {
                mTabList.add(new PersonInfoTabBean("打赏（" + giftSum + "）", POSITION_GIFT));
            }
        } else {
            if (dynamicSum > 0) {
                mTabList.add(new PersonInfoTabBean("动态", POSITION_DYNAMIC));
            }
            if (toPack.getVideoSum() > 0) {
                mTabList.add(new PersonInfoTabBean("小视频", POSITION_VIDEO));
            }
            if (giftSum == 0) {
                mTabList.add(new PersonInfoTabBean("打赏", POSITION_GIFT));
            } else {
                mTabList.add(new PersonInfoTabBean("打赏（" + giftSum + "）", POSITION_GIFT));
            }
        }
        // A new adapter is needed because getCount and getItem read mTabList, which was just
        // rebuilt.
        mMyAdapter = new MyAdapter(getChildFragmentManager());
        mVpPersonInfo.setAdapter(mMyAdapter);
        // Must come after mTabList is filled, since the indicator copies the titles from it.
        initMagicIndicator();
    }

    public boolean isShowVideo() {
        // Video tab rule for one's own page; another member's page instead checks getVideoSum.
        return mIsMinePage && UserManager.isVideoEnabled();
    }

    /** 初始化帅选器 */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(false);
        // The titles are copied into an array in tab order, so indicator position i matches pager
        // page i.
        String[] stringArray = new String[mTabList.size()];
        for (int i = 0; i < mTabList.size(); i++) {
            stringArray[i] = mTabList.get(i).getTitle();
        }
        PersonInfoNavigatorAdapter navigatorAdapter = new PersonInfoNavigatorAdapter(stringArray,
                1f, 1f
        );
        navigatorAdapter.setViewPager(mVpPersonInfo);
        commonNavigator.setAdapter(navigatorAdapter);
        mMagicIndicatorPersonInfo.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must After setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new TabDividerDrawable(this));
        // Binding keeps the indicator's selection and scroll offset in step with the pager.
        ViewPagerHelper.bind(mMagicIndicatorPersonInfo, mVpPersonInfo);
    }

    public void initGuarder(PersonHomeInfoQueryToPack toPack) {
        // 性别为女不显示
        if (MemberInfoManager.isFemale(toPack.getGender())) {
            mRlGuardRoot.setVisibility(View.GONE);
        } else {
            // 有守护者
            if (toPack.getGuardIconImage() != null && toPack.getGuardIconImage().length() != 0) {
                mRlGuardRoot.setVisibility(View.VISIBLE);
                mViewGuardLogo.setGuarderIconImage(toPack.getGuardIconImage());
            } else {// 没有守护者
                // 如果是本人
                if (mIsMinePage) {
                    mRlGuardRoot.setVisibility(View.VISIBLE);
                } else { // 其他人
                    mRlGuardRoot.setVisibility(View.GONE);
                }
            }
        }

        // The click listener is attached in every branch, including when the area is GONE.
        mRlGuardRoot.setOnClickListener(new GuardRootClickListener(this));
    }

    /**
     * A state pager adapter: pages that are left can be destroyed and recreated through getItem,
     * which builds a new fragment each time.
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
        public Fragment getItem(int i) {
            // Index i selects the tab, and the tab's kind selects the fragment type.
            PersonInfoTabBean bean = mTabList.get(i);
            switch (bean.getPosition()) {
                case POSITION_DYNAMIC:
                    // Each case copies its list into a new ArrayList because the newInstance
                    // factories take ArrayList parameters.
                    ArrayList<Dynamic> mDynamicsBean = new ArrayList<>();
                    mDynamicsBean.addAll(mDynamicList);
                    mDynamicFragment = PersonDynamicFragment.newInstance(mDynamicsBean);
                    return mDynamicFragment;

                case POSITION_VIDEO:
                    ArrayList<MemberVideo> mMemberVideoBean = new ArrayList<>();
                    mMemberVideoBean.addAll(mMemberVideoList);
                    mVideoFragment = PersonVideoFragment.newInstance(mMemberVideoBean, mMemberId, mNickName);
                    return mVideoFragment;
                case POSITION_GIFT:
                    ArrayList<Gift> mGiftBean = new ArrayList<>();
                    mGiftBean.addAll(mGift);
                   mGiftFragment = PersonGiftFragment.newInstance(mGiftBean, mMemberId, mNickName, mPersonIconImage);
                    return mGiftFragment;
            }
            return null;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the same titles that the indicator shows.
            return mTabList.get(position).getTitle();
        }
    }

    /*******************
     * 情感状态
     *******************/
    public void initPersonEmotionStory(ArrayList<EmotionStoryBean> emotionStoryBeans) {
        // Replaces the stories shown by the embedded emotion fragment without rebuilding the tabs.
        mEmotionFragment.initEmotionShare(emotionStoryBeans);
    }
}
