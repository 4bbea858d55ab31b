/*
 * Covers the search tab against a seeded backend: three posts by bob, one by cat, and one of bob's
 * created with last argument "1", which only the anonymous search returns. The query text and the
 * toggles for visibility, the layoutFriendsCatUnCounter filter, and popular or recent order each
 * narrow or reorder the list. search checks every change by comparing the full list of row texts
 * in order. Then typing "@" opens a username popup whose choice fills the box, row bookmark and
 * like reach the server, and the menu on Ann's own post flags it, checked through
 * RowsTest.flagged.
 */
package uk.co.zenvidor.yuru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.fragments.SearchFragment;
import uk.co.zenvidor.yuru.utils.RestClient;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

public class SearchTest extends AppTest {

	/**
	 * The signed-in tab activity; the list and box lookups read through it.
	 */
	private AppTabMainActivity tabs;

	private ListView list() {
		return (ListView) tabs.findViewById(R.id.listviewSearch);
	}

	private EditText box() {
		return (EditText) tabs.findViewById(R.id.edtSearchTxt);
	}

	private void search(String... expected) throws Exception {
		// Submits through the search editor action as the keyboard would, using whatever text is
		// already in the box.
		box().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The rows must equal the expected texts in that order, so a missing, extra or reordered
		// row all fail.
		waitUntil(() -> posts(list()).equals(Arrays.asList(expected)));
	}

	@Test
	public void textUsernameVisibilityOrderAndCategoryNarrowTheResults() throws Exception {
		String[] bob = backendUser("5001", "bob", "M");
		String[] cat = backendUser("5002", "cat", "F");
		backendPost(bob, "2", "pizza party", "0");
		backendPost(bob, "6", "pizza or pasta", "0");
		backendPost(bob, "8", "pizza secret", "1");
		backendPost(cat, "1", "no food", "0");
		tabs = signedIn("5003", "Ann", "female");
		// Ann follows bob on the backend after sign-in, before the search tab is opened.
		backendFollow(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), bob[0]);
		tabs.setCurrentTab(1);
		waitUntil(() -> shown(tabs) instanceof SearchFragment);

		box().setText("pizza");
		// In recent order, the later-created "pizza or pasta" comes before "pizza party", and the
		// anonymous post is left out.
		search("pizza or pasta", "pizza party");
		tabs.findViewById(R.id.btnAnonymousSearch).performClick();
		search("pizza secret");
		tabs.findViewById(R.id.btnPublicSearch).performClick();
		waitUntil(() -> posts(list()).size() == 2);
		// The first click narrows the two public rows to one and the second restores both, so the
		// control toggles.
		tabs.findViewById(R.id.layoutFriendsCatUnCounter).performClick();
		waitUntil(() -> posts(list()).equals(Arrays.asList("pizza party")));
		tabs.findViewById(R.id.layoutFriendsCatUnCounter).performClick();
		waitUntil(() -> posts(list()).size() == 2);

		// cat likes post 1, "pizza party", straight on the backend, so popular order puts it
		// first.
		new RestClient(Constant.serverURL + "like/1/" + cat[0]).ExecuteGet();
		tabs.findViewById(R.id.btnPopularSearch).performClick();
		search("pizza party", "pizza or pasta");

		tabs.findViewById(R.id.btnRecentSearch).performClick();
		// A lone "@" opens the candidate popup; dismissing it must leave the typed "@" in the box.
		box().setText("@");
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals("@", box().getText().toString());
		// Typing "@" again reopens the popup, listing bob first.
		box().setText("@");
		waitUntil(() -> ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listCandidate)).getAdapter().getItem(0).equals("bob"));
		ListView names = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listCandidate);
		// Picking a name completes the box to "@bob", and the search then returns bob's two public
		// posts in recent order.
		names.performItemClick(names.getChildAt(0), 0, 0);
		assertEquals("@bob", box().getText().toString());
		search("pizza or pasta", "pizza party");

		// Cleared first so the wait below proves this bookmark set the flag, not an earlier one.
		YuruPreferenceManager.setBoolean(Constant.UPDATE_FAVORITE, false);
		row(list(), "pizza party").findViewById(R.id.imageviewBookmark).performClick();
		waitUntil(() -> YuruPreferenceManager.getBoolean(Constant.UPDATE_FAVORITE, false));

		row(list(), "pizza party").findViewById(R.id.btnPostLike).performClick();
		RestClient post = new RestClient(Constant.serverURL + "post/1");
		post.AddHeader("oauth_consumer_key", YuruPreferenceManager.getString(Constant.CONSUMER_KEY));
		// The same GET is repeated on each poll until post 1 shows Ann's like.
		waitUntil(() -> {
			post.ExecuteGet();
			return new JSONObject(post.getResponse()).getJSONObject("0").getString("Is_Like").equals("true");
		});

		// The menu on your own post reports it.
		backendPost(new String[] { YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), YuruPreferenceManager.getString(Constant.CONSUMER_KEY) },
				"1", "my own", "0");
		box().setText("my own");
		search("my own");
		// The loading dialog must close before the new row is used, and a dialog is expected to
		// exist by now.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		row(list(), "my own").findViewById(R.id.btnAction).performClick();
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
		// Ann's post is the fifth created, so it has PID "5".
		assertTrue(RowsTest.flagged("5"));
	}
}
