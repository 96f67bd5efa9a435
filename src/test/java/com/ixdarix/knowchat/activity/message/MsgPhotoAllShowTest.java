/*
 * Tests the album picker screen as the camera screen opens it, with the device media store
 * replaced by an in-memory provider. The static media list holds {path, album} rows, MediaProvider
 * serves them as a cursor, and FriendChatTest fills the same list for its photo flow. setUp logs a
 * member in, writes two small files and registers the provider before any picker is built. picker
 * opens the screen with a type extra and waits until the grid shows every row, and pick clicks one
 * cell. Tests then check the result code and intent the screen sets when it finishes.
 */
package com.ixdarix.knowchat.activity.message;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.entity.LoginMember;
import com.ixdarix.knowchat.reshelper.MediaResource;
import com.ixdarix.knowchat.utils.PriceOptions;
import com.ixdarix.knowchat.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.server.Store;

/** Choosing a chat photo or video from the albums and sending it free or paid, opened as the camera screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class MsgPhotoAllShowTest {

    /** Files in the media store, newest first: {path, album}. */
    static final List<String[]> media = new ArrayList<>();

    /** The device's media store (photos and videos alike) as the test fills it. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so Robolectric can register it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every row carries two values, path then album, so the projection must have exactly
            // two columns or MatrixCursor.addRow throws. Selection, arguments and order are
            // ignored, so every query gets the whole list in insertion order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] file : media) {
                cursor.addRow(new Object[]{file[0], file[1]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The provider only serves reads: insert returns null, and delete and update report zero
         * rows changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private Store.Member member;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        member = StandIn.member("Female");
        MyApplication.loginMember = new LoginMember();
        MyApplication.loginMember.memberID = member.id;
        // The list is static and outlives each test instance, so it is cleared before the two
        // files are added.
        media.clear();
        media.add(new String[]{file("beach.jpg"), "Camera"});
        media.add(new String[]{file("cat.jpg"), "WeiXin"});
        // Registered after the list is filled, so the picker's first query already sees both
        // files.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    private String file(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A single byte makes each file exist on disk without being a real image.
            out.write(1);
        }
        return file.getPath();
    }

    private MsgPhotoAllShowActivity picker(int type) {
        // The type extra decides whether the picker lists photos or videos, under the key as the
        // screen reads it.
        Intent intent = new Intent(app, MsgPhotoAllShowActivity.class).putExtra("actvie_type", type);
        MsgPhotoAllShowActivity screen = Robolectric.buildActivity(MsgPhotoAllShowActivity.class, intent).setup().get();
        GridView grid = screen.findViewById(R.id.gridview);
        // Polls until the grid has one cell per media row, so the tests never pick from an empty
        // or partly filled grid.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == media.size());
        return screen;
    }

    private static void pick(MsgPhotoAllShowActivity screen, int position) {
        GridView grid = screen.findViewById(R.id.gridview);
        // The position is passed as both the item position and the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void nothingChosenShowsAHint() {
        MsgPhotoAllShowActivity screen = picker(MsgPhotoAllShowActivity.TYPE_LOC_ALBUM);
        click(screen, R.id.freesend);
        assertEquals(app.getString(R.string.not_choose_photo), ShadowToast.getTextOfLatestToast());
        // With no photo chosen, the screen stays open instead of returning a result.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aPhotoFromAnAlbumIsSentFree() {
        MsgPhotoAllShowActivity screen = picker(MsgPhotoAllShowActivity.TYPE_LOC_ALBUM);
        click(screen, R.id.select_layout);
        ListView albums = screen.findViewById(R.id.coverlist);
        // Two distinct album names in the media list give two entries in the album list.
        assertEquals(2, albums.getAdapter().getCount());
        // Choosing the second entry, WeiXin, narrows the grid to that album's single file,
        // cat.jpg.
        albums.performItemClick(albums.getAdapter().getView(1, null, albums), 1, 1);
        assertEquals("WeiXin", ((TextView) screen.findViewById(R.id.allphoto)).getText().toString());
        assertEquals(1, ((GridView) screen.findViewById(R.id.gridview)).getAdapter().getCount());

        pick(screen, 0);
        click(screen, R.id.freesend);
        assertEquals(10, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // media.get(1) is cat.jpg, the only file in the chosen album.
        assertEquals(media.get(1)[0], result.getStringExtra("imgpath"));
        assertEquals("21", result.getStringExtra("paidtype"));
    }

    @Test
    public void aVideoIsSentPaidAndComesBackAsAVideo() {
        MsgPhotoAllShowActivity screen = picker(MsgPhotoAllShowActivity.TYPE_LOC_VIDEO);
        pick(screen, 0);
        click(screen, R.id.paidsend);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wheelcity_country) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView wheel = picker.findViewById(R.id.wheelcity_country);
        // The wheel's current index selects the default entry in PriceOptions.PRICES, which must
        // be "30".
        assertEquals("30", PriceOptions.PRICES[wheel.getCurrentItem()]);
        picker.findViewById(R.id.alert_positive).performClick();

        assertEquals(11, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("20", result.getStringExtra("paidtype"));
        assertEquals("30", result.getStringExtra("price"));
        // The chosen video comes back as a serialized MediaResource whose path is the first media
        // row.
        assertEquals(media.get(0)[0], ((MediaResource) result.getSerializableExtra("res")).getPath());
        assertTrue(screen.isFinishing());
    }
}
