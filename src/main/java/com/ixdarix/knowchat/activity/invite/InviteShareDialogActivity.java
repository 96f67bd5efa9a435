package com.ixdarix.knowchat.activity.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;

/**
 * 邀请分享框：显示网页给的分享文字，分享时交给系统分享
 */
public class InviteShareDialogActivity extends BaseActivity {

    private static final String EXTRA_SHARE_CONTENT = "shareContent";

    private String shareContent;

    public static void start(Context context, String shareContent) {
        Intent intent = new Intent(context, InviteShareDialogActivity.class);
        intent.putExtra(EXTRA_SHARE_CONTENT, shareContent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_share_dialog_activity);
        shareContent = getIntent().getStringExtra(EXTRA_SHARE_CONTENT);
        ((TextView) findViewById(R.id.tvInviteShareContent)).setText(shareContent);
        findViewById(R.id.tvInviteShareGo).setOnClickListener(this);
        findViewById(R.id.tvInviteShareCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvInviteShareGo) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, shareContent);
            startActivity(Intent.createChooser(send, getString(R.string.invite_share_title)));
        }
        finish();
    }
}
