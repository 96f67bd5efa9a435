/*
 * Turns a song-search reply into two lists of resources, one filled from SongResource elements and
 * one from SingerResource elements, plus the top-level ReturnFlag and ReturnText. parse builds the
 * object in one pass: it reads the flat fields first, then calls read once per tag, and each call
 * appends one Resource per element.
 */
package com.ixdarix.knowchat.network.topack;

import com.ixdarix.knowchat.bean.ResourceListBean;
import com.ixdarix.knowchat.network.PackXml;

import java.io.Serializable;
import java.util.Map;

/**
 * 搜索歌曲的应答：SongResource 为歌名匹配的歌曲，SingerResource 为歌手匹配的歌曲
 */
public class SoundResourceSearchToPack implements Serializable {

    public String returnFlag = "";
    public String returnText = "";
    private final ResourceListBean songResult = new ResourceListBean();
    private final ResourceListBean singerResult = new ResourceListBean();

    public ResourceListBean getSongResult() {
        return songResult;
    }

    public ResourceListBean getSingerResult() {
        return singerResult;
    }

    public static SoundResourceSearchToPack parse(String xml) {
        SoundResourceSearchToPack pack = new SoundResourceSearchToPack();
        Map<String, String> fields = PackXml.fields(xml);
        pack.returnFlag = fields.getOrDefault("ReturnFlag", "");
        pack.returnText = fields.getOrDefault("ReturnText", "");
        read(xml, "SongResource", pack.songResult);
        read(xml, "SingerResource", pack.singerResult);
        return pack;
    }

    /**
     * Adds to the given list instead of replacing it, so each call appends one Resource per tag
     * element. Any child tag missing from an element becomes an empty string.
     */
    private static void read(String xml, String tag, ResourceListBean list) {
        for (Map<String, String> item : PackXml.items(xml, tag)) {
            ResourceListBean.Resource resource = new ResourceListBean.Resource();
            resource.resourceID = item.getOrDefault("ResourceID", "");
            resource.resourceName = item.getOrDefault("ResourceName", "");
            resource.singerName = item.getOrDefault("SingerName", "");
            resource.resourceUrl = item.getOrDefault("ResourceUrl", "");
            list.getResources().add(resource);
        }
    }
}
