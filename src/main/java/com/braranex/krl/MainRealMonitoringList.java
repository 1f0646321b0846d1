/*
 * Lists every station in a filterable list. Each change to the text field filters the adapter.
 * Tapping a row opens MainRealMonitoring for that station and puts the transaction on the back
 * stack. The shared custom action bar shows a fixed title and a back icon that pops the back
 * stack, and its reload icon is hidden.
 */
package com.braranex.krl;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynono.kcjtrain.adapter.Adapter_Monitoring_List;
import com.cynono.kcjtrain.model.ModelLst_Monitoring;
import com.cynono.kcjtrain.model.ModelMst_Stasiun;
import com.cynono.kcjtrain.model.ModelStasiun;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class MainRealMonitoringList extends Fragment implements AdapterView.OnItemClickListener{
	
	/*Variable Declaration*/
	Context context;
	ModelStasiun modelStasiun;
	ProgressDialog dialog;
	String station_id = "";
	boolean current_station = true;
	ArrayList<ModelLst_Monitoring> List_Monitoring;
	List<ModelMst_Stasiun> LIST;
	List<NameValuePair> nameValuePairs;
	ListView list_posisi;
	EditText EditStasiun;
	Spinner spin_stasiun;
	private TextView Title;
	ActionBar actionBar;
	Adapter_Monitoring_List AdapterMonitoringList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Requires a non-null container when the view is created.
		context = container.getContext();
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		
		/*Show CustomView in aCtionBar( Layout actionview)*/
		getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
		getActivity().getActionBar().setCustomView(R.layout.layout_actionbar_custom);
		/*---------------------------------------------------------------------------*/
		
		/*Set Title*/
		Title = (TextView) getActivity().findViewById(R.id.actionbar_title);
		// The title is the fixed train_position string, not a station name.
		Title.setText(getActivity().getResources().getString(R.string.train_position));
		/*------------------------------------------------------------------------*/
		
		/*Button Back in ActionBar*/
		ImageView Back = (ImageView) getActivity().findViewById(R.id.back);
		Back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				try {
					getFragmentManager().popBackStackImmediate();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		/*-------------------------------------------------------------------------*/
		
		/*Hide Button Reload in ActionBar*/
		ImageView Reload = (ImageView) getActivity().findViewById(R.id.reload);
		// The reload icon of the shared custom action bar is hidden; this screen fetches nothing.
		Reload.setVisibility(View.GONE);
		/*-----------------------------------------------------------------------*/
		
		View rootView = inflater.inflate(R.layout.layout_real_monitoring_list, container, false);
		List_Monitoring = new ArrayList<ModelLst_Monitoring>();
		modelStasiun = (ModelStasiun) getActivity().getApplication();
		EditStasiun = (EditText) rootView.findViewById(R.id.auto_stasiun);		
		list_posisi = (ListView) rootView.findViewById(R.id.list_posisi);
		LIST = modelStasiun.getList_Station();
		// The adapter gets a copy of LIST, so filtering its items leaves the application's station
		// list unchanged.
		AdapterMonitoringList = new Adapter_Monitoring_List(getActivity(), R.layout.adapter_real_monitoring_list,new ArrayList<ModelMst_Stasiun>(LIST));
		list_posisi.setAdapter(AdapterMonitoringList);
		// Row taps go to onItemClick below.
		list_posisi.setOnItemClickListener(this);
		
		EditStasiun.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit filters with the whole current text; Filter.filter works off the UI
				// thread and publishes its results later.
				AdapterMonitoringList.getFilter().filter(s);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		return rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
				
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The station is taken from the adapter, so the position is looked up in the adapter's
		// current rows rather than in LIST.
		MainRealMonitoring frag_detail = new MainRealMonitoring(AdapterMonitoringList.getItem(position));
		// The content of R.id.frame_container is replaced and a back-stack entry is added, so
		// pressing back returns to this list.
		getFragmentManager().beginTransaction().replace(R.id.frame_container, frag_detail).addToBackStack(null).commit();
		
	}
	
	
}
