/*
 * Holds one stock's quote: previous and last price, open, high and low, best bid and offer, listed
 * shares, traded frequency, volume and value, foreign buy and sell figures, a time string, a
 * selection flag and display colors. The class has only the default constructor, so every number
 * starts at 0 and code and time start at null until set. Change and change percent are computed
 * from last and prev on each read and are not fields, so the Gson JSON from JSONString leaves them
 * out.
 */
package com.lorlalor.indocapital.models;

public class PersonalQuote extends BaseModel{

	private String code;
	/**
	 * prev is the reference for getChg and getChgPercent; if it is left at 0, the percent divides
	 * by zero.
	 */
	private double prev;
	private double last;
	private double open;
	private double high;
	private double low;
	/**
	 * lastDone is a separate field from last; the change figures use last only.
	 */
	private double lastDone;
	private double bestBidVolume;
	private double bestBidPrice;
	private double bestOfferVolume;
	private double bestOfferPrice;
	/**
	 * listedShares is only stored; no derived figure here uses it.
	 */
	private double listedShares;
	private double freq;
	private double volume;
	private double value;
	/**
	 * The foreign figures are six independent doubles; nothing here checks them against freq,
	 * volume or value.
	 */
	private double foreignBuyFreq;
	private double foreignBuyVolume;
	private double foreignBuyValue;
	private double foreignSellFreq;
	private double foreignSellVolume;
	private double foreignSellValue;
	private String time;
	
	/**
	 * selected is a plain flag that only its setter changes.
	 */
	private boolean selected;
	
	/**
	 * The color ints all start at 0, and none is derived from the price fields here.
	 */
	private int color;
	private int highColor;
	private int lowColor;
	private int openColor;
	private int stockColor;
	private int volumeColor;
	private int backgroundColor;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public double getLast() {
		return last;
	}
	public void setLast(double last) {
		this.last = last;
	}
	/**
	 * Example: prev 1000 with last 1050 gives 50; with last 980 it gives -20.
	 */
	public double getChg() {
		return this.last - this.prev;
	}
	
	/**
	 * Ignores its argument; change always comes from last and prev.
	 */
	public void setChg(double chg){
		return ;
	}
	
	/**
	 * Multiplies before dividing: prev 1000 and last 1050 give 50 * 100 / 1000 = 5.0. Because this
	 * is double arithmetic, prev 0 gives Infinity or -Infinity when last is nonzero and NaN when
	 * last is also 0, never an exception.
	 */
	public double getChgPercent() {
		return ((this.last - this.prev) * 100 )/ this.prev ;
	}
	
	/**
	 * Ignores its argument, like setChg.
	 */
	public void setChgPercent(double chgPercent){
		return ;
	}
	
	public double getPrev() {
		return prev;
	}
	public void setPrev(double prev) {
		this.prev = prev;
	}
	public double getOpen() {
		return open;
	}
	public void setOpen(double open) {
		this.open = open;
	}
	public double getHigh() {
		return high;
	}
	public void setHigh(double high) {
		this.high = high;
	}
	public double getLow() {
		return low;
	}
	public void setLow(double low) {
		this.low = low;
	}
	public double getLastDone() {
		return lastDone;
	}
	public void setLastDone(double lastDone) {
		this.lastDone = lastDone;
	}
	public double getListedShares() {
		return listedShares;
	}
	public void setListedShares(double listedShares) {
		this.listedShares = listedShares;
	}
	public double getFreq() {
		return freq;
	}
	public void setFreq(double freq) {
		this.freq = freq;
	}
	public double getVolume() {
		return volume;
	}
	public void setVolume(double volume) {
		this.volume = volume;
	}
	public double getValue() {
		return value;
	}
	public void setValue(double value) {
		this.value = value;
	}
	public double getBestBidVolume() {
		return bestBidVolume;
	}
	public void setBestBidVolume(double bestBidVolume) {
		this.bestBidVolume = bestBidVolume;
	}
	public double getBestBidPrice() {
		return bestBidPrice;
	}
	public void setBestBidPrice(double bestBidPrice) {
		this.bestBidPrice = bestBidPrice;
	}
	public double getBestOfferVolume() {
		return bestOfferVolume;
	}
	public void setBestOfferVolume(double bestOfferVolume) {
		this.bestOfferVolume = bestOfferVolume;
	}
	public double getBestOfferPrice() {
		return bestOfferPrice;
	}
	public void setBestOfferPrice(double bestOfferPrice) {
		this.bestOfferPrice = bestOfferPrice;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public double getForeignBuyFreq() {
		return foreignBuyFreq;
	}

	public void setForeignBuyFreq(double foreignBuyFreq) {
		this.foreignBuyFreq = foreignBuyFreq;
	}

	public double getForeignBuyVolume() {
		return foreignBuyVolume;
	}

	public void setForeignBuyVolume(double foreignBuyVolume) {
		this.foreignBuyVolume = foreignBuyVolume;
	}

	public double getForeignBuyValue() {
		return foreignBuyValue;
	}

	public void setForeignBuyValue(double foreignBuyValue) {
		this.foreignBuyValue = foreignBuyValue;
	}

	public double getForeignSellFreq() {
		return foreignSellFreq;
	}

	public void setForeignSellFreq(double foreignSellFreq) {
		this.foreignSellFreq = foreignSellFreq;
	}

	public double getForeignSellVolume() {
		return foreignSellVolume;
	}

	public void setForeignSellVolume(double foreignSellVolume) {
		this.foreignSellVolume = foreignSellVolume;
	}

	public double getForeignSellValue() {
		return foreignSellValue;
	}

	public void setForeignSellValue(double foreignSellValue) {
		this.foreignSellValue = foreignSellValue;
	}

	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
	
	public int getHighColor() {
		return highColor;
	}

	public void setHighColor(int highColor) {
		this.highColor = highColor;
	}

	public int getLowColor() {
		return lowColor;
	}

	public void setLowColor(int lowColor) {
		this.lowColor = lowColor;
	}

	public int getOpenColor() {
		return openColor;
	}

	public void setOpenColor(int openColor) {
		this.openColor = openColor;
	}

	public int getStockColor() {
		return stockColor;
	}

	public void setStockColor(int stockColor) {
		this.stockColor = stockColor;
	}

	public int getVolumeColor() {
		return volumeColor;
	}

	public void setVolumeColor(int volumeColor) {
		this.volumeColor = volumeColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	
}
