/*
 * Base for leaderboard tabs; subclasses supply only the port name. When the view is created one
 * POST is sent with PageSize 50, tagged with this fragment so onDestroyView can cancel it. A
 * successful reply replaces ranks with its Record items and refreshes the list; a failed reply or
 * request shows a toast. The host LeaderboardActivity's progress indicator is shown only when the
 * "isPageFirstLoading" argument is true, but any reply or error hides it.
 */
package com.ixdarix.knowchat.activity.discover.leaderboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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
 * 排行榜列表：从服务器取榜单（名次、昵称、数值）并显示；首次打开页面时显示页面的进度圈
 */
abstract class LeaderboardListFragment extends Fragment {

    /**
     * One map per row, read by the adapter through the Rank, Nickname and Value keys.
     */
    private final List<Map<String, String>> ranks = new ArrayList<>();
    private RankAdapter adapter;

    /** 榜单端口名 */
    abstract String portName();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_leaderboard_list_fragment, container, false);
        adapter = new RankAdapter();
        ((ListView) view.findViewById(R.id.lvLeaderboardList)).setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments count as not the first load, so no progress indicator is shown.
        boolean firstLoading = getArguments() != null && getArguments().getBoolean("isPageFirstLoading");
        loadRanks(firstLoading);
    }

    private void loadRanks(boolean showProgress) {
        // The host must be a LeaderboardActivity, or this cast throws ClassCastException.
        LeaderboardActivity activity = (LeaderboardActivity) requireActivity();
        if (showProgress) {
            activity.setProgressVisible(true);
        }
        ApiRequest<Object> request = new ApiRequest<>(Request.Method.POST, PackXml.portUrl(portName()), reply -> {
            activity.setProgressVisible(false);
            String xml = String.valueOf(reply);
            // A missing ReturnFlag defaults to empty and fails this prefix check, taking the
            // failure branch.
            if (PackXml.fields(xml).getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
                ranks.clear();
                // Replaces the rows, so a reload never duplicates entries.
                ranks.addAll(PackXml.items(xml, "Record"));
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(activity, PackXml.fields(xml).get("ReturnText"));
            }
        }, error -> {
            activity.setProgressVisible(false);
            ToastUtils.show(activity, R.string.kc_response_server_busy);
        });
        // The pack name is the port name plus "OnPack", e.g. "CharmLeaderboardQueryOnPack".
        request.setXml(PackXml.xml(portName() + "OnPack", "PageSize", "50"));
        // Tagged with this fragment so onDestroyView can cancel it.
        RequestManager.getInstance(activity).addRequest(request, this);
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests so their listeners do not update the adapter or activity after
        // the view is gone.
        RequestManager.getInstance(requireContext()).cancelAll(this);
        super.onDestroyView();
    }

    private class RankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ranks.size();
        }

        @Override
        public Object getItem(int position) {
            return ranks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; all three texts are rewritten each time, and a missing
            // field shows as empty.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_leaderboard_list_item, parent, false);
            }
            Map<String, String> rank = ranks.get(position);
            ((TextView) convertView.findViewById(R.id.tvLeaderboardItemRank)).setText(rank.getOrDefault("Rank", ""));
            ((TextView) convertView.findViewById(R.id.tvLeaderboardItemName)).setText(rank.getOrDefault("Nickname", ""));
            ((TextView) convertView.findViewById(R.id.tvLeaderboardItemValue)).setText(rank.getOrDefault("Value", ""));
            return convertView;
        }
    }
}
