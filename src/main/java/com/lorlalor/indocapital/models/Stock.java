package com.lorlalor.indocapital.models;

/**
 * A stock as shown in the pickers: its code and name only.
 */
public class Stock extends BaseModel {

	private String code;
	private String name;

	public Stock(String code, String name) {
		super();
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
