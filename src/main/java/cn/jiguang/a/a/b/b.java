/*
 * Collects device attributes into a map and reports them through p.a only when they differ from
 * the last saved copy or when cn.jiguang.a.b.a.a() returns true. The saved copy lives in the
 * private preference file z[13], and the static field b caches it in memory. c is the entry point:
 * it checks a gate, gathers current values with a(Context), loads b on first use, compares the two
 * with b(Map, Map) and sends. The same preference file also holds a registration id, written by
 * a(Context, String) and read by b(Context). Every key and file name comes from the table z built
 * in the static initializer.
 */
package cn.jiguang.a.a.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.jiguang.b.a_2;
import cn.jiguang.b.d.p;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class b {
	/**
	 * Holds the 16 strings built by the static initializer. They serve as the preference file
	 * name, preference and map keys, a DecimalFormat pattern and a log message, so reordering
	 * entries changes which name each use reads.
	 */
	final static String[] z;
	private static final String TAG = b.class
			.getSimpleName();
	/**
	 * Caches the saved device values in memory; c fills it from preferences when it finds it null,
	 * so later calls compare against this copy instead of rereading preferences.
	 */
	static Map<String, String> b = null;
	static {
		String[] table = new String[16];
		int index = 0;
		String current = "";
		// state starts at -1, so the first decoded string falls to the default branch and lands in
		// slot 0. Each case k from 0 to 13 then stores slot k+1 and advances, and case 14 stores
		// slot 15, assigns z and leaves the loop. As a result, z is set only once all 16 slots are
		// filled.
		int state = -1;
		label_0: while (true) {
			char[] chars = current.toCharArray();
			int len = chars.length;
			int pos = 0;
			// XOR every character with the repeating key 118, 112, 69, 85, 16
			do {
				char ch = chars[pos];
				int key;
				switch (pos % 5) {
				case 0:
					key = 118;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 85;
					break;
				default:
					key = 16;
					break;
				}
				chars[pos] = (char) (ch ^ key);
				pos++;
			} while (pos < len);
			String str = new String(chars).intern();
			switch (state) {
			case 0:
				table[index] = str;
				state = 1;
				index = 2;
				current = "";
				continue;
			case 1:
				table[index] = str;
				state = 2;
				index = 3;
				current = "";
				continue;
			case 2:
				table[index] = str;
				state = 3;
				index = 4;
				current = "";
				continue;
			case 3:
				table[index] = str;
				state = 4;
				index = 5;
				current = "";
				continue;
			case 4:
				table[index] = str;
				state = 5;
				index = 6;
				current = "";
				continue;
			case 5:
				table[index] = str;
				state = 6;
				index = 7;
				current = "";
				continue;
			case 6:
				table[index] = str;
				state = 7;
				index = 8;
				current = "";
				continue;
			case 7:
				table[index] = str;
				state = 8;
				index = 9;
				current = "";
				continue;
			case 8:
				table[index] = str;
				state = 9;
				index = 10;
				current = "";
				continue;
			case 9:
				table[index] = str;
				state = 10;
				index = 11;
				current = "";
				continue;
			case 10:
				table[index] = str;
				state = 11;
				index = 12;
				current = "";
				continue;
			case 11:
				table[index] = str;
				state = 12;
				index = 13;
				current = "";
				continue;
			case 12:
				table[index] = str;
				state = 13;
				index = 14;
				current = "";
				continue;
			case 13:
				table[index] = str;
				state = 14;
				index = 15;
				current = "";
				continue;
			case 14:
				table[index] = str;
				z = table;
				break label_0;
			default:
				table[index] = str;
				state = 0;
				index = 1;
				current = "";
			}
		}
	}

	/**
	 * Reads all values inside one try block, so if a read throws, the message is logged and every
	 * value not yet reached stays null. All nine values are still put afterwards, and any value
	 * for which cn.jiguang.e.h.a returns true is stored as an empty string.
	 */
	public static Map<String, String> a(Context context) {
		String imei = null;
		String androidId = null;
		String displayMetrics = null;
		String model = null;

		String resolution = null;
		String timeZone = null;
		String osVersion = null;
		String macAddress = null;
		String display = null;
		Map<String, String> deviceInfoMap = new HashMap<String, String>();
		try {
			macAddress = cn.jiguang.e.a.b();
			androidId = cn.jiguang.e.a.a(context);

			// z[15] is the DecimalFormat pattern applied to the number returned by
			// cn.jiguang.e.a.s.
			displayMetrics = new DecimalFormat(z[15])
					.format(cn.jiguang.e.a.s(context));
			osVersion = "" + Build.VERSION.RELEASE;
			model = Build.MODEL;
			display = context.getResources().getConfiguration().locale
					.toString();
			resolution = cn.jiguang.e.a.c(a_2.e_2, "");
			imei = cn.jiguang.e.a.f(a_2.e_2, "");
			// getRawOffset is in milliseconds and excludes daylight saving. Integer division by
			// 3,600,000 truncates toward zero, so UTC+5:30 (19,800,000 ms) gives "5" and UTC-3:30
			// gives "-3".
			long offset = TimeZone.getDefault().getRawOffset() / (60 * 60 * 1000);
			if (offset > 0) {
				timeZone = "" + offset;
			} else if (offset < 0) {
				timeZone = "" + offset;
			} else {
				timeZone = "" + offset;
			}
		} catch (Exception e) {
			cn.jiguang.c.d.i(TAG, e.getMessage());
		}
		deviceInfoMap.put(z[4], cn.jiguang.e.h.a(macAddress) ? "" : macAddress);
		deviceInfoMap.put(z[0], cn.jiguang.e.h.a(androidId) ? "" : androidId);
		deviceInfoMap.put(z[10], cn.jiguang.e.h.a(osVersion) ? "" : osVersion);
		deviceInfoMap.put(z[5], cn.jiguang.e.h.a(display) ? "" : display);
		deviceInfoMap.put(z[1], cn.jiguang.e.h.a(timeZone) ? "" : timeZone);
		deviceInfoMap.put(z[3], cn.jiguang.e.h.a(model) ? "" : model);
		deviceInfoMap.put(z[6], cn.jiguang.e.h.a(displayMetrics) ? ""
				: displayMetrics);
		deviceInfoMap.put(z[8], cn.jiguang.e.h.a(resolution) ? "" : resolution);
		deviceInfoMap.put(z[2], cn.jiguang.e.h.a(imei) ? "" : imei);
		return deviceInfoMap;
	}

	/**
	 * Stores the id under key z[14] in file z[13]. commit writes synchronously, and its result is
	 * ignored.
	 */
	public static void a(Context context,
			String registrationId) {
		SharedPreferences prefs = context.getSharedPreferences(
				z[13], Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(z[14], registrationId);
		editor.commit();
	}

	// Stores every entry of the map in the shared preferences.
	static void access$4000(Context context, Map map) {
		// Uses the same file z[13] that c reads the cached values from, with one putString per
		// entry and a single commit. A null or empty map writes nothing, and every value must be a
		// String or the cast throws.
		if (map != null) {
			Set keys = map.keySet();
			if (keys != null && keys.size() > 0) {
				SharedPreferences.Editor editor = context.getSharedPreferences(
						z[13], Context.MODE_PRIVATE).edit();
				for (String key : (Set<String>) keys) {
					editor.putString(key, (String) map.get(key));
				}
				editor.commit();
			}
		}
	}

	public static String b(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				z[13], Context.MODE_PRIVATE);
		// Returns null when no registration id has been stored yet.
		return prefs.getString(z[14], null);
	}

	/**
	 * Returns true when nothing has been saved (a null or empty map). Otherwise it returns true
	 * only when Map.equals fails, meaning a key was added or removed or a value changed; for
	 * example, the OS version changing from "9" to "10" yields true.
	 */
	static boolean b(Map<String, String> currentData,
			Map<String, String> sourceData) {
		if (sourceData == null || sourceData.isEmpty()) {
			return true;
		}

		return !currentData.equals(sourceData);
	}

	/**
	 * Logs z[11] and returns early unless cn.jiguang.b.a.a.t() is true. It then sends the current
	 * values when they differ from the cached copy or when cn.jiguang.a.b.a.a() returns true.
	 */
	public static void c(Context context) {
		cn.jiguang.c.d.c(TAG, z[11]);
		if (!cn.jiguang.b.a.a.t()) {
			return;
		}
		Map<String, String> currentData = a(context);
		if (currentData == null || currentData.isEmpty()) {
			return;
		}
		// On first use only, rebuilds the saved map from preferences with the same nine keys and
		// the same empty-string rule as a(Context), so that unchanged values compare equal.
		if (b == null) {
			Map<String, String> saveData = new HashMap<String, String>();
			SharedPreferences prefs = context.getSharedPreferences(z[13],
					Context.MODE_PRIVATE);
			String macAddress = prefs.getString(z[4], null);
			String androidId = prefs.getString(z[0], null);
			String display = prefs.getString(z[5], null);
			String osVersion = prefs.getString(z[10], null);
			String timeZone = prefs.getString(z[1], null);
			String model = prefs.getString(z[3], null);
			String displayMetrics = prefs.getString(z[6], null);
			String resolution = prefs.getString(z[8], null);
			String imei = prefs.getString(z[2], null);

			saveData.put(z[4], cn.jiguang.e.h.a(macAddress) ? "" : macAddress);
			saveData.put(z[0], cn.jiguang.e.h.a(androidId) ? "" : androidId);
			saveData.put(z[10], cn.jiguang.e.h.a(osVersion) ? "" : osVersion);
			saveData.put(z[5], cn.jiguang.e.h.a(display) ? "" : display);
			saveData.put(z[1], cn.jiguang.e.h.a(timeZone) ? "" : timeZone);
			saveData.put(z[3], cn.jiguang.e.h.a(model) ? "" : model);
			saveData.put(z[6], cn.jiguang.e.h.a(displayMetrics) ? "" : displayMetrics);
			saveData.put(z[8], cn.jiguang.e.h.a(resolution) ? "" : resolution);
			saveData.put(z[2], cn.jiguang.e.h.a(imei) ? "" : imei);
			b = saveData;
		}
		if (b(currentData, b) || cn.jiguang.a.b.a.a()) {
			try {
				// Wraps the current map in a JSON object with two extra fields, z[9] from
				// cn.jiguang.b.a.a.h() and z[7] set to z[12]. The object is sent as a one-element
				// array to p.a with a c built from the same map and context; a JSON error is
				// logged and nothing is sent.
				JSONObject data = new JSONObject(currentData);
				data.put(z[9], cn.jiguang.b.a.a.h());
				data.put(z[7], z[12]);
				JSONArray dataArray = new JSONArray().put(data);
				p.a(context, dataArray, new c(currentData,context));
			} catch (JSONException e) {
				cn.jiguang.c.d.i(TAG, e.getMessage());
			}
		}
	}
}
