/*
 * Watches the exchange-amount field and updates the hint with the coins that amount buys.
 */
package com.ixdarix.knowchat.group.invite;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixdarix.knowchat.utils.NumberParser;

/**
 * 输入兑换金额（元）时提示可兑换的聊币数（元 × 100）
 */
class ExchangeTextWatcher implements TextWatcher {

    private final InviteExchangeFragment fragment;

    ExchangeTextWatcher(InviteExchangeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the finished text matters, so the before and during callbacks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The coins are yuan times 100, formatted into EXCHANGE_HINT; an input of "12" shows 1200.
        int coins = NumberParser.toInt(s.toString()) * 100;
        fragment.mTvExchangedHint.setText(String.format(fragment.EXCHANGE_HINT, coins));
    }
}
