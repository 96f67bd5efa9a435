/*
 * Holds one payment's id, name, amount and time, all as text, and each starts as an empty string
 * rather than null.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Payment  implements Parcelable {
	public Payment(){
		
	}
	
	public String paymentId = "";
	public String paymentName = "";
	public String paymentAmount = "";
	public String paymentTime = "";
	
	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		
	}
}
