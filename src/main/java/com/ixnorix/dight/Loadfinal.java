/*
 * Submits the current test's set id and the user code from DBHelper to a remote endpoint in the
 * background, then moves the app to the next screen based on the reply. onPreExecute shows a
 * progress dialog that can't be cancelled. doInBackground posts the request; on status 1 it clears
 * the "testp" flag, records the set locally and deletes its stored questions. onPostExecute then
 * opens Result with the returned result string, or for any other status logs out through DBHelper.
 * An exception only sets check to false, and onPostExecute turns that into a network alert.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Loadfinal extends AsyncTask<String, String, String> {

	public Loadfinal(Activity activity, DBHelper databases) {
		this.activity = activity;
		this.databases = databases;
	}

	static InputStream is = null;
	static String json = "";
	private ProgressDialog progressMessage;
	public int i = 0;
	JSONArray loadq = null;
	/**
	 * Stays true unless the request or the JSON parsing throws; onPostExecute reads it to choose
	 * between the alert and the reply routing.
	 */
	boolean check = true;
	TextView attemp;
	RadioGroup radioandGroup;
	SharedPreferences.Editor editor;
	SharedPreferences.Editor editor1;
	JSONParser jParser = new JSONParser();
	SharedPreferences appPref;
	SharedPreferences testprocess;
	Activity activity;
	DBHelper databases;
	long time;
	SharedPreferences login;
	/**
	 * Reply status from the server; 1 means the answers were accepted, and any other value that
	 * reaches onPostExecute with check still true takes the logout branch.
	 */
	int success;
	ListView listView;
	String mess;
	Questions obj;
	private static String url = "https://www.quizhost.example/app_android/finalans.php";
	String stdans;

	// before starting background thread Show Progress Dialog
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressMessage = new ProgressDialog(activity);
		progressMessage.setMessage("Please Wait ..  ");
		progressMessage.setIndeterminate(false);
		progressMessage.setCancelable(false);
		progressMessage.show();
	}

	/**
	 * getting data from url
	 */
	@Override
	protected String doInBackground(String... args) {
		// The "setid" preference holds the set chosen earlier; 0 is read when none was stored, and
		// that value is then sent as the testid.
		appPref = activity.getSharedPreferences("setid", Context.MODE_PRIVATE);
		testprocess = activity.getSharedPreferences("testp", Context.MODE_PRIVATE);
		login = activity.getSharedPreferences("login", Context.MODE_PRIVATE);
		editor = testprocess.edit();
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("testid", ""
				+ appPref.getLong("setid", 0)));
		params.add(new BasicNameValuePair("scode", databases.getUD()));

		// getting JSON string from URL
		try {
			JSONObject json = jParser.makeHttpRequest(url, "POST", params);
			success = json.getInt("success");
			mess = "" + success;
			if (success == 1) {
				stdans = json.getString("result");
				// Marks the test as no longer in progress for readers of "testp", then records the
				// set id and deletes that set's stored questions.
				editor.putBoolean("testp", false);
				editor.commit();
				databases.insertSet(appPref.getLong("setid", 0));
				databases.delque(appPref.getLong("setid", 0));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// The exception text is kept in mess, but the alert shown later uses a fixed message
			// instead.
			mess = "" + ex;
			check = false;
		}

		return null;
	}

	/**
	 * After completing background task
	 **/
	@Override
	protected void onPostExecute(String file_url) {
		if (!check)
			alert("Check Your Network Conectivity ");
		else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (success == 1) {
						// show the result
						Intent i = new Intent(activity, Result.class);
						i.putExtra("id", stdans);
						activity.startActivity(i);
						// Finishing here keeps the finished test screen off the back stack once
						// Result opens.
						activity.finish();
					} else {
						login = activity
								.getSharedPreferences("login", Context.MODE_PRIVATE);
						editor1 = login.edit();
						if (databases.logout()) {
							editor1.putBoolean("login", false);
							editor1.commit();
							Intent i = new Intent(activity,
									Splash.class);
							// CLEAR_TASK with NEW_TASK drops every activity in the task, so Splash
							// starts on its own after logout.
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(i);
							activity.finish();
						} else
							activity.finish();
					}
				}
			});
		}
		// Dismissed on every path, after the alert or the navigation has been started.
		progressMessage.dismiss();

	}

	/**
	 * Shows a dark-themed dialog with a single Ok button whose listener does nothing, so tapping
	 * it only closes the dialog.
	 */
	public void alert(String mess) {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity,
				AlertDialog.THEME_HOLO_DARK);
		builder.setMessage(mess)
				.setPositiveButton("Ok", dialogClickListener).show();
	}

}
