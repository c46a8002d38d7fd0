/*
 * Robolectric tests for the INFORMATION menu's screens and the About screen. Each test logs in as
 * demo01, opens a menu child through open, and compares the screen with MarketServer.data read
 * directly in the test. Chart tests read the first series of the StockChartView through its point
 * adapter. They count as candles only the points with a non-zero price, so the count alone shows
 * whether points from an earlier stock remain. News and research tests select the expected rows
 * from MarketServer.data.news by source and trade date. They also pass hand-written packets to
 * processNewsPacket to check how entries are split and skipped. Replies arrive asynchronously, so
 * most checks first wait with App.waitFor for the expected state.
 */
package com.lorlalor.indocapital.fragments.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlalor.indocapital.App;
import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.fragments.about.FragmentAbout;
import com.lorlalor.indocapital.models.Stock;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.stockchart.StockChartView;
import org.stockchart.series.Series;
import org.stockchart.series.points.StockPoint;

import java.util.ArrayList;
import java.util.List;

import server.Data;
import server.MarketServer;

@RunWith(RobolectricTestRunner.class)
public class InformationTest {

	/**
	 * Left-menu group index of INFORMATION, used when the menu is in its out-of-trading layout.
	 */
	private static final int INFORMATION = 6;

	@Test
	public void chartsDrawsThePickedStocksLastSixMonthsAsCandles() {
		ActMain main = App.login("demo01", "demo123");
		open(main, INFORMATION, 0);
		pickStock(main, R.id.btn_search, "AGRO");
		List<Data.Bar> bars = bars("AGRO");
		final Series.IPointAdapter points = points(main);
		// The chart is filled asynchronously. The wait ends once the last point's close equals the
		// stock's newest bar, meaning the reply has been drawn.
		App.waitFor(() -> close(points, points.getPointCount() - 1) == bars.get(bars.size() - 1).close);

		// The Charts screen labels the stock as "CODE - name", unlike the JCI screen below, which
		// shows the name alone.
		assertEquals("AGRO - Agro Lestari Tbk", text(main, R.id.txt_stock_name));
		assertEquals(100, points.getPointCount());
		assertEquals(100, candles(points));
		// The default six-month window is 100 points, all of them candles. With n bars in AGRO's
		// list, the first point is bar n - 100.
		assertEquals(bars.get(bars.size() - 100).close, close(points, 0), 0);
	}

	@Test
	public void eachButtonSetsTheChartsWindowAndAShorterHistoryLeavesNoOldCandles() {
		ActMain main = App.login("demo01", "demo123");
		open(main, INFORMATION, 0);
		pickStock(main, R.id.btn_search, "AGRO");
		final List<Data.Bar> agro = bars("AGRO");
		final Series.IPointAdapter points = points(main);
		// Waits for the full six-month window before the buttons change it.
		App.waitFor(() -> candles(points) == 100);

		main.findViewById(R.id.btn_1_year).performClick();
		// One year is 200 points, and its first point is AGRO's 200th bar from the end.
		assertEquals(200, points.getPointCount());
		assertEquals(agro.get(agro.size() - 200).close, close(points, 0), 0);
		main.findViewById(R.id.btn_3_years).performClick();
		assertEquals(600, candles(points));
		// Three years shows 600 candles, and the first point is AGRO's oldest bar.
		assertEquals(agro.get(0).close, close(points, 0), 0);
		// The selected period button is drawn in blue.
		assertEquals(main.getResources().getColor(R.color.blue), ((Button) main.findViewById(R.id.btn_3_years)).getCurrentTextColor());

		// BKSA has 140 days: the 3-year window shows those alone, with nothing of AGRO's
		final List<Data.Bar> bksa = bars("BKSA");
		pickStock(main, R.id.btn_search, "BKSA");
		// Same completion test as above, now against BKSA's newest bar.
		App.waitFor(() -> close(points, points.getPointCount() - 1) == bksa.get(bksa.size() - 1).close);
		// The point count equals BKSA's bar count, so the series was rebuilt to the shorter length
		// rather than keeping AGRO's 600 slots.
		assertEquals(bksa.size(), points.getPointCount());
		assertEquals(bksa.size(), candles(points));

		main.findViewById(R.id.btn_6_months).performClick();
		// Six months again gives 100 of BKSA's bars.
		assertEquals(100, candles(points));
	}

	@Test
	public void jciChartsShowsThePickedStockAndTheChosenPeriod() {
		ActMain main = App.login("demo01", "demo123");
		open(main, INFORMATION, 1);
		pickStock(main, R.id.btn_search, "TLKN");
		// The JCI screen shows the name without the code prefix used by the Charts screen.
		assertEquals("Telekomunikasi Nusantara Tbk", text(main, R.id.txt_stock_name));

		main.findViewById(R.id.btn_1_year).performClick();
		int blue = main.getResources().getColor(R.color.blue);
		int white = main.getResources().getColor(android.R.color.white);
		// Only the pressed period button is blue; the other two are white.
		assertEquals(blue, ((Button) main.findViewById(R.id.btn_1_year)).getCurrentTextColor());
		assertEquals(white, ((Button) main.findViewById(R.id.btn_6_months)).getCurrentTextColor());
		assertEquals(white, ((Button) main.findViewById(R.id.btn_3_years)).getCurrentTextColor());
	}

	@Test
	public void newsListsTheTitlesOfTheDay() {
		ActMain main = App.login("demo01", "demo123");
		open(main, INFORMATION, 2);
		List<String> titles = titles("OUTSOURCE_NEWS");
		ListView list = (ListView) main.findViewById(R.id.lv_news);
		App.waitFor(() -> list.getAdapter().getCount() == titles.size());
		// The trade date has 3 OUTSOURCE_NEWS items; each row shows them in data-set order.
		assertEquals(3, titles.size());
		for (int i = 0; i < titles.size(); i++) {
			assertEquals(titles.get(i), row(list, i));
		}

		// a tapped row opens its link
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The opened address is the item's relative link with a fixed host prefixed. The loop
		// asserts only for the item whose title is the tapped one.
		for (Data.News n : MarketServer.data.news) {
			if (n.title.equals(titles.get(1))) assertEquals("http://trade.broker.example" + n.link, opened.getDataString());
		}
	}

	@Test
	public void researchReadsTheTitleFromItsOwnField() {
		ActMain main = App.login("demo01", "demo123");
		open(main, INFORMATION, 3);
		List<String> titles = titles("RESEARCH_NEWS");
		ListView list = (ListView) main.findViewById(R.id.lv_news);
		App.waitFor(() -> list.getAdapter().getCount() == titles.size());
		// Research rows come from RESEARCH_NEWS, 2 items on the trade date, in data-set order.
		assertEquals(2, titles.size());
		assertEquals(titles.get(0), row(list, 0));
		assertEquals(titles.get(1), row(list, 1));
	}

	@Test
	public void aDateWithoutNewsEmptiesTheListAndASkippedEntryShiftsNoRow() {
		ActMain main = App.login("demo01", "demo123");
		open(main, INFORMATION, 2);
		final FragmentNews news = (FragmentNews) App.shown(main);
		final ListView list = (ListView) main.findViewById(R.id.lv_news);
		// Waits for the first load of 3 rows, so the empty reply below is seen as a change.
		App.waitFor(() -> list.getAdapter().getCount() == 3);

		// a Sunday of the data set: the server answers _data=''
		MarketInfoThread.getMarketInfoThread().registerNews(news, "OUTSOURCE_NEWS", "29/06/2025");
		// An empty reply clears the list rather than leaving the previous day's rows.
		App.waitFor(() -> list.getAdapter().getCount() == 0);

		// an entry too short to read, then a good one: the good one is the first row
		news.processNewsPacket("<news _data='x|BKSA#Bank Sentosa opens a branch#20250630#/news/b.html' />");
		App.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Bank Sentosa opens a branch", row(list, 0));

		open(main, INFORMATION, 3);
		final FragmentResearch research = (FragmentResearch) App.shown(main);
		final ListView researchList = (ListView) main.findViewById(R.id.lv_news);
		App.waitFor(() -> researchList.getAdapter().getCount() == 2);
		// The 3-field research entry is skipped. In a 4-field research entry the title is the
		// third field, after code and date.
		research.processNewsPacket("<news _data='ASTI#20250630#three fields|SMGS#20250630#Semen Gresindo: hold#/research/s.pdf' />");
		App.waitFor(() -> researchList.getAdapter().getCount() == 1);
		assertEquals("Semen Gresindo: hold", row(researchList, 0));
	}

	@Test
	public void companyProfileShowsThePickedStockAndLoadsItsPage() {
		ActMain main = App.login("demo01", "demo123");
		open(main, INFORMATION, 4);
		WebView web = (WebView) main.findViewById(R.id.webview);
		// Before any stock is picked the web view holds its default page.
		assertEquals("https://www.google.com/", shadowOf(web).getLastLoadedUrl());

		pickStock(main, R.id.btn_search, "ASTI");
		assertEquals("Astina Internasional Tbk", text(main, R.id.txt_stock_name));

		// Ratio and Profile switch between the web view and the ratio panel; each hides the other.
		main.findViewById(R.id.btn_ratio).performClick();
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_ratio).getVisibility());
		main.findViewById(R.id.btn_profile).performClick();
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_ratio).getVisibility());
	}

	@Test
	public void forexKeepsItsRows() {
		ActMain main = App.login("demo01", "demo123");
		open(main, INFORMATION, 5);
		ListView list = (ListView) main.findViewById(R.id.lv_forex);
		// The 32 rows include the "Base On" section headings, at rows 0 and 20, as rows of the
		// same adapter.
		assertEquals(32, list.getAdapter().getCount());
		assertEquals("Base On :[IDR]", textIn(list, 0, R.id.txt_title));
		assertEquals("AUD-IDR", textIn(list, 1, R.id.txt_name));
		assertEquals("10,022.70", textIn(list, 1, R.id.txt_value));
		assertEquals("2015-07-03", textIn(list, 1, R.id.txt_date));
		assertEquals("Base On :[USD]", textIn(list, 20, R.id.txt_title));
	}

	@Test
	public void indexAndCommodityKeepTheirRows() {
		ActMain main = App.login("demo01", "demo123");
		open(main, INFORMATION, 6);
		ListView index = (ListView) main.findViewById(R.id.lv_index);
		ListView commodity = (ListView) main.findViewById(R.id.lv_commodity);
		// 20 index rows, with the region headings at rows 0 and 13 counted among them.
		assertEquals(20, index.getAdapter().getCount());
		assertEquals("ASIA", textIn(index, 0, R.id.txt_title));
		assertEquals("HSI.FUT", textIn(index, 1, R.id.txt_name));
		assertEquals("-0.57%", textIn(index, 1, R.id.txt_chgpercent));
		assertEquals("USA & EURO", textIn(index, 13, R.id.txt_title));
		assertEquals(4, commodity.getAdapter().getCount());
		assertEquals("RPMAS", textIn(commodity, 0, R.id.txt_code));
		assertEquals("471,951.03", textIn(commodity, 0, R.id.txt_value));
	}

	@Test
	public void aboutIsGroupFiveOutOfTradingAndGroupSevenInIt() {
		// Turning trading off before the login gives the out-of-trading menu, where About is group
		// 5.
		Information.getInformation().setLoginTrading(false);
		ActMain main = App.login("demo01", "demo123");
		try {
			open(main, 5, 0);
			assertTrue(App.shown(main) instanceof FragmentAbout);
			assertEquals("Sample text.", text(main, R.id.txt_about));
			assertEquals("Sample text.", text(main, R.id.txt_contact));

			open(main, INFORMATION, 5);
			main.onBackPressed();
			App.shown(main);
			App.loginTrading(main, "123456");
			// After the trading login the same About screen sits at group 7.
			open(main, 7, 0);
			assertTrue(App.shown(main) instanceof FragmentAbout);
		} finally {
			// Leaves the trading flag off for whatever runs next in this process.
			Information.getInformation().setLoginTrading(false);
		}
	}

	// ------------------------------------------------------------------ helpers

	private static void open(ActMain main, int group, int child) {
		ExpandableListView listView = (ExpandableListView) main.getLeftMenu().getView().findViewById(R.id.lv_menu);
		// Passes no view and id 0; the group and child indexes choose the screen.
		main.getLeftMenu().onChildClick(listView, null, group, child, 0);
		App.shown(main);
	}

	/** Taps the screen's search button and the stock's row in the stock picker. */
	private static void pickStock(ActMain main, int searchButton, String code) {
		// The picker is opened by the screen's own search button and is the newest dialog.
		main.findViewById(searchButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.lv_stock);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((Stock) adapter.getItem(i)).getCode().equals(code)) {
				// Clicks with the row view the adapter builds for that position, then lets the
				// screen show the picked stock.
				list.performItemClick(adapter.getView(i, null, list), i, i);
				App.shown(main);
				return;
			}
		}
		// A code missing from the picker fails here with its name, not later as a cast or null
		// error.
		throw new AssertionError("no " + code + " in the stock picker");
	}

	private static Series.IPointAdapter points(ActMain main) {
		// The stock data is the first series of the chart; the adapter gives its points in drawing
		// order.
		return ((StockChartView) main.findViewById(R.id.chart_view)).getSeries().get(0).getPointAdapter();
	}

	private static double close(Series.IPointAdapter points, int i) {
		return ((StockPoint) points.getPointAt(i)).getClose();
	}

	/** The points that hold a candle (a point with no data has every price 0). */
	private static int candles(Series.IPointAdapter points) {
		int n = 0;
		for (int i = 0; i < points.getPointCount(); i++) {
			StockPoint p = (StockPoint) points.getPointAt(i);
			// A point counts as a candle when any of its four prices is non-zero.
			if (p.getOpen() != 0 || p.getHigh() != 0 || p.getLow() != 0 || p.getClose() != 0) {
				n++;
			}
		}
		return n;
	}

	private static List<Data.Bar> bars(String code) {
		List<Data.Bar> out = new ArrayList<>();
		// Keeps the data set's order. The chart tests treat it as oldest first, matching the last
		// element with the last point.
		for (Data.Bar b : MarketServer.data.history) {
			if (b.stock.equals(code)) {
				out.add(b);
			}
		}
		return out;
	}

	/** The titles of the source's items of the data set's trade date (the day the app asks for). */
	private static List<String> titles(String source) {
		List<String> out = new ArrayList<>();
		for (Data.News n : MarketServer.data.news) {
			// The trade date is compared as text with the item's date field, so both must be
			// written the same way.
			if (n.source.equals(source) && n.date.equals(MarketServer.data.tradeDate.toString())) {
				out.add(n.title);
			}
		}
		return out;
	}

	private static String row(ListView list, int position) {
		return textIn(list, position, R.id.txt_title);
	}

	private static String textIn(ListView list, int position, int id) {
		// Builds a fresh row for the position through the adapter, so rows outside the visible
		// part of the list can be read too.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String text(ActMain main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
