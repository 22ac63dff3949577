/*
 * Singleton that stores string and boolean settings in private SharedPreferences, whose file name
 * comes from SB. The preferences are looked up again on every call, so a changed file name applies
 * to the next call.
 */
package com.sb.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sb.framework.SB;

/**
 * 键值配置，存放在 SB.setSharedPreferenceFileName 指定的 SharedPreferences 里。
 */
public class SBConfig {

	private static final SBConfig instance = new SBConfig();

	private SBConfig() {
	}

	public static SBConfig getInstance() {
		return instance;
	}

	private SharedPreferences sp() {
		return SB.getContext().getSharedPreferences(SB.getSharedPreferenceFileName(), Context.MODE_PRIVATE);
	}

	public void put(String key, String value) {
		// apply() writes to disk in the background; a get right after still returns the new value
		// from memory.
		sp().edit().putString(key, value).apply();
	}

	public void put(String key, boolean value) {
		sp().edit().putBoolean(key, value).apply();
	}

	public String get(String key, String defValue) {
		return sp().getString(key, defValue);
	}

	public boolean get(String key, boolean defValue) {
		return sp().getBoolean(key, defValue);
	}
}
