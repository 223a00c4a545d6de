/*
 * Fetches one item's HTML description from the server in the background and shows it in a WebView.
 * doInBackground posts the id given to the constructor and keeps the description from the
 * response. onPostExecute renders that text and installs a WebViewClient that toggles the spinner
 * and sends tapped links to another app. The html and check fields carry the result from the
 * worker thread to the UI thread.
 */
package com.ixnorix.dight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoadDes extends AsyncTask<String, String, String> {

	Activity y;
	public ArrayList<date_title_ar> yp;
	ListView l1;
	
	ProgressBar spinner;
	WebView web;

	private ProgressDialog progressMessage;
	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();
	public int i = 0;
	private static String url = "http://portal.example/app_android/Noti_gk_engv2.php";

	JSONArray menu = null;
	boolean check = true;
	DBHelper databases;
	String dept;
	/**
	 * html is written in doInBackground and read only in onPostExecute, after the background work
	 * has returned.
	 */
	String id, html;

	public LoadDes(Activity activity, String id, ProgressBar spinner, WebView web) {
		y = activity;
		this.id = id;
		this.spinner = spinner;
		this.web = web;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... args) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		// makeHttpRequest sits outside the try, so only later failures, such as a null json
		// reaching getInt, set check to false.
		JSONObject json = jParser.makeHttpRequest(url, "POST", params);

		try {
			int success = json.getInt("success");
			if (success == 1) {

				menu = json.getJSONArray("menu");

				// Each entry overwrites html, so with three entries only the third description is
				// shown.
				for (int i = 0; i < menu.length(); i++) {

					JSONObject c = menu.getJSONObject(i);

					html = c.getString("description");
					dept = "" + success;

				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			check = false;
		}
		return null;
	}

	@Override
	protected void onPostExecute(String file_url) {

		// The alert does not stop the load below, so the WebView is still filled with whatever
		// html holds.
		if (!check) {
			alert("Check Network Connectivity and reset");
		}
		// onPostExecute already runs on the UI thread, so runOnUiThread runs this Runnable at once
		// instead of queueing it.
		y.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				web.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
				web.setWebViewClient(new WebViewClient() {

					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {

						spinner.setVisibility(View.VISIBLE);
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {

					// Starting an ACTION_VIEW intent and returning true keeps the WebView on the
					// description while the link opens in another app.
					Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				    y.startActivity(intent);
				    view.stopLoading();
				    
				    return true;
					}

					@Override
					public void onPageFinished(WebView view, String url) {

						spinner.setVisibility(View.GONE);
					}
				});
			}
		});

	}

	public void alert(String mess) {

		// Click Listener class ...

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(y, AlertDialog.THEME_HOLO_DARK);
		builder.setMessage(mess).setPositiveButton("Ok", dialogClickListener)
				.show();
	}

}
