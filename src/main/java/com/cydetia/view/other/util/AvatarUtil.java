/*
 * Each public method asks UrlUtil for the avatar or QR-code URL with the literal "{size}" in place
 * of the size. dropSizes expands that URL to sizes 1, 2 and 3. Every resulting URL is then removed
 * from both the memory cache and the disk cache of the shared ImageLoader.
 */
package com.cydetia.view.other.util;

import android.content.Context;

import com.cydetia.view.other.component.net.UrlUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/** Drops avatars from the image caches, so that the next display loads them anew. */
public class AvatarUtil {

	/**
	 * Both caches must be cleared, or a copy left on disk would be shown again after the memory
	 * entry is gone.
	 */
	private static void drop(String url) {
		MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
		DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
	}

	/**
	 * Every occurrence of "{size}" is replaced, so a prefix such as a/{size} drops a/1, a/2 and
	 * a/3.
	 */
	private static void dropSizes(String prefix) {
		for (String size : new String[] { "1", "2", "3" }) {
			drop(prefix.replace("{size}", size));
		}
	}

	public static void deleteUserAvatar(Context ctx, String personID) {
		dropSizes(UrlUtil.getPersonAvatarUrl(personID, "{size}"));
	}

	public static void deleteCommunityAvatar(Context ctx, String communityID) {
		dropSizes(UrlUtil.getCommunityAvatarUrl(communityID, "{size}"));
	}

	public static void deleteCommunityQrCode(Context ctx, String communityID) {
		dropSizes(UrlUtil.getCommunityQrCodeUrl(communityID, "{size}"));
	}
}
