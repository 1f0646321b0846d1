/*
 * Draws no map and has no gestures. animateCamera writes the update's text into the first row at
 * once, unlike Google Maps, which moves the camera over time.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Google Maps' GoogleMap, which can't be had here. It keeps the camera and the
 * markers and shows them as rows: the first row is the camera, then one row a marker (its icon
 * and title), whose tap
 * fires the OnInfoWindowClickListener. With my-location on, each fix of the device's
 * LocationManager goes to the OnMyLocationChangeListener.
 */
public class GoogleMap {
	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	final LinearLayout rows;
	private final TextView camera;
	private final LocationManager locationManager;
	private OnMyLocationChangeListener myLocationListener;
	private OnInfoWindowClickListener infoWindowListener;
	private final LocationListener fixes = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (myLocationListener != null) {
				myLocationListener.onMyLocationChange(location);
			}
		}
	};

	GoogleMap(Context context) {
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		camera = new TextView(context);
		rows.addView(camera);
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, fixes);
		} else {
			locationManager.removeUpdates(fixes);
		}
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		myLocationListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowListener = listener;
	}

	public void animateCamera(CameraUpdate update) {
		camera.setText(update.toString());
	}

	/** Removes every marker; the camera stays. */
	public void clear() {
		rows.removeViews(1, rows.getChildCount() - 1);
	}

	public Marker addMarker(MarkerOptions options) {
		final Marker marker = new Marker(options);
		TextView row = new TextView(rows.getContext());
		row.setText(marker.getTitle());
		// Reads options.icon without a check, so a marker with no icon throws NullPointerException
		// here, unlike Google Maps, which draws its default marker.
		row.setCompoundDrawablesWithIntrinsicBounds(options.icon.resourceId, 0, 0, 0);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoWindowListener != null) {
					infoWindowListener.onInfoWindowClick(marker);
				}
			}
		});
		rows.addView(row);
		return marker;
	}
}
