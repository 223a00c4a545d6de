/*
 * Checks an email and verification code against the server and records the result as a login flag.
 * doInBackground opens the private preferences file login and its editor, then posts Vemail and
 * Vcode. On success code 1 it passes each reply entry's emailid, stucode and VCode to
 * data.insertUD. onPostExecute writes false for code 0, and true for any other code before opening
 * the main screen. The progress dialog stays up until the end of onPostExecute.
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

public class LoadVcode extends AsyncTask<String, String, String> 
{
	
	JSONParser jParser = new JSONParser();
	String mess="";
	 String testn;
	private static String url = "https://www.portal.example/app_android/login_android.php";
	private ProgressDialog progressMessage;
	JSONArray menu = null;
	boolean check = true;
	int move;
	Activity activity;
	String vemail,vcode;
	/**
	 * Created in doInBackground and used in onPostExecute, which AsyncTask always runs afterwards.
	 */
	SharedPreferences.Editor editor;
	SharedPreferences login;
	DBHelper data;
	public LoadVcode(Activity activity,String Vcode,String vemail,DBHelper data)
	{
		this.activity=activity;
		this.vcode=Vcode;
		this.vemail=vemail;
		this.data=data;
	}
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressMessage = new ProgressDialog(activity);
		progressMessage.setMessage("Authenticating... ");
		progressMessage.setIndeterminate(false);
		progressMessage.setCancelable(false);
		progressMessage.show();
	}

	@Override
	protected String doInBackground(String... args) 
	{
		
		login = activity.getSharedPreferences("login", Context.MODE_PRIVATE);
        editor = login.edit();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Vemail",vemail));
		params.add(new BasicNameValuePair("Vcode",vcode));
		
		try 
		{
			JSONObject json = jParser.makeHttpRequest(url, "POST", params);
			
			int success = json.getInt("success");
			move=success;
			mess=""+success;
			// Entries are stored only for code 1, while onPostExecute treats any nonzero code as a
			// successful login.
			if ( success == 1)
				{
					menu = json.getJSONArray("menu");
					
					for (int i = 0; i < menu.length(); i++)
						{
      		          JSONObject c = menu.getJSONObject(i);
      		          data.insertUD(c.getString("emailid"),c.getString("stucode"),c.getString("VCode"));
						}
				}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			mess=""+e;
			check=false;

		}
		return null;
	}

	@Override
	protected void onPostExecute(String file_url) 
	{

		
		// On a network failure the login flag is not written, so the previously stored value is
		// kept.
		if(!check)
		{
			alert(" Check Network Connectivity");
		}
		else
		{
			if(move==0 )
				{
					editor.putBoolean("login", false);
					editor.commit();
					alert("Authentication failed. You have Entered Wrong Verification Code ");
				}
			else
			{
				// The dialog text changes just before finish, and the dialog is dismissed at the
				// end of this method.
				progressMessage.setMessage("Welcome To Bluefield Academy  ");
				activity.finish();
				editor.putBoolean("login", true);
				editor.commit();
				activity.startActivity(new Intent(activity,MainActivity.class));
				
			}
		}
		// Dismissal follows every branch, so the dialog covers the screen until the result has
		// been handled.
		progressMessage.dismiss();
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
