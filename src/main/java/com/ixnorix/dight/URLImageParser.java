package com.ixnorix.dight;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Image getter for question text. getDrawable hands back an empty drawable at once and loads the
 * img src in the background; the loaded image is then put in and the text set again so that it
 * shows. The progress bar is shown while loading.
 */
public class URLImageParser implements Html.ImageGetter {
	TextView container;
	Context c;
	ProgressBar spinner;
	Activity activity;

	public URLImageParser(TextView container, Context c, ProgressBar spinner, Activity activity) {
		this.container = container;
		this.c = c;
		this.spinner = spinner;
		this.activity = activity;
	}

	@Override
	public Drawable getDrawable(final String source) {
		final LevelListDrawable holder = new LevelListDrawable();
		spinner.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				Drawable image = null;
				try {
					InputStream in = new URL(JSONParser.server(source)).openStream();
					image = new BitmapDrawable(c.getResources(), BitmapFactory.decodeStream(in));
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Drawable loaded = image;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (loaded != null) {
							holder.addLevel(1, 1, loaded);
							holder.setBounds(0, 0, loaded.getIntrinsicWidth(), loaded.getIntrinsicHeight());
							holder.setLevel(1);
							container.setText(container.getText());
						}
						spinner.setVisibility(View.GONE);
					}
				});
			}
		}.start();
		return holder;
	}
}
