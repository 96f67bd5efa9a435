/*
 * Tests the dynamic detail flow started from MyDynamicActivity and the posting flow started from
 * ChatFriendCircleActivity, against the StandInServer store. Helpers sign a member in through
 * MyApplication.loginMember, write dynamics and count comments under the store's lock, and open a
 * row's detail the way the list does, keeping the for-result intent so the detail's result can be
 * handed back. The tests cover liking, commenting and deleting, fetching a photo from the detail's
 * URL, the comment menu refused to a stranger, and a new post reaching both feeds before and after
 * ReleaseService stores it.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.chatfriend.ChatFriendCircleActivity;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.entity.LoginMember;
import com.ixdarix.knowchat.fragment.friendcircle.NearByFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import standin.server.Store;

/** One dynamic from the older "my dynamics" list and the posted dynamic in the older feeds. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailTest {

    /**
     * Creates a member and copies its id, nickname and gender into a fresh LoginMember, with
     * memberID and userId both set to the store id.
     */
    private static Store.Member login(String gender) {
        Store.Member me = StandIn.member(gender);
        MyApplication.loginMember = new LoginMember();
        MyApplication.loginMember.memberID = me.id;
        MyApplication.loginMember.userId = me.id;
        MyApplication.loginMember.nickName = me.nickname;
        MyApplication.loginMember.gender = gender;
        return me;
    }

    /**
     * The id joins the "ha1" prefix, the author id and the current map size. With author id 7 and
     * an empty map the first id is ha170 and the next ha171, because each put grows the map.
     */
    private static Store.Dynamic dynamic(Store store, Store.Member author, String content) {
        synchronized (store) {
            Store.Dynamic d = new Store.Dynamic();
            d.id = "ha1" + author.id + store.dynamics.size();
            d.memberId = author.id;
            d.content = content;
            store.dynamics.put(d.id, d);
            return d;
        }
    }

    /**
     * Scans every stored comment under the lock and counts those for the dynamic, so the result
     * reflects any delete the server has applied.
     */
    private static long comments(Store store, String dynamicId) {
        synchronized (store) {
            return store.comments.stream().filter(c -> c.dynamicId.equals(dynamicId)).count();
        }
    }

    /**
     * Opens the older list for the given member through the memberId extra.
     */
    private static MyDynamicActivity myDynamics(String memberId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDynamicActivity.class).putExtra("memberId", memberId);
        return Robolectric.buildActivity(MyDynamicActivity.class, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Finds the views in the dialog window whose text contains the label and clicks the first one
     * whose text equals it exactly, then idles the looper so posted work runs. get() throws when
     * nothing matches, which fails the test.
     */
    private static void clickText(Dialog dialog, String label) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.stream().filter(v -> label.contentEquals(((TextView) v).getText())).findFirst().get().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the row's detail as the list does (request 101). */
    private static DynamicDetailActivity openDetail(MyDynamicActivity list, ShadowActivity.IntentForResult[] opened) {
        // Position getHeaderViewsCount() is the first data row, just below any header rows the
        // list carries.
        list.mListView.performItemClick(null, list.mListView.getHeaderViewsCount(), 0);
        // The for-result intent is kept in opened[0] so the caller can later hand the detail's
        // result back with receiveResult.
        opened[0] = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(101, opened[0].requestCode);
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, opened[0].intent).setup().get();
        // mDynamicBrowseToPack being set is taken as the sign that the detail has loaded the
        // dynamic from the server.
        waitFor(() -> detail.mDynamicBrowseToPack != null);
        return detail;
    }

    /**
     * Opens the comment dialog from the rate layout, sets its text and clicks send, even when the
     * content is empty, then idles the looper.
     */
    private static void comment(DynamicDetailActivity detail, String content) {
        click(detail, R.id.rateivlayout);
        detail.mCommentDialog.setInputText(content);
        detail.mCommentDialog.findViewById(R.id.send_msg_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneDynamicLikedCommentedTwiceCommentDeletedThenDeleted() {
        Store store = StandIn.server().store;
        Store.Member me = login("Female");
        Store.Dynamic d = dynamic(store, me, "湖边散步");
        MyDynamicActivity list = myDynamics(me.id);
        // The list loads asynchronously, and one row means the planted dynamic has arrived.
        waitFor(() -> list.friendCircleAdapter.getCount() == 1);

        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        DynamicDetailActivity detail = openDetail(list, opened);
        assertEquals("湖边散步", text(detail, R.id.introiv));

        click(detail, R.id.prasielayout);
        // The like count text starts with 1 once the praise has round-tripped, and the store's
        // praisedBy confirms who liked it.
        waitFor(() -> text(detail, R.id.like_num_iv).startsWith("1"));
        assertTrue(d.praisedBy.contains(me.id));

        // The empty comment only raises the please_input toast and stores nothing, which the count
        // of 2 below confirms.
        comment(detail, "");
        assertEquals(detail.getString(R.string.please_input), ShadowToast.getTextOfLatestToast());
        comment(detail, "第一条");
        waitFor(() -> text(detail, R.id.comment_num_iv).equals("共1条评论"));
        comment(detail, "第二条");
        waitFor(() -> text(detail, R.id.comment_num_iv).equals("共2条评论"));
        assertEquals(2, comments(store, d.id));

        ListView commentList = detail.findViewById(R.id.detail_comment_listview);
        // The long-click listener is called directly at position 0, the first comment; the menu's
        // delete item and the confirm dialog's positive button follow.
        commentList.getOnItemLongClickListener().onItemLongClick(commentList, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        waitFor(() -> text(detail, R.id.comment_num_iv).equals("共1条评论"));
        assertEquals(1, comments(store, d.id));

        // Back from the detail is expected to set RESULT_OK. Passing that result to the list
        // brings its row to 1 like and 1 comment, since one of the two comments was deleted.
        detail.onBackPressed();
        ShadowActivity shadowDetail = shadowOf(detail);
        assertEquals(Activity.RESULT_OK, shadowDetail.getResultCode());
        shadowOf(list).receiveResult(opened[0].intent, shadowDetail.getResultCode(), shadowDetail.getResultIntent());
        Dynamic row = (Dynamic) list.friendCircleAdapter.getItem(0);
        assertEquals(1, row.praiseCount);
        assertEquals(1, row.commentCount);

        DynamicDetailActivity again = openDetail(list, opened);
        click(again, R.id.more_share_layout);
        // The share menu's delete item opens a confirmation whose button is found by its
        // yes_delete text, not by an id.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickText(ShadowDialog.getLatestDialog(), again.getString(R.string.yes_delete));
        waitFor(again::isFinishing);
        assertFalse(store.dynamics.containsKey(d.id));
        // The list is emptied and its empty layout shown even though this detail's result is never
        // handed to it.
        assertEquals(0, list.friendCircleAdapter.getCount());
        assertEquals(View.VISIBLE, list.nonelayout.getVisibility());
    }

    @Test
    public void theDetailsPhotoLoadsFromTheAddressTheServerAnswers() throws Exception {
        Store store = StandIn.server().store;
        Store.Member me = login("Female");
        Store.Dynamic d = dynamic(store, me, "有照片的动态");
        synchronized (store) {
            // The bytes are stored under the dynamic id plus .jpg, the same name added to the
            // dynamic's photos.
            store.files.put(d.id + ".jpg", new byte[]{1, 2, 3});
            d.photos.add(d.id + ".jpg");
        }
        MyDynamicActivity list = myDynamics(me.id);
        waitFor(() -> list.friendCircleAdapter.getCount() == 1);
        DynamicDetailActivity detail = openDetail(list, new ShadowActivity.IntentForResult[1]);
        // The detail's first picture path is opened as a URL and read, so it must be a full
        // address that the server answers with these bytes.
        try (InputStream in = new URL(detail.pitureList.get(0).getPath()).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
    }

    @Test
    public void anotherMembersCommentCannotBeDeletedByAStranger() {
        Store store = StandIn.server().store;
        Store.Member author = StandIn.member("Female");
        // The author is created before login, so the signed-in member is a different, male member.
        Store.Dynamic d = dynamic(store, author, "别人的动态");
        Store.Member me = login("Male");
        synchronized (store) {
            Store.Comment c = new Store.Comment();
            c.dynamicId = d.id;
            c.memberId = author.id;
            c.content = "作者自己的评论";
            store.comments.add(c);
        }
        MyDynamicActivity list = myDynamics(author.id);
        waitFor(() -> list.friendCircleAdapter.getCount() == 1);
        // The list shows the author's dynamics, and its release button is expected to be hidden
        // for this viewer.
        assertEquals(View.GONE, list.findViewById(R.id.release_btn).getVisibility());
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        DynamicDetailActivity detail = openDetail(list, opened);
        waitFor(() -> text(detail, R.id.comment_num_iv).equals("共1条评论"));

        // Only the author of the dynamic or of the comment gets the comment menu.
        Dialog before = ShadowDialog.getLatestDialog();
        ListView commentList = detail.findViewById(R.id.detail_comment_listview);
        commentList.getOnItemLongClickListener().onItemLongClick(commentList, null, 0, 0);
        // Reference equality with the dialog from before the long click shows that no new dialog
        // opened.
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertEquals(1, comments(store, d.id));
    }

    @Test
    public void postedDynamicShowsInTheCircleFeedAndInMyDynamics() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Store store = StandIn.server().store;
        Store.Member me = login("Female");
        ChatFriendCircleActivity circle = Robolectric.buildActivity(ChatFriendCircleActivity.class).setup().get();
        MyDynamicActivity mine = myDynamics(me.id);
        // mine must show its empty layout first, so the later GONE check proves the new post
        // arrived.
        waitFor(() -> mine.nonelayout.getVisibility() == View.VISIBLE);

        click(circle, R.id.release_btn);
        ShadowActivity.IntentForResult release = shadowOf(circle).getNextStartedActivityForResult();
        assertEquals(ReleaseContentActivity.class.getName(), release.intent.getComponent().getClassName());
        // The release screen is expected to be started for a result with request code 0.
        assertEquals(0, release.requestCode);

        // The user writes the dynamic and releases it: the screen returns it, broadcasts it and starts ReleaseService.
        ReleaseContentActivity.uploadMap.clear();
        // uploadMap is static and was emptied just before this build, so no entries from an
        // earlier test reach the screen.
        ReleaseContentActivity screen = Robolectric.buildActivity(ReleaseContentActivity.class, release.intent).setup().get();
        StandIn.type(screen, R.id.ed_text_introduce, "刚发布的动态");
        click(screen, R.id.btn_release);
        // The started service intent is kept and run later, so both feeds can be checked before
        // the post is stored.
        Intent service = shadowOf(screen).getNextStartedService();
        // Handing the release screen's result to the circle is what puts the post into its feed.
        shadowOf(circle).receiveResult(release.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // NearByFragment is looked up by exact class among the circle's fragments; if several
        // match, the last one wins.
        NearByFragment nearBy = null;
        for (Fragment f : circle.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == NearByFragment.class) {
                nearBy = (NearByFragment) f;
            }
        }
        RecyclerView feed = nearBy.getView().findViewById(R.id.rvNearbyDynamic);
        // The new post is expected as the first item in the nearby feed's data.
        Dynamic first = (Dynamic) ((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData().get(0);
        assertEquals("刚发布的动态", first.content);
        assertEquals("刚发布的动态", ((Dynamic) mine.friendCircleAdapter.getItem(0)).content);
        assertEquals(View.GONE, mine.nonelayout.getVisibility());

        // ReleaseService posts it and reports the stored id under the same key.
        Robolectric.buildService(ReleaseService.class, service).create().startCommand(0, 1);
        // The row's dynamicID is polled until it is non-empty, which happens once the service
        // reports the stored id.
        waitFor(() -> !((Dynamic) mine.friendCircleAdapter.getItem(0)).dynamicID.isEmpty());
        String stored = ((Dynamic) mine.friendCircleAdapter.getItem(0)).dynamicID;
        assertEquals("刚发布的动态", store.dynamics.get(stored).content);

        // The old main screen's "refresh" reloads the circle from the server: the stored dynamic comes back.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("refresh").putExtra("type", "refresh"));
        // Matching on the stored id rather than the content shows that the feed now holds the
        // server's copy.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData().stream()
                .anyMatch(o -> stored.equals(((Dynamic) o).dynamicID)));
    }
}
