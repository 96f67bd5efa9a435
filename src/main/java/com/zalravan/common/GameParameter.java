/*
 * Parcelable set of ids, URL and red-packet countdown for an in-call H5 game, passed between
 * screens through an Intent.
 */
package com.zalravan.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通话中 H5 小游戏的参数
 */
public class GameParameter implements Parcelable {

    public String callId = "";
    public String roomId = "";
    public String typeCode = "";
    public String sourceId = "";
    public String gameId = "";
    public String gameUrl = "";
    public String senderId = "";
    public String receiverId = "";
    public String oppositeUserId = "";
    public String oppositeIconImage = "";
    /** 第几秒开出幸运红包，0 表示没有 */
    public int redPacketCountDown;

    public GameParameter() {
    }

    /**
     * Ten strings are read in order, then the int. The order must match writeToParcel field for
     * field.
     */
    protected GameParameter(Parcel in) {
        callId = in.readString();
        roomId = in.readString();
        typeCode = in.readString();
        sourceId = in.readString();
        gameId = in.readString();
        gameUrl = in.readString();
        senderId = in.readString();
        receiverId = in.readString();
        oppositeUserId = in.readString();
        oppositeIconImage = in.readString();
        redPacketCountDown = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        dest.writeString(roomId);
        dest.writeString(typeCode);
        dest.writeString(sourceId);
        dest.writeString(gameId);
        dest.writeString(gameUrl);
        dest.writeString(senderId);
        dest.writeString(receiverId);
        dest.writeString(oppositeUserId);
        dest.writeString(oppositeIconImage);
        dest.writeInt(redPacketCountDown);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GameParameter> CREATOR = new Creator<GameParameter>() {
        @Override
        public GameParameter createFromParcel(Parcel in) {
            return new GameParameter(in);
        }

        @Override
        public GameParameter[] newArray(int size) {
            return new GameParameter[size];
        }
    };
}
