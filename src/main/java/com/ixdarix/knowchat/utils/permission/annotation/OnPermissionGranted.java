/*
 * Runtime-retained marker for the method to run once every requested permission is granted; the
 * request code may be set through either element.
 */
package com.ixdarix.knowchat.utils.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限全部授予后调用：请求码写作 value 或 requestCode
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnPermissionGranted {
    /**
     * Both elements default to -1, so an element left unset reads as -1.
     */
    int value() default -1;

    int requestCode() default -1;
}
