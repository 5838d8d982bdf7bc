package com.eldero.android.product.base.traffic.lbsStreet;

import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

/**
 * The marker overlay LBSStreetFragment gives the street view (none is set: the view shows no
 * markers).
 */
public class CustomerOverlay extends ItemizedOverlay {
}
