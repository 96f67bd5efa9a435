/*
 * Callback for when the fee prompt closes, carrying the ignore choice.
 */
package com.ixdarix.knowchat.activity.release;

/**
 * 收费提示框关闭时的回调；hasIgnore 为用户点了不再提示
 */
public interface NoticeDismissListener {
	void isDismiss(boolean hasIgnore);
}
