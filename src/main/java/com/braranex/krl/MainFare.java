/*
 * Fragment that lets the user pick a departure and a destination station from two autocomplete
 * fields, then fetches the fares between them and lists them. Picking an item sets station_id or
 * station_id_to. The show button calls onShow, which rejects identical ids and otherwise starts
 * callAsynchronousTask. That method posts a runnable that builds a trackingtask and runs it with
 * the URL from NativeMethod.fare. The task posts both ids as form pairs, passes the reply through
 * NativeMethod.readResponse, parses the JSON array and binds the rows to list_posisi through
 * Adapter_Fare. The flag field is cleared on pause, stop and destroy, set again in onShow, and
 * decides whether doInBackground builds fresh request pairs.
 */
package com.braranex.krl;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.cynono.kcjtrain.adapter.Adapter_Fare;
import com.cynono.kcjtrain.method.AutoCompleteTextViewMethod;
import com.cynono.kcjtrain.method.HttpPostMethod;
import com.cynono.kcjtrain.method.MethodSupport;
import com.cynono.kcjtrain.method.NativeMethod;
import com.cynono.kcjtrain.model.ModelLst_Monitoring;
import com.cynono.kcjtrain.model.ModelMst_Stasiun;
import com.cynono.kcjtrain.model.ModelStasiun;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainFare extends Fragment{
	
	/**
	 * Components
	 */
	AutoCompleteTextViewMethod auto_stasiun, auto_stasiun_to;
	ImageView showall_stasiun, showall_stasiun_to;
	ListView list_posisi;
	ProgressDialog dialog;
	Context context;
	ActionBar actionBar;
	Spinner spin_stasiun;
	List<NameValuePair> nameValuePairs;
	/**
	 * Rows collected by trackingtask.onPostExecute; swapped for a new empty list after each bind
	 * or parse failure, so one request's rows never carry into the next.
	 */
	ArrayList<ModelLst_Monitoring> List_Monitoring;
	/**
	 * One list backs both autocomplete adapters; it comes from the ModelStasiun application
	 * object.
	 */
	List<ModelMst_Stasiun> LIST;
	ModelStasiun modelStasiun;
	private Button fare_show;
	/**
	 * Both start as "", so pressing show before picking either station makes onShow see equal ids
	 * and toast "Same Station".
	 */
	String station_id="", station_id_to="";
	/**
	 * Set true by a departure pick and false by a destination pick; onShow always passes true into
	 * callAsynchronousTask, which overwrites it.
	 */
	boolean current_station=true;
	/**
	 * When false, doInBackground skips rebuilding nameValuePairs and posts whatever that field
	 * already holds, which is null if no request was built yet.
	 */
	private boolean flag = true;
	/**
	 * thread
	 */
	Handler handler;
	/**
	 * Kept so onPause, onStop and onDestroy can interrupt it; its body only posts work to handler.
	 */
	Thread check;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		context = container.getContext();
		View rootView = inflater.inflate(R.layout.layout_fare, container,false);
		List_Monitoring = new ArrayList<ModelLst_Monitoring>();
		
		/**
		 * Station list kept in the Application object
		 */
		modelStasiun = (ModelStasiun) getActivity().getApplication();
		
		/**
		 * MENAMBAHKAN ACTION BAR DI HALAMAN TIKET
		 */
		actionBar = getActivity().getActionBar();
		actionBar.setIcon(R.drawable.ic_transparent);
		auto_stasiun = (AutoCompleteTextViewMethod) rootView.findViewById(R.id.auto_stasiun);
		auto_stasiun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Items are ModelMst_Stasiun because the adapter set in load_autostasiun is built
				// on LIST.
				ModelMst_Stasiun ms =  (ModelMst_Stasiun) parent.getItemAtPosition(position);
				if(station_id !=ms.getId_Stasiun()){
					station_id = ms.getId_Stasiun();
					current_station = true;
				}
				
				// Turns off the show-all mode that the showall_stasiun icon turns on.
				auto_stasiun.setShowingAll(false);
			}
		});
		
		auto_stasiun_to = (AutoCompleteTextViewMethod) rootView.findViewById(R.id.auto_stasiun_to);
		auto_stasiun_to.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ModelMst_Stasiun ms =  (ModelMst_Stasiun) parent.getItemAtPosition(position);
				if(station_id_to !=ms.getId_Stasiun()){
					station_id_to = ms.getId_Stasiun();
					current_station = false;
				}
				auto_stasiun_to.setShowingAll(false);
			}
		});
		
		showall_stasiun = (ImageView) rootView.findViewById(R.id.stasiun_showall);
		showall_stasiun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Show-all mode is set before the text is cleared and the dropdown opened; picking
				// an item turns it off again.
				auto_stasiun.setShowingAll(true);
				auto_stasiun.setText("");
				auto_stasiun.showDropDown();
			}
		});
		
		showall_stasiun_to = (ImageView) rootView.findViewById(R.id.stasiun_showall_to);
		showall_stasiun_to.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				auto_stasiun_to.setShowingAll(true);
				auto_stasiun_to.setText("");
				auto_stasiun_to.showDropDown();
			}
		});
		
		list_posisi = (ListView) rootView.findViewById(R.id.list_posisi);
		fare_show = (Button) rootView.findViewById(R.id.btn_show_fare);
		fare_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShow();
			}
		});
		/**
		 * Load the station list from ModelStasiun into the autocomplete fields
		 */
		load_autostasiun();
		
		return rootView;
	}
	
	/**
	 * Adapters use the platform select_dialog_item row layout; if the application's station list
	 * is empty, both fields offer no suggestions.
	 */
	private void load_autostasiun() {
		LIST = modelStasiun.getList_Station();
		ArrayAdapter<ModelMst_Stasiun> autoAdapter = new ArrayAdapter<ModelMst_Stasiun>(getActivity(),
				android.R.layout.select_dialog_item, LIST);
		auto_stasiun.setAdapter(autoAdapter);
		
		ArrayAdapter<ModelMst_Stasiun> autoAdapter_to = new ArrayAdapter<ModelMst_Stasiun>(getActivity(),
				android.R.layout.select_dialog_item, LIST);
		auto_stasiun_to.setAdapter(autoAdapter_to);
	}
	
	/**
	 * Example: departure "A" and destination "A" only toast; "A" to "B" resets flag so request
	 * pairs are rebuilt, starts the fetch and turns off show-all on both fields.
	 */
	public void onShow(){
		if(station_id.equals(station_id_to)){
			Toast.makeText(context,"Same Station",Toast.LENGTH_LONG).show();
		}else{
			flag = true;
			callAsynchronousTask(station_id,station_id_to,true);
			auto_stasiun.setShowingAll(false);
			auto_stasiun_to.setShowingAll(false);
		}
	}
	
	/**
	 * AsyncTask
	 */
	void callAsynchronousTask(final String station_id, final String station_id_to, boolean current_station){
		// Arguments are copied into fields because the posted runnable reads them back through
		// MainFare.this rather than capturing the parameters.
		handler = new Handler();
		this.station_id = station_id;
		this.station_id_to = station_id_to;
		this.current_station = current_station;
		check = new Thread(){
			@Override
			public void run(){
				handler.post(new Runnable(){
					public void run(){
						try{
							trackingtask performBackgroundTask = new trackingtask(MainFare.this.station_id,
									MainFare.this.station_id_to,MainFare.this.current_station);
							// NativeMethod.fare(context) supplies the URL that doInBackground
							// receives as urls[0].
							performBackgroundTask.execute(NativeMethod.fare(context));
							MainFare.this.current_station = true;
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				});
			}
		};
		// run() is invoked directly, so the post to handler happens on the calling thread and the
		// task starts when that thread's looper handles the message.
		check.run();
	}
	
    @Override
    public void onDestroy() {
        // Interrupting check and clearing flag happen only if a request was ever started.
        if(check!=null){
        	check.interrupt();
        	flag = false;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
    	super.onPause();
   	 	if(check!=null){
        	check.interrupt();
        	flag = false;
   	 	}
    }

	@Override
    public void onStop() {
		super.onStop();
	   	 if(check!=null){
	       	check.interrupt();
	       	flag = false;
		 }
    }
    
    @Override
	public void onStart() {
		super.onStart();
		// Display options are restored on every start; onCreateView sets only the icon.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME|ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	/**
	 * Holds its own copies of the ids taken at construction, so a pick made while the request runs
	 * does not change the posted pair.
	 */
	public class trackingtask extends AsyncTask<String, Void, String> {
    	String station_id="", station_id_to="";
    	boolean current_station=true;
    	
    	public trackingtask(String station_id, String station_id_to, boolean current_station){
    		this.station_id = station_id;
    		this.station_id_to = station_id_to ;
    		this.current_station = current_station;
    	}
		@Override
	    protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in the fragment field; onPostExecute dismisses it only after
			// confirming the fragment still has an activity.
			dialog = ProgressDialog.show(getActivity(), 
					getResources().getString(R.string.loading_title),getResources().getString(R.string.loading_message));
	    }
		@Override
		protected String doInBackground(String... urls) {
			if(flag == true){
				nameValuePairs = new ArrayList<NameValuePair>();
				// Form keys come from string resources, with the departure id under
				// R.string.before and the destination id under R.string.to.
				nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.before),station_id));
				nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.to),station_id_to));
			}
			return HttpPostMethod.POST(urls[0],nameValuePairs);
		}

		@Override
		protected void onPostExecute(String result) {
			// The screen may have been destroyed while the request ran.
			if(getActivity() == null){
				return;
			}
			dialog.dismiss();
			super.onPostExecute(result);
			String res="",noka,tujuan,tarif,posisi;
			int i=0;
			// An empty reply shows an alert and then still reaches the binding below, so the list
			// view is replaced by the empty List_Monitoring.
			if(result.equals("") || result.equals(null) ){
				MethodSupport.AlertDialog(getActivity());
			}
			else{	
				try {
					// Reply bytes use the charset named in R.string.lang both before and after
					// readResponse; the array key comes from NativeMethod.get.
					byte[] jsonposition = NativeMethod.readResponse(context, 
							result.getBytes(getResources().getString(R.string.lang)), result.length());
					res = new String(jsonposition,getResources().getString(R.string.lang));
					JSONObject jsonObject = new JSONObject(res);
					JSONArray data = jsonObject.getJSONArray(NativeMethod.get(context));
					for(i=0;i<data.length();i++)
					{
						JSONObject fare = data.getJSONObject(i);
						noka = fare.optString("km");
						// A JSON null km reads back from optString as the text "null" and is shown
						// as "-"; km 12 and tariff 3000 become "12 km" and "Rp. 3000".
						if(noka.equals("null")){noka = "-";}
						tujuan = fare.optString("station_to_name");
						posisi = fare.optString("station_from_name");
						tarif = fare.optString("tariff");
						
						List_Monitoring.add(new ModelLst_Monitoring(
								noka+" km",
								tujuan,posisi,
								"Rp. "+tarif,
								"#000000", "#000000", null, null, null, null));
					}
				} catch (Exception r) {
					// On a parse failure the list view is left as it was, and the rows parsed so far
					// are dropped.
					List_Monitoring = new ArrayList<ModelLst_Monitoring>();
					return;
				}
			}
			
			// This assigns the task's own field, not the fragment's.
			current_station = true;
			Adapter_Fare Adapterfare = new Adapter_Fare(getActivity(), R.layout.adapter_fare, List_Monitoring);
			list_posisi.setAdapter(Adapterfare);
			// The adapter keeps the filled list; a new one is started for the next request.
			List_Monitoring = new ArrayList<ModelLst_Monitoring>();			        		
		}
	}
}
