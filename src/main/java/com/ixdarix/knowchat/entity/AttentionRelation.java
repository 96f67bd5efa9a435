/*
 * Constants for list kinds and for the relation strings the server uses.
 */
package com.ixdarix.knowchat.entity;

/**
 * 会员之间的关系，以及列表的种类
 */
public class AttentionRelation {

    /** 列表种类：附近的人 */
    public static final int PEOPLE_NEARBY = 5;

    /** 交友列表（ChatFriendListActivity）的种类，与其标题数组的下标一致 */
    public static final int FRIEND_LIST = 1;
    public static final int MY_ATTENTION = 2;
    public static final int MY_FANS = 3;
    public static final int BLACKLIST = 4;
    /**
     * Has the same value as PEOPLE_NEARBY, so the two kinds cannot be told apart by number.
     */
    public static final int PEOPLE_SEARCH = 5;

    /** 关注关系：未关注、本人关注对方、互相关注 */
    public static final String NONE = "None";
    public static final String ATTENTION = "Attention";
    public static final String FRIEND = "Friend";

    /** 拉黑关系：本人拉黑了对方 */
    public static final String BLACK_BY_ME = "BlackByMe";

    /** 个人主页设置页：看的是本人、本人已关注对方、互相拉黑 */
    public static final String ATTENTION_SELF = "Self";
    /**
     * An alias of ATTENTION, so comparing against either one matches "Attention".
     */
    public static final String ATTENTION_FOLLOWED = ATTENTION;
    public static final String BLACK_MUTUAL = "MutualBlack";

    /** 关注关系：对方关注了本人（粉丝）；拉黑关系：互不拉黑、对方拉黑了本人 */
    public static final String FOLLOWER = "Fans";
    /**
     * The same string as NONE, so attention and black relations both use "None".
     */
    public static final String BLACK_NONE = "None";
    public static final String BLACK_BY_OTHER = "BlackByOther";
}
