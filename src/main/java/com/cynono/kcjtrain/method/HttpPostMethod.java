/*
 * Sends every app request as a form-encoded POST and returns the reply body as one string. It
 * turns every failure into "", including network errors, error statuses and encoding problems, so
 * callers test for "" rather than catch exceptions.
 */
package com.cynono.kcjtrain.method;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpPostMethod {

	/**
	 * POSTs the pairs form-encoded (a null value is sent as its name alone) and returns the
	 * reply's body. Any failure, an error status included, gives "", which the screens check for.
	 */
	public static String POST(String url, List<NameValuePair> nameValuePairs) {
		HttpURLConnection connection = null;
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : nameValuePairs) {
				// The '&' goes before every pair but the first. Pairs (a,1),(b,2) give "a=1&b=2".
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(pair.getName(), "UTF-8"));
				// A pair with a null value is sent as its bare name, e.g. "a&b=2".
				if (pair.getValue() != null)
					form.append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The body is written before any read, so the request goes out as a POST with this
			// form.
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();

			// On an error status, getInputStream throws IOException, which the catch turns into
			// "".
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops line breaks, so a body of "{\"a\":" and "1}" on two lines comes
				// back as "{\"a\":1}".
				body.append(line);
			}
			reader.close();
			return body.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			// Disconnects on success and on failure, once a connection has been opened.
			if (connection != null)
				connection.disconnect();
		}
	}
}
