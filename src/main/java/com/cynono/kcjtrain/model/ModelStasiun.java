/*
 * Application subclass holding a process-wide list of stations; the list is null until
 * setList_Station is called, and the setter keeps the caller's list reference.
 */
package com.cynono.kcjtrain.model;

import android.app.Application;

import java.util.List;

public class ModelStasiun extends Application {
	private List<ModelMst_Stasiun> List_Station;

	public List<ModelMst_Stasiun> getList_Station() {
		return List_Station;
	}

	public void setList_Station(List<ModelMst_Stasiun> list_Station) {
		List_Station = list_Station;
	}
}
