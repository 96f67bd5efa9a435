/*
 * Rebuilds an upload reply from a Parcel by reading its six string fields back.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 按 writeToParcel 的顺序读回上传应答
 */
class SaveClipToPackCreator implements Parcelable.Creator<SaveClipToPack> {

    @Override
    public SaveClipToPack createFromParcel(Parcel source) {
        SaveClipToPack pack = new SaveClipToPack();
        // The order must match the writer exactly: flag, text, unid, then the three file
        // addresses. A mismatch quietly puts values into the wrong fields.
        pack.returnFlag = source.readString();
        pack.returnText = source.readString();
        pack.unid = source.readString();
        pack.httpFile = source.readString();
        pack.httpFileTwo = source.readString();
        pack.httpFileThree = source.readString();
        return pack;
    }

    @Override
    public SaveClipToPack[] newArray(int size) {
        return new SaveClipToPack[size];
    }
}
