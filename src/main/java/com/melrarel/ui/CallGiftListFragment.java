/*
 * Base for the call gift pages. When its view is created it posts an XML request to the subclass's
 * port with the member id and call id. It then fills a Gift list and a string adapter from the
 * response items. Subclasses supply only the port name and the item element tag, and the gifts and
 * rows stay index-aligned.
 */
package com.melrarel.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通话中礼物窗口的一页：从服务器取礼物列表（在售、本次通话收到的、本次通话送出的）显示在列表中
 */
public abstract class CallGiftListFragment extends Fragment {

    /**
     * Entry i matches adapter row i, so subclasses can look up a gift by list position.
     */
    protected final List<Gift> gifts = new ArrayList<>();
    protected ListView listView;
    /**
     * Holds display text only: the name alone, or the name, two spaces and the price.
     */
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    /** 端口名，请求根元素为 端口名 + "OnPack" */
    protected abstract String port();

    /** 每条礼物的元素名 */
    protected abstract String itemTag();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calling_gift_list_fragment, container, false);
        listView = view.findViewById(R.id.call_gift_lv);
        emptyView = view.findViewById(R.id.call_gift_empty_tv);
        // The adapter gets its own mutable list because responses clear it and add to it.
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // Loading starts only after the adapter exists, because the response callback writes into
        // it.
        load();
        return view;
    }

    protected String callId() {
        String callId = requireActivity().getIntent().getStringExtra("callID");
        // A missing "callID" extra becomes an empty string, so the request body never carries
        // null.
        return callId == null ? "" : callId;
    }

    protected static String memberId() {
        // Empty when nobody is logged in.
        return MyApplication.loginMember == null ? "" : MyApplication.loginMember.memberID;
    }

    private void load() {
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl(port()), response -> {
            // The reply can arrive after the fragment is detached; it is ignored then instead of
            // touching views.
            if (!isAdded()) {
                return;
            }
            // Both lists are cleared together, so a reload replaces the items instead of appending
            // to them.
            gifts.clear();
            adapter.clear();
            for (Map<String, String> item : PackXml.items(response, itemTag())) {
                Gift gift = Gift.from(item);
                // The item's own "Name" overrides what Gift.from filled in; a missing "ImageUrl"
                // becomes an empty string, not null.
                gift.name = item.getOrDefault("Name", gift.name);
                gift.iconUrl = item.getOrDefault("ImageUrl", "");
                gifts.add(gift);
                // For example, "Rose" priced "10" shows "Rose  10", and an empty price shows just
                // "Rose".
                adapter.add(gift.price.isEmpty() ? gift.name : gift.name + "  " + gift.price);
            }
            emptyView.setVisibility(gifts.isEmpty() ? View.VISIBLE : View.GONE);
        }, error -> {
            if (isAdded()) {
                ToastUtils.showResource(getActivity(), R.string.kc_response_server_busy);
            }
        });
        // The root element is the port plus "OnPack", e.g. "GiftBrowseOnPack" for the send page.
        request.setBody(PackXml.xml(port() + "OnPack", "MemberID", memberId(), "CallID", callId()));
        RequestManager.getInstance(getActivity()).add(request);
    }
}
