package app.api.bean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class BaseBean implements Serializable {

	/**
	 * Creates a new Gson on every call. Subclasses inherit this, so it covers their fields too.
	 */
	public String toJson() {
		return new Gson().toJson(this);
	}

	/**
	 * The cast assumes toJsonTree returns a JsonObject for every bean.
	 */
	public JsonObject toJsonObj() {
		return (JsonObject) new Gson().toJsonTree(this);
	}
}
