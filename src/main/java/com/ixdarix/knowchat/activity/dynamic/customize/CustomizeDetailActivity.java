/*
 * Shows one customization module's member albums in a two-column grid, loaded page by page from
 * the server, and turns an album tap into a paid video call. start() puts the module name, detail
 * ID and Filed value into the intent. onCreate reads them back, builds the views, requests page
 * "0" and then registers the listeners, each of which gets this activity. An album tap goes
 * through handleAlbumClick, either to a camera permission request or straight to chatCallVerify.
 * The success listener of chatCallVerify receives the album and the auth pack that startCall
 * needs.
 */
package com.ixdarix.knowchat.activity.dynamic.customize;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalravan.offercall.video.NimOfferVideoDialerActivity;
import com.zalravan.provide.video.NimVideoDialerActivity;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.dynamic.entity.MemberAlbum;
import com.ixdarix.knowchat.activity.dynamic.onpack.LayerDetailDataBrowseOnPack;
import com.ixdarix.knowchat.adapter.CustomizeDetailAdapter;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.entity.ProvideCallInfo;
import com.ixdarix.knowchat.entity.call.CallAuthPack;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.device.DeviceCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：个性化定制（模块详情）
 *
 */
public class CustomizeDetailActivity extends BaseActivity {

    private ImageView ivBack; // 返回
    private TextView tvTitle; // 标题
    SwipeRefreshLayout srlDetail; // 下拉刷新
    RecyclerView rvList; // 数据集合
    CustomizeDetailAdapter adapter; // 数据列表适配器
    /**
     * Handed to the adapter in initViews; like the other unmarked fields it is package-private,
     * within reach of the listener classes built with this activity.
     */
    List<MemberAlbum> memberAlbums = new ArrayList<>(); // 列表数据源
    LinearLayout llNullData; // 空数据
    /**
     * Replaced in onCreate by the ModuleName extra, which is null if the intent lacks it; the
     * value is both the screen title and part of the label passed to the non-NIM dialer.
     */
    String moduleName = ""; // 标题
    private String memberID = ""; // 用户id
    /**
     * detailId and filed come only from the intent and are sent with every page request.
     */
    private String detailId = "";
    private String filed = "";
    String pageNo = "0"; // 页码
    /**
     * Put back to "No" by resetAndLoad whenever page "0" is requested through it.
     */
    String isHandle = "No"; // 是否可点击
    private RxPermissions rxPermissions;
    Context mContext;

    // 加载步骤，initData：初始数据
    String loadStep = "initData";

    /**
     * Fills all three extras that onCreate reads; the keys here must match the ones read there.
     */
    public static void start(Context context, String moduleName, String detailID, String filed) {
        Intent intent = new Intent(context, CustomizeDetailActivity.class);
        intent.putExtra("ModuleName", moduleName);
        intent.putExtra("DetailID", detailID);
        intent.putExtra("Filed", filed);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);
        mContext = this;
        rxPermissions = new RxPermissions(CustomizeDetailActivity.this);
        // The signed-in user, sent with every page request and used as the caller in call
        // authorization.
        memberID = UserManager.getMemberID();
        moduleName = getIntent().getStringExtra("ModuleName");
        detailId = getIntent().getStringExtra("DetailID");
        filed = getIntent().getStringExtra("Filed");
        // initViews must come before bindListeners, which uses ivBack, srlDetail, rvList and
        // adapter; the page request in between only needs the intent values read above.
        initViews(); // 控件初始化
        resetAndLoad(); // 初始数据加载
        bindListeners(); // 监听器注册
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title_acquaintance);
        tvTitle.setText(moduleName);
        srlDetail = findViewById(R.id.srl_acquaintance);
        rvList = findViewById(R.id.rv_acquaintance_list);
        // Two columns, filled top to bottom.
        rvList.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        adapter = new CustomizeDetailAdapter(mContext, memberAlbums);
        rvList.setAdapter(adapter);
        llNullData = findViewById(R.id.ll_null_data_layout);
    }

    // 初始数据加载
    void resetAndLoad() {
        loadStep = "initData";
        isHandle = "No";
        loadDetailPage("0");
    }

    // 监听器注册
    private void bindListeners() {
        ivBack.setOnClickListener(new BackClickListener(this));
        srlDetail.setOnRefreshListener(new RefreshListener(this));
        rvList.addOnScrollListener(new ScrollListener(this));
        adapter.setOnLoadMoreListener(new LoadMoreListener(this), rvList);
    }

    // 加载模块详情
    void loadDetailPage(String PageNo) {
        // The page number comes from the argument rather than the pageNo field, so the request
        // asks for exactly the page the caller names.
        LayerDetailDataBrowseOnPack onPack = new LayerDetailDataBrowseOnPack(detailId, memberID, PageNo, filed);
        // The reply and any failure go to listener objects that hold this activity.
        XmlRequest xmlRequest = new XmlRequest(
                1,
                onPack.getLayerDetailDataBrowseUrl(),
                new DetailDataSuccessListener(this),
                new DetailDataErrorListener(this)
        );
        // The XML body is attached before the request is queued.
        xmlRequest.setXml(onPack.getXml());
        RequestManager.getInstance().addRequest(xmlRequest);
    }

    // 处理相册点击事件
    void handleAlbumClick(MemberAlbum memberAlbum) {
        // Devices that need no runtime permission request go straight to call authorization;
        // otherwise the camera permission is asked first, and its listener, which gets the album,
        // handles what follows.
        if (DeviceCheck.needsPermissionRequest()) {
            // 先申请相机权限
            this.requestCameraPermission(memberAlbum);
        } else {
            // 调取服务器收费授权接口
            this.chatCallVerify(memberAlbum);
        }
    }

    // 请求相机权限
    private void requestCameraPermission(MemberAlbum memberAlbum) {
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new CameraPermissionListener(this, memberAlbum));
    }

    // 请求麦克风权限
    @SuppressLint("CheckResult")
    final void requestRecordAudioPermission(MemberAlbum memberAlbum) {
        // Package-private and final: other classes in this package can call it, but no subclass
        // can override it.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new RecordAudioPermissionListener(this, memberAlbum));
    }

    // 调取服务器收费授权接口
    final void chatCallVerify(MemberAlbum memberAlbum) {
        // The signed-in user is the caller and the album's member the callee; the remaining
        // arguments are fixed for this screen.
        CallAuthPack onPack = new CallAuthPack(
                memberID,
                memberAlbum.getMemberID(),
                "PV",
                "0",
                "0",
                "0",
                "PrivateRule"
        );
        // The success listener keeps the album, so the album and the returned auth pack can both
        // reach startCall.
        ApiRequest apiRequest = new ApiRequest(
                1,
                onPack.getUrl(),
                new CallSuccessListener(this, memberAlbum),
                new CallErrorListener(this),
                null
        );
        apiRequest.setRequestBody(onPack.getXml());
        RequestManager.getInstance().addRequest(apiRequest, this);

    }

    // 开始视频播间互动
    final void startCall(MemberAlbum memberAlbum, String AcceptCallType, CallAuthPack callAuthPack) {
        // Call ID and price come from the server's authorization reply, not from the album.
        ProvideCallInfo callInfo = new ProvideCallInfo(
                memberID,
                memberAlbum.getMemberID(),
                callAuthPack.callID,
                callAuthPack.callPrice
        );
        // "NIM" opens the offer dialer; any other value, null included, opens the provider dialer,
        // labelled for example 私人订制（Travel） when moduleName is Travel.
        if ("NIM".equals(AcceptCallType)) {
            NimOfferVideoDialerActivity.launchActivity(mContext, callInfo);
        } else {
            NimVideoDialerActivity.start(mContext, callInfo, "私人订制（" + moduleName + "）");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only reports the click to SensorsData auto-tracking; no other click handling happens
        // here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
