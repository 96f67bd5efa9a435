/*
 * Part of the back-end stand-in: what the call ports (CallPorts) keep — calls and their state,
 * reported statuses, call logs, reports, evaluations, in-call notes, gifts and grab-chat matches.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CallData {

    /** One call: parties, kind, channel, state and money. */
    public static class Record {
        public String id;
        public String dialer;
        public String picker;
        /** Video or Audio */
        public String type = "Video";
        /** Provide, NIM (offer) or CA */
        public String channel = "Provide";
        /** Dialing, Talking, Refused, Busy, Ended */
        public String status = "Dialing";
        public int price;
        public long answeredAt;
        public int tolledMinutes;
        public int duration;
        public int cost;
        public boolean cardReceived;
    }

    public final Map<String, Record> calls = new LinkedHashMap<>();

    /** Call notices waiting for the message core to hand them to a member's app: {memberID, notice XML}. */
    public final List<String[]> notices = new ArrayList<>();

    /** Statuses members reported for incoming calls: {callID, status}. */
    public final List<String[]> statuses = new ArrayList<>();

    /** Call logs uploaded: {port, callID, action or status, duration}. */
    public final List<String[]> logs = new ArrayList<>();

    /** Reports: {port, callID, reporter role or type, reason, record file}. */
    public final List<String[]> reports = new ArrayList<>();

    /** Evaluations: {callID, dialer, picker, score}. */
    public final List<String[]> evaluations = new ArrayList<>();

    /** In-call notes: {callID, from, to, content}. */
    public final List<String[]> notes = new ArrayList<>();

    /** Gifts given: {sourceID, from, to, giftID, giftName}. */
    public final List<String[]> gifts = new ArrayList<>();

    /** Quick phrases sent in calls: {from, to, text}. */
    public final List<String[]> xyqs = new ArrayList<>();

    /** In-call game results: {callID, duration, sender, receiver}. */
    public final List<String[]> gameResults = new ArrayList<>();

    /** Grab-chat matches by call id: {memberID, chatType, chatGender, price, state, pickerID}. */
    public final Map<String, String[]> matches = new LinkedHashMap<>();

    /** Report reasons offered. */
    public final List<String> reportItems = new ArrayList<>(Arrays.asList("色情低俗", "辱骂骚扰", "诈骗", "其他"));

    /** In-call activity config: second of the rating pop-up (-1 none), its switch, the exit tip and its switch. */
    public int scorePopUpTime = 60;
    public String scoringPopUpSwitch = "OFF";
    public String popUpTips = "";
    public String popUpTipSwitch = "OFF";

    /** Game offered with offer (NIM) calls, "" for none. */
    public String gameUrl = "";
    /** Second of the lucky red packet in calls, 0 for none. */
    public int redPacketTime;
}
