/*
 * Parcelable holder for a login page's result, so it can travel inside an Intent or Bundle.
 * writeToParcel writes state, message, code and bundle, and the Parcel constructor reads them back
 * in that order. A new field must be added to both at the same position.
 */
package com.ixdarix.knowchat.group.login;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录流程中一页交回给上一页的结果：state（3 完善资料，1/2/8/9/4/5 各类错误）、提示、错误码、参数
 */
public class LoginStateAction implements Parcelable {

    private int state;
    private String message;
    private String code;
    private Bundle bundle;

    public LoginStateAction() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. The class's own loader is
     * used so Parcelables stored in the bundle can be rebuilt.
     */
    protected LoginStateAction(Parcel in) {
        state = in.readInt();
        message = in.readString();
        code = in.readString();
        bundle = in.readBundle(getClass().getClassLoader());
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeString(message);
        dest.writeString(code);
        dest.writeBundle(bundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks this up by name to rebuild instances from a parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<LoginStateAction> CREATOR = new Creator<LoginStateAction>() {
        @Override
        public LoginStateAction createFromParcel(Parcel in) {
            return new LoginStateAction(in);
        }

        @Override
        public LoginStateAction[] newArray(int size) {
            return new LoginStateAction[size];
        }
    };
}
