/*
 * Checks that UploadKnowCallLogService sends call records stored through MessageDao to the server
 * and then deletes them locally. Each test inserts CallRecord rows, starts the service with action
 * HANG and the call id, and polls until queryCACallLogs returns nothing for that id. It then reads
 * server.store.calls.logs, whose string arrays hold the log kind at index 0, the call id at index
 * 1 and the duration at index 3.
 */
package com.ixdarix.knowchat.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.entity.CallRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UploadKnowCallLogTest {

    @Test
    public void storedCallLogsAreSentAfterAHangUpAndDropped() {
        StandInServer server = StandIn.server();
        MessageDao dao = MessageDao.getInstance(RuntimeEnvironment.getApplication());
        CallRecord record = new CallRecord();
        // nanoTime gives each run a fresh call id, so lookups by id do not match rows left by
        // other runs.
        record.callId = "K" + System.nanoTime();
        record.callerRole = "Dialer";
        record.memberId = "m1";
        record.callStatus = "DialHang";
        record.duration = 75;
        dao.insertCallRecord(record);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadKnowCallLogService.class)
                .putExtra("action", UploadKnowCallLogService.HANG).putExtra("callID", record.callId);
        Robolectric.buildService(UploadKnowCallLogService.class, intent).create().startCommand(0, 1);

        // An empty local query means the record was sent and dropped.
        StandIn.waitFor(() -> dao.queryCACallLogs(record.callId).isEmpty());
        String[] log = server.store.calls.logs.stream().filter(l -> l[1].equals(record.callId)).findFirst().get();
        assertEquals("KnowCallHangVerify", log[0]);
        // The duration of 75 set on the record must arrive as the string 75.
        assertEquals("75", log[3]);
        // After a hang-up, no log for this call may be of a Touch kind.
        assertTrue(server.store.calls.logs.stream().noneMatch(l -> l[1].equals(record.callId) && l[0].contains("Touch")));
    }

    @Test
    public void twoCallsStartedWithinTheDelayAreEachSentOnce() {
        StandInServer server = StandIn.server();
        MessageDao dao = MessageDao.getInstance(RuntimeEnvironment.getApplication());
        // Two distinct ids, both stored as Picker records with status PickHang and no duration
        // set.
        String[] calls = {"K1" + System.nanoTime(), "K2" + System.nanoTime()};
        for (String callId : calls) {
            CallRecord record = new CallRecord();
            record.callId = callId;
            record.callerRole = "Picker";
            record.memberId = "m1";
            record.callStatus = "PickHang";
            dao.insertCallRecord(record);
        }

        // One service instance receives both starts back to back, with start ids 1 and 2, so the
        // second arrives within the service's delay.
        ServiceController<UploadKnowCallLogService> service = Robolectric.buildService(UploadKnowCallLogService.class).create();
        for (int i = 0; i < calls.length; i++) {
            service.withIntent(new Intent().putExtra("action", UploadKnowCallLogService.HANG).putExtra("callID", calls[i])).startCommand(0, i + 1);
        }

        StandIn.waitFor(() -> dao.queryCACallLogs(calls[0]).isEmpty() && dao.queryCACallLogs(calls[1]).isEmpty());
        // Settles after both rows are gone, so a late duplicate upload would still show in the
        // counts below.
        StandIn.settle();
        for (String callId : calls) {
            assertEquals(1, server.store.calls.logs.stream().filter(l -> l[1].equals(callId)).count());
        }
    }
}
