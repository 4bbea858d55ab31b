/*
 * Covers the home feed against the live backend. It checks the most recent, following and popular
 * orderings, paging with a load-more row, refresh by button and by pull-down gesture, and the
 * username popup a new account must fill in. `feed` waits for `FeedFragment` before a test touches
 * the list, and `list` looks the ListView up again on each call rather than keeping one. `pull`
 * sends a synthetic drag so the pull-to-refresh path runs without a real touchscreen.
 */
package uk.co.zenvidor.yuru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.fragments.FeedFragment;
import uk.co.zenvidor.yuru.utils.RestClient;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

public class FeedTest extends AppTest {

	/**
	 * Returns the same activity once the feed fragment is shown, so tests can chain it onto
	 * `signedIn`.
	 */
	private static AppTabMainActivity feed(AppTabMainActivity tabs) throws Exception {
		waitUntil(() -> shown(tabs) instanceof FeedFragment);
		return tabs;
	}

	private static ListView list(AppTabMainActivity tabs) {
		return (ListView) tabs.findViewById(R.id.listview);
	}

	@Test
	public void mostRecentFollowingAndPopularShowWhatTheServerHoldsInOrder() throws Exception {
		String[] bob = backendUser("6001", "bob", "M");
		String[] cat = backendUser("6002", "cat", "F");
		backendPost(bob, "1", "first", "0");
		backendPost(bob, "2", "second", "0");
		backendPost(cat, "3", "third", "0");
		final AppTabMainActivity tabs = feed(signedIn("6003", "Ann", "female"));
		// Ann follows bob, so the following feed holds only his two posts. cat's like on post 1
		// ("first") puts it at the top of the popular feed.
		backendFollow(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), bob[0]);
		new RestClient(Constant.serverURL + "like/1/" + cat[0]).ExecuteGet();

		waitUntil(() -> posts(list(tabs)).equals(Arrays.asList("third", "second", "first")));
		tabs.findViewById(R.id.btnFollowingFeed).performClick();
		waitUntil(() -> posts(list(tabs)).equals(Arrays.asList("second", "first")));
		tabs.findViewById(R.id.btnPopularFeed).performClick();
		waitUntil(() -> posts(list(tabs)).get(0).equals("first") && posts(list(tabs)).size() == 3);
		tabs.findViewById(R.id.btnMostRecentFeed).performClick();
		waitUntil(() -> posts(list(tabs)).equals(Arrays.asList("third", "second", "first")));
	}

	/**
	 * Sends a down, two moves and an up, 50 ms apart, at x=100. With dy=600 the finger goes from
	 * y=300 through y=600 to y=900, which is enough drag to start a pull-to-refresh.
	 */
	private static void pull(ListView list, float dy) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
	}

	@Test
	public void loadMoreAppendsTheNextPageAndPullOrRefreshReloads() throws Exception {
		String[] bob = backendUser("6001", "bob", "M");
		for (int i = 1; i <= 12; i++) {
			backendPost(bob, "1", "post " + i, "0");
		}
		final AppTabMainActivity tabs = feed(signedIn("6003", "Ann", "female"));
		// With 12 posts the first page holds 10, and the adapter reports three rows beyond the
		// posts, so the count is 13. "post 12" is newest, so it heads the list.
		waitUntil(() -> list(tabs).getAdapter().getCount() == 10 + 3);
		assertEquals("post 12", posts(list(tabs)).get(0));

		// Scrolls until the last adapter row is visible, so the load-more row at the bottom exists
		// as a child and can be clicked.
		waitUntil(() -> {
			list(tabs).scrollListBy(1000);
			return list(tabs).getLastVisiblePosition() == list(tabs).getAdapter().getCount() - 1;
		});
		// A load more that fails asks for the same page next time.
		String backend = Constant.serverURL;
		// Port 1 on localhost refuses connections, so the next load more fails quickly.
		Constant.serverURL = "http://127.0.0.1:1/";
		int answers = ShadowLog.getLogsForTag("response").size();
		list(tabs).getChildAt(list(tabs).getChildCount() - 1).performClick();
		waitUntil(() -> ShadowLog.getLogsForTag("response").size() > answers);
		// The new "response" log entry shows the request ended. The sleep and main-looper idle let
		// the failure callback run before the real server URL is restored, or the retry could race
		// it.
		Thread.sleep(200);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Constant.serverURL = backend;
		list(tabs).getChildAt(list(tabs).getChildCount() - 1).performClick();
		// The retry appends the remaining two posts, giving 12 + 3. The failed attempt therefore
		// did not advance the page.
		waitUntil(() -> list(tabs).getAdapter().getCount() == 12 + 3);

		backendPost(bob, "1", "post 13", "0");
		// Refresh reloads from the first page, so "post 13" tops the list and the count goes back
		// to 10 + 3, even though 13 posts now exist.
		tabs.findViewById(R.id.btnRefresh).performClick();
		waitUntil(() -> posts(list(tabs)).get(0).equals("post 13"));
		assertEquals(10 + 3, list(tabs).getAdapter().getCount());

		backendPost(bob, "1", "post 14", "0");
		// The list must be scrolled fully to the top before the drag, otherwise the gesture would
		// scroll the list instead of triggering the reload.
		waitUntil(() -> {
			list(tabs).scrollListBy(-1000);
			return !list(tabs).canScrollVertically(-1);
		});
		pull(list(tabs), 600);
		waitUntil(() -> posts(list(tabs)).get(0).equals("post 14"));
	}

	@Test
	public void aNewUserChoosesAFreeUsername() throws Exception {
		backendUser("6001", "bob", "M");
		SignInTest.signIn("6003", "Ann", "female");
		final AppTabMainActivity tabs = feed(org.robolectric.Robolectric.buildActivity(AppTabMainActivity.class).setup().get());
		// For a new account the feed raises a username popup. Its content view holds the form used
		// below.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View form = popup.getContentView();

		((EditText) form.findViewById(R.id.editUserName)).setText("bob");
		form.findViewById(R.id.btnSubmit).performClick();
		// "bob" is taken, so an error text appears and the popup stays open.
		waitUntil(() -> form.findViewById(R.id.txtError).getVisibility() == View.VISIBLE);
		assertTrue(popup.isShowing());

		((EditText) form.findViewById(R.id.editUserName)).setText("annie");
		form.findViewById(R.id.btnSubmit).performClick();
		// A free name closes the popup, clears `isNewUser`, and stores "annie" as the user's
		// Username on the server.
		waitUntil(() -> !popup.isShowing());
		assertFalse(YuruPreferenceManager.getBoolean("isNewUser", true));
		RestClient me = new RestClient(Constant.serverURL + "user/" + YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
		me.ExecuteGet();
		assertTrue(me.getResponse().contains("\"Username\":\"annie\""));
	}
}
