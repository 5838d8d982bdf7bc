package com.tencent.street.map.basemap;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a GeoPoint from a parcel written by GeoPoint.writeToParcel.
 */
class GeoPointCreator implements Parcelable.Creator<GeoPoint> {

	public GeoPoint createFromParcel(Parcel in) {
		// The parcel is read through GeoPoint's own constructor, in the order writeToParcel wrote
		// it.
		return new GeoPoint(in, (byte) 0);
	}

	public GeoPoint[] newArray(int size) {
		return new GeoPoint[size];
	}
}
