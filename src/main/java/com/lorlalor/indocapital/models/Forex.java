package com.lorlalor.indocapital.models;

/**
 * One forex list entry. Type 0 is a heading (name holds its text), type 1 a rate row with pair
 * name, rate and date.
 */
public class Forex extends BaseModel {

	private int type;
	private String name;
	private String value;
	private String date;

	public Forex(int type, String name, String value, String date) {
		super();
		this.type = type;
		this.name = name;
		this.value = value;
		this.date = date;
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
	public String getDate() {
		return date;
	}

}
