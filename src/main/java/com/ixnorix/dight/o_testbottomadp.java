/*
 * List adapter that shows each string of mainlist as the label of a testbotton row, in list order.
 * It keeps the list it is given, not a copy, so later changes to that list appear after
 * notifyDataSetChanged. getItem returns null and getItemId returns 0 for every position, so
 * callers read items from mainlist directly.
 */
package com.ixnorix.dight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressLint("ViewHolder")
public class o_testbottomadp extends BaseAdapter
{
ArrayList<String> mainlist= new ArrayList<String >();
Context context;

public o_testbottomadp(ArrayList<String> mainlist, Context context)
{
super();
this.mainlist = mainlist;
this.context = context;
}

@Override
public int getCount()
{
return mainlist.size();
}
@Override
public Object getItem(int position)
{
return null;
}
@Override
public long getItemId(int position)
{
return 0;
}

@Override
public View getView(int position, View convertView, ViewGroup parent)
{
LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

View rowView;

// A recycled row is reused as is; a fresh row is inflated.
if(convertView==null)
{
	// Inflating with a null parent means the row's root layout parameters are not set from the
	// list.
	rowView=inflater.inflate(R.layout.testbotton,null);
}
else
{
	rowView= convertView;
}
// Bind the label on both new and recycled rows
TextView t2=(TextView)rowView.findViewById(R.id.botton);
t2.setText(mainlist.get(position));

return rowView;
}

}
