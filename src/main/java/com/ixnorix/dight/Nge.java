/*
 * Lists entries for the menu key passed in the intent. It fetches them through LoadNGE unless
 * DBHelper reports them stored, in which case it reads them locally. For local data, a "Show all"
 * footer is added when more than ten are stored and removed again if the list already holds them
 * all. Tapping the footer starts LoadNGEall; tapping an entry opens NGEv with the title and that
 * entry's id.
 */
package com.ixnorix.dight;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class Nge extends ActionBarActivity {
	ProgressBar spinner;
	DBHelper databases;
	ArrayList<date_title_ar> dt;
	ListView l1;
	TextView tv;
	Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nge);
		dt = new ArrayList<date_title_ar>();
		bundle = getIntent().getExtras();
		l1 = (ListView) findViewById(R.id.ngel);
		setTitle(bundle.getString("nameTitle"));
		databases = new DBHelper(this);
		// Created before the branch, so LoadNGE, the local path and the click listener below all
		// share the same footer view.
		tv = new TextView(this);
		if (!databases.getsta(bundle.getString("menu"), getApplicationContext()))
			new LoadNGE(Nge.this, dt, l1, databases, bundle.getString("menu"),
					tv).execute();
		else {
			dt = databases.getmenu(bundle.getString("menu"));
			Nge_adp obj = new Nge_adp(dt, this);
			if (databases.getstacount(bundle.getString("menu")) > 10) {
				tv.setBackground(getResources().getDrawable(R.drawable.border));
				tv.setTypeface(Typeface.SERIF);
				tv.setTextSize(20);
				tv.setPadding(0, 5, 0, 5);
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(Color.BLACK);
				tv.setText("Show all");
				l1.addFooterView(tv);
			}
			// Removing the footer right after adding it hides it when every stored entry is
			// already listed, e.g. 12 stored and 12 returned.
			if (databases.getstacount(bundle.getString("menu")) == dt.size())
				l1.removeFooterView(tv);
			l1.setAdapter(obj);

		}
		l1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// The footer also reports a position, equal to dt.size(), so this bound skips it
				// and only real entries open NGEv.
				if (dt.size() > position) {
					Intent i = new Intent(getApplicationContext(), NGEv.class);
					i.putExtra("nameTitle", bundle.getString("nameTitle"));
					i.putExtra("id", "" + dt.get(position).id);
					startActivity(i);
				}
			}
		});
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new LoadNGEall(Nge.this, dt, l1, databases, bundle
						.getString("menu"), tv).execute();

			}
		});

	}

}
