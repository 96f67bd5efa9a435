/*
 * Wraps a single hidden flag for a module's display setting, fixed at construction.
 */
package com.ixdarix.knowchat.bean;

/**
 * 模块显示设置：是否隐藏
 */
public class ModuleShowBean {

    private final boolean hide;

    public ModuleShowBean(boolean hide) {
        this.hide = hide;
    }

    public boolean isHide() {
        return hide;
    }
}
