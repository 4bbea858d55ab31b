/* Stand-in for the Digits phone sign-in SDK, which no registry here serves: only what the app calls. */
package com.digits.sdk.android;

public interface AuthCallback {
	void success(DigitsSession session, String phoneNumber);

	void failure(DigitsException exception);
}
