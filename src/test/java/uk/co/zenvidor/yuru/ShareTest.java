/*
 * Checks the share routes offered after creating a post and from a feed row's share menu, by
 * reading the intents the tab activity starts. Email goes out as a wrapper intent whose
 * EXTRA_INTENT holds the ACTION_SEND, Twitter is targeted by package, and SMS carries sms_body.
 * Facebook is checked by running ShareOnFacebook on the started intent through facebook until it
 * finishes with the fb_shared toast. SignInTest.facebookAccount is called before each Facebook
 * share so the share has an account to use.
 */
package uk.co.zenvidor.yuru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.zenvidor.yuru.fragments.AddPostFragment;
import uk.co.zenvidor.yuru.fragments.FeedFragment;

public class ShareTest extends AppTest {

	/** ShareOnFacebook as the host starts it, until it has told the user and closed. */
	private static void facebook(Intent started) throws Exception {
		// The started intent must target ShareOnFacebook; the activity is then built from it and
		// waited on until it finishes itself, showing fb_shared.
		assertEquals(ShareOnFacebook.class.getName(), started.getComponent().getClassName());
		final ShareOnFacebook share = Robolectric.buildActivity(ShareOnFacebook.class, started).setup().get();
		waitUntil(() -> share.isFinishing());
		assertEquals(share.getString(R.string.fb_shared), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void afterPostingEmailTwitterAndFacebookGetThePost() throws Exception {
		final AppTabMainActivity tabs = signedIn("2001", "Ann", "female");
		tabs.setCurrentTab(2);
		waitUntil(() -> shown(tabs) instanceof AddPostFragment);
		// Picking btnCat1 makes the shared text carry the "Love: " prefix checked below.
		tabs.findViewById(R.id.btnCat1).performClick();
		((EditText) tabs.findViewById(R.id.edtPostContent)).setText("first date tips?");
		tabs.findViewById(R.id.btnSubmitAddPost).performClick();
		// The dialog holding btnAlertDone is the share offer shown after posting.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertDone) != null);

		ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertEmail).performClick();
		Intent mail = shadowOf(tabs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Love: first date tips?"));
		// The email also attaches a file, which must exist and be non-empty.
		assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

		ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertTwitter).performClick();
		Intent tweet = shadowOf(tabs).getNextStartedActivity();
		assertEquals("com.twitter.android", tweet.getComponent().getPackageName());
		assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).contains("first date tips?"));

		SignInTest.facebookAccount("2001", "Ann", "female");
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertFacebook).performClick();
		Intent toFacebook = shadowOf(tabs).getNextStartedActivity();
		// The Facebook intent must carry the post in its byteArray extra.
		assertNotNull(toFacebook.getByteArrayExtra("byteArray"));
		facebook(toFacebook);
	}

	@Test
	public void aRowSharesBySmsEmailFacebookAndTwitter() throws Exception {
		backendPost(backendUser("2002", "bob", "M"), "3", "new sofa?", "0");
		final AppTabMainActivity tabs = signedIn("2001", "Ann", "female");
		waitUntil(() -> shown(tabs) instanceof FeedFragment && posts((ListView) tabs.findViewById(R.id.listview)).size() == 1);
		// The extra key checked for each menu item: 0 is SMS, 1 is the email wrapper, 2 is
		// Facebook (handled separately, hence null), and 3 is HTML text.
		String[] expected = { "sms_body", Intent.EXTRA_INTENT, null, Intent.EXTRA_HTML_TEXT };
		SignInTest.facebookAccount("2001", "Ann", "female");
		for (int item = 0; item < 4; item++) {
			// The share menu is opened again for every item.
			row((ListView) tabs.findViewById(R.id.listview), "new sofa?").findViewById(R.id.btnSharePost).performClick();
			AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(choices).clickOnItem(item);
			Intent sent = shadowOf(tabs).getNextStartedActivity();
			if (item == 2) {
				facebook(sent);
				continue;
			}
			if (item == 1) {
				sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
				assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("yuru://post/1"));
			} else {
				// Item 0's SMS body carries the link, while item 3's HTML text carries the post
				// text.
				assertTrue(sent.getStringExtra(expected[item]).contains(item == 0 ? "yuru://post/1" : "new sofa?"));
			}
		}
	}
}
