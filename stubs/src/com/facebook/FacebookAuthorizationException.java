/* Stand-in for Facebook's Android SDK 3, which no registry here serves: only what the app calls. */
package com.facebook;

public class FacebookAuthorizationException extends RuntimeException {
	public FacebookAuthorizationException(String message) {
		super(message);
	}
}
