/*
 * Serializable container of song resources. The nested Resource is Serializable too, which
 * serializing the list requires.
 */
package com.ixdarix.knowchat.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一组音频资源（歌曲）：搜索结果中的歌曲列表或歌手列表
 */
public class ResourceListBean implements Serializable {

    public static class Resource implements Serializable {
        public String resourceID = "";
        public String resourceName = "";
        public String singerName = "";
        public String resourceUrl = "";
    }

    private final List<Resource> resources = new ArrayList<>();

    /**
     * Returns the live list and there is no setter, so callers fill it by adding to it.
     */
    public List<Resource> getResources() {
        return resources;
    }
}
