/*
 * Hosts a charm leaderboard and a tyrant leaderboard as two fragments in one body container, and
 * switches between them from two tab headers. Each fragment is created the first time its tab is
 * chosen; after that, switching hides and shows fragments instead of replacing them, so each one
 * keeps its state. The label colour and underline of each tab follow whichever fragment is
 * showing. The starting tab is picked from the stored gender. A progress ring can be toggled
 * through setProgressVisible.
 */
package com.ixdarix.knowchat.activity.discover.leaderboard;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseFragmentActivity;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;

public class LeaderboardActivity extends BaseFragmentActivity implements View.OnClickListener {
	private ImageView backButton;
	private FrameLayout charmTab;
	private TextView charmTabLabel ;
	private TextView charmTabLine;
	private FrameLayout tyrantTab;
	private TextView tyrantTabLabel;
	private TextView tyrantTabLine;
	private ViewGroup progressRing;

	private FragmentManager fragmentManager;
	/**
	 * Both stay null until their tab is first chosen; switchTab tests them to decide between
	 * adding a new fragment and showing the existing one.
	 */
	private CharmLeaderboardFragment charmFragment;
	private TyrantLeaderboardFragment tyrantFragment;
	
	/**
	 * Tab indices accepted by switchTab; any other value commits an empty transaction and leaves
	 * the tab styling untouched.
	 */
	private final int TAB_CHARM = 0;
	private final int TAB_TYRANT = 1;
	
	/**
	 * Opaque ARGB colours for the active and inactive tab labels.
	 */
	private int selectedColor = 0xFF22242A;
	private int unselectedColor = 0xFF8E8E8E;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_leaderboard_activity);
		// Must be assigned before initViews, because initViews ends with switchTab, which begins a
		// transaction on this manager.
		fragmentManager = getSupportFragmentManager();
		initViews();
	}

	
	private void initViews() {
		StatusBarUtils.setStatusBarStyle(this, findViewById(R.id.statusbar), "black");
		
		progressRing = (ViewGroup)findViewById(R.id.vgLeaderboardProgressRing);
		backButton = (ImageView)findViewById(R.id.ivLeaderboardBack);
		charmTab = (FrameLayout)findViewById(R.id.flLeaderboardCharmTab);
		charmTabLabel = (TextView)findViewById(R.id.tvLeaderboardCharmTabLabel);
		charmTabLine = (TextView)findViewById(R.id.tvLeaderboardCharmTabLine);
		tyrantTab = (FrameLayout)findViewById(R.id.flLeaderboardTyrantTab);
		tyrantTabLabel = (TextView)findViewById(R.id.tvLeaderboardTyrantTabLabel);
		tyrantTabLine = (TextView)findViewById(R.id.tvLeaderboardTyrantTabLine);
		
		backButton.setOnClickListener(this);
		charmTab.setOnClickListener(this);
		tyrantTab.setOnClickListener(this);
		
		// A stored gender of exactly "Male" opens the tyrant tab; any other value, including none,
		// opens the charm tab.
		if ("Male".equals(PreferenceUtils.getString(this, ConfigKeys.GENDER))) {
			switchTab(TAB_TYRANT);
		} else {
			switchTab(TAB_CHARM);
		}
	}
	
	
	/**
	 * GONE rather than INVISIBLE, so the hidden ring takes no layout space.
	 */
	public void setProgressVisible(boolean visible) {
		if (visible) {
			progressRing.setVisibility(View.VISIBLE);
		} else {
			progressRing.setVisibility(View.GONE);
		}
	}
	
	/** 
	 * 切换tab
	 * 
	 * @param tabIndex 0:魅力榜; 1:财富榜
	 */
	private void switchTab(int tabIndex) {
		FragmentTransaction transaction = null;
		Bundle bundle = null;
		
		// Only the first fragment ever created gets isPageFirstLoading set to true; once either
		// fragment exists the bundle stays null, so the second fragment is created with null
		// arguments.
		if (charmFragment == null && tyrantFragment == null) {
			bundle = new Bundle();
			bundle.putBoolean("isPageFirstLoading", true);
		}
		
		transaction = fragmentManager.beginTransaction();
		if (tabIndex == TAB_CHARM) { //切换到魅力榜
			if (tyrantFragment != null) {
				// Hiding rather than removing keeps the other fragment and its loaded data alive
				// for a later switch back.
				transaction.hide(tyrantFragment);
				tyrantTabLabel.setTextColor(unselectedColor);
				tyrantTabLine.setVisibility(View.GONE);
			}
			if (charmFragment == null) {
				charmFragment = new CharmLeaderboardFragment();
				charmFragment.setArguments(bundle);
				transaction.add(R.id.flLeaderboardBody, charmFragment);
			} else {
				transaction.show(charmFragment);
			}
			charmTabLabel.setTextColor(selectedColor);
			charmTabLine.setVisibility(View.VISIBLE);
		} else if (tabIndex == TAB_TYRANT) { //切换到财富榜
			if (charmFragment != null) {
				transaction.hide(charmFragment);
				charmTabLabel.setTextColor(unselectedColor);
				charmTabLine.setVisibility(View.GONE);
			}
			if (tyrantFragment == null) {
				tyrantFragment = new TyrantLeaderboardFragment();
				tyrantFragment.setArguments(bundle);
				transaction.add(R.id.flLeaderboardBody, tyrantFragment);
			} else {
				transaction.show(tyrantFragment);
			}
			tyrantTabLabel.setTextColor(selectedColor);
			tyrantTabLine.setVisibility(View.VISIBLE);
		}
		// Lets the switch go through even after the activity state has been saved, at the cost of
		// losing this change if that state is restored.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		// Identifies the clicked view by reference against the three views wired in initViews.
		if (v == backButton) {
			finish();
		} else if (v == charmTab) {
			switchTab(TAB_CHARM);
		} else if (v == tyrantTab) {
			switchTab(TAB_TYRANT);
		}
	}
}
