/*
 * Shows the logged-in member's withdrawal records in a pull-to-refresh list whose rows can be
 * clicked. onCreate checks the shared login state. Without a member ID it only shows the
 * not-logged-in dialog. Otherwise it creates the request pack from the member ID, builds the list
 * and its listeners in initView, and sends the first query with updateData. The query is a POST on
 * the shared Volley queue, handled by the withdraw success and error listener classes, and it is
 * tagged so onDestroy can cancel it.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.adapter.WithdrawListAdapter;
import com.ixdarix.knowchat.entity.Withdraw;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.WithdrawRequestPack;
import com.ixdarix.knowchat.entity.WithdrawResponsePack;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountWithdrawActivity extends BaseActivity {

    private RequestQueue mQueue;

    /**
     * Built from the member ID read directly from the login state; unlike the other record
     * screens, the ID is not kept in a field.
     */
    WithdrawRequestPack onPack;

    WithdrawResponsePack toPack;

    PullToRefreshListView pullToRefreshListView;

    private ListView listView;

    private ImageView goBackImageView;

    /**
     * The same instance is given to the adapter in initView.
     */
    List<Withdraw> withdrawList = new ArrayList<Withdraw>();

    WithdrawListAdapter listAdapter;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing member or empty ID shows the dialog and skips all setup, so mQueue and onPack
        // stay null.
        if (MyApplication.loginMember == null || StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
            DialogUtil.showNotLoggedInDialog(this);
        } else {
            context = this;
            mQueue = RequestManager.getInstance(this).getRequestQueue();
            onPack = new WithdrawRequestPack(MyApplication.loginMember.memberID);
            initView();
            updateData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PageNameUtil.getPageName("", this));
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PageNameUtil.getPageName("", this));
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.goBackIcon_accountWithdraw:
            finish();
            break;
        default:
            break;
        }
    }

    public void initView() {
        setContentView(R.layout.activity_account_withdraw);
        goBackImageView = (ImageView) findViewById(R.id.goBackIcon_accountWithdraw);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView_accountWithdraw);
        // BOTH enables pull-down and pull-up refresh, both going to one refresh listener.
        pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new WithdrawRefreshListener(this));
        // Row taps go to WithdrawItemClickListener, which is given this activity.
        pullToRefreshListView.setOnItemClickListener(new WithdrawItemClickListener(this));
        listAdapter = new WithdrawListAdapter(this, withdrawList, R.layout.listitem_account_withdraw);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setAdapter(listAdapter);
        goBackImageView.setOnClickListener(this);
    }

    /**
     * Uses onPack and mQueue, so it only works after onCreate's logged-in branch.
     */
    final void updateData() {

        ApiRequest pRequest = new ApiRequest(Request.Method.POST, onPack.getUrl(), new WithdrawSuccessListener(this), new WithdrawErrorListener(this));
        pRequest.setBody(onPack.getBody());
        // onDestroy cancels by this same tag.
        pRequest.setTag(RequestManager.getRequestTag(this));
        mQueue.add(pRequest);

    }

    @Override
    protected void onDestroy() {
        // Covers the not-logged-in case, where the queue was never fetched.
        if (mQueue != null) {
            mQueue.cancelAll(RequestManager.getRequestTag(this));
        }
        super.onDestroy();
    }
}
