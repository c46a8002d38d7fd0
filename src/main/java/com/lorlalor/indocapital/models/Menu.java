/*
 * Builds the side-menu tree: each Menu is a named entry with a drawable icon, an optional list of
 * child entries and an enabled flag. MAIN_MENUS assembles the top level and calls the other static
 * builders for each group's children. Every builder returns a new ArrayList on each call.
 * MAIN_MENUS and ACCOUNT_MENU read the trading login state from Information at call time, so the
 * tree has to be rebuilt after a login or logout before it reflects the change.
 */
package com.lorlalor.indocapital.models;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.socket.Information;

import java.util.ArrayList;
import java.util.List;

public class Menu extends BaseModel {

	/**
	 * icon holds an R.drawable resource id; every child entry built here uses ic_launcher.
	 */
	private int icon;
	private String name;
	/**
	 * childs stays null for entries built with the two-argument constructor, so a leaf such as
	 * LOGIN TRADING has null here, not an empty list.
	 */
	private List<Menu> childs;
	/**
	 * Every entry starts enabled, and none of these builders turns one off.
	 */
	private boolean enabled = true;
	
	public Menu(int icon, String name) {
		super();
		this.icon = icon;
		this.name = name;
	}
	
	public Menu(int icon, String name, List<Menu> childs) {
		super();
		this.icon = icon;
		this.name = name;
		this.childs = childs;
	}
	
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public List<Menu> getChilds() {
		return childs;
	}

	public void setChilds(List<Menu> childs) {
		this.childs = childs;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Logged in, this gives eight groups: LOGIN TRADING, MARKET INFO, SUMMARY, SCANNER, ACCOUNT,
	 * ORDERS, INFORMATION, ABOUT. Logged out, it gives seven, with ABOUT before INFORMATION and no
	 * ORDERS.
	 */
	public static List<Menu> MAIN_MENUS()
	{
		List<Menu> lists = new ArrayList<>();
		// The login entry has no children, unlike every other top-level group.
		lists.add(new Menu(R.drawable.ic_slider_login_trading, "LOGIN TRADING"));
		lists.add(new Menu(R.drawable.ic_slider_market_info, "MARKET INFO", TRADE_MENU()));
		lists.add(new Menu(R.drawable.ic_slider_summary, "SUMMARY", SUMMARY_MENU()));
		lists.add(new Menu(R.drawable.ic_slider_scanner, "SCANNER", SCANNER_MENU()));
		// ACCOUNT's children also change with the login state, through ACCOUNT_MENU.
		lists.add(new Menu(R.drawable.ic_slider_cash,"ACCOUNT", ACCOUNT_MENU()));
		
		// ORDERS comes only while logged in to trading, so the first five entries keep their
		// positions; INFORMATION is group 6 and ABOUT 5 or 7, as FragmentLeftMenu expects.
		if(Information.getInformation().isLoginTrading())
			lists.add(new Menu(R.drawable.ic_slider_order, "ORDERS", ORDER_MENU()));
		else
			lists.add(new Menu(R.drawable.ic_launcher, "ABOUT", ABOUT_MENU()));
		lists.add(new Menu(R.drawable.ic_launcher, "INFORMATION", INFORMATION_MENU()));
		if(Information.getInformation().isLoginTrading())
			lists.add(new Menu(R.drawable.ic_launcher, "ABOUT", ABOUT_MENU()));

		return lists;
	}

	/**
	 * Each child list has a fixed order, so a handler that picks a screen by position depends on
	 * it; inserting an item shifts every later index.
	 */
	public static List<Menu> TRADE_MENU()
	{
		List<Menu> lists = new ArrayList<>();
		lists.add(new Menu(R.drawable.ic_launcher, "Live Trade"));
		lists.add(new Menu(R.drawable.ic_launcher, "Order Book"));
		lists.add(new Menu(R.drawable.ic_launcher, "Watchlist"));
		lists.add(new Menu(R.drawable.ic_launcher, "Indices"));
		lists.add(new Menu(R.drawable.ic_launcher, "Broker Quote"));
		lists.add(new Menu(R.drawable.ic_launcher, "Regional Indices"));
		lists.add(new Menu(R.drawable.ic_launcher, "Stock Watch"));
		return lists;
	}
	
	public static List<Menu> SUMMARY_MENU()
	{
		List<Menu> lists = new ArrayList<>();
		lists.add(new Menu(R.drawable.ic_launcher, "Stock Summary"));
		lists.add(new Menu(R.drawable.ic_launcher, "Stock Ranking"));
		lists.add(new Menu(R.drawable.ic_launcher, "Broker Ranking"));
		lists.add(new Menu(R.drawable.ic_launcher, "Broker Activity"));
		lists.add(new Menu(R.drawable.ic_launcher, "Foreign Activity"));
		lists.add(new Menu(R.drawable.ic_launcher, "Historical Price"));
		return lists;
	}
	
	public static List<Menu> SCANNER_MENU()
	{
		List<Menu> lists = new ArrayList<>();
		lists.add(new Menu(R.drawable.ic_launcher, "Breaking High & Low Price"));
		lists.add(new Menu(R.drawable.ic_launcher, "Golden & Death Cross"));
		lists.add(new Menu(R.drawable.ic_launcher, "Sharply Rise by Volume"));
		lists.add(new Menu(R.drawable.ic_launcher, "Gap Going Up & Down"));
		lists.add(new Menu(R.drawable.ic_launcher, "Price Above & Below"));
		lists.add(new Menu(R.drawable.ic_launcher, "Disparity"));
		lists.add(new Menu(R.drawable.ic_launcher, "Open at High & Low"));
		lists.add(new Menu(R.drawable.ic_launcher, "Ichimoku"));
		return lists;
	}
	
	public static List<Menu> INFORMATION_MENU()
	{
		List<Menu> lists = new ArrayList<>();
		lists.add(new Menu(R.drawable.ic_launcher, "Charts"));
		lists.add(new Menu(R.drawable.ic_launcher, "JCI Charts"));
		lists.add(new Menu(R.drawable.ic_launcher, "News"));
		lists.add(new Menu(R.drawable.ic_launcher, "Research"));
		lists.add(new Menu(R.drawable.ic_launcher, "Company Profile"));
		lists.add(new Menu(R.drawable.ic_launcher, "Forex"));
		lists.add(new Menu(R.drawable.ic_launcher, "Index & Commodity"));
		return lists;
	}

    /**
     * MAIN_MENUS adds this group only while the user is logged in to trading.
     */
    public static List<Menu> ORDER_MENU()
	{
		List<Menu> lists = new ArrayList<>();
		lists.add(new Menu(R.drawable.ic_launcher, "Buy"));
		lists.add(new Menu(R.drawable.ic_launcher, "Sell"));
		lists.add(new Menu(R.drawable.ic_launcher, "Orders"));
		lists.add(new Menu(R.drawable.ic_launcher, "Trades"));
		lists.add(new Menu(R.drawable.ic_launcher, "Portfolio"));
		return lists;
	}
	
    /**
     * Logged in gives Portfolio, Logout Trading, Change Password, Change Pin, Fund Withdrawal.
     * Logged out gives Login Trading, Change Password, Change Pin, Fund Withdrawal.
     */
    public static List<Menu> ACCOUNT_MENU()
	{
		List<Menu> lists = new ArrayList<>();
		// Logged in: Portfolio at 0, Logout Trading at 1, Change Password at 2. Logged out: Login
		// Trading at 0, Change Password at 1. Every shared item therefore sits one index lower
		// when logged out.
		if(Information.getInformation().isLoginTrading())
			lists.add(new Menu(R.drawable.ic_launcher, "Portfolio"));
		
		if(!Information.getInformation().isLoginTrading())
			lists.add(new Menu(R.drawable.ic_launcher, "Login Trading"));
		
		if(Information.getInformation().isLoginTrading())
			lists.add(new Menu(R.drawable.ic_launcher, "Logout Trading"));
		
		lists.add(new Menu(R.drawable.ic_launcher, "Change Password"));

		lists.add(new Menu(R.drawable.ic_launcher, "Change Pin"));

		lists.add(new Menu(R.drawable.ic_launcher, "Fund Withdrawal"));
		 
		return lists;
	}
	
    /**
     * A single child, Contact Us, at index 0 in both login states.
     */
    public static List<Menu> ABOUT_MENU()
	{
		List<Menu> lists = new ArrayList<>();
		lists.add(new Menu(R.drawable.ic_launcher, "Contact Us"));
		return lists;
	}
	
    
}
