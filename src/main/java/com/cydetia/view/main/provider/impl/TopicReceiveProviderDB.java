/*
 * Stores and reads preset menus as JSON rows keyed by community ID and menu ID in the preset_menu
 * table. Saving serializes the whole menu. Loading deserializes the first matching row.
 */
package com.cydetia.view.main.provider.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.other.db.DBHelper;

/**
 * The preset-menu table: the community's menus as the server last gave them.
 */
public class TopicReceiveProviderDB {

	private final DBHelper helper;

	public TopicReceiveProviderDB(Context ctx) {
		helper = DBHelper.getInstance(ctx);
	}

	public void savePresetMenu(String communityID, PresetMenu menu) {
		ContentValues values = new ContentValues();
		values.put("communityID", communityID);
		values.put("mID", menu.getmID());
		values.put("json", JSONUtil.toJSON(menu));
		// With CONFLICT_REPLACE, SQLite deletes any row that breaks a uniqueness constraint before
		// inserting, so a re-save overwrites instead of failing.
		helper.getWritableDatabase().insertWithOnConflict("preset_menu", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public PresetMenu loadPresetMenuByID(String communityID, String menuID) {
		// String.valueOf turns a null ID into the text "null" rather than a null bind argument,
		// which rawQuery would reject.
		try (Cursor c = helper.getReadableDatabase().rawQuery(
				"SELECT json FROM preset_menu WHERE communityID = ? AND mID = ?",
				new String[] { String.valueOf(communityID), String.valueOf(menuID) })) {
			// When no row matches, the result is null.
			return c.moveToFirst() ? (PresetMenu) JSONUtil.parseJSON(c.getString(0), PresetMenu.class) : null;
		}
	}
}
