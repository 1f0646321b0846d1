/*
 * Turns a list of fetched ads into ViewPager pages. Each page is one inflated ImageView that shows
 * the ad's bitmap and uses its title as content description.
 */
package com.cynono.kcjtrain.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braranex.krl.R;
import com.cynono.kcjtrain.model.Model_Advertise;

import java.util.List;

/**
 * One ad a page of the home screen pager, its image in adapter_advertise.
 */
public class Adapter_Advertise extends PagerAdapter {

	private Context context;
	private List<Model_Advertise> list;

	public Adapter_Advertise(Context context, List<Model_Advertise> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = (ImageView) LayoutInflater.from(context).inflate(R.layout.adapter_advertise, container, false);
		page.setImageBitmap(list.get(position).getImage());
		page.setContentDescription(list.get(position).getTitle());
		// The page view is added to the pager and also returned as the page's key.
		// isViewFromObject then matches by identity, and destroyItem removes that same view.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity is enough because instantiateItem returns the view itself.
		return view == object;
	}

}
