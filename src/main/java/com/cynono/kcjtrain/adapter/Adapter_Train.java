/*
 * Draws one adapter_train_station row per stop on a train's route, giving the time and station
 * name. A vertical connector is drawn under every row except the last. Eight interchange stations
 * get a transit logo and two or three colored dots, using the hex strings in the color constants.
 * The row whose name equals station_name is shown in bold black, and the other rows take the
 * model's color. Every visibility, color and typeface is set on each call, so a recycled row
 * carries nothing over from its previous station.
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
import com.cynono.kcjtrain.model.ModelTrainStation;

import java.util.ArrayList;
import java.util.Arrays;

public class Adapter_Train extends ArrayAdapter<ModelTrainStation> {
 
	private Context context;
	private ArrayList<ModelTrainStation> lst_stasiun;
	/**
	 * Compared with each station name using case-sensitive equals, unlike the upper-cased transit
	 * lookup below.
	 */
	private String station_name = "";
	/**
	 * Dot colors for the transit badges, parsed with Color.parseColor whenever a dot is colored.
	 */
	private final static String hijau = "#16812b";
	private final static String biru = "#0084d8";
	private final static String merah = "#e30a16";
	private final static String pink = "#dd0067";
	private final static String oranye = "#f76114";
	private final static String cokelat = "#623814";
	
	public Adapter_Train(Context context, int textViewResourceId, ArrayList<ModelTrainStation> lst_stasiun,String station_name) {
	   super(context, textViewResourceId, lst_stasiun);
	   this.context = context;
	   this.lst_stasiun = lst_stasiun;
	   this.station_name = station_name;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {  
	   View v = convertView;
	   
	   if (v == null) {
		 LayoutInflater vi = LayoutInflater.from(context);
		 v = vi.inflate(R.layout.adapter_train_station, parent, false);
	   }
	      
	   ModelTrainStation model_stasiun = lst_stasiun.get(position);
	   
	   if (lst_stasiun != null) {
		  ImageView imgKrlAbuVertLine = (ImageView) v.findViewById(R.id.img_krl_abu_vert_line);
		  ImageView imgLogoTransit = (ImageView) v.findViewById(R.id.img_transit);
		  ImageView imgTransit1=(ImageView) v.findViewById(R.id.img_transit_1);
		  ImageView imgTransit2=(ImageView) v.findViewById(R.id.img_transit_2);
		  ImageView imgTransit3=(ImageView) v.findViewById(R.id.img_transit_3);
		  TextView fill_jadwal = (TextView) v.findViewById(R.id.fill_jadwal);
		  TextView fill_tujuan = (TextView) v.findViewById(R.id.fill_tujuan);
		  
		  fill_jadwal.setText(model_stasiun.getWaktu());
		  fill_tujuan.setText(model_stasiun.getStationname());
		  
		  // A name matches only if it is equal after upper-casing and has no spaces. "Manggarai"
		  // matches MANGGARAI, but "Tanah Abang" does not match TANAHABANG, and that row gets no
		  // transit icons.
		  String transitStationID[]={"MANGGARAI","CITAYAM","DURI","JATINEGARA","RAJAWALI","KAMPUNGBANDAN","TANAHABANG","JAKARTAKOTA"};
		  
		  // The last stop hides its connector line. With 10 stops, only position 9 hides it.
		  // INVISIBLE keeps the row's layout the same as the others.
		  if(position==lst_stasiun.size()-1){
			  imgKrlAbuVertLine.setVisibility(View.INVISIBLE);
		  }else{
			  imgKrlAbuVertLine.setVisibility(View.VISIBLE);
		  }
		  
		  if(Arrays.asList(transitStationID).contains(model_stasiun.getStationname().toUpperCase())){
			  imgLogoTransit.setVisibility(View.VISIBLE);
			  
			  // Each branch first gives the dots a fresh oval background, then calls mutate()
			  // before tinting. Without that, the color set for one row could show up on other
			  // views that use the same oval resource.
			  if(model_stasiun.getStationname().toUpperCase().equals("MANGGARAI")){
				  imgTransit1.setBackgroundResource(R.drawable.oval);
				  imgTransit2.setBackgroundResource(R.drawable.oval);
				  imgTransit3.setBackgroundResource(R.drawable.oval);
				  
				  GradientDrawable drawable1 = (GradientDrawable) imgTransit1
						.getBackground().mutate();
				  drawable1.setColor(Color.parseColor(biru));
				  
				  GradientDrawable drawable2 = (GradientDrawable) imgTransit2
						.getBackground().mutate();
				  drawable2.setColor(Color.parseColor(merah));
				  
				  GradientDrawable drawable3 = (GradientDrawable) imgTransit3
						.getBackground().mutate();
				  drawable3.setColor(Color.parseColor(oranye));
				  // MANGGARAI is the only station that shows all three dots; every later branch
				  // shows two and hides the third.
				  imgTransit1.setVisibility(View.VISIBLE);
				  imgTransit2.setVisibility(View.VISIBLE);
				  imgTransit3.setVisibility(View.VISIBLE);
			  }else if(model_stasiun.getStationname().toUpperCase().equals("CITAYAM")){
				  imgTransit1.setBackgroundResource(R.drawable.oval);
				  imgTransit2.setBackgroundResource(R.drawable.oval);
				  imgTransit3.setBackgroundResource(R.drawable.oval);
				  
				  GradientDrawable drawable1 = (GradientDrawable) imgTransit1
						.getBackground().mutate();
				  drawable1.setColor(Color.parseColor(merah));
				  
				  GradientDrawable drawable2 = (GradientDrawable) imgTransit2
						.getBackground().mutate();
				  drawable2.setColor(Color.parseColor(oranye));
				  
				  imgTransit1.setVisibility(View.VISIBLE);
				  imgTransit2.setVisibility(View.VISIBLE);
				  // The third dot is hidden explicitly because a recycled row may have shown it
				  // for MANGGARAI.
				  imgTransit3.setVisibility(View.INVISIBLE);
			  }else if(model_stasiun.getStationname().toUpperCase().equals("DURI")){
				  imgTransit1.setBackgroundResource(R.drawable.oval);
				  imgTransit2.setBackgroundResource(R.drawable.oval);
				  imgTransit3.setBackgroundResource(R.drawable.oval);
				  
				  GradientDrawable drawable1 = (GradientDrawable) imgTransit1
						.getBackground().mutate();
				  drawable1.setColor(Color.parseColor(oranye));
				  
				  GradientDrawable drawable2 = (GradientDrawable) imgTransit2
						.getBackground().mutate();
				  drawable2.setColor(Color.parseColor(cokelat));
				  
				  imgTransit1.setVisibility(View.VISIBLE);
				  imgTransit2.setVisibility(View.VISIBLE);
				  imgTransit3.setVisibility(View.INVISIBLE);
			  }else if(model_stasiun.getStationname().toUpperCase().equals("JATINEGARA")){
				  imgTransit1.setBackgroundResource(R.drawable.oval);
				  imgTransit2.setBackgroundResource(R.drawable.oval);
				  imgTransit3.setBackgroundResource(R.drawable.oval);
				  
				  GradientDrawable drawable1 = (GradientDrawable) imgTransit1
						.getBackground().mutate();
				  drawable1.setColor(Color.parseColor(biru));
				  
				  GradientDrawable drawable2 = (GradientDrawable) imgTransit2
						.getBackground().mutate();
				  drawable2.setColor(Color.parseColor(oranye));
				  
				  imgTransit1.setVisibility(View.VISIBLE);
				  imgTransit2.setVisibility(View.VISIBLE);
				  imgTransit3.setVisibility(View.INVISIBLE);
			  }else if(model_stasiun.getStationname().toUpperCase().equals("RAJAWALI")){
				  imgTransit1.setBackgroundResource(R.drawable.oval);
				  imgTransit2.setBackgroundResource(R.drawable.oval);
				  imgTransit3.setBackgroundResource(R.drawable.oval);
				  
				  GradientDrawable drawable1 = (GradientDrawable) imgTransit1
						.getBackground().mutate();
				  drawable1.setColor(Color.parseColor(pink));
				  
				  GradientDrawable drawable2 = (GradientDrawable) imgTransit2
						.getBackground().mutate();
				  drawable2.setColor(Color.parseColor(oranye));
				  
				  imgTransit1.setVisibility(View.VISIBLE);
				  imgTransit2.setVisibility(View.VISIBLE);
				  imgTransit3.setVisibility(View.INVISIBLE);
			  }else if(model_stasiun.getStationname().toUpperCase().equals("KAMPUNGBANDAN")){
				  imgTransit1.setBackgroundResource(R.drawable.oval);
				  imgTransit2.setBackgroundResource(R.drawable.oval);
				  imgTransit3.setBackgroundResource(R.drawable.oval);
				  
				  GradientDrawable drawable1 = (GradientDrawable) imgTransit1
						.getBackground().mutate();
				  drawable1.setColor(Color.parseColor(oranye));
				  
				  GradientDrawable drawable2 = (GradientDrawable) imgTransit2
						.getBackground().mutate();
				  drawable2.setColor(Color.parseColor(pink));
				  
				  imgTransit1.setVisibility(View.VISIBLE);
				  imgTransit2.setVisibility(View.VISIBLE);
				  imgTransit3.setVisibility(View.INVISIBLE);
			  }else if(model_stasiun.getStationname().toUpperCase().equals("TANAHABANG")){
				  imgTransit1.setBackgroundResource(R.drawable.oval);
				  imgTransit2.setBackgroundResource(R.drawable.oval);
				  imgTransit3.setBackgroundResource(R.drawable.oval);
				  
				  GradientDrawable drawable1 = (GradientDrawable) imgTransit1
						.getBackground().mutate();
				  drawable1.setColor(Color.parseColor(oranye));
				  
				  GradientDrawable drawable2 = (GradientDrawable) imgTransit2
						.getBackground().mutate();
				  drawable2.setColor(Color.parseColor(hijau));
				  
				  imgTransit1.setVisibility(View.VISIBLE);
				  imgTransit2.setVisibility(View.VISIBLE);
				  imgTransit3.setVisibility(View.INVISIBLE);
			  }else if(model_stasiun.getStationname().toUpperCase().equals("JAKARTAKOTA")){
				  imgTransit1.setBackgroundResource(R.drawable.oval);
				  imgTransit2.setBackgroundResource(R.drawable.oval);
				  imgTransit3.setBackgroundResource(R.drawable.oval);
				  
				  GradientDrawable drawable1 = (GradientDrawable) imgTransit1
						.getBackground().mutate();
				  drawable1.setColor(Color.parseColor(pink));
				  
				  GradientDrawable drawable2 = (GradientDrawable) imgTransit2
						.getBackground().mutate();
				  drawable2.setColor(Color.parseColor(biru));
				  
				  GradientDrawable drawable3 = (GradientDrawable) imgTransit3
						.getBackground().mutate();
				  drawable3.setColor(Color.parseColor(merah));
				  
				  imgTransit1.setVisibility(View.VISIBLE);
				  imgTransit2.setVisibility(View.VISIBLE);
				  imgTransit3.setVisibility(View.INVISIBLE);
			  }
		  }else{
			  // For stations that are not interchanges, the logo and all three dots are hidden, so
			  // the badges from a recycled interchange row are cleared.
			  imgLogoTransit.setVisibility(View.INVISIBLE);
			  imgTransit1.setVisibility(View.INVISIBLE);
			  imgTransit2.setVisibility(View.INVISIBLE);
			  imgTransit3.setVisibility(View.INVISIBLE);
		  }  
		  
		  // The selected station is shown in bold black. The other stations get their model color,
		  // a fixed grey time and a normal typeface. The normal style is set again so a recycled
		  // row that was once selected does not stay bold.
		  if(model_stasiun.getStationname().equals(this.station_name)){
			  fill_tujuan.setTextColor(context.getResources().getColor(R.color.black));
			  fill_jadwal.setTextColor(context.getResources().getColor(R.color.black));
			  fill_jadwal.setTypeface(null,Typeface.BOLD);
			  fill_tujuan.setTypeface(null,Typeface.BOLD);
		  }else{
			  // Color.parseColor throws IllegalArgumentException if getColor() is not a parsable
			  // color string.
			  fill_tujuan.setTextColor(Color.parseColor(model_stasiun.getColor()));
			  fill_jadwal.setTextColor(Color.parseColor("#767676"));
			  fill_jadwal.setTypeface(null,Typeface.NORMAL);
			  fill_tujuan.setTypeface(null,Typeface.NORMAL);
		  }
	   }
	      
	  return v;
	}
}
