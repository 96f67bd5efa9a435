/*
 * Shows the friend-circle feed as three swipeable tabs ("最新", "关注", "同城"), each backed by a
 * DynamicBaseFragment built with the window height and a feed key. onCreate inflates the layout
 * and calls initView, which wires the back and publish buttons, tints the status bar, attaches the
 * pager adapter, binds the tab strip and starts a DataRequestManager load with a callback tied to
 * this activity. onClick routes the back button to onBackPressed and the publish button to
 * ReleaseDynamicActivity. On destroy, image requests are paused before the base class tears down.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseFragmentActivity;
import com.ixdarix.knowchat.activity.accompany.nearby.DynamicBaseFragment;
import com.ixdarix.knowchat.data.DataRequestManager;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.view.PagerSlidingTabStrip;

/**
 * <p>发现 - 朋友圈列表
 */
public class FriendCircleActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * 状态栏
	 */
	private LinearLayout statusBar;
	/**
	 * 左侧返回按钮
	 */
	private ImageView backButton;
	/**
	 * 右侧发布动态按钮
	 */
	private ImageView publishButton;

	/**
	 * ViewPager对象
	 */
	private ViewPager viewPager;
	/**
	 * Tab标签导航条对象
	 */
	private PagerSlidingTabStrip tabStrip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_chat_friend_circle_activity);
		// The view setup must run after setContentView, because every findViewById in initView
		// looks inside that inflated layout.
		initView();
	}

	/**
	 * 初始化试图控件
	 */
	private void initView() {
		backButton = (ImageView) findViewById(R.id.ivDiscoverFriendCircleBack);
		publishButton = (ImageView) findViewById(R.id.ivDiscoverFriendCirclePublish);
		backButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.vpDiscoverFriendCircle);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.ptDiscoverFriendCircleTab);

		/** 状态栏 */
		statusBar = (LinearLayout) findViewById(R.id.statusbar);
		StatusBarUtils.setStatusBar(this, statusBar, "black");

		// With three pages and a limit of two, every other tab is always within two pages of the
		// current one, so all three fragments stay alive while swiping.
		viewPager.setOffscreenPageLimit(2);
		FriendCirclePagerAdapter pagerAdapter = new FriendCirclePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// The strip is bound only after the pager has its adapter, so it is attached to a pager
		// that already has its pages and titles.
		tabStrip.setViewPager(viewPager);

		// The load starts once per onCreate, after the pager is in place; the result goes to a
		// callback built with this activity.
		DataRequestManager.getInstance(this).load(new LoadCallback(this), true, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivDiscoverFriendCircleBack:
				onBackPressed();
				break;
			case R.id.ivDiscoverFriendCirclePublish:
				startActivity(new android.content.Intent(this, ReleaseDynamicActivity.class));
			default:
				break;
		}
	}

	/**
	 * FriendCircleActivity ViewPagerAdapter
	 */
	private class FriendCirclePagerAdapter extends FragmentStatePagerAdapter {

		/** 标题集合 */
		String[] titles = new String[]{"最新", "关注", "同城"};

		public FriendCirclePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public Fragment getItem(int position) {
			// Only positions 0 to 2 reach this method, because getCount returns 3; any other
			// position would fall to default and return null.
			Fragment fragment = null;
			switch (position) {
				case 0:
					// Every tab passes the same window height and differs only in its feed key.
					fragment = DynamicBaseFragment.getInstance(DensityUtils.getWindowHeight(FriendCircleActivity.this), "Newest");
					break;
				case 1:
					fragment = DynamicBaseFragment.getInstance(DensityUtils.getWindowHeight(FriendCircleActivity.this), "Attention");
					break;
				case 2:
					fragment = DynamicBaseFragment.getInstance(DensityUtils.getWindowHeight(FriendCircleActivity.this), "TheSameCity");
					break;

				default:
					break;
			}
			return fragment;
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
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}

	@Override
	protected void onDestroy() {

		// mGlideManager comes from the base activity; its requests are paused before
		// super.onDestroy runs.
		mGlideManager.pauseRequests();

		super.onDestroy();
	}
}
