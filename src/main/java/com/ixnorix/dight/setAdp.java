package com.ixnorix.dight;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of test sets. LoadQ_verification puts the set's name in date; a set that testset holds is
 * marked as taken.
 */
public class setAdp extends Nge_adp {

	public setAdp(ArrayList<date_title_ar> mainlist, Context context) {
		super(mainlist, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		if (new DBHelper(c).getsetcount(mainlist.get(position).testid, c) > 0)
			((TextView) row.findViewById(R.id.title)).setText("Already appeared");
		return row;
	}

}
