/*
 * NIM observer for incoming AVChat calls on CACallGameActivity. While matching is active, it
 * copies the chat id and caller account into callInfo and reads the picker's nickname and icon
 * from the call's extra text. It then shows the icon and accepts the call; otherwise it hangs up.
 */
package com.ixdarix.knowchat.activity.acquire;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.network.PackXml;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 匹配中收到陪聊者的来电：记下陪聊者并接听；未在匹配时拒接
 */
class IncomingCallObserver implements Observer<AVChatData> {

    /**
     * This matches name="value" pairs: group 1 is the attribute name and group 2 is the quoted
     * text without its quotes. For example, PickerNickName="Ann" gives the name PickerNickName and
     * the value Ann.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");

    private final CACallGameActivity activity;

    IncomingCallObserver(CACallGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(AVChatData data) {
        // A call that arrives when matching is not active, or while the activity is finishing, is
        // hung up by chat id and nothing is recorded.
        if (!activity.hasConsumed || activity.isFinishing()) {
            AVChatManager.getInstance().hangUp2(data.getChatId(), null);
            return;
        }
        activity.callInfo.chatId = data.getChatId();
        activity.callInfo.pickerId = data.getAccount();
        String extra = data.getExtra();
        if (extra != null) {
            // Scanning starts at the first "<Picker". If that text is absent, indexOf returns -1
            // and Math.max keeps the whole string.
            Matcher m = ATTRIBUTE.matcher(extra.substring(Math.max(0, extra.indexOf("<Picker"))));
            while (m.find()) {
                // Each value goes through PackXml.unescape. Only PickerNickName and
                // PickerIconImage are kept; later repeats overwrite earlier ones.
                String value = PackXml.unescape(m.group(2));
                if ("PickerNickName".equals(m.group(1))) {
                    activity.callInfo.pickerNickName = value;
                } else if ("PickerIconImage".equals(m.group(1))) {
                    activity.callInfo.pickerIconImage = value;
                }
            }
        }
        // If no icon attribute was found, the previous pickerIconImage is used, which may be null,
        // and Glide shows the game_who placeholder.
        Glide.with(activity).load(activity.callInfo.pickerIconImage).placeholder(R.drawable.game_who).into(activity.oppositeIcon);
        activity.acceptCall();
    }
}
