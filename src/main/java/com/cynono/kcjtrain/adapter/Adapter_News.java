/*
 * Binds news rows from a Cursor. CursorAdapter moves the cursor to each row before calling
 * bindView. bindView puts the string in the cursor's first column into the news TextView of an
 * adapter_news view made by newView.
 */
package com.cynono.kcjtrain.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braranex.krl.R;

public class Adapter_News extends CursorAdapter {
	
	public Adapter_News(Context context, Cursor c) {
		super(context, c);
	}
	
	@Override
	public View newView(Context context, Cursor c, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.adapter_news, parent, false);
	}
	
	@Override
	public void bindView(View view, Context context, Cursor c) {
		TextView news = (TextView) view.findViewById(R.id.news); 
		// Looking up the index of column 0's own name yields index 0, so the text always comes
		// from the first column of the query.
		news.setText(c.getString(c.getColumnIndex(c.getColumnName(0))));
	}
	
}
