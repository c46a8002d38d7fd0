package com.lorlalor.indocapital.fragments.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorlalor.indocapital.App;
import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.socket.MarketInfoThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The SCANNER menu's eight screens against the server replacement's data set (stubs/data): today's
 * quotes come from trades.txt, the daily bars from history.txt (140 days a stock).
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

	@Test
	public void breakHighListsTheStockAboveItsTermsHighestHigh() {
		// ANTA's last 2350 tops its 20-day high 2290; ASTI's 5550 stays under its 5775
		Fragment f = open(0);
		scan(f, R.id.txt_high_or_low, "Break High", R.id.txt_term, "20", R.id.txt_price, "Last");
		assertEquals(Arrays.asList("ANTA"), codes(f));
	}

	@Test
	public void goldenCrossListsTheShortAverageCrossingUpAndAShortNotBelowTheLongNothing() {
		Fragment f = open(1);
		scan(f, R.id.txt_golden_death, "Golden Cross", R.id.txt_short_ma, "20", R.id.txt_long_ma, "60");
		assertEquals(Arrays.asList("SMGS"), codes(f));
		// a short term equal to the long one crosses nothing: the empty reply still closes "Please Wait."
		scan(f, R.id.txt_golden_death, "Golden Cross", R.id.txt_short_ma, "20", R.id.txt_long_ma, "20");
		assertEquals(Collections.emptyList(), codes(f));
	}

	@Test
	public void sharplyRiseListsTheVolumeAboveThePreviousDaysByThePercent() {
		// ADRN 8,124,100 shares today against 3,513,100 yesterday (+131 %); the others traded less than the day before
		Fragment f = open(2);
		scan(f, R.id.txt_volume_percent, "50");
		assertEquals(Arrays.asList("ADRN"), codes(f));
	}

	@Test
	public void gapDownListsTheOpenBelowThePreviousCloseByThePercent() {
		// BATU opened 3340 on 3420 (-2.3 %); TLKN 3830 on 3840 (-0.3 %) is too small a gap
		Fragment f = open(3);
		scan(f, R.id.txt_gap_up_down, "Gap Down", R.id.txt_gap_percent, "1");
		assertEquals(Arrays.asList("BATU"), codes(f));
	}

	@Test
	public void priceAboveListsTheLastAboveItsMovingAverage() {
		Fragment f = open(4);
		scan(f, R.id.txt_price_above_below, "Above MA", R.id.txt_term, "20");
		assertEquals(sorted("ANTA", "ASTI", "BKSA", "SMGS", "UNVI"), sorted(codes(f)));
	}

	@Test
	public void disparityFirstPositionListsLastOverMovingAverageBelowHundred() {
		Fragment f = open(5);
		scan(f, R.id.txt_disparity, "Below 100 (Last < MA)", R.id.txt_term, "20");
		assertEquals(sorted("ADRN", "AGRO", "BATU", "BMRT", "INDM", "TEKN", "TLKN"), sorted(codes(f)));
	}

	@Test
	public void openAtHighListsTheOpenEqualToTheHigh() {
		// TLKN opened 3830 and never traded higher; BKSA opened 11150 and rose to 11275
		Fragment f = open(6);
		scan(f, R.id.txt_high_low, "Open = High");
		assertEquals(sorted("BATU", "INDM", "SMGS", "TEKN", "TLKN"), sorted(codes(f)));
	}

	@Test
	public void ichimokuListsTheLastAboveABearishCloud() {
		Fragment f = open(7);
		scan(f, R.id.txt_cloud, "Last Above Cloud", R.id.txt_put, "Bearish (Span A < Span B)");
		assertEquals(Arrays.asList("ANTA"), codes(f));
	}

	@Test
	public void aTermLongerThanTheHistoryListsNothing() {
		// ANTA has 140 daily bars: a 140-day break high finds it, a 141-day one cannot be computed
		Fragment f = open(0);
		request(f, 140);
		assertEquals(Arrays.asList("ANTA"), codes(f));
		request(f, 141);
		assertEquals(Collections.emptyList(), codes(f));
	}

	@Test
	public void columnChooserAllowsFourColumnsAndHeadersSort() {
		Fragment f = open(6);
		scan(f, R.id.txt_high_low, "Open = Low");
		View root = f.getView();
		root.findViewById(R.id.btn_setting).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("4/4 selected", ((TextView) d.findViewById(R.id.txt_info)).getText().toString());
		ListView options = (ListView) d.findViewById(R.id.lv_option);
		// a fifth column is refused
		option(options, "Open").performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals("4/4 selected", ((TextView) d.findViewById(R.id.txt_info)).getText().toString());
		option(options, "Volume").performClick();
		option(options, "Open").performClick();
		d.findViewById(R.id.ll_option).performClick();
		assertFalse(d.isShowing());
		assertEquals(View.VISIBLE, root.findViewById(R.id.txt_open).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.txt_vol).getVisibility());
		View bksa = row(f, codes(f).indexOf("BKSA"));
		assertEquals("11,150", ((TextView) bksa.findViewById(R.id.txt_open)).getText().toString());
		assertEquals(View.GONE, bksa.findViewById(R.id.txt_vol).getVisibility());

		// the Last header sorts highest first, a second tap lowest first
		root.findViewById(R.id.txt_last).performClick();
		List<String> desc = codes(f);
		assertEquals("BKSA", desc.get(0));
		root.findViewById(R.id.txt_last).performClick();
		List<String> asc = codes(f);
		Collections.reverse(asc);
		assertEquals(desc, asc);
	}

	// ---------------------------------------------------------------- helpers

	/** Logs in and opens the SCANNER menu's child. */
	private static Fragment open(int child) {
		ActMain main = App.login("demo01", "demo123");
		ExpandableListView menu = (ExpandableListView) main.getLeftMenu().getView().findViewById(R.id.lv_menu);
		main.getLeftMenu().onChildClick(menu, null, 3, child, 0);
		return App.shown(main);
	}

	/** Picks the spinner entries (id, text pairs), taps refresh and waits for "Please Wait." to close. */
	private static void scan(Fragment f, Object... picks) {
		for (int i = 0; i < picks.length; i += 2) {
			Spinner spinner = (Spinner) f.getView().findViewById((Integer) picks[i]);
			int pos = -1;
			for (int j = 0; j < spinner.getCount(); j++) {
				if (spinner.getItemAtPosition(j).toString().equals(picks[i + 1])) pos = j;
			}
			assertTrue("no entry " + picks[i + 1], pos >= 0);
			spinner.setSelection(pos);
		}
		f.getView().findViewById(R.id.btn_refresh).performClick();
		waitForReply();
	}

	/** A break-high request with a term no spinner offers, as the screen sends it. */
	private static void request(Fragment f, int term) {
		FragmentBreakHighLow screen = (FragmentBreakHighLow) f;
		screen.showProgressDialog();
		MarketInfoThread.getMarketInfoThread().registerBreakingHighLowPriceScanner(screen, true, term, 4);
		waitForReply();
	}

	private static void waitForReply() {
		final Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof ProgressDialog && wait.isShowing());
		App.waitFor(() -> !wait.isShowing());
	}

	private static ListView list(Fragment f) {
		return (ListView) f.getView().findViewById(R.id.lv_all);
	}

	private static View row(Fragment f, int position) {
		ListView lv = list(f);
		return lv.getAdapter().getView(position, null, lv);
	}

	/** The codes the list shows, top to bottom. */
	private static List<String> codes(Fragment f) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list(f).getAdapter().getCount(); i++) {
			out.add(((TextView) row(f, i).findViewById(R.id.txt_code)).getText().toString());
		}
		return out;
	}

	/** The column chooser's row of an option. */
	private static View option(ListView options, String name) {
		for (int i = 0; i < options.getAdapter().getCount(); i++) {
			View v = options.getAdapter().getView(i, null, options);
			if (((TextView) v.findViewById(R.id.txt_name)).getText().toString().equals(name)) return v;
		}
		throw new AssertionError("no option " + name);
	}

	private static List<String> sorted(String... codes) {
		return sorted(new ArrayList<>(Arrays.asList(codes)));
	}

	private static List<String> sorted(List<String> codes) {
		Collections.sort(codes);
		return codes;
	}
}
