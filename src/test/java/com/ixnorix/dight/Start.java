package com.ixnorix.dight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test (kept out of the default run): starts the stand-in portal on a loopback
 * port, launches Splash under Robolectric, follows the screens it opens, prints which one shows
 * and saves each as target/screen-N-NAME.png.
 *
 * mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void launch() throws Exception {
		System.out.println("Portal stand-in on " + Helpers.portal().url());
		Activity screen = Robolectric.setupActivity(Splash.class);
		for (int n = 1; screen != null; n++) {
			save(screen, "target/screen-" + n + "-" + screen.getClass().getSimpleName() + ".png");
			System.out.println("Screen shown: " + screen.getClass().getSimpleName());
			Activity shown = screen;
			Helpers.until(() -> shadowOf(shown).peekNextStartedActivity() != null);
			Intent next = shadowOf(shown).getNextStartedActivity();
			screen = next == null ? null : Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	static void save(Activity screen, String file) throws Exception {
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
