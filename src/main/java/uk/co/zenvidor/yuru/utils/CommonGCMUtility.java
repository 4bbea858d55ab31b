/*
 * Broadcasts GCM-related messages within the app. Both helpers build an Intent with a fixed action
 * string, put the text under the "message" extra and send it through the given Context. Any
 * receiver registered for either action reads the text with the same EXTRA_MESSAGE key.
 */
package uk.co.zenvidor.yuru.utils;

import android.content.Context;
import android.content.Intent;

/**
 * This class contains some config values for GCM
 *
 */
public final class CommonGCMUtility {
	
	
	static final String TAG = "iSpectra GCM";
	
	public static final String REGISTRATION_SUCCESS = "com.doodleblue.DineIn.REGISTRATION_SUCCESS";
	
	// GCM Registration Sender ID for Google Cloud Messaging.
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";	
    public static final String DISPLAY_MESSAGE_ACTION = "com.huggleapp.pushnotifications.DISPLAY_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";
    
    
    public static void displayMessage(Context context, String message)
    {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
    
    
    /**
     * Works like displayMessage but uses the REGISTRATION_SUCCESS action, so receivers can tell
     * the two events apart by action alone.
     */
    public static void registrationSuccess(Context context, String message)
    {
        Intent intent = new Intent(REGISTRATION_SUCCESS);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
    

}
