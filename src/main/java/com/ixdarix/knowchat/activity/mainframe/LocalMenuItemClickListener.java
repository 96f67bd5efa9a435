/*
 * Sends taps on the notice page's top menu to the nearby people, dynamic feed or guard list
 * screen, chosen by the tapped item's id.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.activity.accompany.DynamicActivity;
import com.ixdarix.knowchat.activity.chatfriend.PeopleNearbyActivity;
import com.ixdarix.knowchat.activity.notice.guardlist.GuardListActivity;
import com.ixdarix.knowchat.adapter.LocalMenuAdapter;

/**
 * 信息区顶部菜单：附近、动态、守护
 */
class LocalMenuItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final NoticeFragment host;

    LocalMenuItemClickListener(NoticeFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is fetched through the adapter so that its id, not its list position, decides
        // where to go; reordering the menu does not change the routing.
        LocalMenuAdapter.MenuItem item = (LocalMenuAdapter.MenuItem) adapter.getItem(position);
        // A position with no item behind it is ignored.
        if (item == null) {
            return;
        }
        switch (item.getId()) {
            case NoticeFragment.FUNC_MENU_NEARBY:
                // Nearby opens with a plain intent, while dynamic and guard use their activities'
                // start helpers with the hosting activity.
                host.startActivity(new Intent(host.getActivity(), PeopleNearbyActivity.class));
                break;
            case NoticeFragment.FUNC_MENU_DYNAMIC:
                DynamicActivity.start(host.getActivity());
                break;
            case NoticeFragment.FUNC_MENU_GUARD:
                GuardListActivity.start(host.getActivity());
                break;
            // Unknown ids do nothing.
            default:
                break;
        }
    }
}
