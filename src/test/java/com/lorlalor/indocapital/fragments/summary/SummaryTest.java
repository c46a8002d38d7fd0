/*
 * Robolectric tests that log in, open each screen in the left menu's group 2, make it request data
 * and compare the rows it shows with totals recomputed from the server's own trades and daily
 * bars. Each test opens a screen, triggers its search or refresh, waits until rows are in and the
 * progress dialog has closed, then asserts. Expected values come from trades(), a snapshot of the
 * server's trade list. Rows are rebuilt from the adapter on every read, so each check sees the
 * adapter's latest data.
 */
package com.lorlalor.indocapital.fragments.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlalor.indocapital.App;
import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.models.Broker;
import com.lorlalor.indocapital.models.Stock;
import com.lorlalor.indocapital.socket.MarketInfoThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

	/**
	 * Grouped whole-number format for integer cells, e.g. 1234567 gives "1,234,567"; fractions are
	 * rounded by DecimalFormat's default half-even mode.
	 */
	private final DecimalFormat whole = new DecimalFormat("###,###,###,##0");
	/**
	 * Two-decimal variant for values shown in billions, e.g. 2,346,000,000 / 1e9 gives "2.35".
	 */
	private final DecimalFormat two = new DecimalFormat("###,###,###,##0.00");

	@Test
	public void stockSummaryShowsEachBrokersBuyAndSellOfThePickedStock() throws Exception {
		ActMain main = App.login("demo01", "demo123");
		final FragmentStockSummary f = (FragmentStockSummary) open(main, 0);
		f.btnSearch.performClick();
		pick(Stock.class, R.id.lv_stock, "BKSA");
		// The assertions run only once rows are present and the "Please Wait." dialog is gone.
		App.waitFor(() -> f.mListView.getAdapter().getCount() > 0 && !waiting(f));
		assertEquals("BKSA - Bank Sentosa Tbk", f.txtStockName.getText().toString());

		// Slot 0 holds the value a broker bought and slot 1 the value it sold. A trade of 500
		// shares at 250 adds 125,000 to the buyer's slot 0 and to the seller's slot 1.
		Map<String, long[]> byBroker = new HashMap<>();
		for (String[] t : trades()) {
			if (!t[1].equals("BKSA")) continue;
			long value = Long.parseLong(t[2]) * Long.parseLong(t[3]);
			byBroker.computeIfAbsent(t[4], k -> new long[2])[0] += value;
			byBroker.computeIfAbsent(t[5], k -> new long[2])[1] += value;
		}
		// There is one row per broker that took either side of a trade in the stock.
		assertEquals(byBroker.size(), f.mListView.getAdapter().getCount());
		for (int i = 0; i < f.mListView.getAdapter().getCount(); i++) {
			View row = row(f.mListView, i);
			// Rows are matched by code, not by position, so the screen's sort order does not
			// matter.
			long[] v = byBroker.get(text(row, R.id.txt_code));
			assertEquals(whole.format(v[0]), text(row, R.id.txt_bval));
			assertEquals(whole.format(v[1]), text(row, R.id.txt_sval));
			// Net is buy minus sell and may be negative. Total is buy plus sell.
			assertEquals(whole.format(v[0] - v[1]), text(row, R.id.txt_nval));
			assertEquals(whole.format(v[0] + v[1]), text(row, R.id.txt_tval));
		}
	}

	@Test
	public void stockRankingListsTheDaysStocksFromTheirTrades() throws Exception {
		ActMain main = App.login("demo01", "demo123");
		final FragmentStockRanking f = (FragmentStockRanking) open(main, 1);
		f.btnRefresh.performClick();
		App.waitFor(() -> f.mListView.getAdapter().getCount() > 0 && !waiting(f));

		assertEquals(12, f.mListView.getAdapter().getCount());
		View row = rowOf(f.mListView, "TLKN");
		long volume = 0;
		String last = null;
		// Volume sums every trade of the stock, and last keeps the price of the latest one in list
		// order.
		for (String[] t : trades()) {
			if (t[1].equals("TLKN")) {
				volume += Long.parseLong(t[3]);
				last = t[2];
			}
		}
		assertEquals(whole.format(Long.parseLong(last)), text(row, R.id.txt_last));
		// Change is expected as the last price minus the fixed 3840. The open column must be GONE
		// in ranking rows.
		assertEquals(whole.format(Long.parseLong(last) - 3840), text(row, R.id.txt_chg));
		assertEquals(whole.format(volume), text(row, R.id.txt_vol));
		assertEquals(View.GONE, row.findViewById(R.id.txt_open).getVisibility());
	}

	@Test
	public void brokerRankingShowsEveryBrokersDayValuesInBillions() throws Exception {
		ActMain main = App.login("demo01", "demo123");
		final FragmentBrokerRanking f = (FragmentBrokerRanking) open(main, 2);
		// The ten broker rows exist before any values arrive, so the wait watches two cells until
		// they carry the " B" suffix.
		assertEquals(10, f.mListView.getAdapter().getCount());
		App.waitFor(() -> !waiting(f) && text(rowOf(f.mListView, "GH"), R.id.txt_bval).endsWith(" B")
				&& text(rowOf(f.mListView, "AB"), R.id.txt_sval).endsWith(" B"));

		// Doubles are used because the screen shows billions with two decimals. Net can be
		// negative, e.g. "-1.20 B".
		double buy = 0, sell = 0;
		for (String[] t : trades()) {
			double value = Double.parseDouble(t[2]) * Double.parseDouble(t[3]);
			if (t[4].equals("GH")) buy += value;
			if (t[5].equals("GH")) sell += value;
		}
		View row = rowOf(f.mListView, "GH");
		assertEquals(two.format(buy / 1e9) + " B", text(row, R.id.txt_bval));
		assertEquals(two.format(sell / 1e9) + " B", text(row, R.id.txt_sval));
		assertEquals(two.format((buy - sell) / 1e9) + " B", text(row, R.id.txt_nval));
	}

	@Test
	public void brokerActivityShowsTheStocksThePickedBrokerTraded() throws Exception {
		ActMain main = App.login("demo01", "demo123");
		final FragmentBrokerActivity f = (FragmentBrokerActivity) open(main, 3);
		f.btnSearch.performClick();
		pick(Broker.class, R.id.lv_broker, "GH");
		App.waitFor(() -> f.mListView.getAdapter().getCount() > 0 && !waiting(f));
		assertEquals("GH - Garuda Harbour Securities", f.txtStockName.getText().toString());

		// This map is keyed by stock: slot 0 is what the picked broker bought of it and slot 1
		// what it sold.
		Map<String, long[]> byStock = new HashMap<>();
		for (String[] t : trades()) {
			long value = Long.parseLong(t[2]) * Long.parseLong(t[3]);
			if (t[4].equals("GH")) byStock.computeIfAbsent(t[1], k -> new long[2])[0] += value;
			if (t[5].equals("GH")) byStock.computeIfAbsent(t[1], k -> new long[2])[1] += value;
		}
		assertEquals(byStock.size(), f.mListView.getAdapter().getCount());
		for (int i = 0; i < f.mListView.getAdapter().getCount(); i++) {
			View row = row(f.mListView, i);
			long[] v = byStock.get(text(row, R.id.txt_code));
			assertEquals(whole.format(v[0]), text(row, R.id.txt_bval));
			assertEquals(whole.format(v[1]), text(row, R.id.txt_sval));
		}
	}

	@Test
	public void foreignActivityShowsForeignBuyAndSellInLots() throws Exception {
		ActMain main = App.login("demo01", "demo123");
		final FragmentForeignActivity f = (FragmentForeignActivity) open(main, 4);
		// This screen stays empty until it is refreshed.
		assertEquals(0, f.mListView.getAdapter().getCount());
		f.btnRefresh.performClick();
		App.waitFor(() -> f.mListView.getAdapter().getCount() > 0 && !waiting(f));

		Map<String, long[]> byStock = new HashMap<>();
		for (String[] t : trades()) {
			// Shares, not value, are counted on each side typed "F". A trade with both sides F
			// adds to both slots.
			if (t[6].equals("F")) byStock.computeIfAbsent(t[1], k -> new long[2])[0] += Long.parseLong(t[3]);
			if (t[7].equals("F")) byStock.computeIfAbsent(t[1], k -> new long[2])[1] += Long.parseLong(t[3]);
		}
		assertEquals(byStock.size(), f.mListView.getAdapter().getCount());
		long[] v = byStock.get("BATU");
		View row = rowOf(f.mListView, "BATU");
		// Shares are shown in lots of 100: 12,345 shares gives 123.45, which the whole format
		// shows as "123".
		assertEquals(whole.format(v[0] / 100.0), text(row, R.id.txt_bval));
		assertEquals(whole.format(v[1] / 100.0), text(row, R.id.txt_sval));
		assertEquals(whole.format((v[0] + v[1]) / 100.0), text(row, R.id.txt_tval));
	}

	@Test
	public void historicalPriceShowsTheTradeDayThenTheDailyHistoryNewestFirst() throws Exception {
		ActMain main = App.login("demo01", "demo123");
		final FragmentHistoricalPrice f = (FragmentHistoricalPrice) open(main, 5);
		f.btnSearch.performClick();
		pick(Stock.class, R.id.lv_stock, "BKSA");
		App.waitFor(() -> f.mListView.getAdapter().getCount() > 0 && !waiting(f));

		// These are the stock's daily bars in the server's stored order. The last one is taken as
		// the newest and the first as the oldest.
		List<server.Data.Bar> bars = new ArrayList<>();
		for (server.Data.Bar b : server.MarketServer.data.history) {
			if (b.stock.equals("BKSA")) bars.add(b);
		}
		// One extra row on top holds the current trade day, built from its trades rather than from
		// a stored bar.
		assertEquals(bars.size() + 1, f.mListView.getAdapter().getCount());
		String last = null;
		for (String[] t : trades()) {
			if (t[1].equals("BKSA")) last = t[2];
		}
		View today = row(f.mListView, 0);
		assertEquals(server.MarketServer.data.tradeDate.format(java.time.format.DateTimeFormatter.ofPattern("ddMMyy")),
				text(today, R.id.txt_code));
		assertEquals(whole.format(Long.parseLong(last)), text(today, R.id.txt_last));
		server.Data.Bar friday = bars.get(bars.size() - 1);
		server.Data.Bar before = bars.get(bars.size() - 2);
		View row = row(f.mListView, 1);
		// The stored date is read as year-month-day: substring(8) is the day, 5–7 the month and
		// 2–4 the last two digits of the year. This matches the ddMMyy of the top row.
		assertEquals(friday.date.substring(8) + friday.date.substring(5, 7) + friday.date.substring(2, 4), text(row, R.id.txt_code));
		assertEquals(whole.format(friday.close), text(row, R.id.txt_last));
		// A bar's change is its close minus the previous bar's close, so at least two bars are
		// needed.
		assertEquals(whole.format(friday.close - before.close), text(row, R.id.txt_chg));
		assertEquals(whole.format(friday.volume), text(row, R.id.txt_vol));
		// The oldest bar is at index bars.size() because index 0 is the trade day.
		String first = bars.get(0).date;
		assertEquals(first.substring(8) + first.substring(5, 7) + first.substring(2, 4),
				text(row(f.mListView, bars.size()), R.id.txt_code));
	}

	@Test
	public void aHeaderTapSortsDescendingThenAscending() throws Exception {
		ActMain main = App.login("demo01", "demo123");
		final FragmentStockRanking f = (FragmentStockRanking) open(main, 1);
		f.btnRefresh.performClick();
		App.waitFor(() -> f.mListView.getAdapter().getCount() > 0 && !waiting(f));

		// The first tap sorts descending. The strict check on the two ends ensures the volumes
		// differ, so a sort that does nothing cannot pass.
		f.txtVol.performClick();
		List<Double> down = volumes(f.mListView);
		for (int i = 1; i < down.size(); i++) assertTrue(down.get(i - 1) >= down.get(i));
		assertTrue(down.get(0) > down.get(down.size() - 1));
		f.txtVol.performClick();
		List<Double> up = volumes(f.mListView);
		for (int i = 1; i < up.size(); i++) assertTrue(up.get(i - 1) <= up.get(i));
	}

	@Test
	public void theColumnChooserKeepsOneToFourColumnsAndSetsTheHeaders() throws Exception {
		ActMain main = App.login("demo01", "demo123");
		final FragmentHistoricalPrice f = (FragmentHistoricalPrice) open(main, 5);
		f.btnSetting.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView options = (ListView) dialog.findViewById(R.id.lv_option);
		TextView info = (TextView) dialog.findViewById(R.id.txt_info);
		// The dialog opens with four columns checked, which is the limit.
		assertEquals("4/4 selected", info.getText().toString());

		row(options, 8).performClick(); // Value, a fifth column
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Maximum field exceeded! cannot select more than 4", shadowOf(alert).getMessage().toString());
		// A refused pick only shows an alert; the count does not change.
		assertEquals("4/4 selected", info.getText().toString());

		row(options, 0).performClick(); // Last Price off
		row(options, 1).performClick(); // Price Change off
		row(options, 2).performClick(); // Percent Change off
		assertEquals("1/4 selected", info.getText().toString());
		row(options, 7).performClick(); // Volume, the last one, stays
		assertEquals("Please select at least 1 field", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		row(options, 8).performClick(); // Value on
		assertEquals("2/4 selected", info.getText().toString());

		// The dialog's ll_option view confirms the choice and closes the dialog. The header then
		// shows only the chosen columns.
		dialog.findViewById(R.id.ll_option).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(View.GONE, f.txtLast.getVisibility());
		assertEquals(View.VISIBLE, f.txtVol.getVisibility());
		assertEquals(View.VISIBLE, f.txtVal.getVisibility());
	}

	@Test
	public void aDayWithoutTradesGetsAnEmptyAnswerAndTheWaitCloses() throws Exception {
		ActMain main = App.login("demo01", "demo123");
		final FragmentStockRanking f = (FragmentStockRanking) open(main, 1);
		f.btnRefresh.performClick();
		// A full first load lets the later wait tell a cleared list from one never filled.
		App.waitFor(() -> f.mListView.getAdapter().getCount() > 0 && !waiting(f));

		// the screen's own request, for a day the data set has no trades for
		f.showProgressDialog();
		// The screen itself is registered as the listener, so its empty answer must clear the list
		// and dismiss the progress dialog opened above.
		MarketInfoThread.getMarketInfoThread().registerStockRankingSummary("02/01/2020", f);
		App.waitFor(() -> f.mListView.getAdapter().getCount() == 0 && !waiting(f));
	}

	// ---------------------------------------------------------------- helpers

	private static android.app.Fragment open(ActMain main, int child) {
		// The child index picks the screen within group 2. App.shown returns the fragment now
		// displayed, which must not be null.
		ExpandableListView listView = (ExpandableListView) main.getLeftMenu().getView().findViewById(R.id.lv_menu);
		main.getLeftMenu().onChildClick(listView, null, 2, child, 0);
		android.app.Fragment f = App.shown(main);
		assertNotNull(f);
		return f;
	}

	/** Taps the row of the picker dialog whose item has the code. */
	private static void pick(Class<?> type, int listId, String code) throws Exception {
		// Each item's getCode is called by reflection, so the helper works for Stock and Broker
		// items alike. The first match is clicked with a null view, and no match fails the test.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(listId);
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			Object item = a.getItem(i);
			if (code.equals(type.getMethod("getCode").invoke(item))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no " + code + " in the picker");
	}

	/** True while the screen's "Please Wait." is showing. */
	private static boolean waiting(android.app.Fragment f) {
		// Only the latest dialog is checked.
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof android.app.ProgressDialog && d.isShowing();
	}

	private static View row(ListView list, int i) {
		// With no view to reuse, the adapter builds a fresh row from its current item.
		return list.getAdapter().getView(i, null, list);
	}

	private static View rowOf(ListView list, String code) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			if (code.equals(text(row, R.id.txt_code))) return row;
		}
		throw new AssertionError("no row " + code);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static List<Double> volumes(ListView list) {
		List<Double> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Volumes are read from the items, so the comparison is numeric and not affected by
			// formatting.
			out.add(((com.lorlalor.indocapital.models.PersonalQuote) list.getAdapter().getItem(i)).getVolume());
		}
		return out;
	}

	/**
	 * The day's trades as the server holds them (trades.txt and any order matched since), as
	 * time|stock|price|volume|buyer|seller|buyerType|sellerType.
	 */
	private static List<String[]> trades() {
		List<String[]> out = new ArrayList<>();
		List<server.Data.Trade> trades = server.MarketServer.data.trades;
		// The snapshot is taken while holding the list's monitor. Prices are cast to long, which
		// drops any fraction, e.g. 250.0 gives "250".
		synchronized (trades) {
			for (server.Data.Trade t : trades) {
				out.add(new String[] {t.time, t.stock, String.valueOf((long) t.price), String.valueOf(t.volume),
						t.buyer, t.seller, t.buyerType, t.sellerType});
			}
		}
		return out;
	}
}
