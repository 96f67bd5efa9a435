/*
 * Shows the logged-in member a pull-to-refresh list of nearby members and lets them change
 * relations with the people in it. onCreate builds peopleNearbyOnPack, which carries the search
 * filter and location, creates the dialogs and calls initView, which wires the list and calls
 * getLocation. getLocation either reuses a location already in the pack or starts the location
 * client and schedules pnRun on handler; updateData posts the nearby request, whose listeners fill
 * peopleList. The follow, unfollow and unblock calls each post a request whose listener is given
 * the row position, so refreshItem can later update that row in place. Every request carries this
 * activity's tag, so onDestroy can cancel all of them at once.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.adapter.ChatFriendBaseAdapter;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.AttentionRelation;
import com.ixdarix.knowchat.entity.DecreaseAttentionRequest;
import com.ixdarix.knowchat.entity.DecreaseBlacklistPack;
import com.ixdarix.knowchat.entity.IncreaseAttentionPack;
import com.ixdarix.knowchat.entity.NearbyPeopleInfo;
import com.ixdarix.knowchat.entity.PeopleNearbyPack;
import com.ixdarix.knowchat.entity.PeopleNearbyResultPack;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人
 */
public class PeopleNearbyActivity extends 
	BaseActivity {
    private static final int GET_LOCATION_SUCCESS = 200; // 获取地址信息
    /**
     * Handed to PeopleNearbyFilterDialog together with handler.
     */
    private static final int PEOPLE_NEARBY_FILTER = 300; // 附件的人过滤器
    /**
     * Handed to BlacklistAlertDialog together with handler.
     */
    private static final int BLACKLIST_DEC_AND_ATTENTION_INC = 600; // 减少我的黑名单数,我关注的人数
	
    private ImageView backImageView; // 返回按钮
    TextView filterTextView; // 过滤按钮
    PullToRefreshListView pullToRefreshListView; // 上下拉刷新列表
    private ListView listView; // 列表
    FrameLayout progressLayout; // 进度条
    private LinearLayout nullHintLayout; // 没有人
    private LinearLayout locationFailHintLayout; // 定位失败
    
    Context context; // 上下文
    String memberID;
    /**
     * Passed to the list adapter so it knows which list kind it is drawing.
     */
    private int chatFriendType = AttentionRelation.PEOPLE_NEARBY;
    ChatFriendBaseAdapter listAdapter; // 列表适配器
    /**
     * The adapter is given this same list object, so clearing it or editing an element and then
     * calling notifyDataSetChanged is how rows change.
     */
    List<NearbyPeopleInfo> peopleList = new ArrayList<NearbyPeopleInfo>(); // 附近的人
    PeopleNearbyPack peopleNearbyOnPack; // 附近的人请求
    PeopleNearbyResultPack peopleNearbyToPack; // 附近的人返回结果
    
    private PeopleNearbyFilterDialog pnfDialog = null; // 附近的人过滤器対话框
    CancelAttentionDialog rmcDialog = null; // 确定从他的黑名单中移除，或取消关注他
    BlacklistAlertDialog inMyBlackAlertDialog = null; // 你已经被我拉黑，如需聊天，请取消将我加入黑名单

    /**
     * -1 means no row is selected yet.
     */
    int currentPosition = -1; // 当前选中项
    com.android.volley.RequestQueue queue; // 网络请求队列
    /**
     * Every ShowLoadingTask and pnRun is posted here, so removeCallbacksAndMessages in onDestroy
     * stops all of them.
     */
    Handler handler = new PeopleNearbyHandler(this); // 操作处理器

    // 获取地址信息
	int runTimes4pn = 0; // 获取地址信息重试次数
	BDLocation pnLocation; // 附件的人地址坐标
	LocationClient pnLocationClient; // 附件的人地址坐标加载器
	/**
	 * One instance is reused, so each getLocation reposts the same task.
	 */
	Runnable pnRun = new LocationPollTask(this); // 获取地址信息加载线程

	private Toast toast; // 提示信息框
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peoplenearby);
        // Kept for initLocationClient, which builds the LocationClient from it.
        context = this;

        // 网络请求队列
        queue = RequestManager.getInstance(this).getRequestQueue();

        // When no member is logged in, initView and getLocation never run, so the views, the
        // dialogs and peopleNearbyOnPack all stay null.
        if (MyApplication.loginMember != null && !StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
            memberID = MyApplication.loginMember.memberID;
            // 附近的人请求
            peopleNearbyOnPack = new PeopleNearbyPack(memberID);
            // 男性会员默认只看女性
            if ("Male".equals(MyApplication.loginMember.gender)) {
                // A member whose gender is "Male" starts with the filter set to "Female"; the
                // filter dialog can change this later.
                peopleNearbyOnPack.gender = "Female";
            } else {
                peopleNearbyOnPack.gender = "";
            }
            
            // 确定从他的黑名单中移除，或取消关注他
            rmcDialog = new CancelAttentionDialog(this, handler);
            // 你已经被我拉黑，如需聊天，请取消将我加入黑名单
            inMyBlackAlertDialog = new BlacklistAlertDialog(this, handler,
            		BLACKLIST_DEC_AND_ATTENTION_INC);
            // 初始化附近的人界面
            initView();
        } else {
            // 会员未登录
            DialogUtil.showLoginDialog(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart(getString(R.string.people_nearby_2)); // 页面统计
		MobclickAgent.onResume(this); // 友盟统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.people_nearby_2)); // 页面统计
		MobclickAgent.onPause(this); // 友盟统计
    }

    /** 初始化附近的人界面 */
    private void initView() {
    	backImageView = (ImageView) findViewById(R.id.pn_iv_back);
    	backImageView.setOnClickListener(this);
        
        filterTextView = (TextView) findViewById(R.id.pn_tv_filter);
        filterTextView.setOnClickListener(this);

        progressLayout = (FrameLayout) findViewById(R.id.progress_layout);
        nullHintLayout = (LinearLayout) findViewById(R.id.pn_ll_null_hint);
        locationFailHintLayout = (LinearLayout) findViewById(R.id.pn_ll_loc_fail_hint);
        
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pn_listview);
        // BOTH lets a pull-down and a pull-up each trigger the refresh listener.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView
                .setOnRefreshListener(new PeopleNearbyRefreshListener(this));
        pullToRefreshListView
                .setOnItemClickListener(new PeopleNearbyItemClickListener(this));
        listView = pullToRefreshListView.getRefreshableView();
        // 设置列表适配器
        listAdapter = new PeopleNearbyListAdapter(this, this, memberID, chatFriendType,
                peopleList);
        listView.setAdapter(listAdapter);

        // The first load always takes the isUpdate path, so it clears the list and starts
        // locating.
        getLocation(true);
    }

    /**
     * 切换显示
     * 
     * @param nullHintVisibility 没有人
     * @param locationFailVisibility 定位失败
     * @param listVisibility 列表
     */
    final void switchLayout(int nullHintVisibility, int locationFailVisibility,
            int listVisibility) {
        nullHintLayout.setVisibility(nullHintVisibility);
        locationFailHintLayout.setVisibility(locationFailVisibility);
        pullToRefreshListView.setVisibility(listVisibility);
    }
    
    /**
     * 获取当前位置信息
     * 
     * @param isUpdate
     *            true:更新数据，false:刷新列表
     */
    final void getLocation(boolean isUpdate) {
    	// The progress overlay and the list are shown at once, and both hint layouts are hidden
    	// until a result decides which one applies.
    	progressLayout.setVisibility(View.VISIBLE);
		switchLayout(View.GONE, View.GONE, View.VISIBLE);
		handler.postDelayed(new ShowLoadingTask(this), 100);
        
    	// true always clears the rows and locates again; false skips locating and requests data
    	// directly when the pack already holds a location.
    	if (isUpdate) {
    		// 清空列表数据
        	peopleList.clear();
        	listAdapter.notifyDataSetChanged();
    	} else {
    		if (peopleNearbyOnPack.hasLocation()) {
    			updateData();
    			return;
    		}
    	}
    	
        // The client and its listener are created only once, so later calls reuse one client
        // instead of registering more listeners.
        if (pnLocationClient == null) {
        	pnLocationClient = initLocationClient();
        	pnLocationClient.registerLocationListener(new NearbyLocationListener(this));
        }
		// 开始定位
        pnLocationClient.start();
        // 重置标识
    	runTimes4pn = 0;
    	// 延迟获取location信息
        handler.postDelayed(pnRun, 1100);
    }
    
    /**
	 * 初始化地址加载器
	 */
	private LocationClient initLocationClient() {
		LocationClient locationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
		option.setCoorType("");
		// Asks for a new fix every 1000 ms for as long as the client is started.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		return locationClient;
	}

    /** 请求附近的人数据 */
    final void updateData() {
        // Posts the pack's URL and params; the response and error listeners receive this activity
        // so they can fill peopleList and switch layouts.
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, peopleNearbyOnPack.getUrl(),
                new NearbyPeopleResponseListener(this),
                new NearbyPeopleErrorListener(this));
        apiRequest.setParams(peopleNearbyOnPack.getParams());
        apiRequest.setTag((Object) RequestManager.getRequestTag(this));
        queue.add(apiRequest);
    }

	/** 减少我关注的人数 */
	final void decreaseAttention(int position) {
    	// position indexes peopleList, so it must be in range or get throws; the response listener
    	// is given the same position to update that row.
    	progressLayout.setVisibility(View.VISIBLE);

    	DecreaseAttentionRequest onPack = new DecreaseAttentionRequest(memberID, peopleList.get(position).memberID);
    	
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, onPack.getUrl(),
                new DecreaseAttentionResponseListener(this, position),
                new DecreaseAttentionErrorListener(this));
        
        apiRequest.setParams(onPack.getParams());
        apiRequest.setTag((Object) RequestManager.getRequestTag(this));
        queue.add(apiRequest);	
	}
	
	/** 增加我关注的人数 */
	final void increaseAttention(int position) {
    	// Same flow as decreaseAttention, except it sends IncreaseAttentionPack and uses the
    	// increase listeners.
    	progressLayout.setVisibility(View.VISIBLE);

    	IncreaseAttentionPack onPack = new IncreaseAttentionPack(memberID, peopleList.get(position).memberID);
    	
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, onPack.getUrl(),
                new IncreaseAttentionResponseListener(this, position),
                new IncreaseAttentionErrorListener(this));
        
        apiRequest.setParams(onPack.getParams());
        apiRequest.setTag((Object) RequestManager.getRequestTag(this));
        queue.add(apiRequest);
	}

	/** 减少我黑名单的人数 */
	final void decreaseBlacklist(int position) {
    	// Same flow as decreaseAttention, except it sends DecreaseBlacklistPack and uses the
    	// blacklist listeners.
    	progressLayout.setVisibility(View.VISIBLE);

    	DecreaseBlacklistPack onPack = new DecreaseBlacklistPack(memberID, peopleList.get(position).memberID);
    	
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, onPack.getUrl(),
                new DecreaseBlacklistResponseListener(this, position),
                new DecreaseBlacklistErrorListener(this));
        
        apiRequest.setParams(onPack.getParams());
        apiRequest.setTag((Object) RequestManager.getRequestTag(this));
        queue.add(apiRequest);
	}
	
	/**
	 * 刷新一个会员对应的列表项
	 * 
	 * @param position 列表索引值
	 * @param memberState 会员动态
	 * @param distance 距离
	 */
	final void refreshItem(int position, String memberState, String distance) {
		// The entry is changed in place rather than replaced, then the adapter redraws and any
		// running pull-refresh animation is closed.
		peopleList.get(position).memberState = memberState;
		peopleList.get(position).distance = distance;
		listAdapter.notifyDataSetChanged();
		pullToRefreshListView.onRefreshComplete();
	}
	
	@Override
	public void onClick(View v) {
	    // 返回按钮
	    if (v == backImageView) {
            onBackPressed();
        }
	    // 过滤按钮
	    if (v == filterTextView) {
	        // While the progress overlay is visible a load is in progress, so the filter is
	        // refused with a toast instead.
	        if (progressLayout.getVisibility() == View.VISIBLE) {
	            showToastAlert(R.string.retry_later);
	        } else {
	            // The button is disabled before the dialog opens, so a second tap cannot open
	            // another dialog.
	            filterTextView.setEnabled(false);
	            // 附近的人过滤器
                pnfDialog = new PeopleNearbyFilterDialog(this, handler, PEOPLE_NEARBY_FILTER,
                        peopleNearbyOnPack);
                pnfDialog.show();
	        }
        }
	}
	    
	@Override
	protected void onStop() {
	    // Cancelling here stops a queued toast from still appearing after the screen is gone.
	    if (toast != null) {
            toast.cancel();
        }
	    super.onStop();
	}

	@Override
	protected void onDestroy() {
	    // Dismisses any dialog still showing, drops pending handler tasks and cancels this
	    // activity's tagged requests, so no callback reaches a destroyed activity.
	    closeDialog(pnfDialog);
        closeDialog(rmcDialog);
        closeDialog(inMyBlackAlertDialog);
	    handler.removeCallbacksAndMessages(null);
	    if (queue != null) {
			queue.cancelAll(RequestManager.getRequestTag(this));
		}
	    super.onDestroy();
	}
	
	private void closeDialog(Dialog dialog) {
	    // Null-safe, because pnfDialog stays null until the filter is first opened and the other
	    // two stay null when no member is logged in.
	    if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
	}
	
	/** 打开提示信息框 */
    final void showToastAlert(int resId) {
        // A single Toast is reused and only its text changes, so fast repeated alerts replace each
        // other instead of piling up; nothing is shown while finishing.
        if (!this.isFinishing()) {
    	    if (toast == null) {
    	        toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
            } else {
                toast.setText(resId);
            }
    	    toast.show();
    	}
	}

}
