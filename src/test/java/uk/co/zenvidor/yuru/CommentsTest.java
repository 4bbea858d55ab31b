/*
 * Drives the post-comments screen end to end against the live backend. The test seeds one post
 * with four comments through RestClient, then signs in and reaches the comments screen from the
 * post's comment button in the feed. It likes a comment and checks both the row text and the
 * server's like count. It then tries an empty comment before adding an anonymous one, and goes
 * back to the feed to see the updated comment count. The server is read back through `comments()`,
 * so UI state and stored state are checked together.
 */
package uk.co.zenvidor.yuru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;

import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.fragments.AddComment;
import uk.co.zenvidor.yuru.fragments.FeedFragment;
import uk.co.zenvidor.yuru.utils.RestClient;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

public class CommentsTest extends AppTest {

	/**
	 * Reads post 1 with the signed-in user's consumer key in the `oauth_consumer_key` header and
	 * returns its `comments` array. The test treats index 0 of this array and child 0 of the
	 * comment list as the same comment.
	 */
	private JSONArray comments() throws Exception {
		RestClient client = new RestClient(Constant.serverURL + "post/1");
		client.AddHeader("oauth_consumer_key", YuruPreferenceManager.getString(Constant.CONSUMER_KEY));
		client.ExecuteGet();
		return new org.json.JSONObject(client.getResponse()).getJSONArray("comments");
	}

	@Test
	public void aRowOpensThePostWithAllCommentsWhereOnesAreLikedAndAddedThenTheFeedReloads() throws Exception {
		String[] bob = backendUser("1001", "bob", "M");
		backendPost(bob, "4", "new job?", "0");
		// Posts four comments by bob against PID "1". The test relies on the post seeded just
		// above being given ID 1, so the comments land on it.
		for (int i = 1; i <= 4; i++) {
			RestClient comment = new RestClient(Constant.serverURL + "comment");
			comment.AddParam("UID", bob[0]);
			comment.AddParam("PID", "1");
			comment.AddParam("MainText", "comment " + i);
			comment.ExecutePost();
		}
		final AppTabMainActivity tabs = signedIn("1002", "Ann", "female");
		waitUntil(() -> shown(tabs) instanceof FeedFragment && posts((ListView) tabs.findViewById(R.id.listview)).size() == 1);
		row((ListView) tabs.findViewById(R.id.listview), "new job?").findViewById(R.id.btnPostComment).performClick();

		waitUntil(() -> shown(tabs) instanceof AddComment
				&& ((ListView) tabs.findViewById(R.id.listviewComments)).getAdapter().getCount() == 4);
		final ListView all = (ListView) tabs.findViewById(R.id.listviewComments);
		assertTrue(screenText(tabs).contains("new job?"));
		assertTrue(screenText(tabs).contains("comment 1"));

		((TextView) all.getChildAt(0).findViewById(R.id.txtLikeComment1)).performClick();
		// Both sides must agree before moving on: the server's `Total_Likes` for the first comment
		// turns "1", and that row's like text flips to "unlike(1)".
		waitUntil(() -> comments().getJSONObject(0).getString("Total_Likes").equals("1")
				&& ((TextView) all.getChildAt(0).findViewById(R.id.txtLikeComment1)).getText().toString().equals("unlike(1)"));

		// With the comment box still empty, Add is refused with the `msg_comment_empty` toast, and
		// the count stays at 4.
		tabs.findViewById(R.id.btnAddComment).performClick();
		assertEquals(tabs.getString(R.string.msg_comment_empty), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((EditText) tabs.findViewById(R.id.edtComment)).setText("go for it");
		((CheckBox) tabs.findViewById(R.id.chkAnonymousComment)).setChecked(true);
		tabs.findViewById(R.id.btnAddComment).performClick();
		// Five rows means the new comment arrived. It then sits at index 0 both in the server
		// array, flagged `is_anonymous` "1", and in the list, where its name reads "Anonymous".
		waitUntil(() -> all.getAdapter().getCount() == 5);
		assertEquals("1", comments().getJSONObject(0).getString("is_anonymous"));
		assertEquals("Anonymous", ((TextView) all.getChildAt(0).findViewById(R.id.txtUserName)).getText().toString());

		tabs.findViewById(R.id.btnBack).performClick();
		// Back lands on the feed, and the post's row must now read "View 5 Comments", so the feed
		// reloads after a comment is added.
		waitUntil(() -> shown(tabs) instanceof FeedFragment && ((TextView) row((ListView) tabs.findViewById(R.id.listview), "new job?")
				.findViewById(R.id.txtPostComment)).getText().toString().equals("View 5 Comments"));
	}
}
