/*
 * Exercises the edit-profile screen, reached through Profile tab, Settings, then Edit profile.
 * `openEditProfile` waits until the username field shows the loaded "ann" before any test touches
 * the form. The first test walks through validation, the date picker, the gallery avatar pick and
 * gender change. It then saves, reads the user back from the server, and checks the profile
 * header. The second test seeds a Facebook birthday without a year and a cleared gender, then
 * checks that the form still opens and that saving a username bob already holds fails and keeps
 * the screen open. `tabs` is the activity under test and must be set before any helper runs.
 */
package uk.co.zenvidor.yuru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.fragments.ProfileFragment;
import uk.co.zenvidor.yuru.fragments.SettingFragment;
import uk.co.zenvidor.yuru.fragments.UserEditProfile;
import uk.co.zenvidor.yuru.utils.RestClient;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

public class EditProfileTest extends AppTest {

	private AppTabMainActivity tabs;

	private String text(int id) {
		return ((TextView) tabs.findViewById(id)).getText().toString();
	}

	/**
	 * Presses Save and expects the given error string as the latest toast, so the save must be
	 * refused before any network call.
	 */
	private void saveExpecting(int error) {
		tabs.findViewById(R.id.btnSaveEditProfile).performClick();
		assertEquals(tabs.getString(error), ShadowToast.getTextOfLatestToast());
	}

	/** Profile tab, settings, then Edit profile, loaded. */
	private void openEditProfile() throws Exception {
		// Tab index 3 is the profile tab. Each step waits for the fragment to be shown before
		// clicking the next button, because the buttons only exist once that fragment's view is
		// up.
		tabs.setCurrentTab(3);
		waitUntil(() -> shown(tabs) instanceof ProfileFragment);
		tabs.findViewById(R.id.btn_setting).performClick();
		waitUntil(() -> shown(tabs) instanceof SettingFragment);
		tabs.findViewById(R.id.btnEditProfile).performClick();
		waitUntil(() -> shown(tabs) instanceof UserEditProfile && text(R.id.edit_username).equals("ann"));
	}

	@Test
	public void theProfileIsLoadedEditedCheckedSavedAndShown() throws Exception {
		tabs = signedIn("6601", "Ann", "female");
		openEditProfile();
		assertEquals("1990-04-21", text(R.id.txtDOBEditProfile));
		assertTrue(((RadioButton) tabs.findViewById(R.id.btnFemaleEditProfile)).isChecked());

		((EditText) tabs.findViewById(R.id.edit_fullname)).setText(" ");
		// Each field is cleared while the earlier ones stay invalid: blank full name, then empty
		// username, then empty date. Each save must therefore report the newly cleared field's
		// error. A full name of a single space already counts as blank.
		saveExpecting(R.string.error_fullname_blank);
		((EditText) tabs.findViewById(R.id.edit_username)).setText("");
		saveExpecting(R.string.error_username_blank);
		((TextView) tabs.findViewById(R.id.txtDOBEditProfile)).setText("");
		saveExpecting(R.string.error_date_blank);

		tabs.findViewById(R.id.txtDOBEditProfile).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// `DatePickerDialog` months are zero-based, so (1991, 5, 9) means 9 June 1991. After OK
		// and a main-looper idle, the field shows "1991-06-09".
		picker.updateDate(1991, 5, 9);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("1991-06-09", text(R.id.txtDOBEditProfile));

		assertEquals(View.GONE, tabs.findViewById(R.id.cameraBottomLayout).getVisibility());
		tabs.findViewById(R.id.imageProfileEdit).performClick();
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.cameraBottomLayout).getVisibility());
		// Tapping the avatar reveals the bottom camera layout. Gallery then starts an activity for
		// a result, and its intent is captured so the reply can be matched to it.
		tabs.findViewById(R.id.btnGallery).performClick();
		Intent asked = shadowOf(tabs).getNextStartedActivityForResult().intent;
		Bitmap avatar = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		avatar.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://media/external/images/media/77");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		// A 20×20 PNG is served from a content URI through the shadow content resolver. The result
		// handler can therefore open the picked image as if it came from the media store.
		shadowOf(tabs).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picked));

		tabs.findViewById(R.id.btnMaleEditProfile).performClick();
		((EditText) tabs.findViewById(R.id.edit_fullname)).setText("Ann Quinn");
		((EditText) tabs.findViewById(R.id.edit_username)).setText("annq");
		tabs.findViewById(R.id.btnSaveEditProfile).performClick();
		waitUntil(() -> shown(tabs) instanceof SettingFragment);

		// Reads the user back without a consumer key header. Username, full name, DOB, gender "M"
		// from the male radio and an Avatar under `/photo/` prove every edit reached the server.
		RestClient me = new RestClient(Constant.serverURL + "user/" + YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
		me.ExecuteGet();
		JSONObject saved = new JSONObject(me.getResponse());
		assertEquals("annq", saved.getString("Username"));
		assertEquals("Ann Quinn", saved.getString("FName"));
		assertEquals("1991-06-09", saved.getString("DOB"));
		assertEquals("M", saved.getString("Gender"));
		assertTrue(saved.getString("Avatar").contains("/photo/"));

		tabs.onBackPressed();
		waitUntil(() -> shown(tabs) instanceof ProfileFragment && text(R.id.txtUserName).equals("annq"));
	}

	@Test
	public void aBirthdayWithoutItsYearAndNoGenderStillSignInAndEditButATakenNameIsRefused() throws Exception {
		backendUser("6602", "bob", "M");
		facebookAccount("6601", "Ann", "female");
		Path account = Paths.get(System.getProperty("facebook.account"));
		// Rewrites the stored Facebook account so the birthday "04/21/1990" becomes "04/21". A
		// birthday with no year must still sign in, and must leave the DOB field empty.
		Files.write(account, new String(Files.readAllBytes(account), "UTF-8").replace("04/21/1990", "04/21").getBytes("UTF-8"));
		facebookLogin(Robolectric.buildActivity(SingInActivity.class).setup().get());
		// Clearing `isNewUser` skips the choose-a-username popup that `FeedTest` shows for new
		// accounts, so the tab activity opens straight to its content.
		YuruPreferenceManager.setBoolean("isNewUser", false);
		RestClient noGender = new RestClient(Constant.serverURL + "user/" + YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
		noGender.AddHeader("oauth_consumer_key", YuruPreferenceManager.getString(Constant.CONSUMER_KEY));
		// Posting an empty Gender to the user's record leaves the account with no gender before
		// the edit screen loads it.
		noGender.AddParam("Gender", "");
		noGender.ExecutePost();
		tabs = Robolectric.buildActivity(AppTabMainActivity.class).setup().get();
		openEditProfile();
		assertEquals("", text(R.id.txtDOBEditProfile));

		tabs.findViewById(R.id.txtDOBEditProfile).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// (1990, 3, 21) is 21 April 1990, because months are zero-based. This fills the empty date
		// so the save gets past the date check.
		picker.updateDate(1990, 3, 21);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((EditText) tabs.findViewById(R.id.edit_username)).setText("bob");
		tabs.findViewById(R.id.btnSaveEditProfile).performClick();
		// "bob" is already taken by the user seeded first, so the server refuses the save. The app
		// shows `error_failed` and stays on `UserEditProfile` instead of returning to settings.
		waitUntil(() -> tabs.getString(R.string.error_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shown(tabs) instanceof UserEditProfile);
	}
}
