package com.lorlalor.indocapital;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.activities.ActStartup;
import com.lorlalor.indocapital.models.Account;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Test helper: starts the server replacement and drives the app as a user does. */
public final class App {
	public static final int REGISTER_PORT = 9080;

	private App() {}

	public static void startServers() {
		server.MarketServer.start(9000, "stubs/data");
		server.RegisterServer.start(REGISTER_PORT);
		System.setProperty("http.proxyHost", server.MarketServer.HOST);
		System.setProperty("http.proxyPort", String.valueOf(REGISTER_PORT));
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) return;
				Thread.sleep(20);
			}
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue("timed out", condition.call());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the screen's "Please Wait." dialog closes, as a user must before the next tap. */
	public static void waitForProgress() {
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
	}

	public static ActStartup startup() {
		startServers();
		return Robolectric.buildActivity(ActStartup.class).setup().get();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static org.robolectric.android.controller.ActivityController<ActMain> lastMain;

	/**
	 * Logs in through the start screen and opens the ActMain it starts. The ActMain of an earlier
	 * login is closed first, so its screens end their feeds as they do when the app closes them.
	 */
	public static ActMain login(String username, String password) {
		if (lastMain != null) {
			try {
				lastMain.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone with an earlier test's environment
			}
			lastMain = null;
		}
		final ActStartup startup = startup();
		type(startup, R.id.field_username, username);
		type(startup, R.id.field_password, password);
		startup.findViewById(R.id.btn_login).performClick();
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(startup).getNextStartedActivity()) != null);
		lastMain = Robolectric.buildActivity(ActMain.class, next[0]).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return lastMain.get();
	}

	/** Logs in to trading with the PIN through grid icon 3's dialog and waits for the buttons. */
	public static void loginTrading(final ActMain main, String pin) {
		com.lorlalor.indocapital.socket.Information.getInformation().setLoginTrading(false);
		main.doLoginTradingMenu();
		((android.widget.GridView) main.findViewById(R.id.grid_view)).performItemClick(null, 3, 3);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.field_password)).setText(pin);
		dialog.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> main.findViewById(R.id.btn_buy).isEnabled());
	}

	/** Picks the account in the account dialog that is shown. */
	public static void pickAccount(String id) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_account);
		for (int i = 0; i < list.getCount(); i++) {
			if (id.equals(((Account) list.getItemAtPosition(i)).getId())) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no account " + id);
	}

	public static Fragment shown(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getFragmentManager().findFragmentById(R.id.frame_main);
	}

	public static View view(Activity activity, int id) {
		return activity.findViewById(id);
	}
}
