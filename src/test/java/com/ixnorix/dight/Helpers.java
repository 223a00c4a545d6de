package com.ixnorix.dight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import portal.PortalServer;

/**
 * Test helpers: the stand-in portal run in-process with dight.server pointed at it, students set
 * up on it, and the app's screens followed the way the app starts them.
 */
class Helpers {
	static final String LOGIN = "http://portal.example/app_android/login_android.php";
	static final String SETS = "http://portal.example/app_android/getset.php";
	static PortalServer portal;
	static int students;

	static PortalServer portal() throws Exception {
		if (portal == null)
			portal = PortalServer.start(0);
		System.setProperty("dight.server", portal.url());
		return portal;
	}

	/** Points the app at a loopback port where nothing listens. */
	static void unreachable() throws Exception {
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("dight.server", "http://127.0.0.1:" + closed.getLocalPort());
		}
	}

	static JSONObject post(String url, String... fields) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < fields.length; i += 2)
			params.add(new BasicNameValuePair(fields[i], fields[i + 1]));
		return new JSONParser().makeHttpRequest(url, "POST", params);
	}

	/** Signs a new student up on the stand-in (password "secret"); returns its email. */
	static String register() {
		String email = "student" + (++students) + "@mail.com";
		post(LOGIN, "remail", email, "fullname", "Test Student", "psw", "secret", "dob", "1-1-2000", "sex",
				"Female", "address", "Street 1", "mobilenumber", "0123456789");
		return email;
	}

	static String verified() {
		String email = register();
		post(LOGIN, "Vemail", email, "Vcode", portal.code(email));
		return email;
	}

	/**
	 * A verified student with fee status 1 to 4 (from 2 on with a challan asked for), logged in on
	 * this device as LoadLogIn leaves it; returns its student code.
	 */
	static String student(int status) throws Exception {
		String email = verified();
		JSONObject c = post(LOGIN, "Lemail", email, "Lpsw", "secret").getJSONArray("menu").getJSONObject(0);
		String code = c.getString("stucode");
		if (status >= 2)
			post("http://portal.example/app_android/get_status.php", "gateway", "cash", "stdcode", code, "catostd",
					"Dight_Student", "amount", "300");
		if (status > 2)
			portal.setStatus(code, status);
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		db.removeUD();
		db.insertUD(email, code, c.getString("VCode"));
		db.insertUDtest(email, code, c.getString("Address"), c.getString("MobileNo"), c.getString("FullName"),
				RuntimeEnvironment.getApplication());
		prefs("login").edit().putBoolean("login", true).commit();
		return code;
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Idles the main looper, while background tasks run, until done holds (10 s at most). */
	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The message of the newest alert, progress dialogs aside, once one shows. */
	static String alert() throws InterruptedException {
		until(() -> latest() != null);
		assertNotNull("no alert showed", latest());
		return latest();
	}

	static String latest() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || d instanceof ProgressDialog ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Clicks a button of the newest alert. */
	static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		ShadowAlertDialog.reset();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen that from starts, once it has started it. */
	static Intent started(Activity from) throws InterruptedException {
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull("no screen was started", next[0]);
		return next[0];
	}

	/** Opens the screen that from starts, checking that it is the expected one. */
	static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
		Intent intent = started(from);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The forced logout: Splash restarts as the only screen, with no student left on the device. */
	static void assertLoggedOut(Activity from) throws InterruptedException {
		Intent intent = started(from);
		assertEquals(Splash.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertFalse(prefs("login").getBoolean("login", true));
		assertEquals("", new DBHelper(from).getUD());
	}
}
