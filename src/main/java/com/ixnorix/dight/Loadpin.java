/*
 * Requests the PIN details for a chosen test set, then either opens the test-start screen or
 * handles a set the user has already sat. doInBackground posts the set id and the user code. For
 * status 1 it walks the "menu" array, storing each entry's testid under the "setid" preference and
 * building an HTML message from the pin, group name and duration. onPostExecute passes that
 * message to Starttest. For status 5 it marks the set as taken locally, rebuilds the caller's list
 * adapter and offers to fetch the result through Loadfinal.
 */
package com.ixnorix.dight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Loadpin extends AsyncTask<String, String, String> {

	/**
	 * setholder and set are the calling screen's list data and view, reused to rebuild the adapter
	 * when the set is already taken.
	 */
	public Loadpin(Activity activity, long id, ArrayList<date_title_ar> setholder, ListView set) {
		this.activity = activity;
		this.id = id;
		this.set=set;
		this.setholder = setholder;
	}
	ListView set;
	private ProgressDialog progressMessage;
	public int i = 0;
	DBHelper data;
	String paystatus = null;
	JSONArray menu = null;
	boolean check = true;

	SharedPreferences appPref;

	Activity activity;
	long id;
	ArrayList<date_title_ar> setholder;
	String dept;
	int success;
	setAdp adp1;
	ListView listView;

	private static String url = "https://www.quizhost.example/app_android/getset.php";
	JSONParser jParser = new JSONParser();
	String move;

	/**
	 * Before starting background thread Show Progress Dialog
	 * */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressMessage = new ProgressDialog(activity);
		progressMessage.setMessage("Loading ");
		progressMessage.setIndeterminate(false);
		progressMessage.setCancelable(false);
		progressMessage.show();
	}

	/**
	 * getting the test pin details from url
	 * */
	@Override
	protected String doInBackground(String... args) {
		appPref = activity.getSharedPreferences("setid", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appPref.edit();
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The set id is sent as its decimal string, e.g. 42 becomes "42".
		params.add(new BasicNameValuePair("testcode", id + ""));
		params.add(new BasicNameValuePair("stucode", new DBHelper(activity).getUD()));

		// getting JSON string from URL
		JSONObject json = jParser.makeHttpRequest(url, "POST", params);
		// Only the reading of the reply below sets check to false when it throws.
		try {
			success = json.getInt("success");
			move = "" + success;
			if (success == 1) {
				menu = json.getJSONArray("menu");
				for (int i = 0; i < menu.length(); i++) {
					JSONObject c = menu.getJSONObject(i);
					// move is overwritten twice per entry, so only the HTML text built from the
					// last entry reaches onPostExecute.
					move = c.getString("pin");
					// Committed per entry, so later tasks such as Loadfinal read the set id the
					// server returned rather than the one stored on tap.
					editor.putLong("setid", Long.parseLong(c.getString("testid")));
					editor.commit();
					move = "<p align=center><font color=green> <br>PIN: "
							+ c.getString("pin")
							+ "<br>Please Insert The Pin To Start Test<br>Title :"
							+ c.getString("groupname") + "<br> Duration :"
							+ c.getInt("duration") + " mins</font></p>";
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			check = false;
		}
		return null;
	}

	/**
	 * After completing background task
	 * **/
	@Override
	protected void onPostExecute(String file_url) {
		if (!check)
			alert("Please Check Network Conectivity ");
		else {
			// Status codes other than 1 and 5 only dismiss the dialog and leave the screen as it
			// is.
			if (success == 1) {

				Intent i = new Intent(activity, Starttest.class);
				i.putExtra("status", move);
				activity.startActivity(i);
				activity.finish();

			} else if (success == 5) {

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Records the set id locally before the list is redrawn; adapter errors
						// are ignored so the prompt below still appears.
						new DBHelper(activity).insertSet(id);
						try {
							set.setAdapter(new setAdp(setholder, activity));
						} catch (Exception ex) {

						}
						alert1(" You have already appered for this set");
					}
				});
			}
		}
		progressMessage.dismiss();
	}

	public void alert(String mess) {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity,
				AlertDialog.THEME_HOLO_DARK);
		builder.setMessage(mess).setPositiveButton("Ok", dialogClickListener)
				.show();
	}

	/**
	 * The positive button starts Loadfinal with a new DBHelper to fetch the result for the set id
	 * stored in preferences; Cancel only closes the dialog.
	 */
	public void alert1(String mess) {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {

				case DialogInterface.BUTTON_POSITIVE:
					new Loadfinal(activity, new DBHelper(activity))
							.execute();
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(activity,
				AlertDialog.THEME_HOLO_DARK);
		builder.setMessage(mess)
				.setPositiveButton("Check Out Result ", dialogClickListener)
				.setNegativeButton("Cancel", dialogClickListener).show();
	}
}
