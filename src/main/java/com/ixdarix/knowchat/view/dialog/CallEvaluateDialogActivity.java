/*
 * Dialog-styled screen that lets the user rate a call and posts the score to the server. start
 * packs the call type, call ID, dialer and picker into the intent, and onCreate reads them back
 * into fields and wires the submit and close buttons to onClick. submit reads the rating bar and
 * rejects a zero rating. It then posts a CallEvaluateOnPack XML body to the CallEvaluate port and
 * closes the screen only when the reply carries the success flag.
 */
package com.ixdarix.knowchat.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 通话评价（对话框样式）：给本次通话打分并提交
 */
public class CallEvaluateDialogActivity extends BaseActivity {

    private String callType;
    private String callId;
    private String dialer;
    private String picker;
    private RatingBar rbCallEvaluate;

    public static void start(Context context, String callType, String callId, String dialer, String picker) {
        Intent intent = new Intent(context, CallEvaluateDialogActivity.class);
        intent.putExtra("CallType", callType);
        intent.putExtra("CallID", callId);
        intent.putExtra("Dialer", dialer);
        intent.putExtra("Picker", picker);
        // A non-activity context has no task to start the screen in, so it needs NEW_TASK; an
        // activity starts the screen in its own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_evaluate_dialog_activity);
        Intent intent = getIntent();
        callType = intent.getStringExtra("CallType");
        callId = intent.getStringExtra("CallID");
        dialer = intent.getStringExtra("Dialer");
        picker = intent.getStringExtra("Picker");
        rbCallEvaluate = findViewById(R.id.rbCallEvaluate);
        // Both buttons send their clicks to onClick below, so this activity must be a
        // View.OnClickListener.
        findViewById(R.id.tvCallEvaluateSubmit).setOnClickListener(this);
        findViewById(R.id.tvCallEvaluateClose).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCallEvaluateSubmit) {
            submit();
        } else if (v.getId() == R.id.tvCallEvaluateClose) {
            finish();
        }
    }

    private void submit() {
        // The cast truncates fractional stars: a rating of 2.5 sends 2, and anything under 1
        // becomes 0 and is rejected.
        int score = (int) rbCallEvaluate.getRating();
        if (score <= 0) {
            ToastUtils.showResource(this, R.string.kc_call_evaluate_choose);
            return;
        }
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("CallEvaluate"), response -> {
            Map<String, String> f = PackXml.fields(response);
            // On a server-side failure the screen stays open and shows ReturnText; a network error
            // shows the generic busy message instead.
            if ("#SUCCESS#".equals(f.get("ReturnFlag"))) {
                ToastUtils.showResource(this, R.string.kc_call_evaluate_done);
                finish();
            } else {
                ToastUtils.show(this, f.get("ReturnText"));
            }
        }, error -> ToastUtils.showResource(this, R.string.kc_response_server_busy));
        request.setBody(PackXml.xml("CallEvaluateOnPack", "CallType", callType, "CallID", callId, "Dialer", dialer,
                "Picker", picker, "Score", String.valueOf(score)));
        RequestManager.getInstance(this).add(request);
    }
}
