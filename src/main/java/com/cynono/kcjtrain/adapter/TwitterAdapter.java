/*
 * Binds tweets into adapter_twitter rows: name, "@" plus username, text and time. It reads from
 * the same list it passes to ArrayAdapter, so both see the same rows.
 */
package com.cynono.kcjtrain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.braranex.krl.R;
import com.cynono.kcjtrain.model.ModelLst_Twitter;

import java.util.ArrayList;

public class TwitterAdapter extends ArrayAdapter<ModelLst_Twitter> {

	private Context context;
	private ArrayList<ModelLst_Twitter> tweets;

	public TwitterAdapter(Context context, int viewResourceId,
			ArrayList<ModelLst_Twitter> tweets) {
		super(context, viewResourceId, tweets);
		this.context = context;
		this.tweets = tweets;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A recycled row is reused as it is and only its four texts are rewritten.
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.adapter_twitter, parent, false);

		ModelLst_Twitter tweet = tweets.get(position);
		((TextView) view.findViewById(R.id.name)).setText(tweet.getName());
		((TextView) view.findViewById(R.id.username)).setText("@" + tweet.getUsername());
		((TextView) view.findViewById(R.id.tweet)).setText(tweet.getTweet());
		((TextView) view.findViewById(R.id.date)).setText(tweet.getTime());

		return view;
	}

}
