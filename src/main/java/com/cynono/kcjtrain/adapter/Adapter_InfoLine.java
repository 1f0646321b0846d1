/*
 * Renders line-status rows, each with a coloured marker, the line name and its info text. The row
 * colour comes from keywords in the model's colour string. The data lives only in lst_info, not in
 * the ArrayAdapter base, so the count and the lookup are both taken from it.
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
import com.cynono.kcjtrain.model.Model_InfoLine;

import java.util.ArrayList;

public class Adapter_InfoLine extends ArrayAdapter<Model_InfoLine> {
	
	private Context context;
	private ArrayList<Model_InfoLine> lst_info;
	
	public Adapter_InfoLine(Context context, int viewResourceId,
			ArrayList<Model_InfoLine> list_info) {
		// The base adapter is built without the list and stays empty, which is why getCount is
		// overridden below.
		super(context, viewResourceId);
		this.context = context;
		this.lst_info = list_info;

		System.out.println("testingsz convertView");
	}

	@Override
	public int getCount() {
		// Without this override the list view would see zero rows, because the base adapter holds
		// no items.
		return 	lst_info.size();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		System.out.println("getView "+position+" "+ view);
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.adapter_line_info, parent, false);
		
		Model_InfoLine mod_info = lst_info.get(position);
		if (mod_info != null){
			ImageView img_train = (ImageView) view.findViewById(R.id.image_train);
			TextView text_line_name = (TextView) view.findViewById(R.id.text_line_name);
			TextView text_line_info = (TextView) view.findViewById(R.id.text_line_info);
			
			String colInfo = mod_info.getColor();

			// Keywords are checked in this order and the first substring match wins; for example,
			// a value containing both "merah" and "biru" gets R.color.red_ligth.
			if (colInfo.contains("merah")){
				text_line_name.setTextColor(context.getResources().getColor(R.color.red_ligth));
				img_train.setBackgroundColor(context.getResources().getColor(R.color.red_ligth));
			} else if (colInfo.contains("biru")){
				text_line_name.setTextColor(context.getResources().getColor(R.color.Blue));
				img_train.setBackgroundColor(context.getResources().getColor(R.color.Blue));
			} else if (colInfo.contains("hijau")){
				text_line_name.setTextColor(context.getResources().getColor(R.color.Green));
				img_train.setBackgroundColor(context.getResources().getColor(R.color.Green));
			} else if (colInfo.contains("orange")){
				text_line_name.setTextColor(context.getResources().getColor(R.color.orange));
				img_train.setBackgroundColor(context.getResources().getColor(R.color.orange));
			} else if (colInfo.contains("cokelat")){
				text_line_name.setTextColor(context.getResources().getColor(R.color.Brown));
				img_train.setBackgroundColor(context.getResources().getColor(R.color.Brown));
			} else {
				text_line_name.setTextColor(text_line_info.getTextColors());
				img_train.setBackgroundResource(0);
			}
			text_line_name.setText(mod_info.getLine());
			text_line_info.setText(mod_info.getInfo());
			
		}

		return view;
	}

}
