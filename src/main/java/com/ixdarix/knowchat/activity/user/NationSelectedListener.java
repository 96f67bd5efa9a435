/*
 * Copies a chosen country into the countryText and countryCode fields of RetrievePasswordActivity,
 * which the later lookup and intents read, and shows it as name(+code).
 */
package com.ixdarix.knowchat.activity.user;

/** 选中国家/地区后更新页面上的名称与区号 */
final class NationSelectedListener {

    private final RetrievePasswordActivity activity;

    NationSelectedListener(RetrievePasswordActivity activity) {
        this.activity = activity;
    }

    void onNationSelected(String countryText, String countryCode) {
        activity.countryText = countryText;
        activity.countryCode = countryCode;
        activity.countryTextView.setText(countryText + "(+" + countryCode + ")");
    }
}
