/*
 * Rebuilds a LoadRecommendInfo from a Parcel by reading its four strings in the order
 * writeToParcel wrote them.
 */
package com.baidu.qqqhb.load;

import android.os.Parcel;
import android.os.Parcelable;

final class LoadRecommendInfoCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(Parcel in) {
		LoadRecommendInfo info = new LoadRecommendInfo();
		info.setBgImg(in.readString());
		info.setXfImg(in.readString());
		info.setXfUrl(in.readString());
		info.setAppDownUrl(in.readString());
		return info;
	}

	@Override
	public final Object[] newArray(int size) {
		// A typed array, so callers can cast the result to LoadRecommendInfo[].
		return new LoadRecommendInfo[size];
	}

}
