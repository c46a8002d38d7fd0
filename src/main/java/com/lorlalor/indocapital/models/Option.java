package com.lorlalor.indocapital.models;

/**
 * One named column choice with its selected flag. Dialogs toggle the flag on the same instance
 * the caller passed in.
 */
public class Option extends BaseModel {

	private String name;
	private boolean selected;

	public Option(String name, boolean selected) {
		super();
		this.name = name;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
