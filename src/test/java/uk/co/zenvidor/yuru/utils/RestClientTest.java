package uk.co.zenvidor.yuru.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

	/** Answers each request with its method, query, key header and body. */
	private static HttpServer echo() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = ex.getRequestBody();
			for (int b; (b = in.read()) >= 0;) {
				body.write(b);
			}
			byte[] out = (ex.getRequestMethod() + "|" + ex.getRequestURI().getRawQuery() + "|"
					+ ex.getRequestHeaders().getFirst("oauth_consumer_key") + "|" + body.toString("UTF-8")).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		return server;
	}

	@Test
	public void paramsGoInTheBodyOrQueryAndTheHeaderOnEveryMethod() throws Exception {
		HttpServer server = echo();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
		String[] expected = { "GET|a=1&b=x+y|k|", "POST|null|k|a=1&b=x+y", "PUT|null|k|a=1&b=x+y", "DELETE|a=1&b=x+y|k|" };
		for (int method = 0; method < 4; method++) {
			RestClient client = new RestClient(url);
			client.AddParam("a", "1");
			client.AddParam("b", "x y");
			client.AddHeader("oauth_consumer_key", "k");
			if (method == 0) client.ExecuteGet();
			if (method == 1) client.ExecutePost();
			if (method == 2) client.ExecutePut();
			if (method == 3) client.ExecuteDelete();
			assertEquals(expected[method], client.getResponse());
		}
		server.stop(0);
	}

	@Test
	public void aRefusedConnectionLeavesNoResponse() throws Exception {
		HttpServer server = echo();
		int port = server.getAddress().getPort();
		server.stop(0);
		RestClient client = new RestClient("http://127.0.0.1:" + port + "/x");
		client.ExecutePost();
		assertNull(client.getResponse());
	}
}
