package com.tencent.street.map.basemap;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcelable point with two integer coordinates,
 * xCoord and yCoord.
 */
public class GeoPoint implements Parcelable{
	public static final Parcelable.Creator CREATOR = new GeoPointCreator();
	private int xCoord;
	private int yCoord;
	
	public GeoPoint(int x, int y) {
		this.xCoord = x;
		this.yCoord = y;
	}
	
	private GeoPoint(Parcel in) {
		this.xCoord = in.readInt();
		this.yCoord = in.readInt();
	}

	// Package-visible entry point for the parcel creator.
	GeoPoint(Parcel in, byte unused) {
		this(in);
	}

	public final int getXCoord() {
		return xCoord;
	}

	public final int getYCoord() {
		return yCoord;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
    /**
     * Equality compares both coordinates exactly; hashCode is derived from the same coordinates, so
     * equal points land in the same hash bucket.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof GeoPoint) {
            GeoPoint geoPoint = (GeoPoint) o;
            return xCoord == geoPoint.xCoord &&
                    yCoord == geoPoint.yCoord;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return 31 * xCoord + yCoord;
    }

    @Override
    public String toString() {
        // Produces "x,y", e.g. (3, -7) gives "3,-7".
        return xCoord + "," + yCoord;
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order must match the Parcel constructor, which reads xCoord then yCoord; swapping
		// either side silently transposes the coordinates.
		dest.writeInt(this.xCoord);
		dest.writeInt(this.yCoord);
	}
}
