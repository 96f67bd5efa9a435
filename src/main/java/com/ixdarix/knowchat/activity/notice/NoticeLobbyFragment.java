/*
 * Shows the message lobby, one row per conversation with the other member's name, last content and
 * unread count. The rows come from a POST to the MessageLobbyBrowse port and are reloaded on
 * pull-to-refresh, when the fragment becomes visible in a pager, and when it is unhidden. Rows
 * stay as raw field maps parsed from the XML reply, and tapping one opens the private-message page
 * with that member. Every reload goes through loadLobby, which shows the spinner, ignores replies
 * that arrive after the view is gone, and shows or hides the empty text by whether the item list
 * is empty.
 */
package com.ixdarix.knowchat.activity.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.mainframe.NoticeFragment;
import com.ixdarix.knowchat.base.BasicFragment;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.db.dao.RemarkNameDao;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息大厅：与每位会员的私信会话（最后一条内容、未读数），来自服务器；点一行打开私信
 */
public class NoticeLobbyFragment extends BasicFragment {

    private SwipeRefreshLayout mSrlLobby;
    private TextView mTvEmpty;
    /**
     * Created with the fragment, so it already exists when initView attaches it to the list and
     * when initListener sets its click handler.
     */
    private final LobbyAdapter mAdapter = new LobbyAdapter();

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_notice_lobby;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mSrlLobby = view.findViewById(R.id.srl_notice_lobby);
        mTvEmpty = view.findViewById(R.id.tv_notice_lobby_empty);
        RecyclerView rvLobby = view.findViewById(R.id.rv_notice_lobby);
        rvLobby.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvLobby.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Pull-to-refresh uses the same loadLobby path as the first load.
        mSrlLobby.setOnRefreshListener(this::loadLobby);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Keys match the Item fields of the server reply. A missing key gives null, which is
            // passed to the message page unchanged.
            Map<String, String> item = mAdapter.getItem(position);
            NoticePersonActivity.start(getActivity(), "消息", item.get("BeMemberID"), item.get("Nickname"), item.get("IconImage"));
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // First load. The visibility callbacks below only reload once the views exist.
        loadLobby();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before initView, while mSrlLobby is still null. The check
        // skips that call, and initData makes the first load instead.
        if (isVisibleToUser && mSrlLobby != null) {
            loadLobby();
        }
    }

    /** 信息区重新显示时刷新 */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Same guard as above: a reload happens only after initView has bound the views.
        if (!hidden && mSrlLobby != null) {
            loadLobby();
        }
    }

    private void loadLobby() {
        // The spinner is turned on for every caller, including a pull gesture that already shows
        // it.
        mSrlLobby.setRefreshing(true);
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("MessageLobbyBrowse"), response -> {
            // A reply can arrive after the fragment's view is destroyed. Returning early keeps
            // this late callback away from the views.
            if (getView() == null) {
                return;
            }
            mSrlLobby.setRefreshing(false);
            // Only a ReturnFlag of exactly "1" counts as success. Any other value, or a missing
            // flag, shows ReturnText, or an empty string when that is missing too.
            if (!"1".equals(PackXml.fields(response).get("ReturnFlag"))) {
                ToastUtils.show(getActivity(), PackXml.fields(response).getOrDefault("ReturnText", ""));
                return;
            }
            List<Map<String, String>> items = PackXml.items(response, "Item");
            // The items are copied into a new list before they go to the adapter, which replaces
            // its current rows.
            mAdapter.setNewData(new ArrayList<>(items));
            // For example, a reply with zero Item elements gives an empty list, so the empty text
            // shows over the blank list.
            mTvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }, error -> {
            // The spinner is stopped and the toast shown only while the view still exists.
            if (getView() != null) {
                mSrlLobby.setRefreshing(false);
                ToastUtils.show(getActivity(), R.string.kc_network_error);
            }
        });
        request.setXml(PackXml.xml("MessageLobbyBrowseOnPack", "MemberID", UserManager.getMemberId()));
        // Tagged with NoticeFragment.CANCEL_TAG, which groups this request with others using that
        // tag for cancellation.
        request.setTag(NoticeFragment.CANCEL_TAG);
        RequestManager.getInstance().add(request);
    }

    /** 会话行：备注名优先于昵称 */
    private class LobbyAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

        LobbyAdapter() {
            super(R.layout.item_notice_lobby);
        }

        @Override
        protected void convert(BaseViewHolder helper, Map<String, String> item) {
            // The local remark name is looked up on every bind, by the other member's ID. An empty
            // or missing remark falls back to the server nickname.
            String remarkName = RemarkNameDao.getInstance(getActivity()).getRemarkName(item.get("BeMemberID"));
            helper.setText(R.id.tv_lobby_nickname, StringUtils.isEmpty(remarkName) ? item.get("Nickname") : remarkName);
            helper.setText(R.id.tv_lobby_content, item.get("LastContent"));
            // A missing UnreadCount is treated as "0", which hides the badge. Any other string,
            // for example "3", is shown as it is.
            String unread = item.getOrDefault("UnreadCount", "0");
            helper.setText(R.id.tv_lobby_unread, unread);
            helper.setVisible(R.id.tv_lobby_unread, !"0".equals(unread));
            ImageView icon = helper.getView(R.id.iv_lobby_icon);
            // The head placeholder shows while the avatar loads.
            Glide.with(icon).load(item.get("IconImage")).placeholder(R.drawable.news_bg_head).into(icon);
        }
    }
}
