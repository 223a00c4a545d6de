/*
 * Drives the sign-up, email verification and login screens under Robolectric against the
 * in-process portal from Helpers. Widgets are driven by clicks, and results are read from toasts,
 * alerts, shared preferences and DBHelper. Form checks end in a toast before any request is sent.
 * Server replies either show an alert or start the next screen, which Helpers.next waits for while
 * background tasks run.
 */
package com.ixnorix.dight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Sign-up, verification and login, their form checks and server codes. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Built on the same application context the screens use, so it reads exactly what they stored.
	 */
	DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

	@Before
	public void portal() throws Exception {
		// Points dight.server back at the portal before every test, because
		// serverThatCannotBeReachedShowsTheNetworkAlert sets the system property to a dead port
		// and it would otherwise persist.
		Helpers.portal();
	}

	/**
	 * Only the newest toast is compared, so each call proves which field failed first.
	 */
	void submit(Registration reg, String expectedToast) {
		reg.sent.performClick();
		assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerNewEmailSavesItAndOpensVerification() throws Exception {
		LogIn login = Robolectric.setupActivity(LogIn.class);
		login.registra.performClick();
		Intent form = Helpers.started(login);
		assertEquals(Registration.class.getName(), form.getComponent().getClassName());
		ActivityController<Registration> screen = Robolectric.buildActivity(Registration.class, form).setup();
		// Opens the date picker and then recreates the activity. The dialog is then found by the
		// tag "DatePicker" in the new instance, so it must survive recreation and still deliver
		// its date there.
		screen.get().dob.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Registration reg = screen.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		reg.name.setText("New Student");
		reg.email.setText("new.student@mail.com");
		reg.password.setText("secret");
		reg.phone.setText("0123456789");
		reg.adress.setText("Street 2");
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) reg.getSupportFragmentManager()
				.findFragmentByTag("DatePicker")).getDialog();
		// Months are zero-based here, so (2001, 2, 5) means 5 March 2001, which the field shows
		// month first as "3-5-2001".
		picker.updateDate(2001, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3-5-2001", reg.dob.getText().toString());
		// No gender was chosen, so this checks the default value.
		assertEquals("Female", reg.gender1);
		reg.sent.performClick();
		Helpers.next(reg, Verfication.class);
		assertEquals("new.student@mail.com", Helpers.prefs("email").getString("email", null));
		// A code issued for this email shows that the registration reached the portal.
		assertNotNull(Helpers.portal.code("new.student@mail.com"));
	}

	@Test
	public void registrationChecksEachFieldInOrder() throws Exception {
		Registration reg = Robolectric.setupActivity(Registration.class);
		// Each step fixes one field so the next check shows: name, email, password, phone, birth
		// date, then address.
		submit(reg, "Invalid Name ");
		reg.name.setText("New Student");
		reg.email.setText("new.student@mail");
		submit(reg, "Invalid email address");
		reg.email.setText("new.student@mail.com");
		submit(reg, "Invalid Password ");
		reg.password.setText("secret");
		// Nine digits are refused; the ten digits below pass.
		reg.phone.setText("012345678");
		submit(reg, "Invalid Phone Number");
		reg.phone.setText("0123456789");
		submit(reg, "Invalid Birth Date ");
		// The birth date is set directly on the field the check reads, skipping the picker.
		reg.setdate = "5-3-2001";
		submit(reg, "Invalid Address ");
	}

	@Test
	public void takenEmailIsRefused() throws Exception {
		String email = Helpers.register();
		Registration reg = Robolectric.setupActivity(Registration.class);
		new LoadRegistration(reg, "Other", "Street 3", "0123456789", email, "pw", "1-1-2000", "Male").execute();
		assertEquals("Email-ID already registered. Please Try Again ", Helpers.alert());
	}

	@Test
	public void rightCodeStoresTheStudentAndOpensHome() throws Exception {
		String email = Helpers.register();
		Helpers.prefs("email").edit().putString("email", email).commit();
		Verfication ver = Robolectric.setupActivity(Verfication.class);
		ver.vcode.setText(Helpers.portal.code(email));
		ver.submit.performClick();
		Helpers.next(ver, MainActivity.class);
		assertTrue(db.getUD().startsWith("DS"));
		assertEquals(email, db.getEmail());
		assertTrue(Helpers.prefs("login").getBoolean("login", false));
	}

	@Test
	public void codeOfOtherLengthOrWrongIsRefused() throws Exception {
		Helpers.prefs("email").edit().putString("email", Helpers.register()).commit();
		Verfication ver = Robolectric.setupActivity(Verfication.class);
		// A four-digit code is refused locally by its length. The five-digit wrong code below
		// reaches the portal and is refused there.
		ver.vcode.setText("1234");
		ver.submit.performClick();
		assertEquals(" Invalid Verification Code Entered ", ShadowToast.getTextOfLatestToast());
		ver.vcode.setText("00000");
		ver.submit.performClick();
		assertEquals("Authentication failed. You have Entered Wrong Verification Code ", Helpers.alert());
		// Reading with a default of true means the check only passes if false was actually stored.
		assertFalse(Helpers.prefs("login").getBoolean("login", true));
	}

	LogIn logIn(String email, String password) {
		LogIn login = Robolectric.setupActivity(LogIn.class);
		login.login.setText(email);
		login.psw.setText(password);
		login.submit.performClick();
		return login;
	}

	@Test
	public void rightLogInStoresTheStudentAndOpensHome() throws Exception {
		String email = Helpers.verified();
		Helpers.next(logIn(email, "secret"), MainActivity.class);
		assertEquals(email, db.getEmail());
		// Index 4 holds the full name, the fifth value insertUDtest takes.
		assertEquals("Test Student", db.getUDtest()[4]);
		assertTrue(Helpers.prefs("login").getBoolean("login", false));
	}

	@Test
	public void logInChecksTheFormThenGoesByTheServerCode() throws Exception {
		logIn("student.mail.com", "secret");
		assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
		logIn("student@mail.com", "");
		assertEquals("Invalid Password ", ShadowToast.getTextOfLatestToast());
		logIn(Helpers.verified(), "wrong");
		assertEquals("Authentication failed. You have Entered Wrong Email-ID Or Password ", Helpers.alert());
		assertFalse(Helpers.prefs("login").getBoolean("login", true));
		// A registered but unverified student who logs in is sent to Verfication rather than home.
		Helpers.next(logIn(Helpers.register(), "secret"), Verfication.class);
	}

	@Test
	public void serverThatCannotBeReachedShowsTheNetworkAlert() throws Exception {
		// Nothing listens on that port, so JSONParser returns null and the login task shows the
		// network alert.
		Helpers.unreachable();
		logIn("student@mail.com", "secret");
		assertTrue(Helpers.alert().startsWith("Check Your Network Connectivity"));
	}
}
