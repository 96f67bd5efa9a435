package com.ixdarix.knowchat.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.entity.KnowMessageHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 9 job 7 / issue 7 job 4: the old main screen's message tab (nothing in the build hosts it
 * yet: FragmentMainActivity waits for the call screens). It lists the saved conversations, and a
 * message arriving (MessageReceiver's updateHome) puts that conversation first with its latest text.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    @Test
    public void savedConversationsShowAndANewMessageMovesItsConversationFirst() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageDao dao = MessageDao.getInstance(host);
        dao.saveMessageHome(home("1001", "小红", "你好", "2026-12-17 09:00:00"));
        dao.saveMessageHome(home("1002", "小明", "在吗", "2026-12-17 09:30:00"));

        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        ListView list = host.findViewById(R.id.lv_message_home);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("小明：在吗", list.getAdapter().getItem(0));

        MessageFragment.instance.updateHome(home("1001", "小红", "晚上通话吗", "2026-12-17 10:00:00"));

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("小红：晚上通话吗", list.getAdapter().getItem(0));
        assertEquals("小明：在吗", list.getAdapter().getItem(1));
    }

    private static KnowMessageHome home(String addresser, String nickname, String body, String time) {
        KnowMessageHome home = new KnowMessageHome();
        home.addresser = addresser;
        home.nickname = nickname;
        home.messageBody = body;
        home.sendTime = time;
        return home;
    }
}
