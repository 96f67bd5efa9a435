/*
 * Leaderboard tab whose data comes from the TyrantLeaderboardQuery port.
 */
package com.ixdarix.knowchat.activity.discover.leaderboard;

/**
 * 财富榜：按送出的礼物价值排名
 */
public class TyrantLeaderboardFragment extends LeaderboardListFragment {

    @Override
    String portName() {
        return "TyrantLeaderboardQuery";
    }
}
