/*
 * Serves a WebView page's calls on the JavaScript bridge. Each @JavascriptInterface method parses
 * its JSON argument into a param class and passes it to an empty hook, which a subclass overrides
 * to do the work. getSupportMethods returns the names the subclass registered, so the page can
 * check what it may call. Because the calls do not come on the UI thread, hooks that touch views
 * or the activity must post to it.
 */
package com.cydetia.view.other.component.webview.manager.def;

import java.util.HashSet;
import java.util.Set;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cydetia.android.base.util.JSONUtil;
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
import com.cydetia.view.other.component.webview.model.js.JSTabFeedParam;
import com.cydetia.view.other.component.webview.model.js.JSTopicParam;

/**
 * The "dj" bridge: each page call's JSON is parsed into its param and handed to the hook named with
 * "In", which a page overrides. Calls arrive on the WebView's bridge thread.
 */
public class DJJavascriptImpl {

	/**
	 * Given to subclasses for the hooks to act on.
	 */
	protected final Activity activity;
	protected final WebView webView;
	/**
	 * The names a page may call. It is filled only through addSupportMethods and, being a set,
	 * keeps a single entry for a name added twice.
	 */
	private final Set<String> supportMethods = new HashSet<String>();

	public DJJavascriptImpl(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
		// Called from the constructor, so a subclass override runs before the subclass's own
		// fields are initialised. It should do no more than call addSupportMethods.
		setupSupportMethod();
	}

	private static <T> T parse(String json, Class<T> type) {
		// type.cast checks the parsed object's type and lets null through, so if parsing gives
		// null the hook gets a null param.
		return type.cast(JSONUtil.parseJSON(json, type));
	}

	/** The methods this page serves, as a JSON array. */
	@JavascriptInterface
	public String getSupportMethods() {
		// Serialised again on each call, so names added after construction are included.
		return JSONUtil.toJSON(supportMethods);
	}

	public void setupSupportMethod() {
	}

	public void addSupportMethods(Set<String> methods) {
		// Adds to the registered names and never replaces them.
		supportMethods.addAll(methods);
	}

	@JavascriptInterface
	public void requestPortalTopic(String json) {
		requestPortalTopicIn(parse(json, JSPortalTopicParam.class));
	}

	@JavascriptInterface
	public void requestPortalGroup(String json) {
		requestPortalGroupIn(parse(json, JSPortalGroupParam.class));
	}

	@JavascriptInterface
	public void requestPortalFeed(String json) {
		requestPortalFeedIn(parse(json, JSPortalFeedParam.class));
	}

	@JavascriptInterface
	public void requestPortalShop(String json) {
		// The page calls this requestPortalShop, but its hook is requestPortalProductIn.
		requestPortalProductIn(parse(json, JSPortalProductParam.class));
	}

	@JavascriptInterface
	public void showProduct(String json) {
		showProductIn(parse(json, JSProductParam.class));
	}

	@JavascriptInterface
	public void touchPortalTopic(String json) {
		touchPortalTopicIn(parse(json, JSTopicParam.class));
	}

	@JavascriptInterface
	public void getPic(String json) {
		getPicIn(parse(json, JSPicDownloadParam.class));
	}

	@JavascriptInterface
	public void createFeed(String json) {
		createFeedIn(parse(json, JSCreateFeedParam.class));
	}

	@JavascriptInterface
	public void showGroup(String json) {
		showGroupIn(parse(json, JSGroupParam.class));
	}

	@JavascriptInterface
	public void showGroupSearch() {
		// These two calls carry no JSON, so there is nothing to parse.
		showGroupSearchIn();
	}

	@JavascriptInterface
	public void showGroupList() {
		showGroupListIn();
	}

	@JavascriptInterface
	public void showFeedDetail(String json) {
		showFeedDetailIn(parse(json, JSFeedParam.class));
	}

	@JavascriptInterface
	public void requestFeed(String json) {
		requestFeedIn(parse(json, JSTabFeedParam.class));
	}

	@JavascriptInterface
	public void addComment(String json) {
		addCommentIn(parse(json, JSAddCommentParam.class));
	}

	/**
	 * Every hook does nothing here, so a call whose hook the subclass does not override has no
	 * effect.
	 */
	public void requestPortalTopicIn(JSPortalTopicParam param) {
	}

	public void requestPortalGroupIn(JSPortalGroupParam param) {
	}

	public void requestPortalFeedIn(JSPortalFeedParam param) {
	}

	public void requestPortalProductIn(JSPortalProductParam param) {
	}

	public void showProductIn(JSProductParam param) {
	}

	public void touchPortalTopicIn(JSTopicParam param) {
	}

	public void getPicIn(JSPicDownloadParam param) {
	}

	public void createFeedIn(JSCreateFeedParam param) {
	}

	public void showGroupIn(JSGroupParam param) {
	}

	public void showGroupSearchIn() {
	}

	public void showGroupListIn() {
	}

	public void showFeedDetailIn(JSFeedParam param) {
	}

	public void requestFeedIn(JSTabFeedParam param) {
	}

	public void addCommentIn(JSAddCommentParam param) {
	}
}
