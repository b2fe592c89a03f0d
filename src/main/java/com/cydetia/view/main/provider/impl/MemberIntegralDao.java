package com.cydetia.view.main.provider.impl;

import android.content.Context;
import android.database.Cursor;

import com.cydetia.mobile.esn.model.personInfo.MMemberIntegral;
import com.cydetia.view.other.db.DBHelper;

/** The member-integral table: each member's level and scores, as seen by the signed-in user. */
public class MemberIntegralDao {

	private final DBHelper helper;

	public MemberIntegralDao(Context ctx) {
		helper = DBHelper.getInstance(ctx);
	}

	/** The integral of member pid stored for user uid, or null. */
	public MMemberIntegral findMemberByPid(String uid, String pid) {
		// String.valueOf turns a null ID into the text "null", so the query still runs and matches
		// only rows stored that way.
		try (Cursor c = helper.getReadableDatabase().rawQuery(
				"SELECT level, fundsScore, joinActivityScore, growScore FROM member_integral WHERE uid = ? AND pid = ?",
				new String[] { String.valueOf(uid), String.valueOf(pid) })) {
			// Only the first matching row is used; a NULL score stays null rather than becoming 0.
			return c.moveToFirst() ? new MMemberIntegral(c.getInt(0), c.isNull(1) ? null : c.getDouble(1),
					c.isNull(2) ? null : c.getDouble(2), c.isNull(3) ? null : c.getDouble(3)) : null;
		}
	}
}
