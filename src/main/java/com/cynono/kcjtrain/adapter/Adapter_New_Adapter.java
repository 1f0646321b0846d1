/*
 * Shows each ModelNews message in an adapter_news row, reusing recycled rows. The list passed to
 * the constructor is shared, not copied, so getView reads whatever that list holds at draw time.
 * Each position is looked up directly in that list.
 */
package com.cynono.kcjtrain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braranex.krl.R;
import com.cynono.kcjtrain.model.ModelNews;

import java.util.List;

public class Adapter_New_Adapter extends ArrayAdapter<ModelNews> {
	
	private Context context;
	private List<ModelNews> list;
	
	public Adapter_New_Adapter(Context context, int textViewResourceId, List<ModelNews> listNews) {
	   super(context, textViewResourceId, listNews);
	   this.context = context;
	   this.list = listNews;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {  
	   View v = convertView;
	   
	   if (v == null) {
		 LayoutInflater vi = LayoutInflater.from(context);
		 v = vi.inflate(R.layout.adapter_news, parent, false);
	   }
	      
	   if (this.list != null) {
		  TextView news = (TextView) v.findViewById(R.id.news); 
		  ImageView img_train = (ImageView) v.findViewById(R.id.img_train);
		  // Only the message text is set for the row.
		  news.setText(this.list.get(position).getMessage());	   
	   }
	      
	  return v;
	}
}
