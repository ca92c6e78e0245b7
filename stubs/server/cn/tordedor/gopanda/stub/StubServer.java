/*
 * Replacement for the app's backend, used by tests and the start command; not part of the app.
 * A small NanoHTTPD server holding everything in memory, seeded from stubs/server/seed.json (or the file named
 * by -Dgopanda.stub.seed). Point the app's endpoint at getBaseUrl() + "/AppWebService" and its geocoding
 * endpoint at getBaseUrl().
 *   POST /AppWebService/<path>            every @POST path of GoPandaService; JSON {"header":{..},"body":{..}} in,
 *                                         {"header":{"status":int,"message":str},"body":{..}} out (handlers: Api)
 *   GET  /maps/api/geocode/json?latlng=   the nearest seed city as locality, then its country
 *   GET  /AppWebService/img/...           generated one-colour PNGs; uploaded images under img/up/, avatars img/avatar/
 *   GET  /AppWebService/page/...          HTML pages for every URL handed out (merchant, activity, product, notice,
 *                                         message, points, signin, terms)
 *   GET|POST /AppWebService/payNotify.action?orderId=   payment confirmation: the only way a cash order gets paid
 * The session goes out in one header spelled exactly "Set-Cookie": usrId=<id>; sid=<token>; Path=/
 */
package cn.tordedor.gopanda.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import fi.iki.elonen.NanoHTTPD.Response;

import static fi.iki.elonen.NanoHTTPD.MIME_HTML;
import static fi.iki.elonen.NanoHTTPD.MIME_PLAINTEXT;
import static fi.iki.elonen.NanoHTTPD.newFixedLengthResponse;

public class StubServer {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Map<String, byte[]> PNGS = new ConcurrentHashMap<String, byte[]>();

	private final NanoHTTPD http;
	private volatile Api api;
	private String baseUrl;
	private boolean signWarned;

	private StubServer(int port) {
		http = new NanoHTTPD("127.0.0.1", port) {
			@Override
			public Response serve(IHTTPSession session) {
				return StubServer.this.serve(session);
			}
		};
	}

	/** Starts a server on port (0 = a free port), seeded and ready. */
	public static StubServer start(int port) {
		try {
			JsonObject seed = loadSeed();
			StubServer s = new StubServer(port);
			s.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
			s.baseUrl = "http://127.0.0.1:" + s.getPort();
			s.api = new Api(s.baseUrl, seed);
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("stub server did not start", e);
		}
	}

	public int getPort() {
		return http.getListeningPort();
	}

	/** "http://127.0.0.1:<port>": the geocoding endpoint; the app's endpoint is this + "/AppWebService". */
	public String getBaseUrl() {
		return baseUrl;
	}

	public void stop() {
		http.stop();
	}

	/** The last SMS code sent to mobile (also printed and put in the answer's message), or null. */
	public String smsCode(String mobile) {
		synchronized (api) {
			Rec r = api.smsCodes.get(mobile);
			return r == null ? null : r.s("code");
		}
	}

	/** Marks an unpaid order paid, as the payment notification does; false if unknown or not unpaid. */
	public boolean confirmPayment(String orderId) {
		return api.confirmPayment(orderId);
	}

	/** A copy of one stored list of Api by field name, e.g. "orders", "accessLogs", "operationLogs", "shareLogs". */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> records(String name) {
		synchronized (api) {
			try {
				List<Map<String, Object>> copy = new ArrayList<Map<String, Object>>();
				for (Object o : (List<?>) Api.class.getDeclaredField(name).get(api)) {
					copy.add(new LinkedHashMap<String, Object>((Map<String, Object>) o));
				}
				return copy;
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(name, e);
			}
		}
	}

	public static void main(String[] args) throws InterruptedException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stub backend running: endpoint " + s.getBaseUrl() + "/AppWebService , geocoding " + s.getBaseUrl());
		Thread.currentThread().join();
	}

	static JsonObject loadSeed() throws IOException {
		for (String path : new String[] {System.getProperty("gopanda.stub.seed"), "stubs/server/seed.json", "seed.json"}) {
			if (path != null && new File(path).isFile()) {
				return parse(new FileInputStream(path));
			}
		}
		InputStream in = StubServer.class.getResourceAsStream("seed.json");
		in = in != null ? in : StubServer.class.getResourceAsStream("/seed.json");
		if (in == null) {
			throw new FileNotFoundException("seed.json (run from the project root or set -Dgopanda.stub.seed=<path>)");
		}
		return parse(in);
	}

	private static JsonObject parse(InputStream in) throws IOException {
		try {
			return new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
		} finally {
			in.close();
		}
	}

	// ---------------------------------------------------------------- routing

	private Response serve(IHTTPSession s) {
		Api a = api;
		String uri = s.getUri();
		if (a == null) {
			return newFixedLengthResponse(Response.Status.SERVICE_UNAVAILABLE, MIME_PLAINTEXT, "starting");
		}
		try {
			if (uri.equals("/maps/api/geocode/json")) {
				return json(geocode(a, s.getParms().get("latlng")));
			} else if (uri.startsWith("/AppWebService/img/")) {
				return image(a, uri.substring("/AppWebService/img/".length()));
			} else if (uri.startsWith("/AppWebService/page/")) {
				synchronized (a) {
					return page(a, uri.substring("/AppWebService/page/".length()), s.getParms());
				}
			} else if (uri.equals("/AppWebService/payNotify.action")) {
				return payNotify(a, s);
			} else if (uri.startsWith("/AppWebService/") && s.getMethod() == Method.POST) {
				return call(a, s, uri.substring("/AppWebService/".length()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
		}
		return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_HTML, doc("404", "<p>" + esc(uri) + "</p>"));
	}

	private Response call(Api a, IHTTPSession s, String action) throws Exception {
		JsonObject envelope = body(s);
		Api.Ctx c = new Api.Ctx();
		if (envelope.has("body") && envelope.get("body").isJsonObject()) {
			c.body = envelope.getAsJsonObject("body");
		}
		checkSign(envelope, action);
		a.identify(c, s.getHeaders().get("cookie"));
		try {
			a.handle(action, c);
		} catch (NoSuchMethodException e) {
			return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no such path: " + action);
		} catch (InvocationTargetException e) {
			throw (Exception) e.getCause();
		}
		Map<String, Object> header = new LinkedHashMap<String, Object>();
		header.put("status", c.status);
		header.put("message", c.message);
		Response r = json(new Rec().p("header", header).p("body", c.out));
		if (c.setCookie != null) {
			r.addHeader("Set-Cookie", c.setCookie);
		}
		return r;
	}

	private static JsonObject body(IHTTPSession s) throws IOException {
		String len = s.getHeaders().get("content-length");
		byte[] buf = new byte[len == null ? 0 : Integer.parseInt(len.trim())];
		new DataInputStream(s.getInputStream()).readFully(buf);
		try {
			JsonElement e = new JsonParser().parse(new String(buf, "UTF-8"));
			return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			return new JsonObject();
		}
	}

	private static Response json(Object o) {
		return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", GSON.toJson(o));
	}

	/** sign = md5(ORG_NO + APP_KEY + action + submitTime), also accepted with submitTime + 1 s; logged once, never enforced. */
	private void checkSign(JsonObject envelope, String action) {
		if (signWarned || !envelope.has("header") || !envelope.get("header").isJsonObject()) {
			return;
		}
		JsonObject header = envelope.getAsJsonObject("header");
		String submitTime = header.has("submitTime") ? header.get("submitTime").getAsString() : "", sign = header.has("sign") ? header.get("sign").getAsString() : "";
		String next = submitTime;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
			next = format.format(format.parse(submitTime).getTime() + 1000);
		} catch (Exception ignored) {
			// unparsable time: only the literal value is tried
		}
		String base = "YOUR_ORG_NO" + "YOUR_APP_KEY" + action;
		if (!sign.equalsIgnoreCase(md5(base + submitTime)) && !sign.equalsIgnoreCase(md5(base + next))) {
			signWarned = true;
			System.out.println("[stub] request sign does not match (" + action + "); logged once, not enforced");
		}
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Response payNotify(Api a, IHTTPSession s) throws IOException {
		String id = s.getParms().get("orderId");
		if (id == null && s.getMethod() == Method.POST) {
			JsonObject o = body(s);
			JsonObject b = o.has("body") && o.get("body").isJsonObject() ? o.getAsJsonObject("body") : o;
			id = b.has("orderId") ? b.get("orderId").getAsString() : null;
		}
		boolean ok = a.confirmPayment(id);
		Map<String, Object> header = new LinkedHashMap<String, Object>();
		header.put("status", ok ? 1 : 0);
		header.put("message", ok ? "支付成功" : "订单不存在或不是未支付状态");
		return json(new Rec().p("header", header).p("body", new Rec().p("orderId", id == null ? "" : id)));
	}

	// ---------------------------------------------------------------- geocoding

	private static Map<String, Object> geocode(Api a, String latlng) {
		// Only the latlng parameter is read. The Google Geocoding API needs an API key and honours
		// options such as language and result_type, and it lists several results, from street
		// address up to country. This stub ignores every other parameter and needs no key. It
		// answers with at most one result: a locality built from the seed city nearest by
		// Api.metres, with that city's nation as the country component.
		Rec out = new Rec();
		List<Object> results = new ArrayList<Object>();
		String[] parts = latlng == null ? new String[0] : latlng.split(",");
		Double lat = parts.length == 2 ? Api.coord(parts[0]) : null, lng = parts.length == 2 ? Api.coord(parts[1]) : null;
		if (lat != null && lng != null) {
			Rec best = null;
			for (Rec c : a.cities) {
				if (best == null || Api.metres(lat, lng, c.d("_lat"), c.d("_lng")) < Api.metres(lat, lng, best.d("_lat"), best.d("_lng"))) {
					best = c;
				}
			}
			List<Object> components = new ArrayList<Object>();
			components.add(new Rec().p("long_name", best.s("city")).p("short_name", best.s("city"))
					.p("types", Arrays.asList("locality", "political")));
			components.add(new Rec().p("long_name", best.s("nation")).p("short_name", best.s("nation"))
					.p("types", Arrays.asList("country", "political")));
			results.add(new Rec().p("address_components", components).p("formatted_address", best.s("nation") + best.s("city"))
					.p("types", Arrays.asList("locality", "political")));
		}
		return out.p("results", results).p("status", lat == null || lng == null ? "INVALID_REQUEST" : "OK");
	}

	// ---------------------------------------------------------------- images

	private static Response image(Api a, String path) throws IOException {
		byte[] bytes = null;
		synchronized (a) {
			if (path.startsWith("up/")) {
				bytes = a.uploads.get(path.substring(3));
				if (bytes == null) {
					return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no image");
				}
			} else if (path.startsWith("avatar/")) {
				Rec u = a.user(path.substring(7).replace(".png", ""));
				try {
					bytes = u == null || u.s("icon").isEmpty() ? null : java.util.Base64.getMimeDecoder().decode(u.s("icon"));
				} catch (IllegalArgumentException e) {
					bytes = null;
				}
			}
		}
		if (bytes == null) {
			bytes = png(path);
		}
		String mime = bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 ? "image/jpeg"
				: bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' ? "image/gif"
				: bytes.length > 3 && bytes[0] == 'R' && bytes[1] == 'I' ? "image/webp" : "image/png";
		return newFixedLengthResponse(Response.Status.OK, mime, new ByteArrayInputStream(bytes), bytes.length);
	}

	/** A 160x120 PNG in one colour picked from the path. */
	private static byte[] png(String key) throws IOException {
		byte[] bytes = PNGS.get(key);
		if (bytes == null) {
			BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((key.hashCode() & 0x7fffffff) % 360 / 360f, 0.45f, 0.9f);
			for (int y = 0; y < 120; y++) {
				for (int x = 0; x < 160; x++) {
					img.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			PNGS.put(key, bytes = out.toByteArray());
		}
		return bytes;
	}

	// ---------------------------------------------------------------- HTML pages

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String doc(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
	}

	private static String p(String label, String value) {
		return "<p>" + esc(label) + (label.isEmpty() ? "" : "：") + esc(value) + "</p>";
	}

	private static String link(String url, String text) {
		return "<li><a href=\"" + esc(url) + "\">" + esc(text) + "</a></li>";
	}

	private static Response html(String title, String body) {
		return newFixedLengthResponse(Response.Status.OK, "text/html; charset=UTF-8", doc(title, body));
	}

	private static Response page(Api a, String name, Map<String, String> q) {
		Rec u = a.user(q.get("usrId"));
		if (name.equals("merchant") && a.merchant(q.get("merId")) != null) {
			Rec m = a.merchant(q.get("merId"));
			StringBuilder b = new StringBuilder(p("", m.s("oriName")) + p("分类", m.s("classify")) + p("地址", m.s("address"))
					+ p("营业时间", m.s("businessHour")) + p("电话", m.s("phone")) + p("支持卡组织", m.s("cardOrg"))
					+ p("评分", a.level(m)) + p("", m.s("description")) + "<h2>优惠</h2><ul>");
			for (Rec x : a.actsOf(m)) {
				b.append(link(x.s("targetUrl"), x.s("actName")));
			}
			b.append("</ul><h2>商品</h2><ul>");
			for (Rec x : Api.where(a.products, "merId", m.s("merId"))) {
				b.append(link(x.s("prodLink"), x.s("name") + " ￥" + x.s("discountPrice")));
			}
			return html(m.s("cnName"), b + "</ul>");
		} else if (name.equals("activity") && a.act(q.get("actId")) != null) {
			Rec x = a.act(q.get("actId")), m = a.merchant(x.s("merId"));
			return html(x.s("actName"), p("商户", m == null ? "" : m.s("cnName")) + p("活动时间", x.s("startTime") + " 至 " + x.s("endTime"))
					+ p("", x.s("content")) + (u == null ? "" : p("状态", a.claimed(u.s("usrId"), x.s("actId")) ? "已领取" : "未领取")));
		} else if (name.equals("product") && a.product(q.get("prodId")) != null) {
			Rec x = a.product(q.get("prodId")), m = a.merchant(x.s("merId"));
			return html(x.s("name"), p("商户", m == null ? "" : m.s("cnName")) + p("原价", "￥" + x.s("originalPrice"))
					+ p("现价", "￥" + x.s("discountPrice")) + p("剩余", "" + x.i("_stock")) + p("限购", x.s("limitNum"))
					+ p("配送", x.b("isDelivery") ? "快递到家" : "电子提货券") + (x.s("isTimeLimit").equals("1") ? p("", "限时抢购") : ""));
		} else if (name.equals("notice")) {
			for (List<Rec> l : Arrays.asList(a.banners, a.recommends, a.favPics)) {
				Rec x = Api.find(l, "_id", q.get("id"));
				if (x != null) {
					return html(x.s("adName"), p("", x.s("_content").isEmpty() ? x.s("adName") : x.s("_content")));
				}
			}
		} else if (name.equals("message") && Api.find(a.messages, "msgId", q.get("msgId")) != null) {
			Rec x = Api.find(a.messages, "msgId", q.get("msgId"));
			return html(x.s("title"), p("", x.s("datetime")) + p("", x.s("content")));
		} else if (name.equals("points")) {
			StringBuilder b = new StringBuilder();
			if (u != null) {
				b.append(p("当前积分", "" + a.balance(u.s("usrId")))).append("<ul>");
				List<Rec> rows = Api.reversed(Api.where(a.flow, "_usrId", u.s("usrId")));
				for (Rec f : rows.subList(0, Math.min(10, rows.size()))) {
					b.append("<li>").append(esc(f.s("datatime") + " " + f.s("way") + " " + (f.s("pointType").equals("0") ? "+" : "-")
							+ f.s("points"))).append("</li>");
				}
				b.append("</ul>");
			}
			Rec pol = a.policy;
			return html("积分规则", b + p("兑换比例", pol.s("exchangeRate") + "积分抵1元") + p("商户签到", "每家每天" + pol.s("footprintPoints")
					+ "积分，每天最多" + pol.s("footprintDailyLimit") + "家") + p("每日签到", pol.s("signInPoints") + "积分")
					+ p("购买积分", "按" + pol.s("discount") + "%价格购买，每满" + pol.s("eachFullLimit") + "积分赠送" + pol.s("pointsFeedback")));
		} else if (name.equals("signin")) {
			if (u == null) {
				return html("每日签到", p("", "请先登录"));
			}
			String msg = "";
			if ("1".equals(q.get("do"))) {
				Api.Ctx c = new Api.Ctx();
				a.dailySignIn(c, u.s("usrId"));
				msg = p("", c.message);
			}
			return html("每日签到", msg + p("当前积分", "" + a.balance(u.s("usrId")))
					+ (a.signedToday(u.s("usrId")) ? p("", "今天已签到") : "<ul>" + link("signin?do=1&usrId=" + u.s("usrId"), "立即签到") + "</ul>"));
		} else if (name.equals("terms")) {
			return html("用户协议", p("", "本服务为出境购物优惠信息服务。注册即表示您同意遵守本协议及相关规则。")
					+ p("", "积分、电子券及折扣码仅限本人使用，不得转让。"));
		}
		return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/html; charset=UTF-8", doc("内容不存在", p("", name)));
	}
}
