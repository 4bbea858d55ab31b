/* Stand-in for Facebook's Android SDK 3, which no registry here serves: only what the app calls. */
package com.facebook.model;

public interface GraphUser extends GraphObject {
	String getId();

	String getName();
}
