/*
 * Keeps the app's local SQLite store: it creates eight tables, rebuilds all of them on any version
 * change, and wraps each table in small insert, read and delete helpers. Most helpers open the
 * database themselves, catch exceptions and fall back to a default such as false, 0, "", null or
 * -1 instead of throwing. Question browsing shares state through a Questions object whose cursor
 * field is opened by getque with direction 2 and then moved by getque, spinnerSub and getsub_qno,
 * so direction 2 has to run first. sub_qno builds the subject and question-number lists that those
 * methods search.
 */
package com.ixnorix.dight;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;

public class DBHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "digth.db";
	SharedPreferences appPref;
	public DBHelper(Context context) {
		// Schema version 1; raising this number makes onUpgrade drop and recreate every table,
		// losing all stored rows.
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Nge columns are read by position (getdata uses index 4 for desc, getmenu uses 0, 1 and
		// 3), so the column order here must not change.
		db.execSQL("create table Nge (id integer primary key, date text, dept text,title text, desc text)");
		db.execSQL("create table status (dept text primary key,count  bigint(20))");
		db.execSQL("create table ab_con(dept text primary key, desc text)");
		db.execSQL("create table loadbase(title text, appinfo integer)");
		db.execSQL("create table user_detail(emailid text, stucode text, VCode text)");
		db.execSQL("create table user_detail_test(emailid text, stucode text, addre text, mob text, fname text)");
    	// Q_test column positions 0 to 11 are read by index in getque, spinnerSub, getsub_qno,
    	// sub_qno and getStatus; status defaults to 0 and Updateqn sets it to 1.
    	db.execSQL("create table Q_test(qnid  \tbigint(11) primary key,testid  \tbigint(20),qnsl int,subject text,main_question text,question text,optiona text,optionb text,optionc text,optiond text,optione text,status int DEFAULT 0)");
    	db.execSQL("create table testset(testid bigint(11) primary key)");		
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every table is dropped before onCreate rebuilds them, so no data is carried across
		// versions.
		db.execSQL("DROP TABLE IF EXISTS Nge");
		db.execSQL("DROP TABLE IF EXISTS status");
		db.execSQL("DROP TABLE IF EXISTS ab_con");
		db.execSQL("DROP TABLE IF EXISTS loadbase");
		db.execSQL("DROP TABLE IF EXISTS user_detail");
		db.execSQL("DROP TABLE IF EXISTS user_detail_test");
		db.execSQL("DROP TABLE IF EXISTS Q_test");
		db.execSQL("DROP TABLE IF EXISTS testset");
		onCreate(db);
	}
	/**
	 * Returns true once the insert call is made; the row id that insert returns is not checked, so
	 * a clash on the primary key id still gives true.
	 */
	public boolean insertD(int id, String date, String dept, String title,
			String desc) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		boolean s = false;
		try {
			contentValues.put("id", id);
			contentValues.put("date", date);
			contentValues.put("dept", dept);
			contentValues.put("title", title);
			contentValues.put("desc", desc);
			db.insert("Nge", null, contentValues);
			s = true;
		} catch (Exception e) {
		}
		return s;
	}
	/**
	 * Returns the desc column (index 4) of the matching notice, or "" when no row has this id; the
	 * loop keeps the last row, but id is the primary key, so at most one row matches.
	 */
	public String getdata(int id) {
		String mess = "";
		String selectQuery = "SELECT  * FROM Nge where id=" + id;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				mess = cursor.getString(4);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return mess;
	}
	/**
	 * Builds one date_title_ar per notice in dept from id, date and title, highest id first; an
	 * unknown dept yields an empty list.
	 */
	public ArrayList<date_title_ar> getmenu(String dept) {
		String selectQuery = "SELECT  * FROM Nge where dept=?"
				+ " ORDER BY id DESC";
		ArrayList<date_title_ar> dt = new ArrayList<date_title_ar>();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { dept });
		if (cursor.moveToFirst()) {
			do {
				dt.add(new date_title_ar(cursor.getInt(0), cursor.getString(1),
						cursor.getString(3)));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return dt;
	}
	/**
	 * dept is the primary key of status, so a second insert for the same dept adds no row, and the
	 * method still returns true.
	 */
	public boolean insertsta(String dept, long count) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		boolean s = false;
		try {
			contentValues.put("dept", dept);
			contentValues.put("count", count);
			db.insert("status", null, contentValues);
			s = true;
		} catch (Exception e) {
		}
		return s;
	}
	/**
	 * Reports whether status already holds a row for dept, giving false when there is no row or
	 * when any exception is thrown.
	 */
	public boolean getsta(String dept,Context con) {
		boolean s = false;
		boolean check = false;
		String selectQuery = "SELECT  * FROM status where dept=?";
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[] { dept });
			if (cursor.moveToFirst()) {
				do {
					if(cursor.getString(0).equals(dept))
						check=true;
				} while (cursor.moveToNext());
			}
			cursor.close();
			s=check;
		}
		catch(Exception e){
		}
		return s;
	}
	/**
	 * Returns the stored count for dept, or 0 when there is no row or the query fails, so a stored
	 * 0 looks the same as a missing row.
	 */
	public long getstacount(String dept) {
		long check = 0;
		String selectQuery = "SELECT  * FROM status where dept=?";
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[] { dept });
			if (cursor.moveToFirst()) {
				do {
					check=cursor.getLong(1);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		catch (Exception e) {
			check=0;
		}
		return check;
	}
	/**
	 * Stores one desc text per dept in ab_con; dept is the primary key, so only the first text for
	 * a dept is kept.
	 */
	public boolean insertA(String dept, String desc) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		boolean s = false;
		try {
			contentValues.put("dept", dept);
			contentValues.put("desc", desc);
			db.insert("ab_con", null, contentValues);
			s = true;
		} catch (Exception e) {
		}
		return s;
	}
	/**
	 * Returns desc for dept, "" when absent, or null when the query throws.
	 */
	public String getA(String dept) {
		String mess = "";
		String selectQuery = "SELECT  * FROM ab_con where dept=?";
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[] { dept });
			if (cursor.moveToFirst()) {
				do {
					mess=cursor.getString(1);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		catch(Exception e){
			mess = null;
		}
		return mess;
	}
	/**
	 * loadbase has no key, so each call appends a row; getloadbase reads the last row's title and
	 * getAppinfo reads the first row's appinfo.
	 */
	public boolean insertloadbase(String title, int appinfo) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		boolean s = false;
		try {
			contentValues.put("title", title);
			contentValues.put("appinfo", appinfo);
			db.insert("loadbase", null, contentValues);
			s = true;
		} catch (Exception e) {
		}
		return s;
	}
	/**
	 * Walks every row and keeps the last title; an empty table gives "", and only an exception
	 * yields the fixed repeated welcome banner.
	 */
	public String getloadbase() {
		String mess = "";
		String selectQuery = "SELECT  * FROM loadbase";
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					mess = cursor.getString(0);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			mess = "Welcome To Brightfield Society | Welcome To Brightfield"
					+ " Society | Welcome To Brightfield Society | "
					+ "Welcome To Brightfield Society | Welcome" + " "
					+ "To Brightfield Society | Welcome To Brightfield "
					+ "Society | Welcome To Brightfield Society";
		}
		return mess;
	}
	/**
	 * Reads appinfo from the first row only, returning 0 for an empty table or on error.
	 */
	public int getAppinfo() {
		int appinfo = 0;
		String selectQuery = "SELECT  * FROM loadbase";
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				appinfo = cursor.getInt(1);
			}
			cursor.close();
		} catch (Exception e) {
		}
		return appinfo;
	}
	/**
	 * The null where clause rewrites title in every loadbase row and resets appinfo to 0; on an
	 * empty table nothing is inserted.
	 */
	public void Update(String mess) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("title", mess);
			values.put("appinfo", 0);
			db.update("loadbase", values, null, null);
		} catch (Exception e) {
		}
	}
	/**
	 * Clears the notice, status, ab_con and loadbase tables but keeps the user and test tables;
	 * logout clears all eight.
	 */
	public void remove() {
		try {
			SQLiteDatabase database = this.getReadableDatabase();
			database.execSQL("delete from status");
			database.execSQL("delete from Nge");
			database.execSQL("delete from ab_con");
			database.execSQL("delete from loadbase");
		} catch (Exception e) {
		}
	}
	/**
	 * user_detail has no key, so repeated calls add rows, while getUD and getEmail read only the
	 * first row; removeUD empties it.
	 */
	public void insertUD(String email, String stucode, String VCode) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		try {
			contentValues.put("emailid", email);
			contentValues.put("stucode", stucode);
			contentValues.put("VCode", VCode);
			db.insert("user_detail", null, contentValues);
		} catch (Exception e) {
			
		}
	}
	/**
	 * Returns stucode (column 1) of the first user_detail row, "" when the table is empty, or null
	 * if reading fails.
	 */
	public String  getUD(){
		String result = null;
		String selectquery = "SELECT * FROM user_detail";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectquery, null);
		try {
			result = cursor.moveToFirst() ? cursor.getString(1) : "";
		} catch (Exception e) {
			result = null;
		}
		cursor.close();
		return result;		
	}
	/**
	 * Same as getUD but returns emailid (column 0).
	 */
	public String getEmail(){
		String result = null;
		String selectquery = "SELECT * FROM user_detail";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectquery, null);
		try {
			result = cursor.moveToFirst() ? cursor.getString(0) : "";
		} catch (Exception e) {
			result = null;
		}
		cursor.close();
		return result;		
	}
	public void removeUD(){
		try {
			SQLiteDatabase database = this.getReadableDatabase();
			database.execSQL("delete from user_detail");
		} catch (Exception e) {
			
		}
	}
	/**
	 * On an exception the error text is shown as a long Toast through con instead of being
	 * returned.
	 */
	public void insertUDtest(String email,String stucode,String add,String mob,String fname,Context con)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		try {
			contentValues.put("emailid", email);
			contentValues.put("stucode", stucode);
			contentValues.put("addre", add);
			contentValues.put("mob", mob);
			contentValues.put("fname", fname);
			db.insert("user_detail_test", null, contentValues);		
		} catch (Exception e) {
			Toast.makeText(con, ""+e, Toast.LENGTH_LONG).show();
			}
	}
	/**
	 * Returns the first row's five columns in table order (emailid, stucode, addre, mob, fname);
	 * with no rows every slot stays null, and on error slot 0 is set to "exception".
	 */
	public String[] getUDtest()
	{
		String selectquery = "SELECT * FROM user_detail_test";
		boolean ch=false;
		String result[] = new String[5];
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectquery, null);
		try {
			ch= cursor.moveToFirst();
			if(ch){
				for(int i=0;i<5;i++)
					result[i]=cursor.getString(i);
			}
		} catch (Exception e) {
				result[0]="exception";
		}
		cursor.close();
		return result;
	}
	/**
	 * Returns "done" after the insert call or the exception text; status always starts at 0 until
	 * Updateqn sets it.
	 */
	public String insertQn(long qnid,long testid,int qnsl,String subject,String main_question,
			String question,String optiona,String optionb,String optionc,String optiond,String optione)
	{
		String result = "";
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		try {
			contentValues.put("qnid", qnid);
			contentValues.put("testid", testid);
			contentValues.put("qnsl", qnsl);
			contentValues.put("subject", subject);
			contentValues.put("main_question", main_question);
			contentValues.put("question", question);
			contentValues.put("optiona", optiona);
			contentValues.put("optionb", optionb);
			contentValues.put("optionc", optionc);
			contentValues.put("optiond", optiond);
			contentValues.put("optione", optione);
			contentValues.put("status", 0);
			db.insert("Q_test", null, contentValues);
			result = "done";
		}
		catch(Exception e){
			result = ""+e;
		}
		return result;
	}
	/**
	 * Counts the questions for testid from the cursor's row count, giving 0 for none or on error.
	 */
	public long getnoque(long testid)
	{
		long nq = 0;
		try{
			String countQuery = "SELECT  * FROM Q_test  where testid = "+testid;
			SQLiteDatabase db2 = this.getReadableDatabase();
			Cursor cursor = db2.rawQuery(countQuery, null);
			nq = cursor.getCount();
			cursor.close();
		}
		catch (Exception ex) 
		{
			
		}
		return nq;
	}
	public void delque(long testid)
	{
		try{
			SQLiteDatabase database = this.getReadableDatabase();
			database.execSQL("delete from Q_test where testid = "+testid);
		} catch (Exception e) {
			
		}
	}
	//direction 0->prev; 1->next; 2->start;
	public Questions getque(Questions obj,int direction,long testid){
		// Direction 2 replaces obj.cursor with a fresh query over testid's questions, closing any
		// earlier cursor, and loads the first row; directions 0 and 1 only move that cursor, so
		// they use testid only when wrapping back to the start.
		String selectquery = "SELECT * FROM Q_test where testid = "+testid;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			switch(direction){
				case 0: // previous
					// Moving back from the first row leaves the cursor before the first, which
					// wraps to the last question; with 3 rows, previous from row 0 lands on row 2.
					if(obj.cursor.moveToPrevious()==true)
					{
						obj.qid=obj.cursor.getLong(0);
						obj.m_q=obj.cursor.getString(4);
						obj.s_q=obj.cursor.getString(5);
						obj.options[0]=obj.cursor.getString(6);
						obj.options[1]=obj.cursor.getString(7);
						obj.options[2]=obj.cursor.getString(8);
						obj.options[3]=obj.cursor.getString(9);
						obj.options[4]=obj.cursor.getString(10);
						obj.statusq=obj.cursor.getInt(11);
					}
					else
					{
						if(obj.cursor.isBeforeFirst())
						{
							obj.cursor.moveToLast();
							obj.qid=obj.cursor.getLong(0);
							obj.m_q=obj.cursor.getString(4);
							obj.s_q=obj.cursor.getString(5);
							obj.options[0]=obj.cursor.getString(6);
							obj.options[1]=obj.cursor.getString(7);
							obj.options[2]=obj.cursor.getString(8);
							obj.options[3]=obj.cursor.getString(9);
							obj.options[4]=obj.cursor.getString(10);
							obj.statusq=obj.cursor.getInt(11);
						}
					}
					break;
				case 1: // next
					if(obj.cursor.moveToNext()==true)
					{
						obj.m_q=obj.cursor.getString(4);
						obj.s_q=obj.cursor.getString(5);
						obj.qid=obj.cursor.getLong(0);
						obj.options[0]=obj.cursor.getString(6);
						obj.options[1]=obj.cursor.getString(7);
						obj.options[2]=obj.cursor.getString(8);
						obj.options[3]=obj.cursor.getString(9);
						obj.options[4]=obj.cursor.getString(10);
						obj.statusq=obj.cursor.getInt(11);
					}
					else
					{
						// Past the last row the call recurses with direction 2, which requeries
						// and loads row 0; with 3 rows, next from row 2 wraps to row 0.
						if(obj.cursor.isAfterLast())
							getque(obj,2,testid);		
					}
					break;
				case 2: // start						
					if(obj.cursor!=null)
						obj.cursor.close();
					obj.cursor = db.rawQuery(selectquery, null);
					// If testid has no questions, moveToFirst is false and the getLong below
					// throws, so the catch puts the exception text in m_q.
					obj.cursor.moveToFirst();
					obj.qid=obj.cursor.getLong(0);
					obj.m_q=obj.cursor.getString(4);
					obj.s_q=obj.cursor.getString(5);
					obj.options[0]=obj.cursor.getString(6);
					obj.options[1]=obj.cursor.getString(7);
					obj.options[2]=obj.cursor.getString(8);
					obj.options[3]=obj.cursor.getString(9);
					obj.options[4]=obj.cursor.getString(10);
					obj.statusq=obj.cursor.getInt(11);
					break;
			}
		} catch (Exception e) {
			// Failures come back through m_q instead of being thrown, and the other fields keep
			// the previous question's values.
			obj.m_q =""+e;
		}
		return obj;
	}
	/**
	 * Appends each question number for testid to no_q in cursor order, then replaces sub with its
	 * distinct subjects; a HashSet keeps no set order, so the positions in sub need not follow the
	 * row order. Both lists are appended to, so they should be empty on entry to avoid repeats.
	 */
	public void sub_qno(ArrayList<String> sub,ArrayList<String> no_q,long testid){
		String selectquery = "SELECT * FROM Q_test where testid = "+testid;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectquery, null);
			if(cursor.moveToFirst()){
				do{
					no_q.add(""+cursor.getInt(2));
					sub.add(cursor.getString(3));	
				}while(cursor.moveToNext());
			}
			cursor.close();
			HashSet<String> rdup = new HashSet<String>();
			rdup.addAll(sub);
			sub.clear();
			sub.addAll(rdup);
		} catch (Exception e) {
		}
	}
	/**
	 * i == 0 compares qnsl (column 2), any other i compares subject (column 3), across all tests
	 * rather than one testid; returns the matching index in check, or 0 when nothing matches,
	 * there are no rows, or an error occurs.
	 */
	public int getpositionSpinner(int i, ArrayList<String> check)
	{
    	int j=0;
    	try{
    		String selectquery = "SELECT * FROM Q_test";
    		SQLiteDatabase db = this.getWritableDatabase();
    		Cursor cursor = db.rawQuery(selectquery, null);
    		int col = 0;
    		if (i==0)
    			col = 2;
    		else col = 3;
    		
    		// only the first row is compared
    		if(cursor.moveToFirst()){
    			for(j=0;j<check.size();j++)
    			{
    				if(check.get(j).equals(cursor.getString(col)))
    					return j;
    			}
    			return 0;
    		}
    	}
    	catch(Exception e){
    		j=0;
    	}
    	return j;
	}
	/**
	 * Sets obj.sub and obj.q_no to the positions of the current row's subject and qnsl in the
	 * lists, keeping the last matching index; when nothing matches, the old values stay.
	 * obj.cursor must be on a row.
	 */
	public Questions getsub_qno(Questions obj, ArrayList<String> sub, ArrayList<String> no_q){
		int i = 0,k=0;
		for(i=0;i<sub.size();i++)
		{
			if(sub.get(i).equals(obj.cursor.getString(3))){
				obj.sub=i;
			}
		}
		
		for(k=0;k<no_q.size();k++){
			if(no_q.get(k).equals(obj.cursor.getString(2))){
				obj.q_no=k;		
			}
		}
		return obj;
	}
	/**
	 * Rewinds obj.cursor and stops at the first row whose subject (mode 0) or qnsl text (mode 1)
	 * equals check, loading it into obj and syncing the other list index. The inner break leaves
	 * the do-while, so the cursor stays on that row and later next or previous steps continue from
	 * there. With no match, the cursor ends after the last row and obj is unchanged.
	 */
	public Questions spinnerSub(Questions obj,String check,int mode,ArrayList<String> sub,ArrayList<String> no_q,Context con)
	{
    	try{
    		if(obj.cursor.moveToFirst()){
    			do{
    				int k=0;
    				if(mode==0) // subject
    				{
    					if(check.equals(obj.cursor.getString(3)))
    					{
    						obj.qid=obj.cursor.getLong(0);
    						obj.m_q=obj.cursor.getString(4);
    						obj.s_q=obj.cursor.getString(5);
    						obj.options[0]=obj.cursor.getString(6);
    						obj.options[1]=obj.cursor.getString(7);
    						obj.options[2]=obj.cursor.getString(8);
    						obj.options[3]=obj.cursor.getString(9);
    						obj.options[4]=obj.cursor.getString(10);
    						obj.statusq = obj.cursor.getInt(11);
    						for(k=0;k<no_q.size();k++)
    						{
    							if(no_q.get(k).equals(obj.cursor.getString(2)))
    								obj.q_no=k;
    						}
    						break;
    					}
    				}
    				else if(mode==1) // qno
    				{
    					if(check.equals(obj.cursor.getString(2)))
    					{
    						obj.qid=obj.cursor.getLong(0);
    						obj.m_q=obj.cursor.getString(4);
    						obj.s_q=obj.cursor.getString(5);
    						obj.options[0]=obj.cursor.getString(6);
    						obj.options[1]=obj.cursor.getString(7);
    						obj.options[2]=obj.cursor.getString(8);
    						obj.options[3]=obj.cursor.getString(9);
    						obj.options[4]=obj.cursor.getString(10);
    						obj.statusq = obj.cursor.getInt(11);
    						for(k=0;k<sub.size();k++)
    						{
    							if(sub.get(k).equals(obj.cursor.getString(3)))
    								obj.sub=k;
    						}
    						break;
    					}
    				}
    			}while(obj.cursor.moveToNext());
    		}
    	}
    	catch(Exception e){
    		Toast.makeText(con,""+e, Toast.LENGTH_SHORT).show();
    	}
    	return obj;
	}
	/**
	 * Returns the status of question qid, 1 after Updateqn and otherwise 0, also giving 0 when the
	 * row is missing or on error.
	 */
	public int getStatus(long qid)
	{
		String selectquery = "SELECT * FROM Q_test where qnid="+qid;
		int status=0;
		try 
		{	
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectquery, null);
			if(cursor.moveToFirst())
				status=cursor.getInt(11);		
			cursor.close();
		}
	    catch (Exception e) 
	    {
	    
		}
	    return status;
	}
	/**
	 * Sets status to 1 for question qid; no method here sets it back to 0.
	 */
	public void Updateqn(long qid){
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("status", 1);
			db.update("Q_test", values, "qnid="+qid,null);
		} catch (Exception e) {
		}
	}
	/**
	 * testid is the primary key of testset, so recording the same test twice leaves one row.
	 */
	public boolean insertSet(Long testid)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		boolean s = false;
		try {
			contentValues.put("testid", testid);
			db.insert("testset", null, contentValues);
			s = true;
		} catch (Exception e) {
		}
		return s;
		
	}
	/**
	 * Unlike most helpers, this lets any SQL exception reach the caller.
	 */
	public void delset()
	{
		SQLiteDatabase database = this.getReadableDatabase();
		database.execSQL("delete from testset");		
	}
	/**
	 * Returns how many testset rows match testid, at most 1 because of the key, or -1 after
	 * showing the error as a Toast.
	 */
	public int getsetcount(long testid,Context con)
	{
		int count = -1;
		try {
			String countQuery = "SELECT  * FROM testset where testid="+testid;
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(countQuery, null);
			count = cursor.getCount();
			cursor.close();
		}
		catch(Exception e){
			Toast.makeText(con, ""+e, Toast.LENGTH_LONG).show();
			count = -1;
		}
		return count;
	}
	/**
	 * Empties all eight tables and returns true only if every delete ran; a failure partway leaves
	 * the tables before it already cleared.
	 */
	public boolean logout() {
		boolean check=false;
		try {
			SQLiteDatabase database = this.getReadableDatabase();
			database.execSQL("delete from status");
			database.execSQL("delete from Nge");
			database.execSQL("delete from ab_con");
			database.execSQL("delete from loadbase");
			database.execSQL("delete from user_detail");
			database.execSQL("delete from  user_detail_test");
			database.execSQL("delete from Q_test");
			database.execSQL("delete from testset");
			check=true;
		} catch (Exception e) {
		}
		return check;
	}
}
