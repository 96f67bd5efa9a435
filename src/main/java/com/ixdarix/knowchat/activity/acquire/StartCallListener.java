/*
 * Handles the server's answer to a start-match request in the call game. On failure it re-enables
 * the button and shows a recharge dialog for #BALANCE# or the server's text otherwise. On success
 * it applies the server's avatar switch rate and match timeout, stores the candidate icons for the
 * chosen gender in GameCandidates, marks the game as consumed, turns the button into a cancel
 * button and starts matching.
 */
package com.ixdarix.knowchat.activity.acquire;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.mine.wallet.RechargeDialog;
import com.ixdarix.knowchat.activity.mine.wallet.RechargeSource;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 开始匹配的结果：成功则按服务端给的节奏轮换候选头像并等待陪聊者；余额不足提示充值
 */
class StartCallListener implements CallMatchManager.MatchListener {

    private final CACallGameActivity activity;

    StartCallListener(CACallGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Map<String, String> fields, String xml) {
        // A finishing activity is left alone, so no views of a closing screen are touched.
        if (activity.isFinishing()) {
            return;
        }
        activity.startButton.setEnabled(true);
        if (!success) {
            if ("#BALANCE#".equals(fields.get("ReturnFlag"))) {
                new RechargeDialog(activity, activity.getString(R.string.kc_balance_not_enough), new RechargeSource("陪聊游戏页面", "余额不足")).show();
            } else {
                String text = fields.get("ReturnText");
                // A missing or empty ReturnText falls back to the generic server-busy string.
                ToastUtils.show(activity, text == null || text.isEmpty() ? activity.getString(R.string.kc_response_server_busy) : text);
            }
            return;
        }
        int rate = NumberParser.parseInt(fields.get("AvatarSwitchRate"));
        int timeout = NumberParser.parseInt(fields.get("MatchTimeout"));
        // Only positive values replace what callInfo already holds, so zero or negative rates and
        // timeouts keep the previous settings.
        if (rate > 0) {
            activity.callInfo.avatarSwitchRate = rate;
        }
        if (timeout > 0) {
            activity.callInfo.matchTimeout = timeout;
        }
        List<String> icons = new ArrayList<>();
        for (Map<String, String> item : PackXml.items(xml, "Candidate")) {
            icons.add(item.get("IconImage"));
        }
        // Any gender other than Male, including null, fills the female candidate list.
        if ("Male".equals(activity.callInfo.chatGender)) {
            GameCandidates.maleCandidates = icons;
        } else {
            GameCandidates.femaleCandidates = icons;
        }
        activity.hasConsumed = true;
        activity.startButton.setImageResource(R.drawable.consume_game_cancel);
        activity.startMatching();
    }
}
