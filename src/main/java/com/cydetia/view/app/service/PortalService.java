/*
 * Serves the community portal pages and lists. loadHomePage fetches page info, applies the
 * server's theme and records the member or visitor status. It then keeps the page as a local
 * index.html whose downloaded version is tracked in shared preferences. The list loaders fetch
 * groups, portal feeds, products and feeds, and store each answer as JSON in PortalCacheDao. Each
 * ...InCache call reads back the list its matching loader stored under the same community and
 * name, cut to a count. All work runs through BaseService.execute, so results reach the handler on
 * the main thread.
 */
package com.cydetia.view.app.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.portal.MHomeUnReadObject;
import com.cydetia.view.app.model.MPortalGroup;
import com.cydetia.view.app.model.MPortalProduct;
import com.cydetia.view.app.model.PortalFeed;
import com.cydetia.view.app.ui.AppBaseFragment;
import com.cydetia.view.main.model.Response;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.db.PortalCacheDao;
import com.cydetia.view.zhijxy.R;
import com.google.gson.reflect.TypeToken;

/**
 * The portal: the community's home and menu pages, kept as local HTML files by version, and the
 * lists the page shows; each list's network answer is stored for the ...InCache calls.
 */
public class PortalService extends BaseService {

	/**
	 * The server's page info: version, the user's status in the community (0 member, 1 visitor),
	 * theme, and whether the person is a member of some community.
	 */
	private static class PageInfo {
		String version;
		Integer status;
		Map<String, String> theme;
		boolean hasCommunity;
	}

	/**
	 * Gson needs these TypeTokens to keep each list's element type, which erasure would otherwise
	 * lose.
	 */
	private static final Type GROUPS = new TypeToken<List<MPortalGroup>>() {}.getType();
	private static final Type PORTAL_FEEDS = new TypeToken<List<PortalFeed>>() {}.getType();
	private static final Type PRODUCTS = new TypeToken<List<MPortalProduct>>() {}.getType();
	private static final Type FEEDS = new TypeToken<List<MFeed>>() {}.getType();

	/**
	 * Per-community store for the JSON answers of the list calls, keyed by name.
	 */
	private final PortalCacheDao cache;

	public PortalService(Context context) {
		super(context);
		cache = new PortalCacheDao(mContext);
	}

	/**
	 * The home page (or the menu's page when menuContent is given) as a local HTML file, with
	 * AppBaseFragment's code saying how it was got.
	 */
	public void loadHomePage(final String communityID, final boolean isLoadCache, final String menuContent,
			DataCallbackHandler<Void, Integer, Response<String>> handler) {
		execute(handler, progress -> {
			// Each menu gets its own folder named by the hex form of its content's hashCode, so a
			// hash of 255 gives "ff". The home page uses "home".
			String key = menuContent == null ? "home" : Integer.toHexString(menuContent.hashCode());
			// The resulting path is <files dir>/portal/<communityID>/<key>/index.html.
			File file = new File(mContext.getFilesDir(), "portal/" + communityID + "/" + key + "/index.html");
			// With isLoadCache set and the file present, the result comes back without any server
			// call or version check.
			if (isLoadCache && file.exists()) {
				return new Response<String>(AppBaseFragment.RESPONSE_CODE_READ_CACHE, file.getPath());
			}
			PageInfo info = get(R.string.url_portal_home, PageInfo.class, "communityID", communityID, "menu",
					menuContent, "personID", DJCacheUtil.readPersonID());
			// Theme properties are applied only when the reply carries a theme.
			if (info.theme != null) {
				ThemeEngine.getInstance().setProperties(info.theme);
			}
			DJCacheUtil.keepBoolean(mContext, "hasCommunity", info.hasCommunity);
			// When the stored status is -1, the reply's status is stored under a key built from
			// "CStatus_", the community ID and the person ID, and loading continues.
			int stored = DJCacheUtil.readStatusInt(mContext);
			if (info.status != null && stored == -1) {
				DJCacheUtil.keepInt(mContext, "CStatus_" + communityID + DJCacheUtil.readPersonID(), info.status);
			} else if (info.status != null && stored != info.status) {
				return new Response<String>(info.status == 0 ? AppBaseFragment.RESPONSE_CODE_TO_MEMBER
						: AppBaseFragment.RESPONSE_CODE_TO_VISITOR, file.getPath());
			}
			// Maps each page file's path to the version it was last downloaded at.
			SharedPreferences versions = mContext.getSharedPreferences("portal_pages", Context.MODE_PRIVATE);
			// The page counts as current only when the file exists and its stored version text
			// equals the reply's.
			if (file.exists() && String.valueOf(info.version).equals(versions.getString(file.getPath(), null))) {
				return new Response<String>(AppBaseFragment.RESPONSE_CODE_IS_NEW, file.getPath());
			}
			try {
				// Download failures do not reach onError; they come back as a success carrying
				// RESPONSE_CODE_FAILED and a null path.
				download(UrlUtil.getRequestUrl(mContext, R.string.url_portal_page) + "?communityID="
						+ URLEncoder.encode(communityID, "UTF-8")
						+ (menuContent == null ? "" : "&menu=" + URLEncoder.encode(menuContent, "UTF-8")), file, progress);
			} catch (Exception e) {
				return new Response<String>(AppBaseFragment.RESPONSE_CODE_FAILED, null);
			}
			// The version is written only after the file has been replaced, so an interrupted
			// download is not marked current and is tried again on the next call.
			versions.edit().putString(file.getPath(), String.valueOf(info.version)).commit();
			return new Response<String>(AppBaseFragment.RESPONSE_CODE_NEED_UPDATE, file.getPath());
		});
	}

	/** Downloads into the file, publishing the percentage done. */
	private static void download(String url, File file, Progress<Integer> progress) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (conn.getResponseCode() != 200) {
			throw new AppException("HTTP " + conn.getResponseCode());
		}
		// This is -1 when the server sends no length, and then no progress is published.
		long total = conn.getContentLengthLong();
		file.getParentFile().mkdirs();
		// Writing to a .part file leaves the previous index.html in place until the download
		// finishes.
		File part = new File(file.getPath() + ".part");
		try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
			byte[] buf = new byte[4096];
			long done = 0;
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				done += n;
				if (total > 0) {
					// The percentage is computed in long arithmetic; for example, 2048 of 8192
					// bytes publishes 25.
					progress.publish((int) (done * 100 / total));
				}
			}
		}
		// The finished file replaces index.html by renaming, and a failed rename is reported as an
		// error.
		if (!part.renameTo(file)) {
			throw new AppException("cannot store " + file);
		}
	}

	public void loadHomeUnread(final String communityID, DataCallbackHandler<Void, Void, MHomeUnReadObject> handler) {
		// Sends the community ID and stored person ID; the reply is parsed as a map from name to
		// unread count.
		execute(handler, progress -> get(R.string.url_portal_unread, MHomeUnReadObject.class, "communityID",
				communityID, "personID", DJCacheUtil.readPersonID()));
	}

	/** Gets the list from the server and stores it under the name. */
	private <T> List<T> load(String communityID, String name, int pathRes, Type type, Object... params)
			throws AppException {
		// The server's list is stored as JSON before being returned. A null list is stored as
		// "null" and later reads back as null.
		List<T> list = get(pathRes, type, params);
		cache.keep(communityID, name, JSONUtil.toJSON(list));
		return list;
	}

	/** The first count items of the list stored under the name (all when count is null), or null. */
	@SuppressWarnings("unchecked")
	private <T> List<T> stored(String communityID, String name, Integer count, Type type) {
		// Only the first stored entry is used; with none, the result is null.
		List<String> found = cache.read(communityID, name);
		List<T> list = found.isEmpty() ? null : (List<T>) JSONUtil.parseJSON(found.get(0), type);
		// For example, 10 stored items with count 3 give a view of the first 3. A null count, or
		// one at least the list size, gives the whole list.
		return list == null || count == null || count >= list.size() ? list : list.subList(0, count);
	}

	public void loadPortalGroup(final String communityID, final Integer page, final Integer count,
			DataCallbackHandler<Void, Void, List<MPortalGroup>> handler) {
		// Page and count go to the server, but every page is stored under the same "group/" name,
		// so the cache holds the page fetched last.
		execute(handler, progress -> load(communityID, "group/", R.string.url_portal_groups, GROUPS, "communityID",
				communityID, "page", page, "count", count));
	}

	public void loadPortalGroupInCache(final String communityID, final Integer count,
			DataCallbackHandler<Void, Void, List<MPortalGroup>> handler) {
		execute(handler, progress -> stored(communityID, "group/", count, GROUPS));
	}

	public void loadPortalFeed(final String communityID, final String tagID, final String tagName, final Integer page,
			final Integer count, final Long maxTime, DataCallbackHandler<Void, Void, List<PortalFeed>> handler) {
		// Portal feeds are stored per tag; for example, tag t1 is stored under "portalFeed/t1/".
		execute(handler, progress -> load(communityID, "portalFeed/" + tagID + "/", R.string.url_portal_feeds,
				PORTAL_FEEDS, "communityID", communityID, "tagID", tagID, "tagName", tagName, "page", page, "count",
				count, "maxTime", maxTime));
	}

	public void loadPortalFeedInCache(final String communityID, final String tagID, final String tagName,
			final Integer count, DataCallbackHandler<Void, Void, List<PortalFeed>> handler) {
		execute(handler, progress -> stored(communityID, "portalFeed/" + tagID + "/", count, PORTAL_FEEDS));
	}

	public void loadPortalProduct(final String page, final Integer count, final String communityID, final String tagID,
			final Double longitude, final Double latitude, DataCallbackHandler<Void, Void, List<MPortalProduct>> handler) {
		// Products are stored under one name per community, whatever the tagID, page or location.
		execute(handler, progress -> load(communityID, "product/", R.string.url_portal_products, PRODUCTS,
				"communityID", communityID, "tagID", tagID, "page", page, "count", count, "longitude", longitude,
				"latitude", latitude));
	}

	public void loadPortalProductInCache(final String communityID, final Integer count,
			DataCallbackHandler<Void, Void, List<MPortalProduct>> handler) {
		execute(handler, progress -> stored(communityID, "product/", count, PRODUCTS));
	}

	public void loadFeed(final String communityID, final String tagID, final String tagName, final Integer page,
			final Integer count, final Long maxTime, DataCallbackHandler<Void, Void, List<MFeed>> handler) {
		// Feeds are stored under "feed/<tagID>/", separate from the portal feed names, so each
		// list type is read back only by its own InCache call.
		execute(handler, progress -> load(communityID, "feed/" + tagID + "/", R.string.url_feed_list, FEEDS,
				"communityID", communityID, "tagID", tagID, "tagName", tagName, "page", page, "count", count,
				"maxTime", maxTime));
	}

	public void loadFeedInCache(final String communityID, final String tagID, final String tagName, final Integer count,
			DataCallbackHandler<Void, Void, List<MFeed>> handler) {
		execute(handler, progress -> stored(communityID, "feed/" + tagID + "/", count, FEEDS));
	}
}
