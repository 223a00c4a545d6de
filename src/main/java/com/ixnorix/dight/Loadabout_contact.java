/*
 * Downloads the description for one named section, caches it through DBHelper and renders it as
 * HTML in the given TextView. The activity passed in must be a Showdes, since the constructor
 * casts it to reach its correctLinkPaths and ImageGetter helpers. doInBackground stores each
 * description in data.mess and in the database. onPostExecute records a status row for the option
 * after a full success and renders the text whether or not the download worked.
 */
package com.ixnorix.dight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class Loadabout_contact extends AsyncTask<String, String, String>
{

	JSONParser jParser = new JSONParser();

	private static String url = "http://www.portal.example/app_android/about_contact.php";

	private ProgressDialog progressMessage;
	
	public int i = 0;
	
	JSONArray ab_co = null;
	
	Showdes ab_con;
	
	boolean check = true;
	
	Activity activity;
	DBHelper databases;
	SharedPreferences dbmang;
	TextView des;
	Showdes.dataholder data;
	String option;
	
	public Loadabout_contact(Activity activity,Showdes.dataholder data,TextView des,String option,DBHelper databases)
	{
		this.activity = activity;
		// The cast throws ClassCastException at construction if the activity is of any other type.
		this.ab_con=(Showdes)activity;
		this.data=data;
		this.des=des;
		this.option=option;
		this.databases=databases;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressMessage = new ProgressDialog(activity);
		progressMessage.setMessage("Loading ");
		progressMessage.setIndeterminate(false);
		progressMessage.setCancelable(false);
		progressMessage.show();

	}

	@Override
	protected String doInBackground(String... args)

	{
		try
		{
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			params.add(new BasicNameValuePair("name", option));

			JSONObject json = jParser.makeHttpRequest(url, "POST", params);
			// A success code other than 1 is treated the same as a network failure.
			if((json.getInt("success"))==1)
			{
			ab_co = json.getJSONArray("menu");

			for (int i = 0; i < ab_co.length(); i++) 
			{
				JSONObject c = ab_co.getJSONObject(i);
				
			 	// With several entries each one is inserted, but data.mess keeps only the last.
			 	data.mess=c.getString("description");
			
					if(!databases.insertA(option,c.getString("description")))
					{
						// Throwing here jumps to the catch, so a failed insert clears check just
						// as a failed request does.
						throw new Exception("Database exception");
					}
			}
			}
			else
			{
				check=false;
			}
		} 
		catch (Exception e)
		{
			check=false;
		}

		return null;
	}

	@Override
	protected void onPostExecute(String file_url)
	{
		progressMessage.dismiss();
		if(check)
		{
			// insertsta runs only after a full success, and a false result still triggers the
			// alert.
			if(!databases.insertsta(option,0L))
			{
					check=false;
			}
		}
		if(!check)
		{
			
			alert();
		}
		// The text is set even after a failure, in which case data.mess shows whatever it held
		// before this task ran.
		activity.runOnUiThread(new Runnable()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void run() 
			{		
					des.setText(ab_con.correctLinkPaths(Html.fromHtml(
							data.mess, ab_con.new ImageGetter(), null)));
				// LinkMovementMethod makes links in the rendered HTML respond to taps.
				des.setMovementMethod(LinkMovementMethod.getInstance());
			}
		});		
	}
	public void alert()
	{
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(activity,
				AlertDialog.THEME_HOLO_DARK);
		builder.setMessage("Check Network Connectivity and reset")
				.setPositiveButton("Ok", dialogClickListener).show();

	}

	
}
