/*
 * Runtime-retained marker for the method to run when a permission is denied with "don't ask again"
 * checked; the request code may be set through either element.
 */
package com.ixdarix.knowchat.utils.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限被拒绝且勾选了不再询问后调用（没有此方法时调用 OnPermissionDenied 的方法）：请求码写作 value 或 requestCode
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnPermissionNeverAsk {
    /**
     * Both elements default to -1, so an element left unset reads as -1.
     */
    int value() default -1;

    int requestCode() default -1;
}
