package uk.co.zenvidor.yuru;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;

import backend.StubServer;
import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.utils.RestClient;

/**
 * Runs the app under Robolectric against a fresh stub backend on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer(0);
		Constant.serverURL = "http://127.0.0.1:" + server.port() + "/";
		// An installed app is signed; Robolectric's package has no signature of its own.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] {
						new Signature("3082") };
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Signs a user in on the backend as another phone would; returns {UID, consumer key}. */
	protected String[] backendUser(String facebookId, String username, String gender) throws Exception {
		RestClient client = new RestClient(Constant.serverURL + "socialSignIn");
		client.AddParam("Password", facebookId);
		client.AddParam("Username", username);
		client.AddParam("Gender", gender);
		client.ExecutePost();
		JSONObject data = new JSONObject(client.getResponse()).getJSONObject("data");
		return new String[] { data.getString("UID"), data.getString("oauth_consumer_key") };
	}

	/** A post made on the backend by that user. */
	protected void backendPost(String[] user, String cid, String text, String anonymous) throws Exception {
		RestClient client = new RestClient(Constant.serverURL + "post");
		client.AddHeader("oauth_consumer_key", user[1]);
		client.AddParam("UID", user[0]);
		client.AddParam("CID", cid);
		client.AddParam("MainText", text);
		client.AddParam("Is_Anonymous", anonymous);
		client.ExecutePost();
	}

	/** Runs the main looper and waits for the app's worker threads until the condition holds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.call()) {
					return;
				}
			} catch (RuntimeException e) {
				// not there yet
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Everything the screen's text views show, for assertions and the start command. */
	public static String screenText(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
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
