/*
 * Shows one question of the test set whose id is stored under "setid" and lets the user move
 * through it, answer it and submit. The current question lives in getque, loaded through DBHelper
 * and rendered by settext as HTML with images into the two title views and the radio buttons. The
 * subject and question-number spinners jump to a question, and the button grid steps Previous or
 * Next, starts LoadAns to confirm an answer, or starts Loadfinal to submit. getque.status is set
 * true only when a finger lifts off a spinner, and it is cleared before any spinner is moved in
 * code, so only picks the user makes reach the database.
 */
package com.ixnorix.dight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Image extends Activity{
	Spinner spin;
	Spinner Q_no;
	TextView ih;
	TextView sq;
	TextView attemp;
	ProgressBar spinner;
	/**
	 * Current question; its qid, sub and q_no fields drive the answered check and both spinner
	 * positions, and its status flag gates the spinner listeners.
	 */
	Questions getque;
	/**
	 * Subject names and question labels filled by sub_qno; the two spinner adapters wrap these
	 * same lists.
	 */
	ArrayList<String > items=new ArrayList<String>();
	ArrayList<String > q_no=new ArrayList<String>();
	/**
	 * Labels for the button grid; their order gives the positions 0 to 3 handled in the click
	 * listener.
	 */
	ArrayList<String> test_botton= new ArrayList<String>();
	DBHelper databases;
	TextView timer;
	RadioGroup radioandGroup;
	GridView o_botton;
	RadioButton radio_option;
	SharedPreferences appPref;
	/**
	 * Holds the "testp" flag; while it is false, any button press or back press starts Loadfinal
	 * instead.
	 */
	SharedPreferences testprocess;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image);
		appPref=getSharedPreferences("setid", MODE_PRIVATE);
		databases=new DBHelper(Image.this);
        getque=new Questions();
		// Loads the first question with mode 2; the Previous and Next buttons call the same method
		// with 0 and 1.
		getque=databases.getque(getque,2,appPref.getLong("setid", 0));
		timer=(TextView)findViewById(R.id.timer);
		ih=(TextView)findViewById(R.id.q_title);
		sq=(TextView)findViewById(R.id.q_sub_title);
		attemp=(TextView)findViewById(R.id.attemped);
		attemp.setVisibility(View.INVISIBLE);
		radioandGroup=(RadioGroup)findViewById(R.id.options);
		spin=(Spinner)findViewById(R.id.subject);
		Q_no=(Spinner)findViewById(R.id.q_no);
		spinner=(ProgressBar)findViewById(R.id.progressBar1);
		spinner.setVisibility(View.GONE);
		testprocess=getSharedPreferences("testp",MODE_PRIVATE);
		new Loadtimer(Image.this,timer,0,databases).execute();
		settext(getque);
		// Must run before the adapters below are built, since they show whatever these lists hold
		// at this point.
		databases.sub_qno(items,q_no,appPref.getLong("setid", 0));

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				Image.this,
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(R.layout.test_subject );
		spin.setAdapter(adapter);
		 spin.setOnItemSelectedListener(new OnItemSelectedListener() {
       
         
         @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                int position, long id) {
      	   try
      	   {
         	   // Acts only after a touch on a spinner has set status; setSelection calls made in
         	   // code arrive here with status false and are skipped.
         	   if(getque.status)
         	   {
         		   // Cleared first so that the Q_no.setSelection below does not make the question
         		   // spinner's listener load the question again.
         		   getque.status=false;
         	   // Mode 0 looks the question up by the chosen subject name; the result carries the
         	   // question-number index used next.
         	   getque=databases.spinnerSub(getque, items.get(position),0,items,q_no,getApplicationContext());
         	   settext(getque);
         	   Q_no.setSelection(getque.q_no);
         	   // A status of 1 marks an answered question: the options are hidden and the
         	   // attempted label is shown instead.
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
         	   }
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),""+e, Toast.LENGTH_SHORT).show();
		   }
             
         }
         @Override
        public void onNothingSelected(AdapterView<?> parent) {
         }
      });
		 // Returns false so the spinner still handles the touch and opens its list; the flag only
		 // arms the next selection event.
		 spin.setOnTouchListener(new View.OnTouchListener() {
		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
		            if (event.getAction() == MotionEvent.ACTION_UP) {
		            	  getque.status=true;
		            }
		            return false;
		        }

		    });
		 spin.setSelection(databases.getpositionSpinner(1,items));
		   ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
					Image.this,
					android.R.layout.simple_spinner_item, q_no);
			adapter1.setDropDownViewResource(R.layout.test_subject);
			Q_no.setAdapter(adapter1);
			Q_no.setOnItemSelectedListener(new OnItemSelectedListener() {
                 @Override
                 public void onItemSelected(AdapterView<?> parent, View view, int position,
                         long id) { 
                	 if(getque.status)
                	 {
                		 getque.status=false;
                	 // Mode 1 looks the question up by its number label, and the subject spinner
                	 // is then moved to getque.sub, the subject of that question.
                	 getque=databases.spinnerSub(getque, q_no.get(position),1,items,q_no,getApplicationContext());
                	 settext(getque);
                	 spin.setSelection(getque.sub);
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
                	 }
                
                 }
                 @Override
                 public void onNothingSelected(AdapterView<?> parent) {
                	 
                 }
            });
			Q_no.setOnTouchListener(new View.OnTouchListener() {
		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
		            if (event.getAction() == MotionEvent.ACTION_UP) {
		            	  getque.status=true;
		            }
		            return false;
		        }

		    });
			Q_no.setSelection(databases.getpositionSpinner(0,q_no));
	           test_botton.add("Previous");
	           test_botton.add("Next");
	           test_botton.add("Confirm");
	           test_botton.add("Final Submit");
				o_botton=(GridView)findViewById(R.id.botton_q);
			    o_botton.setAdapter(new o_testbottomadp(test_botton,Image.this));
			    o_botton.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
					   try {
						
						
						int selectedId=radioandGroup.getCheckedRadioButtonId();
		   					// Buttons act only while the test is running; otherwise every button
		   					// submits through Loadfinal.
		   					if(testprocess.getBoolean("testp", false))
		   					{
		   					radio_option=(RadioButton)findViewById(selectedId);
		   					// Index of the checked button within the group, 0 for the first
		   					// option; used by Confirm below.
		   					int idx = radioandGroup.indexOfChild(radio_option);
		   					if(position == 0 || position == 1)
		   					{
		   				     // The grid position doubles as the direction passed to getque: 0 for
		   				     // Previous, 1 for Next.
		   				     getque=databases.getque(getque,position,appPref.getLong("setid", 0));
		   					settext(getque);
		   					// Fills sub and q_no of the new question so both spinners can be moved
		   					// to it; status is cleared before they move so their listeners do
		   					// nothing.
		   					getque=databases.getsub_qno(getque,items,q_no);
		            	    getque.status=false;
				   		    spin.setSelection(getque.sub);
				   		    Q_no.setSelection(getque.q_no);
				   		    // Drops the choice made on the old question so it cannot be confirmed
				   		    // for the new one.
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
		   					}
		   					else if(position == 2 )      //Confirm answer
		   					{
		   					  // With nothing checked, the toast tells an answered question, whose
		   					  // options are hidden, apart from one still unanswered.
		   					  if(radioandGroup.getCheckedRadioButtonId()==-1)
		   						{
		   			    		  if(databases.getStatus(getque.qid)==1)
		   			                {
		   			    			 Toast.makeText(getApplicationContext(), "  Already Answered ", Toast.LENGTH_SHORT).show();
		   			                  }
		   			    		  else
		   			    		  {
		   			    		   Toast.makeText(getApplicationContext(), "  No radio button checked ", Toast.LENGTH_SHORT).show();
		   			    		  }
		   			    		  }
		   			    	  else
		   			    	  {
		   			    		// Maps the button index to the option key sent to the server; for
		   			    		// example the third button gives idx 2 and "optionc".
		   			    		String optionans=null;
		   			    		 if (idx==0)
		   			    		 {
		   			    			optionans="optiona";
		   			    		 }
		   			    		 else if(idx==1)
		   			    		 {
		   			    			optionans="optionb";
		   			    		 }
		   			    		 else if(idx==2)
		   			    		 {
		   			    			optionans="optionc";
		   			    		 }
		   			    		 else if(idx==3)
		   			    		 {
		   			    			optionans="optiond";
		   			    		 }
		   			    		 else if(idx==4)
		   			    		 {
		   			    			optionans="optione";
		   			    		 }
		   			    		 // Only an unanswered question is sent; LoadAns gets the views it
		   			    		 // refreshes after moving to the next question.
		   			    		 if(databases.getStatus(getque.qid)==0)
		   			    		 {
		   						  new LoadAns(Image.this,optionans,getque,databases,radioandGroup,attemp,items,q_no,spin,Q_no,o_botton,ih,sq,spinner).execute();
		  					      }
		   			    		 else
		   			    		 {
		   			    			 Toast.makeText(getApplicationContext()," Already Answered  ", Toast.LENGTH_SHORT).show();
		   			    		  }
		   				      }
		   					}
		   					else if(position == 3)        //Final submit
		   					{   if(testprocess.getBoolean("testp", false))
		   						alert("Are you sure, you want to Submit test and quit the exam ? ");
		   					    else
		   					    	new Loadfinal(Image.this,databases).execute();
		   					} 
		   					}
		   					else
		   					new Loadfinal(Image.this,databases).execute();
		   					
					}catch (Exception e) {
						Toast.makeText(getApplicationContext(),""+e, Toast.LENGTH_SHORT).show();
				     }
					}
				 });
			  }
				/**
				 * Confirmation dialog for final submit: OK starts Loadfinal, cancel only closes
				 * the dialog.
				 */
				public void alert(String mess)
				{	    
				   	 DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						    @Override
						    public void onClick(DialogInterface dialog, int which) {
						        switch (which){
						        case DialogInterface.BUTTON_POSITIVE:
						           new Loadfinal(Image.this,databases).execute();
						            break;

						        case DialogInterface.BUTTON_NEGATIVE:
						            break;
						        }
						    }
						};

					AlertDialog.Builder builder = new AlertDialog.Builder(Image.this,AlertDialog.THEME_HOLO_DARK);
					builder.setMessage(mess).setPositiveButton("Ok", dialogClickListener)
					    .setNegativeButton("cancel", dialogClickListener).show();				
				}	  
				/**
				 * Fills the question views from obj; images in the HTML are fetched by
				 * URLImageParser, which is also handed the progress bar.
				 */
				public void settext(Questions obj)
				{
					 // A missing main text clears the view and its border so no text of the
					 // previous question remains.
					 if(obj.m_q!=null)
					 {
						 ih.setBackground(getResources().getDrawable(R.drawable.border));
				 		 URLImageParser p = new URLImageParser(ih,Image.this,spinner,Image.this);
						 Spanned htmlSpan = Html.fromHtml(obj.m_q,p, null);
						 ih.setText(htmlSpan);
					     }
					 else
					 {
						 ih.setBackground(null);
						 ih.setText(null);
					 }
				      // The sub-question is also treated as missing when it holds the literal text
				      // "null" or is empty.
				      if(obj.s_q!=null && !obj.s_q.equals("null")&& !obj.s_q.equals(""))
						 {
					    	  sq.setBackground(getResources().getDrawable(R.drawable.border));
					 		 URLImageParser p = new URLImageParser(sq,Image.this,spinner,Image.this);
							 Spanned htmlSpan = Html.fromHtml(obj.s_q,p, null);
							 sq.setText(htmlSpan);
						     }
						 else
						 {
							 sq.setBackground(null);
							 sq.setText(null);
						 }
						     
						
					 // One radio button per option; obj.options needs at least as many entries as
					 // the group has children.
					 for(int i=0;i<radioandGroup.getChildCount();i++)
					 {
						 RadioButton options=(RadioButton)radioandGroup.getChildAt(i);
						 options.setText(obj.options[i]);
					 }	 
				}
				/**
				 * Splits a remaining time into days, hours, minutes and seconds by subtracting
				 * each part before taking the next, without zero padding; for example 3725000 ms
				 * gives "1:2:5". The timer text turns red once hours and minutes are zero and
				 * fewer than 11 seconds remain, and nothing here turns it back.
				 */
				public String gettime(long millisUntil)
				{
					String time = "";
		            long days = TimeUnit.MILLISECONDS.toDays(millisUntil);
		             if(days!=0)
		            	time = "Days "+days;
		            
		            millisUntil -= TimeUnit.DAYS.toMillis(days);
		            long h=TimeUnit.MILLISECONDS.toHours(millisUntil);
		            time+=h+":";
		            
		            millisUntil   -= TimeUnit.HOURS.toMillis(h);
		            long m = TimeUnit.MILLISECONDS.toMinutes(millisUntil);
		            time +=m+":";
		           
		            millisUntil   -= TimeUnit.MINUTES.toMillis(m);
		            long s = TimeUnit.MILLISECONDS.toSeconds(millisUntil);
		            time +=s;
		            
		            if(h==0&&m==0&&s<11)
		            timer.setTextColor(Color.RED);
		            
		            return time ;
				}
				/**
				 * Toggles the timer's visibility every 500 ms without end: each call sleeps on a
				 * new thread, posts the toggle to the handler of the calling thread, and that
				 * posted step calls blink again.
				 */
				private void blink() {
				        final Handler handler = new Handler();
				        new Thread(new Runnable() {
				            @Override
				            public void run() {
				                int timeToBlink = 500;    //in milliseconds
				                try{Thread.sleep(timeToBlink);}catch (Exception e) {}
				                handler.post(new Runnable() {
				                    @Override
				                    public void run() {
				                        if(timer.getVisibility() == View.VISIBLE){
				                        	timer.setVisibility(View.INVISIBLE);
				                        } else{
				                        	timer.setVisibility(View.VISIBLE);
				                        }
				                        blink();
				                        
				                    }
				                });
				            }
				        }).start();
				    }
				 /**
				  * While the test runs, OK on the dialog finishes the activity without submitting;
				  * once the test is over, back submits through Loadfinal.
				  */
				 @Override
				  public void onBackPressed() {
					   if(testprocess.getBoolean("testp", false))
				         {
					   DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
					        switch (which){
					        case DialogInterface.BUTTON_POSITIVE:
					            finish();
					            break;

					        case DialogInterface.BUTTON_NEGATIVE:
					            break;
					        }
					    }
					};

				AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK);
				builder.setMessage(" Are You Sure,You Want Quit The Exam ?").setPositiveButton("Ok", dialogClickListener)
				    .setNegativeButton("cancel", dialogClickListener).show();				
					 }
				     else
				    	 new Loadfinal(Image.this,databases).execute();
				  }
				
}
