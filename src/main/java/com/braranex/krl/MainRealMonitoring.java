/*
 * Shows live train rows for one station by polling a server every 10 seconds. The station comes
 * from the constructor, or from the fragment arguments when the framework recreates the fragment;
 * the auto-complete field switches to another station. Each timer tick runs a trackingtask that
 * posts the station id to the address from NativeMethod.mainRealMonitoring. The task decodes the
 * reply through NativeMethod.readResponse and turns the JSON array into rows. The rows are shown
 * with one of two adapters, chosen by a stored preference. onPause, onStop and onDestroy cancel
 * the timer and clear flag, and onResume restarts polling.
 */
package com.braranex.krl;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynono.kcjtrain.adapter.Adapter_Monitorin_Time_est;
import com.cynono.kcjtrain.adapter.Adapter_Monitoring;
import com.cynono.kcjtrain.method.AutoCompleteTextViewMethod;
import com.cynono.kcjtrain.method.HttpPostMethod;
import com.cynono.kcjtrain.method.MethodSupport;
import com.cynono.kcjtrain.method.NativeMethod;
import com.cynono.kcjtrain.model.ModelLst_Monitoring;
import com.cynono.kcjtrain.model.ModelMst_Stasiun;
import com.cynono.kcjtrain.model.ModelStasiun;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainRealMonitoring extends Fragment implements AdapterView.OnItemClickListener{
	
	/*Variable Declaration*/
	Context context;
	ModelStasiun modelStasiun;
	ProgressDialog dialog;
	/**
	 * The station being polled; callAsynchronousTask and onItemClick overwrite it.
	 */
	String station_id = "";
	/**
	 * While false, the next task shows a progress dialog; the timer runnable sets it to true after
	 * its first run, so later polls are silent.
	 */
	boolean current_station = true;
	ArrayList<ModelLst_Monitoring> List_Monitoring;
	List<ModelMst_Stasiun> LIST;
	List<NameValuePair> nameValuePairs;
	ListView list_posisi;
	Spinner spin_stasiun;
	private TextView Title;
	
	/*---------------------------------------------------------------------*/
	AutoCompleteTextViewMethod auto_stasiun;
	
	Timer timer;
	TimerTask doAsynchronousTask;
	Handler handler;
	/**
	 * The preferences file and key that hold whether the time-estimation row layout is used.
	 */
	private String prefsTimeEst = "shared_time";
	private String KEY_TIMEEST = "key_timeest";
	private boolean timeEstActive = false;
	SharedPreferences shared_timeest;  
	/**
	 * True while polling is live; onPause, onStop and onDestroy set it to false, onResume uses it
	 * to restart, and doInBackground rebuilds the request parameters only while it is true.
	 */
	private boolean flag = true;
	
	/**
	 * Set by the one-argument constructor; rebuilt from the arguments in onCreateView when it is
	 * null.
	 */
	ModelMst_Stasiun Stasiun;	

	
	/**
	 * The framework recreates the fragment through this constructor; the station then comes from
	 * the arguments.
	 */
	public MainRealMonitoring() {
	}

	/**
	 * Stores the id and name in the arguments as well, so a fragment recreated through the empty
	 * constructor can rebuild its station.
	 */
	public MainRealMonitoring(ModelMst_Stasiun stasiun) {
		this.Stasiun = stasiun;
		Bundle args = new Bundle();
		args.putString("id_stasiun", stasiun.getId_Stasiun());
		args.putString("station_name", stasiun.getStasiun());
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Requires a non-null container; this context is later handed to the NativeMethod calls.
		context = container.getContext();
				
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		
		/*Show CustomView in aCtionBar( Layout actionview)*/
		getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
		// The title and the back and reload icons are looked up in the activity after this custom
		// view is set, so this call must come first.
		getActivity().getActionBar().setCustomView(R.layout.layout_actionbar_custom);
		/*---------------------------------------------------------------------------*/
		
		/*Getting Boolean TimeEstiamtion*/
		shared_timeest = getActivity().getSharedPreferences(prefsTimeEst, Context.MODE_PRIVATE);
		// Read once per onCreateView; onPostExecute chooses the adapter from this value.
		timeEstActive = shared_timeest.getBoolean(KEY_TIMEEST, false);
		/*----------------------------------------------------------------------*/
		
		/*Set Title*/
		if (Stasiun == null) {
			// For a recreated fragment, builds the station from the saved id and name, with 0 for
			// both numeric arguments.
			Stasiun = new ModelMst_Stasiun(getArguments().getString("id_stasiun"), getArguments().getString("station_name"), 0, 0);
		}
		Title = (TextView) getActivity().findViewById(R.id.actionbar_title);
		Title.setText(Stasiun.getStasiun());
		/*------------------------------------------------------------------------*/
		
		/*Button Back in ActionBar*/
		ImageView Back = (ImageView) getActivity().findViewById(R.id.back);
		Back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				try {
					// Any exception from popping the back stack is printed and otherwise ignored.
					getFragmentManager().popBackStackImmediate();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		/*-------------------------------------------------------------------------*/
		
		/*Button Reload in ActionBar*/
		ImageView Reload = (ImageView) getActivity().findViewById(R.id.reload);
		Reload.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// callAsynchronousTask stops the old timer and builds a new one. Passing false makes
				// the next fetch show the progress dialog.
				callAsynchronousTask(station_id,false);
				
			}
		});
		/*-----------------------------------------------------------------------*/
		
		View rootView = inflater.inflate(R.layout.layout_real_monitoring, container, false);
		// The rows parsed by each poll are collected here until onPostExecute hands them to an
		// adapter.
		List_Monitoring = new ArrayList<ModelLst_Monitoring>();
		modelStasiun = (ModelStasiun) getActivity().getApplication();
		auto_stasiun = (AutoCompleteTextViewMethod) rootView.findViewById(R.id.auto_stasiun);
		auto_stasiun.setOnItemClickListener(this);
		list_posisi = (ListView) rootView.findViewById(R.id.list_posisi);
		LIST = modelStasiun.getList_Station();
		// The suggestions are the application's station list; picking one calls onItemClick.
		ArrayAdapter<ModelMst_Stasiun> autoAdapter = new ArrayAdapter<ModelMst_Stasiun>(getActivity(),
				android.R.layout.select_dialog_item, LIST);
		auto_stasiun.setAdapter(autoAdapter);
		flag = true;
		station_id = Stasiun.getId_Stasiun();
		// Set to false so that the first fetch after opening shows the progress dialog.
		current_station = false;
		callAsynchronousTask(station_id,current_station);
		auto_stasiun.setShowingAll(false);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		/*Set Title*/
		ModelMst_Stasiun ms = (ModelMst_Stasiun) parent.getItemAtPosition(position);
		Title.setText(ms.getStasiun());
		/*---------------------------------------------------------*/
		
		if(!station_id.equals(ms.getId_Stasiun())){
			station_id = ms.getId_Stasiun();
			current_station = false;
			
			
			
		}
		flag = true;
		// Restarts polling at once for the chosen station.
		callAsynchronousTask(station_id,current_station);
		auto_stasiun.setShowingAll(false);
		
	}
	
	/**
	 * Stops the timer of an earlier call, then builds a new Handler and Timer, so one poll runs at a
	 * time. The task runs at once and then every 10000 ms
	 * on the timer thread. The handler posts each run back to the thread that called this method,
	 * because AsyncTask.execute must be called on the UI thread.
	 */
	void callAsynchronousTask(String stationid,boolean Current_station) {
	    // doAsynchronousTask is non-null whenever timer is, because both are set together below.
	    if(timer != null){
	    	timer.cancel();
	    	doAsynchronousTask.cancel();
	    }
	    handler = new Handler();
	    timer = new Timer();
	    
	    station_id = stationid;
		current_station = Current_station;
	    
	    doAsynchronousTask = new TimerTask() {       
	        @Override
	        public void run() {
	            handler.post(new Runnable() {
	                public void run() {       
	                    try {
	                        // The task copies station_id and current_station when it is built, so
	                        // later changes to these fields do not affect a request already
	                        // running.
	                        new trackingtask(station_id,current_station).execute(NativeMethod.mainRealMonitoring(context));    
	                        // Sets the fragment's field, not the task's copy, so no dialog appears
	                        // from the second run on.
	                        current_station = true;
	                        
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                }
	            });
	        }
	    };
	    // Delay 0 and period 10000 ms; Timer.schedule with a period uses fixed-delay timing, so a
	    // late run pushes back the runs after it.
	    timer.schedule(doAsynchronousTask, 0, 10000); 
	}
	
	/*---------------------------------------------------------------------------------------
	Get Json from Server
	---------------------------------------------------------------------------------------*/
	public class trackingtask extends AsyncTask<String, Void, String> {
		/**
		 * Inside the task, these fields shadow the fragment's fields of the same names.
		 */
		String station_id = "";
		boolean current_station = true;
		
		public trackingtask(String stationid,boolean Current_station) {
			this.station_id = stationid;
			this.current_station = Current_station;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in the fragment's field so that onPostExecute can dismiss it.
			if(!current_station){
				dialog = ProgressDialog.show(getActivity(),
						getResources().getString(R.string.loading_title),
						getResources().getString(R.string.loading_message));
			}
		}

		protected String doInBackground(String... urls) {
			// While flag is false, the previous parameter list is posted again.
			if(flag){
				nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("stasiun_id",station_id));
			}
			// urls[0] is the address from NativeMethod.mainRealMonitoring; the POST runs on the
			// background thread.
			return HttpPostMethod.POST(urls[0],nameValuePairs);
		}

		protected void onPostExecute(String result) {
			// The screen may have been destroyed while the request ran.
			if(getActivity() == null){
				return;
			}
			// Only a task that opened the dialog dismisses it.
			if(!current_station){
				dialog.dismiss();
			}
			super.onPostExecute(result);
			// An empty response shows MethodSupport's alert, then falls through and sets an
			// adapter on the empty List_Monitoring, so the list on screen is cleared.
			if (!result.equals("") && !result.equals(null)) {
				try {
					/*Read response through native method*/
					// The charset is named by R.string.lang, and the same charset decodes the
					// result below.
					byte[] RawData = result.getBytes(getResources().getString(R.string.lang));

					// readResponse receives the string's character count, not the byte array's
					// length.
					String jsonString = new String(NativeMethod.readResponse(context,RawData, result.length()),
							getResources().getString(R.string.lang));
					JSONObject jsonObject = new JSONObject(jsonString);
					// The key of the train array comes from NativeMethod.get.
					JSONArray jsonArray = jsonObject.getJSONArray(NativeMethod.get(context));
					/*--------------------------------------------------------------------------------------------------*/

					/*Getting Parameter Jsonarray*/
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject train = jsonArray.getJSONObject(i);
						// optString returns an empty string for a missing key, so a row with
						// absent fields is still added.
						String noka = train
								.optString("noka");
						String tujuan = train
								.optString("tujuan");
						String posisi = train
								.optString("posisi");
						String jalur = train
								.optString("jalur");
						String colorbg = train
								.optString("colorbg");
						String colortext = train
								.optString("colortext");
						String scount = train
								.optString("scount");
						String imgColor = train
								.optString("img");
						String color = train
								.optString("color");
						String prediksi = train
								.optString("prediksi");
						/*----------------------------------------------------------------------------------------*/

						/*Add Item From Server into ArrayList*/
						List_Monitoring.add(new ModelLst_Monitoring(noka, tujuan, posisi, jalur,colorbg, 
							colortext, scount,imgColor,color,prediksi));
						/*--------------------------------------------------------------------------------------------*/
					}
				} catch (Exception e) {
					Log.d("TES",e.getMessage());
					// On a parse failure the method returns before the adapter is replaced, so the
					// list keeps showing the previous results; the rows parsed so far are dropped.
					List_Monitoring = new ArrayList<ModelLst_Monitoring>();
					return;
				}
			}else{
				MethodSupport.AlertDialog(getActivity());
			}
			// This sets the task's own field, not the fragment's.
			current_station = true;
			/*Call Adapter Using Boolean TimeEstimation*/
			if(timeEstActive){
				Adapter_Monitorin_Time_est Adaptermonitoring = new Adapter_Monitorin_Time_est(getActivity(), R.layout.adapter_real_monitoring_time_estimation, 
						List_Monitoring);
				// The adapter keeps the list just filled; the field then points at a fresh list,
				// so the next poll does not append to the rows on screen.
				list_posisi.setAdapter(Adaptermonitoring);
				List_Monitoring = new ArrayList<ModelLst_Monitoring>();
				
			}else{
				Adapter_Monitoring Adaptermonitoring = new Adapter_Monitoring(getActivity(), R.layout.adapter_real_monitoring, 
						List_Monitoring);
				list_posisi.setAdapter(Adaptermonitoring);
				List_Monitoring = new ArrayList<ModelLst_Monitoring>();
			}
			/*-------------------------------------------------------------------------------------------------*/
			
		}
	}
	/*--------------------------------------------------------------------------------------------
	End Get Json from Server
	-------------------------------------------------------------------------------------------*/
	
	@Override
	public void onDestroy() {
		/*TimerTask*/
		if(timer!=null){
			// Cancelling the timer discards its scheduled runs; purge removes cancelled tasks from
			// its queue.
			timer.cancel();
			timer.purge();
			doAsynchronousTask.cancel();
			// Lets onResume restart polling if the fragment comes back.
			flag = false;
		}
		/*Timertask*/

		
		super.onDestroy();
	}
	
	/*Pause Timer*/
	
	public void onPause(){
		super.onPause();
		
		// Polling stops when the fragment leaves the foreground; onResume restarts it.
		if(timer != null){
			timer.cancel();
			timer.purge();
			doAsynchronousTask.cancel();
			flag = false;
		}
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// flag is false only after onPause or onStop cancelled the polling.
		if(timer != null && !flag){
			flag = true;
			// Restarts with true, so resumed polling shows no progress dialog.
			callAsynchronousTask(station_id,true);
		}
	}
	
	@Override
	public void onStop(){
		super.onStop();
		
		if(timer != null){
			// Same cancellation as in onPause, in case onStop runs without it.
			timer.cancel();
			timer.purge();
			doAsynchronousTask.cancel();
			flag = false;
		}
		
		
	}
}
