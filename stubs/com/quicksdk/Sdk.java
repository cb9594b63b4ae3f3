// Stand-in for the QuickSDK channel SDK, which no registry serves: only what the app calls.
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

/** Init, the privacy prompt, exit, and the activity lifecycle that the SDK follows. */
public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    /** The stand-in has no channel server to check the product with, so init always succeeds. */
    public void init(Activity activity, String productCode, String productKey) {
        QuickSDK.getInstance().getInitNotifier().onSuccess();
    }

    /** Shows the channel's privacy and user agreements; agree and refuse answer the callback. */
    public void showPrivace(Activity activity, final BaseCallBack callBack) {
        Extend extend = Extend.getInstance();
        new AlertDialog.Builder(activity)
                .setTitle("隐私协议")
                .setMessage(extend.getExtrasConfig("PrivaceUrl") + "\n" + extend.getExtrasConfig("UserUrl"))
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> callBack.onSuccess())
                .setNegativeButton("拒绝", (dialog, which) -> callBack.onFailed())
                .show();
    }

    /** With no exit screen of its own, the stand-in confirms the exit at once. */
    public void exit(Activity activity) {
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
