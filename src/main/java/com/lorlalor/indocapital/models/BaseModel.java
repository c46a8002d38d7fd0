/*
 * Base for the model classes: JSONString turns any subclass instance into JSON with Gson, using
 * the fields of its runtime class.
 */
package com.lorlalor.indocapital.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String JSONString() {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.create();
		return gson.toJson(this, this.getClass());
	}

}
