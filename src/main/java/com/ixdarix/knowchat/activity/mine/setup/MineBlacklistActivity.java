/*
 * Lists the current member's blacklist, opens a member's home page on tap and removes members
 * after a confirm dialog. onCreate reads the member id from preferences, and requestBlacklist
 * builds a page request from loadMode and the lastMarker/lastFlag cursor. The blacklist field is
 * the same list handed to BlacklistAdapter, so edits to it are followed by notifyDataSetChanged.
 * openPersonHome remembers the tapped member in selectedItem, and onActivityResult uses it to drop
 * that row when the returned block type no longer keeps it.
 */
package com.ixdarix.knowchat.activity.mine.setup;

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
import com.ixdarix.knowchat.adapter.BlacklistAdapter;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.person.PersonHomeInfoActivity;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.BlacklistMember;
import com.ixdarix.knowchat.entity.BlacklistPageParams;
import com.ixdarix.knowchat.entity.RemoveBlacklistParams;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.view.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的--> 设置--> 黑名单
 */
public class MineBlacklistActivity extends BaseActivity {

    private RequestQueue requestQueue;
    FrameLayout progressRing;
    KcPullToRefreshListView listView;
    TextView emptyView;
    BlacklistAdapter adapter;
    /**
     * Used both when launching the home page and when matching the result in onActivityResult.
     */
    public int requestCode = 101;
    /**
     * Handed to BlacklistAdapter in initViews; onActivityResult removes rows from this same
     * object, then notifies the adapter.
     */
    List<BlacklistMember> blacklist = new ArrayList<>();
    private String userId = "";
    /**
     * Paging cursor sent with non-initial requests; loadMode "initData" means the first page.
     */
    String lastMarker = "";
    String lastFlag = "";
    String loadMode = "initData";  // 默认初次加载
    /**
     * Set only when a home page is actually launched; onActivityResult compares the returned id
     * against it.
     */
    private BlacklistMember selectedItem = null;
    private LinearLayout statusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_setup_blacklist_activity);
        requestQueue = RequestManager.getInstance(this).getRequestQueue();
        userId = PreferenceUtils.getString(this, ConfigKeys.MEMBER_ID);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        statusBar = (LinearLayout) findViewById(R.id.statusbar);
        StatusBarUtils.setStatusBarColor(this, statusBar, "black");
        ImageView backView = (ImageView) findViewById(R.id.ivCommonBack);
        backView.setOnClickListener(this);
        listView = (KcPullToRefreshListView) findViewById(R.id.pullLvMineBlackList);
        // Only pulling at the list's end triggers the refresh listener, so a pull loads further
        // pages rather than reloading from the top.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullRefreshListener(this));
        ((ListView) listView.getRefreshableView()).setOnItemClickListener(new ItemClickListener(this));
        emptyView = (TextView) findViewById(R.id.tvEmptyView);
        progressRing = (FrameLayout) findViewById(R.id.fmProgressRing);
        adapter = new BlacklistAdapter(this, blacklist);
        listView.setAdapter(adapter);

        // The ring is shown before the first page is requested.
        progressRing.setVisibility(View.VISIBLE);
        requestBlacklist();
    }

    /**
     * 请求黑名单列表
     */
    final void requestBlacklist() {
        BlacklistPageParams params = new BlacklistPageParams(userId);
        // In "initData" mode the stored cursor is ignored and the request starts from marker ""
        // and flag "0". Any other mode resumes from the saved lastMarker and lastFlag.
        if ("initData".equals(loadMode)) { // 初始化
            params.lastMarker = "";
            params.lastFlag = "0";
        } else {
            params.lastMarker = lastMarker;
            params.lastFlag = lastFlag;
        }

        ApiRequest request = new ApiRequest(Request.Method.POST, params.getUrl(), new BlacklistResponseListener(this), new BlacklistErrorListener(this), new RetryPolicy(
            10000, 1, 1f));
        request.setParams(params.getParams());
        request.setTag(RequestManager.getRequestTag(this));
        requestQueue.add(request);
    }

    /**
     * 打开 对方个人主页
     */
    public void openPersonHome(BlacklistMember mMember) {
        // Members with an empty id can't be opened; selectedItem stays unchanged in that case.
        if (StringUtils.isNotEmpty(mMember.memberId)) {
            selectedItem = mMember;
            Intent intent = new Intent(this, PersonHomeInfoActivity.class);
            intent.putExtra("memberID", mMember.memberId);
            // Started for a result so the home page can report the member's block state back.
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 移出黑名单上 确认
     */
    public void confirmRemove(BlacklistMember mMember) {
        CommonDialog dialog = new CommonDialog(this).init();
        dialog.setMessage("是否确定移出黑名单");
        dialog.setButtonTexts(null, null);
        // The member goes to RemoveConfirmListener so the dialog's positive button acts on that
        // row.
        dialog.setPositiveButton("移出黑名单", new RemoveConfirmListener(this,mMember));
        dialog.show();
    }

    /**
     * 移出黑名单
     */
    final void removeFromBlacklist(BlacklistMember mMember) {
        progressRing.setVisibility(View.VISIBLE);

        // Request params hold the member being removed and the current user's id.
        RemoveBlacklistParams params = new RemoveBlacklistParams(mMember.memberId, userId);
        // RemoveResponseListener also receives the member, so the response can be tied to the row
        // it concerns.
        ApiRequest request = new ApiRequest(Request.Method.POST, params.getUrl(), new RemoveResponseListener(this,mMember), new RemoveErrorListener(this), null);
        request.setParams(params.getParams());
        request.setTag(RequestManager.getRequestTag(this));
        requestQueue.add(request);
    }

    @Override
    protected void onActivityResult(int requestCodeBack, int resultCode, Intent data) {
        // Only a result for this request code with data attached is handled. The member id is read
        // under the key PersonHomeInfoActivity writes it with.
        if ((requestCodeBack == requestCode) && (data != null)) {
            String memberID = data.getStringExtra(ConfigKeys.MEMBER_ID);
            String blackType = data.getStringExtra("BlackType");
            if (selectedItem != null && selectedItem.memberId.equals(memberID)) {
                // Any BlackType other than "MyBlack" or "MutualBlack", including null, removes the
                // row. For example, "MutualBlack" keeps it, while an absent extra drops it.
                if (!"MyBlack".equals(blackType) && !"MutualBlack".equals(blackType)) {
                    blacklist.remove(selectedItem);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        super.onActivityResult(requestCodeBack, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivCommonBack: // 返回
                onBackPressed();
            break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request still pending under this activity's tag.
        if (requestQueue != null) {
            requestQueue.cancelAll(RequestManager.getRequestTag(this));
        }
    }
}
