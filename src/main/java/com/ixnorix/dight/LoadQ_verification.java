/*
 * Fetches the user's test groups and payment status and shows them in a ListView under a status
 * header. doInBackground sends the stored student code, plus the name, email, address and mobile
 * read from DBHelper. It maps the paystu code to a status line and appends one row per returned
 * group to setholder. onPostExecute builds a new setAdp over setholder and puts the status text
 * above it. paystatus and check carry the results to the UI thread.
 */
package com.ixnorix.dight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoadQ_verification extends AsyncTask<String, String, String> {

	Activity y;
	ArrayList<date_title_ar> setholder;
	ListView l1;
	DBHelper data;
	setAdp adp1;

	private ProgressDialog progressMessage;
	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();
	public int i = 0;
	private static String url = "https://portal.example/app_android/getset.php";

	/**
	 * paystatus stays null for any paystu other than 1, 2 or 3, or when the request fails, and the
	 * header then shows no text.
	 */
	String move, paystatus = null;
	JSONArray menu = null;
	boolean check = true;
	int paystu;
	String dept;

	public LoadQ_verification(Activity activity,
			ArrayList<date_title_ar> setholder, ListView set, DBHelper data,
			setAdp adp1) {
		y = activity;
		this.setholder = setholder;
		l1 = set;
		this.data = data;
		this.adp1 = adp1;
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
		params.add(new BasicNameValuePair("scode", data.getUD()));
		// The indices follow the argument order used by insertUDtest in LoadLogIn: email 0,
		// address 2, mobile 3 and full name 4.
		final String[] arg = data.getUDtest();
		params.add(new BasicNameValuePair("fulln", arg[4]));
		params.add(new BasicNameValuePair("email", arg[0]));
		params.add(new BasicNameValuePair("add", arg[2]));
		params.add(new BasicNameValuePair("mob", arg[3]));
		JSONObject json = jParser.makeHttpRequest(url, "POST", params);

		try {
			int success = json.getInt("success");
			move = "" + success;
			// paystu is read before success is checked, so a response without it fails the whole
			// task even when success is 1.
			paystu = json.getInt("paystu");
			move = "" + paystu;
			if (paystu == 1) {
				paystatus = "Status - Unpaid (print Challan by Clicking a set)";

			} else if (paystu == 2) {
				paystatus = "Status - Paid (your status should be in APPROVED mode to appear test )";

			} else if (paystu == 3) {
				paystatus = "Status - Appear Test";
			}
			if (success == 1) {

				menu = json.getJSONArray("menu");

				for (int i = 0; i < menu.length(); i++) {

					JSONObject c = menu.getJSONObject(i);

					// Each group becomes a row keyed by its test id, with the group name in the
					// second field and an empty third field.
					setholder.add(new date_title_ar(c.getLong("testid"), c
							.getString("groupname"), ""));

				}

			}
		} catch (Exception e) {

			e.printStackTrace();
			check = false;
			move = e + " " + paystu + arg[0];
		}
		return null;
	}

	/**
	 * After completing background task ****
	 **/
	@Override
	protected void onPostExecute(String file_url) {
		// The alert does not skip the list step, so the header and adapter are still built from
		// whatever rows were collected.
		if (!check) {
			alert("Check Your Network Connectivity ");
		}
		progressMessage.dismiss();
		y.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				setAdp adp = new setAdp(setholder, y);

				adp1 = adp;

				TextView tv = new TextView(y);
				tv.setBackground(y.getResources().getDrawable(
						R.drawable.border));
				tv.setTypeface(Typeface.SERIF);
				tv.setTextSize(20f);
				tv.setPadding(0, 5, 0, 5);
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(Color.BLACK);
				tv.setText(paystatus);
				// The header is not selectable and is added before setAdapter, the order older
				// ListView versions require; each run of this task adds one more header to l1.
				l1.addHeaderView(tv, null, false);
				l1.setAdapter(adp);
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
