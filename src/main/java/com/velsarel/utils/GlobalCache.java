/*
 * Process-wide key-value store held by an eagerly created singleton. Reads and writes lock the map
 * itself, and get returns null both for absent keys and for keys stored with null.
 */
package com.velsarel.utils;

import java.util.HashMap;
import java.util.Map;

public final class GlobalCache {

	private static GlobalCache instance = new GlobalCache();

	private Map store;

	private GlobalCache() {
		store = new HashMap();
	}

	public static GlobalCache getInstance() {
		return instance;
	}

	public Object get(String key) {
		Object obj = null;
		if (store != null) {
			synchronized (store) {
				if (store.containsKey(key))
					obj = store.get(key);
			}
		}
		return obj;
	}

	public Object put(String key, Object obj) {
		synchronized (store) {
			return store.put(key, obj);
		}
	}
}
