/*
 * Status screen whose buttons act on state that LoadStdstatus fills in asynchronously. The task is
 * given both buttons, the code view and obj, and afterwards makepay's action depends on obj.id.
 * Values 1 to 4 each pick an action; any other value, including the initial 0, makes the click do
 * nothing.
 */
package com.ixnorix.dight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

public class Stdstatus extends ActionBarActivity 
{
	Button makepay,increpay;
	DBHelper data;
	date_title_ar obj;
	TextView stucode;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stustatus);
		makepay=(Button)findViewById(R.id.mpa);
		increpay=(Button)findViewById(R.id.iv);
		// Starts hidden; LoadStdstatus is handed this button and so can reveal it.
		increpay.setVisibility(View.GONE);
		stucode=(TextView)findViewById(R.id.stucode);
		data=new DBHelper(this);
		obj=new date_title_ar();
		new LoadStdstatus(this,makepay, increpay, data, obj, stucode).execute();
		makepay.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// 1 replaces this screen with Submitsta; 2 and 3 run LoadCemail; 4 opens
				// Q_verfication over this screen.
				if(obj.id==1)
				{
					startActivity(new Intent(Stdstatus.this,Submitsta.class));
					finish();
				}
				else if(obj.id==2 || obj.id==3)
				{
					new LoadCemail(Stdstatus.this,data).execute();
				}
				else if(obj.id==4)
				{
					startActivity(new Intent(Stdstatus.this,Q_verfication.class));
				}
				
			}
		});
		increpay.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(Stdstatus.this,Submitsta.class));
				finish();
			}
		});
	}
}
