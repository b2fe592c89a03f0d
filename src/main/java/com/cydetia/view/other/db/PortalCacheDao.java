package com.cydetia.view.other.db;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** The portal's stored lists: the last network answer of each list, as JSON, by community and name. */
public class PortalCacheDao {

	private final DBHelper helper;

	public PortalCacheDao(Context ctx) {
		helper = DBHelper.getInstance(ctx);
	}

	public void keep(String communityID, String name, String json) {
		ContentValues values = new ContentValues();
		values.put("communityID", communityID);
		values.put("name", name);
		values.put("json", json);
		// A row that conflicts with a stored one under the table's key replaces it, so a list
		// keeps only its last answer.
		helper.getWritableDatabase().insertWithOnConflict("portal_cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The stored lists whose names start with the prefix. */
	public List<String> read(String communityID, String namePrefix) {
		List<String> list = new ArrayList<String>();
		// substr compares the prefix exactly, so "%" and "_" in it are plain characters. "feed"
		// matches "feed" and "feed_2". An empty prefix matches every name of the community, and a
		// null prefix throws.
		try (Cursor c = helper.getReadableDatabase().rawQuery(
				"SELECT json FROM portal_cache WHERE communityID = ? AND substr(name, 1, ?) = ?",
				new String[] { String.valueOf(communityID), String.valueOf(namePrefix.length()), namePrefix })) {
			while (c.moveToNext()) {
				list.add(c.getString(0));
			}
		}
		return list;
	}
}
