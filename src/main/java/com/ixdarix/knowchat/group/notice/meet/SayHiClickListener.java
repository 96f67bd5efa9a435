/*
 * Handles the greeting button for one meet user. It finds the MeetUserFragment among the host
 * activity's fragments and creates the fragment's shared NoticeSendManager on first use. It then
 * shows a greeting dialog. When the user sends, it builds a "Greeting" notice from the current
 * member to this user, marks the user as greeted, and gives the notice to the send manager with a
 * "sending" detail.
 */
package com.ixdarix.knowchat.group.notice.meet;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixdarix.knowchat.activity.notice.NoticeSendManager;
import com.ixdarix.knowchat.bean.MeetMemberBean;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.entity.notice.Notice;
import com.ixdarix.knowchat.entity.notice.NoticeDetail;
import com.ixdarix.knowchat.view.dialog.GreetingDialog;

/**
 * 点“打招呼”：弹出招呼语，发送时以私信发给该用户
 */
class SayHiClickListener implements View.OnClickListener {

    private final MeetUserFragment.MeetUserAdapter adapter;
    private final MeetMemberBean bean;

    SayHiClickListener(MeetUserFragment.MeetUserAdapter adapter, MeetMemberBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        MeetUserFragment fragment = findFragment(v);
        // If the host holds no MeetUserFragment, the click does nothing.
        if (fragment == null) {
            return;
        }
        // The send manager is created once and then shared by every row's listener through the
        // fragment.
        if (fragment.mNoticeSendManager == null) {
            fragment.mNoticeSendManager = new NoticeSendManager("见面用户", new MeetNoticeSendCallback(fragment));
        }
        fragment.mGreetingDialog = new GreetingDialog(v.getContext(), bean.getNickname(), content -> {
            Notice notice = new Notice();
            notice.type = "Greeting";
            notice.dialer = UserManager.getMemberId();
            notice.picker = bean.getMemberID();
            notice.body = content;
            // The user is marked as greeted before the send result is known, so a failed or
            // cancelled send still leaves the mark.
            fragment.getMeetUserManager().markGreeted(bean.getMemberID());
            fragment.mNoticeSendManager.send(notice, new NoticeDetail(content, "sending"));
        });
        fragment.mGreetingDialog.show();
    }

    private static MeetUserFragment findFragment(View v) {
        // A view whose context is not a FragmentActivity yields no fragment.
        if (!(v.getContext() instanceof FragmentActivity)) {
            return null;
        }
        // The first MeetUserFragment in the fragment manager's list is the one used.
        for (Fragment f : ((FragmentActivity) v.getContext()).getSupportFragmentManager().getFragments()) {
            if (f instanceof MeetUserFragment) {
                return (MeetUserFragment) f;
            }
        }
        return null;
    }
}
