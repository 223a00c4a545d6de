package com.ixnorix.dight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen, notices, a notice's text and the About/Contact pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

	@Before
	public void portal() throws Exception {
		Helpers.portal();
	}

	<T extends android.app.Activity> T open(Class<T> screen, String title, String key, String value) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
		i.putExtra("nameTitle", title);
		i.putExtra(key, value);
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	@Test
	public void homeScrollsTheBannerAndOpensEachOption() throws Exception {
		db.insertloadbase("Fees are due | New test sets", 0);
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		assertEquals("Fees are due | New test sets", home.banner.getText().toString());
		assertTrue(home.banner.isSelected());
		String[][] opens = { { "Nge", "Notifications", "notification" }, { "Nge", "General Knowledge", "gk" },
				{ "Nge", "English", "english" }, { "Stdstatus", "Online Test", null },
				{ "Showdes", "About Us", "about" }, { "Showdes", "Contact Us", "contact" } };
		assertEquals(opens.length, home.grid.getAdapter().getCount());
		for (int i = 0; i < opens.length; i++) {
			home.grid.performItemClick(null, i, 0);
			Intent next = Helpers.started(home);
			assertEquals("com.ixnorix.dight." + opens[i][0], next.getComponent().getClassName());
			assertEquals(opens[i][1], next.getStringExtra("nameTitle"));
			assertEquals(opens[i][2], next.getStringExtra("menu"));
		}
	}

	String row(ListView list, int position, int view) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(view)).getText().toString();
	}

	@Test
	public void noticesShowTheNewestThenAllThenComeFromTheCache() throws Exception {
		Nge nge = open(Nge.class, "Notifications", "menu", "notification");
		Helpers.until(() -> nge.l1.getAdapter() != null);
		assertEquals(11, nge.l1.getAdapter().getCount());
		assertEquals("25-10-2026", row(nge.l1, 0, R.id.date));
		assertEquals("Mock interview", row(nge.l1, 0, R.id.title));
		assertEquals(12, db.getstacount("notification"));
		nge.tv.performClick();
		Helpers.until(() -> nge.l1.getFooterViewsCount() == 0);
		assertEquals(12, nge.l1.getAdapter().getCount());
		assertEquals("Admission open", row(nge.l1, 11, R.id.title));

		Helpers.unreachable();
		Nge again = open(Nge.class, "Notifications", "menu", "notification");
		assertEquals(12, again.l1.getAdapter().getCount());
		assertEquals(0, again.l1.getFooterViewsCount());
		again.l1.performItemClick(null, 0, 0);
		Intent text = Helpers.started(again);
		assertEquals(NGEv.class.getName(), text.getComponent().getClassName());
		assertEquals("12", text.getStringExtra("id"));
	}

	@Test
	public void noticeTextShowsAndItsLinksOpenAView() throws Exception {
		NGEv notice = open(NGEv.class, "Notifications", "id", "12");
		android.webkit.WebView web = notice.findViewById(R.id.webView1);
		Helpers.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Mock interviews start next week"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.portal.example/interview");
		Intent view = Helpers.started(notice);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.portal.example/interview", view.getDataString());
	}

	@Test
	public void aboutPageShowsItsHtmlWithImagesAndIsCached() throws Exception {
		Showdes about = open(Showdes.class, "About Us", "menu", "about");
		TextView des = about.findViewById(R.id.des);
		Helpers.until(() -> des.getText().toString().contains("Dight prepares students"));
		Spanned text = (Spanned) des.getText();
		assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
		assertEquals("http://www.portal.example/about", text.getSpans(0, text.length(), URLSpan.class)[0].getURL());
		assertTrue(des.getMovementMethod() instanceof LinkMovementMethod);

		Helpers.unreachable();
		Showdes again = open(Showdes.class, "About Us", "menu", "about");
		assertTrue(((TextView) again.findViewById(R.id.des)).getText().toString().contains("Dight prepares students"));
	}
}
