/*
 * Shows the signed-in member's intimacy-relationship list, loading it from a gender-specific XML
 * endpoint when the view is built and again whenever the fragment is reported visible. Each row
 * binds avatar, grade badge, online dot, remark name or nickname and city. Each row also wires
 * click, long-press and video-call listeners that call back into the fragment's package-private
 * methods. A video call runs permission checks, then a call-authorization request, then startCall,
 * which picks a dialer by video type. The fragment can also clear one relationship by member id,
 * passing the row position to the success listener.
 */
package com.ixdarix.knowchat.activity.notice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nim.NimOnlineStateHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalravan.offercall.video.NimOfferVideoDialerActivity;
import com.zalravan.provide.video.NimVideoDialerActivity;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.notice.popup.MenuPopup;
import com.ixdarix.knowchat.base.BasicFragment;
import com.ixdarix.knowchat.bean.IntimacyMembersBean;
import com.ixdarix.knowchat.common.manager.ItemDecorationFactory;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.db.dao.RemarkNameDao;
import com.ixdarix.knowchat.entity.ProvideCallInfo;
import com.ixdarix.knowchat.entity.call.CallAuthPack;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.network.onpack.EmptyIntimacyOnPack;
import com.ixdarix.knowchat.network.onpack.IntimacyBrowseOnPack;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.CityUtils;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.device.DeviceCheck;
import com.ixdarix.knowchat.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 消息-亲密关系
 */
public class NoticeIntimacyFragment extends BasicFragment {
    RecyclerView mRvIntimacy;
    TextView mTvIntimacyNull;
    SwipeRefreshLayout mSwipeRefreshIntimacy;
    IntimacyMembersBrowseAdapter mIntimacyMembersAdapter;
    /**
     * Assigned on every row bind through RemarkNameDao.getInstance, not once at creation.
     */
    private RemarkNameDao remarkNameDao;
    /**
     * Built in onCreate from the host activity, so the permission methods need onCreate to have
     * run first.
     */
    private RxPermissions rxPermissions;

    /**
     * Read once in onCreate. Calls and call checks use this copy, while the browse and empty
     * requests read UserManager.getMemberId() again each time.
     */
    private String memberID = "";
    /**
     * Starts empty and is handed unchanged to the non-NIM dialer in startCall.
     */
    String couponID = "";
    Context mContext;

    /**
     * Dismissed before each reload if it is showing.
     */
    MenuPopup menuPopup;
    List<IntimacyMembersBean> intimacyMembersList = new ArrayList<>();

    /**
     * Subscribes only members whose id parses to at least 10000; for example "10000" is kept and
     * "9999" is dropped. Null or empty input returns before any subscribe. If every id is filtered
     * out, subscribe is still called with an empty list.
     */
    final void subscribeOnlineState(@Nullable List<IntimacyMembersBean> intimacyList) {
        if (null == intimacyList || intimacyList.size() == 0) {
            return;
        }
        ArrayList<String> accounts = new ArrayList<>();
        for (IntimacyMembersBean membersBean : intimacyList) {
            if (NumberParser.toLong(membersBean.getBeMemberID()) >= 10000) {
                accounts.add(membersBean.getBeMemberID());
            }
        }
        NimOnlineStateHelper.subscribe(accounts);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_notice_intimacy;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        memberID = UserManager.getMemberId();
        rxPermissions = new RxPermissions(getActivity());
    }

    /**
     * Reloads on every visible hint. This can run before initView, in which case the spinner
     * reference is still null and only the request is sent.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onIntimacyBrowse();
        }
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        mRvIntimacy = parentView.findViewById(R.id.rv_notice_intimacy);
        mRvIntimacy.setLayoutManager(new LinearLayoutManager(mContext));
        mRvIntimacy.addItemDecoration(ItemDecorationFactory.create(getActivity()));
        mTvIntimacyNull = parentView.findViewById(R.id.tv_intimacy_null);
        mSwipeRefreshIntimacy = parentView.findViewById(R.id.swipe_refresh_intimacy);
        // Pull-to-refresh is disabled, so the spinner is driven only from code through
        // setRefreshing.
        mSwipeRefreshIntimacy.setEnabled(false);
        onIntimacyBrowse();
    }

    /**
     * Each bind creates fresh listener objects holding the fragment and the bean, so a click acts
     * on whichever member was bound to that row last.
     */
    public class IntimacyMembersBrowseAdapter extends BaseQuickAdapter<IntimacyMembersBean, BaseViewHolder> {

        public IntimacyMembersBrowseAdapter(@Nullable List<IntimacyMembersBean> browseIntimacyData) {
            super(R.layout.holder_intimacy_gender, browseIntimacyData);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, IntimacyMembersBean membersBean) {
            bindMember(baseViewHolder, membersBean);
        }

        protected void bindMember(BaseViewHolder baseViewHolder, IntimacyMembersBean membersBean) {
            // Fetched on each bind and stored on the outer fragment's field.
            remarkNameDao = RemarkNameDao.getInstance(mContext);
            String beMemberGrade = membersBean.getGrade();
            String whetherHaveCoupons = membersBean.getIsThereCoupon();

            LinearLayout llContent = baseViewHolder.getView(R.id.ll_intimacy_content);
            ImageView ivFemaleIcon = baseViewHolder.getView(R.id.iv_intimacy_icon_female);
            ImageView ivMaleIcon = baseViewHolder.getView(R.id.iv_intimacy_icon_male);
            ImageView ivCoupons = baseViewHolder.getView(R.id.iv_intimacy_icon_coupons);
            ImageView ivCallVideo = baseViewHolder.getView(R.id.iv_call_video);
            //男头像
            RoundedImageView ivMaleHeader = baseViewHolder.getView(R.id.iv_male_header);
            TextView tvVipIntimacyName = baseViewHolder.getView(R.id.tv_intimacy_male_name);
            TextView tvMaleItimacyCity = baseViewHolder.getView(R.id.tv_male_intimacy_city);

            ivCallVideo.setOnClickListener(new IntimacyCallVideoClickListener(NoticeIntimacyFragment.this, ivCallVideo, membersBean));

            // The online dot is visible only if the member id is in the helper's online set at
            // bind time; this bind sets it once and does not update it afterwards.
            baseViewHolder.setVisible(R.id.iv_intimacy_online,
                    NimOnlineStateHelper.onlineAccounts.contains(membersBean.getBeMemberID()));
            // The second icon image is the avatar source; the same square drawable covers both
            // loading and load failure.
            Glide.with(mContext).load(membersBean.getIconImage2()).apply(
                    new RequestOptions()
                            .placeholder(R.drawable.common_def_square_70)
                            .error(R.drawable.common_def_square_70))
                    .into(ivMaleHeader);

            ivMaleHeader.setOnClickListener(new IntimacyHeaderClickListener(NoticeIntimacyFragment.this, membersBean));

            //亲密关系成员点击
            llContent.setOnClickListener(new IntimacyContentClickListener(NoticeIntimacyFragment.this, membersBean));
            //长按事件
            llContent.setOnLongClickListener(new IntimacyLongClickListener(NoticeIntimacyFragment.this, membersBean, baseViewHolder));

            // Male viewers get the male badge and the video-call button, plus the coupon icon only
            // when isThereCoupon is exactly "1". Female viewers get the female badge, with coupon
            // and call hidden. Both badges receive the same grade image; only their visibility
            // differs.
            if (UserManager.isMale()) {
                ivFemaleIcon.setVisibility(View.GONE);
                ivMaleIcon.setVisibility(View.VISIBLE);
                ivCallVideo.setVisibility(View.VISIBLE);
                if ("1".equals(whetherHaveCoupons)) {
                    ivCoupons.setVisibility(View.VISIBLE);
                } else {
                    ivCoupons.setVisibility(View.GONE);
                }
            } else {
                ivFemaleIcon.setVisibility(View.VISIBLE);
                ivMaleIcon.setVisibility(View.GONE);
                ivCoupons.setVisibility(View.GONE);
                ivCallVideo.setVisibility(View.GONE);
            }

            // Grades "1" through "7" map to matching drawables; any other string, such as "0" or
            // "8", clears both badges. equals is called on the grade itself, so a bound member
            // needs a non-null grade.
            if (beMemberGrade.equals("1")) {
                ivFemaleIcon.setImageResource(R.drawable.notice_relation_grade_1);
                ivMaleIcon.setImageResource(R.drawable.notice_relation_grade_1);
            } else if (beMemberGrade.equals("2")) {
                ivFemaleIcon.setImageResource(R.drawable.notice_relation_grade_2);
                ivMaleIcon.setImageResource(R.drawable.notice_relation_grade_2);
            } else if (beMemberGrade.equals("3")) {
                ivFemaleIcon.setImageResource(R.drawable.notice_relation_grade_3);
                ivMaleIcon.setImageResource(R.drawable.notice_relation_grade_3);
            } else if (beMemberGrade.equals("4")) {
                ivFemaleIcon.setImageResource(R.drawable.notice_relation_grade_4);
                ivMaleIcon.setImageResource(R.drawable.notice_relation_grade_4);
            } else if (beMemberGrade.equals("5")) {
                ivFemaleIcon.setImageResource(R.drawable.notice_relation_grade_5);
                ivMaleIcon.setImageResource(R.drawable.notice_relation_grade_5);
            } else if (beMemberGrade.equals("6")) {
                ivFemaleIcon.setImageResource(R.drawable.notice_relation_grade_6);
                ivMaleIcon.setImageResource(R.drawable.notice_relation_grade_6);
            } else if (beMemberGrade.equals("7")) {
                ivFemaleIcon.setImageResource(R.drawable.notice_relation_grade_7);
                ivMaleIcon.setImageResource(R.drawable.notice_relation_grade_7);
            } else {
                ivFemaleIcon.setImageDrawable(null);
                ivMaleIcon.setImageDrawable(null);
            }
            // A stored remark name overrides the nickname. The nickname is written only when
            // non-empty; otherwise the text view keeps whatever text it already had.
            String remarkName = remarkNameDao.getRemarkName(membersBean.getBeMemberID());
            if (StringUtils.isEmpty(remarkName)) {
                if (StringUtils.isNotEmpty(membersBean.getNickname())) {
                    tvVipIntimacyName.setText(membersBean.getNickname());
                }
            } else {
                tvVipIntimacyName.setText(remarkName);
            }
            tvMaleItimacyCity.setText(CityUtils.formatCity(membersBean.getCity()));
        }
    }

    /**
     * Closes an open menu popup and, once the view exists, shows the spinner before sending the
     * request. UserManager.isMale decides which endpoint is queried.
     */
    private void onIntimacyBrowse() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
        if (mSwipeRefreshIntimacy != null) {
            mSwipeRefreshIntimacy.setRefreshing(true);
        }
        if (UserManager.isMale()) {
            onMaleIntimacyBrowse();
        } else {
            onFemaleIntimacyBrowse();
        }
    }

    /**
     * Clears the relationship with emptyMemberID and passes position to the success listener. The
     * spinner is used without a null check, so initView must have run. With an empty id the
     * spinner is still switched on, but no request is sent.
     */
    final void onEmptyIntimacy(String emptyMemberID, int position) {
        mSwipeRefreshIntimacy.setRefreshing(true);
        if (StringUtils.isNotEmpty(emptyMemberID)) {
            // Reads the member id from UserManager again rather than using the cached memberID.
            EmptyIntimacyOnPack onPack = new EmptyIntimacyOnPack(UserManager.getMemberId(), emptyMemberID);
            // The literal 1 is Volley's Request.Method.POST value.
            XmlRequest xmlRequest = new XmlRequest(
                    1,
                    onPack.getEmptyIntimacyBrowseUrl(),
                    new EmptyIntimacySuccessListener(this, position),
                    new EmptyIntimacyErrorListener(this));
            xmlRequest.setXml(onPack.getXml());
            RequestManager.getInstance().add(xmlRequest);
        }
    }

    /**
     * Differs from the female variant only in the URL getter; both share the same success and
     * error listener types.
     */
    private void onMaleIntimacyBrowse() {
        IntimacyBrowseOnPack onPack = new IntimacyBrowseOnPack(UserManager.getMemberId());
        XmlRequest xmlRequest = new XmlRequest(
                1,
                onPack.getMaleIntimacyBrowseUrl(),
                new IntimacyBrowseSuccessListener(this),
                new IntimacyBrowseErrorListener(this));
        xmlRequest.setXml(onPack.getXml());
        RequestManager.getInstance().add(xmlRequest);
    }

    private void onFemaleIntimacyBrowse() {
        IntimacyBrowseOnPack onPack = new IntimacyBrowseOnPack(UserManager.getMemberId());
        XmlRequest xmlRequest = new XmlRequest(
                1,
                onPack.getFemaleIntimacyBrowseUrl(),
                new IntimacyBrowseSuccessListener(this),
                new IntimacyBrowseErrorListener(this));
        xmlRequest.setXml(onPack.getXml());
        RequestManager.getInstance().add(xmlRequest);
    }

    /**
     * The list must be non-null. The empty-state text shows only for size zero and is hidden
     * otherwise.
     */
    final void setDataNull(List<IntimacyMembersBean> list) {
        if (list.size() == 0) {
            mTvIntimacyNull.setVisibility(View.VISIBLE);
        } else {
            mTvIntimacyNull.setVisibility(View.GONE);
        }
    }

    /**
     * On devices needing runtime permissions, having both camera and audio granted leads to
     * requestCameraPermission. Having either missing first shows an explanatory dialog whose
     * confirm listener carries the member. Devices without runtime permissions go straight to
     * chatCallVerify.
     */
    final void permissionVerify(IntimacyMembersBean membersBean) {
        if (DeviceCheck.needsRuntimePermission()) {
            if (rxPermissions.isGranted(Manifest.permission.CAMERA) &&
                    rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                requestCameraPermission(membersBean);
            } else {
                openVideoOpenPermissionDialog(membersBean);
            }
        } else {
            chatCallVerify(membersBean);
        }
    }

    private void openVideoOpenPermissionDialog(IntimacyMembersBean membersBean) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity()).builder()
                .setTitle(R.string.kc_permission_title_camera_audio).setMessage(R.string.kc_permission_msg_camera_audio)
                .setOnConfirmListener(new IntimacyPermissionConfirmListener(this, membersBean));
        // The dialog is shown only when builder() returned a non-null instance.
        if (confirmDialog != null) {
            confirmDialog.show();
        }
    }

    /**
     * The consumer receives the camera grant result together with the member it was requested for.
     */
    final void requestCameraPermission(IntimacyMembersBean membersBean) {
        rxPermissions
                .request(Manifest.permission.CAMERA)
                .subscribe(new IntimacyCameraPermissionConsumer(this, membersBean));
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    final void requestRecordAudioPermission(IntimacyMembersBean membersBean) {
        rxPermissions
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new IntimacyRecordAudioPermissionConsumer(this, membersBean));
    }

    /**
     * The authorization pack uses the cached memberID as caller and the row member as callee, with
     * fixed type and flag arguments and a "Message" source. The success listener receives the same
     * member bean.
     */
    final void chatCallVerify(IntimacyMembersBean membersBean) {
        CallAuthPack callAuthPack = new CallAuthPack(
                memberID, membersBean.getBeMemberID(), "PV", "0", "0", "0", "Message");
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, callAuthPack.getUrl(),
                new IntimacyCallAuthSuccessListener(this, membersBean),
                new IntimacyCallAuthErrorListener(this), null);
        apiRequest.setXml(callAuthPack.getXml());
        RequestManager.getInstance().add(apiRequest, this);
    }

    /**
     * "NIM" opens NimOfferVideoDialerActivity. Any other value, null included since equals is
     * called on the literal, opens NimVideoDialerActivity with the source label and couponID. Both
     * receive a ProvideCallInfo built from the cached memberID, the callee id, the nickname and
     * the second icon image.
     */
    final void startCall(IntimacyMembersBean membersBean, String videoType) {
        ProvideCallInfo provideCallInfo = new ProvideCallInfo(
                memberID, membersBean.getBeMemberID(), membersBean.getNickname(), membersBean.getIconImage2());
        if ("NIM".equals(videoType)) {
            NimOfferVideoDialerActivity.launchActivity(mContext, provideCallInfo);
        } else {
            NimVideoDialerActivity.launchActivity(mContext, provideCallInfo, "亲密列表", couponID);
        }
    }
}
