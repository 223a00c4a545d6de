/*
 * Runs the test flow end to end against the in-process portal. It covers the set list, the PIN
 * screen, the question download into DBHelper, and the Image screen's paging, answers and timer.
 * It also covers the final submit with its Result screen and the forced logout when the portal no
 * longer knows the student. Before each test, a status-4 student is logged in through
 * Helpers.student, and code keeps its student code. Network tasks run on real threads, so tests
 * wait with Helpers.until or Helpers.next while idling the main looper. Timer ticks advance only
 * when the looper's clock is moved with idleFor.
 */
package com.ixnorix.dight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Test sets, the PIN, taking a test, its result and the forced logout. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {
	DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
	String code;

	@Before
	public void approvedStudent() throws Exception {
		Helpers.portal();
		code = Helpers.student(4);
	}

	/** Set 101's PIN screen, as Loadpin opens it. */
	Starttest pinScreen() {
		// The chosen set goes in the "setid" preference, and the PIN text goes in the "status"
		// extra.
		Helpers.prefs("setid").edit().putLong("setid", 101).commit();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Starttest.class);
		i.putExtra("status", "<p>PIN: 1234</p>");
		return Robolectric.buildActivity(Starttest.class, i).setup().get();
	}

	Starttest enter(Starttest st, String pin) {
		st.vcode.setText(pin);
		st.submit.performClick();
		return st;
	}

	/** Set 101 started with its PIN, its questions downloaded and shown. */
	Image test() throws Exception {
		Image img = Helpers.next(enter(pinScreen(), "1234"), Image.class);
		// The timer text stays empty until the questions are shown, so non-empty text marks a
		// started test.
		Helpers.until(() -> img.timer.getText().length() > 0);
		return img;
	}

	/** A set started (if it was not) with its PIN and submitted on the portal, as from another device. */
	void finishOnPortal(String set, String pin) {
		// Starting the set with its PIN and then asking for its final answers makes the portal
		// count it as taken by this student.
		Helpers.post(Helpers.SETS, "testpin", pin, "id", set, "stcode", code);
		Helpers.post("http://portal.example/app_android/finalans.php", "testid", set, "scode", code);
	}

	/** The time left that the timer shows (h:m:s), in seconds. */
	int seconds(Image img) {
		String[] t = img.timer.getText().toString().split(":");
		// For example, "0:4:58" gives 0*3600 + 4*60 + 58 = 298.
		return Integer.parseInt(t[0]) * 3600 + Integer.parseInt(t[1]) * 60 + Integer.parseInt(t[2]);
	}

	String question(Image img) {
		return img.ih.getText().toString();
	}

	void press(Image img, int button) {
		// Button positions as used below: 0 goes to the previous question, 1 to the next, 2
		// submits the answer and 3 asks for the final submit.
		img.o_botton.performItemClick(null, button, 0);
	}

	void choose(Image img, int option) {
		// Checks the option at that index; index 1 is "56" for the first question.
		img.radioandGroup.check(img.radioandGroup.getChildAt(option).getId());
	}

	@Test
	public void setsListedByNameAndAFreshOneGetsItsPin() throws Exception {
		Q_verfication sets = Robolectric.setupActivity(Q_verfication.class);
		Helpers.until(() -> sets.set.getAdapter() != null);
		// Three rows: a status row followed by two sets, with each set's name in the date field.
		assertEquals(3, sets.set.getAdapter().getCount());
		TextView pay = (TextView) sets.set.getAdapter().getView(0, null, sets.set);
		assertEquals("Status - Appear Test", pay.getText().toString());
		TextView name = sets.set.getAdapter().getView(1, null, sets.set).findViewById(R.id.date);
		assertEquals("Model Test 1", name.getText().toString());
		sets.set.performItemClick(null, 1, 0);
		Starttest st = Helpers.next(sets, Starttest.class);
		assertTrue(st.warning.getText().toString().contains("PIN: 1234"));
		assertEquals(101, Helpers.prefs("setid").getLong("setid", 0));
	}

	@Test
	public void setTakenOnThePortalOrHereOffersItsResult() throws Exception {
		// Set 102 was taken on the portal, not here. Tapping it still records it on the device and
		// marks its row "Already appeared".
		finishOnPortal("102", "5678");
		Q_verfication sets = Robolectric.setupActivity(Q_verfication.class);
		Helpers.until(() -> sets.set.getAdapter() != null);
		sets.set.performItemClick(null, 2, 0);
		assertEquals(" You have already appered for this set", Helpers.alert());
		assertEquals(1, db.getsetcount(102, sets));
		TextView taken = sets.set.getAdapter().getView(2, null, sets.set).findViewById(R.id.title);
		assertEquals("Already appeared", taken.getText().toString());
		// Choosing negative only closes the alert. The second tap asks again, and positive opens
		// Result with the set's name.
		Helpers.press(DialogInterface.BUTTON_NEGATIVE);

		sets.set.performItemClick(null, 2, 0);
		assertEquals(" You have already appered for this set", Helpers.alert());
		Helpers.press(DialogInterface.BUTTON_POSITIVE);
		WebView web = Helpers.next(sets, Result.class).findViewById(R.id.webView1);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h2>Model Test 2</h2>"));
	}

	@Test
	public void rightPinDownloadsTheQuestionsAndStartsTheTest() throws Exception {
		// Downloading stores the set's four questions and sets "testp".
		test();
		assertEquals(4, db.getnoque(101));
		assertTrue(Helpers.prefs("testp").getBoolean("testp", false));

		Starttest st = pinScreen();
		// An unknown set id gets the network alert, and no screen starts.
		Helpers.prefs("setid").edit().putLong("setid", 999).commit();
		new LoadQues(st, db).execute();
		assertEquals("Check Your Network Connectivity", Helpers.alert());
		assertNull(shadowOf(st).getNextStartedActivity());
		ShadowAlertDialog.reset();

		Helpers.prefs("setid").edit().putLong("setid", 101).commit();
		// Opening Image with the portal unreachable alerts and finishes the screen, while "testp"
		// stays set.
		Helpers.unreachable();
		Image lost = Robolectric.setupActivity(Image.class);
		assertEquals("Check Your Network Connectivity", Helpers.alert());
		assertTrue(lost.isFinishing());
		assertTrue(Helpers.prefs("testp").getBoolean("testp", false));
	}

	@Test
	public void pinIsCheckedByLengthThenByThePortal() throws Exception {
		// Six digits are refused locally. 9999 reaches the portal and is refused there.
		Starttest st = enter(pinScreen(), "123456");
		assertEquals(" Please Set Valid Pin", ShadowToast.getTextOfLatestToast());
		enter(st, "9999");
		assertEquals("Please insert correct Pin", Helpers.alert());
		// With set 101's questions already stored, the test uses them: it shows "stored 1", not
		// the portal's first question.
		for (long q = 1; q <= 4; q++)
			db.insertQn(q, 101, (int) q, "Kept", "<p>stored " + q + "</p>", "null", "a", "b", "c", "d", "e");
		Image img = Helpers.next(enter(st, "1234"), Image.class);
		assertEquals("stored 1", question(img).trim());

		// Once the portal has the set as taken, even the right PIN is refused, and the set is
		// recorded as taken locally.
		finishOnPortal("101", "1234");
		enter(pinScreen(), "1234");
		assertEquals(" You have already appered for this set ", Helpers.alert());
		assertEquals(1, db.getsetcount(101, st));
	}

	@Test
	public void questionsAreAnsweredOneByOneAgainstTheClock() throws Exception {
		Image img = test();
		assertEquals("What is 7 x 8?", question(img).trim());
		assertEquals("56", ((RadioButton) img.radioandGroup.getChildAt(1)).getText().toString());
		int left = seconds(img);
		// The set allows 300 seconds, and a few may pass before the first read.
		assertTrue(left > 290 && left <= 300);
		// Moving the clock three seconds lowers the shown time by exactly three.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(left - 3, seconds(img));

		press(img, 2);
		// Submitting with no option checked only shows a toast, and nothing is stored.
		assertEquals("  No radio button checked ", ShadowToast.getTextOfLatestToast());
		choose(img, 1);
		press(img, 2);
		Helpers.until(() -> question(img).contains("Which shape"));
		// The answer to question 1001 is stored as status 1.
		assertEquals(1, db.getStatus(1001));
		Spanned shape = (Spanned) img.ih.getText();
		ImageSpan image = shape.getSpans(0, shape.length(), ImageSpan.class)[0];
		// The next question's picture loads on URLImageParser's thread. Its span then holds the
		// bitmap with non-zero bounds, and the spinner is hidden.
		Helpers.until(() -> image.getDrawable().getCurrent() instanceof BitmapDrawable);
		assertTrue(image.getDrawable().getCurrent() instanceof BitmapDrawable);
		assertTrue(image.getDrawable().getBounds().width() > 0);
		assertEquals(View.GONE, img.spinner.getVisibility());

		press(img, 0);
		assertEquals("What is 7 x 8?", question(img).trim());
		// Back on an answered question, the attempt notice shows instead of the options, and
		// submitting again only shows a toast.
		assertEquals(View.VISIBLE, img.attemp.getVisibility());
		assertEquals(View.INVISIBLE, img.radioandGroup.getVisibility());
		press(img, 2);
		assertEquals("  Already Answered ", ShadowToast.getTextOfLatestToast());
		// Stepping back from the first question wraps to the last (synonym) question, and stepping
		// forward from there wraps to the first.
		press(img, 0);
		assertTrue(question(img).contains("synonym"));
		press(img, 1);
		assertEquals("What is 7 x 8?", question(img).trim());
	}

	@Test
	public void spinnersJumpBySubjectAndByNumber() throws Exception {
		Image img = test();
		// Each selection is made with getque.status set, then the looper idles 100 ms so the
		// spinner listener runs.
		img.getque.status = true;
		img.spin.setSelection(img.items.indexOf("English"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("Read the sentence and answer.", question(img).trim());
		assertEquals("She ___ to school every day.", img.sq.getText().toString());
		// Picking English jumps to its first question, number 3, and the number spinner follows.
		// Picking number 4 moves the subject spinner to English.
		assertEquals("3", img.Q_no.getSelectedItem());

		img.getque.status = true;
		img.Q_no.setSelection(img.q_no.indexOf("4"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(question(img).contains("synonym"));
		assertEquals("English", img.spin.getSelectedItem());
	}

	@Test
	public void timeUpTurnsTheTimerRedThenSubmits() throws Exception {
		Image img = test();
		// Idles until nine seconds remain, when the time reads "0:0:9" in red. Ten more seconds
		// pass zero and start Result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds(img) - 9));
		assertEquals("0:0:9", img.timer.getText().toString());
		assertEquals(Color.RED, img.timer.getCurrentTextColor());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Helpers.next(img, Result.class);
		// After more real time and idling, the timer's visibility must not have changed, so
		// nothing keeps toggling it after Result starts.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		int shown = img.timer.getVisibility();
		for (int i = 0; i < 15; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("the timer blinks on after the screen has gone", shown, img.timer.getVisibility());
	}

	@Test
	public void backAsksBeforeQuitting() throws Exception {
		Image img = test();
		img.onBackPressed();
		assertEquals(" Are You Sure,You Want Quit The Exam ?", Helpers.alert());
		Helpers.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(img.isFinishing());
	}

	@Test
	public void finalSubmitShowsTheScoreAndRecordsTheSet() throws Exception {
		Image img = test();
		choose(img, 1);
		press(img, 2);
		// Waits until the answer is stored before the final submit, so the score counts it: 1 of
		// 4.
		Helpers.until(() -> db.getStatus(1001) == 1);
		press(img, 3);
		assertEquals("Are you sure, you want to Submit test and quit the exam ? ", Helpers.alert());
		Helpers.press(DialogInterface.BUTTON_POSITIVE);
		Result result = Helpers.next(img, Result.class);
		WebView web = result.findViewById(R.id.webView1);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Score: 1 / 4"));
		// Once Result opens, the set is recorded as taken, its questions are gone and "testp" is
		// cleared.
		assertEquals(1, db.getsetcount(101, result));
		assertEquals(0, db.getnoque(101));
		assertFalse(Helpers.prefs("testp").getBoolean("testp", true));
	}

	@Test
	public void answerAfterTheAttemptEndedSubmitsIt() throws Exception {
		Image img = test();
		// With the attempt already finished on the portal, the next answer leads to Result, and
		// the answer is not stored (status stays 0).
		finishOnPortal("101", "1234");
		choose(img, 0);
		press(img, 2);
		Helpers.next(img, Result.class);
		assertEquals(0, db.getStatus(1001));
	}

	@Test
	public void studentThePortalDoesNotKnowIsLoggedOut() throws Exception {
		Image img = test();
		// Swaps in a student the portal does not know. Answering then forces the logout and
		// removes the set's questions.
		db.removeUD();
		db.insertUD("gone@mail.com", "DS0", "00000");
		choose(img, 0);
		press(img, 2);
		Helpers.assertLoggedOut(img);
		assertEquals(0, db.getnoque(101));

		// Sets up a student again and stores one question, so opening Image with an unknown
		// student can be checked on its own.
		Helpers.student(4);
		db.insertQn(1, 101, 1, "Kept", "<p>stored</p>", "null", "a", "b", "c", "d", "e");
		db.removeUD();
		db.insertUD("gone@mail.com", "DS0", "00000");
		Helpers.assertLoggedOut(Robolectric.setupActivity(Image.class));
	}

	@Test
	public void finalReplyThatIsNotOneLogsOut() throws Exception {
		Helpers.prefs("setid").edit().putLong("setid", 102).commit();
		// Result opens for set 102 with an empty id, and a final reply other than one makes
		// Loadfinal log out.
		Result screen = Robolectric.buildActivity(Result.class,
				new Intent().putExtra("id", "")).setup().get();
		new Loadfinal(screen, db).execute();
		Helpers.assertLoggedOut(screen);
	}
}
