/*
 * Shows the member's coupons and lets a usable one begin a video call with the member it is tied
 * to. Each onResume shows the progress ring and posts a coupon query whose success and error
 * listeners receive this fragment. A click listener is attached only to rows whose coupon is
 * usable. permissionVerify either deals with camera and microphone permission or, when no check is
 * needed, goes straight to chatCallVerify, which posts a call authorization request. startCall
 * then opens one of two dialers by call type, and it needs memberID and rxPermissions, which
 * onCreate sets.
 */
package com.ixdarix.knowchat.group.coupons;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalravan.offercall.video.NimOfferVideoDialerActivity;
import com.zalravan.provide.video.NimVideoDialerActivity;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.base.BasicFragment;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.entity.ProvideCallInfo;
import com.ixdarix.knowchat.entity.call.CallAuthPack;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.permission.PermissionChecker;
import com.ixdarix.knowchat.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class CouponsFragment extends BasicFragment {

    private ImageView mIvBack;
    RecyclerView mRvCoupons;
    FrameLayout fmProgressRing;
    TextView mTvNullData;

    Context mContext;

    /**
     * Read once in onCreate. It serves as the caller id in both the call authorization and the
     * call info.
     */
    private String memberID = ""; /* 我的id */
    List<CouponsBean> mCouponsList = new ArrayList<>();


    CouponsAdapter mAdapter;
    private RxPermissions rxPermissions;
    /* 卡券ID */
    String couponID = "";


    public static CouponsFragment newInstance() {
        Bundle args = new Bundle();
        CouponsFragment fragment = new CouponsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        memberID = UserManager.getMemberId();
        // Built against the host activity here, so permission checks and requests share one
        // instance for the fragment's lifetime.
        rxPermissions = new RxPermissions(getActivity());

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mRvCoupons = (RecyclerView) view.findViewById(R.id.rv_coupons);
        mRvCoupons.setLayoutManager(new LinearLayoutManager(getActivity()));
        fmProgressRing = (FrameLayout) view.findViewById(R.id.fmProgressRing);
        mTvNullData = (TextView) view.findViewById(R.id.tvEmptyView);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The list is queried again on every resume, so returning from a call or another screen
        // refreshes coupon states such as used or expired.
        onQueryCoupons();
    }

    private void onQueryCoupons() {

        fmProgressRing.setVisibility(View.VISIBLE);
        // Uses the current member id from UserManager, not the memberID field cached in onCreate.
        GetMyCouponsOnPack mGetMyCouponsOnPack = new GetMyCouponsOnPack(UserManager.getMemberId());
        XmlRequest couponsRequest = new XmlRequest(Request.Method.POST, mGetMyCouponsOnPack.getGetMyCouponsUrl(), new CouponsQuerySuccessListener(this), new CouponsQueryErrorListener(this));
        // The body is the XML form of the pack, while the URL carries a fresh random Unid for each
        // query.
        couponsRequest.setRequestBody(mGetMyCouponsOnPack.getXml());
        RequestManager.getInstance().addRequest(couponsRequest);
    }

    /* 是否显示没有数据 */
    final void setDataNull(List<CouponsBean> queryAuditMediaInfos) {
        // An empty list shows the empty-state text and any row hides it. The argument must not be
        // null.
        if (queryAuditMediaInfos.size() == 0) {
            mTvNullData.setVisibility(View.VISIBLE);
        } else {
            mTvNullData.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mIvBack.setOnClickListener(new BackClickListener(this));
    }

    /* 卡券统一进行校验 */
    final void permissionVerify(CouponsBean item) {
        // When runtime checks apply, a missing camera or microphone grant shows the explanation
        // dialog first. When both are granted, the flow still goes through
        // requestCameraPermission. Without runtime checks, call authorization starts directly.
        if (PermissionChecker.needCheckPermission()) {
            if (!rxPermissions.isGranted(Manifest.permission.CAMERA) || !rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                openLoginedOpenPermissionDialog(item);
            } else {
                requestCameraPermission(item);
            }
        } else {
            chatCallVerify(item);
        }
    }

    private void openLoginedOpenPermissionDialog(CouponsBean item) {
        // The confirm listener is given this fragment and the coupon, so the same item is carried
        // forward.
        ConfirmDialog openPermissionDialog = new ConfirmDialog(getActivity()).create().setTitle(R.string.kc_permission_title_camera_audio).setMessage(R.string.kc_permission_msg_camera_audio)
                .setOnConfirmListener(new PermissionDialogListener(this, item));
        if (null != openPermissionDialog) {
            openPermissionDialog.show();
        }
    }

    /* 申请相机权限 */
    final void requestCameraPermission(CouponsBean item) {
        // Only the camera is requested here. The microphone has its own method,
        // requestRecordAudioPermission, which takes the same coupon.
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new CameraPermissionListener(this, item));
    }

    /* 申请录音权限 */
    @SuppressLint("CheckResult")
    final void requestRecordAudioPermission(CouponsBean item) {
        rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new RecordAudioPermissionListener(this, item));
    }

    final void chatCallVerify(CouponsBean item) {
        // The coupon's bound member is named as the callee, and the request is tagged with "PV"
        // and "Coupon". The three "0" arguments are passed as they are.
        CallAuthPack chatAuth = new CallAuthPack(memberID, item.getBeMemberID(), "PV", "0", "0", "0", "Coupon");
        ApiRequest chatCallAuth = new ApiRequest(Request.Method.POST, chatAuth.getUrl(), new ChatCallSuccessListener(this, item), new ChatCallErrorListener(this), null);
        chatCallAuth.setRequestBody(chatAuth.getXml());
        RequestManager.getInstance().addRequest(chatCallAuth, this);
    }

    final void startCall(CouponsBean item, String callType) {
        ProvideCallInfo mCallInfo = new ProvideCallInfo(memberID, item.getBeMemberID(), item.getBeNickname(), item.getIconImage2());
        // Only the exact string "NIM" chooses the offer dialer. Any other value, null included,
        // goes to the standard dialer with the screen title and couponID.
        if ("NIM".equals(callType)) {
            NimOfferVideoDialerActivity.launchActivity(mContext, mCallInfo);
        } else {
            NimVideoDialerActivity.launchActivity(mContext, mCallInfo, "我的卡券", couponID);
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_coupons;
    }


    /* 优惠券 Adapter */
    public class CouponsAdapter extends BaseMultiItemQuickAdapter {


        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindCoupon(helper, (CouponsBean) item);
        }

        public CouponsAdapter(List<CouponsBean> data) {
            super(data);
            // Registers a layout for each state value from getItemType: state 1 uses the
            // full-colour holder, and states 2 and 3 share the grey one.
            addItemType(CouponsBean.COUPONS_CAN_USER, R.layout.holder_discount);
            addItemType(CouponsBean.COUPONS_HAVE_USED, R.layout.holder_discount_grey);
            addItemType(CouponsBean.COUPONS_EXPIRED, R.layout.holder_discount_grey);
        }

        protected void bindCoupon(BaseViewHolder holder, CouponsBean item) {
            RelativeLayout mRlCouponsItem = (RelativeLayout) holder.getView(R.id.rl_coupons_item);
            TextView mTvNickName = (TextView) holder.getView(R.id.tv_be_nickname);

            TextView mTvExpirationDate = (TextView) holder.getView(R.id.tv_expiration_date);
            ImageView mIvCauseOfOfFailure = (ImageView) holder.getView(R.id.iv_cause_of_failure);

            mTvNickName.setText("仅限与“" + item.getBeNickname() + "”使用");
            mTvExpirationDate.setText(item.getExpirationDate());

            String couponState = item.getCouponState();
            // A null state leaves the row with its nickname and date, which were set above. It
            // skips the discount, colours, badge and click handling.
            if(null == couponState){
                return;
            }
            TextView mTvDiscountNum = (TextView) holder.getView(R.id.tv_discount_num);
            TextView mTvDiscountZhe = (TextView) holder.getView(R.id.tv_discount_zhe);
            // An empty discount leaves the number view as the layout had it.
            if(StringUtils.isNotEmpty(item.getDiscount())){
                // The discount is scaled by 100 and rounded. For example, "0.8" gives 80, which
                // divides by 10, so "8" is shown. "0.85" gives 85, which is shown as "85".
                int tempDiscount = Math.round(100 * NumberParser.toFloat(item.getDiscount()));
                // A whole multiple of ten drops the trailing zero, so "1.0" gives 100 and shows
                // "10".
                if(tempDiscount % 10 == 0){
                    mTvDiscountNum.setText(""+tempDiscount/10);
                }else{
                    mTvDiscountNum.setText(""+tempDiscount);
                }
            }

            // Usable coupons get white digits. Any other state is greyed out, and a badge is set
            // only for states 2 and 3.
            if (item.getCouponState().equals(CouponsBean.COUPONS_CAN_USER+"")) {
                mTvDiscountNum.setTextColor(Color.parseColor("#FFFFFF"));
                mTvDiscountZhe.setTextColor(Color.parseColor("#FFFFFF"));

            } else {
                mTvDiscountNum.setTextColor(Color.parseColor("#C7C7C7"));
                mTvDiscountZhe.setTextColor(Color.parseColor("#C7C7C7"));
                if (couponState.equals(CouponsBean.COUPONS_HAVE_USED+"")) {
                    mIvCauseOfOfFailure.setImageResource(R.drawable.common_mine_discount_used);
                } else if (couponState.equals(CouponsBean.COUPONS_EXPIRED+"")) {
                    mIvCauseOfOfFailure.setImageResource(R.drawable.common_mine_discount_expired);
                }
            }
            // Only usable coupons get a click listener, which carries this adapter and the coupon.
            if(couponState.equals(CouponsBean.COUPONS_CAN_USER+"")){
                mRlCouponsItem.setOnClickListener(new CouponItemClickListener(this, item));
            }

        }
    }
}
