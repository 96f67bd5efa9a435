/*
 * Value object for a home section; equality and the hash both use the title and the key.
 */
package com.ixdarix.knowchat.bean;

/**
 * 首页分区：标题与分区键；标题与键都相同即为同一分区
 */
public class HomeTabBean {

    private final String title;
    private final int key;

    public HomeTabBean(String title, int key) {
        this.title = title;
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public int getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HomeTabBean)) {
            return false;
        }
        HomeTabBean other = (HomeTabBean) o;
        return key == other.key && title.equals(other.title);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares. For example, title hash 10 and key 2
        // give 10*31+2 = 312, so equal tabs share a hash.
        return title.hashCode() * 31 + key;
    }
}
