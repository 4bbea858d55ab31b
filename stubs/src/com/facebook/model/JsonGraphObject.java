/* Stand-in for Facebook's Android SDK 3: one graph object over a JSON object, as every type the app reads. */
package com.facebook.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonGraphObject implements GraphUser, GraphMultiResult {
	private final JSONObject json;

	public JsonGraphObject(JSONObject json) {
		this.json = json;
	}

	public Object getProperty(String propertyName) {
		return json.opt(propertyName);
	}

	public String getId() {
		// Falls back to uid, which Facebook's GraphUser does not, so FQL rows give ids too.
		return json.optString("id", json.optString("uid"));
	}

	public String getName() {
		return json.optString("name");
	}

	public GraphObjectList<GraphObject> getData() {
		GraphObjectList<GraphObject> list = new GraphObjectList<GraphObject>();
		JSONArray data = json.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			list.add(new JsonGraphObject(data.optJSONObject(i)));
		}
		return list;
	}
}
