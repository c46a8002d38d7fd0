/*
 * Holds one price level of an order book as text: buy frequency, volume and price on one side,
 * sell price, volume and frequency on the other, plus a color for each side and one for the row
 * background.
 */
package com.lorlalor.indocapital.models;

public class CompleteBook extends BaseModel {

	/**
	 * The six text fields start as empty strings, so a book built with the no-argument constructor
	 * reads as blank columns rather than null; the six-argument constructor can still store nulls,
	 * and Gson leaves null fields out of the JSON.
	 */
	private String bfreq = "";
	private String bvol = "";
	private String bprice = "";
	private String sprice = "";
	private String svol = "";
	private String sfreq = "";
	
	private int buyColor;
	private int sellColor;
	
	private int backgroundColor;
	
	public CompleteBook() {
		
	}
	
	public CompleteBook(String bfreq, String bvol, String bprice, String sprice,
			String svol, String sfreq) {
		super();
		this.bfreq = bfreq;
		this.bvol = bvol;
		this.bprice = bprice;
		this.sprice = sprice;
		this.svol = svol;
		this.sfreq = sfreq;
	}
	public String getBfreq() {
		return bfreq;
	}
	public void setBfreq(String bfreq) {
		this.bfreq = bfreq;
	}
	public String getBvol() {
		return bvol;
	}
	public void setBvol(String bvol) {
		this.bvol = bvol;
	}
	public String getBprice() {
		return bprice;
	}
	public void setBprice(String bprice) {
		this.bprice = bprice;
	}
	public String getSprice() {
		return sprice;
	}
	public void setSprice(String sprice) {
		this.sprice = sprice;
	}
	public String getSvol() {
		return svol;
	}
	public void setSvol(String svol) {
		this.svol = svol;
	}
	public String getSfreq() {
		return sfreq;
	}
	public void setSfreq(String sfreq) {
		this.sfreq = sfreq;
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

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
}
