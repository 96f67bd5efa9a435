package com.ixdarix.knowchat.group.vip;

import java.util.Map;

/**
 * SVIP 套餐配置
 */
public class SVipPayPackageConfigBean {

    private String labelIcon = "";
    private String labelText = "";
    private String total_Fee = "";
    private String originalTotal_Fee = "";
    private String isWeiXinShow = "";
    private String payTypeSlogan = "";
    private String monthNum = "";
    private boolean selected;

    static SVipPayPackageConfigBean from(Map<String, String> item) {
        SVipPayPackageConfigBean bean = new SVipPayPackageConfigBean();
        bean.labelIcon = item.getOrDefault("LabelIcon", "");
        bean.labelText = item.getOrDefault("LabelText", "");
        bean.total_Fee = item.getOrDefault("Total_Fee", "");
        bean.originalTotal_Fee = item.getOrDefault("OriginalTotal_Fee", "");
        bean.isWeiXinShow = item.getOrDefault("IsWeiXinShow", "");
        bean.payTypeSlogan = item.getOrDefault("PayTypeSlogan", "");
        bean.monthNum = item.getOrDefault("MonthNum", "");
        return bean;
    }

    public String getLabelIcon() {
        return labelIcon;
    }

    public String getLabelText() {
        return labelText;
    }

    public String getTotal_Fee() {
        return total_Fee;
    }

    public String getOriginalTotal_Fee() {
        return originalTotal_Fee;
    }

    public String getIsWeiXinShow() {
        return isWeiXinShow;
    }

    public String getPayTypeSlogan() {
        return payTypeSlogan;
    }

    public String getMonthNum() {
        return monthNum;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
