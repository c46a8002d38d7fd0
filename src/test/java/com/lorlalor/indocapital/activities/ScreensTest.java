/*
 * Drives ActMain through the App helper and checks each result with assertShows, which reads
 * frame_main after App.shown idles the main looper. The grid test logs in once, then builds and
 * destroys a fresh ActMain for each icon. The menu test logs in, adds trading login, and walks
 * MENU group by group and child by child. It then presses the five bottom buttons and finally
 * checks reopening a screen and the menu after trading logout.
 */
package com.lorlalor.indocapital.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.lorlalor.indocapital.App;
import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.dialogs.DialogLoginTrading;
import com.lorlalor.indocapital.fragments.FragmentBuy;
import com.lorlalor.indocapital.fragments.FragmentSell;
import com.lorlalor.indocapital.fragments.about.FragmentAbout;
import com.lorlalor.indocapital.fragments.account.FragmentChangePassword;
import com.lorlalor.indocapital.fragments.account.FragmentChangePin;
import com.lorlalor.indocapital.fragments.account.FragmentFundWithdrawal;
import com.lorlalor.indocapital.fragments.information.FragmentCharts;
import com.lorlalor.indocapital.fragments.information.FragmentCompanyProfile;
import com.lorlalor.indocapital.fragments.information.FragmentForex;
import com.lorlalor.indocapital.fragments.information.FragmentIndexCommodity;
import com.lorlalor.indocapital.fragments.information.FragmentJCICharts;
import com.lorlalor.indocapital.fragments.information.FragmentNews;
import com.lorlalor.indocapital.fragments.information.FragmentResearch;
import com.lorlalor.indocapital.fragments.orders.FragmentOrders;
import com.lorlalor.indocapital.fragments.orders.FragmentTrades;
import com.lorlalor.indocapital.fragments.portfolio.FragmentPortfolio;
import com.lorlalor.indocapital.fragments.scanner.FragmentBreakHighLow;
import com.lorlalor.indocapital.fragments.scanner.FragmentDisparity;
import com.lorlalor.indocapital.fragments.scanner.FragmentGapGoingUpDown;
import com.lorlalor.indocapital.fragments.scanner.FragmentGoldenDeathCross;
import com.lorlalor.indocapital.fragments.scanner.FragmentIchimoku;
import com.lorlalor.indocapital.fragments.scanner.FragmentOpenHighLow;
import com.lorlalor.indocapital.fragments.scanner.FragmentPriceAboveBelow;
import com.lorlalor.indocapital.fragments.scanner.FragmentSharplyRiseByVolume;
import com.lorlalor.indocapital.fragments.summary.FragmentBrokerActivity;
import com.lorlalor.indocapital.fragments.summary.FragmentBrokerRanking;
import com.lorlalor.indocapital.fragments.summary.FragmentForeignActivity;
import com.lorlalor.indocapital.fragments.summary.FragmentHistoricalPrice;
import com.lorlalor.indocapital.fragments.summary.FragmentStockRanking;
import com.lorlalor.indocapital.fragments.summary.FragmentStockSummary;
import com.lorlalor.indocapital.fragments.trade.FragmentAllQuote;
import com.lorlalor.indocapital.fragments.trade.FragmentBrokerQuote;
import com.lorlalor.indocapital.fragments.trade.FragmentCalculator;
import com.lorlalor.indocapital.fragments.trade.FragmentCompleteBook;
import com.lorlalor.indocapital.fragments.trade.FragmentLiveTrade;
import com.lorlalor.indocapital.fragments.trade.FragmentPersonalQuote;
import com.lorlalor.indocapital.fragments.trade.FragmentRegionalIndices;
import com.lorlalor.indocapital.fragments.trade.FragmentStockWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Every screen that the home grid, the left menu and ActMain's buttons open shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Indexed by grid position 0 to 11. Each null marks a position that opens no fragment and is
	 * handled by its index in the grid test: 3 asks for the trading PIN, 8 opens the chart page,
	 * and 11 asks to log out.
	 */
	private static final Class<?>[] ICONS = {FragmentLiveTrade.class, FragmentCompleteBook.class,
			FragmentPersonalQuote.class, null, FragmentBrokerRanking.class, FragmentBrokerActivity.class,
			FragmentStockRanking.class, FragmentStockSummary.class, null, FragmentCalculator.class,
			FragmentChangePassword.class, null};

	/** The left menu's screens by group while logged in to trading; ABOUT is group 7 then. */
	private static final Class<?>[][] MENU = {
			{},
			{FragmentLiveTrade.class, FragmentCompleteBook.class, FragmentPersonalQuote.class, FragmentAllQuote.class,
					FragmentBrokerQuote.class, FragmentRegionalIndices.class, FragmentStockWatch.class},
			{FragmentStockSummary.class, FragmentStockRanking.class, FragmentBrokerRanking.class,
					FragmentBrokerActivity.class, FragmentForeignActivity.class, FragmentHistoricalPrice.class},
			{FragmentBreakHighLow.class, FragmentGoldenDeathCross.class, FragmentSharplyRiseByVolume.class,
					FragmentGapGoingUpDown.class, FragmentPriceAboveBelow.class, FragmentDisparity.class,
					FragmentOpenHighLow.class, FragmentIchimoku.class},
			{FragmentPortfolio.class, null, FragmentChangePassword.class, FragmentChangePin.class,
					FragmentFundWithdrawal.class},
			{FragmentBuy.class, FragmentSell.class, FragmentOrders.class, FragmentTrades.class, FragmentPortfolio.class},
			{FragmentCharts.class, FragmentJCICharts.class, FragmentNews.class, FragmentResearch.class,
					FragmentCompanyProfile.class, FragmentForex.class, FragmentIndexCommodity.class},
			{FragmentAbout.class}};

	/**
	 * Checks both the fragment class and that its view exists, so a fragment added without an
	 * inflated layout fails. An empty frame fails with a NullPointerException at getClass.
	 */
	private static void assertShows(ActMain main, Class<?> screen) {
		Fragment shown = App.shown(main);
		assertEquals(screen, shown.getClass());
		assertNotNull(shown.getView());
	}

	/**
	 * The list passed to onChildClick; the tests call the left menu's click handler directly
	 * instead of touching rows.
	 */
	private static ExpandableListView menu(ActMain main) {
		return (ExpandableListView) main.getLeftMenu().getView().findViewById(R.id.lv_menu);
	}

	@Test
	public void eachGridIconOpensItsScreen() {
		// A single login sets up the session state that every later ActMain in the loop relies on.
		App.login("demo01", "demo123");
		for (int i = 0; i < ICONS.length; i++) {
			// A fresh activity per icon keeps a dialog, started activity or fragment from the
			// previous click from affecting this one. It is destroyed at the end of each pass.
			ActivityController<ActMain> home = Robolectric.buildActivity(ActMain.class).setup();
			ActMain main = home.get();
			((GridView) main.findViewById(R.id.grid_view)).performItemClick(null, i, i);
			if (ICONS[i] != null) {
				assertShows(main, ICONS[i]);
			} else if (i == 3) {
				assertTrue(ShadowDialog.getLatestDialog() instanceof DialogLoginTrading);
			} else if (i == 8) {
				// Index 8 starts a separate activity. It is built from the recorded intent, and
				// its WebView must have loaded the trading_view_url string resource.
				Intent chart = shadowOf(main).getNextStartedActivity();
				ActTradingView page = Robolectric.buildActivity(ActTradingView.class, chart).setup().get();
				WebView web = (WebView) page.findViewById(R.id.web_view);
				assertEquals(page.getString(R.string.trading_view_url), shadowOf(web).getLastLoadedUrl());
			} else {
				// The remaining null, index 11, must show a confirmation titled exactly "Logout?".
				AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
				assertEquals("Logout?", shadowOf(ask).getTitle().toString());
			}
			home.pause().stop().destroy();
		}
	}

	@Test
	public void eachMenuLabelOpensItsScreenAndAScreenLeftCanBeOpenedAgain() {
		ActMain main = App.login("demo01", "demo123");
		// Trading login comes first because MENU's group order holds only while logged in to
		// trading. The loop starts at group 1 since group 0 lists nothing.
		App.loginTrading(main, "123456");
		for (int group = 1; group < MENU.length; group++) {
			for (int child = 0; child < MENU[group].length; child++) {
				// The null is group 4 child 1, the trading logout; clicking it here would change
				// the menu for the rest of the walk, so it is left to the end of the test.
				if (MENU[group][child] == null) continue;
				main.getLeftMenu().onChildClick(menu(main), null, group, child, 0);
				assertShows(main, MENU[group][child]);
			}
		}
		for (Class<?> button : new Class<?>[] {FragmentBuy.class, FragmentSell.class, FragmentOrders.class,
				FragmentTrades.class, FragmentPortfolio.class}) {
			// Maps each expected fragment to its button id; any class matched by none of the
			// checks falls through to btn_portfolio.
			int id = button == FragmentBuy.class ? R.id.btn_buy : button == FragmentSell.class ? R.id.btn_sell
					: button == FragmentOrders.class ? R.id.btn_order : button == FragmentTrades.class ? R.id.btn_trade
					: R.id.btn_portfolio;
			main.findViewById(id).performClick();
			assertShows(main, button);
		}

		// a screen the menu opened, then left, opens again from the menu
		main.getLeftMenu().onChildClick(menu(main), null, 5, 4, 0);
		main.findViewById(R.id.btn_buy).performClick();
		assertShows(main, FragmentBuy.class);
		// Group 5 child 4 is FragmentPortfolio in MENU. After Buy replaced it, the same menu entry
		// must bring Portfolio back rather than leave Buy showing.
		main.getLeftMenu().onChildClick(menu(main), null, 5, 4, 0);
		assertShows(main, FragmentPortfolio.class);

		// logged out of trading, ABOUT is group 5
		main.getLeftMenu().onChildClick(menu(main), null, 4, 1, 0);
		// No wait runs between the logout click and this one, so the test needs the logout click
		// itself to have rebuilt the menu.
		main.getLeftMenu().onChildClick(menu(main), null, 5, 0, 0);
		assertShows(main, FragmentAbout.class);
	}
}
