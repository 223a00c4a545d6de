/*
 * Loads the full list of dated titles for one dept value, stores each row locally and rebinds the
 * ListView. It posts dept under "name" instead of the "limit" key. It runs the same
 * insertD-then-append loop into yp. On success it removes the caller's footer TextView and sets a
 * new adapter over yp.
 */
package com.ixnorix.dight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoadNGEall extends AsyncTask<String, String, String> {

	Activity y;
	/**
	 * Rows are appended to the list the caller passed in, so any rows it already holds stay ahead
	 * of the new ones in the adapter.
	 */
	public ArrayList<date_title_ar> yp;
	ListView l1;

	private ProgressDialog progressMessage;
	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();
	public int i = 0;
	private static String url = "http://portal.example/app_android/Noti_gk_engv2.php";

	JSONArray menu = null;
	boolean check = true;
	DBHelper databases;
	String dept;
	TextView tv;

	public LoadNGEall(Activity activity, ArrayList<date_title_ar> yp,
			ListView l1, DBHelper databases, String dept, TextView tv) {
		y = activity;
		this.yp = yp;
		this.l1 = l1;
		this.databases = databases;
		this.dept = dept;
		this.tv = tv;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressMessage = new ProgressDialog(y);
		progressMessage.setMessage("Loading ");
		progressMessage.setIndeterminate(false);
		progressMessage.setCancelable(false);
		progressMessage.show();
	}

	@Override
	protected String doInBackground(String... args) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", dept));
		JSONObject json = jParser.makeHttpRequest(url, "POST", params);

		try {
			int success = json.getInt("success");
			if (success == 1) {

				menu = json.getJSONArray("menu");

				for (int i = 0; i < menu.length(); i++) {

					JSONObject c = menu.getJSONObject(i);

					// A false insert is turned into an exception, so one failed row marks the
					// whole load failed and skips the list update.
					if (!databases.insertD(c.getInt("id"), c.getString("date"),
							dept, c.getString("title"), ""))
						throw new Exception("Database exception");

					yp.add(new date_title_ar(c.getInt("id"), c
							.getString("date"), c.getString("title")));

				}

			}
		} catch (Exception e) {

			e.printStackTrace();
			check = false;
		}
		return null;
	}

	/**
	 * After completing background task ****
	 **/
	@Override
	protected void onPostExecute(String file_url) {
		// No count is stored here, so only download, parse and insert errors can reach this check.
		if (!check) {
			alert();
		} else {
			y.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Nge_adp obj = new Nge_adp(yp, y);

					// Removing the footer before setting the new adapter takes the "Show all" row
					// off the list.
					l1.removeFooterView(tv);
					l1.setAdapter(obj);

				}
			});

		}

		// The dialog is dismissed whether the alert was shown or the list was rebound.
		progressMessage.dismiss();

	}

	public void alert() {

		// Click Listener class ...

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				

			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(y, AlertDialog.THEME_HOLO_DARK);
		builder.setMessage("Check Network Connectivity and reset")
				.setPositiveButton("Ok", dialogClickListener).show();
	}

}
