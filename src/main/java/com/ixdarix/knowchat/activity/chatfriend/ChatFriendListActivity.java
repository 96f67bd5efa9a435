/*
 * Shows one of five people lists, picked by the "ChatFriendType" extra: friends, followed members,
 * fans, blacklist or a people search. Each list type has its own layout and request pack.
 * updateData clears or keeps rows and sends a tagged Volley POST built from that pack, with
 * response and error listeners that receive this activity. Row actions such as unfollow, follow
 * and unblacklist send their own POSTs, carrying the row position so that refreshItem can later
 * remove or update that row. The non-private final methods are the entry points for those helper
 * classes. onDestroy dismisses the dialogs, clears the handler and cancels every request carrying
 * this activity's tag.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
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
import com.ixdarix.knowchat.entity.Friend;
import com.ixdarix.knowchat.entity.FriendBrowseOnPack;
import com.ixdarix.knowchat.entity.FriendBrowseToPack;
import com.ixdarix.knowchat.entity.IncreaseAttentionPack;
import com.ixdarix.knowchat.entity.MyAttentionBrowseOnPack;
import com.ixdarix.knowchat.entity.MyAttentionBrowseToPack;
import com.ixdarix.knowchat.entity.MyBlacklistBrowseOnPack;
import com.ixdarix.knowchat.entity.MyBlacklistBrowseToPack;
import com.ixdarix.knowchat.entity.MyFansBrowseOnPack;
import com.ixdarix.knowchat.entity.MyFansBrowseToPack;
import com.ixdarix.knowchat.entity.NearbyPeopleInfo;
import com.ixdarix.knowchat.entity.PeopleSearchOnPack;
import com.ixdarix.knowchat.entity.PeopleSearchToPack;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 交友搜索页面
 */
public class ChatFriendListActivity extends BaseActivity {
    /**
     * Code given to BlacklistAlertDialog together with the shared handler, so its messages can be
     * told apart from those of the cancel-attention dialog.
     */
    private final static int BLACKLIST_DEC_AND_ATTENTION_INC = 600;

    private ImageView backImageView;
    FrameLayout progressLayout;
    LinearLayout nullHintLayout;
    PullToRefreshListView pullToRefreshListView; // 带动画效果的容器
    private ListView listView;
    private com.android.volley.RequestQueue queue;
    private Toast toast;

    /**
     * Indexed by chatFriendType, so its order must follow the AttentionRelation type values; the
     * entries are also the page names reported to analytics.
     */
    private int[] titles = {R.string.chat_friend_list, R.string.my_friends, R.string.my_attention, R.string.my_fans,
            R.string.blacklist, R.string.people_search};

    /**
     * Set once in onCreate and used to pick the layout, the adapter, the request type and how
     * refreshItem treats a row.
     */
    int chatFriendType = 0; // 当前交友类型
    private Handler handler = new ChatFriendListHandler(this);
    FriendBrowseOnPack friendBrowseOnPack; // 浏览好友列表请求参数包
    FriendBrowseToPack friendBrowseToPack; // 浏览好友列表应答数据包

    MyAttentionBrowseOnPack myAttentionBrowseOnPack; // 我的关注列表请求参数包
    MyAttentionBrowseToPack myAttentionBrowseToPack; // 我的关注列表应答数据包

    /**
     * 粉丝查询
     */
    MyFansBrowseOnPack myFansBrowseOnPack; // 粉丝查询请求参数包
    MyFansBrowseToPack myFansBrowseToPack; // 粉丝查询应答数据包

    String memberID;
    CancelAttentionDialog rmcDialog = null;
    BlacklistAlertDialog inMyBlackAlertDialog = null;
    PeopleSearchOnPack peopleSearchOnPack; // 人物搜索请求参数包
    PeopleSearchToPack peopleSearchToPack; // 人物搜索应答数据包

    /**
     * 我的黑名单
     */
    MyBlacklistBrowseOnPack myBlacklistBorwseOnPack; // 我的黑名单请求参数包
    MyBlacklistBrowseToPack myBlacklistBorwseToPack; // 我的黑名单应答数据包

    /**
     * Friend rows and people rows are kept in separate lists; only the list that matches
     * chatFriendType is ever filled.
     */
    ChatFriendBaseAdapter listAdapter;
    List<Friend> friendList = new ArrayList<Friend>(); // 好友列表
    List<NearbyPeopleInfo> peopleList = new ArrayList<NearbyPeopleInfo>(); // 人物列表List
    int currentPosition = -1;// 当前操作的条目位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queue = RequestManager.getInstance(this).getRequestQueue();
        Intent intent = getIntent();
        chatFriendType = intent.getIntExtra("ChatFriendType", 0);
        // Only 1 to titles.length - 1 is accepted. Anything else resets the type to 0 and finishes
        // before any layout is set.
        if (chatFriendType < 1 || chatFriendType >= titles.length) {
            chatFriendType = 0;
            ToastUtils.show(this, "invalid data");
            finish();
        } else {
            setContentView(getLayoutRes());
            // Without a logged-in member, only the login dialog is shown: views are not bound, the
            // dialogs are not created and no request is sent.
            if (MyApplication.loginMember == null || StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
                DialogUtil.showLoginDialog(this);
            } else {
                memberID = MyApplication.loginMember.memberID;
                rmcDialog = new CancelAttentionDialog(this, handler);
                inMyBlackAlertDialog = new BlacklistAlertDialog(this, handler, BLACKLIST_DEC_AND_ATTENTION_INC);
                // Only a people search takes its filters from the Intent; the other types build a
                // pack from memberID alone when their first request is sent.
                if (chatFriendType == AttentionRelation.PEOPLE_SEARCH) { // 人物搜索
                    peopleSearchOnPack = new PeopleSearchOnPack(memberID);
                    peopleSearchOnPack.nickname = intent.getStringExtra("nickname");
                    peopleSearchOnPack.regionType = intent.getStringExtra("regionType");
                    peopleSearchOnPack.regionName = intent.getStringExtra("regionName");
                    peopleSearchOnPack.gender = intent.getStringExtra("gender");
                    peopleSearchOnPack.ages = intent.getStringExtra("ages");
                    peopleSearchOnPack.provideChatYesNo = intent.getStringExtra("provideChatYesNo");
                }
                initView();
            }
        }
    }


    /**
     * 页面统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The page name comes from titles[chatFriendType]; an invalid type has already been reset
        // to 0, which keeps this index inside the array.
        MobclickAgent.onPageStart(this.getString(titles[chatFriendType]));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getString(titles[chatFriendType]));
        MobclickAgent.onPause(this);
    }

    private void initView() {
        backImageView = (ImageView) findViewById(R.id.cflist_iv_back);
        progressLayout = (FrameLayout) findViewById(R.id.progress_layout);
        nullHintLayout = (LinearLayout) findViewById(R.id.cflist_null_hint);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.cflist_listview);
        initListView();
        backImageView.setOnClickListener(this);
        updateData(true);
    }

    private int getLayoutRes() {
        // activity_friend is the default layout, used for the friend list and for any type not
        // matched below.
        int layoutRes = R.layout.activity_friend;
        if (chatFriendType == AttentionRelation.FRIEND_LIST) // 好友列表
        {
            layoutRes = R.layout.activity_friend;
        } else if (chatFriendType == AttentionRelation.MY_ATTENTION) {// 我的关注
            layoutRes = R.layout.activity_attention;
        } else if (chatFriendType == AttentionRelation.MY_FANS) {// 粉丝查询
            layoutRes = R.layout.activity_fans;
        } else if (chatFriendType == AttentionRelation.BLACKLIST) {// 我的黑名单
            layoutRes = R.layout.activity_blacklist;
        } else if (chatFriendType == AttentionRelation.PEOPLE_SEARCH) {// 人物搜索
            layoutRes = R.layout.activity_peoplesearch;
        }
        return layoutRes;
    }

    private void initListView() {
        // BOTH lets the list be pulled from either end; the refresh listener decides whether a
        // pull reloads the list or loads more.
        pullToRefreshListView.setMode(Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new RefreshListener(this));
        pullToRefreshListView.setOnItemClickListener(new ItemClickListener(this));
        listAdapter = getChatFriendListAdapter();
        listView = pullToRefreshListView.getRefreshableView();
        listView.setAdapter(listAdapter);

    }

    final void startPersonHome(String personID, String nickname, String gender, String age) {
        Intent intent = new Intent(this, PersonHomeActivity2.class);
        intent.putExtra("personID", personID);
        intent.putExtra("nickname", nickname);
        intent.putExtra("gender", gender);
        intent.putExtra("age", age);
        startActivity(intent);
    }

    /**
     * 获取交友ListAdapter
     */
    private ChatFriendBaseAdapter getChatFriendListAdapter() {
        // The friend list is the only type backed by Friend objects; every other type shares
        // peopleList and passes its type to PeopleListAdapter.
        if (chatFriendType == AttentionRelation.FRIEND_LIST) {
            listAdapter = new FriendListAdapter(this, this, memberID, friendList);
        } else {
            listAdapter = new PeopleListAdapter(this, this, memberID, chatFriendType, peopleList);
        }
        return listAdapter;
    }

    /**
     * 更新数据到列表
     *
     * @param isFirst true:重新初始化显示数据; false:累加显示数据
     */
    final void updateData(boolean isFirst) {
        progressLayout.setVisibility(View.VISIBLE);
        // A fresh load empties the list bound to this type and notifies the adapter, so old rows
        // disappear before the first page arrives.
        if (isFirst) {
            if (chatFriendType == AttentionRelation.FRIEND_LIST) {
                friendList.clear();
            } else {
                peopleList.clear();
            }
            listAdapter.notifyDataSetChanged();
        }
        // Posted through the activity's handler, so onDestroy's removeCallbacksAndMessages drops
        // it if it has not run yet.
        handler.postDelayed(new DelayedRefreshTask(this), 100);
        if (chatFriendType == AttentionRelation.FRIEND_LIST) {
            updateFriend(isFirst);
        } else if (chatFriendType == AttentionRelation.MY_ATTENTION) {
            updateAttention(isFirst);
        } else if (chatFriendType == AttentionRelation.MY_FANS) {
            updateFans(isFirst);
        } else if (chatFriendType == AttentionRelation.BLACKLIST) {
            updateBlackList(isFirst);
        } else if (chatFriendType == AttentionRelation.PEOPLE_SEARCH) {
            updatePeopleSearch(isFirst);
        } else {
            // An unknown type sends no request, so the spinner is hidden here at once.
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 我的好友
     *
     * @param isFirst true:重新初始化显示数据; false:累加显示数据
     */
    private void updateFriend(boolean isFirst) {
        // A new pack on a fresh load starts paging over; otherwise the existing pack is reused
        // with whatever state it holds for the next page.
        if (isFirst || friendBrowseOnPack == null) {
            friendBrowseOnPack = new FriendBrowseOnPack(memberID);
        }
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, friendBrowseOnPack.getUrl(),
                new FriendBrowseResponseListener(this), new FriendBrowseErrorListener(this));
        apiRequest.setRequestBody(friendBrowseOnPack.getRequestBody());
        // Every request carries the same per-activity tag, which is what lets onDestroy cancel
        // them all with one call.
        apiRequest.setTag((Object) RequestManager.getRequestTag(this));
        queue.add(apiRequest);
    }

    /**
     * 更新人物列表
     *
     * @param partList 要加入的人物
     */
    final void updatePeopleList(List<NearbyPeopleInfo> partList) {
        // A non-empty page is appended. An empty page after earlier rows shows the no-more toast,
        // for example page two returning nothing after twenty rows. An empty first page hides the
        // list and shows the empty hint.
        if (partList != null && partList.size() != 0) {
            peopleList.addAll(partList);
            listAdapter.notifyDataSetChanged();
        } else {
            if (peopleList != null && peopleList.size() != 0) {
                this.showToastAlert(R.string.no_more);
            } else {
                pullToRefreshListView.setVisibility(View.GONE);
                nullHintLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Stops both the pull-to-refresh animation and the full-screen progress layout, whichever of
     * them started the load.
     */
    final void completeRefresh() {
        pullToRefreshListView.onRefreshComplete();
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * 我的关注
     *
     * @param isFirst true:重新初始化显示数据; false:累加显示数据
     */
    private void updateAttention(boolean isFirst) {
        if (isFirst || myAttentionBrowseOnPack == null) {
            myAttentionBrowseOnPack = new MyAttentionBrowseOnPack(memberID);
        }
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, myAttentionBrowseOnPack.getUrl(),
                new AttentionBrowseResponseListener(this), new AttentionBrowseErrorListener(this));
        apiRequest.setRequestBody(myAttentionBrowseOnPack.getRequestBody());
        apiRequest.setTag((Object) RequestManager.getRequestTag(this));
        queue.add(apiRequest);
    }

    /**
     * 粉丝查询
     *
     * @param isFirst true:重新初始化显示数据; false:累加显示数据
     */
    private void updateFans(boolean isFirst) {
        if (isFirst || myFansBrowseOnPack == null) {
            myFansBrowseOnPack = new MyFansBrowseOnPack(memberID);
        }
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, myFansBrowseOnPack.getUrl(),
                new FansBrowseResponseListener(this), new FansBrowseErrorListener(this));
        apiRequest.setRequestBody(myFansBrowseOnPack.getRequestBody());
        apiRequest.setTag((Object) RequestManager.getRequestTag(this));
        queue.add(apiRequest);
    }

    /**
     * 我的黑名单
     *
     * @param isFirst true:重新初始化显示数据; false:累加显示数据
     */
    private void updateBlackList(boolean isFirst) {
        if (isFirst || myBlacklistBorwseOnPack == null) {
            myBlacklistBorwseOnPack = new MyBlacklistBrowseOnPack(memberID);
        }
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, myBlacklistBorwseOnPack.getUrl(),
                new BlacklistBrowseResponseListener(this), new BlacklistBrowseErrorListener(this));
        apiRequest.setRequestBody(myBlacklistBorwseOnPack.getRequestBody());
        apiRequest.setTag((Object) RequestManager.getRequestTag(this));
        queue.add(apiRequest);
    }

    /**
     * 人物搜索
     *
     * @param isFirst true:重新初始化显示数据; false:累加显示数据
     */
    private void updatePeopleSearch(boolean isFirst) {
        // The search pack holds the filters read from the Intent, so it is kept and only its
        // paging is reset, never rebuilt.
        if (isFirst) {
            peopleSearchOnPack.resetPaging();
        }
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, peopleSearchOnPack.getUrl(),
                new PeopleSearchResponseListener(this), new PeopleSearchErrorListener(this));
        apiRequest.setRequestBody(peopleSearchOnPack.getRequestBody());
        apiRequest.setTag((Object) RequestManager.getRequestTag(this));
        queue.add(apiRequest);
    }

    /**
     * 取消关注
     *
     * @param position 条目位置
     */
    final void decreaseAttention(int position) {
        // Progress is shown until a listener hides it; the position travels with the response
        // listener so that row can be updated after the server answers.
        progressLayout.setVisibility(View.VISIBLE);
        String attentionID;
        // The friend list is the only type whose rows live in friendList; every other type reads
        // the id from peopleList.
        if (chatFriendType == AttentionRelation.FRIEND_LIST) { // 我的好友
            attentionID = friendList.get(position).memberID;
        } else { // 我的关注 / 粉丝查询  / 人物搜索
            attentionID = peopleList.get(position).memberID;
        }
        DecreaseAttentionRequest decreaseAttentionRequest = new DecreaseAttentionRequest(memberID, attentionID);
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, decreaseAttentionRequest.getUrl(),
                new DecreaseAttentionResponseListener3(this, position), new DecreaseAttentionErrorListener4(this));
        apiRequest.setRequestBody(decreaseAttentionRequest.getRequestBody());
        apiRequest.setTag((Object) RequestManager.getRequestTag(this));
        queue.add(apiRequest);
    }

    /**
     * 加入关注
     *
     * @param position 条目位置
     */
    final void increaseAttention(int position) {
        progressLayout.setVisibility(View.VISIBLE);
        // The member id is always read from peopleList, so this call expects a people-list type
        // rather than the friend list.
        IncreaseAttentionPack increaseAttentionPack = new IncreaseAttentionPack(memberID, peopleList.get(position).memberID);
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, increaseAttentionPack.getUrl(),
                new IncreaseAttentionResponseListener2(this, position), new IncreaseAttentionErrorListener3(this));
        apiRequest.setRequestBody(increaseAttentionPack.getRequestBody());
        apiRequest.setTag((Object) RequestManager.getRequestTag(this));
        queue.add(apiRequest);
    }

    /**
     * 解除黑名单
     */
    final void decreaseBlacklist(int position, boolean isJoinAttention) {
        progressLayout.setVisibility(View.VISIBLE);
        // isJoinAttention is passed through to the response listener along with the position,
        // which decides what happens after the member is removed from the blacklist.
        DecreaseBlacklistPack decreaseBlacklistPack = new DecreaseBlacklistPack(memberID, peopleList.get(position).memberID);
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, decreaseBlacklistPack.getUrl(),
                new DecreaseBlacklistResponseListener2(this, isJoinAttention, position),
                new DecreaseBlacklistErrorListener3(this));
        apiRequest.setRequestBody(decreaseBlacklistPack.getRequestBody());
        apiRequest.setTag((Object) RequestManager.getRequestTag(this));
        queue.add(apiRequest);
    }

    final void refreshItem(int position, String chatDirection, String chatToType) {
        // In the friend, following and blacklist lists the affected member no longer belongs
        // there, so the row is removed and later positions shift down by one.
        if (chatFriendType == AttentionRelation.FRIEND_LIST) { // 我的好友
            friendList.remove(position);
            listAdapter.notifyDataSetChanged();
            pullToRefreshListView.onRefreshComplete();
        } else if (chatFriendType == AttentionRelation.MY_ATTENTION || chatFriendType == AttentionRelation.BLACKLIST) {
            peopleList.remove(position);
            listAdapter.notifyDataSetChanged();
            pullToRefreshListView.onRefreshComplete();
        } else { // 人物搜索/粉丝查询
            // Search and fan rows stay in the list; only their relation fields change, so
            // positions stay valid for later actions.
            peopleList.get(position).chatDirection = chatDirection;
            peopleList.get(position).chatToType = chatToType;
            listAdapter.notifyDataSetChanged();
            pullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if (v == backImageView) {
            this.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        // The shared toast is cancelled so a pending message does not stay on screen after the
        // page is hidden.
        if (toast != null) {
            toast.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing are dismissed before the window goes away; the two fields stay
        // null when no member was logged in, which closeDialog allows.
        closeDialog(rmcDialog);
        closeDialog(inMyBlackAlertDialog);
        // Passing null removes every pending callback and message, including a delayed refresh
        // task that has not run yet.
        handler.removeCallbacksAndMessages(null);
        if (queue != null) {
            // Pending requests with this activity's tag are cancelled so their listeners are not
            // handed an activity that is already destroyed.
            queue.cancelAll(RequestManager.getRequestTag(this));
        }
        super.onDestroy();
    }

    private void closeDialog(Dialog dg) {
        if (dg != null && dg.isShowing()) {
            dg.dismiss();
        }
    }

    final void showToastAlert(int msgId) {
        if (!this.isFinishing()) {
            // One Toast is reused and only its text is replaced, so quick repeated alerts update a
            // single message instead of queuing several; nothing is shown once the activity is
            // finishing.
            if (toast == null) {
                toast = Toast.makeText(this, msgId, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msgId);
            }
            toast.show();
        }
    }

}
