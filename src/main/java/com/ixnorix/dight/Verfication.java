/*
 * Takes the emailed verification code and checks it through LoadVcode, which runs asynchronously.
 * The task gets the code, the address saved under "email" in the "email" preferences, and the
 * DBHelper. Only a five-character entry is sent. Anything else, or an exception while starting the
 * task, produces a toast, and the warning line is a fixed HTML notice.
 */
package com.ixnorix.dight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("ShowToast")
public class Verfication extends Activity 
{

	EditText vcode;
	Button submit;
	SharedPreferences spemail,splogin;
	DBHelper data;
	TextView warning;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verification);
		data=new DBHelper(this);
		vcode=(EditText)findViewById(R.id.vc);
		submit=(Button)findViewById(R.id.submit);
		spemail=getSharedPreferences("email",Context.MODE_PRIVATE);
		submit.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v) 
			{
				try
				{
					// The length test decides: "12345" is sent, while "1234" or "123456" get the
					// invalid-code toast.
					if(vcode.getText().toString()!= null && vcode.getText().toString()!="" && vcode.getText().toString().length()==5)
					{
						
						// When no address was stored, the string " Not found " is sent in its
						// place.
						new LoadVcode(Verfication.this,vcode.getText().toString(),spemail.getString("email"," Not found "),data).execute();
					}
					else
					{
						Toast.makeText(getApplicationContext()," Invalid Verification Code Entered ",Toast.LENGTH_LONG).show();
					}
				}
				catch(Exception e)
				{
					Toast.makeText(getApplicationContext(),""+e,Toast.LENGTH_LONG).show();
				}
			}
		});
		warning=(TextView)findViewById(R.id.warning);
		warning.setText(Html.fromHtml("<p align=center><font color=green><b>Verification Code has been sent to your Email. Please Check Your Email (Check your spam box, if not received on Inbox).<br></font></p>",null,null));
	
	}
}
