/*
 * Feeds a list view with one main_option row per Main_optionstorage entry, showing its about text
 * and its img drawable resource. Row views are reused when the list passes one back. getItem and
 * getItemId return fixed values, so item data is read from mainlist directly.
 */
package com.ixnorix.dight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Home_pageadp extends BaseAdapter{

	ArrayList<Main_optionstorage> mainlist = new ArrayList<Main_optionstorage>();
	Context c;
	public Home_pageadp(ArrayList<Main_optionstorage> mainlist,Context context) {
		// Stores the caller's list itself rather than a copy, so changes to it appear after the
		// adapter is told the data changed.
		this.mainlist=mainlist;
		c = context;
	}
	
	public int getCount() {
		return mainlist.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating only when convertView is null reuses recycled rows; both views are filled on
		// every call, so a reused row never keeps an older entry's text or image.
		if (convertView == null) {
		        // get layout from main_option.xml
		        convertView = inflater.inflate(R.layout.main_option, null);
		}

		        // set value into textview
		        TextView aboutView = (TextView) convertView.findViewById(R.id.about);        
		    	
		        // set image
		    	ImageView img = (ImageView)convertView.findViewById(R.id.itemimga);

	    		aboutView.setText(mainlist.get(position).about);
	        img.setImageResource(mainlist.get(position).img);
		return convertView;
	}

}
