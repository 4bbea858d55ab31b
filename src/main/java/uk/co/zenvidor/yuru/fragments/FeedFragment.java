/*
 * Shows a paged feed of posts in an XListView and turns taps on each row into server requests,
 * screen changes or popups. The three tab buttons set mostPopular and following, which together
 * with counterPagination form the read URL; GetfilterPost replaces the rows with page 0 and
 * GetfilterPostPaging appends later pages. Most row actions first store their constant in
 * requestFor, then call YuruClientService.CommonFeedAction with this fragment as listener, and
 * onComplete reads requestFor to decide what follows before reloading page 0. Two broadcast
 * receivers, registered in onActivityCreated and unregistered in onDestroy, refresh the unread
 * badge and start post deletion. After each first-page load a popup may ask a newly logged-in user
 * for a username, which a background multipart POST saves.
 */
package uk.co.zenvidor.yuru.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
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
import uk.co.zenvidor.yuru.utils.GAEventTracker;
import uk.co.zenvidor.yuru.utils.RestClient;
import uk.co.zenvidor.yuru.utils.XListView;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

/**
 * The fragment is its own click listener for the header buttons, its own pull-to-refresh and
 * load-more listener, and its own completion listener for feed actions. It is also passed to
 * PostItemAdapter, and onClick treats any view id it does not know as a row view whose tag holds
 * the row's index.
 */
public class FeedFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener,
		YuruClientService.CommonactionListener {
	/**
	 * Action ids for the QuickAction popups. The values differ so that the item-click listeners
	 * can tell entries apart by actionId. Only BLOCK_USER and REPORT_POST have branches; CANCEL
	 * and the three sort ids reach listeners that do nothing for them.
	 */
	private static final int BLOCK_USER = 1;
	private static final int REPORT_POST = 2;
	private static final int CANCEL = 3;
	private static final int POPULAR = 4;
	private static final int MOST_RECENT = 5;
	private static final int FOLLOWER = 6;
	private View view;
	/**
	 * Built again by each checkUserName call and dismissed by RegisterUserNameTask when the server
	 * accepts the name; popupView holds its content.
	 */
	PopupWindow popup_register_username;
	static public int MainWnd_Fragment_ID = 1;
	/**
	 * One JSON object per post, in the order the read endpoint returned them. Tab switches replace
	 * this list object and build a new adapter on it, while refresh and first-page loads clear and
	 * refill it in place.
	 */
	private ArrayList<JSONObject> arrayList = new ArrayList<JSONObject>();
	private PostItemAdapter adapter;
	/**
	 * Shared by tab switching and row actions. A tab stores its read constant here, each action
	 * overwrites it with its own constant just before sending, and onComplete acts on whatever
	 * value the field holds when the callback runs. The tab buttons compare against this field,
	 * not tabRequest, so after any action a tap on the already selected tab can reload it.
	 */
	private String requestFor = Constant.GET_POST_MOST_RECENT;
	/**
	 * Tracks only the selected tab; onResume and initComponent read it to restore the URL flags
	 * and the selected button.
	 */
	private String tabRequest = Constant.GET_POST_MOST_RECENT;
	/**
	 * Zero-based page index in the read URL. onLoadMore increments it, while every first-page load
	 * (GetfilterPost) sets it back to 0.
	 */
	private int counterPagination = 0;
	/**
	 * mostPopular and following are the two flags in the read URL, each 0 or 1, and no tab here
	 * sets both to 1. Example: the popular tab asks for read/1/0/page, the following tab for
	 * read/0/1/page and most recent for read/0/0/page.
	 */
	private int mostPopular;
	private int following;
	private QuickAction quickAction;
	private QuickAction quickAction1;
	private QuickAction quickAction2;
	/**
	 * Entry count of the last page received, also stored under LIST_SIZE. It is the size of one
	 * page, not the length of arrayList.
	 */
	private int lengthPost = 0;
	/**
	 * Enabled promotions collected by getPromotional on a worker thread; onResume swaps in an
	 * empty list whenever the feed has no rows.
	 */
	private ArrayList<JSONObject> listPromo = new ArrayList<JSONObject>();
	/**
	 * Posted to the UI thread when getPromotional finishes, whether or not a response arrived.
	 */
	private Runnable notifyPromot = new Runnable() {
		public void run() {

		}
	};

	/**
	 * Header row inflated in initComponent and added to the list view above the post rows.
	 */
	private View promoView;
	View popupView;
	NotificationReceiver receiver;
	DeletePostReceiver delete_post_receiver;
	XListView listview;
	/**
	 * Registers both receivers on the activity, so they outlive view rebuilds and stay active
	 * until onDestroy. Any exception during registration is swallowed, which can leave a receiver
	 * created but not registered.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			receiver = new NotificationReceiver();
			mActivity.registerReceiver(receiver, new IntentFilter(Constant.ACTION_RECEIVE_NOTIFICATION));
			delete_post_receiver = new DeletePostReceiver();
			mActivity.registerReceiver(delete_post_receiver, new IntentFilter(Constant.ACTION_DELETE_POST));
		} catch (Exception e) {
		}
	}
	/**
	 * Unregisters both receivers. The exception Android raises for a receiver that was never
	 * registered is swallowed, but it also skips the second call when the first one throws.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			mActivity.unregisterReceiver(receiver);
			mActivity.unregisterReceiver(delete_post_receiver);
		} catch (Exception e) {
		}
		
	}
	/**
	 * Runs on every view rebuild, while arrayList, tabRequest and the URL flags are fields and
	 * survive it, so initComponent wires the new views to data that may already be loaded.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_feed, container, false);
		initComponent(view);
		return view;
	}

	/**
	 * Restores the URL flags from tabRequest before any load, then fetches page 0 only if no rows
	 * are held, and refreshes the unread badge each time.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Each branch stores the same tabRequest value again; what changes are the two flags.
		// Example: tabRequest equal to GET_POST_POPULAR gives mostPopular 1 and following 0.
		if (arrayList.size() == 0) {
			listPromo = new ArrayList<JSONObject>();
			if (tabRequest.equals(Constant.GET_POST_MOST_RECENT)) {
				tabRequest = Constant.GET_POST_MOST_RECENT;
				mostPopular = 0;
				following = 0;
			} else if (tabRequest.equals(Constant.GET_POST_POPULAR)) {
				tabRequest = Constant.GET_POST_POPULAR;
				mostPopular = 1;
				following = 0;
			} else if (tabRequest.equals(Constant.GET_POST_FOLLOWING)) {
				tabRequest = Constant.GET_POST_FOLLOWING;
				mostPopular = 0;
				following = 1;
			}
		}

		// Rows kept from an earlier visit are shown as they are, without a request; the feed is
		// fetched only when the list is empty.
		if (arrayList.isEmpty()) {
			GetfilterPost();
		}

		setUnreadNotificationCount();
	}

	/**
	 * Fetches the promotion JSON on a new thread and appends to listPromo from that thread.
	 * Entries stay out unless their Enabled string parses to 1, and a JSONException drops the rest
	 * of the array.
	 */
	private void getPromotional() {
		new Thread(new Runnable() {
			public void run() {
				String response = YuruPreferenceManager.findJSONFromUrl(YuruPreferenceManager.promotionalurl);
				if (response != null) {
					try {
						JSONArray jArray = new JSONObject(response).getJSONArray("Promotions");
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jobj = jArray.getJSONObject(i);
							if (Integer.parseInt(jobj.getString("Enabled")) == 1) {
								listPromo.add(jobj);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Runs even after a null response. The catch covers a failed post to the UI
				// thread, for instance when the activity is gone.
				try {
					mActivity.runOnUiThread(notifyPromot);
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/**
	 * Hides the badge for a count of 0; otherwise shows it with the count as text. The count is
	 * read twice, once for the test and once for the text.
	 */
	public void setUnreadNotificationCount() {
		if (YuruPreferenceManager.getUnreadNotificationCount(mActivity) == 0) {
			((TextView) view.findViewById(R.id.txtNotificationCount)).setVisibility(View.INVISIBLE);
		} else {
			((TextView) view.findViewById(R.id.txtNotificationCount)).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.txtNotificationCount)).setText(""
				+ YuruPreferenceManager.getUnreadNotificationCount(mActivity));
		}
	}

	/**
	 * Called from onCreateView, so every view rebuild creates a fresh adapter on the existing
	 * arrayList, fresh popups and fresh listeners. Button fonts and selection are set from
	 * tabRequest, so the highlighted tab matches the flags onResume restores.
	 */
	private void initComponent(View view) {
		((ImageView) view.findViewById(R.id.imageviewLogo)).setVisibility(View.VISIBLE);
		((ImageView) view.findViewById(R.id.btnRightNav)).setVisibility(View.VISIBLE);
		((ImageView) view.findViewById(R.id.btnRightNav)).setImageDrawable(getResources().getDrawable(
			R.drawable.refresh));

		((Button) view.findViewById(R.id.btnRefresh)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnNotification)).setOnClickListener(this);

		final LayoutInflater inflater = LayoutInflater.from(mActivity);

		// The adapter gets this fragment as well as the list, and taps on row views come back to
		// onClick.
		listview = (XListView) view.findViewById(R.id.listview);
		adapter = new PostItemAdapter(mActivity, 1, arrayList, this);		listview.setAdapter(adapter);
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		// The promo header is added after the adapter is set; the row tags onClick reads still
		// index arrayList directly.
		promoView = inflater.inflate(R.layout.promotional_pager, null);
		listview.addHeaderView(promoView);
		((Button) view.findViewById(R.id.btnMostRecentFeed)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);

		((Button) view.findViewById(R.id.btnFollowingFeed)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);

		((Button) view.findViewById(R.id.btnPopularFeed)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Avenir LT 45 Book.ttf"), Typeface.BOLD);

		((Button) view.findViewById(R.id.btnMostRecentFeed)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnFollowingFeed)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnPopularFeed)).setOnClickListener(this);

		// Exactly one tab button is selected, matching tabRequest; a value outside the three
		// constants leaves every button as inflated.
		if (tabRequest.equals(Constant.GET_POST_MOST_RECENT)) {
			((Button) view.findViewById(R.id.btnMostRecentFeed)).setSelected(true);
			((Button) view.findViewById(R.id.btnFollowingFeed)).setSelected(false);
			((Button) view.findViewById(R.id.btnPopularFeed)).setSelected(false);
		} else if (tabRequest.equals(Constant.GET_POST_FOLLOWING)) {
			((Button) view.findViewById(R.id.btnMostRecentFeed)).setSelected(false);
			((Button) view.findViewById(R.id.btnFollowingFeed)).setSelected(true);
			((Button) view.findViewById(R.id.btnPopularFeed)).setSelected(false);
		} else if (tabRequest.equals(Constant.GET_POST_POPULAR)) {
			((Button) view.findViewById(R.id.btnMostRecentFeed)).setSelected(false);
			((Button) view.findViewById(R.id.btnFollowingFeed)).setSelected(false);
			((Button) view.findViewById(R.id.btnPopularFeed)).setSelected(true);
		}

		// The UPDATE_FEED flag is read only when rows already exist, that is when the view is
		// being rebuilt over kept data. The flag is cleared before the reload so that it fires
		// once. AddComment.UPDATE_TAB is set to this key before the comment screen is opened.
		if (!arrayList.isEmpty() && YuruPreferenceManager.getBoolean(Constant.UPDATE_FEED, false)) {
			YuruPreferenceManager.setBoolean(Constant.UPDATE_FEED, false);
			GetfilterPost();
		}
		// Items for the three popups; the labels are shown as given and the ids are the constants
		// above.
		ActionItem blockUserItem = new ActionItem(BLOCK_USER, "Block User");
		ActionItem reportPostItem = new ActionItem(REPORT_POST, "Report Post");
		ActionItem cancelItem = new ActionItem(CANCEL, "Cancel");
		
		ActionItem popularlItem = new ActionItem(POPULAR, "POPULAR");
		ActionItem mostRecentItem = new ActionItem(MOST_RECENT, "MOST RECENT");
		ActionItem followerlItem = new ActionItem(FOLLOWER, "FOLLOWER");

		// Only the block and report items are made non-sticky; cancelItem keeps its default.
		blockUserItem.setSticky(false);
		reportPostItem.setSticky(false);

		// quickAction serves other users' posts (block, report, cancel), quickAction1 the user's
		// own posts (report, cancel), and quickAction2 holds sort entries.
		quickAction = new QuickAction(mActivity, 0);
		quickAction1 = new QuickAction(mActivity, 0);
		quickAction2 = new QuickAction(mActivity, 0);

		quickAction.addActionItem(blockUserItem);
		quickAction.addActionItem(reportPostItem);
		quickAction.addActionItem(cancelItem);
		
		// The same reportPostItem and cancelItem objects are added to both quickAction and
		// quickAction1.
		quickAction1.addActionItem(reportPostItem);
		quickAction1.addActionItem(cancelItem);
		
		quickAction2.addActionItem(popularlItem);
		quickAction2.addActionItem(mostRecentItem);
		quickAction2.addActionItem(followerlItem);
		
		// This listener has no reference to the tapped row, so it reads the ids that the btnAction
		// click stored in preferences under BLOCKED_UID and REPORT_PID.
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int position, int actionId) {
				if (actionId == BLOCK_USER) {

					requestFor = Constant.BLOCK;

					// Uses its own listener instead of this fragment, so onComplete does not run
					// and the feed is not reloaded after a block; on success it posts an empty
					// runnable. Arguments: the current user id first, then the UID to block.
					YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor,
						new YuruClientService.CommonactionListener() {

							@Override
							public void onComplete(boolean isSuccess) {
								if (isSuccess) {
									mActivity.runOnUiThread(new Runnable() {
										public void run() {
											
										}
									});
								}
								
							}
						
					}, YuruPreferenceManager.getString(Constant.CURRENT_USER_ID, ""),
							YuruPreferenceManager.getString("BLOCKED_UID", ""));

				} else if (actionId == REPORT_POST) {
					// Reporting from this popup sends the saved post id, then the current user id;
					// both reads default to "" when the key is absent.
					requestFor = Constant.FLAG_COMMENT;
					YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor,
						FeedFragment.this, YuruPreferenceManager.getString("REPORT_PID", ""),
							YuruPreferenceManager.getString(Constant.CURRENT_USER_ID, ""));
				}
			}
		});

		// Sort entries get a listener that does nothing for any actionId.
		quickAction2.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int position, int actionId) {
			}
		});

		// Same report request as in quickAction, except that the ids are read with the
		// one-argument getString.
		quickAction1.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int position, int actionId) {
				if (actionId == REPORT_POST) {
					requestFor = Constant.FLAG_COMMENT;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.FLAG_COMMENT, FeedFragment.this,
						YuruPreferenceManager.getString("REPORT_PID"),
							YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
				}
			}
		});
	}

	/**
	 * Fixed header buttons are matched first. Any other view is treated as part of a feed row: its
	 * tag gives the row index, and the matching entry of arrayList supplies the post under key
	 * "0". Every branch from there either sends an action through CommonFeedAction, opens another
	 * fragment, or changes a per-row filter. A JSONException anywhere in that row handling is
	 * printed and ends the click with nothing sent.
	 */
	@Override
	public void onClick(final View v) {

		// Opens the menu, hides the badge and marks every stored notification as read. An
		// exception leaves the badge hidden and stops the marking loop.
		if (v.getId() == R.id.btnNotification) {
			mActivity.showMenuList();
			try {
				((TextView) view.findViewById(R.id.txtNotificationCount)).setVisibility(View.INVISIBLE);

				// getNotificationCount is called again on each pass; a count of 3 marks indexes 0,
				// 1 and 2.
				for (int i = 0; i < YuruPreferenceManager.getNotificationCount(mActivity); i++) {
					YuruPreferenceManager.markNotificationAsRead(i, mActivity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.btnRefresh) {
			// The list is cleared and the adapter notified before the request, so old rows vanish
			// while the loading dialog shows. Per-row filters in filter_array are left as they
			// were.
			arrayList.clear();
			adapter.notifyDataSetChanged();
			GetfilterPost();
		} else if (v.getId() == R.id.btnMostRecentFeed) {
			// A tab switch runs only when requestFor differs from the tab's constant. It resets
			// the page counter, replaces arrayList and its adapter, sets requestFor, tabRequest
			// and both URL flags, then loads page 0. The flags must be set before GetfilterPost,
			// because that method builds its URL from them.
			if (!requestFor.equals(Constant.GET_POST_MOST_RECENT)) {
				((Button) view.findViewById(R.id.btnMostRecentFeed)).setSelected(true);
				((Button) view.findViewById(R.id.btnFollowingFeed)).setSelected(false);
				((Button) view.findViewById(R.id.btnPopularFeed)).setSelected(false);

				// A new list and a new adapter set on the list view drop the old tab's rows at
				// once, even if its response is still on the way.
				counterPagination = 0;
				arrayList = new ArrayList<JSONObject>();
				adapter = new PostItemAdapter(mActivity, 1, arrayList, this);				listview.setAdapter(adapter);
				tabRequest = Constant.GET_POST_MOST_RECENT;
				requestFor = Constant.GET_POST_MOST_RECENT;
				mostPopular = 0;
				following = 0;
				GetfilterPost();
			}
		} else if (v.getId() == R.id.btnFollowingFeed) {
			if (!requestFor.equals(Constant.GET_POST_FOLLOWING)) {
				((Button) view.findViewById(R.id.btnMostRecentFeed)).setSelected(false);
				((Button) view.findViewById(R.id.btnFollowingFeed)).setSelected(true);
				((Button) view.findViewById(R.id.btnPopularFeed)).setSelected(false);

				counterPagination = 0;
				arrayList = new ArrayList<JSONObject>();
				adapter = new PostItemAdapter(mActivity, 1, arrayList, this);				listview.setAdapter(adapter);
				requestFor = Constant.GET_POST_FOLLOWING;
				tabRequest = Constant.GET_POST_FOLLOWING;
				mostPopular = 0;
				following = 1;
				GetfilterPost();
				GAEventTracker.trackEvent("feeFollowingSort");
			}

		} else if (v.getId() == R.id.btnPopularFeed) {
			if (!requestFor.equals(Constant.GET_POST_POPULAR)) {
				((Button) view.findViewById(R.id.btnMostRecentFeed)).setSelected(false);
				((Button) view.findViewById(R.id.btnFollowingFeed)).setSelected(false);
				((Button) view.findViewById(R.id.btnPopularFeed)).setSelected(true);

				counterPagination = 0;
				arrayList = new ArrayList<JSONObject>();
				adapter = new PostItemAdapter(mActivity, 1, arrayList, this);				listview.setAdapter(adapter);
				requestFor = Constant.GET_POST_POPULAR;
				tabRequest = Constant.GET_POST_POPULAR;
				mostPopular = 1;
				following = 0;

				GetfilterPost();
				GAEventTracker.trackEvent("feePopularSort");
			}
		} else {
			try {
				// The tag must hold the row index as decimal text. A missing or non-numeric tag
				// throws an exception that is not the JSONException caught at the end of this
				// method.
				int pos = Integer.parseInt(v.getTag().toString());

				// pos indexes arrayList itself, with no offset for the promo header row.
				final JSONObject jsonObject = arrayList.get(pos);

				// Each feed row holds the post itself under key "0" and up to three comments under
				// "comments". The comment slots 1 to 3 map to indexes 0 to 2 of the comments the row shows.
				final JSONObject obj = jsonObject.getJSONObject("0");
				// Tapping the poster's name on an anonymous post (is_anonymous "1") does nothing.
				// Otherwise the user's own UID opens ProfileFragment and any other UID opens
				// PostUserDetailActivty, after its follow state is saved under FOLLOW_UNFOLLOW.
				// Both paths store the UID under POST_USER_ID and pass it as argument "id".
				if (v.getId() == R.id.txtPostUserName) {

					if (!obj.getString("is_anonymous").equals("1")) {

						if (obj.getString("UID").equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
							YuruPreferenceManager.setString("POST_USER_ID", obj.getString("UID"));
							Bundle bundle = new Bundle();
							bundle.putString("id", obj.getString("UID"));
							ProfileFragment profile = new ProfileFragment();
							profile.setArguments(bundle);
							mActivity.pushFragments("tab_a_identifier", profile, true, true);
						} else {

							Bundle bundle = new Bundle();
							bundle.putString("id", obj.getString("UID"));
							PostUserDetailActivty postUser = new PostUserDetailActivty();
							postUser.setArguments(bundle);
							YuruPreferenceManager.setString(Constant.FOLLOW_UNFOLLOW, obj.getString("Is_Follow"));
							YuruPreferenceManager.setString("POST_USER_ID", obj.getString("UID"));
							mActivity.pushFragments("tab_a_identifier", postUser, true, true);
						}
					}

				} else if (v.getId() == R.id.imageviewBookmark) {
					// Is_Bookmark is compared as the text "true" or "false"; any other value sends
					// nothing, yet the event below is still tracked.
					if (obj.getString("Is_Bookmark").equals("true")) {

						requestFor = Constant.UNBOOKMARK;

						// UNBOOKMARK gets the post id first and the user id second, while BOOKMARK
						// below gets them the other way round.
						YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNBOOKMARK, this,
							obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
					} else if (obj.getString("Is_Bookmark").equals("false")) {
						requestFor = Constant.BOOKMARK;
						YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.BOOKMARK, this,
							YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), obj.getString("PID"));
					}
					GAEventTracker.trackEvent("feeBookmarkIconOn");
				} else if (v.getId() == R.id.txtLikeComment1) {
					// Slot 1 of the comments the row shows maps to index 0. If the row shows fewer
					// comments than the slot needs, getJSONObject throws a JSONException that the
					// catch at the end takes, and nothing is sent.
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
					if (jsonArray.length() > 0 && jsonArray != null) {

						// Likes the shown comment by its own PID: Is_Like "true" sends UNLIKE,
						// "false" sends LIKE, and any other value sends nothing. The two like
						// branches that follow do the same for indexes 1 and 2.
						JSONObject jsonObj = jsonArray.getJSONObject(0);

						if (jsonObj.getString("Is_Like").equals("true")) {

							requestFor = Constant.UNLIKE;

							YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNLIKE, this,
								jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
						} else if (jsonObj.getString("Is_Like").equals("false")) {

							requestFor = Constant.LIKE;
							YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.LIKE, this,
								jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
						}
					}

					GAEventTracker.trackEvent("feeLike");

				} else if (v.getId() == R.id.txtLikeComment2) {
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
					if (jsonArray.length() > 0 && jsonArray != null) {

						JSONObject jsonObj = jsonArray.getJSONObject(1);

						if (jsonObj.getString("Is_Like").equals("true")) {

							requestFor = Constant.UNLIKE;

							YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNLIKE, this,
								jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
						} else if (jsonObj.getString("Is_Like").equals("false")) {

							requestFor = Constant.LIKE;
							YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.LIKE, this,
								jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
						}
					}

					GAEventTracker.trackEvent("feeLike");

				} else if (v.getId() == R.id.txtLikeComment3) {
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
					if (jsonArray.length() > 0 && jsonArray != null) {

						JSONObject jsonObj = jsonArray.getJSONObject(2);

						if (jsonObj.getString("Is_Like").equals("true")) {

							requestFor = Constant.UNLIKE;

							YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNLIKE, this,
								jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
						} else if (jsonObj.getString("Is_Like").equals("false")) {

							requestFor = Constant.LIKE;
							YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.LIKE, this,
								jsonObj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
						}
					}
					GAEventTracker.trackEvent("feeLike");

				} else if (v.getId() == R.id.txtFollowComment1) {
					// Follows or unfollows the author of the shown comment. Both requests pass the
					// current user id first and the comment's UID second; the next two branches
					// repeat this for indexes 1 and 2.
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
					if (jsonArray.length() > 0 && jsonArray != null) {
						JSONObject jsonObj = jsonArray.getJSONObject(0);
						if (jsonObj.getString("Is_Follow").equals("true")) {

							requestFor = Constant.UNFOLLOW;
							YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNFOLLOW, this,
								YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));

						} else if (jsonObj.getString("Is_Follow").equals("false")) {

							requestFor = Constant.FOLLOW;
							YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.FOLLOW, this,
								YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
						}
					}
					GAEventTracker.trackEvent("feeFollowUser");
				} else if (v.getId() == R.id.txtFollowComment2) {
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);

					if (jsonArray.length() > 0 && jsonArray != null) {
						JSONObject jsonObj = jsonArray.getJSONObject(1);
						if (jsonObj.getString("Is_Follow").equals("true")) {

							requestFor = Constant.UNFOLLOW;
							YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNFOLLOW, this,
								YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
						} else if (jsonObj.getString("Is_Follow").equals("false")) {

							requestFor = Constant.FOLLOW;
							YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.FOLLOW, this,
								YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
						}
					}
					GAEventTracker.trackEvent("feeFollowUser");
				} else if (v.getId() == R.id.txtFollowComment3) {
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);

					if (jsonArray.length() > 0 && jsonArray != null) {
						JSONObject jsonObj = jsonArray.getJSONObject(2);
						if (jsonObj.getString("Is_Follow").equals("true")) {

							requestFor = Constant.UNFOLLOW;
							YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNFOLLOW, this,
								YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));

						} else if (jsonObj.getString("Is_Follow").equals("false")) {

							requestFor = Constant.FOLLOW;
							YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.FOLLOW, this,
								YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), jsonObj.getString("UID"));
						}
					}
					GAEventTracker.trackEvent("feeFollowUser");
				} else if (v.getId() == R.id.txtDeleteComment1) {
					// One button serves two actions for a shown comment. A label of exactly
					// "delete" asks to delete it, and any other label asks to report it. The two
					// branches after this one repeat it for indexes 1 and 2.
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
					if (jsonArray.length() > 0 && jsonArray != null) {
						final JSONObject jsonObj = jsonArray.getJSONObject(0);
						if (((TextView) v).getText().equals("delete")) {
							// The request is sent from the dialog's cancel listener and only when
							// getDialogResult() is true at that point. jsonObj is final so that
							// the listener can read the comment's PID later.
							final SelectDialog dlg = new SelectDialog(mActivity, Constant.MESSAGE_DELETE_COMMENT);
									dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											if (dlg.getDialogResult()) {

												requestFor = Constant.DELETE_COMMENT;

												try {
													YuruClientService.getInstance(mActivity).CommonFeedAction(
														Constant.DELETE_COMMENT, FeedFragment.this,
														jsonObj.getString("PID"));
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}
									});

							// Taps outside the dialog do not close it, so it is closed only
							// through its own controls.
							dlg.setCanceledOnTouchOutside(false);
							dlg.show();
						} else {
							// The report event is tracked when the dialog opens, whether or not
							// the user confirms. The request, FLAG_COMMENT with the comment's PID
							// and the current user id, drops any error silently.
							GAEventTracker.trackEvent("feeReport");
							final SelectDialog dlg = new SelectDialog(mActivity, Constant.MESSAGE_REPORT_COMMENT);
									dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {

											if (dlg.getDialogResult()) {
												requestFor = Constant.FLAG_COMMENT;
												try {
													YuruClientService.getInstance(mActivity).CommonFeedAction(
														requestFor, FeedFragment.this, jsonObj.getString("PID"),
														YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
												} catch (Exception e) {
												}
											}
										}
									});

							dlg.setCanceledOnTouchOutside(false);
							dlg.show();
						}
					}
				} else if (v.getId() == R.id.txtDeleteComment2) {
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);

					if (jsonArray.length() > 0 && jsonArray != null) {
						final JSONObject jsonObj = jsonArray.getJSONObject(1);
						if (((TextView) v).getText().equals("delete")) {
							final SelectDialog dlg = new SelectDialog(mActivity, Constant.MESSAGE_DELETE_COMMENT);
									dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											if (dlg.getDialogResult()) {
												requestFor = Constant.DELETE_COMMENT;
												try {
													YuruClientService.getInstance(mActivity).CommonFeedAction(
														Constant.DELETE_COMMENT, FeedFragment.this,
														jsonObj.getString("PID"));
												} catch (JSONException e) {
													e.printStackTrace();										
												}
											}
										}
									});
							dlg.setCanceledOnTouchOutside(false);
							dlg.show();
						} else {
							
							GAEventTracker.trackEvent("feeReport");
							final SelectDialog dlg = new SelectDialog(mActivity, Constant.MESSAGE_REPORT_COMMENT);
									dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											if (dlg.getDialogResult()) {
												requestFor = Constant.FLAG_COMMENT;
												try {
													YuruClientService.getInstance(mActivity).CommonFeedAction(
														requestFor, FeedFragment.this, jsonObj.getString("PID"),
														YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
												} catch (Exception e) {
												}
											}
										}
									});
							dlg.setCanceledOnTouchOutside(false);
							dlg.show();
						}

					}
				} else if (v.getId() == R.id.txtDeleteComment3) {
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);

					if (jsonArray.length() > 0 && jsonArray != null) {
						final JSONObject jsonObj = jsonArray.getJSONObject(2);
						if (((TextView) v).getText().equals("delete")) {
							final SelectDialog dlg = new SelectDialog(mActivity, Constant.MESSAGE_DELETE_COMMENT);
									dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											if (dlg.getDialogResult()) {
												requestFor = Constant.DELETE_COMMENT;
												try {
													YuruClientService.getInstance(mActivity).CommonFeedAction(
														Constant.DELETE_COMMENT, FeedFragment.this,
														jsonObj.getString("PID"));
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}
									});
							dlg.setCanceledOnTouchOutside(false);
							dlg.show();
						} else {
							GAEventTracker.trackEvent("feeReport");
							final SelectDialog dlg = new SelectDialog(mActivity, Constant.MESSAGE_REPORT_COMMENT);
									dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											if (dlg.getDialogResult()) {
												requestFor = Constant.FLAG_COMMENT;
												try {
													YuruClientService.getInstance(mActivity).CommonFeedAction(
														requestFor, FeedFragment.this, jsonObj.getString("PID"),
														YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
												} catch (Exception e) {
												}

											}
										}
									});

							dlg.setCanceledOnTouchOutside(false);
							dlg.show();
						}
					}
				} else if (v.getId() == R.id.txtPostComment1) {
					// Opens the author of the shown comment, by the same rules as a tap on the
					// post's user name: nothing for anonymous comments, ProfileFragment for the
					// current user, PostUserDetailActivty for others. The next two branches do the
					// same for indexes 1 and 2.
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);
					if (jsonArray.length() > 0 && jsonArray != null) {
						JSONObject jsonObj = jsonArray.getJSONObject(0);
						if (!jsonObj.getString("is_anonymous").equals("1")) {

							if (jsonObj.getString("UID").equals(
								YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) 
							{
								
									YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));
									Bundle bundle = new Bundle();
									bundle.putString("id", jsonObj.getString("UID"));
									ProfileFragment profile = new ProfileFragment();
									profile.setArguments(bundle);
									mActivity.pushFragments("tab_a_identifier", profile, true, true);
							} 
						else 
							{

								Bundle bundle = new Bundle();
								bundle.putString("id", jsonObj.getString("UID"));
								PostUserDetailActivty postUser = new PostUserDetailActivty();
								postUser.setArguments(bundle);
								YuruPreferenceManager.setString(Constant.FOLLOW_UNFOLLOW,
									jsonObj.getString("Is_Follow"));
								YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));
								mActivity.pushFragments("tab_a_identifier", postUser, true, true);

							}
						}
					}

				} else if (v.getId() == R.id.txtPostComment2) {
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);					if (jsonArray.length() > 0 && jsonArray != null) {
						JSONObject jsonObj = jsonArray.getJSONObject(1);
						if (!jsonObj.getString("is_anonymous").equals("1")) {
							if (jsonObj.getString("UID").equals(
								YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) 
							{								
									YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));
									Bundle bundle = new Bundle();
									bundle.putString("id", jsonObj.getString("UID"));
									ProfileFragment profile = new ProfileFragment();
									profile.setArguments(bundle);
									mActivity.pushFragments("tab_a_identifier", profile, true, true);
							} 
							else {
								Bundle bundle = new Bundle();
								bundle.putString("id", jsonObj.getString("UID"));
								PostUserDetailActivty postUser = new PostUserDetailActivty();
								postUser.setArguments(bundle);
								YuruPreferenceManager.setString(Constant.FOLLOW_UNFOLLOW,
									jsonObj.getString("Is_Follow"));
								YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));
								mActivity.pushFragments("tab_a_identifier", postUser, true, true);
							}
						}
					}

				} else if (v.getId() == R.id.txtPostComment3) {
					JSONArray jsonArray = adapter.shownComments(pos, jsonObject);					if (jsonArray.length() > 0 && jsonArray != null) {
						JSONObject jsonObj = jsonArray.getJSONObject(2);
						if (!jsonObj.getString("is_anonymous").equals("1")) {

							if (jsonObj.getString("UID").equals(
								YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) 
							{

								YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));
								Bundle bundle = new Bundle();
								bundle.putString("id", jsonObj.getString("UID"));
								ProfileFragment profile = new ProfileFragment();
								profile.setArguments(bundle);
								mActivity.pushFragments("tab_a_identifier", profile, true, true);
				
							}
							else 
							{
								Bundle bundle = new Bundle();
								bundle.putString("id", jsonObj.getString("UID"));
								PostUserDetailActivty postUser = new PostUserDetailActivty();
								postUser.setArguments(bundle);
								YuruPreferenceManager.setString(Constant.FOLLOW_UNFOLLOW,
									jsonObj.getString("Is_Follow"));
								YuruPreferenceManager.setString("POST_USER_ID", jsonObj.getString("UID"));
								mActivity.pushFragments("tab_a_identifier", postUser, true, true);
							}
						}
					}
				} else if (v.getId() == R.id.txtPostContent) {
				
					// Tapping the post text, the comment button, the view-comments button or any
					// more-comment button opens AddComment for this post. PID and CID are passed
					// through POST_INFO and COMMENT_INFO. UPDATE_TAB is set to the key that
					// initComponent checks to reload the feed.
					YuruPreferenceManager.setString("POST_INFO", obj.getString("PID"));
					YuruPreferenceManager.setString("COMMENT_INFO", obj.getString("CID"));
					AddComment.UPDATE_TAB = Constant.UPDATE_FEED;
					mActivity.pushFragments("tab_a_identifier", new AddComment(), true, true);

				} else if (v.getId() == R.id.txtPostComment) {
					
					YuruPreferenceManager.setString("POST_INFO", obj.getString("PID"));
					YuruPreferenceManager.setString("COMMENT_INFO", obj.getString("CID"));
					AddComment.UPDATE_TAB = Constant.UPDATE_FEED;
					mActivity.pushFragments("tab_a_identifier", new AddComment(), true, true);
					GAEventTracker.trackEvent("feeCommentButton");
				} else if (v.getId() == R.id.btnPostComment) {
					
					YuruPreferenceManager.setString("POST_INFO", obj.getString("PID"));
					YuruPreferenceManager.setString("COMMENT_INFO", obj.getString("CID"));
					AddComment.UPDATE_TAB = Constant.UPDATE_FEED;
					mActivity.pushFragments("tab_a_identifier", new AddComment(), true, true);
					GAEventTracker.trackEvent("feeViewComments");
				}
				
				else if (v.getId() == R.id.btnMoreComment1) {

					YuruPreferenceManager.setString("POST_INFO", obj.getString("PID"));
					YuruPreferenceManager.setString("COMMENT_INFO", obj.getString("CID"));
					AddComment.UPDATE_TAB = Constant.UPDATE_FEED;
					mActivity.pushFragments("tab_a_identifier", new AddComment(), true, true);
				}
				else if (v.getId() == R.id.btnMoreComment2) {

					YuruPreferenceManager.setString("POST_INFO", obj.getString("PID"));
					YuruPreferenceManager.setString("COMMENT_INFO", obj.getString("CID"));
					AddComment.UPDATE_TAB = Constant.UPDATE_FEED;
					mActivity.pushFragments("tab_a_identifier", new AddComment(), true, true);
				}
				else if (v.getId() == R.id.btnMoreComment3) {

					YuruPreferenceManager.setString("POST_INFO", obj.getString("PID"));
					YuruPreferenceManager.setString("COMMENT_INFO", obj.getString("CID"));
					AddComment.UPDATE_TAB = Constant.UPDATE_FEED;
					mActivity.pushFragments("tab_a_identifier", new AddComment(), true, true);
				}
				else if (v.getId() == R.id.btnPostLike) {
					// Likes the post itself; the same "true", "false" or anything-else rule
					// applies as for comments.
					if (obj.getString("Is_Like").equals("true")) 
					{
						requestFor = Constant.UNLIKE;
						YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.UNLIKE, this,
							obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
					} 
					else if (obj.getString("Is_Like").equals("false")) 
					{
						requestFor = Constant.LIKE;
						YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.LIKE, this,
							obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
					}
				
				} 
				else if (v.getId() == R.id.btnAction) 
				{					
					// The popups' listeners cannot see the row, so its UID and PID are saved in
					// preferences first.
					YuruPreferenceManager.setString("BLOCKED_UID", obj.getString("UID"));
					YuruPreferenceManager.setString("REPORT_PID", obj.getString("PID"));
					YuruPreferenceManager.setBoolean("ACTION_STYLE", true);
					
					// Own posts can only be reported; others can also be blocked
					if (obj.getString("UID").equals(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID))) {
						// The animation style is set after show() has been called.
						quickAction1.show(v);
						quickAction1.setAnimStyle(4);
					} else {
						quickAction.show(v);
						quickAction.setAnimStyle(4);
					}
					GAEventTracker.trackEvent("feeHamburger");
					
				} 
				
				else if (v.getId() == R.id.txtCountThis) 
				{					
					// Every vote button sends ADD_VOTE with the post's PID, the current user id,
					// an answer text and the post's CID. Only the answer text and the tracked
					// event differ: for example btnYes sends "yes" and btnThat sends "that".
					// txtCountThis1 sends the same "this" as txtCountThis.
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this,
						obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "this",
						obj.getString("CID"));
					
					GAEventTracker.trackEvent("feeVoteTOT");
				} 
				
				else if (v.getId() == R.id.txtCountThat) 
				{					
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this,
						obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "that",
						obj.getString("CID"));
					
					GAEventTracker.trackEvent("feeVoteTOT");
				} 
				
				else if (v.getId() == R.id.txtCountThis1) {
					
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this,
						obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "this",
						obj.getString("CID"));
					GAEventTracker.trackEvent("feeVoteTOT");
				} 
				
				else if (v.getId() == R.id.btnThis) 
				{					
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this,
						obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "this",
						obj.getString("CID"));
					GAEventTracker.trackEvent("feeVoteTOT");
				} 
				
				else if (v.getId() == R.id.btnThat) 
				{					
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this,
						obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "that",
						obj.getString("CID"));
					GAEventTracker.trackEvent("feeVoteTOT");
				}
				
				else if (v.getId() == R.id.btnYes) 
				{					
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this,
						obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "yes",
						obj.getString("CID"));
					GAEventTracker.trackEvent("feeYesShouldI");
				} 
				
				else if (v.getId() == R.id.btnNo) 
				{					
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this,
						obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "no",
						obj.getString("CID"));
					GAEventTracker.trackEvent("feeNoShouldI");
				} 
				
				else if (v.getId() == R.id.btnOMG) 
				{					
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this,
						obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "OMG, wha?!?!",
						obj.getString("CID"));
					GAEventTracker.trackEvent("feeOMGComeClean");
				} 
				
				else if (v.getId() == R.id.btnYawn) 
				{					
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this,
						obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID),
						"<yawn> No biggie.", obj.getString("CID"));
					
					GAEventTracker.trackEvent("feeYawnComeClean");
				} 
				
				else if (v.getId() == R.id.btnBeen) 
				{					
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this,
						obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID),
						"Been there, done that.", obj.getString("CID"));
					GAEventTracker.trackEvent("feeBeenThereComeClean");
				} 
				
				else if (v.getId() == R.id.btnYeah) 
				{					
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this,
						obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "Yeah, I have",
						obj.getString("CID"));
					GAEventTracker.trackEvent("feeYesHYE");
				} 
				
				else if (v.getId() == R.id.btnNoWish) 
				{					
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this,
						obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "No, I wish",
						obj.getString("CID"));
					GAEventTracker.trackEvent("feeIWishHYE");
				} else if (v.getId() == R.id.btnSymNo) {
					requestFor = Constant.ADD_VOTE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.ADD_VOTE, this,
						obj.getString("PID"), YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), "@!#*, no!",
						obj.getString("CID"));
					GAEventTracker.trackEvent("feeNoHYE");
				} else if (v.getId() == R.id.btnFilterMale) {
					GAEventTracker.trackEvent("feeGenderTOT");
					// Each row has its own gender filter in adapter.filter_array, indexed by pos.
					// Example: "" or "f" with a Male tap becomes "m", and a second Male tap sets
					// it back to "". The Female button mirrors this with "f".
					if (adapter.filter_array.get(pos).equals("") || adapter.filter_array.get(pos).equals("f")) {
						adapter.filter(pos, "m");
					} else {
						adapter.filter(pos, "");
					}
				} else if (v.getId() == R.id.btnFilterFemale) {
					GAEventTracker.trackEvent("feeGenderTOT");
					if (adapter.filter_array.get(pos).equals("") || adapter.filter_array.get(pos).equals("m")) {
						adapter.filter(pos, "f");
					} else {
						adapter.filter(pos, "");
					}
				}else if (v.getId() == R.id.profile_pic_post_user) 
				{	
						
					// Taking the avatar tap sends pushNotificationTest the post's PID, CID, the
					// message "Sample" and the poster's Username and Avatar.
					pushNotificationTest(obj.getString("PID"), obj.getString("CID"), "Sample",obj.getString("Username"), obj.getString("Avatar"));
				}
				
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}

		}

	}
	
	/**
	 * Loads page 0 for the current flags and replaces the rows with it. The counter is reset first
	 * because the URL is built from it. A null response or an error leaves the rows untouched;
	 * either way the loading dialog is hidden. After a successful load the adapter is notified on
	 * the UI thread and checkUserName runs.
	 */
	private void GetfilterPost() {
		counterPagination = 0;
	mActivity.showLoadingDialog(true);
			// Example: the following tab gives Constant.serverURL followed by read/0/1/0.
			String	    url =Constant.serverURL+"read"+"/"+mostPopular+"/"+following+"/"+counterPagination;

		// The request is a GET with no parameters; paramsWithHeader reports back through
		// onSuccessed or onFailed.
		YuruClientService.getInstance(mActivity).paramsWithHeader(url, null, "GET",
			new YuruClientService.YuruClientListener() {
				public void onSuccessed(String response) {
					mActivity.showLoadingDialog(false);
					
					
					try {
						if (response != null) {
							JSONArray jsonArray = new JSONArray(response);
							// LIST_SIZE stores the page length here and again on every later page,
							// so it always holds the size of the last page.
							lengthPost = jsonArray.length();
							
						
							YuruPreferenceManager.setInt("LIST_SIZE", lengthPost);
							
							if (jsonArray != null) {
								// Clearing just before the refill means that a parse error thrown
								// earlier, at new JSONArray, keeps the old rows on screen.
								arrayList.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									arrayList.add(jsonObject);
								}
							}
							// The adapter is notified only after arrayList has its new contents,
							// so it never draws a half-built list.
							mActivity.runOnUiThread(new Runnable() {
								public void run() {

									adapter.notifyDataSetChanged();
									// Runs after every successful first-page load, so the username
									// popup can appear again until the server accepts a name.
									checkUserName();
								}
							});
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// A failure hides the dialog and nothing else; the rows and the counter stay as
				// they are.
				public void onFailed(String error) {
					mActivity.showLoadingDialog(false);
				}

			});

	}

	/**
	 * Appends the page named by counterPagination. Shows no loading dialog; after a failed request
	 * or no answer the counter steps back, so the next load more asks for the same page.
	 */
	private void GetfilterPostPaging() {
		// Same URL form as GetfilterPost, with the counter that onLoadMore has already raised.
		// Example: the popular tab on the third page asks for read/1/0/2.
		String url = Constant.serverURL+"read"+"/"+mostPopular+"/"+following+"/"+counterPagination;

		YuruClientService.getInstance(mActivity).paramsWithHeader(url, null, "GET",
			new YuruClientService.YuruClientListener() {
				public void onSuccessed(String response) {
					try {
						if (response != null) {

							JSONArray jsonArray = new JSONArray(response);
							Log.e("Loading more",response);
							lengthPost = jsonArray.length();
							YuruPreferenceManager.setInt("LIST_SIZE", lengthPost);
							// load more
							if (jsonArray != null) {
								// Each appended row gets an empty filter entry, so filter_array
								// keeps one entry per row the adapter shows after the earlier
								// pages.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									arrayList.add(jsonObject);
									adapter.filter_array.add("");
								}
							}
							mActivity.runOnUiThread(new Runnable() {
								public void run() {

									adapter.notifyDataSetChanged();
								}
							});
						} else {
							// No answer: the page is asked for again.
							counterPagination--;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Stepping back undoes the increment made by onLoadMore. Example: the counter goes
				// from 1 to 2, the request fails, and the next load more asks for page 2 again.
				public void onFailed(String error) {
					counterPagination--;
				}
			});

	}

	/**
	 * Pull to refresh clears all per-row filters and reloads page 0.
	 */
	@Override
	public void onRefresh() {

		// The pull indicator is stopped before the request is sent, not when its answer arrives.
		listview.stopRefresh();

		counterPagination = 0;
		adapter.filter_array.clear();
		GetfilterPost();
	}

	/**
	 * Raises the page index and then requests that page; the load-more indicator is stopped before
	 * the request is sent. A failed request steps the index back, as GetfilterPostPaging
	 * describes.
	 */
	@Override
	public void onLoadMore() {
		listview.stopLoadMore();
		counterPagination++;
		GetfilterPostPaging();
	}

	/**
	 * Called by YuruClientService for every action sent with this fragment as listener. It reads
	 * requestFor at callback time, so it acts on the action started most recently.
	 */
	@Override
	public void onComplete(final boolean isSuccess) {

		
		// The favorites flag is set for any bookmark change, before the success check.
		if (requestFor.equals(Constant.BOOKMARK) || requestFor.equals(Constant.UNBOOKMARK)) {
			YuruPreferenceManager.setBoolean(Constant.UPDATE_FAVORITE, true);
		}

		// Runs on the UI thread. On success it calls kiip_vote for votes and reloads page 0 for
		// every action, which resets paging to the first page. A failed action changes nothing on
		// screen.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {

				if (isSuccess) 
				{
					
					if (requestFor.equals(Constant.ADD_VOTE))
					{
						kiip_vote();
					}
					
					GetfilterPost();
					
				}
				
			}
		});

	}
	
	/**
	 * Sends a POST to pushapi.php from a new thread. The parameters are the post ids, message and
	 * user data, this device's GCM token and a notification type, and the consumer key goes in a
	 * header. The loading dialog is shown before the thread starts and hidden in finally, so a
	 * failed request also hides it.
	 */
	public void pushNotificationTest(final String post_id,final String category_id,final String message,final String username,final String avatar){
		
		// nextInt(7) returns 0 to 6, so the type is "1" to "7"; a draw of 0 sends "1".
		final String notificationType =String.valueOf(new Random().nextInt(7)+1);
		final String url =Constant.serverURL+"pushapi.php";
		 mActivity.showLoadingDialog(true);
		 new Thread(new Runnable()
		 { 
			 public void run()
			 {					
			    	String result = "";
			    	
			    	final RestClient client = new RestClient(url);
			    	client.AddParam("message",message);
			    	client.AddParam("token",YuruPreferenceManager.getString(Constant.GCM_ID));
			    	client.AddParam("platform","android");
			    	client.AddParam("PID",post_id);
			    	client.AddParam("Avatar",avatar);
			    	client.AddParam("CID",category_id);
			    	client.AddParam("notificationType",notificationType);
			    	client.AddParam("userName",username);
								    	
			    	client.AddHeader("oauth_consumer_key", YuruPreferenceManager.getString(Constant.CONSUMER_KEY)  );
			    	try 
			    	{
			    		client.ExecutePost();
					    result = client.getResponse();
					}
					catch (Exception e) 
					{
						e.printStackTrace(); 
					}	
					finally
					{
					    // result stays "" when the request throws, so the log line is written
					    // either way.
					    mActivity.showLoadingDialog(false);
					    Log.e("push result", result);
					}
		 }
		 }).start();
	}
	
	
	/**
	 * Builds a new username popup on every call. It is 60 pixels narrower than the screen, so a
	 * screen 1080 pixels wide gives a popup 1020 pixels wide. It is shown only for a logged-in
	 * user still marked as new.
	 */
	public void checkUserName() {
		popupView = mActivity.getLayoutInflater().inflate(R.layout.layout_popup_reg_username, null);		popup_register_username =new PopupWindow(popupView,mActivity.getResources().getDisplayMetrics().widthPixels - 60, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			((Button)popupView.findViewById(R.id.btnSubmit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userName = ((EditText)popupView.findViewById(R.id.editUserName)).getText().toString();
				((TextView)popupView.findViewById(R.id.txtError)).setVisibility(View.GONE);
				// An empty name sends nothing; the error text is hidden on each submit and shown
				// again only when the server refuses the name.
				if(!userName.equals(""))
				{
					new RegisterUserNameTask().execute(userName);
				}
			}
		});
		// isNewUser defaults to true and iSLOGIN to false, so a user who is not logged in never
		// sees the popup.
		if(YuruPreferenceManager.getBoolean("isNewUser", true) && YuruPreferenceManager.getBoolean(Constant.iSLOGIN, false)){
			popup_register_username.showAtLocation(view,Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Runs when the delete-post broadcast arrives. The post id is read from preferences under
	 * DELETE_POST_ID, not from the intent. The request is sent only when the dialog result is true
	 * at cancel time, and a success reloads page 0 through onComplete.
	 */
	private void deletePost() {
		final SelectDialog dlg = new SelectDialog(mActivity, Constant.MESSAGE_DELETE_POST);
		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (dlg.getDialogResult()) {
					requestFor = Constant.DELETE_POST;

					try {
						YuruClientService.getInstance(mActivity).CommonFeedAction(Constant.DELETE_POST, FeedFragment.this,
							YuruPreferenceManager.getString(Constant.DELETE_POST_ID));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
	}

	/**
	 * Starts post deletion when a delete-post broadcast arrives; the action is checked again
	 * although the filter already limits it.
	 */
	private class DeletePostReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(intent.getAction().equals(Constant.ACTION_DELETE_POST)){
				deletePost();
			}
			
		}

	}

	/**
	 * Refreshes the unread badge when a notification broadcast arrives; it is registered with the
	 * activity and can run while this fragment's view is being rebuilt.
	 */
	private class NotificationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(Constant.ACTION_RECEIVE_NOTIFICATION)) {
				setUnreadNotificationCount();
			}

		}

	}

	/**
	 * Saves the chosen username on the server. onPreExecute shows the loading dialog and
	 * doInBackground sends the multipart POST. onPostExecute hides the dialog and either closes
	 * the popup or asks for another name.
	 */
	class RegisterUserNameTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			mActivity.showLoadingDialog(true);
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {

				HttpClient httpClient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				// The URL is serverURL followed by /user/ and the current user id.
				HttpPost httpPost = new HttpPost(Constant.serverURL+"/user/"+YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				
				// Gender, date of birth and first name are copied from preferences; only Username
				// comes from the popup.
				entity.addPart("Gender",new StringBody(YuruPreferenceManager.getString(Constant.USER_GENDER)));
				entity.addPart("DOB",new StringBody(YuruPreferenceManager.getString(Constant.USER_DOB)));
				entity.addPart("Username",new StringBody(params[0]));
				entity.addPart("FName",new StringBody(YuruPreferenceManager.getString(Constant.USER_FIRST_NAME)));
				// Is_Single, has_children and Relationship are always sent as the fixed values
				// "1", "0" and "0".
				entity.addPart("Is_Single",new StringBody("1"));
				entity.addPart("has_children",new StringBody("0"));
				entity.addPart("Relationship",new StringBody("0"));
				
				

				System.out.println("Multipart:  " + entity.getContentType());
				httpPost.setEntity(entity);
				httpPost.setHeader("oauth_consumer_key",YuruPreferenceManager.getString(Constant.CONSUMER_KEY));

				HttpResponse response = httpClient.execute(httpPost, localContext);
				System.out.println("HTTP RESPONCE IS: " + response);
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"UTF-8"));
				// Only the first line of the response body is read, so a status object spread over
				// several lines would fail to parse below. Any exception leaves result null.
				result = reader.readLine();
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			mActivity.showLoadingDialog(false);
			// A null result, from a network error or an empty body, shows the check-network toast
			// and keeps the popup open.
			if (result==null) {
				Toast.makeText(mActivity, R.string.check_network, Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject object=new JSONObject(result);
					// status true closes the popup and clears isNewUser, so checkUserName stops
					// showing it. Any other status shows the error text and empties the field; a
					// missing status key or a parse error is only printed.
					if(object.getBoolean("status"))
					{
						popup_register_username.dismiss();
						YuruPreferenceManager.setBoolean("isNewUser",false);

					}
					else
					{
						((TextView)popupView.findViewById(R.id.txtError)).setVisibility(View.VISIBLE);
						((EditText)popupView.findViewById(R.id.editUserName)).setText("");
					}


				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
