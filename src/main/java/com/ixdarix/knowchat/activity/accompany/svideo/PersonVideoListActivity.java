/*
 * Shows all short videos of one member. launch passes the nickname and member id. onCreate builds
 * a bare container, then posts a profile request for that member together with the signed-in
 * member's id. On success, a PersonVideoFragment with a copy of the returned video list fills the
 * container. Failures end in a toast, and requests are tagged so that onDestroy can cancel any
 * still pending.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.android.volley.Request;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.PersonInfo;
import com.ixdarix.knowchat.entity.PersonInfoRequest;
import com.ixdarix.knowchat.group.person.fragment.PersonVideoFragment;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 一位会员的全部小视频：取其主页资料中的视频，交给 PersonVideoFragment 显示
 */
public class PersonVideoListActivity extends BaseActivity {

    public static void launch(Context context, String nickName, String memberId) {
        context.startActivity(new Intent(context, PersonVideoListActivity.class)
                .putExtra("NickName", nickName).putExtra("MemberID", memberId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The container needs its own id so the fragment transaction can target it;
        // android.R.id.content + 1 is used as that id.
        content.setId(android.R.id.content + 1);
        setContentView(content);
        final String memberId = getIntent().getStringExtra("MemberID");
        final String nickName = getIntent().getStringExtra("NickName");
        // The second argument is the signed-in member's id, read from preferences.
        PersonInfoRequest request = new PersonInfoRequest(memberId, PreferenceUtils.getString(this, ConfigKeys.MEMBER_ID));
        ApiRequest<String> apiRequest = new ApiRequest<>(Request.Method.POST, request.getUrl(), response -> {
            PersonInfo info = PersonInfo.parse(response);
            // If the activity is finishing or the answer failed, the server's returnText is shown
            // and no fragment is added.
            if (isFinishing() || !info.isSuccess()) {
                ToastUtils.show(this, info.returnText);
                return;
            }
            // commitAllowingStateLoss lets the replace go through even if the answer arrives after
            // the activity has saved its state.
            getSupportFragmentManager().beginTransaction().replace(content.getId(),
                    PersonVideoFragment.newInstance(new ArrayList<>(info.videoList), memberId, nickName)).commitAllowingStateLoss();
        }, error -> ToastUtils.show(this, "网络异常，请稍后重试"));
        apiRequest.setBody(request.getBody());
        RequestManager.getInstance(this).add(apiRequest, RequestManager.getTag(this));
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity before it is destroyed, so late answers
        // are not delivered.
        RequestManager.getInstance(this).cancelAll(RequestManager.getTag(this));
        super.onDestroy();
    }
}
