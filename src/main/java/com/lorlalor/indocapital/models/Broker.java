package com.lorlalor.indocapital.models;

/**
 * A broker as shown in the broker picker: its code and name only.
 */
public class Broker extends BaseModel {

	private String code;
	private String name;

	public Broker(String code, String name) {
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
