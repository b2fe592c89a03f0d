package com.cydetia.view.other.db;

import java.util.HashMap;

import android.content.Context;
import android.database.Cursor;

/** The notification table; the push side writes its rows. */
public class NotificationDao {

	private final DBHelper helper;

	public NotificationDao(Context ctx) {
		helper = DBHelper.getInstance(ctx);
	}

	/** The person's unread notifications, counted by community ID. */
	public HashMap<String, Integer> findAllNotificationUnreadByUid(String personID) {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		try (Cursor c = helper.getReadableDatabase().rawQuery(
				"SELECT communityID, COUNT(*) FROM notification WHERE personID = ? AND isRead = 0 GROUP BY communityID",
				new String[] { String.valueOf(personID) })) {
			while (c.moveToNext()) {
				// Communities with no unread rows are absent from the map rather than 0.
				map.put(c.getString(0), c.getInt(1));
			}
		}
		return map;
	}
}
