package com.cydetia.view.other.db;

import android.content.Context;
import android.database.DatabaseUtils;

/** The send queue: uploads waiting to be sent. */
public class UploadDao {

	private final DBHelper helper;

	public UploadDao(Context ctx) {
		helper = DBHelper.getInstance(ctx);
	}

	/** How many uploads of this user in this community wait in the queue. */
	public int findUploadCountByUid(String uid, String cid) {
		// Counts the matching rows without reading them. The long count is cast to int.
		return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "upload_queue", "uid = ? AND cid = ?",
				new String[] { String.valueOf(uid), String.valueOf(cid) });
	}
}
