/*
 * Mutable holder filled field by field through setters after the no-argument constructor. Nothing
 * converts, checks or derives any value, so every string getter returns null until its setter
 * runs. Any arithmetic on prices or volumes is left to callers.
 */
package com.lorlalor.indocapital.models;

/**
 * One holding row of the portfolio. Every text value is kept as the text it was given; the colour
 * ints stay 0 until set.
 */
public class Portfolio extends BaseModel {

	/**
	 * Twelve independent text fields, from code to glprice, each with its own getter and setter.
	 * None is computed from another, so setting last, for example, leaves change and changepercent
	 * as they were.
	 */
	private String code;
	private String average;
	private String last;
	private String change;
	private String changepercent;
	private String high;
	private String low;
	private String previous;
	private String vlot;
	private String vshares;
	private String stockvalue;
	private String glprice;

	/**
	 * Row selection flag, false on a new instance. It is kept apart from the colours, so selecting
	 * a row does not alter backgroundColor or any other colour.
	 */
	private boolean selected;

	/**
	 * Four separate colour ints for different parts of the row. Setting one never touches the
	 * others, so a caller that wants them to match must set each one itself.
	 */
	private int color;
	private int chgColor;
	private int volumeColor;
	private int backgroundColor;

	/**
	 * Only constructor; every field keeps its Java default.
	 */
	public Portfolio() {

	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getAverage() {
		return average;
	}
	public void setAverage(String average) {
		this.average = average;
	}
	public String getLast() {
		return last;
	}
	public void setLast(String last) {
		this.last = last;
	}
	public String getChange() {
		return change;
	}
	public void setChange(String change) {
		this.change = change;
	}
	public String getChangepercent() {
		return changepercent;
	}
	public void setChangepercent(String changepercent) {
		this.changepercent = changepercent;
	}
	public String getHigh() {
		return high;
	}
	public void setHigh(String high) {
		this.high = high;
	}
	public String getLow() {
		return low;
	}
	public void setLow(String low) {
		this.low = low;
	}
	public String getPrevious() {
		return previous;
	}
	public void setPrevious(String previous) {
		this.previous = previous;
	}
	public String getVlot() {
		return vlot;
	}
	public void setVlot(String vlot) {
		this.vlot = vlot;
	}
	public String getVshares() {
		return vshares;
	}
	public void setVshares(String vshares) {
		this.vshares = vshares;
	}
	public String getStockvalue() {
		return stockvalue;
	}
	public void setStockvalue(String stockvalue) {
		this.stockvalue = stockvalue;
	}
	public String getGlprice() {
		return glprice;
	}
	public void setGlprice(String glprice) {
		this.glprice = glprice;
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

	public int getChgColor() {
		return chgColor;
	}

	public void setChgColor(int chgColor) {
		this.chgColor = chgColor;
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
