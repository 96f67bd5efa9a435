/*
 * Lists customization modules, each with a row of member albums, and routes taps to a detail
 * screen, a VIP purchase screen, a notice page or a paid video call. onViewCreated queues the
 * module request first. It then builds the list with this fragment as the adapter's item listener
 * and sets up pull-to-refresh. The three item callbacks check positions against mMoudlelList,
 * store the tapped module's albums and name, and pass an album to handleCoverEvent or a module to
 * checkMore. Both of those gate on isHandle, SVIP status and handleEvent. An allowed call goes
 * through permissionVerify, the permission requests or chatCallVerify, and finally startCall.
 */
package com.ixdarix.knowchat.activity.dynamic.customize;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalravan.offercall.video.NimOfferVideoDialerActivity;
import com.zalravan.provide.video.NimVideoDialerActivity;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseFragment;
import com.ixdarix.knowchat.activity.dynamic.entity.MemberAlbum;
import com.ixdarix.knowchat.activity.dynamic.entity.Moudle;
import com.ixdarix.knowchat.activity.dynamic.onpack.LayerMainDataBrowseOnPack;
import com.ixdarix.knowchat.activity.notice.NoticePersonActivity;
import com.ixdarix.knowchat.adapter.CustomizeAdapter;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.entity.ProvideCallInfo;
import com.ixdarix.knowchat.entity.call.CallAuthPack;
import com.ixdarix.knowchat.group.vip.SVipPayPackageDialogActivity;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.device.DeviceCheck;
import com.ixdarix.knowchat.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：个性化定制
 *
 */
public class ProvideCustomizeFragment extends BaseFragment implements CustomizeAdapter.CustomizeItemListener {

    SwipeRefreshLayout srlCustomize;
    private RecyclerView mRvCustomize;  // 个性化定制列表
    Context mContext;
    CustomizeAdapter mAdapter;
    /**
     * Shared with the adapter created in initView; every item callback checks positions against
     * its current size.
     */
    List<Moudle> mMoudlelList = new ArrayList<>();
    /**
     * Overwritten with the tapped module's albums before every read, so the initial empty list is
     * never read.
     */
    private List<MemberAlbum> memberAlbums = new ArrayList<>();
    private String memberID = ""; // 用户mID
    /**
     * Compared case-sensitively with "YES"; the default "No" sends taps to the VIP purchase branch
     * or to nothing.
     */
    String isHandle = "No"; // 是否可点击，YES：可点击
    /**
     * Only "SVipPopup" has an effect: it opens the SVIP purchase screen for non-SVIP users when
     * taps are not allowed.
     */
    String handleEvent = ""; // 对应需要执行的事件
    /**
     * Set from the last tapped module, so the notice page and the non-NIM dialer are labelled with
     * the module tapped most recently.
     */
    String moduleName = ""; // 模块名
    private RxPermissions rxPermissions;

    /**
     * Creates a new fragment on each call, with no arguments bundle.
     */
    public static ProvideCustomizeFragment getInstance() {
        ProvideCustomizeFragment provideCustomizeFragment = new ProvideCustomizeFragment();
        return provideCustomizeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the returned root is attached by the fragment manager.
        View view = inflater.inflate(R.layout.provide_customize_fragment, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity serves as the context for the adapter, the dialogs and every launched
        // screen.
        mContext = getActivity();
        memberID = UserManager.getMemberID();
        rxPermissions = new RxPermissions(this);
        // The request is queued before initView builds the adapter; mMoudlelList already exists
        // from field initialisation.
        initData();
        initView(view);
        initListener();
    }

    private void initView(View view) {
        srlCustomize = view.findViewById(R.id.srl_customize);
        mRvCustomize = view.findViewById(R.id.rv_customize);
        mRvCustomize.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new CustomizeAdapter(mContext, mMoudlelList);
        // Item taps come back through the CustomizeItemListener methods of this fragment.
        mAdapter.itemListener = this;
        mRvCustomize.setAdapter(mAdapter);
    }

    private void initData() {
        // 数据加载
        onLayerMainDataBrowse();
    }

    private void initListener() {
        // 下拉刷新
        srlCustomize.setOnRefreshListener(new PullRefreshListener(this));
    }

    // 权限检查
    private void permissionVerify(MemberAlbum memberAlbum) {
        if (DeviceCheck.needsPermissionRequest()) {
            // With both permissions already granted, the camera request still runs and its
            // listener takes over; if either permission is missing, an explanation dialog is shown
            // first.
            if (rxPermissions.isGranted(Manifest.permission.CAMERA) && rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                this.requestCameraPermission(memberAlbum);
            } else {
                openVideoOpenPermissionDialog(memberAlbum);

            }
        } else {
            // Devices that need no runtime request go straight to the paid authorization.
            this.chatCallVerify(memberAlbum); // 收费服务
        }
    }

    // 打开视频连线权限提示对话框
    private void openVideoOpenPermissionDialog(MemberAlbum memberAlbum) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity()).builder();
        dialog = dialog.setTitle(R.string.kc_permission_title_camera_audio)
                .setMessage(R.string.kc_permission_msg_camera_audio)
                .setOnConfirmListener(new VideoPermissionDialogListener(this, memberAlbum));
        if (dialog != null) {
            dialog.show();
        }
    }

    // 请求相机权限
    final void requestCameraPermission(MemberAlbum memberAlbum) {
        // The result goes to a fragment-specific listener that carries the album.
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new FragmentCameraPermissionListener(this, memberAlbum));
    }

    // 请求麦克风权限
    @SuppressLint("CheckResult")
    final void requestRecordAudioPermission(MemberAlbum memberAlbum) {
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new FragmentRecordAudioPermissionListener(this, memberAlbum));
    }

    // 调取服务器收费授权接口
    final void chatCallVerify(MemberAlbum memberAlbum) {
        // Same authorization request as the detail screen: the signed-in user is the caller and
        // the album's member the callee.
        CallAuthPack onPack = new CallAuthPack(
                memberID,
                memberAlbum.getMemberID(),
                "PV",
                "0",
                "0",
                "0",
                "PrivateRule"
        );
        // The success listener holds the album, and the request is registered together with this
        // fragment.
        ApiRequest apiRequest = new ApiRequest(
                1,
                onPack.getUrl(),
                new FragmentCallSuccessListener(this, memberAlbum),
                new FragmentCallErrorListener(this),
                null
        );
        apiRequest.setRequestBody(onPack.getXml());
        RequestManager.getInstance().addRequest(apiRequest, this);

    }

    // 开始视频播间互动
    final void startCall(MemberAlbum memberAlbum, String AcceptCallType, CallAuthPack callAuthPack) {
        // Call ID and price come from the authorization reply; the dialer label uses moduleName
        // from the last tap.
        ProvideCallInfo callInfo = new ProvideCallInfo(
                memberID,
                memberAlbum.getMemberID(),
                callAuthPack.callID,
                callAuthPack.callPrice
        );
        if ("NIM".equals(AcceptCallType)) {
            NimOfferVideoDialerActivity.launchActivity(mContext, callInfo);
        } else {
            NimVideoDialerActivity.start(mContext, callInfo, "私人订制（" + moduleName + "）");
        }
    }

    // 加载现实首页模块数据
    final void onLayerMainDataBrowse() {
        // Built from the user ID and the fixed "5"; the reply goes to listener objects holding
        // this fragment.
        LayerMainDataBrowseOnPack onPack = new LayerMainDataBrowseOnPack(memberID, "5");
        XmlRequest xmlRequest = new XmlRequest(
                1,
                onPack.getLayerMainDataBrowseUrl(),
                new MainDataSuccessListener(this),
                new MainDataErrorListener(this)
        );
        xmlRequest.setXml(onPack.getXml());
        RequestManager.getInstance().addRequest(xmlRequest);
    }

    @Override
    public void onGetOutSelectLayoutPosition(int outPosition, int innerPosition) {
        // Taps outside the module list are ignored.
        if (outPosition >= 0 && outPosition < mMoudlelList.size()) {
            Moudle moudle = mMoudlelList.get(outPosition);
            memberAlbums = moudle.getMemberAlbums();
            moduleName = moudle.getSubMoudleName();
            // The inner position is shifted by one before lookup. With three albums, inner 0 opens
            // album 1 and inner 1 opens album 2, while inner 2 becomes 3, which is out of range,
            // so the module details open instead.
            innerPosition++;
            if (innerPosition >= 0 && innerPosition < memberAlbums.size()) {
                MemberAlbum memberAlbum = memberAlbums.get(innerPosition);
                handleCoverEvent(memberAlbum);
            } else {
                // 跳转模块详情
                checkMore(moudle);
            }
        }
    }

    @Override
    public void onClickFirstShowPic(int outPosition, int innerPosition) {
        if (outPosition >= 0 && outPosition < mMoudlelList.size()) {
            Moudle moudle = mMoudlelList.get(outPosition);
            memberAlbums = moudle.getMemberAlbums();
            moduleName = moudle.getSubMoudleName();
            // Unlike the previous callback, the position is used unshifted, and an out-of-range
            // position does nothing.
            if (innerPosition >= 0 && innerPosition < memberAlbums.size()) {
                MemberAlbum memberAlbum = memberAlbums.get(innerPosition);
                handleCoverEvent(memberAlbum);
            }
        }
    }

    @Override
    public void onClickPeopleNum(int outPosition) {
        // Goes straight to checkMore and leaves moduleName and memberAlbums unchanged.
        if (outPosition >= 0 && outPosition < mMoudlelList.size()) {
            Moudle moudle = mMoudlelList.get(outPosition);
            // 跳转模块详情
            checkMore(moudle);
        }
    }

    // 对封面点击事件进行处理 封面和更多处理
    private void handleCoverEvent(MemberAlbum memberAlbum) {
        // A missing album, or one with an empty member ID, only shows a toast.
        if (null != memberAlbum && StringUtils.isNotEmpty(memberAlbum.getMemberID())) {
            // When taps are allowed, SVIP users go on to the permission and call flow, and other
            // users get that member's notice page with the module label, nickname and first cover
            // image.
            if (isHandle.equals("YES")) { //可点击时
                if (UserManager.isSVip()) { // 是VIP
                    permissionVerify(memberAlbum);

                } else { // 非VIP
                    NoticePersonActivity.start(mContext, "私人订制（" + moduleName + "）", memberAlbum.getMemberID(), memberAlbum.getNickname(), memberAlbum.getCoverImage1());
                }
            } else { // 不可点击
                // When taps are not allowed, SVIP users get no response, and other users see the
                // purchase screen only if handleEvent is "SVipPopup".
                if (!UserManager.isSVip()) { // 非vip
                    if (handleEvent.equals("SVipPopup")) { // 弹出开通vip界面
                        SVipPayPackageDialogActivity.start(mContext, 15);
                    }

                }
            }
        } else {
            ToastUtils.show(mContext, "暂无用户");
        }
    }

    // 处理更多
    private void checkMore(Moudle moudle) {
        if (moudle != null) {
            // Same gate as handleCoverEvent; an allowed tap opens the detail screen with the
            // module's sub-name, detail ID and Filed1, which that screen sends with its page
            // requests.
            if (isHandle.equals("YES")) { // 可点击
                // 跳转模块详情
                CustomizeDetailActivity.start(mContext, moudle.getSubMoudleName(), moudle.getDetailID(), moudle.getFiled1());
            } else {
                if (!UserManager.isSVip()) { // 非vip
                    if (handleEvent.equals("SVipPopup")) { // 弹出开通vip界面
                        SVipPayPackageDialogActivity.start(mContext, 15);
                    }
                }
            }
        }
    }
}
