/*
 * Shows one train's stops for a schedule screen that has pushed it with "no_ka" and "station_name"
 * arguments. onCreateView points the activity's custom action bar at this screen, with the train
 * number as title, back popping the stack and reload hidden. It then starts Train_Station. That
 * task POSTs the train number, parses the reply into lst_stasiun and binds the list to
 * Adapter_Train, which gets the station name to highlight. The task reaches the fragment's views
 * and the dialog through the outer fields, so it must run after onCreateView has set them.
 */
package com.braranex.krl;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynono.kcjtrain.adapter.Adapter_Train;
import com.cynono.kcjtrain.method.HttpPostMethod;
import com.cynono.kcjtrain.method.MethodSupport;
import com.cynono.kcjtrain.method.NativeMethod;
import com.cynono.kcjtrain.model.ModelTrainStation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the stops of the train passed in the arguments, with the station it was picked from
 * highlighted.
 */
public class TrainStation extends Fragment {
	/**
	 * Read from the arguments in onCreateView. The "" defaults only hold until then.
	 */
	String no_ka = "", station_name = "";
	ListView list_jadwal;
	/**
	 * Rebuilt on every onCreateView, so a recreated view starts empty and the task fills it.
	 */
	ArrayList<ModelTrainStation> lst_stasiun;
	ProgressDialog dialog;
	Context context;
	TextView Title;
	ImageView Back, Reload;
	ActionBar actionBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept for the task, which needs it for NativeMethod.readResponse and NativeMethod.get.
		context = container.getContext();
		actionBar = getActivity().getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_custom);
		View rootView = inflater.inflate(R.layout.layout_trainstation, container, false);
		list_jadwal = (ListView) rootView.findViewById(R.id.list_jadwal);
		lst_stasiun = new ArrayList<ModelTrainStation>();
		// The keys MainScheduleDetail puts in its bundle.
		Bundle args = getArguments();
		no_ka = args.getString("no_ka");
		station_name = args.getString("station_name");
		// The title, back and reload views sit in the action bar's custom layout, so they are
		// looked up on the activity, not in rootView.
		Title = (TextView) getActivity().findViewById(R.id.actionbar_title);
		Title.setText(no_ka);
		Back = (ImageView) getActivity().findViewById(R.id.back);
		Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns at once to the screen below on the back stack.
				getFragmentManager().popBackStackImmediate();
			}
		});
		Reload = (ImageView) getActivity().findViewById(R.id.reload);
		// Hidden because this screen offers no refresh.
		Reload.setVisibility(View.GONE);
		// NativeMethod.krlInfo supplies the URL, which doInBackground gets as urls[0].
		new Train_Station(no_ka).execute(NativeMethod.krlInfo(context));
		return rootView;
	}

	/**
	 * Posts the train number, then fills lst_stasiun with the train's stops and binds them to
	 * list_jadwal.
	 */
	public class Train_Station extends AsyncTask<String, Void, String> {
		/**
		 * Copy of the train number taken when the task is built, so a later change to the outer
		 * field does not alter the request.
		 */
		String no_ka = "";

		public Train_Station(String no_ka) {
			this.no_ka = no_ka;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the main thread before the request starts; onPostExecute dismisses it.
			dialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.loading_title),
					getResources().getString(R.string.loading_message));
		}

		@Override
		protected String doInBackground(String... urls) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The request carries one form field, the train number.
			nameValuePairs.add(new BasicNameValuePair("no_ka", no_ka));
			return HttpPostMethod.POST(urls[0], nameValuePairs);
		}

		@Override
		protected void onPostExecute(String result) {
			// A detached fragment has no activity, so the method returns before it touches the
			// dialog, the resources or the list.
			if (getActivity() == null) {
				return;
			}
			dialog.dismiss();
			super.onPostExecute(result);
			// "" is HttpPostMethod's failure value.
			if (!result.equals("")) {
				try {
					String res = new String(NativeMethod.readResponse(context,
							result.getBytes(getResources().getString(R.string.lang)),
							result.length()), getResources().getString(R.string.lang));
					JSONArray data = new JSONObject(res).getJSONArray(NativeMethod.get(context));
					for (int i = 0; i < data.length(); i++) {
						JSONObject stop = data.getJSONObject(i);
						// optString gives "" for a missing key, so a stop that lacks a field still
						// becomes a row. Only a malformed array or object throws.
						lst_stasiun.add(new ModelTrainStation(
							stop.optString("waktu"), stop.optString("stationname"),
							stop.optString("colorbg"), stop.optString("colortext"),
							stop.optString("img"), stop.optString("color")));
					}
				} catch (Exception e) {
					MethodSupport.AlertDialog(getActivity());
					// A parse failure returns before binding, so the list keeps whatever adapter
					// it had. The empty-reply branch goes on to bind an empty list.
					return;
				}
			} else MethodSupport.AlertDialog(getActivity());
			// station_name lets Adapter_Train pick out the row of the station the train was chosen
			// from.
			Adapter_Train adapterTrain = new Adapter_Train(getActivity(),
					R.layout.adapter_train_station, lst_stasiun, station_name);
			list_jadwal.setAdapter(adapterTrain);
		}
	}
}
