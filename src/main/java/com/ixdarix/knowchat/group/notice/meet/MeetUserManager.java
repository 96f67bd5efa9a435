/*
 * Holds the latest browse result for the meet page and the set of member ids greeted so far.
 * setBrowseResult does not touch the greeted set, so marks last across refreshes for as long as
 * the manager lives.
 */
package com.ixdarix.knowchat.group.notice.meet;

import com.ixdarix.knowchat.bean.MeetMemberBean;
import com.ixdarix.knowchat.network.topack.notice.meet.MeetMemberBrowseToPack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 最近一次拉到的见面用户，以及本次已打过招呼的用户
 */
public class MeetUserManager {

    private MeetMemberBrowseToPack browseResult;
    /**
     * As a HashSet, it ignores repeat marks for the same member.
     */
    private final Set<String> greeted = new HashSet<>();

    public void setBrowseResult(MeetMemberBrowseToPack result) {
        browseResult = result;
    }

    public List<MeetMemberBean> getMeetMembers() {
        // Before any result has been set, each call returns a new empty list; after that, it
        // returns whatever the result's getMeetMembers gives.
        return browseResult == null ? new ArrayList<>() : browseResult.getMeetMembers();
    }

    public void markGreeted(String memberID) {
        greeted.add(memberID);
    }

    public boolean isGreeted(String memberID) {
        return greeted.contains(memberID);
    }
}
