/*
 * Package-private Parcelable.Creator that rebuilds a ProvideChatIssueToPack from eight strings in
 * a fixed order followed by one serialized ProvideChatInfo.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 按 writeToParcel 的顺序读回发售聊天的应答
 */
class ProvideChatIssueToPackCreator implements Parcelable.Creator<ProvideChatIssueToPack> {

    @Override
    public ProvideChatIssueToPack createFromParcel(Parcel source) {
        // Reordering these reads without changing the writer puts strings into the wrong fields.
        // The final readSerializable result is cast to ProvideChatInfo, and a null result stays
        // null.
        ProvideChatIssueToPack pack = new ProvideChatIssueToPack();
        pack.returnFlag = source.readString();
        pack.returnText = source.readString();
        pack.resultFlag = source.readString();
        pack.resultText = source.readString();
        pack.memberId = source.readString();
        pack.chatId = source.readString();
        pack.dynamicId = source.readString();
        pack.auditFlag = source.readString();
        pack.provideChatInfo = (ProvideChatInfo) source.readSerializable();
        return pack;
    }

    @Override
    public ProvideChatIssueToPack[] newArray(int size) {
        return new ProvideChatIssueToPack[size];
    }
}
