/*
 * Plain holder for one home-page module config entry, filled field by field from the MainConfig
 * elements of the config reply. Every field starts as an empty string, so a getter returns null
 * only if a setter was given null.
 */
package com.ixdarix.knowchat.activity.dynamic.entity;

/**
 * 首页模块配置的一项：代码 1 推荐、2 城市、3 活跃、4 新人、5 私人订制
 */
public class MainConfigPack {

    /**
     * The code, name, type, jump URL and image are kept as the raw strings from the reply, with no
     * parsing or checking here.
     */
    private String mainID = "";
    private String moudleCode = "";
    private String moudleName = "";
    private String moudleType = "";
    private String jumpURL = "";
    private String moudleImage = "";

    public String getMainID() {
        return mainID;
    }

    public void setMainID(String mainID) {
        this.mainID = mainID;
    }

    public String getMoudleCode() {
        return moudleCode;
    }

    public void setMoudleCode(String moudleCode) {
        this.moudleCode = moudleCode;
    }

    public String getMoudleName() {
        return moudleName;
    }

    public void setMoudleName(String moudleName) {
        this.moudleName = moudleName;
    }

    public String getMoudleType() {
        return moudleType;
    }

    public void setMoudleType(String moudleType) {
        this.moudleType = moudleType;
    }

    public String getJumpURL() {
        return jumpURL;
    }

    public void setJumpURL(String jumpURL) {
        this.jumpURL = jumpURL;
    }

    public String getMoudleImage() {
        return moudleImage;
    }

    public void setMoudleImage(String moudleImage) {
        this.moudleImage = moudleImage;
    }
}
