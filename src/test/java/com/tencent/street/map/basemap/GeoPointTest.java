/*
 * Writes a GeoPoint to a parcel and reads it back under Robolectric; equality must compare the
 * coordinates, and toString gives x,y with the sign kept.
 */
package com.tencent.street.map.basemap;

import static org.junit.Assert.*;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeoPointTest {

	@Test
	public void readsBackFromAParcel() {
		Parcel p = Parcel.obtain();
		p.writeParcelable(new GeoPoint(3, -7), 0);
		// Rewinds to the start, or the read would begin past the written data.
		p.setDataPosition(0);
		GeoPoint back = p.readParcelable(GeoPoint.class.getClassLoader());
		p.recycle();
		assertEquals(new GeoPoint(3, -7), back);
		assertEquals("3,-7", back.toString());
	}
}
