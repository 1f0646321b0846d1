/*
 * Renders a list of posts, one row each, showing the author name, the message and the creation
 * time. getView reuses a recycled row when it gets one. The time is parsed from an ISO-style
 * string with a numeric offset and re-formatted in the device's time zone with a fixed "WIB"
 * suffix.
 */
package com.cynono.kcjtrain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.braranex.krl.R;
import com.cynono.kcjtrain.model.ModelLst_Facebook;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class Adapter_Facebook extends ArrayAdapter<ModelLst_Facebook> {
	
	private Context context;
	private ArrayList<ModelLst_Facebook> list_fb;

	public Adapter_Facebook(Context context, int viewResourceId,
			ArrayList<ModelLst_Facebook> posts) {
		super(context, viewResourceId, posts);
		this.context=context;
		list_fb = posts;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.adapter_facebook, parent, false);
		
		// The list is the same one handed to the ArrayAdapter base, so getCount and this lookup
		// index the same data.
		ModelLst_Facebook model_fb = list_fb.get(position);
		if (model_fb != null){
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView status = (TextView) view.findViewById(R.id.status);
			TextView date = (TextView) view.findViewById(R.id.date);
			
			name.setText(model_fb.getName());
			status.setText(model_fb.getMessage());
			try {
				
				SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ssZ");
				TimeZone utcZone = TimeZone.getTimeZone("UTC");
				sdf.setTimeZone(utcZone);
				// For example, "2015-03-05T10:00:00+0000" on a device in a UTC+7 zone shows "17:00
				// WIB, Thu 05 Mar 2015" in an English locale.
				Date myDate = sdf.parse(model_fb.getCreated_time());
				sdf.setTimeZone(TimeZone.getDefault());
			    SimpleDateFormat dt  = new SimpleDateFormat("HH:mm 'WIB', EEE dd MMM yyyy");
				String formattedDate = dt.format(myDate);
				
				date.setText(formattedDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return view;
	}

}
