/*
 * Applies a confirmed like or unlike to the dynamic shown by the activity. It sets the praised
 * flag and count and adds or removes the logged-in member among the liked-by people. It then
 * refreshes the like views and writes the dynamic to the shared cache. isPraise says which request
 * was sent, and a reply without a success flag changes nothing locally.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import com.android.volley.Response;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.entity.DynamicPraisePeople;
import com.ixdarix.knowchat.entity.LoginMember;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 点赞、取消赞的应答：更新赞数、本人是否赞过与赞过的人
 */
class PraiseResponseListener implements Response.Listener<Object> {

    private final PersonDynamicActivity activity;

    private final boolean isPraise;

    PraiseResponseListener(PersonDynamicActivity activity, boolean isPraise) {
        this.activity = activity;
        this.isPraise = isPraise;
    }


    @Override
    public void onResponse(Object response) {
        // Re-enabled before the status check, so the like button works again even after a failed
        // request.
        activity.praiseLayout.setClickable(true);
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            ToastUtils.show(activity, f.getOrDefault("ReturnText", ""));
            return;
        }
        Dynamic dynamic = activity.dynamic;
        dynamic.praised = isPraise ? "Yes" : "No";
        // The count is clamped at zero, so unliking at 0 gives max(0, -1) = 0.
        dynamic.praiseCount = Math.max(0, dynamic.praiseCount + (isPraise ? 1 : -1));
        LoginMember me = MyApplication.loginMember;
        DynamicPraisePeople mine = null;
        // Finds the member's own entry. Without a logged-in member nothing matches.
        for (DynamicPraisePeople people : dynamic.praisePeople) {
            if (me != null && me.memberID.equals(people.memberId)) {
                mine = people;
            }
        }
        // A new own entry goes to the front, and only when none exists, so a repeated like does
        // not duplicate it. Without a logged-in member the list is left as it is.
        if (isPraise && mine == null && me != null) {
            mine = new DynamicPraisePeople();
            mine.memberId = me.memberID;
            mine.nickName = me.nickName;
            mine.iconImage = me.iconImage;
            dynamic.praisePeople.add(0, mine);
        } else if (!isPraise && mine != null) {
            dynamic.praisePeople.remove(mine);
        }
        activity.praiseLayout.setSelected(isPraise);
        activity.praiseIcon.setSelected(isPraise);
        // A count of zero shows a fixed label instead of a number.
        activity.praiseClickCountText.setText(dynamic.praiseCount > 0 ? NumberParser.formatCount(dynamic.praiseCount) : "赞");
        activity.praiseCountText.setText(dynamic.praiseCount + "人赞过");
        activity.praiseAdapter.notifyDataSetChanged();
        DynamicCache.getInstance().update(dynamic);
    }
}
