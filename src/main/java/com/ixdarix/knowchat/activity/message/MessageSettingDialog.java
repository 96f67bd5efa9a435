/*
 * Settings dialog for one message type, built from the message_setting_dialog layout. It offers a
 * mute toggle stored through MessageDao and a button that clears that type's messages. Clearing
 * dismisses the dialog and then sends CLEARED to the caller's handler, which refreshes or closes
 * its screen.
 */
package com.ixdarix.knowchat.activity.message;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.CheckBox;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.entity.MessageSetting;

/**
 * 一类消息的设置：免打扰开关，清空消息（清空后通知 handler：what = CLEARED）
 */
public class MessageSettingDialog extends Dialog {

	/**
	 * The what value sent after a clear; RefHomeHandler and RmdMessageHandler check for it.
	 */
	public static final int CLEARED = 1;

	public MessageSettingDialog(Context context, final Handler handler, final String messageType, String friendId) {
		super(context);
		setContentView(R.layout.message_setting_dialog);
		final MessageDao messageDao = MessageDao.getInstance(context);
		MessageSetting saved = messageDao.querySetting(messageType);
		final CheckBox mute = (CheckBox) findViewById(R.id.setting_mute);
		// The box starts checked only when a saved setting exists with muteState "1". No saved
		// setting, or any other value, starts it unchecked.
		mute.setChecked(saved != null && "1".equals(saved.muteState));
		// Each toggle saves a new setting ("1" muted, "0" not) and puts it into
		// MyApplication.messageSettings, so the database and the in-memory map hold the same
		// value.
		mute.setOnCheckedChangeListener((button, checked) -> {
			MessageSetting setting = new MessageSetting();
			setting.messageType = messageType;
			setting.muteState = checked ? "1" : "0";
			messageDao.saveSetting(setting);
			MyApplication.messageSettings.put(messageType, setting);
		});
		// The order is delete, dismiss, then notify, so the handler's refresh sees the messages
		// already removed.
		findViewById(R.id.setting_clear).setOnClickListener(v -> {
			messageDao.clearMessages(messageType);
			dismiss();
			handler.sendEmptyMessage(CLEARED);
		});
	}
}
