/*
 * Fetches the home screen's JSON and ad images with plain GET requests. getJSONHttpURLConnection
 * reads a URL into a JSONArray. getImage then walks an ad array and downloads each image through
 * the same read helper. Both block on the network, so callers run them off the main thread.
 */
package com.cynono.kcjtrain.method;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.braranex.krl.R;
import com.cynono.kcjtrain.model.Model_Advertise;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET requests of the home screen: the ads, the line status and the balance ticker.
 */
public class AdvertiseMethod {

	/**
	 * GETs url and returns its body as a JSONArray, or null when the request or the parse fails.
	 */
	public JSONArray getJSONHttpURLConnection(Context context, String url) {
		try {
			// The body is decoded with the charset named by R.string.lang before it is parsed.
			return new JSONArray(new String(read(url), context.getResources().getString(R.string.lang)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * One Model_Advertise for each ad {title, image}, its image fetched from its URL here, so this
	 * runs off the main thread.
	 */
	public static List<Model_Advertise> getImage(JSONArray json) throws JSONException, IOException {
		List<Model_Advertise> ads = new ArrayList<Model_Advertise>();
		for (int i = 0; i < json.length(); i++) {
			JSONObject ad = json.getJSONObject(i);
			// Images are fetched one after another. One IOException leaves getImage, and the ads
			// already built are lost with it.
			byte[] image = read(ad.getString("image"));
			// BitmapFactory.decodeByteArray returns null for bytes it cannot decode, so the ad
			// then carries a null image.
			ads.add(new Model_Advertise(ad.getString("title"), BitmapFactory.decodeByteArray(image, 0, image.length)));
		}
		return ads;
	}

	private static byte[] read(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			// read returns -1 at the end of the stream. It returns 0 only for a zero-length
			// buffer, so testing for > 0 ends the loop correctly here.
			while ((count = in.read(buffer)) > 0) {
				body.write(buffer, 0, count);
			}
			in.close();
			return body.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
