/*
 * Covers the sign-in screen. A Facebook sign-up registers a new user, accepting the terms requires
 * the verify box, onboarding leads to the tabs, and a second sign-in with the same account returns
 * the same user. Without an account set up, login fails with a toast; the remaining test checks
 * the info panel, the terms link, and Keep Browsing.
 */
package uk.co.zenvidor.yuru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

public class SignInTest extends AppTest {

	@Test
	public void facebookSignInRegistersThenTermsAndOnboardingOpenTheTabs() throws Exception {
		SingInActivity signIn = signIn("5551", "Ann", "female");
		// A first sign-in leaves the user logged in and marked as new.
		assertTrue(YuruPreferenceManager.getBoolean(Constant.iSLOGIN, false));
		String uid = YuruPreferenceManager.getString(Constant.CURRENT_USER_ID);
		assertTrue(YuruPreferenceManager.getBoolean("isNewUser", false));

		// Accepting without chkVerify shows error_certify and starts nothing.
		signIn.findViewById(R.id.btnAccept).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_certify), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(signIn).getNextStartedActivity());

		((CheckBox) signIn.findViewById(R.id.chkVerify)).setChecked(true);
		signIn.findViewById(R.id.btnAccept).performClick();
		Intent onboard = shadowOf(signIn).getNextStartedActivity();
		assertEquals(OnboardActivity.class.getName(), onboard.getComponent().getClassName());
		OnboardActivity pages = Robolectric.buildActivity(OnboardActivity.class, onboard).setup().get();
		// Skipping onboarding goes straight to the tabs.
		pages.findViewById(R.id.btnSkip).performClick();
		assertEquals(AppTabMainActivity.class.getName(), shadowOf(pages).getNextStartedActivity().getComponent().getClassName());

		// The same Facebook account signs the same user in again.
		facebookLogin(Robolectric.buildActivity(SingInActivity.class).setup().get());
		// The same account keeps its UID and is no longer new; the default of true proves
		// isNewUser was written as false.
		assertEquals(uid, YuruPreferenceManager.getString(Constant.CURRENT_USER_ID));
		assertEquals(false, YuruPreferenceManager.getBoolean("isNewUser", true));
	}

	@Test
	public void withNoFacebookAccountTheLoginFailsWithAMessage() throws Exception {
		SingInActivity signIn = Robolectric.buildActivity(SingInActivity.class).setup().get();
		// With no Facebook account prepared, the sign-up button shows a failure toast and iSLOGIN
		// stays false.
		signIn.findViewById(R.id.btnFacebookSignup).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Facebook login failed"));
		assertEquals(false, YuruPreferenceManager.getBoolean(Constant.iSLOGIN, false));
	}

	@Test
	public void infoAndTermsLinksAndKeepBrowsingReturnsToTheTabs() throws Exception {
		SingInActivity signIn = Robolectric.buildActivity(SingInActivity.class).setup().get();
		signIn.findViewById(R.id.layout_privacy).performClick();
		assertEquals(View.VISIBLE, signIn.findViewById(R.id.layout_login_info).getVisibility());
		signIn.findViewById(R.id.btnClose).performClick();
		// Closing the info panel makes it INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, signIn.findViewById(R.id.layout_login_info).getVisibility());
		signIn.findViewById(R.id.layout_terms_conditions).performClick();
		// The terms link opens an ACTION_VIEW intent whose address contains "terms-conditions".
		Intent terms = shadowOf(signIn).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, terms.getAction());
		assertTrue(terms.getDataString().contains("terms-conditions"));

		signIn.findViewById(R.id.btnKeepBrowsing).performClick();
		// Keep Browsing starts the tabs and finishes the sign-in screen.
		assertEquals(AppTabMainActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
		assertTrue(signIn.isFinishing());
	}
}
