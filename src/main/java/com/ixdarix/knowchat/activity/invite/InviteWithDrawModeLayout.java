/*
 * Builds, in code, one withdrawal-method page: an account row above a number-only money field,
 * both padded by 16dp. The mode string picks the bind prompt shown while no account is bound:
 * "ZFB" gets kc_withdraw_bind_zfb, any other mode kc_withdraw_bind_weixin. Callers read the mode
 * back, set the account, attach a click listener to the account row and read the typed amount as a
 * long.
 */
package com.ixdarix.knowchat.activity.invite;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.NumberParser;

/**
 * 一种提现方式（"ZFB" 支付宝、"WeiXin" 微信）的页面：提现账户一行（未绑定时提示去绑定）与提现金额（整元）输入框
 */
public class InviteWithDrawModeLayout extends LinearLayout {

    private final String mode;
    private final TextView accountView;
    private final EditText moneyView;

    public InviteWithDrawModeLayout(Context context, String mode) {
        super(context);
        this.mode = mode;
        setOrientation(VERTICAL);
        // 16dp in pixels; at density 3.0 this is 48px, used for all four sides and under the
        // account row.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        accountView = new TextView(context);
        accountView.setId(R.id.tv_withdraw_account_name);
        accountView.setPadding(0, 0, 0, padding);
        addView(accountView);
        moneyView = new EditText(context);
        moneyView.setId(R.id.et_withdraw_money);
        // TYPE_CLASS_NUMBER without the decimal or signed flags allows digits only, matching
        // whole-yuan amounts.
        moneyView.setInputType(InputType.TYPE_CLASS_NUMBER);
        moneyView.setHint(R.string.kc_withdraw_money_hint);
        addView(moneyView);
        // Starts unbound, so the row shows the bind prompt until setAccount is called with true.
        setAccount(null, false);
    }

    public String getMode() {
        return mode;
    }

    public void setOnAccountNameClickLinstener(View.OnClickListener listener) {
        accountView.setOnClickListener(listener);
    }

    /** 绑定时显示账户，未绑定时显示“去绑定” */
    public void setAccount(String account, boolean bound) {
        if (bound) {
            accountView.setText(account);
        } else {
            accountView.setText("ZFB".equals(mode) ? R.string.kc_withdraw_bind_zfb : R.string.kc_withdraw_bind_weixin);
        }
    }

    /** 输入的提现金额（元），未输入为 0 */
    public long getWithDrawMoney() {
        return NumberParser.toLong(moneyView.getText().toString());
    }
}
