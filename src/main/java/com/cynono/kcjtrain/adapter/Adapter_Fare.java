/*
 * Renders train monitoring rows showing the train number, destination, position and platform. A
 * round badge is tinted with the row's own colour. When a platform is known, the platform and
 * destination labels turn red and bold; otherwise they are reset to the default colours. Every
 * branch sets colours explicitly, because rows are recycled and would otherwise keep the look of
 * an earlier row.
 */
package com.cynono.kcjtrain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braranex.krl.R;
import com.cynono.kcjtrain.model.ModelLst_Monitoring;

import java.util.ArrayList;

public class Adapter_Fare extends ArrayAdapter<ModelLst_Monitoring> {
	
	private Context context;
	private ArrayList<ModelLst_Monitoring> list;
	
	/**
	 * The list is also passed to the ArrayAdapter base, so the base's count and getView's lookup
	 * see the same items.
	 */
	public Adapter_Fare(Context context, int viewResourceId,
			ArrayList<ModelLst_Monitoring> list) {
		super(context, viewResourceId, list);
		this.context=context;
		if (list != null)
			this.list=list;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.adapter_fare, parent, false);

		ModelLst_Monitoring monitoring = list.get(position);
		if (monitoring != null){
			TextView tujuan = (TextView) view.findViewById(R.id.tujuan);
			TextView fill_tujuan = (TextView) view.findViewById(R.id.fill_tujuan);
			TextView posisi = (TextView) view.findViewById(R.id.posisi);
			TextView fill_posisi = (TextView) view.findViewById(R.id.fill_posisi);
			TextView jalur = (TextView) view.findViewById(R.id.jalur);
			TextView fill_jalur = (TextView) view.findViewById(R.id.fill_jalur);
			
			TextView fill_no_krl = (TextView) view.findViewById(R.id.fill_no_krl);
			ImageView img_krl = (ImageView) view.findViewById(R.id.img_krl);
			
			
			
			//set text colour
			fill_no_krl.setText(monitoring.getNoka());
			fill_tujuan.setText(monitoring.getTujuan());
			fill_posisi.setText(monitoring.getPosisi());
			
			// The drawable is mutated before tinting so that changing this row's colour doesn't
			// recolour every other view sharing borderround.
			img_krl.setBackgroundResource(R.drawable.borderround);
			GradientDrawable gd = (GradientDrawable) img_krl.getBackground().mutate();
			// getColorbg must be a colour string Color.parseColor accepts, such as "#RRGGBB";
			// otherwise it throws IllegalArgumentException.
			gd.setColor(Color.parseColor(monitoring.getColorbg()));
			
			fill_posisi.setTextColor(Color.parseColor(monitoring.getColorbg()));
			
			// A platform of the text "null" (spaces allowed) or an empty string counts as no
			// platform and shows "-".
			if (monitoring.getJalur().trim().equals("null")||monitoring.getJalur().equals("")||monitoring.getJalur().equals(null)){
				fill_jalur.setText("-");
				// A recycled row may still show a platform's colours; posisi keeps the default ones.
				fill_jalur.setTextColor(posisi.getTextColors());
				fill_jalur.setTypeface(null, Typeface.NORMAL);
				jalur.setTextColor(posisi.getTextColors());
				jalur.setTypeface(null, Typeface.NORMAL);
				tujuan.setTextColor(posisi.getTextColors());
				fill_tujuan.setTextColor(posisi.getTextColors());
			} else {
				// A known platform gets dark red bold labels, and the destination turns bright
				// red.
				fill_jalur.setText(monitoring.getJalur());
				fill_jalur.setTextColor(Color.parseColor("#7f0000"));
				fill_jalur.setTypeface(null, Typeface.BOLD);
				
				jalur.setTextColor(Color.parseColor("#7f0000"));
				jalur.setTypeface(null, Typeface.BOLD);
				
				tujuan.setTextColor(Color.parseColor("#EE1010"));
				fill_tujuan.setTextColor(Color.parseColor("#EE1010"));
			}
		}

		return view;
	}

}
