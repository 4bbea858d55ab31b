/* Stand-in for Facebook's Android SDK 3, which no registry here serves: only what the app calls. */
package com.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.JsonGraphObject;

import org.json.JSONObject;

public class Response {
	private final JSONObject body;

	Response(JSONObject body) {
		this.body = body;
	}

	/** Null when the request failed. */
	public GraphObject getGraphObject() {
		return body == null ? null : new JsonGraphObject(body);
	}

	/**
	 * This is a plain cast, not the SDK's typed proxy, so any interface other than
	 * JsonGraphObject's throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public <T extends GraphObject> T getGraphObjectAs(Class<T> graphObjectClass) {
		return (T) getGraphObject();
	}
}
