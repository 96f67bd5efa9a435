/*
 * Real-person certification page. It queries the member's certification state when opened, shows
 * the matching text, and offers a submit button only while the state is not certified. Query and
 * submit share send, and both replies go through showState, so a successful submit refreshes the
 * state shown from the server's reply.
 */
package com.ixdarix.knowchat.activity.mine.certification;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 真人认证：显示认证状态（"0" 未认证、"1" 已认证、"2" 审核中），未认证时可提交认证申请
 */
public class PhotoCertificationActivity extends BaseActivity {

    private TextView tvState;

    private View btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_certification);
        tvState = findViewById(R.id.tv_certification_state);
        btnSubmit = findViewById(R.id.btn_certification_submit);
        findViewById(R.id.iv_certification_back).setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // The submit button's visibility is settled only when this reply arrives, so it keeps its
        // layout default until then.
        send("PhotoCertificationQuery");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_certification_back) {
            finish();
        } else if (v.getId() == R.id.btn_certification_submit) {
            send("PhotoCertificationIncrease");
        }
    }

    /**
     * Posts an XML request to the URL for the given port. The root element is the port name plus
     * OnPack, with the member's ID as the only field.
     */
    private void send(String port) {
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl(port), reply -> {
            Map<String, String> f = PackXml.fields(reply);
            // This needs ReturnFlag to equal #SUCCESS# exactly, unlike the listeners that use
            // startsWith; a flag with any suffix counts as failure here.
            if ("#SUCCESS#".equals(f.get("ReturnFlag"))) {
                // A reply without CertState is treated as 0, so it shows the not-certified text
                // and the submit button.
                showState(f.getOrDefault("CertState", "0"));
            } else {
                // The server's ReturnText is shown as is, without formatMessage; if it is missing,
                // a generic failure message is used.
                ToastUtils.show(this, f.getOrDefault("ReturnText", "操作失败"));
            }
        }, error -> ToastUtils.show(this, "网络异常，请稍后再试"));
        request.setXml(PackXml.xml(port + "OnPack", "MemberID", UserManager.getMemberId()));
        RequestManager.getInstance().add(request);
    }

    private void showState(String certState) {
        if ("1".equals(certState)) {
            tvState.setText(R.string.kc_certification_passed);
        } else if ("2".equals(certState)) {
            tvState.setText(R.string.kc_certification_waiting);
        } else {
            tvState.setText(R.string.kc_certification_none);
        }
        // Only state 0 shows the submit button. States 1 and 2 hide it, and so does any unknown
        // value, even though an unknown value still shows the not-certified text.
        btnSubmit.setVisibility("0".equals(certState) ? View.VISIBLE : View.GONE);
    }
}
