/*
 * Plain holder for one question's fields, with room for five option strings and a database cursor.
 */
package com.ixnorix.dight;

import android.database.Cursor;

public class Questions {
	boolean status;
	int statusq;
	int q_no;
	String m_q;
	String s_q;
	long qid;

	String[] options = new String[5];
	int sub;
	Cursor cursor;
}
