package com.ixnorix.dight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import portal.PortalServer;

/**
 * Test helpers: the stand-in portal run in-process with dight.server pointed at it, and the
 * app's screens followed the way the app starts them.
 */
class Jobs {
	static PortalServer portal;

	static PortalServer portal() throws Exception {
		if (portal == null)
			portal = PortalServer.start(0);
		System.setProperty("dight.server", portal.url());
		return portal;
	}

	/** Idles the main looper, while background tasks run, until done holds (10 s at most). */
	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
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
}
