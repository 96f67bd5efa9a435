/*
 * Application subclass that keeps a static reference to itself for getContext and sets up the
 * image loader at start. It holds process-wide static state shared across screens: the login
 * member, the message queue and push parser, push identifiers, per-type message settings, the open
 * chat partner and the default emojis. It also owns a gift map and builds the province list for
 * the area picker.
 */
package com.ixdarix.knowchat.activity;

import android.app.Application;
import android.content.Context;

import com.ixdarix.knowchat.entity.LoginMember;
import com.ixdarix.knowchat.entity.MessageQueue;
import com.ixdarix.knowchat.entity.PushMessageParser;

/**
 * 应用入口
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /** 当前登录的会员，未登录时为 null */
    public static LoginMember loginMember;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getContext already returns this application for code run during
        // startup; before onCreate it returns null.
        instance = this;
        // 老界面（图片预览等）用 universal-image-loader 显示本地图片
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
    }

    public static Context getContext() {
        return instance;
    }

    /* Messages and push. */

    /** 待处理的消息（JSON），由消息服务逐条交给 MessageController */
    public static final MessageQueue<String> messageQueue = new MessageQueue<String>();
    /** 把推送透传数据放入 messageQueue */
    public static final PushMessageParser pushMessageParser = new PushMessageParser();
    /** 最近一次推送的透传数据与任务、消息编号 */
    public static String pushPayload;
    public static String pushTaskId;
    public static String pushMessageId;
    /** 个推客户端标识 */
    public static String clientId;
    /** 各类消息的提醒设置（按消息类型），未载入的从消息库读 */
    public static final java.util.Map<String, com.ixdarix.knowchat.entity.MessageSetting> messageSettings =
            new java.util.concurrent.ConcurrentHashMap<>();

    /** 正打开着的私信聊天的对方（无则为 null） */
    public static String chatTargetId;
    /** 表情面板的默认表情（首次打开时载入） */
    public static java.util.ArrayList<com.ixdarix.knowchat.entity.CommentSender> defaultEmojis;

    /** 礼物编号到礼物：通话中收到自定义礼物时按编号取名称 */
    private final java.util.Map<String, com.ixdarix.knowchat.entity.GiftReceive> giftMap = new java.util.HashMap<>();

    /**
     * Returns the live HashMap itself, so all callers share one instance with no locking.
     */
    public java.util.Map<String, com.ixdarix.knowchat.entity.GiftReceive> getGiftMap() {
        return giftMap;
    }

    /** 找人的地区滚轮：“全部”占位在前，其后各省份（各带城市） */
    public java.util.List<com.ixdarix.knowchat.entity.Province> getProvinceList() {
        // Builds a new list on each call. Example: two parsed provinces give three entries, and
        // the first has an empty code and the localized all label.
        java.util.List<com.ixdarix.knowchat.entity.Province> list = new java.util.ArrayList<>();
        list.add(new com.ixdarix.knowchat.entity.Province("", getString(com.ixdarix.knowchat.R.string.all)));
        list.addAll(com.ixdarix.knowchat.utils.MessageBodyParser.parseProvinces(this));
        return list;
    }
}
