/*
 * Full-screen start screen that clears part of the local database on each launch, then branches on
 * the "login" flag. When the flag is set, Loadbasedata takes over. Otherwise user data is removed
 * too, and after three seconds LogIn opens and this screen closes.
 */
package com.ixnorix.dight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Splash extends Activity 
{
	SharedPreferences login;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		login= getSharedPreferences("login", Context.MODE_PRIVATE);
		DBHelper databases=new DBHelper(this);
		databases.remove();
		if(login.getBoolean("login", false))
		{
			new Loadbasedata(this, databases).execute();
		}
		else
		{
			databases.removeUD();
			Thread background = new Thread()
			{
			@Override
			public void run()
			{		
            try{
            	// The wait runs on its own thread so the UI thread stays free to draw the splash;
            	// an exception here skips the move to LogIn.
            	sleep(3000);                
                finish();               
                startActivity(new Intent(Splash.this,LogIn.class));               
                }
            catch(Exception ex)
            {
                	
            }
			}
			};
			background.start();
		}
	}
}
