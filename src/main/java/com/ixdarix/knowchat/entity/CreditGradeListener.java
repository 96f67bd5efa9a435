package com.ixdarix.knowchat.entity;

/**
 * 信用等级检查的结果：pass 为 true 时本人的信用等级够做这项业务（如收费）
 */
public interface CreditGradeListener {
    void onCreditGradeResult(boolean pass);
}
