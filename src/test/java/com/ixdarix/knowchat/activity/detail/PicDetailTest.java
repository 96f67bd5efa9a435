/*
 * Drives PicDetailActivity along the path an offer page uses: a DetailPagerAdapter in mode 0
 * builds the fragment for one picture, a click on that fragment starts the full-screen activity
 * with the tapped position, and the test rebuilds that activity from the captured intent. shownUrl
 * reads which URL the visible pager page carries, so the test can check the starting page, a page
 * change and the title back button finishing the screen.
 */
package com.ixdarix.knowchat.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.Picture;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PicDetailTest {

    /**
     * Returns the view tag of the fragment that is resumed and whose "position" argument equals
     * the pager's current item; the assertions treat that tag as the picture URL, and null comes
     * back when no fragment matches yet.
     */
    private static String shownUrl(PicDetailActivity screen) {
        ViewPager pager = screen.findViewById(R.id.pic_detail_vp);
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.isResumed() && f.getArguments().getInt("position") == pager.getCurrentItem()) {
                return (String) f.getView().getTag();
            }
        }
        return null;
    }

    @Test
    public void offerPicturesOpenFullScreenAtTheTappedOneAndBackCloses() {
        // the offer page shows its pictures (mode 0); a tap on the third opens them full screen
        ActivityController<PicDetailActivity> host = Robolectric.buildActivity(PicDetailActivity.class).setup();
        List<Picture> pictures = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Picture p = new Picture();
            p.setPath("http://img/offer" + i + ".jpg");
            pictures.add(p);
        }
        // getItem(2) builds the fragment for the third picture, so the intent its click starts
        // must carry position 2.
        DetailPagerAdapter offerPager = new DetailPagerAdapter(host.get().getSupportFragmentManager(), pictures, 0);
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, offerPager.getItem(2)).commitNow();
        host.get().getSupportFragmentManager().getFragments().get(0).getView().performClick();
        Intent full = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(2, full.getIntExtra("position", -1));

        PicDetailActivity screen = Robolectric.buildActivity(PicDetailActivity.class, full).setup().get();
        // Idling the main looper lets the ViewPager attach and resume its page fragments before
        // shownUrl searches them.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = screen.findViewById(R.id.pic_detail_vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("http://img/offer3.jpg", shownUrl(screen));
        // After the page change the looper is idled again so the first page's fragment is resumed
        // when shownUrl looks.
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://img/offer1.jpg", shownUrl(screen));
        screen.findViewById(R.id.title_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
