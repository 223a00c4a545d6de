/*
 * Shows the HTML string from the "id" intent extra in a WebView and hides the progress bar
 * straight away. With a null base URL, relative links and images in that HTML have no host to
 * resolve against.
 */
package com.ixnorix.dight;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class Result extends ActionBarActivity 
{
	ProgressBar spinner;
    public WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);
		Bundle bundle=getIntent().getExtras();
		WebView myWebView = (WebView) findViewById(R.id.webView1);
		spinner=(ProgressBar)findViewById(R.id.progressBar1);
		spinner.setVisibility(View.GONE);
		myWebView.loadDataWithBaseURL(null,bundle.getString("id"), "text/html", "utf-8", null);
		
	}
}
