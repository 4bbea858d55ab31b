package uk.co.zenvidor.yuru;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.utils.GAEventTracker;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a partial 
 * wake lock for this service while the service does its work. When the service is finished, 
 * it calls {@code completeWakefulIntent()} to release the wake lock.
 */
public class GcmIntentService extends IntentService {
	/**
	 * Every notification uses this one ID, so a new one replaces the previous one on screen.
	 */
	public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    private Bundle extras;
    private static final String TAG = "gcmtrace";
    public GcmIntentService() {
        super("GcmIntentService");
    }

	/**
	 * Only regular messages with all five extras are stored and shown. Every path still releases
	 * the wake lock at the end.
	 */
	@Override
    protected void onHandleIntent(Intent intent) {        
        extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type; only regular messages are handled,
             * send errors and deleted-message notices are ignored.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            	try
	        	{
            		if (intent.hasExtra("PID") && intent.hasExtra("notificationType") && intent.hasExtra("Avatar") && intent.hasExtra("userName") && intent.hasExtra("message")) {	        		
	            		
		        		// 12-hour clock with an AM/PM marker, in the device's default locale and
		        		// time zone.
		        		DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
		        		Date date = new Date();
		        		String current_time = dateFormat.format(date);
		        		
		        		// Stored record holds type, PID, Avatar, userName, message, time and a
		        		// trailing 0, joined by '*' in that order, each value escaped.
		        		String notification = YuruPreferenceManager.escape(intent.getStringExtra("notificationType")) + "*" + YuruPreferenceManager.escape(intent.getStringExtra("PID")) + "*" 
		        				+ YuruPreferenceManager.escape(intent.getStringExtra("Avatar")) + "*" + YuruPreferenceManager.escape(intent.getStringExtra("userName")) + "*" + YuruPreferenceManager.escape(intent.getStringExtra("message")) 
		        				+ "*" + current_time + "*" + (0);
		        		
		        		Log.e("notification", notification);
		        		
		        		YuruPreferenceManager.putNotification(GcmIntentService.this, notification);
		        		// The position passed is the index of the record just stored.
		        		// AppTabMainActivity marks that position read when the notification is
		        		// tapped.
		        		sendNotification(extras.getString("message"), YuruPreferenceManager.getNotificationCount(GcmIntentService.this) - 1);
		        		sendBroadcast(new Intent(Constant.ACTION_RECEIVE_NOTIFICATION));
		        		// Overwrites any earlier POST_INFO, so only the latest post is remembered.
		        		YuruPreferenceManager.setString("POST_INFO", intent.getStringExtra("PID"));
		        		GAEventTracker.initTracker(this);
	        		}        		
	        	}catch (Exception e) {
	        		e.printStackTrace();
	        	}
            	Log.i(TAG, "Received: " + extras.toString());
            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
    // Put the message into a notification and post it.
    private void sendNotification(String msg, int position) {
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        // These extras match what AppTabMainActivity.onCreate checks: "comment" and "position".
        Intent intent = new Intent(this, AppTabMainActivity.class);
        intent.putExtra("comment", true);
        intent.putExtra("position", position);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
	        	.setSmallIcon(R.drawable.icon)
	        	.setContentTitle(msg)
	        	.setAutoCancel(false)
	        	.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
