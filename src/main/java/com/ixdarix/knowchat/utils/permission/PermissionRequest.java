/*
 * Builds a runtime permission request for an activity and routes the outcome to annotated methods
 * on the host by request code. request() finds the missing permissions and either calls the
 * granted handlers at once or asks the system. The host must forward its
 * onRequestPermissionsResult to the static method here. That method chooses granted, never-ask or
 * denied and calls every matching public no-argument method by reflection.
 */
package com.ixdarix.knowchat.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionDenied;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionGranted;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionNeverAsk;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请：结果按请求码调用宿主中以 OnPermissionGranted / OnPermissionDenied / OnPermissionNeverAsk 注解的方法
 */
public class PermissionRequest {

    private final Activity activity;
    /**
     * Stays 0 if requestCode is never called.
     */
    private int requestCode;
    /**
     * Empty by default, so request() with no permissions set calls the granted handlers at once.
     */
    private String[] permissions = new String[0];

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionRequest permissions(String... permissions) {
        // The passed array is kept as it is, not copied.
        this.permissions = permissions;
        return this;
    }

    /** 已全部授予时直接调用授予方法，否则向系统申请 */
    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Activity.checkSelfPermission is available from API 23.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            invoke(activity, OnPermissionGranted.class, requestCode);
        } else {
            // Only the missing permissions are requested, so grantResults in the callback cover
            // just those.
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    /** 由宿主的 onRequestPermissionsResult 转来 */
    public static void onRequestPermissionsResult(Activity host, int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults counts as not granted.
        boolean granted = grantResults.length > 0;
        boolean neverAsk = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // A denied permission for which shouldShowRequestPermissionRationale is false
                // marks the whole result as never-ask.
                if (Build.VERSION.SDK_INT >= 23 && !host.shouldShowRequestPermissionRationale(permissions[i])) {
                    neverAsk = true;
                }
            }
        }
        if (granted) {
            invoke(host, OnPermissionGranted.class, requestCode);
        } else if (!neverAsk || !invoke(host, OnPermissionNeverAsk.class, requestCode)) {
            invoke(host, OnPermissionDenied.class, requestCode);
        }
    }

    /** 调用宿主中带该注解且请求码相同的方法，有调用时为 true */
    private static boolean invoke(Object host, Class<? extends Annotation> type, int requestCode) {
        boolean called = false;
        // getMethods lists only public methods, including inherited ones. Each match is called
        // with no arguments, so a handler that takes parameters makes invoke throw
        // IllegalArgumentException.
        for (Method method : host.getClass().getMethods()) {
            Annotation annotation = method.getAnnotation(type);
            if (annotation != null && codeOf(annotation) == requestCode) {
                try {
                    method.invoke(host);
                    called = true;
                } catch (ReflectiveOperationException e) {
                    // An exception thrown inside a handler arrives wrapped in
                    // InvocationTargetException and is rethrown unchecked.
                    throw new IllegalStateException(e);
                }
            }
        }
        return called;
    }

    private static int codeOf(Annotation annotation) {
        int value;
        int code;
        if (annotation instanceof OnPermissionGranted) {
            value = ((OnPermissionGranted) annotation).value();
            code = ((OnPermissionGranted) annotation).requestCode();
        } else if (annotation instanceof OnPermissionDenied) {
            value = ((OnPermissionDenied) annotation).value();
            code = ((OnPermissionDenied) annotation).requestCode();
        } else {
            value = ((OnPermissionNeverAsk) annotation).value();
            code = ((OnPermissionNeverAsk) annotation).requestCode();
        }
        // value wins over requestCode unless it is -1. For example, value 5 gives 5, and value -1
        // with requestCode 3 gives 3.
        return value != -1 ? value : code;
    }
}
