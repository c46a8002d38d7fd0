package com.lorlalor.indocapital.models;

/**
 * One commodity row: code, value and change percent, as display text.
 */
public class Commodity extends BaseModel {

	private String code;
	private String value;
	private String chgPercent;

	public Commodity(String code, String value, String chgPercent) {
		super();
		this.code = code;
		this.value = value;
		this.chgPercent = chgPercent;
	}

	public String getCode() {
		return code;
	}
	public String getValue() {
		return value;
	}
	public String getChgPercent() {
		return chgPercent;
	}

}
