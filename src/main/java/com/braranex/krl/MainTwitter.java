/*
 * Shows up to 100 recent tweets from one account's timeline in a list. onCreateView starts
 * TwitterTask with the screen name. In the background the task first gets an app-only token with
 * autenticarApp, then sends a GET for the timeline with that token. It turns each tweet into a
 * ModelLst_Twitter holding name, handle, text and time. onPostExecute closes the progress dialog
 * and hands the list to popularListView, or shows the alert and an empty list when any step
 * failed.
 */
package com.braranex.krl;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cynono.kcjtrain.adapter.TwitterAdapter;
import com.cynono.kcjtrain.method.MethodSupport;
import com.cynono.kcjtrain.method.NativeMethod;
import com.cynono.kcjtrain.model.ModelLst_Twitter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainTwitter extends Fragment {
	
	 ActionBar actionBar;
	 /**
	  * Screen name appended as is to the timeline URL, so it must already be URL-safe.
	  */
	 private String CommuterLine = "CommuterLine";
	 private Context context;
	 private ListView list_tweet;
	
	 @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Kept for the NativeMethod key lookups inside the task.
		context = container.getContext();
    	View rootView = inflater.inflate(R.layout.layout_twitter, container, false);
    	actionBar = getActivity().getActionBar();
       	actionBar.setIcon(R.drawable.ic_transparent);
         getActivity().getIntent().getStringExtra("TERMO_DE_BUSCA");
         list_tweet = (ListView)rootView.findViewById(R.id.list_tweet);
         // Runs the fetch off the main thread; the list appears only when onPostExecute runs.
         new TwitterTask().execute(CommuterLine);
         return rootView;
     }
         
    /**
     * Resets home and title display each time the fragment starts, so a custom bar set by another
     * screen is not left in place.
     */
    @Override
    public void onStart() {
        super.onStart();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Builds a new TwitterAdapter over the given list on each call; called only from onPostExecute
     * on the main thread.
     */
    private void popularListView(ArrayList<ModelLst_Twitter> tweets){
        
        TwitterAdapter tweetAdapter = new TwitterAdapter(MainTwitter.this.getActivity(),
        	R.layout.adapter_twitter, tweets);
        list_tweet.setAdapter(tweetAdapter);
    }
    
    /**
     * Inner class so it can use the fragment's context, resources and list view.
     */
    private class TwitterTask extends AsyncTask<String, Void, ArrayList<ModelLst_Twitter>> {

        private static final String URL_BASE = "https://api.twitter.com";
        private static final String TwitterTokenURL = URL_BASE + "/oauth2/token";
        /**
         * Ends with screen_name= so the account name is concatenated right after it.
         */
        private static final String TwitterStreamURL = URL_BASE + "/1.1/statuses/user_timeline.json?screen_name=";
        /**
         * Created in onPreExecute and dismissed in onPostExecute of the same task.
         */
        private ProgressDialog progressDialog;

        /**
         * Client-credentials token request. Basic auth carries "key:secret", and the body is the
         * grant_type form field. Returns the raw JSON body, which should hold token_type and
         * access_token, or "" when the request fails.
         */
        private String autenticarApp(){
            StringBuilder respon = new StringBuilder();
            HttpURLConnection httpURLConnection = null;

            try{
                URL url = new URL(TwitterTokenURL);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);

                String preAuth = NativeMethod.consumerKey(context) + ":" + NativeMethod.consumerSecret(context);

                // NO_WRAP keeps the Base64 text on one line; a line break inside a header value
                // would corrupt the request.
                String Auth = "Basic " + Base64.encodeToString(preAuth.getBytes(),Base64.NO_WRAP);
                String parametro = "grant_type=client_credentials";

                httpURLConnection.addRequestProperty("Authorization", Auth);
                httpURLConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
                // The body is written after connect(), so the request headers must already be set
                // by this point.
                httpURLConnection.connect();
                OutputStream objOutputStream = httpURLConnection.getOutputStream();
                objOutputStream.write(parametro.getBytes());
                objOutputStream.flush();
                objOutputStream.close();

                // Lines are joined without separators, which keeps the JSON intact.
                BufferedReader objBufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                String respLine = null;

                while ((respLine = objBufferedReader.readLine()) != null) {
                    respon.append(respLine);
                }
            }catch (Exception e){Log.e("Error POST", Log.getStackTraceString(e));
            }
            finally{if (httpURLConnection != null) {httpURLConnection.disconnect();}}
            // After an error this returns whatever was read; an empty or partial body makes the
            // JSONObject parse in doInBackground throw, which ends in the failure path.
            return respon.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainTwitter.this.getActivity());
            progressDialog.setMessage(getResources().getString(R.string.loading_title));
            progressDialog.show();
        }

        @Override
        protected ArrayList<ModelLst_Twitter> doInBackground(String... param) {
            String CommuterLine = param[0];
            HttpURLConnection httpURLConnection = null;
            ArrayList<ModelLst_Twitter> tweets = new ArrayList<ModelLst_Twitter>();

            try {
				// count=100 asks for up to 100 tweets in one page.
				URL url = new URL(TwitterStreamURL + CommuterLine+"&count=100");

				httpURLConnection = (HttpURLConnection) url.openConnection();
				httpURLConnection.setRequestMethod("GET");
				// The token is fetched on every run, after openConnection but before connect,
				// since headers can only be set before the request is sent.
				String jsonString = autenticarApp();
				JSONObject jsonAcesso = new JSONObject(jsonString);
				// Builds the Authorization value as token_type, a space, then access_token; a
				// missing key throws and lands in the catch.
				String tokenPortador = jsonAcesso.getString("token_type") + " "
						+ jsonAcesso.getString("access_token");
				httpURLConnection.setRequestProperty("Authorization",
						tokenPortador);
				httpURLConnection.setRequestProperty("Content-Type",
						"application/json");
				httpURLConnection.connect();

				BufferedReader objBufferedReader = new BufferedReader(
						new InputStreamReader(httpURLConnection.getInputStream()));
				StringBuilder respost = new StringBuilder();
				String respLine = null;

				while ((respLine = objBufferedReader.readLine()) != null) {
					respost.append(respLine);
				}

				// The timeline body is a JSON array with one object per tweet.
				JSONArray jsonArray = new JSONArray(respost.toString());

				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject tweet = (JSONObject) jsonArray.get(i);
					ModelLst_Twitter txtTweetPesquisado = new ModelLst_Twitter();
					// Name and handle come from each tweet's nested user object.
					txtTweetPesquisado.setName(tweet.getJSONObject("user").getString("name"));
					txtTweetPesquisado.setUsername(tweet.getJSONObject("user").getString("screen_name"));
					txtTweetPesquisado.setTweet(tweet.getString("text"));
					// created_at is kept as the raw string the API returns.
					txtTweetPesquisado.setTime(tweet.getString("created_at"));
					// Inserting at index i is the same as appending, since the list grows by one
					// item per step.
					tweets.add(i, txtTweetPesquisado);
				}
            }catch (Exception e){Log.e("Erro GET: ", Log.getStackTraceString(e));
                // Null marks failure for onPostExecute and drops any tweets parsed before the
                // error.
                tweets = null;
            }
            finally{if(httpURLConnection != null){httpURLConnection.disconnect();}}
            return tweets;
        }

        @Override
        protected void onPostExecute(ArrayList<ModelLst_Twitter> tweets) {
            // The screen may have been closed while the fetch ran.
            if (getActivity() == null) {
                return;
            }
            // Runs on the main thread after the fetch, so the dialog closes even when the list is
            // empty. A failed fetch shows the alert and an empty list.
            progressDialog.dismiss();
            if (tweets == null) {
                MethodSupport.AlertDialog(getActivity());
                tweets = new ArrayList<ModelLst_Twitter>();
            }
            popularListView(tweets);
        }
    }
}
