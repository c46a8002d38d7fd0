/*
 * Runs as a single Robolectric test method. After the login click it polls the main looper until
 * an activity is started, the password field shows an error, or fifteen seconds pass. It then
 * builds the started activity, or keeps the start screen, and walks its view tree depth-first to
 * print the visible text.
 */
package com.lorlalor.indocapital;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command, not a test (the default test run leaves it out): starts the server
 * replacement and the registration stand-in, starts the manifest's launcher activity as a device
 * would, types -Dlaunch.user and -Dlaunch.password into its fields, presses Log in and prints the
 * texts of the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() throws Exception {
		App.startServers();
		// The launcher is resolved from the merged manifest rather than named in code, so the run
		// starts whichever activity the package declares as its launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		final Activity start = Robolectric.buildActivity(launcher, launch).setup().get();
		((EditText) start.findViewById(R.id.field_username)).setText(System.getProperty("launch.user", "demo01"));
		((EditText) start.findViewById(R.id.field_password)).setText(System.getProperty("launch.password", "demo123"));
		start.findViewById(R.id.btn_login).performClick();

		Intent next = null;
		EditText password = (EditText) start.findViewById(R.id.field_password);
		// Each pass idles the main looper so callbacks posted by the login thread run. The loop
		// stops at the first of three outcomes: a started activity, a password error, or 15000 ms
		// elapsed.
		for (long end = System.currentTimeMillis() + 15000; next == null && password.getError() == null
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(start).getNextStartedActivity();
		}
		// The start screen is the fallback, so a refused or timed-out login prints its own fields
		// and any error text.
		Activity shown = start;
		if (next != null) {
			shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			// Idles the new screen for 3000 ms so data it loads in the background can reach its
			// views before they are printed.
			for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
				shadowOf(Looper.getMainLooper()).idle();
			}
		} else if (ShadowToast.getTextOfLatestToast() != null) {
			// Reached only when no activity started, for example when a refusal is reported by
			// toast instead of a field error.
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		System.out.println("== " + shown.getClass().getSimpleName());
		print(shown.getWindow().getDecorView());
	}

	/**
	 * Stops at any view that is not VISIBLE, so an INVISIBLE or GONE parent hides all of its
	 * children. For each TextView, EditText included, it prints non-empty text and then any error
	 * on a separate line.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) System.out.println(text.getText());
			if (text.getError() != null) System.out.println("error: " + text.getError());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
