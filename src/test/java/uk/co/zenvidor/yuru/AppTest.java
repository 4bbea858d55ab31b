/*
 * Base for the app's Robolectric tests. Before each test it starts a stub server, points
 * Constant.serverURL at it, resets the fake contacts and friends, registers the contacts provider
 * and gives the package a signature; after each test it stops the server and clears the account
 * property. The helpers sign users in through the real screens, create users, follows, PINs and
 * posts directly on the backend, and poll the main looper until a condition holds. The backend
 * helpers call RestClient on the test thread, so each one blocks until the server answers.
 */
package uk.co.zenvidor.yuru;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import org.json.JSONObject;

import backend.StubServer;
import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.utils.RestClient;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

/**
 * Runs the app under Robolectric against a fresh stub backend on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h3000dp")
public abstract class AppTest {
	/**
	 * Not final, so a test can replace the server; the teardown stops whichever server is current.
	 */
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer(0);
		// The URL comes from the port the server reports, so no test hard-codes one.
		Constant.serverURL = "http://127.0.0.1:" + server.port() + "/";
		// These statics outlive each test instance, so they are reset here before every test.
		Contacts.people = new String[0][];
		friends = "[]";
		// Registers Contacts under the system contacts authority, so the app's contact queries
		// reach it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// An installed app is signed; Robolectric's package has no signature of its own.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] {
						new Signature("3082") };
	}

	@After
	public void stopServer() {
		server.stop();
		// Clearing the property keeps the next test from signing in with this test's account file.
		System.clearProperty("facebook.account");
	}

	/** A Facebook account for the SDK stand-in, as a file that facebook.account names. */
	/** The Facebook friends of the next account, as JSON. */
	static String friends;

	/**
	 * Writes the account JSON with the given uid, first name and sex, derives the username and
	 * email from the first name, and embeds friends as raw JSON, so friends must be set before the
	 * call.
	 */
	static void facebookAccount(String uid, String first, String sex) throws Exception {
		File file = File.createTempFile("facebook", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), ("{\"uid\":\"" + uid + "\",\"name\":\"" + first + " Test\",\"first_name\":\"" + first
				+ "\",\"last_name\":\"Test\",\"username\":\"" + first.toLowerCase() + "\",\"birthday_date\":\"04/21/1990\","
				+ "\"sex\":\"" + sex + "\",\"email\":\"" + first + "@example.com\",\"friends\":" + friends + "}").getBytes("UTF-8"));
		System.setProperty("facebook.account", file.getPath());
	}

	/** From the tabs, logged out: another tab opens sign-in, which signs in with Facebook. */
	static SingInActivity signIn(String uid, String first, String sex) throws Exception {
		facebookAccount(uid, first, sex);
		// setup takes the activity through create, start and resume.
		ActivityController<AppTabMainActivity> controller = Robolectric.buildActivity(AppTabMainActivity.class).setup();
		// With nobody logged in, opening tab 3 starts SingInActivity; the test checks that and
		// builds the sign-in screen from the same intent so its extras are kept.
		controller.get().setCurrentTab(3);
		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(SingInActivity.class.getName(), next.getComponent().getClassName());
		// The host destroys the finished tabs screen.
		controller.pause().stop().destroy();
		return facebookLogin(Robolectric.buildActivity(SingInActivity.class, next).setup().get());
	}

	static SingInActivity facebookLogin(final SingInActivity signIn) throws Exception {
		signIn.findViewById(R.id.btnFacebookLogin).performClick();
		// The terms layout becomes visible once the Facebook login round has finished.
		waitUntil(() -> signIn.findViewById(R.id.layout_terms).getVisibility() == View.VISIBLE);
		return signIn;
	}

	/** Signs in through the app as a returning user and opens the tabs. */
	static AppTabMainActivity signedIn(String uid, String first, String sex) throws Exception {
		signIn(uid, first, sex);
		// The flag is set before the tabs activity is built, so that activity reads it from its
		// first lifecycle step.
		YuruPreferenceManager.setBoolean("isNewUser", false);
		return Robolectric.buildActivity(AppTabMainActivity.class).setup().get();
	}

	/** The fragment on screen in the tabs. */
	static Fragment shown(AppTabMainActivity tabs) {
		// realtabcontent is the container in which the tab fragments replace one another.
		return tabs.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}


	/** The phone's contacts, as the host provides them: name and number pairs. */
	public static class Contacts extends ContentProvider {
		static String[][] people = {};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Phone-number queries carry "phones" in their Uri, and every other query lists
			// contacts.
			boolean phones = uri.toString().contains("phones");
			MatrixCursor cursor = new MatrixCursor(phones ? new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }
					: new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER });
			// A person's index is its contact _ID, and a phone query whose first selection arg is
			// that id returns that person's number. Example: people {{"A","1"}} lists the row (0,
			// A, 1), and a phones query with arg "0" returns 1.
			for (int i = 0; i < people.length; i++) {
				if (!phones) {
					// Every contact reports that it has a phone number.
					cursor.addRow(new Object[] { String.valueOf(i), people[i][0], "1" });
				} else if (args[0].equals(String.valueOf(i))) {
					cursor.addRow(new Object[] { people[i][1] });
				}
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Signs a user in on the backend as another phone would; returns {UID, consumer key}. */
	protected String[] backendUser(String facebookId, String username, String gender) throws Exception {
		// Signs in on socialSignIn directly, with the Facebook id sent as the password.
		RestClient client = new RestClient(Constant.serverURL + "socialSignIn");
		client.AddParam("Password", facebookId);
		client.AddParam("Username", username);
		client.AddParam("Gender", gender);
		client.ExecutePost();
		// The response's data object carries the UID and the consumer key that the other helpers
		// need.
		JSONObject data = new JSONObject(client.getResponse()).getJSONObject("data");
		return new String[] { data.getString("UID"), data.getString("oauth_consumer_key") };
	}

	/** A follow made on the backend. */
	protected void backendFollow(String follower, String following) throws Exception {
		// Sent without a consumer key header.
		RestClient client = new RestClient(Constant.serverURL + "follow");
		client.AddParam("Follower_UID", follower);
		client.AddParam("Following_UID", following);
		client.ExecutePost();
	}

	/** The anonymous PIN that user has on the backend. */
	protected void backendPin(String[] user, String pin) throws Exception {
		// The user's UID goes into the path.
		RestClient client = new RestClient(Constant.serverURL + "settings/" + user[0]);
		client.AddParam("Anonymous_PIN", pin);
		client.ExecutePost();
	}

	/** A post made on the backend by that user. */
	protected void backendPost(String[] user, String cid, String text, String anonymous) throws Exception {
		RestClient client = new RestClient(Constant.serverURL + "post");
		// The user's consumer key goes in the header, and the UID in the body must belong to the
		// same user.
		client.AddHeader("oauth_consumer_key", user[1]);
		client.AddParam("UID", user[0]);
		client.AddParam("CID", cid);
		client.AddParam("MainText", text);
		client.AddParam("Is_Anonymous", anonymous);
		client.ExecutePost();
	}

	/** Runs the main looper and waits for the app's worker threads until the condition holds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The 15-second limit is measured in wall-clock time across all the polls.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling runs pending main-thread work, such as UI updates posted by worker threads,
			// before each check.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// Runtime exceptions from views or data that are not there yet count as false, so
				// a condition may dereference freely.
				if (condition.call()) {
					return;
				}
			} catch (RuntimeException e) {
				// not there yet
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The sleep gives worker threads and the stub server time between polls.
			Thread.sleep(20);
		}
	}

	/** The post bodies a list shows, top to bottom. */
	public static java.util.List<String> posts(ListView list) {
		java.util.List<String> texts = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// For each JSONObject item the body is MainText under the key "0"; items of any other
			// type are skipped.
			Object item = list.getAdapter().getItem(i);
			if (item instanceof JSONObject) {
				texts.add(((JSONObject) item).optJSONObject("0").optString("MainText"));
			}
		}
		return texts;
	}

	/** The row of a list that shows this post body. */
	public static View row(ListView list, String text) {
		// Only rows that are currently attached are searched, so a post scrolled off screen
		// throws.
		for (int i = 0; i < list.getChildCount(); i++) {
			View body = list.getChildAt(i).findViewById(R.id.txtPostContent);
			if (body != null && ((TextView) body).getText().toString().equals(text)) {
				return list.getChildAt(i);
			}
		}
		throw new IllegalStateException("no row " + text);
	}

	/** Everything the screen's text views show, for assertions and the start command. */
	public static String screenText(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		// A hidden or gone view is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty text views add nothing, and each non-empty one adds its text and a newline, in
		// depth-first order.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
