/*
 * Sends Google Analytics events through one shared static Tracker built from the ga_id string
 * resource. initTracker must run first; otherwise mTracker is null and trackEvent throws
 * NullPointerException. Each event gets category "event", the given name as its action and an
 * empty label.
 */
package uk.co.zenvidor.yuru.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import uk.co.zenvidor.yuru.R;

public class GAEventTracker
{
	public static Tracker mTracker;
	public static String mTrackingId = "";
	public static void initTracker(Context context)
	{
		mTrackingId = context.getResources().getString(R.string.ga_id);
		mTracker = GoogleAnalytics.getInstance(context).newTracker(mTrackingId);
	}
	
	public static void trackEvent(String eventName)
	{
		mTracker.send(new HitBuilders.EventBuilder()
    	.setCategory("event").setAction(eventName)
		.setLabel("").build());
	}
}
