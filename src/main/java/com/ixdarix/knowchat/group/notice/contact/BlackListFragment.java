/*
 * Pages through the blocked-members list and lets each entry be removed. loadData sends mInitTime
 * and mCursorLocation to the presenter. onBlacklistBrowseSuccess either replaces or appends rows,
 * then stores the cursor and init time from the response so the next request continues from there.
 * A refresh broadcast or onDestroy resets both values to start over, and a successful removal
 * drops the row at mClickPosition.
 */
package com.ixdarix.knowchat.group.notice.contact;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.base.KcBasicMvpFragment;
import com.ixdarix.knowchat.constant.BroadcastActions;
import com.ixdarix.knowchat.entity.ContactPerson;
import com.ixdarix.knowchat.network.topack.MemberBlacklistDecreaseToPack;
import com.ixdarix.knowchat.network.topack.notice.contacts.MemberBlacklistBrowseToPack;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.view.LoadingFishFrameLayout;
import com.ixdarix.knowchat.view.TipDialog;

import java.util.List;

public class BlackListFragment extends KcBasicMvpFragment<BlackListContract.Presenter> implements BlackListContract.View {

    private RecyclerView mRvBaseContacts;
    private BaseContactsAdapter mAdapter;
    private TextView mTvEmptyView;
    private LoadingFishFrameLayout mLoadingView;
    /**
     * An empty string together with cursor 0 means the first page; both values are overwritten by
     * every successful response.
     */
    private String mInitTime = "";
    private int mCursorLocation; // 光标位置
    /**
     * Index of the row whose removal is pending; onRemoveBlackListSuccess removes exactly this
     * position.
     */
    int mClickPosition; // 点击的索引

    @Override
    protected BlackListContract.Presenter setPresenter() {
        return new BlackListPresenter(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_base_contacts;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRvBaseContacts = view.findViewById(R.id.rv_base_contacts);
        mRvBaseContacts.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Type 4 makes the shared adapter label each action as removing from the blacklist and
        // hide the remark icon.
        mAdapter = new BaseContactsAdapter(4);
        mRvBaseContacts.setAdapter(mAdapter);
        mTvEmptyView = view.findViewById(R.id.tv_contacts_empty_view);
        // 空页面由适配器管理，先从布局中移除
        ((ViewGroup) mTvEmptyView.getParent()).removeView(mTvEmptyView);
        mLoadingView = view.findViewById(R.id.view_loading_contacts);
        // The loading indicator starts visible until hideLoading is called.
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mAdapter.setOnItemClickListener(new BlackListItemClickListener(this));
        mAdapter.setOnItemChildClickListener(new BlackListItemChildClickListener(this));
        mAdapter.setOnLoadMoreListener(new BlackListLoadMoreListener(this), mRvBaseContacts);
    }

    public void removeBlackDialog(ContactPerson contact) {
        TipDialog dialog = new TipDialog(getActivity()).setup();
        dialog.setTitle(R.string.kc_remove_blacklist_alert);
        dialog.setListeners(null, null);
        dialog.setPositiveButton(R.string.kc_remove_blacklist, new RemoveBlackListener(this, contact));
        dialog.show();
    }

    @Override
    protected void initData() {
        super.initData();
        mTvEmptyView.setText(getString(R.string.kc_blacklist_nodata));
        loadData();
    }

    final void loadData() {
        // The cursor is sent as a decimal string, so 0 becomes "0" on the first request.
        mPresenter.browse(mInitTime, mCursorLocation + "");
    }

    @Override
    public void onBlacklistBrowseSuccess(MemberBlacklistBrowseToPack toPack) {
        List<ContactPerson> peoples = toPack.getPeoples();
        // Cursor 0 means a first or refreshed page: the data is replaced, the empty view is
        // attached, and load-more is disabled when the rows don't fill the screen. Later pages
        // append their rows, and an empty or null page ends load-more.
        if (mCursorLocation == 0) {
            //设置空页面
            mAdapter.setEmptyView(mTvEmptyView);
            mAdapter.setNewData(peoples);
            mAdapter.disableLoadMoreIfNotFullPage();
            mAdapter.loadMoreComplete();
        } else {
            if (peoples != null && peoples.size() > 0) {
                mAdapter.addData(peoples);
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd();
            }
        }
        // Example: if the first response reports cursor "20", the next loadData sends "20" along
        // with the returned init time.
        setCursorLocation(NumberParser.parseInt(toPack.getCursorLocation()));
        setInitTime(toPack.getInitTime());
    }

    public void setInitTime(String initTime) {
        mInitTime = initTime;
    }

    public void setCursorLocation(int cursorLocation) {
        mCursorLocation = cursorLocation;
    }

    @Override
    public void onBlacklistBrowseFail() {
        // A failed page marks load-more as failed and leaves the paging state unchanged, so a
        // retry repeats the same request.
        mAdapter.loadMoreFail();
    }

    @Override
    public void onRemoveBlackListSuccess(MemberBlacklistDecreaseToPack toPack) {
        // The row is removed by its stored index, not by matching the contact.
        mAdapter.remove(mClickPosition);
    }

    @Override
    protected void initAction() {
        super.initAction();
        // Both actions are registered, but onReceiverAction reloads only on the refresh action.
        registerAction(BroadcastActions.ACTION_BLACKLIST_CHANGED);
        registerAction(BroadcastActions.ACTION_BLACKLIST_REFRESH);
    }

    @Override
    public void onReceiverAction(Context context, Intent intent) {
        super.onReceiverAction(context, intent);
        String action = intent.getAction();
        // A refresh broadcast clears the cursor and init time, so the reload takes the first-page
        // branch and replaces the list.
        if (BroadcastActions.ACTION_BLACKLIST_REFRESH.equals(action)) {
            //添加黑名单刷新列表
            mInitTime = "";
            mCursorLocation = 0;
            loadData();
        }
    }


    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //重置分页状态
        mInitTime = "";
        mCursorLocation = 0;
    }

    @Override
    protected boolean isNeedBroadcast() {
        return true;
    }
}
