/*
 * A bottom dialog fragment that lists gifts to send to one person. newInstance packs the target
 * and source into arguments, onCreate reads them back, and onCreateView sets up the list and sends
 * a GiftBrowse request. A tap sends GiftSend for that gift. On success it toasts, hands the new
 * balance to a call-activity host, posts a GiftSendEvent and closes itself.
 */
package com.ixdarix.knowchat.activity.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.zalravan.common.NimCallActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 礼物架（底部弹出）：在通话中或个人主页给对方送礼物
 */
public class GiftShopInNoticeFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    private String personId;
    private String from;
    private String sourceId;
    /**
     * gifts and the adapter rows are kept in the same order, so a row position indexes gifts
     * directly.
     */
    private final List<Gift> gifts = new ArrayList<>();
    /**
     * Rows are display strings of name and price; the Gift objects live in gifts.
     */
    private ArrayAdapter<String> adapter;

    public static GiftShopInNoticeFragment newInstance(boolean inCall, String personId, String nickName, String iconImage, String from, String sourceId) {
        GiftShopInNoticeFragment fragment = new GiftShopInNoticeFragment();
        Bundle args = new Bundle();
        args.putBoolean("InCall", inCall);
        args.putString("PersonID", personId);
        args.putString("PersonNickName", nickName);
        args.putString("PersonIconImage", iconImage);
        args.putString("GiftSourceType", from);
        args.putString("GiftSourceID", sourceId);
        fragment.setArguments(args);
        return fragment;
    }

    /** 允许状态丢失地弹出（通话中随时可能切后台） */
    public void showLoss(FragmentManager manager, String tag) {
        // Committing with commitAllowingStateLoss avoids the exception a normal commit throws once
        // the host has saved its state. The price is that the fragment may be lost when that state
        // is restored.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be built through newInstance; without arguments the next line throws.
        Bundle args = getArguments();
        personId = args.getString("PersonID");
        from = args.getString("GiftSourceType");
        sourceId = args.getString("GiftSourceID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gift_shop_in_notice_fragment, container, false);
        ListView list = view.findViewById(R.id.lvGiftShelf);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        loadGifts();
        return view;
    }

    /**
     * Falls back to an empty ID when no member is logged in.
     */
    private static String memberId() {
        return MyApplication.loginMember == null ? "" : MyApplication.loginMember.memberID;
    }

    private void loadGifts() {
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("GiftBrowse"), response -> {
            // A reply that arrives after the fragment is detached is dropped, since the adapter's
            // host and context may be gone.
            if (!isAdded()) {
                return;
            }
            // Both lists are cleared together, so a reload cannot leave them out of step.
            gifts.clear();
            adapter.clear();
            for (Map<String, String> item : PackXml.items(response, "Item")) {
                Gift gift = Gift.from(item);
                gift.name = item.get("Name");
                gift.iconUrl = item.get("ImageUrl");
                gifts.add(gift);
                adapter.add(gift.name + "  " + item.get("Price"));
            }
        }, error -> {
            if (isAdded()) {
                ToastUtils.showResource(getActivity(), R.string.kc_response_server_busy);
            }
        });
        request.setBody(PackXml.xml("GiftBrowseOnPack", "MemberID", memberId()));
        RequestManager.getInstance(getActivity()).add(request);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position maps one to one to gifts, because rows were added in the same loop.
        Gift gift = gifts.get(position);
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("GiftSend"), response -> {
            if (!isAdded()) {
                return;
            }
            Map<String, String> f = PackXml.fields(response);
            if ("#SUCCESS#".equals(f.get("ReturnFlag"))) {
                ToastUtils.showResource(getActivity(), R.string.kc_gift_sent);
                // The balance goes on only when the host is a NimCallActivity and the reply has a
                // non-empty Balance, which must parse as an int. The event then carries the
                // logged-in member's nickname and icon (empty when none), the gift icon, a count
                // of 1, the gift ID and the server's GiftTag, which defaults to 0.
                if (getActivity() instanceof NimCallActivity && StringUtils.isNotEmpty(f.get("Balance"))) {
                    ((NimCallActivity) getActivity()).onGiftSent(Integer.parseInt(f.get("Balance")));
                }
                // 通知正在显示的页面播放送礼特效（如个人主页的礼物区）
                org.greenrobot.eventbus.EventBus.getDefault().post(new com.ixdarix.knowchat.event.GiftSendEvent(
                        com.ixdarix.knowchat.event.GiftSendEvent.SEND,
                        new com.ixdarix.knowchat.entity.notice.NoticeBodyGiftNotice(
                                com.ixdarix.knowchat.activity.MyApplication.loginMember == null ? "" : com.ixdarix.knowchat.activity.MyApplication.loginMember.nickName,
                                com.ixdarix.knowchat.activity.MyApplication.loginMember == null ? "" : com.ixdarix.knowchat.activity.MyApplication.loginMember.iconImage,
                                gift.iconUrl, 1, gift.giftId, f.getOrDefault("GiftTag", "0"), false)));
                // Closes the sheet even if the host has already saved its state.
                dismissAllowingStateLoss();
            } else {
                // On failure the sheet stays open and shows the server text, so another gift can
                // be picked.
                ToastUtils.show(getActivity(), f.get("ReturnText"));
            }
        }, error -> {
            if (isAdded()) {
                ToastUtils.showResource(getActivity(), R.string.kc_response_server_busy);
            }
        });
        // The body names the sender, the recipient from the arguments, the chosen gift, and the
        // source type and ID given to newInstance.
        request.setBody(PackXml.xml("GiftSendOnPack", "MemberID", memberId(), "PersonID", personId, "GiftID", gift.giftId,
                "GiftSourceType", from, "GiftSourceID", sourceId));
        RequestManager.getInstance(getActivity()).add(request);
    }
}
