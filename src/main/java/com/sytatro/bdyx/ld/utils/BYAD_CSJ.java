/*
 * Implements the three ad actions for reward videos with TTAdSdk. init reads app settings from the
 * page data, falls back to Extend's extras config and then to fixed values, and starts the SDK.
 * load requests a portrait reward video for a position id and keeps it in a field, and show plays
 * that stored ad. Each action answers the page by writing "msg" (and "isRewardValid" for rewards)
 * into result before calling end from the matching SDK callback. show therefore needs an ad stored
 * by an earlier load on the same instance.
 */
package com.sytatro.bdyx.ld.utils;

import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.quicksdk.Extend;

import org.json.JSONObject;

/**
 * Reward-video handler built on TTAdSdk; every path in init, load and show ends with end or a
 * callback that calls it.
 */
public class BYAD_CSJ extends BYAD {


    /**
     * Filled by the load callbacks and read by show; null until one of them delivers an ad.
     */
    private TTRewardVideoAd mTTRewardVideoAd;


    @Override
    protected void init(JSONObject data, JSONObject result, Integer index) {

        String appid = jsonGet(data, "Adappid", "");

        // Falls back to the package name when the page omits it.
        String appName = jsonGet(data, "AdappName", activity.getApplication().getPackageName());

        boolean appDebug = jsonGet(data, "Addebug", "").equals("true");

        boolean useMediation = jsonGet(data, "AduseMediation", "").equals("true");


        // Only when the page gives no id are all four settings read from Extend, replacing the
        // page's values.
        if (appid == null || appid.equals("")) {
            appid = Extend.getInstance().getExtrasConfig("Adappid");
            appName = Extend.getInstance().getExtrasConfig("AdappName");
            // A missing config value counts as false.
            appDebug = "true".equals(Extend.getInstance().getExtrasConfig("Addebug"));
            useMediation = "true".equals(Extend.getInstance().getExtrasConfig("AduseMediation"));


        }

//未配置时使用测试appid
        if (appid == null || appid.equals("")) {
            appid = "YOUR_TEST_APP_ID";
            appName = "测试";
            appDebug = true;
            useMediation = false;
        }


        print("appid: " + appid + " appName: " + appName + " appDebug: " + (appDebug ? "true" : "false") + " useMediation: " + (useMediation ? "true" : "false"));

        // Rejects an empty id and the literal text "null"; the request then ends with an empty
        // result.
        if (appid == null || appid.equals("") || appid.equals("null")) {
            end(index);
            return;
        }


        // The SDK is initialised with the application context, then start reports through success
        // or fail. Each of these ends the request with msg "success" or "fail".
        TTAdSdk.init(activity.getApplicationContext(), new TTAdConfig.Builder().appId(appid).appName(appName).debug(appDebug).useMediation(useMediation)
                .build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                print("TTAdSdk start success: " + TTAdSdk.isSdkReady());
                jsonSet(result, "msg", "success");
                end(index);

            }

            @Override
            public void fail(int code, String msg) {
                print("TTAdSdk start fail:  code = " + code + " msg = " + msg);
                jsonSet(result, "msg", "fail");
                end(index);
            }
        });
    }

    @Override
    protected void load(JSONObject data, JSONObject result, Integer index) {

        String posid = jsonGet(data, "Adposid", "");
        print("posid: " + posid);

//获取posid
        if (posid == null || posid.equals("")) {
            // Extend is consulted only when the page sends no position id.
            posid = Extend.getInstance().getExtrasConfig("Adposid");
        }


        if (posid == null || posid.equals("")) {
            posid = "YOUR_TEST_POS_ID";
        }


        // Same guard as in init, including the literal text "null".
        if (posid == null || posid.equals("") || posid.equals("null")) {
            end(index);
            return;
        }


        AdSlot adSlot = new AdSlot.Builder()

                .setCodeId(posid)

                // 竖屏
                .setOrientation(1)

                .build();


        // A loader is created from the activity on each call. onError and onRewardVideoAdLoad end
        // the request, while the cached callbacks only log or store the ad.
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override

            public void onError(int code, String msg) {
                Log.i("Const.TAG", "reward load fail: errCode: " + code + ", errMsg: " + msg);
                jsonSet(result, "msg", "fail");
                end(index);


            }


            @Override

            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {

                print("reward load success");

                jsonSet(result, "msg", "success");

                // Kept for show; each later load replaces it.
                mTTRewardVideoAd = rewardVideoAd;

                end(index);

            }


            @Override

            public void onRewardVideoCached() {

                Log.i("Const.TAG", "reward cached success");


            }


            @Override

            public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {

                print("reward cached success 2");

                // Stores the cached instance without calling end; the request is ended by
                // onRewardVideoAdLoad or onError.
                mTTRewardVideoAd = rewardVideoAd;

            }

        });

    }


    @Override
    protected void show(JSONObject data, JSONObject result, Integer index) {

        // With no stored ad, the request ends at once with an empty result.
        if (this.mTTRewardVideoAd == null) {
            end(index);
            return;
        }

        // Registered before showRewardVideoAd so every playback callback reaches it. The waiting
        // request stays open while the video plays and is released by whichever of close, video
        // error, skip or reward arrival calls end first.
        this.mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override

            public void onAdShow() {

                print("reward show");

            }


            @Override

            public void onAdVideoBarClick() {

                print("reward click");

            }


            @Override

            public void onAdClose() {

                print("reward close");

                jsonSet(result, "msg", "onAdClose");

                end(index);

            }


            @Override

            public void onVideoComplete() {

                print("reward onVideoComplete");


            }


            @Override

            public void onVideoError() {

                print("reward onVideoError");

                jsonSet(result, "msg", "onVideoError");

                end(index);

            }


            @Override

            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,

                                       int errorCode, String errorMsg) {

                print("reward onRewardVerify");

            }


            @Override

            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {


                // Stored as the text "true" or "false", since jsonSet takes strings.
                jsonSet(result, "isRewardValid", isRewardValid ? "true" : "false");

                end(index);

            }


            @Override

            public void onSkippedVideo() {

                print("reward onSkippedVideo");

                jsonSet(result, "msg", "onSkippedVideo");

                end(index);

            }

        });

        // Plays over the bound activity; the listener above then answers the waiting request.
        this.mTTRewardVideoAd.showRewardVideoAd(activity);

    }

}
