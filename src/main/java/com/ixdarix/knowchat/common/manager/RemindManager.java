/*
 * Returns fixed hint texts for the video and audio call buttons, building a new list on each call
 * so a caller can change its copy without affecting others.
 */
package com.ixdarix.knowchat.common.manager;

import com.ixdarix.knowchat.bean.RemindBean;

import java.util.ArrayList;

/**
 * 个人主页通话按钮上方轮播的提示文字
 */
public class RemindManager {

    public static ArrayList<RemindBean> getVideoReminds() {
        ArrayList<RemindBean> list = new ArrayList<>();
        list.add(new RemindBean("TA正在线，马上视频聊吧"));
        list.add(new RemindBean("视频聊更真实，面对面更亲近"));
        return list;
    }

    public static ArrayList<RemindBean> getAudioReminds() {
        ArrayList<RemindBean> list = new ArrayList<>();
        list.add(new RemindBean("TA正在线，马上语音聊吧"));
        list.add(new RemindBean("听听TA的声音"));
        return list;
    }
}
