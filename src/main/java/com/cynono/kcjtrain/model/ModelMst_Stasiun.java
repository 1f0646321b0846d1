/*
 * Pairs a station id and name with a Google Maps LatLng built from latitude and longitude.
 * toString returns the name, so adapters that display items through toString show the station
 * name.
 */
package com.cynono.kcjtrain.model;

import com.google.android.gms.maps.model.LatLng;

public class ModelMst_Stasiun {
	private String id_Stasiun, stasiun;
	private LatLng position;

	/**
	 * Leaves position null, so toLatLng on an object built this way returns null.
	 */
	public ModelMst_Stasiun() {
		id_Stasiun = "";
		stasiun = "";
	}

	public ModelMst_Stasiun(String id_Stasiun, String stasiun,
			double latitude, double longitude) {
		this.id_Stasiun = id_Stasiun;
		this.stasiun = stasiun;
		this.position = new LatLng(latitude, longitude);
	}

	public String getId_Stasiun() {
		return id_Stasiun;
	}

	public void setId_Stasiun(String id_Stasiun) {
		this.id_Stasiun = id_Stasiun;
	}

	public String getStasiun() {
		return stasiun;
	}

	public void setStasiun(String stasiun) {
		this.stasiun = stasiun;
	}

	@Override
	public String toString() {
		return this.stasiun;
	}

	public LatLng toLatLng() {
		return this.position;
	}

}
