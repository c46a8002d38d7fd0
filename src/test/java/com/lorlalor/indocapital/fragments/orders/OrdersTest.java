/*
 * Robolectric tests that place, amend and withdraw orders through the Buy, Sell and Orders screens
 * after a trading login. Each result is then followed into the Orders, Trades and Portfolio lists,
 * and the comments work the expected fees and balances out from the data set's holdings. Every
 * test gets a logged-in, trading-enabled activity from trading and moves between screens with
 * open. Forms are sent with submit, which presses OK on the confirmation AlertDialog through
 * confirm and returns the reply toast. waitRow polls findRow until a row with the stock code, and
 * optionally the price and volume, appears in an asynchronously filled list.
 */
package com.lorlalor.indocapital.fragments.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlalor.indocapital.App;
import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.dialogs.DialogAmend;
import com.lorlalor.indocapital.dialogs.DialogPortfolio;
import com.lorlalor.indocapital.dialogs.DialogWithdraw;
import com.lorlalor.indocapital.fragments.FragmentBuy;
import com.lorlalor.indocapital.fragments.FragmentSell;
import com.lorlalor.indocapital.fragments.portfolio.FragmentPortfolio;
import com.lorlalor.indocapital.models.Stock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buy, Sell, Orders (amend, withdraw), Trades and Portfolio against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Test
	public void buyBelowTheBestOfferStaysOpenAndShowsInOrders() {
		ActMain main = trading("demo01", "demo123", "123456");
		// A null account keeps the form's first account. 11200 lies below the best offer, so the
		// order cannot match at once.
		openBuy(main, null, "BKSA", "11200", "1");
		assertEquals("Order Sent.", submit(main));

		open(main, R.id.btn_order, FragmentOrders.class);
		View row = waitRow(main, R.id.lv_order, "BKSA", "11,200", "1");
		assertEquals("B", text(row, R.id.txt_bs));
		// Status "O" and an enabled amend button mark the order as still open.
		assertEquals("O", text(row, R.id.txt_sts));
		assertTrue(row.findViewById(R.id.btn_a).isEnabled());
	}

	@Test
	public void buyAtTheBestOfferMatchesAndShowsInTradesAndPortfolio() {
		ActMain main = trading("demo01", "demo123", "123456");
		// Buying at 4740 on account D0002 meets the best offer, so the order matches and becomes a
		// trade.
		openBuy(main, "D0002", "BMRT", "4740", "3");
		assertEquals("Order Sent.", submit(main));

		open(main, R.id.btn_trade, FragmentTrades.class);
		main.findViewById(R.id.btn_account).performClick();
		// Trades and Portfolio show one account at a time, so D0002 is picked on each screen.
		App.pickAccount("D0002");
		View trade = waitRow(main, R.id.lv_trades, "BMRT", "4,740", null);
		assertEquals("B", text(trade, R.id.txt_bs));
		assertEquals("3", text(trade, R.id.txt_qty));

		open(main, R.id.btn_portfolio, FragmentPortfolio.class);
		main.findViewById(R.id.btn_account).performClick();
		App.pickAccount("D0002");
		// 10,000 shares held + 3 lots; cash 400,000,000 - 4,740 x 300 x 1.0015
		View holding = waitRow(main, R.id.lv_portfolio, "BMRT", null, null);
		// A lot is 100 shares: 10,000 / 100 + 3 = 103 lots.
		assertEquals("103", text(holding, R.id.txt_vlot));
		assertEquals("4,740", text(holding, R.id.txt_last));
		// 4,740 x 300 = 1,422,000 plus the 0.15% fee of 2,133 gives 1,424,133, and 400,000,000 -
		// 1,424,133 = 398,575,867.
		App.waitFor(() -> "398,575,867".equals(text(main, R.id.txt_startingBalance)));

		// the column chooser: Vol(Lot) off, Vol(Shares) on
		main.findViewById(R.id.btn_setting).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser instanceof DialogPortfolio);
		ListView options = (ListView) chooser.findViewById(R.id.lv_portfolio);
		// Rows 4 and 5 of the chooser are the two volume columns; each tap toggles one.
		options.getAdapter().getView(4, null, options).findViewById(R.id.ll_portfolio).performClick();
		options.getAdapter().getView(5, null, options).findViewById(R.id.ll_portfolio).performClick();
		// Tapping the dialog's ll_portfolio applies the selection, as the header visibility checks
		// below show.
		chooser.findViewById(R.id.ll_portfolio).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.txt_vlot).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.txt_vshares).getVisibility());
		// The row is fetched again because the view found earlier was built before the columns
		// changed.
		View shares = waitRow(main, R.id.lv_portfolio, "BMRT", null, null);
		assertEquals(View.VISIBLE, shares.findViewById(R.id.txt_vshares).getVisibility());
		// 10,000 held + 3 lots x 100 = 10,300 shares.
		assertEquals("10,300", text(shares, R.id.txt_vshares));
	}

	@Test
	public void sellAboveTheHoldingIsRefusedAndTheFormUsesTheSellFee() {
		ActMain main = trading("demo01", "demo123", "123456");
		open(main, R.id.btn_sell, FragmentSell.class);
		pickStock(main, "BKSA");
		// D0001 holds 5,000 BKSA shares (50 lots); sell fee 0.25%
		App.type(main, R.id.txt_price, "11125");
		App.type(main, R.id.txt_volume, "51");
		// 11,125 x 51 lots x 100 = 56,737,500. The fee, 0.25% of that, is 141,843.75 shown as
		// 141,844, and the receivable is 56,737,500 - 141,844 = 56,595,656.
		assertEquals("56,737,500", text(main, R.id.txt_stock_value));
		assertEquals("141,844", text(main, R.id.txt_trans_fee));
		assertEquals("56,595,656", text(main, R.id.txt_receivable));
		// 51 lots exceed the 50 held, so the server refuses the sale.
		assertEquals("Short Sell, Order Canceled.", submit(main));
		// The order book of BKSA is still loaded after the refusal.
		assertBookShowsFourthOffer(main, "11,375");

		// the maximum follows the picked stock: 50 lots of BKSA, none of AGRO
		pickStock(main, "BKSA");
		assertEquals("50", text(main, R.id.txt_max_sell));
		pickStock(main, "AGRO");
		// For a stock the account does not hold, the maximum is left empty rather than showing 0.
		assertEquals("", text(main, R.id.txt_max_sell));
	}

	@Test
	public void amendThenWithdrawAnOpenOrderAndASecondWithdrawIsRefused() {
		final ActMain main = trading("demo01", "demo123", "123456");
		openBuy(main, null, "BKSA", "11175", "2");
		assertEquals("Order Sent.", submit(main));
		open(main, R.id.btn_order, FragmentOrders.class);
		View row = waitRow(main, R.id.lv_order, "BKSA", "11,175", "2");

		row.findViewById(R.id.btn_a).performClick();
		final Dialog amend = ShadowDialog.getLatestDialog();
		assertTrue(amend instanceof DialogAmend);
		// The amend dialog starts with the order's price, written without grouping.
		assertEquals("11175", ((EditText) amend.findViewById(R.id.field_new_price)).getText().toString());
		((EditText) amend.findViewById(R.id.field_new_price)).setText("11150");
		((EditText) amend.findViewById(R.id.field_new_volume)).setText("3");
		amend.findViewById(R.id.btn_execute).performClick();
		assertEquals("Order Sent.", confirm());
		// After the confirmation the amend dialog closes on its own.
		assertFalse(amend.isShowing());

		// The list is not updated by the amendment itself; only a refresh shows the new price and
		// volume.
		main.findViewById(R.id.btn_refresh).performClick();
		View amended = waitRow(main, R.id.lv_order, "BKSA", "11,150", "3");
		assertEquals("O", text(amended, R.id.txt_sts));

		amended.findViewById(R.id.btn_w).performClick();
		Dialog withdraw = ShadowDialog.getLatestDialog();
		assertTrue(withdraw instanceof DialogWithdraw);
		withdraw.findViewById(R.id.btn_execute).performClick();
		assertEquals("Order Sent.", confirm());
		// the row is not refreshed yet: withdrawing it again is refused
		amended.findViewById(R.id.btn_w).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_execute).performClick();
		assertEquals("Order Unavailable, Order Canceled.", confirm());

		main.findViewById(R.id.btn_refresh).performClick();
		// After the refresh the withdrawn order has status "C" and can no longer be amended.
		App.waitFor(() -> "C".equals(text(findRow(main, R.id.lv_order, "BKSA", "11,150", "3"), R.id.txt_sts)));
		assertFalse(findRow(main, R.id.lv_order, "BKSA", "11,150", "3").findViewById(R.id.btn_a).isEnabled());
	}

	@Test
	public void buyFormChecksStockVolumeAndShowsTheFee() {
		ActMain main = trading("demo01", "demo123", "123456");
		open(main, R.id.btn_buy, FragmentBuy.class);
		App.type(main, R.id.txt_price, "10000");
		App.type(main, R.id.txt_volume, "5");
		// buy fee of D0001 is 0.15%
		assertEquals("5,000,000", text(main, R.id.txt_stock_value));
		assertEquals("7,500", text(main, R.id.txt_trans_fee));
		// 10,000 x 5 lots x 100 = 5,000,000, and 0.15% of it is 7,500; 5,000,000 + 7,500 =
		// 5,007,500.
		assertEquals("5,007,500", text(main, R.id.txt_payable));

		// The latest alert is noted so that assertSame can prove neither refused press below
		// opened a confirmation.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		main.findViewById(R.id.btn_execute).performClick();
		assertEquals("Choose Stock Code.", String.valueOf(((EditText) main.findViewById(R.id.field_stock_code)).getError()));
		pickStock(main, "BKSA");
		App.type(main, R.id.txt_volume, "0");
		main.findViewById(R.id.btn_execute).performClick();
		assertEquals("Wrong Volume.", String.valueOf(((EditText) main.findViewById(R.id.txt_volume)).getError()));
		// Both presses were stopped on the form before any confirmation opened.
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		assertBookShowsFourthOffer(main, "11,375");

		// D0003 (fee 0.25%, top-up 80%) holds 10,000 ASTI (haircut 50%, last 5,550) and 50,000,000
		// cash: 50,000,000 x 1.6597 + 10,000 x 0.5 x 5,550 x 1.3276986
		main.findViewById(R.id.field_account_id).performClick();
		App.pickAccount("D0003");
		pickStock(main, "ASTI");
		// 50,000,000 x 1.6597 = 82,985,000; 10,000 x 0.5 x 5,550 = 27,750,000 and x 1.3276986 =
		// 36,843,636.15. The sum, 119,828,636.15, is shown truncated to 119,828,636.
		App.waitFor(() -> "119,828,636".equals(text(main, R.id.txt_max_buy)));
	}

	// ---------------------------------------------------------------- helpers

	/** Logs in and logs in to trading with the PIN through grid icon 3. */
	private static ActMain trading(String user, String password, String pin) {
		ActMain main = App.login(user, password);
		App.loginTrading(main, pin);
		return main;
	}

	private static void open(ActMain main, int button, Class<?> screen) {
		main.findViewById(button).performClick();
		// Waits for the fragment of the wanted class, then for any progress dialog to close, so
		// the screen's first load is done.
		App.waitFor(() -> screen.isInstance(App.shown(main)));
		App.waitForProgress();
	}

	/** Opens Buy, picks the account (null keeps the first one) and the stock, types price and lots. */
	private static void openBuy(ActMain main, String account, String stock, String price, String lots) {
		open(main, R.id.btn_buy, FragmentBuy.class);
		if (account != null) {
			main.findViewById(R.id.field_account_id).performClick();
			App.pickAccount(account);
		}
		pickStock(main, stock);
		App.type(main, R.id.txt_price, price);
		App.type(main, R.id.txt_volume, lots);
	}

	private static void pickStock(ActMain main, String code) {
		main.findViewById(R.id.field_stock_code).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_stock);
		for (int i = 0; i < list.getCount(); i++) {
			if (code.equals(((Stock) list.getItemAtPosition(i)).getCode())) {
				// The picker is clicked by position alone. The assertion proves the form took the
				// code before the caller types price and volume.
				list.performItemClick(null, i, i);
				assertEquals(code, text(main, R.id.field_stock_code));
				return;
			}
		}
		// A missing code fails with its name here.
		throw new AssertionError("no stock " + code);
	}

	/** The book has four bid and four offer levels below its quote and header rows: row 10 is the fourth offer. */
	private static void assertBookShowsFourthOffer(ActMain main, String price) {
		ListView book = (ListView) main.findViewById(R.id.lv_orderbook);
		// More than 10 rows must exist before row 10 can be read; the wait ends only when that row
		// shows the price.
		App.waitFor(() -> book.getAdapter().getCount() > 10
				&& price.equals(text(book.getAdapter().getView(10, null, book), R.id.txt_price)));
	}

	/** Presses SUBMIT, confirms and returns the toast of the reply. */
	private static String submit(ActMain main) {
		main.findViewById(R.id.btn_execute).performClick();
		return confirm();
	}

	/** Presses OK on the confirmation and returns the next toast. */
	private static String confirm() {
		final int shown = ShadowToast.shownToastCount();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// A missing confirmation fails here, instead of a null error on the button.
		assertNotNull(alert);
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// a screen of another test may still show its sorting hint in between
		App.waitFor(() -> ShadowToast.shownToastCount() > shown
				&& !"Click on Header for Sort Data".equals(ShadowToast.getTextOfLatestToast()));
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the list row showing the stock (and the price and volume when given). */
	private static View waitRow(ActMain main, int list, String stock, String price, String volume) {
		// findRow is called once more after the wait to return the row it found.
		App.waitFor(() -> findRow(main, list, stock, price, volume) != null);
		return findRow(main, list, stock, price, volume);
	}

	private static View findRow(ActMain main, int list, String stock, String price, String volume) {
		ListView lv = (ListView) main.findViewById(list);
		View found = null;
		// A list not yet on screen yields null, so waitRow keeps polling instead of failing.
		for (int i = 0; lv != null && i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// Portfolio rows show the code in txt_code, the order and trade lists in txt_stock.
			String code = text(row, list == R.id.lv_portfolio ? R.id.txt_code : R.id.txt_stock);
			if (stock.equals(code) && (price == null || price.equals(text(row, R.id.txt_price)))
					&& (volume == null || volume.equals(text(row, R.id.txt_vol)))) {
				// Keeps scanning, so the last matching row is the one returned.
				found = row;
			}
		}
		return found;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(ActMain main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
