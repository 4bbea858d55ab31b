/* Stand-in for the Digits phone sign-in SDK, which no registry here serves: only what the app calls. */
package com.digits.sdk.android;

public class DigitsException extends RuntimeException {
	public DigitsException(String message) {
		super(message);
	}
}
