/*
 * Shows HTML text in a TextView, taking its source from the "nameTitle" extra, which also becomes
 * the screen title. "About Us" and "Contact Us" read stored text by the "menu" key, or start
 * Loadabout_contact when databases.getsta returns false. "Result" renders the "id" string extra,
 * and any other title reads a stored entry by the integer "id" extra. Text goes through
 * ImageGetter and correctLinkPaths before display.
 */
package com.ixnorix.dight;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("ViewHolder")
public class Showdes extends ActionBarActivity
{
	/**
	 * Mutable box for the text, handed to Loadabout_contact together with the view.
	 */
	class dataholder
	{
		String mess;
	}
	@SuppressLint("Recycle")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.showdes);
		dataholder data= new dataholder();
		Bundle bundle=getIntent().getExtras();
		DBHelper databases=new DBHelper(this);
		TextView des=(TextView)findViewById(R.id.des);
		setTitle(bundle.getString("nameTitle"));
		if(bundle.getString("nameTitle").equals("About Us") || bundle.getString("nameTitle").equals("Contact Us"))
		{
			data.mess="";
			// When getsta returns false, the text is loaded in the background and this method sets
			// nothing on des itself.
			if(!databases.getsta(bundle.getString("menu"),getApplicationContext()))
			{				
				new Loadabout_contact(Showdes.this,data,des,bundle.getString("menu"),databases).execute();
			}
			else
			{
				data.mess=databases.getA(bundle.getString("menu"));
				des.setText(correctLinkPaths(Html.fromHtml(data.mess,new ImageGetter(),null)));
				// LinkMovementMethod makes the URL spans respond to taps.
				des.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
		else if(bundle.getString("nameTitle").equals("Result"))
		{
				
				des.setText(correctLinkPaths(Html.fromHtml(bundle.getString("id"),new ImageGetter(),null)));
		}
		else
		{
			// A failure here shows as a toast and the view keeps its layout text.
			try{
			data.mess=databases.getdata(bundle.getInt("id"));
		
				des.setText(correctLinkPaths(Html.fromHtml(data.mess,new ImageGetter(),null)));
					des.setMovementMethod(LinkMovementMethod.getInstance());
		}
		catch(Exception e)
		{
			Toast.makeText(getApplicationContext(),""+e, Toast.LENGTH_SHORT).show();
		}}
	}
	public Spanned correctLinkPaths(Spanned spantext) 
	{
	    Object[] spans = spantext.getSpans(0, spantext.length(), Object.class);
	    Object newSpan;

	    for(Object span:spans) 
	    {
	        int start = spantext.getSpanStart(span);
	        int end = spantext.getSpanEnd(span);
	        int flags = spantext.getSpanFlags(span);

	        if(span instanceof URLSpan) 
	        {
	            URLSpan urlSpan = (URLSpan) span;
	            
	            if(!urlSpan.getURL().startsWith("http")) 
	            {
	                if(urlSpan.getURL().startsWith("/")) 
	                {
	                    newSpan = new URLSpan("http://www.portal.example"+urlSpan.getURL());
	                } 
	                else 
	                {
	                    newSpan = new URLSpan("http://"+urlSpan.getURL());
	                }
	                ((Spannable)spantext).removeSpan(span);
	                ((Spannable)spantext).setSpan(newSpan, start, end, flags);
	            }
	        }
	    }

	    return spantext;
	}
	
	
	public class ImageGetter implements Html.ImageGetter 
	{
	    @Override
	    public Drawable getDrawable(String source) 
	    {
	        // Every image in the HTML is drawn as the launcher icon, whatever its source; without
	        // bounds the drawable would have zero size.
	        Drawable d = getResources().getDrawable(R.drawable.ic_launcher);
	        d.setBounds(0, 0,d.getIntrinsicWidth(), d.getIntrinsicHeight());
	        return d;
	     
	    }
	}
}
