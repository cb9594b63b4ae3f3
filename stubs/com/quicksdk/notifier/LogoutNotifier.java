// Stand-in for the QuickSDK channel SDK, which no registry serves: only what the app calls.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
