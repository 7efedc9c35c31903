/*
 * String checks and conversion of JSON object text into collections. Both converters parse a JSON
 * object and turn every top-level key and value into strings, one into a map, the other into
 * SimpleStr2 pairs.
 */
package cn.brilelix.demolition.util;

import android.text.TextUtils;

import cn.brilelix.demolition.data.model.household.SimpleStr2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StringUtil {

	/**
	 * Treats null, an empty string and the literal text "null" as missing; isNotEmpty applies the
	 * same test.
	 */
	public static boolean isNotNull(String value) {
		return !TextUtils.isEmpty(value) && !"null".equals(value);
	}

	/**
	 * 判断str是不是=="null" 和 ""
	 *
	 * @param str
	 * @return
	 */
	public static boolean isNotEmpty(String str) {
		if (TextUtils.isEmpty(str) || str.equals("null")) {
			return false;
		}
		return true;
	}

	/**
	 * 字符串转换为map(json)
	 */
	public static Map<String, String> strToMap(String string) {
		Map<String, String> map = new HashMap<String, String>();

		try {
			JSONObject object = new JSONObject(string);
			Iterator keys = object.keys();
			String key = null;
			String value = null;
			while (keys.hasNext()) {
				key = keys.next().toString();
				// Nested objects and arrays become their JSON text, and a JSON null becomes the
				// string "null".
				value = object.get(key).toString();
				map.put(key, value);
			}
		} catch (Exception e) {
			// Text that is not a JSON object is reported here, and an empty map is returned.
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 字符串转换为list<simpleStr2>(json)
	 */
	public static List<SimpleStr2> strToList(String string) {
		List<SimpleStr2> list = new ArrayList<SimpleStr2>();

		try {
			JSONObject object = new JSONObject(string);
			Iterator keys = object.keys();
			String key = null;
			String value = null;
			while (keys.hasNext()) {
				key = keys.next().toString();
				value = object.get(key).toString();
				SimpleStr2 str2 = new SimpleStr2();
				str2.setStr1(key);
				str2.setStr2(value);
				list.add(str2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
