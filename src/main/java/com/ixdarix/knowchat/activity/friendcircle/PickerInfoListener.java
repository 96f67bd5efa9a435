/*
 * Keeps the my-dynamics list in step with broadcasts, switching on the type extra. A starting
 * release is added only when the page shows the logged-in member's own dynamics. A release result
 * goes to changeDynamicID, and refreshed counts and comments go to the adapter. A deletion removes
 * the matching entries and refreshes the list.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.entity.DynamicComment;
import com.ixdarix.knowchat.entity.Picture;

import java.util.ArrayList;

/**
 * 我的动态的 "mydynamic" 广播：本人开始发布（startrelease，加到最前）、发布结果（release，换上动态编号或移除）、
 * 详情页交回的计数（refreshDetailNum）与删除的动态（delete）。
 */
class PickerInfoListener extends BroadcastReceiver {

    private final MyDynamicActivity activity;

    PickerInfoListener(MyDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // String.valueOf turns a missing type into the text null, so the switch never gets a null
        // and such broadcasts fall to default.
        String type = String.valueOf(intent.getStringExtra("type"));
        switch (type) {
            case "startrelease":
                Dynamic dynamic = intent.getParcelableExtra("Dynamic");
                boolean mine = MyApplication.loginMember != null && MyApplication.loginMember.memberID.equals(activity.memberId);
                if (dynamic != null && mine) {
                    ArrayList<Picture> pictures = intent.getParcelableArrayListExtra("pictures");
                    // Paths are copied from the pictures extra only when the dynamic has no photos
                    // yet, so existing paths are not added twice.
                    if (pictures != null && dynamic.photos.isEmpty()) {
                        for (Picture picture : pictures) {
                            dynamic.photos.add(picture.getPath());
                        }
                    }
                    activity.refreshData(dynamic);
                    activity.nonelayout.setVisibility(View.GONE);
                }
                break;
            case "release":
                // A missing releaseId likewise becomes the text null. success is false when
                // absent.
                activity.changeDynamicID(String.valueOf(intent.getStringExtra("releaseId")),
                        intent.getBooleanExtra("success", false), intent.getStringExtra("dynimalID"), "");
                break;
            case "refreshDetailNum":
                ArrayList<DynamicComment> comments = intent.getParcelableArrayListExtra("newCommentList");
                activity.friendCircleAdapter.updateComment(intent.getStringExtra("dynamicID"), intent.getStringExtra("praiseNum"),
                        intent.getStringExtra("commentNum"), intent.getStringExtra("giftNum"), comments);
                break;
            case "delete":
                // Walking backwards lets remove(i) run without skipping the entry that shifts into
                // slot i, and every entry with a matching ID goes. If the dynamicID extra is
                // absent nothing matches, but the refresh and delete() still run.
                for (int i = activity.dynamicList.size() - 1; i >= 0; i--) {
                    if (activity.dynamicList.get(i).dynamicID.equals(intent.getStringExtra("dynamicID"))) {
                        activity.dynamicList.remove(i);
                    }
                }
                activity.friendCircleAdapter.notifyDataSetChanged();
                activity.delete();
                break;
            default:
                break;
        }
    }
}
