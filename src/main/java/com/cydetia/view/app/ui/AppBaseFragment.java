/*
 * Hosts a home page in a WebView under a native top bar, and bridges the page's JavaScript to
 * native portal, feed, group, picture and topic services. initData reads the community and user
 * ids from the cache and gets the portal service. findView binds the views and calls
 * settingWebView, which installs the "dj" JavaScript interface. setListener registers a receiver
 * for unread-count updates. Bridge methods run service loads whose callbacks post message 9 to the
 * handler, and the handler loads each reply into the WebView. Feeds returned to the page are kept
 * in webFeedList for later detail and comment lookups. One-shot comment receivers and the unread
 * receiver are unregistered in onDestroy.
 */
package com.cydetia.view.app.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.framework.service.LocationService;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.portal.MHomeUnReadObject;
import com.cydetia.view.app.model.MPortalGroup;
import com.cydetia.view.app.model.MPortalProduct;
import com.cydetia.view.app.model.PortalFeed;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.service.PortalService;
import com.cydetia.view.app.view.NotifyErrorView;
import com.cydetia.view.app.view.NotifyProgressView;
import com.cydetia.view.app.widget.MWebView;
import com.cydetia.view.contact.ui.CommunityCategoryActivity;
import com.cydetia.view.contact.ui.GroupActivity;
import com.cydetia.view.contact.ui.GroupSearchActivity;
import com.cydetia.view.contact.ui.InviteActivity;
import com.cydetia.view.contact.ui.MCommunityActivity;
import com.cydetia.view.feed.ui.CommentActivity;
import com.cydetia.view.feed.ui.DetailActivity;
import com.cydetia.view.feed.view.BaseFeedOnClickListener;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.VisitorCommunityUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.qrcode.ui.QrcodeScanActivity;
import com.cydetia.view.other.component.webview.manager.def.DJJavascriptImpl;
import com.cydetia.view.other.component.webview.model.WebViewUserAgent;
import com.cydetia.view.other.component.webview.model.js.JSAddCommentParam;
import com.cydetia.view.other.component.webview.model.js.JSCreateFeedParam;
import com.cydetia.view.other.component.webview.model.js.JSFeedParam;
import com.cydetia.view.other.component.webview.model.js.JSGroupParam;
import com.cydetia.view.other.component.webview.model.js.JSPicDownloadParam;
import com.cydetia.view.other.component.webview.model.js.JSPortalFeedParam;
import com.cydetia.view.other.component.webview.model.js.JSPortalGroupParam;
import com.cydetia.view.other.component.webview.model.js.JSPortalProductParam;
import com.cydetia.view.other.component.webview.model.js.JSPortalTopicParam;
import com.cydetia.view.other.component.webview.model.js.JSProductParam;
import com.cydetia.view.other.component.webview.model.js.JSReturnParam;
import com.cydetia.view.other.component.webview.model.js.JSTabFeedParam;
import com.cydetia.view.other.component.webview.model.js.JSTopicParam;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.component.webview.util.DefaultWebChromeClient;
import com.cydetia.view.other.component.webview.util.DefaultWebViewClient;
import com.cydetia.view.other.db.NotificationDao;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.ImageUtil;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.other.util.ObjUtil;
import com.cydetia.view.zhijxy.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The lifecycle hooks must keep their data dependencies in order. initData sets portalService and
 * mCommunityID, which the bridge reads later. findView binds appView before settingWebView
 * configures it. setListener needs scan, searchLL and button_menu, which findView assigns.
 */
public class AppBaseFragment extends BaseFragment {
	// web刷新时的CODE--CODE_NEED_UPDATE-需要刷新-CODE_IS_NEW-不需要刷新--CODE_FAILED-访问失败 --CODE_TO_MEMBER-变为正式用户
	// Code_to_visitor-变为游客
	public static int RESPONSE_CODE_READ_CACHE = 1;
	public static int RESPONSE_CODE_NEED_UPDATE = 2;
	public static int RESPONSE_CODE_IS_NEW = 3;
	public static int RESPONSE_CODE_FAILED = 4;
	public static int RESPONSE_CODE_TO_MEMBER = 110;
	public static int RESPONSE_CODE_TO_VISITOR = 101;

	/**
	 * Read once in initData and used by the unread badge, the unread receiver and several bridge
	 * calls. Other bridge calls re-read DJCacheUtil.readCommunityID() each time, so the two can
	 * differ if the cached id changes while the fragment is alive.
	 */
	protected String mCommunityID;
	protected String mCommunityName;
	protected String mUserID;

	protected String lastRefreshTime;
	protected RelativeLayout rl_app_bg;
	protected RelativeLayout topbarView;
	protected View button_menu;
	protected NotifyProgressView notifyProgressView;
	/**
	 * Every asynchronous result reaches the page through this view, as a string passed to loadUrl
	 * on the handler's thread.
	 */
	protected MWebView appView;
	/**
	 * Registered in setListener. onDestroy unregisters it and sets it to null, so it is
	 * unregistered at most once.
	 */
	private MessageReceiver messageReceiver;
	protected TextView community_name2;
	// 扫一扫和圈子字
	protected TextView tv_qrcode;
	// 搜索框
	protected View searchLL;
	// 搜索框容器
	protected View searchContainer;
	protected NotifyErrorView notifyErrorView;

	protected View notifyView;
	private TextView switchCommunityTV;
	private TextView icon_switch;
	protected PortalService portalService;
	protected View notification_unread;
	protected View scan;
	/**
	 * Created lazily by getBroadcastReceivers. It holds the comment receivers that are still
	 * registered, so onDestroy can unregister any that never got a "comment" broadcast.
	 */
	private List<BroadcastReceiver> broadcastReceivers = null;
	/**
	 * Filled by requestFeedIn callbacks and searched by showFeedDetailIn and addCommentIn from the
	 * bridge thread. The copy-on-write list lets those loops iterate a snapshot while a callback
	 * clears or appends, without a ConcurrentModificationException.
	 */
	private List<MFeed> webFeedList = new CopyOnWriteArrayList<>();

	@Override
	protected int getContentView() {
		return R.layout.fragment_app;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// These are read from the cache only here. A community switch made later does not update
		// mCommunityID unless initData runs again.
		mCommunityID = DJCacheUtil.readCommunityID();
		mCommunityName = DJCacheUtil.read("communityName");
		mUserID = DJCacheUtil.readPersonID();
		portalService = ServiceFactory.getPortalService(mContext);
	}

	@Override
	protected void findView() {
		rl_app_bg = (RelativeLayout) findViewById(R.id.rl_app_bg);
		topbarView = (RelativeLayout) findViewById(R.id.topbarView);
		button_menu = findViewById(R.id.button_menu);
		switchCommunityTV = (TextView) findViewById(R.id.switchCommunityTV);
		icon_switch = (TextView) findViewById(R.id.icon_switch);
		scan = findViewById(R.id.scan);
		// Any state other than ExpStateNo counts as experience mode. In that mode the switch label
		// is hidden and the switch icon shows the go-back glyph instead.
		if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mContext)) {
			switchCommunityTV.setVisibility(View.GONE);
			icon_switch.setText(R.string.icon_goback);
		}
		// Each check compares the configured app code string. For 032 the scan button is made
		// INVISIBLE, so it keeps its place in the layout.
		if (Configuration.getAppCode(mContext, R.string.app_code).equals("032")) {
			switchCommunityTV.setText(R.string.i_switch_city);
			scan.setVisibility(View.INVISIBLE);
		}
		// For 024 and 036 the menu button is hidden here, and setListener skips its click listener
		// for the same two codes. Both conditions must change together.
		if (Configuration.getAppCode(mContext, R.string.app_code).equals("024")
				|| Configuration.getAppCode(mContext, R.string.app_code).equals("036")) {
			button_menu.setVisibility(View.INVISIBLE);
		}
		notification_unread = findViewById(R.id.unread_message);
		appView = (MWebView) findViewById(R.id.appView);
		// Called as soon as appView is bound. The web client reads notifyView only when a page
		// finishes loading, so notifyView can be assigned further down.
		settingWebView();
		community_name2 = (TextView) findViewById(R.id.community_name2);
		tv_qrcode = (TextView) findViewById(R.id.tv_qrcode);
		// For 026 the scan label becomes an invite label and the switch text uses the alternate
		// string. Every other code gets the scan and default switch texts set here.
		if (Configuration.getAppCode(mContext, R.string.app_code).equals("026")) {
			tv_qrcode.setText(R.string.title_qrcode_invite);
			switchCommunityTV.setText(R.string.btn_community_switch2);
		} else {
			tv_qrcode.setText(R.string.title_qrcode_scan);
			switchCommunityTV.setText(R.string.btn_community_switch);
		}
		notifyView = findViewById(R.id.notifyView);
		notifyProgressView = (NotifyProgressView) findViewById(R.id.notifyProgressView);
		notifyErrorView = (NotifyErrorView) findViewById(R.id.notifyErrorView);
		searchLL = findViewById(R.id.searchRL);
		searchContainer = findViewById(R.id.searchContainer);
		appView.setSearchContainer(searchContainer);
	}

	@Override
	protected void addCutomeViews() {
		addCustomViews(notifyProgressView);
		super.addCutomeViews();
	}

	@Override
	protected void setListener() {
		// This mirrors the visibility rule in findView: no listener is set on the hidden menu
		// button for 024 and 036.
		if (!(Configuration.getAppCode(mContext, R.string.app_code).equals("024")
				|| Configuration.getAppCode(mContext, R.string.app_code).equals("036"))) {
			button_menu.setOnClickListener(this);
		}
		// Listens for the "notification" and "topic" actions. The WebView client itself sends the
		// "topic" broadcast each time a page finishes.
		messageReceiver = new MessageReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("notification");
		intentFilter.addAction("topic");
		mContext.registerReceiver(messageReceiver, intentFilter);
		scan.setOnClickListener(this);
		searchLL.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.searchRL:
			// The search screen opens only when the visitor check says no login is needed.
			if (!VisitorCommunityUtil.isVisitorNeedLogin(mContext)) {
				IntentUtil.openIntent(mContext, SearchActivity.class);
			}
			break;
		case R.id.button_menu:
			// With no token the category screen opens in mode 2. With a token but no hasCommunity
			// flag outside experience mode, it opens in mode 3. Experience modes go to the
			// template list. Otherwise the community picker slides up.
			if (StringUtil.isEmpty(DJCacheUtil.readToken())) {
				Intent intent = new Intent(mContext, CommunityCategoryActivity.class);
				intent.putExtra("noLogin", 2);
				startActivity(intent);
			} else {
				if (!DJCacheUtil.readBoolean(mContext, "hasCommunity", false)
						&& Configuration.ExpState.ExpStateNo == Configuration.getMISEXP(mContext)) {
					Intent intent = new Intent(mContext, CommunityCategoryActivity.class);
					intent.putExtra("noLogin", 3);
					startActivity(intent);
				} else {
					if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mContext)) {
						if (Configuration.ExpState.ExpStateFormal == Configuration.getMISEXP(mContext)) {
							// The experienced cache is cleared and the state reset to ExpStateNo
							// before exitToMainActivity. Anything that reads getMISEXP after that
							// sees normal mode before the picker and template list 16 open.
							DJCacheUtil.clear(DJCacheUtil.ClearType.ClearTypeExperienced);
							Configuration.setMISEXP(mContext, Configuration.ExpState.ExpStateNo);
							mApplication.exitToMainActivity(mContext);
							Intent intent = new Intent(mContext, MCommunityActivity.class);
							startActivityForResult(intent, 0);
							IntentUtil.openTemplateList(mContext, 16);
						} else {
							// Any experience state other than ExpStateFormal opens template list
							// 17 and leaves the mode unchanged.
							IntentUtil.openTemplateList(mContext, 17);
						}
					} else {
						Intent intent = new Intent(mContext, MCommunityActivity.class);
						startActivityForResult(intent, 0);
						mActivity.overridePendingTransition(R.anim.push_up_in, R.anim.hold);
					}
				}
			}
			break;
		//扫码或者派发邀请函
		case R.id.scan:
			// In experience mode scanning is refused with a toast. In normal mode app 026 opens
			// the invite screen, and every other code opens the QR scanner for a result.
			if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mContext)) {
				DJToastUtil.showHintToast(mContext, mContext.getResources().getString(R.string.prompt_nologin));
			} else {
				if (Configuration.getAppCode(mContext, R.string.app_code).equals("026")) {
					Intent inviteIntent = new Intent(mContext, InviteActivity.class);
					startActivity(inviteIntent);
				} else {
					Intent intent = new Intent(mContext, QrcodeScanActivity.class);
					startActivityForResult(intent, 0);
					mActivity.overridePendingTransition(R.anim.push_up_in, R.anim.hold);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		// The emptiness check matters because setNotificationUnRead calls communityID.equals,
		// which would throw on a null id. The receiver applies the same check.
		if (StringUtil.isNotEmpty(mCommunityID)) {
			setNotificationUnRead(mCommunityID);
		}
	}

	/**
	 * 根据社群id查询对应的未读信息数
	 */
	public void setNotificationUnRead(String communityID) {
		// Outside normal mode the badge is left as it was.
		if (Configuration.ExpState.ExpStateNo == Configuration.getMISEXP(mContext)) {
			NotificationDao notificationDao = new NotificationDao(mContext);
			int unreadCount = 0;
			// Sums unread counts over every other community, skipping empty keys, the "20000" key
			// and null values. For example, {A:3, B:2, current:5, 20000:4} with the current id
			// gives 3+2=5, so the badge shows.
			HashMap<String, Integer> map = notificationDao.findAllNotificationUnreadByUid(mUserID);
			if (map != null) {
				Set<Map.Entry<String, Integer>> entrySet = map.entrySet();
				for (Map.Entry<String, Integer> entry : entrySet) {
					if (!StringUtil.isEmpty(entry.getKey()) && !communityID.equals(entry.getKey())
							&& !"20000".equals(entry.getKey()) && entry.getValue() != null) {
						unreadCount += entry.getValue();
					}
				}
			}
			// The badge only signals that some other community has unread items, with no count.
			// Any total above zero shows it, and zero hides it with GONE.
			if (notification_unread != null) {
				if (unreadCount > 0) {
					notification_unread.setVisibility(View.VISIBLE);
				} else {
					notification_unread.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 更新数据库后设置对应的社群未读信息数
	 */
	private class MessageReceiver extends BroadcastReceiver {

		/**
		 * A "notification" broadcast refreshes the badge. A "topic" broadcast of type topic_unread
		 * fetches home unread data and pushes it into the page. Errors go to the base class
		 * errorHandler.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("notification".equals(intent.getAction()) && StringUtil.isNotEmpty(mCommunityID)) {
				setNotificationUnRead(mCommunityID);
			} else if ("topic".equals(intent.getAction())) {
				String type = intent.getStringExtra("type");
				if ("topic_unread".equals(type)) {
					ServiceFactory.getPortalService(mContext).loadHomeUnread(mCommunityID,
							new DefaultDataCallbackHandler<Void, Void, MHomeUnReadObject>(errorHandler) {
								@Override
								public void onSuccess(MHomeUnReadObject result) {
									if (result != null) {
										// escape for a single-quoted JS string literal
										String jsonString = JSONUtil.toJSON(result).replace("\\", "\\\\")
												.replace("'", "\\'");
										// Backslashes are doubled before quotes are escaped. With
										// the opposite order, the backslash added for a quote
										// would be doubled too, e.g. it's → it\'s → it\\'s, which
										// ends the JS literal early.
										appView.loadUrl("javascript:web.writeNew('" + jsonString + "')");
									}
									super.onSuccess(result);
								}
							});
				}
			}
		}

	}

	@Override
	public String getPageID() {
		// Fixed id for this page, returned to the base fragment.
		return "AppHome";
	}
	
	/**
	 * webView的设置
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void settingWebView() {
		// A transparent colour plus zero alpha makes the WebView transparent, so rl_app_bg shows
		// through behind the page.
		appView.setBackgroundColor(Color.TRANSPARENT);
		appView.getBackground().setAlpha(0);

		WebSettings mSettings = appView.getSettings();

		// Built-in zoom is on, but its on-screen buttons are hidden where the API allows, which
		// leaves pinch zoom. setDisplayZoomControls exists from API 11, hence the version check.
		mSettings.setSupportMultipleWindows(false);
		mSettings.setSupportZoom(true);
		// 进行放大和缩小
		mSettings.setBuiltInZoomControls(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			hiddenZoomControls(mSettings);
		}

		mSettings.setBlockNetworkImage(false);

		mSettings.setUseWideViewPort(true);

		mSettings.setJavaScriptEnabled(true);
		mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		mSettings.setAllowFileAccess(true);

		mSettings.setAppCacheEnabled(true);
		// The app cache is enabled, but LOAD_NO_CACHE makes the WebView fetch pages from the
		// network rather than its HTTP cache.
		mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mSettings.setSaveFormData(false);
		mSettings.setDomStorageEnabled(false);
		mSettings.setGeolocationEnabled(true);
		mSettings.setDefaultTextEncodingName("utf-8");

		mSettings.setDatabaseEnabled(true);
		// update user agent
		String userAgent = mSettings.getUserAgentString();
		WebViewUserAgent uA = new WebViewUserAgent(mContext);
		mSettings.setUserAgentString(userAgent + uA);

		// On every finished page, the client hides the notify view if it is showing, then
		// broadcasts topic/topic_unread. MessageReceiver answers that broadcast with
		// loadHomeUnread and web.writeNew, so each page load triggers one unread fetch.
		appView.setWebViewClient(new DefaultWebViewClient(appView, null, true, null, null, mContext) {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (notifyView.getVisibility() == View.VISIBLE) {
					notifyView.setVisibility(View.INVISIBLE);
				}
				Intent msgIntent = new Intent();
				msgIntent.setAction("topic");
				msgIntent.putExtra("type", "topic_unread");
				mContext.sendBroadcast(msgIntent);
				super.onPageFinished(view, url);
			}
		});

		appView.setWebChromeClient(new DefaultWebChromeClient() {
			public void chooseFile(ValueCallback<Uri> uploadMsg, Intent intent) {
			};
		});

		// Registered under the name "dj", so the page calls these methods on window.dj. WebView
		// runs them on a background bridge thread. UI work is posted to handler, and replies go
		// back as message 9.
		appView.addJavascriptInterface(new DJJavascriptImpl(mActivity, appView) {

			@Override
			public void requestPortalTopicIn(final JSPortalTopicParam portalParam) {
				return;

			}

			@Override
			public void requestPortalGroupIn(final JSPortalGroupParam portalParam) {
				// The cache route sends only the count. The network route also sends the page.
				// Both routes reply success with the list stored in portalParam, or fail with the
				// unchanged param.
				if (portalParam.isCache()) {
					portalService.loadPortalGroupInCache(DJCacheUtil.readCommunityID(), portalParam.getCount(),
							new DefaultDataCallbackHandler<Void, Void, List<MPortalGroup>>() {

								@Override
								public void onSuccess(List<MPortalGroup> result) {
									Logger.E("success", "requestPortalGroupIn");
									// Message 9 is routed through handler, so loadUrl runs on the
									// Looper the handler was built with instead of the service
									// callback's thread.
									Message message = new Message();
									message.what = 9;
									portalParam.setData(result);
									message.obj = JSReturnParam.success(portalParam.getCallbackId(), portalParam);
									handler.sendMessage(message);
									super.onSuccess(result);
								}

								@Override
								public void onError(AppException exception) {
									Message message = new Message();
									message.what = 9;
									message.obj = JSReturnParam.fail(portalParam.getCallbackId(), portalParam);
									handler.sendMessage(message);
									super.onError(exception);
								}

							});
				} else {
					portalService.loadPortalGroup(DJCacheUtil.readCommunityID(), portalParam.getPage(),
							portalParam.getCount(), new DefaultDataCallbackHandler<Void, Void, List<MPortalGroup>>() {

								@Override
								public void onSuccess(List<MPortalGroup> result) {
									Logger.E("success", "requestPortalGroupIn");
									Message message = new Message();
									message.what = 9;
									portalParam.setData(result);
									message.obj = JSReturnParam.success(portalParam.getCallbackId(), portalParam);
									handler.sendMessage(message);
									super.onSuccess(result);
								}

								@Override
								public void onError(AppException exception) {
									Message message = new Message();
									message.what = 9;
									message.obj = JSReturnParam.fail(portalParam.getCallbackId(), portalParam);
									handler.sendMessage(message);
									super.onError(exception);
								}

							});
				}
				super.requestPortalGroupIn(portalParam);
			}

			@Override
			public void requestPortalFeedIn(final JSPortalFeedParam portalParam) {
				if (portalParam.isCache()) {
					// Feed requests use the mCommunityID field, while the group and product
					// requests re-read the cached id.
					portalService.loadPortalFeedInCache(mCommunityID, portalParam.getTagID(),
							portalParam.getTagName(), portalParam.getCount(),
							new DefaultDataCallbackHandler<Void, Void, List<PortalFeed>>() {

								@Override
								public void onSuccess(List<PortalFeed> result) {
									Logger.E("success", "requestPortalFeedIn");
									Message message = new Message();
									message.what = 9;
									portalParam.setData(result);
									message.obj = JSReturnParam.success(portalParam.getCallbackId(), portalParam);
									handler.sendMessage(message);
									super.onSuccess(result);
								}

								@Override
								public void onError(AppException exception) {
									Message message = new Message();
									message.what = 9;
									message.obj = JSReturnParam.fail(portalParam.getCallbackId(), portalParam);
									handler.sendMessage(message);
									super.onError(exception);
								}

							});
				} else {
					// The network branch always asks for page 1 with a null max time, so the
					// script's page value is not forwarded here.
					portalService.loadPortalFeed(mCommunityID, portalParam.getTagID(), portalParam.getTagName(), 1,
							portalParam.getCount(), null, new DefaultDataCallbackHandler<Void, Void, List<PortalFeed>>() {

								@Override
								public void onSuccess(List<PortalFeed> result) {
									Logger.E("success", "requestPortalFeedIn");
									Message message = new Message();
									message.what = 9;
									portalParam.setData(result);
									message.obj = JSReturnParam.success(portalParam.getCallbackId(), portalParam);
									handler.sendMessage(message);
									super.onSuccess(result);
								}

								@Override
								public void onError(AppException exception) {
									Message message = new Message();
									message.what = 9;
									message.obj = JSReturnParam.fail(portalParam.getCallbackId(), portalParam);
									handler.sendMessage(message);
									super.onError(exception);
								}

							});
				}

				super.requestPortalFeedIn(portalParam);
			}

			@Override
			public void requestPortalProductIn(final JSPortalProductParam portalParam) {
				if (portalParam.isCache()) {
					// The product calls use plain DataCallbackHandler rather than the default
					// handler, and this method does not call super after starting the load.
					portalService.loadPortalProductInCache(DJCacheUtil.readCommunityID(), portalParam.getCount(),
							new DataCallbackHandler<Void, Void, List<MPortalProduct>>() {

								@Override
								public void onSuccess(List<MPortalProduct> result) {
									Message message = new Message();
									message.what = 9;
									portalParam.setData(result);
									message.obj = JSReturnParam.success(portalParam.getCallbackId(), portalParam);
									handler.sendMessage(message);
									super.onSuccess(result);
								}

								@Override
								public void onError(AppException exception) {
									Message message = new Message();
									message.what = 9;
									message.obj = JSReturnParam.fail(portalParam.getCallbackId(), portalParam);
									handler.sendMessage(message);
									super.onError(exception);
								}

							});
				} else {
					// The page number is turned into a string by concatenation, e.g. 2 becomes
					// "2". The location service's current longitude and latitude go along with the
					// tag.
					portalService.loadPortalProduct(portalParam.getPage() + "", portalParam.getCount(),
							DJCacheUtil.readCommunityID(), portalParam.getTagID(), LocationService.getLongitude(),
							LocationService.getLatitude(), new DataCallbackHandler<Void, Void, List<MPortalProduct>>() {

								@Override
								public void onSuccess(List<MPortalProduct> result) {
									Message message = new Message();
									message.what = 9;
									portalParam.setData(result);
									message.obj = JSReturnParam.success(portalParam.getCallbackId(), portalParam);
									handler.sendMessage(message);
									super.onSuccess(result);
								}

								@Override
								public void onError(AppException exception) {
									Message message = new Message();
									message.what = 9;
									message.obj = JSReturnParam.fail(portalParam.getCallbackId(), portalParam);
									handler.sendMessage(message);
									super.onError(exception);
								}

							});
				}
			}

			@Override
			public void showProductIn(final JSProductParam productParam) {
				// Posted to handler so the visitor check and startActivity run on the handler's
				// thread rather than the bridge thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!VisitorCommunityUtil.isVisitorNeedLogin(mContext)) {
							Intent intent = new Intent(mContext, WebActivity.class);
							intent.putExtra("category", 15);
							StringBuilder sb = new StringBuilder();
							sb.append(Configuration.getWebUrl(mContext, R.string.product_path));
							sb.append("?productId=");
							// Only the product id is URL-encoded, e.g. "a b" becomes "a+b". The
							// community id and token are appended as read from the cache.
							sb.append(encodeQueryValue(String.valueOf(productParam.getProductID())));
							sb.append("&companyID=");
							sb.append(DJCacheUtil.readCommunityID());
							sb.append("&access_token=");
							sb.append(DJCacheUtil.readToken());
							String url = sb.toString();
							intent.putExtra("web_url", url);
							mContext.startActivity(intent);
						}
					}
				});
			}

			@Override
			public void touchPortalTopicIn(JSTopicParam paramObj) {
				// Looks up the preset menu for the tapped tag. If one exists, it opens that menu's
				// screen. A null result shows the no-customer toast.
				ServiceFactory.getTopicService(mContext).loadPresetMenuByID(mCommunityID, paramObj.getTagID(),
						new DefaultDataCallbackHandler<Void, Void, PresetMenu>() {
							@Override
							public void onSuccess(PresetMenu presetMenu) {
								if (presetMenu != null) {
									NormalUtils.doEnterActivity(mContext, presetMenu);
								} else {
									DJToastUtil.showMessage(mContext,
											mContext.getResources().getString(R.string.no_customer_exist));
								}
								super.onSuccess(presetMenu);
							}
						});
				super.touchPortalTopicIn(paramObj);
			}

			@Override
			public void getPicIn(final JSPicDownloadParam paramObj) {
				// A blank picID gets an immediate fail reply that echoes the id, and no load
				// starts.
				if (StringUtil.isBlank(paramObj.getPicID())) {
					Message message = new Message();
					message.what = 9;
					Map<String, String> map = new HashMap<String, String>();
					map.put("picID", paramObj.getPicID());
					message.obj = JSReturnParam.fail(paramObj.getCallbackId(), map);
					handler.sendMessage(message);
				} else {
					String url;
					// Type "1" builds a person avatar URL, "2" a group avatar URL and "3" a
					// community avatar URL. Any other type is a picture download, unless the id is
					// a template cover.
					if ("1".equals(paramObj.getType())) {
						url = UrlUtil.getPersonAvatarUrl(paramObj.getPicID(), paramObj.getSize());
					} else if ("2".equals(paramObj.getType())) {
						url = UrlUtil.getGroupAvatarUrl(DJCacheUtil.readCommunityID(), paramObj.getPicID(),
								paramObj.getSize());
					} else if ("3".equals(paramObj.getType())) {
						url = UrlUtil.getCommunityAvatarUrl(DJCacheUtil.readCommunityID(), paramObj.getSize());
					} else {

						String picID = paramObj.getPicID();
						if (picID.startsWith("template_cover_")) {
							Message message = new Message();
							message.what = 9;
							Map<String, String> map = new HashMap<String, String>();
							map.put("picID", picID);
							File localCover = ImageUtil.getLocalCover(mContext,
									picID.substring(picID.lastIndexOf("_") + 1));
							map.put("url", "file://" + localCover.getAbsolutePath());
							message.obj = JSReturnParam.success(paramObj.getCallbackId(), map);
							handler.sendMessage(message);
							return;
						}

						url = UrlUtil.getPictureDownloadUrl(DJCacheUtil.readCommunityID(), paramObj.getPicID(),
								paramObj.getSize());
					}
					// After loading, the reply points to the image loader's disk-cache file. If no
					// cached file is found, no message is sent on success.
					com.cydetia.mobile.android.framework.component.imageloader.ImageLoader.loadImage(url,
							new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							File file = DiskCacheUtils.findInCache(imageUri,
									ImageLoader.getInstance().getDiskCache());
							if (null != file && file.exists()) {
								Message message = new Message();
								message.what = 9;
								Map<String, String> map = new HashMap<String, String>();
								map.put("picID", paramObj.getPicID());
								map.put("url",
										"file://" + file.getAbsolutePath() + "?t=" + new Date().getTime());
								message.obj = JSReturnParam.success(paramObj.getCallbackId(), map);
								handler.sendMessage(message);
							}
							super.onLoadingComplete(imageUri, view, loadedImage);
						}

						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							Message message = new Message();
							message.what = 9;
							Map<String, String> map = new HashMap<String, String>();
							map.put("picID", paramObj.getPicID());
							message.obj = JSReturnParam.fail(paramObj.getCallbackId(), map);
							handler.sendMessage(message);
							super.onLoadingFailed(imageUri, view, failReason);
						};
					});

					super.getPicIn(paramObj);
				}
			}

			@Override
			public void createFeedIn(final JSCreateFeedParam paramObj) {
				// Visitors who need access are ignored, as are calls with no tag id. A found menu
				// opens the new-topic screen only when it has a topic preset. A null menu shows
				// the toast.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!VisitorCommunityUtil.isVisitorNeedAccess(mContext)) {
							if (paramObj != null && StringUtil.isNotEmpty(paramObj.getTagID())) {
								ServiceFactory.getTopicService(mContext).loadPresetMenuByID(mCommunityID,
										paramObj.getTagID(), new DefaultDataCallbackHandler<Void, Void, PresetMenu>() {
											@Override
											public void onSuccess(PresetMenu presetMenu) {
												if (presetMenu != null) {
													if (presetMenu.getTopicPreset() != null) {
														IntentUtil.openNewIntent(mContext,
																ObjUtil.convertMTopicPresetToLocal(
																		presetMenu.getTopicPreset()));
													}
												} else {
													DJToastUtil.showMessage(mContext, mContext.getResources()
															.getString(R.string.no_customer_exist));
												}
												super.onSuccess(presetMenu);
											}
										});
							}
						}
					}

				});
			}

			@Override
			public void setupSupportMethod() {
				// Registers these seven method names with addSupportMethods.
				Set<String> supportMethodSet = new HashSet<String>();
				supportMethodSet.add("createFeed");// 发起话题
				supportMethodSet.add("getPic");// 下载图片
				supportMethodSet.add("touchPortalTopic");// 话题
				supportMethodSet.add("requestPortalFeed");// 动态
				supportMethodSet.add("requestPortalGroup");// 群
				supportMethodSet.add("requestPortalShop");// 商品
				supportMethodSet.add("requestFeed");// 动态

				addSupportMethods(supportMethodSet);
			}

			@Override
			public void showGroupIn(final JSGroupParam paramObj) {
				// Here the visitor check runs on the bridge thread, and only the activity start is
				// posted. showGroupListIn below runs its check inside the posted runnable.
				if (!VisitorCommunityUtil.isVisitorNeedAccess(mContext)) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (paramObj != null) {
								Intent intent = new Intent();
								intent.setClass(mContext, GroupActivity.class);
								intent.putExtra("groupID", paramObj.getGroupID());
								intent.putExtra("groupName", paramObj.getGroupName());
								mContext.startActivity(intent);
							}
						}
					});

				}
			}

			@Override
			public void showGroupSearchIn() {
				if (!VisitorCommunityUtil.isVisitorNeedAccess(mContext)) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							IntentUtil.openIntent(mContext, GroupSearchActivity.class);
						}
					});
				}
			}

			@Override
			public void showGroupListIn() {
				handler.post(new Runnable() {
					public void run() {
						if (!VisitorCommunityUtil.isVisitorNeedAccess(mContext)) {
							IntentUtil.openIntent(mContext, "sm.menu.group");
						}
					};
				});
			}

			@Override
			public void showFeedDetailIn(JSFeedParam feedParam) {
				// The detail screen is opened first. The feed lookup and readFeed then run in a
				// try block, so a failed lookup is only printed and the opened screen is not
				// affected.
				if (feedParam != null) {
					Intent intent = new Intent(mContext, DetailActivity.class);
					intent.putExtra("feedID", feedParam.getFeedID());
					mContext.startActivity(intent);
					MFeed mFeed = null;
					try {
						// Feeds the page has already received are matched by id first. The feed
						// service is asked only when there is no match.
						for (MFeed item : webFeedList) {
							if (item != null && feedParam.getFeedID().equals(item.getFeedID())) {
								mFeed = item;
								break;
							}
						}
						if (mFeed == null) {
							mFeed = ServiceFactory.getFeedService(mContext).find(feedParam.getFeedID(),
									DJCacheUtil.readCommunityID());
						}
						BaseFeedOnClickListener.readFeed(mFeed, mContext);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void requestFeedIn(final JSTabFeedParam paramObj) {
				if (paramObj != null) {
					if (paramObj.isCache()) {
						portalService.loadFeedInCache(mCommunityID, paramObj.getTagID(), paramObj.getTagName(),
								paramObj.getCount(), new DefaultDataCallbackHandler<Void, Void, List<MFeed>>() {

									@Override
									public void onSuccess(List<MFeed> result) {
										// A page-1 reply clears the list before adding, and later
										// pages append. For example, page 1 then page 2 with 10
										// feeds each holds 20 entries, and the next page 1 resets
										// it to that page's feeds.
										if (Integer.valueOf(1).equals(paramObj.getPage())) {
											webFeedList.clear();
										}
										if (result != null) {
											webFeedList.addAll(result);
										}
										Message message = new Message();
										message.what = 9;
										paramObj.setData(result);
										message.obj = JSReturnParam.success(paramObj.getCallbackId(), paramObj);
										handler.sendMessage(message);
										super.onSuccess(result);
									}

									@Override
									public void onError(AppException exception) {
										Message message = new Message();
										message.what = 9;
										message.obj = JSReturnParam.fail(paramObj.getCallbackId(), paramObj);
										handler.sendMessage(message);
										super.onError(exception);
									}

								});
					} else {
						// Unlike requestPortalFeedIn, the network branch forwards the script's
						// page, count and max time.
						portalService.loadFeed(mCommunityID, paramObj.getTagID(), paramObj.getTagName(), paramObj.getPage(),
								paramObj.getCount(), paramObj.getMaxTime(),
								new DefaultDataCallbackHandler<Void, Void, List<MFeed>>() {

									@Override
									public void onSuccess(List<MFeed> result) {
										if (Integer.valueOf(1).equals(paramObj.getPage())) {
											webFeedList.clear();
										}
										if (result != null) {
											webFeedList.addAll(result);
										}
										Logger.E("success", "requestFeedIn");
										Message message = new Message();
										message.what = 9;
										paramObj.setData(result);
										message.obj = JSReturnParam.success(paramObj.getCallbackId(), paramObj);
										handler.sendMessage(message);
										super.onSuccess(result);
									}

									@Override
									public void onError(AppException exception) {
										Message message = new Message();
										message.what = 9;
										message.obj = JSReturnParam.fail(paramObj.getCallbackId(), paramObj);
										handler.sendMessage(message);
										super.onError(exception);
									}

								});
					}
				}
			}

			@Override
			public void addCommentIn(final JSAddCommentParam paramObj) {
				// Resolves the feed from webFeedList or the feed service. If no feed is found,
				// nothing opens and no reply is sent.
				if (!VisitorCommunityUtil.isVisitorNeedAccess(mContext)) {
					if (paramObj != null && StringUtil.isNotEmpty(paramObj.getFeedID())) {
						MFeed mFeed = null;
						for (MFeed item : webFeedList) {
							if (item != null && paramObj.getFeedID().equals(item.getFeedID())) {
								mFeed = item;
								break;
							}
						}
						if (mFeed == null) {
							mFeed = ServiceFactory.getFeedService(mContext).find(paramObj.getFeedID(),
									DJCacheUtil.readCommunityID());
						}
						if (mFeed != null) {
							// This receiver is one-shot. It replies success only for type
							// message_send_success, but it removes and unregisters itself on any
							// "comment" broadcast, so other types end the wait with no reply.
							BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
								@Override
								public void onReceive(Context context, Intent intent) {
									String type = intent.getStringExtra("type");
									if ("message_send_success".equals(type)) {
										Message message = new Message();
										message.what = 9;
										message.obj = JSReturnParam.success(paramObj.getCallbackId(), paramObj);
										handler.sendMessage(message);
									}
									getBroadcastReceivers().remove(this);
									mContext.unregisterReceiver(this);
								}
							};
							// The receiver is tracked before it is registered, so onDestroy can
							// unregister it if the comment screen never broadcasts.
							getBroadcastReceivers().add(broadcastReceiver);
							mContext.registerReceiver(broadcastReceiver, new IntentFilter("comment"));
							Intent intent = new Intent(mContext, CommentActivity.class);
							intent.putExtra("CATEGORY", 0);
							intent.putExtra("mFeed", mFeed);
							mContext.startActivity(intent);
						}
					}
				}
			}
		}, "dj");
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment. Only
	 * message 9 is handled: a non-empty reply's string form is passed to loadUrl, and null or
	 * empty replies are dropped.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9:
				JSReturnParam jsReturnParam = (JSReturnParam) msg.obj;
				if (jsReturnParam != null && !jsReturnParam.isEmpty()) {
					String backMessage = jsReturnParam.toString();
					appView.loadUrl(backMessage);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		// Comment receivers are unregistered first, then the unread receiver. Unregistering a
		// receiver twice throws IllegalArgumentException, so both paths clear their references.
		clearBroadcastReceivers();
		if (messageReceiver != null) {
			mContext.unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * The list is set to null after clearing, and getBroadcastReceivers creates a new one if a
	 * receiver is added later.
	 */
	private void clearBroadcastReceivers() {
		if (broadcastReceivers != null && broadcastReceivers.size() > 0) {
			for (BroadcastReceiver item : broadcastReceivers) {
				mContext.unregisterReceiver(item);
			}
			broadcastReceivers.clear();
			broadcastReceivers = null;
		}
	}

	/**
	 * UTF-8 is always available, so the raw-value fallback is not reached in practice. URLEncoder
	 * uses form encoding, which turns spaces into "+".
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void hiddenZoomControls(WebSettings mSettings) {
		mSettings.setDisplayZoomControls(false);
	}

	/**
	 * Creates the list on first use, so code that adds receivers never sees null, even after
	 * clearBroadcastReceivers has set the field back to null.
	 */
	private List<BroadcastReceiver> getBroadcastReceivers() {
		if (broadcastReceivers == null) {
			broadcastReceivers = new ArrayList<BroadcastReceiver>();
		}
		return broadcastReceivers;
	}
}
