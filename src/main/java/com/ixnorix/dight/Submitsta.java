/*
 * Payment form in which the category spinner sets both the shown amount and obj. Submit passes
 * obj, with the fixed payment mode "cash", to LoadSubmit, which runs asynchronously. obj.id
 * carries the amount, 1000 or 300, and obj.title carries a category code. The head text shows the
 * student code from data.getUD with a one-year validity note.
 */
package com.ixnorix.dight;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class Submitsta extends ActionBarActivity
{
	Spinner stucato,cash;
	TextView amount, head;
	Button submit; 
	/**
	 * The listeners work by position: stucatoA index 0 is the non-student option, and cashA has
	 * one entry.
	 */
	ArrayList<String> stucatoA;
	ArrayList<String> cashA;
	DBHelper data;
	date_title_ar obj;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submitform);
		// Until the category spinner reports a selection, obj keeps the no-arg constructor's id 0
		// and null title.
		obj=new date_title_ar();
		data=new DBHelper(this);
		stucatoA=new ArrayList<String>();
		stucatoA.add("Non Dight Student");
		stucatoA.add("Dight Student");
		cashA=new ArrayList<String>();
		cashA.add("Cash");
		stucato=(Spinner)findViewById(R.id.ds);
		cash=(Spinner)findViewById(R.id.cash);
		amount=(TextView)findViewById(R.id.amount);
		head=(TextView)findViewById(R.id.head);
		submit=(Button)findViewById(R.id.submit);
		data=new DBHelper(this);
		head.setText("Student Code:\n"+data.getUD() +"\n\n Validity:\n1 (one) year");
		ArrayAdapter<String>adapter= new ArrayAdapter<String>(this,R.layout.spinner_title,stucatoA);
		adapter.setDropDownViewResource(R.layout.test_subject);
		stucato.setAdapter(adapter);
		stucato.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int pos, long arg3) 
			{
				// Position 0 maps to 1000 with Non_Dight_Student; any other position, which here
				// can only be 1, maps to 300 with Dight_Student.
				if(pos==0)
				{
					amount.setText("Amount: 1000");
					obj.id=1000;
					obj.title="Non_Dight_Student";
				}
				else
				{
					amount.setText("Amount: 300");
					obj.id=300;
					obj.title="Dight_Student";
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{
			}
		});
	    ArrayAdapter<String>adapterc= new ArrayAdapter<String>(this,R.layout.spinner_title,cashA);
		adapterc.setDropDownViewResource(R.layout.test_subject);
		cash.setAdapter(adapterc);
		// This listener does nothing; the mode sent is the literal "cash" in the submit handler.
		cash.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int pos, long arg3) 
			{
			
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{
			}
		});
		submit.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				new LoadSubmit(Submitsta.this,"cash",obj,data).execute();
			}
		});
	}
}
