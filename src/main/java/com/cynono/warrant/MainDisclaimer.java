/*
 * Shows one of three web pages, chosen by the "tag" string extra of the launching intent. The page
 * address comes from string resources and loads into a WebView with JavaScript enabled.
 */
package com.cynono.warrant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.braranex.krl.R;

public class MainDisclaimer extends Activity {

	WebView webView;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		Intent i = getIntent();
		String tag = i.getStringExtra("tag");

		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);

		// The "tag" extra selects which page to show: 1 licence, 2 privacy, 3 disclaimer
		if(tag.contains("1")){
			webView.loadUrl(context.getResources().getString(R.string.url_license));
		}else if(tag.contains("2")){
			webView.loadUrl(context.getResources().getString(R.string.url_privacy));
		}else if(tag.contains("3")){
			webView.loadUrl(context.getResources().getString(R.string.url_disclaimer));
		}else{
			Toast.makeText(context, "", Toast.LENGTH_LONG).show();
		}

	}

}
