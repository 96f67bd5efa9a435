/*
 * Stand-in for the hot-fix check library (com.midust.sophix_check_lib), not served: keeps the
 * loaded patch version and the last patch status code and reports that status to registered
 * callbacks. No patch server is reached here, so a query finds no new patch.
 */
package com.midust.sophix_check_lib.manager;

import java.util.ArrayList;
import java.util.List;

public class SophixCheckManager {

    /** 收到补丁状态 */
    public interface Callback {
        void onPatchStatus(String status);
    }

    private static final SophixCheckManager instance = new SophixCheckManager();

    private String version = "";
    private String status = "";
    private final List<Callback> callbacks = new ArrayList<>();

    public static SophixCheckManager getInstance() {
        return instance;
    }

    /** 已加载的补丁版本，没有补丁时为 "" */
    public synchronized String getVersion() {
        return version;
    }

    /** 记下补丁状态并通知已登记的回调 */
    public void setStatus(String status) {
        List<Callback> targets;
        synchronized (this) {
            this.status = status;
            targets = new ArrayList<>(callbacks);
        }
        for (Callback callback : targets) {
            callback.onPatchStatus(status);
        }
    }

    /** 登记回调，并立即告知当前状态 */
    public void registerCallback(Callback callback) {
        String current;
        synchronized (this) {
            callbacks.add(callback);
            current = status;
        }
        callback.onPatchStatus(current);
    }

    /** 查询新补丁：没有补丁服务，查不到新补丁，版本不变 */
    public synchronized void queryPatch() {
    }
}
