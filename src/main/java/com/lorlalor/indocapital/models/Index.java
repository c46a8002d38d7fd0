package com.lorlalor.indocapital.models;

/**
 * One index list entry. Type 0 is a heading (name holds its text), type 1 an index row with
 * name, value, change and change percent.
 */
public class Index extends BaseModel {

	private int type;
	private String code;
	private String name;
	private String value;
	private String chg;
	private String chgPercent;

	public Index(int type, String code, String name, String value, String chg, String chgPercent) {
		super();
		this.type = type;
		this.code = code;
		this.name = name;
		this.value = value;
		this.chg = chg;
		this.chgPercent = chgPercent;
	}

	public int getType() {
		return type;
	}
	public String getName() {
		return name;
	}
	public String getValue() {
		return value;
	}
	public String getChg() {
		return chg;
	}
	public String getChgPercent() {
		return chgPercent;
	}

}
