/*
 * Registers a new account in the background and then shows either an alert or the verification
 * screen. The constructor stores the form values. onPreExecute shows a blocking progress dialog,
 * and doInBackground posts the values as form fields and reads the reply's success code.
 * onPostExecute turns that code into the alert or the move to the next screen. The two threads
 * share state only through the fields check and move, which doInBackground sets before
 * onPostExecute reads them. On success each emailid in the reply's menu array is saved under key
 * email in the private preferences file email, so the last entry wins.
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

public class LoadRegistration extends AsyncTask<String, String, String> 
{
	
	JSONParser jParser = new JSONParser();
	String mess="";
	String testn;
	private static String url = "https://www.portal.example/app_android/login_android.php";
	private ProgressDialog progressMessage;
	JSONArray menu = null;
	/**
	 * Stays true unless any step of the request or of reading the reply throws. onPostExecute
	 * treats false as a network failure.
	 */
	boolean check = true;
	/**
	 * Copy of the reply's success code. onPostExecute maps 0 to the already-registered message and
	 * treats any other value as success.
	 */
	int move;
	Activity activity;
	SharedPreferences spemail;
	String name,address,phone,email,password,setdate,gender;
	public LoadRegistration(Activity activity,String name,String address,String phone,String email,String password,String setdate,String gender) 
	{
		this.activity=activity;
		this.name=name;
		this.address=address;
		this.phone=phone;
		this.email=email;
		this.password=password;
		this.setdate=setdate;
		this.gender=gender;
	}
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressMessage = new ProgressDialog(activity);
		progressMessage.setMessage("Loading... ");
		progressMessage.setIndeterminate(false);
		// Not cancelable, so the user cannot leave the dialog until onPostExecute dismisses it.
		progressMessage.setCancelable(false);
		progressMessage.show();
	}

	@Override
	protected String doInBackground(String... args) 
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("remail", email));
		params.add(new BasicNameValuePair("fullname", name));
		params.add(new BasicNameValuePair("psw", password));
		params.add(new BasicNameValuePair("dob", setdate));
		params.add(new BasicNameValuePair("sex", gender));
		params.add(new BasicNameValuePair("address",address));
		params.add(new BasicNameValuePair("mobilenumber", phone));
		try
		{
			JSONObject json = jParser.makeHttpRequest(url, "POST", params);
			spemail = activity.getSharedPreferences("email", Context.MODE_PRIVATE);
			
			// getInt throws if success is missing, which lands in the catch and is reported as a
			// connectivity problem even though a reply arrived.
			int success = json.getInt("success");
			move=success;
			if ( success == 1)
				{
					
					menu = json.getJSONArray("menu");
					SharedPreferences.Editor editor = spemail.edit();
					for (int i = 0; i < menu.length(); i++)
						{
      		          JSONObject c = menu.getJSONObject(i);
      		        
      		          testn = c.getString("emailid");
      		          	editor.putString("email", c.getString("emailid"));
            			// commit runs once per array element, so with several elements the stored
            			// value ends as the last one's emailid.
            			editor.commit();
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

		progressMessage.dismiss();
		// A failed request is checked first, so move is ignored whenever check is false.
		if(!check)
		{
			alert("Check Your Network Conectivity ");
		}
		else
		{
			if(move==0)
			{
				alert("Email-ID already registered. Please Try Again ");
			}
			else
			{
				// Finishing before starting the next activity keeps the registration screen off
				// the back stack.
				activity.finish();
				activity.startActivity(new Intent(activity,Verfication.class));
			}
		}
	}

	public void alert(String mess)
	{
		// The listener does nothing, so pressing Ok only closes the dialog, which buttons do by
		// default.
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
