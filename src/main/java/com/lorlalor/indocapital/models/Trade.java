/*
 * Mutable holder for a trade row with two constructors. The no-argument one leaves every string
 * null; the five-argument one fills all five strings in the order its comment gives. With either
 * constructor, both colour ints start at 0.
 */
package com.lorlalor.indocapital.models;

/**
 * One trade row of the trade list. Every value is kept as the text it was given.
 */
public class Trade extends BaseModel {

	private String time;
	private String stock;
	private String bs;
	private String price;
	private String qty;

	/**
	 * Neither constructor sets the colours, so callers must set them separately after building the
	 * row.
	 */
	private int color;
	private int backgroundColor;

	public Trade() {

	}

	/**
	 * Argument order is time, stock, bs, price, qty.
	 */
	public Trade(String time, String stock, String bs, String price,
			String qty) {
		super();
		this.time = time;
		this.stock = stock;
		this.bs = bs;
		this.price = price;
		this.qty = qty;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getBs() {
		return bs;
	}
	public void setBs(String bs) {
		this.bs = bs;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getQty() {
		return qty;
	}
	public void setQty(String qty) {
		this.qty = qty;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

}
