/*
 * Fills one adapter_real_monitoring row per ModelLst_Monitoring, reusing a recycled row when the
 * ListView hands one in. Each row shows the train number, the destination, a position line taken
 * from jalur or posisi, the remaining station count, an arrow chosen from the destination's
 * ending, and a badge and text tinted with the item's color string. Rows are read from the list
 * kept by the constructor.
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
import com.cynono.kcjtrain.model.ModelLst_Monitoring;

import java.util.ArrayList;

public class Adapter_Monitoring extends ArrayAdapter<ModelLst_Monitoring> {
 
	private Context context;
	private ArrayList<ModelLst_Monitoring> list;
	
	public Adapter_Monitoring(Context context, int textViewResourceId, ArrayList<ModelLst_Monitoring> list) {
	   super(context, textViewResourceId, list);
	   this.context = context;
	   if (list != null)
		  this.list = list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {  
	   View v = convertView;
	   
	   if (v == null) {
		 LayoutInflater vi = LayoutInflater.from(context);
		 v = vi.inflate(R.layout.adapter_real_monitoring, parent, false);
	   }
	      
	   // Every text and image on a recycled row is set again below, so nothing from the train it
	   // showed before is left over.
	   ModelLst_Monitoring byItemPosition = list.get(position);
	   
	   if (byItemPosition != null) {
		  TextView fill_no_krl = (TextView) v.findViewById(R.id.fill_no_krl);
		  TextView fill_tujuan = (TextView) v.findViewById(R.id.fill_tujuan);
		  ImageView img_krl = (ImageView) v.findViewById(R.id.img_krl);
		  ImageView img_panah = (ImageView) v.findViewById(R.id.img_arrow_destination);
		  TextView fill_posisi = (TextView) v.findViewById(R.id.fill_posisi);
		  TextView fill_sisa_stasiun = (TextView) v.findViewById(R.id.fill_sisa_stasiun);
		  
		  fill_no_krl.setText(byItemPosition.getNoka());
		  fill_tujuan.setText(byItemPosition.getTujuan());
		  // Empty jalur falls back to posisi. A jalur longer than two characters is shown as it
		  // is. Anything else is treated as a platform number, so "3" shows as "Platform 3".
		  if(byItemPosition.getJalur().equals("")){
			  fill_posisi.setText(byItemPosition.getPosisi());
		  }else if(byItemPosition.getJalur().length() > 2){
			  fill_posisi.setText(byItemPosition.getJalur());
		  }else{
			  fill_posisi.setText("Platform "+byItemPosition.getJalur());
		  }
		  
		  // An empty count still writes "" so a recycled row does not keep another train's count;
		  // "4" becomes "4 Station".
		  if(!byItemPosition.getScount().equals("")){
			  fill_sisa_stasiun.setText(byItemPosition.getScount()+" Station");
		  }else{
			  fill_sisa_stasiun.setText("");
		  }
		  
		  /*-- Pengaturan Panah Arah ----*/
		  String tujuan_panah= byItemPosition.getTujuan();
		  // Destinations ending, case-insensitively, in MAJA, NAMBO, BOGOR, DEPOK, BEKASI, SERPONG
		  // or RANGKASBITUNG get the downward arrow, and all others the upward one. Each length
		  // check keeps substring from throwing on short names: "KOTA" (4 characters) reaches only
		  // the MAJA test and gets the upward arrow.
		  int panjang_tujuan_panah=tujuan_panah.length();
		  if((((panjang_tujuan_panah >= 4) && (tujuan_panah.substring(panjang_tujuan_panah-4).equalsIgnoreCase("MAJA")))||
				((panjang_tujuan_panah >= 5) && (tujuan_panah.substring(panjang_tujuan_panah-5).equalsIgnoreCase("NAMBO") ||
				 													 tujuan_panah.substring(panjang_tujuan_panah-5).equalsIgnoreCase("BOGOR") ||
				 													 tujuan_panah.substring(panjang_tujuan_panah-5).equalsIgnoreCase("DEPOK") 
						
				))||
				((panjang_tujuan_panah >= 6) && (tujuan_panah.substring(panjang_tujuan_panah-6).equalsIgnoreCase("BEKASI")))||
				((panjang_tujuan_panah >= 7) && (tujuan_panah.substring(panjang_tujuan_panah-7).equalsIgnoreCase("SERPONG")))||
				((panjang_tujuan_panah >= 13) && (tujuan_panah.substring(panjang_tujuan_panah-13).equalsIgnoreCase("RANGKASBITUNG"))))
				){   
			  
			  img_panah.setImageResource(R.drawable.panah_bawah_24);
		  }else{
			  img_panah.setImageResource(R.drawable.panah_atas_24);
		  }
		  
		  /*--- put color ---*/
		  img_krl.setBackgroundResource(R.drawable.borderround);
		  // mutate() gives this row its own copy of the borderround state, so the tint does not
		  // spread to other views using that resource. Color.parseColor throws
		  // IllegalArgumentException if getColor() is not a parsable color.
		  GradientDrawable drawable = (GradientDrawable) img_krl
			.getBackground().mutate();
		  drawable.setColor(Color.parseColor(byItemPosition.getColor()));
		  
		  fill_no_krl.setTextColor(Color.parseColor(byItemPosition.getColor()));
		  fill_tujuan.setTextColor(Color.parseColor(byItemPosition.getColor()));
	   }
	      
	  return v;
	}
}
