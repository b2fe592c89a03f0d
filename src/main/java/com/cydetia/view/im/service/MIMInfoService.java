package com.cydetia.view.im.service;

import java.lang.reflect.Type;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.im.model.MIMTokenInfo;
import com.cydetia.view.login.model.MReturnWXUser;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.zhijxy.R;
import com.google.gson.reflect.TypeToken;

/** The signed-in user's IM token, from the server. */
public class MIMInfoService extends BaseService {

	/**
	 * One Gson type serves both calls; the TypeToken keeps the MIMTokenInfo content type that
	 * erasure would lose.
	 */
	private static final Type TYPE = new TypeToken<MReturnWXUser<MIMTokenInfo>>() {}.getType();

	public MIMInfoService(Context context) {
		super(context);
	}

	/** The user's token, issued when the user has none. */
	public void getMIMTokenInfo(DataCallbackHandler<Void, Void, MReturnWXUser<MIMTokenInfo>> handler) {
		// The person ID is read when the request runs, not when it is queued.
		execute(handler, progress -> get(R.string.url_im_token, TYPE, "personID", DJCacheUtil.readPersonID()));
	}

	/** A new token in place of the user's old one. */
	public void refreshMIMTokenInfo(DataCallbackHandler<Void, Void, MReturnWXUser<MIMTokenInfo>> handler) {
		// A POST, unlike the GET above, since it replaces the user's token on the server.
		execute(handler, progress -> post(R.string.url_im_token_refresh, TYPE, "personID", DJCacheUtil.readPersonID()));
	}
}
