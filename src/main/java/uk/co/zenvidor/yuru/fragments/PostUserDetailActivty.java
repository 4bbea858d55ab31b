/*
 * Shows another user's profile: a header with their stats and follow button, and a list of their
 * posts that can be filtered by category and sorted by recent or popular. Each resume runs two
 * GETs in sequence. GetUserDetails stores the user record in preferences under USER_DATA, then
 * calls GetfilterPost. GetfilterPost builds a search path from the string filter fields, refills
 * the list it shares with PostItemAdapter, and refreshes the header from USER_DATA. Clicks either
 * change filter fields and reload, or send a CommonFeedAction that reports back through
 * onComplete, which reloads again. A broadcast registered in onActivityCreated and removed in
 * onDestroy opens a delete-post confirmation.
 */
package uk.co.zenvidor.yuru.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.zenvidor.yuru.BaseFragment;
import uk.co.zenvidor.yuru.R;
import uk.co.zenvidor.yuru.action.popup.ActionItem;
import uk.co.zenvidor.yuru.action.popup.QuickAction;
import uk.co.zenvidor.yuru.action.popup.SelectDialog;
import uk.co.zenvidor.yuru.adapter.PostItemAdapter;
import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.utils.CategorySelector2;
import uk.co.zenvidor.yuru.utils.GAEventTracker;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

/**
 * Acts as the single click handler for the header controls and for every row control the adapter
 * wires up. It also acts as the CommonactionListener, so most server actions started here end in
 * onComplete and trigger a list reload.
 */
public class PostUserDetailActivty extends BaseFragment implements
		View.OnClickListener, YuruClientService.CommonactionListener {

	/**
	 * Id of the user whose profile is shown. It comes from the "id" argument or, if there are no
	 * arguments, from the POST_USER_ID preference. It is used in the "user/" request path and as
	 * the follow or unfollow target.
	 */
	private String userid;
	/**
	 * Post objects shown by the list, passed by reference to PostItemAdapter. GetfilterPost clears
	 * and refills this same instance, and the integer stored in each row view's tag is an index
	 * into it.
	 */
	private ArrayList<JSONObject> arrayList;
	private ListView list;
	private PostItemAdapter adapter;
	private View view;
	/**
	 * Sort-tab state. Each branch compares against these values first, so tapping the tab that is
	 * already selected leaves the flags alone.
	 */
	private String tabRequest = Constant.GET_PUBLIC_POST;
	private String tabRequestCurrent = Constant.GET_RECENT;
	private String catRequest = Constant.CAT_ALL;
	/**
	 * Kind of the last action sent. onComplete uses it to spot votes, and the refresh callback
	 * uses it to flip the follow button. It starts empty, so the first load does not touch the
	 * follow state. Branches that do not assign it leave the previous value in place.
	 */
	private String requestFor = "";
	/**
	 * Same value as userid. It fills the user segment of the search path.
	 */
	private String UID;

	/**
	 * These eight strings are the path segments of the search URL, in the order GetfilterPost
	 * joins them. A CID of "1" to "8" picks a category and "9" means a category was deselected.
	 * MOST_POPULAR and MOST_RECENT are always set as an opposite pair by the sort tabs.
	 */
	private String CID = "0";
	private String POST_PUB_ANONY = "0";
	private String USER_FILTER = "1";
	private String MOST_POPULAR = "0";
	private String MOST_RECENT = "1";
	private String FOLLOWER = "0";
	private String LOCAT_POST = "0";
	private String SEARCH_STRING = "0";

	/**
	 * Loader and display options are set up in initComponent and used by setUserData to show the
	 * avatar.
	 */
	ImageLoader mImageManager;
	DisplayImageOptions option;

	/**
	 * Action ids given to the ActionItems and matched in the two QuickAction listeners.
	 */
	private static final int BLOCK_USER_POST_USER = 1;
	private static final int REPORT_POST_POST_USER = 2;
	private static final int CANCEL_POST_USER = 3;

	/**
	 * quickAction, with Block, Report and Cancel, opens for other users' posts. quickAction1, with
	 * only Report and Cancel, opens for the current user's own posts.
	 */
	private QuickAction quickAction, quickAction1;
	DeletePostReceiver delete_post_receiver;

	/**
	 * Dispatches on the view id. Header ids change filter fields, follow state or navigation. Any
	 * other id is treated as a row control whose tag holds the list position. Unless a branch
	 * returns early, control reaches setTabSelected, which reloads the posts, so even the back and
	 * follow branches trigger a fetch. A follow then reloads once more from onComplete.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btnLeftNav) {
			mActivity.onBackPressed();
		} else if (v.getId() == R.id.img_arrow) {
			mActivity.onBackPressed();
		} else if (v.getId() == R.id.btnPublicProfile) {
			// Only switches when another tab is active; anonymous selection is not reachable
			// because setClickListener hides both of these tabs.
			if (!tabRequest.equals(Constant.GET_PUBLIC_POST)) {
				tabRequest = Constant.GET_PUBLIC_POST;

				POST_PUB_ANONY = "0";

			}
		} else if (v.getId() == R.id.btnRecentProfile) {
			// Selecting Recent sets MOST_RECENT "1" and MOST_POPULAR "0"; Popular does the
			// reverse, so the search path never carries "1" in both.
			if (!tabRequestCurrent.equals(Constant.GET_RECENT)) {
				tabRequestCurrent = Constant.GET_RECENT;
				MOST_RECENT = "1";
				MOST_POPULAR = "0";
			}
		} else if (v.getId() == R.id.btnPopularProfile) {
			if (!tabRequestCurrent.equals(Constant.GET_POPULAR)) {
				tabRequestCurrent = Constant.GET_POPULAR;
				MOST_POPULAR = "1";
				MOST_RECENT = "0";
			}
		} else if (v.getId() == R.id.layoutLoveCat) {
			// Category tiles toggle. Tapping Love once selects it with CID "1"; tapping it again
			// calls selectNone and sets CID "9". The other tiles below follow the same pattern
			// with their own CIDs.
			if (!catRequest.equals(Constant.CAT_LOVE)) {
				CategorySelector2.selectCatLove(view);
				catRequest = Constant.CAT_LOVE;
				CID = "1";
				GAEventTracker.trackEvent("prvSortFriendPosts");
			} else {
				CategorySelector2.selectNone(view);
				catRequest = Constant.CAT_NO;
				CID = "9";
			}
		} else if (v.getId() == R.id.layoutFriendsCat) {
			if (!catRequest.equals(Constant.CAT_FRIENDSHIP)) {
				CategorySelector2.selectCatFriends(view);
				catRequest = Constant.CAT_FRIENDSHIP;
				CID = "2";
				GAEventTracker.trackEvent("prvSortFriendPosts");
			} else {
				CategorySelector2.selectNone(view);
				catRequest = Constant.CAT_NO;
				CID = "9";
			}
		} else if (v.getId() == R.id.layoutHomeCat) {
			if (!catRequest.equals(Constant.CAT_HOME)) {
				CategorySelector2.selectCatHome(view);
				catRequest = Constant.CAT_HOME;
				CID = "3";
				GAEventTracker.trackEvent("prvSortFriendPosts");
			} else {
				CategorySelector2.selectNone(view);
				catRequest = Constant.CAT_NO;
				CID = "9";
			}
		} else if (v.getId() == R.id.layoutWorkCat) {
			if (!catRequest.equals(Constant.CAT_WORK)) {
				CategorySelector2.selectCatWork(view);
				catRequest = Constant.CAT_WORK;
				CID = "4";
				GAEventTracker.trackEvent("prvSortFriendPosts");
			} else {
				CategorySelector2.selectNone(view);
				catRequest = Constant.CAT_NO;
				CID = "9";
			}
		} else if (v.getId() == R.id.layoutShouldICat) {
			if (!catRequest.equals(Constant.CAT_SHOULDI)) {
				CategorySelector2.selectCatShouldI(view);
				catRequest = Constant.CAT_SHOULDI;
				CID = "5";
				GAEventTracker.trackEvent("prvSortFriendPosts");
			} else {
				CategorySelector2.selectNone(view);
				catRequest = Constant.CAT_NO;
				CID = "9";
			}
		} else if (v.getId() == R.id.layoutThisThatCat) {
			if (!catRequest.equals(Constant.CAT_THISORTHAT)) {
				CategorySelector2.selectCatThisThat(view);
				catRequest = Constant.CAT_THISORTHAT;
				CID = "6";
				GAEventTracker.trackEvent("prvSortFriendPosts");
			} else {
				CategorySelector2.selectNone(view);
				catRequest = Constant.CAT_NO;
				CID = "9";
			}
		} else if (v.getId() == R.id.layoutHaveYouCat) {
			if (!catRequest.equals(Constant.CAT_HAVEYOU)) {
				CategorySelector2.selectCatHaveYou(view);
				catRequest = Constant.CAT_HAVEYOU;
				CID = "7";
				GAEventTracker.trackEvent("prvSortFriendPosts");
			} else {
				CategorySelector2.selectNone(view);
				catRequest = Constant.CAT_NO;
				CID = "9";
			}
		} else if (v.getId() == R.id.layoutComeCleanCat) {
			// This tile only ever selects; a second tap leaves CID at "8" and just reloads.
			if (!catRequest.equals(Constant.CAT_COMECLEAN)) {
				CategorySelector2.selectCatComeClean(view);
				catRequest = Constant.CAT_COMECLEAN;
				CID = "8";
				GAEventTracker.trackEvent("prvSortFriendPosts");
			}
		}

		else if (v.getId() == R.id.btnRightNav) {

			// The follow state lives in preferences as the string "true" or "false"; any other
			// value makes the button do nothing. The button image is changed later, in
			// GetfilterPost's callback, based on requestFor.
			if (YuruPreferenceManager.getString(Constant.FOLLOW_UNFOLLOW)
					.equals("true")) {

				requestFor = Constant.UNFOLLOW;
				YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNFOLLOW, this,
						YuruPreferenceManager.getString(Constant.CURRENT_USER_ID),
						userid);

				GAEventTracker.trackEvent("prvUnfollow");

			} else if (YuruPreferenceManager.getString(Constant.FOLLOW_UNFOLLOW)
					.equals("false")) {
				requestFor = Constant.FOLLOW;
				YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.FOLLOW, this,
						YuruPreferenceManager.getString(Constant.CURRENT_USER_ID),
						userid);

			}

		} else if (v.getId() == R.id.btnFollowerDetail) {
			// FollowerActivity reads which user and which list to show from preferences, so both
			// keys must be written before the fragment is pushed.
			YuruPreferenceManager.setString(Constant.USER_FOLLO_LIST, userid);
			YuruPreferenceManager.setString("FOLLO_FOLLOWING",
					Constant.FOLLOWER);
			mActivity.pushFragments("tab_d_identifier",
					new FollowerActivity(), true, true);
		} else if (v.getId() == R.id.btnFollowingDetail) {
			YuruPreferenceManager.setString(Constant.USER_FOLLO_LIST, userid);
			YuruPreferenceManager.setString("FOLLO_FOLLOWING",
					Constant.FOLLOWING);
			mActivity.pushFragments("tab_d_identifier",
					new FollowerActivity(), true, true);
		} else {

			// Each row control carries its list position as a tag, and the post fields sit under
			// the key "0" of each list item. A missing key, a bad tag or an out-of-range index
			// throws into the catch at the end, which prints the trace and still falls through to
			// the reload.
			try {
				int pos = Integer.parseInt(v.getTag().toString());
				JSONObject jsonObject = arrayList.get(pos);
				JSONObject obj = jsonObject.getJSONObject("0");

				if (v.getId() == R.id.txtPostUserName) {
					// Anonymous posts open nothing. The current user's own id opens
					// ProfileFragment. Any other id opens a fresh copy of this fragment with that
					// id as its argument, after copying Is_Follow into FOLLOW_UNFOLLOW so the new
					// screen's initComponent draws the right follow button.
					if (!obj.getString("is_anonymous").equals("1")) {
						if (obj.getString("UID").equals(
								YuruPreferenceManager
										.getString(Constant.CURRENT_USER_ID))) {

							YuruPreferenceManager.setString("POST_USER_ID",
									obj.getString("UID"));
							Bundle bundle = new Bundle();
							bundle.putString("id", obj.getString("UID"));
							ProfileFragment profile = new ProfileFragment();
							profile.setArguments(bundle);
							mActivity.pushFragments("tab_b_identifier",
									profile, true, true);
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("id", obj.getString("UID"));
							PostUserDetailActivty post = new PostUserDetailActivty();
							post.setArguments(bundle);
							YuruPreferenceManager.setString(
									Constant.FOLLOW_UNFOLLOW,
									obj.getString("Is_Follow"));
							YuruPreferenceManager.setString("POST_USER_ID",
									obj.getString("UID"));
							mActivity.pushFragments("tab_b_identifier",
									post, true, true);
						}
					}
				} else if (v.getId() == R.id.imageviewBookmark) {

					// The argument order differs between the two calls: UNBOOKMARK passes the post
					// id then the user id, while BOOKMARK passes the user id then the post id. Any
					// edit has to keep what CommonFeedAction expects for each action.
					if (obj.getString("Is_Bookmark").equals("true")) {
						requestFor = Constant.UNBOOKMARK;
						YuruClientService.getInstance(mActivity).CommonFeedAction(
								Constant.UNBOOKMARK, this,
								obj.getString("PID"),
								YuruPreferenceManager
										.getString(Constant.CURRENT_USER_ID));
					} else if (obj.getString("Is_Bookmark").equals("false")) {
						requestFor = Constant.BOOKMARK;
						YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.BOOKMARK,
								this, YuruPreferenceManager.getString(Constant.CURRENT_USER_ID),
								obj.getString("PID"));
					}

				} else if (v.getId() == R.id.txtLikeComment1) {
					// shownComments returns the comments the adapter displays for this row. Slot 1
					// acts on index 0 and slot 2 on index 1; Is_Like as "true" or "false" picks
					// unlike or like.
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
					if (jsonArray.length() > 0 && jsonArray != null) {
						JSONObject jsonObj = jsonArray.getJSONObject(0);
						if (jsonObj.getString("Is_Like").equals("true")) {
							requestFor = Constant.UNLIKE;
							YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNLIKE,
									this, jsonObj.getString("PID"),
									YuruPreferenceManager
											.getString(Constant.CURRENT_USER_ID));
						} else if (jsonObj.getString("Is_Like").equals("false")) {
							requestFor = Constant.LIKE;
							YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.LIKE, this,
									jsonObj.getString("PID"), YuruPreferenceManager
											.getString(Constant.CURRENT_USER_ID));
						}
					}
				} else if (v.getId() == R.id.txtLikeComment2) {
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
					if (jsonArray.length() > 0 && jsonArray != null) {
						// Index 1 needs at least two shown comments; with only one,
						// getJSONObject(1) throws JSONException, which the outer catch prints
						// before the reload.
						JSONObject jsonObj = jsonArray.getJSONObject(1);
						if (jsonObj.getString("Is_Like").equals("true")) {
							requestFor = Constant.UNLIKE;
							YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNLIKE,
									this, jsonObj.getString("PID"),
									YuruPreferenceManager
											.getString(Constant.CURRENT_USER_ID));
						} else if (jsonObj.getString("Is_Like").equals("false")) {
							requestFor = Constant.LIKE;
							YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.LIKE, this,
									jsonObj.getString("PID"), YuruPreferenceManager
											.getString(Constant.CURRENT_USER_ID));
						}
					}
				} else if (v.getId() == R.id.txtFollowComment1) {
					// Following from a comment targets the comment author's UID, not the profile
					// owner, and leaves requestFor unchanged.
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
					if (jsonArray.length() > 0 && jsonArray != null) {
						JSONObject jsonObj = jsonArray.getJSONObject(0);
						if (jsonObj.getString("Is_Follow").equals("true")) {
							YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNFOLLOW,
									this, YuruPreferenceManager
											.getString(Constant.CURRENT_USER_ID),
									jsonObj.getString("UID"));

						} else if (jsonObj.getString("Is_Follow").equals(
								"false")) {
							YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.FOLLOW,
									this, YuruPreferenceManager
											.getString(Constant.CURRENT_USER_ID),
									jsonObj.getString("UID"));

						}
					}
				} else if (v.getId() == R.id.txtFollowComment2) {
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
					if (jsonArray.length() > 0 && jsonArray != null) {
						JSONObject jsonObj = jsonArray.getJSONObject(1);
						if (jsonObj.getString("Is_Follow").equals("true")) {
							YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNFOLLOW,
									this, YuruPreferenceManager
											.getString(Constant.CURRENT_USER_ID),
									jsonObj.getString("UID"));

						} else if (jsonObj.getString("Is_Follow").equals(
								"false")) {
							YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.FOLLOW,
									this, YuruPreferenceManager
											.getString(Constant.CURRENT_USER_ID),
									jsonObj.getString("UID"));

						}
					}
				} else if (v.getId() == R.id.txtDeleteComment1) {

					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);

					if (jsonArray.length() > 0 && jsonArray != null) {
						// Declared final so the cancel listener can reach it. The user's choice is
						// read when the dialog is cancelled, and only a true result sends
						// DELETE_COMMENT with this comment's PID.
						final JSONObject jsonObj = jsonArray.getJSONObject(0);
						final SelectDialog dlg = new SelectDialog(mActivity,
								Constant.MESSAGE_DELETE_COMMENT);
						dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {

								if (dlg.getDialogResult() == true) {
									requestFor = Constant.DELETE_COMMENT;
									try {
										YuruClientService.getInstance(mActivity)
												.CommonFeedAction(
														Constant.DELETE_COMMENT,
														PostUserDetailActivty.this,
														jsonObj.getString("PID"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

							}
						});
						// Stops a tap outside from cancelling the dialog, so it closes only
						// through its own controls.
						dlg.setCanceledOnTouchOutside(false);
						dlg.show();
					}

				} else if (v.getId() == R.id.txtDeleteComment2) {

					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);

					if (jsonArray.length() > 0 && jsonArray != null) {
						// Same confirmation flow as the first comment slot, applied to the second
						// shown comment.
						final JSONObject jsonObj = jsonArray.getJSONObject(1);
						final SelectDialog dlg = new SelectDialog(mActivity,
								Constant.MESSAGE_DELETE_COMMENT);
						dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {

								if (dlg.getDialogResult() == true) {
									requestFor = Constant.DELETE_COMMENT;
									try {
										YuruClientService.getInstance(mActivity)
												.CommonFeedAction(
														Constant.DELETE_COMMENT,
														PostUserDetailActivty.this,
														jsonObj.getString("PID"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

							}
						});
						dlg.setCanceledOnTouchOutside(false);
						dlg.show();
					}

				} else if (v.getId() == R.id.txtPostContent) {
					// AddComment reads the post id and its category from these preferences. The
					// early return skips the reload because the screen is being replaced.
					YuruPreferenceManager.setString("POST_INFO",
							obj.getString("PID"));
					YuruPreferenceManager.setString("COMMENT_INFO",
							obj.getString("CID"));
					mActivity.pushFragments("tab_b_identifier",
							new AddComment(), true, true);
					return;
				} else if (v.getId() == R.id.btnPostComment
						|| v.getId() == R.id.btnMoreComment1
						|| v.getId() == R.id.btnMoreComment2
						|| v.getId() == R.id.btnMoreComment3) {
					YuruPreferenceManager.setString("POST_INFO",
							obj.getString("PID"));
					YuruPreferenceManager.setString("COMMENT_INFO",
							obj.getString("CID"));
					mActivity.pushFragments("tab_b_identifier",
							new AddComment(), true, true);
					return;
				} else if (v.getId() == R.id.btnPostLike) {

					if (obj.getString("Is_Like").equals("true")) {
						requestFor = Constant.UNLIKE;
						YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNLIKE,
								this, obj.getString("PID"),
								YuruPreferenceManager
										.getString(Constant.CURRENT_USER_ID));
					} else if (obj.getString("Is_Like").equals("false")) {
						requestFor = Constant.LIKE;
						YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.LIKE, this,
								obj.getString("PID"), YuruPreferenceManager
										.getString(Constant.CURRENT_USER_ID));
					}

				} else if (v.getId() == R.id.btnAction) {

					// The quick action listeners read the target ids back from these preferences
					// instead of capturing the row, so they must be written before the popup is
					// shown.
					YuruPreferenceManager.setString("BLOCKED_UID",
							obj.getString("UID"));
					YuruPreferenceManager.setString("REPORT_PID",
							obj.getString("PID"));
					YuruPreferenceManager.setBoolean("ACTION_STYLE", true);

					// An owner id equal to the current user's id opens the menu without Block, so
					// users cannot block themselves.
					if (obj.getString("UID").equals(
							YuruPreferenceManager
									.getString(Constant.CURRENT_USER_ID))) {

						quickAction1.show(v);
						quickAction1.setAnimStyle(4);

					} else {
						quickAction.show(v);
						quickAction.setAnimStyle(4);
					}
				} else if (v.getId() == R.id.txtCountThis) {
					// Votes pass the answer as literal text in the fourth argument and the post
					// category last. txtCountThis, txtCountThis1 and btnThis all send "this", and
					// the buttons below send their own fixed phrases. Setting requestFor to
					// ADD_VOTE makes onComplete call kiip_vote before reloading.
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE,
							this, obj.getString("PID"), YuruPreferenceManager
									.getString(Constant.CURRENT_USER_ID),
							"this", obj.getString("CID"));
				} else if (v.getId() == R.id.txtCountThat) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE,
							this, obj.getString("PID"), YuruPreferenceManager
									.getString(Constant.CURRENT_USER_ID),
							"that", obj.getString("CID"));
				} else if (v.getId() == R.id.txtCountThis1) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE,
							this, obj.getString("PID"), YuruPreferenceManager
									.getString(Constant.CURRENT_USER_ID),
							"this", obj.getString("CID"));
				} else if (v.getId() == R.id.btnThis) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE,
							this, obj.getString("PID"), YuruPreferenceManager
									.getString(Constant.CURRENT_USER_ID),
							"this", obj.getString("CID"));
				} else if (v.getId() == R.id.btnThat) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE,
							this, obj.getString("PID"), YuruPreferenceManager
									.getString(Constant.CURRENT_USER_ID),
							"that", obj.getString("CID"));
				} else if (v.getId() == R.id.btnYes) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE,
							this, obj.getString("PID"), YuruPreferenceManager
									.getString(Constant.CURRENT_USER_ID),
							"yes", obj.getString("CID"));
				} else if (v.getId() == R.id.btnNo) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this,
							obj.getString("PID"), YuruPreferenceManager
									.getString(Constant.CURRENT_USER_ID),
							"no", obj.getString("CID"));
				} else if (v.getId() == R.id.btnOMG) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this,
							obj.getString("PID"), YuruPreferenceManager
									.getString(Constant.CURRENT_USER_ID),
							"OMG, wha?!?!", obj.getString("CID"));
				} else if (v.getId() == R.id.btnYawn) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE,
							this, obj.getString("PID"), YuruPreferenceManager
									.getString(Constant.CURRENT_USER_ID),
							"<yawn> No biggie.", obj.getString("CID"));
				} else if (v.getId() == R.id.btnBeen) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE,
							this, obj.getString("PID"), YuruPreferenceManager
									.getString(Constant.CURRENT_USER_ID),
							"Been there, done that.", obj.getString("CID"));
				} else if (v.getId() == R.id.btnYeah) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE,
							this, obj.getString("PID"), YuruPreferenceManager
									.getString(Constant.CURRENT_USER_ID),
							"Yeah, I have", obj.getString("CID"));
				} else if (v.getId() == R.id.btnNoWish) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE,
							this, obj.getString("PID"), YuruPreferenceManager
									.getString(Constant.CURRENT_USER_ID),
							"No, I wish", obj.getString("CID"));
				} else if (v.getId() == R.id.btnSymNo) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE,
							this, obj.getString("PID"), YuruPreferenceManager
									.getString(Constant.CURRENT_USER_ID),
							"@!#*, no!", obj.getString("CID"));
				}

				else if (v.getId() == R.id.btnFilterMale) {
					// Per-row gender filter kept in the adapter's filter_array. From "" or "f" a
					// tap sets "m"; from "m" it clears to "". The return skips the reload, which
					// would otherwise clear and refetch the list.
					if (adapter.filter_array.get(pos).equals("")
							|| adapter.filter_array.get(pos).equals("f")) {
						adapter.filter(pos, "m");
					} else {
						adapter.filter(pos, "");
					}
					return;
				} else if (v.getId() == R.id.btnFilterFemale) {
					if (adapter.filter_array.get(pos).equals("")
							|| adapter.filter_array.get(pos).equals("m")) {
						adapter.filter(pos, "f");
					} else {
						adapter.filter(pos, "");
					}
					return;
				}
			} catch (Exception ex) {
				// Any exception inside a row action is printed, and control then continues to the
				// reload below.
				ex.printStackTrace();
			}
		}

		// Reached by every branch that did not return; it refetches the list with the current
		// filter fields.
		setTabSelected();

	}

	/**
	 * Registers the delete-post receiver once the activity exists; any failure is swallowed.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {

			delete_post_receiver = new DeletePostReceiver();
			mActivity.registerReceiver(delete_post_receiver, new IntentFilter(
					Constant.ACTION_DELETE_POST));
		} catch (Exception ex) {

		}

	}

	/**
	 * Unregisters the receiver registered in onActivityCreated; the exception is ignored so a
	 * missing registration does not stop teardown.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		try {

			mActivity.unregisterReceiver(delete_post_receiver);
		} catch (Exception ex) {

		}

	}

	/**
	 * Opens the delete confirmation only when the broadcast action is ACTION_DELETE_POST.
	 */
	private class DeletePostReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1.getAction().equals(Constant.ACTION_DELETE_POST)) {

				deletePost();
			}

		}

	}

	/**
	 * The post id is read from the DELETE_POST_ID preference when the user confirms, not from the
	 * broadcast intent. A confirmed delete sets requestFor, so the onComplete reload follows.
	 */
	private void deletePost() {

		final SelectDialog dlg = new SelectDialog(mActivity,
				Constant.MESSAGE_DELETE_POST);
		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				if (dlg.getDialogResult() == true) {
					requestFor = Constant.DELETE_POST;

					try {
						YuruClientService.getInstance(mActivity).CommonFeedAction(
								Constant.DELETE_POST,
								PostUserDetailActivty.this,
								YuruPreferenceManager
										.getString(Constant.DELETE_POST_ID));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view field must be set before initComponent, because setClickListener looks up its
		// widgets through this field rather than the parameter.
		view = inflater
				.inflate(R.layout.activity_post_user_info, container, false);

		initComponent(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reruns the whole chain: user details, then posts.
		GetUserDetails();
	}

	/**
	 * Arguments win over preferences when choosing whose profile to show. An existing arrayList is
	 * reused so the adapter and the fetch code keep sharing one instance. The header is added
	 * before setAdapter, which older ListView versions require.
	 */
	private void initComponent(View view) {

		Bundle bundle = this.getArguments();
		if (bundle != null) {
			userid = bundle.getString("id");
			UID = bundle.getString("id");
		} else {
			userid = YuruPreferenceManager.getString("POST_USER_ID");
			UID = YuruPreferenceManager.getString("POST_USER_ID");
		}

		if (arrayList == null) {
			arrayList = new ArrayList<JSONObject>();
		}
		list = (ListView) view.findViewById(R.id.listviewProfile);
		View v = mActivity.getLayoutInflater().inflate(
				R.layout.header_list_profile_view1, null);
		list.addHeaderView(v);
		adapter = new PostItemAdapter(mActivity,
				1, arrayList, this);

		list.setAdapter(adapter);

		mImageManager = ImageLoader.getInstance();
		BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
		// A sample size of 2 decodes images at half width and half height, a quarter of the
		// pixels.
		decodingOptions.inSampleSize = 2;

		option = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.camera_pic)
				.showImageForEmptyUri(R.drawable.camera_pic)
				.decodingOptions(decodingOptions).cacheInMemory().cacheOnDisc()
				.build();

		setClickListener();

		((Button) view.findViewById(R.id.btn_setting)).setVisibility(View.GONE);
		((Button) view.findViewById(R.id.btn_follow_friend))
				.setVisibility(View.GONE);
		((Button) view.findViewById(R.id.btn_invite_friend))
				.setVisibility(View.GONE);

		((ImageView) view.findViewById(R.id.btnRightNav))
				.setVisibility(View.VISIBLE);
		view.findViewById(R.id.txtRightNav).setVisibility(View.VISIBLE);
		// Picks the follow button image from the stored follow state; any value other than "true"
		// or "false" leaves the layout's default.
		if (YuruPreferenceManager.getString(Constant.FOLLOW_UNFOLLOW).equals(
				"true")) {
			((ImageView) view.findViewById(R.id.btnRightNav))
					.setImageDrawable(getResources().getDrawable(
							R.drawable.unfollow_btn));
		} else if (YuruPreferenceManager.getString(Constant.FOLLOW_UNFOLLOW)
				.equals("false")) {
			((ImageView) view.findViewById(R.id.btnRightNav))
					.setImageDrawable(getResources().getDrawable(
							R.drawable.follow_btn));
		}

		// The same Report and Cancel item instances are added to both menus; Block exists only in
		// quickAction.
		ActionItem blockUserItem = new ActionItem(BLOCK_USER_POST_USER,
				"Block User");
		ActionItem reportPostItem = new ActionItem(REPORT_POST_POST_USER,
				"Report Post");

		ActionItem cancelItem = new ActionItem(CANCEL_POST_USER, "Cancel");

		blockUserItem.setSticky(false);
		reportPostItem.setSticky(false);
		quickAction = new QuickAction(mActivity, 0);
		quickAction1 = new QuickAction(mActivity, 0);
		quickAction.addActionItem(blockUserItem);
		quickAction.addActionItem(reportPostItem);
		quickAction.addActionItem(cancelItem);
		quickAction1.addActionItem(reportPostItem);
		quickAction1.addActionItem(cancelItem);

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {

						// Block reports to its own listener instead of this fragment, so
						// onComplete is not called and the list is not reloaded after a block.
						if (actionId == BLOCK_USER_POST_USER) {
							YuruClientService.getInstance(mActivity).CommonFeedAction(
									Constant.BLOCK,
									new YuruClientService.CommonactionListener() {

										@Override
										public void onComplete(boolean isSuccess) {

											if (isSuccess) {

												mActivity
														.runOnUiThread(new Runnable() {

															@Override
															public void run() {

															}
														});
											}
										}
									},
									YuruPreferenceManager
											.getString(Constant.CURRENT_USER_ID),
									YuruPreferenceManager
											.getString("BLOCKED_UID"));
						} else if (actionId == REPORT_POST_POST_USER) {
							// Report sends FLAG_COMMENT with the post id from REPORT_PID. The
							// result reaches onComplete, which reloads without changing
							// requestFor.
							YuruClientService.getInstance(mActivity).CommonFeedAction(
									Constant.FLAG_COMMENT,
									PostUserDetailActivty.this,
									YuruPreferenceManager.getString("REPORT_PID"),
									YuruPreferenceManager
											.getString(Constant.CURRENT_USER_ID));

						}

					}
				});

		quickAction1
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {

						// Own-post menu; only Report does anything, and Cancel just closes the
						// popup.
						if (actionId == REPORT_POST_POST_USER) {
							YuruClientService.getInstance(mActivity).CommonFeedAction(
									Constant.FLAG_COMMENT,
									PostUserDetailActivty.this,
									YuruPreferenceManager.getString("REPORT_PID"),
									YuruPreferenceManager
											.getString(Constant.CURRENT_USER_ID));

						}

					}
				});

	}

	/**
	 * Hides the public and anonymous tabs, so POST_PUB_ANONY stays "0" on this screen. It also
	 * connects the sort tabs, follower counts, follow button and category tiles to onClick.
	 */
	private void setClickListener() {

		((ImageView) view.findViewById(R.id.img_arrow))
				.setVisibility(View.VISIBLE);
		view.findViewById(R.id.txtArrow).setVisibility(View.VISIBLE);
		((ImageView) view.findViewById(R.id.img_arrow))
				.setOnClickListener(this);

		((RadioButton) view.findViewById(R.id.btnRecentProfile))
				.setOnClickListener(this);
		((RadioButton) view.findViewById(R.id.btnPopularProfile))
				.setOnClickListener(this);
		((RadioButton) view.findViewById(R.id.btnPublicProfile))
				.setVisibility(View.GONE);
		((RadioButton) view.findViewById(R.id.btnAnonymousProfile))
				.setVisibility(View.GONE);

		((LinearLayout) view.findViewById(R.id.layout_space))
				.setVisibility(View.GONE);

		((Button) view.findViewById(R.id.btnFollowerDetail))
				.setOnClickListener(this);
		((Button) view.findViewById(R.id.btnFollowingDetail))
				.setOnClickListener(this);

		((ImageView) view.findViewById(R.id.btnRightNav))
				.setOnClickListener(this);

		((FrameLayout) view.findViewById(R.id.layoutLoveCat))
				.setOnClickListener(this);
		((FrameLayout) view.findViewById(R.id.layoutFriendsCat))
				.setOnClickListener(this);
		((FrameLayout) view.findViewById(R.id.layoutHomeCat))
				.setOnClickListener(this);
		((FrameLayout) view.findViewById(R.id.layoutWorkCat))
				.setOnClickListener(this);
		((FrameLayout) view.findViewById(R.id.layoutShouldICat))
				.setOnClickListener(this);

		((FrameLayout) view.findViewById(R.id.layoutThisThatCat))
				.setOnClickListener(this);
		((FrameLayout) view.findViewById(R.id.layoutHaveYouCat))
				.setOnClickListener(this);
		((FrameLayout) view.findViewById(R.id.layoutComeCleanCat))
				.setOnClickListener(this);

	}

	// Send Service call Method
	private void GetUserDetails() {
		// The loading dialog shown here is hidden in the callback, and GetfilterPost then shows it
		// again for the second request.
		mActivity.showLoadingDialog(true);

		String url = Constant.serverURL;
		// With userid "42" the path becomes serverURL + "user/42".
		url = url + "user/" + userid;

		YuruClientService.getInstance(mActivity).paramsWithHeader(url, null, "GET",
				new YuruClientService.YuruClientListener() {

					@Override
					public void onSuccessed(final String response) {

						mActivity.showLoadingDialog(false);

						if (response != null) {

							// The response is parsed on the UI thread and stored as a raw string
							// in USER_DATA. setUserData parses it again after the posts load.
							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									try {
										JSONObject jsonObject = new JSONObject(
												response);
										YuruPreferenceManager.setString(
												Constant.USER_DATA,
												jsonObject.toString());

										GetfilterPost();

									} catch (Exception ex) {
										mActivity.showLoadingDialog(false);
										ex.printStackTrace();
									}

								}
							});

						}
					}

					@Override
					public void onFailed(String error) {
						// On failure only the dialog closes; the post list is not requested.
						mActivity.showLoadingDialog(false);
					}
				});

	}

	/**
	 * Leaves both tab fields at their current values and reloads the posts through GetfilterPost.
	 */
	private void setTabSelected() {

		if (tabRequest.equals(Constant.GET_PUBLIC_POST)) {
			tabRequest = Constant.GET_PUBLIC_POST;
		} else if (tabRequest.equals(Constant.GET_ANONYMOUS_POST)) {
			tabRequest = Constant.GET_ANONYMOUS_POST;
		}

		if (tabRequestCurrent.equals(Constant.GET_RECENT)) {

			tabRequestCurrent = Constant.GET_RECENT;

		} else if (tabRequestCurrent.equals(Constant.GET_POPULAR)) {

			tabRequestCurrent = Constant.GET_POPULAR;

		}

		GetfilterPost();

	}

	/**
	 * Fills the header from USER_DATA. Each category's count badge is shown when its NoofPost
	 * string is not "0" and hidden otherwise. The post button first gets NumberOfPosts, then the
	 * summed category counts replace it. Any exception is swallowed, which can leave the header
	 * partly filled.
	 */
	private void setUserData() {
		try {
			String strUserData = YuruPreferenceManager
					.getString(Constant.USER_DATA);
			JSONObject jsonObj = new JSONObject(strUserData);

			((TextView) view.findViewById(R.id.txtUserName)).setText(jsonObj
					.getString("Username"));

			((Button) view.findViewById(R.id.btnPostDetail)).setText(jsonObj
					.getString("NumberOfPosts"));
			((Button) view.findViewById(R.id.btnLikeDetail)).setText(jsonObj
					.getString("Likes"));
			((Button) view.findViewById(R.id.btnFollowingDetail))
					.setText(jsonObj.getString("Following"));
			((Button) view.findViewById(R.id.btnFollowerDetail)).setText(jsonObj
					.getString("Followers"));

			ImageView profile_pic = ((ImageView) view
					.findViewById(R.id.imageProfileDetail));

			profile_pic.setTag(jsonObj.getString("Avatar"));
			mImageManager.displayImage(jsonObj.getString("Avatar"), profile_pic,
					option);
			// Sum over every category entry, CID "9" included. That category has no badge of its
			// own but still counts toward the total.
			int total_post = 0;

			JSONArray jsonArrayCounter = jsonObj.getJSONArray("NoofPost");
			// With no NoofPost entries the total stays 0 and the post button shows "0".
			if (jsonArrayCounter != null && jsonArrayCounter.length() > 0) {
				for (int j = 0; j < jsonArrayCounter.length(); j++) {
					JSONObject jObj = jsonArrayCounter.getJSONObject(j);

					if (jObj.getString("CID").equals("1")) {

						if (!jObj.getString("NoofPost").equals("0")) {
							((TextView) view
									.findViewById(R.id.txtCounterLoveProfile))
									.setVisibility(View.VISIBLE);
							((TextView) view
									.findViewById(R.id.txtCounterLoveProfile))
									.setText(jObj.getString("NoofPost"));
							total_post += Integer.valueOf(jObj
									.getString("NoofPost"));
						} else {
							((TextView) view
									.findViewById(R.id.txtCounterLoveProfile))
									.setVisibility(View.INVISIBLE);
						}

					} else if (jObj.getString("CID").equals("2")) {

						if (!jObj.getString("NoofPost").equals("0")) {
							((TextView) view
									.findViewById(R.id.txtCounterFriendProfile))
									.setVisibility(View.VISIBLE);
							((TextView) view
									.findViewById(R.id.txtCounterFriendProfile))
									.setText(jObj.getString("NoofPost"));
							total_post += Integer.valueOf(jObj
									.getString("NoofPost"));
						} else {
							((TextView) view
									.findViewById(R.id.txtCounterFriendProfile))
									.setVisibility(View.INVISIBLE);
						}

					} else if (jObj.getString("CID").equals("3")) {

						if (!jObj.getString("NoofPost").equals("0")) {
							((TextView) view
									.findViewById(R.id.txtCounterHomeProfile))
									.setVisibility(View.VISIBLE);
							((TextView) view
									.findViewById(R.id.txtCounterHomeProfile))
									.setText(jObj.getString("NoofPost"));
							total_post += Integer.valueOf(jObj
									.getString("NoofPost"));
						} else {
							((TextView) view
									.findViewById(R.id.txtCounterHomeProfile))
									.setVisibility(View.INVISIBLE);
						}

					} else if (jObj.getString("CID").equals("4")) {

						if (!jObj.getString("NoofPost").equals("0")) {
							((TextView) view
									.findViewById(R.id.txtCounterWorkProfile))
									.setVisibility(View.VISIBLE);
							((TextView) view
									.findViewById(R.id.txtCounterWorkProfile))
									.setText(jObj.getString("NoofPost"));
							total_post += Integer.valueOf(jObj
									.getString("NoofPost"));
						} else {
							((TextView) view
									.findViewById(R.id.txtCounterWorkProfile))
									.setVisibility(View.INVISIBLE);
						}

					} else if (jObj.getString("CID").equals("5")) {

						if (!jObj.getString("NoofPost").equals("0")) {
							((TextView) view
									.findViewById(R.id.txtCounterShouldIProfile))
									.setVisibility(View.VISIBLE);
							((TextView) view
									.findViewById(R.id.txtCounterShouldIProfile))
									.setText(jObj.getString("NoofPost"));
							// Every CID adds to total_post. With CID 5 at "3", CID 6 at "2" and
							// CID 1 at "4", the total is 9. An unparseable count aborts the loop
							// through the catch.
							total_post += Integer.valueOf(jObj
									.getString("NoofPost"));
						} else {
							((TextView) view
									.findViewById(R.id.txtCounterShouldIProfile))
									.setVisibility(View.INVISIBLE);
						}

					} else if (jObj.getString("CID").equals("6")) {

						if (!jObj.getString("NoofPost").equals("0")) {
							((TextView) view
									.findViewById(R.id.txtCounterThisThatProfile))
									.setVisibility(View.VISIBLE);
							((TextView) view
									.findViewById(R.id.txtCounterThisThatProfile))
									.setText(jObj.getString("NoofPost"));
							total_post += Integer.valueOf(jObj
									.getString("NoofPost"));
						} else {
							((TextView) view
									.findViewById(R.id.txtCounterThisThatProfile))
									.setVisibility(View.INVISIBLE);
						}

					} else if (jObj.getString("CID").equals("7")) {

						if (!jObj.getString("NoofPost").equals("0")) {
							((TextView) view
									.findViewById(R.id.txtCounterHaveYouProfile))
									.setVisibility(View.VISIBLE);
							((TextView) view
									.findViewById(R.id.txtCounterHaveYouProfile))
									.setText(jObj.getString("NoofPost"));
							total_post += Integer.valueOf(jObj
									.getString("NoofPost"));
						} else {
							((TextView) view
									.findViewById(R.id.txtCounterHaveYouProfile))
									.setVisibility(View.INVISIBLE);
						}

					} else if (jObj.getString("CID").equals("8")) {

						if (!jObj.getString("NoofPost").equals("0")) {
							((TextView) view
									.findViewById(R.id.txtCounterComeCleanProfile))
									.setVisibility(View.VISIBLE);
							((TextView) view
									.findViewById(R.id.txtCounterComeCleanProfile))
									.setText(jObj.getString("NoofPost"));
							total_post += Integer.valueOf(jObj
									.getString("NoofPost"));
						} else {
							((TextView) view
									.findViewById(R.id.txtCounterComeCleanProfile))
									.setVisibility(View.INVISIBLE);
						}

					} else if (jObj.getString("CID").equals("9")) {

						if (!jObj.getString("NoofPost").equals("0")) {

							// This entry only adds to the total; no badge view exists for it.
							total_post += Integer.valueOf(jObj
									.getString("NoofPost"));

						}
					}

				}
			}

			((Button) view.findViewById(R.id.btnPostDetail)).setText(""
					+ total_post);
		} catch (Exception ex) {

		}
	}

	/**
	 * Builds the search path from the filter fields in a fixed order. With the defaults and UID
	 * "42" it is serverURL + "getUserPosts/search/0/0/0/1/42/0/1/0/0": category, public/anonymous,
	 * location, user filter, user id, popular, recent, follower, search string.
	 */
	private void GetfilterPost() {
		mActivity.showLoadingDialog(true);
		// The list empties as soon as the request starts; the adapter is only told once the
		// response arrives.
		arrayList.clear();

		String url = Constant.serverURL;
		url = url + "getUserPosts/search" + "/" + CID + "/" + POST_PUB_ANONY
				+ "/" + LOCAT_POST + "/" + USER_FILTER + "/" + UID + "/"
				+ MOST_POPULAR + "/" + MOST_RECENT + "/" + FOLLOWER + "/"
				+ SEARCH_STRING;

		YuruClientService.getInstance(mActivity).paramsWithHeader(url, null, "GET",
				new YuruClientService.YuruClientListener() {

					@Override
					public void onSuccessed(final String response) {

						mActivity.showLoadingDialog(false);

						try {

							if (response != null) {
								JSONArray jsonArray = new JSONArray(response);

								if (jsonArray != null) {
									// Cleared again before filling, so overlapping reloads do not
									// pile duplicates into the list.
									arrayList.clear();
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject = jsonArray
												.getJSONObject(i);
										arrayList.add(jsonObject);
									}

								}

								mActivity.runOnUiThread(new Runnable() {

									@Override
									public void run() {

										adapter.notifyDataSetChanged();
										// The header is refreshed after every post load, not just
										// after GetUserDetails.
										setUserData();
										// Flips the stored follow state and the button image after
										// a follow or unfollow. requestFor is not reset here, so
										// later reloads repeat the same update until another
										// action overwrites it.
										if (requestFor
												.equals(Constant.UNFOLLOW)) {
											YuruPreferenceManager
													.setString(
															Constant.FOLLOW_UNFOLLOW,
															"false");
											((ImageView) view
													.findViewById(R.id.btnRightNav))
													.setImageResource(R.drawable.follow_btn);
										} else if (requestFor
												.equals(Constant.FOLLOW)) {
											YuruPreferenceManager
													.setString(
															Constant.FOLLOW_UNFOLLOW,
															"true");
											((ImageView) view
													.findViewById(R.id.btnRightNav))
													.setImageResource(R.drawable.unfollow_btn);
										}

									}
								});

							}

						} catch (Exception ex) {
							ex.printStackTrace();
						}

					}

					@Override
					public void onFailed(String error) {

						// On failure the list stays as cleared at the start of the request.
						mActivity.showLoadingDialog(false);
					}
				});

	}

	/**
	 * Runs after CommonFeedAction finishes for any action that passed this fragment as listener.
	 * Failures do nothing. A success calls kiip_vote first when the action was a vote, then always
	 * reloads the list.
	 */
	@Override
	public void onComplete(boolean isSuccess) {
		if (isSuccess) {
			if (requestFor.equals(Constant.ADD_VOTE)) {

				kiip_vote();
			}
			GetfilterPost();
		}
	}
}
