/*
 * Collects params and headers; each Execute method then builds one Apache HttpClient request, runs
 * it on the calling thread and keeps the body. GET and DELETE put the params in the URL, while
 * POST and PUT encode them as a UTF-8 form entity. execute then adds every header, sets the
 * timeouts and reads the whole body as UTF-8 text.
 */
package uk.co.zenvidor.yuru.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * One request to the backend. Params go as a form body on POST and PUT and as a query on GET and
 * DELETE; every header goes on every method. Run it on a worker thread: getResponse is the body,
 * or null when no answer came (no network).
 */
public class RestClient {

	/**
	 * Applied to both the connection and the socket read, in milliseconds.
	 */
	private static final int TIMEOUT_MILLISEC = 30000;

	private final String url;
	/**
	 * Both lists keep insertion order and duplicate names, and each entry is sent once per
	 * request.
	 */
	private final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	private final ArrayList<NameValuePair> headers = new ArrayList<NameValuePair>();
	/**
	 * execute clears it first, so a failed call never leaves an earlier body behind.
	 */
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public void AddParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	public void AddHeader(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));
	}

	public String getResponse() {
		return response;
	}

	public void ExecuteGet() {
		execute(new HttpGet(withQuery()));
	}

	public void ExecuteDelete() {
		execute(new HttpDelete(withQuery()));
	}

	public void ExecutePost() {
		execute(withBody(new HttpPost(url)));
	}

	public void ExecutePut() {
		execute(withBody(new HttpPut(url)));
	}

	private String withQuery() {
		// Example: url "a/b?x=1" with param y=2 becomes "a/b?x=1&y=2", "a/b" becomes "a/b?y=2",
		// and with no params the url is unchanged.
		return params.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
	}

	private HttpRequestBase withBody(HttpEntityEnclosingRequestBase request) {
		try {
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	private void execute(HttpRequestBase request) {
		response = null;
		for (NameValuePair h : headers) {
			request.addHeader(h.getName(), h.getValue());
		}
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
		try {
			HttpResponse httpResponse = new DefaultHttpClient(httpParams).execute(request);
			HttpEntity entity = httpResponse.getEntity();
			if (entity == null) {
				// No entity counts as an empty body, which callers can tell apart from null.
				response = "";
				return;
			}
			InputStream in = entity.getContent();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies in 4 KB chunks until read returns -1 at the end of the stream.
			for (int read; (read = in.read(buffer)) > 0;) {
				out.write(buffer, 0, read);
			}
			in.close();
			response = out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
