/*
 * Keeps app data in the default SharedPreferences through one static handle, and also fetches text
 * over HTTP and hashes strings with MD5. Notifications are stored as one string under
 * PreferenceKeys.NOTIFICATIONS, with records joined by "+" and seven fields joined by "*".
 * saveNotifications or putNotification write that string, getNotifications parses it back, and
 * markNotificationAsRead and the count methods go through that parse. Friend lists use a "+" and
 * "," layout under their own keys, and saveArray and loadArray keep a string list as JSON. The
 * preferences field is set only by initializePreferenceManager, putNotification and
 * getNotifications, so one of these must run before any other method touches preferences, or a
 * NullPointerException follows.
 */
package uk.co.zenvidor.yuru.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;

public class YuruPreferenceManager {
	/**
	 * Shared by every preference method here and null until a context-taking method assigns it.
	 */
	private static SharedPreferences preferences = null;

    public static void saveArray(String KEY_ARRAY, ArrayList<String> mArray) {
        // Serialises the list as a JSON array string, e.g. [a, b] becomes ["a","b"], which
        // loadArray parses back.
        JSONArray jsonArray = new JSONArray(mArray);
        String result = jsonArray.toString();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_ARRAY, result);
        editor.commit();
    }

    public static ArrayList<String> loadArray(String KEY_ARRAY) {
        ArrayList<String> array = new ArrayList<String>();
        // A missing key yields "", which the JSONArray constructor rejects with JSONException, so
        // the caught path returns an empty list.
        String result = preferences.getString(KEY_ARRAY, "");
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                final String url = jsonArray.getString(i);
                array.add(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Appends the argument as given, without escape, so it must already be one record of seven
     * "*"-separated fields that getNotifications can parse.
     */
    public static void putNotification(Context context, String notification) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String notification_string = getString(PreferenceKeys.NOTIFICATIONS, "");
		// An empty store takes the record alone, so no leading "+" creates an empty first record.
		if(notification_string.equals("")) {
			notification_string = notification;
		}
		else {
			notification_string = notification_string + "+" + notification;
		}
		setString(PreferenceKeys.NOTIFICATIONS, notification_string);
	}
	public static void markNotificationAsRead(int position, Context context) {
		ArrayList<NotificationEntity> mNotifications = getNotifications(context);
		try {
			if(mNotifications.size() > 0) {
				// An out-of-range position throws IndexOutOfBoundsException, caught below, and
				// nothing is saved.
				NotificationEntity item = (NotificationEntity) mNotifications.get(position);
				// Only entries whose flag is "0" count as unread in getUnreadNotificationCount.
				item.isRead  = "1";
				mNotifications.set(position,item);
				// The whole list is rewritten, so every record goes back through escape.
				saveNotifications(mNotifications);
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static int getNotificationCount(Context context) {
		// Each call reparses the whole stored string.
		return getNotifications(context).size();
	}
	public static int getUnreadNotificationCount(Context context) {
		try {
			int unread_count = 0;
			ArrayList<NotificationEntity> mNotifications = getNotifications(context);
			for(int i = 0; i < mNotifications.size(); i++) {
				NotificationEntity entity = (NotificationEntity) mNotifications.get(i);
				if(entity.isRead.equals("0")) {
					unread_count ++;
				}
			}
			return unread_count;
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public static void saveNotifications(ArrayList<NotificationEntity> notifications) {
		String notification_string = "";
		try {
			for(int i = 0; i < notifications.size(); i++) {
				NotificationEntity entity = (NotificationEntity) notifications.get(i);
				// Seven fields in the fixed order getNotifications reads them: type, post id,
				// avatar, user name, content, receive time and read flag.
				String notification = escape(entity.notificationType) + "*" + escape(entity.post_id) + "*" + escape(entity.avatar)
						+ "*" + escape(entity.userName) + "*" + escape(entity.content) + "*" + entity.push_receive_time
						+ "*" + entity.isRead;
				// No separator before the first record, so a one-entry list stores no "+" and an
				// empty list stores "".
				if(i == 0 ) {
					notification_string = notification_string + notification;
				}
				else {
					notification_string = notification_string + "+" +notification;
				}
			}
			
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after a caught exception, writing whatever records were joined before it.
		setString(PreferenceKeys.NOTIFICATIONS, notification_string);
	}
	public static ArrayList<NotificationEntity> getNotifications(Context context) {
		// Refreshes the shared handle from the context, which also readies it for the plain
		// getters and setters.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		ArrayList<NotificationEntity> mNotifications = new ArrayList<NotificationEntity>();
		try {
			String notification_string = getString(PreferenceKeys.NOTIFICATIONS, "");
			// Records are joined by "+" and fields by "*"; escape keeps both out of stored values.
			// An empty store splits into one empty record, which has no second field, so the
			// empty list is returned.
			String[] notifications = notification_string.split(Pattern.quote("+"));
			for(int i = 0; i < notifications.length; i++) {
				String[] notification = notifications[i].split(Pattern.quote("*"));
				// Unescaping after both splits means an escaped "%2B" inside a field cannot break
				// a record apart.
				for (int j = 0; j < notification.length; j++) notification[j] = unescape(notification[j]);
				// A record with fewer than seven fields throws here, which ends the loop, and the
				// catch returns the records parsed before it; extra fields are ignored.
				NotificationEntity mNotification = new NotificationEntity(notification[0], 
						notification[1], notification[2], notification[3], notification[4], 
						notification[5], notification[6]);
				mNotifications.add(mNotification);
			}
			return mNotifications;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return mNotifications;
	}
	/** A notification field with "%", "+" and "*" written as %25, %2B and %2A. */
	public static String escape(Object field) {
		// "%" is replaced first so the "%" in the new %2B and %2A codes is not escaped again; a
		// null field becomes the text "null".
		return String.valueOf(field).replace("%", "%25").replace("+", "%2B").replace("*", "%2A");
	}
	private static String unescape(String field) {
		// %25 is decoded last: stored "%252B", from a literal "%2B", has no "%2B" match, so only
		// the final step turns it back into "%2B".
		return field.replace("%2A", "*").replace("%2B", "+").replace("%25", "%");
	}
	/**
	 * Each friend is name, fbid and avatar_url joined by ",", and friends are joined by "+", under
	 * the key "appFriends" that getAppFriends reads.
	 */
	public static void saveAppFriends(ArrayList<Friend> friends) {
		String friend_string = "";
		for(int i = 0; i < friends.size(); i++) {
			if(i == 0) {
				friend_string = friend_string + friends.get(i).name + "," + friends.get(i).fbid 
						+ "," + friends.get(i).avatar_url;
			}
			else {
				friend_string = friend_string + "+" + friends.get(i).name + "," 
						+ friends.get(i).fbid + "," + friends.get(i).avatar_url;
			}
		}
		setString("appFriends", friend_string);
	}
	/**
	 * Same layout as saveAppFriends, under the key "noAppFriends".
	 */
	public static void saveNoAppFriends(ArrayList<Friend> friends) {
		String friend_string = "";
		for(int i = 0; i < friends.size(); i++) {
			if(i == 0) {
				friend_string = friend_string + friends.get(i).name + "," + friends.get(i).fbid 
						+ "," + friends.get(i).avatar_url;
			}
			else {
				friend_string = friend_string + "+" + friends.get(i).name + "," 
						+ friends.get(i).fbid + "," + friends.get(i).avatar_url;
			}
		}
		setString("noAppFriends", friend_string);
	}
	public static ArrayList<Friend> getAppFriends() {
		ArrayList<Friend> friends = new ArrayList<Friend>();
		String friend_string = getString("appFriends", "");
		// Splitting "" would give one empty entry with no friend[1], and nothing here catches that
		// exception, so the empty case returns early.
		if(!friend_string.equals("")) {
			String[] friends_string_array = friend_string.split(Pattern.quote("+"));
			for(int i = 0; i < friends_string_array.length; i++) {
				String[] friend = friends_string_array[i].split(",");
				Friend mFriend = new Friend(friend[0], friend[1],friend[2]);
				friends.add(mFriend);
			}
			return friends;
		}
		else {
			return friends;
		}
	}
	public static ArrayList<Friend> getNoAppFriends() {
		ArrayList<Friend> friends = new ArrayList<Friend>();
		String friend_string = getString("noAppFriends", "");
		// Mirror of getAppFriends for the "noAppFriends" key.
		if(!friend_string.equals("")) {
			String[] friends_string_array = friend_string.split(Pattern.quote("+"));
			for(int i = 0; i < friends_string_array.length; i++) {
				String[] friend = friends_string_array[i].split(",");
				Friend mFriend = new Friend(friend[0], friend[1],friend[2]);
				friends.add(mFriend);
			}
			return friends;
		}
		else {
			return friends;
		}
	}


    /**
     * Key names for stored values; NOTIFICATIONS is the key the notification methods read and
     * write.
     */
    public static  class PreferenceKeys {
        public static final String APP_ID = "app_id";
        public static final String HELP_SHOW = "help_show";
        public static final String TEST_TIME = "test_time";
        public static final String NOTIFICATIONS = "notifications";
        public static final String EMAIL = "email";
        public static final String PASSWORD  = "password";
        public static final String USER_NAME = "user_name";
        public static final String REMEMBER_LOGIN = "remember_login";
        public static final String ERROR_ARRAY = "errors";
    }
	
	
	public static String promotionalurl = "http://dev.promo.example/api/admin/jsonfeeds/getData.php?table=Promotions";
	public static String promoImageUrl = "http://dev.promo.example/api/admin/public/media/images/";
	
	 
    public static String findJSONFromUrl(String url) {
    	System.out.println("URL comes in jsonparser class is:  " + url);
        InputStream is = null;
        String result = null;
        try{
            // 100000 ms, that is 100 seconds, used both as the connect timeout and as the socket
            // read timeout.
            int TIMEOUT_MILLISEC = 100000;  
                HttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
                HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC); 
            HttpClient httpclient = new DefaultHttpClient(httpParams);
            HttpGet httppost = new HttpGet(url);
            // Any failure from here through reading the body, including a null entity, lands in
            // the catch and makes the method return null.
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();

            // The body is decoded as UTF-8. Every line gets "\n" appended, so a non-null
            // result ends with a newline.
            BufferedReader reader =new BufferedReader(new InputStreamReader(is,"UTF-8"),8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
            }
            is.close();
            result = sb.toString();
            System.out.println("result  in jsonparser class ........"+result);
        }catch(Exception e){
        	System.out.println("exception in jsonparser class ........");
                e.printStackTrace();
                return null;
        }
        return result;
    }
    
    /**
     * Returns the 32-character lowercase hex MD5 of s, or "" if the algorithm is unavailable.
     */
    public static final String md5(final String s) {
    	  final String MD5 = "MD5";
    	  try {
    	  // Create MD5 Hash
    	  MessageDigest digest =
    	  java.security.MessageDigest.getInstance(MD5);
    	  // getBytes uses the platform default charset, so the hash of non-ASCII input depends on
    	  // that charset.
    	  digest.update(s.getBytes());
    	  byte messageDigest[] = digest.digest();
    	   
    	  // Create Hex String
    	  StringBuffer hexString = new StringBuffer();
    	  for (int i=0; i<messageDigest.length; i++)
    	  {
    	    // The 0xFF mask stops sign extension: byte -1 gives "ff" rather than "ffffffff".
    	    String h = Integer.toHexString(0xFF & messageDigest[i]);
    	    // Pads single digits, e.g. 0x0A gives "a" and becomes "0a", keeping two characters per
    	    // byte.
    	    while (h.length() < 2)
    	        h = "0" + h;
    	    hexString.append(h);
    	  }
    	  return hexString.toString();
    	   
    	  } 
    	  catch(NoSuchAlgorithmException e) {
    		  e.printStackTrace();
    	  }
    	  return "";
    }
	
	/**
	 * Sets the shared handle that getBoolean, setString, addInt and the other plain accessors
	 * need.
	 */
	public static void initializePreferenceManager(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
	public static boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}
	public static void setBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously before returning, and its success result is ignored.
		editor.commit();
	}
	public static String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}
	public static String getString(String key) {
		// Defaults to "" when the key is absent.
		return preferences.getString(key, "");
	}
	public static void setString(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public static int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}
	public static void setInt(String key, int value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	public static void addInt(String key, int value) {
		// A missing key starts from 0: a stored 3 plus a value of 2 writes 5, while on a fresh key
		// addInt(k, 2) writes 2.
		int originalValue = preferences.getInt(key, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value + originalValue);
		editor.commit();
	}
}
