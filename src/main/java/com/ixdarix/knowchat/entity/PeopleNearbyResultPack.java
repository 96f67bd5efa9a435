/*
 * Parses a nearby-people reply into its flag, its text and one NearbyPeopleInfo for each Person
 * element.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 附近的人应答：返回标记与文字、这一页的人
 */
public class PeopleNearbyResultPack {

    public String returnFlag = "";
    public String returnText = "";
    public List<NearbyPeopleInfo> people = new ArrayList<>();

    public boolean isSuccess() {
        return returnFlag.startsWith("#SUCCESS#");
    }

    public static PeopleNearbyResultPack parse(String xml) {
        PeopleNearbyResultPack pack = new PeopleNearbyResultPack();
        // Person blocks are removed before the top-level fields are read, so the map holds only
        // the reply's own tags. The greedy pattern drops everything from the first <Person> to the
        // last </Person>.
        Map<String, String> f = PackXml.fields(xml.replaceAll("(?s)<Person>.*</Person>", ""));
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        for (Map<String, String> item : PackXml.items(xml, "Person")) {
            pack.people.add(NearbyPeopleInfo.from(item));
        }
        return pack;
    }
}
