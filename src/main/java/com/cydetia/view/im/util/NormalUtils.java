/*
 * Static helpers used across the app. They stop a process by name and find the current process's
 * name. They run the logout sequence and set a portal view's background from a theme image or
 * colour. They map an icon name to a string resource ID and open the screen that matches a
 * PresetMenu's code. The methods share no state. doLogout is the only one that chains others: it
 * stops push, clears the app, chooses the next screen from the cached entry type, drops the HTTP
 * session and may disconnect IM through ConnectRongUtils.
 */
package com.cydetia.view.im.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.framework.provider.httpClient.HttpClientFactory;
import com.cydetia.mobile.android.framework.service.BaseServiceFactory;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.model.common.MBasicTransInfo;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.contact.ui.CommunityCategoryActivity;
import com.cydetia.view.contact.ui.InviteActivity;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.VisitorCommunityUtil;
import com.cydetia.view.me.ui.MyFeedActivity;
import com.cydetia.view.me.ui.PersonDetailActivity;
import com.cydetia.view.me.ui.PersonFavActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.push.PushCacheManager;
import com.cydetia.view.other.component.push.service.PushService;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.setting.ui.SendingActivity;
import com.cydetia.view.zhijxy.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class NormalUtils {
	
	/**
	 * ConnectRongUtils.disconnectRong passes this name to killThisPackageIfRunning. The field is
	 * public, static and not final, so other code can reassign it.
	 */
	public static String  RONG_PACKAGENAME = "io.rong.imlib.ipc"; 	// 融云进程名
	
	/**
	 * 
	 * @Description: 强制停掉进程
	 *
	 * @param ctx
	 * @param packageName
	 */
	public static void killThisPackageIfRunning(final Context ctx, final String packageName){
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // On Android, killBackgroundProcesses only affects processes that are in the background,
        // and it needs the KILL_BACKGROUND_PROCESSES permission.
        activityManager.killBackgroundProcesses(packageName);
	}
	
	/** 
	 * 获取当前进程名 
	 *  
	 * @param context 
	 * @return 进程名 
	 */  
	public static String getCurProcessName(Context context) {  
	    // Matches this process's pid against the running app processes and returns null if none
	    // matches.
	    int pid = android.os.Process.myPid();  
	    ActivityManager activityManager = (ActivityManager) context  
	            .getSystemService(Context.ACTIVITY_SERVICE);  
	    for (ActivityManager.RunningAppProcessInfo appProcess : activityManager  
	            .getRunningAppProcesses()) {  
	        if (appProcess.pid == pid) {  
	            return appProcess.processName;  
	        }  
	    }  
	    return null;  
	}  

	
	/**
	 * 
	 * @Description: 点击注销时 的 清空信息和
	 *
	 * @param mContext
	 * @param mApplication
	 * @param reLogin  true  is that "go to login"
	 */
	public static void doLogout(final Context mContext, GlobalApplication mApplication, boolean reLogin){
		//停止推送服务
		stopPushService(mContext);

		// This static menu field would otherwise outlive the logged-out session.
		ConfigManager.bottoms = null; //Home 页面
		
		// 清除全部退出App
		mApplication.exitApp(DJCacheUtil.ClearType.ClearTypeAll);
		Intent intent = new Intent();
		// A missing value defaults to -1. Type 1 returns to the main screen as guest, type 2 goes
		// to the community category screen as guest, and any other value, including -1, goes to
		// the login screen.
		int enterType = CacheAppData.readInt(mContext, "mobile.enter.type", -1);
		if(enterType == 1){
			// Restores the community from the cached "enterCommunityID" and then sets the person
			// ID to "guest".
			DJCacheUtil.keepCommunityID(CacheAppData.read(mContext, "enterCommunityID"));
			DJCacheUtil.keepPersonID(mContext, "guest");
			intent.setClass(mContext,MainActivity.class);
		}else if(enterType == 2) {
			//清空已登陆用户信息
			DJCacheUtil.keepPersonID(mContext, "guest");
			intent.setClass(mContext,CommunityCategoryActivity.class);
			// The noLogin extra is 1 only on the type-2 path.
			intent.putExtra("noLogin", 1);
		}else {
			// Passes the cached community name to the login screen.
			intent.putExtra("communityName", DJCacheUtil.read("communityName"));
			intent.setClass(mContext,LoginActivity.class);
			//auto input the user name and password.
			if(reLogin) {
				intent.putExtra("Username", CacheAppData.read(mContext, "Username"));
				/**
				 * 根据是否激活实名认证   设置记住密码  
				 * 
				 * */
				if(Configuration.ExpState.ExpStateNo == Configuration.getMISEXP(mContext)){
					intent.putExtra("Password", CacheAppData.read(mContext, "Password"));
				}
			}
		}
		// The next screen is started before the HTTP session is removed and before the server call
		// below is made.
		mContext.startActivity(intent);
		//移除Session  
		HttpClientFactory.removeSession();
		//注销Session
		BaseServiceFactory.getSynchService(mContext).basic(
				new DefaultDataCallbackHandler<Void, Void, MBasicTransInfo>() {
					@Override
					public void onSuccess(MBasicTransInfo result) {
						super.onSuccess(result);
					}

					@Override
					public void onError(AppException e) {
					}
				});

		// IM is disconnected only when the im_switch feature is supported.
		if(Configuration.isSupport(mContext, R.string.im_switch))
			ConnectRongUtils.disconnectRong(mContext);
	}
	
	
	/**
	 * @Description: 退出停止推送服务
	 *
	 */
	private static void stopPushService(final Context mContext) {
		String userID = PushCacheManager.getInstance(mContext).getBDUserID();
		// The server is asked to unregister the device only if a push user ID is cached.
		// PushManager.stopWork runs either way.
		if(!StringUtil.isEmpty(userID)) {
			PushService pushService = ServiceFactory.getThePushService(mContext);
			pushService.removePushDevice(userID, new DataCallbackHandler<Void, Void, Void>() {
				// The callbacks only call the base handler, and the outcome does not change
				// logout.
				@Override
				public void onSuccess(Void content) {
					super.onSuccess(content);
				}

				@Override
				public void onError(AppException e) {
					super.onError(e);
				}
			});
		}
		PushManager.stopWork(mContext);
	}
	
	
	/**
	 * 
	 * @Description: 设置社区Portal背景
	 *
	 * @param rootView
	 */
	public static void setPortalBg(final View rootView) {
		// Reads the theme's background image ID. If it is blank, the fallback colour below is used
		// instead.
		String imgID = ThemeEngine.getInstance().getProperties("backgroundImage");
		if(StringUtil.isNotBlank(imgID)) {
			// The download URL is built from the current community ID, the image ID and "1".
			ImageLoader.loadImage(
					UrlUtil.getPictureDownloadUrl(DJCacheUtil.readCommunityID(), imgID, "1"), 
				new SimpleImageLoadingListener(){
				@SuppressWarnings("deprecation")
				@Override
				public void onLoadingComplete(String loadedImageUri, View view, Bitmap loadedImage) {
					// A null bitmap leaves the current background unchanged.
					if (loadedImage != null) {
						rootView.setBackgroundDrawable(new BitmapDrawable(loadedImage));
					}
				}
				
				@SuppressWarnings("deprecation")
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					// The drawable is cleared first so that the theme colour, or the color_edeef2
					// default, becomes visible.
					rootView.setBackgroundDrawable(null);
					rootView.setBackgroundColor(ThemeEngine.getInstance().getColor("backgroundColor", R.color.color_edeef2));
				}
			});
		} else {
			// This is the same fallback as a failed load, used when no image ID is configured.
			rootView.setBackgroundDrawable(null);
			rootView.setBackgroundColor(ThemeEngine.getInstance().getColor("backgroundColor", R.color.color_edeef2));
		}
	}


	
	/**
	 * @Description: 根据获取的应用标签 设置应用图标
	 *
	 * @param mContext
	 * @param icon
	 * @return
	 */
	public static Integer getTopicIcon(Context mContext, String icon){
		// 0 is what getIdentifier returns when no resource matches, so code stays 0 for a blank
		// icon, an unknown name or an exception.
		Integer code = 0;
		try {
			if(StringUtil.isNotBlank(icon)) {
				code = mContext.getResources().getIdentifier(icon, "string", mContext.getPackageName());  
			}
		} catch (Exception e) {
			Logger.E("djsq", "获取应用ICON出错", e);
		}
		// For example, an icon name with no matching string resource gives 0, which returns
		// R.string.icon_topic_default.
		return code == 0 ? R.string.icon_topic_default : code;
	}


	/**
	 * 
	 * @Description: 进入相应的目标 Activity
	 *
	 * @param mContext
	 * @param presetMenu
	 */
	
	public static void doEnterActivity(final Context mContext, PresetMenu presetMenu) {
		// Status 0 shows the "not displayed" message and stops here. A null status is allowed
		// through, and checking for null first avoids unboxing it.
		if(presetMenu.getStatus() != null && presetMenu.getStatus() == 0) {
			ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.new_ac_content_display_no));
			return;
		}
		// The code is matched case-insensitively through the if-else chain below. The first match
		// wins, and any code that matches nothing falls to the last branch.
		String code = presetMenu.getCode();
		/**
		 * web就是WebActivity(普通网页) Portal就是软件上的portal(用webView加载)
		 * 其他的是对应的原生应用
		 */
		if ("web".equalsIgnoreCase(code)
				|| "serviceForm"
						.equalsIgnoreCase(code)
				|| "sm.menu.inquiryApp"
						.equalsIgnoreCase(code)
				|| "Portal"
						.equalsIgnoreCase(code)) {
			// This check runs before the Portal check. For example, a Portal menu whose content
			// contains the myPushMessage path opens MyFeedActivity with type "13" instead of a web
			// view.
			if (presetMenu.getContent() != null
					&& presetMenu.getContent().contains(
							"staff.cydetia.com/myPushMessage")) {
				// 如果要goto 我的消息
				Intent blogIntent = new Intent(
						mContext,
						MyFeedActivity.class);
				blogIntent.putExtra(
						"type",
						"13");

				mContext.startActivity(blogIntent);
			} else if ("Portal"
					.equalsIgnoreCase(code)
					|| (presetMenu.getContent() != null && (presetMenu
							.getContent().contains(
									"/m/p.action")
							|| presetMenu.getContent()
									.contains(
											"/m/site.action") || presetMenu
							.getContent().contains(
									"/m/c.action")))) {
				// 如果是门户或url包含网站相关的内容
				Intent webPortalIntent = new Intent(
						mContext,
						WebActivity.class);
				// This branch is reached for code Portal, or for any web-group code whose content
				// contains one of the three action paths. A serviceForm menu with such a path
				// therefore opens here with category 10 and skips the visitor check below.
				int category = 10;
				webPortalIntent.putExtra(
						"category",
						category);
				webPortalIntent.putExtra(
						"web_url",
						presetMenu.getContent());
				webPortalIntent.putExtra(
						"title",
						presetMenu.getmName());
				webPortalIntent.putExtra(
						"tagName",
						presetMenu.getmName());
				webPortalIntent.putExtra(
						"sourceID",
						presetMenu.getmID());
				webPortalIntent.putExtra(
						"sourceType",
						"10");
				mContext.startActivity(webPortalIntent);
			} else if ("serviceForm"
					.equalsIgnoreCase(code)
					|| "sm.menu.inquiryApp"
							.equalsIgnoreCase(code)) {

				// serviceForm and inquiry menus open only when isVisitorNeedAccess returns false.
				// Otherwise nothing happens here.
				if (!VisitorCommunityUtil
						.isVisitorNeedAccess(mContext)) {
					Intent webIntent = new Intent(
							mContext,
							WebActivity.class);
					webIntent.putExtra("category",
							15);
					webIntent.putExtra(
							"web_url",
							presetMenu.getContent());
					webIntent.putExtra(
							"title",
							presetMenu.getmName());
					webIntent.putExtra(
							"tagName",
							presetMenu.getmName());
					webIntent.putExtra(
							"sourceID",
							presetMenu.getmID());
					webIntent.putExtra(
							"sourceType",
							"10");
					mContext.startActivity(webIntent);
				}
			} else {
				Intent webIntent = new Intent(
						mContext,
						WebActivity.class);
				// Category starts at 10 and becomes 12 when the content contains the form-show URL
				// from Configuration. Null content keeps it at 10.
				int category = 10;
				// 如果templateurl已经包含了form的url
				if (presetMenu.getContent() != null
						&& presetMenu.getContent()
								.indexOf(
										Configuration
												.getFormShowUrl(mContext)) != -1) {
					category = 12;
				}
				webIntent.putExtra(
						"category",
						category);
				webIntent.putExtra(
						"web_url",
						presetMenu.getContent());
				webIntent.putExtra(
						"title",
						presetMenu.getmName());
				webIntent.putExtra(
						"tagName",
						presetMenu.getmName());
				webIntent.putExtra(
						"sourceID",
						presetMenu.getmID());
				webIntent.putExtra(
						"sourceType",
						"10");
				mContext.startActivity(webIntent);
			}
		}else if("statistical_analysis".equalsIgnoreCase(code)) {
			//统计分析
			if (!VisitorCommunityUtil.isVisitorNeedAccess(mContext)) {
				Intent webIntent = new Intent(
						mContext,
						WebActivity.class);
				int category = 10;
				webIntent.putExtra("category", category);
				webIntent.putExtra(
						"web_url",
						presetMenu.getContent());
				webIntent.putExtra(
						"title",
						presetMenu.getmName());
				webIntent.putExtra(
						"tagName",
						presetMenu.getmName());
				webIntent.putExtra(
						"sourceID",
						presetMenu.getmID());
				webIntent.putExtra(
						"sourceType",
						"10");
				mContext.startActivity(webIntent);
			}
		} else if ("store.menu.shoppingcart"
				.equalsIgnoreCase(code)
				|| "store.menu.myScore"
						.equalsIgnoreCase(code)) {
			// Shopping cart and my-score open with category 21 and have no visitor check.
			Intent payIntent = new Intent(
					mContext,
					WebActivity.class);
			int category = 21;
			payIntent.putExtra(
					"category",
					category);
			String url = presetMenu.getContent();
			payIntent.putExtra(
					"web_url",
					url);
			payIntent.putExtra(
					"title",
					presetMenu.getmName());
			payIntent.putExtra(
					"tagName",
					presetMenu.getmName());
			payIntent.putExtra(
					"sourceID",
					presetMenu.getmID());
			payIntent.putExtra(
					"sourceType",
					"10");
			mContext.startActivity(payIntent);
		} else if ("store.menu.shopping"
				.equalsIgnoreCase(code)
				|| "store.menu.jishispaceedit"
						.equalsIgnoreCase(code)
				|| "store.menu.score"
						.equalsIgnoreCase(code)
				|| "store.menu.scoreOrderdeal"
						.equalsIgnoreCase(code)) {
			// This group is gated by isVisitorNeedLogin rather than isVisitorNeedAccess, unlike
			// the other gated branches.
			if (!VisitorCommunityUtil
					.isVisitorNeedLogin(mContext)) {
				Intent payIntent = new Intent(
						mContext,
						WebActivity.class);
				int category = 21;
				payIntent.putExtra(
						"category",
						category);
				String url = presetMenu.getContent();
				payIntent.putExtra(
						"web_url",
						url);
				payIntent.putExtra(
						"title",
						presetMenu.getmName());
				payIntent.putExtra(
						"tagName",
						presetMenu.getmName());
				payIntent.putExtra(
						"sourceID",
						presetMenu.getmID());
				payIntent.putExtra(
						"sourceType",
						"10");
				mContext.startActivity(payIntent);
			}
		} else if ("store.menu.orderdeal"
				.equalsIgnoreCase(code)) {
			// Order deal uses category 21 behind the isVisitorNeedAccess gate.
			if (!VisitorCommunityUtil
					.isVisitorNeedAccess(mContext)) {
				Intent payIntent = new Intent(
						mContext,
						WebActivity.class);
				int category = 21;
				payIntent.putExtra(
						"category",
						category);
				String url = presetMenu.getContent();
				payIntent.putExtra(
						"web_url",
						url);
				payIntent.putExtra(
						"title",
						presetMenu.getmName());
				payIntent.putExtra(
						"tagName",
						presetMenu.getmName());
				payIntent.putExtra(
						"sourceID",
						presetMenu.getmID());
				payIntent.putExtra(
						"sourceType",
						"10");
				mContext.startActivity(payIntent);
			}
		} else if ("common_iconLeft26_serviceForm"
				.equalsIgnoreCase(code)
				|| "sm.menu.my.inquiry"
						.equalsIgnoreCase(code)
				|| "sm.menu.my.orderdeal"
						.equalsIgnoreCase(code)
				|| "store.menu.shoplist"
						.equalsIgnoreCase(code)) {
			if (!VisitorCommunityUtil
					.isVisitorNeedAccess(mContext)) {
				Intent webIntent = new Intent(
						mContext,
						WebActivity.class);
				// All four codes in this group use 15, except sm.menu.my.orderdeal, which uses 21.
				int category = 15;
				if ("sm.menu.my.orderdeal"
						.equalsIgnoreCase(code)) {
					category = 21;
				}
				webIntent.putExtra(
						"category",
						category);
				webIntent.putExtra(
						"web_url",
						presetMenu.getContent());
				webIntent.putExtra(
						"title",
						presetMenu.getmName());
				webIntent.putExtra(
						"tagName",
						presetMenu.getmName());
				webIntent.putExtra(
						"sourceID",
						presetMenu.getmID());
				webIntent.putExtra(
						"sourceType",
						"10");
				mContext.startActivity(webIntent);
			}
		} else if ("phone".equalsIgnoreCase(code)) {
			// The menu content is passed straight to telToSomeOne as the number.
			IntentUtil.telToSomeOne(mContext,
					presetMenu.getContent());
		} else if ("sm.menu.signon"
				.equalsIgnoreCase(code)) {

			if (!VisitorCommunityUtil
					.isVisitorNeedAccess(mContext)) {
				// Sign-on passes the whole menu to IntentUtil.openSignIN after the visitor gate.
				IntentUtil.openSignIN(mContext,
						presetMenu);
			}
		} else if ("sm.menu.signon.checkout"
				.equalsIgnoreCase(code)
				|| "sm.menu.group"
						.equalsIgnoreCase(code)
				|| "contact"
						.equalsIgnoreCase(code)
				|| "sm.menu.addressbook"
						.equalsIgnoreCase(code)
				|| "header.bottomMenu.atMe"
						.equalsIgnoreCase(code)
				|| "sm.menu.contacts"
						.equalsIgnoreCase(code)) {
			if (!VisitorCommunityUtil
					.isVisitorNeedAccess(mContext)) {
				// The target screen is chosen by IntentUtil.openIntent from the menu code. Unlike
				// the custom-page and default branches, this group sets no "from" extra.
				Intent data = new Intent();
				// 传递整个模板对象
				data.putExtra(
						"presetMenu",
						presetMenu);
				IntentUtil.openIntent(mContext, data,
						presetMenu.getCode());
			}
		} else if ("sm.menu.my.feeds"
				.equalsIgnoreCase(code)) {
			// 打开我的博客列表
			Intent myfeedIntent = new Intent(
					mContext,
					MyFeedActivity.class);

			// Shows the menu name as the title of the current user's feed list.
			myfeedIntent.putExtra(
					"show_title",
					presetMenu.getmName());
			mContext.startActivity(myfeedIntent);
		} else if ("sm.menu.my.feed.send.queue"
				.equalsIgnoreCase(code)) {
			// 打开待发博客列表
			Intent sendingIntent = new Intent(
					mContext,
					SendingActivity.class);
			sendingIntent.putExtra(
					"show_title",
					presetMenu.getmName());
			mContext.startActivity(sendingIntent);
		} else if ("sm.menu.my.feed.favorites"
				.equalsIgnoreCase(code)) {
			// 打开收藏列表
			Intent favIntent = new Intent(
					mContext,
					PersonFavActivity.class);
			favIntent
					.putExtra(
							"show_title",
							presetMenu.getmName());
			mContext.startActivity(favIntent);
		} else if ("sm.menu.invitation"
				.equalsIgnoreCase(code)) {
			// 邀请入住
			Intent inviteIntent = new Intent(
					mContext,
					InviteActivity.class);
			inviteIntent.putExtra(
					"show_title",
					presetMenu.getmName());
			mContext.startActivity(inviteIntent);
		} else if ("sm.menu.personal.info"
				.equalsIgnoreCase(code)) {
			// 到个人中心
			Intent personIntent = new Intent(
					mContext,
					PersonDetailActivity.class);
			personIntent
					.putExtra("mCategory",
							5);
			// The personID comes from the cache, so this always opens the signed-in person's own
			// detail page.
			personIntent.putExtra("personID",
					DJCacheUtil.readPersonID());

			mContext.startActivity(personIntent);
		} else if ("sm.menu.customMainPage"
				.equalsIgnoreCase(code)) {
			// 新建页面

			if (StringUtil.isNotEmpty(presetMenu.getContent())) {
				// A custom page opens only when the menu has content. Otherwise the
				// no_customer_exist message is shown.
				Intent data = new Intent();
				// 传递整个模板对象
				data.putExtra(
						"presetMenu",
						presetMenu);
				data.putExtra(
						"from",
						"portal");
				IntentUtil.openIntent(mContext, data,
						presetMenu.getCode());
			} else {
				DJToastUtil.showMessage(
						mContext,
						mContext.getResources()
								.getString(
										R.string.no_customer_exist));
			}
		} else {
			// Any unmatched code is handed to IntentUtil.openIntent with the whole menu and "from"
			// set to "portal".
			Intent data = new Intent();
			// 传递整个模板对象
			data.putExtra(
					"presetMenu",
					presetMenu);
			data.putExtra(
					"from",
					"portal");
			IntentUtil.openIntent(mContext, data,
					presetMenu.getCode());
		}
	}
	
}
