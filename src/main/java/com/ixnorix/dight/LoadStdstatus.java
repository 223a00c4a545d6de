/*
 * Fetches the student's status for the stored student code and shows it on the calling screen.
 * doInBackground posts the value returned by data.getUD(). It builds a text block from the dates
 * and payment status in the reply's menu array, and it stores the reply's success code in move and
 * in obj.id. onPostExecute dismisses the dialog and then either shows an alert on failure or,
 * based on move, sets the status text and relabels the two buttons supplied by the caller.
 */
package com.ixnorix.dight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoadStdstatus extends AsyncTask<String, String, String> 
{
	
	JSONParser jParser = new JSONParser();
	String mess="";
	 /**
	  * Null until a menu entry is read, so an empty array makes the text view receive null.
	  */
	 String testn=null;
	private static String url = "https://www.portal.example/app_android/get_status.php";
			
	private ProgressDialog progressMessage;
	JSONArray menu = null;
	boolean check = true;
	/**
	 * Reply's success code. The UI branches give each of 1 to 4 its own button layout, and any
	 * other value leaves the views unchanged.
	 */
	int move;
	Activity activity;
	DBHelper data;
	date_title_ar obj;
	TextView stucode;
	String email,password,setdate,gender,phone,address,name;
	Button makepay,increpay;
	public LoadStdstatus(Activity activity,Button makepay,Button increpay,DBHelper data,date_title_ar obj,TextView stucode) 
	{
		this.makepay=makepay;
		this.increpay=increpay;
		this.activity=activity;
		this.data=data;
		this.obj=obj;
		this.stucode=stucode;
		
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
		
		// Sent under key makepayment, and the same data.getUD() value appears as the student code
		// in the status text.
		params.add(new BasicNameValuePair("makepayment",data.getUD()));
		try
		{
			JSONObject json = jParser.makeHttpRequest(url, "POST", params);
			int success = json.getInt("success");
			move=success;
			// menu is read for every success code, so a reply without it throws and is reported as
			// a connection problem.
			menu = json.getJSONArray("menu");
			// Each pass overwrites testn, so only the last element's dates and status are shown.
			for (int i = 0; i < menu.length(); i++)
				{
  		          JSONObject c = menu.getJSONObject(i);
  		         testn= "Student Code:\n" +data.getUD()+"\n\nValitidy :\n" + "\tFrom - "
  		        		+ c.getString("start_val_date") + "\n" + "\tTo - "
  		        		+ c.getString("end_val_date") + "\n\n"
  		        				+ " Status : " + c.getString("pay_status");
				}
			// obj belongs to the caller, which can read this code after the task ends. It is set
			// only when parsing got this far without throwing.
			obj.id=move;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			check=false;
			// The exception text is kept in mess, but the alert below shows a fixed message
			// instead.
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
			// onPostExecute already runs on the UI thread, so runOnUiThread executes this Runnable
			// immediately.
			activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					if(move==1)
					{
						stucode.setText(testn);
						makepay.setText(" Make Payment");
						increpay.setVisibility(View.GONE);
					}
					else if(move==2)
					{
						stucode.setText(testn);
						makepay.setText(" Sent challan By Email");
						increpay.setVisibility(View.GONE);
					}
					else if(move==3)
					{
						// Code 3 shows an alert as well as updating the text and buttons.
						alert("Your Payment Status is PAID. your status should be in APPROVED mode to appear test. Please contact administrator to approve your status.");
						stucode.setText(testn);
						makepay.setText(" Sent challan To Email");
						increpay.setVisibility(View.GONE);
					}
					else if(move==4)
					{
						stucode.setText(testn);
						makepay.setText(" Appear Test");
						// Only code 4 shows the second button. The other codes hide it with GONE,
						// so it takes no layout space.
						increpay.setVisibility(View.VISIBLE);
						increpay.setText("Increase validity");
					}
				
				}	
			});	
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
