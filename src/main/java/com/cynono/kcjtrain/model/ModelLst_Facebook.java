/*
 * Holds one post's name, message and creation time, fixed at construction and read back through
 * getters.
 */
package com.cynono.kcjtrain.model;

/**
 * One page post: author name, message and created_time in the form
 * "yyyy-MM-dd'T'HH:mm:ssZ" (UTC), which Adapter_Facebook turns into local time.
 */
public class ModelLst_Facebook {
	/**
	 * Set only in the constructor; there are no setters.
	 */
	private String name, message, created_time;

	public ModelLst_Facebook(String name, String message, String created_time) {
		this.name = name;
		this.message = message;
		this.created_time = created_time;
	}

	public String getName() {
		return name;
	}

	public String getMessage() {
		return message;
	}

	public String getCreated_time() {
		return created_time;
	}

}
