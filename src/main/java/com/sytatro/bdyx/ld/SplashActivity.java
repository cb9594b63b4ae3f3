/*
 * Splash screen built on QuickSDK's splash class. When the splash stops it starts MainActivity and
 * finishes itself, so Back cannot return here.
 */
package com.sytatro.bdyx.ld;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

// QuickSDK闪屏Activity引导类
public class SplashActivity extends QuickSdkSplashActivity {

    // 启动完成回调
    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    // 重写此方法定义启动界面的背景色
    @Override
    public int getBackgroundColor() {
        // Sets the splash background to white.
        return Color.WHITE;
    }
}
