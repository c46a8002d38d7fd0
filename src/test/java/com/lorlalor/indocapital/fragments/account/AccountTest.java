/*
 * Robolectric tests that drive the logged-in main activity through the account screens and check
 * each server reply by its latest toast or by a field error. Each test logs in with App.login and
 * opens a screen from the left menu or the grid. It fills the form through the helpers, then logs
 * in again to show that the new PIN or password is the one in force. The PIN and password tests
 * reset the credentials in a finally block by calling the static MarketServer.data directly. That
 * state outlives the test, so an assertion that stops a test midway would otherwise leave demo01
 * changed. The toast helpers note the toast count before acting and wait for it to grow, so they
 * return the reply to this action rather than an older toast.
 */
package com.lorlalor.indocapital.fragments.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.lorlalor.indocapital.App;
import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.fragments.portfolio.FragmentPortfolio;
import com.lorlalor.indocapital.socket.Information;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Change Password, Change PIN and Fund Withdrawal against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Test
	public void wrongOldPinIsRefusedAndAChangedPinIsTheOneAtTheNextTradingLogin() {
		ActMain main = App.login("demo01", "demo123");
		try {
			assertTrue(tradingLogin(main, "123456"));
			account(main, 3);
			assertTrue(App.shown(main) instanceof FragmentChangePin);
			// The confirmation 112234 differs from the new PIN 112233, so the form flags
			// field_confirm itself before any reply is awaited.
			fill(main, "123456", "112233", "112234");
			assertEquals("Confirm PIN not Same.", String.valueOf(((EditText) main.findViewById(R.id.field_confirm)).getError()));
			assertEquals("Invalid old PIN", submit(main, "000000", "112233"));
			// The third argument of submit is reused as the confirmation, so only the old-PIN
			// check decides these two outcomes.
			assertEquals("Change PIN OK", submit(main, "123456", "112233"));

			// Child 1 of ACCOUNT ends the trading login here. The wait holds until Information
			// reports the flag off, so both logins below start logged out.
			account(main, 1);
			App.waitFor(() -> !Information.getInformation().isLoginTrading());
			assertFalse(tradingLogin(main, "123456"));
			assertTrue(tradingLogin(main, "112233"));

			account(main, 3);
			// Sets the PIN back to 123456 through the app, so a full run leaves demo01 as it was
			// found.
			assertEquals("Change PIN OK", submit(main, "112233", "123456"));
		} finally {
			// Runs even when an assertion above failed, resetting the PIN on the data set without
			// going through the app.
			server.MarketServer.data.changePin("demo01", "112233", "123456");
		}
	}

	@Test
	public void aChangedPasswordIsTheOneAtTheNextLogin() {
		ActMain main = App.login("demo01", "demo123");
		try {
			((GridView) main.findViewById(R.id.grid_view)).performItemClick(null, 10, 10);
			assertTrue(App.shown(main) instanceof FragmentChangePassword);
			// "abc" has 3 characters, under the 6 the form requires, so the error appears without
			// a server reply.
			fill(main, "demo123", "abc", "abc");
			assertEquals("New Password length must be at least 6.", String.valueOf(((EditText) main.findViewById(R.id.field_confirm)).getError()));
			assertEquals("Invalid old password", submit(main, "demo124", "demo456"));
			assertEquals("Change Password OK", submit(main, "demo123", "demo456"));

			// Logs in again so that the following finds use the new activity; the login succeeds
			// only if the server kept demo456.
			main = App.login("demo01", "demo456");
			((GridView) main.findViewById(R.id.grid_view)).performItemClick(null, 10, 10);
			assertTrue(App.shown(main) instanceof FragmentChangePassword);
			assertEquals("Change Password OK", submit(main, "demo456", "demo123"));
		} finally {
			server.MarketServer.data.changePassword("demo01", "demo456", "demo123");
		}
	}

	@Test
	public void fundWithdrawalIsKeptAndAnAmountAboveTheFundsIsRefused() {
		// Resetting the trading flag and rebuilding the menu gives the out-of-trading layout,
		// where ACCOUNT child 3 is Fund Withdrawal. After a trading login, the PIN test reaches
		// Change PIN with the same index.
		final ActMain main = App.login("trader2", "secret99");
		Information.getInformation().setLoginTrading(false);
		main.doLoginTradingMenu();
		account(main, 3);
		assertTrue(App.shown(main) instanceof FragmentFundWithdrawal);
		main.findViewById(R.id.btn_account).performClick();
		App.pickAccount("T0001");
		assertEquals("T0001", text(main, R.id.btn_account));

		App.type(main, R.id.field_funds, "1500000");
		// The field regroups the typed digits as they are entered: 1500000 shows as 1,500,000.
		assertEquals("1,500,000", text(main, R.id.field_funds));
		assertEquals("Fund Withdrawal Received Successful. ", press(main, R.id.btn_submit));
		// After a successful request the amount field is cleared.
		assertEquals("", text(main, R.id.field_funds));

		// T0001 has 75,000,000 in cash
		App.type(main, R.id.field_funds, "80000000");
		assertEquals("Fund Withdrawal Failed.", press(main, R.id.btn_submit));
		// A refused withdrawal is reported twice, by a toast and as an error on the amount field.
		assertEquals("Fund Withdrawal Failed.", String.valueOf(((EditText) main.findViewById(R.id.field_funds)).getError()));

		assertTrue(tradingLogin(main, "654321"));
		main.findViewById(R.id.btn_portfolio).performClick();
		assertTrue(App.shown(main) instanceof FragmentPortfolio);
		// Lets the portfolio's first load finish before switching to T0001, so the account switch
		// comes after it.
		App.waitForProgress();
		main.findViewById(R.id.btn_account).performClick();
		App.pickAccount("T0001");
		// The portfolio of T0001 shows the withdrawal of 1,500,000 kept above, which proves the
		// request was stored and not only acknowledged.
		App.waitFor(() -> "1,500,000".equals(text(main, R.id.txt_withdrawal)));
	}

	// ---------------------------------------------------------------- helpers

	/** Trading login with the PIN through the menu's LOGIN TRADING; true when the trade buttons turn on. */
	private static boolean tradingLogin(final ActMain main, String pin) {
		// Turning the flag off and rebuilding the menu makes group 0 child 0 the LOGIN TRADING
		// entry, whatever the state before.
		Information.getInformation().setLoginTrading(false);
		main.doLoginTradingMenu();
		App.shown(main);
		ExpandableListView menu = (ExpandableListView) main.getLeftMenu().getView().findViewById(R.id.lv_menu);
		main.getLeftMenu().onChildClick(menu, null, 0, 0, 0);
		// The PIN dialog opened by the click above is the newest dialog.
		final Dialog dialog = ShadowDialog.getLatestDialog();
		final EditText field = (EditText) dialog.findViewById(R.id.field_password);
		field.setText(pin);
		dialog.findViewById(R.id.btn_submit).performClick();
		// Ends on either outcome: the buy button turns on for a good PIN, or the field gets an
		// error for a wrong one. A refused PIN therefore does not wait out the full time.
		App.waitFor(() -> main.findViewById(R.id.btn_buy).isEnabled() || field.getError() != null);
		// Closes the dialog in both cases before the result is read from the buy button.
		dialog.dismiss();
		return main.findViewById(R.id.btn_buy).isEnabled();
	}

	/** Opens a child of the left menu's ACCOUNT group. */
	private static void account(ActMain main, int child) {
		ExpandableListView menu = (ExpandableListView) main.getLeftMenu().getView().findViewById(R.id.lv_menu);
		// Group 4 is the ACCOUNT group. What a child index opens depends on whether the menu is in
		// its trading layout.
		main.getLeftMenu().onChildClick(menu, null, 4, child, 0);
		App.shown(main);
	}

	/**
	 * The confirmation is a separate argument so that a test can make it differ from the new
	 * value. Submit is pressed even when the form will refuse it.
	 */
	private static void fill(ActMain main, String old, String now, String confirm) {
		App.type(main, R.id.field_old, old);
		App.type(main, R.id.field_new, now);
		App.type(main, R.id.field_confirm, confirm);
		main.findViewById(R.id.btn_submit).performClick();
	}

	/** Fills the change form, submits it and returns the toast of the server's answer. */
	private static String submit(ActMain main, String old, String now) {
		// Toast count taken before the press; only a toast shown after it counts as the answer.
		final int shown = ShadowToast.shownToastCount();
		fill(main, old, now, now);
		App.waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Like submit, but presses any button and returns the toast that follows.
	 */
	private static String press(ActMain main, int button) {
		final int shown = ShadowToast.shownToastCount();
		main.findViewById(button).performClick();
		App.waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(ActMain main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
