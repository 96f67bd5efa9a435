/*
 * Declares only the TextReceiver callback, which takes an action and a directory.
 */
package com.ixdarix.knowchat.activity.release;

/** 把收到的文字（动作与目录）交给正显示的页面；ChatFriendCircleActivity 实现 TextReceiver */
public class TextDispatcher {

    public interface TextReceiver {
        void getText(String action, String directory);
    }
}
