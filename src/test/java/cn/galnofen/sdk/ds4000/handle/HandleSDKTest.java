/*
 * Checks that HandleSDK turns handset plug broadcasts into its mode and its callback: state 0
 * means On, state 1 means Off, and a broadcast without state changes nothing.
 */
package cn.galnofen.sdk.ds4000.handle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.galnofen.sdk.ds4000.pstn.HandleMode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HandleSDKTest {

    @Test
    public void handsetBroadcastsReachTheCallBackAndTheMode() {
        Context context = RuntimeEnvironment.getApplication();
        List<HandleMode> changes = new ArrayList<>();
        HandleSDK sdk = HandleSDK.getInstance();
        // Every mode change the SDK reports lands in changes, in order.
        sdk.setCallBack(changes::add);
        sdk.init(context);
        assertEquals(HandleMode.Off, sdk.getDeviceHandleMode());

        context.sendBroadcast(new Intent("android.intent.action.HANDLE_PLUG").putExtra("state", 0));
        // Robolectric runs broadcast receivers on the main looper, so the looper must be idled
        // before the mode is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HandleMode.On, sdk.getDeviceHandleMode());
        context.sendBroadcast(new Intent("android.intent.action.HANDLE_PLUG").putExtra("state", 1));
        context.sendBroadcast(new Intent("android.intent.action.HANDLE_PLUG")); // no state: ignored
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HandleMode.Off, sdk.getDeviceHandleMode());
        // There are exactly two callbacks, so the starting Off mode was not reported.
        assertEquals(List.of(HandleMode.On, HandleMode.Off), changes);
    }
}
