/*
 * Leaderboard tab whose request goes to TyrantLeaderboardQuery with a TyrantLeaderboardQueryOnPack
 * body.
 */
package com.ixdarix.knowchat.activity.chatfriend.leaderboard;

/**
 * 土豪榜：按送出的礼物价值排名
 */
public class TyrantListFragment extends RankListFragment {

    @Override
    String portName() {
        return "TyrantLeaderboardQuery";
    }
}
