/*
 * Holds the string fields of one station list row, among them no_ka, kaname, relasi, kelas, waktu
 * and four colour values. The full constructor copies each argument unless it is null or the text
 * "null", keeping "" in that case, so rows built this way return no null from their getters. The
 * setters copy values without that check.
 */
package com.cynono.kcjtrain.model;

public class ModelLst_Stasiun {
	private String no_ka = "", kaname = "", relasi = "", kelas = "", waktu = "",
			colorbg = "", colortext = "", colorImg = "", color = "";

	public ModelLst_Stasiun() {
		no_ka = "";
		kaname = "";
		relasi = "";
		kelas = "";
		waktu = "";
		colorbg = "";
		colortext = "";
		colorImg = "";
		color = "";
	}

	/**
	 * Each field is filtered on its own, e.g. kaname passed as "null" becomes "" while a real
	 * kelas value passed in the same call is kept.
	 */
	public ModelLst_Stasiun(String no_ka, String kaname, String relasi,
			String kelas, String waktu, String colorbg, String colortext,
			String colorImg, String color) {
		if (no_ka != null && !no_ka.equals("null"))
			this.no_ka = no_ka;
		if (kaname != null && !kaname.equals("null"))
			this.kaname = kaname;
		if (relasi != null && !relasi.equals("null"))
			this.relasi = relasi;
		if (kelas != null && !kelas.equals("null"))
			this.kelas = kelas;
		if (waktu != null && !waktu.equals("null"))
			this.waktu = waktu;
		if (colorbg != null && !colorbg.equals("null"))
			this.colorbg = colorbg;
		if (colortext != null && !colortext.equals("null"))
			this.colortext = colortext;
		if (colorImg != null && !colorImg.equals("null"))
			this.colorImg = colorImg;
		if (color != null && !color.equals("null"))
			this.color = color;
	}

	public String getNo_ka() {
		return no_ka;
	}

	/**
	 * Stores the value as given, null included.
	 */
	public void setNo_ka(String no_ka) {
		this.no_ka = no_ka;
	}

	public String getKaname() {
		return kaname;
	}

	public void setKaname(String kaname) {
		this.kaname = kaname;
	}

	public String getRelasi() {
		return relasi;
	}

	public void setRelasi(String relasi) {
		this.relasi = relasi;
	}

	public String getKelas() {
		return kelas;
	}

	public void setKelas(String kelas) {
		this.kelas = kelas;
	}

	public String getWaktu() {
		return waktu;
	}

	public void setWaktu(String waktu) {
		this.waktu = waktu;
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
