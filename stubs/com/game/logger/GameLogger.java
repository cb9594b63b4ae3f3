// Stand-in for the game's logging library, which no registry serves: only what the app calls.
package com.game.logger;

import android.app.Activity;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Writes the game page's console messages to the log. */
public class GameLogger {

    public static void init(Activity activity, WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                Log.i("GameLogger", message.sourceId() + ":" + message.lineNumber() + " " + message.message());
                return true;
            }
        });
    }
}
