/*
 * Leaderboard tab whose request goes to CharmLeaderboardQuery with a CharmLeaderboardQueryOnPack
 * body.
 */
package com.ixdarix.knowchat.activity.chatfriend.leaderboard;

/**
 * 魅力榜：按收到的礼物价值排名
 */
public class CharmListFragment extends RankListFragment {

    @Override
    String portName() {
        return "CharmLeaderboardQuery";
    }
}
