/*
 * Checks DBHelper on the Robolectric app database: moving through questions within a set, the
 * subject and number lists, answer status, first-wins menu counts and the logout wipe. Each test
 * starts with three questions in set 7 and one in set 8. Any leak from set 8 would therefore show
 * up in the lists or in the paging.
 */
package com.ixnorix.dight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local store's rules that the test screens and the logout rest on. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
	Context app = RuntimeEnvironment.getApplication();
	DBHelper db = new DBHelper(app);
	ArrayList<String> subjects = new ArrayList<String>();
	ArrayList<String> numbers = new ArrayList<String>();

	@Before
	public void threeQuestions() {
		db.insertQn(11, 7, 1, "Maths", "first", "null", "a", "b", "c", "d", "e");
		db.insertQn(12, 7, 2, "Maths", "second", "", "a", "b", "c", "d", "e");
		db.insertQn(13, 7, 3, "English", "third", "sub", "a", "b", "c", "d", "e");
		db.insertQn(21, 8, 1, "Other set", "elsewhere", "", "a", "b", "c", "d", "e");
		// Fills both lists in place from set 7 only.
		db.sub_qno(subjects, numbers, 7);
	}

	@Test
	public void questionsWrapBothWays() {
		// The second argument acts as a move. 2 gives the set's first question, 0 steps back (from
		// the first it wraps to the third), and 1 steps forward (from the third it wraps to the
		// first).
		Questions q = db.getque(new Questions(), 2, 7);
		assertEquals("first", q.m_q);
		assertEquals("third", db.getque(q, 0, 7).m_q);
		// qid follows the question shown: 13 for the third.
		assertEquals(13, q.qid);
		assertEquals("first", db.getque(q, 1, 7).m_q);
		assertEquals("second", db.getque(q, 1, 7).m_q);
	}

	@Test
	public void subjectsAndNumbersComeFromOneSet() {
		// Subjects are compared as a set because their order is not checked; a size of 2 shows
		// Maths is listed only once.
		assertEquals(new HashSet<String>(Arrays.asList("Maths", "English")), new HashSet<String>(subjects));
		assertEquals(2, subjects.size());
		assertEquals(Arrays.asList("1", "2", "3"), numbers);
	}

	@Test
	public void spinnersFindTheQuestionBySubjectOrNumber() {
		Questions q = db.getque(new Questions(), 2, 7);
		// Mode 0 finds a question by subject and mode 1 by its number. q_no is 2 for the third
		// question, so it is zero-based.
		db.spinnerSub(q, "English", 0, subjects, numbers, app);
		assertEquals("third", q.m_q);
		assertEquals(2, q.q_no);
		db.spinnerSub(q, "2", 1, subjects, numbers, app);
		assertEquals("second", q.m_q);
		// sub is the subject's index in the subjects list.
		assertEquals(subjects.indexOf("Maths"), q.sub);
	}

	@Test
	public void answeredQuestionKeepsItsStatus() {
		assertEquals(0, db.getStatus(12));
		db.Updateqn(12);
		assertEquals(1, db.getStatus(12));
		assertEquals(0, db.getStatus(11));
	}

	@Test
	public void firstCountOfAMenuStays() {
		db.insertsta("gk", 3);
		// The second insert for "gk" is ignored, so the count stays 3.
		db.insertsta("gk", 30);
		assertEquals(3, db.getstacount("gk"));
	}

	@Test
	public void logoutClearsEveryTable() {
		db.insertD(1, "01-01-2026", "gk", "title", "");
		db.insertsta("gk", 1);
		db.insertA("about", "<p>About</p>");
		db.insertloadbase("banner", 0);
		db.insertUD("a@mail.com", "DS1", "12345");
		db.insertUDtest("a@mail.com", "DS1", "Street", "0123456789", "Name", app);
		db.insertSet(7L);
		// Every table is filled first, so each empty read below shows that logout cleared that
		// table.
		assertTrue(db.logout());
		assertTrue(db.getmenu("gk").isEmpty());
		assertFalse(db.getsta("gk", app));
		assertEquals("", db.getA("about"));
		assertEquals("", db.getloadbase());
		assertEquals("", db.getUD());
		assertNull(db.getUDtest()[0]);
		assertEquals(0, db.getnoque(7));
		assertEquals(0, db.getsetcount(7, app));
	}
}
