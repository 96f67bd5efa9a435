/*
 * Hosts MessageFragment in a bare FragmentActivity and writes conversation rows straight into
 * MessageDao's home table. The first test checks that the newest send time sorts first. It also
 * checks that updateHome replaces a conversation's row instead of adding one. The second test maps
 * each addresser key to the activity a tapped row starts. It removes its rows afterwards because
 * the store persists between tests.
 */
package com.ixdarix.knowchat.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.message.CommentMsgActivity;
import com.ixdarix.knowchat.activity.message.FriendChatActivity;
import com.ixdarix.knowchat.activity.message.OFCMessageActivity;
import com.ixdarix.knowchat.activity.message.POPMessageActivity;
import com.ixdarix.knowchat.activity.message.ReceiptMsgActivity;
import com.ixdarix.knowchat.activity.message.RefHomeActivity;
import com.ixdarix.knowchat.activity.message.RmdMessageActivity;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.entity.KnowMessageHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The old main screen's message tab (nothing in the build hosts it
 * yet: FragmentMainActivity waits for the call screens). It lists the saved conversations, and a
 * message arriving (MessageReceiver's updateHome) puts that conversation first with its latest text.
 * A tapped row opens the screen that MessageReceiver files its conversation under.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    @Test
    public void savedConversationsShowAndANewMessageMovesItsConversationFirst() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageDao dao = MessageDao.getInstance(host);
        dao.saveMessageHome(home("1001", "小红", "你好", "2026-12-17 09:00:00"));
        // An XML FriendText body is listed by its MessageText content only.
        dao.saveMessageHome(home("1002", "小明", "<?xml version=\"1.0\" encoding=\"utf-8\" ?><FriendText><MessageText>在吗</MessageText></FriendText>",
                "2026-12-17 09:30:00"));

        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        ListView list = host.findViewById(R.id.lv_message_home);
        assertEquals(2, list.getAdapter().getCount());
        // The later send time puts the second conversation first.
        assertEquals("小明：在吗", list.getAdapter().getItem(0));

        // MessageFragment.instance is the static reference the fragment holds once created;
        // updateHome is the entry MessageReceiver uses.
        MessageFragment.instance.updateHome(home("1001", "小红", "晚上通话吗", "2026-12-17 10:00:00"));

        // Still two rows: the update replaced the existing conversation's row and moved it to the
        // top.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("小红：晚上通话吗", list.getAdapter().getItem(0));
        assertEquals("小明：在吗", list.getAdapter().getItem(1));
    }

    @Test
    public void aTappedRowOpensTheScreenItsConversationIsFiledUnder() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String[] addressers = {"2001", "OFC", "POP", "PCC", "RCT", "RMD", "REF"}; // as MessageReceiver keys the rows
        for (int i = 0; i < addressers.length; i++) {
            // The minute digit runs from 9 down to 3 (i=0 gives 10:09, i=6 gives 10:03), so
            // newest-first order equals array order and list position i matches screens[i].
            MessageDao.getInstance(host).saveMessageHome(home(addressers[i], "小红", "你好", "2026-12-18 10:0" + (9 - i) + ":00"));
        }
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        ListView list = host.findViewById(R.id.lv_message_home);

        Class<?>[] screens = {FriendChatActivity.class, OFCMessageActivity.class, POPMessageActivity.class,
                CommentMsgActivity.class, ReceiptMsgActivity.class, RmdMessageActivity.class, RefHomeActivity.class};
        Intent[] opened = new Intent[screens.length];
        for (int i = 0; i < screens.length; i++) {
            // Passing a null view is enough for the item click listener; position and id are both
            // i.
            list.performItemClick(null, i, i);
            opened[i] = shadowOf(host).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
        }
        // Friend chats receive the tapped row under the "kmh" extra.
        assertEquals("2001", opened[0].<KnowMessageHome>getParcelableExtra("kmh").addresser);
        // The reminder screen receives its row under an empty extra key.
        assertEquals("RMD", opened[5].<KnowMessageHome>getParcelableExtra("").addresser);
        for (String addresser : addressers) {
            MessageDao.getInstance(host).deleteByType(addresser); // the message store outlives the test
        }
    }

    /**
     * Fills only the fields the tab lists and sorts by.
     */
    private static KnowMessageHome home(String addresser, String nickname, String body, String time) {
        KnowMessageHome home = new KnowMessageHome();
        home.addresser = addresser;
        home.nickname = nickname;
        home.messageBody = body;
        home.sendTime = time;
        return home;
    }
}
