/* Stand-in for Facebook's Android SDK 3, which no registry here serves: only what the app calls. */
package com.facebook.model;

public interface GraphObject {
	/** A JSONObject, JSONArray, String, Boolean or number, or null when absent. */
	Object getProperty(String propertyName);
}
