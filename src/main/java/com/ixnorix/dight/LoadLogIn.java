/*
 * Sends the entered email and password to the login endpoint and routes the user by the numeric
 * code the server returns. onPreExecute shows a blocking progress dialog. doInBackground posts the
 * credentials and, on code 2, stores the returned user records through DBHelper. onPostExecute
 * reads the saved code, sets the "login" preference and opens the next screen. The code crosses
 * threads in move, and failure text crosses in mess.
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoadLogIn extends AsyncTask<String, String, String> {



	Activity y;
	
	SharedPreferences login;
	SharedPreferences.Editor editor;
	 /**
	  * Holds the server's success code for onPostExecute, and stays 0 if the request throws before
	  * it is set.
	  */
	 int move;

	private ProgressDialog progressMessage;
	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();
	private static String url = "https://portal.example/app_android/login_android.php";

	String testn;
	String mess="";
	DBHelper data;
	JSONArray menu = null;
	boolean check = true;
	String psw, vemail;

	public LoadLogIn(Activity activity,String vemail,String psw,DBHelper data) {
		y = activity;
		this.psw=psw;
		this.vemail=vemail;
		this.data=data;
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		progressMessage = new ProgressDialog(y);

		progressMessage.setMessage("Authenticating... ");
		progressMessage.setIndeterminate(false);
		progressMessage.setCancelable(false);
		progressMessage.show();
	}

	@Override
	protected String doInBackground(String... args) {
		   
		// The editor is created before the try, so onPostExecute can use it on every path where
		// check is still true.
		login = y.getSharedPreferences("login",Context.MODE_PRIVATE);		
        editor = login.edit();
          
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Lemail", vemail));
		params.add(new BasicNameValuePair("Lpsw", psw));

		try {
			// getting JSON Object
			JSONObject json = jParser.makeHttpRequest(url, "POST", params);
			int success = json.getInt("success");
			move = success;
			
			mess=""+success;

			// Only code 2 carries user records, and each menu entry is written through both
			// insertUD and insertUDtest with the same email and student code.
			if (success == 2) {

				menu = json.getJSONArray("menu");

				for (int i = 0; i < menu.length(); i++) {

					JSONObject c = menu.getJSONObject(i);

					testn = c.getString("emailid") + " " + c.getString("stucode") + " " + c.getString("VCode");
					data.insertUD(c.getString("emailid"), c.getString("stucode"), c.getString("VCode"));
					data.insertUDtest(c.getString("emailid"), c.getString("stucode"), c.getString("Address"), c.getString("MobileNo"), c.getString("FullName"), y);

				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			// Replaces the success code with the exception text, which the network alert then
			// appends to its message.
			mess=""+e;
			check = false;
		}
		return null;
	}

	
	@Override
	protected void onPostExecute(String file_url) {
		if (!check){
			alert("Check Your Network Connectivity "+mess);
			
		}
		else{
			// Code 0 means the credentials were rejected, so the flag is cleared and the user
			// stays on this screen.
			if(move==0){
				editor.putBoolean("login", false);
			     editor.commit();
			     alert("Authentication failed. You have Entered Wrong Email-ID Or Password ");
			}	
			else if(move==1){
				
				// Code 1 closes this screen and opens Verfication without writing anything to
				// preferences.
				y.finish();
				
				y.startActivity(new Intent(y,
						Verfication.class));
			}
			else {
				// Any other code, for example 2 after the records were stored, marks the user as
				// logged in and opens MainActivity.
				y.finish();
			   
				editor.putBoolean("login", true);
			     editor.commit();
				 
				y.startActivity(new Intent(y,
						MainActivity.class));

			}
		}
		// The dialog is dismissed last, so it stays up through the whole routing step, including
		// after finish().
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
