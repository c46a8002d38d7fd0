/*
 * Holds one trading order row: time, stock, buy/sell side, price, volume and status as text, plus
 * numeric price and volume, account, id, colors and a flag for showing a button. The constructor
 * fills only the six text fields. The numeric values, account and id are set separately, and
 * nothing here keeps them in line with the text.
 */
package com.lorlalor.indocapital.models;

public class Order  extends BaseModel{
	
	private String time;
	private String stock;
	/**
	 * bs is stored as given; nothing here checks it for a buy or sell value.
	 */
	private String bs;
	private String price;
	private String vol;
	private String sts;
	
	private String account;
	
	/**
	 * priceDouble and volumeDouble start at 0 and are independent of price and vol, so a value set
	 * in one is not seen in the other.
	 */
	private double priceDouble;
	private double volumeDouble;
	
	private int color;
	private int statusColor;
	private int backgroundColor;
	private String id;
	
	/**
	 * Defaults to true, so each new order shows the button unless a caller clears the flag.
	 */
	private boolean showButton = true;
	
	
	public Order() {
		
	}
	
	public Order(String time, String stock, String bs, String price,
			String vol, String sts) {
		super();
		this.time = time;
		this.stock = stock;
		this.bs = bs;
		this.price = price;
		this.vol = vol;
		this.sts = sts;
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
	public String getVol() {
		return vol;
	}
	public void setVol(String vol) {
		this.vol = vol;
	}
	
	
	public String getSts() {
		return sts;
	}

	public void setSts(String sts) {
		this.sts = sts;
	}

	public double getPriceDouble() {
		return priceDouble;
	}

	public void setPriceDouble(double priceDouble) {
		this.priceDouble = priceDouble;
	}

	public double getVolumeDouble() {
		return volumeDouble;
	}

	public void setVolumeDouble(double volumeDouble) {
		this.volumeDouble = volumeDouble;
	}

	
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
	
	public int getStatusColor() {
		return statusColor;
	}

	public void setStatusColor(int statusColor) {
		this.statusColor = statusColor;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isShowButton() {
		return showButton;
	}

	public void setShowButton(boolean showButton) {
		this.showButton = showButton;
	}

	
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	

}
