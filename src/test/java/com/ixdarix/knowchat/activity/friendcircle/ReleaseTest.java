/*
 * Starts ReleaseService directly under Robolectric with the intent extras that publishing builds,
 * then checks what the server returned by StandIn.server() recorded. The helper photo writes a
 * real JPEG into the app's files directory. The helper release wraps each path as a Picture task,
 * adds a DynamincIncrease carrying the member id, content and price, and starts the service.
 * Upload finishes after startCommand returns. Each test therefore waits, either for the success
 * toast or for the store to hold a dynamic, before it finds the stored dynamic by member id and
 * checks it.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;

import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.entity.DynamincIncrease;
import com.ixdarix.knowchat.entity.Picture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import standin.server.StandInServer;
import standin.server.Store;

/** Posting a dynamic: what ReleaseContentActivity hands to ReleaseService, uploaded and stored. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReleaseTest {

    /**
     * Compresses a blank 40×30 ARGB bitmap to JPEG at quality 90 and returns the absolute path, so
     * the service gets a readable image file; a second call with the same name overwrites the
     * file.
     */
    private static String photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // The try-with-resources block closes the stream before the path is returned, so the JPEG
        // is fully written before the service reads it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** Starts ReleaseService as ReleaseContentActivity.startPublishing does. */
    private static void release(Store.Member member, String content, String price, String... photos) throws Exception {
        // Each path becomes one Picture task, so the number of photos passed is the number of
        // files the service is given to upload.
        ArrayList<Picture> tasks = new ArrayList<>();
        for (String path : photos) {
            Picture pic = new Picture();
            pic.setType(0);
            pic.setPath(path);
            tasks.add(pic);
        }
        // Only the member id and the fourth argument are non-empty in the constructor call;
        // content and videoPrice are assigned afterwards on the public fields.
        DynamincIncrease info = new DynamincIncrease(member.id, "", "", "0", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "");
        info.content = content;
        info.videoPrice = price;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseService.class)
                .putParcelableArrayListExtra("loadTasksList", tasks).putExtra("uploadInfo", info)
                .putExtra("releaseID", "R" + System.nanoTime());
        // create() runs onCreate and startCommand(0, 1) runs onStartCommand with flags 0 and start
        // id 1; the results arrive later, which is why both tests wait instead of asserting at
        // once.
        Robolectric.buildService(ReleaseService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void textAndTwoPhotosUploadAndTheDynamicIsStored() throws Exception {
        StandInServer server = StandIn.server();
        Store.Member member = StandIn.member("Female");
        // The file count is taken before the release, so the check below expects exactly two new
        // files on top of whatever the store already held.
        int files = server.store.files.size();

        release(member, "海边的傍晚", "0", photo("a.jpg"), photo("b.jpg"));

        // Success is detected only through the text of the latest toast; the store is read only
        // after it appears.
        StandIn.waitFor(() -> "发布成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The first dynamic belonging to this member is used; get() throws if none was stored.
        Store.Dynamic stored = server.store.dynamics.values().stream()
                .filter(d -> d.memberId.equals(member.id)).findFirst().get();
        assertEquals("海边的傍晚", stored.content);
        assertEquals(2, stored.photos.size());
        assertEquals(files + 2, server.store.files.size());
        // The price string "0" must come back as the integer 0 on the stored dynamic.
        assertEquals(0, stored.price);
    }

    @Test
    public void pricedPhotosKeepTheirPrice() throws Exception {
        StandInServer server = StandIn.server();
        Store.Member member = StandIn.member("Female");
        // The last entry of the store's dynamicPrices list is used as the price; an empty list
        // would make the index -1 and throw.
        String price = server.store.dynamicPrices.get(server.store.dynamicPrices.size() - 1);

        release(member, "", price, photo("c.jpg"));

        // This test waits on the store rather than on a toast, then reads the same member's
        // dynamic.
        StandIn.waitFor(() -> server.store.dynamics.values().stream().anyMatch(d -> d.memberId.equals(member.id)));
        Store.Dynamic stored = server.store.dynamics.values().stream()
                .filter(d -> d.memberId.equals(member.id)).findFirst().get();
        // The price string must parse to exactly the integer the store kept, for example "30" →
        // 30.
        assertEquals(Integer.parseInt(price), stored.price);
        assertEquals(1, stored.photos.size());
    }
}
