/*
 * Submits a request for the current student and, on success, replaces the calling screen with the
 * status screen. The constructor takes the chosen gateway, plus obj, whose title and id are sent
 * as catostd and amount. It also takes data, whose getUD() supplies the student code.
 * doInBackground stores the reply's success code in move. onPostExecute shows an alert when the
 * request threw or when move is 0.
 */
package com.ixnorix.dight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoadSubmit extends AsyncTask<String, String, String> 
{
	
	JSONParser jParser = new JSONParser();
	String mess="";
	String testn=null;
	private static String url = "https://www.portal.example/app_android/get_status.php";
	private ProgressDialog progressMessage;
	JSONArray menu = null;
	boolean check = true;
	int move;
	Activity activity;
	date_title_ar obj;
	String email,password,setdate,gender,phone,address;
	String gateway;
	DBHelper data;
	public LoadSubmit(Activity activity,String gateway,date_title_ar obj,DBHelper data) 
	{
		this.activity=activity;
		this.gateway=gateway;
		this.obj=obj;
		this.data=data;
	}
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressMessage = new ProgressDialog(activity);
		progressMessage.setMessage("Loading... ");
		progressMessage.setIndeterminate(false);
		progressMessage.setCancelable(false);
		progressMessage.show();
	}

	@Override
	protected String doInBackground(String... args) 
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gateway", gateway));
		params.add(new BasicNameValuePair("stdcode",data.getUD()));
		params.add(new BasicNameValuePair("catostd", obj.title));
		// id is an int, so it is sent as decimal text; for example 250 becomes "250".
		params.add(new BasicNameValuePair("amount",obj.id+""));
		try
		{
			JSONObject json = jParser.makeHttpRequest(url, "POST", params);
			
			int success = json.getInt("success");
			move=success;
			// mess is overwritten with the code or the exception text, but no displayed message
			// reads it.
			mess=""+success;
		} catch (Exception e)
		{
			e.printStackTrace();
			check=false;
			mess=""+e;

		}
		return null;
	}

	@Override
	protected void onPostExecute(String file_url) 
	{		
		progressMessage.dismiss();
		if(!check)
		{
			alert("Check Your Network Connection ");
		}
	
		else
		{
			
				// Only 0 counts as a rejected submission, and every other success value moves on
				// to the status screen.
				if(move==0)
				{
					alert("Unable able to submit your registration please try again ");
				}
				else
				{
				// Finishing first keeps the submit screen off the back stack, so Back from the
				// status screen does not return here.
				activity.finish();
				activity.startActivity(new Intent(activity,Stdstatus.class));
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
