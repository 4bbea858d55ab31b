/* Stand-in for Facebook's Android SDK 3, which no registry here serves: only what the app calls. */
package com.facebook.model;

import java.util.ArrayList;
import java.util.List;

public class GraphObjectList<T> extends ArrayList<T> {
	@SuppressWarnings("unchecked")
	public <U extends GraphObject> List<U> castToListOf(Class<U> graphObjectClass) {
		return (List<U>) this;
	}
}
