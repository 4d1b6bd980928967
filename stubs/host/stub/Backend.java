// Stand-in for the SMaths web backend: the tsmathv2 modules that the app posts form fields to (JSON answers with a status)
// and the media files they name. It keeps its state in memory, starting from /stub/seed.json and /stub/media/, and runs on
// the JDK's HttpServer on a loopback port for media and HttpsServer for the modules, which answer over TLS alone. start()
// points the JVM's HTTP and HTTPS proxies at it (a CONNECT relay leads to the HttpsServer) and makes the JVM's HTTPS
// trust its certificate, for the hosts the app names, which the build makes in target/test-classes/stub/backend.p12.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {

	static final String MEDIA = "http://www.smaths.example/tsmathv2/media/";

	/** The version that check_app_version reports (the seed's "1.0" equals the app's own). */
	public volatile String appVersion;
	/** The adverts that read_advert lists. */
	public final List<JSONObject> adverts = new CopyOnWriteArrayList<JSONObject>();
	/** Logs, one row a request: {user name, catalog_id, "o" | "c"}, {user name, catalog_id, "Y" | "N"}, {user name, quiz_id, "C" | "M"}. */
	public final List<String[]> catalogueOpens = new CopyOnWriteArrayList<String[]>(),
			consents = new CopyOnWriteArrayList<String[]>(),
			consultations = new CopyOnWriteArrayList<String[]>();

	private final HttpServer server;
	private final HttpsServer secure;
	private final ServerSocket relay;
	private JSONObject seed;
	private JSONArray users, catalogs, quizzes;
	/** The subjects that read_subject lists, each with its topics ("categories"). */
	public JSONArray subjects;
	/** Issued keys and the device token each was issued to. */
	private final Map<String, String> keys = new HashMap<String, String>();
	/** Session id to {key, user name}. */
	private final Map<String, String[]> sessions = new HashMap<String, String[]>();
	/** Media file name to the bytes of a photo the app sent. */
	private final Map<String, byte[]> photos = new HashMap<String, byte[]>();
	private int nextQuestionId = 1000;

	private Backend() throws IOException {
		try (InputStream in = Backend.class.getResourceAsStream("/stub/seed.json")) {
			load(new String(in.readAllBytes(), UTF_8));
		} catch (Exception e) {
			throw new IOException(e);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		secure = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
		secure.createContext("/", this::handle);
		relay = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
	}

	/** A TLS context whose key and only trusted certificate are the stand-in's own. */
	private static SSLContext tls() throws IOException {
		try (InputStream in = Backend.class.getResourceAsStream("/stub/backend.p12")) {
			char[] password = "backend".toCharArray();
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(in, password);
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, password);
			TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trust.init(store);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
			return context;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** Answers each proxy CONNECT with a tunnel to the HttpsServer, whatever host it names. */
	private void tunnel() {
		while (!relay.isClosed()) {
			try {
				Socket client = relay.accept();
				InputStream in = client.getInputStream();
				StringBuilder head = new StringBuilder();
				for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1;)
					head.append((char) c);
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
				Socket server = new Socket(InetAddress.getLoopbackAddress(), secure.getAddress().getPort());
				pipe(in, server.getOutputStream());
				pipe(server.getInputStream(), client.getOutputStream());
			} catch (IOException e) {
				// closed by stop(), or a client that went away
			}
		}
	}

	private static void pipe(InputStream from, OutputStream to) {
		Thread copy = new Thread(() -> {
			try (from; to) {
				from.transferTo(to);
			} catch (IOException e) {
				// the other side closed
			}
		});
		copy.setDaemon(true);
		copy.start();
	}

	private void load(String json) throws Exception {
		seed = new JSONObject(json);
		appVersion = seed.getString("app_version");
		users = seed.getJSONArray("users");
		catalogs = seed.getJSONArray("catalogs");
		quizzes = seed.getJSONArray("quizzes");
		subjects = seed.getJSONArray("subjects");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			user.put("password", sha1(user.getString("password")));
			user.put("supervisor_password", sha1(user.getString("supervisor_password")));
		}
		for (int i = 0; i < seed.getJSONArray("adverts").length(); i++)
			adverts.add(seed.getJSONArray("adverts").getJSONObject(i));
	}

	/** Starts on free loopback ports, sets http(s).proxyHost / http(s).proxyPort to them and trusts its certificate. */
	public static Backend start() throws IOException {
		Backend backend = new Backend();
		backend.server.start();
		backend.secure.start();
		Thread relay = new Thread(backend::tunnel);
		relay.setDaemon(true);
		relay.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(backend.relay.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
		return backend;
	}

	public void stop() {
		server.stop(0);
		secure.stop(0);
		try {
			relay.close();
		} catch (IOException e) {
			// already closed
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The path decides; modules answer only over TLS, as a plain request would show the key and session to the network. */
	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		String type = "application/json; charset=utf-8";
		int code = 200;
		try {
			if (path.startsWith("/tsmathv2/media/")) {
				body = media(path.substring("/tsmathv2/media/".length()));
				type = "image/png";
			} else if (exchange instanceof HttpsExchange && path.startsWith("/tsmathv2/modules/") && path.endsWith(".php")) {
				JSONObject answer = answer(path.substring("/tsmathv2/modules/".length(), path.length() - 4), form(exchange));
				body = answer == null ? null : answer.toString().getBytes(UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			body = String.valueOf(e).getBytes(UTF_8);
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(code, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0)
				form.put(URLDecoder.decode(pair.substring(0, equals), UTF_8), URLDecoder.decode(pair.substring(equals + 1), UTF_8));
		}
		return form;
	}

	private byte[] media(String name) throws IOException {
		if (photos.containsKey(name))
			return photos.get(name);
		try (InputStream in = Backend.class.getResourceAsStream("/stub/media/" + name)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	/** The answer to one module's request, or null for a module it does not know. */
	private JSONObject answer(String module, Map<String, String> form) throws Exception {
		String key = form.get("key");
		switch (module) {
		case "client/_ext_generate_key" -> {
			String issued = token();
			keys.put(issued, form.getOrDefault("device_token", ""));
			return status(1, "Key issued").put("key", issued);
		}
		case "client/_ext_login" -> {
			if (!keys.containsKey(key))
				return status(5, "Your device key is not valid. Please sign in again.");
			JSONObject user = find(users, "user_name", form.get("username"));
			if (user == null || !user.getString("password").equals(form.get("password")))
				return status(3, "Wrong user name or password");
			String sessionId = token();
			sessions.values().removeIf(session -> session[0].equals(key));
			sessions.put(sessionId, new String[] {key, user.getString("user_name")});
			return status(1, "Welcome, " + user.getString("user_name")).put("session_id", sessionId)
					.put("student_status", user.getString("student_status")).put("account_logo", user.getString("account_logo"))
					.put("has_advertisement", user.getString("has_advertisement"));
		}
		case "client/_ext_reset_password" -> {
			JSONObject user = find(users, "user_name", form.get("user_name"));
			return user == null ? status(3, "No account has the user name " + form.get("user_name"))
					: status(1, "A link to reset the password has been sent to the e-mail address of " + form.get("user_name"));
		}
		case "client/_ext_check_forget_supervisor_link" -> {
			return status(1, "Follow the link to reset the supervisor's password").put("link", seed.getString("supervisor_link"));
		}
		case "client/_ext_check_app_version" -> {
			return status(1, "").put("version", appVersion).put("link", seed.getString("app_link"));
		}
		default -> {
		}
		}

		String[] session = sessions.get(form.get("session_id"));
		if (session == null || !session[0].equals(key))
			return status(5, "Your session has expired. Please sign in again.");
		String userName = session[1];
		JSONObject user = find(users, "user_name", userName);
		boolean supervisor = user.getString("supervisor_password").equals(form.get("password"));
		switch (module) {
		case "client/_ext_check_user_session" -> {
			return status(1, "").put("student_status", user.getString("student_status")).put("account_logo", user.getString("account_logo"));
		}
		case "point/_ext_read_point" -> {
			return status(2, "").put("points", user.getInt("points")).put("student_reward", user.getInt("student_reward"));
		}
		case "client/_ext_change_password" -> {
			if (!user.getString("password").equals(form.get("prev_password")))
				return status(3, "The current password is wrong");
			user.put("password", form.get("new_password"));
			return status(1, "Your password has been changed");
		}
		case "client/_ext_check_supervisor_password" -> {
			return supervisor ? status(1, "") : status(3, "Wrong supervisor's password");
		}
		case "client/_ext_freeze_account", "client/_ext_unfreeze_account" -> {
			if (!supervisor)
				return status(3, "Wrong supervisor's password");
			boolean freeze = "Y".equals(form.get("freeze"));
			user.put("student_status", freeze ? "F" : "A");
			return status(1, freeze ? "Your account has been frozen" : "Your account is active again");
		}
		case "catalog/_ext_read_catalog" -> {
			return list(catalogs, "catalogs", "The catalogue is empty");
		}
		case "catalog/_ext_read_advert" -> {
			return status(2, "").put("advert_duration", seed.getInt("advert_duration")).put("catalogs", new JSONArray(adverts));
		}
		case "catalog/_ext_open_catalog" -> {
			String id = form.get("catalog_id");
			if (find(catalogs, "catalog_id", id) == null && find(new JSONArray(adverts), "catalog_id", id) == null)
				return status(6, "This item is no longer available");
			catalogueOpens.add(new String[] {userName, id, form.get("catalog_response_type")});
			return status(1, "");
		}
		case "catalog_response/_ext_create_catalog_response" -> {
			if (!supervisor)
				return status(3, "Wrong supervisor's password");
			consents.add(new String[] {userName, form.get("catalog_id"), form.get("catalog_response_value")});
			return status(1, "Thank you, your answer has been recorded");
		}
		case "quiz/_ext_read_quiz" -> {
			JSONArray list = new JSONArray();
			for (int i = 0; i < quizzes.length(); i++) {
				JSONObject quiz = new JSONObject(quizzes.getJSONObject(i).toString());
				quiz.put("quiz_question_count", ((JSONArray) quiz.remove("items")).length());
				list.put(quiz);
			}
			return list(list, "quizzes", "There are no quizzes yet");
		}
		case "quiz_question/_ext_read_quiz_question" -> {
			JSONObject quiz = find(quizzes, "quiz_id", form.get("quiz_id"));
			return list(quiz == null ? new JSONArray() : quiz.getJSONArray("items"), "items", "This quiz has no questions");
		}
		case "three_part_pacing/_ext_rate_quiz_question" -> {
			for (int i = 0; i < quizzes.length(); i++) {
				JSONObject item = find(quizzes.getJSONObject(i).getJSONArray("items"), "quiz_question_id", form.get("quiz_question_id"));
				if (item != null) {
					item.put("quiz_question_rating", (int) Float.parseFloat(form.get("quiz_question_rating")));
					return status(1, "Thank you for rating this question");
				}
			}
			return status(3, "No such question");
		}
		case "quiz_consultation/_ext_create_quiz_consultation" -> {
			if (find(quizzes, "quiz_id", form.get("quiz_id")) == null)
				return status(3, "No such quiz");
			consultations.add(new String[] {userName, form.get("quiz_id"), form.get("quiz_consultation_type")});
			return status(1, "C".equals(form.get("quiz_consultation_type")) ? "Your consultation request has been sent"
					: "Your request for material has been sent");
		}
		case "question/_ext_read_question" -> {
			return list(user.getJSONArray("questions"), "items", "You have not sent any questions yet");
		}
		case "question/_ext_rate_question" -> {
			JSONObject question = find(user.getJSONArray("questions"), "question_id", form.get("question_id"));
			if (question == null)
				return status(3, "No such question");
			question.put("question_rating", (int) Float.parseFloat(form.get("question_rating")));
			return status(1, "Thank you for rating this answer");
		}
		case "question/_ext_create_question" -> {
			JSONObject subject = find(subjects, "subject_id", form.get("subject_id"));
			if (subject == null || find(subject.getJSONArray("categories"), "topic_id", form.get("topic_id")) == null)
				return status(3, "Please choose a subject and a topic");
			if ((form.containsKey("password") || subject.getString("subject_top_up").equals("Y")) && !supervisor)
				return status(3, "Wrong supervisor's password");
			int id = nextQuestionId++;
			photos.put("question" + id + ".png", Base64.getDecoder().decode(form.get("question_file")));
			user.getJSONArray("questions").put(new JSONObject().put("question_id", id).put("subject_id", form.get("subject_id"))
					.put("topic_id", form.get("topic_id")).put("question_status", "P").put("question_title", form.get("question_title"))
					.put("question_text", form.get("question_text")).put("question_file", MEDIA + "question" + id + ".png")
					.put("question_answer_type", "").put("question_answer", "").put("question_answer_thumbnail", "")
					.put("question_rating", 0));
			return status(1, "Your question has been sent");
		}
		case "subject/_ext_read_subject" -> {
			return status(2, "").put("subjects", subjects);
		}
		case "progress/_ext_read_progress" -> {
			JSONArray progress = user.getJSONArray("progress"), list = new JSONArray();
			for (int i = 0; i < progress.length(); i++) {
				JSONObject subject = new JSONObject(progress.getJSONObject(i).toString());
				JSONArray reports = subject.getJSONArray("array_progress_report");
				// newest session first: the current score is the latest one, the difference is from the one before
				int current = reports.length() > 0 ? reports.getJSONObject(0).getInt("actual_score") : 0;
				int previous = reports.length() > 1 ? reports.getJSONObject(1).getInt("actual_score") : current;
				subject.put("subject_name", find(subjects, "subject_id", subject.optString("subject_id")).getString("subject_name"))
						.put("subject_current_actual_score", current).put("subject_difference", current - previous);
				for (int j = 0; j < reports.length(); j++) {
					JSONArray details = reports.getJSONObject(j).getJSONArray("progress_report_details");
					for (int k = 0; k < details.length(); k++)
						details.getJSONObject(k).getJSONObject("three_part_pacing").put("objective", subject.getString("objective"));
				}
				list.put(subject);
			}
			return status(2, "").put("subjects", list);
		}
		case "progress/_ext_set_objective" -> {
			JSONObject subject = find(user.getJSONArray("progress"), "subject_id", form.get("subject_id"));
			if (subject == null)
				return status(3, "No progress report for this subject");
			subject.put("objective", form.get("objective"));
			return status(1, "Your objective has been saved");
		}
		default -> {
			return null;
		}
		}
	}

	private static JSONObject status(int status, String message) throws Exception {
		return new JSONObject().put("status", status).put("message", message);
	}

	/** Status 2 with the items, or 6 and a message when there are none. */
	private static JSONObject list(JSONArray items, String name, String none) throws Exception {
		return items.length() > 0 ? status(2, "").put(name, items) : status(6, none);
	}

	private static JSONObject find(JSONArray array, String field, String value) throws Exception {
		for (int i = 0; i < array.length(); i++)
			if (array.getJSONObject(i).optString(field).equals(value))
				return array.getJSONObject(i);
		return null;
	}

	private static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String sha1(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(UTF_8)))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}
}
