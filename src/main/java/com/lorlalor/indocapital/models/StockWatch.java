package com.lorlalor.indocapital.models;

/**
 * One stock watch cell. Every value is kept as the text it was given.
 */
public class StockWatch extends BaseModel {

	private String code;
	private String name;
	private String val;
	private String chg;
	private String chgPercent;

	public StockWatch(String code, String name, String val, String chg, String chgPercent) {
		super();
		this.code = code;
		this.name = name;
		this.val = val;
		this.chg = chg;
		this.chgPercent = chgPercent;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getVal() {
		return val;
	}

	public String getChg() {
		return chg;
	}

	public String getChgPercent() {
		return chgPercent;
	}
}
