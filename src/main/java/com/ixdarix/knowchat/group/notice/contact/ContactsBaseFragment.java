/*
 * Shows one paged contact list, picked by the "Type" argument: followed members (1), fans (2) or
 * friends (3). loadData asks ContactsPresenter for the page after mCursorLocation, passing
 * mInitTime. Each browse callback passes its rows to setData, then stores the cursor and init time
 * the server returned. Follow and unfollow results, relation-change broadcasts and blacklist
 * broadcasts edit adapter rows in place; the row is found through mClickPosition or through
 * getPeopleByMemberId. Some relation changes schedule a RefreshLoadRunnable 800 ms later on the
 * main-thread handler, and onDestroy clears that handler along with the paging state and any open
 * dialogs.
 */
package com.ixdarix.knowchat.group.notice.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.constant.BroadcastActions;
import com.ixdarix.knowchat.base.KcBasicMvpFragment;
import com.ixdarix.knowchat.common.manager.AppManager;
import com.ixdarix.knowchat.common.manager.DialogFactory;
import com.ixdarix.knowchat.common.manager.SensorsTracker;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.db.dao.RemarkNameDao;
import com.ixdarix.knowchat.entity.ContactPerson;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.group.remarkname.MemoNameModifyOnPack;
import com.ixdarix.knowchat.group.remarkname.RemarkNameDialog;
import com.ixdarix.knowchat.group.vip.onpack.VIPStateQueryOnPack;
import com.ixdarix.knowchat.network.onpack.MemberAttentionDecreaseOnPack;
import com.ixdarix.knowchat.network.topack.MemberAttentionDecreaseToPack;
import com.ixdarix.knowchat.network.topack.MemberAttentionIncreaseToPack;
import com.ixdarix.knowchat.network.topack.notice.contacts.MemberAttentionBrowseToPack;
import com.ixdarix.knowchat.network.topack.notice.contacts.MemberFansBrowseToPack;
import com.ixdarix.knowchat.network.topack.notice.contacts.MemberFriendBrowseToPack;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.view.dialog.ConfirmDialog;
import com.ixdarix.knowchat.view.LoadingFishFrameLayout;

import java.util.List;

/**
 * 通讯录-① 关注 、 ② 粉丝 、 ③ 好友
 *
 */

public class ContactsBaseFragment extends KcBasicMvpFragment<ContactsPresenter> implements ContactsContract.ContactsView {

    /**
     * Owns the displayed rows; every index-based lookup here (mClickPosition, mFindPosition)
     * points into this adapter's data.
     */
    BaseContactsAdapter mAdapter;

    /**
     * mCursorLocation is the server paging cursor, where 0 means no page has loaded yet;
     * mClickPosition is the row index the follow and unfollow result handlers act on; mType
     * selects the list (1, 2 or 3).
     */
    int mCursorLocation, mClickPosition, mType;

    LoadingFishFrameLayout mLoadingView;
    private RecyclerView mRvBaseContacts;
    private TextView mTvEmptyView;
    /**
     * Bound to the main looper so the delayed refresh runs on the UI thread; onDestroy removes
     * everything posted to it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    RemarkNameDao remarkNameDao;
    RemarkNameDialog remarkNameDialog;
    String oldRemarkName = "";

    //初始化时间
    String mInitTime = "";
    //是否VIP
    boolean isSVip = false;

    //查找命中的联系人
    private ContactPerson mFindPeople = null;
    //查找命中联系人所在的索引
    private int mFindPosition = -1;

    //① 关注 、 ② 粉丝 、 ③ 好友
    public static ContactsBaseFragment newInstance(int type) {
        // The type is stored under "Type", which initBundle reads back into mType; loadData
        // ignores any value other than 1, 2 or 3.
        ContactsBaseFragment fragment = new ContactsBaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ConfirmDialog updateSvipDialog;

    private ConfirmDialog overAttentionDialog;

    @Override
    protected boolean isNeedBroadcast() {
        return true;
    }

    @Override
    protected void initAction() {
        super.initAction();

        /*
         * ----------------------关系变化广播-------------------------
         */
        registerAction(BroadcastActions.RELATION_CHANGE);

        /*
         * ----------------------黑名单变化广播--------------------------
         */
        registerAction(BroadcastActions.BLACK_CHANGE);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        remarkNameDao = RemarkNameDao.getInstance(getActivity());
        mRvBaseContacts = (RecyclerView) rootView.findViewById(R.id.rv_base_contacts);
        mRvBaseContacts.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built with mType, which initBundle has already read from the arguments.
        mAdapter = new BaseContactsAdapter(mType);
        mRvBaseContacts.setAdapter(mAdapter);

        //将空数据提示布局 与父布局解绑, 方便 Adapter 控制其是否显示
        mTvEmptyView = rootView.findViewById(R.id.tv_contacts_empty_view);

        ((ViewGroup) mTvEmptyView.getParent()).removeView(mTvEmptyView);
        // The loading overlay starts visible and stays so until hideLoading is called.
        mLoadingView = rootView.findViewById(R.id.view_loading_contacts);
        mLoadingView.setProgressStyle(3);
        mLoadingView.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initListener() {
        super.initListener();
        mAdapter.setOnItemClickListener(new ItemClickListener(this));
        mAdapter.setOnItemChildClickListener(new ItemChildClickListener(this));
        // Load-more is bound to mRvBaseContacts, so scrolling near the end of that list asks for
        // the next page through the listener.
        mAdapter.setOnLoadMoreListener(new LoadMoreListener(this), mRvBaseContacts);
    }

    /**
     * Get 获取 Svip 的状态
     */

    private void initVIPStateQuery() {

        // Queries the VIP state for the signed-in member; the result goes to the listeners, which
        // hold this fragment.
        VIPStateQueryOnPack onPack = new VIPStateQueryOnPack(UserManager.getMemberId());
        XmlRequest stringRequest = new XmlRequest(Request.Method.POST, onPack.getVIPStateQueryUrl(), new VipStateSuccessListener(this), new VipStateFailListener(this));
        stringRequest.setXml(onPack.getXml());
        RequestManager.getInstance().addRequest(stringRequest);

    }

    /*
    * ---------------------修改关系表记录的别名名称数据--------------------------------------
    * */
    final void onMemoNameModify(ContactPerson contact, String memoName) {
        MemoNameModifyOnPack modifyOnPack = new MemoNameModifyOnPack();
        modifyOnPack.setMemberIDA(UserManager.getMemberId());//自己的用户编码
        modifyOnPack.setMemberIDB(contact.memberId);//朋友的用户编码
        modifyOnPack.setMemoName(memoName); // 别名名称

        // The success listener gets both the contact and the new memo name, so it can apply the
        // name to that contact once the server accepts it.
        XmlRequest stringRequest = new XmlRequest(Request.Method.POST, modifyOnPack.getMemoNameModifyUrl(), new MemoNameSuccessListener(this, contact, memoName), new MemoNameFailListener(this));
        stringRequest.setXml(modifyOnPack.getXml());
        RequestManager.getInstance().addRequest(stringRequest);
    }

    /**
     * 取消关注提示框
     */
    final void cancelAttentionDialog(final ContactPerson contact) {
        ConfirmDialog feeDialog = new ConfirmDialog(getActivity()).init();
        feeDialog.setMessage((CharSequence) getString(R.string.kc_attention_decrease));
        feeDialog.setButtonTexts(null, null);
        // Confirming calls back with the same contact captured here.
        feeDialog.setPositiveButton(null, new CancelAttentionConfirmListener(this, contact));
        feeDialog.show();
    }

    /**
     * 取关某人
     */
    final void cancelAttention(final ContactPerson contact) {
        MemberAttentionDecreaseOnPack attentionDecreaseOnPack = new MemberAttentionDecreaseOnPack();
        attentionDecreaseOnPack.setBeMemberID(contact.memberId);
        attentionDecreaseOnPack.setMemberID(UserManager.getMemberId());
        // The result arrives in onRemoveAttentionSuccess, which acts on mClickPosition rather than
        // on this contact, so mClickPosition must still index this contact's row.
        mPresenter.decreaseAttention(attentionDecreaseOnPack);
        SensorsTracker.trackEvent("关系列表");
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        this.mType = bundle.getInt("Type");
    }

    @Override
    protected void initData() {
        super.initData();
        // Only the followed list needs the VIP state.
        if(mType ==1){
            initVIPStateQuery();
        }
        // Loads at once only if this page is visible; hidden pages wait for setUserVisibleHint.
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        View view = getView();
        // Skipped before the view exists or while hidden; the next visible call does the load
        // instead.
        if (view == null || !isVisibleToUser) {
            return;
        }
        loadData();
    }

    //请求数据
    final void loadData() {

        // The empty-view text is set to match the list before requesting. The cursor is sent as a
        // decimal string, so cursor 20 becomes "20", and mInitTime starts as "".
        if (3 == mType) {
            mTvEmptyView.setText(getString(R.string.kc_friends_nodata));
            mPresenter.browseFriends(mInitTime, "" + mCursorLocation);
        } else if (1 == mType) {
            mTvEmptyView.setText(getString(R.string.kc_attention_nodata));
            mPresenter.browseAttentions(mInitTime, "" + mCursorLocation);
        } else if (2 == mType) {
            mTvEmptyView.setText(getString(R.string.kc_fans_nodata));
            mPresenter.browseFans(mInitTime, "" + mCursorLocation);
        }
    }

    @Override
    public void onMemberFriendBrowseSuccess(MemberFriendBrowseToPack toPack) {
        // setData must run before setCursorLocation: it uses the old cursor to tell the first page
        // (0) from a later one, and swapping them would append the first page instead of replacing
        // the rows.
        setData(toPack.getPeoples());
        setCursorLocation(NumberParser.parseInt(toPack.getCursorLocation()));
        setInitTime(toPack.getInitTime());
    }

    @Override
    public void onMemberAttentionBrowseSuccess(MemberAttentionBrowseToPack toPack) {
        setData(toPack.getPeoples());
        setCursorLocation(NumberParser.parseInt(toPack.getCursorLocation()));
        setInitTime(toPack.getInitTime());
    }

    @Override
    public void onMemberFansBrowseSuccess(MemberFansBrowseToPack toPack) {
        setData(toPack.getPeoples());
        setCursorLocation(NumberParser.parseInt(toPack.getCursorLocation()));
        setInitTime(toPack.getInitTime());
    }

    /**
     * 加载失败
     */
    @Override
    public void onMemberBrowseFail() {
        // A failed request marks load-more as failed; existing rows and the cursor stay as they
        // were.
        mAdapter.loadMoreFail();
    }

    //加载数据
    private void setData(List<ContactPerson> peoples) {
        // On the first page, rows are replaced, the empty view is attached and load-more is turned
        // off if the rows do not fill the screen. On a later page, a non-empty result is appended,
        // while null or an empty list ends load-more.
        if (mCursorLocation == 0) {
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
    }

    public void setInitTime(String initTime) {
        mInitTime = initTime;
    }

    public void setCursorLocation(int cursorLocation) {
        mCursorLocation = cursorLocation;
    }

    /*
    * ---------------------关注某人成功--------------------------------------
    * */
    @Override
    public void onIncreaseAttentionSuccess(MemberAttentionIncreaseToPack toPack) {
        String returnFlag = toPack.returnFlag;
        String returnText = StringUtils.emptyIfNull(toPack.returnText);
        String attentionRemark = toPack.getAttentionRemark();
        // For example, returnText "A" and remark "B" give "A", a blank line, then "B"; a null
        // returnText becomes "" first.
        String remark = returnText + "\n\n" + attentionRemark;
        // Only these two flags count as failure and pick a dialog; any other flag is treated as a
        // successful follow.
        if (returnFlag.equals("#FAILURE#$OverCount$")) {
            //超限弹出窗口
            overAttentionDialog= DialogFactory.createOverCountDialog(getActivity(),"关注失败",remark);
            overAttentionDialog.show();
        } else if(returnFlag.equals("#FAILURE#$Goto_SVip$")){
            //引导转VIP
            updateSvipDialog= DialogFactory.createSvipDialog(getActivity(),"关注失败",remark);
            updateSvipDialog.show();
        } else {
            //手动关注成功,修改关系
            ContactPerson person = mAdapter.getItem(mClickPosition);
            if (person != null) {
                person.relation = toPack.getAttentionRelation();
                mAdapter.notifyItemChanged(mClickPosition);
                AppManager.updateRelation(person.memberId, toPack.getAttentionRelation());
            }
        }
    }

    @Override
    public void onRemoveAttentionSuccess(MemberAttentionDecreaseToPack toPack) {
        //取关某人成功,修改关系
        ContactPerson person = mAdapter.getItem(mClickPosition);
        if (person != null) {
            // In the friends and followed lists the row is removed and its stored remark name is
            // deleted. In the fans list a "Friend" drops back to "Fans" and stays, while an
            // "Attention" row is removed.
            if (3 == mType || 1 == mType) {
                mAdapter.remove(mClickPosition);
                remarkNameDao.deleteRemarkName(person.memberId);
            } else if (2 == mType) {
                if ("Friend".equals(person.relation)) {
                    person.relation = "Fans";
                    mAdapter.notifyItemChanged(mClickPosition);
                } else if ("Attention".equals(person.relation)) {
                    mAdapter.remove(mClickPosition);
                }
            }
            // AppManager is updated for every list type whenever the row was found.
            AppManager.updateRelation(person.memberId, toPack.getAttentionRelation());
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
    protected ContactsPresenter setPresenter() {
        return new ContactsPresenter(this);
    }

    @Override
    public void onReceiverAction(Context context, Intent intent) {
        super.onReceiverAction(context, intent);
        String action = intent.getAction();
        if (BroadcastActions.RELATION_CHANGE.equals(action)) {  //关系广播
            // Both broadcasts carry the member ID under the same extra key; the second extra names
            // the new relation or block type.
            String memberId = intent.getStringExtra(AppConstants.EXTRA_MEMBER_ID);
            String relationType = intent.getStringExtra("RelationType");
            relationChange(memberId, relationType);
        } else if (BroadcastActions.BLACK_CHANGE.equals(action)) {   //黑名单广播
            String memberId = intent.getStringExtra(AppConstants.EXTRA_MEMBER_ID);
            String blackType = intent.getStringExtra("BlackType");
            blackChange(memberId, blackType);
        }
    }

    /**
     * 关系变化广播处理: 好友和关注列表按新关系刷新或移除该联系人, 粉丝列表更新该联系人的关系
     *
     * @param memberId 变化的联系人编号
     * @param relation 变化之后的关系
     */

    private void relationChange(String memberId, String relation) {
        // Fills mFindPeople and mFindPosition, which the branches below depend on.
        getPeopleByMemberId(memberId);

        // Friends list: becoming "Friend" schedules a reload; any other relation removes the found
        // row if its index is still inside the list.
        if (this.mType == 3) {  //好友
            //新的好友, 刷新列表
            if ("Friend".equals(relation)) {
                refreshLoad();
            } else if (this.mFindPosition >= 0) {
                int itemCount = mAdapter.getData().size();
                if (itemCount > 0 && itemCount > mFindPosition) {
                    mAdapter.remove(mFindPosition);
                }
            }
        } else if (mType == 1) {    //关注
            // Followed list: "Attention" or "Friend" schedules a reload; any other relation
            // removes the found row if its index is still inside the list.
            if ("Attention".equals(relation) || "Friend".equals(relation)) {   //受关系变为关注影响
                refreshLoad();  //刷新列表
            } else if (this.mFindPosition >= 0) {
                int itemCount = mAdapter.getData().size();
                if (itemCount > 0 && itemCount > mFindPosition) {
                    mAdapter.remove(mFindPosition);
                }
            }
        } else if (mType == 2) { //粉丝
            // Fans list: the row stays and only its relation changes; mFindPosition is valid
            // whenever mFindPeople is non-null.
            if (mAdapter.getData().size() > 0 && mFindPeople != null) {
                mFindPeople.relation = relation;
                mAdapter.notifyItemChanged(mFindPosition);
            }
        }
    }

    //延迟 800ms 刷新列表
    private void refreshLoad() {
        // The runnable holds this fragment; onDestroy removes it if it has not run yet.
        mHandler.postDelayed(new RefreshLoadRunnable(this), 800);
    }

    /*
     * --------------------------黑名单广播处理----------------------------------------
     * */

    private void blackChange(String memberId, String blackType) {
        getPeopleByMemberId(memberId);
        // Only "MyBlack" and "MutualBlack" remove the row; other block types, or a member not in
        // the list, change nothing.
        if (mFindPeople != null && mFindPosition >= 0) {
            if ("MyBlack".equals(blackType) || "MutualBlack".equals(blackType)) {
                mAdapter.remove(mFindPosition);
            }
        }
    }

    private void getPeopleByMemberId(String memberId) {
        // Reset first so that a miss leaves null and -1 rather than the previous search result.
        mFindPeople = null;
        mFindPosition = -1;
        List<ContactPerson> dataList = mAdapter.getData();
        if (dataList != null && dataList.size() > 0) {
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                // The first match wins; for rows with IDs a, b, c, searching "b" gives position 1.
                if (dataList.get(i).memberId.equals(memberId)) {
                    mFindPeople = dataList.get(i);
                    mFindPosition = i;
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets paging so that a new load starts again from the first page.
        mInitTime = "";
        mCursorLocation = 0;
        // Drops any pending refresh so it cannot run after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);

        if (updateSvipDialog != null) {
            updateSvipDialog.dismiss();
            updateSvipDialog = null;
        }
        if (overAttentionDialog != null) {
            overAttentionDialog.dismiss();
            overAttentionDialog = null;
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_base_contacts;
    }
}
