/*
 * Lists station names from ModelMst_Stasiun in adapter_real_monitoring_list rows and narrows them
 * as the user types. Ori holds every station, while FullList holds the ones currently shown.
 * getCount, getItem and getView all read FullList instead of the superclass list, so a filter
 * result changes what the ListView sees. add and clear update the superclass list, FullList and
 * Ori together to keep them in step.
 */
package com.cynono.kcjtrain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.braranex.krl.R;
import com.cynono.kcjtrain.model.ModelMst_Stasiun;

import java.util.ArrayList;

public class Adapter_Monitoring_List extends ArrayAdapter<ModelMst_Stasiun> implements Filterable {

	private Context context;
	/**
	 * The current filter result. publishResults replaces it with a new list rather than editing
	 * it.
	 */
	private ArrayList<ModelMst_Stasiun> FullList;
	/**
	 * The unfiltered set that every filter pass searches, so widening a query brings back stations
	 * hidden by an earlier, narrower one.
	 */
	private ArrayList<ModelMst_Stasiun> Ori;
	
	public Adapter_Monitoring_List(Context context, int textViewResourceId, ArrayList<ModelMst_Stasiun> list) {
		super(context, textViewResourceId, list);
	   
		this.context = context;
	   
		if (list != null) {
			this.FullList = new ArrayList<ModelMst_Stasiun>(list);
			this.Ori = new ArrayList<ModelMst_Stasiun>(list);
		}
	}
	
	@Override
	public void add(ModelMst_Stasiun object) {
		super.add(object);
		this.FullList.add(object);
		this.Ori.add(object);
	}
	
	@Override
	public void clear() {
		super.clear();
		this.FullList.clear();
		this.Ori.clear();
	}
	
	@Override
	public int getCount() {
		return this.FullList.size();
	}

	@Override
	public ModelMst_Stasiun getItem(int position) {
		return this.FullList.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {  
	   View v = convertView;
	   
	   if (v == null) {
		 LayoutInflater vi = LayoutInflater.from(context);
		 v = vi.inflate(R.layout.adapter_real_monitoring_list, parent, false);
	   }
	      
	   ModelMst_Stasiun byItemPosition = this.FullList.get(position);
	   
	   if (byItemPosition != null) {
		  TextView fill_stasiun = (TextView) v.findViewById(R.id.fill_stasiun);
		  
		  fill_stasiun.setText(byItemPosition.getStasiun());
	   }
	   return v;
	}
	 
	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}
	
	/**
	 * Created on the first getFilter call and then reused for every call after it.
	 */
	private ArrayFilter mFilter;
	 
	private class ArrayFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
	    
			if (Ori == null) {
				Ori = new ArrayList<ModelMst_Stasiun>(FullList);
			}
	   
			ArrayList<ModelMst_Stasiun> list = new ArrayList<ModelMst_Stasiun>();
			for (ModelMst_Stasiun o : Ori) {
				// Case-insensitive substring match: "bog" keeps "BOGOR", and an empty constraint
				// keeps every station because every string contains "".
				if (o.getStasiun().toUpperCase().contains(constraint.toString().toUpperCase())){
					list.add(o);
				}
			}
	    
			results.values = list;
			results.count = list.size();
	    
			return results;
		}
	 
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
   
			if (results.values != null)
				FullList = (ArrayList<ModelMst_Stasiun>) results.values;
			else
				FullList = new ArrayList<ModelMst_Stasiun>();
			// A non-empty result redraws the list. An empty one marks the data invalid, which
			// leaves the ListView with no rows, since getCount reads the now-empty FullList.
			if (results.count > 0)
				notifyDataSetChanged();
			else
				notifyDataSetInvalidated();
		}
	}
}
