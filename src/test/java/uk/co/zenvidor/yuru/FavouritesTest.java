/*
 * Checks the favourites tab, which lists the signed-in user's bookmarks. Bookmarks are split by
 * public or anonymous visibility, can be narrowed by category, and have per-category counters.
 * Five posts are seeded and four are bookmarked through the REST endpoint. The test then toggles
 * the work category, switches visibility, and unbookmarks a row, watching the list and counters
 * follow.
 */
package uk.co.zenvidor.yuru;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.fragments.FavFragment;
import uk.co.zenvidor.yuru.utils.RestClient;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

public class FavouritesTest extends AppTest {

	@Test
	public void bookmarksShowByVisibilityAndCategoryWithCountsAndLeaveWhenUnbookmarked() throws Exception {
		String[] bob = backendUser("5501", "bob", "M");
		backendPost(bob, "2", "friend trouble", "0");
		backendPost(bob, "2", "best friend", "0");
		backendPost(bob, "4", "boss trouble", "0");
		backendPost(bob, "8", "I lied", "1");
		backendPost(bob, "4", "not kept", "0");
		final AppTabMainActivity tabs = signedIn("5502", "Ann", "female");
		// Bookmarks PIDs 1 to 4, the first four posts above in creation order. "not kept" (PID 5)
		// is left out, so it must never appear.
		for (String pid : new String[] { "1", "2", "3", "4" }) {
			RestClient bookmark = new RestClient(Constant.serverURL + "bookmark");
			bookmark.AddParam("UID", YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
			bookmark.AddParam("PID", pid);
			bookmark.ExecutePost();
		}
		tabs.setCurrentTab(4);
		waitUntil(() -> shown(tabs) instanceof FavFragment
				&& posts((ListView) tabs.findViewById(R.id.listviewFaves)).equals(Arrays.asList("boss trouble", "best friend", "friend trouble")));
		waitUntil(() -> ((TextView) tabs.findViewById(R.id.txtCounterFriendFaves)).getText().toString().equals("2"));
		assertEquals("1", ((TextView) tabs.findViewById(R.id.txtCounterWorkFaves)).getText().toString());

		// Tapping the work category narrows the list to category "4". Tapping it again clears the
		// filter and brings back all three public bookmarks.
		tabs.findViewById(R.id.layoutWorkCat).performClick();
		waitUntil(() -> posts((ListView) tabs.findViewById(R.id.listviewFaves)).equals(Arrays.asList("boss trouble")));
		tabs.findViewById(R.id.layoutWorkCat).performClick();
		waitUntil(() -> posts((ListView) tabs.findViewById(R.id.listviewFaves)).size() == 3);
		tabs.findViewById(R.id.btnAnonymousFaves).performClick();
		waitUntil(() -> posts((ListView) tabs.findViewById(R.id.listviewFaves)).equals(Arrays.asList("I lied")));
		assertEquals("1", ((TextView) tabs.findViewById(R.id.txtCounterComeCleanFaves)).getText().toString());

		tabs.findViewById(R.id.btnPublicFaves).performClick();
		waitUntil(() -> posts((ListView) tabs.findViewById(R.id.listviewFaves)).size() == 3);
		// Unbookmarking from the favourites list drops the row at once, and the friend counter
		// goes from 2 to 1.
		row((ListView) tabs.findViewById(R.id.listviewFaves), "best friend").findViewById(R.id.imageviewBookmark).performClick();
		waitUntil(() -> posts((ListView) tabs.findViewById(R.id.listviewFaves)).equals(Arrays.asList("boss trouble", "friend trouble"))
				&& ((TextView) tabs.findViewById(R.id.txtCounterFriendFaves)).getText().toString().equals("1"));
	}
}
