/* Stand-in for the Helpshift support SDK, which no registry here serves: the help service can't be reached here. */
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

public class Helpshift {
	public static final String NOT_REACHABLE = "Help isn't reachable right now.";

	public static void install(Application application, String apiKey, String domain, String appId) {
	}

	/**
	 * Shows a toast in place of the FAQ screen.
	 */
	public static void showFAQs(Activity activity) {
		Toast.makeText(activity, NOT_REACHABLE, Toast.LENGTH_LONG).show();
	}
}
