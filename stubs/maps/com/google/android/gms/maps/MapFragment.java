package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Google Maps' MapFragment, which can't be had here: its view is the stand-in
 * GoogleMap's list of camera and marker rows.
 */
public class MapFragment extends Fragment {
	private GoogleMap map;

	/**
	 * Never null here, unlike Google Maps, whose getMap gives null until the fragment's map is
	 * ready.
	 */
	public GoogleMap getMap() {
		if (map == null) {
			map = new GoogleMap(getActivity());
		}
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return getMap().rows;
	}
}
