/*
 * Fetches the remaining test time from the server and drives an on-screen countdown from it. The
 * background step posts the stored set id and user code and reads "timer" in seconds. A positive
 * value sets the "testp" in-progress flag true; zero or a negative value other than -5 sets it
 * false. On the UI thread, -5 triggers logout and a return to Splash. Any other result from a
 * successful request starts a one-second CountDownTimer that writes the remaining time into the
 * TextView. When it reaches zero it clears the flag, submits the test through Loadfinal and starts
 * the label blinking.
 */
package com.ixnorix.dight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Loadtimer extends AsyncTask<String, String, String> {

	/**
	 * The time given here is overwritten by doInBackground in every branch before it is used.
	 */
	public Loadtimer(Activity activity, TextView timer, int time,DBHelper databases) {
		this.activity = activity;
		this.timer = timer;
		this.time = time;
		this.databases = databases;
	}

	private ProgressDialog progressMessage;
	public int i = 0;
	JSONArray menu = null;
	boolean check = true;
	public ArrayList<date_title_ar> yp;
	TextView timer;
	SharedPreferences appPref;
	SharedPreferences testprocess;
	Activity activity;
	long time;
	SharedPreferences login;
	String mess;
	ListView listView;
	SharedPreferences.Editor editor;
	DBHelper databases;
	SharedPreferences.Editor editor1;

	private static String url = "https://www.quizhost.example/app_android/test_time.php";
	JSONParser jParser = new JSONParser();

	/**
	 * Before starting background thread Show Progress Dialog
	 * */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressMessage = new ProgressDialog(activity);
		progressMessage.setMessage("Loading ");
		progressMessage.setIndeterminate(false);
		progressMessage.setCancelable(false);
		progressMessage.show();
	}

	/**
	 * getting the remaining test time from url
	 * */
	@Override
	protected String doInBackground(String... args) {
		testprocess = activity.getSharedPreferences("testp", Context.MODE_PRIVATE);
		appPref = activity.getSharedPreferences("setid", Context.MODE_PRIVATE);
		login = activity.getSharedPreferences("login", Context.MODE_PRIVATE);
		editor = testprocess.edit();
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("testid", ""
				+ appPref.getLong("setid", 0)));
		params.add(new BasicNameValuePair("stucode", databases.getUD()));

		try {
			JSONObject json = jParser.makeHttpRequest(url, "POST", params);

			// The value is in seconds, since the countdown multiplies it by 1000; e.g. 90 runs for
			// 90000 ms.
			long success = json.getLong("timer");

			// -5 is kept as it is and leaves "testp" untouched, so onPostExecute can route to
			// logout.
			if (success == -5) {
				time = success;
			} else if (success > 0) {
				time = success;
				editor.putBoolean("testp", true);
				editor.commit();
			} else {
				// Zero or any other negative value becomes 0, which gives a countdown that
				// finishes at once and submits the test.
				time = 0;
				editor.putBoolean("testp", false);
				editor.commit();
			}

			mess = "" + success;
		} catch (Exception ex) {
			mess = "" + ex;
			time = 0;
			check = false;
		}

		return null;
	}

	/**
	 * After completing background task
	 * */
	@Override
	protected void onPostExecute(String file_url) {
		// On failure the alert is shown and the activity finished; the Runnable below still runs,
		// but with check false and time 0 it does nothing.
		if (!check) {
			alert("Check Your Network Connectivity");
			activity.finish();
		}
		progressMessage.dismiss();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (time == -5) {
					login = activity.getSharedPreferences("login", Context.MODE_PRIVATE);
					editor1 = login.edit();
					if (databases.logout()) {
						editor1.putBoolean("login", false);
						editor1.commit();
						Intent i = new Intent(activity, Splash.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(i);
						activity.finish();
					} else
						activity.finish();
				} else if (check) {
					// onTick cancels the timer once the activity is finishing, so a closed screen
					// is not updated and onFinish does not fire afterwards.
					new CountDownTimer(time * 1000, 1000) {
						@Override
						public void onTick(long millisUntilFinished) {
							if (activity.isFinishing()) {
								cancel();
								return;
							}
							timer.setText(gettime(millisUntilFinished));
						}

						@Override
						public void onFinish() {
							// Clears the in-progress flag before Loadfinal runs; Loadfinal clears
							// it again on success.
							editor.putBoolean("testp", false);
							editor.commit();
							new Loadfinal(activity, databases).execute();

							timer.setTextColor(Color.RED);
							timer.setText("0:0:0");
							blink();
						}
					}.start();
				}
			}

			// Splits the remaining milliseconds into days, hours, minutes and seconds with no zero
			// padding. For example, 3725000 ms gives "1:2:5", and 90061000 ms gives "Days 11:1:1",
			// because the hours follow the day count directly.
			public String gettime(long millisUntil) {
				String time = "";
				long days = TimeUnit.MILLISECONDS.toDays(millisUntil);
				if (days != 0) {
					time = "Days " + days;
				}
				millisUntil -= TimeUnit.DAYS.toMillis(days);
				long hours = TimeUnit.MILLISECONDS.toHours(millisUntil);
				time += hours + ":";
				millisUntil -= TimeUnit.HOURS.toMillis(hours);
				long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntil);
				time += minutes + ":";
				millisUntil -= TimeUnit.MINUTES.toMillis(minutes);
				long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntil);
				time += seconds;
				// Turns the label red for the last ten seconds, from 0:0:10 down to 0:0:0.
				if (hours == 0 && minutes == 0 && seconds < 11) {
					timer.setTextColor(Color.RED);
				}
				return time;

			}

			// Each call sleeps 500 ms on a new thread and then toggles visibility on the UI thread
			// through a Handler created there. It schedules itself again until the activity is
			// finishing, so the label toggles every half second.
			private void blink() {
				final Handler handler = new Handler();

				new Thread(new Runnable() {
					@Override
					public void run() {
						final int timeToBlink = 500;
						try {
							Thread.sleep(timeToBlink);
						} catch (Exception e) {
						}
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (timer.getVisibility() == View.VISIBLE)
									timer.setVisibility(View.INVISIBLE);
								else
									timer.setVisibility(View.VISIBLE);
								if (!activity.isFinishing())
									blink();
							}
						});
					}
				}).start();
			}
		});
	}

	public void alert(String mess) {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity,
				AlertDialog.THEME_HOLO_DARK);
		builder.setMessage(mess)
				.setPositiveButton("Ok", dialogClickListener).show();
	}

}
