/*
 * Extends WebView so that every resource request first goes to byad, and the request ends there if
 * byad returns a response. Otherwise, when local reading is on and the URL starts with the
 * intercept prefix, the rest of the URL before any query is opened as an app asset. The asset is
 * served with a MIME type guessed from its name. The constructor also lets byad rewrite the user
 * agent, and sendToJS hands a JSON object to the page's callJS function.
 */
package com.sytatro.bdyx.ld.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.net.URLConnection;

import org.json.JSONObject;

/**
 * The game's WebView: answers the page's ad requests through byad, serves the game's files under
 * the intercept URL from the app's assets, and calls the page's callJS with each reply.
 */
public class MyWebView extends WebView {

    /**
     * Field initializers run right after super(), so byad already exists when the constructor body
     * below uses it.
     */
    public BYAD byad = new BYAD_CSJ();

    private String interceptUrl = "";
    private boolean isReadLocalResource = false;
    private Boolean isArraign = false;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setUserAgentString(byad.toUA(getSettings().getUserAgentString()));
        setWebViewClient(new WebViewClient() {
            // WebView calls this off the main thread, so it must not touch views; a null return
            // makes the WebView load the URL itself.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse ad = byad.shouldInterceptRequest(request);
                if (ad != null) {
                    return ad;
                }
                String url = request.getUrl().toString();
                if (!isReadLocalResource || !url.startsWith(interceptUrl)) {
                    return null;
                }
                String path = url.substring(interceptUrl.length()).split("\\?")[0];
                try {
                    // For "index.html" the guessed type is "text/html". Every asset is declared
                    // UTF-8, and the opened stream goes to the WebView as the response body.
                    return new WebResourceResponse(URLConnection.guessContentTypeFromName(path), "UTF-8",
                            getContext().getAssets().open(path));
                } catch (IOException e) {
                    // Not in the assets: the WebView fetches it from the network.
                    return null;
                }
            }
        });
    }

    public void setInterceptUrl(String url) {
        interceptUrl = url;
    }

    public void setIsReadLocalResource(boolean isRead) {
        isReadLocalResource = isRead;
    }

    public void setIsArraign(Boolean arraign) {
        isArraign = arraign;
    }

    /**
     * json.toString() is a valid JavaScript object literal, so the page receives an object; the
     * null callback means any result of callJS is ignored.
     */
    public void sendToJS(JSONObject json) {
        evaluateJavascript("callJS(" + json.toString() + ")", null);
    }
}
