/*
 * Connects the pull-to-refresh widget to the activity's paged loader. Each pull on the liked-by
 * grid calls loadPraisePeople with false, meaning load the next page, and passes on the adapter
 * that the loaded page is added to.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.HeaderGridView;

/**
 * 赞过的人列表上拉：加载下一页
 */
class PraiseListRefreshListener implements PullToRefreshBase.OnRefreshListener<HeaderGridView> {

    private final PersonDynamicActivity activity;

    private final PersonDynamicActivity.PraiseListAdapter adapter;

    PraiseListRefreshListener(PersonDynamicActivity activity, PersonDynamicActivity.PraiseListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }


    @Override
    public void onRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
        activity.loadPraisePeople(false, adapter);
    }
}
