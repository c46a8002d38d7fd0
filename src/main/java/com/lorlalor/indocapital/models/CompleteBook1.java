/*
 * Holds one row as display text plus two colour ints. Every text field starts as an empty string,
 * so a field that no constructor or setter has filled reads as "" rather than null. Both colours
 * stay 0 until their setters are called.
 */
package com.lorlalor.indocapital.models;

/**
 * One trade book row: price, volume, frequency and the buy and sell parts of the volume.
 */
public class CompleteBook1 extends BaseModel {

	private String price = "";
	private String volume = "";
	private String freq = "";
	private String buyVolume = "";
	private String sellVolume = "";

	/**
	 * Colour ints are stored as given and nothing here checks them; both read 0 until set.
	 */
	private int color;
	private int backgroundColor;

	public CompleteBook1() {

	}

	/**
	 * Fills only price, volume and freq. buyVolume and sellVolume keep their empty-string
	 * defaults, and both colours stay 0.
	 */
	public CompleteBook1(String price, String volume, String freq) {
		super();
		this.price = price;
		this.volume = volume;
		this.freq = freq;
	}

	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	public String getFreq() {
		return freq;
	}
	public void setFreq(String freq) {
		this.freq = freq;
	}
	public String getBuyVolume() {
		return buyVolume;
	}
	public void setBuyVolume(String buyVolume) {
		this.buyVolume = buyVolume;
	}
	public String getSellVolume() {
		return sellVolume;
	}
	public void setSellVolume(String sellVolume) {
		this.sellVolume = sellVolume;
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
