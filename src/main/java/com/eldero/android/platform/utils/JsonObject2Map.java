package com.eldero.android.platform.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonObject2Map {

	/**
	 * Each top-level name of the JSON object with its value as a string.
	 */
	public static Map<String, String> jsonObject2HashMap(JSONObject json) {
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// optString turns numbers, booleans, nested objects and arrays into their text form.
			map.put(key, json.optString(key));
		}
		return map;
	}
}
