/*
 * Declares what the meet-user presenter needs from its view: access to the shared MeetUserManager
 * and a callback for a successful browse.
 */
package com.ixdarix.knowchat.group.notice.meet;

import com.ixdarix.knowchat.network.topack.notice.meet.MeetMemberBrowseToPack;

/**
 * 见面用户页面与其 presenter 之间的约定
 */
public interface MeetUserContract {

    interface MeetUserView {
        MeetUserManager getMeetUserManager();

        void onMeetMemberBrowseSuccess(MeetMemberBrowseToPack toPack);
    }
}
