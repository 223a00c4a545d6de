package com.ixnorix.dight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

	@Before
	public void portal() throws Exception {
		Helpers.portal();
		db.insertsta("notification", 12);
	}

	@Test
	public void loggedOutLaunchClearsTheDeviceAndOpensLogInAfterItsDelay() throws Exception {
		db.insertUD("old@mail.com", "DS1", "12345");
		Splash splash = Robolectric.setupActivity(Splash.class);
		assertFalse(db.getsta("notification", splash));
		assertEquals("", db.getUD());
		Helpers.next(splash, LogIn.class);
	}

	@Test
	public void loggedInLaunchStoresTheBannerAndOpensHome() throws Exception {
		Helpers.prefs("login").edit().putBoolean("login", true).commit();
		Splash splash = Robolectric.setupActivity(Splash.class);
		assertFalse(db.getsta("notification", splash));
		Helpers.next(splash, MainActivity.class);
		assertEquals(Files.readString(Paths.get("stubs/data/banner.txt")).trim(), db.getloadbase());
	}

	@Test
	public void bannerThatCannotBeFetchedFallsBack() throws Exception {
		Helpers.prefs("login").edit().putBoolean("login", true).commit();
		Helpers.unreachable();
		Helpers.next(Robolectric.setupActivity(Splash.class), MainActivity.class);
		assertTrue(db.getloadbase().startsWith("Welcome To Bluefield Academy"));
	}
}
