/*
 * Shows the dynamics (posts) of the member whose ID comes in the launching intent, loading them
 * from the server with Volley POST requests. onCreate builds the views, registers a broadcast
 * receiver for the "mydynamic" action and sends the first query. Pulling down repeats that query
 * with an empty cursor, and pulling up sends one that carries cursorLocation; each request is
 * answered by listener objects built with this activity. Reply taps coming from the adapter store
 * their request, comment and dynamic in fields and open a comment dialog wired to mHandler. Item
 * taps open a detail screen whose result updates the counts shown in the list.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.ChatPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.adapter.FriendCircleAdapter;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.detail.CommentInputDialog;
import com.ixdarix.knowchat.entity.AddCommentRequest;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.entity.DynamicComment;
import com.ixdarix.knowchat.entity.DynamicCommentMessage;
import com.ixdarix.knowchat.entity.GiftReceive;
import com.ixdarix.knowchat.entity.ResendDialog;
import com.ixdarix.knowchat.utils.DateUtil;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for clicks, layout changes, scrolling, item taps, pull-to-refresh and
 * adapter replies, so every callback shares the fields below.
 */
public class MyDynamicActivity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, FriendCircleAdapter.ReplyListener {

    // 帖子列表
    List<Dynamic> dynamicList = new ArrayList<>();
    // 请求队列
    private RequestQueue mQueue;
    public boolean isCreate = false;

    LinearLayout nonelayout;

    // 自定义布局
    private LinearLayout rootview;

    Resources mResources;
    /**
     * Member whose dynamics are listed, read from the "memberId" extra; it is also compared with
     * the logged-in member to decide whether posting is offered.
     */
    String memberId = "";
    /**
     * Last measured height taken up by the soft keyboard; onGlobalLayout only overwrites it when
     * the gap exceeds 100 pixels.
     */
    int heightDifference;
    int screenHeight;

    FriendCircleAdapter friendCircleAdapter;
    ChatPullToRefreshListView listView;
    ListView mListView;
    FrameLayout progressLayout;

    private int dynimal_gift_type = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydynamic);
        mResources = getResources();
        mQueue = RequestManager.getInstance(this).getRequestQueue();
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        memberId = getIntent().getStringExtra("memberId");
        initViews();
        registerBoradcastReceiver();

        if (MyApplication.loginMember != null) {
            // Cached once here, while the query methods read MyApplication.loginMember again on
            // each call.
            login_MemberID = MyApplication.loginMember.memberID;
        }
        // Sent after the receiver is registered, so a "mydynamic" broadcast arriving while the
        // list loads is still caught.
        queryNearDynamic();

    }

    private void initViews() {
        ImageView backbtn = (ImageView) findViewById(R.id.title_back);
        ImageView releasebtn = (ImageView) findViewById(R.id.release_btn);
        backbtn.setOnClickListener(this);
        releasebtn.setOnClickListener(this);

        progressLayout = (FrameLayout) findViewById(R.id.progress_layout);
        // The loading indicator starts visible until a response arrives.
        progressLayout.setVisibility(View.VISIBLE);
        nonelayout = (LinearLayout) findViewById(R.id.nonelayout);
        rootview = (LinearLayout) findViewById(R.id.rootview);

        listView = (ChatPullToRefreshListView) findViewById(R.id.nearlist);
        friendCircleAdapter = new FriendCircleAdapter(this, dynamicList, 3);
        friendCircleAdapter.setReplyListener(this);
        listView.setAdapter(friendCircleAdapter);
        // Item clicks go to the inner ListView rather than the pull-to-refresh wrapper, so click
        // positions include that view's header rows.
        mListView = listView.getRefreshableView();
        mListView.setOnItemClickListener(this);

        listView.setOnRefreshListener(this);
        // BOTH turns on pulling from either end, which routes to onPullDownToRefresh and
        // onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Watches layout passes of the root view so onGlobalLayout can measure the keyboard.
        rootview.getViewTreeObserver().addOnGlobalLayoutListener(this);
        if (MyApplication.loginMember != null) {
            // Viewing another member's dynamics hides the release button, so only the owner can
            // post from here.
            if (!memberId.equals(MyApplication.loginMember.memberID)) {
                releasebtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count header rows; with one header, a tap at position 1 maps to adapter item
        // 0.
        Dynamic dynamic = (Dynamic) friendCircleAdapter.getItem(position - mListView.getHeaderViewsCount());
        // Every field of the message is empty because the tap targets the dynamic itself, not a
        // particular comment.
        DynamicCommentMessage message = new DynamicCommentMessage();
        message.dynamicID = "";
        message.memberID = "";
        message.dcID = "";
        message.nickname = "";
        Intent intentInterlocution = new Intent(MyDynamicActivity.this, DynamicDetailActivity.class);
        intentInterlocution.putExtra("dynamicID", dynamic.dynamicID);
        intentInterlocution.putExtra("memberID", dynamic.memberID);
        intentInterlocution.putExtra("DynamicCommentMessage", message);
        intentInterlocution.putExtra("type", 3);
        // Request code 101 is matched in onActivityResult to copy the detail screen's updated
        // counts back into the adapter.
        startActivityForResult(intentInterlocution, 101);
    }

    String login_MemberID = "";
    String NotFriend = "#FAILURE#$HisBlack$";
    String dynimalNotExsite = "#FAILURE#$DynamicNotExist$";
    String illegel = "#FAILURE#$Comment_Illegal$";
    String forbidComment = "#FAILURE#$DynamicCommentIncrease_Forbid$";

    DynamicComment mComment;
    Dynamic mDynamic;
    AddCommentRequest onPack;

    @Override
    public void reply(boolean isReply, int position, final int replyReceive, int giftReceive, String replyName, AddCommentRequest request, DynamicComment mComment, Dynamic mDynamic) {
        this.onPack = request;
        this.mComment = mComment;
        this.mDynamic = mDynamic;
        String hintStr;
        if (isReply) {
            hintStr = "回复  " + replyName + " : ";
        } else {
            hintStr = "发布评论";
        }
        final CommentInputDialog replyDialog = new CommentInputDialog(MyDynamicActivity.this, mHandler, 107, hintStr);
        replyDialog.show();
        // The half-second delay lets the dialog finish showing before the posted task acts on it.
        mHandler.postDelayed(new PicMsgComparator(MyDynamicActivity.this, replyDialog, replyReceive), 500);
    }

    /**
     * Built at field initialisation with this activity, then shared by the comment dialog and the
     * delayed task in reply.
     */
    Handler mHandler = new MemberIdleSuccessListener(this);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 刷新当前页数据
     */
    public void refreshData(Dynamic dynamic) {
        // Inserting at index 0 puts a freshly posted dynamic at the top of the list.
        dynamicList.add(0, dynamic);
        friendCircleAdapter.notifyDataSetChanged();
    }

    /**
     * Paging cursor sent only by queryDownPullDynamic; the other two queries pass an empty string
     * in its place.
     */
    String cursorLocation = "";

    /**
     * 获取动态
     */
    public void queryNearDynamic() {
        // Needs a logged-in member with a non-empty ID; otherwise no request is sent and the login
        // dialog appears.
        if (MyApplication.loginMember != null && !StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
            String time = DateUtil.getCurrentTime(DateUtil.DATE_FORMAT);
            // Arguments are the current time, the viewer's ID, the listed member's ID, the
            // "Dynamic" kind and an empty cursor, which asks for the first page.
            ResendDialog requestModel = new ResendDialog(time, MyApplication.loginMember.memberID, memberId, "Dynamic", "");
            ApiRequest apiRequest = new ApiRequest(Request.Method.POST, requestModel.getUrl(), new ReportClickListener(this), new CommentNegativeListener(this));
            apiRequest.setParams(requestModel.getParams());

            // The activity tag lets onDestroy cancel this request if the screen closes first.
            apiRequest.setTag((Object) RequestManager.getRequestTag(MyDynamicActivity.this));
            mQueue.add(apiRequest);
        } else {
            DialogUtil.showLoginDialog(MyDynamicActivity.this);
        }
    }

    /**
     * Sends the same first-page request as queryNearDynamic but with its own pair of listeners.
     */
    public void queryContitionNearDynamic() {
        // Stops any running refresh animation and jumps to the top before the new results arrive.
        listView.onRefreshComplete();
        listView.getRefreshableView().setSelection(0);
        if (MyApplication.loginMember != null && !StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
            String time = DateUtil.getCurrentTime(DateUtil.DATE_FORMAT);
            ResendDialog requestModel = new ResendDialog(time, MyApplication.loginMember.memberID, memberId, "Dynamic", "");
            ApiRequest apiRequest = new ApiRequest(Request.Method.POST, requestModel.getUrl(), new AudioCallingFragment(this), new ConditionNearErrorListener(this));
            apiRequest.setParams(requestModel.getParams());

            apiRequest.setTag((Object) RequestManager.getRequestTag(MyDynamicActivity.this));
            mQueue.add(apiRequest);
        } else {
            DialogUtil.showLoginDialog(MyDynamicActivity.this);
        }
    }

    /**
     * 从游标位置继续加载动态
     */
    public void queryDownPullDynamic() {
        if (MyApplication.loginMember != null && !StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
            String time = DateUtil.getCurrentTime(DateUtil.DATE_FORMAT);
            // Same request as the first-page query except that cursorLocation is passed so the
            // server continues after the last loaded item.
            ResendDialog requestModel = new ResendDialog(time, MyApplication.loginMember.memberID, memberId, "Dynamic", cursorLocation);
            ApiRequest apiRequest = new ApiRequest(Request.Method.POST, requestModel.getUrl(), new DownPullSuccessListener(this), new DownPullErrorListener(this));
            apiRequest.setParams(requestModel.getParams());
            apiRequest.setTag((Object) RequestManager.getRequestTag(MyDynamicActivity.this));
            mQueue.add(apiRequest);
        } else {
            DialogUtil.showLoginDialog(MyDynamicActivity.this);
        }
    }

    public void addComment(AddCommentRequest request) {
        if (MyApplication.loginMember != null && !StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
            // This request gets no tag, so the cancelAll in onDestroy does not stop it; the
            // request object is also handed to the first listener.
            ApiRequest apiRequest = new ApiRequest(Request.Method.POST, request.getUrl(), new MemberIdleErrorListener(this, request), new CallListener(this));
            apiRequest.setParams(request.getParams());
            mQueue.add(apiRequest);
        } else {
            DialogUtil.showLoginDialog(MyDynamicActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.release_btn:
                // Opened with startActivity, not for a result, so a new post reaches this list
                // some other way, such as the "mydynamic" broadcast or refreshData.
                Intent goRelease = new Intent(this, ReleaseContentActivity.class);
                startActivity(goRelease);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        queryNearDynamic();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        queryDownPullDynamic();
    }

    /**
     * Used as both the request code and the expected result code for the gift flow in
     * onActivityResult.
     */
    private static final int gift_send_code = 20;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case gift_send_code:
                switch (resultCode) {
                    case gift_send_code:
                        if (data != null) {
                            // The received gift and the "PortTypeID" value are passed to the
                            // adapter, which places the gift.
                            GiftReceive gift = (GiftReceive) data.getParcelableExtra("gift");
                            String ReceiveID = data.getStringExtra("PortTypeID");
                            friendCircleAdapter.updateGift(gift, ReceiveID);
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Result from the detail screen opened in onItemClick.
            case 101:
                if (resultCode == RESULT_OK) {
                    //重新设置赞、评论、赠送礼物数目
                    if (data != null) {
                        String praiseNum = data.getStringExtra("praiseNum");
                        String commentNum = data.getStringExtra("commentNum");
                        String giftNum = data.getStringExtra("giftNum");
                        ArrayList<DynamicComment> newCommentList = data.getParcelableArrayListExtra("newCommentList");
                        String dynamicID = data.getStringExtra("dynamicID");
                        // The adapter finds the entry by dynamicID and replaces its praise,
                        // comment and gift counts and its comment list.
                        friendCircleAdapter.updateComment(dynamicID, praiseNum, commentNum, giftNum, newCommentList);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void location(int postion) {

    }

    /**
     * The nickname and city arguments are ignored; any call simply reloads the first page.
     */
    public void changeCondition(String nickname, String city) {
        queryContitionNearDynamic();
    }

    /**
     * Built with this activity so the receiver can call back into it.
     */
    private BroadcastReceiver mBroadcastReceiver = new PickerInfoListener(this);

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // Only the "mydynamic" action is listened to.
        myIntentFilter.addAction("mydynamic");

        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }


    /**
     * Matches entries by tempKey. On success the entry gets its server dynamicID and shareKey; on
     * failure it is removed, and the empty layout is shown once the list is empty.
     */
    final void changeDynamicID(String tempKey, boolean success, String dynamicID, String shareKey) {
        for (int i = 0; i < dynamicList.size(); i++) {
            Dynamic dynamic3 = dynamicList.get(i);
            if (tempKey.equals(dynamic3.tempKey)) {
                if (success) {
                    dynamic3.dynamicID = dynamicID;
                    dynamic3.shareKey = shareKey;
                    friendCircleAdapter.notifyDataSetChanged();
                } else {
                    dynamicList.remove(dynamic3);
                    friendCircleAdapter.notifyDataSetChanged();
                    if (dynamicList.size() == 0) {
                        nonelayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void delete() {
        // Adapter callback after a delete; shows the empty placeholder when no dynamics remain.
        if (dynamicList.size() == 0) {
            nonelayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel and unregister share one try block, and any exception is swallowed so closing the
        // screen never fails here.
        try {
            mQueue.cancelAll(RequestManager.getRequestTag(MyDynamicActivity.this));
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
    }


    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootview.getWindowVisibleDisplayFrame(rect);
        // Root height minus the visible frame. With the keyboard up, a 1920-pixel root and a frame
        // from 72 to 1100 give 892, which is stored. With it down, a frame from 72 to 1920 gives
        // 72, which is below 100, so the previous value is kept.
        int heightDiff = rootview.getRootView().getHeight() - (rect.bottom - rect.top);
        if (heightDiff > 100) {
            heightDifference = heightDiff;
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
