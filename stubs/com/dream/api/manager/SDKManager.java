// Stand-in for the Dream device SDK's com.dream.api.manager.SDKManager (vendor SDK, not available).
package com.dream.api.manager;

import android.content.Context;

public class SDKManager {
    private static Context context;

    /** Binds the SDK to the application; the device's key events then arrive as "com.dream.api.keyEvent" broadcasts. */
    public static void init(Context context) {
        SDKManager.context = context.getApplicationContext();
    }
}
