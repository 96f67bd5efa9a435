/*
 * Starts ShowPhotoActivity with the extras that preview sets, presses its send or cancel buttons,
 * then reads the result code and result intent. setUp gets a StandInServer and a female member and
 * logs her in through MyApplication.loginMember. The paid tests rely on her ID for the saved price
 * and on server.store.creditNeeds for the credit check. A free photo, a free video, cancel, a paid
 * photo with a chosen price and a refused paid photo are each covered.
 */
package com.ixdarix.knowchat.activity.message;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;
import standin.server.Store;

/** Previewing a chat photo or video and sending it free or paid, opened as the camera screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShowPhotoTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private Store.Member member;

    @Before
    public void setUp() {
        server = StandIn.server();
        member = StandIn.member("Female");
        MyApplication.loginMember = new LoginMember();
        MyApplication.loginMember.userId = member.id;
    }

    /**
     * Every test passes style back and phototype 0. activity is null for the photo cases and media
     * for the video case.
     */
    private ShowPhotoActivity preview(String file, String activity) {
        Intent intent = new Intent(app, ShowPhotoActivity.class).putExtra("File", file).putExtra("style", "back")
                .putExtra("phototype", 0).putExtra("activity", activity);
        return Robolectric.buildActivity(ShowPhotoActivity.class, intent).setup().get();
    }

    @Test
    public void aFreePhotoGoesBackToTheChat() {
        ShowPhotoActivity screen = preview("/sdcard/Pictures/MyPictures/1.jpg", null);
        click(screen, R.id.freesend);
        assertTrue(screen.isFinishing());
        // Code 10 marks a photo result. paidtype 21 with price 0 is the free kind, while the paid
        // test expects 20 together with its chosen price.
        assertEquals(10, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("/sdcard/Pictures/MyPictures/1.jpg", result.getStringExtra("imgpath"));
        assertEquals("21", result.getStringExtra("paidtype"));
        assertEquals("0", result.getStringExtra("price"));
    }

    @Test
    public void aFreeVideoComesBackAsAVideoWithItsPath() {
        ShowPhotoActivity screen = preview("/sdcard/DCIM/clip.mp4", "media");
        click(screen, R.id.freesend);
        // An .mp4 file opened under media returns code 11 with a MediaResource instead of imgpath.
        // Its thumbnail path ends in the video's name with a jpg extension.
        assertEquals(11, shadowOf(screen).getResultCode());
        MediaResource res = (MediaResource) shadowOf(screen).getResultIntent().getSerializableExtra("res");
        assertEquals("/sdcard/DCIM/clip.mp4", res.getPath());
        assertTrue(res.getThumbPath().endsWith("clip.jpg"));
    }

    @Test
    public void cancelSendsNothing() {
        ShowPhotoActivity screen = preview("/sdcard/Pictures/MyPictures/1.jpg", null);
        click(screen, R.id.cancel);
        // Cancel returns 100, and the test reads no extras from it.
        assertEquals(100, shadowOf(screen).getResultCode());
    }

    @Test
    public void aPaidPhotoTakesThePriceFromTheWheelAndRemembersIt() {
        ShowPhotoActivity screen = preview("/sdcard/Pictures/MyPictures/2.jpg", null);
        click(screen, R.id.paidsend);
        // The picker appears asynchronously, so the wait requires the wheel view to exist and not
        // merely some dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wheelcity_country) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView wheel = picker.findViewById(R.id.wheelcity_country);
        // With nothing saved, the wheel starts on 30. getPriceIndex turns 50 into its index in
        // PriceOptions.PRICES before confirming.
        assertEquals("30", PriceOptions.PRICES[wheel.getCurrentItem()]);
        wheel.setCurrentItem(PriceOptions.getPriceIndex(PriceOptions.PRICES, "50"));
        picker.findViewById(R.id.alert_positive).performClick();

        assertEquals(10, shadowOf(screen).getResultCode());
        assertEquals("20", shadowOf(screen).getResultIntent().getStringExtra("paidtype"));
        assertEquals("50", shadowOf(screen).getResultIntent().getStringExtra("price"));
        // The confirmed 50 is saved under this member's ID and TYPE_LOC_ALBUM.
        assertEquals("50", PriceOptions.getSavedPrice(app, member.id, ShowPhotoActivity.TYPE_LOC_ALBUM));
    }

    @Test
    public void aPaidPhotoBelowTheNeededCreditGradeIsRefused() {
        // Requiring grade 3 for Picture makes the paid send fail for this member. The test matches
        // the alert's title and the 3级 in its message, and the screen must stay open.
        server.store.creditNeeds.put("Picture", 3);
        ShowPhotoActivity screen = preview("/sdcard/Pictures/MyPictures/3.jpg", null);
        click(screen, R.id.paidsend);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "信用等级不足".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(refused).getMessage().toString().contains("3级"));
        assertTrue(!screen.isFinishing());
    }
}
