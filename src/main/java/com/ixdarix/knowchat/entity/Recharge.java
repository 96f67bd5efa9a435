/*
 * Holds one recharge's id, name, amount and time, all as text, and each starts as an empty string
 * rather than null.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Recharge  implements Parcelable {
	public Recharge(){
		
	}
	
	public String rechargeId = "";
	public String rechargeName = "";
	public String rechargeAmount = "";
	public String rechargeTime = "";
	
	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		
	}
}
