/*
 * Base fragment for one invite-record tab. Subclasses supply only the list type; this class builds
 * a two-column list and requests the records when its view is created. The request carries the
 * logged-in member's ID and the list type, and it keeps the activity's list loading on while
 * pending. Requests are added with this fragment, and onDestroyView cancels all of them. The host
 * must be an InviteModuleActivity, or the cast throws.
 */
package com.ixdarix.knowchat.activity.chatfriend.invite;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 邀请页的一个标签列表：按 listType 向服务器取记录（名称与数值两列），加载时显示页面的加载层
 */
abstract class InviteRecordFragment extends Fragment {

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, so the adapter
     * keeps the same list object.
     */
    private final List<Map<String, String>> records = new ArrayList<>();
    private SimpleAdapter adapter;

    /** 记录类型：Rewards、Sum 或 Invited */
    abstract String listType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_leaderboard_list_fragment, container, false);
        // Each record map's Name and Value keys fill the item's name and value views.
        adapter = new SimpleAdapter(getActivity(), records, R.layout.discover_leaderboard_list_item,
                new String[]{"Name", "Value"}, new int[]{R.id.tvLeaderboardItemName, R.id.tvLeaderboardItemValue});
        ((ListView) view.findViewById(R.id.lvLeaderboardList)).setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final InviteModuleActivity activity = (InviteModuleActivity) getActivity();
        // Turned on before the request is queued and turned off in both callbacks.
        activity.setListLoading(true);
        ApiRequest<Object> request = new ApiRequest<>(Request.Method.POST, PackXml.portUrl("InviteRecordBrowse"), reply -> {
            activity.setListLoading(false);
            String xml = String.valueOf(reply);
            // Only an exact #SUCCESS# flag replaces the records. On failure the old records stay
            // and the reply's ReturnText is shown.
            if ("#SUCCESS#".equals(PackXml.fields(xml).get("ReturnFlag"))) {
                records.clear();
                records.addAll(PackXml.items(xml, "Record"));
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(activity, PackXml.fields(xml).get("ReturnText"));
            }
        }, error -> {
            activity.setListLoading(false);
            activity.loadFail();
        });
        request.setXml(PackXml.xml("InviteRecordBrowseOnPack", "MemberID", MyApplication.loginMember.memberID, "ListType", listType()));
        RequestManager.getInstance(activity).addRequest(request, this);
    }

    @Override
    public void onDestroyView() {
        RequestManager.getInstance(getActivity()).cancelAll(this);
        super.onDestroyView();
    }
}
