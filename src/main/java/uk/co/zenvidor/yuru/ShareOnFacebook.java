/*
 * Posts to the user's Facebook account without showing any screen of its own. It reuses the active
 * session if it is open, or opens one with the login prompt, then sends one Graph request and
 * always closes through done. The text comes from the stored "message." preference with its HTML
 * markup stripped, and the photo comes from the launching intent.
 */
package uk.co.zenvidor.yuru;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

/**
 * Shares the "message." text on Facebook, with the "byteArray" photo when "fb_request" is
 * "fb_image_share", tells the user how it went and closes.
 */
public class ShareOnFacebook extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			share(session);
		} else {
			Session.openActiveSession(this, true, new Session.StatusCallback() {
				@Override
				public void call(Session session, SessionState state, Exception exception) {
					// Any state other than opened ends the screen as a failed share.
					if (state.isOpened()) {
						share(session);
					} else {
						done(false);
					}
				}
			});
		}
	}

	private void share(Session session) {
		Bundle params = new Bundle();
		params.putString("message", Html.fromHtml(YuruPreferenceManager.getString("message.")).toString());
		byte[] photo = getIntent().getByteArrayExtra("byteArray");
		// The photo goes out only when the stored request type asks for it and the intent actually
		// carries bytes. Otherwise the share falls back to a text-only post.
		boolean withPhoto = YuruPreferenceManager.getString("fb_request").equals("fb_image_share") && photo != null;
		if (withPhoto) {
			params.putByteArray("picture", photo);
		}
		// withPhoto picks the path: photos receives the picture bytes, and feed receives only the
		// message.
		new Request(session, withPhoto ? "me/photos" : "me/feed", params, HttpMethod.POST, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				// Success is judged by the response having a graph object; a response without one
				// counts as a failure.
				done(response.getGraphObject() != null);
			}
		}).executeAsync();
	}

	private void done(boolean shared) {
		// The application context keeps the toast showing after finish() closes this activity.
		Toast.makeText(getApplicationContext(), shared ? R.string.fb_shared : R.string.fb_share_failed, Toast.LENGTH_LONG).show();
		finish();
	}
}
