package com.ixdarix.knowchat.activity.acquire;

/**
 * 抢聊流程的辅助对象（主界面持有）
 */
public class AcquireHelper {
}
