package com.sytatro.bdyx.ld;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.robolectric.shadows.ShadowLog;

/** Plays the game page's part, whose script does not run under Robolectric. */
final class Page {

    /** The page's android.callAndroid(json), then the main thread's turn. */
    static void call(WebView web, String json) {
        ((NativeJsBridge) shadowOf(web).getJavascriptInterface("android")).callAndroid(json);
        // Handlers may post their replies to the main looper; draining it makes them visible to
        // sent() on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What MainActivity sent to the page, oldest first. */
    static List<String> sent() {
        List<String> all = new ArrayList<>();
        // Only verbose lines under tag "gys" with the "game_sendToJS: " prefix count, and the
        // prefix is cut off.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("gys")) {
            if (item.type == Log.VERBOSE && item.msg.startsWith("game_sendToJS: ")) {
                all.add(item.msg.substring("game_sendToJS: ".length()));
            }
        }
        return all;
    }

    /** A page request, asked off the main thread as WebView does; null sends it to the network. */
    static WebResourceResponse request(WebView web, String url) throws Exception {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        // The client may wait on work posted to the main thread, which is this test thread. That
        // is why it keeps idling the main looper until the request is done; a plain task.get()
        // could deadlock.
        FutureTask<WebResourceResponse> task = new FutureTask<>(
                () -> shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request));
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Anything the client threw comes back wrapped in an ExecutionException.
        return task.get();
    }

    static String body(WebResourceResponse response) throws Exception {
        // This reads the whole stream; a null response from request() throws here.
        return new String(response.getData().readAllBytes(), UTF_8);
    }
}
