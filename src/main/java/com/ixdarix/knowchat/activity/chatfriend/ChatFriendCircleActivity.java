/*
 * Shows two swipeable pages, a same-city feed and a following feed, in a ViewPager with a styled
 * tab strip. The two fragment instances are held in fields and handed to the pager adapter, and
 * onAttachFragment keeps those fields pointing at the fragments actually attached. The release
 * button opens ReleaseContentActivity, and a post it returns is added to the same-city fragment.
 * Text callbacks arrive through TextReceiver and go to whichever page is showing. A receiver for
 * the "refresh" action is registered at the end of onCreate and unregistered in onDestroy.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.friendcircle.ReleaseContentActivity;
import com.ixdarix.knowchat.activity.release.TextDispatcher.TextReceiver;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.fragment.friendcircle.AttentionFragment;
import com.ixdarix.knowchat.fragment.friendcircle.NearByFragment;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.view.PagerSlidingTabStrip;

public class ChatFriendCircleActivity extends FragmentActivity implements View.OnClickListener, TextReceiver{
	ViewPager viewPager;
	private NearByFragment mNearByFragment;
	private AttentionFragment mAttentionFragment;
	/**
	 * Set only after the pager exists, so getText ignores callbacks that arrive before onCreate
	 * has built the views.
	 */
	private boolean isOncreate = false;
	/**
	 * Overwritten with the pager's current index on each getText call; 0 is the same-city page and
	 * 1 is the following page.
	 */
	int pagerWhich = 0; // 当前页签
	
	/**
	 * Created with this activity so the receiver can reach it; it is registered for "refresh"
	 * broadcasts only.
	 */
	private BroadcastReceiver mBroadcastReceiver = new ChatFriendCircleReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_circle_fragment_layout);
		// Both fragments are created once here, and getItem returns these same instances.
		// After recreation, onAttachFragment has already picked up the pages restored by the pager.
		if (mNearByFragment == null) mNearByFragment = new NearByFragment();
		if (mAttentionFragment == null) mAttentionFragment = new AttentionFragment();
		// The adapter is given the field instances, so the fragments that getText and
		// onActivityResult call are the ones the pager displays.
		viewPager = showPages(findViewById(android.R.id.content), getSupportFragmentManager(), mNearByFragment, mAttentionFragment);
		((ImageView) this.findViewById(R.id.imagebtn_return)).setOnClickListener(this);
		((ImageView) this.findViewById(R.id.release_btn)).setOnClickListener(this);
		this.isOncreate = true;
		
		registerBoradcastReceiver();

	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// AttentionFragment extends NearByFragment, so it is told apart first.
		if (fragment instanceof AttentionFragment) mAttentionFragment = (AttentionFragment) fragment;
		else if (fragment instanceof NearByFragment) mNearByFragment = (NearByFragment) fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()) {
		case R.id.imagebtn_return:
			finish();
			break;
		case R.id.release_btn:
			intent = new Intent(ChatFriendCircleActivity.this,ReleaseContentActivity.class);
			// Request code 0 is the value onActivityResult checks before reading the returned
			// post.
			startActivityForResult(intent, 0);
			break;
		}
	}


	// 发布动态
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a reply to the release request, with result code 0 and an Intent attached, is
		// treated as a new post.
		if (requestCode == 0 && resultCode == 0 && data != null) {
			Dynamic dynamic2 = data.getParcelableExtra("Dynamic");
			// The picture list travels as a separate extra and is attached to the post before it
			// is shown.
			dynamic2.pictures = data
					.getParcelableArrayListExtra("pictures");
			
			// New posts go only to the same-city page; the following page is not updated here.
			mNearByFragment.addDynamic(dynamic2);
		}

	}

	// 整个界面是否走监听
	@Override
	public void getText(String action,String diretory) {
		if(isOncreate){
			// The page shown at call time decides the target, so a page the user has swiped away
			// never receives the text.
			pagerWhich = viewPager.getCurrentItem();
			switch(pagerWhich){
			case 0:
				if(mNearByFragment!=null){
					mNearByFragment.handleText(action,diretory);
				}
				break;
			case 1:
				if(mAttentionFragment!=null){
					mAttentionFragment.handleText(action,diretory);
				}
				break;
			}
		}
		
	}
	
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// The receiver listens for this single custom action.
		myIntentFilter.addAction("refresh");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Failures such as a receiver that was never registered are swallowed so that destruction
		// always completes.
		try {
		unregisterReceiver(mBroadcastReceiver);
		}catch (Exception e){
		    // 忽略注销失败
		}
	}

	/**
	 * Puts the two pages into the layout's pager and styles its tab strip; the old main screen's
	 * friend-circle tab (AcquireChatFragment) shows its pages the same way.
	 */
	public static ViewPager showPages(View root, FragmentManager fm, NearByFragment nearBy, AttentionFragment attention) {
		ViewPager viewPager = (ViewPager) root.findViewById(R.id.pager);
		// getItem returns the two given instances rather than building new ones.
		viewPager.setAdapter(new ChatFriendPagerAdapter(fm, nearBy, attention));
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) root.findViewById(R.id.tabs);
		tabs.setIndicatorColorResource(R.color.tab_red);
		tabs.setIndicatorHeight(5);
		tabs.setTextColor(Color.WHITE);
		// The 16.5 dp size is converted to pixels for the current screen density before it is
		// handed to the strip.
		tabs.setTextSize(DensityUtils.dp2px(root.getContext(), 16.5f));
		tabs.setViewPager(viewPager);
		return viewPager;
	}

	/** The two pages in tab order. */
	static class ChatFriendPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Order must match the getItem cases: index 0 is the same-city page and index 1 the
		 * following page.
		 */
		String[] titles = new String[]{
				"同城", "关注"
		};


		private final NearByFragment mNearByFragment;
		private final AttentionFragment mAttentionFragment;

		public ChatFriendPagerAdapter(FragmentManager fm, NearByFragment nearByFragment, AttentionFragment attentionFragment) {
			super(fm);
			mNearByFragment = nearByFragment;
			mAttentionFragment = attentionFragment;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment frag = null;
			switch (position) {
				case 0:
					frag = mNearByFragment;
					break;
				case 1:
					frag = mAttentionFragment;
					break;
			}
			// Positions other than 0 and 1 fall through and return null; getCount keeps the pager
			// within that range.
			return frag;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}

}
