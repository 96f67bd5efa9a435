/*
 * Shows one paged list of guard entries for the current member ID from UserManager, and lets the
 * user start a voice or video call to an entry. guardType comes from the arguments. It picks the
 * browse URL and body, and it decides whether the header shows tips text (types 1 to 3) or a
 * guarder image (other types). onViewCreated wires the refresh, load-more and click listeners,
 * then posts the first load. A call goes through chatCallVerify, which posts a call-auth request,
 * and through startCall, which checks runtime permissions. Requests are tagged with this fragment,
 * so onDestroy cancels them together.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseFragment;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.db.dao.RemarkNameDao;
import com.ixdarix.knowchat.entity.ProvideCallInfo;
import com.ixdarix.knowchat.entity.call.CallAuthPack;
import com.ixdarix.knowchat.entity.notice.guard.GuardBrowseRequest;
import com.ixdarix.knowchat.entity.notice.guard.GuardInfo;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.view.dialog.PermissionDialog;

public class GuardListBaseFragment extends BaseFragment {

    Context            mContext;
    TextView           tvEmptyView;
    RecyclerView       rvGuardList;
    SwipeRefreshLayout srlGuardList;
    GuardListAdapter   mAdapter;

    String mTipsText;               //顶部说明文字
    String mGuardIconImage;         //守护图片

    /**
     * mInitTime and mCursorLocation are the paging values sent with every browse request; they
     * start as an empty string and 0.
     */
    String mInitTime        = "";
    int    mCursorLocation;

    private RxPermissions rxPermissions;

    ProvideCallInfo callInfo = null;
    private RemarkNameDao remarkNameDao;
    String memberID;
    int guardType;

    protected GuardListHeaderView headerView;

    /**
     * Stores the list type in the arguments Bundle so it survives fragment re-creation; onCreate
     * reads it back, defaulting to 1.
     */
    public static GuardListBaseFragment newInstance(int guardType) {
        GuardListBaseFragment  guardFragment = new GuardListBaseFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("GuardType", guardType);
        guardFragment.setArguments(arguments);
        return guardFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        memberID = UserManager.getMemberId();
        rxPermissions = new RxPermissions(getActivity());
        guardType = getArguments().getInt("GuardType", 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notice_guardlist_base_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        srlGuardList = view.findViewById(R.id.srlGuardList);
        tvEmptyView = view.findViewById(R.id.tvEmptyView);
        rvGuardList = view.findViewById(R.id.rvGuardList);

        // A view can have only one parent, so the empty-state text is detached from the inflated
        // layout here, leaving it free to be attached elsewhere.
        if (tvEmptyView.getParent() != null) {
            ((ViewGroup) tvEmptyView.getParent()).removeView(tvEmptyView);
        }

        rvGuardList.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter must exist before initPullRefresh, which registers the load-more and click
        // listeners on it.
        mAdapter = new GuardListAdapter();
        rvGuardList.setAdapter(mAdapter);
        initPullRefresh();
        // initLoadData only posts the load, so the header view assigned below is already set when
        // the posted runnable runs on the main thread.
        initLoadData();

        headerView = findView(view, R.id.headerView);
        headerView.setOnClickListener(new HeaderClickListener(this));
    }

    /**
     * Queues a load on the list's message queue after 200 ms. It does nothing while the view does
     * not exist, so GuardListFragment can call it before this page's view is created.
     */
    public void initLoadData() {
        if (rvGuardList != null) {
            rvGuardList.postDelayed(new LoadDataRunnable(this), 200);
        }
    }

    private void initPullRefresh() {
        srlGuardList.setProgressBackgroundColorSchemeColor(Color.parseColor("#F0F0F0"));
        srlGuardList.setColorSchemeColors(Color.parseColor("#424242"));
        srlGuardList.setDistanceToTriggerSync(400);
        srlGuardList.setOnRefreshListener(new PullRefreshListener(this));

        mAdapter.setOnLoadMoreListener(new LoadMoreListener(this), rvGuardList);
        mAdapter.setOnItemChildClickListener(new ItemChildClickListener(this));
        mAdapter.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Posts one browse page request carrying the current member, mInitTime and mCursorLocation;
     * guardType selects both its URL and its body, and the success and error listeners hold this
     * fragment.
     */
    final void guardBrowse() {
        GuardBrowseRequest mReqPackage = new GuardBrowseRequest(memberID, mInitTime, mCursorLocation);
        ApiRequest mNetRequest = new ApiRequest(Request.Method.POST, mReqPackage.getUrl(guardType),
                new GuardBrowseSuccessListener(this), new GuardBrowseErrorListener(this), null);
        mNetRequest.setBody(mReqPackage.getBody(guardType));
        RequestManager.getInstance().addRequest(mNetRequest, this);
    }

    /**
     * Types 1, 2 and 3 (the male tabs in GuardListFragment) show mTipsText; types 4, 5 or any
     * other value show the guarder image from mGuardIconImage.
     */
    final void setHeaderView() {
        if (guardType == 1 || guardType == 2 || guardType == 3) {
            headerView.setTips(mTipsText);
        } else {                        //显示守护图片
            headerView.setGuarderIconImage(mGuardIconImage);
        }
    }

    /**
     * Posts a call-auth request for the chosen guard's memberID; the success listener keeps the
     * GuardInfo so the entry is at hand when the reply arrives.
     */
    final void chatCallVerify(GuardInfo guardInfo) {
        String guardID = guardInfo.memberID;
        CallAuthPack mReqPackage = new CallAuthPack(memberID, guardID, "PV", "0", "0", "0", "GuardList");
        ApiRequest mNetRequest = new ApiRequest(Request.Method.POST, mReqPackage.getUrl(),
                new CallVerifySuccessListener(this, guardInfo), new CallVerifyErrorListener(this), null);
        mNetRequest.setBody(mReqPackage.getXml());
        RequestManager.getInstance().addRequest(mNetRequest, this);
    }

    /**
     * callType "PA" needs only the microphone; any other callType needs camera and microphone.
     * When access is already granted, the request path runs directly. Otherwise an explanation
     * dialog comes first, and its confirm listener carries channelType and callType on.
     */
    final void startCall(GuardInfo guardInfo, String channelType, String callType) {
        String guardID = guardInfo.memberID;
        callInfo = new ProvideCallInfo(memberID, guardID, guardInfo.nickName, guardInfo.iconImage);

        if ("PA".equals(callType)) {
            if (rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                requestRecordAudioPermission(channelType, callType);
            } else {
                openAudioOpenPermissionDialog(channelType, callType);
            }
        } else {
            if (rxPermissions.isGranted(Manifest.permission.CAMERA) && rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                requestCameraPermission(channelType, callType);
            } else {
                openVideoOpenPermissionDialog(channelType, callType);
            }
        }
    }

    /**
     * Builds the microphone explanation dialog; confirming hands channelType and callType to
     * PermissionAudioDialogListener, and the video variant below does the same for camera plus
     * microphone.
     */
    private void openAudioOpenPermissionDialog(String channelType, String callType) {
        final PermissionDialog mPermissionDialog = new PermissionDialog(getActivity()).builder()
                .setTitle(R.string.kc_permission_title_audio).setMessage(R.string.kc_permission_msg_audio)
                .setOnConfirmListener(new PermissionAudioDialogListener(this, channelType, callType));

        if (mPermissionDialog != null) {
            mPermissionDialog.show();
        }
    }

    private void openVideoOpenPermissionDialog(String channelType, String callType) {
        final PermissionDialog mPermissionDialog = new PermissionDialog(getActivity()).builder()
                .setTitle(R.string.kc_permission_title_camera_audio).setMessage(R.string.kc_permission_msg_camera_audio)
                .setOnConfirmListener(new PermissionVideoDialogListener(this, channelType, callType));

        if (mPermissionDialog != null) {
            mPermissionDialog.show();
        }
    }

    /**
     * CheckResult is suppressed because the subscription returned by subscribe is not kept; the
     * grant result reaches CameraPermissionConsumer with the call types.
     */
    @SuppressLint("CheckResult")
    final void requestCameraPermission(String channelType, String callType) {
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new CameraPermissionConsumer(this, channelType, callType));
    }

    /**
     * Requests the microphone only; the grant result goes to RecordAudioPermissionConsumer along
     * with channelType and callType.
     */
    @SuppressLint("CheckResult")
    final void requestRecordAudioPermission(String channelType, String callType) {
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new RecordAudioPermissionConsumer(this, channelType, callType));
    }

    @Override
    public void onDestroy() {
        // Cancels every request tagged with this fragment so no listener runs against a destroyed
        // fragment, then drops the context reference.
        RequestManager.getInstance().cancelAll(this);
        mContext = null;
        super.onDestroy();
    }

    /**
     * Binds one GuardInfo per row from notice_guardlist_item; child clicks on the avatar,
     * notice-chat and video-chat views reach ItemChildClickListener.
     */
    class GuardListAdapter extends BaseQuickAdapter<GuardInfo, BaseViewHolder> {
        public GuardListAdapter() {
            super(R.layout.notice_guardlist_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, GuardInfo guardInfo) {
            remarkNameDao = RemarkNameDao.getInstance(mContext);
            ImageView mGuardIcon = helper.getView(R.id.ivItemIconImage);
            mGlideManager.load(guardInfo.iconImage).centerCrop().dontAnimate()
                    .placeholder(R.drawable.news_bg_head).error(R.drawable.news_bg_head).into(mGuardIcon);

            TextView mGuardNickname = helper.getView(R.id.tvItemNickname);
            // Display name priority: a local remark name for the member, else the nickname, else
            // an empty string.
            String remarkName = remarkNameDao.getRemarkName(guardInfo.memberID);
            if (StringUtils.isEmpty(remarkName)) {
                if (StringUtils.isNotEmpty(guardInfo.nickName)) {
                    mGuardNickname.setText(guardInfo.nickName);
                } else {
                    mGuardNickname.setText("");
                }
            } else {
                mGuardNickname.setText(remarkName);
            }

            // "##" marks the highlighted part of the text
            String guardText = guardInfo.guardDesc;
            // The last marker must start at or after the end of the first, so the substrings never
            // overlap. For example, "A##BC##D" gives flag1 1 and flag2 5, rendering A grey, BC
            // gold and D grey. "A##B" fails the check (1 < 3) and shows as plain text.
            if (guardText != null && guardText.contains("##")
                    && guardText.lastIndexOf("##") >= guardText.indexOf("##") + 2) {
                int flag1 = guardText.indexOf("##");
                int flag2 = guardText.lastIndexOf("##");
                Spanned mGuardText = Html.fromHtml("<font color = \"#BBBBBB\">" + guardText.substring(0, flag1)
                        + "</font><font color = \"#C09E40\">" + guardText.substring((flag1 + 2), flag2)
                        + "</font><font color = \"#BBBBBB\">" + guardText.substring(flag2 + 2, guardText.length()) + "</font>");
                helper.setText(R.id.tvItemDesc, mGuardText);
            } else {
                helper.setText(R.id.tvItemDesc, guardText == null ? "" : guardText);
            }

            // The online dot shows only when onlineStatus is exactly "1"; null or any other value
            // hides it.
            helper.setVisible(R.id.vItemOnlineStatus, "1".equals(guardInfo.onlineStatus));
            helper.addOnClickListener(R.id.ivItemIconImage);
            helper.addOnClickListener(R.id.tvNoticeChat);
            helper.addOnClickListener(R.id.tvVideoChat);
        }
    }
}
