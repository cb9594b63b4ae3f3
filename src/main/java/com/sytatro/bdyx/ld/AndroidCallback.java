package com.sytatro.bdyx.ld;

import org.json.JSONObject;

/**
 * Receives each message of the page, by its "msg" and the whole JSON, on the WebView's thread.
 */
public interface AndroidCallback {
    void call(String msg, JSONObject json);
}
