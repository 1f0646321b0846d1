/*
 * Shows the route-map drawable in a pinch-zoomable ImageViewTouch. zoomIn and zoomOut change the
 * scale in steps of 0.5, stay within the view's minimum and maximum, and animate over 200 ms.
 */
package com.braranex.krl;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class MainRouteMap extends Fragment {
	
	private Context context;
	ImageViewTouch iTouch;
	ActionBar actionBar;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = container.getContext();
		View rootView = inflater.inflate(R.layout.layout_maproute, container, false);
		actionBar = getActivity().getActionBar();
		actionBar.setIcon(R.drawable.ic_transparent);
		
		iTouch = (ImageViewTouch) rootView.findViewById(R.id.image);
		iTouch.setImageResource(R.drawable.maproute);
		iTouch.requestLayout();
		return rootView;
	}
	
	public void zoomIn(View v) {
		// For example, at scale 3.8 with a maximum of 4, 4.3 exceeds the maximum, so the zoom goes
		// to 4 instead.
		if(iTouch.getScale() + 0.5f > iTouch.getMaxScale()){
			iTouch.zoomTo(iTouch.getMaxScale(), 200);
		}else{
			iTouch.zoomTo(iTouch.getScale() + 0.5f, 200);
		}
    }

    public void zoomOut(View v) {
    	// Mirrors zoomIn: a step that would go below the minimum scale stops at the minimum.
    	if(iTouch.getScale() - 0.5f < iTouch.getMinScale()){
			iTouch.zoomTo(iTouch.getMinScale(), 200);
		}else{
			iTouch.zoomTo(iTouch.getScale() - 0.5f, 200);
		}
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	// Set in onStart rather than onCreateView, so the title and home options are reapplied
    	// each time the fragment starts.
    	actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE| 
				ActionBar.DISPLAY_SHOW_HOME);
		actionBar.setDisplayHomeAsUpEnabled(true);
    }
}
