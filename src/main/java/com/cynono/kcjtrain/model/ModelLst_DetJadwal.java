/*
 * Holds one row of text values for a list: a time, a station name and two colour strings for
 * background and text. Both constructors set all four fields. The four-argument one stores its
 * arguments as given, without replacing null or "null".
 */
package com.cynono.kcjtrain.model;

public class ModelLst_DetJadwal {
	private String waktu, stationname, colorbg, colortext;

	/**
	 * Empty strings keep the getters from returning null for a default row.
	 */
	public ModelLst_DetJadwal() {
		waktu = "";
		stationname = "";
		colorbg = "";
		colortext = "";
	}

	public ModelLst_DetJadwal(String waktu, String stationname, String colorbg,
			String colortext) {
		this.waktu = waktu;
		this.stationname = stationname;
		this.colorbg = colorbg;
		this.colortext = colortext;
	}

	public String getWaktu() {
		return waktu;
	}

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

}
