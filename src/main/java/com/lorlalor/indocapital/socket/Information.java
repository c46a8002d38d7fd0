/*
 * Holds the app's reference data (stocks, derivative stocks, brokers, sectors, indices and trading
 * accounts), parsed from string arrays into sorted maps and display lists. It also turns the codes
 * that come with orders, prices and stock remarks into labels, resource colors and price steps.
 * Callers get the shared instance from getInformation, feed rows through the add methods, then
 * query by code. Each lookup catches its own exceptions and returns a fixed default when the code
 * is absent or the row is incomplete. Session state such as the active account, active stock and
 * trading-login flag lives in static fields shared by every instance.
 */
package com.lorlalor.indocapital.socket;

import android.content.res.Resources;

import com.lorlalor.indocapital.R;

import java.util.ArrayList;
import java.util.TreeMap;

public class Information {
	/**
	 * Lazily created shared instance returned by getInformation; the constructor stays public, so
	 * other instances can exist with their own maps but the same static session fields.
	 */
	public static Information thisObject = null;
	
	/**
	 * Static, so setLoginTrading on any instance changes the value every instance reports.
	 */
	private static boolean isLoginTrading = false;
	
	private static String activeAccount;
	private static String activeStock;
	
	public static boolean isPasswordExpired = false;

	// a run points the app at another server with -Dindocapital.host=ADDRESS
	public String host = System.getProperty("indocapital.host", "203.0.113.10");

	/**
	 * The collection fields are declared with null initializers further down, and those run before
	 * this body, so every map and list must be created here or the add and get methods would hit
	 * null.
	 */
	public Information() {
		stocksMap = new TreeMap<String, Stock>();
		derivatifStocksMap = new TreeMap<String, Stock>();
		
		brokerMap = new TreeMap<String, Broker>();
		brokerList = new ArrayList<String>();
		
		sectorMap = new TreeMap<String, Sector>();
		sectorList = new ArrayList<String>();
		
		indicesList = new ArrayList<String>();
		
		accountMap = new TreeMap<String, Account>();
		accountAltMap = new TreeMap<String, Account>();
		accountTypeList = new ArrayList<String>();
		accountTypeStringList = new ArrayList<String>();
	}
	
	public static Information getInformation() {
		if (thisObject == null)
			thisObject = new Information();
		
		return thisObject;
	}

	/**
	 * Keyed by stock code; being a TreeMap, iteration follows code order, and a null key throws
	 * inside addStock and is swallowed there.
	 */
	public TreeMap<String, Stock> stocksMap = null;
	/**
	 * Needs at least 12 fields, indices 0 to 11. A short array or a bad number aborts before the
	 * put, so the stock is dropped silently. A repeated code replaces the earlier entry.
	 */
	public void addStock(String [] items)
	{
		try {
			Stock s = new Stock();
			s.stockCode = items[0];
			s.stockName = items[1];
			s.stockStatus = items[2];
			s.stockType = items[3];
			s.sector = items[4];
			s.ipoPrice = Double.parseDouble(items[5]);
			s.basePrice = Double.parseDouble(items[6]);
			s.listedShares = Long.parseLong(items[7]);
			s.tradableListedShares = Long.parseLong(items[8]);
			s.sharesPerLot = Long.parseLong(items[9]);
			s.remarks = items[10];
			s.closePrice = Double.parseDouble(items[11]);
			
			// Field 12 is optional: a row with exactly 12 fields throws here, the inner catch
			// absorbs it, and remarks2 stays unset while the stock is still stored.
			try { s.remarks2 = items[12]; } catch (Exception e) {}
			
			stocksMap.put(items[0], s);
		}
		catch (Exception e) {}
	}
	
	public String getStockName(String stockCode) {
		String stockName = null;
		try {
			stockName = stocksMap.get(stockCode).stockName;
		}
		catch (Exception e) {}
		
		return stockName;
	}
	
	/**
	 * An empty code returns 0 at once. An unknown or null code ends in the catch, which also
	 * returns 0, so 0 cannot tell a missing stock from one with no listed shares.
	 */
	public long getStockListedShares(String stockCode) {
		long listedShares = 0;
		
		try {
			if (stockCode.length() < 1) {
				return 0;
			}
			
			listedShares = stocksMap.get(stockCode).listedShares;
		}
		catch (Exception e) {}
		
		return listedShares;
	}
	
	public TreeMap<String, Stock> derivatifStocksMap = null;
	/**
	 * Only code and name are read, so the other Stock fields of a derivative keep their defaults.
	 */
	public void addDerivatifStock(String [] items)
	{
		try {
			Stock s = new Stock();
			s.stockCode = items[0];
			s.stockName = items[1];
			
			derivatifStocksMap.put(items[0], s);
		}
		catch (Exception e) {}
	}
	
	public String getDerivatifStockName(String stockCode) {
		String stockName = null;
		try {
			stockName = derivatifStocksMap.get(stockCode).stockName;
		}
		catch (Exception e) {}
		
		return stockName;
	}
	
	public TreeMap<String, Broker> brokerMap = null;
	public ArrayList <String> brokerList = null;
	/**
	 * brokerType is supplied by the caller, not read from the row; getBrokerColor later maps 1, 2
	 * and 3 to foreign, domestic and underwriter colors.
	 */
	public void addBroker(String [] items, int brokerType)
	{
		try {
			Broker b = new Broker();
			b.brokerCode = items[0];
			b.brokerName = items[1];
			// An empty status field throws here, so neither the map nor the list gets the broker.
			b.brokerStatus = items[2].charAt(0);
			b.brokerType = brokerType;
			
			brokerMap.put(items[0], b);
			// The list gains one "code - name" entry per successful call, even when the map entry
			// for that code was just replaced.
			brokerList.add(items[0] + " - " + items[1]);
		}
		catch (Exception e) {}
	}
	
	public String getBrokerName(String brokerCode) {
		String brokerName = null;
		try {
			brokerName = brokerMap.get(brokerCode).brokerName;
		}
		catch (Exception e) {}
		
		return brokerName;
	}
	
	public TreeMap<String, Sector> sectorMap = null;
	public ArrayList <String> sectorList = null;
	/**
	 * Same pattern as addBroker: the map is keyed by sector id, and the list holds "id -
	 * description" strings in arrival order.
	 */
	public void addSector(String [] items)
	{
		try {
			Sector s = new Sector();
			s.id = items[0];
			s.description = items[1];
			
			sectorMap.put(items[0], s);
			sectorList.add(items[0] + " - " + items[1]);
		}
		catch (Exception e) {}
	}
	
	public String getSectorName(String sectorId) {
		String sectorName = null;
		try {
			sectorName = sectorMap.get(sectorId).description;
		}
		catch (Exception e) {}
		
		return sectorName;
	}
	
	public ArrayList <String> indicesList = null;
	
	/**
	 * Appends in call order with no duplicate check.
	 */
	public void addIndices (String indices) {
		try {
			indicesList.add(indices);
		}
		catch (Exception e) {}
	}
	
	public TreeMap<String, Account> accountMap = null;
	/**
	 * Filled with the same key and object as accountMap, so each UsingAlt getter resolves exactly
	 * as its id-based counterpart would.
	 */
	public TreeMap<String, Account> accountAltMap = null;
	public ArrayList <String> accountTypeList = null;
	public ArrayList <String> accountTypeStringList = null;
	/**
	 * Fields 0, 1, 3 and 4 are required; field 2 is not read. A failure among these skips the
	 * account entirely.
	 */
	public void addAccount(String [] items)
	{
		try {
			Account acc = new Account();
			acc.id = items[0];
			acc.name = items[1];
			// alt is set to the id itself, not to a separate row field.
			acc.alt = items[0];
			acc.buyFee = Double.parseDouble(items[3]);
			acc.sellFee = Double.parseDouble(items[4]);
			
			// The optional fields are read in order, and the first missing or unparsable one stops
			// the rest. The account is still stored with defaults for everything after that point.
			try {
				acc.type = items[5];
				acc.cashMultiplier = Double.parseDouble(items[6]);
				acc.stockMultiplier = Double.parseDouble(items[7]);
				acc.currentTradingLimit = Double.parseDouble(items[8]);
				
				acc.sid = items[9];
				
				acc.marginRatio = Double.parseDouble(items[10]);
				acc.topupRatio = Double.parseDouble(items[11]);
				acc.forceSellRatio = Double.parseDouble(items[12]);
				
				acc.suspendBuy = Integer.parseInt(items[13]);
				acc.suspendSell = Integer.parseInt(items[14]);
				
				// A type is registered only if every field up to suspendSell parsed. The label and
				// the raw type are appended together, so both lists keep matching indices, one
				// entry per distinct type.
				if (!accountTypeList.contains(acc.type)) {
					accountTypeStringList.add(getClientCategoryStringUsingType(acc.type.charAt(0)));
					accountTypeList.add(acc.type);
				}
				
				acc.email = items[15];
				acc.fax = items[16];
				acc.phone = items[17];
				acc.cellular = items[18];
				acc.salesPerson = items[19];
				
				acc.rdi = items[20];
				acc.rdiBank = items[21];
				
			} catch (Exception e) {}
			
			// Both maps are written only after the required fields parsed, so a row failing there
			// reaches neither map.
			accountMap.put(items[0], acc);
			accountAltMap.put(items[0], acc);
		}
		catch (Exception e) {}
	}
	
	/**
	 * Like every account getter below, a missing id makes the map return null, the dereference
	 * throws, and the catch leaves the preset default (null, 0, "-" or a category string).
	 */
	public String getAccountName(String accountId) 
	{
		String accountName = null;
		try {
			accountName = accountMap.get(accountId).name;
		}
		catch (Exception e) {}
		
		return accountName;
	}
	
	public String getAccountAlt(String accountId) 
	{
		String accountAlt = null;
		try {
			accountAlt = accountMap.get(accountId).alt;
		}
		catch (Exception e) {}
		
		return accountAlt;
	}
	
	public double getAccountBuyFeeUsingId (String accountId) {
		double buyFee = 0;
		
		try {
			buyFee = accountMap.get(accountId).buyFee;
		}
		catch (Exception e) {}
		
		return buyFee;
	}
	
	public double getAccountSellFeeUsingId (String accountId) {
		double sellFee = 0;
		
		try {
			sellFee = accountMap.get(accountId).sellFee;
		}
		catch (Exception e) {}
		
		return sellFee;
	}
	
	public String getAccountNameUsingAlt(String alt) 
	{
		String accountName = null;
		try {
			accountName = accountAltMap.get(alt).name;
		}
		catch (Exception e) {}
		
		return accountName;
	}
	
	public double getAccountBuyFeeUsingAlt(String alt) 
	{
		double buyFee = 0.0;
		try {
			buyFee = accountAltMap.get(alt).buyFee;
		}
		catch (Exception e) {}
		
		return buyFee;
	}
	
	public double getAccountSellFeeUsingAlt(String alt) 
	{
		double sellFee = 0.0;
		try {
			sellFee = accountAltMap.get(alt).sellFee;
		}
		catch (Exception e) {}
		
		return sellFee;
	}
	
	public String getAccountIdUsingAlt(String alt) 
	{
		String id = null;
		try {
			id = accountAltMap.get(alt).id;
		}
		catch (Exception e) {}
		
		return id;
	}
	
	/**
	 * Only the first character of the stored type is mapped; an absent account or an empty type
	 * yields "Reguler".
	 */
	public String getClientCategoryString(String accountId) 
	{
		String type = "Reguler";
		
		try {
			type = getClientCategoryStringUsingType(accountMap.get(accountId).type.charAt(0));
		}
		catch (Exception e) {}
		
		return type;
	}
	
	/**
	 * Returns the raw stored type string, or "I" when the account is missing.
	 */
	public String getClientType(String accountId) 
	{
		String type = "I";
		
		try {
			type = accountMap.get(accountId).type;
		}
		catch (Exception e) {}
		
		return type;
	}
	
	/**
	 * The numeric getters from here to the trading limit return 0 for an unknown account, which
	 * callers cannot tell apart from a stored zero.
	 */
	public double getAccountStockMarginUsingId (String accountId) {
		double multiplier = 0.0;
		
		try {
			multiplier = accountMap.get(accountId).stockMultiplier;
		}
		catch (Exception e) {}
		
		return multiplier;
	}
	
	public double getAccountCashMarginUsingId (String accountId) {
		double multiplier = 0.0;
		
		try {
			multiplier = accountMap.get(accountId).cashMultiplier;
		}
		catch (Exception e) {}
		
		return multiplier;
	}
	
	public double getAccountMarginRatioUsingId (String accountId) {
		double marginRatio = 0.0;
		
		try {
			marginRatio = accountMap.get(accountId).marginRatio;
		}
		catch (Exception e) {}
		
		return marginRatio;
	}
	
	public double getAccountTopupRatioUsingId (String accountId) {
		double topupRatio = 0.0;
		
		try {
			topupRatio = accountMap.get(accountId).topupRatio;
		}
		catch (Exception e) {}
		
		return topupRatio;
	}
	
	public double getAccountForceSellRatioUsingId (String accountId) {
		double forceSellRatio = 0.0;
		
		try {
			forceSellRatio = accountMap.get(accountId).forceSellRatio;
		}
		catch (Exception e) {}
		
		return forceSellRatio;
	}
	
	public int getAccountSuspendBuyUsingId (String accountId) {
		int suspendBuy = 0;
		
		try {
			suspendBuy = accountMap.get(accountId).suspendBuy;
		}
		catch (Exception e) {}
		
		return suspendBuy;
	}
	
	public int getAccountSuspendSellUsingId (String accountId) {
		int suspendSell = 0;
		
		try {
			suspendSell = accountMap.get(accountId).suspendSell;
		}
		catch (Exception e) {}
		
		return suspendSell;
	}
	
	public double getAccountTradingLimitUsingId (String accountId) {
		double tradingLimit = 0.0;
		
		try {
			tradingLimit = accountMap.get(accountId).currentTradingLimit;
		}
		catch (Exception e) {}
		
		return tradingLimit;
	}
	
	/**
	 * The "-" default covers only a missing account. An existing account returns whatever its
	 * field holds, including a value left unset when the optional parse stopped early.
	 */
	public String getAccountEmailUsingId (String accountId) {
		String email = "-";
		
		try {
			email = accountMap.get(accountId).email;
		}
		catch (Exception e) {}
		
		return email;
	}
	
	public String getAccountFaxUsingId (String accountId) {
		String fax = "-";
		
		try {
			fax = accountMap.get(accountId).fax;
		}
		catch (Exception e) {}
		
		return fax;
	}
	
	public String getAccountPhoneUsingId (String accountId) {
		String phone = "-";
		
		try {
			phone = accountMap.get(accountId).phone;
		}
		catch (Exception e) {}
		
		return phone;
	}
	
	public String getAccountCellularUsingId (String accountId) {
		String cellular = "-";
		
		try {
			cellular = accountMap.get(accountId).cellular;
		}
		catch (Exception e) {}
		
		return cellular;
	}
	
	public String getAccountSalesPersonUsingId (String accountId) {
		String salesPerson = "-";
		
		try {
			salesPerson = accountMap.get(accountId).salesPerson;
		}
		catch (Exception e) {}
		
		return salesPerson;
	}
	
	public String getAccountSidUsingId (String accountId) {
		String sid = "-";
		
		try {
			sid = accountMap.get(accountId).sid;
		}
		catch (Exception e) {}
		
		return sid;
	}
	
	public String getAccountRdiUsingId (String accountId) {
		String rdi = "-";
		
		try {
			rdi = accountMap.get(accountId).rdi;
		}
		catch (Exception e) {}
		
		return rdi;
	}
	
	public String getAccountRdiBankUsingId (String accountId) {
		String rdiBank = "-";
		
		try {
			rdiBank = accountMap.get(accountId).rdiBank;
		}
		catch (Exception e) {}
		
		return rdiBank;
	}
	
	/**
	 * Linear search over two parallel Constants arrays: the match index in the status list picks
	 * the char. No match, a null status or a shorter char array all leave 'X'.
	 */
	public char getOrderStatusChar(String orderStatus) {
		char ret = 'X';
		try {
			for (int i = 0; i < Constants.ORDER_STATUS_LIST.length; i++) {
				if (orderStatus.equals(Constants.ORDER_STATUS_LIST[i])) {
					ret = Constants.ORDER_STATUS_CHAR_LIST[i];
					break;
				}
			}
		}
		catch (Exception e) {}
		
		return ret;
	}
	
	/**
	 * Maps the same status chars as getOrderStatusString to color resources; 'R', 'D' and any
	 * unlisted char share the otherStatus color.
	 */
	public int getOrderStatusColor(Resources r, char orderStatus) {
		try {
			if (orderStatus == '0')
				return r.getColor(R.color.openStatus);
			if (orderStatus == '1')
				return r.getColor(R.color.partialStatus);
			if (orderStatus == '2')
				return r.getColor(R.color.matchedStatus);
			if (orderStatus == '4')
				return r.getColor(R.color.withdrawStatus);
			if (orderStatus == '5')
				return r.getColor(R.color.amendStatus);
			if (orderStatus == '6')
				return r.getColor(R.color.green);
			if (orderStatus == '8')
				return r.getColor(R.color.rejectStatus);
			if (orderStatus == 'S')
				return r.getColor(R.color.sendingStatus);
			if (orderStatus == 'R')
				return r.getColor(R.color.otherStatus);
			if (orderStatus == 'D')
				return r.getColor(R.color.otherStatus);
		}
		catch (Exception e) {}
		
		return r.getColor(R.color.otherStatus);
	}
	
	/**
	 * Inverse pair with getOrderSideChar; a side that matches neither constant gives "Unknown".
	 */
	public String getOrderSideString(char orderSide) {
		try {
			if (orderSide == Constants.BUY_SIDE_CHAR)
				return "Buy";
			if (orderSide == Constants.SELL_SIDE_CHAR)
				return "Sell";
		}
		catch (Exception e) {}
		
		return "Unknown";
	}
	
	/**
	 * Comparison is case-sensitive, and a null argument throws inside the try, so both return 'X'.
	 */
	public char getOrderSideChar(String orderSide) {
		try {
			if (orderSide.equals("Buy"))
				return Constants.BUY_SIDE_CHAR;
			if (orderSide.equals("Sell"))
				return Constants.SELL_SIDE_CHAR;
		}
		catch (Exception e) {}
		
		return 'X';
	}
	
	public int getOrderSideColor(Resources r, char orderSide) {
		try {
			if (orderSide == Constants.BUY_SIDE_CHAR)
				return r.getColor(R.color.buySide);
			if (orderSide == Constants.SELL_SIDE_CHAR)
				return r.getColor(R.color.sellSide);
		}
		catch (Exception e) {}
		
		return r.getColor(R.color.otherSide);
	}
	
	/**
	 * Only these five exact market codes are recognized; anything else, or null, gives "Unknown".
	 */
	public String getOrderMarketString(String orderMarket) {
		try {
			if (orderMarket.equals("0RG"))
				return "Regular";
			if (orderMarket.equals("0TN"))
				return "Tunai";
			if (orderMarket.equals("0NG"))
				return "Nego";
			if (orderMarket.equals("0RF"))
				return "Future";
			if (orderMarket.equals("0RO"))
				return "Option";
		}
		catch (Exception e) {}
		
		return "Unknown";
	}
		
	/**
	 * Equal prices fall through to yellow, and so does any comparison involving NaN, since both
	 * tests are then false.
	 */
	public int getPriceColor(Resources r, double price, double refPrice) {
		try {	
			if (price > refPrice)
				return r.getColor(R.color.green);
			if (price < refPrice)
				return r.getColor(R.color.red);
		}
		catch (Exception e) {}
		
		return r.getColor(R.color.yellow);
	}
	
	/**
	 * Status 0 and 4 share the withdraw color, and 2 and 11 the reject color, matching the labels
	 * in getAdvancedOrderStatusString.
	 */
	public int getAdvancedOrderStatusColor(Resources r, int status) {
		try {
			if (status == 0)
				return r.getColor(R.color.withdrawStatus);
			if (status == 1)
				return r.getColor(R.color.openStatus);
			if (status == 2)
				return r.getColor(R.color.rejectStatus);
			if (status == 3)
				return r.getColor(R.color.sendingStatus);
			if (status == 4)
				return r.getColor(R.color.withdrawStatus);
			if (status == 11)
				return r.getColor(R.color.rejectStatus);
		}
		catch (Exception e) {}
			
		return r.getColor(R.color.otherStatus);
	}
	
	/**
	 * Rounds down to the tick of its band: above 5000 to a multiple of 25, above 500 to a multiple
	 * of 5, otherwise unchanged. For example 5037 loses 12 to give 5025, 1234 loses 4 to give
	 * 1230, and 500 stays 500.
	 */
	public int toStepPrice(int p) {
		try {
			if (p > 5000)
				p -= (p % 25);
			else if (p > 500)
				p -= (p % 5);
			
			return p;
		}
		catch (Exception e) {}
		
		return p;
	}
	
	/**
	 * Subtracts 35% of the price, truncates toward zero with the int cast, then snaps down to a
	 * tick. For example 1010 minus 353.5 gives 656.5, which truncates to 656 and snaps to 655.
	 */
	public double getLimitLowPrice(double lastPrice) {
		double ret = 0;
		
		try {
			ret = lastPrice - (lastPrice * 0.35);
		
			ret =  toStepPrice((int)ret);
		}
		catch (Exception e){}
		
		return ret;
	}
	
	/**
	 * Same steps upward: 1010 plus 353.5 gives 1363.5, which truncates to 1363 and snaps to 1360,
	 * so the result never exceeds the raw 35% band.
	 */
	public double getLimitHighPrice(double lastPrice) {
		double ret = 0;
		
		try {
			ret = lastPrice + (lastPrice * 0.35);
		
			ret =  toStepPrice((int)ret);
		}
		catch (Exception e){}
		
		return ret;
	}
	
	/**
	 * These accessors read and write static fields, so the active account and stock are shared by
	 * all instances.
	 */
	public String getActiveAccount() {
		return activeAccount;
	}

	public void setActiveAccount(String activeAccount) {
		Information.activeAccount = activeAccount;
	}

	public String getActiveStock() {
		return activeStock;
	}

	public void setActiveStock(String activeStock) {
		Information.activeStock = activeStock;
	}
	
	public boolean isLoginTrading() {
		return isLoginTrading;
	}

	public void setLoginTrading(boolean isLoginTrading) {
		Information.isLoginTrading = isLoginTrading;
	}
	
	/**
	 * Unlike most methods here this has no try, so a null type throws to the caller; unknown
	 * letters give an empty string.
	 */
	public String getStockTypeString(String stockType) {
		String stock = "";
		if (stockType.equals("O"))
			stock = "Stock";
		else if (stockType.equals("R"))
			stock = "Right";
		else if (stockType.equals("W"))
			stock = "Warrant";
		else if (stockType.equals("M"))
			stock = "Mutual Fund (ETF)";
		
		return stock;
	}
	
	/**
	 * Type 2 is preset, so an unknown broker code gets the domestic color, as does any type other
	 * than 1 or 3.
	 */
	public int getBrokerColor(Resources r, String brokerCode) {
		int brokerType = 2;
		try {
			brokerType = brokerMap.get(brokerCode).brokerType;
		}
		catch (Exception e) {}
		
		if (brokerType == 1)
			return r.getColor(R.color.foreignBroker);
		if (brokerType == 2)
			return r.getColor(R.color.domesticBroker);
		if (brokerType == 3)
			return r.getColor(R.color.underwriterBroker);
		
		return r.getColor(R.color.domesticBroker);
	}
	
	public int getSectorColor(Resources r, String stockCode) {
		char sector = 'X';
		try {
			// Reads the fourth character of remarks, not remarks2. A missing stock, null remarks
			// or a string shorter than four characters leaves 'X' and the default color.
			sector = stocksMap.get(stockCode).remarks.charAt(3);
		}
		catch (Exception e) {}
		
		if (sector == '1')
			return r.getColor(R.color.agriSector);
		if (sector == '2')
			return r.getColor(R.color.miningSector);
		if (sector == '3')
			return r.getColor(R.color.basicIndSector);
		if (sector == '4')
			return r.getColor(R.color.miscIndSector);
		if (sector == '5')
			return r.getColor(R.color.consumerSector);
		if (sector == '6')
			return r.getColor(R.color.propertySector);
		if (sector == '7')
			return r.getColor(R.color.infrastrucSector);
		if (sector == '8')
			return r.getColor(R.color.financeSector);
		if (sector == '9')
			return r.getColor(R.color.tradeSector);
		
		return r.getColor(R.color.defaultForeground);
	}
	
	/**
	 * Uses the same remarks character as getSectorColor, so the two always agree on the sector
	 * digit.
	 */
	public String getIndicesName(String stockCode) {
		char sector = 'X';
		
		try {
			sector = stocksMap.get(stockCode).remarks.charAt(3);
		}
		catch (Exception e) {}
		
		if (sector == '1')
			return "AGRI";
		if (sector == '2')
			return "Mining";
		if (sector == '3')
			return "Basic-Ind";
		if (sector == '4')
			return "Misc-Ind";
		if (sector == '5')
			return "Consumer";
		if (sector == '6')
			return "Property";
		if (sector == '7')
			return "Infrastructure";
		if (sector == '8')
			return "Finance";
		if (sector == '9')
			return "Trade";
		
		return "Unknown";
	}
	
	/**
	 * An unknown code makes s null; the assignment throws, the catch ignores it, and nothing is
	 * stored.
	 */
	public void setHaircut(String stockCode, double haircut, double liquidity) {
		try {
			Stock s = stocksMap.get(stockCode);
			
			s.haircut = haircut;
			s.liquidity = liquidity;
		}
		catch (Exception e) {}
	}
	
	public double getHaircut(String stockCode) {
		double haircut = 0.0;
		
		try {
			haircut = stocksMap.get(stockCode).haircut;
		}
		catch (Exception e) {}
		
		return haircut;
	}
	
	/**
	 * Looks up the first row of the Constants risk table whose first three columns exactly equal
	 * the account's buy fee times 100, its top-up ratio as stored, and the stock's haircut times
	 * 100. The result takes columns 3 and 4 of that row.
	 */
	public double[] getAccountStockCashMultiplierUsingId (String accountId, String stockCode) {
		double [] cashStockMultiplier = new double[2];
								
		try {
			double accTopupRatio = getAccountTopupRatioUsingId(accountId);
			// Scaled so a haircut of 0.5 is compared as 50.0; the top-up ratio is not scaled.
			double stockHaircut  = getHaircut(stockCode) * 100.0;
			double accBuyFee 	 = getAccountBuyFeeUsingId(accountId) * 100.0;

			for (int i=0; i<Constants.RHB_RISK_MANAGEMENT.length; i++) {
				if (Constants.RHB_RISK_MANAGEMENT[i][0] == accBuyFee &&
					Constants.RHB_RISK_MANAGEMENT[i][1] == accTopupRatio &&
					Constants.RHB_RISK_MANAGEMENT[i][2] == stockHaircut) {
					
					cashStockMultiplier[0] = Constants.RHB_RISK_MANAGEMENT[i][3];
					cashStockMultiplier[1] = Constants.RHB_RISK_MANAGEMENT[i][4];
					
					break;
				}	
			}
			
		}
		catch (Exception e){}
		
		// Stays {0, 0} when no row matches or a lookup failed, because new double arrays start
		// zeroed.
		return cashStockMultiplier;
	}
	
	public String getStockRemarks2(String stockCode) {
		String remarks2 = null;
		
		try {
			remarks2 = stocksMap.get(stockCode).remarks2;
		}
		catch (Exception e) {}
		
		return remarks2;
	}
	
	/**
	 * Needs remarks2 of at least 25 characters; a shorter or missing string throws and yields
	 * null. Null also means positions 18 to 24 are all '-'.
	 */
	public String getStockNotation(String stockCode) {
		String ret = null;
		
		try {
			String remarks2 = getStockRemarks2(stockCode);
			
			boolean check = false;
			
			// positions 18 to 24 of remarks2 carry the special notation flags
			for (int i=18; i<=24; i++) {
				if (remarks2.charAt(i) != '-') {
					check = true;
					break;
				}
			}
			
			if (!check) {
				return ret;
			}
			
			// From here the result is non-null: an empty string if the flagged characters match no
			// known letter, otherwise the phrases joined with ", ". For example only 'E' at
			// position 19 gives "Ekuitas Negatif, " with its trailing separator.
			ret = "";
			
			if (remarks2.charAt(18) == 'B') {
				ret = ret + "Permohonan Pernyataan Pailit, ";
			}
			
			// Position 18 is tested for two letters, so at most one of these two phrases can
			// appear; the same holds for 'A' and 'D' at position 20.
			if (remarks2.charAt(18) == 'M') {
				ret = ret + "Permohonan Penundaan Kewajiban Pembayaran Utang, ";
			}
			
			if (remarks2.charAt(19) == 'E') {
				ret = ret + "Ekuitas Negatif, ";
			}
			
			if (remarks2.charAt(20) == 'A') { 
				ret = ret + "Opini Adverse, ";
			}
			
			if (remarks2.charAt(20) == 'D') {
				ret = ret + "Opini Disclaimer, ";
			}
			
			if (remarks2.charAt(21) == 'L') {
				ret = ret + "Belum Menyampaikan Laporan Keuangan, ";
			}
			
			if (remarks2.charAt(22) == 'S') {
				ret = ret + "Tidak Memiliki Pendapatan, ";
			}
			
			if (remarks2.charAt(23) == 'I') {
				ret = ret + "Kejadian perkara hukum terhadap Perusahaan Tercatat dan/atau anggota Direksi dan anggota Dewan Komisaris Perusahaan Tercatat yang berdampak Material, ";
			}
			
			if (remarks2.charAt(24) == 'O') {
				ret = ret + "Pembatasan kegiatan usaha utama Perusahaan Tercatat oleh regulator ";
			}
			
		}
		catch (Exception e) {
			ret = null;
		}
		
		return ret;
	}
	
	public String getCorporateAction(String stockCode) {
		String ret = "";
		
		try {
			String remarks2 = getStockRemarks2(stockCode);
			
			// The first two characters of remarks2 pick the label. A null or one-character
			// remarks2 throws, which prints a trace and returns "", the same result as an
			// unrecognized key.
			String key = remarks2.substring(0, 2);
			
			if (key.equals("CD")) {
				ret = "Cum Dividend";
			}
			else if (key.equals("CB")) {
				ret = "Cum Bonus";
			}
			else if (key.equals("CR")) {
				ret = "Cum Right";
			}
			else if (key.equals("CA")) {
				ret = "Cash Dividen, Stock Dividen and/or Stock Bonus";
			}
			else if (key.equals("XD")) {
				ret = "Ex Dividend";
			}
			else if (key.equals("XB")) {
				ret = "Ex Bonus";
			}
			else if (key.equals("XR")) {
				ret = "Ex Right";
			}
			else if (key.equals("XA")) {
				ret = "Cash Dividend, Stock Dividen and/or Stock Bonus";
			}
			else if (key.equals("RS")) {
				ret = "Reverse Stock";
			}
			else if (key.equals("SS")) {
				ret = "Stock Split";
			}
			
		}
		catch (Exception e){
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Reads the third character of remarks2, which differs from getStockTypeString, since that
	 * method maps the Stock's own stockType field.
	 */
	public String getStockType(String stockCode){
		String ret = "";
		
		try {
			String remarks2 = getStockRemarks2(stockCode);
			
			char c = remarks2.charAt(2);
			
			if (c == 'M') {
				ret = "Marginable Securities";
			}
			else if (c == 'S') {
				ret = "Marginable Securities and Short Selling";
			}
			else if (c == 'U') {
				ret = "Unmarginable Securities";
			}
			else if (c == 'D') {
				ret = "Designated Stock";
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * The fourth character of remarks2 being 'O' means true; a missing or short remarks2 prints a
	 * trace and returns false.
	 */
	public boolean isPreopening(String stockCode) {
		boolean ret = false;
		
		try {
			String remarks2 = getStockRemarks2(stockCode);
			char c = remarks2.charAt(3);
			
			if (c == 'O') {
				ret = true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * The three board checks read the same fifth character and test for '1', '2' and '3', so at
	 * most one of them returns true for a stock.
	 */
	public boolean isMainBoardIndex (String stockCode) {
		boolean ret = false;
		
		try {
			String remarks2 = getStockRemarks2(stockCode);
			
			char c = remarks2.charAt(4);
			
			if (c == '1') {
				ret = true;
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public boolean isDevelopmentBoardIndex (String stockCode) {
		boolean ret = false;
		
		try {
			String remarks2 = getStockRemarks2(stockCode);
			
			char c = remarks2.charAt(4);
			
			if (c == '2') {
				ret = true;
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public boolean isAccelerationBoardIndex (String stockCode) {
		boolean ret = false;
		
		try {
			String remarks2 = getStockRemarks2(stockCode);
			
			char c = remarks2.charAt(4);
			
			if (c == '3') {
				ret = true;
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Text counterpart of getAdvancedOrderStatusColor, covering the same six codes.
	 */
	public String getAdvancedOrderStatusString(int orderStatus) {
		try {
			if (orderStatus == 0)
				return "Void";
			if (orderStatus == 1)
				return "Working";
			if (orderStatus == 2)
				return "Rejected";
			if (orderStatus == 3)
				return "Sent";
			if (orderStatus == 4)
				return "Withdraw";
			if (orderStatus == 11)
				return "M. Reject";
		}
		catch (Exception e) {}
		
		return "Unknown";
	}
	
	/**
	 * Maps the trigger side letters to quote names, with "Unknown" for any other char.
	 */
	public String getAdvancedOrderTriggerSideString(char triggerSide) {
		try {
			if (triggerSide == 'B')
				return "Bid";
			if (triggerSide == 'A')
				return "Offer";
			if (triggerSide == 'L')
				return "Last";
		}
		catch (Exception e) {}
		
		return "Unknown";
	}
	
	/**
	 * Also used by addAccount to build accountTypeStringList. 'C' and any unlisted char both give
	 * "Reguler".
	 */
	public String getClientCategoryStringUsingType(char type) {
		String ret = "Reguler";
		
		try {
			if (type == 'M')
				ret = "Margin";
			else if (type == 'N')
				ret = "Net Limit";
			else if (type == 'P')
				ret = "Plafon";
			else if (type == 'C') 
				ret = "Reguler";
			else if (type == '2')
				ret = "Reguler 2";
			else if (type == '3')
				ret = "Reguler 3";
			else if (type == '4')
				ret = "Reguler 4";
			else if (type == 'I')
				ret = "Institution";
			else if (type == 'H')
				ret = "House Acc";
			
		}
		catch (Exception e) {}
		
		return ret;
	} 
	
	/**
	 * Code 1 and every unlisted code return "Processing", so only 2, 3 and 9 give other text.
	 */
	public String getFundWithdrawalResponseString(int response) {
		if (response == 1)
			return "Processing";
		
		try {
			if (response == 2)
				return "Approved";
			if (response == 3)
				return "Rejected";
			if (response == 9)
				return "Canceled";
		}
		catch (Exception e) {}
		
		return "Processing";
	}
	
	/**
	 * Moves up one tick, with the band chosen by the starting price: 499 becomes 500, 500 becomes
	 * 505, and 4999 becomes 5004, which is not a multiple of 25.
	 */
	public int getNextStepPrice(int p) {
		if (p < 500)
			p += 1;
		else if (p < 5000)
			p += 5;
		else
			p += 25;
		
		return p;
	}
	
	/**
	 * Codes 0 through 15 have fixed messages; any other value gives the generic failure text.
	 */
	public String getOrderResponseString(int response) {
		try {
			if (response == 0)
				return "Order Sent.";
			if (response == 1)
				return "Order Rejected.";
			if (response == 2)
				return "Over Limit, Order Canceled.";
			if (response == 3)
				return "Short Sell, Order Canceled.";
			if (response == 4)
				return "Please Login Trading (Invalid PIN), Order Canceled.";
			if (response == 5)
				return "Non Marginable Stock, Order Canceled.";
			if (response == 6)
				return "Account Suspend, Order Canceled.";
			if (response == 7)
				return "No Account, Order Canceled.";
			if (response == 8)
				return "Invalid Volume, Order Canceled.";
			if (response == 9)
				return "Invalid Price, Order Canceled.";
			if (response == 10)
				return "Order Unavailable, Order Canceled.";
			if (response == 11)
				return "Need Confirmation Order.";
			if (response == 12)
				return "Invalid Stock, Order Canceled.";
			if (response == 13)
				return "Buy Suspended, Order Canceled.";
			if (response == 14)
				return "Sell Suspended, Order Canceled.";
			if (response == 15)
				return "Non Short Sell Stock, Order Canceled.";
		}
		catch (Exception e) {}
		
		return "Order Failed. Invalid Order.";
	}

	/**
	 * Moves down one tick using strict greater-than tests, so 5000 becomes 4995, 5025 becomes
	 * 5000, and 500 becomes 499.
	 */
	public int getPrevStepPrice(int p) {
		if (p > 5000)
			p -= 25;
		else if (p > 500)
			p -= 5;
		else
			p -= 1;
		
		return p;
	}
	
	
	/**
	 * Short status letters for the same codes as getOrderStatusColor; '4', '6', 'R' and 'D' all
	 * give "C", and an unlisted char gives "-".
	 */
	public String getOrderStatusString(char orderStatus) {
		try {
			if (orderStatus == '0')
				return "O";
			if (orderStatus == '1')
				return "P";
			if (orderStatus == '2')
				return "M";
			if (orderStatus == '4')
				return "C";
			if (orderStatus == '5')
				return "A";
			if (orderStatus == '6')
				return "C";
			if (orderStatus == '8')
				return "R";
			if (orderStatus == 'S')
				return "S";
			if (orderStatus == 'R')
				return "C";
			if (orderStatus == 'D')
				return "C";
		}
		catch (Exception e) {}
		
		return "-";
	}
	
}
