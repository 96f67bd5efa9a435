/*
 * Shows a list of people near the current user and starts audio or video calls with them. On view
 * creation, and again whenever the page becomes visible, it checks the fine location permission:
 * if granted it starts LocationHelper with one shared listener, otherwise it shows a dialog that
 * leads to a permission request. A successful fix stores the coordinates, resets the list cursor
 * and posts a browse request. Location errors go to LocationErrorLayout, whose retry or settings
 * choice comes back through onError. Calls first pass a server verification, then a permission
 * check chosen by call level.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseFragment;
import com.ixdarix.knowchat.activity.discover.friendcircle.DynamicLinearLayoutManager;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.common.manager.SensorsTracker;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.constant.HonorLevelIcons;
import com.ixdarix.knowchat.db.dao.RemarkNameDao;
import com.ixdarix.knowchat.entity.ContactPerson;
import com.ixdarix.knowchat.entity.NearbyPeopleBrowsePack;
import com.ixdarix.knowchat.entity.ProvideCallInfo;
import com.ixdarix.knowchat.entity.call.CallAuthPack;
import com.ixdarix.knowchat.location.LocationHelper;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.TimeAgoFormatter;
import com.ixdarix.knowchat.utils.device.DeviceCheck;
import com.ixdarix.knowchat.view.LoadingFishFrameLayout;
import com.ixdarix.knowchat.view.dialog.ConfirmDialog;

/**
 * 陪伴：附近的人
 */
public class NearbyPeopleFragment extends BaseFragment implements LocationErrorLayout.LocationErrorListener {
    /**
     * Set only in onViewCreated and cleared in onDestroy, so setUserVisibleHint never starts
     * location before the views and adapter exist.
     */
    private boolean isOnViewCreated = false;
    /**
     * Read once in onCreate and sent as the current user's id in every browse and
     * call-verification request.
     */
    private String memberID = "";
    /**
     * 当前用户经纬度
     */
    private String lon="", lat="";
    /**
     * 是否首次加载成功标识
     */
    boolean isFirstLoad=true;
    /**
     * 是否刷新标识
     */
    boolean isRefresh=true;
    /***
     * 默认展示游标
     */
    int cursorLocation;
    SwipeRefreshLayout srlNearbyPeople;
    RecyclerView rvNearbyPeople;
    /**
     * 位置信息异常提示界面
     */
    LocationErrorLayout locationErrorLayout;
    /**
     * 加载进度
     */
    LoadingFishFrameLayout flProgress;
    /**
     * 加载异常界面
     */
    View vLoadingError;
    /**
     * 列表无内容界面
     */
    private FrameLayout flEmptyView;
    /**
     * 附近的人列表数据
     */
    NearbyPersonAdapter mAdapter;
    /**
     * Created in onCreate on this fragment; it serves both the isGranted checks and the request
     * calls for location, camera and microphone.
     */
    private com.tbruyelle.rxpermissions2.RxPermissions rxPermissions;
    Context mContext;

    /**
     * Assigned afresh on every row bind rather than once, so it is only non-null after the first
     * row is drawn.
     */
    private RemarkNameDao remarkNameDao;

    /**
     * The same listener object goes to startLocation and stopLocation, so onDestroy unregisters
     * exactly the instance that was registered.
     */
    LocationHelper.LocationCallback mLocationListener = new NearbyLocationListener(this);

    /**
     * 获取实例
     */
    public static NearbyPeopleFragment getInstance() {
        return new NearbyPeopleFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.memberID = UserManager.getMemberId();
        rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        SensorsTracker.trackNearbyPeople();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_nearby_people, container , false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        isOnViewCreated = true;
        this.srlNearbyPeople = view.findViewById(R.id.srlNearbyPeople);
        this.rvNearbyPeople = view.findViewById(R.id.rvNearbyPeople);
        this.flEmptyView = view.findViewById(R.id.flEmptyView);
        this.locationErrorLayout = view.findViewById(R.id.locationErrorLayout);
        this.vLoadingError = view.findViewById(R.id.vLoadingError);
        this.flProgress = view.findViewById(R.id.flProgress);
        flProgress.setProgressStyle(3);
        this.rvNearbyPeople.setLayoutManager(new DynamicLinearLayoutManager(this.mContext));
        this.mAdapter = new NearbyPersonAdapter();
        this.rvNearbyPeople.setAdapter(mAdapter);
        //将空布局从父布局移出，交由适配器展示
        ViewGroup nearByListContainer = (ViewGroup) this.flEmptyView.getParent();
        nearByListContainer.removeView(this.flEmptyView);
        this.mAdapter.setEmptyView(this.flEmptyView);
        // With use of the empty view turned off, an empty list shows no placeholder until this is
        // switched back on.
        this.mAdapter.isUseEmpty(false);
        setupEvent();
        // Location is requested as soon as the views exist; setUserVisibleHint repeats this each
        // time the page becomes visible.
        requestLocationPermission();
    }

    /**
     * 权限申请
     */
    private void requestLocationPermission() {
        // With the permission already held, location starts at once; otherwise the user sees an
        // explanation dialog before any system prompt.
        if (rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)){
            LocationHelper.getInstance().startLocation(mLocationListener);
        } else {
            openLoginedOpenPermissionDialog();
        }
    }

    /**
     * 开启定位权限弹窗提示
     */
    private void openLoginedOpenPermissionDialog() {
        final ConfirmDialog mConfirmDialog = new com.ixdarix.knowchat.view.dialog.ConfirmDialog(getActivity()).build().setTitle(R.string.kc_permission_title_location).setMessage(R.string.kc_permission_msg_location).setListener(new LocationDialogListener(this));
        if (mConfirmDialog != null){
            mConfirmDialog.show();
        }
    }

    /**
     * 开启定位相关权限
     */
    @SuppressLint("CheckResult")
    final void requestLocation() {
        // The grant result goes to LocationPermissionCallback; the returned Disposable is dropped,
        // which is why the CheckResult lint warning is suppressed.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new LocationPermissionCallback(this));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before onViewCreated; the flag keeps that early call from
        // touching views that are not yet bound.
        if (isVisibleToUser && isOnViewCreated) {
            requestLocationPermission();
        }
    }

    /**
     * 标识与设置中定位服务
     */
    private boolean switchLocation = false;

    @Override
    public void onStart() {
        super.onStart();
        //是否需要用户切换定位服务
        if (switchLocation) {
            // The flag is cleared before the new request so that each return from the settings
            // page triggers only one retry.
            switchLocation = false;
            requestLocationPermission();
        }
    }

    /**
     * 定位异常时
     *
     * @param code 错误码
     */
    @Override
    public void onError(int code) {
        // Only codes 0 and 1 are handled; any other code is ignored.
        switch (code) {
            //重新去设置中进行开启
            case 0:
                //跳转至系统设置页面
                DeviceCheck.openLocationSettings(mContext);
                //从设置页面返回后，在onStart中重新请求权限
                switchLocation = true;
                break;
            //刷新界面
            case 1:
                //重新进行定位
                LocationHelper.getInstance().startLocation(mLocationListener);
                break;
        }
    }

    /**
     * 定位异常处理
     *
     * @param locationError 异常信息
     */
    public void locationError(int locationError, LocationErrorLayout.LocationErrorListener locationErrorListener) {
        // 添加到UI线程更新UI
        locationErrorLayout.post(new LocationErrorRunnable(this, locationError));
        // A null listener leaves the one already set on the layout in place.
        if (locationErrorListener != null) {
            locationErrorLayout.setOnLocationErrorListener(locationErrorListener);
        }
    }

    /**
     * 定位成功处理
     *
     * @param lon 经度
     * @param lat 纬度
     */
    public void locationSuccess(String lon, String lat) {
        // New coordinates always reload from the first page: the cursor goes back to 0 and
        // isRefresh is set before the request is built.
        this.lon = lon;
        this.lat = lat;
        // 获取到位置信息后，隐藏定位提示布局,显示加载进度条
        locationErrorLayout.setVisibility(View.GONE);
        flProgress.setVisibility(View.VISIBLE);
        isRefresh = true;
        cursorLocation = 0;
        //获取到位置信息后,进行列表加载
        peopleNearbyBrowseNew();
    }

    /**
     * 加载异常处理
     */
    final void onLoadError() {
        // Once isFirstLoad is false, a failed load leaves the current list on screen instead of
        // showing the full-page error view.
        if (!isFirstLoad) {
            return;
        }
        vLoadingError.setVisibility(View.VISIBLE);
        View rootView = getView();
        // getView returns null once the view is destroyed, so the retry button is wired only while
        // the layout still exists.
        if(rootView == null){
            return ;
        }
        rootView.findViewById(R.id.tvErrorTryAgain).setOnClickListener(new RetryClickListener(this));
    }

    /**
     * 事件处理
     */
    private void setupEvent() {
        // Each listener gets this fragment, so refresh, paging, touch and item taps all go back
        // into its methods and shared fields.
        srlNearbyPeople.setOnRefreshListener(new NearbyRefreshListener(this));
        mAdapter.setOnLoadMoreListener(new NearbyLoadMoreListener(this),rvNearbyPeople);
        rvNearbyPeople.setOnTouchListener(new NearbyTouchListener(this));
        mAdapter.setOnItemClickListener(new NearbyItemClickListener(this));
        mAdapter.setOnItemChildClickListener(new NearbyItemChildClickListener(this));
    }

    /**
     * 聊天通话验证
     * @param contactPerson 视频/语音通话人
     */
    final void chatCallVerify(ContactPerson contactPerson) {
        //对方个人ID, 即被呼叫人
        String beListenMember = contactPerson.memberId;
        // The caller is the current member and the callee is the tapped person; the success
        // listener keeps contactPerson so the call can start once the server answers.
        CallAuthPack callAuthPack = new CallAuthPack(this.memberID, beListenMember, "PV", "0", "0", "0", "Dynamic");
        ApiRequest mApiRequest = new ApiRequest(Request.Method.POST, callAuthPack.getUrl(), new CallVerifySuccessListener(this, contactPerson), new CallVerifyErrorListener(this), null);
        mApiRequest.setBody(callAuthPack.getBody());
        // The request is tagged with this fragment so cancelAll in onDestroy drops it if it is
        // still pending.
        RequestManager.getInstance().addRequest(mApiRequest, this);
    }

    /**
     * 发起音视频通话
     * @param contactPerson 通话人
     */
    final void startCall(ContactPerson contactPerson,String source,String callLevel) {
        // callInfo is filled before any permission check, so it is already set when a permission
        // callback continues the call.
        callInfo = new ProvideCallInfo(this.memberID, contactPerson.memberId, contactPerson.nickName, contactPerson.avatarUrl);
        // Level "PA" needs only the microphone; any other level needs both camera and microphone.
        // Even when access is held, request is still called so the flow goes on through the
        // permission callback.
        if ("PA".equals(callLevel)) {
            if (rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                //开启录音权限
                requestRecordAudioPermission(source,callLevel);
            } else {
                openAudioOpenPermissionDialog(source,callLevel);
            }
        } else if (rxPermissions.isGranted(Manifest.permission.CAMERA) && rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
            //开启检测摄像头权限可用性
            requestCameraPermission(source,callLevel);
        } else {
            openVideoOpenPermissionDialog(source,callLevel);
        }
    }

    /**
     * 请求录音权限
     */
    private void openAudioOpenPermissionDialog(final String callSource,final String callLevel) {
        final ConfirmDialog mConfirmDialog = new com.ixdarix.knowchat.view.dialog.ConfirmDialog(getActivity()).build().setTitle(R.string.kc_permission_title_audio).setMessage(R.string.kc_permission_msg_audio).setListener(new AudioDialogListener(this, callSource, callLevel));
        if (mConfirmDialog != null){
            mConfirmDialog.show();
        }
    }

    /**
     * 请求相机录音权限
     */
    private void openVideoOpenPermissionDialog(final String callSource,final String callLevel) {
        final ConfirmDialog mConfirmDialog = new com.ixdarix.knowchat.view.dialog.ConfirmDialog(getActivity()).build().setTitle(R.string.kc_permission_title_camera_audio).setMessage(R.string.kc_permission_msg_camera_audio).setListener(new VideoDialogListener(this, callSource, callLevel));
        if (mConfirmDialog != null){
            mConfirmDialog.show();
        }
    }

    /**
     * 开启相机相关权限
     */
    final void requestCameraPermission(final String callSource,final String callLevel) {
        // Only CAMERA is requested here; the source and level travel with CameraPermissionCallback
        // so the call can continue after the grant.
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new CameraPermissionCallback(NearbyPeopleFragment.this, callSource,callLevel));
    }

    /**
     * 开启录音相关权限
     */
    final void requestRecordAudioPermission(final String callSource,final String callLevel) {
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new RecordAudioPermissionCallback(NearbyPeopleFragment.this,callSource,callLevel));
    }

    /**
     * 与音视频通话界面交互用
     */
    ProvideCallInfo callInfo = null;

    @Override
    public void onDestroy() {
        // Stops location updates and cancels every request tagged with this fragment before the
        // context reference is dropped.
        LocationHelper.getInstance().stopLocation(this.mLocationListener);
        RequestManager.getInstance().cancelAll(this);
        isOnViewCreated = false;
        mContext = null;
        super.onDestroy();
    }

    //=========================================================

    /**
     * 获取附近的人列表
     */
    final void peopleNearbyBrowseNew() {
        // The body carries the member id, the stored lon and lat, and the cursor; after
        // locationSuccess the cursor is 0, so the first page is fetched.
        NearbyPeopleBrowsePack browsePack = new NearbyPeopleBrowsePack(this.memberID, lon, lat, cursorLocation);
        ApiRequest mApiRequest = new ApiRequest(Request.Method.POST, browsePack.getUrl(), new PeopleNearbySuccessListener(this), new PeopleNearbyErrorListener(this), null);
        mApiRequest.setBody(browsePack.getBody());
        RequestManager.getInstance().addRequest(mApiRequest, this);
    }

    //=========================================================

    class NearbyPersonAdapter extends BaseQuickAdapter<ContactPerson, BaseViewHolder> {

        /**
         * Null until setVideoChatFlag is called; while it is empty, bindItem leaves the video
         * button's visibility as it was.
         */
        private String videoChatFlag;

        public NearbyPersonAdapter() {
            super(R.layout.nearby_person_item_layout);
        }

        public void setVideoChatFlag(String videoChatFlag){
            this.videoChatFlag = videoChatFlag ;
        }

        protected void bindItem(BaseViewHolder helper, ContactPerson item) {
            remarkNameDao = RemarkNameDao.getInstance(mContext);
            //用户昵称
            TextView tvNickname = helper.getView(R.id.tvNickName);
            // A remark name set by the current user wins over the person's own nickname.
            String remarkName = remarkNameDao.getRemarkName(item.memberId);
            // A remark name set by the current user takes priority over the nickname. If both are
            // empty, the text is cleared.
            if (StringUtils.isEmpty(remarkName)){
                if (StringUtils.isNotEmpty(item.nickName)) {
                    tvNickname.setText(StringUtils.formatNickName(item.nickName));
                } else {
                    tvNickname.setText("");
                }
            }else {
                tvNickname.setText(remarkName);
            }
            //用户在线状态
            helper.setText(R.id.tvOnlineTime, TimeAgoFormatter.formatTimeAgo(item.lastOnlineTime, System.currentTimeMillis()));
            //S VIP 图标显示
            ImageView mIvVipFlag = helper.getView(R.id.ivIsVip);
            ImageView mIvSVipFlag = helper.getView(R.id.iv_is_s_vip);
            // The S VIP icon takes priority: with sVipFlag 1 the plain VIP icon is hidden,
            // otherwise the VIP icon shows only when vipFlag is exactly "Yes".
            if (item.sVipFlag == 1) {
                mIvSVipFlag.setVisibility(View.VISIBLE);
                mIvVipFlag.setVisibility(View.GONE);
            } else {
                mIvSVipFlag.setVisibility(View.GONE);
                //VIP图标显示
                if("Yes".equals(item.vipFlag)) {
                    mIvVipFlag.setVisibility(View.VISIBLE);
                }else{
                    mIvVipFlag.setVisibility(View.GONE);
                }
            }
            //荣誉等级图标显示
            ImageView ivRoleType = helper.getView(R.id.ivRoleType);
            // An honor icon shows only for role codes "2001" or "2002" and only when
            // HonorLevelIcons has an entry for the person's level; otherwise it is hidden.
            if(StringUtils.isEqual(item.roleCode, "2001") || StringUtils.isEqual(item.roleCode, "2002")){
                if(HonorLevelIcons.ICONS.get(item.honorLevel) != null){
                    ivRoleType.setVisibility(View.VISIBLE);
                    ivRoleType.setImageResource(HonorLevelIcons.ICONS.get(item.honorLevel));
                }else {
                    ivRoleType.setVisibility(View.GONE);
                }
            }else {
                ivRoleType.setVisibility(View.GONE);
            }

            // The distance view is hidden when the value is empty; its text is still set, so "1.2"
            // is shown as "1.2km".
            helper.setGone(R.id.tvDistance, StringUtils.isNotEmpty(item.distance));
            helper.setText(R.id.tvDistance, item.distance + "km");
            //用户动态
            helper.setText(R.id.tvDynamicContent, "" + item.dynamicContent);
            //用户年龄
            TextView tvAge = helper.getView(R.id.tvAge);
            // Any gender other than exactly "Male" gets the female badge and icon.
            if ("Male".equals(item.gender)) {
                tvAge.setBackgroundResource(R.drawable.shape_gender_m);
                tvAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_man, 0, 0, 0);
            } else {
                tvAge.setBackgroundResource(R.drawable.shape_gender_f);
                tvAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_woman, 0, 0, 0);
            }
            tvAge.setText("" + item.age);
            ImageView mIvIcon = helper.getView(R.id.ivIconNearbyPerson);
            mGlideManager.load(item.avatarUrl).placeholder(R.drawable.news_bg_head).error(R.drawable.news_bg_head).circleCrop().into(mIvIcon);
            //是否显示视频小按钮
            helper.addOnClickListener(R.id.ivVideoChat);
            // With the flag "1" the button shows for everyone except the current member; any other
            // non-empty flag hides it.
            if (StringUtils.isNotEmpty(videoChatFlag)){
                //视频菜单开关为开启状态且对方不是自己时显示
                if (!UserManager.getMemberId().equals(item.memberId) && "1".equals(videoChatFlag)){
                    helper.setVisible(R.id.ivVideoChat,true);
                }else{
                    helper.setVisible(R.id.ivVideoChat,false);
                }
            }
            //当前用户与对方均为男性时不展示视频图标
            if (PreferenceUtils.getString(AppConstants.KEY_GENDER).equals(item.gender) && item.gender.equals("Male")){
                helper.setVisible(R.id.ivVideoChat,false);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, ContactPerson item) {
            // The adapter calls convert for each visible row; all binding lives in bindItem.
            bindItem(helper, item);
        }
    }
    //=========================================================
}
