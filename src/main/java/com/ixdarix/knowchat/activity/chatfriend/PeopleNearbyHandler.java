/*
 * Receives PeopleNearbyActivity messages on the main looper and turns them into location-driven
 * loads, filter reloads and the list's confirmed actions. Messages are dropped once the activity
 * is finishing, so no late reply touches a closing screen.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * 附近的人页的消息：取到位置后加载，筛选关闭后重新加载，确认框的取消关注、移出黑名单并关注
 */
class PeopleNearbyHandler extends Handler {

    static final int GET_LOCATION_SUCCESS = 200;
    static final int PEOPLE_NEARBY_FILTER = 300;
    static final int BLACKLIST_DEC_AND_ATTENTION_INC = 600;

    private final PeopleNearbyActivity activity;

    PeopleNearbyHandler(PeopleNearbyActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case GET_LOCATION_SUCCESS:
                // pnLocation is read without a null check; LocationPollTask sends this code only
                // once pnLocation is non-null.
                activity.peopleNearbyOnPack.lat = String.valueOf(activity.pnLocation.getLatitude());
                activity.peopleNearbyOnPack.lon = String.valueOf(activity.pnLocation.getLongitude());
                activity.peopleNearbyOnPack.page = 0;
                activity.updateData();
                break;
            case PEOPLE_NEARBY_FILTER:
                activity.filterTextView.setEnabled(true);
                // arg1 comes from PeopleNearbyFilterDialog. A value of 1 means the gender changed,
                // so paging restarts and a fresh location is requested; 0 only re-enables the
                // filter button.
                if (msg.arg1 == 1) {
                    activity.peopleNearbyOnPack.page = 0;
                    activity.getLocation(false);
                }
                break;
            case CancelAttentionDialog.ACTION_CANCEL_ATTENTION:
                // currentPosition is set by the list adapter; the range check drops a stale index
                // if the list has since shrunk.
                if (activity.currentPosition >= 0 && activity.currentPosition < activity.peopleList.size()) {
                    activity.decreaseAttention(activity.currentPosition);
                }
                break;
            case BLACKLIST_DEC_AND_ATTENTION_INC:
                if (activity.currentPosition >= 0 && activity.currentPosition < activity.peopleList.size()) {
                    activity.decreaseBlacklist(activity.currentPosition);
                }
                break;
            default:
                // Any unlisted code only hides the progress overlay.
                activity.progressLayout.setVisibility(View.GONE);
                break;
        }
    }
}
