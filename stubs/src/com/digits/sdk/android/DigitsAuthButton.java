/*
 * Stand-in for the Digits phone sign-in SDK, which no registry here serves. The service can't be
 * reached here, so a tap reports failure to the callback.
 */
package com.digits.sdk.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class DigitsAuthButton extends Button implements View.OnClickListener {
	private AuthCallback callback;

	public DigitsAuthButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setCallback(AuthCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			callback.failure(new DigitsException("Phone sign-in can't be reached"));
		}
	}
}
