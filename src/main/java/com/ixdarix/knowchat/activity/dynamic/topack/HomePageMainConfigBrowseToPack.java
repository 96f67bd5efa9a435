/*
 * Parses the home-page config reply. ReturnFlag and ReturnText are read from the whole reply. Each
 * MainConfig element then becomes a MainConfigPack in reply order, with absent tags set to empty
 * strings.
 */
package com.ixdarix.knowchat.activity.dynamic.topack;

import com.ixdarix.knowchat.activity.dynamic.entity.MainConfigPack;
import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页模块配置应答
 */
public class HomePageMainConfigBrowseToPack {

    /**
     * Unlike the other packs, these are read with get and no default, so they are null when the
     * tag is absent.
     */
    public String returnFlag;
    public String returnText;
    private final List<MainConfigPack> mainConfigPacks = new ArrayList<>();

    /**
     * Returns the pack's own list, not a copy.
     */
    public List<MainConfigPack> getMainConfigPacks() {
        return mainConfigPacks;
    }

    public static HomePageMainConfigBrowseToPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        HomePageMainConfigBrowseToPack pack = new HomePageMainConfigBrowseToPack();
        pack.returnFlag = f.get("ReturnFlag");
        pack.returnText = f.get("ReturnText");
        for (Map<String, String> item : PackXml.items(xml, "MainConfig")) {
            MainConfigPack config = new MainConfigPack();
            config.setMainID(item.getOrDefault("MainID", ""));
            config.setMoudleCode(item.getOrDefault("MoudleCode", ""));
            config.setMoudleName(item.getOrDefault("MoudleName", ""));
            config.setMoudleType(item.getOrDefault("MoudleType", ""));
            config.setJumpURL(item.getOrDefault("JumpURL", ""));
            config.setMoudleImage(item.getOrDefault("MoudleImage", ""));
            pack.mainConfigPacks.add(config);
        }
        return pack;
    }
}
