/*
 * Builds the notice tab: a horizontal top menu with three entries, a three-page ViewPager
 * (messages, calls, intimacy) bound to a title indicator, and a contact-list button with its own
 * red dot. TitlePagerAdapter creates the child pages lazily and caches them in fields so the
 * lifecycle methods here can reach them. A NOTICE_RED_DOT broadcast forwards the dot state to
 * MainFrameActivity's handler and refreshes the call-tab badge and contact red dot from
 * RedDotManager. onHiddenChanged and onResume report notice visibility or mark calls read, and
 * onStop cancels requests tagged CANCEL_TAG.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.notice.CallRecordsFragment;
import com.ixdarix.knowchat.activity.notice.NoticeIntimacyFragment;
import com.ixdarix.knowchat.activity.notice.NoticeLobbyFragment;
import com.ixdarix.knowchat.adapter.LocalMenuAdapter;
import com.ixdarix.knowchat.base.BasicFragment;
import com.ixdarix.knowchat.common.adapter.TitleNavigatorAdapter;
import com.ixdarix.knowchat.common.manager.NoticeBarHelper;
import com.ixdarix.knowchat.common.manager.RedDotManager;
import com.ixdarix.knowchat.constant.BroadcastActions;
import com.ixdarix.knowchat.network.RequestManager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 信息区 Fragment
 */
public class NoticeFragment extends BasicFragment {
    /**
     * Page indices that must match the order of mTitles and the branches in
     * TitlePagerAdapter.getItem; POSITION_NOTICE below is page 0.
     */
    public static final int POSITION_CALL = 1;
    public static final int POSITION_INTIMACY = 2;
    /** 通知：Tag */
    public static final String CANCEL_TAG = "NoticeFragment";

    private static final int POSITION_NOTICE = 0;

    /**
     * Ids attached to the top-menu items and passed to the item click listener.
     */
    static final int FUNC_MENU_NEARBY = 1001;
    public static final int FUNC_MENU_DYNAMIC = 1002;
    static final int FUNC_MENU_GUARD = 1003;

    @Override
    protected int setLayoutId() {
        return R.layout.mainframe_notice_fragment;
    }

    /**
     * Its length sets the page count, so adding a title also needs a matching branch in getItem.
     */
    private String[] mTitles = { "消息", "通话", "亲密" };

	private ViewPager mVpNotice;
	private TitlePagerAdapter mAdapter;

    private RecyclerView mRvNoticeTopMenu;

    private View mViewNoticeBarHolder;

    private ImageView mIvContactList;
	ImageView mIvIntimacyAnswer;
    private ImageView mIvContactListRedDot;
	private NoticeLobbyFragment mNoticeLobbyFragment;
	private CallRecordsFragment mCallRecordFragment;
	private NoticeIntimacyFragment mIntimacyFragment;

    TitleNavigatorAdapter mNavigatorAdapter;

	@Override
	protected void initView(View view) {
		super.initView(view);
        mViewNoticeBarHolder = view.findViewById(R.id.view_notice_bar_holder);
        mRvNoticeTopMenu = (RecyclerView) view.findViewById(R.id.rv_notice_top_menu);
        initTopMenu();
        mIvContactList = (ImageView) view.findViewById(R.id.iv_contact_list);
        mIvIntimacyAnswer = (ImageView) view.findViewById(R.id.iv_intimacy_answer);
        mIvContactListRedDot  = (ImageView) view.findViewById(R.id.iv_contact_list_red_dot);
        mVpNotice = (ViewPager) view.findViewById(R.id.vpNotice);
		// With three pages, a limit of 2 on each side keeps every page alive from any current
		// page.
		mVpNotice.setOffscreenPageLimit(2);
		mAdapter = new TitlePagerAdapter(getChildFragmentManager());
		mVpNotice.setAdapter(mAdapter);
		initMagicIndicator(view);

	}

    @Override
    protected void initData() {
        super.initData();
        NoticeBarHelper.adjustForStatusBar(mViewNoticeBarHolder);
    }

    @Override
	protected void initListener() {
		super.initListener();
        mIvContactList.setOnClickListener(new ContactListClickListener(this));
		mVpNotice.addOnPageChangeListener(new NoticePageChangeListener(this));
        mIvIntimacyAnswer.setOnClickListener(new IntimacyAnswerClickListener(this));
        mIvIntimacyAnswer.setOnTouchListener(new IntimacyAnswerTouchListener(this));
	}

	@Override
	protected void initAction() {
		super.initAction();
        // 通知栏
		registerAction(BroadcastActions.NOTICE_RED_DOT);
	}

    @Override
	public void onReceiverAction(Context context, Intent intent) {
		super.onReceiverAction(context, intent);
		String action = intent.getAction();
        // 通知栏红点变化
		if (BroadcastActions.NOTICE_RED_DOT.equals(action)) {
			// A missing extra counts as false, so the dot is hidden.
			if (intent.getBooleanExtra("show_red_dot", false)) {
				((MainFrameActivity) getActivity())
						.sendHandlerMessage(MainFrameActivity.MSG_TOGGLE_RED_DOT,
								View.VISIBLE);
			} else {
				((MainFrameActivity) getActivity())
						.sendHandlerMessage(MainFrameActivity.MSG_TOGGLE_RED_DOT,
								View.INVISIBLE);
			}
            // The literal 1 is POSITION_CALL: while the call page is current its badge is left
            // untouched; otherwise it follows RedDotManager's call dot.
            if (mVpNotice.getCurrentItem() != 1) {
                if (RedDotManager.getInstance().hasCallRedDot()) {
                    mNavigatorAdapter.getBadgeView(POSITION_CALL).setVisibility(View.VISIBLE);
                } else {
                    mNavigatorAdapter.getBadgeView(POSITION_CALL).setVisibility(View.GONE);
                }
            }

            if (RedDotManager.getInstance().hasContactRedDot()) {
                mIvContactListRedDot.setVisibility(View.VISIBLE);
            } else {
                mIvContactListRedDot.setVisibility(View.GONE);
            }
		}
	}

    // 初始化通知栏顶部功能菜单
    private void initTopMenu() {
        // Horizontal, non-reversed layout for the three function entries.
        mRvNoticeTopMenu.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        List<LocalMenuAdapter.MenuItem> items = new ArrayList<>();
        items.add(new LocalMenuAdapter.MenuItem(
                FUNC_MENU_NEARBY, R.drawable.ic_news_btn_nearby, "附近"));

        items.add(new LocalMenuAdapter.MenuItem(
                FUNC_MENU_DYNAMIC, R.drawable.ic_news_btn_dynamic, "动态"));

        items.add(new LocalMenuAdapter.MenuItem(
                FUNC_MENU_GUARD, R.drawable.ic_news_btn_guard, "守护"));
        LocalMenuAdapter adapter = new LocalMenuAdapter();
        adapter.setNewData(items);
        mRvNoticeTopMenu.setAdapter(adapter);
        adapter.setOnItemClickListener(new LocalMenuItemClickListener(this));
    }

    private void initMagicIndicator(View contentView) {
		MagicIndicator magicIndicator = (MagicIndicator) contentView
				.findViewById(R.id.noticeMagicIndicator);
		CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        mNavigatorAdapter = new TitleNavigatorAdapter(mTitles, 1.8f, 1f);
        mNavigatorAdapter.bindViewPager(mVpNotice);
        commonNavigator.setAdapter(mNavigatorAdapter);
		magicIndicator.setNavigator(commonNavigator);
        LinearLayout linearLayout = commonNavigator.getTitleContainer();
        // Draws dividers only between titles, not before the first or after the last.
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(new DividerDrawable(this));
		// Forwards pager scroll and selection to the indicator so the highlighted title follows
		// swipes.
		ViewPagerHelper.bind(magicIndicator, mVpNotice);
	}

	/**
	 * State pager adapter whose getItem caches each page in a field on first request; positions
	 * beyond 2 return null, but getCount limits requests to 0–2.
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

			if (position == 0) {

				if (mNoticeLobbyFragment == null) {
					mNoticeLobbyFragment = new NoticeLobbyFragment();
				}
				return mNoticeLobbyFragment;
			} else if (position == 1) {

				if (mCallRecordFragment == null) {

					mCallRecordFragment = new CallRecordsFragment();
				}
				return mCallRecordFragment;
			}else if (position == 2) {

				if (mIntimacyFragment == null) {

					mIntimacyFragment = new NoticeIntimacyFragment();
				}
				return mIntimacyFragment;
			}
			return null;
		}

	}

	@Override
	protected boolean isNeedBroadcast() {

		return true;

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Notice visibility follows the hidden state; the lobby fragment is told directly because
		// it is a child in the pager.
		if (!hidden) {
			// The lobby fragment is a pager child and is notified only here, only on becoming
			// shown.
			if (mNoticeLobbyFragment != null) {

				mNoticeLobbyFragment.onHiddenChanged(hidden);
			}
            // The notice counts as visible only when the tab is shown and the first page is
            // current; any hide marks it invisible.
            if (mVpNotice.getCurrentItem() == POSITION_NOTICE) {
                RedDotManager.getInstance().setNoticeVisible(true);
            }
		} else {
            RedDotManager.getInstance().setNoticeVisible(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the call or intimacy page, that child gets its visible hint and calls are marked
		// read; on page 0 the notice is marked visible instead.
		if (mVpNotice.getCurrentItem() == POSITION_CALL) {

			if (mCallRecordFragment != null) {
				mCallRecordFragment.setUserVisibleHint(true);
			}
            RedDotManager.getInstance().markCallRead();
		}else if (mVpNotice.getCurrentItem() == POSITION_INTIMACY) {

			if (mIntimacyFragment != null) {
				mIntimacyFragment.setUserVisibleHint(true);
			}
            RedDotManager.getInstance().markCallRead();
		}else {
            RedDotManager.getInstance().setNoticeVisible(true);
		}
	}

	@Override
    public void onStop() {
        super.onStop();
        // Cancels outstanding requests tagged with CANCEL_TAG when the fragment stops.
        RequestManager.getInstance().cancelAll(CANCEL_TAG);
    }
}
