/*
 * Gets an IM token for the current person and connects the RongIM SDK with it. The token comes
 * from the local cache if one is stored, and otherwise from the server, which also caches it. If a
 * connect attempt fails, the cached token is removed and a single refreshed token is fetched from
 * the server and tried. The static imToken field passes the token from each fetch step into
 * connectTheRong, so it must be set before every connect. disconnectRong logs the SDK out and
 * kills its process, and kickedBroadcast tells receivers that the user was kicked offline.
 */
package com.cydetia.view.im.util;

import android.content.Context;
import android.content.Intent;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.im.model.MIMTokenInfo;
import com.cydetia.view.im.service.MIMInfoService;
import com.cydetia.view.login.model.MReturnWXUser;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.zhijxy.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class ConnectRongUtils {
	
	
	private static final String TAG = ConnectRongUtils.class.getName();
	
	/**
	 * Replaced with a fresh service from ServiceFactory on every server fetch or refresh.
	 */
	private static MIMInfoService mimTokenInfoService;
	
	/**
	 * The token that connectTheRong hands to RongIM.connect; it is set from the cache or the
	 * server just before each connect call.
	 */
	private static String imToken;
	
	/**
	 * 
	 * @Description: 获取融云token并建立连接
	 *
	 * @param mContext
	 */
	public static void getTheIMToken(final Context mContext) {
		//IM的Token
		imToken = DJCacheUtil.read(StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "Rongtoken"), null);
		// Logs only whether a token was found, not the token itself.
		Logger.E(TAG, "imToken: " + (StringUtil.isNotEmpty(imToken) ? "cached" : "empty"));
		// A cached token is tried with refresh=true, so if the server rejects it the code asks the
		// server for a new token once.
		if(StringUtil.isNotEmpty(imToken)) {
			connectTheRong(mContext, true);
		} else {
			mimTokenInfoService = ServiceFactory.getMIMInfoService(mContext);
			mimTokenInfoService.getMIMTokenInfo(
					new DataCallbackHandler<Void, Void, MReturnWXUser<MIMTokenInfo>>() {

						@Override
						public void onSuccess(MReturnWXUser<MIMTokenInfo> result) {
							super.onSuccess(result);
							if (result != null && result.isSuccess()) {
								MIMTokenInfo tokenInfo = result.getContent();
								// A null or empty token ends the flow here, with no connect, no
								// caching and no retry.
								if(tokenInfo != null && StringUtil.isNotEmpty(tokenInfo.getImToken())){
									imToken = tokenInfo.getImToken();
									connectTheRong(mContext, true);
									// The cache key is built from the current person ID plus
									// "Rongtoken", the same key read in getTheIMToken and removed
									// on failure.
									DJCacheUtil.keep(StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "Rongtoken"), imToken);
									Logger.E(TAG, "本地key == " + mContext.getResources().getString(R.string.im_key) + " 服务端key == "  + tokenInfo.getImAppKey());
								}
							}
						}

						@Override
						public void onError(AppException e) {
							// A failed fetch only reaches the base handler, so no connection is
							// attempted.
							super.onError(e);
						}
					});
		}
	}

	
	/**
	 * 
	 * @Description: 建立融云链接
	 *
	 * @param mContext
	 * @param refresh  连接失败时是否刷新token后重连
	 */
	private static void connectTheRong(final Context mContext, final boolean refresh) {
		// 连接融云服务器，详见 融云SDK 文档说明
		RongIM.connect(imToken, new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userId) {
				RongCloudEvent.getInstance().setOtherListener();
				RongIM.getInstance().setMessageAttachedUserInfo(true);	
				Logger.D("djsq", "chenggong----------------------------------");
			}

			@Override
			public void onError(RongIMClient.ErrorCode error) {
				//连接失败，删除本地token
				Logger.D("djsq", "shibai---------------------------------- " + error);
				// Dropping the cached token makes the next getTheIMToken call fetch from the
				// server instead of reusing the rejected token.
				DJCacheUtil.remove(StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "Rongtoken"));
				// refresh is true only on the first attempt. The trace is connect(true), then
				// failure, then refreshTheIMToken, then connect(false). A second failure therefore
				// stops here and does not loop.
				if(refresh)
					refreshTheIMToken(mContext);
			}

			@Override
			public void onTokenIncorrect() {
				Logger.D("djsq", "onTokenIncorrect");
				// An incorrect token is handled the same way as a connect error.
				DJCacheUtil.remove(StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "Rongtoken"));
				if(refresh)
					refreshTheIMToken(mContext);
			}
		});
	}
	
	
	/**
	 * 
	 * @Description: 刷新融云token
	 *
	 * @param mContext
	 */
	private static void refreshTheIMToken(final Context mContext) {
		mimTokenInfoService = ServiceFactory.getMIMInfoService(mContext);
		// Calls refreshMIMTokenInfo rather than getMIMTokenInfo. There is no onError override, so
		// a failed refresh leaves the app disconnected with no cached token.
		mimTokenInfoService.refreshMIMTokenInfo(new DataCallbackHandler<Void, Void, MReturnWXUser<MIMTokenInfo>>() {

			@Override
			public void onSuccess(MReturnWXUser<MIMTokenInfo> result) {
				super.onSuccess(result);
				if (result != null && result.isSuccess()) {
					MIMTokenInfo tokenInfo = result.getContent();
					if(tokenInfo != null && StringUtil.isNotEmpty(tokenInfo.getImToken())){
						imToken = tokenInfo.getImToken();
						// Passing false means this refreshed token gets no further refresh if it
						// also fails.
						connectTheRong(mContext, false);
						DJCacheUtil.keep(StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "Rongtoken"), imToken);
						Logger.E(TAG, "本地key == " + mContext.getResources().getString(R.string.im_key) + " 服务端key == "  + tokenInfo.getImAppKey());
					}
				}
			}
		});
	}

	/**
	 * 
	 * @Description: 断开连接，关闭融云引擎
	 *
	 * @param mContext
	 */
	public static void disconnectRong(Context mContext) {
		// Logs out only when both the SDK instance and its client exist, which avoids calling
		// logout before any connect.
		if( RongIM.getInstance() != null  && RongIM.getInstance().getRongIMClient() != null )
			RongIM.getInstance().logout();
		// The IM process is killed even when no logout took place.
		NormalUtils.killThisPackageIfRunning(mContext, NormalUtils.RONG_PACKAGENAME);
	}
	
	
	public static void kickedBroadcast(Context mContext) {
		Intent msgIntent = new Intent();
		// Receivers registered for action "authorized" can tell this case apart by the "type"
		// extra.
		msgIntent.setAction("authorized");
		msgIntent.putExtra("type", "kicked_offline");
		mContext.sendBroadcast(msgIntent);
	}

}
