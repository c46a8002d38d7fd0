/*
 * Covers login, registration, server choice and trading login against the servers that App starts.
 * Each test types into real views and clicks, then polls with App.waitFor, because replies arrive
 * on other threads and reach the views through the main looper. Information is a process-wide
 * singleton, so a test that depends on its state either saves and restores it (host) or resets it
 * first (trading login).
 */
package com.lorlalor.indocapital.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorlalor.indocapital.App;
import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.dialogs.DialogLoginTrading;
import com.lorlalor.indocapital.dialogs.DialogSetting;
import com.lorlalor.indocapital.socket.Information;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	@Test
	public void launcherLogsInLoadsReferenceDataAndShowsHome() {
		// The same manifest lookup Launch uses; it must resolve to ActStartup.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lorlalor.indocapital");
		assertEquals(ActStartup.class.getName(), launch.getComponent().getClassName());

		final ActMain main = App.login("demo01", "demo123");
		// These lookups by code only pass if login filled the reference data from the stub server.
		assertEquals("Bank Sentosa Tbk", Information.getInformation().getStockName("BKSA"));
		assertEquals("Demo Satu", Information.getInformation().getAccountName("D0001"));
		assertTrue(Information.getInformation().brokerList.contains("AB - Andalan Bersama Sekuritas"));

		// Header texts are filled asynchronously, so they are polled. The index value only has to
		// look numeric: digits, dots or commas.
		App.waitFor(() -> ((TextView) main.findViewById(R.id.txt_username)).getText().toString().equals("DEMO01"));
		App.waitFor(() -> ((TextView) main.findViewById(R.id.txt_ihsg_last)).getText().toString().matches("[0-9.,]+"));
		// Twelve grid icons, matching the length of ICONS in ScreensTest.
		assertEquals(12, ((android.widget.GridView) main.findViewById(R.id.grid_view)).getAdapter().getCount());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() {
		final ActStartup startup = App.startup();
		App.type(startup, R.id.field_username, "demo01");
		App.type(startup, R.id.field_password, "nope");
		startup.findViewById(R.id.btn_login).performClick();
		final EditText password = (EditText) startup.findViewById(R.id.field_password);
		// A refused login shows as an error on the password field. The enabled button and the
		// absence of a started activity confirm the user can try again.
		App.waitFor(() -> password.getError() != null);
		assertTrue(startup.findViewById(R.id.btn_login).isEnabled());
		assertNull(shadowOf(startup).getNextStartedActivity());
	}

	@Test
	public void registerPostsTheFormAndRefusesAnEmptyFullNameOrHandphone() {
		App.startServers();
		ActRegister register = Robolectric.buildActivity(ActRegister.class).setup().get();
		// Clicked with every field empty, so Full Name is the first field reported.
		register.findViewById(R.id.btn_submit).performClick();
		App.waitFor(() -> "Please fill Full Name".equals(ShadowToast.getTextOfLatestToast()));

		App.type(register, R.id.field_fullname, "Budi Santoso");
		App.type(register, R.id.field_idnumber, "3171000011112222");
		App.type(register, R.id.field_username, "budi2025");
		App.type(register, R.id.field_email, "budi@example.com");
		// Every field but Handphone is filled, so Handphone is the next one reported.
		register.findViewById(R.id.btn_submit).performClick();
		App.waitFor(() -> "Please fill Handphone".equals(ShadowToast.getTextOfLatestToast()));

		App.type(register, R.id.field_handphone, "0811222333");
		register.findViewById(R.id.btn_submit).performClick();
		// the reply's toast, then the emptied form, each posted by the sending thread
		final EditText username = (EditText) register.findViewById(R.id.field_username);
		// String.valueOf turns a missing toast, which is null, into text, so contains does not
		// throw while the reply is still pending.
		App.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("budi2025")
				&& username.getText().length() == 0);
	}

	@Test
	public void chosenServerSetsTheHost() {
		// Saved here and restored in finally so later tests in the same process keep the original
		// server.
		String host = Information.getInformation().host;
		try {
			DialogSetting dialog = new DialogSetting(App.startup());
			dialog.show();
			((Spinner) dialog.findViewById(R.id.field_server)).setSelection(4);
			dialog.findViewById(R.id.btn_save).performClick();
			// Spinner position 4 is expected to set this host, and saving must close the dialog.
			assertEquals("203.0.113.12", Information.getInformation().host);
			assertFalse(dialog.isShowing());
		} finally {
			Information.getInformation().host = host;
		}
	}

	@Test
	public void tradingLoginWithPinTurnsTheButtonsOnAndLogoutTurnsThemOff() {
		final ActMain main = App.login("demo01", "demo123");
		// Reset first so grid index 3 opens DialogLoginTrading whatever an earlier test left in
		// the singleton.
		Information.getInformation().setLoginTrading(false);
		main.doLoginTradingMenu();
		android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.grid_view);
		grid.performItemClick(null, 3, 3);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DialogLoginTrading);

		((EditText) dialog.findViewById(R.id.field_password)).setText("000000");
		dialog.findViewById(R.id.btn_submit).performClick();
		// A wrong PIN keeps the dialog open, puts an error on its field and leaves buy disabled.
		App.waitFor(() -> ((EditText) dialog.findViewById(R.id.field_password)).getError() != null);
		assertFalse(main.findViewById(R.id.btn_buy).isEnabled());

		((EditText) dialog.findViewById(R.id.field_password)).setText("123456");
		dialog.findViewById(R.id.btn_submit).performClick();
		// The same dialog is reused for the right PIN; success closes it and enables the buttons.
		App.waitFor(() -> main.findViewById(R.id.btn_buy).isEnabled());
		assertFalse(dialog.isShowing());
		ExpandableListView menu = (ExpandableListView) main.getLeftMenu().getView().findViewById(R.id.lv_menu);
		// Logged in to trading, the menu has 8 groups. The logout at group 4 child 1 takes it back
		// to 7.
		assertEquals(8, menu.getExpandableListAdapter().getGroupCount());

		main.getLeftMenu().onChildClick(menu, null, 4, 1, 0);
		// Polled, since the buttons are switched off after the click returns rather than during
		// it.
		App.waitFor(() -> !main.findViewById(R.id.btn_buy).isEnabled());
		assertFalse(Information.getInformation().isLoginTrading());
		assertEquals(7, menu.getExpandableListAdapter().getGroupCount());
	}
}
