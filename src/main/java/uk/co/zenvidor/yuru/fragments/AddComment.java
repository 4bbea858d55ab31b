/*
 * Loads one post and its comments with a single GET on post/<POST_INFO>. The post object goes into
 * a one-item list for PostItemAdapter, and the comments array goes into its own adapter. Clicks on
 * the post's like, bookmark or vote buttons, or on a comment's like link, send a YuruClientService
 * action and keep its tag in requestFor; adding a comment posts directly. Every success ends in
 * onComplete, which raises the refresh flags, fires a reward moment for comments and votes, and
 * reloads the whole screen from the server.
 */
package uk.co.zenvidor.yuru.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.zenvidor.yuru.BaseFragment;
import uk.co.zenvidor.yuru.R;
import uk.co.zenvidor.yuru.adapter.PostItemAdapter;
import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

/**
 * One post (POST_INFO) with all its comments, and a box to add one. After any change the list it
 * came from is told to reload through the UPDATE_TAB flag.
 */
public class AddComment extends BaseFragment implements View.OnClickListener, YuruClientService.CommonactionListener {

	/** The update flag of the list that opened this screen. */
	public static String UPDATE_TAB = Constant.UPDATE_FEED;

	/**
	 * VOTE_IDS and VOTE_TEXTS are parallel: the view at index i sends VOTE_TEXTS[i]. For example,
	 * the count labels at indexes 3 and 4 also vote "this", and txtCountThat at 6 votes "that".
	 * Both arrays must keep the same length and order.
	 */
	private static final int[] VOTE_IDS = { R.id.btnYes, R.id.btnNo, R.id.btnThis, R.id.txtCountThis, R.id.txtCountThis1,
			R.id.btnThat, R.id.txtCountThat, R.id.btnYeah, R.id.btnNoWish, R.id.btnSymNo, R.id.btnOMG, R.id.btnYawn, R.id.btnBeen };
	private static final String[] VOTE_TEXTS = { "yes", "no", "this", "this", "this", "that", "that", "Yeah, I have",
			"No, I wish", "@!#*, no!", "OMG, wha?!?!", "<yawn> No biggie.", "Been there, done that." };

	private View view;
	/**
	 * Holds at most one item, the whole response object, so that the post adapter can take a list.
	 */
	private final ArrayList<JSONObject> post = new ArrayList<JSONObject>();
	private final ArrayList<JSONObject> comments = new ArrayList<JSONObject>();
	private PostItemAdapter postAdapter;
	private ArrayAdapter<JSONObject> commentAdapter;
	/**
	 * The tag of the last action sent, which onComplete reads to decide which extra flags and
	 * moments apply. A second click before the answer arrives overwrites it.
	 */
	private String requestFor = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_add_comment, container, false);
		view.findViewById(R.id.btnBack).setOnClickListener(this);
		view.findViewById(R.id.btnAddComment).setOnClickListener(this);
		postAdapter = new PostItemAdapter(mActivity, 1, post, this);
		((ListView) view.findViewById(R.id.listviewPost)).setAdapter(postAdapter);
		commentAdapter = new ArrayAdapter<JSONObject>(mActivity, R.layout.list_comment_item, comments) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				if (row == null) {
					row = LayoutInflater.from(getContext()).inflate(R.layout.list_comment_item, parent, false);
				}
				JSONObject c = getItem(position);
				((TextView) row.findViewById(R.id.txtUserName)).setText(c.optString("Username"));
				((TextView) row.findViewById(R.id.txtCommentText)).setText(c.optString("MainText"));
				((TextView) row.findViewById(R.id.txtTimeComment1)).setText(c.optString("elapsed_string"));
				TextView like = (TextView) row.findViewById(R.id.txtLikeComment1);
				// Is_Like is compared as the text "true". For example, Is_Like "true" with
				// Total_Likes 4 shows "unlike(4)", and a click on it sends UNLIKE.
				like.setText((c.optString("Is_Like").equals("true") ? "unlike(" : "like(") + c.optString("Total_Likes") + ")");
				// The comment object travels on the view tag, so onClick can read its PID and like
				// state.
				like.setTag(c);
				like.setOnClickListener(AddComment.this);
				return row;
			}
		};
		((ListView) view.findViewById(R.id.listviewComments)).setAdapter(commentAdapter);
		load();
		return view;
	}

	private void load() {
		mActivity.showLoadingDialog(true);
		YuruClientService.getInstance(mActivity).paramsWithHeader(
				Constant.serverURL + "post/" + YuruPreferenceManager.getString("POST_INFO"), null, "GET",
				new BlockUserFragment.Listener() {
					public void onSuccessed(String response) {
						mActivity.showLoadingDialog(false);
						// Both lists are cleared before parsing. Comments are read before the post
						// is added, so a response that fails to parse, or has no comments array,
						// shows neither and brings up the network notice.
						post.clear();
						comments.clear();
						try {
							JSONObject row = new JSONObject(response);
							JSONArray all = row.getJSONArray("comments");
							post.add(row);
							for (int i = 0; i < all.length(); i++) {
								comments.add(all.getJSONObject(i));
							}
						} catch (Exception e) {
							Toast.makeText(mActivity, R.string.check_network, Toast.LENGTH_LONG).show();
						}
						// Runs even after an error, so the emptied lists are redrawn.
						postAdapter.notifyDataSetChanged();
						commentAdapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void onClick(View v) {
		String me = YuruPreferenceManager.getString(Constant.CURRENT_USER_ID);
		try {
			if (v.getId() == R.id.btnBack) {
				mActivity.onBackPressed();
			} else if (v.getId() == R.id.btnAddComment) {
				addComment(me);
			} else if (v.getId() == R.id.txtLikeComment1 && v.getTag() instanceof JSONObject) {
				JSONObject c = (JSONObject) v.getTag();
				requestFor = c.getString("Is_Like").equals("true") ? Constant.UNLIKE : Constant.LIKE;
				YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor, this, c.getString("PID"), me);
			} else if (!post.isEmpty()) {
				// The post's own fields sit under key "0" of the response object, not at its top
				// level.
				JSONObject obj = post.get(0).getJSONObject("0");
				if (v.getId() == R.id.btnPostLike) {
					requestFor = obj.getString("Is_Like").equals("true") ? Constant.UNLIKE : Constant.LIKE;
					YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor, this, obj.getString("PID"), me);
				} else if (v.getId() == R.id.imageviewBookmark) {
					if (obj.getString("Is_Bookmark").equals("true")) {
						requestFor = Constant.UNBOOKMARK;
						YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor, this, obj.getString("PID"), me);
					} else {
						requestFor = Constant.BOOKMARK;
						YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor, this, me, obj.getString("PID"));
					}
				} else {
					// The loop does not stop at a match, but the ids are distinct, so at most one
					// vote is sent per click.
					for (int i = 0; i < VOTE_IDS.length; i++) {
						if (v.getId() == VOTE_IDS[i]) {
							requestFor = Constant.ADD_VOTE;
							YuruClientService.getInstance(mActivity).CommonFeedAction(requestFor, this, obj.getString("PID"), me,
									VOTE_TEXTS[i], obj.getString("CID"));
						}
					}
				}
			}
		} catch (Exception e) {
			// A missing JSON field ends the click after logging the trace; no request is sent and
			// requestFor may already have changed.
			e.printStackTrace();
		}
	}

	private void addComment(String me) {
		EditText box = (EditText) view.findViewById(R.id.edtComment);
		// The text is trimmed first, so a comment of only spaces counts as empty and is not sent.
		final String text = box.getText().toString().trim();
		if (text.isEmpty()) {
			Toast.makeText(mActivity, R.string.msg_comment_empty, Toast.LENGTH_LONG).show();
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UID", me);
		params.put("PID", YuruPreferenceManager.getString("POST_INFO"));
		params.put("MainText", text);
		// The checkbox state is sent as "1" or "0".
		params.put("Is_Anonymous", ((CheckBox) view.findViewById(R.id.chkAnonymousComment)).isChecked() ? "1" : "0");
		// A local tag with no matching entry in Constant; onComplete compares against the same
		// literal.
		requestFor = "COMMENT";
		mActivity.showLoadingDialog(true);
		YuruClientService.getInstance(mActivity).paramsWithHeader(Constant.serverURL + "comment", params, "POST",
				new BlockUserFragment.Listener() {
					public void onSuccessed(String response) {
						mActivity.showLoadingDialog(false);
						// Success is any answer that contains the text "true". A null answer,
						// which Listener passes for a failed request, counts as a failure.
						boolean ok = response != null && response.contains("true");
						if (ok) {
							((EditText) view.findViewById(R.id.edtComment)).setText("");
						} else {
							Toast.makeText(mActivity, R.string.error_failed, Toast.LENGTH_LONG).show();
						}
						// Routed through onComplete so that a new comment gets the same flags,
						// moment and reload as the service actions.
						onComplete(ok);
					}
				});
	}

	@Override
	public void onComplete(final boolean isSuccess) {
		// On failure nothing changes: no flags are set, no reload happens, and requestFor keeps
		// its value.
		if (!isSuccess) {
			return;
		}
		// Marks the list named by UPDATE_TAB stale after any successful change, comments included.
		YuruPreferenceManager.setBoolean(UPDATE_TAB, true);
		if (requestFor.equals(Constant.BOOKMARK) || requestFor.equals(Constant.UNBOOKMARK)) {
			YuruPreferenceManager.setBoolean(Constant.UPDATE_FAVORITE, true);
		}
		if (requestFor.equals("COMMENT")) {
			kiip_comment();
		} else if (requestFor.equals(Constant.ADD_VOTE)) {
			kiip_vote();
		}
		// Reloads from the server rather than patching the lists, so counts and like states appear
		// as the server now has them.
		load();
	}
}
