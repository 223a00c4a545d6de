/*
 * Loads messages with their app_info numbers into the database and then opens the main screen
 * whatever the result. No dialog is shown, so the calling activity stays visible until
 * onPostExecute finishes it.
 */
package com.ixnorix.dight;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Loadbasedata extends AsyncTask<String, String, String>
{
	JSONParser jParser = new JSONParser();
	
	private static String url = "http://www.portal.example/app_android/marque_appinfo.php";
	
	private ProgressDialog progressMessage;
	
	public int i = 0;
	
	JSONArray loadbase = null;
	
	boolean check = true;
	
	Activity activity;
	
	DBHelper databases;
	
	public Loadbasedata(Activity activity,DBHelper databases)
	{
		this.activity = activity;
		this.databases=databases;
		
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	
	}

	@Override
	protected String doInBackground(String... args)

	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// The request runs before the try, so only reading the reply or a failed insert clears
		// check.
		JSONObject json = jParser.makeHttpRequest(url, "POST", params);
		try
		{
			// A success code other than 1 stores nothing and leaves check true, so no fallback
			// line is written either.
			if(json.getInt("success")==1)
			  {
				loadbase = json.getJSONArray("menu");
				for (int i = 0; i < loadbase.length(); i++) 
					{
					
					JSONObject c = loadbase.getJSONObject(i);
					
					if(!databases.insertloadbase(c.getString("message"),c.getInt("app_info")))
					{
						throw new Exception("Database exception");
					}
					
					}
			  }
			
		} catch (Exception e)
		{
			e.printStackTrace();
			check=false;
		}

		return null;
	}

	@Override
	protected void onPostExecute(String file_url)
	{
		
		if(!check)
		{
			// On failure one built-in repeated line is stored with app_info 0, and the result of
			// this insert is not checked.
			databases.insertloadbase("Welcome To Bluefield Academy | Welcome To Bluefield Academy | Welcome To Bluefield Academy " +
					"| Welcome To Bluefield Academy | Welcome To Bluefield Academy | Welcome To Bluefield Academy | Welcome To Bluefield Academy",0);
		}
		
		// Finishing before starting the main screen keeps this activity off the back stack.
		activity.finish();
		activity.startActivity(new Intent(activity,MainActivity.class));		
	}

}
