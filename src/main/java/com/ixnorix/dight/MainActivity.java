/*
 * Builds the home screen. It shows the text from DBHelper.getloadbase as a scrolling banner and
 * fills a grid with six labelled icons through Home_pageadp. A tap on a grid position starts the
 * screen at the same index in screens, passing the label and menu key as extras. options, menus
 * and screens are matched by position, so all three must keep the same length and order.
 */
package com.ixnorix.dight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Home screen: the stored banner scrolls on top, and a grid of options opens each screen. The
 * label goes on as "nameTitle", the menu key as "menu".
 */
public class MainActivity extends ActionBarActivity {
	TextView banner;
	GridView grid;
	ArrayList<Main_optionstorage> options = new ArrayList<Main_optionstorage>();
	/**
	 * Matched to options by index: position 0 ("Notifications") opens Nge with "notification", and
	 * position 4 opens Showdes with "about". Position 3 ("Online Test") goes to Stdstatus with a
	 * null key.
	 */
	String[] menus = { "notification", "gk", "english", null, "about", "contact" };
	Class<?>[] screens = { Nge.class, Nge.class, Nge.class, Stdstatus.class, Showdes.class, Showdes.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		banner = (TextView) findViewById(R.id.banner);
		banner.setText(new DBHelper(this).getloadbase());
		// A marquee only scrolls while its view is selected.
		banner.setSelected(true);
		// The order of these adds fixes the grid positions that onItemClick uses to index screens
		// and menus.
		options.add(new Main_optionstorage(R.drawable.ic_notice, "Notifications"));
		options.add(new Main_optionstorage(R.drawable.ic_gk, "General Knowledge"));
		options.add(new Main_optionstorage(R.drawable.ic_english, "English"));
		options.add(new Main_optionstorage(R.drawable.ic_test, "Online Test"));
		options.add(new Main_optionstorage(R.drawable.ic_about, "About Us"));
		options.add(new Main_optionstorage(R.drawable.ic_contact, "Contact Us"));
		grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new Home_pageadp(options, this));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The same position indexes screens, options and menus, so the label and key
				// always come from the tapped cell.
				Intent i = new Intent(MainActivity.this, screens[position]);
				i.putExtra("nameTitle", options.get(position).about);
				i.putExtra("menu", menus[position]);
				startActivity(i);
			}
		});
	}
}
