/*
 * Runs the app's single activity, which hosts every screen in frame_container and loads the
 * station list in the background when it starts. onCreate shows MainHome, then starts
 * Stasiun_Task, which POSTs for the stations, stores them on the application object as
 * ModelStasiun and only then fills the navigation list. Each navigation pick turns its row
 * position into a SCREENS class and swaps that fragment in on the back stack. The options menu
 * toggles the navigation list, opens the profile and legal pages, and keeps the time-estimate flag
 * in shared preferences for the monitoring screen to read.
 */
package com.braranex.krl;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.cynono.kcjtrain.method.HttpPostMethod;
import com.cynono.kcjtrain.method.MethodSupport;
import com.cynono.kcjtrain.method.NativeMethod;
import com.cynono.kcjtrain.model.ModelMst_Stasiun;
import com.cynono.kcjtrain.model.ModelStasiun;
import com.cynono.warrant.MainDisclaimer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Launcher. Shows MainHome, loads the station list into ModelStasiun, then offers the screens in
 * a navigation list that the action bar's home button shows and hides.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * The screens in the order of R.array.nav_drawer_items.
	 */
	private static final Class<?>[] SCREENS = { MainHome.class, MainRealMonitoringList.class,
			MainSchedule.class, MainFare.class, MainMaps.class, MainRouteMap.class, MainTwitter.class };
	/**
	 * The navigation list, shown and hidden by the home button and hidden again after each pick.
	 * It has no adapter, and so no rows, until Stasiun_Task finishes.
	 */
	ListView list_slidermenu;
	/**
	 * Preferences file and key that hold the time-estimate flag. The flag reads as false until the
	 * menu item is first checked.
	 */
	private String prefsTimeEst = "shared_time";
	private String KEY_TIMEEST = "key_timeest";
	SharedPreferences shared_timeest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getActionBar().setHomeButtonEnabled(true);
		// Opened here because onCreateOptionsMenu reads the flag, and the menu is only built after
		// onCreate.
		shared_timeest = getSharedPreferences(prefsTimeEst, MODE_PRIVATE);
		list_slidermenu = (ListView) findViewById(R.id.list_slidermenu);
		list_slidermenu.setOnItemClickListener(this);
		// A recreated activity keeps the screens the fragment manager restored.
		if (savedInstanceState == null) {
			// MainHome is not put on the back stack, so back from the first picked screen returns
			// to it, and back from MainHome leaves the activity.
			getFragmentManager().beginTransaction().replace(R.id.frame_container, new MainHome()).commit();
		}
		// NativeMethod.stationInfo supplies the URL, which reaches doInBackground as urls[0].
		new Stasiun_Task().execute(NativeMethod.stationInfo(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes SCREENS, so SCREENS, nav_drawer_items and nav_drawer_icons must
		// stay in the same order. Fragment.instantiate builds the screen through its no-argument
		// constructor.
		Fragment screen = Fragment.instantiate(this, SCREENS[position].getName());
		// On the back stack, so back returns to the screen shown before this pick.
		getFragmentManager().beginTransaction().replace(R.id.frame_container, screen)
				.addToBackStack(null).commit();
		list_slidermenu.setVisibility(View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// Each time the menu is built, the checkable item takes its state from the stored flag.
		menu.findItem(R.id.time_estimate).setChecked(shared_timeest.getBoolean(KEY_TIMEEST, false));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			list_slidermenu.setVisibility(list_slidermenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
		case R.id.update_profile:
			startActivity(new Intent(this, UpdateProfile.class));
			return true;
		case R.id.license_agreement:
			// MainDisclaimer picks the page from the "tag" extra. 1, 2 and 3 load the license,
			// privacy and disclaimer URLs, in that order.
			return showDisclaimer("1");
		case R.id.privacy_policy:
			return showDisclaimer("2");
		case R.id.disclaimer_waranties:
			return showDisclaimer("3");
		case R.id.time_estimate:
			// Read by MainRealMonitoring when it opens: time-estimate rows while checked.
			item.setChecked(!item.isChecked());
			// Written after the flip, so the stored value matches the tick the user now sees.
			// commit writes it synchronously, before the handler returns.
			shared_timeest.edit().putBoolean(KEY_TIMEEST, item.isChecked()).commit();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private boolean showDisclaimer(String tag) {
		startActivity(new Intent(this, MainDisclaimer.class).putExtra("tag", tag));
		return true;
	}

	/**
	 * android:onClick in layout_maproute resolves on this activity; the route map zooms.
	 */
	public void zoomIn(View v) {
		((MainRouteMap) getFragmentManager().findFragmentById(R.id.frame_container)).zoomIn(v);
	}

	/**
	 * Same routing as zoomIn. The cast needs MainRouteMap to be the fragment in frame_container
	 * when the button is clicked.
	 */
	public void zoomOut(View v) {
		((MainRouteMap) getFragmentManager().findFragmentById(R.id.frame_container)).zoomOut(v);
	}

	/**
	 * Fetches the stations into ModelStasiun, then fills the navigation, so no screen that reads
	 * the list opens before it is set. A failed fetch sets an empty list and shows the alert.
	 */
	private class Stasiun_Task extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			// No form fields. HttpPostMethod.POST returns "" on any failure.
			return HttpPostMethod.POST(urls[0], new ArrayList<NameValuePair>());
		}

		@Override
		protected void onPostExecute(String result) {
			// Starts empty, so setList_Station below always receives a list, even when the fetch
			// or the parse fails.
			List<ModelMst_Stasiun> stations = new ArrayList<ModelMst_Stasiun>();
			try {
				// The bytes are encoded and the result decoded with the charset named by
				// R.string.lang.
				String res = new String(NativeMethod.readResponse(MainActivity.this,
						result.getBytes(getString(R.string.lang)), result.length()), getString(R.string.lang));
				// NativeMethod.get supplies the key of the station array.
				JSONArray data = new JSONObject(res).getJSONArray(NativeMethod.get(MainActivity.this));
				for (int i = 0; i < data.length(); i++) {
					JSONObject station = data.getJSONObject(i);
					// getString and getDouble throw when a key is missing. If entry 5 lacks "lat",
					// entries 0 to 4 are kept, the loop stops and the alert shows.
					stations.add(new ModelMst_Stasiun(station.getString("id"), station.getString("name"),
							station.getDouble("lat"), station.getDouble("lng")));
				}
			} catch (Exception e) {
				// No early return: the list and the navigation are still set after the alert.
				MethodSupport.AlertDialog(MainActivity.this);
			}
			((ModelStasiun) getApplication()).setList_Station(stations);

			// The icons share a position with the titles, so row 2 shows the icon at index 2 of
			// nav_drawer_icons.
			final TypedArray icons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
			list_slidermenu.setAdapter(new ArrayAdapter<String>(MainActivity.this, R.layout.drawer_list_item,
					R.id.title, getResources().getStringArray(R.array.nav_drawer_items)) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View row = super.getView(position, convertView, parent);
					((ImageView) row.findViewById(R.id.icon)).setImageResource(icons.getResourceId(position, 0));
					return row;
				}
			});
		}
	}
}
