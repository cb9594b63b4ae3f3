/*
 * Bridges a WebView page to native ad code through intercepted requests. A URL containing "/BYAD."
 * carries JSON after "data=" and is dispatched on the UI thread to init, load or show. Meanwhile
 * the intercepting thread polls a shared map until that request's id appears. Handlers write into
 * a result object and call end with their id, and the waiting thread then returns that object as
 * the response body. The base handlers end at once, so subclasses supply the real work.
 */
package com.sytatro.bdyx.ld.utils;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class BYAD {

    /**
     * Shared across all instances and threads; an entry is added when a request ends and removed
     * once its waiting thread has seen it.
     */
    private static Map<Integer, Boolean> handleState = new ConcurrentHashMap<Integer, Boolean>();
    /**
     * incrementAndGet gives each intercepted request a distinct id starting at 1, shared by all
     * instances.
     */
    private static AtomicInteger handleIndex = new AtomicInteger(0);


    /**
     * Set by bind; while it is null, shouldInterceptRequest lets every request through.
     */
    protected Activity activity;


    /**
     * Uses the runtime class name, so "X" on a BYAD_CSJ instance becomes
     * "X;com.sytatro.bdyx.ld.utils.BYAD_CSJ_1.0.0;".
     */
    public String toUA(String s) {
        if (s.endsWith(";")) {
            return s + this.getClass().getName() + "_1.0.0;";
        } else {
            return s + ";" + this.getClass().getName() + "_1.0.0;";
        }
    }

    public void bind(Activity act) {
        activity = act;
    }

    private String json2String(JSONObject json) {
        try {
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private JSONObject string2Json(String str) {
        try {

            return new JSONObject(str);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    protected void jsonSet(JSONObject json, String key, String val) {
        try {
            json.put(key, val);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns val when the key is absent, so callers pass their default here.
     */
    protected String jsonGet(JSONObject json, String key, String val) {

        try {

            return json.getString(key);
        } catch (Exception e) {

            return val;

        }

    }


    // 拦截 /BYAD. 请求，在主线程分发处理并等待结果
    public WebResourceResponse shouldInterceptRequest(final WebResourceRequest webResourceRequest) {


        final String url = webResourceRequest != null ? webResourceRequest.getUrl().toString() : "";

        // Returning null lets the WebView load anything that is not a BYAD call as usual.
        if (activity == null || url.equals("") || url.indexOf("/BYAD.") < 0) return null;

        final JSONObject data = getData(url);

        final JSONObject result = new JSONObject();

        // Taken before posting so the handler and the waiter share the same id.
        final Integer index = handleIndex.incrementAndGet();

        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The checks run in this order, so a URL containing both ".init" and ".load"
                    // goes to init. Any other action is ended at once and answers with an empty
                    // object.
                    if (url.indexOf(".init") >= 0) {
                        init(data, result, index);
                    } else if (url.indexOf(".load") >= 0) {
                        load(data, result, index);
                    } else if (url.indexOf(".show") >= 0) {
                        show(data, result, index);
                    } else {
                        handleState.put(index, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Blocks the calling thread until the handler calls end or the wait limit passes.
        return waitHandle(result, index);
    }

    private JSONObject getData(String url) {

        try {
            // Takes everything after the first "data=", including any later parameters. If "data="
            // is absent, indexOf gives -1 and the substring starts at index 4.
            String encodedData = url.substring(url.indexOf("data=") + 5);
            String dataStr = URLDecoder.decode(encodedData);
            print("data:" + dataStr);
            return string2Json(dataStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Base64 解码
     */

    private String base64Decode(final String data) {
        return new String(Base64.decode(data, Base64.NO_WRAP));
    }

    // 等待广告回调，最多约66秒
    private WebResourceResponse waitHandle(JSONObject result, Integer index) {
        try {
            Integer n = 0;
            while (!handleState.containsKey(index)) {
                n = n + 1;
                // 660 polls of 100 ms give the roughly 66-second limit.
                if (n > 600 + 60) break;
                Thread.sleep(100);
            }
            // remove both consumes the entry and tells a finished call from a timeout; null means
            // the loop gave up.
            if (handleState.remove(index) == null) {
                jsonSet(result, "msg", "timeout");
            }

        } catch (Exception e) {
            // An interrupt during sleep lands here, skipping the timeout marker.
            print(e.toString());
        }

        ByteArrayInputStream body = new ByteArrayInputStream(json2String(result).getBytes());
        // Empty MIME type; the body is result as it stands when waiting stops.
        return new WebResourceResponse("", "UTF-8", body);

    }

    protected void print(String info) {
        Log.i("[BYAD]", info);
    }

    /**
     * Each handler must reach this with its own id, or the waiter runs to the timeout.
     */
    protected void end(Integer index) {
        handleState.put(index, true);
    }


    /**
     * 请求初始化SDK
     *
     * @param data
     */
    protected void init(JSONObject data, JSONObject result, Integer index) {
        // Default handlers finish at once, so the page gets an empty object.
        end(index);
    }


    /**
     * 请求加载广告
     *
     * @param data
     */

    protected void load(JSONObject data, JSONObject result, Integer index) {
        end(index);
    }

    /**
     * 请求展示广告
     *
     * @param data
     */

    protected void show(JSONObject data, JSONObject result, Integer index) {
        end(index);
    }

}
