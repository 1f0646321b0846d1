/*
 * Builds the schedule search screen, which has a station field with a dropdown and two HH:mm time
 * fields, then hands the choice to MainScheduleDetail. onCreateView wires the views and fills the
 * from field with the current time and the until field with one hour later. It also loads the
 * station list held by the Application object into the dropdown. Picking a station stores its id
 * in id_stasiun, and the two time buttons open 24-hour pickers whose listeners rewrite the fields.
 * The show button reads all four values at that moment and replaces this fragment with the detail
 * screen on the back stack.
 */
package com.braranex.krl;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.cynono.kcjtrain.method.AutoCompleteTextViewMethod;
import com.cynono.kcjtrain.model.ModelMst_Stasiun;
import com.cynono.kcjtrain.model.ModelStasiun;

import java.util.Calendar;
import java.util.List;

public class MainSchedule extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	private Button btn_from,btn_until,btn_show;
	private EditText time_from,time_until;
	private AutoCompleteTextViewMethod auto_stasiun;
	private ImageView showall_stasiun;
	List<ModelMst_Stasiun> LIST;
	ModelStasiun modelStasiun;
	String id_stasiun = "";
	/**
	 * Hour/Minute hold the from time and HourUntil/MinuteUntil hold the until time, each kept in
	 * 24-hour form.
	 */
	int Hour,Minute,HourUntil,MinuteUntil;
	ActionBar actionBar;
	
	public MainSchedule(){}
	
     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	 // Kept in a field because onStart adjusts the same action bar each time the fragment
    	 // starts.
    	 actionBar = getActivity().getActionBar();
     	 actionBar.setIcon(R.drawable.ic_transparent);
    	 View rootView = inflater.inflate(R.layout.layout_schedule, container, false);
	 // The Application is cast to ModelStasiun, and load_stasiun reads the station list from it,
	 // so this must run before load_stasiun.
	 modelStasiun = (ModelStasiun)getActivity().getApplication();
	 auto_stasiun = (AutoCompleteTextViewMethod)rootView.findViewById(R.id.auto_stasiun);
	 auto_stasiun.setOnItemClickListener(this);
	 showall_stasiun = (ImageView)rootView.findViewById(R.id.stasiun_showall);
	 // Show-all sets the custom field's flag, clears the text and opens the dropdown; onItemClick
	 // clears the flag again after a pick.
	 showall_stasiun.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			auto_stasiun.setShowingAll(true);
			auto_stasiun.setText("");
			auto_stasiun.showDropDown();
		}		 
	 });
	 //GET TIME NOW
	 defaulttime();
	 //ADD 1 HOUR
	 addingtime();
	 // defaulttime and addingtime above must run first, since this and the next setText read Hour,
	 // Minute, HourUntil and MinuteUntil.
	 time_from = (EditText)rootView.findViewById(R.id.time_from);
	 time_from.setText(String.valueOf(new StringBuilder().append(setTime(Hour)).append(":")
			 .append(setTime(Minute))));
	 time_until = (EditText)rootView.findViewById(R.id.time_until);
	 time_until.setText(String.valueOf(new StringBuilder().append(setTime(HourUntil)).append(":")
			 .append(setTime(MinuteUntil))));
	 btn_from = (Button)rootView.findViewById(R.id.btn_from);
	 btn_from.setOnClickListener(this);
	 btn_until = (Button)rootView.findViewById(R.id.btn_until);
	 btn_until.setOnClickListener(this);
	 btn_show = (Button)rootView.findViewById(R.id.btn_show);
	 btn_show.setOnClickListener(this);
	 load_stasiun();
         return rootView;
     }
         
     @Override
     public void onStart(){
    	// Resets home and title display each start, so the bar shows its title again after
    	// MainScheduleDetail switches it to a custom view.
    	actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
    	actionBar.setDisplayHomeAsUpEnabled(true);
    	super.onStart();
     }
     
     private void load_stasiun(){
    	LIST = modelStasiun.getList_Station();
		ArrayAdapter<ModelMst_Stasiun> dataAdapter = new ArrayAdapter<ModelMst_Stasiun>(
    			getActivity(),android.R.layout.select_dialog_item,LIST);
		auto_stasiun.setAdapter(dataAdapter);
     }
     
   //GET TIME FROM
   	private TimePickerDialog.OnTimeSetListener TimePickerListener = new TimePickerDialog.OnTimeSetListener(){
   		@Override
   		public void onTimeSet(TimePicker view, int MHour, int MMinute){
   			Hour=MHour;
   			Minute=MMinute;
   			
   			time_from.setText(new StringBuilder().append(setTime(Hour)).append(":")
   				.append(setTime(Minute)));
   		}
   	};
   	
   //GET TIME TO
   	private TimePickerDialog.OnTimeSetListener TimePickerListener_until = new TimePickerDialog.OnTimeSetListener(){
   		@Override
   		public void onTimeSet(TimePicker view, int MHour, int MMinute){
   			Hour = MHour;
   			Minute = MMinute;
   			
   			// Writes the picked time into the until field in the same zero-padded HH:mm form as
   			// the from field.
   			time_until.setText(new StringBuilder().append(setTime(Hour)).append(":")
   					.append(setTime(Minute)));
   		}
   	};
   	/**
   	 * Zero-pads one-digit values to two characters: 7 gives "07" and 45 stays "45". Used for both
   	 * hours and minutes.
   	 */
   	private String setTime(int time){
   		String strtime = String.valueOf(time);
   		if(time < 10)strtime = "0" + strtime;
   		return strtime;
   	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_from:{
			// Resets Hour and Minute to the current time first, so the picker opens at now rather
			// than at the last chosen time.
			defaulttime();
			TimePickerDialog dialog = new TimePickerDialog(getActivity(),
				TimePickerListener, Hour, Minute, true);
			dialog.show();
		}break;
		case R.id.btn_until:{
			// Also opens at the current time, not at the until time shown in the field.
			defaulttime();
			TimePickerDialog dialog = new TimePickerDialog(getActivity(), 
				TimePickerListener_until, Hour, Minute, true);
			dialog.show();
		}break;
		case R.id.btn_show:{
			MainScheduleDetail mainScheduleDetail = new MainScheduleDetail();
			Bundle bundle = new Bundle();
			// Keys must match those read in MainScheduleDetail.onCreateView; the times go as the
			// text shown in the fields at the moment of the click.
			bundle.putString("id_stasiun", id_stasiun);
			bundle.putString("time_from", time_from.getText().toString());
			bundle.putString("time_until", time_until.getText().toString());
			bundle.putString("station_name", auto_stasiun.getText().toString());
			mainScheduleDetail.setArguments(bundle);
			// addToBackStack lets the back button return to this search screen.
			getFragmentManager().beginTransaction()
			.replace(R.id.frame_container, mainScheduleDetail)
			.addToBackStack(null).commit();
		}break;
		}		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the item from the adapter the view is bound to, so the id matches the row the user
		// tapped in the current dropdown.
		ModelMst_Stasiun mms = (ModelMst_Stasiun)parent.getItemAtPosition(position);
		// Only a dropdown pick sets id_stasiun; typing a name alone leaves it at its earlier
		// value.
		id_stasiun = mms.getId_Stasiun();
		auto_stasiun.setShowingAll(false);
	}
	
	private void defaulttime(){
		Calendar minCal = Calendar.getInstance();
		Hour = minCal.get(Calendar.HOUR_OF_DAY);
		Minute = minCal.get(Calendar.MINUTE);
	}
	
	/**
	 * Adds one hour through Calendar, so the hour wraps at midnight: at 23:40 this gives HourUntil
	 * 0 and MinuteUntil 40.
	 */
	private void addingtime(){
		Calendar minCal = Calendar.getInstance();
		minCal.add(Calendar.HOUR_OF_DAY, 1);
		HourUntil = minCal.get(Calendar.HOUR_OF_DAY);
		MinuteUntil = minCal.get(Calendar.MINUTE);
	}
}
