/*
 * Shows the trains for one station in a time window and opens the per-train screen when a row is
 * tapped. onCreateView reads the station id, both times and the station name from its arguments,
 * and sets a custom action bar with the name as title and a back button. It then starts
 * Jadwal_Stasiun with the URL from NativeMethod.mainSchedule. The task posts the station and times
 * in the background, then on the main thread turns the response into ModelLst_Stasiun rows shown
 * through JadwalAdapter. A tap reads the train number from the row and replaces this fragment with
 * TrainStation on the back stack.
 */
package com.braranex.krl;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynono.kcjtrain.adapter.JadwalAdapter;
import com.cynono.kcjtrain.method.HttpPostMethod;
import com.cynono.kcjtrain.method.MethodSupport;
import com.cynono.kcjtrain.method.NativeMethod;
import com.cynono.kcjtrain.model.ModelLst_Stasiun;
import com.cynono.kcjtrain.sqlite.New_DB_KCJ;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainScheduleDetail extends Fragment implements AdapterView.OnItemClickListener{
	String id_stasiun = "",time_from = "",time_until = "",station_name = "";
	New_DB_KCJ dbhelper;
	ListView list_jadwal;
	ArrayList<ModelLst_Stasiun> lst_stasiun;
	ProgressDialog dialog;
	Context context;
	TextView Title;
	ImageView Back,Reload;
	ActionBar actionBar;
	
	 @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 // The container's context is kept for the NativeMethod calls the task makes later.
		 context = container.getContext();
		 actionBar = getActivity().getActionBar();
		 actionBar.setDisplayHomeAsUpEnabled(true);
		 actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME|ActionBar.DISPLAY_SHOW_CUSTOM);
		 actionBar.setCustomView(R.layout.layout_actionbar_custom);
	     View rootView = inflater.inflate(R.layout.layout_detailschedule, container, false);
	     list_jadwal = (ListView)rootView.findViewById(R.id.list_jadwal);
	     list_jadwal.setOnItemClickListener(this);
	     // A fresh list on every onCreateView, so returning to this screen fills it from the new
	     // request instead of adding to old rows.
	     lst_stasiun = new ArrayList<ModelLst_Stasiun>();
	     dbhelper = new New_DB_KCJ(getActivity());
	     // Arguments carry the four keys put by MainSchedule; without arguments getArguments()
	     // returns null and the next line throws.
	     Bundle args = getArguments();
	     id_stasiun = args.getString("id_stasiun");
	     time_from = args.getString("time_from");
	     time_until = args.getString("time_until");
	     station_name = args.getString("station_name");
	     // These views are found in the activity window, not in rootView.
	     Title = (TextView)getActivity().findViewById(R.id.actionbar_title);
	     Title.setText(station_name);
	     Back = (ImageView)getActivity().findViewById(R.id.back);
	     Back.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v) {
		    	// Pops at once to the previous back-stack entry, which is the search screen when
		    	// this was opened from MainSchedule.
		    	getFragmentManager().popBackStackImmediate();
			}	 
	     });
	     Reload = (ImageView)getActivity().findViewById(R.id.reload);
	     // Hidden here; this screen sets no handler for it.
	     Reload.setVisibility(View.GONE);
	     new Jadwal_Stasiun(id_stasiun,time_from,time_until).execute(
	    		 NativeMethod.mainSchedule(context));
	     return rootView;
	 }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The train number comes from the row's no_ka TextView, so it depends on JadwalAdapter
		// writing that value there.
		String no_ka = ((TextView)view.findViewById(R.id.no_ka)).getText().toString();
		TrainStation trainStation = new TrainStation();
		Bundle bundle = new Bundle();
		bundle.putString("no_ka", no_ka);
		bundle.putString("station_name", station_name);
		bundle.putString("id_stasiun", id_stasiun);			
		trainStation.setArguments(bundle);
		getFragmentManager().beginTransaction()
		.replace(R.id.frame_container, trainStation)
		.addToBackStack(null).commit();
	}
	
	/**
	 * Non-static inner class so it can reach the fragment's dialog, list and context; it keeps its
	 * own copies of the request values.
	 */
	public class Jadwal_Stasiun extends AsyncTask<String, Void, String>{
		String id_stasiun = "";
		String time_from = "";
		String time_until = "";
		
		public Jadwal_Stasiun(String id_stasiun,String time_from,String time_until){
			this.id_stasiun = id_stasiun;
			this.time_from = time_from;
			this.time_until = time_until;
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(getActivity(), getResources().
					getString(R.string.loading_title),
					getResources().getString(R.string.loading_message));
		}

		@Override
		protected String doInBackground(String... urls) {
			
			// Form fields for the POST; the until time is sent under the name time_to.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("station_id", id_stasiun));
			nameValuePairs.add(new BasicNameValuePair("time_from", time_from));
			nameValuePairs.add(new BasicNameValuePair("time_to", time_until));
			// Only the first URL is used.
			return HttpPostMethod.POST(urls[0], nameValuePairs);
		}
		
		@Override
		protected void onPostExecute(String result) {
			// The screen may have been destroyed while the request ran.
			if(getActivity() == null){
				return;
			}
			dialog.dismiss();
			super.onPostExecute(result);
			// A non-empty body is decoded and parsed; an empty one goes to the else branch below.
			if(!result.equals("") && !result.equals(null)){
				try{
					// The body is passed as bytes in the charset named by R.string.lang, and the
					// returned bytes are rebuilt with the same charset.
					String res = new String(NativeMethod.readResponse(context, 
							result.getBytes(getResources().getString(R.string.lang)),
							result.length()),getResources().getString(R.string.lang));
					JSONObject jsonObject = new JSONObject(res);
					// The schedule array is read under the key returned by NativeMethod.get, and
					// each element becomes one row.
					JSONArray data = jsonObject.getJSONArray(NativeMethod.get(context));
					for(int i=0;i<data.length();i++){
						JSONObject jadwal = data.getJSONObject(i);
						// optString gives "" for a missing key, so an incomplete record still adds
						// a row with blank fields.
						String no_ka = jadwal.optString("noka");
						String kaname = jadwal.optString("kaname");
						String relasi = jadwal.optString("relasi");
						String kelas = jadwal.optString("kelas");
						String waktu = jadwal.optString("waktu");
						String colorbg = jadwal.optString("colorbg");
						String colortext = jadwal.optString("colortext");
						String colorImg = jadwal.optString("img");
						String color = jadwal.optString("color");
						lst_stasiun.add(new ModelLst_Stasiun(
							no_ka, kaname,
							relasi,kelas,
							waktu, colorbg,
							colortext,colorImg,
							color));
					}
				}catch (Exception e){
					// Any decode or JSON error shows the alert and returns before an adapter is set,
					// leaving the list blank.
					MethodSupport.AlertDialog(getActivity());
					return;
				}
			}else MethodSupport.AlertDialog(getActivity());
			// Reached after a parse or after the empty-body alert; in the latter case lst_stasiun
			// is still empty and the list shows no rows.
			JadwalAdapter jadwalAdapter = new JadwalAdapter(getActivity(),
					R.layout.adapter_schedule, lst_stasiun);
			list_jadwal.setAdapter(jadwalAdapter);
			
		}
	}
}
