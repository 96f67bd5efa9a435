/*
 * One VIP package row filled by the config reply parser. selected is never set by the parser and
 * starts false.
 */
package com.ixdarix.knowchat.entity;

/**
 * VIP 套餐配置
 */
public class VipPayPackageConfig {
    public String months = "";
    public String price = "";
    public String originalPrice = "";
    public String payTypeSlogan = "";
    public String weiXinPayShow = "";
    public boolean selected;
}
