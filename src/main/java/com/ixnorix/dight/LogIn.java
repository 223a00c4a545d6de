/*
 * Login screen that checks the email against a simple pattern and requires a non-empty password.
 * When both pass, it starts LoadLogIn with both values and a DBHelper. The underlined registration
 * link closes this screen and opens Registration.
 */
package com.ixnorix.dight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class LogIn extends Activity {
	EditText login, psw;
	TextView registra;
	Button submit;
	DBHelper db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		login = (EditText) findViewById(R.id.email);
		psw = (EditText) findViewById(R.id.password);
		submit = (Button) findViewById(R.id.loginb);
		registra = (TextView) findViewById(R.id.reg);
		db = new DBHelper(this);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!login.getText().toString()
						.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+"))
					Toast.makeText(LogIn.this, "Invalid email address",
							Toast.LENGTH_SHORT).show();
				else if (psw.getText().toString().length() == 0)
					Toast.makeText(LogIn.this, "Invalid Password ",
							Toast.LENGTH_SHORT).show();
				else
					new LoadLogIn(LogIn.this, login.getText().toString(), psw
							.getText().toString(), db).execute();
			}
		});
		registra.setPaintFlags(registra.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		registra.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				startActivity(new Intent(LogIn.this, Registration.class));
			}
		});
	}
}
