/*
 * Holds one receipt's id, name, amount and time, all as text, and each starts as an empty string
 * rather than null.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Receipt  implements Parcelable {
	public Receipt(){
		
	}
	
	public String receiptId = "";
	public String receiptName = "";
	public String receiptAmount = "";
	public String receiptTime = "";
	
	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		
	}
}
