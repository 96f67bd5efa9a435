/*
 * Edits the self-introduction in a layout built in code: one text field and a save label. Tapping
 * save trims the text and POSTs an XML body to the SelfIntroduceModify port. A reply whose
 * ReturnFlag is "#SUCCESS#" returns the text as "selfIntroduce" and finishes; any other reply
 * toasts its text. Requests are tagged with this activity so onDestroy can cancel them.
 */
package com.ixdarix.knowchat.activity.personalinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 修改个性签名：签名取 "introduce"，保存到服务器后以 "selfIntroduce" 交回
 */
public class SelfInfoChange extends BaseActivity {

    private EditText introduceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        introduceView = new EditText(this);
        introduceView.setText(getIntent().getStringExtra("introduce"));
        root.addView(introduceView);
        TextView save = new TextView(this);
        save.setText("保存");
        save.setPadding(0, 24, 0, 24);
        save.setOnClickListener(this);
        root.addView(save);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // Captured once as final, so the success callback returns exactly the text that was sent,
        // even if the field is edited while the request runs.
        final String introduce = introduceView.getText().toString().trim();
        ApiRequest<String> request = new ApiRequest<>(Request.Method.POST, PackXml.portUrl("SelfIntroduceModify"), xml -> {
            Map<String, String> fields = PackXml.fields(xml);
            if ("#SUCCESS#".equals(fields.get("ReturnFlag"))) {
                setResult(RESULT_OK, new Intent().putExtra("selfIntroduce", introduce));
                finish();
            } else {
                // Falls back to a fixed save-failed message when the reply has no ReturnText key.
                ToastUtils.show(this, fields.getOrDefault("ReturnText", "保存失败"));
            }
        }, error -> ToastUtils.show(this, "网络异常，请稍后重试"));
        request.setBody(PackXml.xml("SelfIntroduceModifyOnPack", "MemberID", UserManager.getMemberId(), "SelfIntroduce", introduce));
        // Tagging with this activity ties the request to the cancelAll in onDestroy.
        RequestManager.getInstance(this).addRequest(request, this);
    }

    @Override
    protected void onDestroy() {
        RequestManager.getInstance(this).cancelAll(this);
        super.onDestroy();
    }
}
