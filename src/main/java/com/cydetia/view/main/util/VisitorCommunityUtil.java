package com.cydetia.view.main.util;

import android.content.Context;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.zhijxy.R;

/** Stops visitors where a menu needs a login or membership. */
public class VisitorCommunityUtil {

	/** No signed-in session: prompts to log in and answers true. */
	public static boolean isVisitorNeedLogin(Context ctx) {
		// An empty token counts as signed out; callers stop when this answers true.
		if (StringUtil.isEmpty(DJCacheUtil.readToken())) {
			DJToastUtil.showHintToast(ctx, ctx.getString(R.string.visitor_need_login));
			return true;
		}
		return false;
	}

	/** A guest, or a visitor (status 1) of this community: prompts to join and answers true. */
	public static boolean isVisitorNeedAccess(Context ctx) {
		// Either check alone is enough, and the guest ID is tested before the stored status.
		if ("guest".equals(DJCacheUtil.readPersonID()) || DJCacheUtil.readStatusInt(ctx) == 1) {
			DJToastUtil.showHintToast(ctx, ctx.getString(R.string.visitor_need_access));
			return true;
		}
		return false;
	}
}
