/*
 * Runs the app the way the launcher does, under Robolectric, starting from the package's launch
 * intent. It builds each activity named by the last started intent and lets one second pass on the
 * main looper, so delayed hand-offs such as the splash fire. It stops when an activity starts
 * nothing else. It then prints what the front WebView loaded, requests index.html from that URL's
 * folder, sends a lang message, and prints the reply to each of the three ad requests.
 */
package com.sytatro.bdyx.ld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.net.URLEncoder;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): launches the app under Robolectric as the launcher does, follows the
 * activities it opens, prints the screen, then plays a few of the page's requests and messages.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity front = null;
        while (intent != null) {
            // The next activity class is loaded by the name in the intent's component.
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            front = Robolectric.buildActivity(next, intent).setup().get();
            System.out.println("started " + next.getSimpleName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            intent = shadowOf(front).getNextStartedActivity();
        }
        System.out.println("in front: " + front.getClass().getName());

        WebView web = front.findViewById(R.id.MyWebview);
        String url = shadowOf(web).getLastLoadedUrl();
        System.out.println("web view loaded: " + url);
        System.out.println("web view shown: " + (web.getVisibility() == View.VISIBLE));

        // The folder is everything up to and including the last slash, so ".../a/index.html?v=1"
        // gives ".../a/".
        String folder = url.substring(0, url.lastIndexOf('/') + 1);
        System.out.println("index.html from assets: " + Page.request(web, folder + "index.html").getMimeType());
        Page.call(web, "{\"msg\":\"lang\"}");
        System.out.println("page got: " + shadowOf(web).getLastEvaluatedJavascript());
        String init = "BYAD.init?data=" + URLEncoder.encode("{\"Adappid\":\"5001\"}", "UTF-8");
        for (String ad : new String[] {init, "BYAD.load?data={}", "BYAD.show?data={}"}) {
            // "BYAD.init", "BYAD.load" and "BYAD.show" are each nine characters, so the label
            // drops the query.
            System.out.println(ad.substring(0, 9) + " -> " + Page.body(Page.request(web, folder + ad)));
        }
    }
}
