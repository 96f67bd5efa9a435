/*
 * Plain serializable holder for one subject type, with every field defaulting to an empty string.
 */
package com.ixdarix.knowchat.entity;

import java.io.Serializable;

/**
 * 陪聊题目（H5 小游戏）：类型编号、名称、游戏地址与封面
 */
public class SubjectType implements Serializable {
    public String typeCode = "";
    public String typeName = "";
    public String gameUrl = "";
    public String subjectImage = "";
}
