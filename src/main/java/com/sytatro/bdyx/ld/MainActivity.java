/*
 * Runs the game page in a full-screen WebView and connects it to QuickSDK for login, logout,
 * account switching, payment, role reporting and exit. onCreate sets up the window and a repeating
 * timer that hides the navigation bar, registers the SDK notifiers, and then either shows the
 * privacy dialog or initialises the SDK. When init succeeds, loadGame configures the WebView,
 * attaches a NativeJsBridge, and loads the game URL. The bridge's callback picks an onNotification
 * handler by the message's "msg" value. Results go back to the page through sendToJS as JSON
 * objects carrying "msg" and usually "result". The notifier callbacks reach the activity through
 * the static instance field.
 */
package com.sytatro.bdyx.ld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.game.logger.GameLogger;
import com.sytatro.bdyx.ld.utils.AndroidBug5497Workaround;
import com.sytatro.bdyx.ld.utils.MyWebView;
import com.sytatro.bdyx.ld.utils.PreferenceUtil;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.Locale;

import org.json.JSONObject;

public class MainActivity extends Activity {
    private static final String TAG = "gys";
    private static final String DEVICES_PRIVACY_KEY = "privacy_agree";

    // 是否本地资源
    public static final boolean isReadLocalRes = true;

    /**
     * Assigned at the start of each onCreate and read by the SDK notifier, privacy and dialog
     * callbacks, which have no other reference to the activity; it stays null until the first
     * onCreate.
     */
    public static MainActivity instance;
    /**
     * Base address of the game; loadGame also passes it to setInterceptUrl, so the page URL and
     * the intercept prefix always share it.
     */
    private String folderUrl = "https://game-cdn.example/hlw/hlw_quick_301_android_web_a/";
    /**
     * Built once when the field initialisers run, from folderUrl's initial value; a later change
     * to folderUrl does not change gameUrl.
     */
    private String gameUrl = folderUrl + "index.html";
    /**
     * Passed unchanged to the WebView in loadGame; nothing in this class changes it.
     */
    private Boolean isArraign = false;

    /**
     * Stays null until the SDK init success callback runs loadGame, which is why onResume, onPause
     * and onDestroy check it before use.
     */
    public MyWebView _webView;
    /**
     * Replaced in onCreate by "language-COUNTRY" from the device locale and added as "lang" to
     * login and account-switch payloads.
     */
    private String language = "cn";

    /**
     * Holds the self-rescheduling hide runnable so onDestroy can cancel it through the same
     * handler.
     */
    private Runnable hideBottomUIMenuTimer;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // QuickSDK receives every lifecycle event this activity gets, from onCreate here through
        // onDestroy, plus new intents, activity results and permission results.
        Sdk.getInstance().onCreate(this);

        // Window features must be requested before setContentView adds content; Android rejects
        // the request after that point.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Called here before the layout is set and again after the timer is posted, so the bars
        // are hidden as early as possible and then kept hidden.
        hideBottomUIMenu();
        // 设置内容布局
        setContentView(R.layout.activity_main);

        // 键盘顶起
        AndroidBug5497Workaround.assistActivity(this);

        // 每秒重新隐藏一次底部虚拟按键栏
        handler = new Handler();
        // Reschedules itself every second until onDestroy removes it.
        hideBottomUIMenuTimer = new Runnable() {
            @Override
            public void run() {
                hideBottomUIMenu();
                // Posting itself again keeps it running every 1000 ms. Because the Handler was
                // created on the main thread, each run touches the decor view on that thread.
                handler.postDelayed(this, 1000);

            }
        };
        // The first repeat fires one second after onCreate; onDestroy removes the pending post.
        handler.postDelayed(hideBottomUIMenuTimer, 1000);
        hideBottomUIMenu();


        Locale locale;
        // LocaleList exists only from API 24, so older devices use the single default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        // For example, Chinese in mainland China gives "zh" + "-" + "CN" = "zh-CN". A locale with
        // no country gives "zh-" with a trailing dash.
        this.language = locale.getLanguage() + "-" + locale.getCountry();

        // The page is loaded only from this success callback. onFailed does nothing, so if init
        // fails the WebView never gets a URL.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                //初始化成功（必要）
                MainActivity.instance.loadGame();
            }

            @Override
            public void onFailed(String message, String trace) {
                //初始化失败（必要）
            }
        });

        // 设置登录回调(必要)
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            // 登录成功返回UserInfo对象
            @Override
            public void onSuccess(UserInfo userInfo) {
                String UID = userInfo.getUID();
                String userName = userInfo.getUserName();
                String token = userInfo.getToken();
                // The channel type comes from the SDK's Extend singleton, not from the UserInfo of
                // this login.
                String channelType = Extend.getInstance().getChannelType();

                JSONObject jsonObj = new JSONObject();
                // String.valueOf turns a null field into the text "null", so every key is always
                // present in the payload.
                MainActivity.instance.jsonSetString(jsonObj, "UID", String.valueOf(UID));
                MainActivity.instance.jsonSetString(jsonObj, "username", String.valueOf(userName));
                MainActivity.instance.jsonSetString(jsonObj, "token", String.valueOf(token));
                MainActivity.instance.jsonSetString(jsonObj, "channelType", String.valueOf(channelType));
                MainActivity.instance.jsonSetString(jsonObj, "msg", "onLogin");
                MainActivity.instance.jsonSetString(jsonObj, "result", "true");
                MainActivity.instance.jsonSetString(jsonObj, "lang", language);
                Log.v(TAG, "quick login success: " + MainActivity.instance.dictionary2JsonString(jsonObj));
                // sendToJS uses _webView directly; a login only starts after the page has asked
                // for one, which is after loadGame has run.
                MainActivity.instance.sendToJS(jsonObj);
            }

            // 登录取消
            @Override
            public void onCancel() {
                // Either way the result is an empty JSONObject. If parsing fails, the helper's
                // catch returns a new empty object.
                JSONObject jsonObj = MainActivity.instance.jsonString2Dictionary("");
                MainActivity.instance.jsonSetString(jsonObj, "msg", "onLogin");
                MainActivity.instance.jsonSetString(jsonObj, "result", "false");
                Log.v(TAG, "quick login cancel: " + MainActivity.instance.dictionary2JsonString(jsonObj));
                MainActivity.instance.sendToJS(jsonObj);
            }

            // 登录失败
            @Override
            public void onFailed(final String message, String trace) {
                JSONObject jsonObj = MainActivity.instance.jsonString2Dictionary("");
                MainActivity.instance.jsonSetString(jsonObj, "msg", "onLogin");
                MainActivity.instance.jsonSetString(jsonObj, "result", "false");
                Log.v(TAG, "quick login fail: " + MainActivity.instance.dictionary2JsonString(jsonObj));
                MainActivity.instance.sendToJS(jsonObj);
            }
        });

        // 登出状态回调
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            // 登出成功
            @Override
            public void onSuccess() {
                // A logout success tells the page with msg "onLogout". A failed logout sends
                // nothing.
                JSONObject jsonObj = MainActivity.instance.jsonString2Dictionary("");
                MainActivity.instance.jsonSetString(jsonObj, "msg", "onLogout");
                MainActivity.instance.jsonSetString(jsonObj, "result", "true");
                MainActivity.instance.sendToJS(jsonObj);
            }

            // 登出失败
            @Override
            public void onFailed(String message, String trace) {
            }
        });

        // 切换账号回调
        QuickSDK.getInstance().setSwitchAccountNotifier(
                new SwitchAccountNotifier() {

                    // 切换账号成功返回userInfo对象
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // This builds the same payload as a login success, but msg is
                        // "onSwitchAccount"; a cancelled or failed switch sends nothing to the
                        // page.
                        String UID = userInfo.getUID();
                        String userName = userInfo.getUserName();
                        String token = userInfo.getToken();
                        String channelType = Extend.getInstance().getChannelType();

                        JSONObject jsonObj = new JSONObject();
                        MainActivity.instance.jsonSetString(jsonObj, "UID", String.valueOf(UID));
                        MainActivity.instance.jsonSetString(jsonObj, "username", String.valueOf(userName));
                        MainActivity.instance.jsonSetString(jsonObj, "token", String.valueOf(token));
                        MainActivity.instance.jsonSetString(jsonObj, "channelType", String.valueOf(channelType));
                        MainActivity.instance.jsonSetString(jsonObj, "msg", "onSwitchAccount");
                        MainActivity.instance.jsonSetString(jsonObj, "result", "true");
                        MainActivity.instance.jsonSetString(jsonObj, "lang", language);
                        Log.v(TAG, "quick onSwitchAccount success: " + MainActivity.instance.dictionary2JsonString(jsonObj));
                        MainActivity.instance.sendToJS(jsonObj);
                    }

                    // 切换账号取消
                    @Override
                    public void onCancel() {
                    }

                    // 切换账号失败
                    @Override
                    public void onFailed(String message, String trace) {

                    }
                });

        // 设置支付回调
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            // 支付成功
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {

            }

            // 支付取消
            @Override
            public void onCancel(String cpOrderID) {

            }

            // 支付失败
            @Override
            public void onFailed(String cpOrderID, String message,
                                 String trace) {

            }
        });

        // 设置退出回调（必要）
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {

            @Override
            public void onSuccess() {
                // A successful SDK exit ends the whole process at once instead of finishing the
                // activity.
                System.exit(0);
            }

            @Override
            public void onFailed(String message, String trace) {
            }
        });

        // 打开隐私协议（仅当隐私协议和用户协议链接都已配置时）
        boolean skipPrivacy = true;
        // The config keys are read exactly as spelled. Either value may be null or empty when the
        // channel has no link configured.
        String privacyUrl = Extend.getInstance().getExtrasConfig("PrivaceUrl");
        String userUrl = Extend.getInstance().getExtrasConfig("UserUrl");
        // Both links must be non-null and non-empty before the privacy dialog can be shown;
        // otherwise skipPrivacy stays true.
        if ((privacyUrl != null) && (privacyUrl.length() != 0) && (userUrl != null) && (userUrl.length() != 0)) {
            skipPrivacy = false;
        }
        // The dialog appears only when both links exist and the user has not agreed before. The
        // stored flag makes later launches go straight to init.
        if (!PreferenceUtil.getBoolean(this, DEVICES_PRIVACY_KEY, false) && skipPrivacy == false) {
            // Declining ends the process. Agreeing saves the flag first, then initialises the SDK,
            // which in turn triggers loadGame through the init notifier.
            Sdk.getInstance().showPrivace(this, new BaseCallBack() {

                @Override
                public void onFailed(Object... objects) {
                    // 取消
                    System.exit(0);
                }

                @Override
                public void onSuccess(Object... objects) {
                    // 同意
                    PreferenceUtil.putBoolean(MainActivity.instance, DEVICES_PRIVACY_KEY, true);
                    Sdk.getInstance().init(MainActivity.instance,
                            "YOUR_QUICKSDK_PRODUCT_CODE", "YOUR_QUICKSDK_PRODUCT_KEY");
                }
            });

        } else {
            // Without the dialog, init starts at once with the same product code and key as the
            // agree path.
            Sdk.getInstance().init(this,
                    "YOUR_QUICKSDK_PRODUCT_CODE", "YOUR_QUICKSDK_PRODUCT_KEY");
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Each remaining lifecycle override calls super first, then hands the same event to the
        // QuickSDK singleton.
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);

        // The WebView is resumed and paused along with the activity, so the page's timers and
        // media follow the app in and out of the foreground.
        if (_webView != null) {
            _webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);

        if (_webView != null) {
            _webView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
        // Without this line the runnable would keep reposting itself and keep a reference to the
        // destroyed activity's window.
        handler.removeCallbacks(hideBottomUIMenuTimer);

        // Loading is stopped and child views removed before destroy, and the field is cleared so
        // later null checks see the WebView as gone.
        if (_webView != null) {
            _webView.stopLoading();
            _webView.removeAllViews();
            //销毁Webview
            _webView.destroy();
            _webView = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Sdk.getInstance().onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and sent through onBackPressed to exitGame, so it never closes the
        // activity by default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        exitGame();
    }

    /** 退出游戏的方法 */
    private void exitGame() {
        // 如果QuickSDK有退出界面则执行下面这句代码
        if (QuickSDK.getInstance().isShowExitDialog()) {
            // When the channel provides its own exit screen, the SDK shows it; its result arrives
            // at the ExitNotifier registered in onCreate, whose onSuccess calls System.exit.
            Sdk.getInstance().exit(MainActivity.instance);
        } else {
            // 根据游戏需求自定义退出界面
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    MainActivity.instance);
            // Every string comes from the application's resources.
            builder.setMessage(getApplication().getString(
                    R.string.gys_exit_game));
            builder.setCancelable(true);
            // The positive button uses the cancel label and its listener does nothing, so tapping
            // it only dismisses the dialog.
            builder.setPositiveButton(getApplication().getString(R.string.gys_cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {

                        }
                    });

            // The neutral button uses the confirm label and hands exiting to the SDK, which ends
            // in the same ExitNotifier as the path above.
            builder.setNeutralButton(getApplication().getString(R.string.gys_confirm),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            Sdk.getInstance().exit(MainActivity.instance);
                        }
                    });

            builder.show();
        }
    }

    /**
     * Runs from the SDK init success callback. It must finish before the page can send messages,
     * because the bridge and URL are set here.
     */
    public void loadGame() {
        _webView = this.findViewById(R.id.MyWebview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // GameLogger is only set up on API 26 and above.
            GameLogger.init(this, _webView);
        }
        _webView.setBackgroundColor(Color.TRANSPARENT);

        _webView.setWebContentsDebuggingEnabled(false);

        // The folder prefix and the local-resource flag are handed to MyWebView, which applies
        // them when requests are made.
        _webView.setInterceptUrl(this.folderUrl);

        // 是否本地资源
        _webView.setIsReadLocalResource(isReadLocalRes);

        _webView.setIsArraign(this.isArraign);

        _webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        final WebSettings settings = _webView.getSettings();
        // JavaScript must be on for the page to call the "android" interface added below.
        settings.setJavaScriptEnabled(true);

        // js接口
        _webView.addJavascriptInterface(new NativeJsBridge(_webView, new AndroidCallback() {
            // The bridge posts this call onto the WebView's thread, so the handlers can touch the
            // WebView and show dialogs directly.
            public void call(String msg, JSONObject json) {
                Log.v(TAG, "game_sendToNative: msg:" + msg + ", json:" + dictionary2JsonString(json));

                // A msg value that matches no case is ignored. Each handler gets the whole parsed
                // object, including its "msg" key.
                switch (msg) {
                    case("login"): {
                        onNotificationLogin(json);
                    }
                    break;
                    case("userCenter"): {
                        onNotificationUserCenter(json);
                    }
                    break;
                    case("logout"): {
                        onNotificationLogout(json);
                    }
                    break;
                    case("pay"): {
                        onNotificationPay(json);
                    }
                    break;
                    case("reportDatas"): {
                        onNotificationReportDatas(json);
                    }
                    break;
                    case("exitGame"): {
                        onNotificationExitGame(json);
                    }
                    break;
                    case("bind"): {
                        onNotificationBind(json);
                    }
                    break;
                    case("lang"): {
                        onNotificationGetLanguage(json);
                    }
                    break;
                    case("openUrl"): {
                        onNotificationOpenUrl(json);
                    }
                    break;
                    case("sdkEvent"): {
                        onNotificationSdkEvent(json);
                    }
                    break;
                    case("kefu"): {
                        onNotificationKefu(json);
                    }
                    break;
                    case("start"): {
                        onNotificationStart(json);
                    }
                    break;
                }
            }
        }), "android");

        // 时间戳参数避免缓存
        Long v = System.currentTimeMillis();
        // Sent with the URL so the page knows the native app version.
        String gameVersion = this.getVersionName();

        // byad is a field of MyWebView and is bound to this activity before the first page load.
        _webView.byad.bind(this);

        // The millisecond time stamp makes each launch request a new URL, for example
        // index.html?v=12345&androidVersion=1.0.0.
        _webView.loadUrl(gameUrl + "?v=" + v + "&androidVersion=" + gameVersion);
        Log.v(TAG, "game_load_webView");

        // The view is looked up again by id here; it is the same view as _webView.
        findViewById(R.id.MyWebview).setVisibility(View.VISIBLE);
    }

    // 获取版本号
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo;
        // Returned as "1.0.0" when the package lookup throws NameNotFoundException.
        String version = "1.0.0";
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;

        } catch (NameNotFoundException e) {
        }

        return version;
    }

    /**
     * Sends {"msg":"stateMark","key":key} so the page can follow native progress step by step.
     */
    private void stateMarkToJs(String key) {
        JSONObject jsonObj = new JSONObject();
        this.instance.jsonSetString(jsonObj, "msg", "stateMark");
        this.instance.jsonSetString(jsonObj, "key", key);
        this.instance.sendToJS(jsonObj);
    }

    private void onNotificationLogin(JSONObject json) {
        Log.v(TAG, "sdk_login_call");

        // The markers before and after login() let the page tell whether the SDK call itself
        // returned; the login result comes later through the LoginNotifier.
        this.stateMarkToJs("sdk_login_call_before");
        User.getInstance().login(this);
        this.stateMarkToJs("sdk_login_call");
    }

    private void onNotificationLogout(JSONObject json) {
        Log.v(TAG, "sdk_login_logout");

        // | 自定义注销 |
        User.getInstance().logout(this);
    }

    /**
     * Copies the page's order and role fields into QuickSDK's GameRoleInfo and OrderInfo, then
     * starts payment. Missing string keys become "" and a missing friendList becomes "无".
     * "orderGold" and "amount" must be numeric text, for example "60" and "6.0", because they are
     * parsed.
     */
    private void onNotificationPay(final JSONObject json) {
        // 玩家所选服务器ID
        String serverID = this.instance.jsonGetString(json, "serverId", "");

        // 玩家所选服务器名称
        String serverName = this.instance.jsonGetString(json, "serverName", "");

        // 玩家角色id(*必填)
        String gameRoleID = this.instance.jsonGetString(json, "roleId", "");

        // 玩家角色名称
        String gameRoleName = this.instance.jsonGetString(json, "roleName", "");

        // 玩家角色等级
        String gameUserLevel = this.instance.jsonGetString(json, "roleLevel", "");

        // 玩家vip等级
        String vipLevel = this.instance.jsonGetString(json, "vipLevel", "");

        // 剩余的游戏币
        String gameBalance = this.instance.jsonGetString(json, "roleGold", "");

        // 公会id
        String partyID = this.instance.jsonGetString(json, "guildId", "");

        // 公会名称
        String partyName = this.instance.jsonGetString(json, "guildName", "");

        // 帮会角色
        String partyRoleID = this.instance.jsonGetString(json, "guildJobId", "");
        // The guild job fields map to QuickSDK's party role id and party role name.
        String partyRoleName = this.instance.jsonGetString(json, "guildJobName", "");

        // 玩家角色创建时间（10位时间戳）
        String roleCreateTime = this.instance.jsonGetString(json, "roleCreateTime", "");

        // 玩家角色 性别
        String gender = this.instance.jsonGetString(json, "roleGender", "");

        // 玩家角色战力
        String gameRolePower = this.instance.jsonGetString(json, "power", "");

        // 职业名称
        String profession = this.instance.jsonGetString(json, "professionName", "");

        // 职业id
        String professionId = this.instance.jsonGetString(json, "professionId", "");

        // 好友列表
        String friendList = this.instance.jsonGetString(json, "friendList", "无");

        // 游戏订单号(*必填)
        String cpOrderID = this.instance.jsonGetString(json, "cpOrderId", "");

        // 商品计费点(由渠道提供)
        String chargeID = this.instance.jsonGetString(json, "chargeId", "");

        // 商品名称
        String goodsName = this.instance.jsonGetString(json, "goodsName", "");

        // 商品描述(*必填)
        String goodsDesc = this.instance.jsonGetString(json, "goodsDesc", "");

        // 充值游戏币(*必填)
        int goldCount = Integer.parseInt(this.instance.jsonGetString(json, "orderGold", ""));

        // 充值金额，单位元(*必填)
        double amount = Double.parseDouble(this.instance.jsonGetString(json, "amount", ""));

        // 透传参数，用于游戏服务器根据此参数给用户发货
        String extrasParams = this.instance.jsonGetString(json, "extra", "");

        // QuickSDK角色信息类
        GameRoleInfo roleInfo = new GameRoleInfo();
        // The role fields are set with the same mapping as onNotificationReportDatas, so a payment
        // carries the role as last reported.
        roleInfo.setServerID(serverID);
        roleInfo.setServerName(serverName);
        roleInfo.setGameRoleName(gameRoleName);//(*必填)
        roleInfo.setGameRoleID(gameRoleID);//(*必填)
        roleInfo.setGameBalance(gameBalance);
        roleInfo.setVipLevel(vipLevel);
        roleInfo.setGameUserLevel(gameUserLevel);
        roleInfo.setPartyName(partyName);
        roleInfo.setRoleCreateTime(roleCreateTime); // ★必传字段(10位时间戳)
        roleInfo.setPartyId(partyID);//(*必填)
        roleInfo.setGameRoleGender(gender);
        roleInfo.setGameRolePower(gameRolePower);
        roleInfo.setPartyRoleId(partyRoleID);      //(*必填)
        roleInfo.setPartyRoleName(partyRoleName); //(*必填)
        roleInfo.setProfessionId(professionId); //游戏角色职业id  必填
        roleInfo.setProfession(profession); //游戏角色职业  必填
        roleInfo.setFriendlist(friendList); //选填参数

        // QuickSDK订单类
        OrderInfo orderInfo = new OrderInfo();
        // The one amount value fills both amount and price, in yuan.
        orderInfo.setAmount(amount);
        // 游戏订单号（*必填）
        orderInfo.setCpOrderID(cpOrderID);
        // 商品ID（*必填）
        orderInfo.setGoodsID(chargeID);
        // 商品名称，用于展示给用户（*必填）
        orderInfo.setGoodsName(goodsName);
        // 商品描述，用于展示给用户（*必填）
        orderInfo.setGoodsDesc(goodsDesc);
        // 充值游戏币数量(*必填)
        orderInfo.setCount(goldCount);
        // 支付时金额，单位元（*必填）
        orderInfo.setPrice(amount);
        // 额外参数，用于游戏服务器识别用户并给用户发货（选填）
        orderInfo.setExtrasParams(extrasParams);

        // | QuickSDK通用充值界面并进入支付流程 |
        Payment.getInstance().pay(this, orderInfo, roleInfo);
    }

    private void onNotificationOpenUrl(JSONObject json) {
        // The URL comes from the page's "url" field, or "" when that field is missing.
        String url = this.instance.jsonGetString(json, "url", "");
        this.openUrl(url);
    }

    // 打开url
    private void openUrl(String url) {
        // This is an ACTION_VIEW intent in the BROWSABLE category. Clearing the component and
        // selector means only the URI and category decide which app opens it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        startActivity(intent);
    }

    /**
     * Builds the same GameRoleInfo as onNotificationPay from the page's fields, then reports it to
     * QuickSDK only for known type values.
     */
    private void onNotificationReportDatas(JSONObject json) {
        Log.v(TAG, "sdk_role_info:" + this.instance.dictionary2JsonString(json));

        // 上报游戏数据的类型（*必填）
        String type = this.instance.jsonGetString(json, "type", "");

        // 玩家所选服务器ID
        String serverID = this.instance.jsonGetString(json, "serverId", "");

        // 玩家所选服务器名称
        String serverName = this.instance.jsonGetString(json, "serverName", "");

        // 玩家角色id(*必填)
        String gameRoleID = this.instance.jsonGetString(json, "roleId", "");

        // 玩家角色名称
        String gameRoleName = this.instance.jsonGetString(json, "roleName", "");

        // 玩家角色等级
        String gameUserLevel = this.instance.jsonGetString(json, "roleLevel", "");

        // 玩家vip等级
        String vipLevel = this.instance.jsonGetString(json, "vipLevel", "");

        // 剩余的游戏币
        String gameBalance = this.instance.jsonGetString(json, "roleGold", "");

        // 公会id
        String partyID = this.instance.jsonGetString(json, "guildId", "");

        // 公会名称
        String partyName = this.instance.jsonGetString(json, "guildName", "");

        // 帮会角色
        String partyRoleID = this.instance.jsonGetString(json, "guildJobId", "");
        String partyRoleName = this.instance.jsonGetString(json, "guildJobName", "");

        // 玩家角色创建时间（10位时间戳）
        String roleCreateTime = this.instance.jsonGetString(json, "roleCreateTime", "");

        // 玩家角色 性别
        String gender = this.instance.jsonGetString(json, "roleGender", "");

        // 玩家角色战力
        String gameRolePower = this.instance.jsonGetString(json, "power", "");

        // 职业名称
        String profession = this.instance.jsonGetString(json, "professionName", "");

        // 职业id
        String professionId = this.instance.jsonGetString(json, "professionId", "");

        // 好友列表
        String friendList = this.instance.jsonGetString(json, "friendList", "无");

        // QuickSDK角色信息类
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(serverID);
        roleInfo.setServerName(serverName);
        roleInfo.setGameRoleName(gameRoleName); //(*必填)
        roleInfo.setGameRoleID(gameRoleID); //(*必填)
        roleInfo.setGameBalance(gameBalance);
        roleInfo.setVipLevel(vipLevel);
        roleInfo.setGameUserLevel(gameUserLevel);
        roleInfo.setPartyName(partyName);
        roleInfo.setRoleCreateTime(roleCreateTime); // ★必传字段(10位时间戳)
        roleInfo.setPartyId(partyID); //(*必填)
        roleInfo.setGameRoleGender(gender);
        roleInfo.setGameRolePower(gameRolePower);
        roleInfo.setPartyRoleId(partyRoleID); //(*必填)
        roleInfo.setPartyRoleName(partyRoleName); //(*必填)
        roleInfo.setProfessionId(professionId); //游戏角色职业id  必填
        roleInfo.setProfession(profession); //游戏角色职业  必填
        roleInfo.setFriendlist(friendList); //选填参数

        // Type "0" means entering the game and passes true; "1" and "2" pass false. Any other type
        // builds the role but reports nothing.
        if (type.equals("0")) {
            /* 进入游戏时使用（*必填） */ User.getInstance().setGameRoleInfo(this, roleInfo, true);
        }

        if (type.equals("1") || type.equals("2")) {
            /* 升级、创建角色、选择角色时使用（*必填） */ User.getInstance()
                    .setGameRoleInfo(this, roleInfo, false);
        }
    }

    private void onNotificationExitGame(JSONObject json) {
        // Ends the process directly, without the SDK exit flow that the back key uses.
        System.exit(0);
    }

    private void onNotificationBind(JSONObject json) {
    }

    private void onNotificationGetLanguage(JSONObject json) {
        // Replies with the language from string resources, not with the device locale held in the
        // language field.
        String lang = getApplication().getString(R.string.gys_lang);

        JSONObject jsonObj = this.instance.jsonString2Dictionary("");
        this.instance.jsonSetString(jsonObj, "msg", "lang");
        this.instance.jsonSetString(jsonObj, "result", "true");
        this.instance.jsonSetString(jsonObj, "lang", lang);
        this.instance.sendToJS(jsonObj);
    }

    private void onNotificationKefu(JSONObject json) {
    }

    private void onNotificationSdkEvent(JSONObject json) {
    }

    private void onNotificationStart(JSONObject json) {

    }

    private void onNotificationUserCenter(JSONObject json) {
    }

    /**
     * Every argument is a string resource id. Positive is the ok button, negative is cancel, and
     * the dialog always shows the system info icon.
     */
    private void alertDialog(int contentID, int okID, int cancelID, int titleID,
                             DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onCancel) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);// 创建一个AlertDialog对象；
        b.setTitle(titleID);
        b.setMessage(contentID);
        b.setIcon(android.R.drawable.ic_dialog_info);
        b.setPositiveButton(okID, onOk);
        b.setNegativeButton(cancelID, onCancel);
        AlertDialog ad = b.create();
        ad.show();
    }

    /**
     * Turns the object into text for log lines, returning "" if toString throws.
     */
    private String dictionary2JsonString(JSONObject jsonObj) {
        try {
            return jsonObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Never returns null. Input that does not parse gives a new empty object after the stack trace
     * is printed.
     */
    private JSONObject jsonString2Dictionary(String jsonStr) {
        try {
            return new JSONObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Exceptions from put are printed and swallowed, so the object simply lacks that key.
     */
    private void jsonSetString(JSONObject jsonObj, String jsonKey, String jsonValue) {
        try {
            jsonObj.put(jsonKey, jsonValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getString converts a non-string value to text, so {"orderGold":60} gives "60". A missing key
     * throws, and the catch returns defaultValue.
     */
    private String jsonGetString(JSONObject jsonObj, String jsonKey, String defaultValue) {
        String str = "";
        try {
            str = jsonObj.getString(jsonKey);
        } catch (Exception e) {
            e.printStackTrace();
            str = defaultValue;
        }

        return str;
    }

    /**
     * Every native-to-page message is logged and then handed to MyWebView.sendToJS.
     */
    private void sendToJS(JSONObject jsonObj) {
        Log.v(TAG, "game_sendToJS: " + this.dictionary2JsonString(jsonObj));
        this._webView.sendToJS(jsonObj);
    }

    // 隐藏底部虚拟按键栏
    protected void hideBottomUIMenu() {

        //隐藏虚拟按键，并且全屏

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // lower api

            View v = this.getWindow().getDecorView();

            // API 12 to 18 can only hide the navigation bar. Any touch brings it back, and the
            // one-second timer hides it again.
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.

            View decorView = getWindow().getDecorView();

            // The layout flags keep content laid out as if the bars were hidden. IMMERSIVE_STICKY
            // lets a swipe show them briefly without the app losing full screen.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);

        }
    }
}
