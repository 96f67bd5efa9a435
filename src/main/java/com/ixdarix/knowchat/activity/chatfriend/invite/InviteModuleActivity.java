/*
 * Hosts the invitation screen: a header with the user's icon and invite totals, three tabs that
 * each show a lazily created fragment, a rules link and a share dialog. Startup reads the unread
 * new-invite count, sends a share-text query and an invite-list query, then selects the default
 * tab through the tab listener. Both queries carry this activity's request tag so that onDestroy
 * can cancel them. Two loading flags decide whether the progress overlay shows: one for the invite
 * list and one for fragment lists. On back, the result code reports whether any new invites remain
 * unread.
 */
package com.ixdarix.knowchat.activity.chatfriend.invite;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.BaseBrowserH5Activity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.discover.invite.ShareDialog;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.InviteListPack;
import com.ixdarix.knowchat.entity.ShareWordQueryPack;
import com.ixdarix.knowchat.entity.ShareWordResult;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.config.AppConfig;

import java.io.InputStream;

/**
 * 邀请模块界面
 *
 */

public class InviteModuleActivity extends BaseActivity {
	Context mContext;
		
	/**声明Volley请求队列对象*/
	private RequestQueue mQueue;
	
	/**
	 * Set only for a logged-in member and used by showList for each tab switch.
	 */
	private FragmentManager fragmentManager;
	
	/**头部标签角色和按钮*/
	private TextView invite_rewards_rule_tv, invite_friend_tv;
	TextView invite_rewards_tv, invite_sum_tv;
	private RadioGroup tabs_gr;
	RadioButton invite_rewards_rb, invite_sum_rb, mine_invited_rb;
	private TextView invite_rewards_tab_line,invite_sum_tab_line,mine_invited_tab_line;
	/**
	 * Each fragment is created the first time its tab is selected in showList and is afterwards
	 * only hidden or shown, so it keeps its state across tab switches.
	 */
	private InviteRewardsFragment inviteRewardsFragment;
    private InviteSumFragment inviteSumFragment;
	private MineInvitedFragment mineInvitedFragment;
	/**
	 * Tab selectors accepted by showList.
	 */
	private final int VIEW_INVITE_REWARDS = 0, VIEW_INVITE_SUM = 1, VIEW_MINE_INVITED = 2;
	private LinearLayout head_layout;
	/**
	 * Decoded header background, kept so onDestroy can recycle it.
	 */
	private Bitmap headBgBmp;
	private ImageView back_iv;
	private ImageView user_icon_civ;
	private ShareDialog shareDialog;
	/**
	 * Code handed to the share dialog together with mHandler.
	 */
	private final int SHOW_QR_CODE_DIALOG = 100;
	/**
	 * Package-visible so other code can set it; onDestroy dismisses it if showing.
	 */
	QrCodeDialog qrCodeDialog;
	
	/**列表加载时展示的视图*/
    private FrameLayout progress_layout;
    /**
     * Index 0 tracks the invite-list request and index 1 the list loading reported through
     * setListLoading. The overlay hides only when both are false.
     */
    private boolean[] loadingFlags = new boolean[2];
	
	private String memberID;
	
	/**
	 * Unread count taken from the intent; it drives the red point and the result code on back.
	 */
	int numOfMineNewInvited = 0; //新邀请的未读数量
	private View mine_invited_redpoint_view;

	/** 分享文案 */
    ShareWordResult appConfigWordQueryToPack;
	
	private Handler mHandler = new InviteModuleHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_activity_invite_module);
        mContext = this;
        mQueue = RequestManager.getInstance(this).getRequestQueue();
        if (MyApplication.loginMember != null && !StringUtils.isEmpty(MyApplication.loginMember.memberID)){
			memberID = MyApplication.loginMember.memberID;
			numOfMineNewInvited = getMineNewInvited();
			fragmentManager = getFragmentManager();
			queryShareWord();
	        initView();
	        initData();
		} else {
			DialogUtil.showLoginDialog(mContext);
		}
	}
	
	/**
	 * The count arrives as a string extra. A missing or non-numeric value makes parseInt throw,
	 * and the catch leaves 0; for example, "3" gives 3, but null or "x" gives 0.
	 */
	private int getMineNewInvited(){
		int numMineNewInvited = 0;
		Intent intent = getIntent();
		try {
			numMineNewInvited = Integer.parseInt(intent.getStringExtra("MineNewInvited"));
		} catch (Exception e) {}
		return numMineNewInvited;
	}
	
	private void initView(){
		progress_layout = (FrameLayout) findViewById(R.id.progress_layout);
		head_layout = (LinearLayout) findViewById(R.id.head_layout);
		// Runs right after the header is found, so its height is fixed before the bitmap
		// background is applied.
		setHeadLayoutBg();
		back_iv=(ImageView)findViewById(R.id.back_iv);
		user_icon_civ=(ImageView)findViewById(R.id.user_icon_civ);
		invite_rewards_rule_tv = (TextView) findViewById(R.id.invite_rule_tv);
        invite_rewards_tv = (TextView) findViewById(R.id.invite_rewards_tv);
        invite_sum_tv = (TextView) findViewById(R.id.invite_sum_tv);
        
        tabs_gr = (RadioGroup) findViewById(R.id.tabs_gr);
        invite_rewards_rb = (RadioButton) findViewById(R.id.invite_rewards_rb);
        invite_sum_rb = (RadioButton) findViewById(R.id.invite_sum_rb);
        mine_invited_rb = (RadioButton) findViewById(R.id.mine_invited_rb);
        mine_invited_redpoint_view = findViewById(R.id.mine_invited_redpoint_view);
        setUnreadFlag();
        invite_rewards_tab_line=(TextView)findViewById(R.id.invite_rewards_tab_line);
        invite_sum_tab_line=(TextView)findViewById(R.id.invite_sum_tab_line);
        mine_invited_tab_line=(TextView)findViewById(R.id.mine_invited_tab_line);
        invite_friend_tv=(TextView)findViewById(R.id.invite_friend_tv);
        
        //绑定事件
        back_iv.setOnClickListener(this);
        invite_rewards_rule_tv.setOnClickListener(this);
        invite_friend_tv.setOnClickListener(this);
        tabs_gr.setOnCheckedChangeListener(new InviteTabCheckListener(this));
    	// Checked after the listener is attached, so the listener also handles the default rewards
    	// tab.
    	tabs_gr.check(R.id.invite_rewards_rb); //默认显示邀请奖励
	}
	
	final void setUnreadFlag(){
		if (numOfMineNewInvited > 0){
			mine_invited_redpoint_view.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the dot's space in the layout.
			mine_invited_redpoint_view.setVisibility(View.INVISIBLE);
		}
	}
	
	private void initData(){
		// Raises the invite-list flag before the request so the overlay stays up until
		// loadComplete clears it.
		loadingFlags[0] = true;
		progress_layout.setVisibility(View.VISIBLE);
        InviteListPack inviteListPack = new InviteListPack(memberID);
        ApiRequest request = new ApiRequest(Method.POST, inviteListPack.getUrl(), new InviteListSuccessListener(this), new InviteListErrorListener(this));
        request.setBody(inviteListPack.getBody());
        request.setTag(RequestManager.getRequestTag(this));
		mQueue.add(request);
	}
	
	final void setUserIcon(String userIconUrl){
		// The icon is scaled exactly and cached in memory and on disk, so a later display can
		// reuse it.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Config.ARGB_8888)
        .considerExifParams(true)
        .cacheInMemory(true).cacheOnDisk(true)
        .build();
		ImageLoader.getInstance().displayImage(userIconUrl, user_icon_civ, options);
	}
	
	final void loadComplete(){
		// Clears only the invite-list flag; the overlay stays while a list is still loading.
		loadingFlags[0] = false;
		hideProgressLayout();
	}
	
	final void loadFail(){
		ToastUtils.showToast(this, R.string.load_fail);
	};
	
	public void setListLoading(boolean isLoading){
		// Sets the second flag. Turning it off hides the overlay only if the invite list has also
		// finished.
		loadingFlags[1] = isLoading;
		if (isLoading){
			progress_layout.setVisibility(View.VISIBLE);
		} else {
			hideProgressLayout();
		}
	}
	
	private void hideProgressLayout(){
		// For example, flags [true, false] from initData plus setListLoading(true) give [true,
		// true]. loadComplete then gives [false, true], and the overlay stays until
		// setListLoading(false).
		if (!loadingFlags[0] && !loadingFlags[1]){
			progress_layout.setVisibility(View.GONE);
		} else {
			progress_layout.setVisibility(View.VISIBLE);
		}
	}
	
	final void showList(int tabSelector){
		FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Each branch hides the other two fragments and then either adds its own, on first use, or
        // shows it again.
        if (tabSelector == VIEW_INVITE_REWARDS) { //显示邀请奖励
        	hideFragment(transaction, inviteSumFragment);
			hideFragment(transaction, mineInvitedFragment);
            if (inviteRewardsFragment == null) {
                inviteRewardsFragment = new InviteRewardsFragment();
                transaction.add(R.id.list_layout, inviteRewardsFragment);
            } else {
                transaction.show(inviteRewardsFragment);
            }
        } else if (tabSelector == VIEW_INVITE_SUM) { //显示邀请总值
        	hideFragment(transaction, inviteRewardsFragment);
			hideFragment(transaction, mineInvitedFragment);
            if (inviteSumFragment == null){
            	inviteSumFragment = new InviteSumFragment();
            	transaction.add(R.id.list_layout, inviteSumFragment);
            } else {
            	transaction.show(inviteSumFragment);
            }
        } else if (tabSelector == VIEW_MINE_INVITED) { //显示我的邀请
        	hideFragment(transaction, inviteRewardsFragment);
			hideFragment(transaction, inviteSumFragment);
            if (mineInvitedFragment == null){
            	mineInvitedFragment = new MineInvitedFragment();
            	transaction.add(R.id.list_layout, mineInvitedFragment);
            } else {
            	transaction.show(mineInvitedFragment);
            }
        }
        // commitAllowingStateLoss does not throw if called after state is saved, but the change
        // can then be lost on restore. A selector outside 0 to 2 commits an empty transaction.
        transaction.commitAllowingStateLoss();
	}

	private void hideFragment(FragmentTransaction ft, Fragment fragment){
		if (fragment != null){
			ft.hide(fragment);
		}
	}

	/**
	 * The arguments are View visibility values for the three tab underlines.
	 */
	final void showTabLine(int rewardsRbLine,int sumRbLine,int myRbLine){
		invite_rewards_tab_line.setVisibility(rewardsRbLine);
		invite_sum_tab_line.setVisibility(sumRbLine);
		mine_invited_tab_line.setVisibility(myRbLine);
	}
	
	private void setHeadLayoutBg(){
		// Measures the header with no size limits and pins its height to the result, so the bitmap
		// background set below cannot change it.
		int w = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0,
	            MeasureSpec.UNSPECIFIED);
		head_layout.measure(w, h);
		int measuredHeight = head_layout.getMeasuredHeight();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) head_layout.getLayoutParams();
		layoutParams.height = measuredHeight;
		head_layout.setLayoutParams(layoutParams);
		
		Options options = new Options();
        options.inPreferredConfig = Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Any Throwable, including running out of memory while decoding, is caught, and the header
        // then keeps no background.
        try {
            InputStream is = getResources().openRawResource(R.drawable.kc_frd_list_bg);
            headBgBmp = BitmapFactory.decodeStream(is, null, options);
            is.close();
            head_layout.setBackgroundDrawable(new BitmapDrawable(getResources(), headBgBmp));
        } catch (Throwable e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onClick(View v) {
		if (v == back_iv){
			onBackPressed();
		}else if(v == invite_rewards_rule_tv){
			// The rule page address is the configured server URL plus a fixed path, and the
			// browser screen is asked for a close-style back button.
			invite_rewards_rule_tv.setEnabled(false);
			Intent intent = new Intent(this, BaseBrowserH5Activity.class);
			intent.putExtra("titleName", invite_rewards_rule_tv.getText().toString());
			intent.putExtra("webURL", AppConfig.serverUrl + "InviteFriends/rule.html");
			intent.putExtra("backBtnType", "close");
			startActivity(intent);
			invite_rewards_rule_tv.setEnabled(true);
        }else if(v == invite_friend_tv){
        	invite_friend_tv.setEnabled(false);
        	showShareDialog();
        	invite_friend_tv.setEnabled(true);
        	
		}
	}
	
	@Override
	public void onBackPressed() {
		// RESULT_OK only when no unread new invites remain; for example, 0 gives OK and 2 gives
		// RESULT_CANCELED.
		if (numOfMineNewInvited <= 0){
			setResult(Activity.RESULT_OK);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}
	
	/** 展示分享内容对话框 **/
	private void showShareDialog(){
		// The dialog is built once and reused. If the share-text reply has not arrived by the
		// first tap, or did not succeed, the dialog keeps its default content for the rest of this
		// screen's life.
		if (shareDialog == null){
			shareDialog = new ShareDialog(this, memberID);
			if (appConfigWordQueryToPack != null && appConfigWordQueryToPack.result.contains("#SUCCESS#")){
				shareDialog.setShareText(appConfigWordQueryToPack.shareText); //自定义的文本
	            shareDialog.setShareUrl(appConfigWordQueryToPack.shareUrl);//自定义的URL
	            shareDialog.setShareImageUrl(appConfigWordQueryToPack.shareImageUrl);//自定义的图片路径
	            shareDialog.setShareTitle(appConfigWordQueryToPack.shareTitle);
			}
			shareDialog.setHandler(mHandler, SHOW_QR_CODE_DIALOG);
		}
		shareDialog.show();
	}
	
	/**
	 * 关闭对话框
	 * @param dialog 要关闭的对话框
	 */
	private void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
	}
	
	@Override
	protected void onDestroy() {
		closeDialog(shareDialog);
		closeDialog(qrCodeDialog);
		// The background is detached before the bitmap is recycled, so the view no longer refers
		// to the recycled pixels.
		if(head_layout!=null){
			head_layout.setBackgroundDrawable(null);
		}
		if(headBgBmp!=null&&!headBgBmp.isRecycled()){
			headBgBmp.recycle();
			headBgBmp=null;
		}
		// Cancels the tagged invite-list and share-text requests, so their replies are not
		// delivered to this destroyed activity.
		if (mQueue != null){ //取消所有网络请求
			mQueue.cancelAll(RequestManager.getRequestTag(this));
		}
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult( requestCode, resultCode, data );
		// Forwards activity results to the Umeng share SDK, which needs them to finish share flows
		// started from this screen.
		UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data );
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts and, in onPause, ends the Umeng analytics session for this screen.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/* 输入分享的模块标识，查询分享文案，图片资源等信息 */
	private void queryShareWord() {
	    // Sends the member ID with this screen's module identifier; the reply goes to
	    // ShareWordSuccessListener.
	    ShareWordQueryPack qswo = new ShareWordQueryPack(memberID, "10001");
	    ApiRequest request = new ApiRequest(Method.POST, qswo.getUrl(), new ShareWordSuccessListener(this), new ShareWordErrorListener(this));
	    request.setBody(qswo.getBody());
	    request.setTag(RequestManager.getRequestTag(this));
	    mQueue.add(request);
	}
}
