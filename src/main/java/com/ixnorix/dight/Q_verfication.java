/*
 * Lists the test sets loaded by LoadQ_verification and starts the test flow for the one tapped.
 * Each tap stores the set's testid under the "setid" preference and asks DBHelper for its local
 * count. A count of 0 runs Loadpin to get the PIN, -1 does nothing, and any other value offers to
 * fetch the result through Loadfinal. Exceptions during setup are swallowed.
 */
package com.ixnorix.dight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Q_verfication extends ActionBarActivity {
	TextView heading;
	ListView set;
	ArrayList<date_title_ar> setholder;
	DBHelper data;
	date_title_ar obj;
	setAdp adp1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q_verification);
		obj = new date_title_ar(0, "", "");
		try{
		set = (ListView) findViewById(R.id.setL);
		setholder = new ArrayList<date_title_ar>();
		data = new DBHelper(this);		
		// The same setholder list is shared with the loader and read by the click handler, so taps
		// index into whatever the loader has filled.
		new LoadQ_verification(this, setholder, set,data,adp1).execute();
		set.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// Subtracts header rows so position indexes setholder; e.g. with one header, the
				// first set row at position 1 maps to index 0.
				position -= set.getHeaderViewsCount();
				// Stored before any branch, so Loadpin and Loadfinal both read this set's id from
				// preferences.
				getSharedPreferences("setid", MODE_PRIVATE).edit()
						.putLong("setid", setholder.get(position).testid).commit();
				if (data.getsetcount(setholder.get(position).testid,
						getApplicationContext()) == 0)
					new Loadpin(Q_verfication.this,
							setholder.get(position).testid, setholder,set
									).execute();
				else if (data.getsetcount(setholder.get(position).testid,
						getApplicationContext()) != -1)
					alert(" You have already appered for this set");
			}
		});
		}catch(Exception ef){
			
			
		}
	}

	/**
	 * The positive button runs Loadfinal for the stored set; if starting it throws, the exception
	 * text is shown in a new alert of the same kind.
	 */
	public void alert(String mess) {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					try {
						new Loadfinal(Q_verfication.this, data)
								.execute();
					} catch (Exception e) {
						alert(" " + e);
					}
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(Q_verfication.this,
				AlertDialog.THEME_HOLO_DARK);
		builder.setMessage(mess)
				.setPositiveButton("Check Out Result ", dialogClickListener)
				.setNegativeButton("Cancel", dialogClickListener).show();
	}

}
