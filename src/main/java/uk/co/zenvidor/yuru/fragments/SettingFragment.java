/*
 * A settings screen that loads the current user's settings from the server, caches them in
 * YuruPreferenceManager and shows them in checkboxes and radio buttons. On submit, it copies the
 * widget states into string fields, posts them back, then fetches the settings again so that the
 * cache and the views match what the server stored. A single GetSetting task class does both
 * requests, and the shared requestFor field chooses which one it makes. requestFor must be set
 * before each execute, because both doInBackground and onPostExecute read it. The screen also
 * links to profile editing, PIN change, blocked users, FAQs, terms and logout.
 */
package uk.co.zenvidor.yuru.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.helpshift.Helpshift;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.zenvidor.yuru.BaseFragment;
import uk.co.zenvidor.yuru.R;
import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.utils.GAEventTracker;
import uk.co.zenvidor.yuru.utils.RestClient;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

public class SettingFragment extends BaseFragment implements
											View.OnClickListener {

	/**
	 * Root of the inflated layout; setSetting and onClick look up every widget through it, so
	 * neither may run before onCreateView has assigned it.
	 */
	private View view;
	/**
	 * Hold "1" or "0" for the Facebook and Twitter checkboxes; the UI thread fills them and the
	 * background task reads them.
	 */
	private String strChkFbSetting, strChkTwSetting;
	/**
	 * Each holds "1" when its radio button was checked at the last submit and "0" otherwise; until
	 * a submit runs, all start at "0".
	 */
	private String strRbLikeEveryOne = "0", strRbCommentEveryOne = "0",
			strRbLikeFollow = "0", strRbCommentFollow = "0",
			strRbLikeOff = "0", strRbCommentOff = "0";
	/**
	 * "1" or "0" from chkKiip, sent as KiipRewards.
	 */
	private String strRbRewOn = "0";
	/**
	 * Sent as PINSwitch; nothing in this class changes it from "0".
	 */
	private String strChkPINAnonySetting = "0";
	/**
	 * GET_SETTING makes GetSetting fetch and apply settings; UPDATE_SETTING makes it post them and
	 * then chain a fetch.
	 */
	private String requestFor = Constant.GET_SETTING;

	/**
	 * Inflates the settings layout and wires it up before returning it as the fragment's view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_setting,
				container, false);
		initComponent(view);
		return view;
 	}
	
	/**
	 * Turns the left navigation text into a "Back" link, registers this fragment as the click
	 * listener for every control, then starts either an update or a fetch.
	 */
	private void initComponent(View view) {
		((TextView) view.findViewById(R.id.txtLeftNav)).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.txtLeftNav)).setText("Back");
		((TextView) view.findViewById(R.id.txtLeftNav)).setTextColor(getResources()
				.getColor(R.color.text_color_sky_blue));
		((TextView) view.findViewById(R.id.txtLeftNav))
				.setOnClickListener(this);
		((Button) view.findViewById(R.id.btnEditProfile)).setOnClickListener(this);
		((LinearLayout) view.findViewById(R.id.layoutLikeNotiSetting)).setOnClickListener(this);
		((LinearLayout) view.findViewById(R.id.layoutCommentNotiSetting)).setOnClickListener(this);
		((LinearLayout) view.findViewById(R.id.layoutPINNotiSetting)).setOnClickListener(this);
		((LinearLayout) view.findViewById(R.id.layoutUnBlocUsersNotiSetting)).setOnClickListener(this);
		((LinearLayout) view.findViewById(R.id.layoutRewardNotiSetting)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnLogout)).setOnClickListener(this);
		((LinearLayout) view.findViewById(R.id.layoutHelpShift)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnSubmitSetting)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnBack)).setOnClickListener(this);
		((TextView) view.findViewById(R.id.txtPrivacy)).setOnClickListener(this);
		
		((RadioButton) view.findViewById(R.id.radio_like_everyone))
				.setOnClickListener(this);
		((RadioButton) view.findViewById(R.id.radio_comment_everyone))
				.setOnClickListener(this);
		((RadioButton) view.findViewById(R.id.radio_like_follow))
				.setOnClickListener(this);
		((RadioButton) view.findViewById(R.id.radio_comment_follow))
				.setOnClickListener(this);
		((RadioButton) view.findViewById(R.id.radio_like_off))
				.setOnClickListener(this);
		((RadioButton) view.findViewById(R.id.radio_comment_off))
				.setOnClickListener(this);
		((CheckBox) view.findViewById(R.id.chkKiip))
				.setOnClickListener(this);

		// The flag is cleared before the request starts, so a PIN change triggers only one
		// automatic update. It sends the user's current settings, shown in the views first.
		if (YuruPreferenceManager.getBoolean("PIN_CHANGED", false)) {
			YuruPreferenceManager.setBoolean("PIN_CHANGED", false);
			setSetting();
			onClick(view.findViewById(R.id.btnSubmitSetting));
		} else {
			// Reset explicitly because initComponent runs on every onCreateView and the field may
			// still hold UPDATE_SETTING from an earlier submit on this instance.
			requestFor = Constant.GET_SETTING;
			new GetSetting().execute();
		}
	}

	/**
	 * Maps true to 1 and false to 0; combined with String.valueOf it gives the "1"/"0" strings
	 * that the request sends.
	 */
	public int boolToInt(boolean b) {
		return b ? 1 : 0;
	}

	/**
	 * Dispatches on the clicked view's id, and the first matching branch wins. Radio button and
	 * chkKiip clicks only log an analytics event here, because their checked state is read later,
	 * at submit.
	 */
	@Override
	public void onClick(View v) {
		
		if( v.getId() == R.id.btnBack || v.getId() == R.id.txtLeftNav) {
			mActivity.onBackPressed();
		} else if (v.getId() == R.id.btnEditProfile) {
			mActivity.pushFragments("tab_d_identifier", new UserEditProfile(), true, true);
			GAEventTracker.trackEvent("proEditProfile");
		} else if (v.getId() == R.id.layoutPINNotiSetting) {
			mActivity.pushFragments("tab_d_identifier", new ChangePINFragment(), true, true);
			GAEventTracker.trackEvent("proChangePIN");
		} else if (v.getId() == R.id.layoutUnBlocUsersNotiSetting) {
			mActivity.pushFragments("tab_d_identifier", new BlockUserFragment() , true, true);
			GAEventTracker.trackEvent("proViewBlockedList");
		} else if (v.getId() == R.id.btnLogout) {
			// The login flag is cleared before the local "logout" broadcast goes out, so receivers
			// already see the user as logged out; this class does no navigation of its own.
			YuruPreferenceManager.setBoolean(
					Constant.iSLOGIN, false);
			
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("logout"));
			
			GAEventTracker.trackEvent("proLogout");
			
		} else if (v.getId() == R.id.btnSubmitSetting) {
			// Set before the task starts so doInBackground builds the POST rather than the GET.
			requestFor = Constant.UPDATE_SETTING;
			
			// Widget states are copied into fields here on the UI thread, because doInBackground
			// reads only these fields and never the views.
			if (((CheckBox) view.findViewById(R.id.chkFacebook))
					.isChecked()) {
				strChkFbSetting = "1";
			} else {
				strChkFbSetting = "0";
			}
			if (((CheckBox) view.findViewById(R.id.chkTwitter))
					.isChecked()) {
				strChkTwSetting = "1";
			} else {
				strChkTwSetting = "0";
			}
			strRbLikeEveryOne = String.valueOf(boolToInt(((RadioButton) view
					.findViewById(R.id.radio_like_everyone)).isChecked()));
			strRbCommentEveryOne = String
					.valueOf(boolToInt(((RadioButton) view
							.findViewById(R.id.radio_comment_everyone))
							.isChecked()));
			strRbLikeFollow = String.valueOf(boolToInt(((RadioButton) view
					.findViewById(R.id.radio_like_follow)).isChecked()));
			strRbCommentFollow = String
					.valueOf(boolToInt(((RadioButton) view
							.findViewById(R.id.radio_comment_follow))
							.isChecked()));
			strRbLikeOff = String.valueOf(boolToInt(((RadioButton) view
					.findViewById(R.id.radio_like_off)).isChecked()));
			strRbCommentOff = String.valueOf(boolToInt(((RadioButton) view
					.findViewById(R.id.radio_comment_off)).isChecked()));

			strRbRewOn = String.valueOf(boolToInt(((CheckBox) view
					.findViewById(R.id.chkKiip))
					.isChecked()));

			new GetSetting().execute();
		}
		
		else if(v.getId() == R.id.layoutHelpShift) {
			// Opens the Helpshift FAQ screen over the hosting activity.
			Helpshift.showFAQs(mActivity);
		} 
		else if(v.getId() == R.id.txtPrivacy) {
			// Hands the terms page to whatever app handles ACTION_VIEW for a web address.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://settingsapp.example/terms-conditions/"));
			startActivity(browserIntent);
		} 
		else if(v.getId() == R.id.radio_comment_off){
			GAEventTracker.trackEvent("proCommentAlertOff");
		} 
		else if(v.getId() == R.id.radio_like_off) {
			GAEventTracker.trackEvent("proLikeNotificationOff");
		} 
		else if(v.getId() == R.id.radio_like_everyone || v.getId() == R.id.radio_comment_everyone) {
			GAEventTracker.trackEvent("proFromEveryoneOff");
		} 
		else if(v.getId() == R.id.radio_like_follow || v.getId() == R.id.radio_comment_follow) {
			GAEventTracker.trackEvent("proPeopleFollowOff");
		} 
		else if(v.getId() == R.id.chkKiip) {
			GAEventTracker.trackEvent("proChangePassword");
		}
	}

	/**
	 * Copies cached preference strings into the widgets, where only an exact "1" counts as on.
	 * Checkboxes are set both ways, and the Facebook and Twitter fields are kept in step with
	 * them.
	 */
	private void setSetting() {
		if (YuruPreferenceManager.getString(Constant.FACEBOOK_SETTING)
				.equals("1")) {
			strChkFbSetting = "1";
			((CheckBox) view.findViewById(R.id.chkFacebook))
					.setChecked(true);
		} else {
			strChkFbSetting = "0";
			((CheckBox) view.findViewById(R.id.chkFacebook))
					.setChecked(false);
		}

		if (YuruPreferenceManager.getString(Constant.TWITTER_SETTING)
				.equals("1")) {
			strChkTwSetting = "1";
			((CheckBox) view.findViewById(R.id.chkTwitter))
					.setChecked(true);
		} else {
			strChkTwSetting = "0";
			((CheckBox) view.findViewById(R.id.chkTwitter))
					.setChecked(false);
		}

		if (YuruPreferenceManager.getString(
				Constant.KIIP_REWARD_SETTING).equals("1")) {
			((CheckBox) view.findViewById(R.id.chkKiip))
					.setChecked(true);
		} else {
			((CheckBox) view.findViewById(R.id.chkKiip))
					.setChecked(false);
		}

		// Radio buttons are only ever checked here, never unchecked, so a button whose cached
		// value is not "1" keeps whatever state it already had.
		if (YuruPreferenceManager.getString(Constant.LIKE_NOTI_OFF_ONE).equals("1")) {
			((RadioButton) view.findViewById(R.id.radio_like_off)).setChecked(true);
		}

		if (YuruPreferenceManager.getString(Constant.LIKE_NOTI_FOLLOW_ONE).equals("1")) {
		((RadioButton) view.findViewById(R.id.radio_like_follow))
				.setChecked(true);
		}

		if (YuruPreferenceManager.getString(Constant.LIKE_NOTI_EVERY_ONE).equals("1")) {
			((RadioButton) view.findViewById(R.id.radio_like_everyone))
					.setChecked(true);
		}
		if (YuruPreferenceManager.getString(Constant.COMMENT_NOTI_OFF_ONE).equals("1")) {
			((RadioButton) view.findViewById(R.id.radio_comment_off))
					.setChecked(true);
		}

		if (YuruPreferenceManager.getString(
				Constant.COMMENT_NOTI_FOLLOW_ONE).equals("1")) {
			((RadioButton) view.findViewById(R.id.radio_comment_follow))
				.setChecked(true);
		}
			
		if (YuruPreferenceManager.getString(
				Constant.COMMENT_NOTI_EVERY_ONE).equals("1")) {
			((RadioButton) view.findViewById(R.id.radio_comment_everyone)).setChecked(true);
		}
	}

	/**
	 * Runs one request per execute, in the mode given by requestFor at that moment, with the
	 * loading dialog shown from start to finish.
	 */
	public class GetSetting extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mActivity.showLoadingDialog(true);
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays null, and is reported as a network problem, unless a branch below sets it.
			String responseStr = null;
			RestClient client = null;
			
			// A fetch needs only the URL built from serverURL, "settings/" and the user id, plus
			// the consumer key header.
			if(requestFor.equals(Constant.GET_SETTING)) {
			// set the client paramaters
			String strUrl = Constant.serverURL
					+ "settings/"
					+ YuruPreferenceManager.getString(Constant.CURRENT_USER_ID);
			client = new RestClient(strUrl);
			client.AddHeader("oauth_consumer_key", YuruPreferenceManager.getString(Constant.CONSUMER_KEY));
			} 
			else if(requestFor.equals(Constant.UPDATE_SETTING)) {

				// set the client paramaters
				String strUrl = Constant.serverURL
						+ "settings/"
						+ YuruPreferenceManager.getString(Constant.CURRENT_USER_ID);
				client = new RestClient(strUrl);
				
				client.AddHeader("oauth_consumer_key", YuruPreferenceManager.getString(Constant.CONSUMER_KEY));
				// The update sends the same URL and header, repeats the user id as UID, and sends
				// each setting as a "1"/"0" string.
				client.AddParam("UID",
						YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
				client.AddParam("FBName", strChkFbSetting);
				client.AddParam("TWName", strChkTwSetting);

				// like
				client.AddParam("Push_likes_off", strRbLikeOff);
				client.AddParam("Push_likes_foll", strRbLikeFollow);
				client.AddParam("Push_likes_everyone", strRbLikeEveryOne);
				// comment
				client.AddParam("Push_comments_off", strRbCommentOff);
				client.AddParam("Push_comments_foll", strRbCommentFollow);
				client.AddParam("Push_comments_everyone", strRbCommentEveryOne);

				// Sends the PIN cached by the last successful fetch.
				client.AddParam("Anonymous_PIN",
						YuruPreferenceManager.getString(Constant.EXIST_PIN));
				client.AddParam("KiipRewards", strRbRewOn);
				client.AddParam("PINSwitch", strChkPINAnonySetting);

			}
			
			// Every failure, an unreadable answer too, gives a null result, which onPostExecute
			// reports as a network problem.
			try {
				if(requestFor.equals(Constant.GET_SETTING)) {
					
				client.ExecuteGet();
				responseStr = client.getResponse();
				
				} else if(requestFor.equals(Constant.UPDATE_SETTING)) {
					client.ExecutePost();
					responseStr = client.getResponse();
					// The POST body is parsed, and a status of "true" or "false" becomes the whole
					// result; any other status leaves the raw body as the result.
					JSONObject jObj = new JSONObject(responseStr);
					
					if (jObj.getString("status").equals("true")) {
						responseStr = jObj.getString("status");
					} else if (jObj.getString("status").equals("false")) {
						responseStr = jObj.getString("status");
						
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				responseStr = null;
			}
			
			return responseStr;
		}

		@Override
		protected void onPostExecute(String result) {
			
			mActivity.showLoadingDialog(false);
			// A null result means the request failed or the update reply could not be parsed.
			if (result == null) {
				Toast.makeText(mActivity, R.string.check_network, Toast.LENGTH_LONG)
						.show();
			} else if (result.contains("false") && result.length() <= 6) {
							Toast.makeText(mActivity, R.string.error_setting, Toast.LENGTH_LONG).show();
			} else {
				// After a successful update, a new fetch follows so that preferences and views
				// take on the values the server actually stored.
				if(requestFor.equals(Constant.UPDATE_SETTING)) {
					requestFor = Constant.GET_SETTING;
					new GetSetting().execute();
				} else {
					try {
						// Cleared before parsing, so it stays false even if a key below turns out
						// to be missing.
						YuruPreferenceManager.setBoolean(Constant.SETTING_LOAD_FROM_SERVER,
								false);
						
						// Each getString throws JSONException when its key is absent. Keys stored
						// before that point stay stored, and setSetting is skipped, so the views
						// keep their previous state.
						JSONObject jsonObj = new JSONObject(result);
						
						YuruPreferenceManager.setString(
								Constant.FACEBOOK_SETTING,
								jsonObj.getString("FBName"));
						YuruPreferenceManager.setString(
								Constant.TWITTER_SETTING,
								jsonObj.getString("TWName"));
						YuruPreferenceManager.setString(
								Constant.LIKE_NOTI_EVERY_ONE,
								jsonObj.getString("Push_likes_everyone"));
						YuruPreferenceManager.setString(
								Constant.LIKE_NOTI_FOLLOW_ONE,
								jsonObj.getString("Push_likes_foll"));
						YuruPreferenceManager.setString(
								Constant.LIKE_NOTI_OFF_ONE,
								jsonObj.getString("Push_likes_off"));
						YuruPreferenceManager.setString(
								Constant.COMMENT_NOTI_EVERY_ONE,
								jsonObj.getString("Push_comments_everyone"));
						YuruPreferenceManager.setString(
								Constant.COMMENT_NOTI_FOLLOW_ONE,
								jsonObj.getString("Push_comments_foll"));
						YuruPreferenceManager.setString(
								Constant.COMMENT_NOTI_OFF_ONE,
								jsonObj.getString("Push_comments_off"));
						
						YuruPreferenceManager.setString(
								Constant.KIIP_REWARD_SETTING,
								jsonObj.getString("KiipRewards"));
						// The server's PIN is cached here; an update sends it back.
						YuruPreferenceManager.setString(
								Constant.EXIST_PIN, jsonObj.getString("Anonymous_PIN"));
						
					
						// Refreshes the widgets from the values just cached.
						setSetting();
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}
	
}
