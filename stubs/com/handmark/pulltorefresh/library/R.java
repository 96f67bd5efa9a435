/*
 * Stand-in for Android-PullToRefresh's resource ids (com.handmark.pulltorefresh, not served): the
 * ids its list and grid take, declared in the app's res/values/ids_dynamic.xml.
 */
package com.handmark.pulltorefresh.library;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int listview = com.ixdarix.knowchat.R.id.listview;
        public static final int gridview = com.ixdarix.knowchat.R.id.gridview;

        private id() {
        }
    }
}
