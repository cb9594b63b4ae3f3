/*
 * Robolectric tests that drive the app from the launcher through the game screen. Each game test
 * starts MainActivity with startGame, then plays the page's side through Page, which sends
 * messages into the android bridge and makes resource requests off the main thread. The tests
 * check what reached the page, which Page.sent reads back from the verbose "gys" log. They also
 * check what the stub SDKs logged under "QuickSDK", and the intents and dialogs the activity
 * started. Extend is one static instance, so clearChannelSettings blanks the two privacy URLs
 * after every test.
 */
package com.sytatro.bdyx.ld;

import static com.sytatro.bdyx.ld.Page.body;
import static com.sytatro.bdyx.ld.Page.call;
import static com.sytatro.bdyx.ld.Page.request;
import static com.sytatro.bdyx.ld.Page.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.sytatro.bdyx.ld.utils.MyWebView;
import com.sytatro.bdyx.ld.utils.PreferenceUtil;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The folder the game page is loaded from; requests under it are tried against the app's
     * assets.
     */
    private static final String FOLDER = "https://game-cdn.example/hlw/hlw_quick_301_android_web_a/";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MyWebView web;

    /**
     * setup() runs create, start and resume, so the page load or privacy prompt has happened on
     * return; a second call builds a new activity.
     */
    private void startGame() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        web = activity.findViewById(R.id.MyWebview);
    }

    /**
     * Runs the work queued on the main looper, so anything posted by a click or a handler is done
     * before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives null when nothing has been sent yet, which lets tests assert that a message produced
     * no reply.
     */
    private String lastSent() {
        List<String> all = sent();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private List<String> quickSdkLog() {
        return ShadowLog.getLogsForTag("QuickSDK").stream().map(item -> item.msg).toList();
    }

    @After
    public void clearChannelSettings() {
        Extend.getInstance().setExtrasConfig("PrivaceUrl", "");
        Extend.getInstance().setExtrasConfig("UserUrl", "");
    }

    @Test
    public void launcherShowsSplashThenOpensGameScreen() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The splash stub posts onSplashStop with a 1000 ms delay, so nothing starts until the
        // looper advances one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gameScreenLoadsGameAfterSdkInit() {
        startGame();

        assertEquals(View.VISIBLE, web.getVisibility());
        // The dots in FOLDER are escaped for the regex; v may be any 13-digit number, and the app
        // version is fixed at 1.0.0.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches(
                FOLDER.replace(".", "\\.") + "index\\.html\\?v=\\d{13}&androidVersion=1\\.0\\.0"));
        assertTrue(shadowOf(web).getJavascriptInterface("android") instanceof NativeJsBridge);
        // The user agent gets its suffix from byad in MyWebView's constructor.
        assertTrue(web.getSettings().getUserAgentString().endsWith(";com.sytatro.bdyx.ld.utils.BYAD_CSJ_1.0.0;"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void privacyPromptShowsUntilAgreed() {
        Extend.getInstance().setExtrasConfig("PrivaceUrl", "https://example.com/privacy");
        Extend.getInstance().setExtrasConfig("UserUrl", "https://example.com/user");
        startGame();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // Until the user agrees, the game page is not loaded at all.
        assertNull(shadowOf(web).getLastLoadedUrl());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(PreferenceUtil.getBoolean(activity, "privacy_agree", false));
        assertNotNull(shadowOf(web).getLastLoadedUrl());
        // With the agreement flag saved, a second start shows no new dialog, so the latest dialog
        // is still the first prompt.
        startGame();
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void privacyPromptNeedsBothChannelUrls() {
        Extend.getInstance().setExtrasConfig("PrivaceUrl", "https://example.com/privacy");
        // Only one of the two URLs is set, so no prompt appears and the game loads at once.
        startGame();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void gameFilesComeFromAssetsElseNetwork() throws Exception {
        startGame();

        // The query "?v=1" is stripped, so this reads the asset "index.html"; missing.js is not an
        // asset, and another host is outside the intercept prefix, so both give null.
        assertEquals("text/html", request(web, FOLDER + "index.html?v=1").getMimeType());
        assertTrue(body(request(web, FOLDER + "index.html?v=1")).contains("<html>"));
        assertNull(request(web, FOLDER + "missing.js"));
        assertNull(request(web, "https://other.example/index.html"));
    }

    @Test
    public void pageMessagesReachTheirHandlerAndTheReplyReachesThePage() {
        startGame();
        // An empty message and a message that is not JSON are both dropped without any reply.
        call(web, "");
        call(web, "not json");
        assertNull(lastSent());

        call(web, "{\"msg\":\"lang\"}");

        // The comparison is on the exact string, so it also fixes the key order, which Android's
        // JSONObject keeps in insertion order.
        assertEquals("{\"msg\":\"lang\",\"result\":\"true\",\"lang\":\"cn\"}", lastSent());
        assertEquals("callJS(" + lastSent() + ")", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void loginAnswersThePageBetweenStateMarks() throws Exception {
        startGame();
        call(web, "{\"msg\":\"login\"}");

        List<String> all = sent();
        // Three replies arrive in order: a state mark before the login, the login result, then a
        // second state mark.
        assertEquals(3, all.size());
        assertEquals("sdk_login_call_before", new JSONObject(all.get(0)).getString("key"));
        JSONObject login = new JSONObject(all.get(1));
        assertEquals("onLogin", login.getString("msg"));
        assertEquals("true", login.getString("result"));
        assertEquals("stub", login.getString("channelType"));
        assertFalse(login.getString("UID").isEmpty());
        assertFalse(login.getString("token").isEmpty());
        assertEquals("sdk_login_call", new JSONObject(all.get(2)).getString("key"));
    }

    @Test
    public void loginCancelOrFailureTellsThePageFalse() {
        startGame();
        // These are the notifiers MainActivity registered on the QuickSDK singleton; calling them
        // directly plays the SDK's answer.
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        assertEquals("{\"msg\":\"onLogin\",\"result\":\"false\"}", lastSent());
        QuickSDK.getInstance().getLoginNotifier().onFailed("denied", "");
        // Cancel and failure each send exactly one reply, both with result false.
        assertEquals(2, sent().size());
        assertEquals("{\"msg\":\"onLogin\",\"result\":\"false\"}", lastSent());
    }

    @Test
    public void logoutAndSwitchAccountReachThePage() throws Exception {
        startGame();
        call(web, "{\"msg\":\"logout\"}");
        assertEquals("{\"msg\":\"onLogout\",\"result\":\"true\"}", lastSent());

        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "second", "t2"));

        JSONObject reply = new JSONObject(lastSent());
        assertEquals("onSwitchAccount", reply.getString("msg"));
        assertEquals("u2", reply.getString("UID"));
        assertEquals("second", reply.getString("username"));
        assertEquals("t2", reply.getString("token"));
    }

    @Test
    public void payHandsOrderAndRoleToPayment() {
        startGame();
        // Every value is a string: the log shows amount=6.0 and price=6.0, so amount becomes a
        // double, and orderGold "60" becomes the count 60.
        call(web, "{\"msg\":\"pay\",\"cpOrderId\":\"o1\",\"chargeId\":\"c6\",\"goodsName\":\"gems\","
                + "\"orderGold\":\"60\",\"amount\":\"6\",\"roleId\":\"r1\",\"serverId\":\"s1\"}");

        String pay = quickSdkLog().get(0);
        assertTrue(pay, pay.contains("amount=6.0, cpOrderID=o1, goodsID=c6, goodsName=gems"));
        assertTrue(pay, pay.contains("count=60, price=6.0"));
        assertTrue(pay, pay.contains("serverID=s1") && pay.contains("gameRoleID=r1") && pay.contains("friendlist=无"));
    }

    @Test
    public void roleReportTypeChoosesTheFlag() {
        startGame();
        for (String type : new String[] {"0", "1", "2", "3"}) {
            call(web, "{\"msg\":\"reportDatas\",\"type\":\"" + type + "\",\"roleId\":\"r" + type + "\"}");
        }

        List<String> log = quickSdkLog();
        // Types 0 to 3 are sent but only three reports are logged: type 3 gives none, type 0 logs
        // the flag true, and types 1 and 2 log false.
        assertEquals(3, log.size());
        assertTrue(log.get(0).startsWith("setGameRoleInfo true") && log.get(0).contains("gameRoleID=r0"));
        assertTrue(log.get(1).startsWith("setGameRoleInfo false") && log.get(1).contains("gameRoleID=r1"));
        assertTrue(log.get(2).startsWith("setGameRoleInfo false") && log.get(2).contains("gameRoleID=r2"));
    }

    @Test
    public void openUrlStartsABrowsableView() {
        startGame();
        call(web, "{\"msg\":\"openUrl\",\"url\":\"https://example.com/news\"}");

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void backKeyAsksBeforeExit() {
        startGame();
        // A one-element array serves as a counter, because the anonymous class can only capture
        // effectively final locals.
        int[] exits = new int[1];
        // This replaces MainActivity's exit notifier on the singleton, so an exit is counted
        // instead of closing the activity.
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            public void onSuccess() {
                exits[0]++;
            }

            public void onFailed(String message, String trace) {
            }
        });

        // The stub's isShowExitDialog is false, so the game shows its own dialog, and returning
        // true means the key was consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.gys_exit_game), shadowOf(dialog).getMessage());
        // The positive button only dismisses the dialog: there is no exit and the activity stays
        // open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, exits[0]);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The neutral button exits through Sdk.exit, and the stub confirms at once by calling
        // onSuccess.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(1, exits[0]);
    }

    @Test
    public void rewardVideoInitLoadShow() throws Exception {
        startGame();
        // The settings travel URL-encoded in the data query parameter.
        String init = FOLDER + "BYAD.init?data=" + URLEncoder.encode("{\"Adappid\":\"5001\",\"Addebug\":\"true\"}", "UTF-8");

        assertEquals("{\"msg\":\"success\"}", body(request(web, init)));
        assertEquals("{\"msg\":\"success\"}", body(request(web, FOLDER + "BYAD.load?data={}")));
        // The stub ad plays through at once and reports the reward as valid.
        JSONObject shown = new JSONObject(body(request(web, FOLDER + "BYAD.show?data={}")));
        assertEquals("true", shown.getString("isRewardValid"));
        // An action that is not init, load or show is answered with an empty object.
        assertEquals("{}", body(request(web, FOLDER + "BYAD.other?data={}")));
    }

    @Test
    public void rewardVideoWithoutSettingsOrStartOrLoad() throws Exception {
        startGame();
        // A show with nothing loaded answers an empty object.
        assertEquals("{}", body(request(web, FOLDER + "BYAD.show?data={}")));
        // This config has no app id, so the SDK start fails and the load below answers fail.
        TTAdSdk.init(activity, new TTAdConfig.Builder().build());
        assertEquals("{\"msg\":\"fail\"}", body(request(web, FOLDER + "BYAD.load?data={}")));
        // Init replies success even though data carries no settings.
        assertEquals("{\"msg\":\"success\"}", body(request(web, FOLDER + "BYAD.init?data={}")));
    }

    @Test
    public void lifecycleReachesWebViewAndKeepsScreenFull() {
        startGame();
        View content = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The content view is sized to the full height of the root view.
        assertEquals(content.getRootView().getHeight(), content.getLayoutParams().height);
        View decor = activity.getWindow().getDecorView();
        int hidden = decor.getSystemUiVisibility();
        // Clearing the system UI flags is undone within one second, and the restored flags hide
        // the navigation bar.
        decor.setSystemUiVisibility(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(hidden, decor.getSystemUiVisibility());
        assertTrue((hidden & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        controller.pause().resume();
        assertTrue(shadowOf(web).wasOnPauseCalled());
        assertTrue(shadowOf(web).wasOnResumeCalled());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
        // On destroy, the activity destroys the WebView and then drops its reference to it.
        assertNull(activity._webView);
    }

    @Test
    public void gameLoggerWritesPageConsoleToLog() {
        startGame();
        shadowOf(web).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("ready", "index.html", 7, ConsoleMessage.MessageLevel.LOG));

        // The GameLogger stub writes "source:line message" under its own tag.
        assertEquals("index.html:7 ready", ShadowLog.getLogsForTag("GameLogger").get(0).msg);
    }
}
