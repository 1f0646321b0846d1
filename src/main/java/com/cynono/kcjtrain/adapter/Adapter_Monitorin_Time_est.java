/*
 * Renders live train rows with an estimated time, the destination, the position or platform, and
 * how many stations remain. Every coloured part is tinted with the row's getColor value. Drawables
 * are mutated before tinting so one row's colour doesn't leak into others.
 */
package com.cynono.kcjtrain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braranex.krl.R;
import com.cynono.kcjtrain.model.ModelLst_Monitoring;

import java.util.ArrayList;

public class Adapter_Monitorin_Time_est extends ArrayAdapter<ModelLst_Monitoring> {
	
	private Context context;
	private ArrayList<ModelLst_Monitoring> list;
	
	/**
	 * The list is shared with the ArrayAdapter base, so getCount and getView index the same items.
	 */
	public Adapter_Monitorin_Time_est(Context context, int viewResourceId,	ArrayList<ModelLst_Monitoring> list) {
		super(context, viewResourceId, list);
		this.context = context;
		if (list != null)
			this.list=list;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.adapter_real_monitoring_time_estimation, parent, false);
		
		ModelLst_Monitoring monitoring = list.get(position);
		if (monitoring != null){
			
			TextView fill_no_krl = (TextView) view.findViewById(R.id.fill_no_krl);
			TextView fill_tujuan = (TextView) view.findViewById(R.id.fill_tujuan);
			ImageView rectangle = (ImageView) view.findViewById(R.id.img_rectangle);
			View rect_remain = view.findViewById(R.id.layout_station_remaining);
			// This is the same view as station_remaining; its border is drawn 2 px wide in the row
			// colour below.
			GradientDrawable shapeDrawable = (GradientDrawable) rect_remain.getBackground().mutate();
			TextView fill_posisi = (TextView) view.findViewById(R.id.fill_posisi);
			TextView fill_sisa_stasiun = (TextView) view.findViewById(R.id.fill_sisa_stasiun);
			TextView time_estimate = (TextView) view.findViewById(R.id.text_time_estimate);
			RelativeLayout relatif = (RelativeLayout) view.findViewById(R.id.layout_bg_end);
			RelativeLayout station_remaining = (RelativeLayout) view.findViewById(R.id.layout_station_remaining);
			
			shapeDrawable.setStroke(2, Color.parseColor(monitoring.getColor()));
			// MULTIPLY blends the row colour into the rectangle image instead of replacing its
			// pixels.
			rectangle.getDrawable().mutate().setColorFilter( Color.parseColor(monitoring.getColor()), PorterDuff.Mode.MULTIPLY);
			
			fill_no_krl.setText(monitoring.getNoka());
			fill_tujuan.setText(monitoring.getTujuan());
			time_estimate.setText(monitoring.getPrediksi());
			String prediksi = "";
			// A null prediction shows as an empty string.
			if (monitoring.getPrediksi() != null){
				prediksi = monitoring.getPrediksi();
				}
			// Predictions longer than 5 characters drop their last 3; for example, "12:34:56"
			// becomes "12:34", while "12:34" is shown unchanged.
			if (prediksi.length() > 5) {
				prediksi = prediksi.substring(0, prediksi.length() - 3);
				time_estimate.setText(prediksi);
			} else {
				time_estimate.setText(prediksi);
			}

			// An empty platform shows the position instead. A platform longer than 2 characters is
			// shown as is, while a short one gets a prefix: for example, "3" becomes "Platform 3".
			if (monitoring.getJalur().equals("")){
				fill_posisi.setText(monitoring.getPosisi());
			} else {
				
				if (monitoring.getJalur().length() > 2){
					fill_posisi.setText(monitoring.getJalur());
				} else {
					fill_posisi.setText("Platform "+monitoring.getJalur());
				}
				
			}
			
			// A non-empty count shows, for example, "4 Station" in the row colour. An empty count
			// hides the box with INVISIBLE, so it still keeps its space in the layout.
			if (!monitoring.getScount().equals("")){
				station_remaining.setVisibility(View.VISIBLE);
				fill_sisa_stasiun.setText(monitoring.getScount()+" Station");
				fill_sisa_stasiun.setTextColor(Color.parseColor(monitoring.getColor()));
				
			} else {
				station_remaining.setVisibility(View.INVISIBLE);
				fill_sisa_stasiun.setText("");
			}
			
			
			String tujuan = monitoring.getTujuan();
			if (tujuan.length() > 20){
				
			}
			
			// Also sets the destination colour for recycled rows, since every row overwrites both
			// values.
			relatif.setBackgroundColor(Color.parseColor(monitoring.getColor()));
			fill_tujuan.setTextColor(Color.parseColor(monitoring.getColor()));
		}

		return view;
	}

}
