/*
 * Collects sign-up details, checks them one at a time in a fixed order, and hands them to
 * LoadRegistration, which runs asynchronously. The gender spinner writes its chosen label into
 * gender1. The nested SelectDateFragment writes the picked birth date into both the dob view and
 * setdate. Submission therefore depends on state those two callbacks fill in first.
 */
package com.ixnorix.dight;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class Registration  extends  ActionBarActivity
{
	 Spinner gender;
	 Button sent;
	 DBHelper databases;
	 /**
	  * Stays null until a date is picked in SelectDateFragment; the submit check treats null as no
	  * birth date.
	  */
	 String setdate=null;
	 EditText name,email,password,phone,adress;
	
	 TextView dob;
	 private String blockCharacterSet = "~#^|$%&*!";
	 /**
	  * Label of the last spinner selection, copied from items by position and passed as is to
	  * LoadRegistration.
	  */
	 String gender1;
	 /**
	  * Order matters: position 0 is "Female" and 1 is "Male", matching the positions the listener
	  * receives.
	  */
	 ArrayList<String> items=new ArrayList<String>();
	 @Override
	public void onCreate(Bundle savedInstanceState)
	 {
		super.onCreate(savedInstanceState);
		
		 
		setContentView(R.layout.registration);
		databases=new DBHelper(this);
		gender=(Spinner)findViewById(R.id.gender);
		dob=(TextView)findViewById(R.id.dob);
		sent=(Button)findViewById(R.id.submit);
		name=(EditText)findViewById(R.id.name);
		email=(EditText)findViewById(R.id.email);
		password=(EditText)findViewById(R.id.password);
		phone=(EditText)findViewById(R.id.phone);
		adress=(EditText)findViewById(R.id.adress);
		items.add("Female");
		items.add("Male");
		

	    	
		ArrayAdapter<String>adapter= new ArrayAdapter<String>(this,R.layout.spinner_title,items);
		adapter.setDropDownViewResource(R.layout.test_subject);
		gender.setAdapter(adapter);
		gender.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int pos, long arg3) 
			{
				gender1=items.get(pos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{
			}
		});
		dob.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DialogFragment newFragment = new SelectDateFragment();
				// The fragment reaches this activity through getActivity when a date is set, so it
				// has to be shown from here.
				newFragment.show(getSupportFragmentManager(), "DatePicker");
			}
		});
		
		
		sent.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v) 
			{
				// Checks run top to bottom and only the first failure is reported; for example an
				// empty name hides a bad email until the name is filled in.
				try{if(name.getText().toString().length()==0)
				{
					Toast.makeText(Registration.this, "Invalid Name ", Toast.LENGTH_SHORT).show();
				}
				else if(!email.getText().toString().matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+"))
				{
					 Toast.makeText(Registration.this,"Invalid email address", Toast.LENGTH_SHORT).show();
				}
				else if(password.getText().toString().length()==0)
				{
					Toast.makeText(Registration.this, "Invalid Password ", Toast.LENGTH_SHORT).show();
				}
				else if(phone.getText().toString().length()!=10)
				{
					Toast.makeText(Registration.this, "Invalid Phone Number", Toast.LENGTH_SHORT).show();			
				}
				else if(setdate==null)
				{
					Toast.makeText(Registration.this, "Invalid Birth Date ", Toast.LENGTH_SHORT).show();  
				}
				else if(adress.getText().toString().length()==0)
				{
					Toast.makeText(Registration.this, "Invalid Address ", Toast.LENGTH_SHORT).show();
				}
				else
				{
					
						new LoadRegistration(Registration.this,name.getText().toString(),adress.getText().toString(),
								    phone.getText().toString(),
									email.getText().toString(),
									password.getText().toString(),
									setdate,
									gender1).execute();
				}}
				catch(Exception e)
				{
					// Any exception from the checks or from starting the task shows as a long
					// toast with its text.
					Toast.makeText(getApplicationContext(),""+e,Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	/**
	 * Static, so that the fragment manager can build it again when the activity is recreated;
	 * onDateSet writes the date to the Registration that shows it.
	 */
	public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
	 {
		 int cyear,cmonth,cday;
		 @Override
		 public Dialog onCreateDialog(Bundle savedInstanceState)
		 {
		  // Use the current date as the default date in the picker
		   final Calendar calendar = Calendar.getInstance();
		   cyear = calendar.get(Calendar.YEAR);
		   cmonth = calendar.get(Calendar.MONTH);
		   cday = calendar.get(Calendar.DAY_OF_MONTH);
		   DatePickerDialog dpd = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, this, cyear, cmonth, cday);
		   // A plain text view replaces the dialog's default title, giving a left-aligned "Date Of
		   // Birth " heading in 20 dp text.
		   TextView tv = new TextView(getActivity());
		   RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		   tv.setLayoutParams(lp);
		   tv.setPadding(10, 10, 10, 10);
		   tv.setGravity(Gravity.LEFT);
		   tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
		   tv.setText("Date Of Birth ");
		   tv.setTextColor(Color.parseColor("#7ec0ee"));
		   tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
		   dpd.setCustomTitle(tv);
		   return dpd;
		 }
		 @Override
		 public void onDateSet(DatePicker view, int yy, int mm, int dd)
		 {
			 // The cast assumes the hosting activity is a Registration; from any other activity it
			 // throws ClassCastException.
			 Registration registration=(Registration)getActivity();
			 // The picker's month is zero-based, hence mm+1. With mm=0 and dd=9 the view reads
			 // 1-9-yy while setdate holds 9-1-yy, so the view puts the month first and the stored
			 // value puts the day first.
			 registration.dob.setText(((mm+1)+"-"+dd+"-"+yy));
			 registration.setdate=dd+"-"+(mm+1)+"-"+yy;
		 }
	 }
}
