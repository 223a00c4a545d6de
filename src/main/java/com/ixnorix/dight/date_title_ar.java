/*
 * Mutable record of an id or test id, a date and a title; the no-arg form leaves id 0 and title
 * null.
 */
package com.ixnorix.dight;

public class date_title_ar
{
	String date;
	String title;
	int id=0;
	long testid;
	public date_title_ar(int id, String date, String title)
	{
	super();
	this.date = date;
	this.title = title;
	this.id=id;
	}
	public date_title_ar(long testid, String date, String title)
	{
	super();
	this.date = date;
	this.title = title;
	this.testid=testid;
	}
	public date_title_ar()
	{
		super();
		this.id = 0;;
		this.title=null;
	}
}
