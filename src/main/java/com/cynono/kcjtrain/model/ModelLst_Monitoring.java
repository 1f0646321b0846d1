/*
 * Holds the string fields of one list row, including three colour strings and a prediction. The
 * full constructor stores each argument only when it is neither null nor the literal text "null";
 * otherwise the field keeps its empty-string default. Getters therefore return no null for objects
 * built that way. The setters have no such check and store whatever they receive.
 */
package com.cynono.kcjtrain.model;

public class ModelLst_Monitoring {
	private String noka = "";
	private String tujuan = "";
	private String posisi = "";
	private String jalur = "";
	private String colorbg = "";
	private String colortext = "";
	private String scount = "";
	private String imgColor = "";
	private String color = "";
	private String prediksi = "";

	/**
	 * Reassigns the same empty strings the field initialisers already set, giving an all-empty
	 * row.
	 */
	public ModelLst_Monitoring() {
		noka = "";
		tujuan = "";
		posisi = "";
		jalur = "";
		colorbg = "";
		colortext = "";
		scount = "";
		imgColor = "";
		color = "";
		prediksi = "";
	}

	public ModelLst_Monitoring(String noka, String tujuan, String posisi,
			String jalur, String colorbg, String colortext, String scount,
			String imgColor, String color, String prediksi) {
		// The literal "null" is treated like a real null, e.g. passing "null" for noka leaves
		// getNoka() returning "".
		if (noka != null && !noka.equals("null"))
			this.noka = noka;
		if (tujuan != null && !tujuan.equals("null"))
			this.tujuan = tujuan;
		if (posisi != null && !posisi.equals("null"))
			this.posisi = posisi;
		if (jalur != null && !jalur.equals("null"))
			this.jalur = jalur;
		if (colorbg != null && !colorbg.equals("null"))
			this.colorbg = colorbg;
		if (colortext != null && !colortext.equals("null"))
			this.colortext = colortext;
		if (scount != null && !scount.equals("null"))
			this.scount = scount;
		if (imgColor != null && !imgColor.equals("null"))
			this.imgColor = imgColor;
		if (color != null && !color.equals("null"))
			this.color = color;
		if (prediksi != null && !prediksi.equals("null"))
			this.prediksi = prediksi;
	}

	public String getNoka() {
		return noka;
	}

	/**
	 * Unlike the constructor, accepts null and "null" unchanged.
	 */
	public void setNoka(String noka) {
		this.noka = noka;
	}

	public String getTujuan() {
		return tujuan;
	}

	public void setTujuan(String tujuan) {
		this.tujuan = tujuan;
	}

	public String getPosisi() {
		return posisi;
	}

	public void setPosisi(String posisi) {
		this.posisi = posisi;
	}

	public String getJalur() {
		return jalur;
	}

	public void setJalur(String jalur) {
		this.jalur = jalur;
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

	public String getScount() {
		return scount;
	}

	public void setScount(String scount) {
		this.scount = scount;
	}

	public String getImgColor() {
		return imgColor;
	}

	public void setImgColor(String imgColor) {
		this.imgColor = imgColor;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getPrediksi() {
		return prediksi;
	}

	public void setPrediksi(String prediksi) {
		this.prediksi = prediksi;
	}

}
