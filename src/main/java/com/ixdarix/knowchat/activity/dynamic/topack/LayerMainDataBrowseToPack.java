/*
 * Parses the module-list reply in two passes. The first pass reads the header (ReturnFlag,
 * IsHandle, HandleEvent) after every Moudle block is stripped out. The second pass matches each
 * Moudle block in turn and reads its own fields with its MemberAlbum blocks stripped. Those albums
 * become that module's member list.
 */
package com.ixdarix.knowchat.activity.dynamic.topack;

import com.ixdarix.knowchat.activity.dynamic.entity.MemberAlbum;
import com.ixdarix.knowchat.activity.dynamic.entity.Moudle;
import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 私人订制模块列表应答：是否可点（IsHandle）、不可点时的事件（HandleEvent）与各模块
 */
public class LayerMainDataBrowseToPack {

    /**
     * The pattern is non-greedy with DOTALL, so blocks spanning several lines still match, and two
     * adjacent modules give two matches rather than one.
     */
    private static final Pattern MOUDLE = Pattern.compile("<Moudle>(.*?)</Moudle>", Pattern.DOTALL);

    public String returnFlag = "";
    public String isHandle = "";
    public String handleEvent = "";
    public final List<Moudle> moudles = new ArrayList<>();

    /**
     * This is a prefix test: "#SUCCESS#" and any longer flag starting with it pass, while the
     * empty default fails.
     */
    public boolean isSuccess() {
        return returnFlag.startsWith("#SUCCESS#");
    }

    public static LayerMainDataBrowseToPack parse(String xml) {
        LayerMainDataBrowseToPack pack = new LayerMainDataBrowseToPack();
        String head = xml == null ? "" : xml.replaceAll("(?s)<Moudle>.*?</Moudle>", "");
        Map<String, String> f = PackXml.fields(head);
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.isHandle = f.getOrDefault("IsHandle", "");
        pack.handleEvent = f.getOrDefault("HandleEvent", "");
        // A null reply yields no modules.
        Matcher m = MOUDLE.matcher(xml == null ? "" : xml);
        while (m.find()) {
            String body = m.group(1);
            Map<String, String> mf = PackXml.fields(body.replaceAll("(?s)<MemberAlbum>.*?</MemberAlbum>", ""));
            Moudle moudle = new Moudle();
            moudle.setSubMoudleName(mf.getOrDefault("SubMoudleName", ""));
            moudle.setDetailID(mf.getOrDefault("DetailID", ""));
            moudle.setFiled1(mf.getOrDefault("Filed1", ""));
            moudle.setPeopleNum(mf.getOrDefault("PeopleNum", ""));
            moudle.setMemberAlbums(MemberAlbum.listFrom(body));
            pack.moudles.add(moudle);
        }
        return pack;
    }
}
