/*
 * Asks for a pin before a test starts and shows the "status" extra as HTML above the field. A pin
 * of one to five characters goes with the DBHelper to Loadcheckpin, which runs asynchronously. Any
 * other length gets a toast, and exceptions from the click are dropped silently.
 */
package com.ixnorix.dight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("ShowToast")
public class Starttest extends ActionBarActivity
{
	SharedPreferences appPref;
	TextView warning;
	EditText vcode;
	Button submit;
	DBHelper databases;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verification);
		Bundle bundle=getIntent().getExtras();
		appPref= getSharedPreferences("setid",Context.MODE_PRIVATE);
		warning=(TextView)findViewById(R.id.warning);
		vcode=(EditText)findViewById(R.id.vc);
		submit=(Button)findViewById(R.id.submit);
		databases=new DBHelper(this);
		// The verification layout is also used by Verfication, so here the field is cleared and
		// re-hinted and the button retitled for pin entry.
		vcode.setText(null);
		vcode.setHint("Enter Pin To start Test");
		warning.setText(Html.fromHtml(bundle.getString("status"), null, null));
		submit.setText("Start Test");
		submit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Length 0 or above 5 fails; for example "1234" passes on to Loadcheckpin and
					// "123456" is refused.
					if(vcode.getText().toString().length()>5 || vcode.getText().toString().length()<=0)
					{
						Toast.makeText(getApplicationContext()," Please Set Valid Pin",Toast.LENGTH_LONG).show();
					}
					else
					{
						if(vcode.getText().toString()!=null && vcode.getText().toString()!="" && !vcode.getText().toString().isEmpty())
						{
							new Loadcheckpin(Starttest.this, databases,vcode.getText().toString()).execute();
						}
					}
				}
				catch(Exception e)
				{}
			}
		});
	}
}
