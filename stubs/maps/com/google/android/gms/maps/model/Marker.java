package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' Marker. */
public final class Marker {
	private final String title;

	/**
	 * Copies only the title, where Google Maps' Marker also reports its position and snippet.
	 */
	public Marker(MarkerOptions options) {
		this.title = options.title;
	}

	public String getTitle() {
		return title;
	}
}
