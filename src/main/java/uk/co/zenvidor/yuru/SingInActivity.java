/*
 * The sign-in screen, which turns a Facebook login into an account on the app's server. A tap on
 * either Facebook button checks the installed Facebook package, then opens a Session whose
 * statusCallback fetches the user's profile by FQL and the friend list by Graph request.
 * requestCallback stores profile fields in YuruPreferenceManager and starts Register, which posts
 * them to socialSignIn; on success it sets iSLOGIN and shows the terms panel, whose Accept leads
 * to OnboardActivity. GCM registration starts in onCreate and fills regid, which Register reads at
 * whatever value the field holds when it runs. One NetLoadingDailog is shown and hidden around
 * each network step.
 */
package uk.co.zenvidor.yuru;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.digits.sdk.android.AuthCallback;
import com.digits.sdk.android.DigitsAuthButton;
import com.digits.sdk.android.DigitsException;
import com.digits.sdk.android.DigitsSession;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphMultiResult;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;
import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.utils.Friend;
import uk.co.zenvidor.yuru.utils.GAEventTracker;
import uk.co.zenvidor.yuru.utils.RestClient;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

/**
 * Implements OnClickListener so every button wired in initComponent goes through the single
 * onClick dispatcher.
 */
public class SingInActivity extends Activity implements View.OnClickListener {

    /**
     * Holds the activity itself, for the intents and toasts built inside inner classes.
     */
    private Context appContext;
	/**
	 * Stays false until the first onResume, so only later resumes can close the screen after a
	 * completed login.
	 */
	private boolean isFirstLaunch;
	// Facebook
	List<GraphUser> friends = new ArrayList<GraphUser>();
	/**
	 * Filled by getAppFriends from the friends list; both lists are cleared at the start of each
	 * run.
	 */
	ArrayList<Friend> app_friends = new ArrayList<Friend>();
	ArrayList<Friend> no_app_friends = new ArrayList<Friend>();
	/**
	 * Built at field initialisation with this activity as Context; every loading step shares this
	 * one dialog.
	 */
	NetLoadingDailog dlg = new NetLoadingDailog(this);

	/**
	 * Facebook calls this on each Session state change; it first hides the dialog shown by
	 * fbUserLogin.
	 */
	private Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			try {
				showLoadingDialog(false);
				// An authorization failure only shows the SDK message and tracks the failure;
				// other exceptions and states fall through with no action.
				if (exception instanceof FacebookAuthorizationException) {
					showToast(exception.getMessage());
					GAEventTracker.trackEvent("accFacebookSignUpFail");
				} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
					getFBUserInfo();
				} else if (state == SessionState.OPENED) {
					getFBUserInfo();
					requestFacebookFriends();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Handles the FQL user query; only the first row of the "data" array is used, and an empty
	 * array does nothing.
	 */
	Request.Callback requestCallback = new Request.Callback() {
		@Override
		public void onCompleted(Response response) {
			showLoadingDialog(false);
			GraphObject graphObject = response.getGraphObject();
			if (graphObject != null) {
				try {
					if (graphObject.getProperty("data") != null) {
						// The property is turned back into text and reparsed, so it can be read
						// with org.json accessors.
						String arry = graphObject.getProperty("data").toString();
						JSONArray jsonNArray;
						jsonNArray = new JSONArray(arry);
						if (jsonNArray.length() > 0) {
							JSONObject jsonObject = jsonNArray.getJSONObject(0);
							// getString throws JSONException when a key is missing; the outer
							// catch then toasts the message and no registration starts.
							String id = jsonObject.getString("uid");
							String username = jsonObject.getString("username");
							YuruPreferenceManager.setString(Constant.FACEBOOK_USERNAME, username);
							String first_name = jsonObject.getString("first_name");
							String last_name = jsonObject.getString("last_name");
							// Keeps only the first letter, upper-cased: "male" becomes "M".
							String gender = jsonObject.getString("sex").substring(0, 1).toUpperCase();
							// optString returns an empty string when the field is absent; that
							// fails to parse below and ends as "".
							String birthday = jsonObject.optString("birthday_date");
							String email = jsonObject.getString("email");
							try {
								// Reformats the date: "07/04/1990" parses and is rewritten as
								// "1990-07-04".
								Date dobDate = (new SimpleDateFormat("MM/dd/yyyy")).parse(birthday);
								birthday = (new SimpleDateFormat("yyyy-MM-dd")).format(dobDate);
							} catch (ParseException e) {
								// A hidden birth year ("MM/dd") or no birthday: registered without one.
								birthday = "";
							}
							YuruPreferenceManager.setString(Constant.USER_GENDER, gender);
							YuruPreferenceManager.setString(Constant.USER_DOB, birthday);
							// Register reads this value later and sends it as the Avatar
							// parameter.
							YuruPreferenceManager.setString(Constant.FACEBOOK_AVATAR, "http://graph.facebook.com/" + id + "/picture");
							// Argument order must match p[0]..p[6] in Register.doInBackground; id
							// lands in p[6], sent as Password.
							new Register().execute(first_name, last_name, username, email, gender, birthday, id);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(e.getMessage());
				}
			}
		}
	};
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		View decorView = getWindow().getDecorView();
		// Hides both the navigation bar and the status bar.
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
		decorView.setSystemUiVisibility(uiOptions);

		// A true "FirstTime" flag slides the screen in from the right; otherwise it slides in from
		// the left.
		if (YuruPreferenceManager.getBoolean("FirstTime", false)) {
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		setContentView(R.layout.activity_login_home);
		initComponent();
		YuruPreferenceManager.initializePreferenceManager(this);
		try {
			// Logs a Base64 SHA digest of each signing certificate of this package under
			// "KeyHash:"; lookup failures are silently ignored.
			PackageInfo info = getPackageManager().getPackageInfo("uk.co.zenvidor.yuru", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
		        Log.d("KeyHash:",Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		}
		
		// Fetched here so registerInBackground only needs to create it when the field is still
		// null.
		gcm = GoogleCloudMessaging.getInstance(this);
		registerInBackground();
	} 
	
	@Override
	protected void onStart() {
		super.onStart();
		// The Flurry session opened here is closed in onStop, so the two calls bracket the visible
		// period.
		FlurryAgent.onStartSession(this, Constant.FLURRY_API_KEY);

	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The first resume after creation only sets the flag; later resumes close the screen once
		// Register has set iSLOGIN.
		if (isFirstLaunch) {
			if (YuruPreferenceManager.getBoolean(Constant.iSLOGIN, false)) {
				finish();
			}
		} else {
			isFirstLaunch = true;
		}
		// Runs on every resume, so each return to this screen reports an app activation to
		// Facebook.
		AppEventsLogger.activateApp(this, Constant.FB_API_KEY);
	}
	
	/**
	 * Registers this activity as click listener for every control handled in onClick.
	 */
	private void initComponent() {
		((ImageButton) findViewById(R.id.btnFacebookLogin)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.btnFacebookSignup)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.layout_privacy)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.layout_terms_conditions)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.layout_terms_conditions1)).setOnClickListener(this);
		((Button) findViewById(R.id.btnClose)).setOnClickListener(this);
		((TextView) findViewById(R.id.txtConditions)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.btnKeepBrowsing)).setOnClickListener(this);
		((CheckBox) findViewById(R.id.chkVerify)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only tracks the event; the Accept button reads the checkbox state directly when
				// pressed.
				if (isChecked) {
					GAEventTracker.trackEvent("acc13+");
				}
			}
		});

		DigitsAuthButton digitsButton = (DigitsAuthButton) findViewById(R.id.auth_button);
		digitsButton.setCallback(new AuthCallback() {
			@Override
			public void success(DigitsSession session, String phoneNumber) {
			}
			@Override
			public void failure(DigitsException exception) {
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Both exit paths go through the overridden finish, so leaving always plays the
		// left-to-right slide.
		super.onBackPressed();
		finish();
	}
	
	@Override
	public void finish() {
		super.finish();
        // Called after super.finish so the exit transition replaces the default one.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		// Login and signup buttons share one flow; the event is tracked after detectFacebookApp
		// returns.
		if (v.getId() == R.id.btnFacebookLogin || v.getId() == R.id.btnFacebookSignup) {
			detectFacebookApp();
			GAEventTracker.trackEvent("accFacebookSignUpStart");
		} else if (v.getId() == R.id.layout_terms_conditions || v.getId() == R.id.layout_terms_conditions1 || v.getId() == R.id.txtConditions) {
			// Opens the terms page in whatever app handles ACTION_VIEW for web links.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("http://app.example/terms-conditions/"));
			startActivity(i);
			GAEventTracker.trackEvent("accReadTCPP");
		} else if (v.getId() == R.id.btnClose) {
			((LinearLayout) findViewById(R.id.layout_login_info)).setVisibility(View.INVISIBLE);
		} else if (v.getId() == R.id.layout_privacy) {
			((LinearLayout) findViewById(R.id.layout_login_info)).setVisibility(View.VISIBLE);
			GAEventTracker.trackEvent("accInformation");
		} else if (v.getId() == R.id.btnKeepBrowsing) {
			// Browsing without an account clears REQUEST_FRAGMENT, opens the main tabs with
			// CLEAR_TOP and NEW_TASK, then closes this screen.
			YuruPreferenceManager.setString(Constant.REQUEST_FRAGMENT, "");
			GAEventTracker.trackEvent("accBrowse");
			Intent intent = new Intent(appContext, AppTabMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}

	public void showLoadingDialog(boolean isShow) {
		if (isShow) {
			dlg.loading();
		} else {
			dlg.dismissDialog();
		}
	}
	
	/**
	 * Wraps one Dialog at a time; isLDShow records whether loading() last showed it.
	 */
	class NetLoadingDailog {
		private boolean isLDShow = false;
		public Dialog mDialog;
		private Context context;
		public NetLoadingDailog(Context context) {
			this.context = context;
		}
		/**
		 * Dismisses any dialog still showing before building a new one, so repeated calls from
		 * fbUserLogin, getFBUserInfo and Register.onPreExecute never stack dialogs.
		 */
		public void loading() {
			try {
				if (isLDShow)
					hideLoadingDialog();
				createDialog();
				mDialog.show();
				isLDShow = true;
			} catch (Exception e) {
				// If building or showing throws, any dialog flagged as shown is dismissed.
				if (isLDShow && mDialog != null) {
					hideLoadingDialog();
				}
			}
		}
		private void hideLoadingDialog() {
			isLDShow = false;
			// Does nothing to the dialog when none has been created yet, so dismissDialog before
			// any loading() only clears the flag.
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}
		/**
		 * Builds a fresh dialog on every call; touches outside it do not cancel it.
		 */
		private void createDialog() {
			mDialog = null;
			mDialog = new Dialog(context, R.style.loading_dialog);
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setContentView(view);
		}
		public void dismissDialog() {
			hideLoadingDialog();
		}
	}

	/**
	 * Always closes any earlier session first, then installs a new active Session carrying
	 * statusCallback.
	 */
	void fbUserLogin() {
		try {
			clearFBCache();
			showLoadingDialog(true);
			Session session = new Session(this);
			Session.setActiveSession(session);
			Session.getActiveSession().addCallback(statusCallback);
			// A new Session is neither opened nor closed, so this branch runs; request code 100
			// ties the result to onActivityResult.
			if (!session.isOpened() && !session.isClosed()) {
				session.openForRead((new Session.OpenRequest(this)).setPermissions(Arrays.asList("basic_info", "user_birthday", "email", "user_friends")).setCallback(statusCallback).setRequestCode(100));
				// When the read open has not completed at once, a publish open with write
				// permissions is requested as well.
				if (!session.getState().isOpened()) {
					session.openForPublish(new Session.OpenRequest(this).setPermissions(Arrays.asList("publish_stream", "publish_actions")));
				}
			} else {
				Session.openActiveSession(this, true, statusCallback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queries the current user by FQL through the /fql path with the query in "q"; the reply goes
	 * to requestCallback, and errors are silently ignored.
	 */
	private void getFBUserInfo() {
		try {
			showLoadingDialog(true);
			String fql = "SELECT name, uid, first_name, last_name, username, profile_url, birthday_date, sex, email, current_location FROM user WHERE uid = me()";
			Bundle params = new Bundle();
			params.putString("q", fql);
			Session session = Session.getActiveSession();
			Request request = new Request(session, "/fql", params, HttpMethod.GET, requestCallback);
			Request.executeBatchAsync(request);
		} catch (Exception e) {
		}
	}

	private void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Forwards results to the active Session so the Facebook login can finish and fire
	 * statusCallback.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Session.getActiveSession() != null)
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	
	/**
	 * Asks me/friends for id, name, picture and installed; the HashSet leaves the joined field
	 * order unspecified. Returns null on any exception.
	 */
	private Request createRequest(Session session) {
		Request request;
		try {
			request = Request.newGraphPathRequest(session, "me/friends", null);
			Set<String> fields = new HashSet<String>();
			String[] requiredFields = new String[] { "id", "name", "picture", "installed" };
			fields.addAll(Arrays.asList(requiredFields));
			Bundle parameters = request.getParameters();
			parameters.putString("fields", TextUtils.join(",", fields));
			request.setParameters(parameters);
		} catch (Exception e1) {
			request = null;
		}
		return request;
	}

	/**
	 * If createRequest returned null, setCallback throws, the catch swallows it and no friends are
	 * fetched.
	 */
	private void requestFacebookFriends() {
		try {
			Session session = Session.getActiveSession();
			Request friendsRequest = createRequest(session);
			friendsRequest.setCallback(new Request.Callback() {
				@Override
				public void onCompleted(Response response) {
					// friends is replaced by the parsed list, which is null when getResults fails.
					friends = getResults(response);
					getAppFriends();
				}
			});
			friendsRequest.executeAsync();
		} catch (Exception e1) {
		}
	}

	/**
	 * Returns null on any failure reading the response; getAppFriends then throws on size() and
	 * ends in its catch without saving.
	 */
	private List<GraphUser> getResults(Response response) {
		List<GraphUser> tempFriends = null;
		try {
			GraphMultiResult multiResult = response.getGraphObjectAs(GraphMultiResult.class);
			GraphObjectList<GraphObject> data = multiResult.getData();
			tempFriends = data.castToListOf(GraphUser.class);
		} catch (Exception e) { }
		return tempFriends;
	}
	
	/**
	 * Sorts friends by the "installed" property: present and true goes to app_friends, present and
	 * false to neither list, absent to no_app_friends.
	 */
	public void getAppFriends() {
		try {
			app_friends.clear();
			no_app_friends.clear();
			for (int i = 0; i < friends.size(); i++) {
				String avatar_url = "";
				try {
					// A picture without data.url leaves the avatar empty; a picture of another
					// type throws outside this catch and aborts the whole loop.
					avatar_url = ((JSONObject) friends.get(i).getProperty("picture")).getJSONObject("data").getString("url");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (friends.get(i).getProperty("installed") != null) {
					if ((Boolean) friends.get(i).getProperty("installed")) {
						app_friends.add(new Friend(friends.get(i).getName(), friends.get(i).getId(), avatar_url));
					}
				} else {
					no_app_friends.add(new Friend(friends.get(i).getName(), friends
							.get(i).getId(), avatar_url));
				}
			}
			// Saved only after the loop completes, so a failure part way leaves the stored lists
			// unchanged.
			YuruPreferenceManager.saveAppFriends(app_friends);
			YuruPreferenceManager.saveNoAppFriends(no_app_friends);
		} catch (Exception e) { }
	}

	/**
	 * Shows the terms panel with the certify message rendered from HTML; Accept proceeds to
	 * OnboardActivity only while chkVerify is checked, otherwise it shows an error toast.
	 */
	public void showTermsLayout() {
		((LinearLayout) findViewById(R.id.layout_terms)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.txtConditions)).setText(Html.fromHtml(Constant.MESSAGE_CERTIFY));
		((Button) findViewById(R.id.btnAccept)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) findViewById(R.id.chkVerify)).isChecked()) {
					YuruPreferenceManager.setString(Constant.REQUEST_FRAGMENT, "");
					Intent intent = new Intent(appContext, OnboardActivity.class);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(SingInActivity.this, R.string.error_certify, Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * Closes the active session, clearing its token when still open, then unsets it; does nothing
	 * when no session is active.
	 */
	public static void clearFBCache() {
		try {
			if (Session.getActiveSession() != null) {
				Session session = Session.getActiveSession();
				if (!session.isClosed()) {
					session.closeAndClearTokenInformation();
				}
				Session.getActiveSession().close();
				Session.setActiveSession(null);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Takes its string parameters in the order passed by requestCallback: first name, last name,
	 * username, email, gender, date of birth, id.
	 */
	public class Register extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog(true);
		}
		@Override
		protected String doInBackground(String... p) {
			String dataResponse = null;
			try {
				String US_URL = Constant.serverURL + "socialSignIn";
				// dated time
				String today = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
				RestClient client = new RestClient(US_URL);
				client.AddParam("FName", p[0]);
				client.AddParam("LName", p[1]);
				client.AddParam("Username", p[2]);
				client.AddParam("Email", p[3]);
				client.AddParam("Gender", p[4]);
				client.AddParam("DOB", p[5]);
				client.AddParam("Password", p[6]);
				client.AddParam("Created_at", today);
				client.AddParam("Last_logged_in", today);
				client.AddParam("Last_Viewed", today);
				client.AddParam("Last_IP", today);
				client.AddParam("device_token", regid);
				client.AddParam("device_type", "android");
				client.AddParam("Avatar", YuruPreferenceManager.getString(Constant.FACEBOOK_AVATAR));
				client.ExecutePost(); // make http request
				dataResponse = client.getResponse(); // json response
				// The response body must be a JSON object; its "result" string becomes the task's
				// return value.
				JSONObject jsonObect = new JSONObject(dataResponse);
				dataResponse = jsonObect.getString("result");
				// Any result containing "true" counts as success; the "data" object's fields are
				// then copied into preferences.
				if ((dataResponse != null) && dataResponse.contains("true")) {
					JSONObject obj = jsonObect.getJSONObject("data");
					YuruPreferenceManager.setString("id", obj.getString("UID"));
					YuruPreferenceManager.setString(Constant.CURRENT_USER_ID, obj.getString("UID"));
					YuruPreferenceManager.setString(Constant.CONSUMER_KEY, obj.getString("oauth_consumer_key"));
					YuruPreferenceManager.setString(Constant.USER_NAME, obj.getString("Username"));
					YuruPreferenceManager.setString(Constant.USER_LAST_NAME, obj.getString(Constant.USER_LAST_NAME));
					YuruPreferenceManager.setString(Constant.USER_FIRST_NAME, obj.getString(Constant.USER_FIRST_NAME));
					YuruPreferenceManager.setString(Constant.USER_ANONYMOUS_PIN, obj.getString(Constant.USER_ANONYMOUS_PIN));
					YuruPreferenceManager.setString(Constant.USER_EMAIL, obj.getString(Constant.USER_EMAIL));
					YuruPreferenceManager.setBoolean("isNewUser",obj.getBoolean("isNewUser"));
				}
			} catch (Exception e) { 
				e.printStackTrace();
				dataResponse = null;
			}
			return dataResponse;
		}
		@Override
		protected void onPostExecute(String result) {
			System.out.println("result is "+result);
			showLoadingDialog(false);
			// "false" is tested before "true", so a result containing both is treated as a failed
			// registration.
			if (result == null)
				Toast.makeText(appContext, R.string.check_network, Toast.LENGTH_LONG).show();
			else if (result.contains("false")) {
				Toast.makeText(appContext, R.string.error_register_failed, Toast.LENGTH_LONG).show();
			} else {
				if (result.contains("true")) {
					FlurryAgent.logEvent("User Log In");
					// Setting iSLOGIN here is what lets onResume close this screen on a later
					// resume.
					YuruPreferenceManager.setBoolean(Constant.iSLOGIN, true);
					showTermsLayout();
					GAEventTracker.trackEvent("accFacebookSignUpComplete");
				}
			}
		}
	}

	/**
	 * gcm and regid are shared with registerInBackground and Register.
	 */
	GoogleCloudMessaging gcm;
	String regid;
	IntentFilter boundServiceFilter;
	IntentFilter apidUpdateFilter;
	/**
	 * Registers with the GCM sender id on a background thread, storing the id in regid and in
	 * preferences; a null id is stored as "". An IOException leaves regid unchanged, and the
	 * message is dropped by the empty onPostExecute.
	 */
	private void registerInBackground() {
		new AsyncTask<Object, String, String>() {
	        @Override
	        protected String doInBackground(Object... params) {
	            String msg = "";
	            try {
	                if (gcm == null) {
	                    gcm = GoogleCloudMessaging.getInstance(SingInActivity.this);
	                }
	                regid = gcm.register(Constant.GCM_SENDER_ID);
	                if (regid == null) {
	                	regid = "";
	                }
	                YuruPreferenceManager.setString(Constant.GCM_ID, regid);
	                msg = "Device registered, registration ID=" + regid;
	            } catch (IOException ex) {
	                msg = "Error :" + ex.getMessage();
	            }
	            return msg;
	        }
	        @Override
			protected void onPostExecute(String msg) {
	        }
	    }.execute(null, null, null);
	}
	
	/*
	 * Facebook Direct Connect
	 */
	private void detectFacebookApp() {
		// Reads the com.facebook.katana package; when it is absent, login goes ahead directly.
		try {
			PackageInfo pi = getPackageManager().getPackageInfo("com.facebook.katana", PackageManager.GET_SIGNATURES);
            // Below this version code an alert is shown instead of logging in; its Ok button opens
            // Constant.FB_APP_URL and closes this screen.
            if (pi.versionCode < 40477) {
            	Log.i("validateAppSignatureForPackage", Constant.FB_UPDATE_ALERT);
            	AlertDialog.Builder alertDialog = new AlertDialog.Builder(SingInActivity.this);
            	alertDialog.setTitle("Alert").setMessage(Constant.FB_UPDATE_ALERT)
    			        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
    			            public void onClick(DialogInterface dialog, int id) {
    							Intent i = new Intent(Intent.ACTION_VIEW);
    			            	i.setData(Uri.parse(Constant.FB_APP_URL));
    			                startActivity(i);
    			                finish();
    			            }
    			        });
    			// Showing Alert Message
    			alertDialog.create().show();
            } else fbUserLogin();
        } catch (PackageManager.NameNotFoundException e) {
        	Log.i("validateAppSignatureForPackage", e.getMessage());
    		fbUserLogin();
        } catch (Exception e) {
        	Log.i("validateAppSignatureForPackage", e.getMessage());
        	Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
	}
}
