/*
 * Downloads the questions of the chosen test set into the local database, then starts the Image
 * activity. doInBackground reads the set id saved under "setid" in preferences, posts it as "ques"
 * and passes each returned question to insertQn. onPostExecute opens Image and closes this
 * activity only when every step succeeded; otherwise it shows a network alert. check is the only
 * signal passed between the two threads that decides the outcome.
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

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoadQues extends AsyncTask<String, String, String> {

	Activity y;
	

	private ProgressDialog progressMessage;
	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();
	public int i = 0;
	private static String url = "http://portal.example/app_android/get_question.php";

	SharedPreferences appPref;
	long time;
	String mess;
	JSONArray loadq = null;
	boolean check = true;
	ListView l1;
	DBHelper databases;
	static InputStream is = null;
	static String json = "";

	public LoadQues(Activity activity, DBHelper databases) {
		y = activity;
		this.databases = databases;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		progressMessage = new ProgressDialog(y);

		progressMessage.setMessage("Please Wait .. \n Downloading Question Paper ");
		
		// An indeterminate horizontal style with null percent and number formats shows a moving
		// bar with no numeric progress text.
		progressMessage.setIndeterminate(true);
		progressMessage
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		progressMessage.setCancelable(false);
		progressMessage.setProgressPercentFormat(null);
		progressMessage.setProgressNumberFormat(null);
		progressMessage.show();
	}

	@Override
	protected String doInBackground(String... args) {

		appPref = y.getSharedPreferences("setid",
				Context.MODE_PRIVATE);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// When no set id has been saved, getLong returns the default 0 and "0" is posted.
		params.add(new BasicNameValuePair("ques", appPref.getLong("setid", 0)+""));
		try {
			JSONObject json = jParser.makeHttpRequest(url, "POST", params);
			int success = json.getInt("success");
			mess = ""+success;
			// Any success value other than 1 is treated like a network failure, so no questions
			// are stored and the alert is shown.
			if (success == 1) {

				loadq = json.getJSONArray("menu");

				for (int i = 0; i < loadq.length(); i++) {

					JSONObject c = loadq.getJSONObject(i);
					
					// The string insertQn returns replaces mess on each row, but only check
					// decides what onPostExecute does.
					mess=databases.insertQn(c.getLong("qnid"), c.getLong("testid"), c.getInt("qnsl"), c.getString("subject"), c.getString("main_question"), c.getString("question"), c.getString("optiona"), c.getString("optionb"), c.getString("optionc"), c.getString("optiond"), c.getString("optione"));

				}
				
			} else
				check = false;
	      }	 catch (Exception e) {

			e.printStackTrace();
			mess=""+e;
			check = false;
		}
		return null;
	}

	
	@Override
	protected void onPostExecute(String file_url) {
		if (!check){
			alert("Check Your Network Connectivity");
			
		}
		else{
			// On success this activity is replaced by Image, and finish() removes it from the back
			// stack.
			y.startActivity(new Intent(y, Image.class));
			y.finish();	
        }
		progressMessage.dismiss();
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
