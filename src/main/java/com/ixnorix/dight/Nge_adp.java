/*
 * Adapts a list of date_title_ar items to nge_row views, writing each item's date and title into
 * the row's two text views. getCount follows the list's current size. getItem and getItemId return
 * no data, so lookups must read mainlist directly, as setAdp does.
 */
package com.ixnorix.dight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of notices, each its date and title. The list is held by reference, as in Home_pageadp.
 */
public class Nge_adp extends BaseAdapter {

	ArrayList<date_title_ar> mainlist = new ArrayList<date_title_ar>();
	Context c;

	public Nge_adp(ArrayList<date_title_ar> mainlist, Context context) {
		this.mainlist = mainlist;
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
		// A recycled row is reused, but both texts are set again each time. This also resets a
		// title that setAdp changed to "Already appeared", so a reused row never keeps it.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.nge_row, null);
		((TextView) convertView.findViewById(R.id.date)).setText(mainlist.get(position).date);
		((TextView) convertView.findViewById(R.id.title)).setText(mainlist.get(position).title);
		return convertView;
	}

}
