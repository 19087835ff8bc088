// Stand-in for the app's own backend, which can't be had here: a small working HTTP server (the JDK's
// HTTP server and org.json) that keeps its state in memory and serves the catalogue in products.csv.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the app's API under /test_24x7/API/: sign-up with an OTP (printed on the console in place
 * of the SMS, and shared messages likewise in place of the push), login sessions by device id, update details, invitations, friend requests (a request
 * both ways makes two friends), shared messages, referrals, synced rows, wallet balances, and
 * product search and categories as XML. Numbers are matched on their last ten digits.
 */
public class Backend implements HttpHandler {
	static final String API = "/test_24x7/API/";

	static class User {
		String password;
		boolean verified;
		final JSONObject details = new JSONObject();
		final Set<String> invited = new HashSet<String>();
		final Set<String> asked = new HashSet<String>();
		final List<String> messages = new ArrayList<String>();
		final List<JSONObject> referrals = new ArrayList<JSONObject>();
		final Map<String, JSONArray> synced = new HashMap<String, JSONArray>();
	}

	final HttpServer server;
	public final String baseUrl;
	public int appVersion = 1;
	public String deadline = "";
	public final Map<String, Integer> wallets = new HashMap<String, Integer>();
	final Map<String, User> users = new HashMap<String, User>();
	final Map<String, String> otps = new HashMap<String, String>();
	final Map<String, String> sessions = new HashMap<String, String>();
	final List<String[]> products = new ArrayList<String[]>();
	final Random random = new Random();

	public Backend(int port, String catalogue) throws IOException {
		for (String line : Files.readAllLines(Paths.get(catalogue), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && !line.trim().isEmpty())
				products.add(line.split(","));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	static String key(String phone) {
		String digits = phone == null ? "" : phone.replaceAll("\\D", "");
		return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String answer;
		String type = "application/json";
		try {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			JSONObject in = body.isEmpty() ? new JSONObject() : new JSONObject(body);
			String op = path.startsWith(API) ? path.substring(API.length()) : path;
			if (op.startsWith("products/xs/search/") || op.startsWith("appapi/productCategory/")) {
				type = "text/xml";
				answer = xml(op);
			} else {
				synchronized (this) {
					answer = api(op, in).toString();
				}
			}
		} catch (JSONException e) {
			answer = "{\"status\":false,\"message\":\"bad request\"}";
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static JSONObject answer(boolean status, String message) throws JSONException {
		return new JSONObject().put("status", status).put("message", message);
	}

	/** The user of mobile_no when the password matches, else null. */
	User login(JSONObject in) {
		User user = users.get(key(in.optString("mobile_no")));
		return user != null && user.password.equals(in.optString("password")) ? user : null;
	}

	JSONObject api(String op, JSONObject in) throws JSONException {
		String mobile = key(in.optString("mobile_no"));
		String phone = key(in.optString("phone"));
		User user = users.get(mobile);
		switch (op) {
		case "otp/x":
			if (mobile.length() != 10)
				return answer(false, "invalid number");
			if (user != null && user.verified)
				return answer(false, "already registered");
			user = new User();
			user.password = in.optString("password");
			user.details.put("username", in.optString("username"));
			users.put(mobile, user);
			String otp = String.format("%04d", random.nextInt(10000));
			otps.put(mobile, otp);
			System.out.println("OTP for " + mobile + ": " + otp);
			return answer(true, "OTP sent");
		case "otp/validate":
			if (user == null || !in.optString("otp").equals(otps.get(mobile)))
				return answer(false, "invalid");
			otps.remove(mobile);
			user.verified = true;
			sessions.put(in.optString("device_id"), mobile);
			return answer(true, "verified");
		case "otp/details":
		case "otp/address":
			if (login(in) == null)
				return answer(false, "not registered");
			for (java.util.Iterator<String> names = in.keys(); names.hasNext();) {
				String name = names.next();
				if (!name.equals("password"))
					user.details.put(name, in.get(name));
			}
			return answer(true, "saved");
		case "appapi/user_login":
			if (user == null || !user.verified)
				return answer(false, "Number not registered");
			if (!user.password.equals(in.optString("password")))
				return answer(false, "Wrong password");
			sessions.put(in.optString("device_id"), mobile);
			return answer(true, "logged in");
		case "appapi/getstatus":
			return answer(sessions.containsKey(in.optString("device_id")), "");
		case "appapi/user_logout":
			sessions.remove(in.optString("device_id"));
			return answer(true, "logged out");
		case "appapi/appdetails5":
			JSONObject details = new JSONObject().put("appversion_no", appVersion).put("server_1", baseUrl)
					.put("server_2", baseUrl).put("server_3", baseUrl).put("update_deadline", deadline);
			return answer(true, "").put("data", new JSONArray().put(details));
		case "invite_api/send_invitation":
		case "invite_api/send_friend_request":
			if (login(in) == null || phone.isEmpty())
				return answer(false, "not allowed");
			(op.endsWith("invitation") ? user.invited : user.asked).add(phone);
			return answer(true, "sent");
		case "invite_api/get_contacts":
			if (login(in) == null)
				return answer(false, "not allowed");
			JSONArray data = new JSONArray();
			String contacts = in.optString("contacts").replaceAll("^\\{|\\}$", "");
			for (String entry : contacts.isEmpty() ? new String[0] : contacts.split(", ")) {
				String number = entry.substring(entry.lastIndexOf('=') + 1);
				String k = key(number);
				User other = users.get(k);
				data.put(new JSONObject().put("phone", number)
						.put("app_installed", other != null && other.verified ? 1 : 0)
						.put("invite", user.invited.contains(k) ? 1 : 0)
						.put("friend_request", user.asked.contains(k) ? 1 : 0)
						.put("approved", friends(mobile, k) ? 1 : 0));
			}
			return answer(true, "").put("data", data);
		case "wallet_amount/get_data":
			if (login(in) == null)
				return answer(false, "not allowed");
			Integer balance = wallets.get(mobile);
			return answer(true, String.valueOf(balance == null ? 0 : balance));
		case "send_msg/send":
			if (user == null)
				return answer(false, "unknown number");
			for (Map.Entry<String, User> other : users.entrySet())
				if (friends(mobile, other.getKey())) {
					other.getValue().messages.add(in.optString("message"));
					System.out.println("Message for " + other.getKey() + ": " + in.optString("message"));
				}
			return answer(true, "shared");
		case "appapi/add_alarm_referal":
			if (!friends(mobile, phone))
				return answer(false, "not a friend");
			users.get(phone).referrals.add(in);
			return answer(true, "sent");
		case "sync/sync_table":
			if (login(in) == null)
				return answer(false, "not allowed");
			JSONArray rows = user.synced.get(in.optString("table_name"));
			if (rows == null)
				user.synced.put(in.optString("table_name"), rows = new JSONArray());
			JSONArray posted = in.optJSONArray("data");
			for (int i = 0; posted != null && i < posted.length(); i++)
				rows.put(posted.get(i));
			System.out.println("Synced " + in.optString("table_name") + " for " + mobile + ": " + posted);
			return answer(true, "synced");
		default:
			return answer(false, "unknown request " + op);
		}
	}

	boolean friends(String a, String b) {
		User ua = users.get(a), ub = users.get(b);
		return ua != null && ub != null && ua.asked.contains(b) && ub.asked.contains(a);
	}

	String xml(String op) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><xml>");
		if (op.startsWith("products/")) {
			String term = op.substring("products/xs/search/".length()).replaceAll("/format/xml/?$", "").toLowerCase();
			for (String[] p : products)
				if (p[0].toLowerCase().contains(term))
					xml.append("<item><product_name>").append(escape(p[0])).append("</product_name><brand_name>")
							.append(escape(p[1])).append("</brand_name><category_name>").append(escape(p[2]))
							.append("</category_name><uom>").append(escape(p[3])).append("</uom></item>");
		} else {
			Set<String> categories = new LinkedHashSet<String>();
			for (String[] p : products)
				categories.add(p[2]);
			for (String c : categories)
				xml.append("<datum><name>").append(escape(c)).append("</name><category_name>").append(escape(c))
						.append("</category_name></datum>");
		}
		return xml.append("</xml>").toString();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Arguments: port=N (8080), version=N (1), deadline=yyyy-MM-dd (none), wallet.MOBILE=AMOUNT.
	 */
	public static void main(String[] args) throws IOException {
		Map<String, String> options = new HashMap<String, String>();
		for (String arg : args)
			options.put(arg.substring(0, Math.max(arg.indexOf('='), 0)), arg.substring(arg.indexOf('=') + 1));
		Backend backend = new Backend(Integer.parseInt(options.getOrDefault("port", "8080")), "stubs/backend/products.csv");
		backend.appVersion = Integer.parseInt(options.getOrDefault("version", "1"));
		backend.deadline = options.getOrDefault("deadline", "");
		for (Map.Entry<String, String> o : options.entrySet())
			if (o.getKey().startsWith("wallet."))
				backend.wallets.put(key(o.getKey().substring(7)), Integer.parseInt(o.getValue()));
		System.out.println("Backend stand-in serving " + backend.baseUrl);
	}
}
