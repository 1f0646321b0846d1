/*
 * Pairs an ad's title with its decoded image for Adapter_Advertise.
 */
package com.cynono.kcjtrain.model;

import android.graphics.Bitmap;

/**
 * One ad of the home screen pager: its title and its image, fetched before the pager shows it.
 */
public class Model_Advertise {
	private String title;
	/**
	 * May be null when the fetched bytes could not be decoded.
	 */
	private Bitmap image;

	public Model_Advertise(String title, Bitmap image) {
		this.title = title;
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public Bitmap getImage() {
		return image;
	}

}
