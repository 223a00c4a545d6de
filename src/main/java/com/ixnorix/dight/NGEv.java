/*
 * Shows one item in a WebView. It reads the title and id from the launching intent's extras and
 * hands the id, the progress bar and the WebView to a LoadDes task.
 */
package com.ixnorix.dight;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class NGEv extends ActionBarActivity {

	ProgressBar spinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);
		Bundle bundle = getIntent().getExtras();
		setTitle(bundle.getString("nameTitle"));
		WebView myWebView = (WebView) findViewById(R.id.webView1);
		spinner = (ProgressBar) findViewById(R.id.progressBar1);
		new LoadDes(NGEv.this, bundle.getString("id"), spinner, myWebView)
				.execute();
	}

}
