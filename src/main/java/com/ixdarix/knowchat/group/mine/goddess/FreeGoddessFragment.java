/*
 * Shows free members in a two-column pull-to-refresh grid and starts a video call from a card. A
 * browse result rebuilds the adapter, toggles the empty layout and swaps the scroll listener. A
 * call goes from permissionVerify, through the permission dialog or the RxPermissions requests, to
 * chatCallVerify's POST auth request and finally to startCall, which picks a dialer by channel.
 * mMemberID and rxPermissions are set in onCreate and are used by every step of that call flow.
 */
package com.ixdarix.knowchat.group.mine.goddess;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalravan.offercall.video.NimOfferVideoDialerActivity;
import com.zalravan.provide.video.NimVideoDialerActivity;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.provide.GridSpaceDecoration;
import com.ixdarix.knowchat.base.KcBasicMvpFragment;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.entity.ProvideCallInfo;
import com.ixdarix.knowchat.entity.call.CallAuthPack;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.topack.mine.FreeMshonorBrowseToPack;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.device.DeviceCheck;
import com.ixdarix.knowchat.view.dialog.ConfirmDialog;

/**
 * 免费女神列表
 */
public class FreeGoddessFragment extends KcBasicMvpFragment<FreeGoddessPresenter> implements FreeGoddessContract.View {

    private LinearLayout mLlNullDataLayout;
    private ImageView mIvBack;
    private SwipeRefreshLayout mSrlFreeGoddess;
    private RecyclerView mRvFreeGoddessList;
    private FreeGoddessAdapter mAdapter;
    Context mContext;
    private String mMemberID;
    private RxPermissions rxPermissions;
    // 标识是否是第一次添加分割线
    private boolean isFirstAddDecoration = true;
    private RecyclerView.OnScrollListener mScrollListener;


    /**
     * The arguments bundle carries no entries.
     */
    public static FreeGoddessFragment newInstance() {
        FreeGoddessFragment fragment = new FreeGoddessFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected FreeGoddessPresenter setPresenter() {
        return new FreeGoddessPresenter(this);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity is kept as mContext because startCall launches the dialer screens
        // with it.
        mContext = getActivity();
        // The member id is captured once here and sent as the caller in the auth pack and the call
        // info, while initData reads UserManager again for the browse.
        mMemberID = UserManager.getMemberId();
        rxPermissions = new RxPermissions(getActivity());
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_free_goddess;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mIvBack = view.findViewById(R.id.iv_back);
        mLlNullDataLayout = view.findViewById(R.id.ll_null_data_layout);
        mSrlFreeGoddess = view.findViewById(R.id.srl_free_goddess);
        mRvFreeGoddessList = view.findViewById(R.id.rv_free_goddess_list);
        // Two spans match the adapter, which sizes each card to half the screen width.
        mRvFreeGoddessList.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initData() {
        super.initData();
        // The browse result is delivered to the view callbacks below.
        mPresenter.browse(UserManager.getMemberId());
    }

    @Override
    protected void initListener() {
        super.initListener();
        //下拉刷新
        mSrlFreeGoddess.setOnRefreshListener(new RefreshListener(this));
        mIvBack.setOnClickListener(new BackClickListener(this));
    }




    @Override
    public void onFreeMshonorBrowseFailure() {
        // A failed browse ends the pull-to-refresh spinner and keeps the list shown.
        mSrlFreeGoddess.setRefreshing(false);
    }

    @Override
    public void onFreeMshonorBrowseSuccess(FreeMshonorBrowseToPack toPack) {
        // The spinner is stopped first so it ends whether or not the list is empty.
        mSrlFreeGoddess.setRefreshing(false);
        // An empty member list shows the no-data layout but still installs an adapter, so the grid
        // is cleared rather than keeping old cards.
        if (toPack.getMembers().size() > 0) {
            mLlNullDataLayout.setVisibility(View.GONE);
        } else {
            mLlNullDataLayout.setVisibility(View.VISIBLE);
        }

        // Each success builds a new adapter over the returned list, which replaces the whole grid
        // rather than appending to it.
        mAdapter = new FreeGoddessAdapter(getContext(), toPack.getMembers());
        // Item decorations accumulate on a RecyclerView, so the spacing is added only on the first
        // success; adding it on every refresh would widen the gaps each time.
        if (isFirstAddDecoration) {
            mRvFreeGoddessList.addItemDecoration(new GridSpaceDecoration(DensityUtils.dp2px(getActivity(), 1), mAdapter));
            isFirstAddDecoration = false;
        }
        // The scroll listener is replaced on every successful browse, the new one holding that
        // response.
        if (mScrollListener != null) {
            mRvFreeGoddessList.removeOnScrollListener(mScrollListener);
        }
        mScrollListener = new ScrollListener(this, toPack);
        mRvFreeGoddessList.addOnScrollListener(mScrollListener);
        mRvFreeGoddessList.setAdapter(mAdapter);
    }

    /**
     * 免费女神点击进入视频按钮
     *
     * @param members
     */
    final void permissionVerify(FreeGoddessMembers members) {
        // On devices that need runtime permissions, a missing camera or microphone grant opens an
        // explanatory dialog first. When both are already granted, the flow still passes through
        // requestCameraPermission. Other devices go straight to the auth request.
        if (DeviceCheck.needsRuntimePermission()) {
            if (!rxPermissions.isGranted(Manifest.permission.CAMERA) || !rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                openVideoOpenPermissionDialog(members);
            } else {
                requestCameraPermission(members);
            }
        } else {
            chatCallVerify(members);
        }
    }

    /**
     * The dialog's positive button hands the member to PermissionDialogListener.
     */
    private void openVideoOpenPermissionDialog(FreeGoddessMembers members) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity()).setup()
                .setTitle(R.string.kc_permission_title_camera_audio)
                .setMessage(R.string.kc_permission_msg_camera_audio)
                .setPositiveListener(new PermissionDialogListener(this, members));

        if (confirmDialog != null) {
            confirmDialog.show();
        }
    }

    final void requestCameraPermission(FreeGoddessMembers members) {
        // The camera request result goes to CameraPermissionListener, which is given the member to
        // act on.
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new CameraPermissionListener(this, members));
    }

    @SuppressLint("CheckResult")
    final void requestRecordAudioPermission(FreeGoddessMembers members) {
        // The microphone request follows the same pattern: its result reaches
        // RecordAudioPermissionListener along with the member.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new RecordAudioPermissionListener(this, members));
    }

    /**
     * 视频通话鉴权验证
     */
    final void chatCallVerify(FreeGoddessMembers member) {
        //请求参数集合
        CallAuthPack callAuthPack = new CallAuthPack(mMemberID, member.getMemberID(),
                "PV", "0", "0", "2", "FreeHonor");
        //请求
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, callAuthPack.getUrl(),
                new ChatCallSuccessListener(this, member),
                new ChatCallFailListener(this), null);
        //头部
        apiRequest.setXml(callAuthPack.getXml());
        //发送请求
        RequestManager.getInstance().add(apiRequest, this);
    }

    /**
     * 发起通话
     *
     * @param members
     */
    final void startCall(FreeGoddessMembers members, String vipChannel) {
        // The call info pairs the local member id with the target's id, its nickname and its
        // getIconImage3 image.
        ProvideCallInfo info = new ProvideCallInfo(mMemberID,
                members.getMemberID(), members.getNickName(), members.getIconImage3());
        // A vipChannel of exactly "NIM" opens the offer dialer; any other value, null included,
        // opens the other dialer tagged with this list's source label.
        if ("NIM".equals(vipChannel)) {
            NimOfferVideoDialerActivity.launchActivity(mContext, info);
        } else {
            NimVideoDialerActivity.launchActivity(mContext, info, "免费女神列表");
        }
    }
}
