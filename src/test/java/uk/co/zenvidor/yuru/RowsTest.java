/*
 * Exercises the actions inside a feed row while Ann is signed in: like, bookmark, vote, comment
 * follow, report and delete, the overflow menu, swipe to delete, and opening an author. start
 * seeds the backend and waits for the feed, and in finds a view inside the row with a given post
 * text. Each action is clicked, then the backend is polled through server or another RestClient
 * call until the change appears there. in waits for any loading dialog to close first, because
 * rows are rebound after each request. flagged is also used by SearchTest.
 */
package uk.co.zenvidor.yuru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.fragments.AddComment;
import uk.co.zenvidor.yuru.fragments.FeedFragment;
import uk.co.zenvidor.yuru.fragments.PostUserDetailActivty;
import uk.co.zenvidor.yuru.fragments.ProfileFragment;
import uk.co.zenvidor.yuru.utils.RestClient;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

/** The post rows of the feed, signed in as Ann with Bob's posts around. */
public class RowsTest extends AppTest {

	/**
	 * Bob's backend user; element 0 is his UID, as backendComment uses it.
	 */
	private String[] bob;
	/**
	 * Ann's tab activity, set by start and used by every lookup.
	 */
	private AppTabMainActivity tabs;

	/**
	 * Arguments come in pairs of a category code and post text, so an odd count would index past
	 * the end. Posts get PIDs 1, 2 and so on in the order created, which the server calls below
	 * rely on.
	 */
	private void start(String... bobPosts) throws Exception {
		bob = backendUser("4001", "bob", "M");
		for (int i = 0; i < bobPosts.length; i += 2) {
			backendPost(bob, bobPosts[i], bobPosts[i + 1], "0");
		}
		tabs = signedIn("4002", "Ann", "female");
		waitUntil(() -> shown(tabs) instanceof FeedFragment && posts(list()).size() == bobPosts.length / 2);
	}

	private ListView list() {
		return (ListView) tabs.findViewById(R.id.listview);
	}

	/** A view of a post's row, once no loading dialog is up. */
	private View in(String post, int id) throws Exception {
		// A showing dialog means a request is in flight and the list may be rebound, so the row is
		// looked up only after it closes.
		waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		return row(list(), post).findViewById(id);
	}

	/** The post as Ann's key sees it on the server. */
	private JSONObject server(String pid) throws Exception {
		// Sending Ann's consumer key makes per-viewer fields such as Is_Like, Is_Bookmark and
		// Is_Follow reflect Ann.
		RestClient client = new RestClient(Constant.serverURL + "post/" + pid);
		client.AddHeader("oauth_consumer_key", YuruPreferenceManager.getString(Constant.CONSUMER_KEY));
		client.ExecuteGet();
		return new JSONObject(client.getResponse());
	}

	/**
	 * Adds a comment straight on the backend as user[0], bypassing the app, so a refresh is needed
	 * before it shows.
	 */
	private void backendComment(String[] user, String pid, String text) throws Exception {
		RestClient client = new RestClient(Constant.serverURL + "comment");
		client.AddParam("UID", user[0]);
		client.AddParam("PID", pid);
		client.AddParam("MainText", text);
		client.ExecutePost();
	}

	/**
	 * true clicks btnOk and false clicks btnCancel on the most recent dialog, which must be the
	 * app's own confirm dialog.
	 */
	private static void answer(boolean ok) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(ok ? R.id.btnOk : R.id.btnCancel).performClick();
	}

	@Test
	public void likeBookmarkAndVoteReachTheServerAndTheRow() throws Exception {
		start("5", "quit my job?", "8", "I ate it");
		// Like toggles: the first click sets Is_Like on post 1 to true and the second sets it back
		// to false.
		in("quit my job?", R.id.btnPostLike).performClick();
		waitUntil(() -> server("1").getJSONObject("0").getString("Is_Like").equals("true"));
		// The second click has to wait for the list to reload with both rows, or it would hit the
		// row from before the rebind.
		waitUntil(() -> !tabs.isFinishing() && posts(list()).size() == 2);
		in("quit my job?", R.id.btnPostLike).performClick();
		waitUntil(() -> server("1").getJSONObject("0").getString("Is_Like").equals("false"));

		in("quit my job?", R.id.imageviewBookmark).performClick();
		waitUntil(() -> server("1").getJSONObject("0").getString("Is_Bookmark").equals("true"));
		// A bookmark also raises UPDATE_FAVORITE locally, besides reaching the server.
		waitUntil(() -> YuruPreferenceManager.getBoolean(Constant.UPDATE_FAVORITE, false));

		waitUntil(() -> in("quit my job?", R.id.btnYes).isShown());
		in("quit my job?", R.id.btnYes).performClick();
		// Ann signed in as female, so her yes vote is counted under totalYesFemale.
		waitUntil(() -> ((TextView) in("quit my job?", R.id.txtCountYes)).getText().toString().equals("1 Votes"));
		assertEquals("1", server("1").getJSONObject("VoteCount").getString("totalYesFemale"));
		// The gender filters switch the shown count: male shows "0 Votes" and female shows "1
		// Votes" again.
		in("quit my job?", R.id.btnFilterMale).performClick();
		waitUntil(() -> ((TextView) in("quit my job?", R.id.txtCountYes)).getText().toString().equals("0 Votes"));
		in("quit my job?", R.id.btnFilterFemale).performClick();
		waitUntil(() -> ((TextView) in("quit my job?", R.id.txtCountYes)).getText().toString().equals("1 Votes"));

		// The second post's row offers Yawn but not Yeah, and a Yawn vote lands in totalYawn of
		// post 2.
		assertTrue(in("I ate it", R.id.btnYawn).isShown());
		assertFalse(in("I ate it", R.id.btnYeah).isShown());
		in("I ate it", R.id.btnYawn).performClick();
		waitUntil(() -> server("2").getJSONObject("VoteCount").getString("totalYawn").equals("1"));
	}

	@Test
	public void commentersAreFollowedAndCommentsDeletedOrReported() throws Exception {
		start("1", "love story");
		backendComment(bob, "1", "bob says hi");
		tabs.findViewById(R.id.btnRefresh).performClick();
		// A comment by someone else is labelled report; the refresh is needed because it was added
		// behind the app's back.
		waitUntil(() -> ((TextView) in("love story", R.id.txtDeleteComment1)).getText().toString().equals("report"));

		// Following the commenter toggles Is_Follow on comment 0, and the row is re-read after the
		// reload before the second click.
		in("love story", R.id.txtFollowComment1).performClick();
		waitUntil(() -> server("1").getJSONArray("comments").getJSONObject(0).getString("Is_Follow").equals("true"));
		waitUntil(() -> posts(list()).size() == 1);
		in("love story", R.id.txtFollowComment1).performClick();
		waitUntil(() -> server("1").getJSONArray("comments").getJSONObject(0).getString("Is_Follow").equals("false"));

		waitUntil(() -> posts(list()).size() == 1);
		in("love story", R.id.txtDeleteComment1).performClick();
		// Reporting asks for confirmation with MESSAGE_REPORT_COMMENT, and only the ok answer
		// sends it.
		assertEquals(Constant.MESSAGE_REPORT_COMMENT, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText());
		answer(true);
		assertTrue(flagged("2"));

		// A comment by Ann herself fills the first comment slot and is labelled delete instead of
		// report.
		backendComment(new String[] { YuruPreferenceManager.getString(Constant.CURRENT_USER_ID) }, "1", "mine");
		tabs.findViewById(R.id.btnRefresh).performClick();
		waitUntil(() -> ((TextView) in("love story", R.id.txtDeleteComment1)).getText().toString().equals("delete"));
		in("love story", R.id.txtDeleteComment1).performClick();
		// Cancel leaves the comment; the second try, answered with ok, deletes it, leaving only
		// bob's comment on the server.
		answer(false);
		in("love story", R.id.txtDeleteComment1).performClick();
		answer(true);
		waitUntil(() -> server("1").getJSONArray("comments").length() == 1);
	}

	@Test
	public void rowsAReloadAddsAreBoundAndFilteredCommentsActOnTheOneShown() throws Exception {
		start("5", "quit my job?");
		backendComment(bob, "1", "bob says quit");
		backendComment(backendUser("4003", "cat", "F"), "1", "cat says stay");
		backendPost(bob, "4", "work story", "0");
		tabs.findViewById(R.id.btnRefresh).performClick();
		waitUntil(() -> posts(list()).size() == 2);
		// A post added after the first load appears on refresh, bound with its category label.
		assertEquals("WORK", ((TextView) in("work story", R.id.txtPostCategory)).getText().toString());

		// With the male filter, slot 1 shows bob's comment, and liking it must set Is_Like on
		// server index 1, bob's comment, while index 0 stays false.
		in("quit my job?", R.id.btnFilterMale).performClick();
		waitUntil(() -> ((TextView) in("quit my job?", R.id.txtPostComment1)).getText().toString().contains("bob says quit"));
		in("quit my job?", R.id.txtLikeComment1).performClick();
		waitUntil(() -> server("1").getJSONArray("comments").getJSONObject(1).getString("Is_Like").equals("true"));
		assertEquals("false", server("1").getJSONArray("comments").getJSONObject(0).getString("Is_Like"));
	}

	/**
	 * The raw JSON of users Ann has blocked, with their ids in the BlockedUsers array.
	 */
	private String blockedBy() throws Exception {
		RestClient client = new RestClient(Constant.serverURL + "blocked/" + YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
		client.ExecuteGet();
		return client.getResponse();
	}

	/** Once the app's request is answered (no dialog showing), whether the post is flagged: flagging it again fails. */
	static boolean flagged(String pid) throws Exception {
		waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		RestClient again = new RestClient(Constant.serverURL + "flag/" + pid + "/" + YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
		// The PUT flags the post if it was not yet flagged, so each call both checks and changes
		// state; a response containing "false" is read as already flagged.
		again.ExecutePut();
		return again.getResponse().contains("false");
	}

	@Test
	public void theMenuReportsAPostAndBlocksItsAuthor() throws Exception {
		start("1", "bob one", "2", "bob two");
		in("bob one", R.id.btnAction).performClick();
		ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Menu item 0 is Block User and item 1 reports the post.
		assertEquals("Block User", ((TextView) menu.getChildAt(0)).getText());
		menu.getChildAt(1).performClick();
		assertTrue(flagged("1"));

		waitUntil(() -> posts(list()).size() == 2);
		in("bob two", R.id.btnAction).performClick();
		menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.getChildAt(0).performClick();
		// Blocking bob from his second post must add exactly one blocked user, after which a
		// refresh hides all of bob's posts.
		waitUntil(() -> new JSONObject(blockedBy()).getJSONArray("BlockedUsers").length() == 1);
		tabs.findViewById(R.id.btnRefresh).performClick();
		waitUntil(() -> posts(list()).isEmpty());
	}

	@Test
	public void ownPostsAreDeletedBySwipingAndAuthorsOpen() throws Exception {
		start("1", "bob's post");
		String[] ann = { YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), YuruPreferenceManager.getString(Constant.CONSUMER_KEY) };
		StringBuilder longText = new StringBuilder("mine");
		// Ten extra lines make Ann's post long enough for the row to show btnMorePost, whose label
		// becomes "...less" once expanded.
		for (int i = 0; i < 10; i++) {
			longText.append("\nline ").append(i);
		}
		backendPost(ann, "2", longText.toString(), "0");
		tabs.findViewById(R.id.btnRefresh).performClick();
		waitUntil(() -> posts(list()).size() == 2 && in(longText.toString(), R.id.btnMorePost).isShown());
		in(longText.toString(), R.id.btnMorePost).performClick();
		assertEquals("...less", ((TextView) in(longText.toString(), R.id.btnMorePost)).getText().toString());

		View body = in(longText.toString(), R.id.layout_container);
		long t = SystemClock.uptimeMillis();
		// A right-to-left swipe, from x 390 through 200 to 20 within 20 ms, on Ann's own post asks
		// to delete it; ok removes it and leaves bob's post.
		body.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 390, 4, 0));
		body.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 5, 0));
		body.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, 6, 0));
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		answer(true);
		waitUntil(() -> posts(list()).size() == 1);

		// Tapping the author's name opens PostUserDetailActivty as the shown content.
		in("bob's post", R.id.txtPostUserName).performClick();
		waitUntil(() -> shown(tabs) instanceof PostUserDetailActivty);
	}
}
