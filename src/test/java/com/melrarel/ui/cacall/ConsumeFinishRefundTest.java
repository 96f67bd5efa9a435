/*
 * Tests the paid-call finish screen, ConsumeChatFinishActivity, which is built from a
 * CallRefundEvaluatePack passed as the "rre" extra. setUp fills that pack for a fresh call and
 * registers a matching consume request in the server's store. Each test then either rates the call
 * or follows the refund link through its dialog into CACallRefundActivity. Outcomes are read from
 * the store's callRatings and refundApplications lists and from the toasts and dialogs shown.
 */
package com.melrarel.ui.cacall;

import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.entity.CallRefundEvaluatePack;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class ConsumeFinishRefundTest {

    private StandInServer server;
    private CallRefundEvaluatePack rre;

    @Before
    public void setUp() {
        server = StandIn.server();
        Store.Member me = StandIn.member("Male");
        Store.Member her = StandIn.member("Female");
        rre = new CallRefundEvaluatePack();
        rre.dialer = me.id;
        rre.picker = her.id;
        rre.callId = "F" + System.nanoTime();
        rre.pickerNickname = "Her";
        // The screen shows this value as the call duration in seconds. The rating test uses 65,
        // which renders as 00:01:05.
        rre.refundStatus = 30;
        // Rendered as the cost line "-100".
        rre.evaluateScore = 100;
        // Registers the call under its id in consumeRequests, with the dialer and a DialHang
        // status, before any screen is opened.
        Map<String, String> request = new LinkedHashMap<>();
        request.put("CallID", rre.callId);
        request.put("Dialer", me.id);
        request.put("Status", "DialHang");
        server.store.consumeRequests.put(rre.callId, request);
    }

    private ConsumeChatFinishActivity finishScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsumeChatFinishActivity.class).putExtra("rre", rre);
        return Robolectric.buildActivity(ConsumeChatFinishActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void callerRatesTheCallOnceAStarIsChosen() {
        // With 65 seconds the refund link is GONE, while with the default 30 the other tests find
        // it clickable.
        rre.refundStatus = 65;
        ConsumeChatFinishActivity screen = finishScreen();
        assertEquals("通话时长：00:01:05", text(screen, R.id.providedialer_finish_duration_tv));
        assertEquals("-100", text(screen, R.id.providedialer_finish_costs_tv));
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.providedialer_finish_refund_tv).getVisibility());

        // A submit with no star chosen only produces a toast. Setting four stars updates the
        // rating label, and the second submit stores the rating and closes the screen.
        StandIn.click(screen, R.id.providedialer_finish_submit);
        waitFor(() -> "请先选择评价星级".equals(ShadowToast.getTextOfLatestToast()));
        ((RatingBar) screen.findViewById(R.id.providedialer_finish_ratingBar)).setRating(4);
        assertEquals("满意", text(screen, R.id.providedialer_finish_rating_tv));
        StandIn.click(screen, R.id.providedialer_finish_submit);
        waitFor(screen::isFinishing);
        // The stored rating holds the request name at index 0, the call id at index 1 and the star
        // count as text at index 4.
        assertTrue(server.store.callRatings.stream().anyMatch(r -> r[1].equals(rre.callId) && r[4].equals("4")
                && r[0].equals("ConsumeChatCallEvaluateModify")));
    }

    @Test
    public void refundIsVerifiedThenAppliedWithAReason() {
        ConsumeChatFinishActivity screen = finishScreen();
        // The refund link first shows a confirmation dialog. Its positive button starts
        // CACallRefundActivity, and the started Intent is reused to build that screen.
        StandIn.click(screen, R.id.providedialer_finish_refund_tv);
        StandIn.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.alert_positive).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CACallRefundActivity.class.getName(), next.getComponent().getClassName());

        CACallRefundActivity refund = Robolectric.buildActivity(CACallRefundActivity.class, next).setup().get();
        // The refund screen enables submit once its reasons are ready, and refundText already
        // holds the preselected reason.
        waitFor(() -> refund.refund_submitBtn.isEnabled());
        assertEquals("粗暴无礼貌态度差", refund.refundText);
        StandIn.click(refund, R.id.refund_submitBtn);
        waitFor(refund::isFinishing);
        String[] application = server.store.refundApplications.stream().filter(a -> a[1].equals(rre.callId)).findFirst().get();
        assertEquals("CAChatCallRefundDialerApplying", application[0]);
        assertEquals("粗暴无礼貌态度差", application[4]);
        // A successful application also finishes the finish screen underneath.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFourthRefundInADayIsRefusedWithTheRule() {
        // Three earlier applications between the same dialer and picker, under other call ids,
        // fill the daily allowance. The refund link then shows the rule dialog instead of the
        // confirmation.
        for (int i = 0; i < 3; i++) {
            server.store.refundApplications.add(new String[]{"CAChatCallRefundDialerApplying", "old" + i, rre.dialer, rre.picker, "x", ""});
        }
        ConsumeChatFinishActivity screen = finishScreen();
        StandIn.click(screen, R.id.providedialer_finish_refund_tv);
        StandIn.settle();
        Dialog rule = ShadowDialog.getLatestDialog();
        assertEquals("今天的退款次数已用完", ((TextView) rule.findViewById(R.id.alert_msg)).getText().toString());
        // After the refusal the link is still clickable.
        assertTrue(screen.findViewById(R.id.providedialer_finish_refund_tv).isClickable());
    }
}
