/*
 * Stores the login (the phone as username, plus the token) and the last position under fixed keys
 * in the private "session" preferences file, and reads them back. Every accessor goes straight to
 * those preferences. The wrapper is built on the application context, so any Context may be passed
 * in. Values written with apply() can be read back at once from any other wrapper.
 */
package com.lorlaren;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user (phone and token) and the last located position, kept in SharedPreferences
 * so they survive a restart. Nothing is cached in a static field: each get() reads the
 * preferences of the context it is given.
 */
public class Session {

	private static final String PREFS = "session";

	private final SharedPreferences mPrefs;

	private Session(Context context) {
		mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * No instance is kept; separate wrappers share state only through the stored keys.
	 */
	public static Session get(Context context) {
		return new Session(context);
	}

	/**
	 * Saves the phone as the username together with the token the server returned.
	 */
	public void Login(String phone, String token) {
		// A second login overwrites both keys, so only one user is stored at a time.
		mPrefs.edit().putString("username", phone).putString("token", token).apply();
	}

	public void Logout() {
		// Only the two login keys are removed; the position, province and city stay stored.
		mPrefs.edit().remove("username").remove("token").apply();
	}

	public String getUsername() {
		return mPrefs.getString("username", "");
	}

	/**
	 * Empty when nobody is logged in.
	 */
	public String getToken() {
		return mPrefs.getString("token", "");
	}

	// x is the longitude and y the latitude, as in MainActivity's location callback.
	public double getLocation_x() {
		// Preferences have no double type, so the value is kept as its raw bit pattern in a long;
		// an unset key reads as 0 bits, which is 0.0.
		return Double.longBitsToDouble(mPrefs.getLong("location_x", 0));
	}

	public void setLocation_x(double x) {
		mPrefs.edit().putLong("location_x", Double.doubleToRawLongBits(x)).apply();
	}

	public double getLocation_y() {
		return Double.longBitsToDouble(mPrefs.getLong("location_y", 0));
	}

	public void setLocation_y(double y) {
		mPrefs.edit().putLong("location_y", Double.doubleToRawLongBits(y)).apply();
	}

	public void setProvince(String province) {
		mPrefs.edit().putString("province", province).apply();
	}

	public void setCity(String city) {
		mPrefs.edit().putString("city", city).apply();
	}
}
