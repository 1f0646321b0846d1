/*
 * Holds one tweet row for TwitterAdapter: name, username, text and time, filled through setters.
 */
package com.cynono.kcjtrain.model;

public class ModelLst_Twitter {
	/**
	 * The defaults are "", so a field that is never set shows as empty text, and the username as
	 * "@" alone.
	 */
	private String name = "", username = "", tweet = "", time = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTweet() {
		return tweet;
	}

	public void setTweet(String tweet) {
		this.tweet = tweet;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
