package uk.co.zenvidor.yuru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.fragments.AddComment;
import uk.co.zenvidor.yuru.fragments.FeedFragment;
import uk.co.zenvidor.yuru.fragments.PostUserDetailActivty;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

public class DeepLinkTest extends AppTest {

	/**
	 * Builds and sets up the tab activity with a VIEW intent for the given URI, so it goes through
	 * the same link handling as a real deep link.
	 */
	private static AppTabMainActivity open(String link) {
		return Robolectric.buildActivity(AppTabMainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
	}

	@Test
	public void aPostLinkOpensItsCommentsWhereACommentIsAddedWithAKiipMoment() throws Exception {
		signedIn("9101", "Ann", "female");
		String[] bob = backendUser("9102", "bob", "M");
		backendPost(bob, "2", "Movie tonight?", "0");
		// Turns Kiip rewards on before the link is opened, so the comment below must raise the
		// moment toast.
		YuruPreferenceManager.setString(Constant.KIIP_REWARD_SETTING, "1");

		final AppTabMainActivity tabs = open("yuru://post/1");
		waitUntil(() -> shown(tabs) instanceof AddComment && screenText(tabs).contains("Movie tonight?"));
		((EditText) tabs.findViewById(R.id.edtComment)).setText("Yes please");
		tabs.findViewById(R.id.btnAddComment).performClick();
		waitUntil(() -> screenText(tabs).contains("Yes please"));
		assertEquals(tabs.getString(R.string.kiip_moment, Constant.MESSAGE_COMMENT), ShadowToast.getTextOfLatestToast());
		// A comment added from a deep link also raises `AddComment.UPDATE_TAB` in preferences.
		assertTrue(YuruPreferenceManager.getBoolean(AddComment.UPDATE_TAB, false));

		// The first Back falls back to the feed rather than closing, even though the comments
		// screen was opened directly. Only the second Back finishes the activity.
		tabs.onBackPressed();
		waitUntil(() -> shown(tabs) instanceof FeedFragment);
		tabs.onBackPressed();
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void aUserLinkOpensThatUserLoggedInOrNot() throws Exception {
		String[] bob = backendUser("9102", "bob", "M");
		// No `signedIn` call has run yet in this test, so this proves a user link resolves while
		// logged out.
		final AppTabMainActivity loggedOut = open("yuru://user/" + bob[0]);
		waitUntil(() -> shown(loggedOut) instanceof PostUserDetailActivty
				&& ((TextView) loggedOut.findViewById(R.id.txtUserName)).getText().toString().equals("bob"));

		signedIn("9101", "Ann", "female");
		backendPost(bob, "5", "Should I dance?", "0");
		YuruPreferenceManager.setString(Constant.KIIP_REWARD_SETTING, "1");
		final AppTabMainActivity tabs = open("yuru://user/" + bob[0]);
		waitUntil(() -> shown(tabs) instanceof PostUserDetailActivty
				&& ((TextView) tabs.findViewById(R.id.txtUserName)).getText().toString().equals("bob")
				&& posts((ListView) tabs.findViewById(R.id.listviewProfile)).size() == 1);
		row((ListView) tabs.findViewById(R.id.listviewProfile), "Should I dance?").findViewById(R.id.btnYes).performClick();
		// Voting Yes on bob's post from his profile raises the moment toast with `MESSAGE_VOTE`,
		// so votes are rewarded as well as comments.
		waitUntil(() -> tabs.getString(R.string.kiip_moment, Constant.MESSAGE_VOTE).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void withTheKiipSettingOffNoMomentShows() throws Exception {
		AppTabMainActivity tabs = signedIn("9101", "Ann", "female");
		YuruPreferenceManager.setString(Constant.KIIP_REWARD_SETTING, "0");
		// Calls `kiip` directly instead of through a vote. With the setting at "0", no toast of
		// any kind may appear.
		tabs.kiip(Constant.MESSAGE_VOTE);
		assertEquals(null, ShadowToast.getLatestToast());
	}
}
