package uk.co.zenvidor.yuru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

public class SignInTest extends AppTest {

	/** A Facebook account for the SDK stand-in, as a file that facebook.account names. */
	static void facebookAccount(String uid, String first, String sex) throws Exception {
		File file = File.createTempFile("facebook", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), ("{\"uid\":\"" + uid + "\",\"name\":\"" + first + " Test\",\"first_name\":\"" + first
				+ "\",\"last_name\":\"Test\",\"username\":\"" + first.toLowerCase() + "\",\"birthday_date\":\"04/21/1990\","
				+ "\"sex\":\"" + sex + "\",\"email\":\"" + first + "@example.com\",\"friends\":[]}").getBytes("UTF-8"));
		System.setProperty("facebook.account", file.getPath());
	}

	@After
	public void noAccount() {
		System.clearProperty("facebook.account");
	}

	/** From the tabs, logged out: another tab opens sign-in, which signs in with Facebook. */
	static SingInActivity signIn(String uid, String first, String sex) throws Exception {
		facebookAccount(uid, first, sex);
		AppTabMainActivity tabs = Robolectric.buildActivity(AppTabMainActivity.class).setup().get();
		tabs.setCurrentTab(3);
		Intent next = shadowOf(tabs).getNextStartedActivity();
		assertEquals(SingInActivity.class.getName(), next.getComponent().getClassName());
		return facebookLogin(Robolectric.buildActivity(SingInActivity.class, next).setup().get());
	}

	static SingInActivity facebookLogin(final SingInActivity signIn) throws Exception {
		signIn.findViewById(R.id.btnFacebookLogin).performClick();
		waitUntil(() -> signIn.findViewById(R.id.layout_terms).getVisibility() == View.VISIBLE);
		return signIn;
	}

	@Test
	public void facebookSignInRegistersThenTermsAndOnboardingOpenTheTabs() throws Exception {
		SingInActivity signIn = signIn("5551", "Ann", "female");
		assertTrue(YuruPreferenceManager.getBoolean(Constant.iSLOGIN, false));
		String uid = YuruPreferenceManager.getString(Constant.CURRENT_USER_ID);
		assertTrue(YuruPreferenceManager.getBoolean("isNewUser", false));

		signIn.findViewById(R.id.btnAccept).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_certify), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(signIn).getNextStartedActivity());

		((CheckBox) signIn.findViewById(R.id.chkVerify)).setChecked(true);
		signIn.findViewById(R.id.btnAccept).performClick();
		Intent onboard = shadowOf(signIn).getNextStartedActivity();
		assertEquals(OnboardActivity.class.getName(), onboard.getComponent().getClassName());
		OnboardActivity pages = Robolectric.buildActivity(OnboardActivity.class, onboard).setup().get();
		pages.findViewById(R.id.btnSkip).performClick();
		assertEquals(AppTabMainActivity.class.getName(), shadowOf(pages).getNextStartedActivity().getComponent().getClassName());

		// The same Facebook account signs the same user in again.
		facebookLogin(Robolectric.buildActivity(SingInActivity.class).setup().get());
		assertEquals(uid, YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
		assertEquals(false, YuruPreferenceManager.getBoolean("isNewUser", true));
	}

	@Test
	public void withNoFacebookAccountTheLoginFailsWithAMessage() throws Exception {
		SingInActivity signIn = Robolectric.buildActivity(SingInActivity.class).setup().get();
		signIn.findViewById(R.id.btnFacebookSignup).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Facebook login failed"));
		assertEquals(false, YuruPreferenceManager.getBoolean(Constant.iSLOGIN, false));
	}

	@Test
	public void keepBrowsingReturnsToTheTabs() throws Exception {
		SingInActivity signIn = Robolectric.buildActivity(SingInActivity.class).setup().get();
		signIn.findViewById(R.id.btnKeepBrowsing).performClick();
		assertEquals(AppTabMainActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
		assertTrue(signIn.isFinishing());
	}
}
