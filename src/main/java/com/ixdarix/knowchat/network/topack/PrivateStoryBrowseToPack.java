/*
 * Parses the emotion story reply into its return flag and one EmotionStoryBean per PrivateStory
 * element, built from StoryName and StoryFlag, each "" when missing.
 */
package com.ixdarix.knowchat.network.topack;

import com.ixdarix.knowchat.bean.EmotionStoryBean;
import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.Map;

/**
 * 情感故事查询的应答
 */
public class PrivateStoryBrowseToPack {

    public String returnFlag = "";
    private final ArrayList<EmotionStoryBean> privateStorys = new ArrayList<>();

    public static PrivateStoryBrowseToPack parse(String xml) {
        PrivateStoryBrowseToPack pack = new PrivateStoryBrowseToPack();
        // Only ReturnFlag is read from the top-level fields; ReturnText is not kept.
        pack.returnFlag = PackXml.fields(xml).getOrDefault("ReturnFlag", "");
        for (Map<String, String> item : PackXml.items(xml, "PrivateStory")) {
            pack.privateStorys.add(new EmotionStoryBean(item.getOrDefault("StoryName", ""), item.getOrDefault("StoryFlag", "")));
        }
        return pack;
    }

    public boolean isSuccess() {
        // Prefix match, so extra text after "#SUCCESS#" still counts as success.
        return returnFlag.startsWith("#SUCCESS#");
    }

    public ArrayList<EmotionStoryBean> getPrivateStorys() {
        return privateStorys;
    }
}
