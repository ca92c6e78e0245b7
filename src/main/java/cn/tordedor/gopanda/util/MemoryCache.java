/*
 * One process-wide map reached through getInstance; an entry stays until removed or overwritten,
 * and get on a missing key returns null.
 */
package cn.tordedor.gopanda.util;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory objects handed from one screen to another.
 */
public class MemoryCache {
	private static MemoryCache instance = new MemoryCache();
	private Map<String, Object> map = new HashMap<String, Object>();

	public static MemoryCache getInstance() {
		return instance;
	}

	public Object get(String key) {
		return map.get(key);
	}

	public void put(String key, Object value) {
		map.put(key, value);
	}

	public void remove(String key) {
		map.remove(key);
	}
}
