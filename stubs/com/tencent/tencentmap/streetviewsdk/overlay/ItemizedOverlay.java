/*
 * Stand-in for the Tencent street view SDK's marker overlay type, which no registry serves. The
 * stand-in draws no markers.
 */
package com.tencent.tencentmap.streetviewsdk.overlay;

public abstract class ItemizedOverlay {
}
