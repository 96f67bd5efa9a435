/*
 * Tests CallRefundActivity on its own. open() starts it with a CallRefundEvaluatePack and waits
 * for submit to enable, drag() scrolls the reason picker with synthetic touch events, and StandIn
 * helpers click and type. One test picks the other-reason entry, sees an empty reason refused,
 * then submits text and checks the stored application and the local clip. The other test finds the
 * call already applied for and checks that Back returns RESULT_CANCELED.
 */
package com.melrarel.ui.friend;

import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.entity.CallRefundEvaluatePack;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class CallRefundTest {

    private StandInServer server;
    private CallRefundEvaluatePack rre;

    @Before
    public void setUp() {
        server = StandIn.server();
        Store.Member me = StandIn.member("1");
        Store.Member her = StandIn.member("2");
        rre = new CallRefundEvaluatePack();
        rre.dialer = me.id;
        rre.picker = her.id;
        // A per-test call id, so applications from other tests never match the filters on index 1.
        rre.callId = "R" + System.nanoTime();
    }

    private CallRefundActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallRefundActivity.class).putExtra("rre", rre);
        CallRefundActivity screen = Robolectric.buildActivity(CallRefundActivity.class, intent).setup().get();
        // Every test starts from a screen whose submit button is enabled; later checks such as the
        // picker's height rely on that point.
        waitFor(() -> screen.refund_submitBtn.isEnabled());
        return screen;
    }

    /** Drags the picker by the given number of rows (positive: towards later reasons). */
    private static void drag(View picker, int rows) {
        // The picker is taken to show five rows, so one row is a fifth of its height. For a
        // 500-pixel picker and rows = 2, the finger moves from y 300 to y 100.
        float row = picker.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        // DOWN, MOVE and UP at 0, 50 and 100 ms form one drag. Moving up to a smaller y scrolls
        // towards later reasons.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300 - rows * row, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300 - rows * row, 0));
    }

    @Test
    public void otherReasonIsSubmittedWithTheRecordingAndStoredOnTheServer() throws Exception {
        // The clip is named after the call id. The test checks at the end that the file no longer
        // exists after a successful submission.
        File clip = new File(AppConfig.STORAGE_ROOT + "/knowchat/clip/.ard/" + rre.callId + ".amr");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        CallRefundActivity screen = open();
        assertTrue(screen.refund_content.getHeight() > 0);
        drag(screen.refund_content, 2);
        assertEquals("其他", screen.refundText);

        StandIn.click(screen, R.id.refund_submitBtn);
        // refund_other is still empty, so the screen toasts instead of submitting and the store
        // holds no application for this call.
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.refundApplications.stream().noneMatch(a -> a[1].equals(rre.callId)));

        StandIn.type(screen, R.id.refund_other, "对方一直不说话");
        StandIn.click(screen, R.id.refund_submitBtn);
        waitFor(screen::isFinishing);
        String[] application = server.store.refundApplications.stream().filter(a -> a[1].equals(rre.callId)).findFirst().get();
        // Index 4 holds the typed reason and index 3 the picker; index 5 must not be empty.
        assertEquals("对方一直不说话", application[4]);
        assertEquals(rre.picker, application[3]);
        assertFalse(application[5].isEmpty());
        assertFalse(clip.exists());
        // Success is reported to the caller with result code 4097, not RESULT_OK.
        assertEquals(4097, shadowOf(screen).getResultCode());
    }

    @Test
    public void aSecondApplicationForTheCallIsRefusedAndBackIsNoRefund() {
        // An application already stored for this call id leads to the refusal toast, and the
        // submit button stays clickable afterwards.
        server.store.refundApplications.add(new String[]{"RefundDialerApplying", rre.callId, rre.dialer, rre.picker, "x", ""});
        CallRefundActivity screen = open();
        StandIn.click(screen, R.id.refund_submitBtn);
        waitFor(() -> "该通话已申请过退款".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.refund_submitBtn.isClickable());
        screen.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
