/*
 * Static helpers that read and write typed values (String, int, long, float, boolean, string set)
 * in SharedPreferences, plus contains, remove, clear and getAll. Each short overload targets the
 * store from getDefaultSP and supplies a default value or write mode. It then delegates to the
 * full overload, which takes the store and an isCommit flag. The short puts and remove commit,
 * while the short clear applies. Every write opens a fresh editor for one change, so a sequence of
 * calls is not one atomic update.
 */
package com.torsavik.cxwblelight.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class PreferenceUtils {
	private static SharedPreferences sDefaultSharedPreferences;
	
	public static void put(String key, String value) {
		put(key, value, true, getDefaultSP());
	}

	public static void put(String key, String value, boolean isCommit,
                           SharedPreferences sp) {
		// True calls commit, which writes to disk on the calling thread before returning; its
		// success result is ignored. False calls apply, which updates memory at once and writes
		// later.
		if (isCommit) {
			sp.edit().putString(key, value).commit();
		} else {
			sp.edit().putString(key, value).apply();
		}
	}

	public static String getString(String key) {
		// A missing key yields the empty string, not null.
		return getString(key, "", getDefaultSP());
	}

	public static String getString(String key, String defValue, SharedPreferences sp) {
		return sp.getString(key, defValue);
	}
	
	public static void put(String key, int value) {
		put(key, value, true, getDefaultSP());
	}

	public static void put(String key, int value, boolean isCommit,
                           SharedPreferences sp) {
		if (isCommit) {
			sp.edit().putInt(key, value).commit();
		} else {
			sp.edit().putInt(key, value).apply();
		}
	}

	public static int getInt(String key) {
		// A missing key reads as 0, the same as a stored 0; contains tells the two apart.
		return getInt(key, 0, getDefaultSP());
	}

	public static int getInt(String key, int defValue, SharedPreferences sp) {
		return sp.getInt(key, defValue);
	}

	public static void put(String key, long value) {
		put(key, value, true, getDefaultSP());
	}

	public static void put(String key, long value, boolean isCommit,
                           SharedPreferences sp) {
		if (isCommit) {
			sp.edit().putLong(key, value).commit();
		} else {
			sp.edit().putLong(key, value).apply();
		}
	}

	public static long getLong(String key) {
		return getLong(key, 0L, getDefaultSP());
	}

	public static long getLong(String key, long defValue, SharedPreferences sp) {
		return sp.getLong(key, defValue);
	}

	public static void put(String key, float value) {
		put(key, value, true, getDefaultSP());
	}

	public static void put(String key, float value, boolean isCommit,
                           SharedPreferences sp) {
		if (isCommit) {
			sp.edit().putFloat(key, value).commit();
		} else {
			sp.edit().putFloat(key, value).apply();
		}
	}

	public static float getFloat(String key) {
		return getFloat(key, 0f, getDefaultSP());
	}

	public static float getFloat(String key, float defValue, SharedPreferences sp) {
		return sp.getFloat(key, defValue);
	}

	public static void put(String key, boolean value) {
		put(key, value, true, getDefaultSP());
	}

	public static void put(String key, boolean value, boolean isCommit,
                           SharedPreferences sp) {
		if (isCommit) {
			sp.edit().putBoolean(key, value).commit();
		} else {
			sp.edit().putBoolean(key, value).apply();
		}
	}

	public static boolean getBoolean(String key) {
		return getBoolean(key, false, getDefaultSP());
	}

	public static boolean getBoolean(String key, boolean defValue, SharedPreferences sp) {
		return sp.getBoolean(key, defValue);
	}

	public static void put(String key, Set<String> values) {
		put(key, values, true, getDefaultSP());
	}

	public static void put(String key, Set<String> values, boolean isCommit,
                           SharedPreferences sp) {
		if (isCommit) {
			sp.edit().putStringSet(key, values).commit();
		} else {
			sp.edit().putStringSet(key, values).apply();
		}
	}

	public static Set<String> getStringSet(String key) {
		// A missing key returns the immutable empty set from Collections, so callers must copy it
		// before adding.
		return getStringSet(key, Collections.<String>emptySet(), getDefaultSP());
	}

	public static Set<String> getStringSet(String key, Set<String> defValue, SharedPreferences sp) {
		return sp.getStringSet(key, defValue);
	}

	/**
	 * Returns every key of the given store mapped to its value in the type it was stored with.
	 */
	public static Map<String, ?> getAll(SharedPreferences sp) {
		return sp.getAll();
	}

	public static boolean contains(String key) {
		return contains(key, getDefaultSP());
	}

	public static boolean contains(String key, SharedPreferences sp) {
		return sp.contains(key);
	}

	public static void remove(String key) {
		remove(key, true, getDefaultSP());
	}

	public static void remove(String key, boolean isCommit, SharedPreferences sp) {
		if (isCommit) {
			sp.edit().remove(key).commit();
		} else {
			sp.edit().remove(key).apply();
		}
	}

	public static void clear() {
		// Unlike the other short writers, which commit, this clears with apply, so the data may
		// still be on disk when it returns.
		clear(false, getDefaultSP());
	}

	public static void clear(boolean isCommit, SharedPreferences sp) {
		if (isCommit) {
			sp.edit().clear().commit();
		} else {
			sp.edit().clear().apply();
		}
	}

	/**
	 * Whenever the cached field is null, this fetches the default shared preferences of the
	 * context from Utils.getContext() again on each call.
	 */
	private static SharedPreferences getDefaultSP() {
		return sDefaultSharedPreferences == null ? PreferenceManager.getDefaultSharedPreferences(Utils.getContext()) :
				sDefaultSharedPreferences;
	}
}
