/*
 * Holds the shared string constants. These are preference keys for YuruPreferenceManager, request
 * tags that a screen stores and later compares to decide what to refresh, broadcast actions, the
 * server's category numbers and user-facing texts. The class also turns a numeric category into
 * the label that starts shared text. serverURL reads its system property once, when the class
 * loads, so setting the property later does not change it.
 */
package uk.co.zenvidor.yuru.constant;

import uk.co.zenvidor.yuru.utils.CommonGCMUtility;

/**
 * Keys, tags and texts shared by the screens. Request tags and preference keys are kept distinct
 * because the screens compare them with equals.
 */
public class Constant {

	/**
	 * The backend. The system property yuru.server points it at another server; it must end in "/".
	 */
	public static String serverURL = System.getProperty("yuru.server", "http://127.0.0.1:8765/");

	// Keys of outside services.
	public static final String FB_API_KEY = "YOUR_FACEBOOK_APP_ID";
	public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	public static final String HELPSHIFT_APIKEY = "YOUR_HELPSHIFT_APIKEY";
	public static final String HELPSHIFT_DOMAIN = "YOUR_HELPSHIFT_DOMAIN";
	public static final String HELPSHIFT_APPID = "YOUR_HELPSHIFT_APPID";
	/**
	 * Taken from CommonGCMUtility, so push registration and the screens share one sender id.
	 */
	public static final String GCM_SENDER_ID = CommonGCMUtility.SENDER_ID;
	public static final String FB_APP_URL = "market://details?id=com.facebook.katana";

	// Preference keys. The four USER_ keys below are also the keys of socialSignIn's answer.
	public static final String iSLOGIN = "iSLOGIN";
	public static final String CONSUMER_KEY = "CONSUMER_KEY";
	public static final String CURRENT_USER_ID = "CURRENT_USER_ID";
	/**
	 * These values double as field names in the sign-in answer, so changing one changes what is
	 * read from that answer as well as the stored key.
	 */
	public static final String USER_NAME = "UserName";
	public static final String USER_FIRST_NAME = "FName";
	public static final String USER_LAST_NAME = "LName";
	public static final String USER_EMAIL = "Email";
	public static final String USER_ANONYMOUS_PIN = "Anonymous_PIN";
	public static final String USER_GENDER = "USER_GENDER";
	public static final String USER_DOB = "USER_DOB";
	public static final String USER_DATA = "USER_DATA";
	public static final String LOGIN_USER_DATA = "LOGIN_USER_DATA";
	public static final String USER_FOLLO_LIST = "USER_FOLLO_LIST";
	public static final String FACEBOOK_USERNAME = "FACEBOOK_USERNAME";
	public static final String FACEBOOK_AVATAR = "FACEBOOK_AVATAR";
	public static final String GCM_ID = "GCM_ID";
	public static final String REQUEST_FRAGMENT = "REQUEST_FRAGMENT";
	public static final String DELETE_POST_ID = "DELETE_POST_ID";
	public static final String FOLLOW_UNFOLLOW = "FOLLOW_UNFOLLOW";
	public static final String NO_OF_POST_FAVES = "NO_OF_POST_FAVES";
	/**
	 * An alias with the same value as USER_ANONYMOUS_PIN, so both names read and write one stored
	 * entry.
	 */
	public static final String EXIST_PIN = USER_ANONYMOUS_PIN;
	/**
	 * The UPDATE_ flags are booleans set true after a change. AddComment sets its UPDATE_TAB flag,
	 * plus UPDATE_FAVORITE after a bookmark change, and an unblock sets UPDATE_FEED.
	 */
	public static final String UPDATE_FEED = "UPDATE_FEED";
	public static final String UPDATE_SEARCH = "UPDATE_SEARCH";
	public static final String UPDATE_PROFILE = "UPDATE_PROFILE";
	public static final String UPDATE_FAVORITE = "UPDATE_FAVORITE";
	public static final String SETTING_LOAD_FROM_SERVER = "SETTING_LOAD_FROM_SERVER";
	public static final String FACEBOOK_SETTING = "FACEBOOK_SETTING";
	public static final String TWITTER_SETTING = "TWITTER_SETTING";
	/**
	 * BaseActivity shows reward notices only when this preference holds "1".
	 */
	public static final String KIIP_REWARD_SETTING = "KIIP_REWARD_SETTING";
	public static final String LIKE_NOTI_EVERY_ONE = "LIKE_NOTI_EVERY_ONE";
	public static final String LIKE_NOTI_FOLLOW_ONE = "LIKE_NOTI_FOLLOW_ONE";
	public static final String LIKE_NOTI_OFF_ONE = "LIKE_NOTI_OFF_ONE";
	public static final String COMMENT_NOTI_EVERY_ONE = "COMMENT_NOTI_EVERY_ONE";
	public static final String COMMENT_NOTI_FOLLOW_ONE = "COMMENT_NOTI_FOLLOW_ONE";
	public static final String COMMENT_NOTI_OFF_ONE = "COMMENT_NOTI_OFF_ONE";

	// Values of REQUEST_FRAGMENT and of "FOLLO_FOLLOWING".
	public static final String COMMENT_FRAG = "COMMENT_FRAG";
	public static final String OTHER_USER_FRAG = "OTHER_USER_FRAG";
	/**
	 * FOLLOWER and FOLLOWING are compared with equals, so their values must stay different from
	 * each other.
	 */
	public static final String FOLLOWER = "FOLLOWER";
	public static final String FOLLOWING = "FOLLOWING";

	// Broadcast actions.
	public static final String ACTION_RECEIVE_NOTIFICATION = "uk.co.zenvidor.yuru.RECEIVE_NOTIFICATION";
	public static final String ACTION_DELETE_POST = "uk.co.zenvidor.yuru.DELETE_POST";

	// Request tags of YuruClientService.CommonFeedAction and of the screens.
	public static final String LIKE = "LIKE";
	/**
	 * LIKE and UNLIKE, and BOOKMARK and UNBOOKMARK, are chosen as pairs. A screen picks one from
	 * the item's current Is_Like or Is_Bookmark text and keeps it in requestFor until onComplete.
	 */
	public static final String UNLIKE = "UNLIKE";
	public static final String BOOKMARK = "BOOKMARK";
	public static final String UNBOOKMARK = "UNBOOKMARK";
	public static final String FOLLOW = "FOLLOW";
	public static final String UNFOLLOW = "UNFOLLOW";
	public static final String BLOCK = "BLOCK";
	public static final String FLAG_COMMENT = "FLAG_COMMENT";
	public static final String DELETE_COMMENT = "DELETE_COMMENT";
	public static final String DELETE_POST = "DELETE_POST";
	/**
	 * After a successful ADD_VOTE, AddComment also fires the vote reward moment.
	 */
	public static final String ADD_VOTE = "ADD_VOTE";
	public static final String FOLLOW_POPUP = "FOLLOW_POPUP";
	public static final String GET_SETTING = "GET_SETTING";
	public static final String UPDATE_SETTING = "UPDATE_SETTING";
	public static final String GET_POST_MOST_RECENT = "GET_POST_MOST_RECENT";
	public static final String GET_POST_FOLLOWING = "GET_POST_FOLLOWING";
	public static final String GET_POST_POPULAR = "GET_POST_POPULAR";
	public static final String GET_PUBLIC_POST = "GET_PUBLIC_POST";
	public static final String GET_ANONYMOUS_POST = "GET_ANONYMOUS_POST";
	public static final String GET_RECENT = "GET_RECENT";
	public static final String GET_POPULAR = "GET_POPULAR";

	// Categories, as the server numbers them.
	public static final String CAT_ALL = "0";
	/**
	 * Category ids are kept as strings; getCategoryName takes the same ids as ints and uses them
	 * to index CATEGORY_NAMES.
	 */
	public static final String CAT_LOVE = "1";
	public static final String CAT_FRIENDSHIP = "2";
	public static final String CAT_HOME = "3";
	public static final String CAT_WORK = "4";
	public static final String CAT_SHOULDI = "5";
	public static final String CAT_THISORTHAT = "6";
	public static final String CAT_HAVEYOU = "7";
	public static final String CAT_COMECLEAN = "8";
	/**
	 * CAT_NO has no entry in CATEGORY_NAMES, so getCategoryName gives no prefix for 9.
	 */
	public static final String CAT_NO = "9";

	/**
	 * Indexed by category id. Slot 0 is a filler so that ids 1 to 8 line up with their names.
	 */
	private static final String[] CATEGORY_NAMES = { "", "Love", "Friendship", "Home", "Work", "Should I",
			"This or That", "Have you ever", "Come clean" };

	/**
	 * The category as the share text starts it, for example "Love: "; "" for no category.
	 */
	public static String getCategoryName(int cid) {
		// For example, 6 gives "This or That: ", while 0, 9, negative ids and anything above 8
		// give "". A post without a known category therefore gets no prefix.
		return cid > 0 && cid < CATEGORY_NAMES.length ? CATEGORY_NAMES[cid] + ": " : "";
	}

	// Texts.
	public static final String MESSAGE_CERTIFY = "I certify that I am <b>13 years of age or older</b> and accept the Terms and Conditions.";
	/**
	 * Starts with a newline so it can be appended as a separate line after the post text.
	 */
	public static final String MESSAGE_SHARE = "\nShared from Yuru.";
	public static final String MESSAGE_DELETE_POST = "Delete this post?";
	public static final String MESSAGE_DELETE_COMMENT = "Delete this comment?";
	public static final String MESSAGE_REPORT_COMMENT = "Report this as inappropriate?";
	public static final String FB_UPDATE_ALERT = "Please update the Facebook app to sign in.";
	public static final String TWITTER_ALERT = "Please install the Twitter app to share.";

	// Kiip moments.
	public static final String MESSAGE_POST_QUESTION = "Posting a question";
	public static final String MESSAGE_COMMENT = "Commenting";
	public static final String MESSAGE_VOTE = "Voting";
}
