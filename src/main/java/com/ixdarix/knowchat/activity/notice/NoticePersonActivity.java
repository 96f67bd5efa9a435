/*
 * Private-message page for one other member. start packs the source, member ID, nickname and icon
 * into the intent; onCreate reads them back into fields and views; and the send button posts the
 * trimmed text to the NoticePersonSend port. Only messages the server accepts are added to the
 * in-memory list under the input. That list starts empty on each launch, and nothing is loaded
 * from the server. The back icon and the send button are both handled by this activity's own
 * onClick.
 */
package com.ixdarix.knowchat.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信页：显示对方昵称、头像与来源，输入内容发给对方；发出的私信列在下方
 */
public class NoticePersonActivity extends BaseActivity {

    /**
     * Set to "" in onCreate when the intent has no Source, so the request's Source field is never
     * null.
     */
    private String source = "";
    /**
     * Replaced in onCreate by the MemberID extra and sent as BeMemberID with every message.
     */
    private String beMemberID = "";
    private EditText etContent;
    /**
     * Backing list for sentAdapter. Each accepted message is appended, so the list grows for the
     * activity's lifetime.
     */
    private final List<String> sentList = new ArrayList<>();
    private ArrayAdapter<String> sentAdapter;

    /** source 为进入来源（如“私人订制（模块名）”） */
    public static void start(Context context, String source, String memberID, String nickName, String iconImage) {
        // These extra keys must match the ones onCreate reads back. The other member's ID travels
        // as MemberID and becomes BeMemberID in the request.
        Intent intent = new Intent(context, NoticePersonActivity.class);
        intent.putExtra("Source", source);
        intent.putExtra("MemberID", memberID);
        intent.putExtra("NickName", nickName);
        intent.putExtra("IconImage", iconImage);
        context.startActivity(intent);
    }

    public static void launch(Context context, String memberID, String nickName, String iconImage) {
        // Opens the page with an empty source, which is then sent as an empty Source field.
        start(context, "", memberID, nickName, iconImage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_person);
        Intent intent = getIntent();
        // A null or empty Source extra becomes "", so the label and the request never get null.
        source = StringUtils.isEmpty(intent.getStringExtra("Source")) ? "" : intent.getStringExtra("Source");
        beMemberID = intent.getStringExtra("MemberID");
        ((TextView) findViewById(R.id.tv_notice_person_nick)).setText(intent.getStringExtra("NickName"));
        ((TextView) findViewById(R.id.tv_notice_person_source)).setText(source);
        Glide.with(this).load(intent.getStringExtra("IconImage")).into((ImageView) findViewById(R.id.iv_notice_person_icon));
        etContent = findViewById(R.id.et_notice_person_content);
        sentAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, sentList);
        ((ListView) findViewById(R.id.lv_notice_person_messages)).setAdapter(sentAdapter);
        // setOnClickListener(this) requires this activity to be a View.OnClickListener. Both views
        // dispatch to onClick below.
        findViewById(R.id.iv_notice_person_back).setOnClickListener(this);
        findViewById(R.id.btn_notice_person_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_notice_person_back) {
            finish();
        } else if (v.getId() == R.id.btn_notice_person_send) {
            // The text is trimmed first, so input made only of spaces counts as empty and nothing
            // is sent.
            send(etContent.getText().toString().trim());
        }
    }

    private void send(final String content) {
        // Empty content returns with no request and no feedback to the user.
        if (StringUtils.isEmpty(content)) {
            return;
        }
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("NoticePersonSend"), response -> {
            // A reply that arrives while the activity is finishing is dropped without touching the
            // views.
            if (isFinishing()) {
                return;
            }
            // Success is any ReturnFlag that begins with "#SUCCESS#". A missing flag defaults to
            // "" and counts as failure.
            if (PackXml.fields(response).getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
                // The content captured when sending is listed, not the current input, so typing
                // during the request does not change what is shown.
                sentList.add(content);
                sentAdapter.notifyDataSetChanged();
                // The input is cleared only on success, so a rejected message stays in the box for
                // a retry.
                etContent.setText("");
            } else {
                ToastUtils.show(this, PackXml.fields(response).get("ReturnText"));
            }
        }, error -> ToastUtils.show(this, getString(R.string.provide_network_error)));
        // MemberID is the signed-in user from UserManager, and BeMemberID is the other member
        // taken from the intent.
        request.setXml(PackXml.xml("NoticePersonSendOnPack", "MemberID", UserManager.getMemberID(),
                "BeMemberID", beMemberID, "Content", content, "Source", source));
        RequestManager.getInstance().addRequest(request, this);
    }
}
