// A plain stand-in for Google's map renderer (it needs Google Play services, which these machines lack).
package com.google.android.gms.maps.model;

/**
 * A marker icon: here only the default pin in one hue.
 */
public class BitmapDescriptor {

	public final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
