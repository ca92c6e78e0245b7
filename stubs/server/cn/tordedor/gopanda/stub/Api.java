/*
 * Part of the replacement for the app's backend (StubServer), used by tests and the start command: the in-memory
 * store, seeded from stubs/server/seed.json, and one handler per POST path of the app's GoPandaService (method
 * name = path without ".action"/".do"). Every answer is computed from the stored records.
 */
package cn.tordedor.gopanda.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class Api {

	/** One request: its body and caller in, header status/message and body out. */
	static class Ctx {
		JsonObject body = new JsonObject();
		Rec user;
		String client = "";
		String mac = "";
		String imei = "";
		String setCookie;
		int status = 1;
		String message = "成功";
		final Rec out = new Rec();

		String s(String key) {
			JsonElement e = body.get(key);
			if (e == null || e.isJsonNull()) {
				return null;
			}
			return e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}

		String any(String... keys) {
			for (String k : keys) {
				String v = s(k);
				if (v != null && !v.isEmpty()) {
					return v;
				}
			}
			return null;
		}

		int i(String key) {
			return Rec.toInt(s(key));
		}

		boolean fail(String msg) {
			status = 0;
			message = msg;
			return false;
		}
	}

	static final BigDecimal ZERO = BigDecimal.ZERO;
	static final long DAY = 24L * 3600 * 1000;

	final String app;
	final Rec policy = new Rec();
	final List<Rec> users = new ArrayList<Rec>(), sessions = new ArrayList<Rec>(), sso = new ArrayList<Rec>();
	final Map<String, Rec> smsCodes = new HashMap<String, Rec>();
	final List<Rec> countries = new ArrayList<Rec>(), cities = new ArrayList<Rec>(), merchants = new ArrayList<Rec>();
	final List<String> categories = new ArrayList<String>(), cardOrgs = new ArrayList<String>();
	final List<Rec> acts = new ArrayList<Rec>(), products = new ArrayList<Rec>(), banners = new ArrayList<Rec>();
	final List<Rec> recommends = new ArrayList<Rec>(), favPics = new ArrayList<Rec>();
	final List<Rec> payChannels = new ArrayList<Rec>(), ssoChannels = new ArrayList<Rec>(), rebateCodes = new ArrayList<Rec>();
	final List<Rec> orders = new ArrayList<Rec>(), coupons = new ArrayList<Rec>(), flow = new ArrayList<Rec>();
	final List<Rec> footprints = new ArrayList<Rec>(), signIns = new ArrayList<Rec>(), addresses = new ArrayList<Rec>();
	final List<Rec> comments = new ArrayList<Rec>(), messages = new ArrayList<Rec>(), claims = new ArrayList<Rec>();
	final List<Rec> accessLogs = new ArrayList<Rec>(), operationLogs = new ArrayList<Rec>(), shareLogs = new ArrayList<Rec>();
	final List<Rec> feedback = new ArrayList<Rec>();
	final Set<String> favs = new HashSet<String>(), readMsgs = new HashSet<String>(), deletedMsgs = new HashSet<String>();
	final Map<String, Integer> searchCounts = new LinkedHashMap<String, Integer>();
	final Map<String, List<String>> searchHistory = new HashMap<String, List<String>>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final Random random = new Random();
	int seq = 100, orderSeq, couponSeq;

	Api(String base, JsonObject seed) {
		app = base + "/AppWebService";
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pointsPolicy").entrySet()) {
			JsonElement v = e.getValue();
			policy.p(e.getKey(), v.getAsJsonPrimitive().isBoolean() ? (Object) v.getAsBoolean() : v.getAsString());
		}
		for (String n : strings(seed.getAsJsonArray("countries"))) {
			countries.add(new Rec().p("cnName", n).p("imgUrl", img("country", "" + countries.size())));
		}
		for (JsonElement e : seed.getAsJsonArray("cities")) {
			JsonObject o = e.getAsJsonObject();
			cities.add(new Rec().p("city", str(o, "city")).p("cnName", str(o, "city")).p("hots", str(o, "hots"))
					.p("imgUrl", img("city", "" + cities.size())).p("nation", str(o, "nation"))
					.p("_lat", o.get("lat").getAsDouble()).p("_lng", o.get("lng").getAsDouble())
					.p("_areas", strings(o.getAsJsonArray("areas"))));
		}
		cardOrgs.addAll(strings(seed.getAsJsonArray("cardOrgs")));
		List<String> cardCycle = strings(seed.getAsJsonArray("cardOrgCycle")), levels = strings(seed.getAsJsonArray("levels"));
		JsonArray cats = seed.getAsJsonArray("categories");
		for (int ci = 0; ci < cities.size(); ci++) {
			Rec city = cities.get(ci);
			@SuppressWarnings("unchecked")
			List<String> areas = (List<String>) city.get("_areas");
			for (int i = 0; i < cats.size(); i++) {
				JsonObject cat = cats.get(i).getAsJsonObject();
				if (ci == 0) {
					categories.add(str(cat, "name"));
				}
				for (int k = 0; k < 3; k++) {
					int n = i * 3 + k;
					String id = String.valueOf(1001 + ci * 100 + n), area = areas.get(n % areas.size());
					JsonArray names = cat.getAsJsonArray("names").get(k).getAsJsonArray();
					double lat = city.d("_lat") + (n / 5) * 0.003, lng = city.d("_lng") + (n % 5) * 0.004;
					merchants.add(new Rec().p("merId", id).p("cnName", names.get(0).getAsString() + " " + area + "店")
							.p("oriName", names.get(1).getAsString()).p("classify", str(cat, "name")).p("logoUrl", img("logo", id))
							.p("level", levels.get(n % levels.size())).p("address", city.s("city") + area + (n + 1) + "号")
							.p("latitude", String.format(Locale.US, "%.6f", lat)).p("longitude", String.format(Locale.US, "%.6f", lng))
							.p("cardOrg", cardCycle.get(n % cardCycle.size())).p("phone", "400-800-" + id)
							.p("website", page("merchant", "merId=" + id)).p("businessHour", str(cat, "hours"))
							.p("description", names.get(0).getAsString() + "，位于" + city.s("city") + area + "。" + str(cat, "tags"))
							.p("merChannel", "").p("_city", city.s("city")).p("_area", area).p("_lat", lat).p("_lng", lng)
							.p("_tags", str(cat, "tags")).p("_pop", (n * 37 + ci * 11) % 100).p("_n", n));
					for (int j = 0; j < (k == 0 ? 2 : 1); j++) {
						addAct(id + (j + 1), id, cat.getAsJsonArray("offers").get(j).getAsString(), null);
					}
				}
			}
		}
		for (JsonElement e : seed.getAsJsonArray("activities")) {
			JsonObject o = e.getAsJsonObject();
			addAct(str(o, "actId"), str(o, "merId"), str(o, "actName"), str(o, "end"));
		}
		for (JsonElement e : seed.getAsJsonArray("products")) {
			JsonObject o = e.getAsJsonObject();
			Rec p = new Rec();
			for (Map.Entry<String, JsonElement> f : o.entrySet()) {
				JsonElement v = f.getValue();
				p.p(f.getKey(), v.getAsJsonPrimitive().isBoolean() ? (Object) v.getAsBoolean() : v.getAsString());
			}
			p.remove("stock");
			String id = p.s("prodId");
			products.add(p.p("pImgUrl", img("product", id)).p("prodLink", page("product", "prodId=" + id))
					.p("_stock", o.get("stock").getAsInt()));
		}
		for (JsonElement e : seed.getAsJsonArray("banners")) {
			JsonObject o = e.getAsJsonObject();
			int type = o.get("type").getAsInt();
			if (!o.has("pick")) {
				banners.add(ad("banner", type, null, str(o, "adName")).p("_position", str(o, "position")).p("_city", "")
						.p("_content", str(o, "content")));
				continue;
			}
			int pick = o.get("pick").getAsInt();
			for (Rec city : cities) {
				List<Rec> ms = where(merchants, "_city", city.s("city")), as = new ArrayList<Rec>(), ps = new ArrayList<Rec>();
				for (Rec m : ms) {
					as.addAll(actsOf(m));
					ps.addAll(where(products, "merId", m.s("merId")));
				}
				Rec b = type == 4 && !ps.isEmpty() ? ad("banner", 4, ps.get(pick % ps.size()).s("prodId"), null)
						: type == 3 && !as.isEmpty() ? ad("banner", 3, as.get(pick % as.size()).s("actId"), null)
						: ad("banner", 2, ms.get(pick % ms.size()).s("merId"), null);
				banners.add(b.p("_position", str(o, "position")).p("_city", city.s("city")));
			}
		}
		for (Rec m : merchants) {
			List<Rec> ps = where(products, "merId", m.s("merId")), as = actsOf(m);
			String name = m.s("cnName") + "：";
			Rec r = !ps.isEmpty() ? ad("rec", 4, ps.get(0).s("prodId"), name + ps.get(0).s("name"))
					: m.i("_n") % 3 == 1 && !as.isEmpty() ? ad("rec", 3, as.get(0).s("actId"), name + as.get(0).s("actName"))
					: ad("rec", 2, m.s("merId"), name + (as.isEmpty() ? m.s("classify") : as.get(0).s("actName")));
			recommends.add(r.p("_city", m.s("_city")));
		}
		for (Rec city : cities) {
			String cn = city.s("city");
			for (JsonElement e : seed.getAsJsonArray("favouredPics")) {
				JsonObject o = e.getAsJsonObject();
				int type = o.get("type").getAsInt(), favType = o.get("favType").getAsInt();
				String name = String.format(str(o, "name"), cn);
				List<Rec> ms = where(where(merchants, "_city", cn), "classify", o.has("classify") ? str(o, "classify") : null);
				Rec f = type == 2 ? ad("fav", 2, ms.get(0).s("merId"), name)
						: type == 3 ? ad("fav", 3, actsOf(ms.get(favType % ms.size())).get(0).s("actId"), name)
						: ad("fav", type, null, name);
				favPics.add(f.p("favType", favType).p("_city", cn).p("_content", name + "，精选优惠一览。"));
			}
		}
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("hotTags").entrySet()) {
			searchCounts.put(e.getKey(), e.getValue().getAsInt());
		}
		for (JsonElement e : seed.getAsJsonArray("paymentChannels")) {
			List<String> fields = strings(e.getAsJsonArray());
			payChannels.add(new Rec().p("paymentChannel", fields.get(0)).p("paymentName", fields.get(1)).p("openStatus", fields.get(2)));
		}
		for (JsonElement e : seed.getAsJsonArray("ssoChannels")) {
			List<String> fields = strings(e.getAsJsonArray());
			ssoChannels.add(new Rec().p("ssoChannel", fields.get(0)).p("ssoName", fields.get(1)).p("openStatus", fields.get(2)));
		}
		for (JsonElement e : seed.getAsJsonArray("rebateCodes")) {
			JsonObject o = e.getAsJsonObject();
			rebateCodes.add(new Rec().p("code", str(o, "code")).p("faceValue", str(o, "faceValue"))
					.p("_expires", str(o, "expires")).p("_usedBy", ""));
		}
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			String id = str(o, "usrId");
			users.add(new Rec().p("usrId", id).p("mobile", str(o, "mobile")).p("email", str(o, "email"))
					.p("_pwd", hash(str(o, "pwd"))).p("name", str(o, "name")).p("sex", str(o, "sex"))
					.p("concern", str(o, "concern")).p("icon", "").p("mobileState", str(o, "mobileState"))
					.p("memberLevel", str(o, "memberLevel")).p("cardNo", str(o, "cardNo")).p("bankCardNo", ""));
			if (o.get("points").getAsInt() > 0) {
				addFlow(id, o.get("points").getAsInt(), "开户赠送", time(-30 * DAY));
			}
			List<Rec> seoul = where(merchants, "_city", cities.get(0).s("city"));
			for (int j = o.has("checkins") ? o.get("checkins").getAsInt() : 0; j > 0; j--) {
				footprints.add(new Rec().p("_usrId", id).p("merId", seoul.get(j % seoul.size()).s("merId")).p("_day", day(-j)));
				addFlow(id, policy.i("footprintPoints"), "商户签到", time(-j * DAY));
			}
		}
		for (JsonElement e : seed.getAsJsonArray("sso")) {
			List<String> fields = strings(e.getAsJsonArray());
			sso.add(new Rec().p("ssoChannel", fields.get(0)).p("ssoAcc", fields.get(1)).p("usrId", fields.get(2)));
		}
		for (JsonElement e : seed.getAsJsonArray("favourites")) {
			favs.add(e.getAsJsonArray().get(0).getAsString() + "|" + e.getAsJsonArray().get(1).getAsString());
		}
		for (JsonElement e : seed.getAsJsonArray("claims")) {
			claims.add(new Rec().p("_usrId", e.getAsJsonArray().get(0).getAsString()).p("favId", e.getAsJsonArray().get(1).getAsString()));
		}
		for (JsonElement e : seed.getAsJsonArray("addresses")) {
			JsonObject o = e.getAsJsonObject();
			addresses.add(new Rec().p("addressId", "" + (++seq)).p("_usrId", str(o, "usrId")).p("recipients", str(o, "recipients"))
					.p("address", str(o, "address")).p("contactWay", str(o, "contactWay"))
					.p("_type", str(o, "addressType")).p("defaultAddress", str(o, "defaultAddress")));
		}
		JsonArray seedMessages = seed.getAsJsonArray("messages");
		for (int i = 0; i < seedMessages.size(); i++) {
			JsonObject o = seedMessages.get(i).getAsJsonObject();
			addMessage(str(o, "usrId"), str(o, "title"), str(o, "content"));
			messages.get(messages.size() - 1).p("datetime", time((i - seedMessages.size()) * DAY));
		}
		for (JsonElement e : seed.getAsJsonArray("orders")) {
			JsonObject o = e.getAsJsonObject();
			Rec p = product(str(o, "prodId"));
			Rec order = createOrder(user(str(o, "usrId")), p, Rec.toInt(str(o, "number")), str(o, "paymentMethod"), 0, null, "");
			if (o.get("paid").getAsBoolean()) {
				markPaid(order);
			}
		}
		JsonObject commentSeed = seed.getAsJsonObject("comments");
		List<String> texts = strings(commentSeed.getAsJsonArray("texts"));
		for (JsonElement e : commentSeed.getAsJsonArray("targets")) {
			JsonArray target = e.getAsJsonArray();
			int count = target.get(2).getAsInt();
			for (int j = 0; j < count; j++) {
				String id = "" + (++seq);
				List<Rec> imgs = new ArrayList<Rec>();
				if (j % 4 == 0) {
					imgs.add(new Rec().p("imgUrl", img("comment", id)));
				}
				comments.add(new Rec().p("_id", id).p("_type", target.get(0).getAsString()).p("_target", target.get(1).getAsString())
						.p("_usrId", users.get(j % users.size()).s("usrId")).p("datetime", time(-(count - j) * DAY))
						.p("comment", texts.get(j % texts.size())).p("level", "" + (5 - j % 3)).p("_imgs", imgs));
			}
		}
	}

	// ---------------------------------------------------------------- plumbing

	synchronized void handle(String action, Ctx c) throws Exception {
		String name = action.replace(".action", "").replace(".do", "");
		if (!name.startsWith("app") && !name.equals("thirdRegister")) {
			throw new NoSuchMethodException(name);
		}
		Method m = Api.class.getDeclaredMethod(name, Ctx.class);
		m.invoke(this, c);
	}

	/** Finds the caller: sid, then usrId; without either the caller is anonymous. */
	synchronized void identify(Ctx c, String cookie) {
		Map<String, String> kv = new HashMap<String, String>();
		for (String part : (cookie == null ? "" : cookie).split(";")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				kv.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
			}
		}
		c.mac = kv.containsKey("mac") ? kv.get("mac") : "";
		c.imei = kv.containsKey("imei") ? kv.get("imei") : "";
		Rec s = find(sessions, "sid", kv.get("sid"));
		c.user = s != null ? user(s.s("usrId")) : user(kv.get("usrId"));
		c.client = c.user != null ? c.user.s("usrId") : "device:" + c.mac + "|" + c.imei;
	}

	void openSession(Ctx c, Rec u) {
		String sid = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
		sessions.add(new Rec().p("sid", sid).p("usrId", u.s("usrId")).p("mac", c.mac).p("imei", c.imei).p("time", now()));
		c.setCookie = "usrId=" + u.s("usrId") + "; sid=" + sid + "; Path=/";
		c.user = u;
		for (String k : new String[] {"usrId", "name", "mobile", "email", "concern", "sex", "icon", "mobileState", "memberLevel"}) {
			c.out.p(k, u.s(k));
		}
	}

	boolean need(Ctx c, String... lists) {
		if (c.user != null) {
			return true;
		}
		for (String k : lists) {
			c.out.p(k, new ArrayList<Object>()).p("lastIndex", 0);
		}
		return c.fail("请先登录");
	}

	/** currentIndex/pageSize slice; lastIndex = the currentIndex received. */
	static void page(Ctx c, List<?> all, String key) {
		int size = c.i("pageSize") <= 0 ? 20 : c.i("pageSize"), from = Math.max(0, c.i("currentIndex"));
		List<Object> slice = new ArrayList<Object>();
		for (int i = from; i < all.size() && i < from + size; i++) {
			slice.add(all.get(i));
		}
		c.out.p(key, slice).p("lastIndex", from);
	}

	static boolean all(String v) {
		return v == null || v.trim().isEmpty() || v.equals("优惠类型") || v.startsWith("全部");
	}

	static boolean empty(String v) {
		return v == null || v.isEmpty();
	}

	static Rec find(List<Rec> list, String key, String value) {
		if (value != null) {
			for (Rec r : list) {
				if (value.equals(r.s(key))) {
					return r;
				}
			}
		}
		return null;
	}

	/** Records whose key equals value (value null = all). */
	static List<Rec> where(List<Rec> list, String key, String value) {
		List<Rec> hits = new ArrayList<Rec>();
		for (Rec r : list) {
			if (value == null || value.equals(r.s(key))) {
				hits.add(r);
			}
		}
		return hits;
	}

	static <T> List<T> reversed(List<T> list) {
		List<T> r = new ArrayList<T>(list);
		Collections.reverse(r);
		return r;
	}

	static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	static List<String> strings(JsonArray a) {
		List<String> l = new ArrayList<String>();
		for (JsonElement e : a) {
			l.add(e.getAsString());
		}
		return l;
	}

	static String hash(String pwd) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(pwd.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String now() {
		return time(0);
	}

	static String time(long offsetMs) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis() + offsetMs);
	}

	static String day(int offsetDays) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis() + offsetDays * DAY);
	}

	static String money(BigDecimal v) {
		return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	String img(String kind, String id) {
		return app + "/img/" + kind + "/" + id + ".png";
	}

	String page(String name, String query) {
		return app + "/page/" + name + "?" + query;
	}

	Rec user(String id) {
		return find(users, "usrId", id);
	}

	Rec merchant(String id) {
		return find(merchants, "merId", id);
	}

	Rec product(String id) {
		return find(products, "prodId", id);
	}

	Rec act(String id) {
		return find(acts, "actId", id);
	}

	Rec city(String name) {
		return find(cities, "city", name);
	}

	/** A merchant's running offers. */
	List<Rec> actsOf(Rec m) {
		List<Rec> l = new ArrayList<Rec>();
		for (Rec a : where(acts, "merId", m.s("merId"))) {
			if (a.s("_end").compareTo(day(0)) >= 0) {
				l.add(a);
			}
		}
		return l;
	}

	void addAct(String actId, String merId, String name, String end) {
		end = empty(end) ? "2099-12-31" : end;
		acts.add(new Rec().p("actId", actId).p("merId", merId).p("actName", name).p("content", name)
				.p("icon", img("act", actId)).p("targetUrl", page("activity", "actId=" + actId))
				.p("startTime", day(-10)).p("endTime", end).p("_end", end));
	}

	/** Banner / Recommend / CityDiscount record; related fields copied from the object it points at. */
	Rec ad(String kind, int type, String objId, String title) {
		String id = kind + (++seq);
		Rec a = new Rec().p("_id", id).p("type", type).p("objId", objId == null ? id : objId).p("url", img(kind, id))
				.p("merId", "").p("cnName", "").p("oriName", "").p("actName", "").p("goodsName", "").p("merChannel", "")
				.p("isFavor", "0");
		Rec m = null;
		if (type == 2) {
			m = merchant(objId);
			a.p("targetUrl", m.s("website"));
			title = title == null ? m.s("cnName") : title;
		} else if (type == 3) {
			Rec x = act(objId);
			a.p("actName", x.s("actName")).p("targetUrl", x.s("targetUrl"));
			m = merchant(x.s("merId"));
			title = title == null ? x.s("actName") : title;
		} else if (type == 4) {
			Rec x = product(objId);
			a.p("goodsName", x.s("name")).p("targetUrl", x.s("prodLink"));
			m = merchant(x.s("merId"));
			title = title == null ? x.s("name") : title;
		} else {
			a.p("targetUrl", page("notice", "id=" + id));
		}
		if (m != null) {
			a.p("merId", m.s("merId")).p("cnName", m.s("cnName")).p("oriName", m.s("oriName")).p("merChannel", m.s("merChannel"));
		}
		return a.p("adName", title).p("name", title);
	}

	Rec adOut(Rec a, Ctx c) {
		boolean favoured = c.user != null && (a.i("type") == 2 ? favs.contains(c.client + "|" + a.s("objId"))
				: a.i("type") == 3 && claimed(c.client, a.s("objId")));
		return a.out().p("isFavor", favoured ? "1" : "0");
	}

	boolean claimed(String usrId, String actId) {
		for (Rec r : where(claims, "_usrId", usrId)) {
			if (r.s("favId").equals(actId)) {
				return true;
			}
		}
		return false;
	}

	int balance(String usrId) {
		int sum = 0;
		for (Rec f : where(flow, "_usrId", usrId)) {
			sum += "0".equals(f.s("pointType")) ? f.i("points") : -f.i("points");
		}
		return sum;
	}

	/** Points flow row; positive = earned (pointType "0"), negative = spent ("1"). */
	void addFlow(String usrId, int points, String way, String when) {
		flow.add(new Rec().p("_usrId", usrId).p("points", "" + Math.abs(points)).p("way", way).p("datatime", when)
				.p("pointType", points >= 0 ? "0" : "1"));
	}

	void addMessage(String usrId, String title, String content) {
		String id = "" + (++seq);
		messages.add(new Rec().p("msgId", id).p("_usrId", usrId).p("title", title).p("content", content)
				.p("datetime", now()).p("url", page("message", "msgId=" + id)).p("icon", img("msg", id)));
	}

	Rec cityOut(Rec city) {
		int mers = 0, actCount = 0;
		for (Rec m : where(merchants, "_city", city.s("city"))) {
			mers++;
			actCount += actsOf(m).size();
		}
		return city.out().p("merCount", "" + mers).p("actCount", "" + actCount);
	}

	String level(Rec m) {
		List<Rec> cs = commentsOf("M", m.s("merId"));
		if (cs.isEmpty()) {
			return m.s("level");
		}
		double sum = 0;
		for (Rec r : cs) {
			sum += r.i("level");
		}
		return String.format(Locale.US, "%.1f", sum / cs.size());
	}

	List<Rec> commentsOf(String type, String target) {
		List<Rec> l = new ArrayList<Rec>();
		for (Rec r : where(comments, "_target", target)) {
			if (r.s("_type").equals(type)) {
				l.add(r);
			}
		}
		return l;
	}

	static int metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)));
	}

	static Double coord(String v) {
		try {
			return empty(v) ? null : Double.valueOf(v.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	Rec merchantOut(Rec m, Ctx c, Double lat, Double lng) {
		List<Rec> as = actsOf(m);
		return m.out().p("top1ActName", as.isEmpty() ? "" : as.get(0).s("actName"))
				.p("hasProd", where(products, "merId", m.s("merId")).isEmpty() ? "0" : "1")
				.p("range", lat == null || lng == null ? "" : "" + metres(lat, lng, m.d("_lat"), m.d("_lng")))
				.p("level", level(m)).p("commentNum", "" + commentsOf("M", m.s("merId")).size())
				.p("isFav", favs.contains(c.client + "|" + m.s("merId")) ? "1" : "0");
	}

	Rec productOut(Rec p) {
		return p.out().p("remainNum", "" + p.i("_stock"));
	}

	// ---------------------------------------------------------------- account

	String code(Ctx c) {
		return c.any("authCode", "code", "smsCode", "validateCode", "verifyCode");
	}

	boolean codeOk(String mobile, String code) {
		Rec r = smsCodes.get(mobile);
		return r != null && code != null && code.equals(r.s("code")) && System.currentTimeMillis() < ((Long) r.get("_exp"));
	}

	void appAuthcode(Ctx c) {
		String mobile = c.any("mobile", "account");
		if (empty(mobile)) {
			c.fail("请输入手机号");
			return;
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, new Rec().p("code", code).p("_exp", System.currentTimeMillis() + 5 * 60 * 1000L));
		System.out.println("[stub] SMS code for " + mobile + ": " + code);
		c.message = "验证码已发送：" + code;
	}

	void appValidateAuthCode(Ctx c) {
		if (!codeOk(c.any("mobile", "account"), code(c))) {
			c.fail("验证码错误");
		}
	}

	void register(Ctx c, String channel) {
		String mobile = c.any("mobile", "account"), pwd = c.any("pwd", "password", "newPwd");
		if (empty(mobile) || empty(pwd)) {
			c.fail("请输入手机号和密码");
		} else if (find(users, "mobile", mobile) != null) {
			c.fail("手机号已注册");
		} else if (!codeOk(mobile, code(c))) {
			c.fail("验证码错误");
		} else {
			smsCodes.remove(mobile);
			String id = "" + (10001 + users.size());
			while (user(id) != null) {
				id = "" + (Integer.parseInt(id) + 1);
			}
			Rec u = new Rec().p("usrId", id).p("mobile", mobile).p("email", "").p("_pwd", hash(pwd)).p("name", "")
					.p("sex", "0").p("concern", "").p("icon", "").p("mobileState", "3").p("memberLevel", "").p("cardNo", "")
					.p("bankCardNo", "");
			users.add(u);
			String acc = c.any("ssoAcc", "thirdId", "hnaAccount");
			String ch = c.any("ssoChannel") != null ? c.s("ssoChannel") : channel;
			if (acc != null && ch != null) {
				bind(ch, acc, id);
			}
			addFlow(id, policy.i("registerPoints"), "注册赠送", now());
			addMessage(id, "注册成功", "欢迎加入，已赠送" + policy.i("registerPoints") + "积分。");
			openSession(c, u);
			c.message = "注册成功";
		}
	}

	void appReg(Ctx c) {
		register(c, null);
	}

	void thirdRegister(Ctx c) {
		register(c, "HNA");
	}

	void appSsoRegBind(Ctx c) {
		register(c, null);
	}

	Rec byAccount(String account) {
		Rec u = find(users, "mobile", account);
		return u != null || empty(account) ? u : find(users, "email", account);
	}

	void appLogin(Ctx c) {
		Rec u = byAccount(c.any("account", "mobile"));
		if (u == null || !u.s("_pwd").equals(hash(String.valueOf(c.any("pwd", "password"))))) {
			c.fail("账号或密码错误");
			return;
		}
		openSession(c, u);
		c.message = "登录成功";
	}

	void appModifyPwd(Ctx c) {
		String mobile = c.any("mobile", "account"), pwd = c.any("newPwd", "pwd", "password");
		Rec u = find(users, "mobile", mobile);
		if (u == null) {
			c.fail("该手机号未注册");
		} else if (!codeOk(mobile, code(c))) {
			c.fail("验证码错误");
		} else if (empty(pwd)) {
			c.fail("请输入新密码");
		} else {
			smsCodes.remove(mobile);
			u.p("_pwd", hash(pwd));
			c.message = "密码重置成功";
		}
	}

	void appModifyPwd2(Ctx c) {
		if (!need(c)) {
			return;
		}
		if (!c.user.s("_pwd").equals(hash(String.valueOf(c.s("oldPwd"))))) {
			c.fail("原密码错误");
		} else if (empty(c.s("newPwd"))) {
			c.fail("请输入新密码");
		} else {
			c.user.p("_pwd", hash(c.s("newPwd")));
			c.message = "密码修改成功";
		}
	}

	void appActiveMobile(Ctx c) {
		String mobile = c.any("mobile", "account");
		Rec u = c.user != null ? c.user : find(users, "mobile", mobile);
		Rec other = find(users, "mobile", mobile);
		if (u == null) {
			c.fail("请先登录");
		} else if (other != null && other != u) {
			c.fail("手机号已被其他账号使用");
		} else if (!codeOk(mobile, code(c))) {
			c.fail("验证码错误");
		} else {
			smsCodes.remove(mobile);
			u.p("mobile", mobile).p("mobileState", "3");
			c.message = "手机号激活成功";
		}
	}

	void appUserBasicInfoUpload(Ctx c) {
		if (!need(c)) {
			return;
		}
		for (String k : new String[] {"sex", "name", "email", "concern", "bankCardNo"}) {
			if (c.s(k) != null) {
				c.user.p(k, c.s(k));
			}
		}
		c.message = "资料已保存";
	}

	void appImgUpload(Ctx c) {
		if (!need(c)) {
			return;
		}
		String icon = c.any("icon", "img", "imgStr", "image", "portrait");
		if (empty(icon)) {
			c.fail("请选择头像");
			return;
		}
		c.user.p("icon", icon);
		c.out.p("icon", icon).p("iconUrl", img("avatar", c.user.s("usrId")));
		c.message = "头像上传成功";
	}

	void appSsoQueryChannelStatus(Ctx c) {
		c.out.p("ssoManage", ssoChannels);
	}

	void bind(String channel, String acc, String usrId) {
		Rec old = null;
		for (Rec r : where(sso, "ssoChannel", channel)) {
			if (r.s("ssoAcc").equals(acc)) {
				old = r;
			}
		}
		sso.remove(old);
		sso.add(new Rec().p("ssoChannel", channel).p("ssoAcc", acc).p("usrId", usrId));
	}

	Rec bound(String channel, String acc) {
		for (Rec r : where(sso, "ssoChannel", empty(channel) ? "HNA" : channel)) {
			if (r.s("ssoAcc").equals(acc)) {
				return user(r.s("usrId"));
			}
		}
		return null;
	}

	void appSsoQueryBindingStatus(Ctx c) {
		c.out.p("bindStatus", bound(c.s("ssoChannel"), c.any("account", "ssoAcc")) != null);
	}

	void appSsoLogin(Ctx c) {
		Rec u = bound(c.s("ssoChannel"), c.any("account", "ssoAcc"));
		if (u == null) {
			c.fail("账号未绑定");
			return;
		}
		openSession(c, u);
		c.message = "登录成功";
	}

	void appSsoLoginBind(Ctx c) {
		Rec u = byAccount(c.any("account", "mobile"));
		if (u == null || !u.s("_pwd").equals(hash(String.valueOf(c.any("pwd", "password"))))) {
			c.fail("账号或密码错误");
		} else if (empty(c.s("ssoAcc"))) {
			c.fail("第三方账号为空");
		} else {
			bind(empty(c.s("ssoChannel")) ? "HNA" : c.s("ssoChannel"), c.s("ssoAcc"), u.s("usrId"));
			openSession(c, u);
			c.message = "绑定成功";
		}
	}

	void appQueryMemberCardInfo(Ctx c) {
		if (need(c)) {
			c.out.p("memberLevel", c.user.s("memberLevel")).p("cardNo", c.user.s("cardNo")).p("name", c.user.s("name"))
					.p("mobile", c.user.s("mobile")).p("points", "" + balance(c.client));
		}
	}

	// ---------------------------------------------------------------- cities, merchants, search

	void appCity(Ctx c) {
		List<Rec> l = new ArrayList<Rec>();
		for (Rec city : cities) {
			l.add(cityOut(city));
		}
		c.out.p("city", l);
	}

	void appQueryOpenConturyAndCity(Ctx c) {
		List<Rec> l = new ArrayList<Rec>();
		for (Rec n : countries) {
			List<Rec> cs = new ArrayList<Rec>();
			for (Rec city : where(cities, "nation", n.s("cnName"))) {
				cs.add(cityOut(city));
			}
			l.add(n.out().p("city", cs));
		}
		c.out.p("countries", l);
		appCity(c);
	}

	void appMerchantAreaAndType(Ctx c) {
		Rec city = city(c.s("cnName"));
		List<Rec> areas = new ArrayList<Rec>(), types = new ArrayList<Rec>(), favorable = new ArrayList<Rec>();
		if (city != null) {
			for (Object a : (List<?>) city.get("_areas")) {
				areas.add(new Rec().p("name", a));
			}
		}
		for (String t : categories) {
			types.add(new Rec().p("name", t));
		}
		for (String f : cardOrgs) {
			favorable.add(new Rec().p("name", f));
		}
		c.out.p("areaList", areas).p("typeList", types).p("favorableList", favorable);
	}

	void appMerInfoSearchIntegration(Ctx c) {
		boolean favOnly = "1".equals(c.s("useFavList"));
		if (favOnly && !need(c, "merchant")) {
			return;
		}
		String city = c.s("cityName"), area = c.s("area"), classify = c.s("classify"), card = c.s("cardOrg");
		String channel = c.s("merChannel"), kw = c.s("concern");
		final Double lat = coord(c.s("latitude")), lng = coord(c.s("longitude"));
		List<Rec> hits = new ArrayList<Rec>();
		for (Rec m : merchants) {
			String text = (m.s("cnName") + m.s("oriName") + m.s("classify") + m.s("_area") + m.s("_city") + m.s("_tags")).toLowerCase();
			if ((all(city) || city.equals(m.s("_city"))) && (all(area) || area.equals(m.s("_area")))
					&& (all(classify) || classify.equals(m.s("classify")))
					&& (all(card) || ("," + m.s("cardOrg") + ",").contains("," + card + ","))
					&& (all(channel) || channel.equals(m.s("merChannel"))) && (all(kw) || text.contains(kw.trim().toLowerCase()))
					&& (!favOnly || favs.contains(c.client + "|" + m.s("merId")))) {
				hits.add(m);
			}
		}
		int sort = c.i("sort") <= 0 ? 1 : c.i("sort");
		if (sort == 2 && lat != null && lng != null) {
			Collections.sort(hits, new Comparator<Rec>() {
				@Override
				public int compare(Rec a, Rec b) {
					return metres(lat, lng, a.d("_lat"), a.d("_lng")) - metres(lat, lng, b.d("_lat"), b.d("_lng"));
				}
			});
		} else if (sort == 3) {
			Collections.sort(hits, new Comparator<Rec>() {
				@Override
				public int compare(Rec a, Rec b) {
					return popularity(b) - popularity(a);
				}
			});
		}
		List<Rec> l = new ArrayList<Rec>();
		for (Rec m : hits) {
			l.add(merchantOut(m, c, lat, lng));
		}
		page(c, l, "merchant");
	}

	int popularity(Rec m) {
		int n = m.i("_pop") + commentsOf("M", m.s("merId")).size() * 3;
		for (String f : favs) {
			n += f.endsWith("|" + m.s("merId")) ? 5 : 0;
		}
		return n;
	}

	void appGetMerInfoById(Ctx c) {
		Rec m = merchant(c.s("merId"));
		if (m == null) {
			c.fail("商户不存在");
			return;
		}
		Rec o = merchantOut(m, c, coord(c.s("latitude")), coord(c.s("longitude")));
		List<Rec> imgs = new ArrayList<Rec>(), prods = new ArrayList<Rec>(), offers = new ArrayList<Rec>();
		for (int j = 1; j <= 3; j++) {
			imgs.add(new Rec().p("mImgUrl", img("mer", m.s("merId") + "-" + j)));
		}
		for (Rec p : where(products, "merId", m.s("merId"))) {
			prods.add(productOut(p));
		}
		for (Rec a : actsOf(m)) {
			offers.add(new Rec().p("favId", a.s("actId")).p("content", a.s("content")).p("icon", a.s("icon"))
					.p("targetUrl", a.s("targetUrl")).p("isFav", claimed(c.client, a.s("actId")) ? "1" : "0"));
		}
		c.out.putAll(o.p("merImg", imgs).p("proImg", prods).p("favoured", offers));
	}

	void appConcernList(Ctx c) {
		List<Map.Entry<String, Integer>> l = new ArrayList<Map.Entry<String, Integer>>(searchCounts.entrySet());
		Collections.sort(l, new Comparator<Map.Entry<String, Integer>>() {
			@Override
			public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
				return b.getValue() - a.getValue();
			}
		});
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.size() && i < 8; i++) {
			sb.append(i > 0 ? "," : "").append(l.get(i).getKey());
		}
		c.out.p("concern", sb.toString());
	}

	List<String> history(Ctx c) {
		List<String> h = searchHistory.get(c.client);
		if (h == null) {
			searchHistory.put(c.client, h = new ArrayList<String>());
		}
		return h;
	}

	void appUploadSearch(Ctx c) {
		String q = c.s("content");
		if (!empty(q) && !q.trim().isEmpty()) {
			q = q.trim();
			List<String> h = history(c);
			h.remove(q);
			h.add(0, q);
			searchCounts.put(q, (searchCounts.containsKey(q) ? searchCounts.get(q) : 0) + 1);
		}
	}

	void appGetSearchList(Ctx c) {
		page(c, history(c), "searchList");
	}

	void appDelSearchHistory(Ctx c) {
		history(c).clear();
		c.message = "已清空";
	}

	// ---------------------------------------------------------------- banners, recommendations, destinations

	void appBannerPic(Ctx c) {
		String pos = c.s("position"), city = c.s("cnName");
		List<Rec> hits = new ArrayList<Rec>();
		for (Rec b : where(banners, "_position", pos)) {
			if (!empty(city) && city.equals(b.s("_city"))) {
				hits.add(adOut(b, c));
			}
		}
		if (hits.isEmpty()) {
			for (Rec b : where(where(banners, "_position", pos), "_city", "")) {
				hits.add(adOut(b, c));
			}
		}
		c.out.p("banner", hits);
	}

	/** The pictures of the city asked for (all of them without a city), as the app reads them. */
	List<Rec> inCity(List<Rec> pics, Ctx c) {
		List<Rec> l = new ArrayList<Rec>();
		for (Rec r : pics) {
			if (empty(c.s("cnName")) || c.s("cnName").equals(r.s("_city"))) {
				l.add(adOut(r, c));
			}
		}
		return l;
	}

	void appRecommendPic(Ctx c) {
		page(c, inCity(recommends, c), "recommend");
	}

	void appMostFavouredPic(Ctx c) {
		page(c, inCity(favPics, c), "favoured");
	}

	void appMostOpenCountry(Ctx c) {
		List<Rec> l = new ArrayList<Rec>();
		for (Rec n : countries) {
			int mers = 0, actCount = 0;
			List<Rec> cs = new ArrayList<Rec>();
			for (Rec city : where(cities, "nation", n.s("cnName"))) {
				Rec o = cityOut(city);
				mers += o.i("merCount");
				actCount += o.i("actCount");
				cs.add(o);
			}
			l.add(n.out().p("merCount", "" + mers).p("actCount", "" + actCount).p("cityCount", "" + cs.size()).p("city", cs));
		}
		page(c, l, "countries");
	}

	void appMostFavouredCity(Ctx c) {
		List<Rec> l = new ArrayList<Rec>();
		for (Rec city : where(cities, "nation", empty(c.s("nation")) ? "韩国" : c.s("nation"))) {
			l.add(cityOut(city));
		}
		page(c, l, "city");
	}

	void appGetActivityInfoById(Ctx c) {
		Rec a = act(c.any("actId", "favId", "objId"));
		if (a == null) {
			c.fail("活动不存在");
			return;
		}
		Rec m = merchant(a.s("merId"));
		c.out.putAll(a.out().p("cnName", m == null ? "" : m.s("cnName")).p("isFav", claimed(c.client, a.s("actId")) ? "1" : "0"));
	}

	// ---------------------------------------------------------------- products, orders, payment

	void appGetProductInfoById(Ctx c) {
		Rec p = product(c.s("prodId"));
		if (p == null) {
			c.fail("商品不存在");
			return;
		}
		Rec m = merchant(p.s("merId"));
		c.out.putAll(productOut(p).p("merCnName", m == null ? "" : m.s("cnName"))
				.p("userPoints", c.user == null ? "0" : "" + balance(c.client)));
	}

	void appQueryThirdPartyPaymentStatus(Ctx c) {
		c.out.p("paymentManage", payChannels);
	}

	Rec channel(String code) {
		return find(payChannels, "paymentChannel", code);
	}

	/** Amount due = price x number - rebate face value - points / exchangeRate, never below zero. */
	BigDecimal due(Rec p, int number, int points, Rec code) {
		BigDecimal total = new BigDecimal(p.s("discountPrice")).multiply(new BigDecimal(number));
		BigDecimal face = code == null ? ZERO : new BigDecimal(code.s("faceValue"));
		BigDecimal byPoints = new BigDecimal(points).divide(new BigDecimal(policy.i("exchangeRate")), 2, BigDecimal.ROUND_HALF_UP);
		return total.subtract(face).subtract(byPoints).max(ZERO);
	}

	Rec createOrder(Rec u, Rec p, int number, String method, int points, Rec code, String addressId) {
		BigDecimal due = due(p, number, points, code);
		String id = day(0).replace("-", "") + String.format("%06d", ++orderSeq);
		Rec m = merchant(p.s("merId"));
		Rec o = new Rec().p("orderId", id).p("_usrId", u.s("usrId")).p("orderState", "未支付").p("prodName", p.s("name"))
				.p("prodId", p.s("prodId")).p("merId", p.s("merId")).p("cnName", m == null ? "" : m.s("cnName"))
				.p("totalAmount", money(due)).p("discountPrice", p.s("discountPrice")).p("number", "" + number)
				.p("goodsPic", p.s("pImgUrl")).p("createDate", now()).p("usedPoints", "" + points)
				.p("rebateCode", code == null ? "" : code.s("code")).p("faceValue", code == null ? "0" : code.s("faceValue"))
				.p("addressId", addressId == null ? "" : addressId).p("_method", method).p("_kind", "P");
		p.p("_stock", p.i("_stock") - number);
		if (points > 0) {
			addFlow(u.s("usrId"), -points, "订单抵扣", now());
		}
		if (code != null) {
			code.p("_usedBy", id);
		}
		orders.add(o);
		if (due.signum() == 0) {
			o.p("_method", "zeroCash_app").p("paymentMethod", points > 0 ? "积分在线支付" : "无需支付");
			markPaid(o);
		} else {
			o.p("paymentMethod", channel(method) == null ? method : channel(method).s("paymentName"));
		}
		return o;
	}

	/** Payment confirmed (pay notification or zero amount due): coupons for vouchers, points for points orders. */
	boolean markPaid(Rec o) {
		if (!"未支付".equals(o.s("orderState"))) {
			return false;
		}
		o.p("orderState", "已支付");
		if ("I".equals(o.s("_kind"))) {
			addFlow(o.s("_usrId"), o.i("_buy"), "购买积分", now());
			if (o.i("_bonus") > 0) {
				addFlow(o.s("_usrId"), o.i("_bonus"), "促销赠送", now());
			}
		} else if (!product(o.s("prodId")).b("isDelivery")) {
			for (int j = 0; j < o.i("number"); j++) {
				coupons.add(new Rec().p("_usrId", o.s("_usrId")).p("_orderId", o.s("orderId")).p("prodName", o.s("prodName"))
						.p("prodId", o.s("prodId")).p("merId", o.s("merId")).p("couponCode", String.format("8800%08d", ++couponSeq))
						.p("indateBegin", day(0)).p("indateEnd", day(90)).p("used", "未使用"));
			}
		}
		addMessage(o.s("_usrId"), "订单支付成功", "订单" + o.s("orderId") + "（" + o.s("prodName") + "）已支付。");
		return true;
	}

	synchronized boolean confirmPayment(String orderId) {
		Rec o = find(orders, "orderId", orderId);
		return o != null && markPaid(o);
	}

	void payBody(Ctx c, Rec o) {
		boolean zero = "zeroCash_app".equals(o.s("_method"));
		c.out.p("paymentMethod", o.s("_method")).p("orderId", o.s("orderId")).p("prodName", o.s("prodName"))
				.p("prodDesc", o.s("cnName") + " " + o.s("prodName") + " x" + o.s("number")).p("totalAmount", o.s("totalAmount"))
				.p("notifyUrl", app + "/payNotify.action?orderId=" + o.s("orderId")).p("prepayId", zero ? "" : "PREPAY" + o.s("orderId"))
				.p("orderState", o.s("orderState"));
		c.message = zero ? "下单成功，无需支付" : "下单成功，请完成支付";
	}

	void appPlaceOrder(Ctx c) {
		if (!need(c)) {
			return;
		}
		Rec p = product(c.s("prodId"));
		int number = c.i("number"), points = c.i("supportPoints"), bought = 0;
		if (p == null) {
			c.fail("商品不存在");
			return;
		}
		for (Rec o : where(where(orders, "_usrId", c.client), "prodId", p.s("prodId"))) {
			bought += "已取消".equals(o.s("orderState")) ? 0 : o.i("number");
		}
		Rec code = empty(c.s("rebateCode")) ? null : find(rebateCodes, "code", c.s("rebateCode").trim());
		Rec address = find(where(addresses, "_usrId", c.client), "addressId", c.s("addressId"));
		if (number <= 0) {
			c.fail("请选择购买数量");
		} else if (number > p.i("_stock")) {
			c.status = 9;
			c.message = "库存不足";
		} else if (p.i("limitNum") > 0 && bought + number > p.i("limitNum")) {
			c.fail("每人限购" + p.s("limitNum") + "件");
		} else if (points > 0 && !p.b("isSupportPoints")) {
			c.fail("该商品不支持积分抵扣");
		} else if (points < 0 || points > balance(c.client)) {
			c.fail("积分不足");
		} else if (points > p.i("supportPoints") * number) {
			c.fail("最多可使用" + p.i("supportPoints") * number + "积分");
		} else if (!empty(c.s("rebateCode")) && (!p.b("isSupportRebate") || !codeValid(code))) {
			c.fail("折扣码无效");
		} else if (p.b("isDelivery") && address == null) {
			c.fail("请填写收货地址");
		} else if (due(p, number, points, code).signum() > 0 && !open(c.s("paymentMethod"))) {
			c.fail("请选择支付方式");
		} else {
			payBody(c, createOrder(c.user, p, number, c.s("paymentMethod"), points, code, address == null ? "" : address.s("addressId")));
		}
	}

	boolean open(String method) {
		return channel(method) != null && "1".equals(channel(method).s("openStatus"));
	}

	boolean codeValid(Rec code) {
		return code != null && code.s("_usedBy").isEmpty() && code.s("_expires").compareTo(day(0)) >= 0;
	}

	Rec myOrder(Ctx c) {
		Rec o = find(where(orders, "_usrId", c.client), "orderId", c.s("orderId"));
		if (o == null) {
			c.fail("订单不存在");
		}
		return o;
	}

	void appContinuePayOrder(Ctx c) {
		Rec o;
		if (!need(c) || (o = myOrder(c)) == null) {
			return;
		}
		Rec p = product(o.s("prodId"));
		if (!"未支付".equals(o.s("orderState")) && !"待付现金".equals(o.s("orderState"))) {
			c.fail("该订单无需支付");
		} else if ("P".equals(o.s("_kind")) && (p == null || p.i("_stock") < 0)) {
			c.status = 9;
			c.message = "库存不足";
		} else {
			payBody(c, o);
		}
	}

	void appCancelOrder(Ctx c) {
		Rec o;
		if (!need(c) || (o = myOrder(c)) == null) {
			return;
		}
		if (!"未支付".equals(o.s("orderState")) && !"待付现金".equals(o.s("orderState"))) {
			c.fail("该订单不能取消");
			return;
		}
		o.p("orderState", "已取消");
		if ("P".equals(o.s("_kind"))) {
			Rec p = product(o.s("prodId"));
			p.p("_stock", p.i("_stock") + o.i("number"));
			if (o.i("usedPoints") > 0) {
				addFlow(c.client, o.i("usedPoints"), "取消订单退还", now());
			}
			Rec code = find(rebateCodes, "code", o.s("rebateCode"));
			if (code != null) {
				code.p("_usedBy", "");
			}
		}
		c.message = "取消订单成功";
	}

	void appOrderRefund(Ctx c) {
		Rec o;
		if (!need(c) || (o = myOrder(c)) == null) {
			return;
		}
		if (!"已支付".equals(o.s("orderState"))) {
			c.fail("该订单不能退款");
			return;
		}
		o.p("orderState", "退款中");
		for (Rec cp : where(coupons, "_orderId", o.s("orderId"))) {
			cp.p("used", "已作废");
		}
		c.message = "退款申请已提交";
	}

	void appGetMemberOrderList(Ctx c) {
		if (!need(c, "orders")) {
			return;
		}
		List<Rec> l = new ArrayList<Rec>();
		for (Rec o : reversed(where(orders, "_usrId", c.client))) {
			List<Rec> cs = new ArrayList<Rec>();
			for (Rec cp : where(coupons, "_orderId", o.s("orderId"))) {
				cs.add(new Rec().p("couponCode", cp.s("couponCode")).p("used", cp.s("used")));
			}
			l.add(o.out().p("coupon", cs));
		}
		page(c, l, "orders");
	}

	void appGainFaceValueByCode(Ctx c) {
		if (!need(c)) {
			return;
		}
		Rec code = find(rebateCodes, "code", c.s("rebateCode") == null ? null : c.s("rebateCode").trim());
		if (!codeValid(code)) {
			c.fail("折扣码无效");
			return;
		}
		c.out.p("faceValue", code.s("faceValue"));
	}

	// ---------------------------------------------------------------- points, rewards, e-coupons

	int unread(Ctx c) {
		int n = 0;
		for (Rec m : myMessages(c)) {
			n += readMsgs.contains(c.client + "|" + m.s("msgId")) ? 0 : 1;
		}
		return n;
	}

	void appMyRewards(Ctx c) {
		if (need(c)) {
			c.out.p("points", "" + balance(c.client)).p("memberLevel", c.user.s("memberLevel")).p("unreadCount", unread(c))
					.p("couponCount", "" + where(coupons, "_usrId", c.client).size()).p("name", c.user.s("name"));
		}
	}

	boolean signedToday(String usrId) {
		return find(where(signIns, "_usrId", usrId), "_day", day(0)) != null;
	}

	void appGetMemberIntegralFlow(Ctx c) {
		c.out.p("displayPointsButton", policy.s("displayPointsButton")).p("pointsButtonLink", page("points", "from=app"))
				.p("dailySignIn", policy.b("dailySignIn") && (c.user == null || !signedToday(c.client)))
				.p("buyPoints", policy.b("buyPoints")).p("salesPromotion", policy.b("salesPromotion")).p("totalPoints", "0");
		if (need(c, "integral")) {
			List<Rec> l = new ArrayList<Rec>();
			for (Rec f : reversed(where(flow, "_usrId", c.client))) {
				l.add(f.out());
			}
			c.out.p("totalPoints", "" + balance(c.client));
			page(c, l, "integral");
		}
	}

	void appQueryPointsPromotionParam(Ctx c) {
		c.out.p("exchangeRate", policy.s("exchangeRate")).p("usrPoints", c.user == null ? "0" : "" + balance(c.client))
				.p("discount", policy.s("discount")).p("pointsFeedback", policy.s("pointsFeedback"))
				.p("eachFullLimit", policy.s("eachFullLimit"));
	}

	void appIntegralTradingOrder(Ctx c) {
		if (!need(c)) {
			return;
		}
		int number = c.i("number"), each = policy.i("eachFullLimit");
		if (number <= 0 || number % 100 != 0) {
			c.fail("购买数量须为100的整数倍");
		} else if (number > policy.i("maxBuyPoints")) {
			c.status = 9;
			c.message = "库存不足";
		} else if (!open(c.s("paymentMethod"))) {
			c.fail("请选择支付方式");
		} else {
			BigDecimal price = new BigDecimal(number).multiply(new BigDecimal(policy.i("discount")))
					.divide(new BigDecimal(policy.i("exchangeRate") * 100), 2, BigDecimal.ROUND_HALF_UP);
			Rec o = new Rec().p("orderId", day(0).replace("-", "") + String.format("%06d", ++orderSeq)).p("_usrId", c.client)
					.p("orderState", "未支付").p("prodName", "购买积分" + number + "点").p("prodId", "").p("merId", "")
					.p("cnName", "积分商城").p("totalAmount", money(price)).p("discountPrice", money(price)).p("number", "1")
					.p("paymentMethod", channel(c.s("paymentMethod")).s("paymentName")).p("goodsPic", img("points", "" + number))
					.p("createDate", now()).p("_method", c.s("paymentMethod")).p("_kind", "I").p("_buy", number)
					.p("_bonus", each > 0 ? number / each * policy.i("pointsFeedback") : 0);
			orders.add(o);
			payBody(c, o);
		}
	}

	void appLeaveFootprint(Ctx c) {
		if (!need(c)) {
			return;
		}
		Rec m = merchant(c.s("merId"));
		List<Rec> today = where(where(footprints, "_usrId", c.client), "_day", day(0));
		if (m == null) {
			c.fail("商户不存在");
		} else if (find(today, "merId", m.s("merId")) != null) {
			c.fail("今天已在该商户签到");
		} else if (today.size() >= policy.i("footprintDailyLimit")) {
			c.status = 3;
			c.message = "签到已达" + policy.i("footprintDailyLimit") + "家";
		} else {
			footprints.add(new Rec().p("_usrId", c.client).p("merId", m.s("merId")).p("_day", day(0)));
			addFlow(c.client, policy.i("footprintPoints"), "商户签到", now());
			c.out.p("points", "" + balance(c.client)).p("gainPoints", "" + policy.i("footprintPoints"));
			c.message = "签到成功，获得" + policy.i("footprintPoints") + "积分";
		}
	}

	void appDailySignIn(Ctx c) {
		if (need(c)) {
			dailySignIn(c, c.client);
		}
	}

	/** Shared with the daily sign-in page. */
	synchronized void dailySignIn(Ctx c, String usrId) {
		if (signedToday(usrId)) {
			c.fail("今天已签到");
		} else {
			signIns.add(new Rec().p("_usrId", usrId).p("_day", day(0)));
			addFlow(usrId, policy.i("signInPoints"), "每日签到", now());
			c.message = "签到成功，获得" + policy.i("signInPoints") + "积分";
		}
		c.out.p("points", "" + balance(usrId)).p("gainPoints", "" + policy.i("signInPoints"));
	}

	void appGetMyEcoupon(Ctx c) {
		if (!need(c, "couponList")) {
			return;
		}
		List<Rec> l = new ArrayList<Rec>();
		for (Rec cp : reversed(where(coupons, "_usrId", c.client))) {
			l.add(cp.out().p("orderId", cp.s("_orderId")));
		}
		page(c, l, "couponList");
	}

	// ---------------------------------------------------------------- addresses

	static final String[] ADDRESS_TYPES = {"家", "公司", "其它"};

	List<Rec> myAddresses(Ctx c) {
		return where(addresses, "_usrId", c.client);
	}

	void appQueryDeliveryAddress(Ctx c) {
		if (!need(c, "addressList")) {
			return;
		}
		List<Rec> l = new ArrayList<Rec>();
		for (Rec a : myAddresses(c)) {
			int t = Math.max(1, Math.min(3, a.i("_type")));
			Rec o = a.out().p("addressType", ADDRESS_TYPES[t - 1]).p("addressTypeCode", "" + t);
			l.add("1".equals(a.s("defaultAddress")) ? 0 : l.size(), o);
		}
		c.out.p("addressList", l);
	}

	void fillAddress(Ctx c, Rec a) {
		a.p("recipients", c.s("recipients") == null ? a.s("recipients") : c.s("recipients"))
				.p("address", c.s("address") == null ? a.s("address") : c.s("address"))
				.p("contactWay", c.s("contactWay") == null ? a.s("contactWay") : c.s("contactWay"))
				.p("_type", c.s("addressType") == null ? a.s("_type") : c.s("addressType"));
		if ("1".equals(c.s("defaultAddress")) || myAddresses(c).size() == 1) {
			for (Rec other : myAddresses(c)) {
				other.p("defaultAddress", "0");
			}
			a.p("defaultAddress", "1");
		} else if ("0".equals(c.s("defaultAddress"))) {
			a.p("defaultAddress", "0");
		}
		keepDefault(c);
	}

	void keepDefault(Ctx c) {
		List<Rec> mine = myAddresses(c);
		if (!mine.isEmpty() && find(mine, "defaultAddress", "1") == null) {
			mine.get(0).p("defaultAddress", "1");
		}
	}

	void appAddDeliveryAddress(Ctx c) {
		if (!need(c)) {
			return;
		}
		if (empty(c.s("recipients")) || empty(c.s("address")) || empty(c.s("contactWay"))) {
			c.fail("请填写完整的收货信息");
			return;
		}
		Rec a = new Rec().p("addressId", "" + (++seq)).p("_usrId", c.client).p("defaultAddress", "0");
		addresses.add(a);
		fillAddress(c, a);
		c.out.p("addressId", a.s("addressId"));
		c.message = "地址已保存";
	}

	void appModifyDeliveryAddress(Ctx c) {
		if (!need(c)) {
			return;
		}
		Rec a = find(myAddresses(c), "addressId", c.s("addressId"));
		if (a == null) {
			c.fail("地址不存在");
			return;
		}
		fillAddress(c, a);
		c.message = "地址已修改";
	}

	void appDelDeliveryAddress(Ctx c) {
		if (!need(c)) {
			return;
		}
		Rec a = find(myAddresses(c), "addressId", c.s("addressId"));
		if (a == null) {
			c.fail("地址不存在");
			return;
		}
		addresses.remove(a);
		keepDefault(c);
		c.message = "地址已删除";
	}

	// ---------------------------------------------------------------- comments

	void appGetCommentList(Ctx c) {
		List<Rec> l = new ArrayList<Rec>();
		for (Rec r : reversed(commentsOf(empty(c.s("type")) ? "M" : c.s("type"), c.s("prodId")))) {
			Rec u = user(r.s("_usrId"));
			String mobile = u == null ? "" : u.s("mobile");
			l.add(r.out().p("phone", mobile.length() >= 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile)
					.p("name", u == null ? "" : u.s("name")).p("iconUrl", img("avatar", r.s("_usrId"))).p("imgList", r.get("_imgs")));
		}
		page(c, l, "commentList");
	}

	void appComment(Ctx c) {
		if (!need(c)) {
			return;
		}
		String type = empty(c.s("type")) ? "M" : c.s("type"), target = c.s("prodId");
		if (("P".equals(type) ? product(target) : merchant(target)) == null) {
			c.fail("评论对象不存在");
			return;
		}
		if (empty(c.s("comment")) || c.s("comment").trim().isEmpty()) {
			c.fail("请输入评论内容");
			return;
		}
		String id = "" + (++seq);
		List<Rec> imgs = new ArrayList<Rec>();
		JsonElement list = c.body.get("imgList");
		if (list != null && list.isJsonArray()) {
			for (JsonElement e : list.getAsJsonArray()) {
				String b64 = null;
				if (e.isJsonPrimitive()) {
					b64 = e.getAsString();
				} else if (e.isJsonObject()) {
					for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
						if (b64 == null && f.getValue().isJsonPrimitive()) {
							b64 = f.getValue().getAsString();
						}
					}
				}
				try {
					byte[] bytes = java.util.Base64.getMimeDecoder().decode(b64);
					if (bytes.length == 0) {
						continue;
					}
					String key = id + "-" + imgs.size();
					uploads.put(key, bytes);
					imgs.add(new Rec().p("imgUrl", app + "/img/up/" + key));
				} catch (RuntimeException ex) {
					// not Base64: skipped
				}
			}
		}
		comments.add(new Rec().p("_id", id).p("_type", type).p("_target", target).p("_usrId", c.client).p("datetime", now())
				.p("comment", c.s("comment")).p("level", "" + Math.max(0, Math.min(5, c.i("level")))).p("_imgs", imgs));
		c.message = "评论成功";
	}

	// ---------------------------------------------------------------- messages, feedback

	List<Rec> myMessages(Ctx c) {
		List<Rec> l = new ArrayList<Rec>();
		for (Rec m : reversed(messages)) {
			if ((m.s("_usrId").isEmpty() || m.s("_usrId").equals(c.client)) && !deletedMsgs.contains(c.client + "|" + m.s("msgId"))) {
				l.add(m);
			}
		}
		return l;
	}

	void appGetMsgList(Ctx c) {
		List<Rec> l = new ArrayList<Rec>();
		for (Rec m : myMessages(c)) {
			l.add(m.out().p("isRead", readMsgs.contains(c.client + "|" + m.s("msgId")) ? "1" : "0"));
		}
		page(c, l, "msgList");
		c.out.p("unreadCount", unread(c));
	}

	Rec myMessage(Ctx c) {
		for (Rec m : myMessages(c)) {
			if (m.s("msgId").equals(c.s("msgId"))) {
				return m;
			}
		}
		c.fail("消息不存在");
		return null;
	}

	void appHasReadMessage(Ctx c) {
		if (need(c) && myMessage(c) != null) {
			readMsgs.add(c.client + "|" + c.s("msgId"));
			c.out.p("unreadCount", unread(c));
		}
	}

	void appDelMsg(Ctx c) {
		if (need(c) && myMessage(c) != null) {
			deletedMsgs.add(c.client + "|" + c.s("msgId"));
			c.out.p("unreadCount", unread(c));
			c.message = "删除成功";
		}
	}

	void appSuggestionFeedback(Ctx c) {
		if (empty(c.s("content")) || c.s("content").trim().isEmpty()) {
			c.fail("请输入反馈内容");
			return;
		}
		feedback.add(log(c));
		c.message = "感谢您的反馈";
	}

	// ---------------------------------------------------------------- favourites

	void appFavoritesMer(Ctx c) {
		if (!need(c)) {
			return;
		}
		if (merchant(c.s("merId")) == null) {
			c.fail("商户不存在");
			return;
		}
		favs.add(c.client + "|" + c.s("merId"));
		c.message = "收藏成功";
	}

	void appCancelFavoritesMer(Ctx c) {
		if (need(c)) {
			favs.remove(c.client + "|" + c.s("merId"));
			c.message = "取消收藏成功";
		}
	}

	void appFavoritesFavoured(Ctx c) {
		if (!need(c)) {
			return;
		}
		Rec a = act(c.any("favId", "actId"));
		if (a == null) {
			c.fail("活动不存在");
		} else if (a.s("_end").compareTo(day(0)) < 0) {
			c.fail("活动已结束");
		} else if (claimed(c.client, a.s("actId"))) {
			c.fail("已领取过");
		} else {
			claims.add(new Rec().p("_usrId", c.client).p("favId", a.s("actId")));
			c.message = "领取成功";
		}
	}

	void appGetFavouredList(Ctx c) {
		if (!need(c, "favList")) {
			return;
		}
		List<Rec> l = new ArrayList<Rec>();
		for (Rec r : reversed(where(claims, "_usrId", c.client))) {
			Rec a = act(r.s("favId"));
			Rec m = merchant(a.s("merId"));
			l.add(new Rec().p("favId", a.s("actId")).p("name", a.s("actName")).p("startTime", a.s("startTime"))
					.p("endTime", a.s("endTime")).p("imgUrl", a.s("icon")).p("targetUrl", a.s("targetUrl"))
					.p("merChannel", m == null ? "" : m.s("merChannel")).p("merId", a.s("merId"))
					.p("cnName", m == null ? "" : m.s("cnName")));
		}
		page(c, l, "favList");
	}

	void appDelFavoured(Ctx c) {
		if (!need(c)) {
			return;
		}
		for (Rec r : where(claims, "_usrId", c.client)) {
			if (r.s("favId").equals(c.s("favId"))) {
				claims.remove(r);
				c.message = "删除成功";
				return;
			}
		}
		c.fail("未领取该优惠");
	}

	// ---------------------------------------------------------------- logs

	Rec log(Ctx c) {
		Rec r = new Rec().p("time", now()).p("usrId", c.user == null ? "" : c.client).p("mac", c.mac).p("imei", c.imei);
		for (Map.Entry<String, JsonElement> e : c.body.entrySet()) {
			r.p(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
		}
		return r;
	}

	void appAccessLog(Ctx c) {
		accessLogs.add(log(c));
	}

	void appOperationLog(Ctx c) {
		operationLogs.add(log(c));
	}

	void appShareLog(Ctx c) {
		shareLogs.add(log(c));
	}
}
