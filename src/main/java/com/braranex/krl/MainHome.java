/*
 * Home screen fragment showing a balance ticker, an auto-sliding advertisement pager and a list of
 * line notices refreshed on a timer. onCreateView wires the views and action bar, installs a touch
 * listener that pauses sliding while dragging and restarts it on release, and starts getBalance.
 * onResume either fetches ads through RequestImgTask or rebinds the cached product list and
 * restarts sliding, then schedules InfoLine refreshes. onPause cancels the ad task, the slide
 * callbacks and the timer; onStop and onDestroy cancel the timer again. Slide state lives in
 * handler and animateViewPager, which runnable always replaces as a pair.
 */
package com.braranex.krl;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cynono.kcjtrain.adapter.Adapter_Advertise;
import com.cynono.kcjtrain.adapter.Adapter_InfoLine;
import com.cynono.kcjtrain.method.AdvertiseMethod;
import com.cynono.kcjtrain.method.NativeMethod;
import com.cynono.kcjtrain.model.Model_Advertise;
import com.cynono.kcjtrain.model.Model_InfoLine;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainHome extends Fragment {
	Context context;
	ActionBar actionBar;
	Adapter_InfoLine adapterInfoLine;
	ListView list_info_line;
	private ArrayList<Model_InfoLine> listInfoLine;
	TextView text_copyright, text_balance, text_kmt_point;
	InfoLine infoLine;
	RequestImgTask task;
	FragmentActivity activity;
	/**
	 * TIMER Auto Slide Images
	 */
	boolean stopSliding = false;
	private ViewPager viewPager;
	/**
	 * The timer and its task are created anew by InfoLineRefresh on every resume.
	 */
	private Handler handler;Timer infoLineTimer;TimerTask infoLineTask;
	private Runnable animateViewPager;	
	private Handler infoLineHandler;
	/**
	 * Null until an ad fetch returns a list; kept across pauses so a resume rebinds without a new
	 * request.
	 */
	private List<Model_Advertise> product;
	String message;
	/**
	 * Milliseconds: 4 s between automatic slides, 6 s before sliding resumes after a touch, 10 s
	 * between line-notice refreshes.
	 */
	private int 
	ANIM_VIEWPAGER_DELAY = 4000, ANIM_VIEWPAGER_DELAY_USER_VIEW = 6000,		
	INFO_LINE_REFRESH_DELAY = 10000;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.main_background, container, false);
		context = container.getContext();
		
		text_balance = (TextView) rootView.findViewById(R.id.text_balance);
		text_kmt_point = (TextView) rootView.findViewById(R.id.text_kmt_point);
		text_copyright = (TextView) rootView.findViewById(R.id.text_copyright);
		text_copyright.setSelected(true); // Mark the textview as selected
		if (container != null) {
		    container.removeAllViews();
		}
		/**
		* MENAMBAHKAN ACTION BAR DI HALAMAN UTAMA
		*/
		actionBar=getActivity().getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setCustomView(R.layout.layout_actionbar_home);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setIcon(R.drawable.ic_drawer_home);
		// The title view is looked up in the activity because it lives in the custom action bar
		// view set two lines above.
		TextView title = (TextView) getActivity().findViewById(R.id.actionbar_home_title);
		title.setText(context.getResources().getString(R.string.app_name));
		
		/**
		* LIST INFO LINE
		*/
		list_info_line = (ListView) rootView.findViewById(R.id.list_info_line);
	    listInfoLine = new ArrayList<Model_InfoLine>();
	    
	    
	    /**
	    * LIST ADVERTISEMENT
	    */
	    viewPager = (ViewPager) rootView.findViewById(R.id.pager_advertise);
	    viewPager.setOnPageChangeListener(new PageChangeListener());
	    viewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow the touch request for parent scroll on touch of  child view
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// A drag stops sliding once, since stopSliding blocks repeat removals on later
				// move events; lifting the finger restarts it after the longer 6 s delay.
				// Returning false leaves the swipe to the pager.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					if(product !=null){
						if(product.size()!=0){
							stopSliding = false;
							// runnable must run before postDelayed because it replaces both
							// handler and animateViewPager.
							runnable(product.size());
					        handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY_USER_VIEW);
					        }
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (handler != null && stopSliding == false) {
						stopSliding = true;
					    handler.removeCallbacks(animateViewPager);
					}
					break;
				}
				return false;
			}
		});
	    
	    /**
	     *  check balance
	     */
	    getBalance();
		return rootView;
	}
	
	/**
	 * Stops the slide loop already posted, then replaces both handler and animateViewPager, so one
	 * loop runs at a time. The runnable wraps from the last page to page 0
	 * (size 3: 0→1→2→0) and reposts itself every 4 s until its callbacks are removed. It must be
	 * called on a looper thread.
	 */
	public void runnable(final int size) {
	    if (handler != null) {
	        handler.removeCallbacks(animateViewPager);
	    }
	    handler = new Handler();
	    animateViewPager = new Runnable() {
	        public void run() {
	            if (viewPager.getCurrentItem() == size - 1) {
	                viewPager.setCurrentItem(0, true);
	            } else {
	                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
	            }
	            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
	        }
	    };
	}
	
	@Override
	public void onResume() {
	    // The first resume fetches ads; later resumes reuse product, which may be an empty list,
	    // giving an empty pager and no scheduled slides.
	    if (product == null) {
			sendRequest();
	    } else {
	        viewPager.setAdapter(new Adapter_Advertise(context, product));
	        runnable(product.size());
	        handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);    
	    }
	    // Each resume starts a new timer; onPause cancels the previous one first.
	    InfoLineRefresh();
	    super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	    // Timer.cancel may be called repeatedly, so cancelling here after onPause already did is
	    // harmless.
	    if(infoLineTimer != null){
	    	infoLineTimer.cancel();
	    	infoLineTimer.purge();
	    	infoLineTask.cancel();
	    }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	    if(infoLineTimer != null){
	    	infoLineTimer.cancel();
	    	infoLineTimer.purge();
	    	infoLineTask.cancel();
	    }
	}
	
	@Override
	public void onPause() {
	    // cancel(true) lets the running fetch be interrupted and stops onPostExecute from binding
	    // its result.
	    if (task != null) {
	        task.cancel(true);
	    }
	    if (handler != null) {
	        handler.removeCallbacks(animateViewPager);     
	    }           	
	    if(infoLineTimer != null){
	    	infoLineTimer.cancel();
	    	infoLineTimer.purge();
	    	infoLineTask.cancel();
	    }	
	    super.onPause();
	}
	
	private void sendRequest() {
		this.task = new RequestImgTask();
		// On the serial executor, ad fetches queue behind any running InfoLine task.
		task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, NativeMethod.ads(context));
	}
	
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
	    @Override
	    public void onPageScrollStateChanged(int state) {
	    	
	    }
	
	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	
	    }
	
	    @Override
	    public void onPageSelected(int position) {
	    }
	}
	
	/**
	 * The first run comes after 1 s, then every 10 s. The timer thread only posts to
	 * infoLineHandler, so each InfoLine task is created on the thread that called this method, and
	 * the serial executor runs the fetches one at a time.
	 */
	public void InfoLineRefresh(){
		infoLineTimer = new Timer();
		infoLineHandler = new Handler();
		infoLineTask = new TimerTask() {
			public void run() {
				infoLineHandler.post(new Runnable() {
					public void run() {
						try {
							new InfoLine().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, NativeMethod.infoLine(context));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		infoLineTimer.schedule(infoLineTask, 1000, INFO_LINE_REFRESH_DELAY);
	}
	
	/**
	 * ASYNCTASK
	 * Mengambil tampilan gambar pada layar dinamis
	 */
	private class RequestImgTask extends AsyncTask<String, Void, List<Model_Advertise>> {
	    @Override
	    protected List<Model_Advertise> doInBackground(String... params) {
	        try {            	
	            JSONArray json = getJsonArray(params[0]);
	            if (json != null) {
					 return AdvertiseMethod.getImage(json);
	            } else {
	                message = "Error Di sidni";
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        // On failure the previous product is returned, which is still null on the first fetch,
	        // so onPostExecute binds nothing.
	        return product;
	    }
	    public JSONArray getJsonArray(String url) { 
	    	JSONArray jsonArray=null;
	    	AdvertiseMethod ads = new AdvertiseMethod();
				try {
					 jsonArray = ads.getJSONHttpURLConnection(context, url);
				 } catch (Exception e) {
					 e.printStackTrace();
				 }
			return jsonArray;
	    }


	    @Override
	    protected void onPostExecute(List<Model_Advertise> result) {
	        super.onPostExecute(result);
        	// product is assigned even when null, so the next resume requests ads again.
        	product = result;
            if(result!=null){
                if (product !=null&& product.size()!=0) {
                	viewPager.setAdapter(new Adapter_Advertise(context, product));
    	        	runnable(product.size());
    		        handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
    	        }
            }	           
	    }
	}	
	
	public class InfoLine extends AsyncTask<String,Void,JSONArray> {
		@Override
		protected JSONArray doInBackground(String... params) {
			// A failed request yields null, which onPostExecute treats as "keep the current rows".
			return getJsonArray(params[0]);
		}
	    public JSONArray getJsonArray(String url) { 
	    	JSONArray jsonArray=null;
	    	AdvertiseMethod ads = new AdvertiseMethod();
				try {
					 jsonArray = ads.getJSONHttpURLConnection(context, url);
				 } catch (Exception e) {
					 e.printStackTrace();
				 }
			return jsonArray;
	    }
	    @Override
		protected void onPostExecute(JSONArray result) {
			super.onPostExecute(result);
			if(result==null){
				
			}else{
				// If one entry lacks a key, the loop stops and the rows parsed before it are still
				// bound; a 5-entry reply failing at index 3 shows 3 lines.
				if(listInfoLine.size()>0){
					listInfoLine.clear();
		        }
	            try {
					for (int i = 0; i < result.length(); i++) {
				    	JSONObject line = result.getJSONObject(i);
				    	String line_name = line.getString("line");
				    	String line_info = line.getString("info");
				    	String line_color = line.getString("color");
				    	listInfoLine.add(new Model_InfoLine(line_name,line_info,line_color));
			        }
			    } catch (Exception e) {
			    	e.printStackTrace();
			    }
		        if(listInfoLine!=null){
			        try {
						// A new adapter is set on each refresh over the same listInfoLine
						// instance.
						adapterInfoLine = new Adapter_InfoLine(getActivity(),R.layout.adapter_line_info,listInfoLine);
						list_info_line.setAdapter(adapterInfoLine);     
				        adapterInfoLine.setNotifyOnChange(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
		        }
			}
		}
	}
	
	public void getBalance(){
		// Runs on the thread pool so the balance request does not wait behind the serial ad and
		// line tasks.
		AsyncTask<Void, Void, String> tickerText = new AsyncTask<Void, Void, String>(){
		    @Override
		    protected String doInBackground(Void... params){
		    	JSONArray balance = null;
		        String stringInfo = "";
	            try {         		           
	            	balance = getJsonArray("http://info.transit.example/Ek8AC0BCFE9SUiNBQ1YKThVbBBBHSFgNEFJIPFFBQE1GXwgEagtPXU5LAhNYFwRSRERQF1teWgpaAF0fWgEADwUNBlEHOjM0N2FhYWNk");            	            		     
	    	        // Shows the "info" value of the first element; any failure, including a null
	    	        // array, leaves the ticker empty.
	    	        stringInfo = balance.getJSONObject(0).getString("info");
	                Log.i("tag", balance.toString());
	            } catch (Exception e) {
	                Log.i("tag", "exception");
	            }
		        return stringInfo;            	
		    }
		
		    @Override
		    protected void onPostExecute(String result){
		        text_balance.setText(result);
		        text_balance.setSelected(true); 
		        // The points view is hidden whether or not the balance request succeeded.
		        text_kmt_point.setVisibility(View.GONE);
		    }
		    
		    public JSONArray getJsonArray(String url) { 
		    	JSONArray jsonArray=null;
		    	AdvertiseMethod ads = new AdvertiseMethod();
					try {
						 jsonArray = ads.getJSONHttpURLConnection(context, url);
					 } catch (Exception e) {
						 e.printStackTrace();
					 }
				return jsonArray;
		    }
		};
		tickerText.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
