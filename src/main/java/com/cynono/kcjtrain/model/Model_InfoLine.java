/*
 * Holds one line-status row, fixed at construction: the line's name, its status text and its
 * colour word.
 */
package com.cynono.kcjtrain.model;

/**
 * One row of the line-status list: line name, its status text and its colour word (merah, biru,
 * hijau, orange or cokelat).
 */
public class Model_InfoLine {
	private String line, info, color;

	public Model_InfoLine(String line, String info, String color) {
		this.line = line;
		this.info = info;
		this.color = color;
	}

	public String getLine() {
		return line;
	}

	public String getInfo() {
		return info;
	}

	public String getColor() {
		return color;
	}

}
