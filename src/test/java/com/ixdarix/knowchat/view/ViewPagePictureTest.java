/*
 * Tests ViewPagePictureActivity, which pages through the picked photos with a position counter,
 * can delete a photo or make it the cover, and finishes with RESULT_OK and a removeList extra.
 * open() passes the Picture list and the start index, number() reads the counter text, and
 * handedBack() asserts the finish and result code before collecting the returned paths in order.
 */
package com.ixdarix.knowchat.view;

import static com.ixdarix.knowchat.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.Picture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The picked photos paged through, one deleted or set as cover, the rest handed back ("removeList"). */
@RunWith(RobolectricTestRunner.class)
public class ViewPagePictureTest {

    private ViewPagePictureActivity open(int index, String... paths) {
        ArrayList<Picture> pics = new ArrayList<>();
        for (String path : paths) {
            Picture picture = new Picture();
            picture.setPath(path);
            pics.add(picture);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagePictureActivity.class)
                .putExtra("", index).putParcelableArrayListExtra("pics", pics);
        return Robolectric.buildActivity(ViewPagePictureActivity.class, intent).setup().get();
    }

    private static String number(Activity screen) {
        // The counter reads position over total, 1-based, so index 1 of three photos shows 2/3.
        return ((TextView) screen.findViewById(R.id.txt_number)).getText().toString();
    }

    private static ArrayList<String> handedBack(Activity screen) {
        // Fails unless the screen has already finished with RESULT_OK, so callers only use it
        // after an action that closes it.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<String> paths = new ArrayList<>();
        for (Picture picture : shadowOf(screen).getResultIntent().<Picture>getParcelableArrayListExtra("removeList")) {
            paths.add(picture.getPath());
        }
        return paths;
    }

    @Test
    public void pageThroughDeleteOneAndHandBackTheRest() {
        ViewPagePictureActivity screen = open(1, "/a.jpg", "/b.jpg", "/c.jpg");
        assertEquals("2/3", number(screen));
        ((CustomViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Idling lets the page change reach the counter before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", number(screen));

        // Deleting the third of three leaves two, so the counter reads 2/2 and closing hands back
        // a and b.
        click(screen, R.id.btn_delect);
        assertEquals("2/2", number(screen));
        click(screen, R.id.btn_colse);
        assertEquals(java.util.List.of("/a.jpg", "/b.jpg"), handedBack(screen));
    }

    @Test
    public void deletingTheLastPhotoHandsBackAnEmptyList() {
        ViewPagePictureActivity screen = open(0, "/a.jpg");
        // Deleting the only photo finishes the screen at once, with an empty list handed back.
        click(screen, R.id.btn_delect);
        assertTrue(handedBack(screen).isEmpty());
    }

    @Test
    public void setAsCoverPutsThePhotoFirst() {
        ViewPagePictureActivity screen = open(2, "/a.jpg", "/b.jpg", "/c.jpg");
        // Set as cover moves the current photo, c at index 2, to the front, keeps the others in
        // order and finishes the screen.
        click(screen, R.id.btn_set);
        assertEquals(java.util.List.of("/c.jpg", "/a.jpg", "/b.jpg"), handedBack(screen));
    }
}
