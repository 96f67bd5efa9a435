/*
 * Part of the back-end stand-in: the ports only the old launcher and old main screen call (the
 * device address on first start, the channel's new device, the photo certification state by name).
 */
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

final class MainOldPorts {

    private MainOldPorts() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        // the address the app reaches the stand-in on: it only listens on the loopback address
        server.port("GetIP", call -> "127.0.0.1");
        server.port("ChannelDeviceIncrease", call -> {
            Map<String, String> device = new LinkedHashMap<>();
            for (String key : new String[]{"Channel", "DeviceID", "DeviceIP"}) {
                device.put(key, call.get(key));
            }
            store.channelDevices.add(device);
            return Xml.pack("ChannelDeviceIncreaseToPack", "ReturnFlag", "#SUCCESS#");
        });
        server.port("MemberCertQuery", call -> {
            Store.Member m = store.members.get(call.get("MemberID"));
            if (m == null) {
                return Xml.pack("MemberCertQueryToPack", "ReturnFlag", "#FAILURE#$User_None$", "CertState", "");
            }
            return Xml.pack("MemberCertQueryToPack", "ReturnFlag", "#SUCCESS#", "CertState", certName(store.settings(m.id).certState));
        });
    }

    /** The store's states ("0" none, "1" passed, "2" under review, "3" refused) under the names the old screen reads. */
    private static String certName(String state) {
        switch (state) {
            case "1":
                return "Passed";
            case "2":
                return "Waiting";
            case "3":
                return "NotPassed";
            default:
                return "NoCert";
        }
    }
}
