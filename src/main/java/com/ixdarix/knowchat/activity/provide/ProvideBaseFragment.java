/*
 * Shows one tab of a two-column grid of member cards, with an advertisement banner as the list
 * header. onCreate reads the tab type from the arguments. onViewCreated sets up the list,
 * pull-to-refresh, scroll and touch handling, then calls loadDataTask, which builds a browse
 * request from the stored orientation, the tab's region and any merged filters. Request and UI
 * listeners are each handed this fragment and drive it through its package-private methods.
 * Starting a call runs this chain: onCheckVideoButtonTime, optionally a free-dial-time request,
 * permission checks, chatCallVerify, and finally startCall, which opens a dialer screen.
 */
package com.ixdarix.knowchat.activity.provide;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalravan.offercall.audio.NimOfferAudioDialerActivity;
import com.zalravan.offercall.video.NimOfferVideoDialerActivity;
import com.zalravan.provide.audio.NimAudioDialerActivity;
import com.zalravan.provide.video.NimVideoDialerActivity;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseFragment;
import com.ixdarix.knowchat.common.manager.MemberInfoManager;
import com.ixdarix.knowchat.common.manager.SensorsTracker;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.entity.Advertisement;
import com.ixdarix.knowchat.entity.AdvertisementQueryPack;
import com.ixdarix.knowchat.entity.MemberAlbum;
import com.ixdarix.knowchat.entity.ProvideCallInfo;
import com.ixdarix.knowchat.entity.call.CallAuthPack;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.onpack.FreeDialTimeReceiveOnPack;
import com.ixdarix.knowchat.network.onpack.MemberAlbumBrowseOnPack;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.CityUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.animation.adapter.ItemLoadAnimation;
import com.ixdarix.knowchat.utils.device.DeviceCheck;
import com.ixdarix.knowchat.view.convenientbanner.ConvenientBanner;
import com.ixdarix.knowchat.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProvideBaseFragment extends BaseFragment {

    Context mContext;
    public static final String PROVIDE_TYPE = "ProvideType";
    /**
     * Tab kind read from the arguments. Values 1 to 4 select the tab label, browse type and
     * advertisement type; any other value takes the default branch in each switch.
     */
    public int mProvideType;//供求页面type
    protected FrameLayout flProgressRing;//进度圈
    private FrameLayout flProvideBanner;
    int freeDialTime;
    public ImageView ivProvideInviteReward, ivProvideToTop;
    SwipeRefreshLayout srlProvide;
    protected RecyclerView rvProvide;
    protected ProvideListAdapter mAdapter;
    private Dialog provideAdDialog;
    private RxPermissions rxPermissions;
    private TextView tvEmptyView;
    private ConvenientBanner<Advertisement> vpProvideBanner;
    /**
     * When equal to "initData", loadDataTask resets startIndex to "0" and dialerType to empty, so
     * the request starts from the first page; any other value keeps the current paging values.
     */
    public String pageFlag = "initData";
    /**
     * Holds merged filters and is only changed by setParamsAndListener, which overwrites keys but
     * never removes them. loadDataTask reads the keys GENDER, CALLTYPE, PRICE_RANGE and
     * REGION_CODE.
     */
    private Map<String, String> filterParamsMap = new HashMap<>();
    /**
     * Built by loadDataTask and read by onMemberAlbumBrowse for its URL and body, so it must be
     * set before that call.
     */
    MemberAlbumBrowseOnPack onPack = null;

    protected String memberID = "";
    /**
     * The same list object is given to the adapter at creation and again in showAdvertisement via
     * setNewData.
     */
    protected List<MemberAlbum> albumList = new ArrayList<>();//列表数据
    /**
     * Runs the filter reload and the auto refresh 100 ms after the list has been told to scroll to
     * the top.
     */
    private Handler mHandler = new Handler();
    boolean isSensorsFirstLoad = true;
    String beMemberID = "";
    String beNickName = "";
    String chatType = "";
    String coverImage = "";
    String mPageTab = "推荐";
    /**
     * Paging offset, sent as a string; reset to "0" on initData loads.
     */
    String startIndex = "0";
    String isListEnd = "No";
    String dialerType = "";

    /**
     * Keeps the type in the arguments bundle so it is still there when the fragment is recreated;
     * onCreate reads it back.
     */
    public static ProvideBaseFragment getInstance(int type) {
        ProvideBaseFragment fragment = new ProvideBaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PROVIDE_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getActivity();
        memberID = MemberInfoManager.getMemberID();
        Bundle arguments = getArguments();
        // Without arguments mProvideType stays 0, so every switch on it takes its default branch
        // and no browse type or advertisement type is set.
        if (arguments != null) {
            mProvideType = arguments.getInt(PROVIDE_TYPE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists; in that case there is no banner to start or
        // stop.
        if (getView() == null) {
            return;
        }
        // A visible tab starts a 4000 ms auto-turn only if the banner is not already turning. A
        // hidden tab stops it, so off-screen banners do not keep paging.
        if (isVisibleToUser) {
            if (vpProvideBanner != null) {
                if (!vpProvideBanner.isTurning()) {
                    vpProvideBanner.startTurning(4000L);
                }
            }
        } else {
            if (vpProvideBanner != null) {
                vpProvideBanner.stopTurning();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.provide_base_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs first so mPageTab matches mProvideType before anything else uses it.
        onPageTab();
        rxPermissions = new RxPermissions(this);
        tvEmptyView = findView(view, R.id.tvEmptyView);
        flProgressRing = findView(view, R.id.flProgressRing);
        ivProvideInviteReward = (ImageView) view.findViewById(R.id.ivProvideInviteReward);
        ivProvideToTop = (ImageView) view.findViewById(R.id.ivProvideToTop);
        srlProvide = findView(view, R.id.srlProvide);
        srlProvide.setProgressBackgroundColorSchemeColor(Color.parseColor("#F0F0F0"));
        srlProvide.setColorSchemeColors(Color.parseColor("#424242"));
        // A pull must travel 400 px before a refresh fires.
        srlProvide.setDistanceToTriggerSync(400);
        srlProvide.setOnRefreshListener(new ProvideRefreshListener(this));

        rvProvide = findView(view, R.id.rvProvide);
        mAdapter = new ProvideListAdapter(getContext(), this.mGlideManager, albumList);
        rvProvide.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        // Pauses image requests while the list moves and resumes them once it is idle, saving
        // decode work during flings.
        final RecyclerView.OnScrollListener scrollStateListener = new ScrollStateListener();
        rvProvide.addOnScrollListener(scrollStateListener);

        mAdapter.setOnItemClickListener(new ProvideItemClickListener(this));

        rvProvide.addOnScrollListener(new ProvideListScrollListener(this));

        // With false, the load animation plays every time an item comes into view, not only the
        // first time.
        mAdapter.isFirstOnly(false);
        mAdapter.openLoadAnimation(new ItemLoadAnimation());
        // A view can have only one parent, so the empty view is detached from the layout before it
        // goes to the adapter. isUseEmpty(false) keeps it from showing for now. Any failure is
        // only logged, which leaves the list without an empty view.
        try {
            ((ViewGroup) tvEmptyView.getParent()).removeView(tvEmptyView);
            mAdapter.setEmptyView(tvEmptyView);
            mAdapter.isUseEmpty(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rvProvide.setAdapter(mAdapter);
        // The 1 dp item gap is converted to pixels for the current screen density.
        rvProvide.addItemDecoration(new ProvideItemDecoration(DensityUtils.dp2px(mContext, 1.0F)
                , mAdapter));
        // Only builds the banner frame; showAdvertisement attaches it as a header once the ads
        // arrive.
        initAdvHeadView();
        flProgressRing.setVisibility(View.VISIBLE);
        // Marks this as an initial load so loadDataTask starts from index 0.
        pageFlag = "initData";
        rvProvide.setOnTouchListener(new ProvideTouchListener(this));
        loadDataTask();
    }

    /**
     * Maps the tab type to its label. Type 2 and any unknown type share the last label.
     */
    private void onPageTab() {
        if (1 == mProvideType) {
            mPageTab = "推荐";
        } else if (3 == mProvideType) {
            mPageTab = "活跃";
        } else if (4 == mProvideType) {
            mPageTab = "新人";
        } else {
            mPageTab = "同城";
        }
    }

    /**
     * The banner frame is given full width and a fixed height of 88 dp. It uses RecyclerView
     * layout params because it becomes an adapter header. Only the frame is kept; its inflated
     * parent is otherwise dropped.
     */
    private void initAdvHeadView() {
        final View advView = LayoutInflater.from(mContext).inflate(R.layout.provide_advertisement_layout, null, false);
        final RecyclerView.LayoutParams advParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , DensityUtils.dp2px(mContext, 88));
        flProvideBanner = advView.findViewById(R.id.flProvideBanner);
        vpProvideBanner = advView.findViewById(R.id.vpProvideBanner);
        flProvideBanner.setLayoutParams(advParams);
    }

    /**
     * Merges the new filters over the old ones, jumps to the top, and reloads after 100 ms.
     * rvProvide is used here without a null check, so this must run after onViewCreated. A null
     * map throws.
     */
    public void setParamsAndListener(Map<String, String> paramsMap) {
        for (String key : paramsMap.keySet()) {
            filterParamsMap.put(key, paramsMap.get(key));
        }
        rvProvide.scrollToPosition(0);
        mHandler.postDelayed(new FilterReloadRunnable(this), 100);
    }

    public void setAutoRefresh() {
        // Does nothing before the view is created.
        if (rvProvide == null || srlProvide == null) return;
        rvProvide.scrollToPosition(0);
        mHandler.postDelayed(new AutoRefreshRunnable(this), 100);
    }

    /**
     * Starts from defaults of "All" and price "0", then layers the orientation, the tab's region
     * and the filters on top. Example: orientation "Male", tab 1, filters holding only CALLTYPE
     * set to X. The result is gender "Female", region "All"/"All", call type X, price "0", browse
     * type "0".
     */
    final void loadDataTask() {
        onPack = new MemberAlbumBrowseOnPack();
        onPack.setMemberID(memberID);
        String queryGender = "All";
        String queryRegionType = "All";
        String queryRegionName = "All";
        String queryCallType = "All";
        String queryPrice = "0";
        String sexualOrientation = PreferenceUtils.getString(AppConstants.SP_SEXUAL_ORIENTATION);
        // Only "Male" changes the default gender; any other value, or no stored value, keeps
        // "All".
        if ("Male".equals(sexualOrientation)) {
            queryGender = "Female";
        }
        // This tab queries by the stored city, falling back to a fixed region code when none is
        // stored; the region type is derived from the name.
        if (2 == mProvideType) {
            String curRegionName = PreferenceUtils.getString(AppConstants.SP_LOCATION_CITY_NAME);
            if (StringUtils.isEmpty(curRegionName)) {
                curRegionName = "01011101";
            }
            queryRegionName = curRegionName;
            queryRegionType = CityUtils.getRegionType(queryRegionName);
        }
        // Filter values override the defaults and the tab's region. Empty values are skipped, so a
        // cleared filter falls back to the default.
        if (filterParamsMap != null && filterParamsMap.size() > 0) {
            if (StringUtils.isNotEmpty(filterParamsMap.get("GENDER"))) {
                queryGender = filterParamsMap.get("GENDER");
            }
            if (StringUtils.isNotEmpty(filterParamsMap.get("CALLTYPE"))) {
                queryCallType = filterParamsMap.get("CALLTYPE");
            }
            if (StringUtils.isNotEmpty(filterParamsMap.get("PRICE_RANGE"))) {
                queryPrice = filterParamsMap.get("PRICE_RANGE");
            }
            if (StringUtils.isNotEmpty(filterParamsMap.get("REGION_CODE"))) {
                queryRegionName = filterParamsMap.get("REGION_CODE");
                queryRegionType = CityUtils.getRegionType(queryRegionName);
            }
        }
        onPack.setGender(queryGender);
        onPack.setRegionType(queryRegionType);
        onPack.setRegionName(queryRegionName);
        onPack.setCallType(queryCallType);
        onPack.setPriceRange(queryPrice);
        if ("initData".equals(pageFlag)) {
            startIndex = "0";
            dialerType = "";
        }
        onPack.setStartIndex(startIndex);
        onPack.setDialerType(dialerType);
        // Browse types per tab: 1 sends "0", 2 sends "4", 3 sends "2", 4 sends "1". Other types
        // set none.
        switch (mProvideType) {
            case 1:
                onPack.setBrowseType("0");
                break;
            case 2:
                onPack.setBrowseType("4");
                break;
            case 3:
                onPack.setBrowseType("2");
                break;
            case 4:
                onPack.setBrowseType("1");
                break;
            default:
                break;
        }
        // First-load tracking fires only for tab 1, and only while isSensorsFirstLoad is still
        // set.
        if (isSensorsFirstLoad) {
            if (mProvideType == 1) {
                SensorsTracker.trackFirstLoad();
            }
        }
        onMemberAlbumBrowse();
    }

    private void onMemberAlbumBrowse() {
        // Sends onPack's XML as the request body. Both the success and error listeners receive
        // this fragment.
        ApiRequest jsonObjectRequest = new ApiRequest(1
                , onPack.getMemberAlbumBrowseUrl()
                , new AlbumBrowseResponseListener(this)
                , new AlbumBrowseErrorListener(this));
        jsonObjectRequest.setRequestBody(onPack.getXml());
        RequestManager.getInstance().add(jsonObjectRequest);
    }

    final void queryAdvertisement() {
        String advType = "";
        // Each tab asks for its own advertisement slot. An unknown tab type sends an empty type.
        switch (mProvideType) {
            case 1:
                advType = "RecommendAdvertise";
                break;
            case 2:
                advType = "FreeAdvertise";
                break;
            case 3:
                advType = "PopularAdvertise";
                break;
            case 4:
                advType = "RookieAdvertise";
                break;
            default:
                break;
        }
        final AdvertisementQueryPack advPack = new AdvertisementQueryPack(memberID, advType);
        ApiRequest apiRequest = new ApiRequest(1
                , advPack.getUrl(), new AdvertisementResponseListener(this, advPack)
                , new AdvertisementErrorListener(this), null);
        apiRequest.setRequestBody(advPack.getXml());
        RequestManager.getInstance().add(apiRequest);
    }

    /**
     * This is where a load's UI ends, with or without ads: the grid is rebound to albumList,
     * scrolled to the top, and the load-more listener is attached.
     */
    final void showAdvertisement(List<Advertisement> advertisementList) {
        if (advertisementList != null && advertisementList.size() > 0) {
            // The banner stops before its pages are replaced. Several pages get an indicator,
            // looping and a 4000 ms turn. A single page shows no indicator and stays still.
            vpProvideBanner.stopTurning();
            vpProvideBanner.setPages(new ProvideBannerHolderCreator(this), advertisementList);
            if (advertisementList.size() > 1) {
                vpProvideBanner.setPageIndicator(new int[]{R.drawable.kc_vp_indicator, R.drawable.kc_vp_indicator_focused});
                vpProvideBanner.setIndicatorVisible(true);
                vpProvideBanner.setCanLoop(true);
                vpProvideBanner.startTurning(4000L);
            } else {
                vpProvideBanner.setIndicatorVisible(false);
                vpProvideBanner.setCanLoop(false);
                vpProvideBanner.stopTurning();
            }
            // The banner frame must be detached from whatever holds it before addHeaderView,
            // because a view that already has a parent cannot be added again.
            final ViewGroup parentView = (ViewGroup) flProvideBanner.getParent();
            if (parentView != null) {
                parentView.removeAllViews();
            }
            mAdapter.addHeaderView(flProvideBanner);
        } else {
            removeAdvertisement();
        }
        mAdapter.setNewData(albumList);
        rvProvide.scrollToPosition(0);
        mAdapter.setOnLoadMoreListener(new ProvideLoadMoreListener(this), rvProvide);
    }

    /**
     * Drops the banner header and stops the auto-turn so hidden pages do not keep scrolling.
     */
    final void removeAdvertisement() {
        if (mAdapter != null && flProvideBanner != null) {
            mAdapter.removeHeaderView(flProvideBanner);
        }
        vpProvideBanner.stopTurning();
    }


    String isFreeDial = "0";
    final void onCheckVideoButtonTime(final MemberAlbum album) {
        // Reset at the start of every check.
        isFreeDial = "0";
        String freeDialMonth = PreferenceUtils.getString(memberID + AppConstants.SP_LAST_FREE_DIAL_MONTH);
        String freeDialDay = PreferenceUtils.getString(memberID + AppConstants.SP_LAST_FREE_DIAL_DAY);
        String lastFreeDialDay = PreferenceUtils.getString(AppConstants.SP_FREE_DIAL_DAY_TIME);
        // 当天已领取过免费通话时长时直接校验权限，否则先领取
        if (StringUtils.isEmpty(lastFreeDialDay)) {
            onFreeDialTimeReceive(album);
        } else {
            // Calendar.MONTH is zero-based, so a date of 5 January gives "0" and "5". The stored
            // month and day must be kept in the same form for the match to succeed.
            Calendar calendar = Calendar.getInstance();
            String theMonth = "" + calendar.get(Calendar.MONTH);
            String theDay = "" + calendar.get(Calendar.DAY_OF_MONTH);
            if (freeDialMonth.equals(theMonth) && freeDialDay.equals(theDay)) {
                permissionVerify(album);
            } else {
                onFreeDialTimeReceive(album);
            }
        }
    }

    private void onFreeDialTimeReceive(final MemberAlbum album) {
        // Both listeners receive the album, so the call flow keeps the card it started from.
        final FreeDialTimeReceiveOnPack onPack = new FreeDialTimeReceiveOnPack(memberID);
        ApiRequest jsonRequset = new ApiRequest(1
                , onPack.getFreeDialTimeReceiveUrl()
                , new FreeDialResponseListener(this, album)
                , new FreeDialErrorListener(this, album));
        jsonRequset.setRequestBody(onPack.getXml());
        RequestManager.getInstance().add(jsonRequset);
    }

    final void permissionVerify(MemberAlbum album) {
        // On devices that need runtime requests, a missing camera or microphone grant first shows
        // an explanatory dialog. When both are already granted, the code still goes through
        // requestCameraPermission. Other devices go straight to call verification.
        if (DeviceCheck.needsPermissionRequest()) {
            if (!rxPermissions.isGranted(Manifest.permission.CAMERA) || !rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                openVideoOpenPermissionDialog(album);
            } else {
                requestCameraPermission(album);
            }
        } else {
            chatCallVerify(album);
        }
    }

    private void openVideoOpenPermissionDialog(MemberAlbum album) {
        // The confirm listener gets the album so the flow can continue from the dialog.
        ConfirmDialog permissionDialog = new ConfirmDialog(getActivity())
                .builder()
                .setTitle(R.string.kc_permission_title_camera_audio)
                .setMessage(R.string.kc_permission_msg_camera_audio)
                .setOnConfirmListener(new PermissionDialogConfirmListener(this, album));
        if (permissionDialog != null) {
            permissionDialog.show();
        }
    }

    final void requestCameraPermission(MemberAlbum album) {
        // The grant result goes to CameraPermissionConsumer, together with the album.
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new CameraPermissionConsumer(this, album));
    }
    /**
     * The Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    final void requestRecordAudioPermission(MemberAlbum album) {
        rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new RecordAudioPermissionConsumer(this, album));
    }

    final void chatCallVerify(MemberAlbum album) {
        // The callee ID and chat type come from the fields beMemberID and chatType, which must be
        // set before this is called. The video and audio prices come from the album.
        final CallAuthPack callAuthPack = new CallAuthPack(memberID
                , beMemberID
                , chatType
                , album.videoPrice
                , album.audioPrice
                , "0"
                , "Provide");
        ApiRequest apiRequest = new ApiRequest(1
                , callAuthPack.getUrl(), new CallVerifyResponseListener(this)
                , new CallVerifyErrorListener(this), null);
        apiRequest.setRequestBody(callAuthPack.getXml());
        // Unlike the other requests, this one is queued with the fragment as a second argument.
        RequestManager.getInstance().add(apiRequest, this);
    }

    /**
     * A priority of "NIM" opens the offer dialers; any other priority opens the standard dialers
     * with a source label. chatType "PA" picks audio, and any other value picks video.
     */
    final void startCall(String token, String priority, CallAuthPack callPackOff) {
        ProvideCallInfo callInfo = new ProvideCallInfo(memberID, token, beNickName, coverImage);
        if ("NIM".equals(priority)) {
            if ("PA".equals(chatType)) {
                NimOfferAudioDialerActivity.launchActivity(mContext, callInfo);
            } else {
                NimOfferVideoDialerActivity.launchActivity(mContext, callInfo);
            }
        } else {
            if ("PA".equals(chatType)) {
                NimAudioDialerActivity.launchActivity(mContext, callInfo, "聊场卡片");
            } else {
                NimVideoDialerActivity.launchActivity(mContext, callInfo, "聊场卡片");
            }
        }
    }

    private class ScrollStateListener extends RecyclerView.OnScrollListener {

        public ScrollStateListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mGlideManager.resumeRequests();
            } else {
                mGlideManager.pauseRequests();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (provideAdDialog != null) {
            provideAdDialog.dismiss();
            provideAdDialog = null;
        }
        super.onDestroy();
    }
}
