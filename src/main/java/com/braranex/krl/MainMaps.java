/*
 * Shows a Google map and lists nearby stations on it. When the view is created, the camera centres
 * on the last known location from the enabled providers. After that, each my-location fix
 * recentres the camera and marks the stations within 2000 m of it. The station list is shared
 * through the application object. Tapping a marker's info window opens MainRealMonitoring for the
 * station whose toString() equals the marker title. The inflated layout is held in a static field
 * and reused by later instances.
 */
package com.braranex.krl;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynono.kcjtrain.method.GoogleMapV2Direction;
import com.cynono.kcjtrain.model.ModelMst_Stasiun;
import com.cynono.kcjtrain.model.ModelStasiun;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class MainMaps extends Fragment implements GoogleMap.OnMyLocationChangeListener{

	GoogleMapV2Direction md;
	GoogleMap mMap;
	/**
	 * Static, so one inflated layout outlives each fragment instance and is reused by the next
	 * one.
	 */
	private static View view;
	public LatLng curloc;
	List<ModelMst_Stasiun> LIST;
	private Context context;
	private TextView Title;
	ModelMst_Stasiun Stasiun;
	ModelStasiun modelStasiun;

	ActionBar actionBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// A view kept from an earlier instance is first detached from its old parent, because a
		// view can have only one parent.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		// If inflation throws InflateException, the exception is ignored and the earlier static
		// view is returned unchanged.
		try {
			
			view = inflater.inflate(R.layout.map, container, false);

		} catch (InflateException e) {
		}
		
		actionBar = getActivity().getActionBar();
		actionBar.setIcon(R.drawable.ic_transparent);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE| 
				ActionBar.DISPLAY_SHOW_HOME);
		actionBar.setDisplayHomeAsUpEnabled(true);
		

		md = new GoogleMapV2Direction();
		// The map comes from the MapFragment registered in the fragment manager under R.id.fap.
		mMap = ((MapFragment) this.getFragmentManager().findFragmentById(R.id.fap)).getMap();
		mMap.setMyLocationEnabled(true);
		// From here on, each my-location fix calls onMyLocationChange below.
		mMap.setOnMyLocationChangeListener(this);
		modelStasiun = (ModelStasiun) getActivity().getApplication();
		// The application object must be a ModelStasiun; its station list is also read by the
		// info-window handler and onMyLocationChange.
		LIST = modelStasiun.getList_Station();
		
		mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			
			@Override
			public void onInfoWindowClick(Marker mark) {
				// The loop does not stop at a match: each station whose toString() equals the
				// marker title commits its own replace transaction with a back-stack entry.
				for(int z = 0 ; z < LIST.size() ; z++){
					String title = LIST.get(z).toString();
					if(title.equals(mark.getTitle())){
						MainRealMonitoring frag_detail = new MainRealMonitoring(LIST.get(z));
						getFragmentManager().beginTransaction().replace(R.id.frame_container, frag_detail).addToBackStack(null).commit();
					}
				}
			}
		});
		
		// Centres the camera on a cached fix before the my-location layer reports any.
		cameraCenter();
		
		return view;
	}
	
	private void updateWithNewLocation(Location location) {
		
	}

	private final LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			updateWithNewLocation(location);
			curloc = new LatLng(location.getLatitude(),location.getLongitude());
			
		}

		@Override
		public void onProviderDisabled(String provider) {
			updateWithNewLocation(null);
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	private void cameraCenter() {
		double[] gpsPos = getGPS();
		// When getGPS finds no fix, both entries keep Java's default 0.0 and the camera moves to
		// that point.
		LatLng gpsLatLng = new LatLng(gpsPos[0], gpsPos[1]);
		if (gpsLatLng != null) {
			// Zoom level 13 is also used for every later fix in onMyLocationChange.
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(gpsLatLng, 13));
		}
	}

	private double[] getGPS() {
		final double[] gps = new double[2];
		LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		// getProviders(true) returns only enabled providers; if there are none, the loop below
		// does not run and l stays null.
		List<String> providers = lm.getProviders(true);

		/*
		 * Loop over the providers backwards and stop at the first last known location
		 */
		Location l = null;

		for (int i = providers.size() - 1; i >= 0; i--) {
			// getLastKnownLocation returns a cached fix without requesting a new one, and may
			// return null.
			l = lm.getLastKnownLocation(providers.get(i));
			if (l != null)
				break;
		}

		if (l != null) {
			gps[0] = l.getLatitude();
			gps[1] = l.getLongitude();
		}
		return gps;
	}

	/**
	 * Each fix recentres the camera at zoom 13 and replaces the markers with the nearby stations.
	 * LocationMap is reused as a scratch Location so that distanceTo can be called for each station.
	 */
	@Override
	public void onMyLocationChange(Location location) {
		Location LocationMap = new Location("target");
		LatLng Location_Array [] = new LatLng[LIST.size()];
		LatLng MyCurrent =  new LatLng (location.getLatitude(),location.getLongitude());
		mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(MyCurrent , 13));
		// clear removes every marker, so only the stations near the latest fix stay marked.
		mMap.clear();

		for(int i = 0 ; i < LIST.size() ; i++){
			Location_Array [i] = LIST.get(i).toLatLng();
			LocationMap.setLatitude(LIST.get(i).toLatLng().latitude);
			LocationMap.setLongitude(LIST.get(i).toLatLng().longitude);
			// distanceTo gives metres, so the 2000 test keeps stations under 2 km: a station 1500
			// m away gets a marker, one 2500 m away does not.
			float distance = location.distanceTo(LocationMap);
			if(distance < 2000){
				// The marker title is getStasiun(), which the info-window handler compares with
				// each station's toString().
				mMap.addMarker(new MarkerOptions().position(LIST.get(i).toLatLng()).title(LIST.get(i).getStasiun())
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.maps_marker)));
				
			}
		}
		
		
	}
	
}
