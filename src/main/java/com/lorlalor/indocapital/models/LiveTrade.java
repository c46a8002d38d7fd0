/*
 * Holds one executed trade for a live feed: time, stock code, market, price, volume, change, buyer
 * and seller, all kept as text. Seven of those columns have their own color int, and one more is
 * for the row background. The constructor sets only the text, so every color stays 0 until its
 * setter is called.
 */
package com.lorlalor.indocapital.models;

public class LiveTrade extends BaseModel {

	private String time;
	private String code;
	/**
	 * mkt is the only text column without a matching color field.
	 */
	private String mkt;
	/**
	 * Price, volume and change stay strings, so any comparison or sorting on them needs the caller
	 * to parse them first.
	 */
	private String price;
	private String vol;
	private String chg;
	private String buyer;
	private String seller;
	/**
	 * No color gets a value in this class, so 0 is what a reader sees when nothing was assigned.
	 */
	private int timeColor;
	private int codeColor;
	private int priceColor;
	private int volColor;
	private int chgColor;
	private int buyerColor;
	private int sellerColor;
	private int backgroundColor;
	
	public LiveTrade() {
		
	}
	
	/**
	 * Takes the eight text columns in the same order as the fields; colors must be set afterwards
	 * through their setters.
	 */
	public LiveTrade(String time, String code, String mkt, String price,
			String vol, String chg, String buyer, String seller) {
		super();
		this.time = time;
		this.code = code;
		this.mkt = mkt;
		this.price = price;
		this.vol = vol;
		this.chg = chg;
		this.buyer = buyer;
		this.seller = seller;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMkt() {
		return mkt;
	}
	public void setMkt(String mkt) {
		this.mkt = mkt;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getVol() {
		return vol;
	}
	public void setVol(String vol) {
		this.vol = vol;
	}
	public String getChg() {
		return chg;
	}
	public void setChg(String chg) {
		this.chg = chg;
	}
	public String getBuyer() {
		return buyer;
	}
	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}
	public String getSeller() {
		return seller;
	}
	public void setSeller(String seller) {
		this.seller = seller;
	}

	public int getTimeColor() {
		return timeColor;
	}

	public void setTimeColor(int timeColor) {
		this.timeColor = timeColor;
	}

	public int getCodeColor() {
		return codeColor;
	}

	public void setCodeColor(int codeColor) {
		this.codeColor = codeColor;
	}

	public int getPriceColor() {
		return priceColor;
	}

	public void setPriceColor(int priceColor) {
		this.priceColor = priceColor;
	}

	public int getVolColor() {
		return volColor;
	}

	public void setVolColor(int volColor) {
		this.volColor = volColor;
	}

	public int getChgColor() {
		return chgColor;
	}

	public void setChgColor(int chgColor) {
		this.chgColor = chgColor;
	}

	public int getBuyerColor() {
		return buyerColor;
	}

	public void setBuyerColor(int buyerColor) {
		this.buyerColor = buyerColor;
	}

	public int getSellerColor() {
		return sellerColor;
	}

	public void setSellerColor(int sellerColor) {
		this.sellerColor = sellerColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
}
