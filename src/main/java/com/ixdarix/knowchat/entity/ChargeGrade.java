/*
 * Holds a charge grade's name, description and price, all as text, and each starts as an empty
 * string rather than null.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChargeGrade implements Parcelable {
	public ChargeGrade(){
		
	}
	
	public String gradeName = "";
	public String gradeDescription = "";
	public String gradePrice = "";
	
	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
