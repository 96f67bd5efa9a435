/*
 * Drives BrowsePictureActivity over three pictures of a dynamic owned by another member, with the
 * viewer set in MyApplication.loginMember. open builds the screen from an intent carrying the
 * dynamic id, the pay flag and the picture list. closeAndRateNice presses close and picks the
 * positive answer in the rating dialog. The tests check the page counter at both ends, that the
 * rating lands in the store's pictureComments, that a paid set closes at once, and that rating a
 * removed dynamic leaves the screen open.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.entity.LoginMember;
import com.ixdarix.knowchat.entity.Picture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.server.StandInServer;
import standin.server.Store;

/** Paging through a dynamic's photos; closing asks for a rating, sent to the server stand-in, unless paid. */
@RunWith(RobolectricTestRunner.class)
public class BrowsePictureTest {

    private StandInServer server;
    private Store.Member viewer;
    private Store.Dynamic dynamic;

    @Before
    public void setUp() {
        // The viewer is signed in by filling MyApplication.loginMember directly, with memberID and
        // userId both set to the store id.
        server = StandIn.server();
        viewer = StandIn.member("M");
        Store.Member owner = StandIn.member("F");
        MyApplication.loginMember = new LoginMember();
        MyApplication.loginMember.memberID = viewer.id;
        MyApplication.loginMember.userId = viewer.id;
        synchronized (server.store) {
            // The dynamic is keyed by "d" plus the owner's id and is put into the store under its
            // lock.
            dynamic = new Store.Dynamic();
            dynamic.id = "d" + owner.id;
            dynamic.memberId = owner.id;
            server.store.dynamics.put(dynamic.id, dynamic);
        }
    }

    /**
     * pay is passed as the "pay" extra. The tests use an empty string for the rating path and
     * "AccountPaid" for the path that closes without one.
     */
    private BrowsePictureActivity open(String pay) {
        ArrayList<Picture> list = new ArrayList<>();
        for (String path : new String[]{"/p1.jpg", "/p2.jpg", "/p3.jpg"}) {
            Picture picture = new Picture();
            picture.setPath(path);
            list.add(picture);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowsePictureActivity.class)
                .putExtra("DynamicID", dynamic.id).putExtra("pay", pay).putParcelableArrayListExtra("list", list);
        return Robolectric.buildActivity(BrowsePictureActivity.class, intent).setup().get();
    }

    private static String text(BrowsePictureActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Closes the screen and answers the rating dialog with the positive (nice) button. */
    private static void closeAndRateNice(BrowsePictureActivity screen) {
        click(screen, R.id.btn_colse);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("评价一下这组照片", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.alert_positive).performClick();
    }

    @Test
    public void pageThroughThenCloseAsksForARatingThatReachesTheServer() {
        BrowsePictureActivity screen = open("");
        assertEquals("1/3", text(screen, R.id.ratetv));
        // Two presses from 1/3 reach 3/3, and the page label shows the same page number.
        click(screen, R.id.btn_right);
        click(screen, R.id.btn_right);
        assertEquals("3/3", text(screen, R.id.ratetv));
        assertEquals("第3页", text(screen, R.id.pager_num));
        // 2/3 can only follow if the right press at 3/3 leaves the page unchanged. A wrap to 1/3
        // followed by the left press could not give 2/3.
        click(screen, R.id.btn_right);
        click(screen, R.id.btn_left);
        assertEquals("2/3", text(screen, R.id.ratetv));

        closeAndRateNice(screen);
        // The screen is expected to finish once the rating request returns, so the test polls
        // instead of checking at once.
        waitFor(screen::isFinishing);
        synchronized (server.store) {
            // The latest entry holds the viewer id, the dynamic id and the rating; joining them
            // with commas allows one comparison.
            String[] rating = server.store.pictureComments.get(server.store.pictureComments.size() - 1);
            assertEquals(viewer.id + "," + dynamic.id + ",Nice", String.join(",", rating));
        }
    }

    @Test
    public void paidPhotosCloseWithoutARating() {
        BrowsePictureActivity screen = open("AccountPaid");
        click(screen, R.id.btn_colse);
        assertTrue(screen.isFinishing());
        // No dialog was shown in this test, so the latest dialog is null.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratingADeletedDynamicShowsWhyAndStays() {
        BrowsePictureActivity screen = open("");
        synchronized (server.store) {
            // The dynamic is removed after the screen has opened, so only the rating request meets
            // the missing dynamic.
            server.store.dynamics.remove(dynamic.id);
        }
        closeAndRateNice(screen);
        waitFor(() -> "动态已删除".equals(ShadowToast.getTextOfLatestToast()));
        // After the error toast the screen has not finished, so the user stays on the photos.
        assertFalse(screen.isFinishing());
    }
}
