/*
 * Opens the app's SQLite database "cydetia.db" at version 1 through one shared helper, and creates
 * its five tables the first time the file is opened.
 */
package com.cydetia.view.other.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local tables.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static DBHelper instance;

	/**
	 * synchronized so two threads cannot create two helpers; keeping the application context means
	 * the helper holds no activity.
	 */
	public static synchronized DBHelper getInstance(Context ctx) {
		if (instance == null) {
			instance = new DBHelper(ctx.getApplicationContext());
		}
		return instance;
	}

	private DBHelper(Context ctx) {
		super(ctx, "cydetia.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// preset_menu and portal_cache keep one row per community and key. notification and
		// upload_queue have no primary key, so they accept duplicate rows.
		db.execSQL("CREATE TABLE preset_menu (communityID TEXT, mID TEXT, json TEXT, PRIMARY KEY (communityID, mID))");
		db.execSQL("CREATE TABLE notification (personID TEXT, communityID TEXT, isRead INTEGER)");
		db.execSQL("CREATE TABLE portal_cache (communityID TEXT, name TEXT, json TEXT, PRIMARY KEY (communityID, name))");
		db.execSQL("CREATE TABLE upload_queue (uid TEXT, cid TEXT)");
		// One row per uid and pid pair, holding the level and the three scores.
		db.execSQL("CREATE TABLE member_integral (uid TEXT, pid TEXT, level INTEGER, fundsScore REAL, joinActivityScore REAL, growScore REAL, PRIMARY KEY (uid, pid))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
