/*
 * Holds one broker's row: text columns for buy, sell, nett and total, numeric buy and sell
 * amounts, and a display color for each column. Nett and total are computed from the two doubles
 * on each read and are not stored, so the JSON from JSONString carries buy and sell but no nett or
 * total field.
 */
package com.lorlalor.indocapital.models;

public class BrokerQuote extends BaseModel{

	/**
	 * The text columns are set only through the constructor or setters and are never derived from
	 * buy or sell, so they can disagree with getNett and getTotal.
	 */
	private String bval;
	private String sval;
	private String nval;
	private String tval;
	private String code;
	private double buy;
	private double sell;
	
	private int color;
	private int buyColor;
	private int sellColor;
	private int nettColor;
	private int totalColor;
	private int backgroundColor;
	
	
	public BrokerQuote() {
		
	}
	
	public BrokerQuote(String code, String bval, String sval, String nval, String tval) {
		super();
		this.code = code;
		this.bval = bval;
		this.sval = sval;
		this.nval = nval;
		this.tval = tval;

	}
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getSval() {
		return sval;
	}
	public void setSval(String sval) {
		this.sval = sval;
	}
	public String getBval() {
		return bval;
	}
	public void setBval(String bval) {
		this.bval = bval;
	}
	public String getNval() {
		return nval;
	}
	public void setNval(String nval) {
		this.nval = nval;
	}
	public String getTval() {
		return tval;
	}
	public void setTval(String tval) {
		this.tval = tval;
	}
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
	
	public int getBuyColor() {
		return buyColor;
	}

	public void setBuyColor(int buyColor) {
		this.buyColor = buyColor;
	}

	public int getSellColor() {
		return sellColor;
	}

	public void setSellColor(int sellColor) {
		this.sellColor = sellColor;
	}

	public int getNettColor() {
		return nettColor;
	}

	public void setNettColor(int nettColor) {
		this.nettColor = nettColor;
	}

	public int getTotalColor() {
		return totalColor;
	}

	public void setTotalColor(int totalColor) {
		this.totalColor = totalColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public double getBuy() {
		return buy;
	}
	public void setBuy(double buy) {
		this.buy = buy;
	}
	public double getSell() {
		return sell;
	}
	public void setSell(double sell) {
		this.sell = sell;
	}

	/**
	 * Example: buy 300 and sell 120 give 180; the result is negative whenever sell exceeds buy.
	 */
	public double getNett() {
		return this.buy - this.sell;
	}

	/**
	 * Ignores its argument; nett always comes from buy and sell.
	 */
	public void setNett(double nett) {
		return ;
	}
	
	/**
	 * The same example gives 300 + 120 = 420.
	 */
	public double getTotal() {
		return this.buy + this.sell;
	}
	
	public void setTotal(double total)
	{
		
	}
	
}
