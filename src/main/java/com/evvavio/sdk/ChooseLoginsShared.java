/*
 * Keeps login state in one private SharedPreferences file whose name is built by concatenating
 * three static parts. getInstance creates the singleton and binds the static preferences and
 * editor from YHSDK's context, so YHSDK must have a context before the first call. Every write
 * goes through the one shared editor and is committed synchronously. The login-result and
 * environment keys are fixed, and putReYunString/getReYunString handle any caller-chosen key in
 * the same file.
 */
package com.evvavio.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;

public class ChooseLoginsShared {
	private static SharedPreferences _mShPreferences;
	private static SharedPreferences.Editor _editor;
	private final String keyLoginResult = "fcfcfc";
	private final String keyEnvironment = "ffffff";
	private static ChooseLoginsShared instance = null;
	private static String sharedKeyPartOne = "e";
	private static String sharedKeyPartTwo = "f";
	private static String sharedKeyPartThree = "g";
	protected final static String SHAREDKEY_PREFERENCES = sharedKeyPartOne
			+ sharedKeyPartTwo + sharedKeyPartThree;

	protected final static int ENVIRMENT_IN_GAME = 65441;
	protected final static int ENVIRMENT_EXIT_GAME = 65457;
	protected final static int ENVIRMENT_ST_GAME = 65521;
	protected static int ENVIRMENT_TYPE_GAME = 65472;

	public ChooseLoginsShared() {
	}

	/**
	 * Only the first call runs initial(); later calls reuse the static preferences and editor
	 * bound then.
	 */
	public static ChooseLoginsShared getInstance() {
		if (instance == null) {
			instance = new ChooseLoginsShared();
			initial();
		}

		return instance;
	}

	@SuppressLint("NewApi")
	public static void initial() {
		ChooseLoginsShared._mShPreferences = YHSDK.getInstance().getContext()
				.getSharedPreferences(SHAREDKEY_PREFERENCES,
						Activity.MODE_PRIVATE);
		ChooseLoginsShared._editor = ChooseLoginsShared._mShPreferences
				.edit();
		// Applies an empty edit; the same editor object is kept for every later write.
		ChooseLoginsShared._editor.apply();
	}

	public void saveLoginResult(String value) {
		// Clears every key first, so a stored environment marker and any putReYunString entries are
		// lost. Call saveEnvironment after saveLoginResult, not before.
		ChooseLoginsShared._editor.clear();
		ChooseLoginsShared._editor.putString(keyLoginResult, value);
		ChooseLoginsShared._editor.commit();
	}

	public void saveEnvironment(String value) {
		ChooseLoginsShared._editor.putString(keyEnvironment, value);
		ChooseLoginsShared._editor.commit();
	}

	public void remove(String key) {
		ChooseLoginsShared._editor.remove(key);
		ChooseLoginsShared._editor.commit();
	}

	/**
	 * Removes every key, including the login result, environment and ReYun entries.
	 */
	public void clear() {
		ChooseLoginsShared._editor.clear();
		ChooseLoginsShared._editor.commit();
	}

	/**
	 * Missing keys read back as "NULL" here but as lowercase "null" in getReYunString, so
	 * comparisons must match the getter used.
	 */
	public String getLoginResult() {
		return ChooseLoginsShared._mShPreferences.getString(keyLoginResult, "NULL");
	}

	public String getEnvironment() {
		return ChooseLoginsShared._mShPreferences.getString(keyEnvironment, "NULL");
	}

	public void putReYunString(String key, String value) {
		ChooseLoginsShared._editor.putString(key, value);
		ChooseLoginsShared._editor.commit();
	}

	public String getReYunString(String key) {
		return ChooseLoginsShared._mShPreferences.getString(key, "null");
	}
}
