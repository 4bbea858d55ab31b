/*
 * Stand-in for Facebook's Android SDK 3, which no registry here serves. Facebook can't be reached
 * here, so opening a session signs in the account that the system property facebook.account names:
 * a JSON file with the user's fields (uid, name, first_name, last_name, username, birthday_date,
 * sex, email, ...) and a "friends" array of {id, name, picture, installed}. With no account set,
 * opening fails with FacebookAuthorizationException, as a refused login does.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		public OpenRequest setRequestCode(int requestCode) {
			return this;
		}
	}

	private static Session activeSession;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;
	JSONObject account;

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * allowLoginUI is ignored: the SDK opens without a cached token only when it is true, but here
	 * login always runs.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public void openForRead(OpenRequest request) {
		open(request);
	}

	public void openForPublish(OpenRequest request) {
		open(request);
	}

	/**
	 * Completes at once and calls the callbacks before openForRead returns, while the SDK opens
	 * asynchronously through a login activity.
	 */
	private void open(OpenRequest request) {
		if (state != SessionState.CREATED) {
			throw new UnsupportedOperationException("Cannot open a session that is " + state);
		}
		addCallback(request.callback);
		Exception error = null;
		try {
			String path = System.getProperty("facebook.account", "");
			if (path.isEmpty()) {
				throw new FacebookAuthorizationException("Facebook login failed: no account on this device");
			}
			account = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
			state = SessionState.OPENED;
		} catch (FacebookAuthorizationException e) {
			error = e;
		} catch (Exception e) {
			error = new FacebookAuthorizationException("Facebook login failed: " + e.getMessage());
		}
		if (error != null) {
			state = SessionState.CLOSED_LOGIN_FAILED;
		}
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, state, error);
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void closeAndClearTokenInformation() {
		close();
	}

	/**
	 * Callbacks are not told of the close, unlike the SDK, which reports CLOSED to them.
	 */
	public void close() {
		if (state != SessionState.CLOSED_LOGIN_FAILED) {
			state = SessionState.CLOSED;
		}
		account = null;
	}
}
