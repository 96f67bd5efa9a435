/*
 * Base fragment for one leaderboard tab. The subclass names the port; this class requests records
 * from it with PageSize 50 when its view is created, and each row shows rank, nickname and value.
 * List loading is turned on only when the arguments set isPageFirstLoading, but both callbacks
 * turn it off. Requests are added with this fragment and cancelled in onDestroyView. The host must
 * be a LeaderboardModuleActivity, or the cast throws.
 */
package com.ixdarix.knowchat.activity.chatfriend.leaderboard;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 排行榜模块的一张榜：从服务器取名次、昵称与数值；首次打开页面时显示页面的加载层
 */
abstract class RankListFragment extends Fragment {

    /**
     * Backing list for the adapter, cleared and refilled in place on each successful reply.
     */
    private final List<Map<String, String>> ranks = new ArrayList<>();
    private SimpleAdapter adapter;

    /** 榜单端口名 */
    abstract String portName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_leaderboard_list_fragment, container, false);
        adapter = new SimpleAdapter(getActivity(), ranks, R.layout.discover_leaderboard_list_item,
                new String[]{"Rank", "Nickname", "Value"},
                new int[]{R.id.tvLeaderboardItemRank, R.id.tvLeaderboardItemName, R.id.tvLeaderboardItemValue});
        ((ListView) view.findViewById(R.id.lvLeaderboardList)).setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final LeaderboardModuleActivity activity = (LeaderboardModuleActivity) getActivity();
        // Without arguments, or with the flag false, the loading layer is not turned on, yet the
        // callbacks still turn it off.
        if (getArguments() != null && getArguments().getBoolean("isPageFirstLoading")) {
            activity.setListLoading(true);
        }
        ApiRequest<Object> request = new ApiRequest<>(Request.Method.POST, PackXml.portUrl(portName()), reply -> {
            activity.setListLoading(false);
            String xml = String.valueOf(reply);
            // Any flag that starts with #SUCCESS# passes. A failure keeps the old ranks and toasts
            // the reply's ReturnText.
            if (PackXml.fields(xml).getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
                ranks.clear();
                ranks.addAll(PackXml.items(xml, "Record"));
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(activity, PackXml.fields(xml).get("ReturnText"));
            }
        }, error -> {
            activity.setListLoading(false);
            // A network error has no reply to read, so it shows a server-busy toast instead.
            ToastUtils.show(activity, R.string.kc_response_server_busy);
        });
        // The body root is the port name plus OnPack, for example CharmLeaderboardQueryOnPack.
        request.setXml(PackXml.xml(portName() + "OnPack", "PageSize", "50"));
        RequestManager.getInstance(activity).addRequest(request, this);
    }

    @Override
    public void onDestroyView() {
        RequestManager.getInstance(getActivity()).cancelAll(this);
        super.onDestroyView();
    }
}
