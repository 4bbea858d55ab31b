/*
 * Drives the add-post tab end to end against the stub backend. Each test signs Ann in and opens
 * the tab, fills the form through real views and the picker intents, then checks both the screen
 * and what the server stored by reading Ann's posts back with RestClient. The tests cover the
 * empty-text error, mention suggestions for a followed user, an anonymous camera photo, the
 * two-photo framed category, a category change that drops the photo, and a failed submit.
 */
package uk.co.zenvidor.yuru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;
import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.fragments.AddPostFragment;
import uk.co.zenvidor.yuru.fragments.FeedFragment;
import uk.co.zenvidor.yuru.fragments.SearchFragment;
import uk.co.zenvidor.yuru.utils.RestClient;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

public class AddPostTest extends AppTest {

	/**
	 * Set by open in each test; views are looked up through the activity because the fragment's
	 * views live in its window.
	 */
	private AppTabMainActivity tabs;

	private void open() throws Exception {
		tabs = signedIn("3001", "Ann", "female");
		// Index 2 is the add-post tab, and waitUntil idles the looper until that fragment is the
		// one shown.
		tabs.setCurrentTab(2);
		waitUntil(() -> shown(tabs) instanceof AddPostFragment);
	}

	private EditText text() {
		return (EditText) tabs.findViewById(R.id.edtPostContent);
	}

	/** Ann's posts as the server holds them, newest first. */
	private JSONArray annsPosts(String anonymous) throws Exception {
		// The query runs as the signed-in user, with the consumer key the app stored at sign-in.
		String uid = YuruPreferenceManager.getString(Constant.CURRENT_USER_ID);
		// Only the anonymous flag and the uid vary between calls; the other path segments stay
		// fixed.
		RestClient client = new RestClient(Constant.serverURL + "getUserPosts/search/0/" + anonymous + "/0/1/" + uid + "/0/1/0/0");
		client.AddHeader("oauth_consumer_key", YuruPreferenceManager.getString(Constant.CONSUMER_KEY));
		client.ExecuteGet();
		return new JSONArray(client.getResponse());
	}

	private static Bitmap photo(int color) {
		// A 40 by 30 bitmap in one color, so each slot's photo can be told apart.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/** Picks a photo for a slot as the host answers: the camera's bitmap, or a gallery Uri. */
	private void pick(int slot, boolean camera, int color) throws Exception {
		// Tapping the slot opens a chooser whose first item is the camera and whose second is the
		// gallery.
		tabs.findViewById(slot).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(chooser).clickOnItem(camera ? 0 : 1);
		// The fragment starts the picker for a result; the test checks the action it asked for and
		// answers that same intent.
		Intent asked = shadowOf(tabs).getNextStartedActivityForResult().intent;
		Intent result = new Intent();
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
			result.putExtra("data", photo(color));
		} else {
			assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
			// The color doubles as the media id, so each gallery Uri is distinct, and the resolver
			// serves PNG bytes of that color for it.
			Uri uri = Uri.parse("content://media/external/images/media/" + color);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			photo(color).compress(Bitmap.CompressFormat.PNG, 100, png);
			shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
			result.setData(uri);
		}
		// Delivers the result the way the host does after the picker closes.
		shadowOf(tabs).receiveResult(asked, Activity.RESULT_OK, result);
	}

	@Test
	public void aQuestionWithHashtagAndMentionReachesTheServerAndTheFeed() throws Exception {
		String[] bob = backendUser("3002", "bob", "M");
		open();
		backendFollow(YuruPreferenceManager.getString(Constant.CURRENT_USER_ID), bob[0]);
		YuruPreferenceManager.setString(Constant.KIIP_REWARD_SETTING, "1");

		tabs.findViewById(R.id.btnSubmitAddPost).performClick();
		// Submitting with no text is refused with the description error before anything is sent.
		assertEquals(tabs.getString(R.string.error_description), ShadowToast.getTextOfLatestToast());

		// Category 5 adds the "Should I..." prefix to the stored text, as the later MainText check
		// shows.
		tabs.findViewById(R.id.btnCat5).performClick();
		text().setText("go out tonight with @");
		// Typing "@" opens a popup of mention candidates that fills asynchronously; bob is in it
		// because Ann follows him.
		waitUntil(() -> ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listCandidate)).getAdapter().getItem(0).equals("bob"));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView names = (ListView) popup.getContentView().findViewById(R.id.listCandidate);
		// Choosing bob completes the mention in the text field.
		names.performItemClick(names.getChildAt(0), 0, 0);
		assertEquals("go out tonight with @bob", text().getText().toString());
		text().append(" or @");
		// A second "@" must open a new popup instead of reusing the first one; dismissing it
		// leaves the typed text unchanged.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != popup);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals("go out tonight with @bob or @", text().getText().toString());
		text().setText("go out tonight with @bob");
		((EditText) tabs.findViewById(R.id.editHashTag)).setText("weekend");
		tabs.findViewById(R.id.btnSubmitAddPost).performClick();

		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertDone) != null);
		assertEquals(tabs.getString(R.string.kiip_moment, Constant.MESSAGE_POST_QUESTION), ShadowToast.getTextOfLatestToast());
		// Row 0 is the newest post, and its fields sit under the key "0".
		JSONObject post = annsPosts("0").getJSONObject(0).getJSONObject("0");
		assertEquals("Should I...go out tonight with @bob", post.getString("MainText"));
		assertEquals("5", post.getString("CID"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertDone).performClick();
		// Done on the share dialog returns to the feed, which must list the new text.
		waitUntil(() -> shown(tabs) instanceof FeedFragment && posts((ListView) tabs.findViewById(R.id.listview)).contains(post.getString("MainText")));
	}

	@Test
	public void anAnonymousPhotoPostFromTheCameraGoesStraightToTheFeed() throws Exception {
		open();
		// The toggle is switched on, then the test leaves the tab and comes back to check that the
		// recreated fragment still shows anonymous.
		tabs.findViewById(R.id.rbAnonymousAddPost).performClick();
		tabs.setCurrentTab(1);
		waitUntil(() -> shown(tabs) instanceof SearchFragment);
		tabs.setCurrentTab(2);
		waitUntil(() -> shown(tabs) instanceof AddPostFragment && tabs.findViewById(R.id.rbAnonymousAddPost) != null);
		ImageButton anonymous = (ImageButton) tabs.findViewById(R.id.rbAnonymousAddPost);
		assertEquals(R.drawable.anonymous_on_txt, shadowOf(anonymous.getDrawable().getCurrent()).getCreatedFromResId());
		tabs.findViewById(R.id.btnCat2).performClick();
		pick(R.id.imagePost, true, Color.RED);
		text().setText("secret crush");
		tabs.findViewById(R.id.btnSubmitAddPost).performClick();
		// Anonymous posts are read with flag 1; the final check with flag 0 shows the post is not
		// listed as a public one.
		waitUntil(() -> annsPosts("1").length() == 1 && shown(tabs) instanceof FeedFragment);
		JSONObject row = annsPosts("1").getJSONObject(0);
		assertEquals("2", row.getJSONObject("0").getString("CID"));
		assertEquals(1, row.getJSONArray("post_photos").length());
		assertEquals(0, annsPosts("0").length());
	}

	@Test
	public void thisOrThatNeedsTwoPhotosComposedInAFrame() throws Exception {
		open();
		// Category 6 needs two photos before a frame layout can be chosen.
		tabs.findViewById(R.id.btnCat6).performClick();
		pick(R.id.imagePost1, false, Color.BLUE);
		tabs.findViewById(R.id.btnHorizontal).performClick();
		// With only one photo, choosing a layout gives the another-photo error.
		assertEquals(tabs.getString(R.string.error_post_another_photo), ShadowToast.getTextOfLatestToast());

		pick(R.id.imagePost2, true, Color.GREEN);
		tabs.findViewById(R.id.btnVertical).performClick();
		Dialog frame = ShadowDialog.getLatestDialog();
		// Confirming the frame combines both photos into one image, so the stored post holds a
		// single photo.
		frame.findViewById(R.id.btnOk).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		text().setText("red or blue?");
		tabs.findViewById(R.id.btnSubmitAddPost).performClick();
		waitUntil(() -> annsPosts("0").length() == 1);
		JSONObject row = annsPosts("0").getJSONObject(0);
		assertEquals("1", row.getJSONObject("0").getString("frame_selected"));
		assertEquals("This or That...red or blue?", row.getJSONObject("0").getString("MainText"));
		assertEquals(1, row.getJSONArray("post_photos").length());

		// Facebook gets the framed photo that was posted.
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertFacebook) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertFacebook).performClick();
		byte[] shared = shadowOf(tabs).getNextStartedActivity().getByteArrayExtra("byteArray");
		// Neither source photo is 320 wide, since both are 40 by 30, so the width shows that the
		// shared image is the composed one.
		assertEquals(320, BitmapFactory.decodeByteArray(shared, 0, shared.length).getWidth());
	}

	@Test
	public void aCategoryTapDropsThePickedPhotoSoThePostHasNone() throws Exception {
		open();
		pick(R.id.imagePost, true, Color.RED);
		// Choosing a category after a pick resets the slot to its camera placeholder and hides its
		// delete button.
		tabs.findViewById(R.id.btnCat1).performClick();
		ImageView photo = (ImageView) tabs.findViewById(R.id.imagePost);
		assertEquals(R.drawable.camera_pic, shadowOf(photo.getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, tabs.findViewById(R.id.btnDeleteImage1).getVisibility());

		text().setText("first date");
		tabs.findViewById(R.id.btnSubmitAddPost).performClick();
		waitUntil(() -> annsPosts("0").length() == 1);
		// The stored post confirms that the dropped photo was not uploaded.
		assertEquals(0, annsPosts("0").getJSONObject(0).getJSONArray("post_photos").length());
	}

	@Test
	public void aFailedPostShowsTheErrorAndNoShareDialog() throws Exception {
		open();
		// The new server takes the old port so the app's stored URL still reaches it, and
		// reassigning the field lets the teardown stop the new one.
		int port = server.port();
		server.stop();
		server = new StubServer(port);
		text().setText("anyone there?");
		tabs.findViewById(R.id.btnSubmitAddPost).performClick();
		waitUntil(() -> tabs.getString(R.string.error_post).equals(ShadowToast.getTextOfLatestToast()));
		// Any dialog left over must not be the share dialog with a Done button, or must not be
		// showing.
		assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertDone) == null
				|| !ShadowDialog.getLatestDialog().isShowing());
		// The text stays in the field after the failure, so nothing the user typed is lost.
		assertFalse(text().getText().toString().isEmpty());
	}
}
