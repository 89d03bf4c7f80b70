// Stand-in for the ranking server that jp.co.selnovex.satbox.scoreranklib.RegistScoreController posts
// scores to (the real server is not part of this project). Accepts POST /regist with the form fields
// gameId, score and name (UTF-8, application/x-www-form-urlencoded): answers 200 "OK" and stores the
// registration, or 400 "missing field: <name>" when a field is absent or empty.
package jp.co.selnovex.satbox.scoreranklib.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class RankingServerStub {

	/** Path the registrations are posted to. */
	public static final String PATH = "/regist";

	/** One accepted registration, as the fields were sent. */
	public static class Registration {
		public final String gameId;
		public final String score;
		public final String name;

		Registration(String gameId, String score, String name) {
			this.gameId = gameId;
			this.score = score;
			this.name = name;
		}

		@Override
		public String toString() {
			return "gameId=" + gameId + " score=" + score + " name=" + name;
		}
	}

	private HttpServer mServer;
	private final List<Registration> mRegistrations = new ArrayList<Registration>();
	private int mRequestCount;

	/** Starts the server on 127.0.0.1:port (0 picks a free port). */
	public RankingServerStub(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext(PATH, new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				regist(ex);
			}
		});
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	/** The URL to put in the manifest meta-data jp.co.selnovex.satbox.scoreranklib.SERVER_URL. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + PATH;
	}

	/** Accepted registrations, oldest first. */
	public synchronized List<Registration> getRegistrations() {
		return new ArrayList<Registration>(mRegistrations);
	}

	/** Every request received, accepted or refused. */
	public synchronized int getRequestCount() {
		return mRequestCount;
	}

	public void stop() {
		mServer.stop(0);
	}

	private void regist(HttpExchange ex) throws IOException {
		Map<String, String> form = parseForm(ex.getRequestBody());
		int status = 200;
		String answer = "OK";
		for (String field : new String[] { "gameId", "score", "name" }) {
			String value = form.get(field);
			if (value == null || value.length() == 0) {
				status = 400;
				answer = "missing field: " + field;
				break;
			}
		}
		synchronized (this) {
			mRequestCount++;
			if (status == 200)
				mRegistrations.add(new Registration(form.get("gameId"), form.get("score"), form.get("name")));
		}
		System.out.println("RankingServerStub: " + status + " " + (status == 200 ? form : answer));
		byte[] body = answer.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> parseForm(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		for (int n; (n = in.read(b)) > 0;)
			buf.write(b, 0, n);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : buf.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	/** Runs the stand-in until killed: java ... RankingServerStub [port] (default 8080). */
	public static void main(String[] args) throws IOException {
		RankingServerStub stub = new RankingServerStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("RankingServerStub listening on " + stub.getUrl());
	}
}
