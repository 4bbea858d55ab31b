/*
 * Stand-in for Facebook's Android SDK 3, which no registry here serves. Requests answer from the
 * signed-in account of the Session stand-in: "/fql" gives the user's own row, "me/friends" the
 * friends list, and a POST to "me/feed" or "me/photos" is kept in the account's "posts" and answered
 * with its new id. A request without an open session fails (a null graph object).
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session session;
	private final String graphPath;
	private final HttpMethod method;
	private Bundle parameters;
	private Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.method = httpMethod == null ? HttpMethod.GET : httpMethod;
		this.callback = callback;
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
		return new Request(session, graphPath, null, HttpMethod.GET, callback);
	}

	/**
	 * Unlike the SDK, which sends one batch, each request runs on its own thread, so callbacks can
	 * arrive in any order.
	 */
	public static void executeBatchAsync(Request... requests) {
		for (Request request : requests) {
			request.executeAsync();
		}
	}

	public Bundle getParameters() {
		return parameters;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void executeAsync() {
		new Thread(new Runnable() {
			public void run() {
				final Response response = new Response(answer());
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (callback != null) {
							callback.onCompleted(response);
						}
					}
				});
			}
		}).start();
	}

	private JSONObject answer() {
		JSONObject account = session == null || !session.isOpened() ? null : session.account;
		if (account == null) {
			return null;
		}
		try {
			String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
			if (path.equals("fql")) {
				JSONObject me = new JSONObject(account.toString());
				me.remove("friends");
				me.remove("posts");
				return new JSONObject().put("data", new JSONArray().put(me));
			} else if (path.equals("me/friends")) {
				return new JSONObject().put("data", account.optJSONArray("friends") == null ? new JSONArray() : account.getJSONArray("friends"));
			} else if (method == HttpMethod.POST && (path.equals("me/feed") || path.equals("me/photos"))) {
				synchronized (account) {
					if (!account.has("posts")) {
						account.put("posts", new JSONArray());
					}
					JSONArray posts = account.getJSONArray("posts");
					String id = account.optString("uid") + "_" + (posts.length() + 1);
					JSONObject post = new JSONObject().put("id", id).put("message", parameters.getString("message", ""));
					byte[] picture = parameters.getByteArray("picture");
					post.put("picture_bytes", picture == null ? 0 : picture.length);
					posts.put(post);
					return new JSONObject().put("id", id);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any other path or method answers null, a failed request, where the SDK would query the
		// Graph API.
		return null;
	}
}
