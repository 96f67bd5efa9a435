/*
 * Shows an in-call message box. Typed text is posted to the CallNoticeSend port with the call id,
 * sender, target and origin tag. Only after a success reply is it appended to the on-screen list
 * and the input cleared. Call parameters travel through the fragment arguments from newInstance to
 * onCreate. The host toggles or clears the input and list through the public methods, which do
 * nothing before the view exists.
 */
package com.zalravan.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseFragment;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 通话中的留言框：给对方发文字，已发的文字显示在画面上
 */
public class NoticeInVideoCallFragment extends BaseFragment implements View.OnClickListener {

    private String targetMemberId;
    private String nickName;
    private String callId;
    private String from;

    private View llNoticeInput;
    private EditText etNoticeInput;
    private LinearLayout llNoticeList;

    /**
     * Parameters go into the arguments bundle, which the framework restores when it re-creates the
     * fragment.
     */
    public static NoticeInVideoCallFragment newInstance(String targetMemberId, String nickName, String iconImage, String callId, String from) {
        NoticeInVideoCallFragment fragment = new NoticeInVideoCallFragment();
        Bundle args = new Bundle();
        args.putString("TargetMemberID", targetMemberId);
        args.putString("NickName", nickName);
        args.putString("IconImage", iconImage);
        args.putString("CallID", callId);
        args.putString("From", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are read with no null check, so the fragment must be created through
        // newInstance.
        targetMemberId = args.getString("TargetMemberID");
        nickName = args.getString("NickName");
        callId = args.getString("CallID");
        from = args.getString("From");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notice_in_video_call_fragment, container, false);
        llNoticeInput = view.findViewById(R.id.llNoticeInput);
        etNoticeInput = view.findViewById(R.id.etNoticeInput);
        llNoticeList = view.findViewById(R.id.llNoticeList);
        view.findViewById(R.id.tvNoticeSend).setOnClickListener(this);
        return view;
    }

    /** 显隐输入框 */
    public void showOrHideNoticeLayout() {
        // Null until onCreateView has run.
        if (llNoticeInput == null) {
            return;
        }
        // Flips the input between visible and gone; the message list is shown in both cases.
        boolean show = llNoticeInput.getVisibility() != View.VISIBLE;
        llNoticeInput.setVisibility(show ? View.VISIBLE : View.GONE);
        llNoticeList.setVisibility(View.VISIBLE);
    }

    /** 清除已显示的留言 */
    public void clearNoticeView() {
        if (llNoticeList != null) {
            llNoticeList.removeAllViews();
        }
    }

    /** 收起输入框并清除留言 */
    public void clearNoticeAllView() {
        if (llNoticeInput != null) {
            llNoticeInput.setVisibility(View.GONE);
        }
        clearNoticeView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvNoticeSend) {
            // Trimmed first, so blank input sends nothing.
            send(etNoticeInput.getText().toString().trim());
        }
    }

    private void send(final String text) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        // An empty sender id is sent when no member is logged in.
        String memberId = MyApplication.loginMember == null ? "" : MyApplication.loginMember.memberID;
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("CallNoticeSend"), response -> {
            // The reply may arrive after the fragment left its activity; then no view is touched.
            if (!isAdded()) {
                return;
            }
            // Only the success flag clears the input and shows the message; otherwise the server's
            // return text is toasted.
            if ("#SUCCESS#".equals(PackXml.fields(response).get("ReturnFlag"))) {
                etNoticeInput.setText("");
                // Uses the text captured at send time, so edits made while the request was pending
                // do not change the shown message.
                addNotice(text);
            } else {
                ToastUtils.show(getActivity(), PackXml.fields(response).get("ReturnText"));
            }
        }, error -> {
            if (isAdded()) {
                ToastUtils.showResource(getActivity(), R.string.kc_response_server_busy);
            }
        });
        // Fields are given as name/value pairs in order, e.g. "CallID" followed by the call id.
        request.setBody(PackXml.xml("CallNoticeSendOnPack", "CallID", callId, "MemberID", memberId,
                "TargetMemberID", targetMemberId, "Content", text, "From", from));
        RequestManager.getInstance(getActivity()).add(request);
    }

    private void addNotice(String text) {
        TextView tv = new TextView(getActivity());
        // The text is wrapped in a string resource marking it as the user's own message.
        tv.setText(getString(R.string.kc_call_notice_me, text));
        // Opaque white (full alpha), for reading over the video.
        tv.setTextColor(0xFFFFFFFF);
        llNoticeList.addView(tv);
    }
}
