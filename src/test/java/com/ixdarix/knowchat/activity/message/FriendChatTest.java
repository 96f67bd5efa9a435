/*
 * Drives the one-to-one chat screen through Robolectric against an in-process server whose store
 * the tests seed beforehand and inspect afterwards. setUp makes two members and logs the first in
 * through the static MyApplication.loginMember, so every test acts as that member. openChat builds
 * the chat with the second member, and receivedByOther narrows the server's chat messages to those
 * sent from the first member to the second. Each test seeds wallets, follows, charges or local
 * message rows, acts through views, and then waits for the server or the adapter to reach the
 * expected state. The photo tests hand each screen's result back by hand, from the album to the
 * camera to the chat.
 */
package com.ixdarix.knowchat.activity.message;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.settle;
import static com.ixdarix.knowchat.StandIn.type;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ChatPullToRefreshListView;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.chatfriend.PersonHomeActivity2;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.KnowMessageHome;
import com.ixdarix.knowchat.entity.LoginMember;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;
import standin.server.Store;

/** Chatting one-to-one, and sending a photo into the chat. */
@RunWith(RobolectricTestRunner.class)
public class FriendChatTest {

    /**
     * Robolectric's application context, used to build intents, resolve strings and place files.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its store records sent messages, wallets, follows and stranger charges, and a new one is
     * taken in every setUp.
     */
    private StandInServer server;
    /**
     * The logged-in member, who is the sender in every test.
     */
    private Store.Member me;
    /**
     * The conversation partner, who is the receiver of everything the tests send.
     */
    private Store.Member other;

    @Before
    public void setUp() {
        server = StandIn.server();
        me = StandIn.member("Female");
        other = StandIn.member("Male");
        // Both id fields get the sender's id, so code that reads either one sees the same current
        // member.
        MyApplication.loginMember = new LoginMember();
        MyApplication.loginMember.memberID = me.id;
        MyApplication.loginMember.userId = me.id;
    }

    /** The chat with the other member, opened with the conversation row the chat reads. */
    private FriendChatActivity openChat() {
        KnowMessageHome home = new KnowMessageHome();
        home.addresser = other.id;
        home.nickname = other.nickname;
        Intent intent = new Intent(app, FriendChatActivity.class).putExtra("kmh", home);
        // setup() runs the activity through create, start and resume, and settle() lets queued
        // start-up work finish before callers assert on the screen.
        FriendChatActivity chat = Robolectric.buildActivity(FriendChatActivity.class, intent).setup().get();
        settle();
        return chat;
    }

    /** The messages the server holds for the other member, in the order sent. */
    private List<Map<String, String>> receivedByOther() {
        List<Map<String, String>> list = new ArrayList<>();
        // Matching on the sender as well as the receiver keeps messages from the other member to
        // me out of the count, and the list keeps the store's own order.
        for (Map<String, String> m : server.store.chatMessages) {
            if (other.id.equals(m.get("Receiver")) && me.id.equals(m.get("Sender"))) {
                list.add(m);
            }
        }
        return list;
    }

    @Test
    public void twoTextsAndAGiftReachTheOtherMember() {
        // The wallet is funded before anything is sent, because the gift sent below is paid from
        // it.
        server.store.wallet(me.id).balance = 1000;
        // One follow is added in each direction, so the two members follow each other before the
        // member page loads.
        for (Store.Member[] pair : new Store.Member[][]{{me, other}, {other, me}}) {
            Store.Follow follow = new Store.Follow();
            follow.fromId = pair[0].id;
            follow.toId = pair[1].id;
            server.store.follows.add(follow);
        }
        // from the friend's member page
        Activity page = Robolectric.buildActivity(PersonHomeActivity2.class, new Intent().putExtra("personID", other.id)).setup().get();
        // The progress layer hides once the page has loaded, and only then is its message button
        // clicked.
        waitFor(() -> page.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        click(page, R.id.ph_bottom4friend_msg);
        // The intent the page started is built into a real chat, so the chat opens with exactly
        // the extras the page supplies.
        FriendChatActivity chat = Robolectric.buildActivity(FriendChatActivity.class, StandIn.nextStarted(page)).setup().get();
        settle();
        assertEquals(other.nickname, ((android.widget.TextView) chat.findViewById(R.id.txt_message_title)).getText().toString());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.txt_chat_vodeo).getVisibility());
        type(chat, R.id.edit_chat_content, "hello");
        click(chat, R.id.chat_send_btn);
        type(chat, R.id.edit_chat_content, "are you there");
        click(chat, R.id.chat_send_btn);
        // Lets both text sends finish before the gift dialog opens, so the server order stays
        // text, text, gift.
        settle();

        click(chat, R.id.txt_chat_gift);
        Dialog gifts = ShadowDialog.getLatestDialog();
        // The gift dialog's content root holds the grid as its first child.
        GridView grid = (GridView) ((ViewGroup) gifts.findViewById(android.R.id.content)).getChildAt(0);
        // The grid fills asynchronously, so the first gift is clicked only once the adapter has
        // rows.
        waitFor(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Two texts plus one gift make three messages to the other member.
        waitFor(() -> receivedByOther().size() == 3);

        List<Map<String, String>> sent = receivedByOther();
        assertEquals("#FRN#$FriendText$", sent.get(0).get("MessageType"));
        assertTrue(sent.get(0).get("MessageBody").contains("<MessageText>hello</MessageText>"));
        assertTrue(sent.get(1).get("MessageBody").contains("<MessageText>are you there</MessageText>"));
        assertEquals("#GFT#$Gift$", sent.get(2).get("MessageType"));
        // the chat shows all three, the texts sent
        assertEquals(3, chat.messageAdapter.getCount());
        assertEquals("1", chat.messageList.get(0).state);
        // The input box is empty again after the second send.
        assertEquals("", ((android.widget.TextView) chat.findViewById(R.id.edit_chat_content)).getText().toString());
    }

    /** The other member charges strangers 20 coins a message: the price is shown first, confirming pays it. */
    @Test
    public void aChargedTextShowsItsPriceAndOnConfirmPaysTheReceiver() {
        // The charge entry pairs a mode with a price. With 100 coins the sender can afford this
        // 20-coin message.
        server.store.strangerCharges.put(other.id, new String[]{"Charge", "20"});
        server.store.wallet(me.id).balance = 100;
        FriendChatActivity chat = openChat();
        type(chat, R.id.edit_chat_content, "hello");
        click(chat, R.id.chat_send_btn);
        // The price notice comes after a round trip to the server, so the test polls until a
        // dialog is actually showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("对方的消息收费20聊币/条", ((android.widget.TextView) notice.findViewById(R.id.notice_message_tv)).getText().toString());
        notice.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> receivedByOther().size() == 1);
        // 100 - 20 = 80 is left for the sender, and the receiver's wallet, which held nothing, now
        // holds exactly the 20.
        assertEquals(80, server.store.wallet(me.id).balance);
        assertEquals(20, server.store.wallet(other.id).balance);
    }

    /** 10 coins, a 20-coin text: the server refuses it, and the chat offers a recharge. */
    @Test
    public void aChargedTextWithoutTheCoinsOffersARecharge() {
        server.store.strangerCharges.put(other.id, new String[]{"Charge", "20"});
        // 10 coins is less than the 20-coin price.
        server.store.wallet(me.id).balance = 10;
        FriendChatActivity chat = openChat();
        type(chat, R.id.edit_chat_content, "hello");
        click(chat, R.id.chat_send_btn);
        waitFor(() -> chat.noMorePayDialog.isShowing());
        // The refused text never reaches the other member's messages on the server.
        assertEquals(0, receivedByOther().size());
    }

    @Test
    public void pullingDownLoadsTheOlderPage() {
        MessageDao dao = MessageDao.getInstance(app);
        // 25 rows from the other member to me, stamped one minute apart, so i runs from oldest to
        // newest.
        for (int i = 0; i < 25; i++) {
            String body = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><FriendText><MessageText>m" + i + "</MessageText></FriendText>";
            dao.insertMessage(new KnowMessage("ID" + i, other.id, me.id, String.format("2026-12-01 10:%02d:00", i), "",
                    "#FRN#$FriendText$", body, "", "", "1", "", "", ""));
        }
        FriendChatActivity chat = openChat();
        ListView list = ((ChatPullToRefreshListView) chat.findViewById(R.id.frn_messageListView)).getRefreshableView();
        // The first page holds the 20 newest rows, m5 to m24, because 25 - 20 = 5 older rows are
        // held back.
        assertEquals(20, chat.messageAdapter.getCount());
        assertEquals("m5", com.ixdarix.knowchat.adapter.MessageAdapter.contentOf(chat.messageAdapter.getItem(0)));

        ((ChatPullToRefreshListView) chat.findViewById(R.id.frn_messageListView)).pull(true);
        waitFor(() -> chat.messageAdapter.getCount() == 25);
        assertEquals("m0", com.ixdarix.knowchat.adapter.MessageAdapter.contentOf(chat.messageAdapter.getItem(0)));
        assertEquals("m24", com.ixdarix.knowchat.adapter.MessageAdapter.contentOf(chat.messageAdapter.getItem(24)));
        // Compared with >= rather than equality, because the ListView's own adapter can count rows
        // beyond the messages.
        assertTrue(list.getAdapter().getCount() >= 25);

        // nothing older: a hint, and the list stays as it is
        ((ChatPullToRefreshListView) chat.findViewById(R.id.frn_messageListView)).pull(true);
        waitFor(() -> app.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, chat.messageAdapter.getCount());
    }

    /** The other member's friend invite and comment notice belong to their system conversations, not to the chat. */
    @Test
    public void theChatListsOnlyTheConversationsMessages() {
        MessageDao dao = MessageDao.getInstance(app);
        // Three rows from the other member: a friend invite, a comment notice and a text. Only the
        // #FRN# text is a chat message.
        String[][] sent = {{"#POP#$FriendInvite$", "<FriendInvite><Nickname>x</Nickname></FriendInvite>"},
                {"#PCC#$Comment$", "<Comment><Content>nice</Content></Comment>"},
                {"#FRN#$FriendText$", "<FriendText><MessageText>hi</MessageText></FriendText>"}};
        for (int i = 0; i < sent.length; i++) {
            // The id is unique per row and the stamps are one minute apart, so the rows sort in
            // array order.
            dao.insertMessage(new KnowMessage("S" + other.id + i, other.id, me.id, "2026-12-01 11:0" + i + ":00", "",
                    sent[i][0], sent[i][1], "", "", "1", "", "", ""));
        }
        FriendChatActivity chat = openChat();
        // Of the three stored rows, only the text appears in the chat.
        assertEquals(1, chat.messageAdapter.getCount());
        assertEquals("hi", com.ixdarix.knowchat.adapter.MessageAdapter.contentOf(chat.messageAdapter.getItem(0)));
    }

    /** A text sent three minutes or more after the last message shows its time; the next one, sent at once, does not. */
    @Test
    public void aTextLongAfterTheLastMessageShowsItsTime() {
        // One received message is seeded, so the two sends below land at list indexes 1 and 2.
        MessageDao.getInstance(app).insertMessage(new KnowMessage("S" + other.id, other.id, me.id, "2026-12-01 11:00:00", "",
                "#FRN#$FriendText$", "<FriendText><MessageText>hi</MessageText></FriendText>", "", "", "1", "", "", ""));
        FriendChatActivity chat = openChat();
        type(chat, R.id.edit_chat_content, "hello");
        click(chat, R.id.chat_send_btn);
        type(chat, R.id.edit_chat_content, "again");
        click(chat, R.id.chat_send_btn);
        // Index 1 is the first send, measured against the seeded message; index 2 is the second
        // send, measured against the first.
        assertTrue(chat.messageList.get(1).showTime);
        assertFalse(chat.messageList.get(2).showTime);
    }

    @Test
    public void anEmptyTextIsNotSent() {
        FriendChatActivity chat = openChat();
        // Send is pressed with nothing typed into the box.
        click(chat, R.id.chat_send_btn);
        assertEquals(app.getString(R.string.please_input), ShadowToast.getTextOfLatestToast());
        // Settling first means any send that had been queued would already have reached the server
        // before the counts are checked.
        settle();
        assertEquals(0, receivedByOther().size());
        assertEquals(0, chat.messageAdapter.getCount());
    }

    @Test
    public void aVoiceMessageUnderTwoSecondsIsTooShort() {
        FriendChatActivity chat = openChat();
        // Switching to voice mode shows the audio layout that holds the record button.
        click(chat, R.id.chat_voice_btn);
        View record = chat.findViewById(R.id.audiobtn);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.audio_layout).getVisibility());
        // pressed and let go on the button's centre half a second later
        int[] at = new int[2];
        record.getLocationOnScreen(at);
        // The touch coordinates are the button's screen position plus half its size, which is its
        // centre.
        float x = at[0] + record.getWidth() / 2f;
        float y = at[1] + record.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The press is released at now + 500, so it lasts 500 ms, well under the two-second
        // minimum.
        record.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.voice_rcd_hint_tooshort).getVisibility());
        assertEquals(0, chat.messageAdapter.getCount());
        // Advancing the main looper by two seconds runs the delayed hide of the hint.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.GONE, chat.findViewById(R.id.voice_rcd_hint_tooshort).getVisibility());
    }

    /** Chat, camera, album: the album's first photo sent free or paid (at the price wheel's default, 30), handed back to the chat. */
    private FriendChatActivity sendAlbumPhoto(boolean paid) throws Exception {
        // A real 40x30 JPEG is written, not a one-byte file, so the photo path points at a
        // decodable image.
        File photo = new File(app.getFilesDir(), "beach.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Reuses the other test's static media list and provider. The list is cleared so the album
        // holds only this photo, and the grid waits for a count of 1.
        MsgPhotoAllShowTest.media.clear();
        MsgPhotoAllShowTest.media.add(new String[]{photo.getPath(), "Camera"});
        // Registering under MediaStore.AUTHORITY makes the screens' media queries reach the
        // in-memory provider.
        Robolectric.setupContentProvider(MsgPhotoAllShowTest.MediaProvider.class, MediaStore.AUTHORITY);

        FriendChatActivity chat = openChat();
        click(chat, R.id.txt_chat_pictures);
        // The chat starts the camera for a result. The intent is taken from the shadow and built
        // into a real CameraActivity.
        ShadowActivity.IntentForResult toCamera = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), toCamera.intent.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();

        click(camera, R.id.alubmbtn);
        ShadowActivity.IntentForResult toAlbum = shadowOf(camera).getNextStartedActivityForResult();
        MsgPhotoAllShowActivity album = Robolectric.buildActivity(MsgPhotoAllShowActivity.class, toAlbum.intent).setup().get();
        GridView grid = album.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        if (paid) {
            click(album, R.id.paidsend);
            // Waits for the price-wheel dialog, then confirms it without turning the wheel, which
            // keeps the default price of 30.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wheelcity_country) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        } else {
            click(album, R.id.freesend);
        }
        // Sending closes the album screen.
        assertTrue(album.isFinishing());

        // Robolectric starts no activity and delivers no result by itself, so the album's result
        // goes to the camera, and the camera's result goes on to the chat.
        shadowOf(camera).receiveResult(toAlbum.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertTrue(camera.isFinishing());
        assertEquals(10, shadowOf(camera).getResultCode());
        shadowOf(chat).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        waitFor(() -> receivedByOther().size() == 1);
        return chat;
    }

    @Test
    public void aPhotoPickedFromTheAlbumIsSentIntoTheChat() throws Exception {
        FriendChatActivity chat = sendAlbumPhoto(false);
        // An unpaid album photo goes out as the plain stranger-image type, with its image URL in
        // the body.
        assertEquals("#STG#$StrangerImage$", receivedByOther().get(0).get("MessageType"));
        assertTrue(receivedByOther().get(0).get("MessageBody").contains("<UrlImage1>"));
        assertEquals(1, chat.messageAdapter.getCount());
        assertEquals("[图片]", com.ixdarix.knowchat.adapter.MessageAdapter.contentOf(chat.messageAdapter.getItem(0)));
    }

    @Test
    public void aPaidPhotoCarriesItsPriceAndTheSendersRating() throws Exception {
        sendAlbumPhoto(true);
        Map<String, String> sent = receivedByOther().get(0);
        assertEquals("#STG#$StrangerPaidImage$", sent.get("MessageType"));
        // The body carries the wheel's default price of 30 and a rating of 100.
        assertTrue(sent.get("MessageBody").contains("<ImagePrice>30</ImagePrice>"));
        assertTrue(sent.get("MessageBody").contains("<PaidAssessmentPercent>100</PaidAssessmentPercent>"));
    }

    @Test
    public void withoutACameraTheShutterSaysSo() {
        FriendChatActivity chat = openChat();
        click(chat, R.id.txt_chat_pictures);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        // The camera feature is removed only after the camera screen is set up, so only the
        // shutter press meets a missing camera.
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, false);
        click(camera, R.id.sutterbtn);
        assertEquals(app.getString(R.string.no_camera), ShadowToast.getTextOfLatestToast());
        // The camera screen stays open after the no-camera hint.
        assertTrue(!camera.isFinishing());
    }
}
