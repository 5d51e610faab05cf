/*
 * Keeps an ordered, capped list of search strings under one SharedPreferences key. save reads the
 * stored JSON array through getHistoryList, edits it in memory and writes it back. clear removes
 * the key, so the next read falls back to "[]" and gives an empty list.
 */
package com.lorlaren.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The search history, most recent first, without duplicates and at most MAX entries, kept in
 * SharedPreferences as a JSON array.
 */
public class HistoryUtil {

	private static final int MAX = 10;

	private final SharedPreferences mPrefs;

	public HistoryUtil(Context context) {
		// The application context is used, so the helper keeps no reference to the screen that
		// created it.
		mPrefs = context.getApplicationContext().getSharedPreferences("search_history", Context.MODE_PRIVATE);
	}

	/**
	 * A new list on every call, so the caller may change it freely.
	 */
	public ArrayList<String> getHistoryList() {
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(mPrefs.getString("history", "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			// unreadable history counts as none
		}
		return list;
	}

	/**
	 * Puts the text first; an earlier equal entry is removed and the oldest ones beyond MAX are
	 * dropped. Blank text is not saved.
	 */
	public void save(String text) {
		if (text == null || text.trim().length() == 0) {
			return;
		}
		ArrayList<String> list = getHistoryList();
		// Removes the first equal entry. Saved lists never hold duplicates, so one removal is
		// enough.
		list.remove(text);
		list.add(0, text);
		// Ten entries plus a new text make eleven, so the last and oldest entry is dropped.
		while (list.size() > MAX) {
			list.remove(list.size() - 1);
		}
		mPrefs.edit().putString("history", new JSONArray(list).toString()).apply();
	}

	public void clear() {
		mPrefs.edit().remove("history").apply();
	}
}
