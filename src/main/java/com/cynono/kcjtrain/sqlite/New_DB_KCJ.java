/*
 * Keeps notification messages, each with an image string, in a local SQLite table and reads them
 * back as ModelNews objects, newest first. getInstance returns one shared helper. InsertNotif
 * appends rows, and getNotif returns the rows whose message is not null.
 */
package com.cynono.kcjtrain.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cynono.kcjtrain.model.ModelNews;

import java.util.ArrayList;
import java.util.List;

public class New_DB_KCJ extends SQLiteOpenHelper {
	private static Context context;
	private static New_DB_KCJ mInstance = null;
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "DBKCJ.db";

	public static New_DB_KCJ getInstance(Context ctx) {
		if (mInstance == null) {
			// The application context lets the shared helper outlive any single activity without
			// holding it.
			mInstance = new New_DB_KCJ(ctx.getApplicationContext());
		}
		return mInstance;
	}
	
	public New_DB_KCJ(Context context) {
	super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS LST_NOTIF");
		String CreateTable = "CREATE TABLE if not exists LST_NOTIF" + " (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "message TEXT," + "str_image TEXT" + ");";
		db.execSQL(CreateTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	public void InsertNotif(String message,String str_image) {
		ContentValues cv = new ContentValues();
		cv.put("message", message);
		cv.put("str_image", str_image);

		getWritableDatabase().insert("LST_NOTIF", null, cv);
	}
	public List<ModelNews> getNotif() {
		List<ModelNews> list = new ArrayList<ModelNews>();
		// AUTOINCREMENT ids only grow, so descending _id puts the latest insert first.
		String query = "SELECT message,str_image FROM LST_NOTIF where message is not null ORDER BY _id DESC";
		Cursor c = getReadableDatabase().rawQuery(query, null);
		// moveToFirst is false when no row matches, so an empty list is returned.
		if (c.moveToFirst()) {
			do {
				list.add(new ModelNews(c.getString(0),c.getString(1)));
			} while (c.moveToNext());
		}
		c.close();
		return list;
	}
	
}
