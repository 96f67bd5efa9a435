/*
 * Shows a paged feed of dynamics for one feed type passed in the fragment arguments, and handles
 * follow, praise, comment and call actions from its rows. getInstance stores the root height and
 * the type. onAttach reads them back, onCreate registers with DynamicEventBus, and onViewCreated
 * builds the list and, for a non-empty type, starts the permission and location chain. That chain
 * ends in locationSuccess, which resets paging and calls dynamicBrowse. Network replies and
 * permission results arrive through small listener classes that hold this fragment. Bus callbacks
 * edit the adapter's list in place, and isOnViewCreated keeps location work from touching views
 * that are not built or are already destroyed.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseFragment;
import com.ixdarix.knowchat.activity.discover.friendcircle.DynamicEventBus;
import com.ixdarix.knowchat.activity.discover.friendcircle.DynamicEventListener;
import com.ixdarix.knowchat.activity.discover.friendcircle.DynamicLinearLayoutManager;
import com.ixdarix.knowchat.common.http.HttpRequestBuilder;
import com.ixdarix.knowchat.common.manager.SensorsTracker;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.entity.call.CallAuthPack;
import com.ixdarix.knowchat.entity.DynamicBrowseRequest;
import com.ixdarix.knowchat.entity.DynamicCommentRequest;
import com.ixdarix.knowchat.entity.DynamicPraiseRequest;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.entity.ProvideCallInfo;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.location.LocationHelper;
import com.ixdarix.knowchat.network.onpack.MemberAttentionIncreaseOnPack;
import com.ixdarix.knowchat.network.topack.MemberAttentionIncreaseToPack;
import com.ixdarix.knowchat.utils.device.DeviceCheck;
import com.ixdarix.knowchat.utils.GlideManager;
import com.ixdarix.knowchat.utils.LogUtil;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.view.HintDialog;
import com.ixdarix.knowchat.view.LoadingFishFrameLayout;
import com.ixdarix.knowchat.view.dialog.ConfirmDialog;

import java.util.List;

public class DynamicBaseFragment extends BaseFragment implements LocationErrorLayout.LocationErrorListener, DynamicEventListener {

    Context mContext;
    SwipeRefreshLayout srlNearbyDynamic;
    RecyclerView mRecyclerView;
    DynamicBaseAdapter mAdapter;
    LocationErrorLayout locationErrorLayout;
    HintDialog updateSvipDialog, overAttentionDialog;
    /**
     * 无网络和无数据
     */
    View vLoadingError;
    LoadingFishFrameLayout flProgress;// 加载进度条
    /**
     * cursorLocation is the paging cursor sent with every browse request and is reset to 0 on each
     * successful location. commentPosition is the adapter position of the row being commented on
     * and is read by measureCircleItemHigh.
     */
    int cursorLocation, commentPosition;
    private RxPermissions rxPermissions;
    private int selectCircleItemH;//选中评论的item高度（即圈子的高度）
    /**
     * Subtracted from mRootHeight in getRecyclerViewOffset.
     */
    int innerHeight;
    /**
     * 圈子内容的高度
     */
    private int mRootHeight;

    /**
     * mDynamicType picks both the browse URL and its body. The comparison with "NearBy" in
     * requestLocationPermission needs it to be non-null. initTime is sent with every browse
     * request.
     */
    String mDynamicType = "", initTime;
    private FrameLayout flEmptyView;

    private DynamicCommentDialogFragment commentDialogFragment;
    private boolean isOnViewCreated = false;
    private int keyboardH;

    /**
     * The bundle keys "RH" and "DynamicType" must match the ones onAttach reads. A fragment
     * created without this method has no arguments for onAttach to read.
     */
    public static DynamicBaseFragment getInstance(int rh, String mDynamicType) {
        DynamicBaseFragment dynamicBaseFragment = new DynamicBaseFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("RH", rh);
        mBundle.putString("DynamicType", mDynamicType);
        dynamicBaseFragment.setArguments(mBundle);
        return dynamicBaseFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mRootHeight = getArguments().getInt("RH");
        mDynamicType = getArguments().getString("DynamicType");
    }

    LinearLayoutManager layoutManager;

    String memberID = "", lon = "", lat = "";

    /**
     * onLoadError only shows the error view while isFirstLoad is true, and dynamicRelease clears
     * it. isRefresh is set back to true on every successful location.
     */
    boolean isFirstLoad = true, isRefresh = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration is undone in onDestroy. Both calls must stay paired, or the bus keeps
        // this fragment after it is destroyed.
        DynamicEventBus.getInstance().register(this);
        memberID = UserManager.getMemberID();

        rxPermissions = new RxPermissions(getActivity());
    }

    public String getDynamicType() {
        return mDynamicType;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby_dynamic, container, false);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The flag is set before anything else so that requestLocationPermission, requestLocation
        // and locationSuccess stop returning early from this point on.
        isOnViewCreated = true;
        srlNearbyDynamic = (SwipeRefreshLayout) view.findViewById(R.id.srlNearbyDynamic);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rvNearbyDynamic);
        ImageView releaseDynamic = (ImageView) view.findViewById(R.id.ivReleaseDynamic);//发布动态

        flEmptyView = (FrameLayout) view.findViewById(R.id.flEmptyView);
        locationErrorLayout = (LocationErrorLayout) view.findViewById(R.id.locationErrorLayout);

        vLoadingError = view.findViewById(R.id.vLoadingError);
        flProgress = (LoadingFishFrameLayout) view.findViewById(R.id.flProgress);
        flProgress.setProgressStyle(3);

        releaseDynamic.setOnClickListener(new ReleaseClickListener(this, releaseDynamic));

        layoutManager = new DynamicLinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter's loader wraps mGlideManager, whose requests ScrollStateListener pauses and
        // resumes.
        mAdapter = new DynamicBaseAdapter(new GlideManager(mGlideManager));
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new ScrollStateListener());

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        ((ViewGroup) flEmptyView.getParent()).removeView(flEmptyView);
        // flEmptyView is first removed from its layout parent, since Android refuses to add a view
        // that already has a parent. isUseEmpty(false) keeps the empty view off until it is
        // re-enabled.
        mAdapter.setEmptyView(flEmptyView);
        mAdapter.isUseEmpty(false);

        // Must run after mAdapter and mRecyclerView exist, because setupEvent attaches listeners
        // to both.
        setupEvent();

        // With no type, no location or browse request starts here.
        if (StringUtils.isNotEmpty(mDynamicType)) requestLocationPermission();
    }


    private class ScrollStateListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // 当不滚动时
            if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // 加载图片
                mGlideManager.resumeRequests();
            } else { // 当在滚动时暂停
                // The idle check uses AbsListView's constant, which has the same value, 0, as
                // RecyclerView.SCROLL_STATE_IDLE. Any dragging or settling state pauses image
                // loading.
                mGlideManager.pauseRequests();
            }
        }
    }

    @SuppressLint("CheckResult")
    public void requestLocationPermission() {
        if (!isOnViewCreated) return;

        // If permission is already granted, location starts. Otherwise only the "NearBy" type
        // prompts the user; other types load without a location.
        if (rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocation();
        } else if (mDynamicType.equals("NearBy")) openLoginedOpenPermissionDialog();
        else locationSuccess("", "");
    }

    // 打开定位权限对话框
    private void openLoginedOpenPermissionDialog() {

        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity())
                .builder()
                .setTitle(R.string.kc_permission_title_location)
                .setMessage(R.string.kc_permission_msg_location)
                .setListener(new LoginPermissionDialogListener(this));

        if (confirmDialog != null) {
            confirmDialog.show();
        }
    }


    @SuppressLint("CheckResult")
    public void requestPermission() {
        // The grant or denial is handled by PermissionResultConsumer.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new PermissionResultConsumer(this));
    }

    public void requestLocation() {
        if (!isOnViewCreated) return;
        // The same callback instance is removed from LocationHelper in onDestroy.
        LocationHelper.getInstance().startLocation(mLocationListener);
    }

    //定位监听
    private LocationHelper.LocationCallback mLocationListener = new FragmentLocationCallback(this);

    @Override
    public void onError(int position) {
        // Position 0 opens the device settings and 1 retries location; any other value is ignored.
        switch (position) {
            case 0:
                DeviceCheck.openSettings(mContext);
                break;
            case 1:
                requestLocation();
                break;
        }
    }

    public void locationError(int code, LocationErrorLayout.LocationErrorListener locationErrorListener) {
        // The error code is applied through a runnable posted to the layout's message queue. An
        // existing error listener is replaced only when a non-null one is given.
        locationErrorLayout.post(new LocationErrorRunnable(this, code));
        if (locationErrorListener != null)
            locationErrorLayout.setOnLocationErrorListener(locationErrorListener);
    }

    /**
     * This is the single place where paging restarts: it stores the coordinates, shows the
     * progress view, sets the cursor to 0 and loads the first page.
     */
    public void locationSuccess(String longitude, String latitude) {
        if (!isOnViewCreated) return;
        this.lon = longitude;
        this.lat = latitude;

        locationErrorLayout.setVisibility(View.GONE);
        flProgress.setVisibility(View.VISIBLE);
        isRefresh = true;
        cursorLocation = 0;
        dynamicBrowse();
    }

    final void onLoadError() {
        // A failure after the list already has content leaves the list on screen.
        if (!isFirstLoad) return;
        vLoadingError.setVisibility(View.VISIBLE);
        if (getView() == null) return;
        getView().findViewById(R.id.tvErrorTryAgain).setOnClickListener(new TryAgainClickListener(this));
    }

    private void setupEvent() {
        srlNearbyDynamic.setOnRefreshListener(new RefreshListener(this));
        mAdapter.setOnLoadMoreListener(new LoadMoreListener(this), mRecyclerView);

        mRecyclerView.setOnTouchListener(new RecyclerTouchListener(this));

        mAdapter.setOnItemClickListener(new ItemClickListener(this));
        mAdapter.setOnItemChildClickListener(new ItemChildClickListener(this));

        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    }

    /**
     * <b>功能描述：</b>关注
     */
    final void increaseAttention(final String beMemberId) {
        MemberAttentionIncreaseOnPack attentionOnPack = new MemberAttentionIncreaseOnPack();
        attentionOnPack.setMemberID(UserManager.getMemberID());
        attentionOnPack.setBeMemberID(beMemberId);
        Request<?> request = new HttpRequestBuilder().build(attentionOnPack,
                new AttentionResponseListener(this, MemberAttentionIncreaseToPack.class,
                        attentionOnPack.getRequestCode(), beMemberId));
        RequestManager.getInstance().add(request);
        SensorsTracker.trackAttention("动态列表");
    }

    /**
     * <b>功能描述：</b>添加关注后状态改变
     *
     * @param beMemberId
     */
    final void notifyList(String beMemberId) {
        // Every row by the followed author is marked with "1", and the adapter then hides the
        // follow button for those rows.
        List<Dynamic> data = mAdapter.getData();
        for (Dynamic dynamic : data) {
            if(dynamic.memberID.equals(beMemberId)){
                dynamic.setAttention("1");
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**评论对话框**/
    final void showCommentDialog(Dynamic dynamic) {
        //发布评论时，当前评论对应选中item，输入框才可以顶上去
        measureCircleItemHigh();

        // One dialog fragment is created lazily and reused. Its listener is replaced on each call
        // so that it refers to the dynamic being commented on.
        if (commentDialogFragment == null)
            commentDialogFragment = DynamicCommentDialogFragment.newInstance();
        commentDialogFragment.setOnViewTreeObserver(new CommentDialogListener(this, dynamic));
        commentDialogFragment.show(getChildFragmentManager(), "Comment");
    }


    /**居中偏上的点滑动**/
    final int getRecyclerViewOffset(int inputH) {
        LogUtil.debug("getRecyclerViewOffset  height " + inputH + "  mRootHeight  " + mRootHeight + "  innerHeight " + innerHeight + " selectCircleItemH  " + selectCircleItemH);
        // Example: inputH 800, mRootHeight 2000, innerHeight 1500 and selectCircleItemH 300 give
        // 800 - 500 - 300 = 0. The result can be negative.
        int recyclerViewOffset = inputH - (mRootHeight - innerHeight) - selectCircleItemH;
        LogUtil.debug("recyclerViewOffset : " + recyclerViewOffset);
        return recyclerViewOffset;
    }

    private void measureCircleItemHigh() {
        int nowFirstPosition = layoutManager.findFirstVisibleItemPosition();
        // The layout manager's child index is the adapter position minus the first visible
        // position. If no view is found, the height from the previous measurement is kept.
        View nowSelectView = layoutManager.getChildAt(commentPosition - nowFirstPosition);
        if (nowSelectView != null)
            selectCircleItemH = nowSelectView.getHeight();
    }

    /*
     *发布点赞相关动态
     */
    final void dynamicPraisePack(boolean yl, String dmMemberId, String dynamicId) {
        // Nothing is sent when StringUtils.isEmpty rejects the pair of ids.
        if (StringUtils.isEmpty(new String[]{dynamicId, dmMemberId})) return;
        RequestQueue requestQueue = RequestManager.getInstance().getRequestQueue();
        DynamicPraiseRequest.send(yl, memberID, dmMemberId, dynamicId, requestQueue);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the flag makes any late locationSuccess return before it touches views.
        isOnViewCreated = false;
        DynamicEventBus.getInstance().unregister(this);

        LocationHelper.getInstance().removeListener(mLocationListener);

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
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    /**
     * <b>功能描述：</b>发布动态动画
     */
    final void releaseDynamicAnimator(View ivReleaseDynamic) {
        // Five keyframes spread evenly over 365 ms, one about every 91 ms, make a scale bounce of
        // 1 → 1.32 → 1 → 1.2 → 1. The completion listener receives this fragment.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 1.32f, 1.0f, 1.2f, 1.0f);
        valueAnimator.setDuration(365);
        valueAnimator.addUpdateListener(new ReleaseAnimatorUpdate(this, ivReleaseDynamic));
        valueAnimator.addListener(new ReleaseAnimatorListener(this));
        valueAnimator.start();
    }

    /**
     * <b>功能描述：</b>点赞动画
     */
    final void praiseAnimator(View ivPraise) {
        // A single pulse that peaks at 1.35 about halfway through, near 182 ms, and returns to 1.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 1.35f, 1.0f);
        valueAnimator.setDuration(365);
        valueAnimator.addUpdateListener(new PraiseAnimatorUpdate(this, ivPraise));
        valueAnimator.start();
    }

    /**
     * <b>功能描述：</b>动态评论数量加1
     */
    final void dynamicCommentIncrease(Dynamic dynamic, String content) {
        // A dynamic with a blank id sends nothing. The request carries the dynamic id, its author,
        // the current member and the comment text.
        if (StringUtils.isBlank(dynamic.dynamicID)) return;

        //发布评论
        DynamicCommentRequest commentRequest = new DynamicCommentRequest(dynamic.dynamicID, dynamic.memberID, memberID, content);
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, commentRequest.getUrl(),
                new CommentSuccessListener(this, dynamic), new CommentErrorListener(this), null);
        apiRequest.setBody(commentRequest.getBody());
        RequestManager.getInstance().add(apiRequest);
    }

    /**
     * <b>功能描述：</b>动态浏览
     */
    final void dynamicBrowse() {
        // Each call requests the page at the current cursorLocation, together with the stored
        // coordinates and initTime.
        DynamicBrowseRequest browseRequest = new DynamicBrowseRequest(memberID, lat, lon, cursorLocation, initTime);
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, browseRequest.getUrl(mDynamicType),
                new BrowseSuccessListener(this), new BrowseErrorListener(this), null);
        apiRequest.setBody(browseRequest.getBody(mDynamicType));
        RequestManager.getInstance().add(apiRequest);
    }

    /**
     * Filled in by startCall with the caller, callee, nickname and avatar.
     */
    ProvideCallInfo callInfo = null;

    final void chatCallVerify(Dynamic mDynamic) {
        String beMemberID = mDynamic.memberID;
        CallAuthPack pack = new CallAuthPack(memberID, beMemberID, "PV", "0", "0", "0", "Dynamic");
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, pack.getUrl(), new CallVerifySuccessListener(this, mDynamic), new CallVerifyErrorListener(this), null);
        apiRequest.setBody(pack.getBody());
        RequestManager.getInstance().add(apiRequest, this);

    }

    /**
     * <p><b>功能描述：</b>跳转到视频/语音</p>
     *
     * @param mDynamic 动态数据
     */
    final void startCall(Dynamic mDynamic, String beMemberId, String callType) {


        // "PA" only needs microphone permission. Any other call type needs camera and microphone.
        // If both are already granted, the camera request goes ahead directly; otherwise the
        // explanation dialog is shown first.
        String beMemberID = mDynamic.memberID;
        callInfo = new ProvideCallInfo(memberID, beMemberID, mDynamic.nickName, mDynamic.iconImage);
        if ("PA".equals(callType)) {
            requestRecordAudioPermission(beMemberId, callType);
        } else {
            if (rxPermissions.isGranted(Manifest.permission.CAMERA) && rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                requestCameraPermission(beMemberId, callType);
            } else {
                openVideoOpenPermissionDialog(beMemberId, callType);
            }
        }

    }

    // 打开视频开启对话框
    private void openVideoOpenPermissionDialog(final String beMemberId, final String callType) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity())
                .builder()
                .setTitle(R.string.kc_permission_title_camera_audio)
                .setMessage(R.string.kc_permission_msg_camera_audio)
                .setListener(new VideoPermissionDialogListener2(this, beMemberId, callType));
        if (confirmDialog != null) {
            confirmDialog.show();
        }
    }

    /**
     * 请求camera权限
     */
    final void requestCameraPermission(final String beMemberId, final String callType) {
        // The consumer receives the callee id and call type so the flow can continue once the
        // result is known.
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new CameraPermissionConsumer(this, beMemberId, callType));
    }

    /**
     * 请求audio录音权限
     */
    final void requestRecordAudioPermission(final String beMemberId, final String callType) {
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new AudioPermissionConsumer(this, beMemberId, callType));
    }

    /**
     * <b>功能描述：</b>发布动态
     */
    @Override
    public synchronized void dynamicRelease(Dynamic dynamic) {

        // A newly published dynamic hides both error views, goes to the top of the list and is
        // scrolled into view. Clearing isFirstLoad stops onLoadError from covering the list
        // afterwards.
        locationErrorLayout.setVisibility(View.GONE);
        vLoadingError.setVisibility(View.GONE);


        mAdapter.addData(0, dynamic);
        mRecyclerView.scrollToPosition(0);
        isFirstLoad = false;

        // Turns load-more off when the list does not fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
    }

    /**
     * <b>功能描述：</b>删除动态
     */
    @Override
    public synchronized void dynamicDelete(Dynamic dynamic) {
        if (dynamic != null) {
            // The index is read before removal because notifyItemRemoved needs the old position.
            // The match relies on Dynamic.equals.
            int index = mAdapter.getData().indexOf(dynamic);
            if (mAdapter.getData().remove(dynamic))
                mAdapter.notifyItemRemoved(index);
        }
    }

    /**
     * <b>功能描述：</b>动态审核结果，对应通过和不通过情况
     */
    @Override
    public synchronized void dynamicReleaseResult(Dynamic dynamic) {
        if (dynamic != null) {
            int index = mAdapter.getData().indexOf(dynamic);
            // An approved dynamic stays and its row is redrawn; any other audit result removes it.
            if ("Yes".equals(dynamic.auditResult))
                mAdapter.notifyItemChanged(index);
            else if (mAdapter.getData().remove(dynamic))
                mAdapter.notifyItemRemoved(index);
        }
    }

    /**
     * <b>功能描述：</b>动态评论、点赞数量改变
     */
    @Override
    public synchronized void dynamicChange(Dynamic dynamic) {
        if (dynamic != null) {
            // The event object is used only to find the matching row by equals. Its counts and
            // praise state are copied onto the list's own instance, which is then redrawn.
            int index = mAdapter.getData().indexOf(dynamic);
            Dynamic d = mAdapter.getItem(index);
            if (d != null) {
                d.commentCount = dynamic.commentCount;
                d.praiseCount = dynamic.praiseCount;
                d.praised = dynamic.praised;
                mAdapter.notifyItemChanged(index);
            }
        }
    }
}
