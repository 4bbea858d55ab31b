/*
 * Tests the signed-in user's own profile tab. `open` seeds the data both tests share: bob, Ann
 * with a PIN, a Facebook friends list, three posts of Ann's (one anonymous), and a like from bob.
 * It then waits until the tab has loaded. The first test covers the header counts, bookmarking,
 * the category and popular filters, and the PIN gate in front of the anonymous posts. The second
 * covers the follow-friends popup, driven by the Facebook friends data, and the SMS invite popup,
 * driven by `Contacts.people`.
 */
package uk.co.zenvidor.yuru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.zenvidor.yuru.action.popup.ConfirmDialog;
import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.fragments.ProfileFragment;
import uk.co.zenvidor.yuru.utils.RestClient;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

public class ProfileTest extends AppTest {

	private AppTabMainActivity tabs;
	private String[] bob;

	private ListView list() {
		return (ListView) tabs.findViewById(R.id.listviewProfile);
	}

	private String text(int id) {
		return ((TextView) tabs.findViewById(id)).getText().toString();
	}

	/**
	 * bob's ID "100002" matches the first entry in `friends`, which lets the follow-friends popup
	 * link that Facebook friend to a backend user.
	 */
	private void open() throws Exception {
		bob = backendUser("100002", "bob", "M");
		// Ann is created under the same ID "7001" that `signedIn` uses, with username "ann" and
		// PIN "2468". The sign-in then finds this account rather than making a new one.
		backendPin(backendUser("7001", "ann", "F"), "2468");
		// Only Bob carries `"installed":true`. Cat has no `installed` field and must not appear in
		// the follow list.
		friends = "[{\"id\":\"100002\",\"name\":\"Bob\",\"picture\":{\"data\":{\"url\":\"http://picture.invalid/b.png\"}},\"installed\":true},"
				+ "{\"id\":\"100003\",\"name\":\"Cat\",\"picture\":{\"data\":{\"url\":\"http://picture.invalid/c.png\"}}}]";
		tabs = signedIn("7001", "Ann", "female");
		// Posts are made as Ann: element 0 is her user ID and element 1 her consumer key, the same
		// layout `backendUser` returns.
		String[] ann = { YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), YuruPreferenceManager.getString(Constant.CONSUMER_KEY) };
		backendPost(ann, "1", "love note", "0");
		backendPost(ann, "4", "work note", "0");
		backendPost(ann, "8", "hidden note", "1");
		new RestClient(Constant.serverURL + "like/1/" + bob[0]).ExecuteGet();
		tabs.setCurrentTab(3);
		// Only the two public posts list here, and bob's like on "love note" makes the likes count
		// "1".
		waitUntil(() -> shown(tabs) instanceof ProfileFragment && posts(list()).size() == 2 && text(R.id.btnLikeDetail).equals("1"));
	}

	@Test
	public void theHeaderCountsAndOwnPostsFilterByCategoryOrderAndPin() throws Exception {
		open();
		assertEquals("ann", text(R.id.txtUserName));
		// The posts count is "3", so it includes the anonymous post the list hides.
		assertEquals("3", text(R.id.btnPostDetail));
		assertEquals("1", text(R.id.txtCounterWorkProfile));
		assertEquals(Arrays.asList("work note", "love note"), posts(list()));
		// The flag is cleared first, so the wait below proves the bookmark click is what raised it
		// again.
		YuruPreferenceManager.setBoolean(Constant.UPDATE_FAVORITE, false);
		row(list(), "love note").findViewById(R.id.imageviewBookmark).performClick();
		waitUntil(() -> YuruPreferenceManager.getBoolean(Constant.UPDATE_FAVORITE, false));


		tabs.findViewById(R.id.layoutWorkCat).performClick();
		waitUntil(() -> posts(list()).equals(Arrays.asList("work note")));
		tabs.findViewById(R.id.layoutWorkCat).performClick();
		waitUntil(() -> posts(list()).size() == 2);
		tabs.findViewById(R.id.btnPopularProfile).performClick();
		waitUntil(() -> posts(list()).equals(Arrays.asList("love note", "work note")));

		// Anonymous posts sit behind the PIN. A wrong PIN leads to a `ConfirmDialog`, and after it
		// the list keeps its two public posts and the public radio stays checked.
		tabs.findViewById(R.id.btnAnonymousProfile).performClick();
		Dialog pin = ShadowDialog.getLatestDialog();
		((EditText) pin.findViewById(R.id.edtPin)).setText("1111");
		pin.findViewById(R.id.btnOk).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		assertEquals(2, posts(list()).size());
		assertTrue(((RadioButton) tabs.findViewById(R.id.btnPublicProfile)).isChecked());

		// An empty PIN is refused the same way.
		tabs.findViewById(R.id.btnAnonymousProfile).performClick();
		pin = ShadowDialog.getLatestDialog();
		pin.findViewById(R.id.btnOk).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();

		tabs.findViewById(R.id.btnAnonymousProfile).performClick();
		pin = ShadowDialog.getLatestDialog();
		((EditText) pin.findViewById(R.id.edtPin)).setText("2468");
		// The correct PIN "2468" switches the list to Ann's anonymous post only.
		pin.findViewById(R.id.btnOk).performClick();
		waitUntil(() -> posts(list()).equals(Arrays.asList("hidden note")));
	}

	@Test
	public void facebookFriendsWhoUseTheAppAreFollowedAndContactsInvited() throws Exception {
		// Must be set before `open`, so the invite popup reads these two contacts.
		Contacts.people = new String[][] { { "Zed", "555-0101" }, { "Amy", "555-0102" } };
		open();
		tabs.findViewById(R.id.btn_follow_friend).performClick();
		final PopupWindow follow = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final ListView friendsList = (ListView) follow.getContentView().findViewById(R.id.listFollowFriends);
		// Only Bob is listed, since only he has the app installed. Following him adds one entry to
		// Ann's `CurrentlyFollowing` on the server, and also removes him from the popup list.
		waitUntil(() -> friendsList.getChildCount() == 1);
		assertEquals("Bob", ((TextView) friendsList.getChildAt(0).findViewById(R.id.txtUserName)).getText().toString());
		friendsList.getChildAt(0).findViewById(R.id.btnFollow).performClick();
		RestClient following = new RestClient(Constant.serverURL + "following/" + YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
		waitUntil(() -> {
			following.ExecuteGet();
			return new JSONObject(following.getResponse()).getJSONArray("CurrentlyFollowing").length() == 1;
		});
		waitUntil(() -> friendsList.getAdapter().getCount() == 0);
		follow.getContentView().findViewById(R.id.btnClosePopup).performClick();

		tabs.findViewById(R.id.btn_invite_friend).performClick();
		PopupWindow invite = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(invite.isShowing());
		View popup = invite.getContentView();
		// With nothing selected, Invite shows a toast and starts no activity.
		popup.findViewById(R.id.btnInvite).performClick();
		assertEquals("Please Select at least 1 friend", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(tabs).getNextStartedActivity());

		tabs.findViewById(R.id.btn_invite_friend).performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView contacts = (ListView) popup.findViewById(R.id.listInvite);
		waitUntil(() -> contacts.getChildCount() == 2);
		// Contacts are listed sorted by name, so Amy comes before Zed. Row 1 is therefore Zed, and
		// checking him sends to "555-0101".
		assertEquals("Amy", ((TextView) contacts.getChildAt(0).findViewById(R.id.txtUserName)).getText().toString());
		contacts.getChildAt(1).findViewById(R.id.chkInvite).performClick();
		popup.findViewById(R.id.btnInvite).performClick();
		assertEquals("555-0101", shadowOf(tabs).getNextStartedActivity().getStringExtra("address"));

		tabs.findViewById(R.id.btn_invite_friend).performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.btnSelectAll).performClick();
		popup.findViewById(R.id.btnInvite).performClick();
		Intent sms = shadowOf(tabs).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// Select all joins every number in list order with ';': Amy's "555-0102" then Zed's
		// "555-0101". The result goes into one SMS intent of type `vnd.android-dir/mms-sms`.
		assertEquals("555-0102;555-0101", sms.getStringExtra("address"));

		// With the invite popup closed, Back leaves the screen.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		tabs.onBackPressed();
		assertTrue(tabs.isFinishing());
	}
}
