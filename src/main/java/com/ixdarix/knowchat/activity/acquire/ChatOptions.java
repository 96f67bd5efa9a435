/*
 * Static fields with no initial value, so each is null until some code sets it.
 */
package com.ixdarix.knowchat.activity.acquire;

/**
 * 陪聊会话选项（本次进程内记住上次的选择）：类型 Video/Audio、对方性别 Female/Male、价格
 */
class ChatOptions {
    static String chatType;
    static String chatGender;
    static String chatPrice;
}
