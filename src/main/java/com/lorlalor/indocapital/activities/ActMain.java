/*
 * Hosts the main trading screen: a header showing time, username and the IHSG readings, five
 * trading buttons, and a frame whose content fragment is swapped as the user navigates. Other code
 * pushes live values in through the public setters, and each setter writes to one view. Button
 * taps and back presses go through goToFragment, which replaces the frame's content. Entry to the
 * trading fragments depends on the login flag held by the Information singleton.
 * doLoginTradingMenu re-reads that flag to switch the buttons' icons and enabled state, and asks
 * the left menu to do the same.
 */
package com.lorlalor.indocapital.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.base.SMActivity;
import com.lorlalor.indocapital.fragments.FragmentBuy;
import com.lorlalor.indocapital.fragments.FragmentSell;
import com.lorlalor.indocapital.fragments.orders.FragmentOrders;
import com.lorlalor.indocapital.fragments.orders.FragmentTrades;
import com.lorlalor.indocapital.fragments.portfolio.FragmentPortfolio;
import com.lorlalor.indocapital.fragments.trade.FragmentIconMenu;
import com.lorlalor.indocapital.socket.Information;

public class ActMain extends SMActivity implements View.OnClickListener {
	@BindView(R.id.btn_left)ImageView btnLeft;
	@BindView(R.id.txt_time)TextView txtTime;
	@BindView(R.id.txt_username)TextView txtUsername;

	@BindView(R.id.btn_buy)Button btnBuy;
	@BindView(R.id.btn_sell)Button btnSell;
	@BindView(R.id.btn_order)Button btnOrder;
	@BindView(R.id.btn_trade)Button btnTrade;
	@BindView(R.id.btn_portfolio)Button btnPortfolio;

	/**
	 * These views are looked up by hand in onCreate rather than bound, so ActMain_ViewBinding
	 * neither sets nor clears them; every setIhsg setter needs onCreate to have run first.
	 */
	private TextView txtIhsgValue, txtIhsgLast, txtIhsgChg, txtIhsgChgPersen, txtIhsgOpen, txtIhsgPrev, txtIhsgLow, txtIhsgHigh, txtIhsgFreq;
	private ImageView imgIhsgDirection;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Binding must follow setContentView, because the binder searches the inflated layout and
		// throws if a required view is missing.
		ButterKnife.bind(this);
		txtIhsgValue = (TextView) findViewById(R.id.txt_ihsg_value);
		txtIhsgLast = (TextView) findViewById(R.id.txt_ihsg_last);
		txtIhsgChg = (TextView) findViewById(R.id.txt_ihsg_chg);
		txtIhsgChgPersen = (TextView) findViewById(R.id.txt_ihsg_chg_persen);
		txtIhsgOpen = (TextView) findViewById(R.id.txt_ihsg_open);
		txtIhsgPrev = (TextView) findViewById(R.id.txt_ihsg_prev);
		txtIhsgLow = (TextView) findViewById(R.id.txt_ihsg_low);
		txtIhsgHigh = (TextView) findViewById(R.id.txt_ihsg_high);
		txtIhsgFreq = (TextView) findViewById(R.id.txt_ihsg_freq);
		imgIhsgDirection = (ImageView) findViewById(R.id.img_ihsg_direction);

		btnLeft.setOnClickListener(this);
		btnBuy.setOnClickListener(this);
		btnSell.setOnClickListener(this);
		btnOrder.setOnClickListener(this);
		btnTrade.setOnClickListener(this);
		btnPortfolio.setOnClickListener(this);

		// Only this first screen is added; later navigation uses replace, which removes whatever
		// the frame held, so the frame shows one content fragment at a time.
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.add(R.id.frame_main, new FragmentIconMenu()).commit();
	}

	public void setTime(String data) {
		txtTime.setText(data);
	}

	public void setTimeTextColor(int color) {
		txtTime.setTextColor(color);
	}

	/**
	 * Each of these setters writes text and colour to one view together; because they update
	 * views, they must be called on the UI thread.
	 */
	public void setIhsgValue(String data, int color) {
		txtIhsgValue.setText(data);
		txtIhsgValue.setTextColor(color);
	}

	public void setIhsgLast(String data, int color) {
		txtIhsgLast.setText(data);
		txtIhsgLast.setTextColor(color);
	}

	public void setIhsgChg(String data, int color) {
		txtIhsgChg.setText(data);
		txtIhsgChg.setTextColor(color);
	}

	public void setIhsgChgPersen(String data, int color) {
		txtIhsgChgPersen.setText(data);
		txtIhsgChgPersen.setTextColor(color);
	}

	public void setIhsgOpen(String data, int color) {
		txtIhsgOpen.setText(data);
		txtIhsgOpen.setTextColor(color);
	}

	public void setIhsgPrev(String data, int color) {
		txtIhsgPrev.setText(data);
		txtIhsgPrev.setTextColor(color);
	}

	public void setIhsgLow(String data, int color) {
		txtIhsgLow.setText(data);
		txtIhsgLow.setTextColor(color);
	}

	public void setIhsgHigh(String data, int color) {
		txtIhsgHigh.setText(data);
		txtIhsgHigh.setTextColor(color);
	}

	public void setIhsgFreq(String data, int color) {
		txtIhsgFreq.setText(data);
		txtIhsgFreq.setTextColor(color);
	}

	/**
	 * direction is a drawable resource id, not a flag; it is passed straight to setImageResource.
	 */
	public void setIhsgImgDirection(int direction) {
		imgIhsgDirection.setImageResource(direction);
	}

	public void setUsername(String data) {
		txtUsername.setText(data);
	}

	public void setUsernameTextColor(int color) {
		txtUsername.setTextColor(color);
	}

	/**
	 * Each trading button checks the login flag again at click time, so a tap is refused with a
	 * toast whenever Information reports no trading login, whatever the button's enabled state.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_left:
				// toggle is inherited from SMActivity.
				toggle();
				break;

			case R.id.btn_buy:
				if (Information.getInformation().isLoginTrading()) goToFragment(new FragmentBuy());
				else Toast.makeText(this, "Please Login Trading.", Toast.LENGTH_SHORT).show();
				break;

			case R.id.btn_sell:
				if (Information.getInformation().isLoginTrading()) goToFragment(new FragmentSell());
				else Toast.makeText(this, "Please Login Trading.", Toast.LENGTH_SHORT).show();
				break;

			case R.id.btn_order:
				if (Information.getInformation().isLoginTrading()) goToFragment(new FragmentOrders());
				else Toast.makeText(this, "Please Login Trading.", Toast.LENGTH_SHORT).show();
				break;

			case R.id.btn_trade:
				if (Information.getInformation().isLoginTrading()) goToFragment(new FragmentTrades());
				else Toast.makeText(this, "Please Login Trading.", Toast.LENGTH_SHORT).show();
				break;

			case R.id.btn_portfolio:
				if (Information.getInformation().isLoginTrading()) goToFragment(new FragmentPortfolio());
				else Toast.makeText(this, "Please Login Trading.", Toast.LENGTH_SHORT).show();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// When the back stack has entries, one is popped. Otherwise the pop finds nothing to
		// remove and the icon menu is put back in the frame, so Back never leaves the activity
		// through this method.
		if (mFragmentManager.getBackStackEntryCount() > 0) closeFragment();
		else {
			closeFragment();
			goToFragment(new FragmentIconMenu());
		}
	}

	/**
	 * Uses replace without addToBackStack, so these transitions add no back-stack entries; a null
	 * fragment is ignored.
	 */
	private void goToFragment(Fragment fragment) {
		if (fragment != null) {
			mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
			mFragmentTransaction.replace(R.id.frame_main, fragment).commit();
		}
	}

	/**
	 * finish alone would leave the process running; System.exit(0) then ends the whole process.
	 */
	protected void closeActivity() {
		finish();
		System.exit(0);
	}

	protected void closeFragment() {
		getFragmentManager().popBackStack();
	}

	/**
	 * Reads the login flag from Information and gives all five trading buttons the matching icon
	 * set and enabled state, then has mFragmentLeftMenu refresh as well. Any exception is
	 * swallowed, so if the left-menu call throws, the buttons are already updated and the caller
	 * is not told.
	 */
	public void doLoginTradingMenu() {
		try {
			if (Information.getInformation().isLoginTrading()) {
				btnBuy.setBackgroundResource(R.drawable.ic_buy);
				btnSell.setBackgroundResource(R.drawable.ic_sell);
				btnOrder.setBackgroundResource(R.drawable.ic_orderlist);
				btnTrade.setBackgroundResource(R.drawable.ic_tradelist);
				btnPortfolio.setBackgroundResource(R.drawable.ic_portfolio);

				btnBuy.setEnabled(true);
				btnSell.setEnabled(true);
				btnOrder.setEnabled(true);
				btnTrade.setEnabled(true);
				btnPortfolio.setEnabled(true);

				mFragmentLeftMenu.doLoginTradingMenu();
			} else {
				btnBuy.setBackgroundResource(R.drawable.ic_buy_disable);
				btnSell.setBackgroundResource(R.drawable.ic_sell_disable);
				btnOrder.setBackgroundResource(R.drawable.ic_orderlist_disable);
				btnTrade.setBackgroundResource(R.drawable.ic_tradelist_disable);
				btnPortfolio.setBackgroundResource(R.drawable.ic_portfolio_disable);

				btnBuy.setEnabled(false);
				btnSell.setEnabled(false);
				btnOrder.setEnabled(false);
				btnTrade.setEnabled(false);
				btnPortfolio.setEnabled(false);

				mFragmentLeftMenu.doLoginTradingMenu();
			}
		} catch (Exception e) {}
	}
}
