/*
 * Dialog with a caller-given title and two actions: "go" opens the recharge page for the source's
 * page value, and either button closes the dialog. The RechargeSource is stored at construction
 * and read only when "go" is clicked.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.group.wallet.recharge.RechargeActivity;

/**
 * 充值提示对话框：说明原因，"去充值" 打开充值页面（填写金额）
 */
public class RechargeDialog extends Dialog implements View.OnClickListener {

    private final String title;
    private final RechargeSource source;

    public RechargeDialog(Context context, String title, RechargeSource source) {
        super(context);
        this.title = title;
        this.source = source;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recharge_dialog);
        ((TextView) findViewById(R.id.tvRechargeDialogTitle)).setText(title);
        findViewById(R.id.tvRechargeDialogGo).setOnClickListener(this);
        findViewById(R.id.tvRechargeDialogCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvRechargeDialogGo) {
            RechargeActivity.start(getContext(), source.page);
        }
        // Runs for both buttons, so cancel just closes the dialog and "go" closes it after
        // launching the recharge page.
        dismiss();
    }
}
