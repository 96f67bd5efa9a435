/*
 * Shows the current user's friends in a pull-to-refresh list with cursor paging and lets the user
 * delete a friend after confirming. onCreate reads memberId, and initViews binds the adapter to
 * dataList and sends the first requestList. Each listener object takes this activity. Tapping a
 * row opens that person's home page for a result. onActivityResult then removes the row unless the
 * returned relation is still "Friend" and there is no block.
 */
package com.ixdarix.knowchat.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.KcPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.person.PersonHomeInfoActivity;
import com.ixdarix.knowchat.adapter.FriendListAdapter;
import com.ixdarix.knowchat.entity.BlacklistMember;
import com.ixdarix.knowchat.entity.FriendListRequest;
import com.ixdarix.knowchat.entity.RelationRequest;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.view.CommonDialog;
import com.ixdarix.knowchat.config.ConfigKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表
 *
 */
public class MineFriendListActivity extends BaseActivity {
	private RequestQueue requestQueue;

	KcPullToRefreshListView listView;
	TextView emptyView;
	FrameLayout progressRing; // 请求进度信息环

	private LinearLayout statusBar;

	FriendListAdapter adapter; // 好友列表的适配器
	/**
	 * Shared by openPersonHome and the check in onActivityResult.
	 */
	public int requestCode = 101;

	/**好友列表的数据源**/
	List<BlacklistMember> dataList = new ArrayList<BlacklistMember>();

	/**当前用户的ID**/
	private String memberId = "";

	/**当前页面列表数据的最后记录标识ID**/
	String lastId = "";

	/**当前页面列表数据的最后记录时间**/
	String lastTime = "";

	/**页面列表的请求方式，是刷新请求，还是加载请求**/
	String loadMode = "initData";

	/**开启PersonHomeInfoActivity前选择的列表项**/
	private BlacklistMember selectedItem = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_friendlist_activity);
		requestQueue = RequestManager.getInstance(this).getRequestQueue();

		memberId = PreferenceUtils.getString(this, ConfigKeys.MEMBER_ID_KEY);
		initViews();
	}

	/**
	 * 初始化视图
	 */
	@SuppressWarnings("deprecation")
	private void initViews() {
		ImageView backButton = (ImageView) findViewById(R.id.ivCommonBack);
		backButton.setOnClickListener(this);
		listView = (KcPullToRefreshListView) findViewById(R.id.pullLvMineFriendList);
		// Only pulling up from the bottom triggers the refresh listener.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new FriendRefreshListener(this));
		((ListView)listView.getRefreshableView()).setOnItemClickListener(new FriendItemClickListener(this));
		emptyView = (TextView) findViewById(R.id.tvEmptyView);
		progressRing = (FrameLayout) findViewById(R.id.fmProgressRing);
		adapter = new FriendListAdapter(this, dataList);
		listView.setAdapter(adapter);
		progressRing.setVisibility(View.VISIBLE);


		statusBar = (LinearLayout) findViewById(R.id.statusbar);
		StatusBarUtils.setStatusBarColor(this, statusBar,"black");


		// First load, with loadMode still "initData".
		requestList();
	}

	/**
	 * 向服务器请求
	 */
	final void requestList() {
		FriendListRequest friendRequest = new FriendListRequest(memberId);
		// "initData" starts with an empty lastId and lastTime "0"; otherwise lastId and lastTime
		// continue from the stored position.
		if("initData".equals(loadMode)){
			friendRequest.lastId = "";
			friendRequest.lastTime = "0";
		}else{
			friendRequest.lastId = lastId;
			friendRequest.lastTime = lastTime;
		}
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST, friendRequest.getUrl(), new FriendListSuccessListener(this), new FriendListErrorListener(this), new RetryPolicy(10000, 1, 1.0f));
		apiRequest.setParams(friendRequest.getParams());
		apiRequest.setTag(RequestManager.getRequestTag(this));
		requestQueue.add(apiRequest);
	}

	/**
	 * 打开个人主页页面
	 *
	 * @param member 被点击的列表项对应的好友对象
	 */
	public void openPersonHome(BlacklistMember member) {
		String selectedMemberId = member.memberId;
		// An empty member ID opens nothing; selectedItem is kept to match the result.
		if(StringUtils.isNotEmpty(selectedMemberId)){
			selectedItem = member;
			Intent intent = new Intent(this, PersonHomeInfoActivity.class);
			intent.putExtra("memberID", member.memberId);
			startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 弹出取消好友/删除好友对话框
	 * @param member
     */
	public void confirmRemoveFriend(BlacklistMember member){
		CommonDialog dialog = new CommonDialog(this).init();
		dialog.setMessage((CharSequence) getString(R.string.kc_attention_decrease));
		dialog.setButtonTexts(null, null);
		// The listener keeps the member so that confirming calls deleteFriend with it.
		dialog.setPositiveButton(null, new DeleteFriendConfirmListener(this, member));
		dialog.show();
	}

	/**
	 * 发出取消好友/删除好友的请求
	 * @param member
     */
	final void deleteFriend(BlacklistMember member){
		progressRing.setVisibility(View.VISIBLE);
		RelationRequest relationRequest = new RelationRequest(member.memberId, memberId);
		// Uses the same cancel URL and parameters as the other relation lists, with no retry
		// policy.
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST, relationRequest.getCancelUrl(), new DeleteFriendSuccessListener(this, member), new DeleteFriendErrorListener(this), null);
		apiRequest.setParams(relationRequest.getCancelParams());
		apiRequest.setTag(RequestManager.getRequestTag(this));
		requestQueue.add(apiRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//用户可能在个人主页修改列表或对原始列表修改
		if(this.requestCode == requestCode && data != null){
			String rMemberId = data.getStringExtra(ConfigKeys.MEMBER_ID_KEY);
			if(selectedItem != null && selectedItem.memberId.equals(rMemberId)){
				String relationType = data.getStringExtra("RelationType");
				String blackType = data.getStringExtra("BlackType");
				// Any value other than "Friend", including a missing extra (null), removes the
				// row. Example: "Attention" removes it, and "Friend" keeps it unless a block
				// follows.
				if(!"Friend".equals(relationType)){
					dataList.remove(selectedItem);
					adapter.notifyDataSetChanged();
				}
				// If the row was already removed above, this remove finds nothing and the list
				// stays the same.
				if("MyBlack".equals(blackType) || "MutualBlack".equals(blackType)){
					dataList.remove(selectedItem);
					adapter.notifyDataSetChanged();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
			case R.id.ivCommonBack:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Here requests are cancelled before super.onDestroy, the reverse of the other two lists.
		// Either way, pending tagged requests are dropped before their listeners reach this
		// activity.
		if(requestQueue != null){
			requestQueue.cancelAll(RequestManager.getRequestTag(this));
		}
		super.onDestroy();
	}

}
