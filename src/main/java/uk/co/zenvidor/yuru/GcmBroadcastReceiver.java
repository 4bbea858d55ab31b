/*
 * Receives the push broadcast and starts GcmIntentService in this package with the same intent,
 * holding a wake lock until that service releases it.
 */
package uk.co.zenvidor.yuru;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Takes the GCM broadcast and hands it to GcmIntentService under a wake lock.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName service = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
		startWakefulService(context, intent.setComponent(service));
		// RESULT_OK marks the broadcast as handled.
		setResultCode(Activity.RESULT_OK);
	}
}
