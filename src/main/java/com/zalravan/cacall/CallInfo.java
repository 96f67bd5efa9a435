/*
 * Parcelable bundle of call fields passed between screens. The parcel constructor reads fields in
 * exactly the order writeToParcel writes them: 35 strings, then four ints, then the long chatId.
 * Adding, removing or reordering a field must change both lists the same way, or every later field
 * is read shifted.
 */
package com.zalravan.cacall;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 抢聊通话信息：本人、对方、价格与匹配参数，在抢聊各界面间传递
 */
public class CallInfo implements Parcelable {

    public String callId;
    public String memberId;
    public String nickName;
    public String iconImage;
    public String callType;
    public String pickerId;
    public String pickerNickName;
    public String pickerIconImage;
    public String pickerTitleLevel;
    public String callIdentifySwitch;
    public String dialerId;
    public String platform;
    public String typeCode;
    public String typeName;
    public String gameUrl;
    public String subjectImage;
    public String chatType;
    public String chatGender;
    public String callChannel;
    public String gameCallId;
    public String callerRole;
    public String orderID;
    public String callNo;
    public String peerIconImage;
    public String freeCallDuration;
    public String acquireExtra;
    public String age;
    public String gender;
    public String location;
    public String onlineStatus;
    public String chatCoinCard;
    public String giftChatCoinCard;
    public String networkGift;
    public String subChannel;
    public String mainChannel;
    /**
     * Defaults of 0, 0, 4 and 30 apply only to objects built with the no-argument constructor;
     * unparcelling overwrites them with the written values.
     */
    public int price = 0;
    public int chatPrice = 0;
    public int avatarSwitchRate = 4;
    public int matchTimeout = 30;
    /** 云信通话编号 */
    public long chatId;

    /**
     * Leaves every string null and chatId 0.
     */
    public CallInfo() {
    }

    /**
     * Parcel's readString returns null for a string written as null, so null fields survive the
     * round trip.
     */
    protected CallInfo(Parcel in) {
        callId = in.readString();
        memberId = in.readString();
        nickName = in.readString();
        iconImage = in.readString();
        callType = in.readString();
        pickerId = in.readString();
        pickerNickName = in.readString();
        pickerIconImage = in.readString();
        pickerTitleLevel = in.readString();
        callIdentifySwitch = in.readString();
        dialerId = in.readString();
        platform = in.readString();
        typeCode = in.readString();
        typeName = in.readString();
        gameUrl = in.readString();
        subjectImage = in.readString();
        chatType = in.readString();
        chatGender = in.readString();
        callChannel = in.readString();
        gameCallId = in.readString();
        callerRole = in.readString();
        orderID = in.readString();
        callNo = in.readString();
        peerIconImage = in.readString();
        freeCallDuration = in.readString();
        acquireExtra = in.readString();
        age = in.readString();
        gender = in.readString();
        location = in.readString();
        onlineStatus = in.readString();
        chatCoinCard = in.readString();
        giftChatCoinCard = in.readString();
        networkGift = in.readString();
        subChannel = in.readString();
        mainChannel = in.readString();
        // The ints come after all 35 strings; reading them any earlier would read string data as
        // numbers.
        price = in.readInt();
        chatPrice = in.readInt();
        avatarSwitchRate = in.readInt();
        matchTimeout = in.readInt();
        // chatId is read last with readLong, matching the final writeLong.
        chatId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must stay in step with the matching read in the parcel constructor.
        dest.writeString(callId);
        dest.writeString(memberId);
        dest.writeString(nickName);
        dest.writeString(iconImage);
        dest.writeString(callType);
        dest.writeString(pickerId);
        dest.writeString(pickerNickName);
        dest.writeString(pickerIconImage);
        dest.writeString(pickerTitleLevel);
        dest.writeString(callIdentifySwitch);
        dest.writeString(dialerId);
        dest.writeString(platform);
        dest.writeString(typeCode);
        dest.writeString(typeName);
        dest.writeString(gameUrl);
        dest.writeString(subjectImage);
        dest.writeString(chatType);
        dest.writeString(chatGender);
        dest.writeString(callChannel);
        dest.writeString(gameCallId);
        dest.writeString(callerRole);
        dest.writeString(orderID);
        dest.writeString(callNo);
        dest.writeString(peerIconImage);
        dest.writeString(freeCallDuration);
        dest.writeString(acquireExtra);
        dest.writeString(age);
        dest.writeString(gender);
        dest.writeString(location);
        dest.writeString(onlineStatus);
        dest.writeString(chatCoinCard);
        dest.writeString(giftChatCoinCard);
        dest.writeString(networkGift);
        dest.writeString(subChannel);
        dest.writeString(mainChannel);
        dest.writeInt(price);
        dest.writeInt(chatPrice);
        dest.writeInt(avatarSwitchRate);
        dest.writeInt(matchTimeout);
        dest.writeLong(chatId);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * CREATOR is the static field Android's Parcelable mechanism uses to rebuild objects, e.g.
     * when reading one back from an Intent extra.
     */
    public static final Creator<CallInfo> CREATOR = new Creator<CallInfo>() {
        @Override
        public CallInfo createFromParcel(Parcel in) {
            return new CallInfo(in);
        }

        @Override
        public CallInfo[] newArray(int size) {
            // Only allocates the array; every element stays null.
            return new CallInfo[size];
        }
    };
}
