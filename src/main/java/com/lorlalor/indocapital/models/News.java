/*
 * Plain holder filled through setters after the only, no-argument constructor. Until its setter is
 * called, each string reads null and backgroundColor reads 0.
 */
package com.lorlalor.indocapital.models;

/**
 * One news or research entry: code, title and link.
 */
public class News extends BaseModel {

	private String code;
	private String title;
	private String link;
	/**
	 * Stored as given with no check; it is 0 on a new instance.
	 */
	private int backgroundColor;

	public News() {

	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public int getBackgroundColor() {
		return backgroundColor;
	}
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

}
