/*
 * Carries four text values as a Parcelable; describeContents reports no special objects such as
 * file descriptors.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Withdraw implements Parcelable {

	public String firstText = "";
	public String secondText = "";
	public String thirdText = "";
	public String fourthText = "";

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {

	}
}
