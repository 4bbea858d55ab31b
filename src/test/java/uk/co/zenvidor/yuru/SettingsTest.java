/*
 * Drives the settings screen reached from the profile tab and checks each saved choice against the
 * backend's settings record for the signed-in user. openSettings signs Ann in with account id
 * "8101", opens tab 3, then the settings, and waits until chkKiip is checked, which shows the
 * server values have been loaded into the form. Tests change radios, checkboxes or the PIN,
 * submit, poll serverSettings, and also check the local preference copies. The last two tests
 * cover the block list, the help entry and logging out.
 */
package uk.co.zenvidor.yuru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.helpshift.Helpshift;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.fragments.BlockUserFragment;
import uk.co.zenvidor.yuru.fragments.ChangePINFragment;
import uk.co.zenvidor.yuru.fragments.ProfileFragment;
import uk.co.zenvidor.yuru.fragments.SettingFragment;
import uk.co.zenvidor.yuru.utils.RestClient;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

public class SettingsTest extends AppTest {

	/**
	 * Fetches the signed-in user's settings, whose fields come back as strings such as "0" and
	 * "1".
	 */
	private JSONObject serverSettings() throws Exception {
		RestClient client = new RestClient(Constant.serverURL + "settings/" + YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
		client.ExecuteGet();
		return new JSONObject(client.getResponse());
	}

	private static AppTabMainActivity openSettings() throws Exception {
		final AppTabMainActivity tabs = signedIn("8101", "Ann", "female");
		tabs.setCurrentTab(3);
		waitUntil(() -> shown(tabs) instanceof ProfileFragment);
		tabs.findViewById(R.id.btn_setting).performClick();
		// The checked chkKiip is the sign that loading finished; reading the form before that
		// would see defaults instead of server values.
		waitUntil(() -> shown(tabs) instanceof SettingFragment && ((CheckBox) tabs.findViewById(R.id.chkKiip)).isChecked());
		return tabs;
	}

	@Test
	public void settingsLoadAndSavedValuesComeBackFromTheServer() throws Exception {
		// A PIN is set before sign-in, so a later settings save must keep "4321" untouched.
		backendPin(backendUser("8101", "ann", "F"), "4321");
		final AppTabMainActivity tabs = openSettings();
		// Settings opened from the profile tab show no back button.
		assertEquals(View.GONE, tabs.findViewById(R.id.btnBack).getVisibility());
		assertTrue(((RadioButton) tabs.findViewById(R.id.radio_like_everyone)).isChecked());

		((RadioButton) tabs.findViewById(R.id.radio_like_off)).setChecked(true);
		((RadioButton) tabs.findViewById(R.id.radio_comment_follow)).setChecked(true);
		((CheckBox) tabs.findViewById(R.id.chkKiip)).setChecked(false);
		((CheckBox) tabs.findViewById(R.id.chkTwitter)).setChecked(true);
		tabs.findViewById(R.id.btnSubmitSetting).performClick();
		// The save is complete only once both the server and the local KIIP_REWARD_SETTING hold
		// "0".
		waitUntil(() -> serverSettings().getString("KiipRewards").equals("0")
				&& YuruPreferenceManager.getString(Constant.KIIP_REWARD_SETTING).equals("0"));
		JSONObject saved = serverSettings();
		// Each radio or checkbox is saved as a "1" or "0" field; chkTwitter maps to TWName, and
		// the PIN is not sent by this form.
		assertEquals("1", saved.getString("Push_likes_off"));
		assertEquals("0", saved.getString("Push_likes_everyone"));
		assertEquals("1", saved.getString("Push_comments_foll"));
		assertEquals("1", saved.getString("TWName"));
		assertEquals("4321", saved.getString("Anonymous_PIN"));
		// The form keeps the submitted choices after saving rather than reverting to old values.
		assertFalse(((CheckBox) tabs.findViewById(R.id.chkKiip)).isChecked());
		assertTrue(((RadioButton) tabs.findViewById(R.id.radio_like_off)).isChecked());

		tabs.findViewById(R.id.txtLeftNav).performClick();
		waitUntil(() -> shown(tabs) instanceof ProfileFragment);
	}

	@Test
	public void changingThePinSendsTheNewOneAndAWrongOldPinIsRefused() throws Exception {
		final AppTabMainActivity tabs = openSettings();
		// This account has no PIN yet, so an old PIN of "9999" is refused with error_old_pin and
		// the screen stays.
		tabs.findViewById(R.id.layoutPINNotiSetting).performClick();
		waitUntil(() -> shown(tabs) instanceof ChangePINFragment);
		((EditText) tabs.findViewById(R.id.edtOldPin)).setText("9999");
		((EditText) tabs.findViewById(R.id.edtNewPin)).setText("1234");
		tabs.findViewById(R.id.btnSavePin).performClick();
		assertEquals(tabs.getString(R.string.error_old_pin), ShadowToast.getTextOfLatestToast());
		assertTrue(shown(tabs) instanceof ChangePINFragment);

		((EditText) tabs.findViewById(R.id.edtOldPin)).setText("");
		tabs.findViewById(R.id.btnSavePin).performClick();
		waitUntil(() -> shown(tabs) instanceof SettingFragment && serverSettings().getString("Anonymous_PIN").equals("1234"));
		// The new PIN is also stored locally, and the other settings keep their default "1"
		// values.
		assertEquals("1234", YuruPreferenceManager.getString(Constant.EXIST_PIN));
		assertEquals("1", serverSettings().getString("Push_likes_everyone"));
		assertEquals("1", serverSettings().getString("KiipRewards"));
	}

	@Test
	public void blockedUsersAreListedAndUnblocked() throws Exception {
		final AppTabMainActivity tabs = openSettings();
		String[] bob = backendUser("8102", "bob", "M");
		// bob is blocked straight on the backend after settings opened; the block list loads only
		// when its screen is opened.
		RestClient block = new RestClient(Constant.serverURL + "block");
		block.AddParam("Blocker_UID", YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
		block.AddParam("Blocked_UID", bob[0]);
		block.ExecutePost();

		tabs.findViewById(R.id.layoutUnBlocUsersNotiSetting).performClick();
		waitUntil(() -> shown(tabs) instanceof BlockUserFragment && screenText(tabs).contains("bob"));
		ListView list = (ListView) tabs.findViewById(R.id.listviewBlocked);
		// Unblocking the first row must remove bob both from the screen and from the server's
		// BlockedUsers.
		list.getChildAt(0).findViewById(R.id.btnUnblock).performClick();
		waitUntil(() -> !screenText(tabs).contains("bob"));
		RestClient blocked = new RestClient(Constant.serverURL + "blocked/" + YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
		blocked.ExecuteGet();
		assertEquals(0, new JSONObject(blocked.getResponse()).getJSONArray("BlockedUsers").length());
	}

	@Test
	public void helpShowsTheNoticeAndLogOutReturnsToSignIn() throws Exception {
		final AppTabMainActivity tabs = openSettings();
		tabs.findViewById(R.id.layoutHelpShift).performClick();
		// In the test environment the help entry ends with the Helpshift.NOT_REACHABLE toast.
		assertEquals(Helpshift.NOT_REACHABLE, ShadowToast.getTextOfLatestToast());

		// Drains activities started earlier, so the checks below see only what logout starts.
		while (shadowOf(tabs).getNextStartedActivity() != null) {
		}
		tabs.findViewById(R.id.btnLogout).performClick();
		// Logout finishes the tabs, starts exactly one activity, SingInActivity, and writes
		// iSLOGIN as false; the default of true proves it was written.
		waitUntil(() -> tabs.isFinishing());
		assertEquals(SingInActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(tabs).getNextStartedActivity());
		assertFalse(YuruPreferenceManager.getBoolean(Constant.iSLOGIN, true));
	}
}
