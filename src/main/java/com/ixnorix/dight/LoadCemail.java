/*
 * Posts the stored email and user code to the server and reports in a dialog whether the email was
 * sent. A blocking progress dialog stays up while doInBackground makes the request, and
 * onPostExecute picks the message from the outcome.
 */
package com.ixnorix.dight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoadCemail extends AsyncTask<String, String, String>
{
	Activity y;
	private ProgressDialog progressMessage;
	JSONParser jParser = new JSONParser();
	String mess="";
	JSONArray menu = null;
	int ind=0;
	String name,gender,address,email,phone,setdate,password;
	String testn=null;
	boolean check=true;
	DBHelper data;
	private static String url = "https://www.quizhost.example/mobile_api/get_status.php";
    date_title_ar obj;
 public LoadCemail(Activity s,DBHelper data)
 {
	 y=s;
	 this.data=data;
 }
 @Override
 protected void onPreExecute() {
  super.onPreExecute();
  progressMessage = new ProgressDialog(y);
  progressMessage.setMessage("Loading... ");
  progressMessage.setIndeterminate(false);
  progressMessage.setCancelable(false);
  progressMessage.show();
 }
 @Override
 protected String doInBackground(String... args) {
	   List<NameValuePair> params = new ArrayList<NameValuePair>();
	 
   params.add(new BasicNameValuePair("email",data.getEmail()));
   params.add(new BasicNameValuePair("scode",data.getUD()));
   try {
    JSONObject json = jParser.makeHttpRequest(url, "POST",
      params);
    int success = json.getInt("success");
   // The code is kept in ind. onPostExecute shows the email-sent message only for 1.
   ind=success;
   } catch (Exception e) {
	   e.printStackTrace();
	   // check false marks a request or parse failure; mess keeps the exception text.
	   check=false;
	  mess=""+e;
   }

  return null;
 }

 protected void onPostExecute(String file_url) {
	 // Dismissed before the alert so the two dialogs never overlap.
	 progressMessage.dismiss();			
			// A failure and any success code other than 1 give the same connectivity message.
			if(check==false || ind!=1)
			{
				alert("Check Your Network Connectivity");
			}
			else
				alert(" Email Is Sent , Please Print The Challan And Visit Quizhost ");
			 
	}

 /**
  * Dialog with one OK button that only closes it.
  */
 public void alert(String mess)
	{	    
	   	 DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			        switch (which){
			        case DialogInterface.BUTTON_POSITIVE:
			            break;

			        }
			    }
			};

		AlertDialog.Builder builder = new AlertDialog.Builder(y,AlertDialog.THEME_HOLO_DARK);
		builder.setMessage(mess).setPositiveButton("Ok", dialogClickListener).show();			
	}	  

}
