/*
 * Builds a statistics page name from an optional prefix and the page object's simple class name.
 */
package com.ixdarix.knowchat.utils;

/**
 * 统计用的页面名称
 */
public class PageNameUtil {

    /** 前缀加页面的类名，如 "" + "MyWalletActivity" */
    public static String getPageName(String prefix, Object page) {
        // A null prefix counts as empty, so the result is just the class name.
        return (prefix == null ? "" : prefix) + page.getClass().getSimpleName();
    }
}
