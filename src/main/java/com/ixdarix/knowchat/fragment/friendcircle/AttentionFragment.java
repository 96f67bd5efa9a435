/*
 * The same dynamic list as NearByFragment, built with the type "Attention" instead of
 * "TheSameCity".
 */
package com.ixdarix.knowchat.fragment.friendcircle;

/**
 * 旧版交友圈的“关注”页：本人关注的人的动态（类型 Attention）。
 */
public class AttentionFragment extends NearByFragment {

    public AttentionFragment() {
        super("Attention");
    }
}
