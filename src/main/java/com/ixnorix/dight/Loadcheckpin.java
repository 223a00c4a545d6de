/*
 * Checks a test pin with the server and, when it is accepted, prepares the question set and opens
 * the test. doInBackground sends the pin and the set id stored under setid in the setid
 * preferences file, or 0 if absent. It also sends the student code from databases.getUD(), then
 * keeps the reply's success code and, for code 2, the question count noque. onPostExecute maps
 * code 1 to a wrong-pin alert, 9 to an already-taken alert plus insertSet, and 2 to starting the
 * test. Other codes do nothing.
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

public class Loadcheckpin extends AsyncTask<String, String, String>
{
	
	JSONParser jParser = new JSONParser();
	
	private static String url = "https://www.portal.example/app_android/getset.php";
	
	private ProgressDialog progressMessage;
	
	public int i = 0;
	
	/**
	 * Defaults to 0, which matches no branch in onPostExecute.
	 */
	int success;
	
	JSONArray loadbase = null;
	
	boolean check = true;
	
	Activity activity;
	
	DBHelper databases;
	
	String pin;
	
	SharedPreferences appPref;
	
	SharedPreferences testprocess;
	
	SharedPreferences.Editor editor;
	
	/**
	 * Read from the reply only when success is 2, and otherwise stays 0.
	 */
	long noque;
	
	public Loadcheckpin(Activity activity,DBHelper databases,String pin)
	{
		this.activity = activity;
		this.databases=databases;
		this.pin=pin;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressMessage = new ProgressDialog(activity);
		progressMessage.setMessage("Authenticating...  ");
		progressMessage.setIndeterminate(false);
		progressMessage.setCancelable(false);
		progressMessage.show();
	
	}

	@Override
	protected String doInBackground(String... args)

	{
		appPref = activity.getSharedPreferences("setid", Context.MODE_PRIVATE);
		testprocess=activity.getSharedPreferences("testp",Context.MODE_PRIVATE);
		editor=testprocess.edit();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("testpin",pin));
		params.add(new BasicNameValuePair("id",appPref.getLong("setid",0L)+""));
		params.add(new BasicNameValuePair("stcode",databases.getUD()));
		// The request runs before the try, so only reading the reply clears check.
		JSONObject json = jParser.makeHttpRequest(url, "POST", params);
		try
		{
			success=json.getInt("success");
			if(success==2)
			{
			  noque=json.getLong("noque");
				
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
		progressMessage.dismiss();
		if(!check)
		{
			alert("Check Your Network Connectivity ");
		}
		else if(success==1)
		{
			alert("Please insert correct Pin");
		}
		else if(success==9)
		{
			alert(" You have already appered for this set ");
			databases.insertSet(appPref.getLong("setid",0L));
		}
		else if(success==2)
		{
			// If the server's count equals databases.getnoque for the same set id, the stored
			// questions are used as they are; for example 20 and 20 open the test screen at once.
			if(noque==databases.getnoque(appPref.getLong("setid",0L)))
			{
				// testp is set to true on both paths before the test starts, and commit writes it
				// immediately.
				editor.putBoolean("testp",true);
				editor.commit();
				activity.startActivity(new Intent(activity, Image.class));
				activity.finish();
			}
			else
			{
				// On a count mismatch the stored questions for this set are removed first, and
				// then a LoadQues task is started with the same activity and database.
				databases.delque(appPref.getLong("setid",0L));
				// onPostExecute is already on the UI thread, so this Runnable runs at once.
				activity.runOnUiThread(new Runnable() 
				{		
					@Override
					public void run()
					{
						editor.putBoolean("testp",true);
						editor.commit();
						new LoadQues(activity,databases).execute();
					}
				});	
			}
		}
		
	}

	public void alert(String mess)
	{
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
		{
		    @Override
		    public void onClick(DialogInterface dialog, int which)
		    {
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(activity,AlertDialog.THEME_HOLO_DARK);
		builder.setMessage(mess)
				.setPositiveButton("Ok",dialogClickListener).show();

		
	}

}
