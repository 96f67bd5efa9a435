/*
 * Walks the photo picking flow under Robolectric. A ContentProvider registered under the
 * MediaStore authority serves rows from the static media list, which setUp fills with three real
 * JPEGs in two buckets. The tests go from ShowAllPhotoActivity, the album screens or
 * PickImageActivity to PhotoSetPriceActivity, whose price dialog is filled from the server.
 * choosePrice reads the dialog's options, picks one and confirms it. The tests then check the
 * result Intent, the CloseEvent received on the EventBus, or the dialog or toast shown on failure.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.settle;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.event.CloseEvent;
import com.ixdarix.knowchat.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.server.Store;

/** Pick a photo from all photos, one album or the picker, and price it with the range from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PickImageTest {

    /** Photos in the media store, newest first: {path, name, bucket id, bucket name}. */
    static final List<String[]> media = new ArrayList<>();

    /** The device's media store as the test fills it. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Returning true marks the provider as started; it keeps no state and reads media on every
         * query.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Builds a cursor of exactly the requested columns, one row per media entry in list order.
         * Selection, args and order are ignored, so every query returns all photos and any bucket
         * filtering is left to the caller.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            long id = 1;
            for (String[] photo : media) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.MediaColumns.DATA: row[i] = photo[0]; break;
                        case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = photo[1]; break;
                        case MediaStore.MediaColumns.BUCKET_ID: row[i] = photo[2]; break;
                        case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[i] = photo[3]; break;
                        // _ID counts up from 1 within each cursor, so rows are distinct in one
                        // query but ids restart on the next.
                        case MediaStore.MediaColumns._ID: row[i] = id++; break;
                        // Every unmapped column, the mime type included, gets the text image/jpeg.
                        default: row[i] = "image/jpeg";
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Type lookups and writes do nothing and return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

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

    /**
     * Keeps the last CloseEvent it receives. The picker test registers it on the default EventBus
     * and unregisters it in finally, so it never outlives that test.
     */
    public static class Closed {
        CloseEvent event;

        @Subscribe
        public void onClose(CloseEvent event) {
            this.event = event;
        }
    }

    private Application app;
    /**
     * Created in setUp with gender F; svipMayAskEveryGrade changes svip on this object directly.
     */
    private Store.Member member;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        app = RuntimeEnvironment.getApplication();
        member = StandIn.member("F");
        // Id and token go into preferences. unknownMemberGetsTheServersNotice overrides USER_ID
        // with an id the server does not know.
        PreferenceUtils.putString(app, ConfigKeys.USER_ID, member.id);
        PreferenceUtils.putString(app, ConfigKeys.TOKEN, member.token);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // media is static and shared by every test, so it is cleared before reseeding. The order
        // is beach, cat, tree, with beach and tree in bucket 1 (Camera) and cat in bucket 2
        // (WeiXin).
        media.clear();
        media.add(photo("beach.jpg", "1", "Camera"));
        media.add(photo("cat.jpg", "2", "WeiXin"));
        media.add(photo("tree.jpg", "1", "Camera"));
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Writes a real 4x4 JPEG into the app's files dir, so anything decoding the path gets a valid
     * image. The returned row follows the order query maps: path, name, bucket id, bucket name.
     */
    private String[] photo(String name, String bucketId, String bucketName) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new String[]{file.getAbsolutePath(), name, bucketId, bucketName};
    }

    /** Chooses the price at index in the price dialog and confirms it. */
    private static List<String> choosePrice(int index) {
        // The dialog may only appear once the price range request returns, so the test waits until
        // it is showing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        List<String> prices = new ArrayList<>();
        // Collects every option label before clicking, so callers can assert which grades were
        // offered.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            prices.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        // Selects the row and presses the positive button. Idling the main looper lets the
        // resulting result and finish calls run before returning.
        shadowOf(list).performItemClick(index);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return prices;
    }

    /**
     * Asserts the Intent targets PhotoSetPriceActivity, builds it and taps the confirm label,
     * which leads to the dialog choosePrice handles.
     */
    private PhotoSetPriceActivity setPrice(Intent intent) {
        assertEquals(PhotoSetPriceActivity.class.getName(), intent.getComponent().getClassName());
        PhotoSetPriceActivity screen = Robolectric.buildActivity(PhotoSetPriceActivity.class, intent).setup().get();
        click(screen, R.id.tvPhotoSetPriceBeSure);
        return screen;
    }

    @Test
    public void photoFromAllPhotosIsPricedAndHandedBack() {
        ShowAllPhotoActivity all = Robolectric.buildActivity(ShowAllPhotoActivity.class).setup().get();
        GridView grid = all.findViewById(R.id.gvShowAllPhoto);
        // Three photos give four grid items, and clicking position 2 yields media index 1
        // (cat.jpg), so photo items are offset by one.
        assertEquals(4, grid.getAdapter().getCount());

        shadowOf(grid).performItemClick(2);
        PhotoSetPriceActivity price = setPrice(nextStarted(all));

        // This member is offered four grades. Index 2 is the 10 grade, handed back as Price 10
        // without the unit.
        assertEquals(List.of("2聊币", "5聊币", "10聊币", "20聊币"), choosePrice(2));
        Intent result = shadowOf(all).getResultIntent();
        assertEquals(media.get(1)[0], result.getStringExtra("ImagePath"));
        assertEquals("10", result.getStringExtra("Price"));
        // Both the all-photos screen and the price screen finish once the price is confirmed.
        assertTrue(all.isFinishing());
        assertTrue(price.isFinishing());
    }

    @Test
    public void photoFromOneAlbumOpensThePricing() {
        ShowAllPhotoActivity all = Robolectric.buildActivity(ShowAllPhotoActivity.class).setup().get();
        // The back label on the all-photos screen opens the album list.
        click(all, R.id.tvShowAllPhotoBack);
        PhotoAlbumsOneActivity albums = Robolectric.buildActivity(PhotoAlbumsOneActivity.class, nextStarted(all)).setup().get();
        ListView list = albums.findViewById(R.id.llPhotoAlbums);
        // Two albums, one per bucket id in media.
        assertEquals(2, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        Intent intent = nextStarted(albums);
        assertEquals("Camera", intent.getStringExtra("folderName"));
        ShowOneAlbumPhotoActivity album = Robolectric.buildActivity(ShowOneAlbumPhotoActivity.class, intent).setup().get();
        assertEquals("Camera", ((TextView) album.findViewById(R.id.tvShowAllPhotoTitle)).getText().toString());
        GridView grid = album.findViewById(R.id.gvShowAllPhoto);
        // Camera holds two photos but its grid has three items. With the same offset, position 2
        // is tree.jpg (media index 2).
        assertEquals(3, grid.getAdapter().getCount());

        shadowOf(grid).performItemClick(2);
        Intent next = nextStarted(album);
        assertEquals(media.get(2)[0], next.getStringExtra("ImagePath"));
        setPrice(next);
        choosePrice(0);
        assertTrue(album.isFinishing());
        // The price chosen on the album path ends up in the all-photos activity's result; index 0
        // is the 2 grade.
        assertEquals("2", shadowOf(all).getResultIntent().getStringExtra("Price"));
    }

    @Test
    public void pickerAppliesTheCheckedPhotoOnly() {
        Closed closed = new Closed();
        EventBus.getDefault().register(closed);
        try {
            PickImageActivity picker = Robolectric.buildActivity(PickImageActivity.class).setup().get();
            RecyclerView photos = picker.findViewById(R.id.rvAllPhotos);
            // Waits until the adapter has four items and position 2 is bound, so its select button
            // can be clicked.
            waitFor(() -> photos.getAdapter().getItemCount() == 4 && photos.findViewHolderForAdapterPosition(2) != null);

            // Applying with nothing checked opens no price dialog.
            click(picker, R.id.tvApplyImage);
            settle();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());

            // Checking position 2 selects cat.jpg. Index 3 is the 20 grade, and both values arrive
            // in the CloseEvent rather than in a result Intent.
            photos.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnSelectedIndex).performClick();
            click(picker, R.id.tvApplyImage);
            choosePrice(3);
            assertEquals(media.get(1)[0], closed.event.imagePath);
            assertEquals("20", closed.event.price);
            assertTrue(picker.isFinishing());
        } finally {
            EventBus.getDefault().unregister(closed);
        }
    }

    @Test
    public void svipMayAskEveryGrade() {
        member.svip = true;
        Intent intent = new Intent(app, PhotoSetPriceActivity.class).putExtra("ImagePath", media.get(0)[0]);
        setPrice(intent);
        // An SVIP member is offered six grades instead of four; index 5 is the last one.
        assertEquals(6, choosePrice(5).size());
    }

    @Test
    public void unknownMemberGetsTheServersNotice() {
        // An id the server does not know makes the price request fail; the dialog that appears is
        // the server's notice with its own title instead of the price list.
        PreferenceUtils.putString(app, ConfigKeys.USER_ID, "nobody");
        setPrice(new Intent(app, PhotoSetPriceActivity.class).putExtra("ImagePath", media.get(0)[0]));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("无法定价", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void noImagePathShowsItsMessage() {
        // With no ImagePath extra the screen shows its message and finishes during setup.
        Activity screen = Robolectric.buildActivity(PhotoSetPriceActivity.class,
                new Intent(app, PhotoSetPriceActivity.class)).setup().get();
        assertEquals("参数错误请重新选取", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
