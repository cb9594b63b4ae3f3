/*
 * Receives JSON strings from the page through a JavaScript interface, parses them, and passes the
 * "msg" value and the whole object to the AndroidCallback on the WebView's own thread.
 */
package com.sytatro.bdyx.ld;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.sytatro.bdyx.ld.utils.MyWebView;

import org.json.JSONObject;

public class NativeJsBridge {
	private AndroidCallback callback = null;
	private MyWebView mWebView;
	public NativeJsBridge(MyWebView webView, AndroidCallback call) {
		this.mWebView = webView;
		this.callback = call;
	}
	/**
	 * JavaScript interface calls run off the UI thread, so the work is posted to the WebView.
	 */
	@JavascriptInterface
	public void callAndroid(String arg) {
		Log.e("tag", "NativeJsBridge callAndroid, msg:" + arg);
		if (arg.isEmpty()) {
			return;
		}

		String msg = null;
		JSONObject json = null;
		try {
			json = new JSONObject(arg);
			// If parsing succeeds but "msg" is missing, the object is still sent with a null msg.
			msg = json.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null == json) {
			return;
		}

		// 回到WebView所在线程处理
		final String finalMsg = msg;
		final JSONObject finalData = json;
		Runnable task = new Runnable() {
			@Override
			public void run() {
				callback.call(finalMsg, finalData);
			}
		};
		mWebView.post(task);
	}

}
