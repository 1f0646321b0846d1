/*
 * Fills one adapter_schedule row per ModelLst_Stasiun entry with the train number, the time, the
 * relasi text shown as the destination, and kaname. The train badge gets a fresh borderround
 * background tinted with the entry's colorbg, and the destination text is colored to match. Rows
 * come from the list passed to the constructor and reuse recycled views.
 */
package com.cynono.kcjtrain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braranex.krl.R;
import com.cynono.kcjtrain.model.ModelLst_Stasiun;

import java.util.ArrayList;

public class JadwalAdapter extends ArrayAdapter<ModelLst_Stasiun> {
 
	private Context context;
	private ArrayList<ModelLst_Stasiun> lst_stasiun;
	
	public JadwalAdapter(Context context, int textViewResourceId, ArrayList<ModelLst_Stasiun> lst_stasiun) {
	   super(context, textViewResourceId, lst_stasiun);
	   this.context = context;
	   this.lst_stasiun = lst_stasiun;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {  
	   View v = convertView;
	   
	   if (v == null) {
		 LayoutInflater vi = LayoutInflater.from(context);
		 v = vi.inflate(R.layout.adapter_schedule, parent, false);
	   }
	      
	   ModelLst_Stasiun model_stasiun = lst_stasiun.get(position);
	   
	   if (lst_stasiun != null) {
		  ImageView img_train = (ImageView) v.findViewById(R.id.img_train);
		  TextView no_ka = (TextView) v.findViewById(R.id.no_ka);
		  TextView label_jadwal = (TextView) v.findViewById(R.id.label_jadwal);
		  TextView titik_jadwal = (TextView) v.findViewById(R.id.titik_jadwal);
		  TextView jadwal = (TextView) v.findViewById(R.id.jadwal);
		  TextView label_tujuan = (TextView) v.findViewById(R.id.label_tujuan);
		  TextView titik_tujuan = (TextView) v.findViewById(R.id.titik_tujuan);
		  TextView tujuan = (TextView) v.findViewById(R.id.tujuan);
		  TextView kaname = (TextView) v.findViewById(R.id.kaname);
		  ImageView img_arrow = (ImageView) v.findViewById(R.id.img_arrow);
		  
		  no_ka.setText(model_stasiun.getNo_ka());
		  jadwal.setText(model_stasiun.getWaktu());
		  tujuan.setText(model_stasiun.getRelasi());
		  kaname.setText(model_stasiun.getKaname());
		  
		  // A new borderround drawable is loaded on each call, and mutate() makes sure the tint
		  // affects only this row's badge.
		  img_train.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.borderround));
		  GradientDrawable drawable = (GradientDrawable) img_train
				.getBackground().mutate();
		  // Plain string comparison, so only exactly "#FFFFFF" is skipped; "#ffffff" is parsed and
		  // applied. On a skip the badge keeps its resource color and tujuan takes the label's default
		  // text color.
		  if(!model_stasiun.getColorbg().equals("#FFFFFF")){
		  drawable.setColor(Color.parseColor(model_stasiun.getColorbg()));
		  tujuan.setTextColor(Color.parseColor(model_stasiun.getColorbg()));
		  }else{
		  // label_tujuan's whole ColorStateList is copied, so a recycled row does not keep a
		  // previous entry's color.
		  tujuan.setTextColor(label_tujuan.getTextColors());
		  }
	   }
	      
	  return v;
	}
}
