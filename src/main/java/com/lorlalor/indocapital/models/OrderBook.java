package com.lorlalor.indocapital.models;

/**
 * One order book level: a price and a volume, both as display text, drawn in one colour.
 */
public class OrderBook extends BaseModel {

	private String price;
	private String vol;
	private int sellColor;

	public OrderBook() {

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

	public int getSellColor() {
		return sellColor;
	}

	public void setSellColor(int sellColor) {
		this.sellColor = sellColor;
	}

}
