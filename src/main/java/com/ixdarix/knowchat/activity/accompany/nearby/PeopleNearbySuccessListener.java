/*
 * Handles a nearby people reply. It clears the loading indicators and reads the top-level fields.
 * On a success flag it builds ContactPerson entries, stores the next cursor and the video chat
 * flag, then replaces or appends the list depending on isRefresh. An empty page ends load more,
 * and a failed flag takes the same error path as a network failure.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.ContactPerson;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.NumberParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 附近的人的应答：刷新时替换列表，否则追加；记下下一页游标
 */
class PeopleNearbySuccessListener implements Response.Listener<Object> {

    private final NearbyPeopleFragment fragment;

    PeopleNearbySuccessListener(NearbyPeopleFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onResponse(Object response) {
        // With no view the fragment's layout is gone, so the reply is dropped.
        if (fragment.getView() == null) {
            return;
        }
        String xml = String.valueOf(response);
        fragment.flProgress.setVisibility(View.GONE);
        fragment.srlNearbyPeople.setRefreshing(false);
        // Person blocks are cut out first, so tags inside a person cannot be read as top-level
        // fields such as ReturnFlag or CursorLocation. The dot-all, greedy match removes
        // everything from the first <Person> to the last </Person>.
        Map<String, String> f = PackXml.fields(xml.replaceAll("(?s)<Person>.*</Person>", ""));
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            fragment.mAdapter.loadMoreFail();
            fragment.onLoadError();
            return;
        }
        List<ContactPerson> people = new ArrayList<>();
        for (Map<String, String> item : PackXml.items(xml, "Person")) {
            people.add(ContactPerson.from(item));
        }
        // Stored for the next load more request; a missing field is read as "0".
        fragment.cursorLocation = NumberParser.toInt(f.getOrDefault("CursorLocation", "0"));
        fragment.mAdapter.setVideoChatFlag(f.getOrDefault("VideoChatSwitch", ""));
        fragment.vLoadingError.setVisibility(View.GONE);
        // Turns on the adapter's empty view, which only now, after a successful reply, can appear
        // for an empty list.
        fragment.mAdapter.isUseEmpty(true);
        if (fragment.isRefresh) {
            fragment.mAdapter.setNewData(people);
        } else {
            fragment.mAdapter.addData(people);
        }
        fragment.isFirstLoad = false;
        // An empty page, even after a refresh, ends load more so no further page is requested.
        if (people.isEmpty()) {
            fragment.mAdapter.loadMoreEnd();
        } else {
            fragment.mAdapter.loadMoreComplete();
        }
    }
}
