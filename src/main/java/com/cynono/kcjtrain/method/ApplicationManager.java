/*
 * Stores and reads a registration record (a registered flag, an email and a name) in a private
 * SharedPreferences file named "Application". The constructor opens the file and creates a single
 * editor, which registerApplication reuses for every write. The getters read straight from the
 * preferences, so values written by commit are visible on the next read.
 */
package com.cynono.kcjtrain.method;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationManager
{
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	Context _context;

	int PRIVATE_MODE = Context.MODE_PRIVATE;

	private static final String PREF_APPS = "Application";

	public static final String IS_REGISTERED = "isRegistered";

	public static final String KEY_EMAIL = "email";
	public static final String KEY_NAME = "name";

	@SuppressLint("CommitPrefEdits")
	public ApplicationManager(Context context)
	{
		this._context = context;
		pref = _context.getSharedPreferences(PREF_APPS, PRIVATE_MODE);
		editor = pref.edit();
	}

	/**
	 * Writes all three values through the shared editor and commits synchronously, so isRegistered
	 * returns true right after; calling it again overwrites the earlier email and name.
	 */
	public void registerApplication(String email, String name)
	{
		editor.putBoolean(IS_REGISTERED, true);
		editor.putString(KEY_EMAIL, email);
		editor.putString(KEY_NAME, name);
		editor.commit();
	}

	/**
	 * Returns null until registerApplication has stored an email.
	 */
	public String getEMAIL()
	{
		return pref.getString(KEY_EMAIL, null);
	}

	public String getNAME()
	{
		return pref.getString(KEY_NAME, null);

	}

	public boolean isRegistered()
	{
		return pref.getBoolean(IS_REGISTERED, false);

	}
}
