package com.cydetia.view.other.component.webview.model.js;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;

/** An answer to the page: web.callback(callbackId, succeeded, data) as a "javascript:" URL. */
public class JSReturnParam {

	private final String callbackId;
	private final boolean success;
	private final Object data;

	private JSReturnParam(String callbackId, boolean success, Object data) {
		this.callbackId = callbackId;
		this.success = success;
		this.data = data;
	}

	public static JSReturnParam success(String callbackId, Object data) {
		return new JSReturnParam(callbackId, true, data);
	}

	public static JSReturnParam fail(String callbackId, Object data) {
		return new JSReturnParam(callbackId, false, data);
	}

	/** No callback to answer. */
	public boolean isEmpty() {
		// A null or empty callbackId means the page wants no answer.
		return StringUtil.isEmpty(callbackId);
	}

	/** The JSON is a JS literal; "%" is escaped because the WebView decodes javascript: URLs. */
	@Override
	public String toString() {
		// callbackId also goes through toJSON, so it arrives quoted and escaped:
		// web.callback("c1",true,{"n":5}).
		return "javascript:web.callback(" + JSONUtil.toJSON(callbackId) + "," + success + ","
				+ JSONUtil.toJSON(data).replace("%", "%25") + ")";
	}
}
