/*
 * Follows a tap on a post's author name into that user's detail screen. It checks the header
 * counts, the category, popular and recent filters, and the follow button. It then checks the
 * follower and following lists and the Back stack that leads out of them. Each list item opens
 * either the user's own profile tab or another user's detail screen, depending on whose row it is.
 * `followers` asks the server directly, so follow clicks are checked against stored state as well
 * as the `FOLLOW_UNFOLLOW` preference. `tabs` must be set before `list` or `text` are called.
 */
package uk.co.zenvidor.yuru;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.fragments.FeedFragment;
import uk.co.zenvidor.yuru.fragments.FollowerActivity;
import uk.co.zenvidor.yuru.fragments.PostUserDetailActivty;
import uk.co.zenvidor.yuru.fragments.ProfileFragment;
import uk.co.zenvidor.yuru.utils.RestClient;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

public class OtherUserTest extends AppTest {

	private AppTabMainActivity tabs;

	private ListView list() {
		return (ListView) tabs.findViewById(R.id.listviewProfile);
	}

	private String text(int id) {
		return ((TextView) tabs.findViewById(id)).getText().toString();
	}

	/**
	 * Counts the `CurrentFollowers` array the server returns for the user. Used to confirm each
	 * follow toggle reached the server.
	 */
	private int followers(String uid) throws Exception {
		RestClient client = new RestClient(Constant.serverURL + "followers/" + uid);
		client.ExecuteGet();
		return new JSONObject(client.getResponse()).getJSONArray("CurrentFollowers").length();
	}

	@Test
	public void aRowOpensTheAuthorWithPostsFiltersFollowAndTheirLists() throws Exception {
		final String[] bob = backendUser("8801", "bob", "M");
		String[] cat = backendUser("8802", "cat", "F");
		backendPost(bob, "1", "bob loves", "0");
		backendPost(bob, "4", "bob works", "0");
		// cat likes "bob loves", which makes it first in the popular order. bob following cat
		// gives his detail screen a following count of "1" and a single row in his following list.
		new RestClient(Constant.serverURL + "like/1/" + cat[0]).ExecuteGet();
		backendFollow(bob[0], cat[0]);
		tabs = signedIn("8803", "Ann", "female");
		waitUntil(() -> shown(tabs) instanceof FeedFragment && posts((ListView) tabs.findViewById(R.id.listview)).size() == 2);
		row((ListView) tabs.findViewById(R.id.listview), "bob works").findViewById(R.id.txtPostUserName).performClick();

		waitUntil(() -> shown(tabs) instanceof PostUserDetailActivty && text(R.id.txtUserName).equals("bob")
				&& posts(list()).equals(Arrays.asList("bob works", "bob loves")));
		// `btnPostDetail` and `btnFollowingDetail` show the counts as their text.
		assertEquals("2", text(R.id.btnPostDetail));
		assertEquals("1", text(R.id.btnFollowingDetail));
		tabs.findViewById(R.id.layoutWorkCat).performClick();
		waitUntil(() -> posts(list()).equals(Arrays.asList("bob works")));
		tabs.findViewById(R.id.layoutWorkCat).performClick();
		waitUntil(() -> posts(list()).size() == 2);
		// Popular puts the liked "bob loves" first. Recent restores newest first.
		tabs.findViewById(R.id.btnPopularProfile).performClick();
		waitUntil(() -> posts(list()).equals(Arrays.asList("bob loves", "bob works")));
		tabs.findViewById(R.id.btnRecentProfile).performClick();
		waitUntil(() -> posts(list()).equals(Arrays.asList("bob works", "bob loves")));

		// The same button toggles follow: follow, unfollow, follow. After each click the server's
		// follower count and the `FOLLOW_UNFOLLOW` preference ("true"/"false") must agree before
		// the next click.
		tabs.findViewById(R.id.btnRightNav).performClick();
		waitUntil(() -> followers(bob[0]) == 1 && YuruPreferenceManager.getString(Constant.FOLLOW_UNFOLLOW).equals("true"));
		tabs.findViewById(R.id.btnRightNav).performClick();
		waitUntil(() -> followers(bob[0]) == 0 && YuruPreferenceManager.getString(Constant.FOLLOW_UNFOLLOW).equals("false"));
		tabs.findViewById(R.id.btnRightNav).performClick();
		waitUntil(() -> followers(bob[0]) == 1 && YuruPreferenceManager.getString(Constant.FOLLOW_UNFOLLOW).equals("true"));

		tabs.findViewById(R.id.btnFollowerDetail).performClick();
		waitUntil(() -> shown(tabs) instanceof FollowerActivity && ((ListView) tabs.findViewById(R.id.listviewFollower)).getChildCount() == 1);
		ListView people = (ListView) tabs.findViewById(R.id.listviewFollower);
		assertEquals("ann", ((TextView) people.getChildAt(0).findViewById(R.id.txtUserName)).getText().toString());
		// Ann is the one follower. Picking her own row opens `ProfileFragment`, her own profile,
		// instead of a detail screen.
		people.performItemClick(people.getChildAt(0), 0, 0);
		waitUntil(() -> shown(tabs) instanceof ProfileFragment && text(R.id.txtUserName).equals("ann"));

		// Three Backs unwind the profile, the follower list and the detail screen, in that order,
		// back to the feed.
		tabs.onBackPressed();
		waitUntil(() -> shown(tabs) instanceof FollowerActivity);
		tabs.onBackPressed();
		waitUntil(() -> shown(tabs) instanceof PostUserDetailActivty);
		tabs.onBackPressed();
		waitUntil(() -> shown(tabs) instanceof FeedFragment && posts((ListView) tabs.findViewById(R.id.listview)).size() == 2);
		row((ListView) tabs.findViewById(R.id.listview), "bob works").findViewById(R.id.txtPostUserName).performClick();
		waitUntil(() -> shown(tabs) instanceof PostUserDetailActivty && text(R.id.txtUserName).equals("bob"));
		tabs.findViewById(R.id.btnFollowingDetail).performClick();
		waitUntil(() -> shown(tabs) instanceof FollowerActivity && ((ListView) tabs.findViewById(R.id.listviewFollower)).getChildCount() == 1);
		people = (ListView) tabs.findViewById(R.id.listviewFollower);
		assertEquals("cat", ((TextView) people.getChildAt(0).findViewById(R.id.txtUserName)).getText().toString());
		// Picking someone other than the signed-in user opens `PostUserDetailActivty` for them.
		people.performItemClick(people.getChildAt(0), 0, 0);
		waitUntil(() -> shown(tabs) instanceof PostUserDetailActivty && text(R.id.txtUserName).equals("cat"));

		// Switching to tab 3 still shows the signed-in user's own profile after the nested screens
		// above.
		tabs.setCurrentTab(3);
		waitUntil(() -> shown(tabs) instanceof ProfileFragment && text(R.id.txtUserName).equals("ann"));
	}
}
