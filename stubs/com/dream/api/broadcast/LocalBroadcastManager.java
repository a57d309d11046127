// Stand-in for the Dream device SDK's com.dream.api.broadcast.LocalBroadcastManager (vendor SDK, not available).
// The device's key service sends its events as broadcasts (action "com.dream.api.keyEvent"); receivers registered
// here get them through the application context, so Context.sendBroadcast plays a hardware key.
package com.dream.api.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public class LocalBroadcastManager {
    private final Context context;

    private LocalBroadcastManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
