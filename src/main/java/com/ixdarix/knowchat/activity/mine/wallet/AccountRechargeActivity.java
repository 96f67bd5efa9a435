/*
 * Shows the logged-in member's recharge records in a pull-to-refresh list. onCreate checks the
 * shared login state. Without a member ID it only shows the not-logged-in dialog and sets up
 * nothing else. Otherwise it creates the request pack from the member ID, calls initView to build
 * the list and then updateData to send the first query. That query is a POST on the shared Volley
 * queue with the recharge success and error listener classes, tagged so onDestroy can cancel it if
 * it is still pending.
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
import com.ixdarix.knowchat.adapter.RechargeListAdapter;
import com.ixdarix.knowchat.entity.Recharge;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.RechargeRequestPack;
import com.ixdarix.knowchat.entity.RechargeResponsePack;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountRechargeActivity extends BaseActivity {

    /**
     * Filled from the login state only in the logged-in branch of onCreate.
     */
    private String memberID;

    private RequestQueue mQueue;

    /**
     * One pack per activity, so repeated queries send identical URL and body.
     */
    RechargeRequestPack onPack;

    RechargeResponsePack toPack;

    PullToRefreshListView pullToRefreshListView;

    private ListView listView;

    private ImageView goBackImageView;

    /**
     * The adapter is created around this same list instance.
     */
    List<Recharge> rechargeList = new ArrayList<Recharge>();

    RechargeListAdapter listAdapter;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this is true the method ends after the dialog, leaving the view, queue and pack
        // null.
        if (MyApplication.loginMember == null || StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
            DialogUtil.showNotLoggedInDialog(this);
        } else {
            memberID = MyApplication.loginMember.memberID;
            context = this;
            mQueue = RequestManager.getInstance(this).getRequestQueue();
            onPack = new RechargeRequestPack(memberID);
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

        case R.id.goBackIcon_accountRecharge:
            finish();
            break;
        default:
            break;
        }
    }

    public void initView() {
        setContentView(R.layout.activity_account_recharge);
        goBackImageView = (ImageView) findViewById(R.id.goBackIcon_accountRecharge);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView_accountRecharge);
        // BOTH allows refresh from the top and from the bottom, both handled by one listener.
        pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new RechargeRefreshListener(this));
        listAdapter = new RechargeListAdapter(this, rechargeList, R.layout.listitem_account_recharge);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setAdapter(listAdapter);
        goBackImageView.setOnClickListener(this);
    }

    /**
     * Depends on onPack and mQueue being set, which happens only when a member is logged in.
     */
    final void updateData() {

        ApiRequest pRequest = new ApiRequest(Request.Method.POST, onPack.getUrl(), new RechargeSuccessListener(this), new RechargeErrorListener(this));
        pRequest.setBody(onPack.getBody());
        // Tagged with this activity so the cancelAll call in onDestroy can find it.
        pRequest.setTag(RequestManager.getRequestTag(this));
        mQueue.add(pRequest);

    }
  
    @Override
    protected void onDestroy() {
        // Null when the not-logged-in branch skipped setup.
        if (mQueue != null) {
            mQueue.cancelAll(RequestManager.getRequestTag(this));
        }
        super.onDestroy();
    }
}
