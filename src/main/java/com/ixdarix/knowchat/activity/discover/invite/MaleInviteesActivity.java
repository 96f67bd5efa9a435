/*
 * Shows how many people the user has invited and the register, call and charge rewards they
 * earned, then lists each invitee with an avatar and those three rewards. initViews wires the
 * views, adds two list headers and sends one POST built from the member ID and "Male". Response,
 * error, refresh, scroll and avatar-click handling is done by listener objects given this
 * activity, which is why requestInvitees and showSummary are package-private. The adapter and the
 * activity share one invitees list.
 */
package com.ixdarix.knowchat.activity.discover.invite;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.KcPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseFragmentActivity;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.Invitee;
import com.ixdarix.knowchat.entity.InviteesRequest;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.AvatarTransform;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 男性邀请页.
 */

public class MaleInviteesActivity extends BaseFragmentActivity implements View.OnClickListener {

    View headSubstitute;
    private TextView inviteeNumView,
                        registerRewardView,
                        callRewardView,
                        chargeRewardView,
                        registerRewardSumView,
                        callRewardSumView,
                        chargeRewardSumView;
    private ListView inviteeListView;
    KcPullToRefreshListView pullToRefreshList;

    InviteesAdapter adapter;
    List<Invitee> invitees = new ArrayList<>();
    Context context;
    private RequestQueue requestQueue;
    InviteesRequest inviteesRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.male_invitees_activity);
        context = this;

        // The queue is shared, and onDestroy cancels only the requests tagged with this activity.
        this.requestQueue = RequestManager.getInstance(this).getRequestQueue();

        initViews();
    }

    /** 初始化View.*/
    private void initViews() {
        StatusBarUtils.setStatusBar(this, findViewById(R.id.statusbar), "black");

        findViewById(R.id.vBack).setOnClickListener(this);

        headSubstitute = findViewById(R.id.vListHead2Substitute);
        // These three totals are found in the activity layout before the headers are added, even
        // though the second header reuses these IDs; the header copies come from head2.
        registerRewardSumView = (TextView) findViewById(R.id.tvRegisterRewardSum);
        callRewardSumView = (TextView) findViewById(R.id.tvCallRewardSum);
        chargeRewardSumView = (TextView) findViewById(R.id.tvChargeRewardSum);

        pullToRefreshList = (KcPullToRefreshListView) findViewById(R.id.ptrlvBody);
        // Headers and the adapter are attached to the ListView inside the pull-to-refresh wrapper.
        inviteeListView = (ListView) pullToRefreshList.getRefreshableView();

        // The headers go in before setAdapter, as older Android versions of ListView require.
        addListHeaders();

        // Pull-to-refresh starts disabled, though the refresh and scroll listeners are registered.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshList.setOnRefreshListener(new MaleInviteesRefreshListener(this));
        pullToRefreshList.setOnScrollListener(new MaleInviteesScrollListener(this));

        // The adapter keeps the activity's invitees object, so entries added to it appear after
        // notifyDataSetChanged.
        adapter = new InviteesAdapter(invitees);
        inviteeListView.setAdapter(adapter);

        // The request is built once, with the member ID and "Male", and every reload reuses it.
        inviteesRequest = new InviteesRequest(PreferenceUtils.getString(this, ConfigKeys.MEMBER_ID), "Male");
        requestInvitees();
      }

    /** 添加列表头部*/
    private void addListHeaders() {
        //总邀请页数据
        View head1 = LayoutInflater.from(context).inflate(R.layout.invitees_list_head, null);
        // The header is inflated with no parent, so the layout_* attributes on its root are
        // ignored.
        inviteeNumView = (TextView) head1.findViewById(R.id.tvInviteeNum);
        inviteeListView.addHeaderView(head1);

        //明细数据 邀请页数据
        View head2 = LayoutInflater.from(context).inflate(R.layout.male_invitees_list_head, null);
        registerRewardView = (TextView) head2.findViewById(R.id.tvRegisterRewardSum);
        callRewardView = (TextView) head2.findViewById(R.id.tvCallRewardSum);
        chargeRewardView = (TextView) head2.findViewById(R.id.tvChargeRewardSum);
        inviteeListView.addHeaderView(head2);
    }

    /** 请求邀请数据.*/
    final void requestInvitees() {
        // A null retry argument is passed here, unlike the RetryPolicy used on the report screen.
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST,  inviteesRequest.getUrl(),
                new MaleInviteesResponseListener(this), new MaleInviteesErrorListener(this), null);
        apiRequest.setParams(inviteesRequest.getParams());
        apiRequest.setTag(RequestManager.getRequestTag(this));
        requestQueue.add(apiRequest);
    }

    /**
     * 显示邀请汇总数据.
     * @param inviteeData 邀请数据
     */
    final void showSummary(Invitee inviteeData) {
        // In the summary, countOrHeadPhoto holds the invitee count; in each row the same field is
        // used as the avatar image.
        inviteeNumView.setText(Invitee.format(inviteeData.countOrHeadPhoto));
        registerRewardView.setText(Invitee.format(inviteeData.registerReward));
        callRewardView.setText(Invitee.format(inviteeData.callReward));
        chargeRewardView.setText(Invitee.format(inviteeData.chargeReward));
        // Each total is written both to the list header and to its copy in the activity layout, so
        // the two always match after a response.
        registerRewardSumView.setText(Invitee.format(inviteeData.registerReward));
        callRewardSumView.setText(Invitee.format(inviteeData.callReward));
        chargeRewardSumView.setText(Invitee.format(inviteeData.chargeReward));
    }

    /** 销毁时取消请求.*/
    @Override
    public void onDestroy() {
        // Cancels the pending invitee request by the tag set in requestInvitees.
        requestQueue.cancelAll(RequestManager.getRequestTag(this));
        super.onDestroy();
    }

    /** 点击事件接收*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vBack:
                finish();
                break;

        }
    }

    /**
     * Each row stores an InviteeViewHolder in its tag, so binding a recycled row skips the view
     * lookups.
     */
    class InviteesAdapter extends BaseAdapter {

        private List<Invitee> invitees;

        public InviteesAdapter(List<Invitee> invitees) {
            this.invitees = invitees;
        }

        @Override
        public int getCount() {
            // The count covers only invitees; ListView adds the two headers itself and offsets
            // positions past them.
            return invitees.size();
        }

        @Override
        public Object getItem(int position) {
            return invitees.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InviteeViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.male_invitees_list_item, parent, false);
                viewHolder = new InviteeViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (InviteeViewHolder) convertView.getTag();
            }

            viewHolder.bind(position);
            return convertView;
        }

        class InviteeViewHolder {

            ImageView avatarView;
            TextView registerRewardView,
                        callRewardView,
                chargeRewardView;

            InviteeViewHolder(View container) {
                avatarView = (ImageView) container.findViewById(R.id.ivUserIcon);
                registerRewardView = (TextView) container.findViewById(R.id.tvRegisterReward);
                callRewardView = (TextView) container.findViewById(R.id.tvCallReward);
                chargeRewardView = (TextView) container.findViewById(R.id.tvChargeReward);
            }

            void bind(int position) {
                // The position is already header-free, so it indexes invitees directly.
                Invitee invitee = invitees.get(position);

                // The avatar is loaded as a circle-cropped bitmap, with news_bg_head shown while
                // loading and on error.
                mGlideManager.asBitmap().load(invitee.countOrHeadPhoto)
                        .circleCrop().placeholder(R.drawable.news_bg_head).error(R.drawable.news_bg_head)
                        .into(new AvatarTransform(avatarView));

                // 注册奖励为 0 时显示占位符
                if ("0".equals(invitee.registerReward)) {
                    registerRewardView.setText("- -");
                } else {
                    // Only the exact string "0" gets the placeholder; for example, "0.00" or an
                    // empty string still goes through Invitee.format.
                    registerRewardView.setText(Invitee.format(invitee.registerReward));
                }
                // The call and charge rewards have no zero check and are always formatted.
                callRewardView.setText(Invitee.format(invitee.callReward));
                chargeRewardView.setText(Invitee.format(invitee.chargeReward));

                // A fresh listener on each bind keeps a recycled row pointing at the invitee it
                // shows now.
                avatarView.setOnClickListener(new MaleInviteeIconClickListener(this, invitee));
            }
        }
    }
}
