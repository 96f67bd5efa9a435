/*
 * Vets each edit to a balance field against the whole text the edit would produce.
 */
package com.ixdarix.knowchat.group.invite;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 余额文字只接受数字与一个小数点，小数最多七位
 */
class NumberValueFilter implements InputFilter {

    private final InviteRewardFragment fragment;

    NumberValueFilter(InviteRewardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Splices the new characters into the old text; returning null keeps the edit and "" drops
        // it, so "3.1234567" passes but "3.12345678" and "1.2.3" fail.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        return result.matches("\\d*(\\.\\d{0,7})?") ? null : "";
    }
}
