/*
 * Holds a news message and an image string; the no-argument constructor sets both to "", and the
 * other stores its arguments unchanged, null included.
 */
package com.cynono.kcjtrain.model;

public class ModelNews {
	private String message, str_image;

	public ModelNews() {
		message = "";
		str_image = "";
	}

	public ModelNews(String message, String str_image) {
		this.message = message;
		this.str_image = str_image;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStr_image() {
		return str_image;
	}

	public void setStr_image(String str_image) {
		this.str_image = str_image;
	}

}
