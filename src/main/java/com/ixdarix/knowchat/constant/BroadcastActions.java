/*
 * Action strings for in-app broadcasts, each prefixed with the package name. A receiver must
 * register for the exact string. BLACK_CHANGE and ACTION_BLACKLIST_CHANGED are aliases of
 * BLACK_LIST_CHANGED, so one registration catches all three names.
 */
package com.ixdarix.knowchat.constant;

/**
 * 应用内广播的动作
 */
public class BroadcastActions {

    /** 信息区红点变化，附带 boolean "show_red_dot" */
    public static final String NOTICE_RED_DOT = "com.ixdarix.knowchat.NOTICE_RED_DOT";

    /** 可以开始显示首页弹窗 */
    public static final String ACTION_SHOW_DIALOGS = "com.ixdarix.knowchat.SHOW_DIALOGS";

    /** 应答通知，附带 Notice "ExtraNotice" */
    public static final String ACTION_ANSWER_NOTICE = "com.ixdarix.knowchat.ANSWER_NOTICE";

    /** 刷新个人主页资料 */
    public static final String ACTION_REFRESH_PERSON_INFO = "com.ixdarix.knowchat.REFRESH_PERSON_INFO";

    /** 情感故事有变化，重新查询 */
    public static final String ACTION_PRIVATE_STORY_BROWSE = "com.ixdarix.knowchat.PRIVATE_STORY_BROWSE";

    /** 个人主页资料页的广播 */
    public static final String PERSON_INFO_ACTION = "com.ixdarix.knowchat.PERSON_INFO";

    /** 黑名单变化，附带 String "MemberID"、"BlackType" */
    public static final String BLACK_LIST_CHANGED = "com.ixdarix.knowchat.BLACK_LIST_CHANGED";

    /** 黑名单变化（同 BLACK_LIST_CHANGED） */
    public static final String BLACK_CHANGE = BLACK_LIST_CHANGED;
    /**
     * ACTION_BLACKLIST_REFRESH below is a separate action, not another alias.
     */
    public static final String ACTION_BLACKLIST_CHANGED = BLACK_LIST_CHANGED;
    /** 加入黑名单后刷新黑名单列表 */
    public static final String ACTION_BLACKLIST_REFRESH = "com.ixdarix.knowchat.BLACKLIST_REFRESH";
    /** 关系变化，附带 String "MemberID"、"RelationType" */
    public static final String RELATION_CHANGE = "com.ixdarix.knowchat.RELATION_CHANGE";
    /** 关闭页面（AppManager.finishAll 发出） */
    public static final String ACTION_FINISH_PAGE = "com.ixdarix.knowchat.FINISH_PAGE";
}
