/*
 * Part of the replacement for the app's backend (StubServer): one stored record. Keys starting with "_" are
 * internal and never sent; out() is the record as the app sees it. Used by tests and the start command.
 */
package cn.tordedor.gopanda.stub;

import java.util.LinkedHashMap;
import java.util.Map;

class Rec extends LinkedHashMap<String, Object> {

	Rec p(String key, Object value) {
		put(key, value);
		return this;
	}

	String s(String key) {
		Object v = get(key);
		return v == null ? "" : String.valueOf(v);
	}

	int i(String key) {
		Object v = get(key);
		return v instanceof Number ? ((Number) v).intValue() : toInt(v == null ? null : v.toString());
	}

	double d(String key) {
		Object v = get(key);
		return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(s(key));
	}

	boolean b(String key) {
		return Boolean.TRUE.equals(get(key)) || "1".equals(get(key)) || "true".equals(get(key));
	}

	Rec out() {
		Rec r = new Rec();
		for (Map.Entry<String, Object> e : entrySet()) {
			if (!e.getKey().startsWith("_")) {
				r.put(e.getKey(), e.getValue());
			}
		}
		return r;
	}

	static int toInt(String s) {
		if (s == null) {
			return 0;
		}
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
