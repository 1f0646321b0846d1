package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' BitmapDescriptor: the drawable a marker shows. */
public final class BitmapDescriptor {
	/**
	 * Exposed as a public id, which Google Maps' BitmapDescriptor does not offer.
	 */
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
