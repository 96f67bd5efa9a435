/*
 * Leaderboard tab whose data comes from the CharmLeaderboardQuery port.
 */
package com.ixdarix.knowchat.activity.discover.leaderboard;

/**
 * 魅力榜：按收到的礼物价值排名
 */
public class CharmLeaderboardFragment extends LeaderboardListFragment {

    @Override
    String portName() {
        return "CharmLeaderboardQuery";
    }
}
