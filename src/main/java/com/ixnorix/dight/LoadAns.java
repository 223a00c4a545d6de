/*
 * Sends the option chosen for one question to the server and then moves the question screen on,
 * working on the views and lists that Image passes in. doInBackground posts the set id, the user
 * code, the option key and the question id, and keeps the returned success code; onPostExecute
 * then acts on that code on the UI thread. Code 1 calls Updateqn for the question and loads the
 * next one, 5 clears the "testp" flag and starts Loadfinal, and -5 logs out and returns to Splash.
 * A failed request sets check false and only shows an alert.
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
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoadAns extends AsyncTask<String, String, String> {
	private ProgressDialog progressMessage;
	JSONParser jParser = new JSONParser();
	public int i=0;
	JSONArray loadq = null;
	boolean check=true;
	private static String url="https://www.quizhost.example/mobile_api/student_question.php";
	int success;
	Activity y;
	 String stdans;
	 /**
	  * obj stays the question that was answered, while getque is replaced by the next question
	  * after a success.
	  */
	 Questions obj,getque;
	 DBHelper databases;
	 RadioGroup radioandGroup;
	 TextView attemp;
	 ArrayList<String> items;
	  ArrayList<String> q_no;
	  Spinner spin;
	  Spinner Q_no;
	  GridView o_botton;
	  TextView ih;
	  TextView sq;
	  ProgressBar spinner;
	  String mess;
	SharedPreferences login;
	SharedPreferences testprocess;
	SharedPreferences appPref;
	SharedPreferences.Editor editor;
	SharedPreferences.Editor editor1;
	static InputStream is = null;
    static String json = "";
    long time;
    ListView l1;
	public LoadAns(Activity y, String stdans, Questions obj,DBHelper databases, RadioGroup radioandGroup,
			TextView attemp, ArrayList<String> items,
			ArrayList<String> q_no, Spinner spin, Spinner Q_no,GridView o_botton,TextView ih,TextView sq,ProgressBar spinner) {
		
		this.y = y;
		this.stdans = stdans;
		this.obj = obj;
		// Both start as the same object; obj is kept for the answered check in onPostExecute.
		this.getque=obj;
		this.databases=databases;
		this.radioandGroup=radioandGroup;
		this.attemp=attemp; this. items=items; this.q_no=q_no; this.spin=spin; this.Q_no=Q_no;
		this.o_botton=o_botton; this.ih=ih; this.sq=sq;
		this.spinner=spinner;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
		progressMessage = new ProgressDialog(y);
		progressMessage.setMessage("Please Wait ..  ");
		progressMessage.setIndeterminate(false);
		progressMessage.setCancelable(false);
		progressMessage.show();
	}
	@Override
	protected String doInBackground(String... args) {
		 // appPref is assigned only here, and onPostExecute relies on it having been set before it
		 // loads the next question.
		 appPref=y.getSharedPreferences("setid", Context.MODE_PRIVATE);
		 testprocess=y.getSharedPreferences("testp",Context.MODE_PRIVATE);
		 login=y.getSharedPreferences("login",Context.MODE_PRIVATE);
		 editor=testprocess.edit();
		 List<NameValuePair> params = new ArrayList<NameValuePair>();
		 params.add(new BasicNameValuePair("stdqa",appPref.getLong("setid", 0)+""));
		 params.add(new BasicNameValuePair("stucode",databases.getUD()));
		 params.add(new BasicNameValuePair("stdanswer",stdans));
		 params.add(new BasicNameValuePair("qnid",obj.qid+""));
		 try {
			JSONObject json = jParser.makeHttpRequest(
			url, "POST", params);
			success=json.getInt("success");
			mess=""+success;
			// Updateqn is called only when the server accepts the answer with code 1.
			if(success==1)
			{
				databases.Updateqn(obj.qid);
			}
			else if(success==5){
			// test is over on the server side
			editor.putBoolean("testp", false);
			// Clears the flag so Image and its buttons treat the test as over.
			editor.commit();
			}
		 }catch (Exception e)
		 {	e.printStackTrace();
		 	mess=""+e;
			// check false makes onPostExecute show only the connectivity alert, skipping every
			// success-code branch.
			check=false;
		}
		return null;
	}
	protected void onPostExecute(String file_url)
	{	 
		if(check==false){
			alert("Check Your Network Connectivity");
		}
		else{
			// onPostExecute already runs on the UI thread, so this runnable runs at once, before
			// the dialog is dismissed below.
			y.runOnUiThread(new Runnable() {
				@Override
				public void run() 
				{
					if(success==1)
					{    
						if(databases.getStatus(obj.qid)==1)
                    	{
                    		radioandGroup.setVisibility(View.INVISIBLE);
                    		attemp.setVisibility(View.VISIBLE);
                    		}
                    	else
                    	{
                    		radioandGroup.setVisibility(View.VISIBLE);
                    		attemp.setVisibility(View.INVISIBLE);
                    	  }
						try
	  					{
							// Direction 1, the same as the Next button, so a confirmed answer
							// moves straight to the next question.
							getque=databases.getque(getque,1,appPref.getLong("setid", 0));
		   					settext(getque);
		   					getque=databases.getsub_qno(getque,items,q_no);
		            	    // Cleared before the spinners are moved so their listeners in Image do
		            	    // not load a question again.
		            	    getque.status=false;
				   		    spin.setSelection(getque.sub);
				   		    Q_no.setSelection(getque.q_no);
				   		    radioandGroup.clearCheck();
		   					 if(databases.getStatus(getque.qid)==1)
                 	            {
                 		        radioandGroup.setVisibility(View.INVISIBLE);
                 		        attemp.setVisibility(View.VISIBLE);
                		        }
               	              else
               	              {
                   		        radioandGroup.setVisibility(View.VISIBLE);
            		           	attemp.setVisibility(View.INVISIBLE);
           	                   }
					  }catch(Exception e)
					  {
						  Toast.makeText(y,""+e, Toast.LENGTH_SHORT).show();
					  }
					
					  } 
					else if(success==5)
					{
						new Loadfinal(y,databases).execute();
					}
					else if(success==-5)
					{
				    	 // When logout succeeds, the login flag is cleared and Splash starts in a
				    	 // new task that clears the old one; otherwise only this activity closes.
				    	 login=y.getSharedPreferences("login",Context.MODE_PRIVATE);
						 editor1=login.edit();
				    	 if(databases.logout())
				    		 {
					    	editor1.putBoolean("login", false); editor1.commit();
					         Intent i=new Intent(y,Splash.class);
					         i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
					         y.startActivity(i);
					         y.finish();
				    		 }
				    	 else
				    	 y.finish(); 
					  }
					
			}
			});
		}
		// Dismissed on every path, including the failure alert.
		progressMessage.dismiss();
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
	/**
	 * Same rendering as Image.settext, taking resources from the activity y.
	 */
	public void settext(Questions obj)
	{
		 if(obj.m_q!=null)
		 {
			 ih.setBackground(y.getResources().getDrawable(R.drawable.border));
	 		 URLImageParser p = new URLImageParser(ih,y,spinner,y);
			 Spanned htmlSpan = Html.fromHtml(obj.m_q,p, null);
			 ih.setText(htmlSpan);
		     }
		 else
		 {
			 ih.setBackground(null);
			 ih.setText(null);
		 }
	      if(obj.s_q!=null && !obj.s_q.equals("null")&& !obj.s_q.equals(""))
			 {
		    	  sq.setBackground(y.getResources().getDrawable(R.drawable.border));
		 		 URLImageParser p = new URLImageParser(sq,y,spinner,y);
				 Spanned htmlSpan = Html.fromHtml(obj.s_q,p, null);
				 sq.setText(htmlSpan);
			     }
			 else
			 {
				 sq.setBackground(null);
				 sq.setText(null);
			 }
			     
			
		 for(int i=0;i<radioandGroup.getChildCount();i++)
		 {
			 RadioButton options=(RadioButton)radioandGroup.getChildAt(i);
			 options.setText(obj.options[i]);
		 }	 
	}
}
