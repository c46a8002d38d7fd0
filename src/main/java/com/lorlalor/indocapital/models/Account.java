package com.lorlalor.indocapital.models;

/**
 * A trading account as shown in the account picker: its id (the account's alt code) and the
 * holder's name.
 */
public class Account extends BaseModel {

	private String id;
	private String name;

	public Account(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
