/*
 * Robolectric tests for the screens in the left menu's group 1. Each one is checked against the
 * server's in-memory trades, order book and feed sessions, or against the pipe-separated files
 * under stubs/data. A test opens a screen, waits for its data, compares cells and colours, and
 * usually ends by calling leave() so the screen stops its feeds. Tests that add trades or remove
 * book levels restore the server lists in finally blocks, because later tests sum the same lists.
 */
package com.lorlalor.indocapital.fragments.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlalor.indocapital.App;
import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.dialogs.DialogPersonalQuoteDetail;
import com.lorlalor.indocapital.models.PersonalQuote;
import com.lorlalor.indocapital.models.Stock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import server.Data;
import server.MarketHandler;
import server.MarketServer;

@RunWith(RobolectricTestRunner.class)
public class MarketInfoTest {

	/**
	 * Whole-number cells such as prices and lots, e.g. 1234 gives "1,234".
	 */
	private final DecimalFormat whole = new DecimalFormat("###,###,###,##0");
	/**
	 * Two decimals for percentages, billions and regional levels.
	 */
	private final DecimalFormat two = new DecimalFormat("###,###,###,##0.00");

	@Test
	public void liveTradeShowsTheDaysTradesAndEachNewOneInItsColour() throws Exception {
		final ActMain main = App.login("demo01", "demo123");
		final FragmentLiveTrade f = (FragmentLiveTrade) open(main, 0);
		// The day's trades are copied before new ones are added. The test expects trades in 16
		// rows in turn, so with 20 trades the newest is at row 19 % 16 = 3.
		final List<Data.Trade> day = new ArrayList<>(MarketServer.data.trades);
		final Data.Trade last = day.get(day.size() - 1);
		final int newest = (day.size() - 1) % 16;
		App.waitFor(() -> last.time.equals(text(row(f.mListView, newest), R.id.txt_time)));

		View r = row(f.mListView, newest);
		assertEquals(last.stock, text(r, R.id.txt_code));
		assertEquals(whole.format(last.price), text(r, R.id.txt_price));
		// Lots use integer division, e.g. 1,250 shares gives 12.
		assertEquals(whole.format(last.volume / 100), text(r, R.id.txt_vol));
		// Change is the price minus the previous close taken from stocks.txt.
		assertEquals(whole.format(last.price - prevClose(last.stock)), text(r, R.id.txt_chg));
		assertEquals(last.buyer, text(r, R.id.txt_buyer));
		assertEquals(last.seller, text(r, R.id.txt_seller));
		assertNotNull(label(f.getView(), "Vol (lot)"));

		// a trade below, then one at the previous close: red, then yellow; the older row loses its highlight
		Data.Trade down = trade("16:30:01", "TLKN", prevClose("TLKN") - 20, "CD", "AB", "F", "D");
		Data.Trade flat = trade("16:30:02", "TLKN", prevClose("TLKN"), "AB", "EF", "D", "D");
		try {
			MarketHandler.tradeAdded(down);
			// Each new trade goes to the next row, wrapping after row 15.
			final int next = (newest + 1) % 16;
			App.waitFor(() -> down.time.equals(text(row(f.mListView, next), R.id.txt_time)));
			View d = row(f.mListView, next);
			assertEquals("-20", text(d, R.id.txt_chg));
			// For a trade below the close, the price and buyer are expected red and the seller
			// green.
			assertEquals(color(main, R.color.red), textColor(d, R.id.txt_price));
			assertEquals(color(main, R.color.red), textColor(d, R.id.txt_buyer));
			assertEquals(color(main, R.color.green), textColor(d, R.id.txt_seller));

			MarketHandler.tradeAdded(flat);
			final int after = (newest + 2) % 16;
			App.waitFor(() -> flat.time.equals(text(row(f.mListView, after), R.id.txt_time)));
			assertEquals(color(main, R.color.yellow), textColor(row(f.mListView, after), R.id.txt_price));
			// Only the newest row has the selected background; the row before it must lose it.
			assertEquals(color(main, R.color.defaultSelectedBackground), background(f.mListView, after));
			assertFalse(color(main, R.color.defaultSelectedBackground) == background(f.mListView, next));
		} finally {
			// Removing the added trades keeps them out of totals that later tests compute.
			MarketServer.data.trades.remove(down);
			MarketServer.data.trades.remove(flat);
			leave(main);
		}
	}

	@Test
	public void orderBookShowsQuoteBookAndTradeBookOfThePickedStock() throws Exception {
		final ActMain main = App.login("demo01", "demo123");
		final FragmentCompleteBook f = (FragmentCompleteBook) open(main, 1);
		f.btnSearch.performClick();
		pick(R.id.lv_stock, "BKSA");
		// The wait covers all four parts: last price, buy percentage, quote book and trade book.
		App.waitFor(() -> f.txtLast.getText().length() > 0 && f.txtBuyPercent.getText().length() > 0
				&& f.mListView.getAdapter().getCount() > 0 && f.mListView1.getAdapter().getCount() > 0);

		// This walks the stock's trades in list order. lastPrice keeps the latest price, volume
		// and value add up over all trades, and prices keeps each distinct price once.
		double prev = prevClose("BKSA"), lastPrice = 0, value = 0;
		long volume = 0;
		List<Double> prices = new ArrayList<>();
		for (Data.Trade t : MarketServer.data.trades) {
			if (!t.stock.equals("BKSA")) continue;
			lastPrice = t.price;
			volume += t.volume;
			value += t.price * t.volume;
			if (!prices.contains(t.price)) prices.add(t.price);
		}
		assertEquals("BKSA - Bank Sentosa Tbk", f.txtStockName.getText().toString());
		assertEquals(whole.format(prev), f.txtPrev.getText().toString());
		assertEquals(whole.format(lastPrice), f.txtLast.getText().toString());
		// Change is shown as the absolute value, then the percent of the previous close, e.g. prev
		// 1,000 and last 1,050 give "50 (5.00%)".
		assertEquals(whole.format(lastPrice - prev) + " (" + two.format((lastPrice - prev) * 100 / prev) + "%)", f.txtChg.getText().toString());
		assertEquals(color(main, R.color.green), f.txtLast.getCurrentTextColor());
		// volume in lots under "Vol (lot)", value in billions under "Value"
		assertEquals(whole.format(volume / 100), f.txtVolume.getText().toString());
		assertEquals(two.format(value / 1e9) + " B", f.txtValue.getText().toString());
		// The labels next to the values are checked, not only the numbers.
		assertEquals("Vol (lot)", labelBefore(f.txtVolume));
		assertEquals("Value", labelBefore(f.txtValue));
		// every BKSA trade of the day ticked up from the one before it: all buy-initiated
		assertEquals("100.00", f.txtBuyPercent.getText().toString());

		// Row 0 pairs the best bid with the best offer. Volumes are in lots and the frequency is
		// copied as text.
		List<String[]> bids = book("BKSA", "B"), offers = book("BKSA", "S");
		View top = row(f.mListView, 0);
		assertEquals(whole.format(Double.parseDouble(bids.get(0)[2])), text(top, R.id.txt_bprice));
		assertEquals(whole.format(Long.parseLong(bids.get(0)[3]) / 100), text(top, R.id.txt_bvol));
		assertEquals(bids.get(0)[4], text(top, R.id.txt_bfreq));
		assertEquals(whole.format(Double.parseDouble(offers.get(0)[2])), text(top, R.id.txt_sprice));
		assertEquals(whole.format(Long.parseLong(offers.get(0)[3]) / 100), text(top, R.id.txt_svol));
		assertEquals(offers.get(0)[4], text(top, R.id.txt_sfreq));

		// The trade book has one row per distinct traded price.
		assertEquals(prices.size(), f.mListView1.getAdapter().getCount());
		View tb = row(f.mListView1, 0);
		assertEquals(whole.format(lastPrice), text(tb, R.id.txt_price));
		// With every trade buy-initiated, the top price has a sell volume of 0 and a buy volume
		// equal to its total.
		assertEquals("0", text(tb, R.id.txt_sell_volume));
		assertEquals(text(tb, R.id.txt_volume), text(tb, R.id.txt_buy_volume));
		leave(main);
	}

	@Test
	public void aBookThatGetsShorterBlanksTheRowsItLost() throws Exception {
		final ActMain main = App.login("demo01", "demo123");
		final FragmentCompleteBook f = (FragmentCompleteBook) open(main, 1);
		f.btnSearch.performClick();
		pick(R.id.lv_stock, "TLKN");
		// The wait needs at least four levels shown, so lost rows become visible.
		App.waitFor(() -> f.mListView.getAdapter().getCount() > 3 && text(row(f.mListView, 3), R.id.txt_bprice).length() > 0);
		// This is the depth of the deeper side in orderbook.txt; every row from 1 up to it must
		// end blank.
		final int levels = Math.max(book("TLKN", "B").size(), book("TLKN", "S").size());

		List<Data.Level> removed = new ArrayList<>();
		synchronized (MarketServer.data.book) {
			for (Data.Level l : MarketServer.data.book) {
				// Every TLKN level is dropped except the best price of its side, taken from that
				// side's first file row. The work is done under the book's lock, and the dropped
				// levels are kept for restoring.
				if (l.stock.equals("TLKN") && !(l.price == Double.parseDouble(book("TLKN", l.side).get(0)[2]))) removed.add(l);
			}
			MarketServer.data.book.removeAll(removed);
		}
		try {
			// The server is told the stock's book changed, so subscribers get the one-level book.
			MarketHandler.bookChanged("TLKN");
			App.waitFor(() -> text(row(f.mListView, 1), R.id.txt_bprice).isEmpty());
			assertFalse(text(row(f.mListView, 0), R.id.txt_bprice).isEmpty());
			for (int i = 1; i < levels; i++) {
				View r = row(f.mListView, i);
				// The four cells are joined, so leftover text in any of them fails the check.
				assertEquals("", text(r, R.id.txt_bprice) + text(r, R.id.txt_bvol) + text(r, R.id.txt_sprice) + text(r, R.id.txt_svol));
			}
		} finally {
			synchronized (MarketServer.data.book) {
				// The removed levels go back under the same lock, so later tests see the full
				// book.
				MarketServer.data.book.addAll(removed);
			}
			leave(main);
		}
	}

	@Test
	public void watchlistShowsThePickedStocksAndTheirDetail() throws Exception {
		final ActMain main = App.login("demo01", "demo123");
		final FragmentPersonalQuote f = (FragmentPersonalQuote) open(main, 2);
		f.btnStock.performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView stocks = (ListView) picker.findViewById(R.id.lv_stock);
		for (String code : new String[] {"BKSA", "ADRN"}) {
			for (int i = 0; i < stocks.getAdapter().getCount(); i++) {
				View r = row(stocks, i);
				// Tapping a row's ll_stock toggles that stock in the multi-pick.
				if (code.equals(text(r, R.id.txt_code))) r.findViewById(R.id.ll_stock).performClick();
			}
		}
		assertEquals("2 selected", ((TextView) picker.findViewById(R.id.txt_info)).getText().toString());
		// The dialog-level ll_stock view confirms the selection.
		picker.findViewById(R.id.ll_stock).performClick();
		// Quotes arrive after the rows, so the wait also needs a nonzero last price in each row.
		App.waitFor(() -> f.mListView.getAdapter().getCount() == 2 && quote(f.mListView, 0).getLast() > 0
				&& quote(f.mListView, 1).getLast() > 0);

		// last falls back to the previous close when the stock has no trade and otherwise keeps
		// the latest trade's price.
		double prev = prevClose("ADRN"), last = prev;
		for (Data.Trade t : MarketServer.data.trades) if (t.stock.equals("ADRN")) last = t.price;
		// Row order is not fixed, so the row is picked by its code.
		View adrn = text(row(f.mListView, 0), R.id.txt_code).equals("ADRN") ? row(f.mListView, 0) : row(f.mListView, 1);
		assertEquals(whole.format(last), text(adrn, R.id.txt_last));
		assertEquals(whole.format(prev), text(adrn, R.id.txt_prev));

		// the detail dialog of BKSA: quote, order book, trade book
		int pos = text(row(f.mListView, 0), R.id.txt_code).equals("BKSA") ? 0 : 1;
		f.mListView.performItemClick(row(f.mListView, pos), pos, pos);
		final DialogPersonalQuoteDetail d = (DialogPersonalQuoteDetail) ShadowDialog.getLatestDialog();
		// The detail dialog fills its name, order book and trade book separately, so the wait
		// covers all three.
		App.waitFor(() -> d.getOrderBookAdapter().getCount() > 0 && d.getTradeBookAdapter().getCount() > 0
				&& ((TextView) d.findViewById(R.id.txt_name)).getText().length() > 0);
		assertEquals("Bank Sentosa Tbk", ((TextView) d.findViewById(R.id.txt_name)).getText().toString());
		assertEquals(whole.format(Double.parseDouble(book("BKSA", "B").get(0)[2])), d.getOrderBookAdapter().getItem(0).getBprice());
		assertEquals(whole.format(Double.parseDouble(book("BKSA", "S").get(0)[2])), d.getOrderBookAdapter().getItem(0).getSprice());
		d.dismiss();
		leave(main);
	}

	@Test
	public void columnChooserShowsExactlyTheChosenColumnsInHeaderAndRows() throws Exception {
		final ActMain main = App.login("demo01", "demo123");
		final FragmentPersonalQuote f = (FragmentPersonalQuote) open(main, 2);
		f.btnStock.performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView stocks = (ListView) picker.findViewById(R.id.lv_stock);
		for (int i = 0; i < stocks.getAdapter().getCount(); i++) {
			View r = row(stocks, i);
			if ("TLKN".equals(text(r, R.id.txt_code))) r.findViewById(R.id.ll_stock).performClick();
		}
		picker.findViewById(R.id.ll_stock).performClick();
		App.waitFor(() -> f.mListView.getAdapter().getCount() == 1 && quote(f.mListView, 0).getVolume() > 0);

		// Previous Price off, Volume on
		f.btnSetting.performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		ListView list = (ListView) options.findViewById(R.id.lv_option);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View r = row(list, i);
			String name = text(r, R.id.txt_name);
			// One pass turns Previous Price off and Volume on, so the count stays at four.
			if (name.equals("Previous Price") || name.equals("Volume")) r.findViewById(R.id.ll_option).performClick();
		}
		assertEquals("4/4 selected", ((TextView) options.findViewById(R.id.txt_info)).getText().toString());
		// Confirming applies the choice to both the header and each row.
		options.findViewById(R.id.ll_option).performClick();

		assertEquals(View.GONE, f.txtPrev.getVisibility());
		assertEquals(View.VISIBLE, f.txtVol.getVisibility());
		View r = row(f.mListView, 0);
		assertEquals(View.GONE, r.findViewById(R.id.txt_prev).getVisibility());
		assertEquals(View.VISIBLE, r.findViewById(R.id.txt_vol).getVisibility());
		long volume = 0;
		for (Data.Trade t : MarketServer.data.trades) if (t.stock.equals("TLKN")) volume += t.volume;
		assertEquals(whole.format(volume / 100), text(r, R.id.txt_vol));
		assertEquals(color(main, R.color.volume), textColor(r, R.id.txt_vol));
		leave(main);
	}

	@Test
	public void indicesListsEveryIndexOfTheReferenceData() throws Exception {
		final ActMain main = App.login("demo01", "demo123");
		final FragmentAllQuote f = (FragmentAllQuote) open(main, 3);
		List<String[]> indices = rows("indices.txt");
		// (Information keeps the list of every login of this JVM: the first rows are the data set's)
		App.waitFor(() -> {
			// The list may hold more rows than indices.txt, so only the first rows are checked,
			// and each must have a price.
			if (f.mListView.getAdapter().getCount() < indices.size()) return false;
			for (int i = 0; i < indices.size(); i++) {
				if (quote(f.mListView, i).getLast() == 0) return false;
			}
			return true;
		});
		for (int i = 0; i < indices.size(); i++) {
			View r = row(f.mListView, i);
			assertEquals(indices.get(i)[0], text(r, R.id.txt_code));
			// In indices.txt, column 0 is the code and column 3 the previous level.
			assertEquals(whole.format(Double.parseDouble(indices.get(i)[3])), text(r, R.id.txt_prev));
		}
		// on first open the header has a label over each cell of a row, and no more
		assertEquals(shown((ViewGroup) f.txtLast.getParent()), shown((ViewGroup) row(f.mListView, 0).findViewById(R.id.ll_content)));
		// each level coloured against its previous close; the composite counts every trade of the day
		for (int i = 0; i < indices.size(); i++) {
			PersonalQuote q = quote(f.mListView, i);
			// Green above the previous close, red below it, yellow when equal.
			int expected = q.getLast() > q.getPrev() ? R.color.green : q.getLast() < q.getPrev() ? R.color.red : R.color.yellow;
			assertEquals(q.getCode(), color(main, expected), textColor(row(f.mListView, i), R.id.txt_last));
		}
		// Row 0's frequency must equal the number of trades the server holds.
		assertEquals(MarketServer.data.trades.size(), (long) quote(f.mListView, 0).getFreq());
		leave(main);
	}

	@Test
	public void brokerQuoteShowsWhatEachBrokerBoughtAndSold() throws Exception {
		final ActMain main = App.login("demo01", "demo123");
		final FragmentBrokerQuote f = (FragmentBrokerQuote) open(main, 4);
		final ListView list = (ListView) f.getView().findViewById(R.id.lv_brokerquote);
		// The wait ends when every total has the billions suffix and there is one row per broker
		// in brokers.txt.
		App.waitFor(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (!text(row(list, i), R.id.txt_tval).endsWith(" B")) return false;
			}
			return list.getAdapter().getCount() == rows("brokers.txt").size();
		});
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View r = row(list, i);
			String code = text(r, R.id.txt_code);
			double buy = 0, sell = 0;
			for (Data.Trade t : MarketServer.data.trades) {
				// A broker on both sides of a trade counts as both buyer and seller. Buys of
				// 1,500,000,000 show as "1.50 B".
				if (t.buyer.equals(code)) buy += t.price * t.volume;
				if (t.seller.equals(code)) sell += t.price * t.volume;
			}
			assertEquals(code, two.format(buy / 1e9) + " B", text(r, R.id.txt_bval));
			assertEquals(code, two.format(sell / 1e9) + " B", text(r, R.id.txt_sval));
			assertEquals(code, two.format((buy - sell) / 1e9) + " B", text(r, R.id.txt_nval));
			assertEquals(code, two.format((buy + sell) / 1e9) + " B", text(r, R.id.txt_tval));
		}
		leave(main);
	}

	@Test
	public void regionalIndicesShowTheWorldLevelsAndStopTheirFeedOnLeaving() throws Exception {
		final ActMain main = App.login("demo01", "demo123");
		final FragmentRegionalIndices f = (FragmentRegionalIndices) open(main, 5);
		final ListView list = (ListView) f.getView().findViewById(R.id.lv_all);
		App.waitFor(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (quote(list, i).getLast() == 0) return false;
			}
			return true;
		});
		assertEquals(27, list.getAdapter().getCount());
		for (String[] ri : rows("regional.txt")) {
			// Only -DJIA is checked. It is expected at row 6, with last from column 6 and previous
			// from column 2 of regional.txt.
			if (!ri[0].equals("-DJIA")) continue;
			View r = row(list, 6);
			assertEquals("-DJIA", text(r, R.id.txt_code));
			assertEquals(two.format(Double.parseDouble(ri[6])), text(r, R.id.txt_last));
			assertEquals(two.format(Double.parseDouble(ri[2])), text(r, R.id.txt_prev));
			assertEquals(color(main, R.color.green), textColor(r, R.id.txt_last));
		}
		// While the screen is shown, some server session holds an "ri" feed for -DJIA. After
		// leaving, the wait holds until no session does.
		assertTrue(anySession("ri", "-DJIA"));
		leave(main);
		App.waitFor(() -> !anySession("ri", "-DJIA"));
	}

	@Test
	public void stockWatchKeepsItsSampleCells() {
		final ActMain main = App.login("demo01", "demo123");
		FragmentStockWatch f = (FragmentStockWatch) open(main, 6);
		GridView grid = (GridView) f.getView().findViewById(R.id.gv_stockwatch);
		// No wait is used, so these cells must be present as soon as the screen opens.
		assertEquals(16, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("PGAS", text(cell, R.id.txt_code));
		assertEquals("2,210", text(cell, R.id.txt_val));
	}

	@Test
	public void calculatorComputesAmountProfitAndReturnOnTheScreen() {
		final ActMain main = App.login("demo01", "demo123");
		((GridView) main.findViewById(R.id.grid_view)).performItemClick(null, 9, 9);
		FragmentCalculator f = (FragmentCalculator) App.shown(main);
		assertNotNull(f);
		set(f, R.id.field_buy_price, "1000");
		set(f, R.id.field_buy_volume, "100");
		set(f, R.id.field_buy_fee, "0.15");
		set(f, R.id.field_sell_price, "1100");
		// Buy amount: 1000 × 100 = 100,000, plus 0.15% (150), gives 100,150. Profit stays empty
		// until the sell fee is set.
		assertEquals("100,150", field(f, R.id.field_buy_amount));
		assertEquals("", field(f, R.id.field_profit));
		set(f, R.id.field_sell_fee, "0.25");
		// With a sell volume of 100: 1100 × 100 = 110,000, less 0.25% (275), gives 109,725. Minus
		// 100,150 that is 9,575, and 9,575 / 100,150 is about 9.56%.
		assertEquals("9,575", field(f, R.id.field_profit));
		assertEquals("9.56", field(f, R.id.field_return));
	}

	// ---------------------------------------------------------------- helpers

	private static android.app.Fragment open(ActMain main, int child) {
		ExpandableListView listView = (ExpandableListView) main.getLeftMenu().getView().findViewById(R.id.lv_menu);
		// The child index picks the screen within group 1.
		main.getLeftMenu().onChildClick(listView, null, 1, child, 0);
		android.app.Fragment f = App.shown(main);
		assertNotNull(f);
		return f;
	}

	/** Opens Stock Watch (no feeds), so the screen shown before ends its feeds. */
	private static void leave(ActMain main) {
		open(main, 6);
	}

	private static void pick(int listId, String code) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Items are cast to Stock, and the first matching code is clicked with a null view.
			if (code.equals(((Stock) list.getAdapter().getItem(i)).getCode())) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no " + code + " in the picker");
	}

	private static boolean anySession(String type, String key) {
		// Returns true if any server session holds a feed with this type and key.
		for (server.Session s : MarketServer.SESSIONS) {
			if (s.hasFeed(type, key)) return true;
		}
		return false;
	}

	private static PersonalQuote quote(ListView list, int i) {
		return (PersonalQuote) list.getAdapter().getItem(i);
	}

	private static int background(ListView list, int i) {
		// The background is read from the LiveTrade item, not from the row view.
		return ((com.lorlalor.indocapital.models.LiveTrade) list.getAdapter().getItem(i)).getBackgroundColor();
	}

	private static Data.Trade trade(String time, String stock, double price, String buyer, String seller, String bt, String st) {
		Data.Trade t = new Data.Trade();
		t.time = time;
		t.stock = stock;
		t.price = price;
		// Every added trade has 1,200 shares, which is 12 lots.
		t.volume = 1200;
		t.buyer = buyer;
		t.seller = seller;
		t.buyerType = bt;
		t.sellerType = st;
		return t;
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private static int shown(ViewGroup group) {
		int n = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			// Only VISIBLE children are counted; GONE and INVISIBLE ones are not.
			if (group.getChildAt(i).getVisibility() == View.VISIBLE) n++;
		}
		return n;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int textColor(View row, int id) {
		return ((TextView) row.findViewById(id)).getCurrentTextColor();
	}

	private static int color(ActMain main, int id) {
		// Colours are resolved through the activity's resources so they compare with
		// getCurrentTextColor.
		return main.getResources().getColor(id);
	}

	/** The text of the label just before a view in its row. */
	private static String labelBefore(View v) {
		ViewGroup parent = (ViewGroup) v.getParent();
		// The label is assumed to be the sibling directly before the view.
		return ((TextView) parent.getChildAt(parent.indexOfChild(v) - 1)).getText().toString();
	}

	private static TextView label(View root, String text) {
		ArrayList<View> out = new ArrayList<>();
		root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
		// Returns the first view with matching text, or null if there is none.
		return out.isEmpty() ? null : (TextView) out.get(0);
	}

	private static void set(android.app.Fragment f, int id, String value) {
		((EditText) f.getView().findViewById(id)).setText(value);
	}

	private static String field(android.app.Fragment f, int id) {
		return ((EditText) f.getView().findViewById(id)).getText().toString();
	}

	private static double prevClose(String code) throws Exception {
		for (String[] s : rows("stocks.txt")) {
			// In stocks.txt, column 0 is the code and column 11 the previous close.
			if (s[0].equals(code)) return Double.parseDouble(s[11]);
		}
		throw new AssertionError("no stock " + code);
	}

	/** The order book levels of a stock's side in orderbook.txt, best first. */
	private static List<String[]> book(String code, String side) throws Exception {
		List<String[]> out = new ArrayList<>();
		for (String[] l : rows("orderbook.txt")) {
			// Levels are filtered by code in column 0 and side in column 1, keeping file order.
			if (l[0].equals(code) && l[1].equals(side)) out.add(l);
		}
		return out;
	}

	private static List<String[]> rows(String file) throws Exception {
		List<String[]> out = new ArrayList<>();
		// The path is relative to the working directory. Blank and # lines are skipped, fields
		// split on '|', and String.split drops trailing empty fields.
		for (String line : Files.readAllLines(Paths.get("stubs/data", file))) {
			if (!line.isEmpty() && !line.startsWith("#")) out.add(line.split("\\|"));
		}
		return out;
	}
}
