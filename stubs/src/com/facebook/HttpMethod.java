/* Stand-in for Facebook's Android SDK 3, which no registry here serves: only what the app calls. */
package com.facebook;

public enum HttpMethod {
	GET, POST, DELETE
}
