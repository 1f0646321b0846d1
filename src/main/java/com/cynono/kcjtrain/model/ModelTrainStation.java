/*
 * Holds a time, a station name and four colour strings for one row. The six-argument constructor
 * replaces null or the text "null" with the "" default, field by field, while the setters store
 * values as given. The fields have package access, so classes in the model package can also read
 * them directly.
 */
package com.cynono.kcjtrain.model;

public class ModelTrainStation {
	String waktu = "", stationname = "", colorbg = "", colortext = "",
			colorImg = "", color = "";

	public ModelTrainStation() {
		waktu = "";
		stationname = "";
		colorbg = "";
		colortext = "";
		colorImg = "";
		color = "";
	}

	/**
	 * For example, passing null for colorImg and "null" for color leaves both getters returning
	 * "", while the other arguments are stored.
	 */
	public ModelTrainStation(String waktu, String stationname, String colorbg,
			String colortext, String colorImg, String color) {
		if (waktu != null && !waktu.equals("null"))
			this.waktu = waktu;
		if (stationname != null && !stationname.equals("null"))
			this.stationname = stationname;
		if (colorbg != null && !colorbg.equals("null"))
			this.colorbg = colorbg;
		if (colortext != null && !colortext.equals("null"))
			this.colortext = colortext;
		if (colorImg != null && !colorImg.equals("null"))
			this.colorImg = colorImg;
		if (color != null && !color.equals("null"))
			this.color = color;
	}

	public String getWaktu() {
		return waktu;
	}

	/**
	 * No null or "null" filtering here.
	 */
	public void setWaktu(String waktu) {
		this.waktu = waktu;
	}

	public String getStationname() {
		return stationname;
	}

	public void setStationname(String stationname) {
		this.stationname = stationname;
	}

	public String getColorbg() {
		return colorbg;
	}

	public void setColorbg(String colorbg) {
		this.colorbg = colorbg;
	}

	public String getColortext() {
		return colortext;
	}

	public void setColortext(String colortext) {
		this.colortext = colortext;
	}

	public String getColorImg() {
		return colorImg;
	}

	public void setColorImg(String colorImg) {
		this.colorImg = colorImg;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

}
