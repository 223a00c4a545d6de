/*
 * Checks the fee status screen for each status from 1 to 4 made by Helpers.student, as well as the
 * payment form and the challan email, against the in-process portal. status() waits for the button
 * text, which stays empty until the status request returns. It then checks the button label and
 * that the student code opens the info text.
 */
package com.ixnorix.dight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Fee status, payment and the challan by email. */
@RunWith(RobolectricTestRunner.class)
public class FeeTest {

	@Before
	public void portal() throws Exception {
		Helpers.portal();
	}

	Stdstatus status(String code, String button) throws Exception {
		Stdstatus st = Robolectric.setupActivity(Stdstatus.class);
		Helpers.until(() -> st.makepay.getText().length() > 0);
		assertEquals(button, st.makepay.getText().toString());
		assertTrue(st.stucode.getText().toString().startsWith("Student Code:\n" + code));
		return st;
	}

	@Test
	public void statusButtonReadsByStatusAndOpensItsScreen() throws Exception {
		Stdstatus st = status(Helpers.student(1), " Make Payment");
		assertEquals(View.GONE, st.increpay.getVisibility());
		// For a status-1 student, the email task ends in the network alert. The alert is reset so
		// later alert() calls do not read it again.
		new LoadCemail(st, new DBHelper(st)).execute();
		assertEquals("Check Your Network Connectivity", Helpers.alert());
		ShadowAlertDialog.reset();
		st.makepay.performClick();
		Helpers.next(st, Submitsta.class);

		// Status 2 sends the challan on a click. Status 3 shows a PAID alert on opening and also
		// sends it. Status 4 offers "Appear Test" and a visible "Increase validity".
		st = status(Helpers.student(2), " Sent challan By Email");
		st.makepay.performClick();
		assertEquals(" Email Is Sent , Please Print The Challan And Visit Quizhost ", Helpers.alert());
		ShadowAlertDialog.reset();

		st = status(Helpers.student(3), " Sent challan To Email");
		assertTrue(Helpers.alert().startsWith("Your Payment Status is PAID."));
		ShadowAlertDialog.reset();
		st.makepay.performClick();
		assertTrue(Helpers.alert().startsWith(" Email Is Sent"));

		st = status(Helpers.student(4), " Appear Test");
		assertEquals(View.VISIBLE, st.increpay.getVisibility());
		assertEquals("Increase validity", st.increpay.getText().toString());
		st.makepay.performClick();
		Helpers.next(st, Q_verfication.class);
		st.increpay.performClick();
		Helpers.next(st, Submitsta.class);
	}

	@Test
	public void payingSendsTheChallanRequestAndReopensTheStatus() throws Exception {
		String code = Helpers.student(1);
		Submitsta pay = Robolectric.setupActivity(Submitsta.class);
		// Choosing the second category makes the form fetch its amount, 300, into obj.id.
		pay.stucato.setSelection(1);
		Helpers.until(() -> pay.obj.id == 300);
		assertEquals("Amount: 300", pay.amount.getText().toString());
		pay.submit.performClick();
		Stdstatus st = Helpers.next(pay, Stdstatus.class);
		Helpers.until(() -> st.makepay.getText().length() > 0);
		assertEquals(" Sent challan By Email", st.makepay.getText().toString());
		// The new validity ends one year from today.
		assertTrue(st.stucode.getText().toString().contains("To - " + LocalDate.now().plusYears(1)));
		assertTrue(st.stucode.getText().toString().startsWith("Student Code:\n" + code));
	}

	@Test
	public void payingForAStudentThePortalDoesNotKnowIsRefused() throws Exception {
		// No student was set up here, so the portal refuses the payment and an alert shows.
		Submitsta pay = Robolectric.setupActivity(Submitsta.class);
		Helpers.until(() -> pay.obj.id == 1000);
		pay.submit.performClick();
		assertEquals("Unable able to submit your registration please try again ", Helpers.alert());
	}
}
