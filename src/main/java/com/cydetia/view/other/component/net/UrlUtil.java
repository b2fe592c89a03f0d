/*
 * Builds server addresses by appending a string resource to Configuration's server URL. The
 * getters pass their arguments as format arguments to their resource, so the argument order must
 * match that resource's placeholders.
 */
package com.cydetia.view.other.component.net;

import android.content.Context;

import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.zhijxy.R;

/**
 * Addresses on the server's base URL.
 */
public class UrlUtil {

	public static String getRequestUrl(Context ctx, int resId) {
		// The resource is appended as it is, without any formatting.
		return Configuration.getServerUrl(ctx) + ctx.getString(resId);
	}

	private static String url(int resId, Object... args) {
		// Uses the application context, so this needs GlobalApplication to be created.
		Context ctx = GlobalApplication.getContext();
		return Configuration.getServerUrl(ctx) + ctx.getString(resId, args);
	}

	public static String getPictureDownloadUrl(String communityID, String picID, String size) {
		return url(R.string.url_picture, communityID, picID, size);
	}

	public static String getPersonAvatarUrl(String personID, String size) {
		return url(R.string.url_person_avatar, personID, size);
	}

	public static String getGroupAvatarUrl(String communityID, String groupID, String size) {
		return url(R.string.url_group_avatar, communityID, groupID, size);
	}

	public static String getCommunityAvatarUrl(String communityID, String size) {
		return url(R.string.url_community_avatar, communityID, size);
	}

	public static String getCommunityQrCodeUrl(String communityID, String size) {
		return url(R.string.url_community_qrcode, communityID, size);
	}
}
